/*
 * Stand-in for play-services-cast's CastDevice (not served): the cast device a route's extras
 * name.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public final class CastDevice {

    static final String EXTRA_DEVICE_NAME = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String _friendlyName;

    CastDevice(String friendlyName) {
        _friendlyName = friendlyName;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || !extras.containsKey(EXTRA_DEVICE_NAME)) {
            return null;
        }
        return new CastDevice(extras.getString(EXTRA_DEVICE_NAME));
    }

    public String getFriendlyName() {
        return _friendlyName;
    }
}
