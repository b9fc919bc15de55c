package com.renvito.slingPlayer.spmRemote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.Widgets.onScreenControls.IOnScreenControlClickListener;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: connects the app's remote (SpmRemoteWrapper) to the spsdk stand-in's box and reads
 * back what the box recorded.
 */
public class RemoteBox {

    /**
     * Delegate callbacks append here while holding the list's lock.
     */
    public final List<String> results = new ArrayList<>();
    public final SpmRemoteWrapper remote = new SpmRemoteWrapper();
    private final File record;

    public final SpmRemoteDelegate delegate = new SpmRemoteDelegate() {
        public void OnRemoteOperationComplete(SpmRemoteOpCode aOpCode, SpmRemoteErrorCode aError) {
            synchronized (results) {
                results.add(aOpCode + " " + aError);
            }
        }
        public void OnRemoteError(SpmRemoteErrorCode aErrorCode) { }
        public boolean OnRemoteControlClicked(String aControlName) { return false; }
        public boolean OnVolumeRemoteCommand(SpmRemoteVolumeCode aVolumeCmd, boolean aExecuteLocal) { return false; }
    };

    public interface Condition { boolean met() throws Exception; }

    public RemoteBox(File aRecord, IOnScreenControlClickListener.IChannelChangedListener aListener) throws Exception {
        System.loadLibrary("spsdk");
        record = aRecord;
        // The box writes what it receives to this file path. recorded() reads it, and close()
        // clears the property.
        System.setProperty("spsdk.record", record.getPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SpmSkinRemoteResources resources = new SpmSkinRemoteResources();
        resources.setVoulmeUpString(R.string.remote_volume_up);
        resources.setVoulmeDownString(R.string.remote_volume_down);
        resources.setVoulmeMuteString(R.string.remote_mute);
        SpmRemoteInitParams params = new SpmRemoteInitParams();
        params.setApplicationContext(app);
        params.setConfigProductName("code");
        params.setConfigProductVersion("1.0");
        params.setSpmRemoteDelegate(delegate);
        params.setSkinRemoteResources(resources);
        remote.initialize(params, aListener);
        // Engine init completes on the main looper, the skin files are copied on a thread.
        waitFor(() -> results.contains("ERemoteOpInit ESpmRemoteSuccess"));
    }

    public void close() {
        // The remote is unloaded before the engine is uninitialized.
        remote.unloadRemote();
        remote.unInitialize();
        System.clearProperty("spsdk.record");
    }

    /**
     * Tries up to 500 rounds of idling plus a 10 ms sleep, a bit over 5 s, then checks once more
     * so a timeout fails as "timed out".
     */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.met());
    }

    /** The lines the box recorded. */
    public List<String> recorded() throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(record.toPath())) {
            // Only lines starting with "remote " are commands the box received. Other lines are
            // ignored.
            if (line.startsWith("remote ")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Fills the list in the type's command-slot order. A slot the box has no key for holds null.
     */
    public ArrayList<SpmRemoteCommand> list(SpmRemoteConstants.ERemoteSubType aType) {
        ArrayList<SpmRemoteCommand> list = new ArrayList<>();
        remote.getRemoteList(list, aType);
        return list;
    }
}
