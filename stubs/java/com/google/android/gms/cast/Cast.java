/*
 * Stand-in for play-services-cast's Cast (not served). Its calls need a connected GoogleApiClient,
 * which the stand-in client never is (no play services here), so each one refuses like the real
 * API does for a client that is not connected.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class Cast {

    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";

    public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API");

    public static final CastApi CastApi = new CastApi();

    private Cast() {
    }

    public abstract static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }

    public static final class CastOptions {
        final CastDevice castDevice;
        final Listener listener;

        CastOptions(CastDevice castDevice, Listener listener) {
            this.castDevice = castDevice;
            this.listener = listener;
        }

        public static Builder builder(CastDevice castDevice, Listener listener) {
            return new Builder(castDevice, listener);
        }

        public static final class Builder {
            private final CastDevice _castDevice;
            private final Listener _listener;

            Builder(CastDevice castDevice, Listener listener) {
                _castDevice = castDevice;
                _listener = listener;
            }

            public Builder setVerboseLoggingEnabled(boolean enabled) {
                return this;
            }

            public CastOptions build() {
                return new CastOptions(_castDevice, _listener);
            }
        }
    }

    public static final class CastApi {

        private static void checkConnected(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }

        public String getApplicationStatus(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }

        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
                boolean relaunchIfRunning) {
            checkConnected(client);
            return null;
        }

        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            checkConnected(client);
            return null;
        }

        public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            checkConnected(client);
            return null;
        }

        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException {
            checkConnected(client);
        }

        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            checkConnected(client);
        }
    }
}
