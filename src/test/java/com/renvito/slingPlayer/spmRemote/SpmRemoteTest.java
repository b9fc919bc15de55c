package com.renvito.slingPlayer.spmRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate.SpmRemoteErrorCode;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate.SpmRemoteOpCode;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBSkinView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The box's remote as the on-screen controls drive it (SpmRemoteWrapper, SpmRemote) against the
 * spsdk stand-in, which records what the box receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmRemoteTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RemoteBox box;
    private SpmRemoteWrapper remote;
    private int channelChanges;
    private FrameLayout parent;

    @Before
    public void connect() throws Exception {
        // The listener counts each channel change the remote reports.
        box = new RemoteBox(tmp.newFile("record.txt"), () -> channelChanges++);
        remote = box.remote;
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The 1080x1920 layout gives the skin views real bounds to lay out and be tapped in.
        parent.layout(0, 0, 1080, 1920);
        remote.loadRemote(parent);
    }

    @After
    public void disconnect() {
        box.close();
    }

    private List<String> recorded() throws Exception {
        return box.recorded();
    }

    private SpmRemoteCommand command(SpmRemoteConstants.ERemoteSubType type, int index) {
        return box.list(type).get(index);
    }

    private AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
    }

    @Test
    public void repeatedKeyReachesTheBoxOncePerRepeat() throws Exception {
        // A repeat count of 2 sends the key twice, and each send is recorded separately.
        remote.sendRemoteCommandArray(command(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad,
                SpmRemoteConstants.ERemoteDPADCmd.DPAD_CursorRight.getCmd()), 2, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Each recorded line reads "remote ir <code> <function>".
        assertEquals(List.of("remote ir 15 F_CURSOR_RIGHT", "remote ir 15 F_CURSOR_RIGHT"), recorded());
        assertTrue(box.results.contains("ERemoteOpSendIr ESpmRemoteSuccess"));
    }

    @Test
    public void commandListsPlaceEachKeyByItsFunction() {
        assertEquals("F_EXIT", command(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad,
                SpmRemoteConstants.ERemoteDPADCmd.DPAD_Exit1.getCmd()).getFunction());
        assertEquals("F_DIGIT_0", command(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeKeypad,
                SpmRemoteConstants.ERemoteKeyPadCmd.Keypad_Digit0.getCmd()).getFunction());
        // The box has no red key: its slot stays empty.
        assertEquals(null, command(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad,
                SpmRemoteConstants.ERemoteDPADCmd.DPAD_Red.getCmd()));
        // Misc leads with the guide and DVR keys, then the fixed keys the box has, then the keys
        // no other list shows.
        ArrayList<SpmRemoteCommand> misc = box.list(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeMisc);
        List<String> functions = new ArrayList<>();
        for (SpmRemoteCommand c : misc) {
            functions.add(c.getFunction());
        }
        assertEquals(List.of("F_PROGUIDE", "F_DVR", "F_MENU", "F_LASTCH", "F_POWER", "F_INPUT_TOGGLE", "F_STOP",
                "F_PGUP", "F_PGDOWN", "F_INFO", "F_RECORD", "F_VOL_UP", "F_VOL_DOWN", "F_VOL_MUTE"), functions);
    }

    @Test
    public void typedChannelTunesTheBoxAndUnknownOneIsRefused() throws Exception {
        remote.ChangeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, "7", false);
        remote.ChangeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeUp, null, false);
        remote.ChangeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeLast, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        // From 7, Up tunes 9, and Last returns to 7. All three calls fire the listener.
        assertEquals(List.of("remote channel 7", "remote channel 9", "remote channel 7"), recorded());
        assertTrue(box.results.contains("ERemoteOpChannelChange ESpmRemoteSuccess"));
        assertEquals(3, channelChanges);

        // An unknown channel returns -1 at once. The box records the refusal, and the operation
        // result is Failed.
        assertEquals(-1, remote.ChangeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, "123", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("remote channel 123 refused", recorded().get(3));
        assertTrue(box.results.contains("ERemoteOpChannelChange ESpmRemoteFailed"));
    }

    @Test
    public void muteKeyMutesAndRestoresThePhoneNotTheBox() throws Exception {
        ArrayList<SpmRemoteCommand> misc = box.list(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeMisc);
        // Mute is the last misc entry, F_VOL_MUTE.
        SpmRemoteCommand mute = misc.get(misc.size() - 1);
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        remote.sendRemoteCommand(mute, false);
        // Mute zeroes the phone's music stream, and a second press restores 5. The box receives
        // nothing.
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        remote.sendRemoteCommand(mute, false);
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(recorded().isEmpty());
    }

    private View control(String text) {
        // Looks in the skin frame's first child for a two-child group whose second child is a
        // TextView with this label. It throws if none matches.
        ViewGroup layout = (ViewGroup) ((ViewGroup) parent.findViewById(SBSkinView.frame_container)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 2
                    && text.equals(((android.widget.TextView) ((ViewGroup) v).getChildAt(1)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no skin control " + text);
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down, then up 50 ms later, both at (5, 5), which is inside the view's bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void skinRemoteButtonsSendTheirKeys() throws Exception {
        assertTrue(remote.setVisibility(true));
        // setVisibility returns before the frame is visible, so the test waits for it.
        RemoteBox.waitFor(() -> parent.findViewById(SBSkinView.frame_container).getVisibility() == View.VISIBLE);

        tap(control("CH+"));
        tap(control("GUIDE"));
        // Taps reach the box asynchronously, so the test waits for both lines.
        RemoteBox.waitFor(() -> recorded().size() == 2);
        assertEquals(List.of("remote ir 24 F_CHUP", "remote ir 23 F_PROGUIDE"), recorded());

        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The skin's MUTE acts on the phone's volume just as the misc mute command does.
        tap(control("MUTE"));
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(remote.setVisibility(false));
        assertFalse(parent.findViewById(SBSkinView.frame_container).isShown());
    }
}
