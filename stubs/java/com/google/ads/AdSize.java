/*
 * Stand-in for the old ads SDK's mediation API (not served): a banner's size.
 */
package com.google.ads;

public final class AdSize {
    private final int _width;
    private final int _height;

    public AdSize(int width, int height) {
        _width = width;
        _height = height;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }
}
