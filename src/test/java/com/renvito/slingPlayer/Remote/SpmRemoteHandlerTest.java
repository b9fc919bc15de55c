package com.renvito.slingPlayer.Remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmRemote.RemoteBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The streaming screen's on-screen remote (SpmRemoteHandler and its tabs) against the box stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmRemoteHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File record;
    private SpmRemoteHandler handler;
    private FrameLayout parent;
    private int channelChanges;

    @Before
    public void connect() throws Exception {
        record = tmp.newFile("record.txt");
        System.setProperty("spsdk.record", record.getPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        handler = new SpmRemoteHandler();
        handler.initialize(app, () -> channelChanges++);
        RemoteBox.waitFor(() -> com.renvito.slingPlayer.spmCommon.SpmEngine.eOperationStatus.eCompleted
                == com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine.GetPlayerEngineInstance().getEngineState());
        parent = new FrameLayout(app);
        handler.loadRemote(parent);
        handler.reInitialize(app, parent, 501);
    }

    @After
    public void disconnect() {
        handler.unInitialize(RuntimeEnvironment.getApplication(), 501);
        System.clearProperty("spsdk.record");
    }

    private List<String> recorded() throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(record.toPath())) {
            if (line.startsWith("remote ")) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void typedChannelTunesTheBoxAndJoinsTheRecents() throws Exception {
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD, false);
        View keypad = parent.findViewById(R.id.on_screen_kay_pad);
        assertEquals(View.VISIBLE, keypad.getVisibility());

        keypad.findViewById(R.id.Button01).performClick();
        keypad.findViewById(R.id.Button01).performClick();
        keypad.findViewById(R.id.enterbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("remote channel 11"), recorded());
        assertEquals(List.of("11"), handler.getRecentsChannelsInstance().getAllRecentChannelsFromCache());
        assertEquals(1, channelChanges);
    }

    @Test
    public void theWholeKeypadFitsThePortraitVideoArea() {
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD, false);
        parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 320, 180);
        View keypad = parent.findViewById(R.id.on_screen_kay_pad);
        assertTrue(keypad.findViewById(R.id.enterbutton).getHeight() >= 24);
        assertTrue(keypad.findViewById(R.id.recents_hori_view).getBottom() <= keypad.getHeight());
    }

    @Test
    public void recentChannelsReadClearlyOnTheirButtons() {
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD, false);
        View keypad = parent.findViewById(R.id.on_screen_kay_pad);
        keypad.findViewById(R.id.Button01).performClick();
        keypad.findViewById(R.id.Button03).performClick();
        keypad.findViewById(R.id.enterbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD, false);
        parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 320, 180);

        Button recent = (Button) ((ViewGroup) ((ViewGroup) keypad.findViewById(R.id.recents_hori_view)).getChildAt(0)).getChildAt(0);
        assertEquals("13", recent.getText().toString());
        assertTrue("the label fits", recent.getHeight() - recent.getPaddingTop() - recent.getPaddingBottom() >= recent.getLineHeight());
        Bitmap drawn = Bitmap.createBitmap(recent.getWidth(), recent.getHeight(), Bitmap.Config.ARGB_8888);
        recent.draw(new Canvas(drawn));
        double text = Color.luminance(recent.getCurrentTextColor());
        double button = Color.luminance(drawn.getPixel(1, 1));
        assertTrue("label on button contrast", (Math.max(text, button) + 0.05) / (Math.min(text, button) + 0.05) >= 4.5);
    }

    @Test
    public void theRemoteTabShowsNoVolumeSliderThatNothingDrives() {
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControls, false);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.RemoteTab).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.VolumeControl).getVisibility());
    }

    @Test
    public void dvrKeysSendTheirCommands() throws Exception {
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsDVR, false);
        View bar = parent.findViewById(R.id.dvrbar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.findViewById(R.id.DVR_btn_pause).performClick();
        bar.findViewById(R.id.DVR_btn_play).performClick();
        bar.findViewById(R.id.DVR_btn_rewind).performClick();

        assertEquals(List.of("remote ir 30 F_PAUSE", "remote ir 31 F_PLAY", "remote ir 28 F_REWIND"), recorded());
    }

    @Test
    public void volumeKeysOfTheMiscTabMuteThePhoneNotTheBox() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        handler.setVisibility(true, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsMISC, false);
        android.support.v4.view.ViewPager pager = parent.findViewById(R.id.pager);
        View second = (View) pager.getAdapter().instantiateItem(pager, 1);
        View volumeUp = second.findViewById(R.id.remoteFrameLayoutsecond_grp);
        View mute = second.findViewById(R.id.remoteFrameLayoutfourth_grp);

        volumeUp.performClick();
        volumeUp.performClick();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void theInBandGuideSurvivesTheRemoteGoingAway() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            // The screen closes while the guide waits its second before the channel digits.
            handler.handleInBandGuideUI("7", 0);
            RemoteBox.waitFor(() -> !recorded().isEmpty());
            handler.unInitialize(RuntimeEnvironment.getApplication(), 501);
            Thread.sleep(1500);
            assertEquals(List.of(), crashes);

            // The shared remote is gone before the guide starts: no command list to read.
            handler.initialize(RuntimeEnvironment.getApplication(), () -> channelChanges++);
            new SpmRemoteWrapper().unInitialize();
            handler.handleInBandGuideUI("7", 0);
            Thread.sleep(1500);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
