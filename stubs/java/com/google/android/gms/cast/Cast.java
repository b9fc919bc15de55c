/*
 * Stand-in for play-services-cast's Cast (not served). Its calls need a connected GoogleApiClient
 * and act on the Cast device the client was built for, one of the DIAL data's Cast devices
 * (stubs.CastDevices): the receiver app launches unless the device lacks it (app.state none), and
 * answers on the app's message channel with a launch reply and, asked, its status. What a device
 * is sent (launch, messages, stop) is recorded, a password in a message masked. Results and
 * answers reach the app on the main looper.
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import stubs.CastDevices;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

            /**
             * The flag is ignored here; the Cast SDK would turn on verbose logging.
             */
            public Builder setVerboseLoggingEnabled(boolean enabled) {
                return this;
            }

            public CastOptions build() {
                return new CastOptions(_castDevice, _listener);
            }
        }
    }

    public static final class CastApi {

        private static final int FAILED = 1;
        private static final String CONTROLS = "[\"connect\", \"stop\", \"change_channel\", \"channel_up\", \"channel_down\", \"ircode\", \"status\"]";

        private final Map<GoogleApiClient, MessageReceivedCallback> _channels = new HashMap<GoogleApiClient, MessageReceivedCallback>();
        private final Map<GoogleApiClient, String> _namespaces = new HashMap<GoogleApiClient, String>();
        /** A launched app's reply, sent once the sender listens on the channel. */
        private final Map<GoogleApiClient, String> _launchReplies = new HashMap<GoogleApiClient, String>();

        private static CastDevice castDevice(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return ((CastOptions) client.getApiOptions(API)).castDevice;
        }

        /** The data index of the client's device. */
        private static int device(GoogleApiClient client) {
            return CastDevices.find(castDevice(client).getFriendlyName());
        }

        private static String field(String json, String name) {
            Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
            return m.find() ? m.group(1) : null;
        }

        /** The device sends the message on the client's channel. */
        private void answer(final GoogleApiClient client, final String message) {
            final CastDevice device = castDevice(client);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MessageReceivedCallback channel = _channels.get(client);
                    if (null != channel) {
                        channel.onMessageReceived(device, _namespaces.get(client), message);
                    }
                }
            });
        }

        public String getApplicationStatus(GoogleApiClient client) {
            return CastDevices.get(device(client), "app.state");
        }

        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, final String applicationId,
                boolean relaunchIfRunning) {
            final int device = device(client);
            String state = CastDevices.get(device, "app.state");
            CastDevices.record("device " + CastDevices.get(device, "name") + " launch " + applicationId);
            final boolean found = null != state && !"none".equals(state);
            final boolean launched = relaunchIfRunning || !"running".equals(state);
            if (found) {
                CastDevices.set(device, "app.state", "running");
                _launchReplies.put(client, "{\"controls\":" + CONTROLS + ", \"launch\":\"" + (launched ? "created" : "running") + "\"}");
            }
            return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
                public Status getStatus() {
                    return new Status(found ? 0 : FAILED);
                }

                public ApplicationMetadata getApplicationMetadata() {
                    return new ApplicationMetadata(CastDevices.get(device, "app.name"));
                }

                public String getApplicationStatus() {
                    return CastDevices.get(device, "app.state");
                }

                public String getSessionId() {
                    return found ? applicationId + "/" + CastDevices.get(device, "id") : null;
                }

                public boolean getWasLaunched() {
                    return found && launched;
                }
            });
        }

        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            int device = device(client);
            CastDevices.record("device " + CastDevices.get(device, "name") + " stop " + sessionId);
            CastDevices.set(device, "app.state", "stopped");
            CastDevices.set(device, "stream", "");
            return new PendingResult<Status>(new Status(0));
        }

        /**
         * The receiver takes a message while it runs: connect starts streaming the named box, stop
         * ends it; either, and a status request, is answered with its status on the channel.
         */
        public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            int device = device(client);
            CastDevices.record("device " + CastDevices.get(device, "name") + " message "
                    + message.replaceAll("\"password\":\"(\\\\.|[^\"\\\\])*\"", "\"password\":\"*\""));
            boolean running = "running".equals(CastDevices.get(device, "app.state"));
            String command = field(message, "command");
            if (running && ("connect".equals(command) || "stop".equals(command) || "status".equals(command))) {
                if (!"status".equals(command)) {
                    CastDevices.set(device, "stream", "connect".equals(command) ? field(message, "finderid") : "");
                }
                String stream = CastDevices.get(device, "stream");
                answer(client, (null == stream || stream.isEmpty()) ? "{\"status\":\"idle\"}"
                        : "{\"status\":\"streaming\", \"finderid\":\"" + stream + "\"}");
            }
            return new PendingResult<Status>(new Status(running ? 0 : FAILED));
        }

        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException {
            castDevice(client);
            _channels.put(client, callbacks);
            _namespaces.put(client, namespace);
            String reply = _launchReplies.remove(client);
            if (null != reply) {
                answer(client, reply);
            }
        }

        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            castDevice(client);
            _channels.remove(client);
            _namespaces.remove(client);
        }
    }
}
