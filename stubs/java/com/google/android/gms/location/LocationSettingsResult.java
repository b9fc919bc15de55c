/*
 * Stand-in for play-services-location's LocationSettingsResult (not served).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status _status;

    public LocationSettingsResult(Status status) {
        _status = status;
    }

    @Override
    public Status getStatus() {
        return _status;
    }
}
