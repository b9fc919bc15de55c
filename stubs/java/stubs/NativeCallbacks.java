/*
 * Java side of the native stand-ins (stubs/native/stub.c): runs a native callback later on the
 * main looper, the way an engine thread's report reaches the app after the call that started
 * the operation has returned.
 */
package stubs;

import android.os.Handler;
import android.os.Looper;

public final class NativeCallbacks {

    private NativeCallbacks() {
    }

    static void post(final long token) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeCallbacks.run(token);
            }
        });
    }

    private static native void run(long token);
}
