/*
 * Stand-in for play-services-location's LocationSettingsRequest (not served): the requests whose
 * settings are checked.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    private final List<LocationRequest> _requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        _requests = requests;
    }

    public static final class Builder {
        private final List<LocationRequest> _requests = new ArrayList<LocationRequest>();

        public Builder addLocationRequest(LocationRequest request) {
            _requests.add(request);
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(_requests);
        }
    }
}
