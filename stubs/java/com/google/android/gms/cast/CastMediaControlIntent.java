/*
 * Stand-in for play-services-cast's CastMediaControlIntent (not served): the media route
 * category of a receiver app.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
