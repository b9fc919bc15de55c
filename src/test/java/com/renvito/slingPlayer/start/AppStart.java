package com.renvito.slingPlayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.pellalin.service.sling.PellalinService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see the README), not a test: Robolectric is the host. It starts the
 * manifest's launcher activity with the manifest's application, lets the main looper run for
 * -Dstart.seconds (default 20) of app time, follows each activity the app starts, and writes a PNG
 * of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File _dir = new File("target/screens");
    private int _count = 0;
    private String _lastScreen = "";

    @Test
    public void start() throws Exception {
        _dir.mkdirs();
        // The host's clock: the app's own times read the real date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: binding the app's own services runs them in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PellalinService.class),
                Robolectric.setupService(PellalinService.class).onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = startActivity(launch);
        int seconds = Integer.getInteger("start.seconds", 20);
        for (int step = 0; step < seconds * 2; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = startActivity(next);
            }
            capture(activity);
        }
        System.out.println("AppStart: " + _count + " screens in " + _dir.getAbsolutePath());
    }

    private Activity startActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        capture(activity);
        return activity;
    }

    /** Writes the activity's window when what it shows changed since the last screen. */
    private void capture(Activity activity) throws Exception {
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) {
                    screen.append('-').append(f.getClass().getSimpleName());
                }
            }
        }
        if (screen.toString().equals(_lastScreen)) {
            return;
        }
        _lastScreen = screen.toString();
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(_dir, String.format("%02d-%s.png", ++_count, _lastScreen));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + file);
    }
}
