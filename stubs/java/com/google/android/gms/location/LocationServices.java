/*
 * Stand-in for play-services-location's LocationServices (not served). The settings check reads
 * the device's location mode: SUCCESS when it is on; when it is off, no play-services dialog can
 * turn it on here, so SETTINGS_CHANGE_UNAVAILABLE.
 */
package com.google.android.gms.location;

import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {

    public static final Api<Object> API = new Api<Object>("LocationServices.API");

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            int mode = Settings.Secure.getInt(client.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            int code = (Settings.Secure.LOCATION_MODE_OFF != mode) ? LocationSettingsStatusCodes.SUCCESS
                    : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(new Status(code)));
        }
    };

    private LocationServices() {
    }
}
