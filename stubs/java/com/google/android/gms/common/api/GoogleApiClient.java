/*
 * Stand-in for play-services-base's GoogleApiClient (not served). connect() connects: the
 * connection callbacks hear onConnected on the main looper. The client keeps the options each API
 * was added with, for that API's stand-in (the Cast API reads its device from them).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> _callbacks;
    private final Map<Api<?>, Object> _apiOptions;
    private final Context _context;
    private boolean _connected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, Map<Api<?>, Object> apiOptions) {
        _context = context;
        _callbacks = callbacks;
        _apiOptions = apiOptions;
    }

    public Context getContext() {
        return _context;
    }

    /** The stand-in's own: the options the API was added with. */
    public Object getApiOptions(Api<?> api) {
        return _apiOptions.get(api);
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _connected = true;
                for (ConnectionCallbacks callbacks : _callbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        _connected = false;
    }

    public boolean isConnected() {
        return _connected;
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> _callbacks = new ArrayList<ConnectionCallbacks>();
        private final Map<Api<?>, Object> _apiOptions = new HashMap<Api<?>, Object>();

        private final Context _context;

        public Builder(Context context) {
            _context = context;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            _apiOptions.put(api, options);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            _callbacks.add(callbacks);
            return this;
        }

        /**
         * The listener is dropped: this stub's client never fails to connect, whereas the real
         * client calls it when connecting fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(_context, _callbacks, _apiOptions);
        }
    }
}
