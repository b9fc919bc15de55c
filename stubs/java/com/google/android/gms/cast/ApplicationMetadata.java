/*
 * Stand-in for play-services-cast's ApplicationMetadata (not served): the receiver app's name.
 */
package com.google.android.gms.cast;

public final class ApplicationMetadata {

    private final String _name;

    public ApplicationMetadata(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }
}
