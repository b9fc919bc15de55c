/*
 * Stand-in for play-services-basement's Result (not served): what a PendingResult delivers.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
