/*
 * Stand-in for play-services-basement's Status (not served): a status code, success at 0 or
 * below.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public final class Status implements Result {

    private final int _statusCode;

    public Status(int statusCode) {
        _statusCode = statusCode;
    }

    public int getStatusCode() {
        return _statusCode;
    }

    public boolean isSuccess() {
        return _statusCode <= 0;
    }

    /** A status here holds no resolution to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution for " + this);
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{" + _statusCode + "}";
    }
}
