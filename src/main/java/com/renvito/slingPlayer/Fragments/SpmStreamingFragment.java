package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.Advertising.ISpmAdCallback;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface;
import com.renvito.slingPlayer.Advertising.SpmAdInterstitial;
import com.renvito.slingPlayer.Advertising.video.SpmPreRollVideoAd;
import com.renvito.slingPlayer.Pellalin.SpmPellalinWrapper;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Streaming.ISpmStreamingControls;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil.SpmBackgroundServiceType;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls.EOnScreenControlType;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls.EOnScreenDisplayType;
import com.renvito.slingPlayer.Streaming.SpmStreamingDialManager;
import com.renvito.slingPlayer.Streaming.SpmStreamingDialogFragmentProvider;
import com.renvito.slingPlayer.Streaming.SpmStreamingFlurryLogger;
import com.renvito.slingPlayer.Streaming.SpmStreamingSequence;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.Streaming.SpmStreamingUtil;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmHelperUtility;
import com.renvito.slingPlayer.Utilities.SpmRunningStats;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants.ViewerMetricsEvent;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnFailInfo;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Fragment hosting the streaming session UI.
 */
public final class SpmStreamingFragment extends SpmBaseFragment implements SpmInterfaceStreamUiEventHandler, ISpmStreamingControls, ISBGenericDialogInterface, SpmPellalinWrapper.IPellalinServiceCBInterface
{
    //!< constants

    // CONFIGURATION APIS
    public static final String CONFIG_SET_SUPPORT               = "support";
    /**
     * The CONFIG_* strings are the set, node and resource names passed to getConfigParam.
     * checkIfAds reads the ads node under the support set, and isMultiModeEnabled reads
     * enable-multimode from the session's configuration.
     */
    public static final String CONFIG_NODE_NAME_ADS             = "ads";
    public static final String CONFIG_CONTENT_DEFAULT           = "default";
    public static final String CONFIG_RES_ENABLE_ADS            = "enable";
    public static final String CONFIG_RES_ENABLE_MULTIMODE      = "enable-multimode";
    /**
     * Keys of the streaming Bundle that startStreaming reads. ESetParentView clears the selected
     * channel and the deep-link flag after logging them, so a later start from the same bundle
     * does not replay the channel or count again as a deep link.
     */
    public static final String EPG_CHANNEL_SELECTED             = "channel selected in epg";
    public static final String STREAMING_DEEP_LINK              = "streaming deep link";
    public static final String STREAMING_ADS_TO_BE_SHOWN = "Ads to be shown";

    public static final String EPG_PROGRAM_SLOTS                = "program slots inband guide";
    public static final String EPG_LAUNCH_IN_BAND_GUIDE         = "epg launch in-band guide";
    public static final String EPG_LAUNCH_DVR_ON_START_OF_STREAMING = "launch dvr on start of streaming";
    public static final String STREAMING_VIDEO_QUALITY          = "streaming video quality";
    public static final String STREAMING_AUTO_CONNECT           = "streaming auto connect";
    public static final String STREAMING_CLIENT_INDEX           = "streaming client index";
    public static final String STREAMING_SLINGBOX_FINDER_ID     = "sling box finder id";
    public static final String STREAMING_SLINGBOX_IP_ADDRESS    = "sling box IP address";
    public static final String STREAMING_SLINGBOX_CONNECT_BY_FINDER = "sling box connect by finder id";
    /**
     * Read with getInt and narrowed to short before it is stored in the identity, so only the low
     * 16 bits of the bundle value are kept.
     */
    public static final String STREAMING_SLINGBOX_PORT          = "sling box port";
    public static final String STREAMING_SLINGBOX_MEM_ID        = "sling box MeM Id";
    public static final String STREAMING_SLINGBOX_NAME          = "sling box name";
    public static final String STREAMING_SLINGBOX_IS_ADMIN      = "sling box is admin";
    public static final String STREAMING_SLINGBOX_PASSWORD      = "sling box password";
    public static final String STREAMING_SLINGBOX_PRODUCT_ID    = "sling box product id";
    public static final String STREAMING_SLINGBOX_IS_AUTOPASSWORD = "sling box is auto password" ;
    /**
     * Key under which each callback to the activity carries one of the EXIT_CODE_* values, next to
     * an "op-result" int. The in-stream events send -3 and doFinish sends -1.
     */
    public static final String STREAMING_RESULT_CODE            = "STREAMING RESULT CODE";

    /**
     * Delay in milliseconds passed to postDelayed for the ad-load expiry runnable. If the ad has
     * not opened by then, the attempt is abandoned through handleAdLoadCompletion and streaming
     * goes on without it.
     */
    private static final int    AD_LOAD_EXPIRY_TIME           = 20000;
    private static final String CONFIG_RESOURCE_INTERSTITIAL_AD_UNIT_ID = "interstitial-ad-unit";
    private static final String CONFIG_RESOURCE_PREROLL_VIDEO_AD_UNIT_ID = "preroll-video-ad-unit";

    private static final String CONFIG_RESOURCE_AD_DEVICE_ID    = "device-id";
    private static final String CONFIG_RESOURCE_AD_TYPE         = "type";
    private static final String CONFIG_RESOURCE_AD_THRESHOLD    = "threshold";



    /**
     * Actions in PhoneCallReceiver's filter. The receiver is registered on the application context
     * in startStreaming and unregistered in doFinish.
     */
    private final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    private final String OUTGOING_CALL_ACTION = "android.intent.action.NEW_OUTGOING_CALL";

    /**
     * Minimum gap between two accepted changeChannel calls, in milliseconds, compared against
     * System.currentTimeMillis.
     */
    public static final int MULTIPLE_CHANNEL_CHANGE_INTERVAL = 1000;

    public static final String TAG = "SpmStreamingFragment";  //!< tag used in logging

    // for notifying the parent activity regarding the the Streaming state
    public static final int EXIT_CODE_STREAM_NONE = 1000;
    /**
     * Missing password, finder id or IP address come from startStreaming, and a wrong password
     * comes from handleStreamError; doFinish posts them to the activity. Starting, connected,
     * streaming, input changed, resized and stopping are sent while the stream is alive, and
     * STREAM_STOPPED and STREAM_PAUSED are recorded by onStreamCancel and onPause for the later
     * doFinish.
     */
    public static final int EXIT_CODE_WRONG_PASSWORD = 1001;
    public static final int EXIT_CODE_NO_PASSWORD = 1002;
    public static final int EXIT_CODE_STREAM_PAUSED = 1003;
    public static final int EXIT_CODE_STREAM_STOPPED = 1004;
    public static final int EXIT_CODE_NO_FINDERID = 1005;
    public static final int EXIT_CODE_NO_IPADDRESS = 1006;
    public static final int EXIT_CODE_STREAM_STARTING =     1007;
    public static final int EXIT_CODE_STREAM_CONNECTED = 1008;
    public static final int EXIT_CODE_STREAM_STOPPING =     1009;
    public static final int EXIT_CODE_STREAM_RESIZED =     1010;
    public static final int EXIT_CODE_STREAMING = 1011;
    public static final int EXIT_CODE_INPUT_CHANGED = 1012;
    public static final int EXIT_CODE_EXIT_APP = 1013;

    /**
     * Broadcast through LocalBroadcastManager by resizeMainView after every resize, with no
     * extras. Receivers read the minimized state that resizeMainView stores on the application
     * object just before sending.
     */
    public static final String ACTION_VIDEO_RESIZED = "com.renvito.slingPlayer.VIDEO_RESIZED";

    public static final int PRODUCT_ID_SOLO = 7;
    public static final int PRODUCT_ID_PRO_HD = 8;
    public static final int PRODUCT_ID_IRIS = 13;


    /**
     * Dialog id shown when the quality button is tapped; 0 means no quality notification is
     * pending. It is static, so its value outlives this fragment instance and is shared with any
     * other one.
     */
    public static int _bandwidthBitrateDlg = 0;

    /**
     * Wall-clock milliseconds set when the video view is attached in ESetParentView.
     * logStreamedDuration reads and zeroes it, so 0 means there is nothing to count.
     */
    public long _streamingStartTime = 0;
    // UI
    private Context                                     _appContext;                    //!< application context
    /**
     * Cached in onAttach and cleared in onDetach. getParentActivity falls back to it when
     * getActivity() returns null.
     */
    private FragmentActivity                            _parentActivity;                //!< parent activity
    /**
     * Root view from onCreateView. Its children are swapped between the start-watching layout
     * (initStartWatching) and the streaming layout (addStreamingView).
     */
    private ViewGroup                                   _parentView;                    //!< parent view
    /**
     * Connection details for the box. The bundle is kept across stops, so the start-watching tap,
     * forced starts after a call, and deep-link restarts reuse it.
     */
    private Bundle                                      _streamingBundle;               //!< streaming bundle info

    // common
    private SpmSlingBoxIdentity                         _slingBoxIdentity;              //!< selected sling box identity


    /**
     * Set in startStreamingSession and nulled only in doFinish. Most handlers treat null as "no
     * stream", and startStreaming refuses to start while it is set.
     */
    private SpmStreamingSession                         _spmStreamingSession;           //!< Handle to the SPM streaming center
    /**
     * Created only when ESetParentView arrives and cleared in doFinish. While a session exists but
     * this is null, the stream is still starting; pauseStreamingSession, handleOnKeyBack and the
     * audio-focus listener use that to choose a start-cancelled stop flag and analytics state 1
     * instead of state 0.
     */
    private SpmStreamingControls                        _spmStreamingControls;          //!< Handle for on screen controls
    /**
     * Start/stop status view created together with the session. While it is non-null,
     * streamOnResume and startStreamingSession do nothing, so it also marks a stream that is
     * starting, playing or stopping.
     */
    private SpmStreamingSequence                        _spmStreamingSequence;          //!< Handle for on screen starting and ending sequences
    /**
     * Created in setStreamingControls once the host supplies a cast button. It is disabled when
     * streaming starts, and updateViewOnStop and onStreamCancel re-enable it and restart
     * discovery.
     */
    private SpmStreamingDialManager                     _spmStreamingDialManager;
    /**
     * Created eagerly, nulled in doFinish and rebuilt on demand by ShowCustomDialog and
     * setUpReminderDialog; onButtonClick reads the typed password and checkbox state from it.
     */
    private SpmStreamingDialogFragmentProvider          _spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
    /**
     * These two flags remember a no-video or unsupported-video event that arrived before the
     * controls existed; ESetParentView applies them. The event handlers set one and clear the
     * other.
     */
    private boolean                                     _showNoVideo = false;
    private boolean                                     _showUnsupportedVideo = false;

    /**
     * Channel, guide slots and guide flag come from the bundle. Without a guide launch,
     * startStreamingSession hands the channel straight to the session; with one, ESetParentView
     * opens the in-band guide, and all three fields are then reset so they apply once.
     */
    private String                                      _channelSelected = null;
    private int                                         _programSlots = 0;
    private boolean                                     _launchGuide = false;
    private String                                      _currentBoxFinderId = null;
    private int                                         _memsbId = 0;
    private SpmDefaultStreamSettings.SpmControlVideoQuality _videoQuality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAuto;
    /**
     * Quality in use before handleOnPause switched a multi-mode stream to audio only for the
     * background. onResume sets it back on the session and clears it.
     */
    private SpmDefaultStreamSettings.SpmControlVideoQuality _fgQuality = null;
    private int                                         _autoConnectType = 0;
    /**
     * Stays -1 unless the bundle supplies it. A value of 0 or more starts the session load-only
     * and makes hand-off logs say "Disconnect"; the hand-off handlers turn any negative value into
     * -2, so later logs still say "Streaming".
     */
    private int                                         _targetClientIndex = -1;
    /**
     * Finder id of the last connected box, read from preferences in startStreaming.
     * EFirstFrameRendered starts a Zeus session only when the current box differs from it, then
     * updates it in memory.
     */
    private String                                      _previousConnectedBoxFinderId = null;

    /**
     * Receiver for EPG reminder broadcasts. It is built once, registered in startStreaming and
     * unregistered in doFinish.
     */
    private BroadcastReceiver                           _reminderReceiver = null;
    /**
     * Extras of the last reminder. They are handed to the controls if the user answers Yes in
     * dialog 10023.
     */
    private Bundle                                      _reminderBundle = null;

    // audio focus
    private SpmAudioFocusChangeListener                 _audioFocusListener = null;
    /**
     * Set in startStreaming, and unregistered and cleared in doFinish.
     */
    private PhoneCallReceiver                           _callbroadCastReceiver = null;

    /**
     * Registered with TelephonyManager the first time startStreaming succeeds. It outlives
     * individual streams and is removed only in onDestroy.
     */
    private SpmPhoneStateListener _spmPhoneStateListener = null;
    /**
     * Orientation state. After a manual toggle with auto-rotate on, _explicitSwitchOrientation
     * holds the requested screen orientation, _manualOrientation marks the pending toggle, and
     * _bMonitorSensorChange lets the sensor listener watch until the device is physically turned
     * to match. The listener then posts _activateOrientationSensor on _handler to give rotation
     * back to the sensor.
     */
    private OrientationEventListener                    _orientationEventListener = null;
    private ContentObserver                             _orientationContentObserver = null;
    private Handler                                     _handler = new Handler();
    private Runnable                                    _activateOrientationSensor = null;
    /**
     * Held by the sensor listener while it clears _bMonitorSensorChange and schedules the unlock.
     * The other writers of that flag (onOrientationChanged, setFocus) do not take it.
     */
    private Object                                      _lockForMonitorSensorChangeFlag = new Object();
    private boolean _bMonitorSensorChange = false;
    private boolean _manualOrientation = false;
    private int _explicitSwitchOrientation = -1;

    /**
     * Counts quality notices the user has dismissed. From 5 on, showVideoQualityChangeNotification
     * stops bitrate monitoring instead of notifying.
     */
    private int                                         _hqSqSwitchDialogCount = 0;
    /**
     * Result that doFinish posts to the activity. EXIT_CODE_STREAM_PAUSED also makes onResume
     * restart the stream once the session is gone.
     */
    private int                                         _streamResultCode = EXIT_CODE_STREAM_NONE;
    /**
     * Set by exitApplication's worker thread. When true, onDestroy ends the process with
     * System.exit(0) after releasing its listeners.
     */
    private boolean _exitApp = false;

    /**
     * Set by the start-watching tap and by deep-link or forced starts in streamOnResume.
     * startStreaming consumes it to decide whether checkIfAds runs before the session starts.
     */
    private boolean                                     _checkAds = false;
    /**
     * Deep-link flag from the bundle. ESetParentView logs the deep-link start with it, and in
     * doFinish it selects EXIT_CODE_EXIT_APP when the SAC setup for the deep link is not complete.
     */
    private boolean                                     _deeplinkStreaming = false;
    /**
     * Views owned by the host that the fragment shows or hides. The cast button also seeds the
     * dial manager, and the second view is hidden both when streaming starts and when it stops.
     */
    public class SBStreamingExternalControls
    {
        public ImageButton _castView = null;
        public View _aoView = null;
    }

    private SBStreamingExternalControls                 _streamingExternalControls;


    /**
     * Time of the last accepted channel change; changeChannel throttles against it with
     * MULTIPLE_CHANNEL_CHANGE_INTERVAL.
     */
    public long _lastChannelChangeTime = 0; //!< last channel change event


    /**
     * Error from onStreamError held while an ad is on screen. The ad-closed event passes it to
     * handleStreamError and then clears both fields.
     */
    private ESpmStreamingError _pendingError = null;
    private ESpmStreamingErrorState _pendingErrorState = null;

    public static final int ANDROID_HONEYCOMB_VERSION = 11;
    /**
     * onAttach passes this value as both flag and mask to Window.setFlags when SDK_INT is at least
     * ANDROID_HONEYCOMB_VERSION, so only that bit of the window flags changes.
     */
    public static final int HARDWARE_ACCERATION = 0x01000000;

    // Advertising
    private ISpmAdInterface.AdType                      _adType;
    /**
     * Current ad: the shared interstitial or pre-roll instance taken in launchAds. It is released
     * and nulled by handleAdLoadCompletion, doFinish and onStop.
     */
    private ISpmAdInterface                             _adInterface = null;
    /**
     * True from the ad-opened event until the ad closes. While it is true, onKeyDown consumes the
     * back key and onStreamError defers errors.
     */
    private boolean                                     _isAdShownToUser = false;

    private Handler                                     _adHandler = new Handler();
    /**
     * Expiry runnable for the ad load, created by createAdsMonitor and posted by launchAds. It is
     * removed and nulled when the ad opens or completes, and in doFinish.
     */
    private Runnable                                    _adTimerRunnable = null;

    public static SpmStreamingFragment newInstance()
    {
        SpmStreamingFragment fragment = new SpmStreamingFragment();
        return fragment;
    }

    /**
     * Caches the activity and its application context. Many methods reach system services through
     * getApplicationCntxt(), which stays valid until onDestroy nulls it.
     */
    @Override
    public void onAttach(android.app.Activity activity)
    {
        super.onAttach(activity);

        SpmLogger.LOGString_Message(TAG, "Streaming onAttach..");
        _parentActivity = (FragmentActivity) activity;
        _appContext = _parentActivity.getApplicationContext();

        // On SDK 11 and above the window is given the HARDWARE_ACCERATION bit before any view is
        // created.
        if (ANDROID_HONEYCOMB_VERSION <= android.os.Build.VERSION.SDK_INT)
        {
            activity.getWindow().setFlags(HARDWARE_ACCERATION, HARDWARE_ACCERATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SpmLogger.LOGString_Message(TAG, "Streaming onCreate..");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
       // Inflated without a parent, so the layout's root parameters are not applied.
       // onOrientationChanged sets FrameLayout parameters on this view later.
       _parentView = (ViewGroup)inflater.inflate(R.layout.streaming_fragment_main, null);
       return _parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        SpmLogger.LOGString_Message(TAG, "Streaming onActivityCreated..");
        // The session start is decided once the activity exists: streamOnResume either shows the
        // start-watching view or, for a deep link or forced start, begins streaming at once.
        streamOnResume();
    }

    @Override
    public void onStart()
    {

        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SpmLogger.LOGString_Message(TAG, "Streaming onResume....................");

        // The portrait layout depends on the screen size and on the minimized state, so it is
        // recomputed on each resume. Landscape needs no refresh here.
        int orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
        if(Configuration.ORIENTATION_PORTRAIT == orientation )
        {
            onOrientationChanged(orientation);
        }

        // if we were paused start up again.
        if( EXIT_CODE_STREAM_PAUSED == _streamResultCode )
        {
            // Reset before restarting, so that the new stream does not look paused to a later
            // onResume.
            _streamResultCode = EXIT_CODE_STREAM_NONE;

            // Restarts only if the session was cleared by doFinish. If the session is still set,
            // nothing is started here.
            if(null == _spmStreamingSession)
            {
                SpmLogger.LOGString_Message(TAG, "onResume...starting the streaming session");
                streamOnResume();
            }
        }
        else if(null != _fgQuality && null != _spmStreamingSession)
        {
            // handleOnPause switched a multi-mode stream to audio only for the background and
            // saved the previous quality; it is restored now and the saved value cleared.
            _spmStreamingSession.setVideoQuality(_fgQuality);
            _fgQuality = null;
        }

        // With no stream running, the dial manager's discovery is resumed while the fragment is
        // visible; onStop pauses it again.
        if(null == _spmStreamingSession && null != _spmStreamingDialManager)
        {
            _spmStreamingDialManager.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        SpmLogger.LOGString_Message(TAG, "Streaming onPause....................");
        // handleOnPause decides by the stream's state. True means the stream cannot go on in the
        // background: it is stopped, and the paused code makes onResume restart it. False leaves
        // it running, possibly switched to audio only.
        if( true == handleOnPause() )
        {
            _streamResultCode = EXIT_CODE_STREAM_PAUSED;
            pauseStreamingSession(false);
        }
        else if((null != _spmStreamingSession) && (null != _spmStreamingSession.getDynamicStreamInfo()) &&
            SpmControlVideoQuality.ESpmControlAudioOnly == _spmStreamingSession.getCurrentVideoQuality())
        {
            // The stream keeps running in the background here; an audio-only stream is logged as
            // such.
            SpmFlurryLogger.logEvent("Audio Only in background");
        }
    }

    @Override
    public void onStop()
    {

        super.onStop();
        SpmLogger.LOGString_Message(TAG, "Streaming onStop....................");
        // A session with an ad still pending or shown cannot continue once the fragment stops, so
        // the stream is stopped and the ad is torn down.
        if(null != _spmStreamingSession)
        {
            _spmStreamingSession.getDynamicStreamInfo();
            if( null != _adInterface )
            {
                pauseStreamingSession(false);

                // To take care of home button press also close interstitial ad
                if (_adInterface != null)
                {
                    // pauseStreamingSession can reach doFinish, which already un-initialises and
                    // nulls the ad; this block runs only if the ad is still set afterwards.
                    _adInterface.unInitialize();
                    // Each ad type keeps a shared instance, so the instance matching this ad's
                    // type is cleared as well.
                    if (ISpmAdInterface.AdType.interstitial == _adInterface.getAdType())
                    {
                        SpmAdInterstitial.clearAdInstance();
                    }
                    else
                    {
                        SpmPreRollVideoAd.clearAdInstance();
                    }

                    _adInterface = null;
                }
            }
            else if( true == handleOnPause() )
            {
                // Without an ad, the same background rule as onPause applies again when the
                // fragment stops.
                pauseStreamingSession(false);
                SpmLogger.LOGString(TAG, "onStop pausing the streaming session");
            }
        }
        else
        {
            // No stream: any ad that was loading is dropped, and dial discovery is paused until
            // onResume.
            if( null != _adInterface )
            {
                _adInterface.unInitialize();
                _adInterface = null;
            }

            if( null != _spmStreamingDialManager)
            {
                _spmStreamingDialManager.onPause();
            }
            SpmLogger.LOGString(TAG, "onStop streamSession is null");
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        SpmLogger.LOGString_Message(TAG, "Streaming onDestroyView....................");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        SpmLogger.LOGString_Message(TAG, "Streaming onDestroy....................");

        // The dial client is told first, then onStreamCancel stops any live session. With no
        // session, onStreamCancel goes straight to doFinish, which still needs _appContext, as
        // does the phone state listener's removal, so the context is cleared after both.
        SpmDialClientWrapper.getInstance().onStopComplete();
        onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);

        // The dial manager is cleaned up after the stream cancel above, which may still re-enable
        // it in onStreamCancel.
        if(null != _spmStreamingDialManager)
        {
            _spmStreamingDialManager.cleanUp();
        }
        _spmStreamingDialManager = null;

      // listen with LISTEN_NONE unregisters the phone state listener. Any exception is swallowed
      // so destruction continues.
      try
        {
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationCntxt().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(_spmPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        catch (Exception e)
        {

        }
        _spmPhoneStateListener = null;
        _appContext = null;

        SpmLogger.LOGString(TAG, "DEEPLINK onDestroy() Exiting the app _exitApp = " + _exitApp);
        // Only exitApplication sets this flag. The process ends here after the session, receivers
        // and listeners above have been released.
        if(true == _exitApp)
        {
            SpmLogger.LOGString(TAG, "Process is being killed");
            System.exit(0);
        }
    }


    @Override
    public void onDetach()
    {
        SpmLogger.LOGString(TAG, "onDetach called...");
        // Cleared before super.onDetach; from then on getParentActivity returns null, and the
        // handlers that check for an activity do nothing.
        _parentActivity = null;
        super.onDetach();
    }


    //-----------------------------------------------------------------------------------
    // Function: getParentActivity()
    //
    // Description: returns reference to the parent activity
    //
    // Returns: Reference to the parent activity
    // ---------------------------------------------------------------------------------
    FragmentActivity getParentActivity()
    {
        // getActivity() is null while the fragment is not attached; the copy cached in onAttach is
        // used then until onDetach clears it.
        FragmentActivity parentActivity = getActivity();
        if(null == parentActivity)
        {
            parentActivity = _parentActivity;
        }

        return parentActivity;
    }

    //-----------------------------------------------------------------------------------
    // Function: getApplicationCntxt()
    //
    // Description: returns reference to the application context
    //
    // Returns: Reference to the application context
    // ---------------------------------------------------------------------------------
    Context getApplicationCntxt()
    {
        // Set in onAttach and nulled at the end of onDestroy. doFinish, the receivers and the
        // orientation and service helpers all go through this.
        return _appContext;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Layout follows each configuration change. The same call finishes a manual orientation
        // toggle by re-arming the sensor watcher.
        onOrientationChanged(newConfig.orientation);

    }

    //-------------------------------------------------------------------------------
    // Function: onKeyDown()
    //
    // Description: android call back, invoked to handle the onkey down event
    //
    // Parameters:
    //              aKeyCode         - [in] Code Identifying the key
    //              aMsg             - [in] event
    //
    // Returns: true if handled
    //-------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aMsg)
    {
        boolean handled = false;

        // Menu and search are returned as handled, so they go no further during streaming.
        if(KeyEvent.KEYCODE_MENU == aKeyCode)
        {
            handled = true;
        }
        else if(KeyEvent.KEYCODE_SEARCH == aKeyCode)
        {
            handled = true;
        }
        else if(KeyEvent.KEYCODE_BACK == aKeyCode)
        {
            // we handle the back if the ad is shown to user
            SpmLogger.LOGString(TAG, "onKeyDown handle back key _isAdShownToUser = " + _isAdShownToUser);
            if(true == _isAdShownToUser)
            {
                handled = true;
            }

            // The controls get the back key first. If they don't consume it and the stream is in
            // hand-off mode, dialog 10066 asks for confirmation; its Yes button runs
            // handleOnKeyBack.
            if(null != _spmStreamingControls && false == handled )
            {
                handled = _spmStreamingControls.onKeyDown(aKeyCode, aMsg);
                if(!handled && _spmStreamingSession != null
                        && _spmStreamingSession.isHandoffMode()){
                    ShowCustomDialog(10066);
                    handled = true;
                }
            }

            // handleOnKeyBack starts the stop. The key counts as handled only if a session object
            // remains, that is, the stop is still completing; once doFinish has cleared the
            // session, false lets the activity handle back itself.
            if(false == handled)
            {
                handleOnKeyBack();
                if((null != _spmStreamingSession))
                {
                    handled = true;
                }
                else
                {
                    handled = false;
                }
            }
        }

        return handled;

    }

    //-------------------------------------------------------------------------------
    // Function: onUserInteraction()
    //
    // Description: android call back, invoked to handle the touch alone.
    //
    // // Returns: void
    //-------------------------------------------------------------------------------
    public void onUserInteraction()
    {
        SpmLogger.LOGString(TAG, "onUserInteraction");
        if(null != _spmStreamingControls)
        {
            _spmStreamingControls.onUserInteraction();
        }
    }

    //-----------------------------------------------------------------------------------
    // Function: onOrientationChanged
    //
    // Description:Receives orientation changed notification from parent activity
    //
    // Parameters:
    //          aOrientation [in]: configuration orientation
    //
    // Returns: None
    // ---------------------------------------------------------------------------------
    public void onOrientationChanged(int aOrientation)
    {
        // getView() is null before onCreateView returns and after the view is destroyed; nothing
        // is resized then.
        View view = this.getView();

        if (view != null)
        {
            FrameLayout.LayoutParams p  = null;
            // The shorter screen side is used as the video height in landscape and as its width in
            // portrait, so the result does not depend on which axis DisplayMetrics reports as
            // width.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int full_width = dm.widthPixels;
            int full_height = dm.heightPixels;
            View videoPlaceHolderView = this.getActivity().findViewById(R.id.video_placeholder_view);
            if (aOrientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // For example, 1920x1080 in landscape gives newHeight 1080, so the video area
                // spans the full width and the screen's height.
                int newHeight = full_height;
                if (full_width < full_height)
                {
                    newHeight = full_width;
                }

                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, newHeight);

                if (null != _spmStreamingControls)
                {
                    _spmStreamingControls.enableControlsDisplay(true);
                    _spmStreamingControls.showPortraitBar(false, false);
                }
                else if(null != _spmStreamingSequence)
                {
                    _spmStreamingSequence.showCancel(true);
                }

                // The second audio-only description line is shown only in landscape.
                hideAudioOnlyDesc(false);

                // hide tab EPG bar
                hideTabBar();
                // Landscape is full screen: the tab bar above is hidden and the system UI is
                // hidden too.
                SpmSystemManager.setFullscreenUiFlags(getActivity());
                SpmSystemManager.hideSystemUi(getActivity());
                
            }
            else if (aOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                // For example, a 1080x1920 portrait screen gives newWidth 1080 and newHeight_16_9
                // = 1080 * 9 / 16 = 607 with integer division.
                int newWidth = full_height;
                if (full_width < full_height)
                {
                    newWidth = full_width;
                }

                // preview mode
                boolean hideToggleOrientation = false;
                // getPortraitHeight differs from the plain 16:9 height only when the view is
                // minimized, so a difference means minimized, and the orientation toggle is hidden
                // in that case.
                int newHeight_16_9 = newWidth * 9 / 16;
                int newHeight = getPortraitHeight(newWidth);
                if (newHeight_16_9 != newHeight)
                {
                    hideToggleOrientation = true;
                }

                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, newHeight);

                if (null != _spmStreamingControls)
                {
                    _spmStreamingControls.clearScreenViews();
                    _spmStreamingControls.enableControlsDisplay(false);
                    // Hiding only slides the landscape menu bar by its height; portrait drops it.
                    view.findViewById(R.id.on_screen_menu).setVisibility(View.GONE);

                    // The portrait bar is shown only when the start/stop sequence is hidden, that
                    // is, while the stream is playing.
                    if(null != _spmStreamingSequence && !_spmStreamingSequence.isVisbile())
                    {
                        _spmStreamingControls.showPortraitBar(true, hideToggleOrientation);
                    }
                }
                else if(null != _spmStreamingSequence)
                {
                    _spmStreamingSequence.showCancel(false);
                }


                // Below SDK 16 the title bar is turned back on for portrait.
                if (android.os.Build.VERSION.SDK_INT < 16)
                {
                    SpmSystemManager.EnableTileBar(true, getActivity());
                }

                hideAudioOnlyDesc(true);

                // show tab bar
               showTabBar();
               SpmSystemManager.showSystemUi(getActivity());

            }

            // p stays null for any orientation other than landscape or portrait, and the layout is
            // then left unchanged.
            if (null != p)
            {
                view.setLayoutParams(p);
                // The activity's placeholder view is given the same size as the video area.
                videoPlaceHolderView.setLayoutParams(new FrameLayout.LayoutParams(p.width, p.height));
            }

            // re-align the orientation sensor behaviour
            // Differentiate Auto from manual switch
            if (_manualOrientation == true)
            {
                // A manual toggle has just taken effect. The sensor watcher is armed and the
                // handlers are rebuilt, so no earlier listener or pending unlock survives; the new
                // listener waits until the device is physically turned to match before handing
                // rotation back to the sensor.
                _manualOrientation = false;
                _bMonitorSensorChange = true;
                uninitOrientationHandlers();
                initOrientationHandlers();
            }
        }

    }

    //-----------------------------------------------------------------------------------
    // Function: showTabBar()
    //
    // Description:Enables the tab bar for portrait mode
    //
    // Returns: None
    // ---------------------------------------------------------------------------------
    private void showTabBar() {
        View tabView = getTabView();
        if (tabView != null) {
            tabView.setVisibility(View.VISIBLE);
        }
    }

    //-----------------------------------------------------------------------------------
    // Function: hideTabBar()
    //
    // Description:Hides the tab bar IN portrait mode
    //
    // Returns: None
    // ---------------------------------------------------------------------------------
    private void hideTabBar() {
        View tabView = getTabView();
        if (tabView != null) {
            // INVISIBLE keeps the tab bar's space in the layout, unlike GONE.
            tabView.setVisibility(View.INVISIBLE);
        }
    }

    //-----------------------------------------------------------------------------------
    // Function: getTabView()
    //
    // Description:Gets the parent activity tab widget view
    //
    // Returns: None
    // ---------------------------------------------------------------------------------
    private View getTabView() {

        // Null while detached or when the activity has no tab container; showTabBar and hideTabBar
        // then do nothing.
        View tabHostContainer = null;
        Activity activity = getActivity();
        if (activity != null) {
            tabHostContainer = activity.findViewById(R.id.main_tabwidget_container);
        }

        return tabHostContainer;
    }
    
    //-----------------------------------------------------------------------------------
    // Function: getPortraitHeight(int width)
    //
    // Description:Gets the portrait height wtr to orientaion devices resolution
    //
    // Input : width of the screen in pixels
    //
    // Returns: Height in pixel to be set
    // ---------------------------------------------------------------------------------
    private int getPortraitHeight(int width) {
        // For example, width 1080 gives 1080 * 9 / 16 = 607, or 607 / 6 = 101 when minimized, both
        // with integer division.
        int newPortraitHeight = width * 9 / 16;
        if (minimizePortraitView() )
        {
            newPortraitHeight = newPortraitHeight / 6;
        }
        return newPortraitHeight;
    }

    //-----------------------------------------------------------------------------------
    // Function: minimizePortraitView()
    //
    // Description: Checks if view needs to be minimized(same for both orientation resizing)
    //
    // Returns: boolean indicating minimize or not
    // ---------------------------------------------------------------------------------
    public boolean minimizePortraitView() {
    	boolean minimize = false;

    	// Minimizing needs a line-up id from the guide helper, a session with connect info, a
    	// hidden start sequence, and audio-only or hand-off mode. The portrait video area then
    	// shrinks to a sixth of its 16:9 height.
    	SpmEPGHelper epgHelper = new SpmEPGHelper();
    	String szLineUpId = epgHelper.getLineUpId();

    	if (_parentView != null && _spmStreamingSession != null &&
    	        null != _spmStreamingSession.getDynamicConnectInfo() &&
                null != _spmStreamingSequence && !_spmStreamingSequence.isVisbile() &&
                !TextUtils.isEmpty(szLineUpId) &&
                (_spmStreamingSession.isAudioOnlyMode() || _spmStreamingSession.isHandoffMode()) )
      	{
    		minimize = true;
    	}

    	return minimize;

    }

    //-----------------------------------------------------------------------------------
    // Function: resizeMainView()
    //
    // Description:Call back to resize the mail view according to the orientation mode
    //
    // Returns: None
    // ---------------------------------------------------------------------------------
    void resizeMainView()
    {
        // Called after overlay changes. Only portrait re-lays out the views and tells the
        // activity, but the minimized flag and the broadcast go out in both orientations.
        int orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
        if( Configuration.ORIENTATION_PORTRAIT == orientation )
        {
            onOrientationChanged(orientation);
            // send this resized event only to MainActivity
            if(null != _fragmentData && null != _activityCallback)
            {
                // The activity callback is sent only when both the fragment data bundle and the
                // callback have been set; each in-stream event uses the same check.
                _fragmentData.putInt(STREAMING_RESULT_CODE, EXIT_CODE_STREAM_RESIZED);
                _fragmentData.putInt("op-result", -3);
                _activityCallback.onFragmentInteraction(this, _fragmentData);

            }
        }
        // Send this to preview movie view only
        Intent videoResized = new Intent(ACTION_VIDEO_RESIZED);

        // send the orientation for preview view resizing
        boolean minimized = minimizePortraitView();
        // Stored on the application because the broadcast below carries no extras.
        SlingPlayerApplication app = (SlingPlayerApplication)getApplication();
        app.setVideoMinimized(minimized);

        // notify
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(videoResized);
    }

    //----------------------------------------------------------------------------------------
    // Function: setStreamingBundle()
    //
    // Description: Set the streaming bundle which contains streaming information passed on by the caller
    //----------------------------------------------------------------------------------------
    public void  setStreamingBundle(Bundle aStreamingBundle)
    {
        // Only stores the bundle. startStreaming reads it later, and replaces it with its own
        // argument.
        _streamingBundle = aStreamingBundle;
    }

    public void setStreamingControls( SBStreamingExternalControls aStreamingExternalControls)
    {
        _streamingExternalControls = aStreamingExternalControls;

        // The dial manager is created the first time a cast button is supplied and starts
        // discovery right away; later calls only replace the stored controls.
        if(null == _spmStreamingDialManager
                && null != _streamingExternalControls
                && null != _streamingExternalControls._castView)
        {
            _spmStreamingDialManager = new SpmStreamingDialManager(_streamingExternalControls._castView, getParentActivity());
            _spmStreamingDialManager.onResume();
        }
    }


    //----------------------------------------------------------------------------------------
    // Function: startStreaming(Bundle aBundle)
    //
    // Description:  startStreaming session
    //              The bundle must contain the sling box password and either the
    //              finder id or the IP address, otherwise an error result code is returned
    //----------------------------------------------------------------------------------------
    public int startStreaming(Bundle aStreamingBundle)
    {
        // Reset on entry. Error branches below set a specific code and cancel, which with no
        // session goes straight to doFinish and posts that code; the code is then reset, so
        // callers learn about failures from that callback rather than from the return value.
        _streamResultCode = EXIT_CODE_STREAM_NONE;
        _streamingBundle = aStreamingBundle;
        FragmentActivity parentActivity = getParentActivity();
        // Nothing starts without an attached activity, while a session already exists, or during a
        // phone call; the method then returns EXIT_CODE_STREAM_NONE at once.
        if(null != parentActivity && null == _spmStreamingSession && !SpmSystemManager.isCallActive(getParentActivity()))
        {
            boolean connectByFinderID = false;
            boolean showAds = false;
            SpmSlingBoxIdentity slingBoxIdentity = null;
            if(null != _streamingBundle )
            {
                SpmStreamingUtil.updateStreamingBundle(_streamingBundle);

                String szPassword = _streamingBundle.getString(SpmStreamingFragment.STREAMING_SLINGBOX_PASSWORD);
                // Only a null password stops the start here; an empty one is accepted. The
                // no-password code is posted by doFinish through onStreamCancel.
                if(null == szPassword)
                {
                   
                    _streamResultCode = EXIT_CODE_NO_PASSWORD;
                   
                    onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                }
                else
                {
                    slingBoxIdentity = new SpmSlingBoxIdentity();
                    String szSlingBoxName = _streamingBundle.getString(STREAMING_SLINGBOX_NAME);
                    slingBoxIdentity.setBoxName(szSlingBoxName);

                    connectByFinderID = _streamingBundle.getBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_CONNECT_BY_FINDER);
                    // Without the finder flag the box is reached by IP address and port; a null
                    // address fails with EXIT_CODE_NO_IPADDRESS.
                    if(false == connectByFinderID)
                    {
                        SpmLogger.LOGString_Error(TAG, "connect by IP Port connectByFinderID = " + connectByFinderID);
                        String szIPAddress = _streamingBundle.getString(SpmStreamingFragment.STREAMING_SLINGBOX_IP_ADDRESS);
                        if(null == szIPAddress)
                        {
                          _streamResultCode = EXIT_CODE_NO_IPADDRESS;
                         
                            onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);

                        }
                        else
                        {
                            SpmLogger.LOGString_Error(TAG, "szIPAddress = " + szIPAddress);
                            slingBoxIdentity.setIpAddress(szIPAddress);

                            short port = (short) _streamingBundle.getInt(SpmStreamingFragment.STREAMING_SLINGBOX_PORT);
                            slingBoxIdentity.setPort(port);
                            SpmLogger.LOGString_Error(TAG, "port = " + port);
                        }
                    }
                    else
                    {
                        String szFinderID = _streamingBundle.getString(SpmStreamingFragment.STREAMING_SLINGBOX_FINDER_ID);
                        SpmLogger.LOGString_Error(TAG, "connect by finderid  connectByFinderID = " + connectByFinderID + " szFinderID = " + szFinderID);
                        // A null or empty finder id fails with EXIT_CODE_NO_FINDERID.
                        if(null == szFinderID || szFinderID.length() <= 0)
                        {
                           
                            _streamResultCode = EXIT_CODE_NO_FINDERID;
                         
                            onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);

                        }
                        else
                        {
                            slingBoxIdentity.setFinderId(szFinderID);
                        }
                    }
                }
            }

            // The code is still EXIT_CODE_STREAM_NONE only if every check above passed. The finder
            // id is set again even for IP connections, so the identity carries it whenever the
            // bundle has one.
            if(EXIT_CODE_STREAM_NONE == _streamResultCode)
            {
                slingBoxIdentity.setFinderId(_streamingBundle.getString(SpmStreamingFragment.STREAMING_SLINGBOX_FINDER_ID));
                slingBoxIdentity.setConnectByFinderId(connectByFinderID);
                slingBoxIdentity.setIsAdmin(_streamingBundle.getBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_IS_ADMIN));
                slingBoxIdentity.setPassword(_streamingBundle.getString(SpmStreamingFragment.STREAMING_SLINGBOX_PASSWORD));
                slingBoxIdentity.setProductId(_streamingBundle.getInt(SpmStreamingFragment.STREAMING_SLINGBOX_PRODUCT_ID));
                slingBoxIdentity.setAutoPasswordFlag(_streamingBundle.getBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_IS_AUTOPASSWORD));

                _slingBoxIdentity = slingBoxIdentity;
                _channelSelected = _streamingBundle.getString(SpmStreamingFragment.EPG_CHANNEL_SELECTED);
                // Falls back to the "ChannelNumber" key, the same key that reminder bundles use.
                if (_channelSelected == null )
                    _channelSelected = _streamingBundle.getString("ChannelNumber");

                _deeplinkStreaming = _streamingBundle.getBoolean(SpmStreamingFragment.STREAMING_DEEP_LINK);
                _programSlots =  _streamingBundle.getInt(SpmStreamingFragment.EPG_PROGRAM_SLOTS);
                _launchGuide = _streamingBundle.getBoolean(SpmStreamingFragment.EPG_LAUNCH_IN_BAND_GUIDE);
                _currentBoxFinderId = _streamingBundle.getString(SpmStreamingFragment.STREAMING_SLINGBOX_FINDER_ID);

                boolean launchDVR = _streamingBundle.getBoolean(SpmStreamingFragment.EPG_LAUNCH_DVR_ON_START_OF_STREAMING);
                // Bundle values 1, 2 and 3 map to standard, high and audio only; anything else,
                // including a missing key read as 0, gives auto.
                int videoQuality = _streamingBundle.getInt(SpmStreamingFragment.STREAMING_VIDEO_QUALITY);
                _videoQuality = getVideoQuality(videoQuality);
                _autoConnectType = _streamingBundle.getInt(SpmStreamingFragment.STREAMING_AUTO_CONNECT);

                _targetClientIndex = _streamingBundle.getInt(SpmStreamingFragment.STREAMING_CLIENT_INDEX);
                _memsbId = _streamingBundle.getInt(SpmStreamingFragment.STREAMING_SLINGBOX_MEM_ID);

                // A non-zero member id gets an id from SpmAnalytics.JNIGetSHAUniqueID. Otherwise,
                // or if that returns null, a random UUID is used. The result is saved under "uuid"
                // and later goes into ACR source bundles and viewer metrics.
                String uuidString = null;
                if (_memsbId != 0)
                {
                    uuidString = SpmAnalytics.JNIGetSHAUniqueID(_memsbId + "");
                }

                if(null == uuidString)
                {
                    UUID uid = UUID.randomUUID();
                    uuidString = uid.toString();
                }
                // save the uuid
                SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
                SpmAppPreferenceStore preferencs = app.getPreferenceStore();
                preferencs.setStringValue("uuid", uuidString);
                preferencs.saveAll();
                // Read here and compared on the first frame to decide whether a new Zeus session
                // is started.
                _previousConnectedBoxFinderId = preferencs.getStringValue("last connected box finder id", null);

                SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();
                // new Handler() binds to the calling thread's looper, which is the UI thread when
                // a tap or lifecycle callback started the stream.
                metricsEvent.setHandler(new Handler());
                metricsEvent.setUUID(uuidString);


                // Ads are checked only when the start came through a path that set _checkAds. The
                // flag is consumed, so a later start with no tap or forced start skips the check.
                if(true == _checkAds)
                {
                    _checkAds = false;
                    showAds = checkIfAds();
                }


                // showAds tells the session that an ad overlaps its start; checkIfAds has already
                // launched that ad.
                startStreamingSession(launchDVR, _autoConnectType, showAds);

                DisplayMetrics dm = getResources().getDisplayMetrics();
                SlingPlayerApplicationAttribs._densityDpi = dm.densityDpi;

                // Both receivers are registered on each successful start; doFinish unregisters
                // them.
                registerReminderReceiver();

                IntentFilter filter = new IntentFilter();
                filter.addAction(PHONE_STATE_ACTION);
                filter.addAction(OUTGOING_CALL_ACTION);

                _callbroadCastReceiver = new PhoneCallReceiver();
                getApplicationCntxt().registerReceiver(_callbroadCastReceiver, filter);

                // The telephony listener is created once and stays registered across streams.
                if( null == _spmPhoneStateListener )
                {
                    _spmPhoneStateListener = new SpmPhoneStateListener();
                    TelephonyManager telephonyManager = (TelephonyManager) getApplicationCntxt().getSystemService(Context.TELEPHONY_SERVICE);
                    telephonyManager.listen(_spmPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
             }
            else
            {
                _streamResultCode = EXIT_CODE_STREAM_NONE;
            }
        }

        return _streamResultCode;
    }

    //----------------------------------------------------------------------------------------
    // Function: stopStreaming()
    //
    // Description: stopStreaming session
    //----------------------------------------------------------------------------------------
    public void stopStreaming()
    {
        // Takes the same path as the back key: stops a running stream or, with none, finishes at
        // once.
        handleOnKeyBack();
    }


    private void streamOnResume()
    {
        // Acts only when no start/stop sequence exists, that is, when no stream is starting,
        // playing or stopping.
        if(null == _spmStreamingSequence)
        {
            SpmAppPreferenceStore preferenceStore = getPreferenceStore();
            if(preferenceStore != null)
            {
                preferenceStore.getIntegerValue("Launch Preference", 1);
            }
            // During a call nothing streams and the start-watching view is shown. A stream that
            // SpmPhoneStateListener paused for the call is restarted when the call ends, through a
            // forced start.
            if(SpmSystemManager.isCallActive(getParentActivity()))
            {
                initStartWatching();
            }
            else if( null != SlingPlayerApplication.getDeepLinkingChannel() ||
                    true == SlingPlayerApplication.isForceStream() )
            {
                // Deep links and forced starts stream at once, with an ad check. The deep-link
                // channel is cleared afterwards so it is used once.
                _checkAds = true;
                startStreaming(_streamingBundle);
                SlingPlayerApplication.setDeepLinkingChannel(null);
            }
            else
            {
                initStartWatching();
            }
            // The force flag is one-shot and cleared whichever branch ran.
            SlingPlayerApplication.setForceStream(false);
        }
    }

    //---------------------------------------------------------------------------------------------------
    //Function      : private SpmControlVideoQuality getVideoQuality(int aVideoQuality)
    //Input         : aVideoQuality:[in] integer value of the quality passed by bundle
    //Output        : none
    //Return        : returns the actual Streaming video quality.
    //Notes         :
    //----------------------------------------------------------------------------------------------------
    private SpmControlVideoQuality getVideoQuality(int aVideoQuality)
    {
        SpmControlVideoQuality spmVideoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAuto;
        // For example, 3 gives audio only, while 0 or 7 give auto.
        if(2 == aVideoQuality)
        {
            spmVideoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
        }
        else if(1 == aVideoQuality)
        {
            spmVideoQuality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
        }
        else if(3 == aVideoQuality)
        {
            spmVideoQuality = SpmControlVideoQuality.ESpmControlAudioOnly;
        }

        return spmVideoQuality;

    }

    //----------------------------------------------------------------------------------------
    // Function: startStreamingSession()
    //
    // Description: Creates and Start a new streaming session
    //
    // Parameters: aLaunchDVR:[in] launch DVR on start of streaming
    //             aAutoConnectType:[in] auto connect type
    //             a_AdOverLap:[in] an ad is shown while streaming starts
    //
    // Returns: none
    //----------------------------------------------------------------------------------------
    private void startStreamingSession(boolean aLaunchDVR, int aAutoConnectType, boolean a_AdOverLap)
    {
        FragmentActivity parentActivity = getParentActivity();
        // Starting needs the root view, an activity and a parsed identity, and is refused while a
        // session or sequence exists. Any failure here is reported as a connection failure at
        // start, so the user sees a dialog.
        if(null != _parentView && null != parentActivity && null != _slingBoxIdentity && null == _spmStreamingSession && null == _spmStreamingSequence)
        {
            // The screen stays on until onStreamCancel clears the flag.
            _parentView.setKeepScreenOn(true);
            _showNoVideo = false;
            _showUnsupportedVideo = false;

            SpmDialClientWrapper.getInstance().setStreamingActivity(parentActivity);

            SpmSacWrapper spmSAC = SpmSacWrapper.getSpmSacWrapperInstance();
            // Requests data for this finder id from the SAC wrapper before the session starts;
            // ESetParentView later reads the ad type from the same wrapper.
            spmSAC.getSparcsResponse( _slingBoxIdentity.getFinderId() );

            _spmStreamingSession = new SpmStreamingSession();

            /**
             * The below code is invoked only when the channel number is
             * provided before start streaming.
             ***/
            if ((_launchGuide == false) && (_channelSelected != null)
                    && (_spmStreamingSession != null))
            {
                _spmStreamingSession.setChannelNumber(_channelSelected);

                // reset variables
                _channelSelected = null;
                _programSlots = 0;
                _launchGuide = false;
            }

            SpmControlStartType startType = SpmControlStartType.ESpmControlStartDefault;
            // Any client index of 0 or more starts the session load-only instead of with a default
            // start.
            if (_targetClientIndex >= 0)
            {
                startType = SpmControlStartType.ESpmControlStartLoadOnly;
            }

            SpmLogger.LOGString(TAG, "Show Ad flag =  " + a_AdOverLap);
            // Set before startStreaming so that the session knows an ad overlaps its start;
            // handleAdLoadCompletion clears it.
            _spmStreamingSession.doAdOverLap(a_AdOverLap);
            int startStatus = _spmStreamingSession.startStreaming(getApplicationCntxt(), _slingBoxIdentity, _videoQuality,
                    this, _memsbId, aLaunchDVR, aAutoConnectType,
                    startType, null, true, _targetClientIndex, false, isInternetAvailable() );

            // Negative start statuses count as failure, except -2147024890, which the code treats
            // as a start.
            if (-1 >= startStatus && -2147024890 != startStatus)
            {
                onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStartFailed);
            }
            else
            {
                //Register for orientation and resume with appropriate toggle button.
                registerForOrientationSettingsChange(true);
                updateOrientationOnStreamStart();

                // Adds the streaming layout before R.id.streaming_sequence is looked up inside the
                // root below.
                addStreamingView();

                if(null != _fragmentData && null != _activityCallback)
                {
                    _fragmentData.putInt(STREAMING_RESULT_CODE, SpmStreamingFragment.EXIT_CODE_STREAM_STARTING);
                    _fragmentData.putInt("op-result", -3);
                    _activityCallback.onFragmentInteraction(this, _fragmentData);
                }

                // While streaming, the cast button and the other external view are hidden and dial
                // discovery is disabled; updateViewOnStop and onStreamCancel bring them back.
                if( null != _streamingExternalControls)
                {
                    if(null != _streamingExternalControls._castView)
                    {
                        _streamingExternalControls._castView.setVisibility(View.GONE);
                    }

                    if(null != _streamingExternalControls._aoView)
                    {
                        _streamingExternalControls._aoView.setVisibility(View.GONE);
                    }

                    if(null != _spmStreamingDialManager)
                    {
                        _spmStreamingDialManager.setEnabled(false);
                    }
                }

                ViewGroup startSequence = (ViewGroup) _parentView.findViewById(R.id.streaming_sequence);
                _spmStreamingSequence = new SpmStreamingSequence(getApplicationCntxt(), startSequence, this);
                _spmStreamingSequence.initialize();
                // The sequence's cancel button shows only in landscape, matching
                // onOrientationChanged.
                boolean showControls = true;
                int orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
                if( Configuration.ORIENTATION_PORTRAIT == orientation )
                {
                     showControls = false;
                }
                _spmStreamingSequence.showCancel(showControls);
            }
        }
        else
        {
            onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStartFailed);
        }
    }

    //----------------------------------------------------------------------------------------
    // Function: pauseStreamingSession()
    //
    // Description: Pauses a streaming session.
    //
    // Parameters: autoCancel:[in] special flag to indicate if stop called implicitely.
    //
    // Returns: none
    //----------------------------------------------------------------------------------------
    private void pauseStreamingSession(boolean autoCancel)
    {
        // autoCancel is true only when SpmPhoneStateListener calls this. Without an activity, the
        // stop still happens with the None flag.
        SpmStreamStopFlag stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone;
        FragmentActivity parentActivity = getParentActivity();
        if(parentActivity != null)
        {
            // Once the controls exist, the stream was playing: analytics state 0 and the None flag
            // (or auto-cancelled). A lifecycle pause also saves the current quality, so the
            // restart in onResume uses it.
            if(_spmStreamingControls != null)
            {
                SpmLogger.LOGString(TAG, "PauseStreamingSession SNP:: User has cancelled. logged user state none");
                SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 0);
                stopFlag = autoCancel ? SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled :
                                        SpmStreamStopFlag.ESpmStreamStopFlagNone;

                // store current video quality for restoring on resume
                if(_streamResultCode == EXIT_CODE_STREAM_PAUSED && _spmStreamingSession != null)
                    _videoQuality = _spmStreamingSession.getCurrentVideoQuality();
           }
            else
            {
                // Before the controls exist, stopping counts as a cancelled start (analytics state
                // 1), with its own flag when an ad is shown.
                SpmLogger.LOGString(TAG, "PauseStreamingSession SNP:: User has cancelled. logged user state cancelled");
                SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 1);
                stopFlag = autoCancel ? SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled :
                                        _spmStreamingSession != null && _spmStreamingSession.isAdShown() ?
                SpmStreamStopFlag.ESpmStreamStopFlagStartAdsCanceled :
                        SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
            }
        }

        onStreamCancel(false, stopFlag);
    }

    boolean handleOnPause()
    {
        // Returns whether the stream must stop when the fragment leaves the foreground. A hand-off
        // stream that is not still switching, an audio-only stream, a multi-mode stream and a
        // stream whose ad is showing all keep running. The multi-mode branch also switches to
        // audio only and saves the old quality in _fgQuality, so the call has side effects.
        boolean handle = true;

        if(( null != _spmStreamingSession )&&(true == _spmStreamingSession.isHandoffMode()) && !_spmStreamingSession.isHandoffModeInProgress() )
        {
            // The hand-off stream goes on in the background, and any dialog tagged
            // StrActivityDialog is removed first.
            dismissDialog();
            
            handle = false;
        }
        else if( null != _spmStreamingSession && SpmControlVideoQuality.ESpmControlAudioOnly == _spmStreamingSession.getCurrentVideoQuality() )
        {
            handle = false;
        }
        else if(true == isMultiModeEnabled() && null != _spmStreamingSession)
        {
           _fgQuality = _spmStreamingSession.getCurrentVideoQuality();
            _spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlAudioOnly);
            handle = false;
        }
        else if(null != _spmStreamingSession && true == _spmStreamingSession.isAdShown() )
        {
            handle = false;
            SpmLogger.LOGString(TAG, "handleOnPause ++ Ad is shown, handled = " + handle);
        }

        if(null == _spmStreamingSession)
        {
            SpmLogger.LOGString(TAG, "handleOnPause ++ streaming session is null");
        }
        else
        {
            SpmLogger.LOGString(TAG, "handleOnPause ++ AD show status =" + _spmStreamingSession.isAdShown());
        }

        return handle;
    }

    private void handleOnKeyBack()
    {
        // Cancelling during a hand-off switch, or before the controls exist, counts as a cancelled
        // start (analytics state 1); otherwise it is a normal stop (state 0). Passing true makes
        // onStreamCancel record EXIT_CODE_STREAM_STOPPED when the session accepts the stop.
        SpmStreamStopFlag stopFlag;
        if(( null != _spmStreamingSession )&&(_spmStreamingSession.isHandoffModeInProgress()))
        {
            SpmLogger.LOGString(TAG, "onKeyDown SNP:: User has cancelled while doing Handoff");
            SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 1);
            stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
        }
        else if(null != _spmStreamingControls)
        {
            SpmLogger.LOGString(TAG, "onKeyDown SNP:: User has cancelled. logged user state none");
            SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 0);
            stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone;
        }
        else
        {
            SpmLogger.LOGString(TAG, "onKeyDown SNP:: User has cancelled. logged user state cancelled");
            SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 1);
            stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
        }

        onStreamCancel(true, stopFlag);
    }


    // dismiss dialog fragment
    void dismissDialog()
    {
        // Removes the fragment found under the tag StrActivityDialog, where ShowCustomDialog and
        // the reminder add their dialogs. Any exception, including from a missing activity, is
        // logged and ignored.
        try
        {
            FragmentTransaction ft = getParentActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getParentActivity().getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
            if (prev != null)
            {
               ft.remove(prev);
               ft.commit();
            }
        }
        catch (Exception e) {

            SpmLogger.LOGString_Message(TAG, "dismissDialog(): Exception: " + e.getMessage());
        }
    }


    /**
     * True when a fragment tagged StrActivityDialog is attached to the activity's fragment
     * manager.
     */
    boolean isDialogVisible()
    {
        boolean visible = false;
        Fragment prev = getParentActivity().getSupportFragmentManager().findFragmentByTag("StrActivityDialog");

        if (prev != null)
        {
            visible = true;
        }

        return visible;
    }
   //-----------------------------------------------------------------------------------
    //Function      : ShowCustomDialog(int id)
    //Input         :
    //                id:[in] Dialog Id
    //Output        : none
    //Return        : none
    //Notes         :
    //-----------------------------------------------------------------------------------
    public void ShowCustomDialog(int id)
    {
        // dismiss dialog in any case to bring up the latest dialog
        dismissDialog();
        // doFinish may have nulled the provider, so it is rebuilt on demand.
        if(null == _spmStreamingDialogsProvider)
        {
            _spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
        }

        DialogFragment dlg;
        // Dialog 10045 also shows the session's extended error reason, so this id needs a live
        // session.
        if(10045 == id)
        {
            String errorString = _spmStreamingSession.getStreamExtendedErrorReason();
            dlg = _spmStreamingDialogsProvider.getDialog(getParentActivity(), id, this, errorString);
        }
        else
        {
            dlg = _spmStreamingDialogsProvider.getDialog(getParentActivity(), id, this);
        }


        // if dialog needs to be customized, do it here
        switch(id)
        {
        // Dialog 10001 is told whether the user is an admin; onButtonClick then retakes the
        // conflict with either the stored password or the one typed in the dialog.
        case 10001:
        {
                if( null != _spmStreamingDialogsProvider && null != _spmStreamingSession)
                {
                    _spmStreamingDialogsProvider.setAdmin(_spmStreamingSession.isAdmin(), getParentActivity());
                }
            }
            break;

        case 10011:
        {
                if( null != _spmStreamingDialogsProvider && null != _spmStreamingSession)
                {
                    _spmStreamingDialogsProvider.setInputText(_spmStreamingSession.getCurrentVideoInputName());

                }
            }
            break;

        case 10027:
        {
                SpmLogger.LOGString(TAG, "conflict obtained for a guest user with NGSB box");
            }
            break;


        case 10028:
        {
                SpmLogger.LOGString(TAG, "conflict obtained for a admin user with NGSB box");
            }
            break;

        case 10043:
        {
                SpmLogger.LOGString(TAG, "Audio only not supported..");
            }
            break;
        case 10044:
        {
                SpmLogger.LOGString(TAG, "HD not supported..");
        }
         break;
        default:
            break;
        }

        // The provider may return null for an id, and nothing is shown then.
        // commitAllowingStateLoss lets a dialog triggered by a session callback appear even after
        // the activity saved its state.
        if(null != dlg)
        {
            FragmentTransaction ft = getParentActivity().getSupportFragmentManager().beginTransaction();
            ft.add(dlg, "StrActivityDialog");
            ft.commitAllowingStateLoss();
        }
    }


    private void hideAudioOnlyDesc(boolean aHide)
    {
        TextView extraDesc = null;
        // The description view is looked up only under the fragment's root; if it isn't found,
        // visibility is left unchanged.
        if(null != _parentView )
        {
        extraDesc = (TextView) _parentView.findViewById(R.id.audio_description_2);
        }
        if(extraDesc != null )
        {
            if( true == aHide)
            {
                extraDesc.setVisibility(View.GONE);
            }
            else
            {
                extraDesc.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private int getControlsViewPosition()
    {
    	// Index at which overlays are inserted into the video view: the controls overlay's own
    	// index, so a new child lands just before it and is drawn under the controls. If the
    	// overlay is first or missing, 0 is used. For example, children [surface, overlay] give 1.
    	int position = 0;
    	ViewGroup videoView = (ViewGroup) _parentView.findViewById(R.id.streaming_video_View);
    	if (videoView != null) {
            View videoOverlayView = videoView.findViewById(R.id.streaming_video_overlay);
            int count = videoView.getChildCount();
            for (int i = 0; i < count; i++) {
                if (videoView.getChildAt(i).equals(videoOverlayView)) {
                    if (i > 0)
                        position = i;
                    break;
                }
            }
        }
    	return position;
    }

    private void toggleVideoView(boolean aIsShow)
    {
        if (_parentView != null) {
            ViewGroup videoView = null;
            // The id is resolved by name at run time. INVISIBLE hides the video while an ad plays
            // without changing the layout.
            final int streamingVideoViewId =  SpmAppUtils.getFileResourceID(getParentActivity(), "id", "streaming_video_View", false);
            videoView = (ViewGroup) _parentView.findViewById(streamingVideoViewId);
            if (videoView != null) {
                if (aIsShow) {
                    videoView.setVisibility(View.VISIBLE);
                } else {
                    videoView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void toggleNoVideoSignalView(boolean aIsShow, boolean aUnSupported)
    {
        // Overlays are added to the video container; nothing happens if that container is missing.
        ViewGroup videoView = (ViewGroup) _parentView.findViewById(R.id.streaming_video_View);
        final int noVideoSignalViewLayoutId = R.layout.novideosingalview;
        if ((videoView != null) && (noVideoSignalViewLayoutId > 0))
        {
            // Showing first removes all three status layouts, so only one is ever present, and
            // stops the background service. aUnSupported swaps in the unsupported-signal text.
            if (aIsShow)
            {
            	removeAudioOnlyView(videoView);
                removeRokuView(videoView);
                removeNoVideoSignalView(videoView);
                
                SpmBackgroundServiceUtil.stopService(getApplicationCntxt());
                LayoutInflater inflater = (LayoutInflater) getApplicationCntxt().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View noVideoSignalViewLayout = inflater.inflate(noVideoSignalViewLayoutId, videoView, false);
                videoView.addView(noVideoSignalViewLayout, getControlsViewPosition());

                if (true == aUnSupported)
                {
                    TextView text = (TextView) videoView.findViewById(R.id.toptextbox);
                    if(null != text)
                    {
                        text.setText(R.string.unsupported_video_signal);
                    }
                }

            }
            else
            {
                removeNoVideoSignalView(videoView);
            }
        }
    }

    private void toggleAudioOnlyView(boolean aIsShow)
    {
    	ViewGroup videoView = (ViewGroup) _parentView.findViewById(R.id.streaming_video_View);
        final int audioOnlyViewLayoutId = R.layout.audioonlyview;

        if ((videoView == null) || (audioOnlyViewLayoutId <= 0))
        {
            return;
        }

        // Showing the audio-only view starts the AudioOnly background service and hiding it stops
        // the service. Either way the view is resized afterwards, because minimizePortraitView
        // depends on audio-only mode.
        if (aIsShow)
        {
            removeNoVideoSignalView(videoView);
            
            removeRokuView(videoView);
            removeAudioOnlyView(videoView);

            LayoutInflater inflater = (LayoutInflater) getApplicationCntxt().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View audioOnlyViewLayout = inflater.inflate(audioOnlyViewLayoutId, videoView, false);
            videoView.addView(audioOnlyViewLayout, getControlsViewPosition());
            SpmBackgroundServiceUtil.startService(getApplicationCntxt(),SpmBackgroundServiceType.AudioOnly);
        }
        else
        {
            removeAudioOnlyView(videoView);
            SpmBackgroundServiceUtil.stopService(getApplicationCntxt());
        }

        resizeMainView();
    }

    private void toggleRokuView(boolean aIsShow)
    {
        // Shows or hides the hand-off view. Showing it needs the controls, forces their menu
        // visible and starts the hand-off background service; hiding stops the service. The layout
        // is resized either way.
        ViewGroup videoView = (ViewGroup) _parentView.findViewById(R.id.streaming_video_View);
        final int rokuViewLayoutId = R.layout.rokuview;

        if ((videoView == null) || (rokuViewLayoutId <= 0))
        {
            return;
        }

        if (aIsShow)
        {
        	removeAudioOnlyView(videoView);
            removeNoVideoSignalView(videoView);
            removeRokuView(videoView);

            LayoutInflater inflater = (LayoutInflater) getApplicationCntxt().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rokuViewLayout = inflater.inflate(rokuViewLayoutId, videoView, false);
            videoView.addView(rokuViewLayout, getControlsViewPosition());

            // localise the description
            if( null != rokuViewLayout)
            {
                // The message is found by tag and formatted with the name of the current dial
                // client.
                TextView message = (TextView) rokuViewLayout.findViewWithTag("roku_discription_message");
                if(null != message)
                {
                    String dialClientName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
                    String dialFailedMsg = getResources().getString(R.string.roku_handoff_description, dialClientName);
                    message.setText(dialFailedMsg);
                }
            }
            _spmStreamingControls.setMenuVisibility(SpmStreamingControls.EOnScreenDisplayType.EOnScreenDisplay);
            SpmBackgroundServiceUtil.startService(getApplicationCntxt(),SpmBackgroundServiceType.RokuHandOff);

        }
        else
        {
            removeRokuView(videoView);
            SpmBackgroundServiceUtil.stopService(getApplicationCntxt());
        }

        resizeMainView();
    }


    private void removeAudioOnlyView(ViewGroup parentView)
    {
        // Removes the status layout by its root id; does nothing when it is absent. The other two
        // removers follow the same rule.
        View audioOnlyView = parentView.findViewById(R.id.audioonlyroot);
        if (audioOnlyView != null)
        {
            parentView.removeView(audioOnlyView);
        }
    }

    private void removeRokuView(ViewGroup noVideoView)
    {
        View rokuview= noVideoView.findViewById(R.id.rokuviewroot);
        if (rokuview != null)
        {
            noVideoView.removeView(rokuview);
        }
    }


    private void removeNoVideoSignalView(ViewGroup noVideoView)
    {
        View noVideoSignalView = noVideoView.findViewById(R.id.novideosignalroot);
        if (noVideoSignalView != null)
        {
            noVideoView.removeView(noVideoSignalView);
        }
    }


    void updateViewOnStop()
    {
    	// Moves the screen to the stopping state. Status layouts and their service go, the
    	// controls overlay stops taking events, the sequence returns with the Stopping status on
    	// the splash color, dial discovery resumes, and the activity is told
    	// EXIT_CODE_STREAM_STOPPING. Stopping the session itself is left to the caller.
    	toggleAudioOnlyView(false);
    	toggleNoVideoSignalView(false,false);
        toggleRokuView(false);
    	
    	final int videoViewId = R.id.streaming_video_overlay;
    	if (0 < videoViewId)
    	{
    		ViewGroup videoView = (ViewGroup) _parentView.findViewById(videoViewId);
    		if (videoView != null)
    		{
    			videoView.setEnabled(false); // prevent events being posted to on onscreen controls
    		}
    	}
    	
    	// The portrait bar and any open screen views are cleared before the sequence covers the
    	// video.
    	if (null != _spmStreamingControls)
        {
            _spmStreamingControls.showPortraitBar(false, false);
            _spmStreamingControls.clearScreenViews();
        }

        // The sequence reappears without its cancel button while the stop completes.
        if (_spmStreamingSequence != null)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                String streamStatus = resources.getString(R.string.Stopping);
                if (streamStatus != null)
                {
                    _parentView.setBackgroundColor(getResources().getColor(R.color.splash_background_color));
                    _spmStreamingSequence.setVisibility(true);
                    _spmStreamingSequence.showCancel(false);
                    _spmStreamingSequence.updateStatus(streamStatus);
                }
            }
        }

        // Dial discovery resumes here; onStreamCancel also re-enables the manager once the session
        // accepts the stop.
        if( null != _streamingExternalControls)
        {
            if(null != _spmStreamingDialManager)
            {

                _spmStreamingDialManager.onResume();
            }
            if(null != _streamingExternalControls._aoView)
            {
                _streamingExternalControls._aoView.setVisibility(View.GONE);
            }
        }

        resizeMainView();

        // The activity learns the stream is stopping before doFinish later posts the final result
        // code.
        if(null != _fragmentData && null != _activityCallback)
        {
            _fragmentData.putInt(STREAMING_RESULT_CODE, SpmStreamingFragment.EXIT_CODE_STREAM_STOPPING);
            _fragmentData.putInt("op-result", -3);
            _activityCallback.onFragmentInteraction(this, _fragmentData);
        }
    }
    

    /**
     * The receiver object is built once and registered on the application context for the reminder
     * action. Each broadcast opens dialog 10023 through setUpReminderDialog;
     * unRegisterReminderReciever undoes the registration.
     */
    private void registerReminderReceiver(){

    	/* Create Intent for Reminders */

    	IntentFilter intentFilter = new IntentFilter();

    	intentFilter.addAction("com.renvito.slingPlayer.Activities.SpmStreamingActivity.REMINDER");
    	
    	if( _reminderReceiver == null )
    	{
    	    _reminderReceiver = new BroadcastReceiver()
    	    {
    		    @Override
    		    public void onReceive(Context context, Intent intent) {
    			   // Marks the broadcast's result as RESULT_OK before the dialog is built.
    			   setResultCode(Activity.RESULT_OK);
    			   Bundle bundle =  intent.getExtras();
    			   setUpReminderDialog(bundle);
    		    }
    	    };
    	}
    	SpmLogger.LOGString(TAG, "Intent Registered for EPG reminder ");
    	getApplicationCntxt().registerReceiver(_reminderReceiver, intentFilter);
    }
    
    private void unRegisterReminderReciever() {
    	// unregisterReceiver throws when the receiver is not registered; the exception is logged
    	// and the field is cleared anyway.
    	if (_reminderReceiver != null) {
    		try {  
    			getApplicationCntxt().unregisterReceiver(_reminderReceiver);
    		} catch (Exception e) {
    			SpmLogger.LOGString(TAG, "unRegistered receiver");
    		}
    		_reminderReceiver = null;
    	}
    }
    
    private void setUpReminderDialog(Bundle bundle) 
    {
	
		// Null extras or a missing activity produce no dialog.
		if (bundle != null)
		{
			FragmentActivity parentActivity = getParentActivity();
	        if(parentActivity != null)
	        {

	        	_reminderBundle = bundle;
	        	String programName = _reminderBundle.getString("ProgramName");
	        	String channelNo = _reminderBundle.getString("ChannelNumber");

	        	SpmLogger.LOGString(TAG, "Intent Received " + programName);

	        	int id = 10023;

	        	Context ctx = this.getApplicationCntxt() ;
	        	// doFinish sets the provider to null, as in ShowCustomDialog.
	        	if(null == _spmStreamingDialogsProvider)
	        	{
	        		_spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
	        	}
	        	// The reminder dialog is built under id 10023, which onButtonClick handles by
	        	// passing _reminderBundle to the controls on Yes.
	        	SpmGenericDialogFragment dlg = _spmStreamingDialogsProvider.getDialog(parentActivity, id, this);

                if( null != dlg )
                {
                    final RelativeLayout layout = (RelativeLayout) dlg.getDialog().findViewById(R.id.generic_dialog);
                    if( null != layout )
                    {
                        layout.setBackgroundResource(android.R.color.black);
                    }
                }

	        	if( null != dlg && null != ctx)
	        	{
	        		TextView text = (TextView) dlg.getDialog().findViewById(R.id.reminder_textName);
	        		// For example, ProgramName News and ChannelNumber 7 give: Reminder! "News" is
	        		// about to start on Channel 7.
	        		String txt = "Reminder! " + "\"" + _reminderBundle.getString("ProgramName") + "\""
	        				+ " is about to start on Channel " + channelNo;
	        		text.setText(txt);

	        		// A RuntimeException from show is printed and the reminder is dropped. Unlike
	        		// ShowCustomDialog, any existing dialog is not dismissed first.
	        		try
	        		{
                        FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
                        dlg.show(ft, "StrActivityDialog");
	        		}
	        		catch(RuntimeException e)
	        		{
	        			e.printStackTrace();
	        		}
	        	}
	        }

		}
    }

    //----------------------------------------------------------------------------------------
    // Function: changeChannel(String channelNo)
    //
    // Description: Changes the channel number
    //
    // Parameters: channelNo:[in] Channel value
    //
    // Returns: void
    //----------------------------------------------------------------------------------------
     public void changeChannel(String channelNo)
     {
         // Throttles by time: with the last accepted change at 10,000 ms, a call at 10,800 ms is
         // ignored (11,000 is not below it) and one at 11,200 ms is accepted. Null channels are
         // ignored too.
         if( null != channelNo &&
           ( _lastChannelChangeTime + MULTIPLE_CHANNEL_CHANGE_INTERVAL < System.currentTimeMillis() ) )
         {
             SpmLogger.LOGString_Message(TAG, "changeChannel: " + channelNo);

                // With controls, the change goes through them and the progress indicator shows.
                // Before they exist, the session just records the channel, and ESetParentView
                // sends it once the controls are built.
                if(null != _spmStreamingControls)
                {
                    _spmStreamingControls.changeChannel(channelNo);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress,
                            EOnScreenDisplayType.EOnScreenDisplay);
                }
                else
                {
                    if(null != _spmStreamingSession)
                    {
                        _spmStreamingSession.setChannelNumber(channelNo);
                    }
                }
                // Stamped even when neither controls nor a session took the channel.
                _lastChannelChangeTime = System.currentTimeMillis();
         }
         else
         {
             SpmLogger.LOGString_Message(TAG, "changeChannel ignored...");
         }
    }

    /**
     * Forwards the DVR command to the on screen controls.
     */
   public void sendDVRCommand()
    {
    	if (null != _spmStreamingControls)
    	{
    		_spmStreamingControls.sendDVRCommand();
    	}
    }
    
   public boolean isStreaming()
   {
       // True only once the session has connection info, not merely while a session object exists;
       // phone handling and minimizePortraitView depend on this difference.
       boolean isStreaming = false;
       if(null != _spmStreamingSession && null != _spmStreamingSession.getDynamicConnectInfo())
           {
            isStreaming = true;
           }
       return isStreaming;
   }

   /**
    * With focus, rotation follows the auto-rotate setting and changes to that setting are
    * observed. Without focus, the sensor watcher stops acting and the observer is removed.
    */
   public void setFocus(boolean aFocus)
   {
       // Differentiate button based on aFocus, based on the orientation
       if (aFocus == true)
       {

           updateOrientationOnStreamStart();

       }
       else
       {
           // no need to monitor sensor
           _bMonitorSensorChange = false;
       }
       registerForOrientationSettingsChange(aFocus);

   }

   void createAudioFocus()
   {
       // Requested when the video view attaches. A non-null listener means focus is held;
       // cancelAudioFocus, called from onStreamCancel, abandons it and clears the listener.
       if(Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 8 )
       {
           FragmentActivity parentActivity = getParentActivity();
           if( (null != parentActivity) && (null == _audioFocusListener) )
           {
               AudioManager am = (AudioManager)getApplicationCntxt().getSystemService(Context.AUDIO_SERVICE);
               _audioFocusListener = new SpmAudioFocusChangeListener();
               SpmLogger.LOGString(TAG, "requesting for audio focus ");
               int result =
                       am.requestAudioFocus(_audioFocusListener,
                               AudioManager.STREAM_MUSIC,
                               AudioManager.AUDIOFOCUS_GAIN);
               if( result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED )
               {
                   SpmLogger.LOGString(TAG, "Audio Focus is granted ..");
               }
               else
               {
                   SpmLogger.LOGString(TAG, "Audio Focus is not granted ..");
               }
           }
       }

   }

   void cancelAudioFocus()
   {
       FragmentActivity parentActivity = getParentActivity();
       // Focus is abandoned only if it was requested and an activity is still attached.
       if( (null != parentActivity) && (null != _audioFocusListener) )
       {
           AudioManager am = (AudioManager)getApplicationCntxt().getSystemService(Context.AUDIO_SERVICE);
           am.abandonAudioFocus(_audioFocusListener);
           _audioFocusListener = null;
       }
   }




    //----------------------------------------------------------------------------------------
    // Function: onNewIntent()
    //
    // Description:     Changes the channel to the one passed in the intent.
    //
    // Parameters: intent:[in] the new intent
    //
    // Returns: none
    //----------------------------------------------------------------------------------------

    protected void onNewIntent(Intent intent)
    {
        FragmentActivity parentActivity = getParentActivity();
        if(null != intent && null != parentActivity )
        {
            // The channel comes from EXTRA_TEXT. Only a stream with controls changes channel;
            // otherwise just the toast appears. This path bypasses changeChannel's throttle.
            String channelNumber = intent.getStringExtra(Intent.EXTRA_TEXT);
            SpmLogger.LOGString_Message(TAG, "onNewIntent() ++ DEEPLINK Channel Number : " + channelNumber);
            if(null != channelNumber)
            {
                SpmLogger.showToastMessage(getApplicationCntxt(), "Deep Link Channel Number : " + channelNumber, Toast.LENGTH_SHORT);
                if(null != channelNumber && null != _spmStreamingControls )
                {
                    _spmStreamingControls.changeChannel(channelNumber);
                     SpmLogger.LOGString_Message(TAG, "onNewIntent() DEEPLINK CHANGED Channel Number : " + channelNumber);
                }
            }



        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        SpmLogger.LOGString_Message(TAG, "onSaveInstanceState....................");
        super.onSaveInstanceState(outState);
    }



    // Fragment Activity overrides

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        SpmLogger.LOGString_Message(TAG, "onActivityResult....................");

    }

    //--------------------------------------------------------------------------------------
    // Function: onStreamUiEvent
    //
    // Description: Handles the UI events of the streaming session
    //
    // Parameter:
    //          aEvent (IN) - Streaming event to be handled
    //          aArgs0 (IN) - event argument
    //
    // Return Code:
    //          None
    //--------------------------------------------------------------------------------------
    @Override
    public void onStreamUiEvent(ESpmStreamingUiEvents aEvent, Object aArgs0)
    {
        // Session events on the UI side. Many cases act only once the controls exist.
        // ESetParentView creates them, and the in-house, hand-off and reconnect cases swap
        // overlays while the stream switches.
        switch(aEvent)
        {
            case EDisplayProgress:
            {
                if(null != _spmStreamingControls)
                {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDisplay);
                }
            }
            break;

            case EDismissProgress:
            {
                if(null != _spmStreamingControls)
                {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDismiss);
                }
            }
            break;

            // Handled like EDismissProgress.
            case ESaveFrame:
            {
                if(null != _spmStreamingControls)
                {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDismiss);
                }
            }
            break;

        // Tells the activity the control link is up; the video is attached later, on
        // ESetParentView.
        case EControlConnected:
        {
            if(null != _fragmentData && null != _activityCallback)
            {
                _fragmentData.putInt(STREAMING_RESULT_CODE, SpmStreamingFragment.EXIT_CODE_STREAM_CONNECTED);
                _fragmentData.putInt("op-result", -3);
                _activityCallback.onFragmentInteraction(this, _fragmentData);
            }
        }
        break;


        // The session's video is ready. This case logs the start, takes audio focus, hides the
        // sequence, gives the session its video view, builds the controls once, applies deferred
        // no-video and guide requests, starts ACR, and starts the clock that logStreamedDuration
        // reads.
        case ESetParentView:
        {
            if(null != _spmStreamingSession)
            {
                if(null != _streamingBundle)
                {
                    String finderID = _streamingBundle.getString(STREAMING_SLINGBOX_FINDER_ID);
                    String productID = "" + _streamingBundle.getInt(STREAMING_SLINGBOX_PRODUCT_ID);
                    SpmStreamingFlurryLogger.logStreamingSuccessFlurry(getApplicationCntxt(), _spmStreamingSession, productID, finderID);


                    SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
                    String szAdType = spmSac.getAdType();
                    // A user counts as premium when the SAC wrapper's ad type is "none" in any
                    // case, or when the app was purchased.
                    boolean adTypeNone = "none".equalsIgnoreCase(szAdType);
                    SlingPlayerApplication application = SlingPlayerApplication.getAppInstance();
                    SpmAppPreferenceStore appStore = application.getPreferenceStore();
                    boolean appPurchase = SpmIAPWrapper.isAppPurchased(appStore);
                    SpmStreamingFlurryLogger.logPremiumUserStreaming(appPurchase || adTypeNone);

                    if (_deeplinkStreaming)
                    {
                        String deepLinkChannel = _streamingBundle.getString(EPG_CHANNEL_SELECTED);
                        String partner = _streamingBundle.getString("sling-partner");
                        SpmStreamingFlurryLogger.logDeepLinkStreaming(deepLinkChannel, partner);
                    }
                    // Clearing these entries means a later start from the same bundle has no
                    // preset channel and is not logged as a deep link again.
                    _streamingBundle.putString(EPG_CHANNEL_SELECTED, null);
                    _streamingBundle.putBoolean(STREAMING_DEEP_LINK, false);
                }

                // Opaque black (ARGB 0xFF000000) replaces the splash color behind the video.
                _parentView.setBackgroundColor(0xFF000000);

                createAudioFocus();

                if(null != _spmStreamingSequence)
                {
                    _spmStreamingSequence.setVisibility(false);
                }


                // The session renders into streaming_video_View, the same container where the
                // status overlays are inserted.
                _spmStreamingSession.setParentView((ViewGroup) _parentView.findViewById(R.id.streaming_video_View));

                // Controls are built only on the first attach. A later ESetParentView with
                // controls present skips this block.
                if(null == _spmStreamingControls)
                {
                    SpmEPGHelper spmEPGHelper = new SpmEPGHelper();

                    spmEPGHelper.setEPGValues(_spmStreamingSession);

                    boolean showControls = true;
                    boolean hideToggleView = false;
                    int  orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
                    // In portrait the controls start hidden and, when minimized, the orientation
                    // toggle is hidden as well; onOrientationChanged changes both later.
                    if( Configuration.ORIENTATION_PORTRAIT == orientation )
                    {
                         showControls = false;
                        if(minimizePortraitView() )
                        {
                            hideToggleView = true;
                        }
                    }

                    ViewGroup overlayLayout = (ViewGroup) _parentView.findViewById(R.id.streaming_video_overlay);

                    _spmStreamingControls = new SpmStreamingControls(getApplicationCntxt(), getParentActivity(), overlayLayout, _spmStreamingSession, this);
                    _spmStreamingControls.setExternalStreamingControls(_streamingExternalControls);
                    _spmStreamingControls.setBoxFinderId(_currentBoxFinderId);

                        _spmStreamingControls.enableControlsDisplay(showControls);
                    // Display is enabled before initialize, with the same landscape-only value.
                    _spmStreamingControls.initialize(_memsbId, showControls, hideToggleView);


                    // Bitrate monitoring feeds EBitrateChangedGood and EBitrateChangedBad, which
                    // drive the quality notices.
                    boolean enableBitrateMonitoring = SpmHelperUtility.isBitRateMonitoringEnabled();
                    if( true == enableBitrateMonitoring)
                    {
                        _spmStreamingSession.startBitRateMonitoring();
                    }

                    // A channel stored on the session before the controls existed is sent now and
                    // cleared from the session.
                    if ((_spmStreamingSession.getChannelNumber() != null))
                    {
                        _spmStreamingControls.changeChannel(_spmStreamingSession.getChannelNumber());
                        _spmStreamingSession.setChannelNumber(null);
                    }

                    // Audio only was asked for in the bundle but the session runs another quality,
                    // so dialog 10043 tells the user.
                    if(null != _spmStreamingSession && SpmControlVideoQuality.ESpmControlAudioOnly == _videoQuality &&
                       SpmControlVideoQuality.ESpmControlAudioOnly != _spmStreamingSession.getCurrentVideoQuality() )
                    {
                        ShowCustomDialog(10043);
                    }
                }


                // Deferred no-video states are applied here. In hand-off mode the hand-off view
                // replaces them. The audio-only check further down runs last and wins over either.
                if( true == _showUnsupportedVideo )
                {
                    toggleAudioOnlyView(false);
                    if(true == _spmStreamingSession.isHandoffMode())
                    {
                        toggleNoVideoSignalView(false,false);
                        toggleRokuView(true);
                    }
                    else
                    {
                    toggleNoVideoSignalView(true,true);
                	
                    }
  
                }

                // Same handling as above for a plain no-video signal, with the default text.
                if( true == _showNoVideo )
                {
                    toggleAudioOnlyView(false);
                    if(true == _spmStreamingSession.isHandoffMode())
                    {
                        toggleNoVideoSignalView(false,false);
                        toggleRokuView(true);
                    }
                    else
                    {
                    toggleNoVideoSignalView(true,false);
                    }
                }

                // Audio-only mode removes any no-video view and shows its own.
                if(null != _spmStreamingSession && _spmStreamingSession.isAudioOnlyMode())
                {
                    toggleNoVideoSignalView(false,false);
                	toggleAudioOnlyView(true);
                }

                SpmLogger.LOGString_Error(TAG, "EStreamStart event is received ...");

                // The in-band guide opens only if the bundle asked for it along with a channel.
                // The three guide fields are reset either way.
                if ( (null != _spmStreamingControls ) && (true == _launchGuide) &&
                        (_channelSelected != null))
                {
                    _spmStreamingControls.handleInBandGuideUI(_channelSelected, _programSlots);
                }

                // Reset here so that the guide request applies to one attach only.
                _channelSelected = null;
                _programSlots = 0;
                _launchGuide = false;

                // Checks the input-type notice, then starts ACR, then starts the clock and tells
                // the activity EXIT_CODE_STREAMING.
                notifyIfHDMIStreaming();
                startPellalinService();
                _streamingStartTime = System.currentTimeMillis();
                sendEvent(-3, SpmStreamingFragment.EXIT_CODE_STREAMING);
            }
        }
        break;

        // The session has stopped on its side.
        case EStreamStopped:
        {
            SpmLogger.LOGString(TAG, "stream is stopped");
            // End metrics are sent only if a frame was shown, matching the start metrics sent on
            // the first frame.
            if( null != _spmStreamingSession && true == _spmStreamingSession.isFirstFrameRendered() )
            {
                sendViewerMetricsEvent (ViewerMetricsEvent.END_STREAMING);
            }

            // With the session already stopped, onStreamCancel may find nothing to stop and finish
            // through doFinish.
            onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
            

        }
        break;


        case EUpdateStatus:
        {
            // aArgs0 is expected to be a String status message here.
            if(null != _spmStreamingSequence &&  null != aArgs0)
            {
                String updateStatString = (String)aArgs0;
                _spmStreamingSequence.updateStatus(updateStatString);
            }
        }
        break;

        case EDiplayInputChange:
        {
                // Dialog 10011, which ShowCustomDialog fills with the current input name.
                ShowCustomDialog(10011);
                }
                break;

            // After an input change the controls are rebuilt, the dialog goes, the input-type
            // notice is checked again and the activity is told EXIT_CODE_INPUT_CHANGED.
            case EDismissInputChange:
        {
                if( null != _spmStreamingControls)
                {
                _spmStreamingControls.createOnScreenControls();
                }
                dismissDialog();
                notifyIfHDMIStreaming();
                sendEvent(-3, SpmStreamingFragment.EXIT_CODE_INPUT_CHANGED);
                }
                break;

            // aArgs0 is the box identity. With the auto-password flag, guests get 10027 and admins
            // get 10028, whose Yes retakes with the stored password; without it, 10001, whose Yes
            // uses the stored or the typed password.
            case EConflict:
            {
              if(null != aArgs0)
              {
                  SpmSlingBoxIdentity boxIdentity = (SpmSlingBoxIdentity) aArgs0;
                  boolean isAdmin = boxIdentity.isAdmin();
                  boolean autoPassword = boxIdentity.getAutoPasswordFlag();

                  SpmLogger.LOGString(TAG, "conflict message is received.isAdmin = " + isAdmin + " autoPassword = " +autoPassword);
                  if( true == autoPassword )
                  {
                      SpmLogger.LOGString(TAG, "Product ID is either saber or intrepid");
                      if( !isAdmin )
                    {
                        ShowCustomDialog(10027);
                    }
                    else
                    {
                        SpmLogger.LOGString(TAG, "Admin user .. take over the conflict");
                        ShowCustomDialog(10028);
                    }
                  }
                  else
                  {
                  	ShowCustomDialog(10001);
                  }
              }
            }
            break;

            // Before the controls exist, the state is stored for ESetParentView. Afterwards the
            // view changes at once, except in hand-off mode, where the hand-off view stays.
            case EDisplayUnSupportedView:
            {
            	if(null == _spmStreamingControls)
            	{
            		_showNoVideo = false;
            		_showUnsupportedVideo = true;
            	}
            	else
            	{
            	    toggleAudioOnlyView(false);
                    if(!_spmStreamingSession.isHandoffMode())
                    {
                        toggleNoVideoSignalView(true,true);
                    }
            	}
            }
            break;

            // Same rule as the unsupported case, with the default no-video text.
            case EDisplayNoVideoView:
            {
            	if(null == _spmStreamingControls)
            	{
            		_showNoVideo = true;
            		_showUnsupportedVideo = false;
            	}
            	else
            	{
                    toggleAudioOnlyView(false);
                    if(!_spmStreamingSession.isHandoffMode())
                    {
                        toggleNoVideoSignalView(true,false);
                    }
            	}
            }
            break;

            // The audio-only view stays if the session is in audio-only mode; the no-video view is
            // always removed.
            case EDismissNoVideoView:
            {
            	if( !_spmStreamingSession.isAudioOnlyMode())
            	{
            		toggleAudioOnlyView(false);
            	}
            	toggleNoVideoSignalView(false,false);
            }
            break;

            // Ignored before the controls exist; ESetParentView checks audio-only mode itself.
            case EDisplayAudioOnly:
            {
               if(null != _spmStreamingControls)
               {
                   toggleNoVideoSignalView(false,false);
                  toggleAudioOnlyView(true);
              }
            }
            break;

        case EUpdateStreamMenu:
        {
            if(null != _spmStreamingControls)
            {
            _spmStreamingControls.updateMenuButtons();
            }
        }
        break;

        // The switch-progress indicator needs the controls; without them this event and its
        // dismissal do nothing.
        case EDisplaySwitchProgress:
        {
        	if(null != _spmStreamingControls)
            {
              _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
            }
        }
        break;

        case EDismissSwitchProgress:
        {
	      if(null != _spmStreamingControls)
	        {
	          _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
	        }
        }
        break;

        // Each of these three events only shows its own informational dialog; closing it changes
        // nothing in onButtonClick.
        case EHDMINotConnected:
        {
            ShowCustomDialog(10024);
	    }
		break;

	  case EHDMIHDCPOn:
	    {
            ShowCustomDialog(10026);
	    }
	    break;

        case EHDMINoVideo:
        {
            ShowCustomDialog(10025);
	    }
	    break;

        // First frame on screen: the session count behind the rating prompt goes up, start metrics
        // go out, and a Zeus session starts only when the box differs from the one last connected.
        case EFirstFrameRendered:
        {
            // May raise the rating prompt on the fifth stream; see checkTraidingdialogShow.
            checkTraidingdialogShow();
            sendViewerMetricsEvent (ViewerMetricsEvent.START_STREAMING);
            if(_slingBoxIdentity != null){
                String currentBoxFinderId = _slingBoxIdentity.getFinderId();
                SpmZeusManager zeus = SpmZeusManager.getInstance();

                // Reconnecting to the same box in this fragment does not start another Zeus
                // session, because the finder id is remembered after the first start.
                if (!TextUtils.isEmpty(currentBoxFinderId)
                        && !currentBoxFinderId
                        .equals(_previousConnectedBoxFinderId) && zeus != null) {
                    zeus.startZeusSession(false,false);
                    _previousConnectedBoxFinderId = currentBoxFinderId;
                }
            }
        }
        break;


        // Bitrate improved. A notice is offered only while on standard quality, and within
        // showVideoQualityChangeNotification's cap; the switch is counted for analytics either
        // way.
        case EBitrateChangedGood:
	    {
	        SpmLogger.LOGString(TAG, "handleSPEKEvent() : EBitrateChangedGood showVideoQualityChangeNotification() = " + _hqSqSwitchDialogCount);
	        if (SpmControlVideoQuality.ESpmControlVideoQualityStandard == _spmStreamingSession.getQuality() )
	        {
	            showVideoQualityChangeNotification(10021);
	        }
	        SlingAnalytics.incrementSwitchFromSQToHQ();
	    }
	    break;

	    // Bitrate dropped. A notice is offered only while on high quality; the switch is counted
	    // either way.
	    case EBitrateChangedBad:
	    {
	        SpmLogger.LOGString(TAG, "handleSPEKEvent() : EBitrateChangedBad showVideoQualityChangeNotification() = " + _hqSqSwitchDialogCount);
	        if(SpmControlVideoQuality.ESpmControlVideoQualityHigh == _spmStreamingSession.getQuality())
	        {
	            showVideoQualityChangeNotification(10022);
	        }
	        SlingAnalytics.incrementSwitchFromHQToSQ();
	    }
	    break;

    // Going back from hand-off to local playback. Before the controls exist, only the sequence
    // text changes; afterwards a progress indicator replaces the menu, the controls are disabled
    // and the hand-off view is removed.
    case EStreamInHouseStarted:
    {
        SpmLogger.LOGString("SpmStreamingFragmentHandoff", "onStreamUiEvent EStreamInHouseStarted");
        _showNoVideo = false;
        if (null == _spmStreamingControls && null != _spmStreamingSequence )
        {
            String handOffStartedStr = getResources().getString(R.string.Connecting);
            _spmStreamingSequence.updateStatus(handOffStartedStr);
        }
        else if (null != _spmStreamingControls)
        {
            _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress,
                    EOnScreenDisplayType.EOnScreenDisplay);
            _spmStreamingControls.enableControlsDisplay(false);
            _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenMenu, EOnScreenDisplayType.EOnScreenDismiss);
            toggleRokuView(false);
        }
    }
    break;

    // Controls come back only in landscape; portrait keeps them off, as onOrientationChanged does.
    case EStreamInHouseCompleted:
    {
        if (null != _spmStreamingControls)
        {
            int orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
            if( Configuration.ORIENTATION_LANDSCAPE == orientation )
            {
                _spmStreamingControls.enableControlsDisplay(true);
            }
        }
    }
    break;

    // aArgs0 is formatted into the connecting text. Before the controls exist, only the sequence
    // shows it; afterwards any no-video view goes, the layout is resized and a progress indicator
    // replaces the menu.
    case EStreamHandoffStarted:
    {
        SpmLogger.LOGString("SpmStreamingFragmentHandoff", "onStreamUiEvent EStreamHandoffStarted");
        if( null == _spmStreamingControls && null != _spmStreamingSequence )
        {
            String handOffStartedStr = getResources().getString(R.string.dial_connecting, aArgs0);
            _spmStreamingSequence.updateStatus(handOffStartedStr);
        }
        else if (null != _spmStreamingControls)
        {
            toggleNoVideoSignalView(false, false);
            resizeMainView();
            _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress,
                    EOnScreenDisplayType.EOnScreenDisplay);
            _spmStreamingControls.enableControlsDisplay(false);
            _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenMenu, EOnScreenDisplayType.EOnScreenDismiss);
        }
        // ACR is stopped for the hand-off, whether or not the controls exist.
        stopPellalinService();
    }
    break;

    // During a reconnect of an in-house stream the video area is blacked out;
    // EStreamReconnectCompleted makes it transparent again.
    case EStreamReconnectStarted:
    {
        if( null != _spmStreamingControls)
        {
            if(null != _spmStreamingSession && _spmStreamingSession.isInHouseMode())
            {
                //It is black now
                ViewGroup streamingVideoView = (ViewGroup) _parentView.findViewById(R.id.streaming_video_View);
                if(null != streamingVideoView)
                {
                    streamingVideoView.setBackgroundResource(android.R.color.black);
                }
            }

            // Reconnect start and end times go into SpmRunningStats.
            SpmRunningStats._reconnectStarted = System.currentTimeMillis();
            _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress,
                    EOnScreenDisplayType.EOnScreenDisplay);
            _spmStreamingControls.setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
            _spmStreamingControls.enableControlsDisplay(false);
            SpmLogger.LOGString_Message(TAG, "Stream Reconnect Started");
        }
    }
    break;

    // Logs the finished hand-off with dialFrom "Disconnect" for a load-only start (index 0 or
    // more); otherwise the index becomes -2 and "Streaming" is logged.
    case EStreamHandoffCompleted:
    {
        SpmLogger.LOGString("SpmStreamingFragmentHandoff", "onStreamUiEvent EStreamHandoffCompleted");
        String dialFrom = "Streaming";
        if(0 <= _targetClientIndex)
        {
            dialFrom = "Disconnect";
        }
        else
        {
            _targetClientIndex = -2;
        }

        SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationCntxt(), _spmStreamingSession,
                SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),SpmFlurryConstants.RokuStreamingStopReason.RokuStreamingStopReason_None, dialFrom,
                SpmDialClientWrapper.getInstance().isLastStartJoin());
        if( null != _spmStreamingControls)
        {
            int orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
            if(Configuration.ORIENTATION_LANDSCAPE == orientation)
            {
                _spmStreamingControls.enableControlsDisplay(true);
            }
            _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress,
                    EOnScreenDisplayType.EOnScreenDismiss);
            toggleRokuView(true);
            SpmStreamingFlurryLogger.startRokuSession();
        }

    }
    break;

    // Controls return only in landscape. An in-house stream clears the black reconnect background;
    // otherwise the switch progress is dismissed.
    case EStreamReconnectCompleted:
    {
        if( null != _spmStreamingControls)
        {
            int orientation = getApplicationCntxt().getResources().getConfiguration().orientation;
            if(Configuration.ORIENTATION_LANDSCAPE == orientation )
            {
                _spmStreamingControls.enableControlsDisplay(true);
            }

            if(null != _spmStreamingSession && _spmStreamingSession.isInHouseMode())
            {
                ViewGroup streamingView = (ViewGroup) _parentView.findViewById(R.id.streaming_video_View);
                if( null != streamingView)
                {
                    streamingView.setBackgroundResource(android.R.color.transparent);
                }
            }
            else
            {

                _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress,
                        EOnScreenDisplayType.EOnScreenDismiss);

            }

            SpmRunningStats._reconnectEnded= System.currentTimeMillis();

            SpmLogger.LOGString_Message(TAG, "Stream Reconnect Completed");

        }
    }
    break;

    // If the media engine stops responding during a hand-off, local playback is restarted with
    // startStreamInHouse(true); outside hand-off the event is only logged.
    case EMediaEngineNoCommunication:
    {
        SpmLogger.LOGString(TAG, "Recieved EMediaEngineNoCommunication from SpmControl");

        if(null != _spmStreamingSession)
         {
             if( true == _spmStreamingSession.isHandoffMode() )
             {
                 _spmStreamingSession.startStreamInHouse(true);
             }

         }
        else
         {
             SpmLogger.LOGString(TAG, "Unexpected state, streaming session should be alive");
         }
    }
        break;

    // ACR is stopped while a stream switch is under way, and EStreamSwitchCompleted gives it fresh
    // source details afterwards.
    case EStreamSwitchStarted:
        stopPellalinService();
        break;

    case EStreamSwitchCompleted:
        updatePellalinSrc();
        break;

    default:
        break;
    }

    }

    //----------------------------------------------------------------------------------------
    // Function: handleStreamError
    //
    // Description: Shows the dialog for a streaming error and updates the view on stop
    //----------------------------------------------------------------------------------------
    public void handleStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState)
    {
        // Maps each error to a dialog. By default the view then moves to the stopping state. The
        // cases that clear updateViewOnStop keep the current view: unconfigured box, unsupported
        // firmware, saved frame, and the dial errors that either leave the stream running or fall
        // back to local playback. Stopping the session is left to the dialog buttons in
        // onButtonClick.
        boolean updateViewOnStop = true;

        switch(aError)
        {
        case EConnectionFailed:
        {
            ShowCustomDialog(10005);
        }
        break;

        case EWrongPassword:
        {
            // The password code is recorded only if no other code is set. doFinish posts it when
            // onStreamCancel finds nothing left to stop, and it is then cleared so the next
            // attempt starts from EXIT_CODE_STREAM_NONE.
            if(EXIT_CODE_STREAM_NONE == _streamResultCode)
            {
                _streamResultCode = EXIT_CODE_WRONG_PASSWORD;
            }

            onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);

            _streamResultCode = EXIT_CODE_STREAM_NONE;
        }
        break;


        case ETakeOver:
        {
            ShowCustomDialog(10002);
        }
        break;


        case EConnectionLost:
        {
            ShowCustomDialog(10003);
        }
        break;

        case ETimeOut:
        {
            ShowCustomDialog(10004);
        }
        break;

        case EFwUpgradeInProgress:
        {
            ShowCustomDialog(10009);
        }
        break;

        case EUnSupportedSbModel:
        {
            ShowCustomDialog(10008);
        }
        break;

        // The unconfigured-box dialog keeps the current view.
        case EUnconfiguredBox:
        {
            ShowCustomDialog(10035);
            updateViewOnStop = false;
        }
        break;

        // The unsupported-firmware dialog keeps the current view and also records an outcome
        // statistic.
        case EUnSupportedFw:
        {
            ShowCustomDialog(10007);

            // send analytics
            SlingAnalytics.setStats("outcome", "300", 1, true);
            updateViewOnStop = false;

        }
        break;

        case EInvalidFinderId:
        {
            ShowCustomDialog(10010);
        }
        break;

        // A failed resolve shows the same dialog as an invalid finder id, and its button cancels
        // the stream.
        case EResolveFailed:
        {
            ShowCustomDialog(10010);
        }
        break;

        case EStreamDisabled:
        {
            ShowCustomDialog(10038);

        }
        break;

        case EConnFailedInfo:
        {
            // Dialog 10005 applies unless the session reports a specific failure reason; each
            // reason has its own id, from 10029 to 10034. The preference flag is set to -1 here,
            // and onButtonClick sets it back to 0 after any button.
            int dialogId = 10005;
            SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();

            preferenceStore.setIntegerValue("connection is failed when epg remainder hits", -1);
            preferenceStore.saveAll();

            if(null != _spmStreamingSession )
            {
                SpmControlConnFailInfo connFailInfo = _spmStreamingSession.getConnectionFailInfo();
            SpmLogger.LOGString_Message(TAG, "Connection Fail Info: " + connFailInfo);

            if( SpmControlConnFailInfo.ESpmControlConnFailInfoOnlySudpCaps == connFailInfo )
            {
                    dialogId = 10029;
            }
            else if( SpmControlConnFailInfo.ESpmControlConnFailInfoSparcsDateOld == connFailInfo )
            {
                    dialogId = 10030;
            }
            else if( SpmControlConnFailInfo.ESpmControlConnFailInfoFWOutofDate == connFailInfo )
            {
                    dialogId = 10031;
            }
            else if( SpmControlConnFailInfo.ESpmControlConnFailInfoLegacyBox == connFailInfo )
            {
                    dialogId = 10032;
            }
            else if( SpmControlConnFailInfo.ESpmControlConnFailInfoPro == connFailInfo )
            {
                    dialogId = 10033;
            }
            else if( SpmControlConnFailInfo.ESpmControlConnFailInfoCurrentBox == connFailInfo )
            {
                    dialogId = 10034;
                }
            }

            ShowCustomDialog(dialogId);
        }
        break;

        // Only dismisses the progress indicator; the stream continues and the view is kept.
        case ESaveFrame:
        {
            if(null != _spmStreamingControls)
            {
                _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDismiss);
            }
            updateViewOnStop = false;
        }
        break;

        case ESpmStreamRestrictedByBackend:
        {
            ShowCustomDialog(10045);
        }
        break;

        // Logged as a lost hand-off only when the failure happened at start. Dialog 10046 offers
        // to retry discovery, and the view is kept.
        case EDialNoApp:
        {
            if( ESpmStreamingErrorState.ESpmStartFailed == aErrorState )
            {
                String dialFrom = "Streaming";
                if(0 <= _targetClientIndex)
                {
                    dialFrom = "Disconnect";
                }
                else
                {
                    _targetClientIndex = -2;
                }
                SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationCntxt(), _spmStreamingSession,
                        SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),
                    SpmFlurryConstants.RokuStreamingStopReason.RokuStreamingStopReason_ConnLost, dialFrom,
                        SpmDialClientWrapper.getInstance().isLastStartJoin());
            }

            updateViewOnStop = false;
            ShowCustomDialog(10046);
        }
        break;

        // Unless discovery itself failed, the failure is logged and, with a session, playback
        // falls back to the local stream. Failed discovery only gets dialog 10067, and the view
        // then moves to stopping.
        case EDialStartFailed:
        {
            if( ESpmStreamingErrorState.ESpmDialDiscoveryFailed != aErrorState )
            {
                String dialFrom = "Streaming";
                if(0 <= _targetClientIndex)
                {
                    dialFrom = "Disconnect";
                }
                else
                {
                    _targetClientIndex = -2;
                }

                SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationCntxt(), _spmStreamingSession,
                        SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),
    			SpmFlurryConstants.RokuStreamingStopReason.RokuStreamingStopReason_ConnLost, dialFrom,
                        SpmDialClientWrapper.getInstance().isLastStartJoin());

                // Shown before the fallback below starts.
                ShowCustomDialog(10065);
                if(null != _spmStreamingSession )
                {
                    updateViewOnStop = false;
                    // The switch progress is dismissed and shown again right after, so a fresh
                    // indicator covers the switch back.
                    _spmStreamingSession.startStreamInHouse(false);
                    if( null != _spmStreamingControls )
                    {
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                    }
                }
            }
            else
            {
                ShowCustomDialog(10067);
            }
        }
        break;

        // Takeover, user disconnect and stream failure differ only in their dialog and logged
        // reason (user disconnect versus lost connection). Each falls back to local playback when
        // a session exists and otherwise moves to the stopping view.
        case EDialStreamFailed:
        case EDialDisconnected:
        case EDialTakeOver:
        {
            String dialFrom = "Streaming";
            if(0 <= _targetClientIndex)
            {
                dialFrom = "Disconnect";
            }
            else
            {
                _targetClientIndex = -2;
            }

            // The lost-connection reason is used unless the device was disconnected by the user.
            SpmFlurryConstants.RokuStreamingStopReason reason = SpmFlurryConstants.RokuStreamingStopReason.RokuStreamingStopReason_ConnLost;
            if(ESpmStreamingError.EDialTakeOver == aError)
            {
                ShowCustomDialog(10071);
            }
            else if(ESpmStreamingError.EDialDisconnected == aError)
            {
                reason = SpmFlurryConstants.RokuStreamingStopReason.RokuStreamingStopReason_UserDisconnect;
                ShowCustomDialog(10072);
            }
            else
            {
                ShowCustomDialog(10069);
            }

            SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationCntxt(), _spmStreamingSession,
                    SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),
                    reason, dialFrom, SpmDialClientWrapper.getInstance().isLastStartJoin());

            // With a session, the stream falls back to local playback and the view is kept.
            if(null != _spmStreamingSession )
            {
                updateViewOnStop = false;
                _spmStreamingSession.startStreamInHouse(false);
                if( null != _spmStreamingControls )
                {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                }
            }
        }
        break;

        // Informational dialogs that keep the current view.
        case EDialStreamNotSupported:
        {
            updateViewOnStop = false;
            ShowCustomDialog(10070);
        }
        break;

        case EDialFwUpgradeNeeded:
        {
            updateViewOnStop = false;
            ShowCustomDialog(10073);
        }
        break;

        // A dial conflict is logged with no stop reason and, with a session, falls back to local
        // playback.
        case EDialConflict:
        {
            String dialFrom = "Streaming";
            if(0 <= _targetClientIndex)
            {
                dialFrom = "Disconnect";
            }
            else
            {
                _targetClientIndex = -2;
            }

            SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationCntxt(), _spmStreamingSession,
                    SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),
    			SpmFlurryConstants.RokuStreamingStopReason.RokuStreamingStopReason_None, dialFrom,
                        SpmDialClientWrapper.getInstance().isLastStartJoin());

            ShowCustomDialog(10068);
            if(null != _spmStreamingSession )
            {
                updateViewOnStop = false;
                _spmStreamingSession.startStreamInHouse(false);
                if( null != _spmStreamingControls )
                {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                }
            }
        }
        break;

        // Any other error gets the generic connection-failed dialog, whose button cancels the
        // stream.
        default:
        {
            ShowCustomDialog(10005);
        }
        break;
        }

        // When the view moves to stopping, the error's ordinal is logged and end metrics are sent
        // if a frame was shown.
        if(updateViewOnStop)
        {
            // In hand-off mode the dial device is told to stop before the view changes.
            if(null != _spmStreamingSession && _spmStreamingSession.isHandoffMode())
            {
                SpmDialClientWrapper.getInstance().stopStreaming(false);
            }

            updateViewOnStop();
            SpmFlurryLogger.logEvent("On Streaming Error", "stream error msg", "" + (aError.ordinal()) );
            if( null != _spmStreamingSession && true == _spmStreamingSession.isFirstFrameRendered() )
            {
                sendViewerMetricsEvent (ViewerMetricsEvent.END_STREAMING);
            }

        }
    }

    //----------------------------------------------------------------------------------------
    // Function: onStreamError
    //----------------------------------------------------------------------------------------
    @Override
    public void onStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState)
    {
        SpmLogger.LOGString(TAG, "onStonStreamError ++ _isAdShownToUser = " + _isAdShownToUser);
        // Only one error is held: a second error during the same ad replaces the first.
        if( true == _isAdShownToUser )
        {
            // While the ad is shown, the error is handled after the ad is closed.
            _pendingError = aError;
            _pendingErrorState = aErrorState;
        }
        else
        {
            handleStreamError(aError, aErrorState);
        }
    }


    //----------------------------------------------------------------------------------------
    // Function: onStreamCancel
    //
    // Description: Stops the streaming session, finishes when there is nothing to stop
    //----------------------------------------------------------------------------------------
    @Override
    public void onStreamCancel(boolean aUserForce, SpmControlConstants.SpmStreamStopFlag stopFlag)
    {
        // Central stop path. The background service stops and the screen may turn off again
        // whether or not a session exists.
        SpmBackgroundServiceUtil.stopService(getApplicationCntxt());

        if(null != _parentView)
        {
            _parentView.setKeepScreenOn(false);
        }

        boolean stopDone = false;
        // With a session, audio focus and ACR are released before the session is asked to stop;
        // ACR callbacks are unhooked first, so none reach this fragment afterwards.
        if(null != _spmStreamingSession)
        {
            cancelAudioFocus();
            SpmPellalinWrapper pellalinACR = SpmPellalinWrapper.getInstance();
            pellalinACR.registerCBListener(null);
            pellalinACR.stop();

            // If the session accepts, the fragment waits for its later events, such as
            // EStreamStopped; if it declines, the fragment finishes below.
            stopDone = _spmStreamingSession.stopStreaming(true, stopFlag);
            if(stopDone)
            {
                // Durations are counted only for streams that showed a frame.
                if (_spmStreamingSession.isFirstFrameRendered())
                {
                    SpmStreamingFlurryLogger.streamingEnded();
                    logStreamedDuration();
                }

                SpmLogger.LOGString_Message(TAG, "updateViewOnStop...");
                updateViewOnStop();

                // Dial discovery listens again, with this manager as the listener.
                if(null != _spmStreamingDialManager)
                {

                    _spmStreamingDialManager.setEnabled(true);
                    SpmDialClientWrapper.getInstance().setDiscoveryListener(_spmStreamingDialManager, getParentActivity());
                }
            }
        }

        // No session, or the session declined: post-stop analytics, then doFinish releases
        // everything and posts the result.
        if(false == stopDone)
        {
            SlingAnalytics.onPostStop(getApplicationCntxt());
            doFinish();
        }
        else if(aUserForce)
        {
            // Only an accepted stop from the user records EXIT_CODE_STREAM_STOPPED for the
            // doFinish that follows later.
            _streamResultCode = EXIT_CODE_STREAM_STOPPED;
        }
    }


    private void logStreamedDuration()
    {

        // Adds the whole seconds streamed to the running "Ads threshold value" total, which
        // checkIfAds compares with the configured threshold and which resets to 0 when an ad
        // closes.
        if (0 != _streamingStartTime)
        {
            long stopStreamingTime = System.currentTimeMillis();
            // For example, a start at 1,000,000 ms and a stop at 1,095,500 ms add 95 seconds.
            int streamingDuration = (int) ((stopStreamingTime - _streamingStartTime) / 1000L); // in seconds

            SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
            SpmAppPreferenceStore appPreferenceStore = app.getPreferenceStore();

            // An absent key reads as 0 here but as -1 in checkIfAds, so a user with no recorded
            // total gets an ad until the first stream has been counted.
            int lastSavedAdThresholdValue = appPreferenceStore.getIntegerValue("Ads threshold value", 0);
            appPreferenceStore.setIntegerValue("Ads threshold value", lastSavedAdThresholdValue + streamingDuration);

            SpmLogger.LOGString(TAG, "streamingDuration = " + streamingDuration + " lastSavedAdThresholdValue = " + lastSavedAdThresholdValue);

            // Zeroed so that a second call for the same stream counts nothing.
            _streamingStartTime = 0;
        }
        else
        {
            SpmLogger.LOGString(TAG, "_streamingStartTime is 0");
        }

    }

    //----------------------------------------------------------------------------------------
    // Function: onStreamControlsClick
    //
    // Description: Handles clicks on the streaming controls
    //----------------------------------------------------------------------------------------
    @Override
    public void onStreamControlsClick(ISpmStreamingControls.EActivityControlType aControlType)
    {
        // The quality button shows the dialog id that showVideoQualityChangeNotification stored.
        if (EActivityControlType.EControlQualityButton == aControlType)
        {
            ShowCustomDialog(_bandwidthBitrateDlg);
        }
        // Both toggle buttons flip to the opposite orientation; toggleCurrentOrientation reads the
        // current one itself.
        if (EActivityControlType.EControlOrientationToggleToLandscape == aControlType)
        {
            toggleCurrentOrientation ();
        }
        else if (EActivityControlType.EControlOrientationToggleToPortrait == aControlType)
        {
            toggleCurrentOrientation ();
        }
        else if (EActivityControlType.EControlFacebookButton != aControlType
                && EActivityControlType.EControlQualityButtonExpired == aControlType)
        {
            // An expired quality button clears the stored dialog id, so a new notice can be
            // offered.
            _bandwidthBitrateDlg = 0;
        }

    }

    //----------------------------------------------------------------------------------------
    // Function: onButtonClick
    //
    // Description: Handles the dialog button events
    //----------------------------------------------------------------------------------------
    @Override
    public boolean onButtonClick(int _dialogId, ButtonType aButtonType)
    {
        // Each button first removes the dialog, and the id decides what follows. Unknown ids
        // cancel the stream. Afterwards the connection-failed preference is reset to 0, and true
        // is always returned.
        dismissDialog();
        switch(_dialogId)
        {
        // Conflict dialog: Yes retakes the box, anything else cancels with the conflict-cancelled
        // flag and records the stop as user-forced.
        case 10001:
        {
            if(ButtonType.EButtonYes == aButtonType)
            {
                if(null != _spmStreamingSession)
                {
                    boolean isAdmin = _spmStreamingSession.isAdmin();
                    String password;
                    // An admin retakes with the password the session already holds, and a guest
                    // with the one typed into the dialog.
                    if(true == isAdmin)
                    {
                        password = _spmStreamingSession.getSlingBoxPassword();
                    }
                    else
                    {
                        password = _spmStreamingDialogsProvider.getPassword(getParentActivity());
                    }
                    _spmStreamingSession.takeOverConflict(password);
                }
            }
            else
            {
                // Analytics state 2 marks a conflict cancel, as in dialog 10028.
                SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 2);
                onStreamCancel(true, SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled);
            }
        }
        break;

        // These dialogs end the stream when closed.
        case 10002:
        case 10003:
        case 10004:
        case 10005:
        {
                onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
        }
        break;

        // Informational dialogs: closing them changes nothing.
        case 10007:
        case 10008:
        case 10024:
        case 10025:
        case 10026:
        case 10040:
        case 10041:
        case 10043:
        case 10044:
        case 10065:
        case 10067:
        case 10068:
        case 10069:
        case 10070:
        case 10071:
        case 10072:
        case 10073:
            break;

        // Same as the cancelling group above; closing it ends the stream.
        case 10009:
        {
                onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
        }
        break;

        case 10010:
        {
                onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);

            }
            break;

        // The rating prompt raised by checkTraidingdialogShow.
        case 10012:
        {
                triadButtonClicked(aButtonType);

            }
            break;

        // Each dismissed quality notice counts towards the cap of 5 and clears the pending id, so
        // that the next notice can be offered.
        case 10020:
        case 10021:
        case 10022:
        {
                _hqSqSwitchDialogCount++;
                _bandwidthBitrateDlg = 0;
            }
            break;

        // Reminder dialog: Yes hands the saved reminder extras to the controls, and nothing
        // happens without controls.
        case 10023:
        {
                if(ButtonType.EButtonYes == aButtonType )
                {
                    if( null != _spmStreamingControls )
                    {
                        _spmStreamingControls.onReminderHit(_reminderBundle);
                    }
                }
            }
            break;

        // Admin conflict: Yes retakes with the stored password, otherwise the stream is cancelled
        // without recording a user stop.
        case 10028:
        {
                if(aButtonType == ButtonType.EButtonYes)
                {
                    String password = _spmStreamingSession.getSlingBoxPassword();
                    _spmStreamingSession.takeOverConflict( password );
                }
                else
                {
                    SpmLogger.LOGString(TAG, "ButtonClick Conflict SNP:: Conflict user has cancelled");
                    SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 2);
                    onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled);
                }
            }
            break;

        case 10037:
        {
                if( null != _spmStreamingDialogsProvider )
                {
                    boolean show = _spmStreamingDialogsProvider.showHDMIMessageAgain(getParentActivity());
                    // Leaving the "show again" box set stores 0, which lets notifyIfHDMIStreaming
                    // show dialog 10037 on later streams; clearing it stores 1 and stops the
                    // notice.
                    int showAgain = show ? 0 : 1;
                    SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
                    if( null != preferenceStore )
                    {
                        preferenceStore.setIntegerValue("notify hdmi streaming", showAgain);
                    }

                }
            }
            break;

        // Closing the backend-restriction dialog ends the stream.
        case 10045:
        {
                onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
            }
            break;

        // Yes restarts dial discovery for this session. No cancels the stream only if the dial
        // wrapper's last add-channel value is -1, then stores -1.
        case 10046:
        {
            if( ButtonType.EButtonYes == aButtonType)
            {
                SpmDialClientWrapper.getInstance().cancelDiscovery();
                SpmDialClientWrapper.getInstance().startDiscovery(_spmStreamingSession, getParentActivity());
            }
            else
            {
                if( -1 == SpmDialClientWrapper.getInstance().getLastAddRokuChannel())
                {
                    onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                }
                SpmDialClientWrapper.getInstance().addRokuChannel(-1);
            }
        }
        break;

        // Anything but Yes leaves the hand-off stream running.
        case 10066:
        {
            //the user clicked yes to stop watching: the device and this stream stop.
            if(ButtonType.EButtonYes == aButtonType){
                handleOnKeyBack();
            }
        }
            break;

        // Unlisted ids, such as the connection-failure reasons 10029 to 10035, cancel the stream.
        default:
        {
                onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
            }
            break;
        }

        // Clears the flag that EConnFailedInfo set to -1.
        SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
        preferenceStore.setIntegerValue("connection is failed when epg remainder hits", 0);
        preferenceStore.saveAll();
        return true;
    }

    //----------------------------------------------------------------------------------------
    // Function: stopPellalinService
    //
    // Description: Helper function to stop Pellalin ACR service
    //----------------------------------------------------------------------------------------
    private void stopPellalinService()
    {
        SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
        SpmAppPreferenceStore preferenceStore = app.getPreferenceStore();
        // ACR is used only when the stored EPG country code is 1; other codes just log. The same
        // gate appears in each ACR helper here.
        int countryCode = preferenceStore.getIntegerValue("EPG-Country-Code", 0);
        if(countryCode != 1)//US, Canada only
        {
            SpmLogger.LOGString(TAG, "country is not US nor Canada. ACR wont work..");
        }
        else
        {
           SpmPellalinWrapper pellalinACR = SpmPellalinWrapper.getInstance();
           pellalinACR.stop();
      }
    }

    //----------------------------------------------------------------------------------------
    // Function: updatePellalinSrc
    //
    // Description: Helper function to update ACR src bundle with Pellalin service
    //----------------------------------------------------------------------------------------
    private void updatePellalinSrc()
    {
        SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
        SpmAppPreferenceStore preferenceStore = app.getPreferenceStore();
        // Rebuilds the source bundle from the current stream and pushes it to the running service.
        int countryCode = preferenceStore.getIntegerValue("EPG-Country-Code", 0);
        if(countryCode != 1)//US, Canada only
        {
            SpmLogger.LOGString(TAG, "country is not US nor Canada. ACR wont work..");
        }
        else
        {
            SpmPellalinWrapper pellalinACR = SpmPellalinWrapper.getInstance();
            Bundle streamSrcBundle = new Bundle();
            setStreamSrcBundle(streamSrcBundle, countryCode);
            pellalinACR.updateSource(streamSrcBundle);
        }
    }

    //----------------------------------------------------------------------------------------
    // Function: onACRServiceInitCompleted
    //
    // Description: Call back from Pellalin, once ACR service initialisation is complete
    //----------------------------------------------------------------------------------------
    @Override
    public void onACRServiceInitCompleted(int aResultCode)
    {
        // Called once Initialize from startPellalinService completes. The source is pushed only
        // while the stream is live (stream info present); aResultCode is not checked.
        SpmLogger.LOGString(TAG, "Pellalin updatesrc called");

        SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
        SpmAppPreferenceStore preferenceStore = app.getPreferenceStore();
        int countryCode = preferenceStore.getIntegerValue("EPG-Country-Code", 0);
        if(countryCode != 1)//US only
        {
            SpmLogger.LOGString(TAG, "country is not US. ACR wont work..");
        }
        else
        {
            if(( null != _spmStreamingSession) && (null != _spmStreamingSession.getDynamicStreamInfo() ) )
            {
                Bundle streamSrcBundle = new Bundle();
                setStreamSrcBundle(streamSrcBundle, countryCode);

                SpmPellalinWrapper pellalinACR = SpmPellalinWrapper.getInstance();
                pellalinACR.updateSource(streamSrcBundle);
            }
            else
            {
                SpmLogger.LOGString(TAG, "DynamicStreamInfo is null. Streaming has stopped");
            }
        }

    }

    //----------------------------------------------------------------------------------------
    // Function: onACRStartCompleted
    //
    // Description: Call back from Pellalin, once ACR service Start is complete
    //----------------------------------------------------------------------------------------
    @Override
    public void onACRStartCompleted()
    {
        SpmLogger.LOGString(TAG, "Pellalin toggleACR is called");
        // The session enables ACR only while stream info shows it is still live.
        if(( null != _spmStreamingSession) && (null != _spmStreamingSession.getDynamicStreamInfo() ) )
        {
            if(null != _spmStreamingSession)
            {
                _spmStreamingSession.enablePellalinACR();
            }
        }
        else
        {
            SpmLogger.LOGString(TAG, "DynamicStreamInfo is null. Streaming has stopped");
        }
    }

    //----------------------------------------------------------------------------------------
    // Function: startPellalinService
    //
    // Description: Helper function to start Pellalin ACR service
    //----------------------------------------------------------------------------------------
    private void startPellalinService()
    {
        int countryCode = 0;
        SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
        SpmAppPreferenceStore preferenceStore = app.getPreferenceStore();
        // Registers this fragment for callbacks. Then it either initialises the service with the
        // source bundle (first time), pushes the source (already initialised), or leaves it to
        // onACRServiceInitCompleted once initialisation finishes.
        countryCode = preferenceStore.getIntegerValue("EPG-Country-Code", 0);
        if(countryCode != 1)
        {
            SpmLogger.LOGString(TAG, "country is not US nor Canada. ACR wont work..");
        }
        else
        {
            if(( null != _spmStreamingSession) && (null != _spmStreamingSession.getDynamicStreamInfo() ) )
            {
                Bundle streamSrcBundle = new Bundle();
                setStreamSrcBundle(streamSrcBundle, countryCode);

                // Checked statically before the shared instance is fetched.
                boolean isACRInitiated = SpmPellalinWrapper.isPellalinServiceInitiated();
                SpmPellalinWrapper pellalinACR = SpmPellalinWrapper.getInstance();
                pellalinACR.registerCBListener(this);
                if(false == isACRInitiated)
                {
                    SpmLogger.LOGString(TAG, "Just initiating Pellalin service");
                    pellalinACR.Initialize(getParentActivity(), streamSrcBundle);
                }
                else
                {
                    boolean isInitCompleted = pellalinACR.isPellalinServiceInitializationCompleted();
                    if(true == isInitCompleted)
                    {
                        SpmLogger.LOGString(TAG, "Init completed ..Pellalin service updating src bundle");
                        SpmLogger.LOGString(TAG, "Pellalin updatesrc called");
                        pellalinACR.updateSource(streamSrcBundle);
                    }
                    else
                    {
                        SpmLogger.LOGString(TAG, "Init not completed ..Pellalin service updating src bundle");
                    }
                }
            }
            else
            {
                SpmLogger.LOGString(TAG, "DynamicStreamInfo is null. Streaming has stopped");
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // Function: setStreamSrcBundle
    //
    // Description: Helper function to set the params in the Pellalin ACR src bundle
    //----------------------------------------------------------------------------------------
    private void setStreamSrcBundle(Bundle streamSrcBundle,int a_CountryCode)
    {
        SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
        SpmAppPreferenceStore preferenceStore = app.getPreferenceStore();

        if( null != _spmStreamingSession )
        {
            // audio_source_type is false for a TCP stream and true otherwise, including when there
            // is no stream info.
            boolean audioTypeAac = true;
            SpmDynamicStreamInfo strmInfo = _spmStreamingSession.getDynamicStreamInfo();
            if( null!= strmInfo )
            {
                SpmControlStreamModeType streamingMode = strmInfo.getStreamMode();
                if( SpmControlStreamModeType.ESpmControlStreamModeTCP == streamingMode )
                {
                    audioTypeAac = false;
                }
                else
                {
                    audioTypeAac = true;
                }
            }

            streamSrcBundle.putBoolean("audio_source_type", audioTypeAac);
            // host_ip comes from the connect info's destination address; the peer address is only
            // logged.
            SpmDynamicConnectInfo connectInfo = _spmStreamingSession.getDynamicConnectInfo();

        String hostIP = connectInfo.getDestinationIp();
        String peerIP =  connectInfo.getPeerIp();

        SpmLogger.LOGString(TAG, "destination ip = " + hostIP + " peerIP = " + peerIP);

        streamSrcBundle.putString("host_ip", hostIP);

        // The zip code is added only if one was saved; the country code is sent as a decimal
        // string.
        String szZipCode = preferenceStore.getStringValue("zip code last connected box", null);
        if(null != szZipCode) streamSrcBundle.putString("zip_code", szZipCode);

        streamSrcBundle.putString("country_code", "" + a_CountryCode);

        // The uuid saved by startStreaming identifies this install.
        String uuidString = preferenceStore.getStringValue("uuid", null);
        preferenceStore.saveAll();

        streamSrcBundle.putString("uuid_instance", uuidString);
        try
        {
            // content_provider is the brand of the first input marked current. Errors while
            // listing inputs are logged and leave it unset.
            ArrayList<SpmControlInput> inputList = new ArrayList<SpmControlInput>();
            SpmControlInput videoInput;
            _spmStreamingSession.getInputList(inputList);

            if( null != inputList)
            {
                for (int index=0; index < inputList.size(); index++)
                {
                    videoInput = inputList.get(index);
                    if(null != videoInput)
                    {
                        if(true == videoInput.isCurrent())
                        {
                            streamSrcBundle.putString("content_provider", videoInput.getBrandString());
                            break;
                        }
                    }
                }
            }

        }
        catch(Exception e)
        {
            SpmLogger.LOGString(TAG, "exception fired on trying to get InputList");
        }

        }

    }


    private void sendViewerMetricsEvent(ViewerMetricsEvent event)
    {
    	SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();
    	// Uses the finder id from the bundle, not the one on the identity.
    	String szFinderID = _streamingBundle.getString(STREAMING_SLINGBOX_FINDER_ID);
    	metricsEvent.postEvent(getApplicationCntxt(), event, szFinderID, _spmStreamingSession);

    }


    private void showVideoQualityChangeNotification(int bandwidthBitrateDlg)
    {
        // Below 5 dismissed notices, the dialog id is stored and the controls show their
        // notification, unless one is already pending. From the fifth on, bitrate monitoring is
        // stopped instead.
        if ( _hqSqSwitchDialogCount < 5)
        {
            // If bandwidth dialog is not already shown.
        if( 0 == _bandwidthBitrateDlg && null != _spmStreamingControls )
        {
                // Stored for onStreamControlsClick, which opens it when the quality button is
                // tapped.
                _bandwidthBitrateDlg = bandwidthBitrateDlg;
            _spmStreamingControls.videoQualityNotification();
            }
        }
        else
        {
            // stop the monitoring, no more dialogs
            _spmStreamingSession.stopBitrateMonitoring();
        }
    }

    private void notifyIfHDMIStreaming()
    {

        // Only input type 8 triggers the check.
        if(null != _spmStreamingSession && 8 == _spmStreamingSession.getCurrentVideoInputType())
        {
            // The notice is shown until the user chooses not to see it again.
            SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
            if( null != preferenceStore )
            {
                // 0, the default, shows dialog 10037; onButtonClick stores 1 once the user opts
                // out.
                int hdmiNotify = preferenceStore.getIntegerValue("notify hdmi streaming", 0);
                if( hdmiNotify == 0)
                {
                    ShowCustomDialog(10037);
                }
            }
        }
    }

    public void triadButtonClicked(ButtonType buttonInDialogClicked)
    {

        // Yes stores -999 and opens this package's store listing through a market: URI; No stores
        // -1, which checkTraidingdialogShow treats as unset, so counting restarts at 1 and the
        // prompt returns five streams later; the neutral button stores -999, ending the prompts
        // for good.
        if (ButtonType.EButtonYes == buttonInDialogClicked)
        {
            // user clicks on rate the app
            getAppPreferenceStore().setIntegerValue("streaming_session_count", -999);
            String curl = new String();
            String packageName = getApplicationCntxt().getPackageName();
            curl = "market://details?id=" + packageName;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParentActivity().startActivityIfNeeded(i, 0);
        }
        else if (ButtonType.EButtonNo == buttonInDialogClicked)
        {
            // user clicks on No later
            getAppPreferenceStore().setIntegerValue("streaming_session_count", -1);

        }
        else if (ButtonType.EButtonNeutral == buttonInDialogClicked)
        {
            // user clicks no thanks
            getAppPreferenceStore().setIntegerValue("streaming_session_count", -999);

        }
    }

    private void checkTraidingdialogShow()
    {

        // Counts streams in "streaming_session_count": -999 means never prompt again, and -1 or an
        // absent key restarts the count.
        SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
        // Trial dialog
        int streamingSessionCount = preferenceStore.getIntegerValue(
                "streaming_session_count", -1);
        // For example, -1 becomes 1, 4 becomes 5 and shows dialog 10012, and -999 is left alone
        // and never equals 5.
        if (streamingSessionCount != -999)
        {
            if (-1 != streamingSessionCount)
            {
                streamingSessionCount++;
                preferenceStore.setIntegerValue(
                        "streaming_session_count", streamingSessionCount);
            }
            else
            {
                streamingSessionCount = 1;
                preferenceStore.setIntegerValue(
                        "streaming_session_count", streamingSessionCount);
            }
        }

        // Check if user has streamed five times
        if (5 == streamingSessionCount)
        {
            ShowCustomDialog(10012);
        }

    }
    
    private SpmAppPreferenceStore getAppPreferenceStore()
    {
        // Returns null if the application instance is not available; otherwise it re-initialises
        // the store on each call before returning it.
        SpmAppPreferenceStore preferenceStore = null;
        SlingPlayerApplication application = SlingPlayerApplication.getAppInstance();

        if(null != application)
        {
            preferenceStore = application.getPreferenceStore();
            preferenceStore.initializePreferenceStore(true);
        }
        return preferenceStore;
    }

    private boolean isMultiModeEnabled()
    {
        // True only when a stream runs at a video quality, the box supports switching to audio
        // only dynamically in HLS, and the enable-multimode config value reads as true.
        boolean multiMode = false;
        if(null != _spmStreamingSession && null != _spmStreamingSession.getSlingBoxCapability() &&
                SpmControlVideoQuality.ESpmControlAudioOnly != _spmStreamingSession.getCurrentVideoQuality() &&
                _spmStreamingSession.getSlingBoxCapability().isDynamicAudioOnlyInHLSSupported())
        {
            String multiModeStr = _spmStreamingSession.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_RES_ENABLE_MULTIMODE, CONFIG_CONTENT_DEFAULT);
            multiMode = SpmAppUtils.getBooleanValue(multiModeStr);
            SpmLogger.LOGString(TAG, "isMultiModeEnabled: " + multiMode);
        }
        return multiMode;
    }

    void doFinish()
    {
        // Final teardown: receivers, orientation handlers, the session reference, dialogs,
        // controls, sequence, ad and ad timer are released, the start-watching view returns, and
        // the activity gets a result unless it is finishing.
        SpmLogger.LOGString_Message(TAG, "doFinish....................: " + _streamResultCode);
        // Unregister failures are swallowed, since the receiver may not be registered.
        if(_callbroadCastReceiver != null)
        {
            try
            {
                getApplicationCntxt().unregisterReceiver(_callbroadCastReceiver);
            }
            catch (Exception e)
            {

            }

            _callbroadCastReceiver = null;
        }
        
        unRegisterReminderReciever();

        uninitOrientationHandlers();

        SpmDialClientWrapper.getInstance().setStreamingActivity(null);

        // The session is only dropped here, not stopped; onStreamCancel calls this only when there
        // was no session or the session declined to stop.
        _spmStreamingSession = null;
        dismissDialog();

        // The provider is cleaned up and nulled; ShowCustomDialog rebuilds it when needed.
        if( null != _spmStreamingDialogsProvider )
        {
            _spmStreamingDialogsProvider.cleanUp();
        }

        _spmStreamingDialogsProvider = null;

        if( null != _spmStreamingControls )
        {
            _spmStreamingControls.cleanUp();
        }

        _spmStreamingControls = null;

        if (_spmStreamingSequence != null)
        {
            _spmStreamingSequence.cleanUp();
        }
        _spmStreamingSequence = null;

        // Done only after the session reference is gone, so the ad cannot be shown over a stream
        // that no longer exists.
        if(null != _adInterface)
        {
            _adInterface.unInitialize();
            _adInterface = null;
        }


        if(null != _adHandler && null != _adTimerRunnable)
        {
            _adHandler.removeCallbacks(_adTimerRunnable);
            _adTimerRunnable = null;
        }

        // Restores the start-watching view and sensor-portrait orientation before any result is
        // posted.
        initStartWatching();

        FragmentActivity parentActivity = getParentActivity();
        // A finishing activity gets no result and no restart.
        if( null != parentActivity  && !parentActivity.isFinishing() )
        {
            // A forced start (set when a call ends) restarts streaming on the UI thread instead of
            // reporting a result.
            if(true == SlingPlayerApplication.isForceStream())
            {
                getParentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        streamOnResume();
                     }
                });

            }
            else if ( (true == _deeplinkStreaming) && (false == SlingPlayerApplication.isSacInitCompleteOnDeepLinking()) )
            {
                // A deep-link stream whose SAC setup on deep linking is not complete reports
                // EXIT_CODE_EXIT_APP instead of its own code.
                SpmLogger.LOGString_Message(TAG, "doFinish() DEEPLINK NonStreaming Activity does not exists");
                if(null != _fragmentData)
                {
                    _fragmentData.putInt(STREAMING_RESULT_CODE, EXIT_CODE_EXIT_APP);
                    _fragmentData.putInt("op-result", -1);
                    postCallback(this);
                }
            }
            else
            {
                // Normal case: the activity receives _streamResultCode through postCallback.
                SpmLogger.LOGString_Message(TAG, "doFinishing...");
                if(null != _fragmentData)
                {
                    _fragmentData.putInt(STREAMING_RESULT_CODE, _streamResultCode);
                    _fragmentData.putInt("op-result", -1);
                    postCallback(this);
                }
            }
        }

    }

    private void exitApplication()
    {
        // On a worker thread, un-initialises the SAC wrapper, sets _exitApp and finishes the
        // activity; onDestroy then ends the process.
        Thread exitAppThread = new Thread(new Runnable(){
            @Override
            public void run() {
                SpmLogger.LOGString(TAG, "DEEPLINK exitApplication() ++ is invoked");
                SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
                if(null != spmSac)
                {
                    spmSac.unInitialize();
                    spmSac.uninitializeWrapper();
                }
                _exitApp = true;
                getParentActivity().finish();
            }
         });
        exitAppThread.start();
    }
    
    void addStreamingView()
    {
        if(null != _parentView)
        {
            // The start-watching view is removed, and a new streaming layout inflated with the
            // application context is added.
            View initView = _parentView.findViewById(R.id.start_watching);
            if(null != initView)
            {
                _parentView.removeView(initView);
            }

            ViewGroup streamingView = (ViewGroup) View.inflate(getApplication(), R.layout.streaming, null);
            _parentView.addView(streamingView);
        }

    }

    void initStartWatching()
    {
        // Needs both an activity and the application context; before attach or after onDestroy it
        // does nothing.
        if( null == getParentActivity() || null == getApplicationCntxt() )
        {
            return;
        }

        // Stops observing the auto-rotate setting and locks to sensor portrait, the orientation
        // used outside streaming.
        registerForOrientationSettingsChange(false);
        updateOrientationOnStreamStop();

        final int startWatchingViewId = R.id.start_watching;
        if ( (0 < startWatchingViewId) && ( null != _parentView) )
        {
            View startWatchingLayout = _parentView.findViewById(startWatchingViewId);
            // Built only if absent. It replaces every child of the root, including the old
            // streaming layout.
            if (null == startWatchingLayout)
            {
            final int startWatchingLayoutId = R.layout.streaming_start_watching;
            LayoutInflater inflater = (LayoutInflater) getApplicationCntxt().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            startWatchingLayout = inflater.inflate(startWatchingLayoutId, _parentView, false);


            if( null != startWatchingLayout)
            {
                View text = startWatchingLayout.findViewById(R.id.start_watching_text);
                if(null != text)
                {
                    text.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping the text checks for ads and starts streaming with the stored
                            // bundle.
                            _checkAds = true;
                            startStreaming(_streamingBundle);
                        }
                    });
                }

            }

            _parentView.removeAllViews();
            _parentView.addView(startWatchingLayout);
        }


    }
    }
    
    private void createAdsMonitor()
    {
        // Builds the expiry runnable once. When it fires, it logs the failure if the context still
        // exists, then completes the ad the same way as a failed load, so the stream goes on
        // without the ad.
        if(null == _adHandler)
         _adHandler = new Handler();

        if(null == _adTimerRunnable)
        {
              _adTimerRunnable = new Runnable()
              {
                   @Override
                   public void run()
                   {
                       if(null != getApplicationCntxt())
                      {
                           SpmLogger.LOGString_Error(TAG, "AD not loaded in 20 sec, Expiry triggered. ");
                          if( ISpmAdInterface.AdType.interstitial == _adType)
                       {
                               SpmFlurryLogger.logEvent("Ad Interstitial Failed");
                               SpmLogger.showToastMessage(getApplicationCntxt(), "Interstitial Ad load has failed, Expiry triggered", Toast.LENGTH_SHORT);
                          }
                          else
                          {  
                               SpmFlurryLogger.logEvent("Ad PreRoll Failed");
                               SpmLogger.showToastMessage(getApplicationCntxt(), "PreRoll video Ad load has failed, Expiry triggered", Toast.LENGTH_SHORT);
                       }
                      }
                       handleAdLoadCompletion();
                   }
              };
          }
     }
    
    boolean checkIfAds()
    {
        // Ads need the config's enable value and no recorded purchase; a purchased app logs and
        // then skips ads through the same check.
        boolean showAds = false;
        SpmAppPreferenceStore store = getPreferenceStore();
        int premiumApp = store.getIntegerValue("In-Application-Billing-Done", 0);
        if(1 == premiumApp)
        {
            SpmLogger.LOGString(TAG, "Ads will not shown, as App is premium");
        }

        SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        String enableAdsStr = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RES_ENABLE_ADS);
        boolean enableAds = SpmAppUtils.getBooleanValue(enableAdsStr);

        SpmLogger.LOGString(TAG, "SpmStreamingActivity:enableAds = " + enableAds);

        if( (true == enableAds) &&
                ( 0 == premiumApp ))
        {
            String adThresholdValueStr = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_AD_THRESHOLD);

            if( null != adThresholdValueStr)
            {
                // For example, with threshold 600, a saved total of 900 shows an ad and 600 does
                // not; a missing total (-1) shows one. A missing threshold string shows none.
                int adThreshold = SpmAppUtils.getIntValue(adThresholdValueStr, 0);
                int lastSavedAdThresholdValue = store.getIntegerValue("Ads threshold value", -1);
                SpmLogger.LOGString(TAG, "SpmStreamingActivity: adThreshold = " + adThreshold
                        + " lastSavedAdThresholdValue = " + lastSavedAdThresholdValue);


                if(-1 == lastSavedAdThresholdValue)
                {
                    showAds = true;
                }
                else if( lastSavedAdThresholdValue > adThreshold)
                {
                    showAds = true;
                }
            }


            if( true == showAds )
            {
                // The config type is parsed as an int; it selects interstitial when it equals that
                // enum constant's ordinal, and pre-roll otherwise. SpmZeusManager may then
                // override the choice.
                String adDeviceIdStr = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_AD_DEVICE_ID);
                String szAdType = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_AD_TYPE);

                int adValue = 0;
                if(null != szAdType )
                {
                    adValue = Integer.parseInt(szAdType);
                }

                ISpmAdInterface.AdType adType = ISpmAdInterface.AdType.pre_roll_Video;
                if(ISpmAdInterface.AdType.interstitial.ordinal() == adValue)
                {
                    adType = ISpmAdInterface.AdType.interstitial;
                }

                // We Take zeus into accout
                SpmZeusManager zeusMngr = SpmZeusManager.getInstance();
                adType = zeusMngr.getAdType(getParentActivity(), adType);

                if( ISpmAdInterface.AdType.interstitial ==  adType)
                {
                    String adUnit = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_INTERSTITIAL_AD_UNIT_ID);

                    SpmLogger.LOGString(TAG, "Interstitial Ad unit = " + adUnit + " Ad device id = " + adDeviceIdStr);
                    launchAds(adDeviceIdStr, adUnit, ISpmAdInterface.AdType.interstitial);
                }
                else if( ISpmAdInterface.AdType.pre_roll_Video ==  adType)
                {
                    String adUnit = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_PREROLL_VIDEO_AD_UNIT_ID);

                    SpmLogger.LOGString(TAG, "Video Ad unit = " + adUnit + " Ad device id = " + adDeviceIdStr);
                    launchAds(adDeviceIdStr, adUnit, ISpmAdInterface.AdType.pre_roll_Video);
                }

                else
                {
                    SpmLogger.LOGString(TAG, "Premium user , no Ad is shown");
                    // Any other type means no ad, and showAds is reset to false.
                    setSystemWindowProperty();

                    showAds = false;
                }
            }

            else
            {
                setSystemWindowProperty();
            }

        }
        else
        {
            // ads not enabled
            setSystemWindowProperty();

        }
        return showAds;
    }

    private void launchAds(String a_DeviceId, String a_AdUnit, final ISpmAdInterface.AdType a_AdType )
       {
                // The ad type is stored for the expiry runnable, and the timer is started before
                // the load so a load that never calls back still expires.
                _adType = a_AdType;
           createAdsMonitor();
           if(null != _adHandler)
                {
               _adHandler.postDelayed(_adTimerRunnable, AD_LOAD_EXPIRY_TIME);
           }
     
           // Reset here; it becomes true only on the opened event.
           _isAdShownToUser = false;
           if(null != _parentView)
           {
               if (ISpmAdInterface.AdType.interstitial == a_AdType)
            {
                _adInterface = SpmAdInterstitial.getInterstitialAdInstance();
                   SpmFlurryLogger.logEvent("Interstitial Ad load attempt");
               }
               else
               {
                   _adInterface = SpmPreRollVideoAd.getPreRollVideoAdInstance();
                   SpmFlurryLogger.logEvent("Pre-Roll video Ad load attempt");
               }
                

               SlingAnalytics.setAdInitiatedTime(System.currentTimeMillis());
               // The ad is loaded over the fragment's root view. The callback tracks each stage: a
               // loaded ad hides the video and shows full screen, while a failed load completes at
               // once.
               _adInterface.loadAdvertising(getParentActivity(), a_AdUnit, a_DeviceId,
                       _parentView, new ISpmAdCallback()
                       {
                   @Override
                   public void onAdLoadComplete(boolean aLoaded) 
                   {
                            
                       // If the ad was already released, for example by expiry, the late callback
                       // does nothing.
                       if(null != _adInterface)
                       {
                            SpmLogger.LOGString(TAG, "onAdLoadComplete: onTrying to load Ad of type = " + _adInterface.getAdType());
                            if(true == aLoaded)
                            {
                                
                                if (ISpmAdInterface.AdType.interstitial == a_AdType)
                           {
                                    SpmFlurryLogger.logEvent("Ad Interstitial Loaded");
                                    SpmLogger.showToastMessage(getApplicationCntxt(), "Interstitial Ad load is successful", Toast.LENGTH_SHORT);
                           }
                           else
                           {
                                    SpmFlurryLogger.logEvent("Ad PreRoll Loaded");
                                    SpmLogger.showToastMessage(getApplicationCntxt(), "Preroll video Ad load is successful", Toast.LENGTH_SHORT);
                           }
                                
                                // The video view is hidden while the ad shows, and
                                // handleAdLoadCompletion makes it visible again.
                                toggleVideoView(false);
                                _adInterface.showAd(); // shows the Ad in Full Screen Mode
                            }
                            else
                            {
                                if (ISpmAdInterface.AdType.interstitial == a_AdType)
                               {
                                    SpmFlurryLogger.logEvent("Ad Interstitial Failed");
                                    SpmLogger.showToastMessage(getApplicationCntxt(), "Interstitial Ad load has failed", Toast.LENGTH_SHORT);
                               }
                                else
                            {
                                    SpmFlurryLogger.logEvent("Ad PreRoll Failed");
                                    SpmLogger.showToastMessage(getApplicationCntxt(), "PreRoll video Ad load has failed", Toast.LENGTH_SHORT);
                                }

                                
                                handleAdLoadCompletion();
                   }
               }
                       }
                            
                   @Override
                   public void onAdEvent(ISpmAdInterface.AdEventType adEventType)
                   {
                       SpmLogger.LOGString(TAG, "SpmStreamingActivity:onAdEvent: adEventType = " + adEventType);
                       if(null != _adInterface)
                       {
                           ISpmAdInterface.AdType adType = _adInterface.getAdType();
                           switch(adEventType)
       {
           case eAdHasOpened:
                                   if (ISpmAdInterface.AdType.interstitial == adType)
                                    {
                                        SpmFlurryLogger.logEvent("Interstitial Ad seen by user");
                                    }
                                    else
                                    {
                                        SpmFlurryLogger.logEvent("Pre-Roll video Ad seen by user");
                           }


                                    // Once the ad opens, the expiry timer stops and errors are
                                    // held until it closes.
                                    if((null != _adTimerRunnable) && (null != _adHandler))
                                    {
                                        _adHandler.removeCallbacks(_adTimerRunnable);
                                        _adTimerRunnable = null;
                                    }

                                    _isAdShownToUser = true;
                	break;

           case eAdLeftApplication:
                                    if (ISpmAdInterface.AdType.interstitial == adType)
                                    {
                                        SpmFlurryLogger.logEvent("Interstitial Ad clicked by user");
                                    }
                                    else
                                    {
                                        SpmFlurryLogger.logEvent("Pre-Roll video Ad clicked by user");
                               }
                	break;

           case eAdClosed:
           {
                                    // Closing completes the ad, resets the streamed-seconds total
                                    // to 0 so the next ad waits for the threshold again, and
                                    // replays any error held while it showed.
                                    handleAdLoadCompletion();
                                    SlingPlayerApplication.getAppInstance().getPreferenceStore().setIntegerValue
                                    ("Ads threshold value", 0);


                                    _isAdShownToUser = false;

                                    if( null != _pendingError )
                                    {
                                    handleStreamError(_pendingError, _pendingErrorState);
                                    _pendingError = null;
                                    _pendingErrorState = null;
                                    }

        }
                                break;

                                case eAdSkipped:
                               {
                                    if (ISpmAdInterface.AdType.pre_roll_Video == adType)
        {
                                        SpmFlurryLogger.logEvent("Pre-Roll video Ad skipped by user");
        }
                                }
                                break;

                                default:
                                    break;
                   }
               }
                       }
                   });
           }
       }

    private void handleAdLoadCompletion()
              {
        // Shared end for success, failure and expiry: the session stops treating its start as
        // overlapped by an ad.
        if(null != _spmStreamingSession)
        {
        _spmStreamingSession.doAdOverLap(false);
    }
        
        SlingAnalytics.logAdShownTime(System.currentTimeMillis());
                  // The ad is released, the timer cancelled and the video shown again; the null
                  // checks allow a later call to find everything already cleared.
                  if( null != _adInterface)
                    {
                        _adInterface.unInitialize();
                        _adInterface = null;
                    }
                    setSystemWindowProperty();
    // dont run the Monitor
            if((null != _adHandler) && (null != _adTimerRunnable))
            {
                _adHandler.removeCallbacks(_adTimerRunnable);
                _adTimerRunnable = null;
            }
 
    toggleVideoView(true);
                }
    
    private void setSystemWindowProperty() 
    {
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT >= 19)
        {
        }
    }

    private void sendEvent(int result, int code)
    {
        // Helper for in-stream events: sends the given op-result and result code only when both
        // the fragment data and callback are set.
        if(null != _fragmentData && null != _activityCallback)
        {
            _fragmentData.putInt("op-result", result);
            _fragmentData.putInt(STREAMING_RESULT_CODE, code);
            _activityCallback.onFragmentInteraction(this, _fragmentData);
        }
    }

    private void updateOrientationOnStreamStart()
    {
        // Streaming follows the auto-rotate setting, while updateOrientationOnStreamStop locks to
        // sensor portrait outside streaming.
        updateAutoRotateSettings();
    }

    private void updateOrientationOnStreamStop()
    {
        if(null != getParentActivity())
        {
            getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void toggleCurrentOrientation()
    {
        // Requests the opposite orientation: sensor variants when auto-rotate is on, fixed ones
        // when it is off.
        if(null != getParentActivity())
        {
            boolean autoRotateEnabled = SpmSystemManager.isDeviceOrientationSensorEnabled(getParentActivity());
            int currentOrientation = getResources().getConfiguration().orientation;
            if(Configuration.ORIENTATION_PORTRAIT == currentOrientation)
            {
                if(autoRotateEnabled)
                {
                    _explicitSwitchOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }
                else
                {
                    _explicitSwitchOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
            else if(autoRotateEnabled)
            {
                _explicitSwitchOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
            else
            {
                _explicitSwitchOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            // with auto rotate on, the sensor is re-enabled once the device reaches the requested orientation
            _manualOrientation = autoRotateEnabled;
            getParentActivity().setRequestedOrientation(_explicitSwitchOrientation);
        }
    }

    private void initOrientationHandlers()
    {
        // Rebuilds both handlers; the orientation listener watches the device only while
        // _bMonitorSensorChange is set.
        SpmLogger.LOGString_Message(TAG, "initOrientationHandlers: Auto Rotate Settings: "
                + SpmSystemManager.isDeviceOrientationSensorEnabled(getParentActivity()));
        initActivateOrientationHandler();
        initOrientationEventListener();
    }

    private void uninitOrientationHandlers()
    {
        uninitActivateOrientationHandler();
        uninitOrientationEventListener();
    }

    private void initActivateOrientationHandler()
    {
        // The runnable unlocks rotation to the full sensor and clears itself, so each creation
        // runs once.
        if(null == _activateOrientationSensor)
        {
            _activateOrientationSensor = new Runnable()
            {
                @Override
                public void run()
                {
                    FragmentActivity activity = getParentActivity();
                    if(null != activity)
                    {
                        SpmLogger.LOGString_Message(TAG, "_activateOrientationSensor++");
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        SpmLogger.LOGString_Message(TAG, "_activateOrientationSensor++");
                        _activateOrientationSensor = null;
                    }
                }
            };
        }
    }

    private void uninitActivateOrientationHandler()
    {
        // Cancels a pending unlock before dropping the runnable.
        if(null != _handler && null != _activateOrientationSensor)
        {
            _handler.removeCallbacks(_activateOrientationSensor);
        }
        _activateOrientationSensor = null;
    }

    private void initOrientationEventListener()
    {
        // A new listener replaces the field on each call. It acts only while _bMonitorSensorChange
        // is set. When the device's physical orientation matches the requested one, it schedules
        // the unlock and disables itself. On devices that cannot detect orientation it is never
        // enabled, and the requested orientation stays until the auto-rotate setting changes.
        _orientationEventListener = new OrientationEventListener(getParentActivity(), SensorManager.SENSOR_DELAY_NORMAL)
        {
            @Override
            public void onOrientationChanged(int angle)
            {
                if(_bMonitorSensorChange)
                {
                    int orientation = convertAngleToOrientation(angle);
                    SpmLogger.LOGString(TAG, "orientation test angle orientation: " + orientation);
                    SpmLogger.LOGString(TAG, "orientation test explicit orientation: "
                            + convertScreenOrientationToOrientation(_explicitSwitchOrientation));

                    // device reached the requested orientation, give control back to the sensor
                    if(orientation == convertScreenOrientationToOrientation(_explicitSwitchOrientation))
                    {
                        // The flag is cleared and the unlock scheduled under the lock before this
                        // listener is disabled and dropped.
                        synchronized (_lockForMonitorSensorChangeFlag)
                        {
                            _bMonitorSensorChange = false;
                            checkAndEnableOrientationSensor();
                            disable();
                            _orientationEventListener = null;
                        }
                    }
                }
            }
        };

        if(null != _orientationEventListener && _orientationEventListener.canDetectOrientation())
        {
            SpmLogger.LOGString(TAG, "Can DetectOrientation");
            _orientationEventListener.enable();
        }
        else
        {
            SpmLogger.LOGString(TAG, "Can't DetectOrientation");
        }
    }

    private void uninitOrientationEventListener()
    {
        // Disabled before being dropped, so the sensor stops delivering angles.
        if(null != _orientationEventListener)
        {
            _orientationEventListener.disable();
        }
        _orientationEventListener = null;
    }

    private void registerForOrientationSettingsChange(boolean bRegister)
    {
        if(true == bRegister)
        {
            // The observer is built once and reused. Each change of the auto-rotate system setting
            // runs updateAutoRotateSettings on _handler's thread.
            if(null == _orientationContentObserver)
            {
                _orientationContentObserver = new ContentObserver(_handler)
                {
                    @Override
                    public void onChange(boolean selfChange)
                    {
                        super.onChange(selfChange);
                        updateAutoRotateSettings();
                    }
                };
            }
            getParentActivity().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                    _orientationContentObserver);
        }
        else
        {
            // Unregistered and nulled, so the next registration builds a new observer.
            if(null != _orientationContentObserver)
            {
                getParentActivity().getContentResolver().unregisterContentObserver(_orientationContentObserver);
            }
            _orientationContentObserver = null;
        }
    }

    protected void updateAutoRotateSettings()
    {
        SpmLogger.LOGString(TAG, "updateOrientationSettings");
        if(null != getParentActivity())
        {
            boolean autoRotateEnabled = SpmSystemManager.isDeviceOrientationSensorEnabled(getParentActivity());
            // Auto-rotate on: rotation is unlocked after 500 ms, unless a manual toggle is still
            // being watched. Off: the current orientation is locked.
            if(true == autoRotateEnabled && !_bMonitorSensorChange)
            {
                checkAndEnableOrientationSensor();
            }
            else if(!autoRotateEnabled)
            {
                lockOrientation();
            }
        }
    }

    private void lockOrientation()
    {
        SpmLogger.LOGString(TAG, "lockOrientation++");
        if(null != getParentActivity())
        {
            // Locks to the sensor variant of the current orientation; any other value leaves the
            // request unchanged.
            int currentOrientation = getResources().getConfiguration().orientation;
            if(Configuration.ORIENTATION_PORTRAIT == currentOrientation)
            {
                getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            else if(Configuration.ORIENTATION_LANDSCAPE == currentOrientation)
            {
                getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        SpmLogger.LOGString(TAG, "lockOrientation--");
    }

    private void checkAndEnableOrientationSensor()
    {
        // Any pending unlock is replaced by a new one 500 ms later.
        uninitActivateOrientationHandler();
        initActivateOrientationHandler();
        _handler.postDelayed(_activateOrientationSensor, 500L);
    }

    private int convertAngleToOrientation(int angle)
    {
        // Angles from 45 to 314 give landscape. Everything else, including 0 to 44, 315 to 359 and
        // the listener's -1 for an unknown angle, gives portrait.
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        if(angle >= 315 && angle < 45)
        {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        else if(angle >= 45 && angle < 135)
        {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        else if(angle >= 135 && angle < 225)
        {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        else if(angle >= 225 && angle < 315)
        {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        SpmLogger.LOGString(TAG, "convertAngleToOrientation angle:" + angle + " orientation:" + orientation);
        return orientation;
    }

    private int convertScreenOrientationToOrientation(int screenOrientation)
    {
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        // Only the two landscape screen orientations map to landscape; every other value,
        // including the initial -1, gives portrait.
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    private class SpmAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener
    {
        @Override
        public void onAudioFocusChange(int focusChangeType)
        {
            // Only a permanent loss stops the stream; transient losses change nothing.
            FragmentActivity parentActivity = getParentActivity();
            if( null != parentActivity)
        {
                int focusChange = focusChangeType;
                SpmLogger.LOGString(TAG, "Received audio focus change listener ..Audio = " + focusChange);
                if(focusChange == AudioManager.AUDIOFOCUS_LOSS)
                {
                    // Hand-off streams ignore the loss too.
                    if(null != _spmStreamingSession && !_spmStreamingSession.isHandoffMode()) //stop from dial is ambiguous, dont handle the audio Loss.
                    {
                        SpmStreamStopFlag stopFlag;
                        // The stop flag and analytics state follow the same controls-exist rule as
                        // handleOnKeyBack, and the stop counts as user-forced.
                        if( null != _spmStreamingControls )
                        {
                            SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 0);
                            SpmLogger.LOGString(TAG, "AudioFocus SNP:: User has cancelled. logged user state none");
                                        stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone;
                                    }
                                    else
                                    {
                            SlingAnalytics.onPreStop(getApplicationCntxt(), 3, 1);
                            SpmLogger.LOGString(TAG, "AudioFocus SNP:: User has cancelled. logged user state cancelled");
                                        stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
                                    }

                                    onStreamCancel(true, stopFlag);
                    }
               }
         }
       }
    }


    public class PhoneCallReceiver extends BroadcastReceiver
    {
        /**
         * Registered in startStreaming for phone-state and outgoing-call broadcasts; pausing a
         * stream for a call is done by SpmPhoneStateListener.
         */
        private int currentState = 0;

        @Override
        public void onReceive(Context context, Intent a_Intent)
        {
                String intentActionString = a_Intent.getAction();
            if(intentActionString.compareTo(PHONE_STATE_ACTION) == 0)
            {
                    String a_IntentExtraMsg = a_Intent.getStringExtra(TelephonyManager.EXTRA_STATE);

                    SpmLogger.LOGString(TAG, "Recieving intent for incoming call msg = " + a_IntentExtraMsg );
                if ((a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_RINGING) != 0) &&
                        (a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_OFFHOOK) != 0) &&
                        (a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_IDLE) == 0) &&
                        (0 != currentState) && (!isStreaming()))
                    {
                    }
            }
                else if(intentActionString.compareTo(OUTGOING_CALL_ACTION) == 0)
          {
                    // Outgoing calls are logged.
                    SpmLogger.LOGString(TAG, "Recieving intent for outgoing call");
            }
    }
    }

    /**
     *
     * Class to handle changes of phone services: For instance, on incoming
     * call.
     *
     */
    public class SpmPhoneStateListener extends PhoneStateListener
    {
        /**
         * 1 after this listener paused a stream for a call, and 0 otherwise.
         */
        private int currentState = 0;

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state)
            {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Acts only after a pause made by this listener: it sets the force-stream flag
                    // and, if nothing is streaming, restarts through streamOnResume, which streams
                    // because the flag is set.
                    if( currentState != 0 )
                    {
                            currentState = 0;
                            // need to set this as start Stream is expecting a force to Stream.
                            SlingPlayerApplication.setForceStream(true);
                            if( ! isStreaming() )
                            {
                                streamOnResume();
                            }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Only a connected stream that is not in hand-off mode is paused, with
                    // autoCancel true; a stream still starting, or none at all, leaves
                    // currentState at 0.
                    if( true == isStreaming())
                    {
                            if(_spmStreamingSession != null && !_spmStreamingSession.isHandoffMode()) // ambiguous handling to dial activity.
                            {
                                pauseStreamingSession(true);
                                currentState = 1;
                            }
                    }
                    break;

                default: break;
            }
        }
    }
}
