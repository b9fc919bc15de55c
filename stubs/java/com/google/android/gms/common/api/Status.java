/*
 * Stand-in for play-services-basement's Status (not served): a status code, success at 0 or
 * below.
 */
package com.google.android.gms.common.api;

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

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{" + _statusCode + "}";
    }
}
