package com.renvito.slingPlayer.spmControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlOpCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlUpdateParams;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoRenderHandler;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoView;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmControlTest {

    /**
     * The control's native side is in libspsdk. It is loaded once, before any test runs.
     */
    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    static class RecordingDelegate implements SpmControlDelegate {
        final List<Object> events = new ArrayList<>();
        public void OnControlStatus(SpmControlStatusCode aStatusCode, Object aStatusData) {
            // Analytics statuses are dropped so the indexes asserted below count only connection
            // and operation events.
            if (!aStatusCode.name().startsWith("ESpmControlAnalytics")) {
                events.add(aStatusCode);
            }
        }
        public void OnControlError(SpmControlErrorCode aErrorCode) { events.add(aErrorCode); }
        /**
         * Operation results are stored as "opcode:error" strings, the form the tests compare
         * against.
         */
        public void OnControlOperationComplete(SpmControlOpCode aOpCode, SpmControlErrorCode aErrorCode) { events.add(aOpCode + ":" + aErrorCode); }
        public void OnControlBitRateVariation(ESpmControlBitrateVariation aBitrateVariation) { events.add(aBitrateVariation); }
        public void OnControlBufferLevelChanged(int aBufferLevel) { }
        public void OnControlDeviceAsynError(SpmControlDeviceAsyncErrorInfo aErrorInfo) { }
        public void OnControlThumbnailComplete(SpmControlThumbnail aThumbnail) { }
        public void onUmpPlayerMediaEvent(SpmUmpPlayerMediaEventInfo aMediaEventInfo) { }
        public void onUmpMediaEventError(SpmUmpMediaEventError aMediaEventError) { }
    }

    private final RecordingDelegate _delegate = new RecordingDelegate();
    private final SpmControl _control = new SpmControl();

    @Before
    public void initialize() {
        SpmControlInitParams params = new SpmControlInitParams();
        params.setApplicationContext(RuntimeEnvironment.getApplication());
        params.setSpmControlDelegate(_delegate);
        params.setConfigProductName("spm-android-phone");
        params.setConfigProductVersion("2.4.22");
        params.setAnalyticsName("spm-android-phone");
        _control.initialize(params);
        // Idling runs whatever initialize queued on the main looper. Clearing afterwards means
        // each test starts with no events.
        idle();
        _delegate.events.clear();
    }

    @After
    public void unInitialize() {
        _control.unInitialize();
    }

    private static void idle() {
        // Delegate callbacks queued on the main looper run only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SpmControlStartParams startParams(String aFinderId, String aPassword, SpmDefaultStreamSettings aSettings) {
        SpmSlingBoxIdentity box = new SpmSlingBoxIdentity();
        box.setFinderId(aFinderId);
        box.setPassword(aPassword);
        box.setIsAdmin(true);
        SpmControlStartParams params = new SpmControlStartParams();
        params.setSlingBoxIdentity(box);
        params.setControlprops(new SpmControlProps());
        // A null aSettings gives high-quality defaults built for this box.
        params.setStreamSettings(aSettings != null ? aSettings : settings(box));
        return params;
    }

    private static SpmDefaultStreamSettings settings(SpmSlingBoxIdentity aBox) {
        return new SpmDefaultStreamSettings(RuntimeEnvironment.getApplication(), aBox,
                SpmControlVideoQuality.ESpmControlVideoQualityHigh,
                SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto,
                SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone, false);
    }

    /**
     * Returns the first direct SpmVideoView child, or null when the parent has none.
     */
    private static SpmVideoView videoView(ViewGroup aParent) {
        for (int i = 0; i < aParent.getChildCount(); i++) {
            if (aParent.getChildAt(i) instanceof SpmVideoView) {
                return (SpmVideoView) aParent.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pickedBoxStreamsThroughItsStatesShowsVideoAndStopEndsTheSession() {
        // A return of 0 only means the request was taken. Stream info exists at once, but the
        // delegate events come only after idling.
        assertEquals(0, _control.startStreaming(false, startParams("FINDER-LIVING", null, null)));
        assertNotNull("a started session has stream info at once", _control.getDynamicStreamInfo());
        idle();

        assertEquals(SpmControlStatusCode.ESpmControlConnecting, _delegate.events.get(0));
        assertEquals(SpmControlStatusCode.ESpmControlConnected, _delegate.events.get(1));
        assertEquals("ESpmOpStart:ESpmControlSuccess", _delegate.events.get(2));
        assertTrue(_delegate.events.contains(SpmControlStatusCode.ESpmControlStreaming));
        // First-frame rendering is the last event of a successful start.
        assertEquals(SpmControlStatusCode.ESpmControlFirstFrameRendering, _delegate.events.get(_delegate.events.size() - 1));
        assertNotNull(_control.getDynamicConnectInfo());
        assertEquals(SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionTCP,
                _control.getDynamicConnectInfo().getConnectionType());
        SpmDynamicStreamInfo info = _control.getDynamicStreamInfo();
        assertTrue(info.getBitRate() > 0);
        assertEquals(SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP, info.getStreamMode());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        _control.setParentView(parent);
        idle();
        assertNotNull("the video view is put in the parent", videoView(parent));
        // The renderer's source size must equal the video size the stream reports.
        assertEquals(info.getVideoWidth(), SpmVideoRenderHandler.GetSrcWidth());
        assertEquals(info.getVideoHeight(), SpmVideoRenderHandler.GetSrcHeight());

        _delegate.events.clear();
        assertEquals(0, _control.stopStreaming(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone));
        idle();
        assertTrue(_delegate.events.contains("ESpmOpStop:ESpmControlSuccess"));
        assertNull(_control.getDynamicStreamInfo());
        assertNull(_control.getDynamicConnectInfo());
        assertNull("the video view is taken away", videoView(parent));
        // With the session gone, a second stop has nothing to end and returns -1.
        assertEquals("nothing left to stop", -1, _control.stopStreaming(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone));
    }

    /**
     * Searches depth-first for the first ImageView holding a bitmap and returns its top-left ARGB
     * pixel. The video view is skipped. A result of 0 means no caption bitmap was found, and a
     * fully transparent pixel also reads as 0.
     */
    private static int captionColor(ViewGroup aParent) {
        for (int i = 0; i < aParent.getChildCount(); i++) {
            View child = aParent.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
                return bitmap.getPixel(0, 0);
            }
            if (child instanceof ViewGroup && !(child instanceof SpmVideoView)) {
                int color = captionColor((ViewGroup) child);
                if (color != 0) {
                    return color;
                }
            }
        }
        return 0;
    }

    @Test
    public void qualityAndCaptionsChangeOnTheRunningStream() {
        SpmSlingBoxIdentity box = new SpmSlingBoxIdentity();
        SpmDefaultStreamSettings settings = settings(box);
        _control.startStreaming(false, startParams("FINDER-LIVING", null, settings));
        idle();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        _control.setParentView(parent);
        idle();
        // The bitrate at high quality is the baseline for the forced standard quality below.
        int highBitrate = _control.getDynamicStreamInfo().getBitRate();

        _delegate.events.clear();
        // updateStreamSettings takes the enum's ordinal, so reordering SpmControlUpdateParams
        // changes what each call asks for.
        assertTrue(_control.updateStreamSettings(SpmControlUpdateParams.ESpmControlForceSQ.ordinal()));
        idle();
        assertEquals("ESpmOpUpdateStream:ESpmControlSuccess", _delegate.events.get(0));
        // Forcing SQ writes the new quality back into the same settings object that was passed at
        // start.
        assertEquals(SpmControlVideoQuality.ESpmControlVideoQualityStandard, settings.getVideoQuality());
        assertTrue(_control.getDynamicStreamInfo().getBitRate() < highBitrate);

        assertEquals("captions start hidden", 0, captionColor(parent));
        SpmClosedCaptionOptions captions = new SpmClosedCaptionOptions();
        SpmClosedCaptionTextAttribs text = new SpmClosedCaptionTextAttribs();
        text.setSpmClosedCaptionFontColor(SpmClosedCaptionColor.SpmClosedCaptionColorYellow);
        captions.setTextAttribs(text);
        captions.setVisibility(true);
        // Caption options travel in that same settings object, and the Custom update applies them.
        settings.setClosedCaptionOptions(captions);
        assertTrue(_control.updateStreamSettings(SpmControlUpdateParams.ESpmControlUpdateParamsCustom.ordinal()));
        idle();
        // 0xFFFFFF00 is opaque yellow in ARGB, and 0xFF00FFFF below is opaque cyan.
        assertEquals(0xFFFFFF00, captionColor(parent));
        assertTrue(_control.getClosedCaptionOptions().isVisible());

        // The same text attribs object is changed and set again, then only the captions are
        // updated.
        text.setSpmClosedCaptionFontColor(SpmClosedCaptionColor.SpmClosedCaptionColorCyan);
        captions.setTextAttribs(text);
        _control.updateStreamSettings(SpmControlUpdateParams.ESpmControlUpdateClosedCaptions.ordinal());
        idle();
        assertEquals(0xFF00FFFF, captionColor(parent));

        captions.setVisibility(false);
        _control.updateStreamSettings(SpmControlUpdateParams.ESpmControlUpdateClosedCaptions.ordinal());
        idle();
        assertEquals(0, captionColor(parent));
    }

    @Test
    public void aRefusingBoxGivesItsErrorAndLeavesNoSession() {
        // A refused start still returns 0. The refusal arrives as the Start operation's result.
        assertEquals(0, _control.startStreaming(false, startParams("FINDER-OFFLINE", null, null)));
        idle();
        assertEquals("ESpmOpStart:ESpmBoxOffline", _delegate.events.get(_delegate.events.size() - 1));
        assertTrue(!_delegate.events.contains(SpmControlStatusCode.ESpmControlConnected));
        assertNull(_control.getDynamicStreamInfo());
        assertNull(_control.getDynamicConnectInfo());

        _delegate.events.clear();
        // A wrong password on a locked box fails with ESpmInvalidPassword and leaves no stream
        // info.
        _control.startStreaming(false, startParams("FINDER-LOCKED", "guess", null));
        idle();
        assertTrue(_delegate.events.contains("ESpmOpStart:ESpmInvalidPassword"));
        assertNull(_control.getDynamicStreamInfo());

        _delegate.events.clear();
        // The same box starts when given its password.
        _control.startStreaming(false, startParams("FINDER-LOCKED", "sofa-1234", null));
        idle();
        assertTrue(_delegate.events.contains("ESpmOpStart:ESpmControlSuccess"));
    }
}
