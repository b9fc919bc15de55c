/*
 * Stand-in for play-services-base's GoogleApiClient (not served). Play services are not on this
 * machine, so connect() reports SERVICE_MISSING to the failure listeners, on the main looper.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<OnConnectionFailedListener> _failedListeners;
    private final Context _context;

    GoogleApiClient(Context context, List<OnConnectionFailedListener> failedListeners) {
        _context = context;
        _failedListeners = failedListeners;
    }

    public Context getContext() {
        return _context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnConnectionFailedListener listener : _failedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public static final class Builder {
        private final List<OnConnectionFailedListener> _failedListeners = new ArrayList<OnConnectionFailedListener>();

        private final Context _context;

        public Builder(Context context) {
            _context = context;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            _failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(_context, _failedListeners);
        }
    }
}
