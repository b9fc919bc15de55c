/*
 * Drives the on-screen controls drawn over a streaming video: the menu bar, the right-hand bar,
 * the remote bar, the progress overlay, the quality indicator, the portrait bar, the guide, the
 * video input chooser, the select windows and the dialogs. Each clickable view carries an
 * EOnScreenClickableView tag and this object as its listener, so onClick routes every tap by that
 * tag. Whether the menu is showing is held in _menuVisible, which only animateVisibility writes. A
 * Handler posts _hideControlsBarRunnable after a delay to close whatever is open. Construction
 * only stores references; initialize builds the views in a fixed order, and cleanUp releases
 * everything and nulls the contexts.
 */
package com.renvito.slingPlayer.Streaming;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvito.slingPlayer.Pellalin.SpmPellalinWrapper;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.CustomUnitControls.SBConnectionStatistics;
import com.renvito.slingPlayer.Fragments.SpmStreamingFragment;
import com.renvito.slingPlayer.Remote.SpmRemoteHandler;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.Utilities.ISpmInternetConnectionStatus;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmCheckForInternetConnectivity;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.Utilities.SpmUiTimer;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.ISpmEPGProgramSelectListener;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGManager;
import com.renvito.slingPlayer.Widgets.EPG.TabView;
import com.renvito.slingPlayer.Widgets.IMenuOnClickListener;
import com.renvito.slingPlayer.Widgets.SBSelectWindow;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu;
import com.renvito.slingPlayer.Widgets.SBVideoInputChange;
import com.renvito.slingPlayer.Widgets.onScreenControls.IOnScreenControlClickListener;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import java.util.ArrayList;

/**
 * SpmStreamingControls
 */
public class SpmStreamingControls implements View.OnClickListener,
	SBVideoInputChange.IOnVideoInputChangeListnener,
	ISpmEPGProgramSelectListener, SpmUiTimer.ISBUiTimerCompleted, 
	ISBGenericDialogInterface, IMenuOnClickListener,
	ISpmInternetConnectionStatus,
	IOnScreenControlClickListener.IChannelChangedListener {

	/***************************************************************************
	 * Static Constants
	 **************************************************************************/
	private static final String TAG = "SpmStreamingControls";
	/**
	 * Keys passed to getConfigParam as set name, resource and type. showStreamingStats reads from
	 * the streaming and support sets, and checkFacebookVisibility reads the support set's facebook
	 * resource.
	 */
	public static final String STREAMING_SET_NAME = "streaming";
	private static final String STREAMING_ANDROID_HTTP = "android-streaming";
	private static final String SUPPORT_SET_NAME = "support";
	private static final String FACEBOOK_RESOURCE = "facebook";
	private static final String ENABLE_FACEBOOK_TYPE = "facebook-enable";
	private static final String FACEBOOK_ID_TYPE = "facebook-id";
	public static final String DISPLAY_STREAM_STAT_RESOURCE = "display-stream-stats";
	public static final String DISPLAY_RUNNING_STAT_RESOURCE = "display-running-stats";
	public static final String DEFAULT_RESOURCE = "default";
	/**
	 * Option codes for animateVisibility. The two SHOW codes move the view back to translation 0.
	 * The two HIDE codes push it off by its own height, downward for SLIDE_DOWN_HIDE and upward
	 * for SLIDE_UP_HIDE.
	 */
	private static final int SLIDE_DOWN_SHOW = 0;
	private static final int SLIDE_DOWN_HIDE = 1;
	private static final int SLIDE_UP_HIDE = 2;
	private static final int SLIDE_UP_SHOW = 3;
	/**
	 * 1000 × 15 gives 15 000 milliseconds.
	 */
	private static final int FB_INTERNETCHECK_TIME_PERIOD = 1000 * 15;
	
	/***************************************************************************
	 * Member Variables
	 **************************************************************************/    
	private Context _appContext = null;
	/**
	 * The container the controls work within. Taps on its empty area carry the EViewNone tag. Its
	 * enabled state gates setMenuVisibility and picks the hide delay, and its parent holds the
	 * menu, the right bar and the portrait views.
	 */
	private ViewGroup _parentView = null;
	/**
	 * Created once by createOnScreenControls and released in cleanUp. Its getVisibility result is
	 * what getRemoteVisibility reports as the remote bar's state.
	 */
	private SpmRemoteHandler _spmRemoteHandler = null;
	
	private SpmStreamingSession _spmStreamingSession = null;
	/**
	 * Receives stream cancel requests from the disconnect button and control events such as the
	 * orientation toggles, the quality indicator and quality expiry.
	 */
	private ISpmStreamingControls _streamCancelListener = null;
	
	private ViewGroup _onScreenMenu = null;
	private ViewGroup _onScreenQualityIndicator = null;
	/**
	 * Inflated on demand by setProgressVisibility and removed on dismiss. Null means no progress
	 * overlay is attached.
	 */
	private ViewGroup _progressView = null;
	
	private SBVideoInputChange _sbVideoInputChange = null;
	/**
	 * Non-null only while a select window from showDialog is open. Every path that closes it calls
	 * cleanUp, nulls the field and turns gestures back on.
	 */
	private SBSelectWindow _sbselectWindow = null;
	private SBStreamingMoreOptions _sbStreamingMoreOptions = null;
	private boolean _epgViewShown =false; 
	/**
	 * Static, so one value is shared by all instances. createOnScreenControls sets it to the
	 * current input's index, and getCurrentVideoInput exposes it.
	 */
	private static int _currentVideoInput = -1;
	/**
	 * Created by launchEPG; hideEPGView clears its resources and sets it back to null.
	 */
	private SpmEPGManager _epgManager = null;
	private SpmStreamingGestureListener _spmStreamingGestureListener = null;
	private FragmentActivity _activityContext = null;
	
	private SpmStreamingStatsUiHandler _spmStreamingStatsUiHandler = null;
	private SpmStreamingDialogFragmentProvider _spmStreamingDialogsProvider = null;
	private TextView _statusView = null;
	private TextView _bitRateView = null;
	
	private TextView _programTitle;
	private TextView _programTitlePortrait;
	
	/**
	 * Created on the first quality notification and reused afterwards. onExpired stops it.
	 */
	private SpmUiTimer _bitrateNotifTimer = null;
	/**
	 * Box identifier set through setBoxFinderId. It is shown in the debug dialog, handed to EPG
	 * reminders, and compared in onReminderHit.
	 */
	private String _currentBoxFinderId = null;
	
	private ViewGroup _remoteTabButton = null;
	/**
	 * Background of the right bar captured at init, so updateFbShareVisibility can put it back
	 * after it was cleared for handoff mode.
	 */
	private Drawable _remoteTabButtonBg = null;
	/**
	 * Posted on _screenUiHandler by scheduleHideControls to close the open controls when the user
	 * stops interacting.
	 */
	private Runnable _hideControlsBarRunnable = null;
	private Handler _screenUiHandler = null;
    private int _sbMemId = 0;
   
    /**
     * Holds 8 until initialize stores the running SDK level. The system UI listener is registered
     * and removed only at level 14 and above.
     */
    private int _apiLevel = 8;
    private SpmCheckForInternetConnectivity _internetChecker = null;
    private boolean _lastFBFrameAvailable = false;
    
    private SpmEPGNotification _spmEPGNotification = null;

	/**
	 * Found once by initHandOff and reused; cleanUp sets it to null. Its visibility and selected
	 * state are mirrored onto the external cast view.
	 */
	private ImageButton _spmHandOffButton = null;
	
	/**
	 * Set true or false by animateVisibility as soon as a slide starts, so it tracks the requested
	 * state rather than the end of the animation.
	 */
	boolean _menuVisible = false;
	
	/**
	 * Enum denoting the type of SlingPlayer OnScreen Controls
	 */
	public enum EOnScreenControlType {
		/**
		 * setVisibility dispatches on these values. Menu and remote bar exclude each other, and
		 * the two progress kinds differ only in whether a status text is chosen.
		 */
		EOnScreenMenu,
		EOnScreenQualityIndicator,
		EOnScreenRemoteBar,
		EOnScreenProgress,
		EOnScreenSwitchProgress
	}
	
	/**
	 * Enum denoting the options to display
	 */
	public enum EOnScreenDisplayType {
		/**
		 * EOnScreenToggle flips the menu, remote and progress overlay. For the quality indicator,
		 * only EOnScreenDisplay shows it and the other two hide it.
		 */
		EOnScreenDisplay,
		EOnScreenDismiss,
		EOnScreenToggle
	}

	/**
	 * Enum denoting the clickable views
	 */
	enum EOnScreenClickableView {
		/**
		 * Stored on clickable views through setTag. onClick casts the tag back and switches on it,
		 * so every view registered with this listener needs one of these values.
		 */
		EViewNone,
		EViewGuide,
		EViewHd,
		EViewAutoResolution,
		EViewHq,
		EViewSq,
		EViewAudio,
		EViewDisplayAuto,
		EViewDisplayAspect,
		EViewZoomNone,
		EViewZoomWide,
		EViewDevices,
		EViewDisconnet,
		EViewOrientationLandscape,
		EViewOrientationPortrait,
		EViewQualityIndicator,
		EViewRemoteButton,
		EViewKeypadButton,
		EViewFacebookButton,
		EViewHandOffButton,
		EViewMoreButton,
		EViewMoreCloseButton,
		EViewMoreHelpButton,
		EViewMoreStandardButton,
		EViewMoreLetterboxButton
	}
	
	/***************************************************************************
	 * Constructors
	 **************************************************************************/
	public SpmStreamingControls(Context aAppContext, FragmentActivity aActivityContext,
		ViewGroup aParentView, SpmStreamingSession aSpmStreamingSession,
		ISpmStreamingControls aStreamCancelListener) {
		
		// Stores references only. No view is touched until initialize runs.
		_appContext = aAppContext;
		_activityContext = aActivityContext;
		_parentView = aParentView;		
		_spmStreamingSession = aSpmStreamingSession;
		_streamCancelListener = aStreamCancelListener;
	}
	
	/***************************************************************************
	 * Methods
	 **************************************************************************/
	public void initialize(int aMemsbId, boolean aShowControls, boolean aHideToggleView) {
		
		// The order of steps matters. Views are found first. setUpMenuButtons dereferences
		// _onScreenMenu and creates the more-options panel that updateMenuButtons later uses. The
		// handler must exist before applyUserSettings, because showing the menu schedules the hide
		// timer.
		if ((null != _appContext) && (null != _parentView)) {
			
			// Set the api level for which app is running
			_apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
			
			_sbMemId = aMemsbId;
			
			// Init on screen controls
			initOnScreenControls();
			
			// Init gesture listener
			if ((null != _appContext) && (null != _parentView) && 
				(null != _spmStreamingSession)) {
				// The gesture listener gets this object as its controls; select windows and the
				// input chooser later turn its gesture handling off and back on.
				_spmStreamingGestureListener = new SpmStreamingGestureListener(_parentView,
					_appContext, _parentView, this, _spmStreamingSession);
			} 
			
			// Check for facebook visibility
			checkFacebookVisibility();
				
			// Init Jelly bean plus settings
			initJellyBeanPlusSettings();
			
			// Must come before any call that reaches scheduleHideControls. That method does
			// nothing while the handler or runnable is null.
			initHandlerAndHideControlsRunnable();
			
			setUpMenuButtons();
			
			// Create on screen controls
			createOnScreenControls();	
			
			// The quality indicator starts hidden; videoQualityNotification shows it later.
			setVisibility(EOnScreenControlType.EOnScreenQualityIndicator, 
					EOnScreenDisplayType.EOnScreenDismiss);
			// Apply user settings
			applyUserSettings(aShowControls, aHideToggleView);
							
			// Show streaming statistics
			showStreamingStats();
		} else {
			
			SpmLogger.LOGString_Error(TAG, "initialize(), null == _appContext && null == _parentView");
		}
	}
	
	/**
	 * Each view is found by resource name through getFileResourceID. The menu, right bar and
	 * portrait title are searched in the parent of _parentView; the quality indicator, remote tab,
	 * keypad and landscape title are searched in _parentView itself.
	 */
	private void initOnScreenControls() {
		
		if ((null != _appContext) && (null != _parentView)) {
			
			int onScreenMenuId = SpmAppUtils.getFileResourceID(_appContext, "id", "on_screen_menu", false);
			View parent = (View) _parentView.getParent();
			_onScreenMenu = (ViewGroup) parent.findViewById(onScreenMenuId);
			
			int onScreenQualityIndicatorId = SpmAppUtils.getFileResourceID(_appContext, 
				"id", "on_screen_quality_indicator", false);
			_onScreenQualityIndicator = (ViewGroup) _parentView.findViewById(onScreenQualityIndicatorId);
			if (null != _onScreenQualityIndicator) {
				_onScreenQualityIndicator.setTag(EOnScreenClickableView.EViewQualityIndicator);
				_onScreenQualityIndicator.setOnClickListener(this);
			}
			
			// Gives the bare video area the EViewNone tag, so a tap on it reaches the branch in
			// onClick that closes or toggles the controls.
			_parentView.setTag(EOnScreenClickableView.EViewNone);
			_parentView.setOnClickListener(this);
			
			int streamingKbpsId = SpmAppUtils.getFileResourceID(_appContext, "id", "streaming_kbps", false);				
			if (null != _onScreenMenu) {
				_bitRateView = (TextView) _onScreenMenu.findViewById(streamingKbpsId);
				if (null != _bitRateView) {
					_bitRateView.setText("");
				}				
			}			
			
			int onScreenRightBarId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"on_screen_right_bar", false);
			_remoteTabButton = (ViewGroup) parent.findViewById(onScreenRightBarId);	
			// Captured before updateFbShareVisibility may clear the background, so it can be
			// restored later.
			_remoteTabButtonBg = _remoteTabButton.getBackground();
			
			int optionsBtnRemoteTabId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_remote_tab", false);
			ImageButton remoteTab = (ImageButton) _parentView.findViewById(optionsBtnRemoteTabId);
			if (null != remoteTab) {
				remoteTab.setTag(EOnScreenClickableView.EViewRemoteButton);
				remoteTab.setOnClickListener(this);
			}
			
			int optionsBtnKeyPadId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_key_pad", false);
			Button keyPad = (Button) _parentView.findViewById(optionsBtnKeyPadId);
			if (null != keyPad) {
				keyPad.setTag(EOnScreenClickableView.EViewKeypadButton);
				
				// The keypad button is wired only when the skin remote feature is on; otherwise it
				// is set to GONE.
				if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableSkinRemote))
				{
					keyPad.setOnClickListener(this);
				}
				else
				{
					keyPad.setVisibility(View.GONE);
				}
			}
			
			int programTitleId = SpmAppUtils.getFileResourceID(_activityContext, 
				"id", "program_title", false);
			_programTitle = (TextView) _parentView.findViewById(programTitleId);
			
			int programTitlePortraitId = SpmAppUtils.getFileResourceID(_activityContext, 
				"id", "program_title_portrait", false);
			View StreamingLayout = (View) _parentView.getParent();
			_programTitlePortrait = (TextView) StreamingLayout.findViewById(programTitlePortraitId);
			
			final SpmPellalinWrapper pellalinACR = SpmPellalinWrapper.getInstance();
			// When the recognition singleton reports a program, its name is written to both the
			// landscape and portrait title views and both are made visible. A null program leaves
			// them unchanged.
			pellalinACR.setProgramRecognizedListerner(new SpmPellalinWrapper.IPellalinProgramRecognizedListener() {
				
				@Override
				public void onProgramRecognized(SpmProgram program) {
					if ((null != _programTitle) && (null != program)) {
						_programTitle.setVisibility(View.VISIBLE);
						_programTitle.setText(program.GetName());
					}
					
					if ((null != _programTitlePortrait) && (null != program)) {
						_programTitlePortrait.setVisibility(View.VISIBLE);
						_programTitlePortrait.setText(program.GetName());
					}
				}
			});
		} else {
			
			SpmLogger.LOGString_Error(TAG, "initOnScreenControls(), " +
				"null == _appContext && null == _parentView");
		}
	}
	
	/**
	 * Method which is reponsible for ePG helpers
	 * @param a_SpmStreamingSession
	 */		
	private void initEPGHelper(SpmStreamingSession a_SpmStreamingSession) {
		
		// Builds a temporary SpmEPGHelper and pushes the session's values into it. No helper is
		// kept by this object.
		if(null != a_SpmStreamingSession) {
			 SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
			 spmEPGHelper.setEPGValues(a_SpmStreamingSession);
		} else {
			
			SpmLogger.LOGString_Error(TAG,
				"initEPGHelper(), null == a_SpmStreamingSession");
		}
	}
	
	private void initHandlerAndHideControlsRunnable() {
		
		// UI timer to show/hide the controls
		_screenUiHandler = new Handler();

		// When _parentView is disabled, only the portrait top and bottom bars are hidden.
		// Otherwise every open control is closed and the system UI is hidden.
		_hideControlsBarRunnable = new Runnable() {
			
			public void run() {
				
				if ((null != _parentView) && (!_parentView.isEnabled())) {
					
					handlePortraitVisibility(false, View.GONE);        		    	   
				} else {
					
					if (null != _parentView) {
						
						int menuVisibility = getMenuVisibility();
						int remoteVisibilty = getRemoteVisibility();
						getMoreVisibility();
						
						if (View.VISIBLE == menuVisibility) {
							
							setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
						}					
						
						if (View.VISIBLE == remoteVisibilty) {
							
							setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
						}
						
						// The more-options panel is closed here only when the remote bar was
						// visible at the moment the runnable ran.
						if ((View.VISIBLE == remoteVisibilty) && (null != _sbStreamingMoreOptions)) {
							
							_sbStreamingMoreOptions.SetVisibility(false, true);
						}
						
						if (null != _sbselectWindow) {
							
							// Closing the select window also gives gestures back to the gesture
							// listener, which showDialog disabled when it opened the window.
							_sbselectWindow.cleanUp();
							_sbselectWindow = null;
							if( null != _spmStreamingGestureListener) {
								_spmStreamingGestureListener.handleGesture(true);
							}
						}
						
						hideEPGView();
						toggleVideoInputView(false);
						
						SpmSystemManager.hideSystemUi(_activityContext);    		   
					}
				}
			}
		};
	}
	    
    private void initJellyBeanPlusSettings() {
		
		if ((null != _appContext) && (null != _parentView)) {
			
		    // The listener is registered only on API level 14 and higher. cleanUp removes it under
		    // the same level check.
		    if (14 <= _apiLevel) {
		    	_parentView.setOnSystemUiVisibilityChangeListener(
		    		new View.OnSystemUiVisibilityChangeListener() {
		    	        
		    			@Override
		    	        public void onSystemUiVisibilityChange(int visibility) {
		    				
		    				SpmLogger.LOGString_Error(TAG, "onSystemUiVisibilityChange " + 
		    					visibility);
		    				
		    				if (null != _parentView) {
		    					
		    					if (_parentView.isEnabled()) {
		    						
		    						// A value of 0 means no system UI hide flags are set. The menu
		    						// is brought up only if neither the menu nor the remote is
		    						// showing and no switch is in progress, so the two bars never
		    						// stack. The hide timer is then rescheduled in every case.
		    						if (visibility == 0) {
		    							
		    							if ((null != _spmStreamingSession) && (false == _spmStreamingSession.isSwitchInProgress())) {
			    							
			    							int menuVisibility = getMenuVisibility();
			    							int remoteVisibiity = getRemoteVisibility();
			    							
			    							if ((View.INVISIBLE == menuVisibility) && (View.INVISIBLE == remoteVisibiity)) {
			    								
			        			                setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);
			    							}
		    							}

		    			            	scheduleHideControls(true);		    			            	
		    						} else if (visibility == 1) {
		    							
		    							if (null != _parentView) {
		    								
		    								if (14 <= _apiLevel) {
		    									
		    									ViewConfiguration viewConf = ViewConfiguration.get(_appContext);
		    									
		    									// Below Jelly Bean, without a permanent menu key
		    									if ((false == viewConf.hasPermanentMenuKey()) && (16 > _apiLevel)) {
		    										
		    				            	 		_parentView.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);

			                 			            int menuVisibility = getMenuVisibility();
			    			                int remoteVisibiity = getRemoteVisibility();
			    			                if ((View.INVISIBLE == menuVisibility) && (View.INVISIBLE == remoteVisibiity)) {
			    			                	
			                    	            setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);
			                				}	                    			                
		    			                }
		    								}
				                    	}
		    						}
		    					}
		    				}
		                }
		            });
		        }
		    } else {
		    	
		    	SpmLogger.LOGString_Error(TAG, 
		    		"initJellyBeanPlusSettings(), null == _appContext && null == _parentView");
		    }
    }
    
    /**
     * Reads the enable flag from the first character of the config value; "1" or "1x" gives 1, and
     * null or empty gives 0. A positive flag makes a configured facebook id, when non-empty, take
     * the place of the application's default id, and the id in effect is logged.
     */
    private void checkFacebookVisibility() {
    	
   	 	int configValue = 0;
    	String configSup = null;
   	    if (_spmStreamingSession != null) {
   	    	
   	    	configSup = _spmStreamingSession.getConfigParam(SUPPORT_SET_NAME, 
   	    		FACEBOOK_RESOURCE, ENABLE_FACEBOOK_TYPE);
   	    }
   	    
   	    if ((null != configSup) && (0 < configSup.length())) {
   	    	
   	    	// Only the first character is parsed, so parseInt needs it to be a digit.
   	    	configValue = Integer.parseInt(configSup.substring(0, 1));
   	    }

   	    SpmLogger.LOGString(TAG, "facebook-enable: " + configSup);
   		
   	    String configId = null;
   	    if (configValue > 0) {
   	    	
	   	    String facebookId = SlingPlayerApplicationAttribs.getFacebookId();
	   	 	if (_spmStreamingSession != null) {
	   	 		
	   	 		configId = _spmStreamingSession.getConfigParam(SUPPORT_SET_NAME, 
	   	 			FACEBOOK_RESOURCE, FACEBOOK_ID_TYPE);
	   	 		if ((configId != null) && (configId.length() > 0)) {
	   	 			
	   	 			facebookId = configId;
	   	 		}
	   	 	}
	   	 	
	   	 	SpmLogger.LOGString(TAG, "facebook-id: " + configId);
	   	 		
	   	 	if (null != facebookId) {
	   	 		
		   	 	SpmLogger.LOGString(TAG, "facebook-id using : " + facebookId);
	   	 	}
   	    }
    }
    
    /**
     * Decides which statistics views the stats handler will update. A stream-stat flag whose first
     * character is above 0, such as "1", selects status_View; null, empty or "0" leave _statusView
     * null. A true running-stat flag selects running_status_View and prefixes it with the
     * disconnect-screen time.
     */
    private void showStreamingStats() {
    	
     	String configSup = null;
    	int configValue = 0;
    	String configRunning = null;
    	boolean bConfigRunning = false;
    	SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance(); 
    	
    	if (null != spmSacWrapperInstance) {
    		
    		configSup = spmSacWrapperInstance.getConfigParam(STREAMING_SET_NAME, 
    			DISPLAY_STREAM_STAT_RESOURCE, DEFAULT_RESOURCE);
    		
    		configRunning = spmSacWrapperInstance.getConfigParam(SUPPORT_SET_NAME, 
    			DISPLAY_RUNNING_STAT_RESOURCE, DEFAULT_RESOURCE);
    		bConfigRunning = SpmAppUtils.getBooleanValue(configRunning);
        }

    	if ((null != configSup) && (0 < configSup.length())) {
    		
    		configValue = Integer.parseInt(configSup.substring(0, 1));
    	}
    	// Both statistics views live in the parent of _parentView, next to the menu.
    	View StreamingLayout = (View) _parentView.getParent();
    	if (configValue > 0) {
    		
	    	int statusViewId = SpmAppUtils.getFileResourceID(_appContext, "id", "status_View", false);
	    	_statusView = (TextView) StreamingLayout.findViewById(statusViewId);
    	} else {
    		
    		_statusView = null;
    	}

    	TextView runningStatsView = null;
    	if (bConfigRunning)	{
    		
    		int runningStatusViewId = SpmAppUtils.getFileResourceID(_appContext, "id", "running_status_View", false);
    		runningStatsView = (TextView) StreamingLayout.findViewById(runningStatusViewId);
    		
    		String showDisconnectScreenTime = SpmRunningStats.timeTakenToShowDisconnectScreen();
             if(null != showDisconnectScreenTime) {
            	 
            	 runningStatsView.setText("Time Taken Show disconnect bar : " + showDisconnectScreenTime + "\n");
             }
    	}

    	_spmStreamingStatsUiHandler = new SpmStreamingStatsUiHandler(_spmStreamingSession,
        	_statusView, _bitRateView, runningStatsView);
    	// Message 0 starts the handler's update cycle. cleanUp removes all of its pending
    	// messages.
    	_spmStreamingStatsUiHandler.sendEmptyMessage(0);
    }
    
	private void applyUserSettings(boolean aShowControls, boolean aHideToggleView) {
		
	    SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		// The stored preference is read only when the caller asks for controls. For example, with
		// aShowControls true and a stored value of 0, the menu starts dismissed. With
		// aShowControls false, the preference is skipped and the menu is dismissed.
		int showControls = (true == aShowControls) ? 1: 0;
	    int retval = -1;
	    
	    if (1 == showControls) {
	    	retval = preferenceStore.getIntegerValue("Show control bar on connection", 
	    		showControls);
	    	// -1 is treated as no stored answer, so the caller's request stands.
	    	if (-1 != retval)
	    		showControls = retval;
	    }

	    // The portrait bar is shown exactly when the controls are not requested.
	    showPortraitBar((aShowControls) ? false: true, aHideToggleView);
	    
	    if(0 == showControls) {
	    	
	    	setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
	    } else {

	        setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);   
	    }
	    
	    int launchPref = 1;
	    preferenceStore.getIntegerValue("Launch Preference", launchPref);
	}

	/**
	 * Method to cleanup the resources
	 */			
	public void cleanUp() {		
		if(null!=_internetChecker)
		{
			_internetChecker.cleanUp();
		}
		_internetChecker = null;
		
		_spmHandOffButton = null;
		
		if (true == isDialogVisible()) {
			
			dismissDialog();
		}
		
		if (14 <= _apiLevel) {
			
			if (null != _parentView) {
				
				_parentView.setOnSystemUiVisibilityChangeListener(null);
			}
		}
				
		if (null != _remoteTabButton) {
			
			_remoteTabButton.clearAnimation();
			_remoteTabButton.removeAllViews();
		}
		_remoteTabButton = null;
		
		if (null != _screenUiHandler) {
			
			// Passing null removes every pending callback and message, including a scheduled hide
			// runnable, so nothing fires after teardown.
			_screenUiHandler.removeCallbacksAndMessages(null);
		}
		_screenUiHandler = null;
		_hideControlsBarRunnable = null;
		
		if (_bitrateNotifTimer != null) {
			
			_bitrateNotifTimer.stop();
		}
		_bitrateNotifTimer = null;
		
	    _progressView = null;		
		_onScreenMenu = null;
		_onScreenQualityIndicator = null;
		
		if (_spmRemoteHandler != null) {
			
			// Needs _appContext and _sbMemId, so it runs before the context fields are cleared.
			_spmRemoteHandler.unInitialize(_appContext, _sbMemId);
		}
		_spmRemoteHandler = null;
		if (_parentView != null) {
			
			// Removes every child of the container, including a progress overlay, which is why
			// _progressView was already set to null above.
			_parentView.removeAllViews();
		}
		
		if (null != _spmStreamingGestureListener) {
			
			_spmStreamingGestureListener.cleanUp();
			_spmStreamingGestureListener = null;
		}
		
		if (null != _sbStreamingMoreOptions) {
			
			// Needs _parentView, so it runs before the container reference is nulled.
			_sbStreamingMoreOptions.RemoveFromTree(_parentView);
		}
		_sbStreamingMoreOptions = null;
		
		if (_sbselectWindow != null) {
			
			_sbselectWindow.cleanUp();
		}
		_sbselectWindow = null;		

		// Closes the input chooser if open. The gesture listener is already null here, so no
		// gesture call follows.
		toggleVideoInputView(false);
		_sbVideoInputChange = null;
		
		_streamingExternalControls = null;
		
		_parentView = null;
		_activityContext = null;
		_appContext = null;
		_spmStreamingSession = null;
		_streamCancelListener = null;
		
		if (null != _spmStreamingStatsUiHandler) {
			
			_spmStreamingStatsUiHandler.removeCallbacksAndMessages(null);
			_spmStreamingStatsUiHandler = null;
		}

		if (null != _spmStreamingDialogsProvider)	{
			
			_spmStreamingDialogsProvider.cleanUp();			
		}
		_spmStreamingDialogsProvider = null;
		
		if(null!=_spmEPGNotification)
		{
			_spmEPGNotification.removePendingDialogs();
			_spmEPGNotification = null;
		}
	}
	
	/*
	 * Method to dismiss the visible alert dialog   
	 */
	void dismissDialog() {
        
		// Looks up the tag "dialog", the one showDialog passes to DialogFragment.show, so only
		// dialogs opened through showDialog are removed.
		if (null != _activityContext)	{

			// The transaction is committed even when no "dialog" fragment exists.
			FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction();
			// Find the fragment if any exists with the tag
			Fragment prev = _activityContext.getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}

			ft.commit();
		}        
	}

	/**
	 * Method to check the visible alert dialog
	 */
	boolean isDialogVisible() {
		
		// Returns true while a fragment tagged "dialog" is registered with the support fragment
		// manager. It returns false when _activityContext is null, as it is after cleanUp.
		boolean visible = false;		        	
		if (null != _activityContext) {

			Fragment prev = _activityContext.getSupportFragmentManager().findFragmentByTag("dialog");
			
			if (prev != null) {

				visible = true;
			}
		}
                
		return visible;
	}
	
	/**
	 * Method to set the visibility of on screen controls
	 * @param aControlType if specifies the which control's visibile has change
	 * @param aDisplayType true for display, false for hide and  
	 *        EOnScreenToggle for toggle the visibility of specified control
	 */		
	public void setVisibility(EOnScreenControlType aControlType, 
		EOnScreenDisplayType aDisplayType) {
		
		// Menu and remote bar exclude each other: showing either one first dismisses the other.
		// Both progress kinds go through setProgressVisibility; only the switch kind chooses a
		// status text.
		switch (aControlType) {
		
			case EOnScreenMenu:
				
				setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, 
					SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
				setMenuVisibility(aDisplayType);
				break;
				
			case EOnScreenRemoteBar:
				
				setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
				setRemoteVisibility(aDisplayType, 
					SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControls);				
				break;
				
			case EOnScreenQualityIndicator:
				
				if (null != _onScreenQualityIndicator) {
					
					if (EOnScreenDisplayType.EOnScreenDisplay == aDisplayType) {
						
				        // Any value other than EOnScreenDisplay, including EOnScreenToggle, sets
				        // the indicator to GONE.
				        _onScreenQualityIndicator.setVisibility(View.VISIBLE);
					} else {
						
						_onScreenQualityIndicator.setVisibility(View.GONE);
					}
				}
				
				break;
				
			case EOnScreenSwitchProgress:
				
				// While a switch overlay is shown, the full remote is dismissed so it does not sit
				// over the progress text.
				if (EOnScreenDisplayType.EOnScreenDisplay == aDisplayType) {
					
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, 
						SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);	
				}
								
				String progressText = null;
				// High is the fallback when there is no session, so the high-quality switching
				// text is used by default.
				SpmDefaultStreamSettings.SpmControlVideoQuality quality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh;
				if (_spmStreamingSession != null) {
					
					quality = _spmStreamingSession.getQuality();
				}
				if (_activityContext != null) {
					
					// The text is chosen by priority. A handoff that is not reconnecting names the
					// target device, then in-house mode, then reconnecting, then the target
					// quality. For example, a reconnect while quality is HQ shows the reconnect
					// text, not the HQ text.
					if ((false == _spmStreamingSession.isReconnectingStream()) && 
							(true == _spmStreamingSession.isHandoffModeInProgress())) {
						
						SpmDialClientWrapper dialClientWrapper = SpmDialClientWrapper.getInstance();
						int index = dialClientWrapper.getCurrentDialClientIndex();
						String dialClientName = SpmDialClientWrapper.getdeviceName(dialClientWrapper.getDialClient(index));
						progressText = _activityContext.getResources().getString(R.string.switching_to_roku, dialClientName);
					} else if ((false == _spmStreamingSession.isReconnectingStream()) && 
							(true == _spmStreamingSession.isInHouseModeInProgress())) {
						
						progressText = _activityContext.getResources().getString(R.string.switching_to_phone);
					} else if (true == _spmStreamingSession.isReconnectingStream()) {
						
						progressText = _activityContext.getResources().getString(R.string.spinner_reconnect);						
					}	else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == quality) {
						
						progressText = _activityContext.getResources().getString(R.string.switch_to_auto);
					} else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh == quality) {							
						
						progressText = _activityContext.getResources().getString(R.string.switch_to_hq);
					} else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlAudioOnly == quality) {	
						
						progressText = _activityContext.getResources().getString(R.string.switch_to_audio);
					} else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityStandard == quality) {	
						
						progressText = _activityContext.getResources().getString(R.string.switch_to_sq);
					}
				}
				// A null text, such as when no branch matched, gives a blank overlay with a
				// transparent background.
				setProgressVisibility(aDisplayType, progressText);
				break;
				
			case EOnScreenProgress:
				
				setProgressVisibility(aDisplayType, null);
				break;
		}
	}
	
	/**
	 * Method to get the visibility of on screen menu bar
	 * @return returns the current visibility status
	 */		
	public int getMenuVisibility() {
				
		// Derived only from _menuVisible, so the result is VISIBLE or INVISIBLE, never GONE.
		int visibility = View.INVISIBLE;
		if (_menuVisible) {
			
			visibility = View.VISIBLE;
		}
		
		return visibility;
	}
	
	/**
	 * Method to show/hide on screen menu bar
	 * @param aDisplayType true to show, false to hide
	 *        and  EOnScreenToggle to toggle
	 */
	public void setMenuVisibility(EOnScreenDisplayType aDisplayType) {
		
		// Does nothing when any of the views is missing, when _parentView is disabled, or while a
		// switch is in progress. This is why enableControlsDisplay(false) blocks the menu.
		if ((null != _remoteTabButton) && (null != _onScreenMenu) &&
			(null != _parentView) && (_parentView.isEnabled()) && (false == _spmStreamingSession.isSwitchInProgress())) {
			SpmLogger.LOGString_Message(TAG, new StringBuilder().append("setMenuVisibility++ Menu Visible : ").append(_onScreenMenu.getVisibility() == View.VISIBLE).toString());
			switch(aDisplayType) {
			
				case EOnScreenDisplay:
					
					if ((View.VISIBLE != getMenuVisibility())) {
						
						// Both views are made VISIBLE before sliding in, because hideAllControls
						// leaves them VISIBLE but moved off screen.
						_remoteTabButton.setVisibility(View.VISIBLE);					
						_onScreenMenu.setVisibility(View.VISIBLE);
						
						showAllControls();	
					}
					
					break;
					
				case EOnScreenDismiss:
					
					// A dismiss while the menu is already hidden does nothing, so the remote bar
					// and system UI are left as they are.
					if ((View.VISIBLE == getMenuVisibility())) {
						
						hideAllControls();					
					}					
					break;
					
				case EOnScreenToggle:
					
					if (View.VISIBLE == getMenuVisibility()) {
										
						hideAllControls();
					} else {		
						
						_remoteTabButton.setVisibility(View.VISIBLE);					
						_onScreenMenu.setVisibility(View.VISIBLE);
						
						showAllControls();	
					}
					
					break;
			}
		}
	}	
	
	public int getRemoteVisibility() {
		
		// INVISIBLE when there is no remote handler; otherwise it follows the handler's own
		// visibility flag.
		int visibility = View.INVISIBLE;
		if (null != _spmRemoteHandler) {
			
			if (false == _spmRemoteHandler.getVisibility()) {
				
				visibility = View.INVISIBLE;
			} else {
				
				visibility = View.VISIBLE;
			}
		}
		
		return visibility;
	}
	
	/**
	 * Method to show/hide on screen remote bar
	 * @param aDisplayType true to show, false to hide
	 *        and  EOnScreenToggle to toggle
	 */			
	private void setRemoteVisibility(EOnScreenDisplayType aDisplayType, 
		SpmRemoteHandler.ESpmRemoteType aRemoteType) {
		
		// Every call passes false as the handler's third argument. Toggle checks the visibility of
		// the whole remote, not just the requested type, before flipping it.
		if (null != _parentView) {
			
			switch(aDisplayType) {
			
				case EOnScreenDisplay: 
					
					if (null != _spmRemoteHandler) {
						
						_spmRemoteHandler.setVisibility(true, aRemoteType, false);
					}
					break;
					
				case EOnScreenDismiss:
					
					if (null != _spmRemoteHandler) {
						
						_spmRemoteHandler.setVisibility(false, aRemoteType, false);
					}
					break;
					
				case EOnScreenToggle:
					
					if (null != _spmRemoteHandler) {
						
						if (View.VISIBLE == getRemoteVisibility()) {
							
							_spmRemoteHandler.setVisibility(false, aRemoteType, false);
						} else {
							
							_spmRemoteHandler.setVisibility(true, aRemoteType, false);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * INVISIBLE whenever the remote handler is null; otherwise it follows
	 * _sbStreamingMoreOptions.isVisible().
	 */
	public int getMoreVisibility() {
		
		int visibility = View.INVISIBLE;
		if (null != _spmRemoteHandler) {
			
			if (false == _sbStreamingMoreOptions.isVisible()) {
				
				visibility = View.INVISIBLE;
			} else {
				
				visibility = View.VISIBLE;
			}
		}
		
		return visibility;
	}
	
	/**
	 * Method to get the visibility of on screen remote handler
	 * @return returns on screen remote handler
	 */			
	public SpmRemoteHandler getRemoteHandler() {
		
		// The handler is null before createOnScreenControls and after cleanUp.
		return _spmRemoteHandler;
	}

	/**
	 * Method to show/hide on screen progress bar
	 * @param aDisplayType true to show, false to hide
	 * @param aDisplayText text to display when shown
	 */		
	private void setProgressVisibility(EOnScreenDisplayType aDisplayType, 
		String aDisplayText) {
		
		// A non-empty text gets the progress_item_background colour; null or "" give an empty
		// label on a transparent background. A second Display reuses the attached overlay and only
		// changes its text. Dismiss and the second half of Toggle detach it and set the field to
		// null.
		switch(aDisplayType) {
		
			case EOnScreenDisplay:
				
				if (_progressView == null) {
					
					LayoutInflater lInflater = (LayoutInflater) _appContext.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
  			      	int progressViewId = SpmAppUtils.getFileResourceID(_appContext, "layout",
  			      			"progressview", false);
  			      	
		            // Inflating with _parentView as root but attach false gives the view layout
		            // params from the container; the addView call that follows does the attaching.
		            View progressView = lInflater.inflate(progressViewId, _parentView, false);
		            _parentView.addView(progressView);

		            int progressRootId = SpmAppUtils.getFileResourceID(_appContext, "id",
		            		"progressroot", false);

		            _progressView = (ViewGroup) _parentView.findViewById(progressRootId);
				}
				
	            int progressTextId = SpmAppUtils.getFileResourceID(_appContext, "id", 
            		"progress_text", false);
	            
	            // Each Display refreshes the text, so changing it while shown needs no dismiss
	            // first.
	            TextView progressText = (TextView) _progressView.findViewById(progressTextId);

	            if (null != progressText) {
	            	
					if ((null != aDisplayText) && (aDisplayText.length() > 0)) {
						
						progressText.setText(aDisplayText);
						_progressView.setBackgroundResource(R.color.progress_item_background);
					} else {
						
						progressText.setText("");
						_progressView.setBackgroundResource(android.R.color.transparent);
					} 
	            } else {
	            	
	            	_progressView.setBackgroundResource(android.R.color.transparent);
	            }
	            
				break;
				
			case EOnScreenDismiss:	
				
				if ((_progressView != null) && (null != _parentView)) {
					
					_parentView.removeView(_progressView);
					_progressView = null;
				}
				break;
				
			case EOnScreenToggle:	
				
				if (_progressView == null) {
					
					LayoutInflater lInflater = (LayoutInflater) _appContext.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
  			      	int progressViewId = SpmAppUtils.getFileResourceID(_appContext, "layout",
  			      			"progressview", false);
		            // With a root and no attach flag, inflate attaches the layout itself, so no
		            // addView is needed here.
		            lInflater.inflate(progressViewId, _parentView);
		            
		            int progressRootId = SpmAppUtils.getFileResourceID(_appContext, "id",
		            		"progressroot", false);
		            _progressView = (ViewGroup) _parentView.findViewById(progressRootId);
		            
		            progressTextId = SpmAppUtils.getFileResourceID(_appContext, "id", 
		            		"progress_text", false);
		            // These reuse the variables declared under the Display case, which share the
		            // switch block's scope.
		            progressText = (TextView) _progressView.findViewById(progressTextId);
		            if (null != progressText) {
		            	
						if ((null != aDisplayText) && (aDisplayText.length() > 0)) {
							
							progressText.setText(aDisplayText);
							_progressView.setBackgroundResource(R.color.progress_item_background);
						} else	{
							
							progressText.setText("");
							_progressView.setBackgroundResource(android.R.color.transparent);
						}
		            } else {
		            	
		            	_progressView.setBackgroundResource(android.R.color.transparent);		            	
		            }
				} else {
					
					_parentView.removeView(_progressView);
					_progressView = null;
				}
				break;
		}
	}
	
	/**
	 * Method which is reponsible for cretion of on screen controls
	 */		
	public void createOnScreenControls() {
		
		// The remote handler is built only once. With the skin remote feature on it loads into the
		// grandparent view; otherwise loadRemote gets null.
		if (_spmRemoteHandler == null) {
			
			_spmRemoteHandler = new SpmRemoteHandler();
			_spmRemoteHandler.initialize(_appContext, this);
			
			if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableSkinRemote))
			{

				_spmRemoteHandler.loadRemote((ViewGroup) _parentView.getParent());
			}
			else
			{
				_spmRemoteHandler.loadRemote(null);
			}
			
		}
		
		if (null != _spmRemoteHandler) {
			
			// Runs on every call, so a second call reattaches the existing handler to the current
			// activity, container and member id.
			_spmRemoteHandler.reInitialize(_activityContext, _parentView, 
				_sbMemId);
		}
		
		// Passing false finds the current input's index without building the chooser view.
		_currentVideoInput = initializeSBVideoInputChange(false);
		updateMenuButtons();
	}
	
	public void updateMenuButtons() {
		
		// Brings every menu button in line with the session state. The handoff button comes first,
		// because updateExternalStreamingControls copies its visibility and selected state.
		if (null != _onScreenMenu) {
			
			initHandOff();
			updateVideoQualityButton();
			updateExternalStreamingControls();
			int optionsBtnAspectId;
			int optionsBtnAspectSelectedId;
			int optionsBtnZoomId;
			int optionsBtnZoomOutId;
			int optionsBtnDevicesId;
			
			// Defaults used when there is no stream info. With a session present they show the
			// plain Aspect button and the Zoom_Out button.
			SpmControlConstants.SpmControlDisplayModeType display = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
			SpmControlConstants.SpmControlSourceAspectType sourceAspect = SpmControlConstants.SpmControlSourceAspectType.ESpmControlSourceAspect_4_3;
			SpmControlConstants.SpmControlZoomModeType zoom = SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone;
			if (null != _spmStreamingSession) {
				
			    SpmDynamicStreamInfo strmInfo = _spmStreamingSession.getDynamicStreamInfo();
			    if (strmInfo != null) {
			    	
					if (!strmInfo.isAudioOnly())
					{
						sourceAspect = strmInfo.getSourceAspect();
						display = _spmStreamingSession.getDisplay();
						zoom = _spmStreamingSession.getZoom();
					}
					else
					{
						// For an audio-only stream these become null, which hides both aspect
						// buttons and both zoom buttons below.
						sourceAspect = null;
						display = null;
						zoom = null;
					}
			    }
			}
			
			optionsBtnAspectId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Aspect", false);
			optionsBtnAspectSelectedId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Aspect_Selected", false);
			
			if ((null != _spmStreamingSession) && (!_spmStreamingSession.isHandoffMode()) 
				&& (null != display) && (null != sourceAspect)) {

				// The plain Aspect button shows for auto display with a 4:3 source, or for
				// standard display. Any other pair, such as auto with 16:9, shows Aspect_Selected
				// instead.
				if(((SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto == display) && (SpmControlConstants.SpmControlSourceAspectType.ESpmControlSourceAspect_4_3 == sourceAspect)) || 
					 SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeStandard == display) {

						Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
						if(menuItem != null) {
							
							menuItem.setVisibility(View.VISIBLE);
						}
						
						menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
						if(menuItem != null) {
							
							menuItem.setVisibility(View.GONE);
						}
				} else {
					
					Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
					if(menuItem != null) {
						
						menuItem.setVisibility(View.GONE);
					}
					
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
					if(menuItem != null) {
						
						menuItem.setVisibility(View.VISIBLE);
					}
				}
			} else {
				
				Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
				if(menuItem != null) {
					
					menuItem.setVisibility(View.GONE);
				}
				
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
				if(menuItem != null) {
					
					menuItem.setVisibility(View.GONE);
				}
				
				// In handoff mode or without aspect data, the panel's standard, letterbox and auto
				// buttons are set with both flags false.
				if (null != _sbStreamingMoreOptions) {
					
				    _sbStreamingMoreOptions.setButtonState(EOnScreenClickableView.EViewMoreStandardButton, false, false);
					_sbStreamingMoreOptions.setButtonState(EOnScreenClickableView.EViewMoreLetterboxButton, false, false);
					_sbStreamingMoreOptions.setButtonState(EOnScreenClickableView.EViewDisplayAuto, false, false);
				}
			}
			
			optionsBtnZoomOutId = SpmAppUtils.getFileResourceID(_appContext, "id", 
				"Options_btn_Zoom_Out", false);			 			 
			optionsBtnZoomId = SpmAppUtils.getFileResourceID(_appContext,"id",
				"Options_btn_Zoom",false);
			if ((null != _spmStreamingSession) && (!_spmStreamingSession.isHandoffMode()) && (null != zoom)) {
				
				// With no zoom, Zoom_Out is offered and the panel's wide button is enabled. Any
				// other zoom shows Zoom and enables the panel's none button.
				if (SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone == zoom) {
					
					Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
					if (menuItem != null) {
						
						menuItem.setVisibility(View.VISIBLE);
					}
					
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
					if (menuItem != null) {
						
						menuItem.setVisibility(View.GONE);
					}
					
					if (null != _sbStreamingMoreOptions) {
						_sbStreamingMoreOptions.setButtonState(EOnScreenClickableView.EViewZoomWide, true, false);
					}
				} else {
					
					Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
					if (menuItem != null) {
						
						menuItem.setVisibility(View.GONE);
					}
					
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
					if (menuItem != null) {
						
						menuItem.setVisibility(View.VISIBLE);
					}
					
					if (null != _sbStreamingMoreOptions) {
						
						_sbStreamingMoreOptions.setButtonState(EOnScreenClickableView.EViewZoomNone, true, false);
					}
				}
			} else {
				
				Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
				if(menuItem != null) {
					
					menuItem.setVisibility(View.GONE);
				}
				
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
				if(menuItem != null) {
					
					menuItem.setVisibility(View.GONE);
				}
			}
			
			optionsBtnDevicesId = SpmAppUtils.getFileResourceID(_appContext, "id", "Options_btn_Devices", false);
			Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnDevicesId);
			// The devices button is hidden while in handoff mode.
			if ((null != _spmStreamingSession) && (_spmStreamingSession.isHandoffMode()))
			{
				if(menuItem != null) {
					
					menuItem.setVisibility(View.GONE);
				}
			}
			else
			{
				if(menuItem != null) {
					
					menuItem.setVisibility(View.VISIBLE);
				}
			}
			
 			int optionsBtnGuideId = SpmAppUtils.getFileResourceID(_appContext,
				"id", "Options_btn_Guide", false);
			menuItem = (Button) _onScreenMenu.findViewById(optionsBtnGuideId);
			if (guideOptionAvailable()) {
		
				if(menuItem != null) {
					
					menuItem.setVisibility(View.VISIBLE);
				}
			} else {
	
				if(menuItem != null) {
					
					menuItem.setVisibility(View.GONE);
				}
			}
			
			int optionsBtnMoreId =  SpmAppUtils.getFileResourceID(_appContext, "id", "Options_btn_More", false);
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnMoreId);
			}
			
			if (null != menuItem)	{
				
				// The More button is hidden while in handoff mode.
				if ((null != _spmStreamingSession) && (_spmStreamingSession.isHandoffMode())) {
					
					menuItem.setVisibility(View.GONE);
				} else {
					
					menuItem.setVisibility(View.VISIBLE);
				}
			}
			
			// Asks for a new layout because many children switched between GONE and VISIBLE.
			_onScreenMenu.requestLayout();
		}
	}
	
	void updateVideoQualityButton() {
		
		// At most one of the five quality buttons ends up visible, chosen by the session quality.
		// High is assumed when there is no session, and handoff mode hides all five.
		if (null != _onScreenMenu) {		
			
			Button menuItem;
			
		    int optionsBtnQualityHDId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_HD",false);
		    int optionsBtnQualityHQId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_HQ", false);
		    int optionsBtnQualityId =  SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality", false);
		    int optionsBtnQualityAudioOnlyId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_AudioOnly", false);
		    int optionsBtnQualityAutoResolutionId =  SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_AutoResolution", false);
			SpmDefaultStreamSettings.SpmControlVideoQuality quality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh;


			if (null != _spmStreamingSession) {
				quality = _spmStreamingSession.getQuality();
			}

			if ((null != _spmStreamingSession) && (_spmStreamingSession.isHandoffMode()))
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if (menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if (menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if (menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if (menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if (menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
			}
			else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == quality) {

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				// true is the default when there is no session or no capability. When the
				// capability reports false, all five buttons stay hidden in auto-resolution mode.
				boolean lebo3SupportedInHLS = true;
				if(null != _spmStreamingSession) {
					SpmSlingBoxCapability capability = _spmStreamingSession.getSlingBoxCapability();
					if (capability != null) {
						lebo3SupportedInHLS = capability.isLebowski3SupportedInHLS();
					}
				}
				if(true == lebo3SupportedInHLS) {
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
					if (menuItem != null) {
						menuItem.setVisibility(View.VISIBLE);
					}
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if (menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if (menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
			} else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh == quality) {						

				// The HD button is set to GONE in every branch of this method.
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if (menuItem != null) {
					menuItem.setVisibility(View.VISIBLE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
			} else if (SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlAudioOnly == quality) {

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(menuItem != null) {

					menuItem.setVisibility(View.VISIBLE);
				}
			} else {

				// Standard quality and any value not matched above show the plain Quality button.
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(menuItem != null) {

					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(menuItem != null) {
					menuItem.setVisibility(View.VISIBLE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(menuItem != null) {
					menuItem.setVisibility(View.GONE);
				}
			}
		}
	}

    /***
     * Setup menu button TAG's
     * 
     ***/
    void setUpMenuButtons() {

		// Needs _onScreenMenu and _parentView, since both are dereferenced without a check, so it
		// must run after initOnScreenControls. Each tag chosen here decides which onClick branch
		// the button triggers.
		Button menuItem;
		int optionsBtnQualityHDId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_HD", false);
		int optionsBtnQualityHQId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_HQ", false);
		int optionsBtnQualityId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality", false);
		int optionsBtnQualityAudioOnlyId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_AudioOnly", false);
		int optionsBtnQualityAutoResolutionId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_AutoResolution", false);
		int optionsBtnGuideId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Guide", false);
		int optionsBtnAspectId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Aspect", false);
		int optionsBtnAspectSelectedId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Aspect_Selected", false);

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnGuideId);

		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewGuide);
			menuItem.setOnClickListener(this);
			if (guideOptionAvailable()) {

				menuItem.setVisibility(View.VISIBLE);
			} else {

				menuItem.setVisibility(View.GONE);
			}
		}    	

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewAutoResolution);
			menuItem.setOnClickListener(this);
		}    	

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewHd);
			menuItem.setOnClickListener(this);
		}

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewHq);
			menuItem.setOnClickListener(this);
		}

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewSq);
			menuItem.setOnClickListener(this);
		}  

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewAudio);
			menuItem.setOnClickListener(this);
		}   	

		// The plain Aspect button is tagged EViewDisplayAspect and the Aspect_Selected variant
		// EViewDisplayAuto; onClick logs a different outcome for each.
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewDisplayAspect);
			menuItem.setOnClickListener(this);
		}    	

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewDisplayAuto);
			menuItem.setOnClickListener(this);
		}       	

		int optionsBtnZoomId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Zoom", false);
		menuItem = (Button)_onScreenMenu.findViewById(optionsBtnZoomId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewZoomNone);
			menuItem.setOnClickListener(this);
		}

		int optionsBtnZoomOutId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Zoom_Out", false);
		menuItem = (Button)_onScreenMenu.findViewById(optionsBtnZoomOutId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewZoomWide);
			menuItem.setOnClickListener(this);
		}

		int optionsBtnDevicesId = SpmAppUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Devices", false);
		menuItem = (Button)_onScreenMenu.findViewById(optionsBtnDevicesId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewDevices);
			menuItem.setOnClickListener(this);
		}

		int optionsBtnDisconnectId = SpmAppUtils.getFileResourceID(_appContext,
				"id", "Options_btn_Disconnect", false);
		menuItem = (Button) _parentView.findViewById(optionsBtnDisconnectId);
		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewDisconnet);
			menuItem.setOnClickListener(this);
		}

		int optionsBtnOrientationId = SpmAppUtils.getFileResourceID(_appContext,
				"id", "Options_btn_toggle_portrait", false);
		ImageButton menuItemImg = (ImageButton) _parentView.findViewById(optionsBtnOrientationId);
		if (menuItemImg != null) {

			menuItemImg.setTag(EOnScreenClickableView.EViewOrientationPortrait);
			menuItemImg.setOnClickListener(this);
		}	

		optionsBtnOrientationId = SpmAppUtils.getFileResourceID(_appContext,
				"id", "Options_btn_toggle_landscape", false);
		View StreamingLayout = (View) _parentView.getParent();
		// The landscape toggle lives in the parent of _parentView, not in _parentView itself.
		menuItemImg = (ImageButton) StreamingLayout.findViewById(optionsBtnOrientationId);
		if (menuItemImg != null) {

			menuItemImg.setTag(EOnScreenClickableView.EViewOrientationLandscape);
			menuItemImg.setOnClickListener(this);
		}

		int optionsBtnMoreId =  SpmAppUtils.getFileResourceID(_appContext, "id", "Options_btn_More", false);
		{
			menuItem = (Button) _parentView.findViewById(optionsBtnMoreId);
		}

		if (menuItem != null) {

			menuItem.setTag(EOnScreenClickableView.EViewMoreButton);
			menuItem.setOnClickListener(this);
		}

		// The more-options panel is created once and kept until cleanUp removes it from the view
		// tree.
		if (null == _sbStreamingMoreOptions) {

			_sbStreamingMoreOptions = new SBStreamingMoreOptions();
			_sbStreamingMoreOptions.SetControlProps(_activityContext, _parentView, this);
		}
	}

	/**
	 * Builds a new helper on every call, so the result reflects the EPG state at that moment.
	 */
	private boolean guideOptionAvailable() {

		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		return spmEPGHelper.isEPGAvailable();
	}

	/**
	 * Method to handle on screen button clicks
	 */	
	public void onClick(View v) {
		
		// Every view using this listener must carry an EOnScreenClickableView tag; the cast and
		// audio-only external views are further told apart by identity against
		// _streamingExternalControls.
		EOnScreenClickableView viewTag = (EOnScreenClickableView)v.getTag();
		SpmLogger.LOGString_Error(TAG, "onClick: " +viewTag);
		switch(viewTag) {
			
			case EViewNone:
			{
				// A background tap is ignored during a switch, while a dialog is showing, or while
				// the input chooser is open. Otherwise it closes the topmost open layer in this
				// order: menu, remote, select window, more options, and only then toggles the
				// menu. For example, with the remote up, one tap closes it and the next tap shows
				// the menu.
				if ((false == _spmStreamingSession.isSwitchInProgress()) && (false == isDialogVisible()) &&
					((null == _sbVideoInputChange) || (false == _sbVideoInputChange.isVideoInputChangeVisible()))) {
					
					int menuVisibility = getMenuVisibility();
					int remoteVisibility = getRemoteVisibility();
					boolean moreOptions = _sbStreamingMoreOptions.isVisible();
					
					if (View.VISIBLE == menuVisibility) {
						
						setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
					} else if (View.VISIBLE == remoteVisibility) {
						
						setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, 
							SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
						SpmSystemManager.hideSystemUi(_activityContext);
					} else if (null != _sbselectWindow) {
						
						_sbselectWindow.cleanUp();
						_sbselectWindow = null;
						if (null != _spmStreamingGestureListener) {
							_spmStreamingGestureListener.handleGesture(true);
						}
						SpmSystemManager.hideSystemUi(_activityContext);
					} else if (moreOptions) {
						
						_sbStreamingMoreOptions.SetVisibility(false, true);
					} else {
						
						setMenuVisibility(EOnScreenDisplayType.EOnScreenToggle);
					}
				}
			}
				break;
			case EViewGuide:							
			{				
				SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Guide button clicked");
				SpmFlurryLogger.logEvent("Guide button tapped", "from", "streaming");
				SlingAnalytics.SetAction(1,"");
				clearScreenViews();
				SpmLogger.LOGString(TAG, "EViewGuide Clicked");
				scheduleHideControls(false);
				showGuide();
				SpmSystemManager.showSystemUi(_activityContext);
			}
				break;
			case EViewHq:
			case EViewSq:
			case EViewHd:
			case EViewAutoResolution:
			case EViewAudio:			
				{
				if (false == isSwitchInProgress())
				{
					
					SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Video Quality change button clicked");
					// Index 5 is logged for every quality tap, then one more index for the
					// specific button. The auto-resolution button adds no second event.
					SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[5]);

					if (viewTag == EOnScreenClickableView.EViewSq) {

						SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[1]);
					} else if (viewTag == EOnScreenClickableView.EViewHq) {

						SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[2]);
					} else if (viewTag == EOnScreenClickableView.EViewHd) {

						SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[3]);
					} else if (viewTag == EOnScreenClickableView.EViewAudio) {

						SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[4]);
					}
					setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
					// The quality is flipped directly only when the box supports neither
					// audio-only nor auto-resolution in HLS. Otherwise a chooser opens: 50001 when
					// the tap came from the external audio-only view, 40001 for the menu buttons.
					boolean toogle = true;
					SpmSlingBoxCapability capability = null;
					if (null != _spmStreamingSession) {

						capability = _spmStreamingSession.getSlingBoxCapability();
					}
					if (null != capability) {

						if (capability.isAudioOnlySupported() || capability.isLebowski3SupportedInHLS()) {
							toogle = false;
						}
					}
					if(toogle) {

						if (null != _spmStreamingSession) {

							_spmStreamingSession.toggleQuality();
						}
					} else {
						if ((null != _streamingExternalControls)&& (null !=_streamingExternalControls._aoView ) && (v == _streamingExternalControls._aoView)) {
							showDialog(50001);
						} else {

							showDialog(40001);
						}
					}
					// Cancels the pending hide without posting a new one, so the chooser is not
					// closed by the timer.
					scheduleHideControls(false);
					SpmSystemManager.showSystemUi(_activityContext);
				}
			}

			break;
			
		case EViewDisplayAspect:
		case EViewDisplayAuto:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Aspect button clicked");
			
				if(viewTag == EOnScreenClickableView.EViewDisplayAuto) { 
					
					SpmFlurryLogger.logEvent("Aspect button tapped", "outcome", "normal");
				} else if(viewTag == EOnScreenClickableView.EViewDisplayAspect) {
					
					SpmFlurryLogger.logEvent("Aspect button tapped", "outcome", "stretch");
				}
				
			// The display mode is changed only after the first frame is rendered; before that only
			// the breadcrumb and analytics run.
			if((null != _spmStreamingSession) && _spmStreamingSession.isFirstFrameRendered())
			{
				
				_spmStreamingSession.toggleDisplay();
				updateMenuButtons();
			}
			SpmSystemManager.showSystemUi(_activityContext);
		}
			break;
		case EViewMoreStandardButton: {
			
			SpmFlurryLogger.logEvent("Aspect button tapped", "outcome", "normal");
			if ((null != _spmStreamingSession) && _spmStreamingSession.isFirstFrameRendered()) {
			
				SpmDynamicStreamInfo dynStrmInfo = _spmStreamingSession.getDynamicStreamInfo();
				
				if (dynStrmInfo != null) {
					
					// Standard is reached by toggling from auto with a 16:9 source or from
					// letterbox. In any other state, such as already standard, the tap changes
					// nothing.
					if ((SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto == dynStrmInfo.getDisplayMode()) && 
						(SpmControlConstants.SpmControlSourceAspectType.SpmControlSourceAspect_16_9 == dynStrmInfo.getSourceAspect())) {
						
						_spmStreamingSession.toggleDisplay();
						updateMenuButtons();					
					} else if (SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter == dynStrmInfo.getDisplayMode()) {
						
						_spmStreamingSession.toggleDisplay();					
						updateMenuButtons();
					}
				}
			}
		}
		break;
		case EViewMoreLetterboxButton: {
			
			SpmFlurryLogger.logEvent("Aspect button tapped", "outcome", "stretch");
			if ((null != _spmStreamingSession)&& _spmStreamingSession.isFirstFrameRendered())	{
				
				SpmDynamicStreamInfo dynStrmInfo = _spmStreamingSession.getDynamicStreamInfo();
				
				if (dynStrmInfo != null) {
	
					// Letterbox is reached by toggling from auto with a 4:3 source or from
					// standard.
					if ((SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto == dynStrmInfo.getDisplayMode()) && 
						(SpmControlConstants.SpmControlSourceAspectType.ESpmControlSourceAspect_4_3 == dynStrmInfo.getSourceAspect())) {
						
						_spmStreamingSession.toggleDisplay();
						updateMenuButtons();
					} else if (SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeStandard == dynStrmInfo.getDisplayMode()) {
						
						_spmStreamingSession.toggleDisplay();
						updateMenuButtons();
					}
				}
			}
		}
		break;
		case EViewZoomNone:
		case EViewZoomWide:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Zoom button clicked");
			
			if ((null != _spmStreamingSession) && _spmStreamingSession.isFirstFrameRendered()) {
				
				_spmStreamingSession.toggleZoom();
				updateMenuButtons();
			SpmFlurryLogger.logEvent("Streaming View: Zoom button tapped");
			}
		}
			break;		
		case EViewDevices:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Devices button clicked");
			SpmFlurryLogger.logEvent("Devices button tapped");
			clearScreenViews();
			scheduleHideControls(false);
			toggleVideoInputView(true);
			SpmSystemManager.showSystemUi(_activityContext);	
		}
			break;
		case EViewDisconnet:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Disconnect button clicked");
			// Acts only while the menu is shown and a listener exists. Controls are disabled and
			// the progress overlay removed before the listener is told to stop the stream.
			if((null != _streamCancelListener) && (_menuVisible))
			{
				setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
				SpmSystemManager.showSystemUi(_activityContext);
				
				this.enableControlsDisplay(false);
				this.setProgressVisibility(EOnScreenDisplayType.EOnScreenDismiss, null);
				
				SpmFlurryLogger.logEvent("Disconnect button tapped");
				SlingAnalytics.onPreStop(_appContext, 3, 0 );
				SpmLogger.LOGString(TAG, "DisconnectClick SNP:: User has cancelled. logged user state none");
		        _streamCancelListener.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
			}
		}
		
			break;
			
		case EViewOrientationLandscape:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Disconnect button clicked");
			if(null != _streamCancelListener)
			{
				_streamCancelListener.onStreamControlsClick(ISpmStreamingControls.EActivityControlType.EControlOrientationToggleToLandscape);
			}			
		}
			break;			
		case EViewOrientationPortrait:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Disconnect button clicked");
			if(null != _streamCancelListener)
			{
				_streamCancelListener.onStreamControlsClick(ISpmStreamingControls.EActivityControlType.EControlOrientationToggleToPortrait);				
			}		
		}
			break;				
		case EViewQualityIndicator:
			{
				SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Video quality indicator button clicked");
				_onScreenQualityIndicator.setVisibility(View.GONE);
				_streamCancelListener.onStreamControlsClick(ISpmStreamingControls.EActivityControlType.EControlQualityButton);
				SpmFlurryLogger.logEvent("Video Quality warning message tapped");
			}
			break;			
		case EViewHandOffButton:
			{
				if (false == isSwitchInProgress())
				{
					// The external cast view opens choice 50002 whatever the menu state. The
					// on-screen handoff button opens 40002 only while the menu is visible.
					if ((null != _streamingExternalControls) && (null != _streamingExternalControls._castView) &&
						(v == _streamingExternalControls._castView)) {
						SpmFlurryLogger.logEvent("Handoff: Projector Icon Pressed", "From", "Streaming");
						setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
						showDialog(50002);
					} else {
						if (_menuVisible) {
							SpmFlurryLogger.logEvent("Handoff: Projector Icon Pressed", "From", "Streaming");
							setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
							SpmSystemManager.showSystemUi(_activityContext);
							showDialog(40002);
						}
					}
				}
			}
			break;
		case EViewMoreButton:
			{
				if (null != _sbStreamingMoreOptions) {					
					
					clearScreenViews();
					scheduleHideControls(false);
					_sbStreamingMoreOptions.SetVisibility(true, true);
					SpmSystemManager.showSystemUi(_activityContext);					
				}
			}
			break;
		
		case EViewMoreCloseButton:
			{
				if (null != _sbStreamingMoreOptions) {
					
					_sbStreamingMoreOptions.SetVisibility(false, true);
					SpmSystemManager.hideSystemUi(_activityContext);
				}
			}
			break;
		case EViewKeypadButton:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Numeric KeyPad button clicked");
			SpmFlurryLogger.logEvent("Streaming View: KeyPad button tapped");
			clearScreenViews();
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD);
		SpmSystemManager.showSystemUi(_activityContext);
		}
			break;
   		case EViewFacebookButton:
   			
   			if (null != _streamCancelListener) {
   				
   				SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Facebook button clicked");
   				SpmFlurryLogger.logEvent("Facebook icon tapped");

				_streamCancelListener.onStreamControlsClick(ISpmStreamingControls.EActivityControlType.EControlFacebookButton);
   			}
   			
   			break;
   		case EViewRemoteButton:
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Remote button clicked");
   			clearScreenViews();
			// The remote type depends on whether the current input is configured and on the skin
			// remote feature. Configured with skin gives the skin remote; configured without skin
			// gives the controls. An unconfigured input gets the keypad type in both cases.
			if((null != _spmStreamingSession) && (_spmStreamingSession.isCurrentInputConfigured()))
			{
				if (SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableSkinRemote)) {
					SpmFlurryLogger.logEvent("Remote Skin button tapped");
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeSkin);
				} else {
					SpmFlurryLogger.logEvent("Streaming View: Remote button tapped");
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControls);
				}
			}
			else
			{
				if (SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableSkinRemote)) {
					SpmFlurryLogger.logEvent("Remote Skin button tapped");
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD);
				} else {
					SpmFlurryLogger.logEvent("Streaming View: Remote button tapped");
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD);
				}				
			}
		SpmSystemManager.showSystemUi(_activityContext);
   			
   			break;
		default:
		
			break;
		}
	}
	
    public boolean onTouchEvent(View v, MotionEvent event) {
    	
    	boolean handled = false;
        int action = event.getAction();
        
        // During ACTION_POINTER_UP the pointer count still includes the finger being lifted, so
        // this fires when three fingers are down and one of them leaves. The debug dialog opens
        // and the event is reported as handled.
        switch (action & MotionEvent.ACTION_MASK) {
        
            case MotionEvent.ACTION_POINTER_UP: {
        
                int count = event.getPointerCount();
                if ((count == 3) ) {
                	
                	handled = true;
                	showDialog(10047);
                }
            } break;
        }

        return handled;
    }
    
    /**
     * Fills the freshly inflated debug layout. Any exception, such as a missing view or a failed
     * package lookup, is logged, and the fields after it are left unset.
     */
    private void setDebugInfo(View v) {
        
    	if (null != _spmStreamingSession) {
        	
            TextView tempTextView;
            
        	try {    
        		
        		SpmDynamicStreamInfo streamInfo = _spmStreamingSession.getDynamicStreamInfo();
                                       
                int playerVersionId = SpmAppUtils.getFileResourceID(_activityContext, 
                	"id", "debug_player_version", false);
                
                tempTextView = (TextView) v.findViewById(playerVersionId);            
                tempTextView.setText(":  v" + _appContext.getPackageManager().getPackageInfo(
                	_appContext.getPackageName(), 0).versionName);
                
                int videoQualityId = SpmAppUtils.getFileResourceID(_activityContext, "id",
                	"debug_video_quality", false);
                
                tempTextView = (TextView) v.findViewById(videoQualityId);  
                
	            SpmDefaultStreamSettings.SpmControlVideoQuality quality = _spmStreamingSession.getQuality();
	            SpmDynamicStreamInfo info = _spmStreamingSession.getDynamicStreamInfo();
	            // The resolution suffix, such as " (1280x720)", is appended for the listed video
	            // qualities. The final else clears it.
	            String res = " (" + info.getVideoWidth() + "x" + info.getVideoHeight() + ")";
	            
                if (quality == SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution) {
                    
                    tempTextView.setText(":  " + 
                        _appContext.getResources().getString(R.string.autoresolution_string));
                } else if (quality == SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityStandard) {
                    
                    tempTextView.setText(":  " + 
                        _appContext.getResources().getString(R.string.lowquality_string));
                } else if (quality == SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh) {
                    
                    tempTextView.setText(":  " + 
                        _appContext.getResources().getString(R.string.highquality_string));
                } else if (quality == SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAuto) {   
                	
                    tempTextView.setText(":  " + 
                        _appContext.getResources().getString(R.string.autoquality_string));
                } else {
                	
	                tempTextView.setText(":  " + 
	                    _appContext.getResources().getString(R.string.audioquality_string));
	                res = null;
                }
                
                if (res != null) {    
                 	
	                tempTextView.setText(tempTextView.getText() + res);
                }
                
                int bitRateId = SpmAppUtils.getFileResourceID(_activityContext, "id", "debug_bit_rate", false);                
                tempTextView = (TextView) v.findViewById(bitRateId);
                if (null != streamInfo) {
                	
					tempTextView.setText(":  " + streamInfo.getBitRate() + " " + 
						_appContext.getResources().getString(R.string.kbps_text));
                }
                
                int finderId = SpmAppUtils.getFileResourceID(_activityContext, "id","debug_finder_id", false);
                tempTextView = (TextView) v.findViewById(finderId);  
                tempTextView.setText(":  " + _currentBoxFinderId);
                
                String firmwareVersion = SpmAnalytics.JNIGetConnBoxFirmwareVer();
                int firmwareVersionId = SpmAppUtils.getFileResourceID(_activityContext, "id",
                	"debug_firmware_version", false);
                
                TextView firmwareVersionView = (TextView) v.findViewById(firmwareVersionId);  
                firmwareVersionView.setText(":  " + firmwareVersion);
                
                String videoInputType = " ";
                if ((null != _sbVideoInputChange) && (null != _spmStreamingSession))
                {
                	int curInputType = _spmStreamingSession.getCurrentVideoInputType();
                	// Keeps only the first word of the input type string; for "A B" the label
                	// shows "A".
                	videoInputType = _sbVideoInputChange.getInputTypeString(curInputType).split(" ")[0];
                }
                
                int inputTypeId = SpmAppUtils.getFileResourceID(_activityContext, "id",
                	"debug_input_source", false);
                
                TextView inputType = (TextView) v.findViewById(inputTypeId);
                inputType.setText(":  " + videoInputType);
                
                String videoInputBrand = _spmStreamingSession.getCurrentVideoInputTypeString();
                int inputBrandId = SpmAppUtils.getFileResourceID(_activityContext, "id", "debug_input_brand", false);
                TextView inputBrand = (TextView) v.findViewById(inputBrandId);
                inputBrand.setText(":  " + videoInputBrand);
                
                SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
                int lineUpId = SpmAppUtils.getFileResourceID(_activityContext, "id", "debug_lineup_id", false);
                TextView lineUpIdView = (TextView) v.findViewById(lineUpId);    
                lineUpIdView.setText(":  " + spmEPGHelper.getLineUpId());
                
                String zipCode = spmEPGHelper.getZipCode();
                int zipCodeId = SpmAppUtils.getFileResourceID(_activityContext, "id", "debug_zip_code", false);
                TextView zipCodeView = (TextView) v.findViewById(zipCodeId);
                zipCodeView.setText(":  " + zipCode);
                
                int connectedProdectId = _spmStreamingSession.getConnectedProductId();
                String connectedProduct = getConntectedProduct(connectedProdectId);                
                
                int deviceModelId = SpmAppUtils.getFileResourceID(_activityContext, "id", "debug_device_model", false);
                TextView deviceModeView = (TextView) v.findViewById(deviceModelId);  
                deviceModeView.setText(":  " + connectedProduct);
                
                int tcpRelayIndicatorId = SpmAppUtils.getFileResourceID(_appContext, "id", "debug_tcp_relay_indicator", false);	                
                ViewGroup tcpRelayIndicator = (ViewGroup) v.findViewById(tcpRelayIndicatorId);                    
               
                // A new statistics view is added to the relay indicator container on each call.
                // Each call fills a newly inflated layout.
                SBConnectionStatistics _connectionStatistics = new SBConnectionStatistics(tcpRelayIndicator.getContext(), 0);
	            SpmControlConstants.SpmControlConnectionType aConnectionType = _spmStreamingSession.getConnectionType();
	            SpmControlConstants.SpmControlStreamModeType aStreamMode = _spmStreamingSession.getStreamMode();
	            SpmControlConstants.SpmControlAppleHTTPType appleHttpType = SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPNone; 
	            
	            if (null != streamInfo) {
	            	
	            	appleHttpType = streamInfo.getAppleHttpVariation();
	            }

	            if(_sbVideoInputChange != null)
	            	_sbVideoInputChange.updateConnStats(_connectionStatistics, aConnectionType, aStreamMode, appleHttpType);
	            tcpRelayIndicator.addView(_connectionStatistics);	                
	                
                int connectionTypeId = SpmAppUtils.getFileResourceID(_activityContext, "id",
                	"debug_connection_type", false);
                
                TextView connectionTypeView = (TextView) v.findViewById(connectionTypeId);  	                
                // The connection type is shown as its enum ordinal, not as a name.
                connectionTypeView.setText(":  " + aConnectionType.ordinal());
            } catch (Exception e) {
            	
    			SpmLogger.LOGString_Message(TAG, "getDebugInfo: " + e.getMessage());
            }
    	}
    }
    
    /**
     * Maps product ids 0 through 19 to their string resources; any other id gives invalid_product.
     * Needs _activityContext to be non-null.
     */
    private String getConntectedProduct(int aProductId) {
        
        String connectedProduct;
        
        switch(aProductId) {
        
            case 0:
                
                connectedProduct = _activityContext.getString(R.string.classic);
                break;
                
            case 1:
                
                connectedProduct = _activityContext.getString(R.string.pro);
                break;
                
            case 2:
                
                connectedProduct = _activityContext.getString(R.string.sb15);
                break;
                
            case 3:
                
                connectedProduct = _activityContext.getString(R.string.av);
                break;
                
            case 4:
                
                connectedProduct = _activityContext.getString(R.string.tuner);
                break;
                
            case 5:
                
                connectedProduct = _activityContext.getString(R.string.sb16);
                break;
                
            case 6:
                
                connectedProduct = _activityContext.getString(R.string.smodem);
                break;
                
            case 7:
                
                connectedProduct = _activityContext.getString(R.string.solo);
                break;
                
            case 8:
                
                connectedProduct = _activityContext.getString(R.string.prohd);
                break;
                
            case 9:
                
                connectedProduct = _activityContext.getString(R.string.xip922);
                break;
                
            case 10:
                
                connectedProduct = _activityContext.getString(R.string.solohd);
                break;
                
            case 11:
                
                connectedProduct = _activityContext.getString(R.string.morpheus);
                break;
                
            case 12:
                
                connectedProduct = _activityContext.getString(R.string.esling);
                break;
                
            case 13:
                
                connectedProduct = _activityContext.getString(R.string.iris);
                break;
                
            case 14:
                
                connectedProduct = _activityContext.getString(R.string.rose);
                break;
                
            case 15:
                
                connectedProduct = _activityContext.getString(R.string.delta);
                break;
                
            case 16:
                
                connectedProduct = _activityContext.getString(R.string.xip);
                break;
                
            case 17:
                
                connectedProduct = _activityContext.getString(R.string.saber);
                break;
                
            case 18:
                
                connectedProduct = _activityContext.getString(R.string.intrepid);
                break;
                
            case 19:
                
                connectedProduct = _activityContext.getString(R.string.xip913);
                break;
                
            default:

                connectedProduct = _activityContext.getString(R.string.invalid_product);
                break;
        }
        
        return connectedProduct;
    }
	
	/***
	 * 
	 * Dismisses any previous dialog and shows the one for the given id.
	 * 
	 * @param aDialogId dialog id 
	 * 
	 *  */
	private void showDialog(int aDialogId) {
		
	    // An open dialog is removed first, so at most one fragment tagged "dialog" exists. Select
	    // windows 40001 and 40002 draw inside _parentView and pause gestures until closed. 50001
	    // and 50002 wrap a context menu in a generic dialog fragment. 10047 builds the debug view,
	    // and every other id comes from the dialogs provider. The menu and remote are then
	    // dismissed so they do not cover the dialog.
	    dismissDialog();
	    
		DialogFragment dlg = null;
		if (40001 == aDialogId) {
			
			_sbselectWindow = new SBSelectWindow();
			_sbselectWindow.displayView(_appContext, _parentView, aDialogId, 
					this, _spmStreamingSession);
			
			if(null != _spmStreamingGestureListener)
        	{
        	    _spmStreamingGestureListener.handleGesture(false);
        	}
		} else if (40002 == aDialogId) {
			
			_sbselectWindow = new SBSelectWindow();
			_sbselectWindow.displayView(_appContext, _parentView, aDialogId, this, _spmStreamingSession);
			if(null != _spmStreamingGestureListener)
        	{
        	    _spmStreamingGestureListener.handleGesture(false);
        	}
		} else if (50001 == aDialogId) {
			
			SBSingleSelectContextMenu dlg1 =new SBSingleSelectContextMenu();
			Dialog dalg = dlg1.getDialog(_activityContext, 50001, this, this, _spmStreamingSession);
			SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dalg);
			dlg = frag;
		} else if (50002 == aDialogId) {
			
			SBSingleSelectContextMenu dlg1 =new SBSingleSelectContextMenu();
			Dialog dalg = dlg1.getDialog(_activityContext, 50002, this, this, _spmStreamingSession);
			SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dalg);
			dlg = frag;
		} else if (10047 == aDialogId) {
		
       	   	LayoutInflater lInflater = (LayoutInflater) _appContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	      	int aDialogViewId = SpmAppUtils.getFileResourceID(_appContext, 
    			"layout", "debug_info_dialog_item", false);
	      	
	        // Inflated without a parent, because the dialog becomes the view's owner.
	        View dialogView = lInflater.inflate(aDialogViewId, null);	            
	        setDebugInfo(dialogView);	    
	        
	        if (null == _spmStreamingDialogsProvider) {
	        	
	        	_spmStreamingDialogsProvider =  new SpmStreamingDialogFragmentProvider();
	        }        
	        dlg = _spmStreamingDialogsProvider.getDialog(_activityContext, aDialogId,
	    		this, dialogView);
        } else {
        	
		    if (null == _spmStreamingDialogsProvider) {
		    	
		    	_spmStreamingDialogsProvider =  new SpmStreamingDialogFragmentProvider();
		    }
        	
			dlg = _spmStreamingDialogsProvider.getDialog(_activityContext, aDialogId,
				this);    
        }
			
		if (null != dlg) {
			
			// The tag "dialog" lets isDialogVisible and dismissDialog find this fragment later.
			if(null != _activityContext) {
			FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction();    
			dlg.show(ft, "dialog");
		    }
		}
		
		if (View.VISIBLE == getMenuVisibility()) {
		
		 	setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
		}
		
		if (View.VISIBLE == getRemoteVisibility()) {
			
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, 
				SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
		}
	}
	
	/**
	 * Closes every overlay and cancels the hide timer. Callers then open their own view, such as
	 * the guide, the input chooser or the remote.
	 */
	public void clearScreenViews() {
		
		setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
		setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, 
			SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
		
        hideEPGView();
		toggleVideoInputView(false);
		if (null != _sbStreamingMoreOptions) {
			
			_sbStreamingMoreOptions.SetVisibility(false, false);
		}
		
		if (null != _sbselectWindow) {
			
			_sbselectWindow.cleanUp();
			_sbselectWindow = null;
			if(null != _spmStreamingGestureListener)
			{
				_spmStreamingGestureListener.handleGesture(true);
			}
		}
		scheduleHideControls(false);
	}
	
	/**
	 * This method is notifying about video quality downgrade to user 
	 * This is only for Alerting or Notifying the user.
	 */
	public void videoQualityNotification() {
		
		// Shows the quality indicator and starts the notification timer. When it fires, onExpired
		// hides the indicator and informs the listener. The timer is created on first use and
		// restarted on later calls.
		if (null != _onScreenQualityIndicator) {
			
	        _onScreenQualityIndicator.setVisibility(View.VISIBLE);
			
	        SpmStreamingFlurryLogger.logQualityWarningDisplayedEvent(_activityContext, _spmStreamingSession);
		}
		
		if (null == _bitrateNotifTimer) {
			
			_bitrateNotifTimer = new SpmUiTimer(SpmStreamingControls.this, true);
		}
		_bitrateNotifTimer.start(0L, 10000L, false, 273);
	}
	
	
	
	/**
	 * Needs a valid lineup id; otherwise only a log line is written. On API level 13 or lower the
	 * video is frozen while the guide is up, and hideEPGView toggles it back.
	 */
	private void showGuide() {

		SlingAnalytics.incrementGuideButtonClickInStreamingScreen(); 
		
		if(isValidLineUpId()) {
			
			int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
			SpmLogger.LOGString(TAG, "API Level " + apiLevel);
			
			if((null != _spmStreamingSession) && (apiLevel <= 13)) {
			
				_spmStreamingSession.toggleVideoFreeze();
			}
					
            if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar))
            {
            	SpmSystemManager.showSystemUi(_activityContext);
            }
            
			_epgViewShown = true;  
			// hideEPGView nulls _epgManager, so a guide opened after a close goes through
			// launchEPG. The existing manager is reused only while it is still alive with both
			// lists downloaded.
			if(_epgManager == null || _epgManager.isFavAndMasterListDowmLoadCompleted() == false){
				 launchEPG();
			}
			else{
				SpmLogger.LOGString(TAG, "Master and Fav list already downloaded....");
				_epgManager.setEpgViewVisibility(true);
			}
		} else {
			
			SpmLogger.LOGString(TAG, "LineUp Id is null..!!");			
		}
	}
	
	private boolean isValidLineUpId() {
		
		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		return spmEPGHelper.isValidLineUpId();
	}
	
	private void launchEPG() {
		/* Launch DVR + EPG flow */
			
		new SpmEPGHelper();
		/* create EPG */
		if (_epgManager == null) {
			
			// DVR is enabled only when the stored "DVR CAPABALITY" value is exactly 1; 0, the
			// default, and any other value disable it.
			_epgManager = new SpmEPGManager(_activityContext, _parentView, true, this, 
				SpmAppPreferenceStore.getSBPreferenceStore(), 
				SlingPlayerApplicationAttribs.getConfigProductCode(), 
				SlingPlayerApplicationAttribs.getConfigProductVersion(_activityContext.getApplication()), 
				SpmSacWrapper.getSpmSacWrapperInstance());
			
			_epgManager.initializeUI();                    
		    int dvrCapable = SlingPlayerApplication.getAppInstance().
		    	getPreferenceStore().
		    	getIntegerValue("DVR CAPABALITY", 0);
			if (1 == dvrCapable) {					

				_epgManager.setDVREnabled(true);
			} else {

				_epgManager.setDVREnabled(false);
			}	
		}
		
		_epgManager.setEpgViewVisibility(true);
	}
	
	/**
	 * A true argument builds the chooser only when none exists. A true call while the chooser is
	 * already open falls through to the close branch. Gestures are paused while the chooser is
	 * open and resumed when it closes.
	 */
	private void toggleVideoInputView(boolean aDisplay) {
		
		if(aDisplay && (_sbVideoInputChange == null)){
			
			int currentVideoInputIndex = initializeSBVideoInputChange(true);		
			if(_spmStreamingSession != null)
			{
				SpmDynamicConnectInfo connectInfo = _spmStreamingSession.getDynamicConnectInfo();
				SpmDynamicStreamInfo streamInfo = _spmStreamingSession.getDynamicStreamInfo();
				
				// Unknown connection and no stream mode are used when the session has no connect
				// or stream info yet.
				SpmControlConstants.SpmControlConnectionType connectionType = SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionUnknown ;
				if (null != connectInfo) {
					
					connectionType = connectInfo.getConnectionType();
				}
				SpmControlConstants.SpmControlStreamModeType streamModeType = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeNone;
				if (null != streamInfo) {
					
					streamModeType = streamInfo.getStreamMode();
				}	
				
				SpmControlConstants.SpmControlAppleHTTPType appleHttpType = SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPNone;
				if (null != streamInfo) {

					appleHttpType = streamInfo.getAppleHttpVariation();
				}
				if(_sbVideoInputChange != null)
					_sbVideoInputChange.updateInputView(currentVideoInputIndex, connectionType, streamModeType, appleHttpType);
			}

            if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar))
            {
              SpmSystemManager.showSystemUi(_activityContext);
            }
            
			if(null != _spmStreamingGestureListener)
			{
			    _spmStreamingGestureListener.handleGesture(false);
			}
		}
		
		else {
			if (_sbVideoInputChange != null) {
				
				 _sbVideoInputChange.cleanUp();
				_sbVideoInputChange = null;
				if(null != _spmStreamingGestureListener)
				{
				    _spmStreamingGestureListener.handleGesture(true);
				}
			}
		}
	}
	
	private int initializeSBVideoInputChange(boolean aCreateView)	{
		
        // Builds the input list for the chooser and returns the current input's index. For inputs
        // [A current, B of type 10, C], it returns 0 and passes [A, C] to the chooser. The index
        // is counted before the type-10 entry is removed. On any exception it prints the trace and
        // returns 0.
        int usbMediaInputIndex = -1;
        int currentVideoInputIndex = 0;

        try {
        	
        	ArrayList<SpmControlInput> aInputList = null;
        	if (null != _spmStreamingSession) {
        		
        		aInputList = new ArrayList<SpmControlInput>();
        		int count = _spmStreamingSession.getInputList(aInputList);
        		
        		for (int index = 0; index < count; index++) {
        			
        			SpmControlInput input = aInputList.get(index);
        			if (input.isCurrent()) {
        				
        				currentVideoInputIndex = index;
        			}
        			  				
        			// If more than one input has type 10, only the last one's index is kept and
        			// removed.
        			if (10 == input.getInputType()) {
        				
        				usbMediaInputIndex = index;
        			}
        		}
        		
        		/*
        		 * Remove the USB media type input.
        		 */
        		if ((usbMediaInputIndex >= 0) && (usbMediaInputIndex < count)) {
        			
        			aInputList.remove(usbMediaInputIndex);
        		}
        		
				if ((aCreateView) && (null == _sbVideoInputChange))	{
					
        			_sbVideoInputChange = new SBVideoInputChange(_appContext, _parentView,
        				this, aInputList);
        		}        		
        	}
        } catch (Exception ignore) {

			ignore.printStackTrace();
		}

		return currentVideoInputIndex;
	}
	
	private boolean isVideoInputChangeVisible() {
		
		boolean visible = false;
		if (null != _sbVideoInputChange) {
			
			visible = _sbVideoInputChange.isVideoInputChangeVisible();
		}
		
		return visible;
	}

	/***************************************************************************
	 * SBVideoInputChange.IOnVideoInputChangeListnener Interface Methods
	 **************************************************************************/
	public void selectedInputIndex(int aIndexOfSelectedInput, String aVideoInputName) {
		
		// Any negative index only closes the chooser. A valid index changes the input, saves the
		// remote's recents, closes the chooser, and starts a session on the Zeus singleton when
		// one exists. The system UI is hidden afterwards in every case.
		if (0 > aIndexOfSelectedInput) {
			
			toggleVideoInputView(false);
		} else if (null != _spmStreamingSession) {

			if (-2 == aIndexOfSelectedInput) {
				
				toggleVideoInputView(false);
				showDialog(10036);

			} else if (-3 == aIndexOfSelectedInput) {
				
				toggleVideoInputView(false);
			} else {

                SlingAnalytics.incrementInputChangeCount();
				_spmStreamingSession.changeInput(aIndexOfSelectedInput, aVideoInputName);
				
				if(null!=_spmRemoteHandler)
				{
					_spmRemoteHandler.saveRecents(_appContext, _sbMemId);
				}
				
				toggleVideoInputView(false);
				
				SpmZeusManager zeus = SpmZeusManager.getInstance();
				if(zeus != null)
					zeus.startZeusSession(false, false);
			}
		}
		
		SpmSystemManager.hideSystemUi(_activityContext);
	}
	
	/***
	 * 
	 * Hide the EPG View
	 * 
	 */
	private void hideEPGView() {
		
		// Runs on many paths even when no guide is up; then only the system UI calls execute. With
		// a manager, its view and resources are released and, on API level 13 or lower, the frozen
		// video is toggled back.
		_epgViewShown = false;
		SpmSystemManager.hideSystemUi(_activityContext);
        if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar))
        {
            SpmSystemManager.hideStatusBar(_activityContext);
        }
		if (_epgManager != null) {
			
			_epgManager.setEpgViewVisibility(false);
			_epgManager.clearAllEPGResources();
			
			int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
			SpmLogger.LOGString(TAG, "API Level " + apiLevel);
			
			if((null != _spmStreamingSession) && (apiLevel <= 13)) {

				_spmStreamingSession.toggleVideoFreeze();
			}
		}
			
		_epgManager = null;
	}
	
	/***************************************************************************
	 * EPG Call backs
	 **************************************************************************/	
	/**
	 * Callback method for EPG loading error 
	 */	
	public void onEPGLoadError() {
		
		hideEPGView();
	}
	
	/**
	 * Callback method for when future program is selected 
	 * @param channel Channel whose Program has been selected 
	 * @param selected_program Program which has been selected
	 */	
	public void onEPGFutureProgramSelected(SpmChannel channel, 
		SpmProgram selected_program) {
		
		SpmLogger.LOGString(TAG, "onEPGFutureProgramSelected++");	
		// The analytics and event calls read _epgManager, so they must run before hideEPGView sets
		// it to null.
		AddAnalyticsOfEPG(selected_program.GetName(), channel );
		logEPGProgramSelectedFlurryEvent(channel, selected_program);		
		hideEPGView();
		if(null!=_epgManager){
			TabView.IEPGTab iEPGTab = _epgManager.getEPGCurrentTab();
			if(TabView.IEPGTab.TAB_FAVOURITES == iEPGTab){
				SpmFlurryLogger.logEvent("Favorites - Channel change occurred");
			}	
		}
		
		// Tunes the chosen channel explicitly through the remote handler when one exists.
		if(null != _spmRemoteHandler)
			_spmRemoteHandler.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, 
					channel.GetNumber(), false);
	}
	
	/**
	 * Call back to notify the Analytics of EPG when user selects a program from EPG
	 * @param a_ProgramName will the name of program selected by user
	 * @param channel the channel of program selected
	 */
	private void AddAnalyticsOfEPG(String a_ProgramName, SpmChannel channel ) {
		// Skipped when the program name, channel or call sign is null. The first three picks fill
		// the first, second and third show and call-sign slots in order; for example, the third
		// pick calls addEPGShow(null, null, name). Later picks only raise the counters.
		if(a_ProgramName != null && channel != null && channel.GetCallSign() != null) {
			SlingAnalytics.incrementShowOnLaterCount();
			SlingAnalytics._epgShowCount++;
			if(1 == SlingAnalytics._epgShowCount)
				SlingAnalytics.addEPGShow(a_ProgramName, null, null);
			else if( 2 == SlingAnalytics._epgShowCount)
			    SlingAnalytics.addEPGShow(null, a_ProgramName, null);
			else if( 3 == SlingAnalytics._epgShowCount)
				SlingAnalytics.addEPGShow(null, null, a_ProgramName);
			
            SlingAnalytics._callSignCount++;		
           
            if(SlingAnalytics._callSignCount == 1)
            {
            	SpmLogger.LOGString_Message(TAG,"onEPGProgramSelected: " + SlingAnalytics._callSignCount);
            	SlingAnalytics.setFirstCallSignMethodName("epg");
            	SlingAnalytics.setFirstCallSign(channel.GetCallSign());
            }
            else if(SlingAnalytics._callSignCount == 2)
            {
            	SpmLogger.LOGString_Message(TAG,"onEPGProgramSelected: " + SlingAnalytics._callSignCount);
            	SlingAnalytics.setSecondCallSignMethodName("epg");
            	SlingAnalytics.setSecondCallSign(channel.GetCallSign());
            }
            else if(SlingAnalytics._callSignCount == 3)
            {
            	SpmLogger.LOGString_Message(TAG,"onEPGProgramSelected: " + SlingAnalytics._callSignCount);
            	SlingAnalytics.setThirdCallSignMethodName("epg");
            	SlingAnalytics.setThirdCallSign(channel.GetCallSign());
            }
        }
	}
	
		@Override
		public void onEPGCurrentProgramSelected(SpmChannel channel, SpmProgram selected_program) {
			
			// Records the same analytics as the future-program path, but without the null checks.
			// The channel and program must therefore be non-null here.
			SpmLogger.LOGString(TAG, "onEPGCurrentProgramSelected()++");
			SlingAnalytics.incrementNowButtonClickInEPG();
			logEPGProgramSelectedFlurryEvent(channel, selected_program);
			
			SpmLogger.LOGString(TAG, "onEPGChannelsSelected .. channel_number = " + channel.GetNumber());	
            SlingAnalytics._callSignCount++;
            if(SlingAnalytics._callSignCount == 1)
            {
            	SpmLogger.LOGString_Message(TAG,"onEPGProgramSelected: " + SlingAnalytics._callSignCount);
            	SlingAnalytics.setFirstCallSignMethodName("epg");
            	SlingAnalytics.setFirstCallSign(channel.GetCallSign());
            }
            else if(SlingAnalytics._callSignCount == 2)
            {
            	SpmLogger.LOGString_Message(TAG,"onEPGProgramSelected: " + SlingAnalytics._callSignCount);
            	SlingAnalytics.setSecondCallSignMethodName("epg");
            	SlingAnalytics.setSecondCallSign(channel.GetCallSign());
            }
            else if(SlingAnalytics._callSignCount == 3)
            {
            	SpmLogger.LOGString_Message(TAG,"onEPGProgramSelected: " + SlingAnalytics._callSignCount);
            	SlingAnalytics.setThirdCallSignMethodName("epg");
            	SlingAnalytics.setThirdCallSign(channel.GetCallSign());
            }
			SlingAnalytics._epgShowCount++;
			if(1 == SlingAnalytics._epgShowCount)
				SlingAnalytics.addEPGShow(selected_program.GetName(), null, null);
			else if(2 == SlingAnalytics._epgShowCount)
				SlingAnalytics.addEPGShow(null, selected_program.GetName(), null);
			else if(3 == SlingAnalytics._epgShowCount)
				SlingAnalytics.addEPGShow(null, null, selected_program.GetName());

			hideEPGView();
			if(null!=_epgManager){
				TabView.IEPGTab iEPGTab = _epgManager.getEPGCurrentTab();
				if(TabView.IEPGTab.TAB_FAVOURITES == iEPGTab){
					SpmFlurryLogger.logEvent("Favorites - Channel change occurred");
				}
					
			}
			
			if(null != _spmRemoteHandler)
				_spmRemoteHandler.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, 
						channel.GetNumber(), false);
		}

	/**
	 * Callback method for when favorites editing is completed 
	 * @param a_dwAddChannelNumbers Channel Numbers which has to be added to FAV list
	 * @param a_dwAddChannelNames Channel Names which has to be added to FAV list
	 * @param added_array_count Count of channels that has been added
	 * @param a_dwRemoveChannelNumbers Channel Numbers which has to removed from FAV list
	 * @param a_dwRemoveChannelNames Channel Names which has to removed from FAV list
	 * @param deleted_array_count Count of channels that has been deleted
	 */	
	public void onEPGFavoritesEditCompleted(String[] a_dwAddChannelNumbers, 
		String[] a_dwAddChannelNames, int added_array_count, String[] a_dwRemoveChannelNumbers, 
		String[] a_dwRemoveChannelNames, int deleted_array_count) {
		
		SpmLogger.LOGString(TAG, "onEPGFavoritesEditCompleted()++");
		// A save is sent only when at least one channel was added or removed. A negative result
		// from UpdateFavorites closes the EPG's edit dialog. Without a wrapper instance the result
		// stays 0 and the dialog is left open.
		if(added_array_count != 0 || deleted_array_count != 0) {
			
			int isAnyError = 0;
			SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
			if (null != spmSacWrapperInstance) {
				
				isAnyError = spmSacWrapperInstance.UpdateFavorites(a_dwAddChannelNumbers, 
					a_dwAddChannelNames, added_array_count, a_dwRemoveChannelNumbers, 
					a_dwRemoveChannelNames, deleted_array_count);
			}

			/**
			 * Notify the EPG manager API so the it can dismiss the
			 * alert dialog automatically.
			 */
			if((isAnyError < 0) && (null != _epgManager)) 		
				_epgManager.dismissFavEditDialog();
		}
	}
	
	/**
	 * Callback method for when DVR is selected 
	 */	
         public void onDVRSeletcted() {
             // Closes the guide before sending the DVR command through the remote handler.
             SlingAnalytics.incrementDVRButtonClickInEPGScreen(); 
             hideEPGView();		
             sendDVRCommand();
         }

    public void sendDVRCommand() {
        
        if (null != _spmRemoteHandler) {
            
            _spmRemoteHandler.sendDVRCommand();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Ignores the key code and closes the topmost open layer in this order: input chooser,
        // more options, select window, menu, remote, guide. It returns false only when nothing was
        // open, so the caller can handle the key itself.
        boolean handled = false;

        if (null != _sbVideoInputChange) {
            
            handled = true;
            toggleVideoInputView(false);
        } else if ((null != _sbStreamingMoreOptions)
                && (_sbStreamingMoreOptions.isVisible())) {
            handled = true;
            _sbStreamingMoreOptions.SetVisibility(false, true);
        } else if (null != _sbselectWindow) {
            handled = true;
            _sbselectWindow.cleanUp();
            _sbselectWindow = null;
            if (null != _spmStreamingGestureListener) {
                _spmStreamingGestureListener.handleGesture(true);
            }
        } else if (View.VISIBLE == getMenuVisibility()) {
            handled = true;
            setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
        } else if (View.VISIBLE == getRemoteVisibility()) {
            setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss,
                    SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
            handled = true;
        } else if (_epgViewShown) {
            handled = true;
            hideEPGView();
        }

        return handled;
    }
	
	public static int getCurrentVideoInput() {
		
		return _currentVideoInput;
	}
	
    public void removeFacebookProgress() {
        
        // The overlay is removed only when its text equals the posting string. _progressView is
        // set to null in both cases, so the next Display inflates a new overlay.
        if ((null != _progressView) && (null != _parentView)) {
            
            int progressTextId = SpmAppUtils.getFileResourceID(_appContext, "id", 
                    "progress_text", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);
            if (null != progressTextView) {
                
                CharSequence progressTextSeq = progressTextView.getText();
                if (null != progressTextSeq) {
                    
                    String facebookPostString = _appContext.getResources().getString(R.string.posting_facebook_msg);
                    String progressTextString = progressTextSeq.toString();
                    if ((null != facebookPostString) && (true == facebookPostString.equals(progressTextString))) {
                    
                        // Remove Progress.
                        setProgressVisibility(EOnScreenDisplayType.EOnScreenDismiss, null);
                    }
                }
            }
            
            _progressView = null;
        }
    }
    
    public void onFacebookPostError() {
    }
	
	/**
	 * Callback method for Timer from Application 
	 * @param aTimerData timer details
	 */		
	public void onExpired(int aTimerData) {
		
		// Stopping the timer first means a single expiry hides the indicator once. The listener is
		// told only if the indicator was still visible, so a tap on it beforehand does not produce
		// a second event.
		if(_bitrateNotifTimer != null) {
		   _bitrateNotifTimer.stop();
		}
		
		if((null != _onScreenQualityIndicator) && 
			(_onScreenQualityIndicator.getVisibility() == View.VISIBLE)) {   

			_onScreenQualityIndicator.setVisibility(View.GONE);                    	    
			
			if (null != _streamCancelListener) {
				
				_streamCancelListener.onStreamControlsClick(ISpmStreamingControls.EActivityControlType.EControlQualityButtonExpired);
			}
		}
	}
	
	@Override
	public void onEPGCurrentProgramLongPressed(SpmChannel channel,
			SpmProgram selected_program, ProgramRow row) {
		// Sets an alarm for the long-pressed program on the current box. Only the latest
		// notification is kept, so cleanUp can remove its pending dialogs. A null channel or
		// program does nothing.
		if (null != channel) {
			if (null != selected_program) {
				_spmEPGNotification = new SpmEPGNotification(
						_activityContext, channel, selected_program,
						_currentBoxFinderId, row);
				_spmEPGNotification.setAlarm();

			}
		}

	}
	
	public void setBoxFinderId(String finderId) {
		
		_currentBoxFinderId = finderId;
	}
	
	/**
	 * Closes the guide first. The channel is changed only when the reminder's "ProgramFinderId"
	 * equals the current box's id; a reminder for another box is only logged.
	 */
	public void onReminderHit(Bundle bundle) {

		if (true == _epgViewShown)	{
			
			hideEPGView();
		}
		
		if (null != bundle) {
			
			String channelNumber = bundle.getString("ChannelNumber");
			String finderId = bundle.getString("ProgramFinderId");
			if (null != _currentBoxFinderId 
					&& ((_currentBoxFinderId.equals(finderId)) && (null!=_spmRemoteHandler))) {
				
				_spmRemoteHandler.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, 
						channelNumber, false);
			}
			SpmLogger.LOGString(TAG, "channel = " + channelNumber);
		}
	}

	public void handleInBandGuideUI(String a_ChannelSelected, int a_ProgramSlots) {
		
		if(null != _spmRemoteHandler) {
			
			_spmRemoteHandler.handleInBandGuideUI(a_ChannelSelected, a_ProgramSlots);
		}
	}

	public void onUserInteraction() {
		
		SpmLogger.LOGString(TAG, "onUserInteraction ++ ");
	
		if ((!_epgViewShown) && (!isVideoInputChangeVisible()) && 
			(View.VISIBLE != getMoreVisibility()) && (null != _sbselectWindow)) {
			
		    SpmLogger.LOGString(TAG, "hiding the controls ++ ");
		}
	}
	
	/**
	 * Every call cancels the pending hide. With true, it reposts the hide: 20 000 ms while
	 * _parentView is enabled, 10 000 ms while it is disabled. With false, the controls stay until
	 * something else closes them.
	 */
	private void scheduleHideControls(boolean aBool) {
		
		if ((null != _screenUiHandler) && (null != _hideControlsBarRunnable)) {
			
			_screenUiHandler.removeCallbacks(_hideControlsBarRunnable);
            if(aBool && (null!=_parentView))
            {
	        	if (_parentView.isEnabled()) {
	        		
					_screenUiHandler.postDelayed(_hideControlsBarRunnable, 20000L);
	        	} else {
	        		
	        		_screenUiHandler.postDelayed(_hideControlsBarRunnable, 10000L);
	        	}
            }
		}
	}
	
	/**
	 * Accepts every dialog button without any action.
	 */
	@Override
	public boolean onButtonClick(int aDialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
		return true;
	}
	
	@Override
	public boolean onClickSelected(int menuId, int aDlgId) {
		// A menuId below -1 means the select window was closed without a choice. For quality
		// dialogs, menuId indexes eQualityOptions, and a switch happens only when the choice
		// differs from the current quality. For example, HQ to auto logs "<HQ label> to <auto
		// label>". For handoff dialogs, menuId goes to startClientSwitch. The menu is dismissed in
		// every case.
		boolean handled = false;
		if(-1 > menuId) {
		    if(null != _sbselectWindow) {                
	            _sbselectWindow.cleanUp();
	        }
	        _sbselectWindow = null;
	        if(null != _spmStreamingGestureListener)
			{
			    _spmStreamingGestureListener.handleGesture(true);
			}
	        SpmSystemManager.hideSystemUi(_activityContext);
		} else {
		
			if((null != _spmStreamingSession)
					&& ( (40001 == aDlgId) 
							|| (50001 == aDlgId)
					) 
			) {
				SpmDefaultStreamSettings.SpmControlVideoQuality quality = _spmStreamingSession.getQuality();
				String action = "";
				SBSelectWindow.eQualityOptions[] wa = SBSelectWindow.eQualityOptions.values();
			    action = SpmFlurryConstants.QUALITY[quality.ordinal()] + " to ";
				// Any option other than auto, HQ or audio falls to the default case, which
				// switches to standard quality.
				switch(wa[menuId]) {
					case eAuto:
						if(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution != quality) {
							SpmRunningStats.switchingToHQ(System.currentTimeMillis());
							_spmStreamingSession.setVideoQuality(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution);
							
							action += SpmFlurryConstants.QUALITY[SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution.ordinal()];
							handled = true;	
						}
						break;
					case eHQ:
						if(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh != quality) {
							SpmRunningStats.switchingToHQ(System.currentTimeMillis());
							_spmStreamingSession.setVideoQuality(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh);
							action += SpmFlurryConstants.QUALITY[SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh.ordinal()];
							
							handled = true;	
						}
						break;
					case eAudio:
						if(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlAudioOnly != quality) {
							
							_spmStreamingSession.setVideoQuality(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlAudioOnly);
							action += SpmFlurryConstants.QUALITY[SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlAudioOnly.ordinal()];
							handled = true;	
							
					}
						break;
					default:
						if(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityStandard != quality) {
		                    SpmRunningStats.switchingToSQ(System.currentTimeMillis());
		                    
							_spmStreamingSession.setVideoQuality(SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityStandard);
							action += SpmFlurryConstants.QUALITY[SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityStandard.ordinal()];
							handled = true;	
						}
						break;
				}
				if(handled) {
					SpmFlurryLogger.logEvent("Streaming: Switching Quality", "Switch", action);
				
			    if(null != _sbselectWindow) {                
		                _sbselectWindow.cleanUp();
		                _sbselectWindow = null;
		                if(null != _spmStreamingGestureListener)
				    	{
				        	_spmStreamingGestureListener.handleGesture(true);
				    	}
		            }
		            SpmSystemManager.hideSystemUi(_activityContext);
	            	updateMenuButtons();
				}
				
			} else {
				if((null != _spmStreamingSession) 
					&& ((40002 == aDlgId) 
							|| (50002 == aDlgId)
					)
				) {
					// The menu index is passed straight to the session as the client choice. On
					// success the program title is hidden, the window is closed and the buttons
					// are refreshed.
					handled = _spmStreamingSession.startClientSwitch(menuId);
					if(handled) {
						hideProgramTitle();
					    if(null != _sbselectWindow) {                
				                _sbselectWindow.cleanUp();
				                _sbselectWindow = null;
				                if(null != _spmStreamingGestureListener)
						    	{
						        	_spmStreamingGestureListener.handleGesture(true);
						    	}
				            }
					    SpmSystemManager.hideSystemUi(_activityContext);
					    
			            if(null != _spmStreamingSession) {
			            	
			            	updateMenuButtons();
			            }
					}
				}
			}
		}
		setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
		return handled;
	}
	
	@Override
	public void onInternetConnectionStatus(boolean isInternetAvailable)
	{
			// Acts only when the connection is lost. The work is posted with runOnUiThread because
			// it changes views, which must happen on the UI thread.
			if(!isInternetAvailable && (null != _activityContext))
			{
				_activityContext.runOnUiThread(new Runnable()
				{
					public void run()
					{
						removeFacebookProgress();
						
						showDialog(10042);
					}
				});
			}
	}
	
	/**
	 * API to disable controls display
	 * 
	 * @param enabled
	 */
	public void enableControlsDisplay(boolean enabled) {
		
		// The container stays disabled while any switch is in progress, even when enabling is
		// requested. A disabled container blocks setMenuVisibility, shortens the hide delay to 10
		// s, and makes the hide runnable hide only the portrait bars.
		if(null != _parentView) {
			
			_parentView.setEnabled(enabled && (!isSwitchInProgress()));			
		}
	}
	
	public boolean isSwitchInProgress() {
		
		// True when the session reports any of the four transitions: switch, handoff, in-house
		// mode or reconnect. False with no session.
		boolean isSwitchInProgress = false;
		if ((null != _spmStreamingSession) && (_spmStreamingSession.isSwitchInProgress() || 
			_spmStreamingSession.isHandoffModeInProgress() || 
			_spmStreamingSession.isInHouseModeInProgress() ||
			_spmStreamingSession.isReconnectingStream())) {
			
			isSwitchInProgress = true;
		}
		
		return isSwitchInProgress;
	}
	
	/**
	 * Three cases. Show with the orientation toggle hidden loads the text layout with a
	 * now-playing message, gets no tap listener, and leaves the hide timer cancelled. Show alone
	 * loads the video layout, lets a tap toggle the top and bottom bars, and schedules the hide.
	 * Hide empties the bar and cancels the timer.
	 */
	public void showPortraitBar(boolean aShow, boolean aHideToggleOrientation) {
		
        int topBarPortraitId = SpmAppUtils.getFileResourceID(_appContext, 
        	"id", "on_screen_portrait_bar", false);
        View StreamingLayout = (View) _parentView.getParent();
        ViewGroup topBarPortrait = (ViewGroup) StreamingLayout.findViewById(topBarPortraitId);
        
        if (null != topBarPortrait) {
        	
        	int visibility = View.GONE;
        	if (true == aShow) {
        		
        		visibility = View.VISIBLE;
        		
        		updateExternalStreamingControls();
        	}
        	
        	if ((true == aShow) && (true == aHideToggleOrientation)) {
    
	        	int controlId = 0;
	        	if (null != _appContext) {
	        		
	        		LayoutInflater lInflater = (LayoutInflater) _appContext.
	    				getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        		if (null != lInflater)	{
	        		
	    		        controlId = SpmAppUtils.getFileResourceID(_appContext, "layout",
	    		        	"streaming_onscreen_portrait_text", false);
	    		        
	    		        // The old content is removed before the new layout is added, so repeated
	    		        // calls do not stack copies.
	    		        View portraitView = lInflater.inflate(controlId, _parentView, false);
	    		        if (null != portraitView) {
	    		         	
	    		        	topBarPortrait.removeAllViews();
	    		        	topBarPortrait.addView(portraitView);
	    		        }
	        		}
	        	}
	        	
			controlId = SpmAppUtils.getFileResourceID(_appContext, 
				"id", "playing_on_portrait", false);
			// A resource id is used only when it is 0 or greater.
			if (-1 < controlId) {	
				
				TextView txtView = (TextView) StreamingLayout.findViewById(controlId);
				if (null != txtView) {
				
					String msg = "";
					if (null != _activityContext) {
						
						// Audio-only outside handoff shows the audio-only title. Handoff names the
						// current cast device. Any other state, or a null activity, shows an empty
						// message.
						if ((null != _spmStreamingSession) && 
							(_spmStreamingSession.isAudioOnlyMode()) && 
							(!_spmStreamingSession.isHandoffMode())) {
													
							msg = _activityContext.getResources().getString(R.string.audio_only_title);							
						} else if ((null != _spmStreamingSession) && 
							(_spmStreamingSession.isHandoffMode())) {
							
							SpmDialClientWrapper dialClientWrapper = SpmDialClientWrapper.getInstance();
							int index = dialClientWrapper.getCurrentDialClientIndex();
							String dialClientName = SpmDialClientWrapper.getdeviceName(dialClientWrapper.getDialClient(index));
							msg = _activityContext.getResources().getString(R.string.portrait_now_playing, dialClientName);
						} else {
							
							msg = "";
						}
					}
	
					txtView.setText(msg);
					txtView.setVisibility(View.VISIBLE);
				}
			}
			
			controlId = SpmAppUtils.getFileResourceID(_appContext, 
				"id", "program_title_portrait", false);
        	if (-1 < controlId) {
    	
    			_programTitlePortrait = (TextView) StreamingLayout.findViewById(controlId);
    			if ((null != _programTitlePortrait) && (null != _programTitle)) {
    			
    				// The portrait title copies the landscape title's visibility and text, so a
    				// name recognized earlier carries over.
    				_programTitlePortrait.setVisibility(_programTitle.getVisibility());
    				_programTitlePortrait.setText(_programTitle.getText());
    			}
        	}
			
			controlId = SpmAppUtils.getFileResourceID(_appContext, 
				"id", "Options_btn_toggle_landscape", false);
        	if (-1 < controlId) {
    	
	        	ImageButton orientationButton = (ImageButton) StreamingLayout.findViewById(controlId);
	        	if (null != orientationButton) {
	        		
	    			orientationButton.setTag(EOnScreenClickableView.EViewOrientationLandscape);
	    			orientationButton.setOnClickListener(this);
	        	}
        	}
        	
        	topBarPortrait.setOnClickListener(null);
        	
			scheduleHideControls(false);
        	} else if (true == aShow) {
        		int controlId = 0;
	        	if (null != _appContext) {
	        		
	        		LayoutInflater lInflater = (LayoutInflater) _appContext.
	    				getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        		if (null != lInflater)	{
	        		
	    		        controlId = SpmAppUtils.getFileResourceID(_appContext, "layout",
	    		        	"streaming_onscreen_portrait_video", false);
	    		        
	    		        View portraitView = lInflater.inflate(controlId, _parentView, false);
	    		        if (null != portraitView) {
	    		         	
	    		        	topBarPortrait.removeAllViews();
	    		        	topBarPortrait.addView(portraitView);
	    		        }
	        		}
	        	}
	        	
 			controlId = SpmAppUtils.getFileResourceID(_appContext, 
 				"id", "program_title_portrait", false);
        	if (-1 < controlId) {
    	
    			_programTitlePortrait = (TextView) StreamingLayout.findViewById(controlId);
    			if ((null != _programTitlePortrait) && (null != _programTitle)) {
    			
    				_programTitlePortrait.setVisibility(_programTitle.getVisibility());
    				_programTitlePortrait.setText(_programTitle.getText());
    			}
        	}
			
			controlId = SpmAppUtils.getFileResourceID(_appContext, 
				"id", "Options_btn_toggle_landscape", false);
        	if (-1 < controlId) {
    	
	        	ImageButton orientationButton = (ImageButton) StreamingLayout.findViewById(controlId);
	        	if (null != orientationButton) {
	        		
	    			orientationButton.setTag(EOnScreenClickableView.EViewOrientationLandscape);
	    			orientationButton.setOnClickListener(this);
	        	}
        	}
        	
			handlePortraitVisibility(true, View.VISIBLE);
        	
			scheduleHideControls(true);
        	} else {
        		
        		topBarPortrait.removeAllViews();
            	
            	topBarPortrait.setOnClickListener(null);
            	
    			scheduleHideControls(false);        		
        	}
        	
        	topBarPortrait.setVisibility(visibility);
        }       
	}
	
	/**
	 * Finds the portrait top and bottom bars in the parent of _parentView and applies aVisibility
	 * to both when both exist. With aSetListener true, a tap on the portrait bar flips both bars;
	 * hiding them cancels the hide timer and showing them schedules it.
	 */
	void handlePortraitVisibility(boolean aSetListener, final int aVisibility) {
		
		if (null != _parentView) {
			
	        int topBarPortraitId = SpmAppUtils.getFileResourceID(_appContext, 
	        	"id", "on_screen_portrait_bar", false);
	        View StreamingLayout = (View) _parentView.getParent();
	        ViewGroup topBarPortrait = (ViewGroup) StreamingLayout.findViewById(topBarPortraitId);
	        
	        if (null != topBarPortrait) {
	        	
	        	ViewGroup topBarTemp = null;
	        	ViewGroup bottomBarTemp = null;
	        	
	        	int controlId = SpmAppUtils.getFileResourceID(_appContext, 
	        		"id", "portrait_top", false);	        
			
	        	if (-1 < controlId) {
	        		
	        		topBarTemp = (ViewGroup) StreamingLayout.findViewById(controlId);
	        	}
			
	        	controlId = SpmAppUtils.getFileResourceID(_appContext, 
	        		"id", "portrait_bottom", false);
	        	if (-1 < controlId) {
	        		
	        		bottomBarTemp = (ViewGroup) StreamingLayout.findViewById(controlId);
	        	}
	        	
	        	final ViewGroup topBar = topBarTemp;
	        	final ViewGroup bottomBar = bottomBarTemp;
	        	
	        	if (true == aSetListener) {
					
			    	topBarPortrait.setOnClickListener(new View.OnClickListener() {
			    		 public void onClick(View v) {	
			    			 
			    			 if ((null != topBar) && (null != bottomBar)) 	{
			    			 
				    			 int visibility = View.VISIBLE;
				    			 
							    if (topBar.getVisibility() == View.VISIBLE) {									    	
							   	 visibility = View.GONE;
									
							   	 scheduleHideControls(false);
							    } else {
							   	 
							   	 scheduleHideControls(true);
							    }
			
								topBar.setVisibility(visibility);
			    				bottomBar.setVisibility(visibility);
			    			 }
			    		 }
			    	});
	        	}
	        	
	        	if ((null != topBar) && (null != bottomBar)) {
	        	
			    	topBar.setVisibility(aVisibility);
	        		bottomBar.setVisibility(aVisibility);
	        	}
	        }
        }
	}
	 
	
	/**
	 * In handoff mode the share button is hidden and the right bar's background cleared. Otherwise
	 * the button is shown and the background saved at init is put back if none is set.
	 * setBackground exists only from Jelly Bean on, hence the older setBackgroundDrawable call.
	 */
	public void updateFbShareVisibility() {
    	
        int optionsBtnFbShareId = SpmAppUtils.getFileResourceID(_appContext, 
        	"id",  "Options_btn_fb_share", false);    
        
        if ((null != _parentView)) {
        	
	        Button fbShareButton = (Button) _parentView.findViewById(optionsBtnFbShareId);
	        if ((null != fbShareButton) && (true == _spmStreamingSession.isHandoffMode())) {
	        	
	        	fbShareButton.setVisibility(View.GONE);
	        	_remoteTabButton.setBackgroundResource(0);
	        } else if ((null != fbShareButton) && (false == _spmStreamingSession.isHandoffMode())) {
	        	
	           fbShareButton.setVisibility(View.VISIBLE);
	           
	           if (null == _remoteTabButton.getBackground()) {        		   
	        	   
	            	// Restore the old one, if there is any.
	            	if (_apiLevel >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
	            		
	            		_remoteTabButton.setBackground(_remoteTabButtonBg);    	            		
					} else {
						
            			_remoteTabButton.setBackgroundDrawable(_remoteTabButtonBg);     	
					}            	        	
				}
	        }
        }        
    }
	
    /**
     * Keys and values are paired by position. The filter value comes from the EPG's current tab:
     * Favorites, HD, or All for any other tab. Needs a non-null _epgManager, which is why callers
     * log before closing the guide.
     */
    private void logEPGProgramSelectedFlurryEvent(SpmChannel channel, SpmProgram selected_program) { 
    	
        ArrayList<String> keyList=new ArrayList<String>();
        ArrayList<String> valueList=new ArrayList<String>();
        
        keyList.add("Program Name");
        valueList.add(selected_program.GetName());
        keyList.add("Filter");
        TabView.IEPGTab iEPGTab = _epgManager.getEPGCurrentTab();
        if(TabView.IEPGTab.TAB_FAVOURITES == iEPGTab)
            valueList.add("Favorites");
        else if(TabView.IEPGTab.TAB_HD_ONLY == iEPGTab)
            valueList.add("HD");		
        else
            valueList.add("All");
        
        SpmFlurryLogger.logEvent("EPG Program Seleted", keyList, valueList);
     }
    
    public void changeChannel(String channelNumber) {
    	if(_spmRemoteHandler != null)
    		_spmRemoteHandler.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, 
    				channelNumber, false);
    }
    
    @Override
	public void onChannelChanged() {
    	// The title is hidden on a channel change until the next recognized program writes it
    	// again.
    	hideProgramTitle();
			SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();
			metricsEvent.onChannelChanged();
		}
    
   private  void hideProgramTitle(){
    	
    	// Looks up the landscape title by id again instead of using _programTitle, and also hides
    	// the portrait copy.
    	int programTitleId = SpmAppUtils.getFileResourceID(_appContext, 
				"id", "program_title", false);
		TextView programTitle = (TextView) _parentView.findViewById(programTitleId);
		if(programTitle != null)
			programTitle.setVisibility(View.GONE);
		
		if ((null != _programTitlePortrait)) {
			_programTitlePortrait.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Set through setExternalStreamingControls. Its cast and audio-only views route taps to
	 * onClick, where identity checks tell them apart from the on-screen buttons.
	 */
	private SpmStreamingFragment.SBStreamingExternalControls _streamingExternalControls;

	void updateExternalStreamingControls() {
		
		// Needs both external views to be present. Audio-only mode outside handoff shows the audio
		// view alone. Otherwise the cast view copies the on-screen handoff button's visibility and
		// selected state, so initHandOff must have run first, as updateMenuButtons ensures.
		if ((null != _spmStreamingSession) && (null != _streamingExternalControls)
			&& (null != _streamingExternalControls._aoView) && (null != _streamingExternalControls._castView)) {
			
			if (_spmStreamingSession.isAudioOnlyMode() && !_spmStreamingSession.isHandoffMode()) {
				
				_streamingExternalControls._aoView.setVisibility(View.VISIBLE);
				_streamingExternalControls._castView.setVisibility(View.GONE);				
			} else {
				
				if ((null != _spmHandOffButton) && (_spmHandOffButton.getVisibility() == View.VISIBLE)) {
					
				   _streamingExternalControls._castView.setVisibility(View.VISIBLE);
				   _streamingExternalControls._castView.setSelected(_spmHandOffButton.isSelected());

				   _streamingExternalControls._aoView.setVisibility(View.GONE);
				} else {
					
					_streamingExternalControls._castView.setVisibility(View.GONE);
					_streamingExternalControls._aoView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The cast view gets the handoff tag and the audio-only view the audio tag, so they share
	 * those onClick branches with the menu buttons.
	 */
	public void setExternalStreamingControls(SpmStreamingFragment.SBStreamingExternalControls aSBStreamingExternalControls) {
		
		_streamingExternalControls = aSBStreamingExternalControls;
		if (null != _streamingExternalControls) {
			
			if (null != _streamingExternalControls._castView) {
				
				_streamingExternalControls._castView.setTag(EOnScreenClickableView.EViewHandOffButton);
				_streamingExternalControls._castView.setOnClickListener(this);
			}
			
			if (null != _streamingExternalControls._aoView) {
				
				_streamingExternalControls._aoView.setTag(EOnScreenClickableView.EViewAudio);
				_streamingExternalControls._aoView.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * The handoff button is found once and then reused. On each call, when the cast type is
	 * unsupported, the alternate drawable is used on both cast buttons. The button is shown only
	 * when handoff is supported, at least one dial client exists and the hide rule does not apply;
	 * its selected state follows handoff mode.
	 */
	private void initHandOff() {
		
		if((null != _parentView) && (null != _activityContext) && (null == _spmHandOffButton)) {
			
			int optionsBtnHandoff = SpmAppUtils.getFileResourceID(_activityContext, "id",
				"Options_btn_remote_handoff", false);
			_spmHandOffButton = (ImageButton) _parentView.findViewById(optionsBtnHandoff);
			_spmHandOffButton.setTag(EOnScreenClickableView.EViewHandOffButton);
			_spmHandOffButton.setOnClickListener(this);
		}
		
		if ((null != _spmStreamingSession) && (null != _spmHandOffButton)) {
			
			SpmDialClientWrapper.getInstance().initialize(_appContext);
			boolean ccSupported = SpmDialClientWrapper.getInstance().isSupported(SpmDialClientWrapper.ESupportedDevice.EChromecastDevice);
			if (!ccSupported) {
				// Use the Roku image when Chromecast is not supported.
				int rokuBackgroundId = SpmAppUtils.getFileResourceID(_activityContext, "drawable",
			        	"roku_handoff_control", false);
				_spmHandOffButton.setImageResource(rokuBackgroundId);
				
				if ((null != _streamingExternalControls) && (null != _streamingExternalControls._castView)) {
					
					_streamingExternalControls._castView.setImageResource(rokuBackgroundId);
				}
			}

			boolean hideCast = false;
			if (!_spmStreamingSession.isConnectedToNgsb() && SpmDialClientWrapper.getInstance().hasOnlyChromecast()) {
				// Not connected to an NGSB and only Chromecast devices are available: hide the cast button.
				hideCast = true;
			}
			
			boolean isHandoffSupported = SpmDialClientWrapper.getInstance().isHandOffSupported();
			
			if (false == hideCast && isHandoffSupported && (SpmDialClientWrapper.getInstance().getDialClientCount() > 0)) {
				
				_spmHandOffButton.setVisibility(View.VISIBLE);
				enableHandOffButton(_spmStreamingSession.isHandoffMode());
			} else {
				
				_spmHandOffButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only a visible button is updated, so a hidden button keeps its earlier selected state.
	 */
	public void enableHandOffButton(boolean aEnable) {
		
		if ((null != _spmHandOffButton) && (_spmHandOffButton.getVisibility() == View.VISIBLE)) {
			
			_spmHandOffButton.setSelected(aEnable);
		}
	}
	
	
	/**
	 * Slides the view by its own height over 300 ms; a height of 120 gives translationY 120 for
	 * SLIDE_DOWN_HIDE and -120 for SLIDE_UP_HIDE, while both SHOW codes return to 0. setFrameDelay
	 * is static and applies to every ValueAnimator in the process. _menuVisible changes when the
	 * slide starts, not when it ends.
	 */
	private void animateVisibility(int option, View view)	{
		int height = view.getHeight();

		ValueAnimator.setFrameDelay(0);			
		ViewPropertyAnimator animator = view.animate();
		
		switch(option) {
		case SLIDE_DOWN_HIDE: 
			animator.translationY(height);
			_menuVisible = false;
			break;
			case SLIDE_UP_HIDE:
				_menuVisible = false;
				animator.translationY(-height);
				break;
			case SLIDE_DOWN_SHOW:
				animator.translationY(0);
				_menuVisible = true;
			break;
			case SLIDE_UP_SHOW:
				_menuVisible = true;
				animator.translationY(0);
			break;
		}
		
		// withLayer exists from API level 16 on, so older levels animate without a hardware layer.
		if(Build.VERSION.SDK_INT >= 16) {
			animator.withLayer();
		}
		animator.setDuration(300);
		animator.start();
	}
	
	/**
	 * The right bar slides up and the menu slides down; both stay VISIBLE off screen. The remote
	 * is dismissed and the system UI hidden.
	 */
	private void hideAllControls()	{
		SpmLogger.LOGString_Message(TAG,"startAnimation HIDE");
		animateVisibility(SLIDE_UP_HIDE, _remoteTabButton);
		
		animateVisibility(SLIDE_DOWN_HIDE, _onScreenMenu);

	   		setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeALL);
	   		SpmSystemManager.hideSystemUi(_activityContext);
	   	
	   }
	   
	   private void showAllControls() {
		   // Outside handoff mode with no stream info yet, nothing slides in and _menuVisible
		   // stays false. setMenuVisibility may still have set the views VISIBLE.
		   if((null!=_spmStreamingSession) && (!_spmStreamingSession.isHandoffMode()) && (null == _spmStreamingSession.getDynamicStreamInfo())) {
			   SpmLogger.LOGString_Message(TAG,"Not Streaming");
		   } else {
			updateMenuButtons();
			SpmLogger.LOGString_Message(TAG,"startAnimation DISPLAY");
			animateVisibility(SLIDE_DOWN_SHOW, _remoteTabButton);
		   	
		   	animateVisibility(SLIDE_UP_SHOW, _onScreenMenu);
		   	
	   		// Showing the menu also brings up the remote's DVR type and starts the hide timer, so
	   		// the controls close on their own after 20 s while the container is enabled.
	   		setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay, SpmRemoteHandler.ESpmRemoteType.ESpmRemoteTypeControlsDVR);
			scheduleHideControls(true);
			SpmSystemManager.showSystemUi(_activityContext);
		   }
	   }
}
