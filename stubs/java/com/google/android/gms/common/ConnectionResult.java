/*
 * Stand-in for play-services-basement's ConnectionResult (not served): the outcome a
 * GoogleApiClient's failure listener is handed; the stand-in client always connects.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
