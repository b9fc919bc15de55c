/*
 * Stand-in for play-services-location's LocationRequest (not served): the request a location
 * settings check is made for.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
