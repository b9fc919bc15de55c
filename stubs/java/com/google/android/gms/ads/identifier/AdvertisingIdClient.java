/*
 * Stand-in for play-services' advertising id (not served): the device's advertising id, made once
 * and kept in the app's preferences, with ad tracking not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdClient {

    public static final class Info {
        private final String _id;
        private final boolean _limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            _id = id;
            _limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return _id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return _limitAdTracking;
        }
    }

    /**
     * Unlike play services, this stub never throws, even when called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id, false);
    }
}
