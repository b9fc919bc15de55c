/*
 * Stand-in for play-services-basement's ConnectionResult (not served): the outcome of connecting
 * a GoogleApiClient.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int _errorCode;

    public ConnectionResult(int errorCode) {
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public boolean isSuccess() {
        return _errorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + _errorCode + "}";
    }
}
