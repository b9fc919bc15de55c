/*
 * Stand-in for play-services-base's Api (not served): names an API a GoogleApiClient is built
 * with.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String _name;

    public Api(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }
}
