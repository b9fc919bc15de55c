/*
 * Coordinates the program guide screen. It inflates the guide layout into the parent view, wires
 * up the tab bar, date picker, refresh button, HD switch, channel list and paged program lists,
 * and drives SpmEPG queries whose results come back through the SpmEPGDelegate callbacks. Showing
 * the view first asks the SAC wrapper for the master channel list. That callback then asks for the
 * favorites list, and only the favorites callback starts the first program query. Each response is
 * appended to the current PageAdapter and the channel adapter, while scroll callbacks keep the
 * channel column and the visible page list aligned and fire follow-up queries for rows still
 * without data. A handler re-runs the whole rebuild at every half hour, and clearAllEPGResources
 * releases the views, listeners and query engine.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Fragments.gallery.SpmHeaderScrollManager;
import com.renvito.slingPlayer.Fragments.gallery.SpmHeaderScrollManager.HeaderView;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.EPG.DatePickerDialog.OnDateSelectedListener;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup.IOnPageScrollListener;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup.IOnPageSwitchListener;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGChannelStrip.ChannelStripListner;
import com.renvito.slingPlayer.Widgets.EPG.TabView.IEPGTab;
import com.renvito.slingPlayer.Widgets.EPG.TabView.OnEPGTabCGangedListener;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SBOptionalFeatures.Opt_Features;
import com.renvito.slingPlayer.controlWrapper.SpmSacFavUpdateEventNotifier;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmEPG;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EChannelsType;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EFilterType;
import com.renvito.slingPlayer.spmEPG.SpmEPGDelegate;
import com.renvito.slingPlayer.spmEPG.SpmEPGInitParams;
import com.renvito.slingPlayer.spmEPG.SpmEPGQueryParams;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * This class acts as the portal between the Guide and the user interface. Using the
 * UI classes it is useful to update the UI and retain the data as per the last choice,
 * when the guide was open. 
 * 
 */
@TargetApi(3)
public class SpmEPGManager implements IOnPageSwitchListener, IOnPageScrollListener, OnEPGTabCGangedListener, OnScrollListener, SpmEPGDelegate, SpmSacFavUpdateEventNotifier,ISBGenericDialogInterface,OnCheckedChangeListener,ChannelStripListner{
	private String _TAG = "SpmEPGManager";

	/**
	 * The Enum ESACChannelListType.
	 */
	public static enum ESACChannelListType 
	{
		/**
		 * The ordinal of each constant is what GetChannelList sends to SpmSacWrapper, so
		 * EFavoriteList is 0 and EMasterList is 1; reordering the constants changes which list the
		 * SAC layer is asked for.
		 */
		EFavoriteList,
		EMasterList
	}
	//Dialog id's
	private final static int EPG_DIALIG_FAVORITE_UPDATE_ID = 10001;
	/**
	 * Dialog ids are handed to SpmEPGDialogsProvider.getDialog and come back in onButtonClick,
	 * which chooses the follow-up action by id. EPG_DIALOG_MASTERLIST_ERROR_ID is also used for
	 * the empty-favorites, empty-HD and favorites-update-failed alerts, so answering any of those
	 * switches the tab bar to All.
	 */
	private final static int EPG_DIALOG_MASTERLIST_ERROR_ID = 10003;
	private final static int EPG_DIALOG_ID = 10004;
	private final static int EPG_INVALID_DATE_TIME_DIALOG_ID = 10005;
	private final static int EPG_TIMEOUT_DIALOG_ID = 10002;

	/**
	 * Overwritten by every data response in loadEPGData. The value -1 means no response has
	 * arrived yet, and isFullyLoaded never reports completion while it is -1. Being static, the
	 * value is shared by every instance of the manager.
	 */
	public static int _totalChannelCount = -1;

	/**
	 * Records which list the user last touched. The channel list sets CHANNEL_LIST on ACTION_DOWN,
	 * and a page list sets PAGE_LIST through onPageScrollDownEvent. Only the owner's scroll events
	 * are copied to the other list, so the two lists do not keep re-positioning each other.
	 */
	private enum E_ScrollOwner
	{
		CHANNEL_LIST,
		PAGE_LIST
	}

	/**
	 * initiateEpgQuery compares the stored row with this value, and only a row other than 0 gets
	 * the one-row DVR adjustment.
	 */
	private static final int DEFAULT_LAST_INDEX_VIEWED = 0;

	/**
	 * Keys read from the "support" section of the SAC config. getSlotDuration and getCacheDuration
	 * pass 30 and 120 as their defaults, which gives 120 / 30 = 4 pages.
	 */
	private static final String CONFIG_CACHE_DURATION = "epg-cache-duration";
	private static final String CONFIG_SLOT_DURATION = "epg-slot-duration";

	private SBFavoriteChannel _favoriteChannelInstance = null;
	private ESACChannelListType _channelType=null;
	private ViewGroup _parentView = null;
	private View _epgView = null;
	private Context _activityContext = null;
	private ISpmEPGProgramSelectListener _sbEPGProgramSelectListener = null;

	private PageViewGroup _pageViewGroup = null;
	private ListView _channelListView = null;
	private ChannelAdapter _channelAdapter = null;
	private E_ScrollOwner _current = null;
	private Button _currentEpgDateTextView = null;
	private DatePickerDialog _datePickerDialogue = null;
	private EChannelsType _currentChannelType = null;
	private EFilterType _currentFilterType = EFilterType.SE_PROG_ALL; 
	private TabView _epgTabView = null;
	private FrameLayout _epgHolder = null;
	private RelativeLayout _mainProgressBarHolder = null;
	/**
	 * False from setEpgViewVisibility(true) until the first data response reaches hideLoading.
	 * onEPGDataAvailable uses it to swap the full-screen spinner for the guide exactly once per
	 * showing.
	 */
	private boolean _isEpgLoaded =false;

	private Button _epgRefreshButton = null;
	private SwitchCompat _epgToggleHd = null;
	private RelativeLayout _contentProgressBarHolder = null;

	private LinearLayout _listsHolder = null;
	private TextView _contentProgressbarTextView=null;

	private ToggleButton _editFavoritesArrowButton=null;
	private ProgressDialog _favoriteProgressDialog=null;

	private SBMasterListChannel _masterChannelInstance=null;
	/**
	 * Sizes of the downloaded lists. initiateEpgQuery shows an alert instead of querying when the
	 * favorites count is 0 and no edits are pending, or when the HD count is 0 on the HD tab.
	 */
	private int _masterListCount = 0;
	private int _hdChannelListCount = 0;
	private int _favoriteListCount = 0;

	/**
	 * Set while the save-favorites prompt from onFavoriteEditCloseOrRefresh is open. loadEPGData
	 * skips appending page data while it is true, and either answer in onButtonClick clears it.
	 */
	private boolean _savePromptShown = false;
	private boolean _streamingOn = false;
	/**
	 * Mirrors the HD switch. initiateEpgQuery reloads it from the switch before each query, and
	 * the tab checks in loadEPGData, reLoadChannelStrip and onPageSwitch treat any view with it
	 * set as a filtered view.
	 */
	private boolean _hdFilter = false;
	/**
	 * Page index of the most recently started query. onPageSwitch compares it with the target page
	 * so it does not start a second query for the same page.
	 */
	int _pageIndex = 0;
	/**
	 * Set by resetEpgViewAndQuery and cleared by the next loadEPGData, so on unfiltered views the
	 * channel adapter is redrawn once after each reset rather than on every response.
	 */
	private boolean _notifyChange = false;

	private PageLoader _pageLoader = null;
	/**
	 * Channel row the guide is positioned on. It seeds the start index of each query, is restored
	 * into both lists when page 0 is rebuilt, and is updated by page switches, strip jumps and
	 * idle scrolls.
	 */
	private int _lastEPGIndexViewed = DEFAULT_LAST_INDEX_VIEWED;
	private SpmAppPreferenceStore _SpmAppPreferenceStore = null; 
	private SpmEPG _spmEPG = null;

	/**
	 * Becomes true only after the favorites list, which always follows the master list, has been
	 * loaded.
	 */
	private boolean _favAndMasterListDownLoadComplete = false;
	private String _configProductName = null;
	private String _configProductVersion = null;

	private SpmSacWrapper _spmSacWrapper = null;
	/**
	 * Created once and then refilled field by field for each query, so every setter in
	 * initiateEpgQuery must run before startQuery to avoid values left over from the previous
	 * query.
	 */
	SpmEPGQueryParams _spmEPGQueryParams = null;

	private ToggleButton _editFavoritesToggleButton = null;
	/**
	 * Keeps onFavoriteEditClose from raising the save prompt twice. Only an answer in
	 * onButtonClick resets it.
	 */
	private boolean _saveFavDialogShown = false;
	private Button _prevPageLeftArrowButton = null;
	private Button _nextPageRightArrowButton = null;

	private SpmEPGDialogsProvider _spmEPGDialogsProvider = null;
	/**
	 * Handler and runnable for the 40 second client-side timeout armed by showLoading.
	 * hideLoading, showWarningDialog and clearAllEPGResources remove the runnable.
	 */
	private Handler _handlerClientTimeOut = null;
	private Runnable _runnableClientTimeOut = null;
	private SpmEPGChannelStrip _spmEPGChannelStrip = null;
	private SpmHeaderScrollManager _channelListHeaderScrollManager = null;
	private TimeslotHeader _timeHeader = null;

	private int CHANNEL_STRIP_SHOW_MIN_SIZE = 5;
	/**
	 * Only one dialog is tracked. Every show method dismisses the current one before replacing it,
	 * so a newer message hides an older one.
	 */
	private Dialog _dialog = null;
	/**
	 * Tab that the tab-dependent logic reads. It is set on tab change and re-read from the page
	 * loader at the start of each query.
	 */
	private IEPGTab _currentTab = IEPGTab.TAB_ALL;
	/**
	 * Posts the half-hour refresh. startEpgRefreshTimer re-arms it after every query, and the
	 * runnable starts a full rebuild, which queries and so re-arms it again.
	 */
	private Handler _epgRefreshHandler = new Handler();
	private Runnable _epgRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			SpmLogger.LOGString_Info(_TAG, "_epgRefreshRunnable run()++");
			resetEpgViewAndQuery();
		}
	};



	/**
	 * Constructor SpmEPGManager.
	 *
	 * @param context the context
	 * @param parent_view the parent view
	 * @param InStreamingScreen indicating whether it's in streaming screen or not
	 * @param listener program select listener
	 * @param SpmAppPreferenceStore preference store
	 * @param CONFIG_PRODUCT_NAME configured product name
	 * @param CONFIG_PRODUCT_VERSION configured product version
	 * @param spmSacWrapper SAC wrapper
	 */
	public SpmEPGManager(Context context, ViewGroup parent_view,boolean InStreamingScreen,ISpmEPGProgramSelectListener listener,SpmAppPreferenceStore SpmAppPreferenceStore, String CONFIG_PRODUCT_NAME, String CONFIG_PRODUCT_VERSION,SpmSacWrapper spmSacWrapper) 
	{
		_activityContext = context;
		_sbEPGProgramSelectListener = listener;
		_parentView  = parent_view;
		_streamingOn = InStreamingScreen;
		_spmSacWrapper = spmSacWrapper;

		// Without a program-select listener only the context, views, streaming flag and wrapper
		// are kept. No favorites holder is created and SpmEPG is never initialized, so the query
		// paths that check _spmEPG for null do nothing.
		if(null == _sbEPGProgramSelectListener)
		{
			SpmLogger.LOGString(_TAG , "Null OnEPGProgramSelectListener Listner");
		}
		else
		{

			_favoriteChannelInstance = new SBFavoriteChannel();
			_SpmAppPreferenceStore = SpmAppPreferenceStore;
			_configProductName = CONFIG_PRODUCT_NAME;
			_configProductVersion  = CONFIG_PRODUCT_VERSION;

			// Registers this manager with the SAC wrapper and creates the query engine. Both must
			// exist before setEpgViewVisibility(true) starts the channel-list downloads.
			initializeSpmEPG();
		}

	}

	/**
	 * Hands the edits to the page loader. Does nothing before initializeUI has created the loader.
	 */
	public void saveFavorites()
	{
		if(_pageLoader != null)
		{
			_pageLoader.saveEditedFavorites();
		}

	}

	/**
	 * Builds the guide UI and must run before setEpgViewVisibility, because most other methods
	 * dereference the views found here. The order matters: the page loader must exist before the
	 * date picker, list adapter and first page read it, and the saved tab is restored last, after
	 * the progress text view it writes to has been found. The inflated view, page loader, page
	 * group and lists holder are reused if it runs again.
	 */
	public void initializeUI()
	{
		if(_epgView == null)
		{
			int epgMainLayoutID = SpmAppUtils.getFileResourceID(_activityContext, "layout", "epg_main", false);
			_epgView = LayoutInflater.from(_activityContext).inflate(epgMainLayoutID,null);
		}

		if(null != _epgView)
		{
			// The guide stays hidden until setEpgViewVisibility(true).
			_epgView.setVisibility(View.GONE);
		}

		if(null != _parentView )
		{
			// The view is removed first so a repeated call does not add it a second time;
			// ViewGroup.addView throws for a child that already has a parent.
			_parentView.removeView(_epgView);

			_parentView.addView(_epgView,new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}


		int videoHeight = 0;

		int statusBarHeight = SpmSystemManager.getStatusBarHeight();
		int toolBarHeight = SpmSystemManager.getToolBarHeight(_activityContext.getResources());
		videoHeight = SpmSystemManager.getVideoViewHeight(_activityContext.getResources(), isVideoMinimized((Activity) _activityContext));
		int guideTabHeight = getGuideTabHeight(_activityContext);
		int timeSlotHeight = getTimeSlotHeaderHeight(_activityContext);
		// The progress holders are padded below everything stacked above the lists: status bar,
		// toolbar, video area, guide tabs and time-slot header. For example, 24 + 56 + 200 + 48 +
		// 40 gives 368 pixels of top padding.
		int paddingTop = statusBarHeight + toolBarHeight + videoHeight + guideTabHeight + timeSlotHeight;

		if(_epgView != null)
		{
			int mainProgressHolderID = SpmAppUtils.getFileResourceID(_activityContext, "id", "main_progress_holder", false);
			_mainProgressBarHolder = (RelativeLayout)_epgView.findViewById(mainProgressHolderID);
			_mainProgressBarHolder.setPadding(0, paddingTop, 0, 0);
			int epgHolderID = SpmAppUtils.getFileResourceID(_activityContext, "id", "epg_holder", false);
			_epgHolder = (FrameLayout)_epgView.findViewById(epgHolderID);
			int epgTabViewID = SpmAppUtils.getFileResourceID(_activityContext, "id", "epg_tab_view", false);
			_epgTabView= (TabView)_epgView.findViewById(epgTabViewID);

			int epgToggleHdID = SpmAppUtils.getFileResourceID(_activityContext, "id", "epg_toggle_Hd", false);
			_epgToggleHd = (SwitchCompat)_epgView.findViewById(epgToggleHdID);
			if(_epgToggleHd != null)
			{
				// Any change of the HD switch logs the new state and rebuilds the guide with a
				// fresh query. initiateEpgQuery reads the switch again, so the field and the
				// switch stay in step.
				_epgToggleHd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						_hdFilter = isChecked;
						logFlurryEventForHdToggle(isChecked);
						resetEpgViewAndQuery();
					}
				});
			}
		}

		if(_epgTabView != null)
		{
			_epgTabView.setOnEPGTabChangedListener(this);
		}

		if(_pageLoader == null)
		{
			_pageLoader = new PageLoader(_activityContext);
		}

		if(_epgTabView != null)
		{
			_pageLoader.setCurrentEPGTab(_epgTabView.getCurrentTab());
		}

		_pageLoader.setOnEPGProgramSelectListener(_sbEPGProgramSelectListener);


		_pageLoader.createProgramCellBitmaps();

		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		if(preferenceStore != null)
		{
			_lastEPGIndexViewed = 0;
		}

		initializeRefreshButton();
		initializeDatePicker();
		initializeListView_Adapter();
		initializePrevNextArrowButton();

		if(_pageViewGroup == null)
		{
			int programPageviewGroupID = SpmAppUtils.getFileResourceID(_activityContext, "id", "program_pageviewgroup", false);
			_pageViewGroup = (PageViewGroup)_epgView.findViewById(programPageviewGroupID);
		}


		_pageViewGroup.setPageLoader(_pageLoader);
		_pageViewGroup.setOnPageSwitchListener(this);
		_pageViewGroup.setOnPageScrollListener(this);

		// Caps the page group at cacheDuration / slotDuration children, for example 120 / 30 = 4
		// pages.
		setMaximumPages();
		int apiLevel = Integer.valueOf(Build.VERSION.SDK_INT);

		// The streaming background is used only when the guide sits on the streaming screen and
		// the device runs API level 14 or later. Otherwise the non-streaming colour is used.
		if(_streamingOn == true && 14 <= apiLevel)
		{
			int streaming_bg = EPGConstants.getEPGBackGround(true,_activityContext.getResources());
			_pageViewGroup.setBackgroundColor(streaming_bg);
		}
		else
		{
			int non_streaming_bg = EPGConstants.getEPGBackGround(false,_activityContext.getResources());
			_pageViewGroup.setBackgroundColor(non_streaming_bg);
		}

		if(null == _listsHolder)
		{
			int listsHolderID = SpmAppUtils.getFileResourceID(_activityContext, "id", "lists_holder", false);
			_listsHolder = (LinearLayout)_epgView.findViewById(listsHolderID);
		}

		int contentProgressbarHolderID = SpmAppUtils.getFileResourceID(_activityContext, "id", "content_progressbar_holder", false);
		_contentProgressBarHolder = (RelativeLayout)_epgView.findViewById(contentProgressbarHolderID);
		_contentProgressBarHolder.setVisibility(View.GONE);
		_contentProgressBarHolder.setPadding(0, paddingTop, 0, 0);

		int channelStripID = SpmAppUtils.getFileResourceID(_activityContext, "id", "channel_strip", false);
		_spmEPGChannelStrip = (SpmEPGChannelStrip)_epgView.findViewById(channelStripID);
		// The channel strip spans the portrait parent height minus the video area.
		// getParentHeightInPortraitMode uses the width when in landscape, so the result is the
		// portrait height in either orientation.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)_spmEPGChannelStrip.getLayoutParams();
		lp.height = getParentHeightInPortraitMode() - videoHeight;
		_spmEPGChannelStrip.setLayoutParams(lp);
		if(_spmEPGChannelStrip != null)
		{
			_spmEPGChannelStrip.setListener(this);	
		}

		initFirstPage();

		initializeTimeSlotHeader();
		initializeEditArrowButton();
		// Appends page 0's start time to the date button when the time-slot header option is off
		// and the text has no comma yet. With the date-range option, the time one hour later is
		// added after a dash.
		if ((null != _pageViewGroup) && (_pageLoader != null))
		{
			String dateString = _currentEpgDateTextView.getText().toString();
			Time time = _pageLoader.getPageStartTime(0);
			String time_string = EPGUtils.getReadableTime(time);
			SpannableString readableString;
			if (!SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg) && 
					(-1 == dateString.indexOf(',')))
			{
				readableString = new SpannableString(dateString + ", " + time_string);
			}
			else
			{
				readableString = new SpannableString(dateString);
			}

			if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
			{
				_currentEpgDateTextView.setText(readableString);
			}
			else if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowDateRangeInDatePickerInEpg))
			{
				_currentEpgDateTextView.setText(readableString + " - " + getNextHourDateString(null));
			}
			else
			{
				_currentEpgDateTextView.setText(readableString);
			}
		}

		int contentProgressbarTextID = SpmAppUtils.getFileResourceID(_activityContext, "id", "content_progressbar_text", false);
		_contentProgressbarTextView = (TextView)_epgView.findViewById(contentProgressbarTextID);

		// Restores the last selected tab, falling back to TabView.DEFAULT_EPG_TAB when nothing is
		// saved. Values 0 to 6 map to the tabs below, and any other value leaves the setup
		// untouched. updateEPGTab only sets the loading text and channel type; it neither switches
		// the visible tab nor queries.
		if(null != preferenceStore)
		{
			int preferenceTabValue = preferenceStore.getIntegerValue("Last EPG Tab Selected", -1);
			if(-1 == preferenceTabValue)
			{
				preferenceTabValue = TabView.DEFAULT_EPG_TAB.tabValue();
			}
			switch(preferenceTabValue)
			{
			case 0:
			{
				updateEPGTab(IEPGTab.TAB_FAVOURITES);
			}
			break;
			case 1:
			{
				updateEPGTab(IEPGTab.TAB_ALL);
			}
			break;
			case 2:
			{
				updateEPGTab(IEPGTab.TAB_HD_ONLY);
			}
			break;
			case 3:
			{
				updateEPGTab(IEPGTab.TAB_SPORTS_ONLY);
			}
			break;
			case 4:
			{
				updateEPGTab(IEPGTab.TAB_MOVIES_ONLY);
			}
			break;
			case 5:
			{
				updateEPGTab(IEPGTab.TAB_SHOWS_ONLY);
			}
			break;
			case 6:
			{
				updateEPGTab(IEPGTab.TAB_FAMILY_ONLY);
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Reports the HD switch state together with the current tab's label. The family and HD tabs,
	 * and any other tab, keep the default label "All".
	 */
	private void logFlurryEventForHdToggle(boolean isChecked) 
	{
		String currentFilter = "All";
		switch(_currentTab)
		{
		case TAB_ALL:
			currentFilter = "All";
			break;

		case TAB_FAVOURITES:
			currentFilter = "Favorites";
			break;

		case TAB_SPORTS_ONLY:
			currentFilter = "Sports";
			break;

		case TAB_MOVIES_ONLY:
			currentFilter = "Movies";
			break;

		case TAB_SHOWS_ONLY:
			currentFilter = "Shows";
			break;

		case TAB_FAMILY_ONLY:
			break;

		case TAB_HD_ONLY:
			break;

		default:
			break;
		}

		if(isChecked)
		{
			SpmFlurryLogger.logEvent("Guide: HD On", "Filter", currentFilter);
		}
		else
		{
			SpmFlurryLogger.logEvent("Guide: HD Off", "Filter", currentFilter);
		}
	}
	/**
	 * Returns the parent's portrait height. In landscape the parent's width stands in for that
	 * height. The result is 0 with no parent, or before the parent has been laid out.
	 */
	@SuppressWarnings("deprecation")
	private int getParentHeightInPortraitMode() 
	{
		int height = 0;
		if(null != _parentView)
		{
			height = _parentView.getHeight();

			Configuration configuration = _parentView.getResources().getConfiguration();
			int orientation = configuration.orientation;
			if(Configuration.ORIENTATION_LANDSCAPE == orientation)
			{
				height = _parentView.getWidth();
			}
		}
		return height;
	}
	/**
	 * The header is looked up only when the time-slot header option is on, and is then set to page
	 * 0's start and end times. Other code that touches _timeHeader checks the same option first.
	 */
	private void initializeTimeSlotHeader() 
	{
		if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
		{
			int timeslotHeaderID = SpmAppUtils.getFileResourceID(_activityContext, "id", "timeslot_header", false);
			_timeHeader = (TimeslotHeader) _epgView.findViewById(timeslotHeaderID);
			if (null != _pageViewGroup)
			{
				_timeHeader.setSlotInterval(_pageLoader.getPageStartTime(0), _pageLoader.getPageEndTime(0));
				_timeHeader.invalidate();
			}
		}
	}

	/**
	 * _editFavoritesToggleButton is assigned the same view as the arrow button, and
	 * onCheckedChanged keeps both checked states in step. The plain edit button closes editing and
	 * prompts to save when favorites were changed.
	 */
	private void initializeEditArrowButton() 
	{
		int editFavoritesArrowButtonID = SpmAppUtils.getFileResourceID(_activityContext, "id", "edit_favorites_arrow_button", false);
		_editFavoritesArrowButton = (ToggleButton)_epgView.findViewById(editFavoritesArrowButtonID);
		_editFavoritesToggleButton = _editFavoritesArrowButton;

		int editFavoritesNormalButtonID = SpmAppUtils.getFileResourceID(_activityContext, "id", "edit_favorites_normal_button", false);
		Button favButton = (Button)_epgView.findViewById(editFavoritesNormalButtonID);
		favButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onFavoriteEditClose();
			}
		});

		if(_editFavoritesArrowButton != null)
		{
			_editFavoritesArrowButton.setOnCheckedChangeListener(this);
			if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
			{
				_editFavoritesArrowButton.setVisibility(View.VISIBLE);
			}
			else
			{
				_editFavoritesArrowButton.setVisibility(View.GONE);
			}
		}

		if(_editFavoritesToggleButton != null)
		{
			_editFavoritesToggleButton.setOnCheckedChangeListener(this);
		}
		if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
		{
			if(null != _timeHeader)
			{
				_timeHeader.invalidate();
			}
		}
	}

	/**
	 * Each arrow moves the page group one page. The resulting onPageSwitch updates the date text,
	 * the arrow state and the data for the new page.
	 */
	private void initializePrevNextArrowButton() 
	{
		int epgPrevPageArrowID = SpmAppUtils.getFileResourceID(_activityContext, "id", "epg_prev_page_arrow", false);
		_prevPageLeftArrowButton = (Button)_epgView.findViewById(epgPrevPageArrowID);

		int epgNextPageArrowID = SpmAppUtils.getFileResourceID(_activityContext, "id", "epg_next_page_arrow", false);
		_nextPageRightArrowButton = (Button)_epgView.findViewById(epgNextPageArrowID);

		if(_prevPageLeftArrowButton != null)
		{
			_prevPageLeftArrowButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(_pageViewGroup != null)
					{
						_pageViewGroup.goToPreviousPage();
					}
					else
					{
						SpmLogger.LOGString(_TAG, "_pageViewGroup is null..");
					}
				}
			});
		}

		if(_nextPageRightArrowButton != null)
		{
			_nextPageRightArrowButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(_pageViewGroup != null)
					{
						_pageViewGroup.goToNextPage();
					}
					else
					{
						SpmLogger.LOGString(_TAG, "_pageViewGroup is null..");
					}
				}
			});
		}
	}

	/**
	 * Refresh cancels the running query and purges the SpmEPG cache from page 0's start time
	 * converted to GMT. It then moves the date indicator back to page 0, returns the channel list
	 * to the stored row and rebuilds the guide. The purge runs before resetEpgViewAndQuery starts
	 * its new query.
	 */
	public void initializeRefreshButton()
	{

		int epgRefreshID = SpmAppUtils.getFileResourceID(_activityContext, "id", "epg_refresh_iv", false);
		_epgRefreshButton = (Button)_epgView.findViewById(epgRefreshID);

		if(null!= _epgRefreshButton)
		{
			_epgRefreshButton.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v)
				{	
					SpmLogger.LOGString(_TAG, "onClick(): epg_refresh");
					SpmCrittercismLogger.leaveBreadcrumb("EPG -> Refresh button clicked");
					SlingAnalytics.incrementRefreshButtonClickInEPG();
					_contentProgressbarTextView.setText(R.string.epg_refreshing_contents);
					_datePickerDialogue.checkPickerUpdate();


					Time pageTime = _pageLoader.getPageStartTime(0);
					pageTime.switchTimezone("GMT");

					if(null != _spmEPG)
					{
						_spmEPG.cancelPendingQuery();
						_spmEPG.purgeCache(pageTime);
					}

					updateDateIndicatorToFirstPage();

					if(_channelListView != null)
					{
						_channelListView.requestFocusFromTouch();
						_channelListView.setSelection(_lastEPGIndexViewed);
						_channelListView.requestFocus();
					}
					resetEpgViewAndQuery();
				}
			});
		}
	}


	/**
	 * To create the date picker dialogue.
	 * add the listner to date picker dialogue.
	 */
	public void initializeDatePicker()
	{
		// Creates a new picker dialog on every call and points the date button at it. The button
		// text is set at the end, from the picker's date plus page 0's start time.
		int currentEpgDateID = SpmAppUtils.getFileResourceID(_activityContext, "id", "current_epg_date", false);
		_currentEpgDateTextView = (Button)_epgView.findViewById(currentEpgDateID);

		_datePickerDialogue = new DatePickerDialog(_activityContext);
		_datePickerDialogue.setCancelable(false);

		// The dialog cannot be cancelled with back, but any key event dismisses it. Returning
		// false leaves the key unconsumed for normal handling.
		_datePickerDialogue.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				_datePickerDialogue.dismiss();
				return false;
			}
		});

		if(null != _currentEpgDateTextView && _datePickerDialogue != null)
		{
			_currentEpgDateTextView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if(_datePickerDialogue != null)
					{
						// The picker is refreshed right before showing, so it opens on current
						// values rather than those from the last time it was open.
						_datePickerDialogue.checkPickerUpdate();
						_datePickerDialogue.show();
					}
				}
			});

			// A chosen date and time becomes the page loader's reference time. The guide is then
			// rebuilt with a fresh query and the channel list scrolls back to the top.
			_datePickerDialogue.setOnDateSelectedListner(new OnDateSelectedListener() 
			{
				@Override
				public void OnDateSelected(DatePicker date_picker)
				{
					if(_currentEpgDateTextView != null)
					{
						String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);
						if(null != readable_date_string)
						{
							SpannableString readableString = new SpannableString(readable_date_string);
							if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
							{
								_currentEpgDateTextView.setText(readableString);
							}
							else if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowDateRangeInDatePickerInEpg))
							{
								_currentEpgDateTextView.setText(readableString + " - " + getNextHourDateString(null));
							}
							else
							{
								_currentEpgDateTextView.setText(readableString);
							}
						}
						// Starts from now so fields the pickers do not set, such as seconds, have
						// current values, then overwrites date and time from the pickers.
						// normalize(true) rolls out-of-range fields forward, for example minute 60
						// becoming the next hour.
						Time referenceTime = new Time();
						referenceTime.setToNow();

						referenceTime.year = _datePickerDialogue.getDatePickerYear();
						referenceTime.month = _datePickerDialogue.getDatePickerMonth() ;
						referenceTime.monthDay = _datePickerDialogue.getDatePickerDayOfMonth();
						referenceTime.hour = _datePickerDialogue.getTimePickerHour();
						referenceTime.minute = _datePickerDialogue.getTimePickerMinute();

						referenceTime.normalize(true);

						_pageLoader.setReferenceTime(referenceTime);
						_contentProgressbarTextView.setText(R.string.epg_refreshing_contents);
						resetEpgViewAndQuery();
						if (null != _channelListView)
						{
							_channelListView.setSelectionFromTop(0, 0);
						}
					}
				}

				@Override
				public void onInvalidDateSelected() 
				{
					showWarningDialogInvalidDateTime(R.string.epg_invalid_date_time_selected);
				}
			} );

			// The time is appended when the date text has no comma or more than one comma; text
			// with exactly one comma is shown as it is.
			String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);
			if(null != readable_date_string)
			{
				SpannableString readableString;
				if ((!SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg)) &&
						( (-1 == readable_date_string.indexOf(',')) || 
								(readable_date_string.lastIndexOf(',') != readable_date_string.indexOf(',')
										)) )
				{
					String time_string = EPGUtils.getReadableTime(_pageLoader.getPageStartTime(0));
					readableString = new SpannableString(readable_date_string + ", " + time_string);
				}
				else
				{
					readableString = new SpannableString(readable_date_string);
				}

				if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
				{
					_currentEpgDateTextView.setText(readableString);
				}
				else if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowDateRangeInDatePickerInEpg))
				{
					_currentEpgDateTextView.setText(readableString + " - " + getNextHourDateString(null));
				}
				else
				{
					_currentEpgDateTextView.setText(readableString);
				}
			}
		}
	}

	/**
	 * Binds the channel list to a ChannelAdapter that shares the favorites holder and the page
	 * loader. It also adds the footer and header handling and routes touches to the header
	 * manager.
	 */
	public void initializeListView_Adapter()
	{
		_channelAdapter = new ChannelAdapter(_activityContext, _favoriteChannelInstance,_pageLoader);
		int channelListviewID = SpmAppUtils.getFileResourceID(_activityContext, "id", "channel_listview", false);
		_channelListView = (ListView)_epgView.findViewById(channelListviewID);
		boolean positionViews = false;
		Resources res = _activityContext.getResources();
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			positionViews = false;
		}

		// The page lists get the same header views (PageLoader.requestPage) and follow the
		// channel list through onScroll and onPageScroll.
		_channelListHeaderScrollManager = addHeaderViewsToListView(_channelListView, _activityContext, positionViews);
		_channelListHeaderScrollManager.initHandler(_activityContext);
		if(_channelListView != null && _channelAdapter != null)
		{
			_channelListView.setSmoothScrollbarEnabled(true);
			_channelListView.setAdapter(_channelAdapter);
			_channelListView.setSelectionFromTop(_lastEPGIndexViewed, 0);
			_channelListView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_DOWN on the channel list claims scroll ownership, so onScroll copies
					// its position to the page list. Returning false lets the list handle the
					// touch normally.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						_current = E_ScrollOwner.CHANNEL_LIST;
					}
					_channelListHeaderScrollManager.onTouch(event);
					return false;
				}
			});
			_channelListView.setOnScrollListener(this);
		}
	}

	/**
	 * Shared by the channel list and each page list. Returns null when the list is null or the
	 * context is not an Activity; otherwise returns a header manager for the five views stacked
	 * above the lists, ordered top to bottom.
	 */
	static  SpmHeaderScrollManager addHeaderViewsToListView(ListView listview, Context c, boolean positionViews)
	{
		SpmHeaderScrollManager headerScrollManager = null;
		if (listview != null && c != null && c instanceof Activity)
		{
			// The footer is added only when the list has none, so repeated calls do not stack
			// spacers. Its height is the navigation bar plus the tab widget, so the last rows can
			// scroll clear of both.
			if (listview.getFooterViewsCount() <= 0)
			{
				View footerView = new View(c);

				View tabGroupContainer = ((Activity) c).findViewById(R.id.main_tabwidget_container);

				int footerHeight = SpmSystemManager.getNavigationBarHeight(c) + tabGroupContainer.getHeight();

				footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight));
				listview.addFooterView(footerView);
			}

			Activity activity = (Activity) c;

			View mainToolBar = activity.findViewById(R.id.main_toolbar_fragment_container);
			View videoView = activity.findViewById(R.id.video_placeholder_view);
			View guideTabHolder = activity.findViewById(R.id.guide_tab_holder);
			View timeSlotHeader = activity.findViewById(R.id.time_slot_holder);
			View channelStrip = activity.findViewById(R.id.channel_strip);

			headerScrollManager = new SpmHeaderScrollManager();

			int statusBarHeight = SpmSystemManager.getStatusBarHeight();
			int toolBarHeight = SpmSystemManager.getToolBarHeight(c.getResources());
			int videoHeight = SpmSystemManager.getVideoViewHeight(c.getResources(), isVideoMinimized(activity));
			int guideTabHeight = getGuideTabHeight(c);
			int timeSlotHeaderHeight = getTimeSlotHeaderHeight(c);

			// For each header, the second argument is the view's height and the third is the sum
			// of the heights above it. For example, with a 24 status bar, a 56 toolbar, a 200
			// video area and 48 tabs, the time-slot header gets 328. The last argument is computed
			// from the heights as shown.
			HeaderView hv1 = new HeaderView(mainToolBar, toolBarHeight, statusBarHeight, -(toolBarHeight + statusBarHeight));
			HeaderView hv2 = new HeaderView(videoView, videoHeight, statusBarHeight + toolBarHeight, 0);
			HeaderView hv3 = new HeaderView(guideTabHolder, guideTabHeight, statusBarHeight + toolBarHeight + videoHeight, videoHeight - guideTabHeight);
			HeaderView hv4 = new HeaderView(timeSlotHeader, timeSlotHeaderHeight, statusBarHeight + toolBarHeight + videoHeight + guideTabHeight, videoHeight - timeSlotHeaderHeight);
			HeaderView hv5 = new HeaderView(channelStrip, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + toolBarHeight + videoHeight + guideTabHeight + timeSlotHeaderHeight, videoHeight);

			//Order is important, from top to bottom
			headerScrollManager.setQuickReturnHeaderView(hv3);
			headerScrollManager.setHeaders(listview, positionViews, hv1, hv2, hv3, hv4, hv5);
		}
		return headerScrollManager;
	}

	/**
	 * Reads the minimized-video flag from the application object, casting it to the app's own
	 * application subclass. Returns false without an activity.
	 */
	private static boolean isVideoMinimized(Activity a)
	{
		boolean ret = false;
		if(a!= null)
		{
			SlingPlayerApplication application =  (SlingPlayerApplication) a.getApplication();
			ret = application.getVideoMinimized();
		}
		return ret;
	}

	/**
	 * getDimension returns pixels as a float, and the cast truncates it, for example 48.75 to 48.
	 */
	public static int getGuideTabHeight(Context c)
	{
		return (int) c.getResources().getDimension(R.dimen.guide_tab_height);
	}

	public static int getTimeSlotHeaderHeight(Context c)
	{
		return (int) c.getResources().getDimension(R.dimen.time_slot_header_height);
	}

	/**
	 * Scroll-state changes of the channel list. When idle, a query may be fired for rows still
	 * without data and the strip is scheduled to hide; any other state shows the strip.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		reInitiateEpgQuery(scrollState);
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			_spmEPGChannelStrip.postHide();
		}
		else
		{
			_spmEPGChannelStrip.show();
		}

	}

	/**
	 * The position is copied to the visible page only while the channel list owns the scroll. The
	 * first child's top is used as the offset so partial rows line up; for example, row 12
	 * scrolled 30 pixels up gives setSelectionFromTop(12, -30).
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		if(_current == E_ScrollOwner.CHANNEL_LIST && _pageViewGroup != null)
		{
			{
				int current_page_index = _pageViewGroup.getCurrentScreen();
				View page_view = _pageViewGroup.getChildAt(current_page_index);
				if(null != page_view && page_view instanceof ListView)
				{
					ListView current_page = (ListView)page_view;
					if(view != null)
					{
						View listFirstViewChild = view.getChildAt(0);
						if(null != listFirstViewChild)
						{
							int topOffset = listFirstViewChild.getTop();
							current_page.setSelectionFromTop(firstVisibleItem, topOffset);
						}
					}
				}
				else
				{
					SpmLogger.LOGString(_TAG, "current_page is null");
				}
			}
		}
		handleListScrolling(view, visibleItemCount);

	}

	/**
	 * Headers follow scrolling only in portrait, and only when at least one row is visible.
	 */
	private void handleListScrolling(AbsListView view, int visibleItemCount) 
	{
		boolean allowScrolling = false;
		if(_activityContext != null)
		{
			Resources resources = _activityContext.getResources();
			if(resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				allowScrolling = true;
			}
			else
			{
				allowScrolling = false;
			}
		}
		if(_channelListHeaderScrollManager != null && visibleItemCount > 0 && allowScrolling)
		{
			_channelListHeaderScrollManager.onScroll(view);
		}
	}

	/**
	 * Slot 0 first gets a transparent placeholder that swallows touches, and addPageToViewGroup
	 * then swaps it for page 0's list and makes page 0 current. The previous arrow starts
	 * disabled. When the cache spans exactly two pages, page 1 is requested as well, and
	 * loadEPGData fills it from the same responses.
	 */
	private void initFirstPage()
	{
		ImageView holderImageView = getNewHolderView();
		_pageViewGroup.addView(holderImageView, 0);
		View pageView = _pageLoader.requestPage(0);
		if(null != pageView && pageView instanceof  ListView)
		{
			((ListView)pageView).setSelection(_lastEPGIndexViewed);
		}
		if(_channelListView != null)
		{
			_channelListView.setSelection(_lastEPGIndexViewed);
		}
		if(null != pageView)
		{
			addPageToViewGroup(0, pageView);
		}
		_prevPageLeftArrowButton.setEnabled(false);
		if(getMaximumPages() == 2)
		{
			pageView = _pageLoader.requestPage(1);
		}
	}

	/**
	 * Returning true from onTouch consumes every touch, so the empty slot does not react to input
	 * until the real page replaces it.
	 */
	private ImageView getNewHolderView() 
	{
		ImageView holderImageView = new ImageView(_activityContext);
		holderImageView.setBackgroundColor(Color.TRANSPARENT);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		holderImageView.setLayoutParams(lp);

		holderImageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		return holderImageView;
	}

	/**
	 * This function will initialize the SpmEPG in case
	 * it is not already initialized and registers this
	 * manager as SAC EPG listener.
	 */
	public void initializeSpmEPG()
	{
		// Registers with the SAC wrapper on every call but creates and initializes SpmEPG only
		// once. The engine is given the app context, this manager as its delegate, the product
		// name and version, and a channel request count of 10.
		if(null == _spmSacWrapper)
		{
			_spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		}
	
		_spmSacWrapper.registerSacEPGListener(this);

		SpmEPGInitParams spmEPGInitParams = new SpmEPGInitParams();
		spmEPGInitParams.setApplicationContext(_activityContext);
		spmEPGInitParams.setSpmEPGDelegate(this);
		spmEPGInitParams.setConfigProductName(_configProductName);
		spmEPGInitParams.setConfigProductVersion(_configProductVersion);  
		spmEPGInitParams.setChannelRequestCount(10);

		if(null == _spmEPG)
		{
			_spmEPG  = new SpmEPG();
			_spmEPG.initialize(spmEPGInitParams);
		}
	}

	/**
	 * Prompts to save edited favorites. Unlike onFavoriteEditClose it ignores _saveFavDialogShown,
	 * and it sets _savePromptShown so loadEPGData stops appending data while the prompt is open.
	 */
	private void onFavoriteEditCloseOrRefresh() 
	{
		if ( (null != _pageLoader) && _pageLoader.hasEditedFavorites())
		{
			if (_spmEPGDialogsProvider == null)
				_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
			_savePromptShown = true;
			if(_dialog != null)
			{
				_dialog.dismiss();
			}
			_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALIG_FAVORITE_UPDATE_ID, this, R.string.epg_favorite_save_prompt);
			if(_dialog != null)
			{
				_dialog.show();
			}
		}		
	}
	/**
	 * Shows the save prompt at most once, until an answer in onButtonClick resets
	 * _saveFavDialogShown. Does nothing when no favorites were edited.
	 */
	private void onFavoriteEditClose() 
	{
		if(!_saveFavDialogShown)
		{
			if( (null != _pageLoader) && _pageLoader.hasEditedFavorites())
			{
				if(_dialog != null)
				{
					_dialog.dismiss();
				}
				if (_spmEPGDialogsProvider == null)
					_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
				_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALIG_FAVORITE_UPDATE_ID, this, R.string.epg_favorite_save_prompt);
				if(_dialog != null)
				{

					_dialog.show();
				}
				_saveFavDialogShown = true;
			}
		}
	}
	/**
	 * This function will set the DVR enable parameter to indicate
	 * if the DVR is enabled on the connected box. 
	 * 
	 * @param enabled indicative of DVR enabled or Not
	 */
	public void setDVREnabled(boolean enabled)
	{
		// Passed on to the page loader, whose DVR flag shifts row indexes by one in
		// initiateEpgQuery and onItemSelect.
		if(_pageLoader != null)
		{
			_pageLoader.setDVREnabled( enabled );
		}
	}
	/**
	 * This method will clear up all the EPG related resource
	 * on the client side. This method should be called 
	 * when we want to exit from the EPG. if we want to
	 * resume EPG we need to initialize the EPG all over
	 * again.
	 * 
	 * Note : After this call the EPG data will be cleared
	 * and all the resources will be released.
	 */
	public void clearAllEPGResources()
	{
		// Order matters: the refresh timer is cancelled and dialogs are dismissed while the
		// context is still set. Pages are cleared before the loader is dropped, and the pending
		// query is cancelled and the cache cleared before SpmEPG is uninitialized. Afterwards the
		// context, views, loader and engine are null, so the instance must not be used to show the
		// guide again.
		cancelEpgRefreshTimer();
		dismissFavEditDialog();
		if(_datePickerDialogue != null)
		{
			_datePickerDialogue.dismiss();
		}
		if(_dialog != null)
		{
			_dialog.dismiss();
		}
		_dialog = null;

		if(null != _parentView &&  _epgView != null)
		{
			_parentView.removeView(_epgView);
		}
		if(_spmEPGChannelStrip != null)
		{
			_spmEPGChannelStrip.setListener(null);
		}
		_parentView = null;
		_epgView = null;
		_channelListView = null;
		_pageViewGroup.removeAllViews(true);
		_pageViewGroup = null;

		if(_pageLoader != null)
		{
			_pageLoader.clearPages(true);
			_pageLoader = null;
		}
		if(_spmEPG != null)
		{
			_spmEPG.cancelPendingQuery();
			EPGUtils.clear4HrsEPGCache(_spmEPG);
			_spmEPG.unInitialize();
		}
		_spmEPG = null;

		_activityContext = null;
		if( _handlerClientTimeOut != null && _runnableClientTimeOut != null)
			_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);

		if(_spmEPGChannelStrip != null)
		{
			_spmEPGChannelStrip.close();
			_spmEPGChannelStrip = null;
		}

		_handlerClientTimeOut = null;
		_runnableClientTimeOut = null;

		// Ensures there is a wrapper to unregister from, even when none was passed to the
		// constructor.
		if(null == _spmSacWrapper)
		{
			_spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		}

		_spmSacWrapper.unRegisterSacEPGListener(this);
		_sbEPGProgramSelectListener = null;

		if(_channelListHeaderScrollManager != null)
		{
			_channelListHeaderScrollManager.clear();
			_channelListHeaderScrollManager = null;
		}
	}

	/**
	 * Shows the content spinner, drops every page and page view, resets the channel filter, and
	 * rebuilds page 0 from a new placeholder at row 0. It then refreshes the date text and the
	 * time-slot header. It starts no query itself: resetEpgViewAndQuery queries right after, and
	 * the channel-list callbacks query for the refresh paths.
	 */
	private void resetEpgViewLayout()
	{
		if(_pageLoader != null)
		{
			showContentLoading();

			if(_pageViewGroup != null && _pageLoader != null)
			{
				_pageLoader.clearPages(false);
				_pageViewGroup.removeAllViews(false);
				_pageViewGroup.resetProperties();
				String dateString = _currentEpgDateTextView.getText().toString();
				SpannableString readableString;
				if (!SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg) &&
						( (-1 == dateString.indexOf(',')) || 
								(dateString.lastIndexOf(',') != dateString.indexOf(',')
										)) )
				{
					Time time = _pageLoader.getPageStartTime(0);
					String time_string = EPGUtils.getReadableTime(time);
					readableString = new SpannableString(dateString + ", " + time_string);
				}
				else
				{
					readableString = new SpannableString(dateString);
				}
				if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
				{
					_currentEpgDateTextView.setText(readableString);
				}
				else if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowDateRangeInDatePickerInEpg))
				{
					_currentEpgDateTextView.setText(readableString);
				}
				else
				{
					_currentEpgDateTextView.setText(readableString);
				}
			}

			if(_channelAdapter != null)
			{
				_channelAdapter.updateFilterChannelList(null);
				_channelAdapter.notifyDataSetChanged();
			}
			// The row is reset before initFirstPage, which positions both lists at it, so the
			// rebuilt guide starts from the top.
			_lastEPGIndexViewed = 0;
			initFirstPage();
			SpmLogger.LOGString(_TAG, "resetEpgViewLayout(), notifyDataSetChanged");
			_pageLoader.getCurrentPageAdapter().notifyDataSetChanged();
			if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
			{
				_timeHeader.setSlotInterval(_pageLoader.getPageStartTime(0), _pageLoader.getPageEndTime(0));
				_timeHeader.invalidate();
			}
		}
	}

	/**
	 * Common rebuild path for tab changes, the HD switch, date picks, refresh and the half-hour
	 * timer. While favorites are being edited with unsaved changes, it only raises the save prompt
	 * and cancels the running query. Answering No clears the edits and comes back here; answering
	 * Yes saves them, and onFavoritesUpdatedCallBack then rebuilds.
	 */
	private void resetEpgViewAndQuery() 
	{
		reLoadChannelStrip();
		_notifyChange = true;
		if(null != _channelAdapter)
		{
			_channelAdapter.updateFilterChannelList(null);
			_channelAdapter.notifyDataSetChanged();
		}
		if( (null != _editFavoritesArrowButton) && _editFavoritesArrowButton.isChecked() && _pageLoader.hasEditedFavorites())
		{
			onFavoriteEditCloseOrRefresh();
			if(_spmEPG != null)
			{

				_spmEPG.cancelPendingQuery();
			}
		}
		else
		{
			resetEpgViewLayout();
			SpmLogger.LOGString(_TAG, "Start a new query after clearing everything");
			initiateEpgQuery();
		}
	}

	/**
	 * True only when the current page has loaded at least one channel and exactly the total from
	 * the last response. For example, 40 of 40 gives true, while 0 of 0 or any count before the
	 * first response (-1) gives false.
	 */
	private boolean isFullyLoaded() 
	{
		boolean ret = false;
		int channelsLoaded = 0;
		if(_pageLoader != null)
		{
			if(null != _pageLoader.getCurrentPageAdapter())
			{
				channelsLoaded = _pageLoader.getCurrentPageAdapter().getChannelsLoaded();
			}
			else
			{
				SpmLogger.LOGString(_TAG, "currentPageAdapter is null 1...");
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG, "_pageLoader is null 1...");
		}
		if(0 != channelsLoaded && (-1 != _totalChannelCount && channelsLoaded == _totalChannelCount ) )
			ret = true;
		return ret;
	}
	/**
	 * Next row the current page adapter expects to load, or 0 without a loader or adapter.
	 */
	public int getNextChannelIndex()
	{
		int nextChannelIndex = 0;
		if(_pageLoader != null)
		{
			if(null != _pageLoader.getCurrentPageAdapter())
			{
				nextChannelIndex = _pageLoader.getCurrentPageAdapter().getNextChannelIndex();
			}
		}
		return nextChannelIndex; 
	}
	/**
	 * Size of the current page's channel array, or 0 when the loader, adapter or array is missing.
	 */
	public int GetChannelCount() 
	{
		int channelCount = 0;
		if(_pageLoader != null)
		{
			if(null != _pageLoader.getCurrentPageAdapter())
			{
				if(null != _pageLoader.getCurrentPageAdapter().getChannelArray())
				{
					channelCount = _pageLoader.getCurrentPageAdapter().getChannelArray().size();
				}
			}
		}
		return channelCount; 
	}

	/**
	 * On idle, measures how far the first visible row is from the next row the page will load,
	 * wrapping around the channel count when the visible row is not past it. For example, next 20
	 * and visible 30 gives 10; next 20 and visible 5 of 50 channels gives 50 + 5 - 20 = 35. A gap
	 * above 4 plus a missing program nearby starts a query at the visible row; otherwise the page
	 * is just redrawn.
	 */
	private void reInitiateEpgQuery(int scrollState) 
	{
		if(null != _spmEPG)
		{

			if(false == isFullyLoaded())
				switch(scrollState)
				{

				case SCROLL_STATE_IDLE:{
					if(null != _channelListView)
					{
						int nextChanelIndex = getNextChannelIndex();
						int channelCount = GetChannelCount();
						int firstVisibleIndex = _channelListView.getFirstVisiblePosition();
						int indexGap = 0;

						if(firstVisibleIndex > nextChanelIndex)
						{
							indexGap = firstVisibleIndex - nextChanelIndex;
						}
						else
						{
							indexGap = channelCount + firstVisibleIndex - nextChanelIndex;
						}
						boolean fireQuery = isfireQueryRequired(firstVisibleIndex);

						if(indexGap > 4 && fireQuery)
						{
							_lastEPGIndexViewed = firstVisibleIndex;
							SpmLogger.LOGString(_TAG, "  Firing Query : " +_lastEPGIndexViewed );
							initiateEpgQuery();
						}
						else
						{
							if(_pageLoader != null)
							{
								PageAdapter pageAdapter = _pageLoader.getCurrentPageAdapter();
								if(pageAdapter != null)
								{
									pageAdapter.notifyDataSetChanged();
								}
							}
							SpmLogger.LOGString(_TAG, "  dataAvailable, not firing query...! notifyDataSetChanged");
						}
					}
				}
				break;
				case SCROLL_STATE_TOUCH_SCROLL:{

				}break;
				case SCROLL_STATE_FLING:{

				}break;
				}

		}	
	}

	/**
	 * Checks up to ten rows from firstVisibleIndex. A null channel, a null first program or a null
	 * program name means a query is needed, and so does any exception. Reaching the end of the
	 * array, or ten complete rows, means not. With no channel array the answer is true.
	 */
	private boolean isfireQueryRequired(int firstVisibleIndex) 
	{
		boolean ret = true;
		int index = firstVisibleIndex;
		ArrayList<SpmChannel> channelArray = null;
		if(null != _pageLoader)
		{
			PageAdapter pageAdapter = _pageLoader.getCurrentPageAdapter();
			if(null != pageAdapter)
			{
				channelArray = pageAdapter.getChannelArray();
			}
		}
		if(null != channelArray)
		{
			try {
				for(int i=0; i<10; i++)
				{
					if(index < channelArray.size())
					{
						SpmChannel spmChannel = channelArray.get(index);
						if(null == spmChannel)
						{
							ret = true;
							SpmLogger.LOGString(_TAG, "  spmChannel is null, fire query..! ");
							break;
						}
						SpmProgram spmProgram = spmChannel.GetProgramAt(0);
						if(null == spmProgram)
						{
							ret = true;
							SpmLogger.LOGString(_TAG, "  spmProgram is null, fire query..! ");
							break;
						}
						String pgmName = spmProgram.GetName();
						if(null == pgmName)
						{
							ret = true;
							SpmLogger.LOGString(_TAG, "  pgm name is null, fire query..! ");
							break;
						}
						else
						{
							ret = false;
						}
						index++;
					}
					else
					{
						ret = false;
						break;	
					}
				}

			} 
			catch(Exception ex) 
			{
				ret = true;
				SpmLogger.LOGString(_TAG, "  isfireQueryRequired(), exception, fire query.. ");
				ex.printStackTrace();
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG, "  isfireQueryRequired(), channelArray is null..");
		}

		return ret;
	}
	/**
	 * Builds and starts one SpmEPG query for the current page and tab. The favorites tab with
	 * nothing saved and no pending edits, or the HD tab with no HD channels, shows an alert and
	 * stops instead. Nothing is queried when the page index is -1 or the helper has no lineup id.
	 * Every started query re-arms the half-hour refresh timer.
	 */
	private void initiateEpgQuery()
	{
		if(_pageLoader != null)
		{
			_currentTab = _pageLoader.getCurrentEPGTab();
			if( _currentTab.compareTo(IEPGTab.TAB_FAVOURITES) == 0  ) //If favorite Tab is selected
			{
				if( (_favoriteListCount == 0) && !_pageLoader.hasEditedFavorites()) //if Favourit list is found to be empty.
				{
					int epgFavouriteDrawableID = SpmAppUtils.getFileResourceID(_activityContext, "drawable", "epg_favourite", false);
					showFavoriteAlertDialog(R.string.epg_favorite_data_not_available,R.string.noFavTitle, epgFavouriteDrawableID);
					hideContentLoading();
					return;
				}
			}
			else if(_currentTab.compareTo(IEPGTab.TAB_HD_ONLY) == 0)
			{
				if (_hdChannelListCount == 0)
				{
					showAlertDialog(R.string.epg_hd_data_not_available);
					hideContentLoading();
					return;
				}
			}


			// _pageIndex records the page being queried, which lets onPageSwitch skip a duplicate
			// query for that page.
			int pageIndex = _pageLoader.getCurrentPageIndex();
			_pageIndex = pageIndex;
			if(-1 != pageIndex)
			{
				Time pageTime = _pageLoader.getPageStartTime(pageIndex);
				pageTime.switchTimezone("GMT");
				pageTime.normalize(true);

				SpmEPGHelper epgHelper = new SpmEPGHelper();
				String lineUpId = epgHelper.getLineUpId();

				SpmLogger.LOGString(_TAG, "LineupId :" + lineUpId);

				if(lineUpId != null)
				{

					// The slot length is pushed into SBOptionalFeatures on every query, so other
					// code reading it sees the current config.
					int cachedDuration = getCacheDuration();
					int slotTime = getSlotDuration();
					SBOptionalFeatures.setPageSlotTime(slotTime);
					int lastChannelViewed = _lastEPGIndexViewed; 
					
					// onItemSelect adds one to the strip index when DVR is enabled, and this takes
					// one off again; for example, a stored 8 queries from row 7. Row 0 is left
					// alone, so it never becomes -1.
					if( (DEFAULT_LAST_INDEX_VIEWED != _lastEPGIndexViewed) && _pageLoader.isDVREnabled())
					{
						lastChannelViewed = _lastEPGIndexViewed - 1;
					}
					
					int queryStartIndex = calculateQueryIndex(lastChannelViewed);
					if(_epgToggleHd != null)
					{
						_hdFilter = _epgToggleHd.isChecked();
					}
					if(_pageLoader != null)
					{
						_pageLoader.setHDFilter(_hdFilter);
					}
					boolean hdFilter = _hdFilter;
					// The favorites query never asks for HD filtering; filterIfFavHD applies the
					// HD switch to the returned favorites instead.
					if( IEPGTab.TAB_FAVOURITES == _currentTab && hdFilter)
					{
						hdFilter = false;
					}

					// Only zero or positive rows are queried.
					if( 0 <= lastChannelViewed)
					{
						if(_spmEPGQueryParams == null)
						{
							_spmEPGQueryParams = new SpmEPGQueryParams();
						}

						_spmEPGQueryParams.setStarTime(pageTime);
						_spmEPGQueryParams.setPageIndex(pageIndex);

						_spmEPGQueryParams.setChannelType(_currentChannelType);
						_spmEPGQueryParams.setChannelFilter(_currentFilterType);

						// With exactly two pages, one response spans the whole cache duration and
						// fills both pages. With more pages, each query covers a single slot.
						if(getMaximumPages() == 2)
						{
							_spmEPGQueryParams.setResponseDuration(cachedDuration);
						}
						else
						{
							_spmEPGQueryParams.setResponseDuration(slotTime);
						}

						_spmEPGQueryParams.setCacheDuration(cachedDuration);
						_spmEPGQueryParams.setLineupId(lineUpId);
						_spmEPGQueryParams.setIsHDFilterEnabled(hdFilter);
						_spmEPGQueryParams.setStartIndex(queryStartIndex);
						_spmEPGQueryParams.setHDFillIndex(lastChannelViewed);

						if(_pageLoader != null)
						{
							PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
							if(currentPageAdapter != null)
							{
								// Marks where the current page expects its next rows, which is the
								// point reInitiateEpgQuery and onItemSelect measure their gaps
								// from.
								currentPageAdapter.setNextChannelIndex(lastChannelViewed);
							}
						}

						int retVal = _spmEPG.startQuery(_spmEPGQueryParams);

						startEpgRefreshTimer();

						// startQuery returns 0 for an unknown failure, -1 when the master list
						// went missing, -2 when the favorites list went missing, and any other
						// value is the identifier of the started query.
						if (0 == retVal )
						{
							SpmLogger.LOGString(_TAG, "unknown error code obtained");
						}
						else if(-1 == retVal)
						{
							SpmLogger.LOGString(_TAG, "master list is null in between");
							showErrorDialog(R.string.epg_masterlist_empty_btw_msg);
						}
						else if(-2 == retVal)
						{
							SpmLogger.LOGString(_TAG, "favorite list is null in between");
							showErrorDialog(R.string.epg_favoritelist_empty_btw_msg);
						}
						else
						{
							SpmLogger.LOGString(_TAG, "successfull query is made IDENTIFIER = "+retVal);
						}
					}
					else
					{
						SpmLogger.LOGString(_TAG, "No query associated with the current page index  = " +pageIndex+" !!!!");
					}
					SpmLogger.LOGString(_TAG, "After SpmEPGQuery.NewQuery()");
				}
			}
			else
			{
				SpmLogger.LOGString(_TAG, "current page index is -1");
			}
		}
	}
	/**
	 * removeCallbacksAndMessages(null) clears everything pending on this handler, and in this
	 * class the only thing posted to it is the refresh runnable.
	 */
	private void cancelEpgRefreshTimer() 
	{
		SpmLogger.LOGString_Info(_TAG, "cancelEpgRefreshTimer++");
		_epgRefreshHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Schedules the rebuild for the next :30 or :00. For example, 10:12:45 gives 10:30:00 and a
	 * delay of 17 minutes 15 seconds, while 10:47 gives 11:00:00. normalize rolls hour 24 into the
	 * next day.
	 */
	private void startEpgRefreshTimer() 
	{
		cancelEpgRefreshTimer();
		long currentTime = System.currentTimeMillis();
		Time futureTime = new Time();

		//Load current time
		futureTime.set(currentTime);
		SpmLogger.LOGString_Info(_TAG, "Loading EPG at time :" + futureTime.toString());

		//Get minutes
		int minutes = futureTime.minute;
		futureTime.second = 0;
		//Check if curent time is less than 30 minutes, then next refresh is at 30 minutes
		if(minutes < 30)
		{
			futureTime.minute = 30;
		}
		else
		{
			futureTime.minute = 0;
			futureTime.hour = futureTime.hour + 1;
		}

		futureTime.normalize(true);
		SpmLogger.LOGString_Info(_TAG, "REFRESH EPG at time :" + futureTime.toString());
		long futureTimeL = futureTime.toMillis(false);


		long delay = futureTimeL - currentTime;
		SpmLogger.LOGString_Info(_TAG, "Refresh after delay seconds of : " + delay/1000);
		_epgRefreshHandler.postDelayed(_epgRefreshRunnable, delay);
	}

	/**
	 * Slot length in minutes, with 30 passed to SpmAppUtils.getIntValue as the default. It is read
	 * from the SAC config on every call.
	 */
	private int getSlotDuration() 
	{
		int slotDuration = SpmAppUtils.getIntValue(_spmSacWrapper.getConfigParam("support", CONFIG_SLOT_DURATION, "default"), 30);
		return slotDuration;
	}

	/**
	 * Cache length in minutes, with 120 passed as the default. getMaximumPages and
	 * checkEPGPageSwipeBoundary divide or compare it with the slot length.
	 */
	private int getCacheDuration() 
	{
		int cacheDuration = SpmAppUtils.getIntValue(_spmSacWrapper.getConfigParam("support", CONFIG_CACHE_DURATION, "default"), 120);
		return cacheDuration;
	}

	/**
	 * Changes the row only on the HD tab with a row above 0, because the query start index must be
	 * a master-list position. The HD channel at that row is found in the master list by binary
	 * search, which relies on the master list being ordered by SpmChannel.compareTo. The hit is
	 * stepped back by one and up to three entries are checked for a matching call sign; a hit at
	 * 57 checks 56, 57 and 58. Without a match, or with a hit of 0 or less, the HD row is returned
	 * unchanged.
	 */
	private int calculateQueryIndex(int lastChannelViewed) 
	{
		if(_pageLoader == null)
		{
			lastChannelViewed = 0;
		}
		else
		{
			IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
			if(currentTab.compareTo(IEPGTab.TAB_HD_ONLY) == 0 && lastChannelViewed > 0 && null != _masterChannelInstance)
			{
				ArrayList<SpmChannel> masterChannelList = _masterChannelInstance.getMasterChannelList();
				ArrayList<SpmChannel> hdChannelList = _masterChannelInstance.getHDChannelList();

				SpmChannel firstHDChnnelVisible = hdChannelList.get(lastChannelViewed);

				Comparator<SpmChannel> comparator = new Comparator<SpmChannel>() 
				{

					@Override
					public int compare(SpmChannel lhs, SpmChannel rhs) 
					{
						return lhs.compareTo(rhs);
					}
				};


				int allChnnelIndex = Collections.binarySearch(masterChannelList, firstHDChnnelVisible, comparator); 
				String firstHDChannelCallsign = firstHDChnnelVisible.GetCallSign();

				if(allChnnelIndex > 0 && firstHDChannelCallsign != null)
				{
					allChnnelIndex--;
					for(int m = 0; m < 3 && allChnnelIndex < masterChannelList.size(); m++)
					{
						SpmChannel channel = masterChannelList.get(allChnnelIndex);
						if(channel != null) 
						{
							String callsign = channel.GetCallSign();
							if(firstHDChannelCallsign.equals(callsign))
							{
								lastChannelViewed = allChnnelIndex;
								break;
							}
						}
						allChnnelIndex++;
					}
				}
			}
		}
		return lastChannelViewed;
	}
	/**
	 * Stops right swipes once the pages shown reach the cache duration. For example, with
	 * 30-minute slots and 120 minutes cached, page index 3 gives 4 * 30 = 120, and swiping further
	 * right is disabled.
	 */
	private void checkEPGPageSwipeBoundary()
	{
		int currentPageIndex = _pageLoader.getCurrentPageIndex();

		int totalDurationAtThisPage = (currentPageIndex + 1) * getSlotDuration();
		if(totalDurationAtThisPage >= getCacheDuration())
		{
			_pageViewGroup.setSwipeRightEnabled(false);
		}
	}

	private void setMaximumPages()
	{
		int pages = getMaximumPages();
		if(pages > 0 && _pageViewGroup != null)
		{
			_pageViewGroup.setMaxChildren(pages);
		}
	}
	/**
	 * Pages are the cache minutes divided by the slot minutes, using integer division: 120 / 30 =
	 * 4 and 120 / 45 = 2. When either value is not positive the result is 0, which setMaximumPages
	 * leaves unapplied.
	 */
	private int getMaximumPages() 
	{
		int pages = 0;
		int slotDuration = getSlotDuration();
		int cacheDuration = getCacheDuration();

		if(slotDuration > 0 && cacheDuration > 0)
		{
			pages = cacheDuration/slotDuration;
		}
		return pages;
	}
	/**
	 * Used for the timeout status. The client-side timeout is cancelled first so it cannot raise a
	 * second timeout dialog, and answering the dialog reports a load error to the listener.
	 */
	private void showWarningDialog(int resId)
	{
		if( _handlerClientTimeOut != null && _runnableClientTimeOut != null)
			_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);

		if (_spmEPGDialogsProvider == null)
			_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
		if(_dialog != null)
		{
			_dialog.dismiss();
		}
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_TIMEOUT_DIALOG_ID, this, resId);
		if(_dialog != null)
		{
			_dialog.show();
		}
	}
	/**
	 * Shown when the picker reports an invalid date. onButtonClick has no case for this id, so
	 * answering it only closes the dialog.
	 */
	private void showWarningDialogInvalidDateTime(int resId)
	{
		if (_spmEPGDialogsProvider == null)
			_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
		if(_dialog != null)
		{
			_dialog.dismiss();
		}
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_INVALID_DATE_TIME_DIALOG_ID, this, resId);
		if(_dialog != null)
		{
			_dialog.show();
		}
	}
	/**
	 * Uses the master-list error id, so answering the alert switches the tab bar to All.
	 */
	private void showAlertDialog(int resId)
	{
		if (_spmEPGDialogsProvider == null)
			_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
		if(_dialog != null)
		{
			_dialog.dismiss();
		}
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALOG_MASTERLIST_ERROR_ID, this, resId);
		if(_dialog != null)
		{
			_dialog.show();
		}
	}
	/**
	 * Same id as showAlertDialog, with an icon and title added; answering it switches to the All
	 * tab.
	 */
	private void showFavoriteAlertDialog(int resId, int titleID, int icon_id)
	{
		if(_dialog != null)
		{
			_dialog.dismiss();
		}

		if (_spmEPGDialogsProvider == null)
			_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALOG_MASTERLIST_ERROR_ID, this, resId,icon_id,titleID);
		_dialog.show();
	}
	/**
	 * The cast requires the context to be an Activity, which becomes the dialog's owner. Answering
	 * the dialog reports a load error to the listener.
	 */
	private void showErrorDialog(int a_StringResID)
	{
		if(_dialog != null)
		{
			_dialog.dismiss();
		}
		if (_spmEPGDialogsProvider == null)
			_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALOG_ID, this, a_StringResID);
		if(_dialog != null)
		{
			_dialog.setOwnerActivity((Activity)_activityContext);
			_dialog.show();
		}
	}

	/**
	 * Swaps the lists for the content spinner and hides the refresh button and the edit arrow
	 * while rows load.
	 */
	private void showContentLoading()
	{
		hideRefreshButton();
		_contentProgressBarHolder.setVisibility(View.VISIBLE);
		_listsHolder.setVisibility(View.GONE);

		if(null != _editFavoritesArrowButton)
		{
			_editFavoritesArrowButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The edit arrow comes back only when the time-slot header option is on, matching the rule in
	 * initializeEditArrowButton.
	 */
	private void hideContentLoading()
	{
		showRefreshButton();
		_contentProgressBarHolder.setVisibility(View.GONE);
		_listsHolder.setVisibility(View.VISIBLE);

		if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
		{
			if(null != _editFavoritesArrowButton)
			{
				_editFavoritesArrowButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(null != _editFavoritesArrowButton)
			{
				_editFavoritesArrowButton.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Ends the full-screen loading started by showLoading: shows the guide holder and cancels the
	 * 40 second timeout. It uses the timeout handler directly, so showLoading must have run first.
	 */
	private void hideLoading()
	{
		showRefreshButton();
		_mainProgressBarHolder.setVisibility(View.GONE);
		_epgHolder.setVisibility(View.VISIBLE);
		_isEpgLoaded =true;
		_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);
	}

	/**
	 * On the favorites tab with the HD switch on, keeps only channels whose call sign is in the
	 * master list's HD map, preserving order; favorites A, B, C with only B and C in HD give B, C.
	 * In every other case, or when no channel matches, the input list itself is returned.
	 */
	private ArrayList<SpmChannel> filterIfFavHD(ArrayList<SpmChannel> arrayList)
	{
		ArrayList<SpmChannel> arrList = null;
		if(IEPGTab.TAB_FAVOURITES == _currentTab && arrayList != null && _masterChannelInstance != null)
		{
			boolean hdFilter = false;
			if(_epgToggleHd != null)
			{
				hdFilter = _epgToggleHd.isChecked();
			}
			if(hdFilter)
			{
				HashMap<String, Integer> hdMap = _masterChannelInstance.getHDChannelMap();
				if(hdMap != null && hdMap.size() > 0)
				{
					for(int i=0; i<arrayList.size(); i++)
					{
						SpmChannel channel = arrayList.get(i);
						if(channel != null && channel.GetCallSign() != null)
						{
							if(hdMap.containsKey(channel.GetCallSign()))
							{
								if(arrList == null)
								{
									arrList = new ArrayList<SpmChannel>();
								}
								arrList.add(channel);
							}
						}
					}
				}
			}
		}
		if(arrList == null)
		{
			arrList = arrayList;
		}

		return arrList;
	}
	/**
	 * Stores the total count and applies one response. Unfiltered views (All, HD or favorites,
	 * with the switch off) keep the channel adapter's full list and redraw it once after a reset.
	 * Filtered views replace the adapter's list and the strip numbers with the response's
	 * channels. Page data is appended unless the save prompt is open, and the method returns true
	 * once the page has accepted the rows.
	 */
	private boolean loadEPGData(ArrayList<SpmChannel> arrayList, int userRequestedIndex, int totalNumberOfChannels, int totalChannelCount)
	{
		boolean loadedSuccessfully = false;
		_totalChannelCount = totalChannelCount;
		if(_pageLoader != null && _spmEPG != null)
		{
			//on the favorites tab with HD filter on, only HD channels are kept
			int updatedTotalNumberOfChannels = totalNumberOfChannels;
			ArrayList<SpmChannel> updatedArrayList = filterIfFavHD(arrayList);
			// A different list object comes back only when filtering took place, and in that case
			// the count is taken from the filtered list.
			if(updatedArrayList != arrayList)
			{
				updatedTotalNumberOfChannels = updatedArrayList.size();
			}

			if( (IEPGTab.TAB_ALL == _currentTab  || IEPGTab.TAB_HD_ONLY == _currentTab || IEPGTab.TAB_FAVOURITES == _currentTab ) && !_hdFilter)
			{
				if(true == _notifyChange)
				{
					SpmLogger.LOGString(_TAG, "  loadEPGData(), notifyDataSetChanged");
					_channelAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				SpmLogger.LOGString(_TAG, "  loadEPGData(), notifyDataSetChanged");
				setChannelNumbersForChannelStrip(updatedArrayList);
				boolean updated = _channelAdapter.updateFilterChannelList(updatedArrayList);
				if(updated)
				{
					_channelAdapter.notifyDataSetChanged();
				}
			}
			_notifyChange = false;


			if(!_savePromptShown)
			{
				boolean isArrayUpdated = _pageLoader.getCurrentPageAdapter().appendChanneArray(updatedArrayList,  userRequestedIndex,  updatedTotalNumberOfChannels,  totalChannelCount);
				// with only two pages, the next page is filled from the same response
				if(getMaximumPages() == 2)
				{
					PageAdapter pageAdapter = _pageLoader.getPageAdapter( _pageLoader.getCurrentPageIndex() + 1);
					if(pageAdapter != null)
					{
						pageAdapter.appendChanneArray(updatedArrayList,  userRequestedIndex,  updatedTotalNumberOfChannels,  totalChannelCount);
					}
				}

				boolean isNotifyDataSetChangedRequired = isNotifyDataSetChangedRequired(userRequestedIndex, updatedTotalNumberOfChannels, totalChannelCount);

				// Filtered views always redraw the page; unfiltered views redraw only when the new
				// rows are on screen.
				if( (IEPGTab.TAB_ALL == _currentTab || IEPGTab.TAB_HD_ONLY == _currentTab || IEPGTab.TAB_FAVOURITES == _currentTab) && !_hdFilter )
				{

				}
				else
				{
					isNotifyDataSetChangedRequired = true;
				}

				if(isArrayUpdated && isNotifyDataSetChangedRequired)
				{
					SpmLogger.LOGString(_TAG, "loadEPGData(), notifyDataSetChanged");
					_pageLoader.getCurrentPageAdapter().notifyDataSetChanged();



				}
				if(isArrayUpdated)
				{
					hideContentLoading();
					loadedSuccessfully = true;
				}
			}
		}
		return loadedSuccessfully;
	}

	/**
	 * True when the response's first row falls inside the visible rows, extended by one row above.
	 * For example, visible rows 10 to 18 accept indexes 9 to 18, and visible rows 0 to 8 accept 0
	 * to 8.
	 */
	private boolean isNotifyDataSetChangedRequired(int userRequestedIndex, int totalNumberOfChannels, int totalChannelCount)
	{
		boolean notifyDataSetChangeRequired = false;
		if(_channelListView != null)
		{
			int firstVisiblePosition = _channelListView.getFirstVisiblePosition();
			int lastVisiblePosition = _channelListView.getLastVisiblePosition();

			firstVisiblePosition--;
			if(firstVisiblePosition < 0)
			{
				firstVisiblePosition = 0;
			}

			if(firstVisiblePosition <= userRequestedIndex && userRequestedIndex <= lastVisiblePosition)
			{
				notifyDataSetChangeRequired = true;
				SpmLogger.LOGString(_TAG, "  firstVisiblePosition == userRequestedIndex " +firstVisiblePosition +" : " + lastVisiblePosition);
			}
		}
		return notifyDataSetChangeRequired;
	}

	/**
	 * On the first response after the guide is shown, the full-screen spinner gives way to the
	 * guide. If that response added nothing, the content spinner is shown instead, so the user
	 * still sees loading.
	 */
	@Override
	public void onEPGDataAvailable(ArrayList<SpmChannel> arrayList, int userRequestedIndex,
			int totalNumberOfChannels, int totalChannelCount)
	{
		if(_spmEPG != null && _pageLoader != null)
		{
			SpmLogger.LOGString(_TAG,"userRequestedIndex: "+userRequestedIndex+" totalNumberOfChannels: "+totalNumberOfChannels+" totalChannelCount: "+totalChannelCount);

			boolean loaded = loadEPGData( arrayList, userRequestedIndex, totalNumberOfChannels, totalChannelCount);
			if(_isEpgLoaded == false)
			{
				hideLoading();
				if(loaded == false)
				{
					showContentLoading();
				}
			}
		}
	}

	/**
	 * A successful or cached completion redraws the page and hides the spinner, but only when the
	 * current page holds at least one channel. Cancelled and paused completions are silent. A
	 * timeout shows the timeout dialog, and every other error shows an error dialog whose answer
	 * reports a load error to the listener.
	 */
	@Override
	public void onEPGDataComplete(SpmEPGDelegate.SpmEPGQueryErrorCode errorCode)
	{
		switch(errorCode)
		{
		case E_SE_StatusNoError:
		case E_SE_StatusNoErrorCached: 
		{
			SpmLogger.LOGString(_TAG, "Status no error, Load any pending data if remaining");
			if( (null != _pageLoader) && (null != _spmEPG))
			{
				int channelsLoaded = 0;
				if(null != _pageLoader)
				{
					PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
					if(null != currentPageAdapter)
					{
						channelsLoaded = currentPageAdapter.getChannelsLoaded();
					}
					else
					{
						SpmLogger.LOGString(_TAG, "currentPageAdapter is null 2...");
					}
				}
				else
				{
					SpmLogger.LOGString(_TAG, "_pageLoader is null 2...");
				}

				if(channelsLoaded > 0)
				{
					hideContentLoading();
					SpmLogger.LOGString(_TAG, "  onEPGDataComplete(), notifyDataSetChanged");
					_pageLoader.getCurrentPageAdapter().notifyDataSetChanged();
				}
			}
		}
		break;
		case E_SE_StatusNoErrorCancelled:
		{

		}
		break;
		case E_SE_StatusNoErrorPaused:
		{
			SpmLogger.LOGString(_TAG, "Status paused");
		}
		break;
		case E_SE_StatusError:
		{
			SpmLogger.LOGString(_TAG , "Status error");
			showErrorDialog(R.string.epg_status_error);
		}
		break;
		case E_SE_StatusErrorConnFailed:
		{
			SpmLogger.LOGString(_TAG, "Status connection failed");
			showErrorDialog(R.string.epg_connectionfailed_error);
		}
		break;
		case E_SE_StatusErrorServerError:
		{
			SpmLogger.LOGString(_TAG,"Status server error");
			showErrorDialog(R.string.epg_server_error);
		}
		break;
		case E_SE_StatusErrorServerNotAvailable:
		{
			SpmLogger.LOGString(_TAG, "Status server not available");
			showErrorDialog(R.string.epg_server_not_availabe_error);
		}
		break;
		case E_SE_StatusErrorTimedout:
		{
			SpmLogger.LOGString(_TAG, "Status error timed out");
			showWarningDialog(R.string.epg_server_timeout_error);
		}
		break;
		default:
		{
			SpmLogger.LOGString(_TAG, "unknown error code");
			showErrorDialog(R.string.epg_default_error_code);
		}
		break;
		}
	}

	/**
	 * This method will return true if currently the 
	 * programs are available else false, i.e. when all
	 * the channels map to null programs.
	 * 
	 * @return true if programs are currently available
	 * false if no program is available.
	 */
	public boolean isProgramsAvailable()
	{
		// True as soon as one channel has a non-null program array; null channels are logged and
		// skipped. The page loader and its current adapter must exist.
		SpmLogger.LOGString(_TAG, "isProgramsAvailable()++ ");
		boolean programAvailable = false;
		if(_pageLoader.getCurrentPageAdapter().getChannelArray() != null)
		{
			for(int i=0; i<_pageLoader.getCurrentPageAdapter().getChannelArray().size(); i++)
			{	
				SpmChannel channel = _pageLoader.getCurrentPageAdapter().getChannelArray().get(i);
				if(channel != null && channel.getProgramArray() != null)
				{
					programAvailable = true;
					break;
				}
				else
				{
					SpmLogger.LOGString_Error(_TAG, "isProgramsAvailable(), channel "+ channel);
					if(channel != null)
						SpmLogger.LOGString_Error(_TAG, "isProgramsAvailable(), channel.getProgramArray() "+ channel.getProgramArray());
				}
			}
			SpmLogger.LOGString(_TAG, "isProgramsAvailable(), programAvailable "+ programAvailable);
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG, "_pageLoader.getCurrentPageAdapter().getChannelArray() " + "is null..!! ");
			programAvailable = false;
		}
		return programAvailable;
	}
	/**
	 * This method when called the EPG view will be
	 * shown if false is passed as parameter it hides the
	 * epg view
	 * 
	 * @param show indicates if epg show or hide 
	 */
	public void setEpgViewVisibility(boolean show)
	{
		// Hiding clears the current page's data and cancels the query only on the streaming
		// screen. It clears the pending list type, so a late channel-list callback falls through
		// both branches and does nothing. It also saves the first visible row and the tab to
		// preferences.
		if(show == false)
		{
			SpmLogger.LOGString(_TAG, "Hiding EPG View ");
			_epgView.setVisibility(View.GONE);
			if(_pageLoader != null)
			{
				PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
				if(currentPageAdapter != null)
				{
					currentPageAdapter.clearDataSet();
				}
				if(true == _streamingOn && _spmEPG != null)
				{

					_spmEPG.cancelPendingQuery();
				}
				_channelType = null;
			}
			SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
			if(preferenceStore != null)
			{
				if(_channelListView != null)
				{
					_lastEPGIndexViewed = _channelListView.getFirstVisiblePosition();
				}
				if(_lastEPGIndexViewed >= 0)
				{
					preferenceStore.setIntegerValue("Last EPG Channel Viewed", _lastEPGIndexViewed);
				}
				IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
				if(currentTab != null)
				{
					int currentTabVaue = currentTab.tabValue();
					if(-1 != currentTabVaue)
					{
						preferenceStore.setIntegerValue("Last EPG Tab Selected",currentTabVaue);	
					}
				}
			}
		}
		else
		{
			// Showing starts the master-list download, which leads through onGetChannelsCallBack
			// to the favorites download and then the first query. The view and the full-screen
			// spinner appear, along with its 40 second timeout, and the guide holder stays hidden
			// until data arrives.
			SpmLogger.LOGString(_TAG, "Showing EPG View, Before GetChannelList ");

			SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
			if(null != preferenceStore)
			{
				preferenceStore.getIntegerValue("First EPG launch", 0);
				int epgFirstTimeLaunchValue = 1;
				if(1 != epgFirstTimeLaunchValue)
				{
					if(_dialog != null)
					{
						_dialog.dismiss();
					}
					if (_spmEPGDialogsProvider == null)
						_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
					int iconWarningSmallDrawableID = SpmAppUtils.getFileResourceID(_activityContext, "drawable", "icon_warning_small", false);
					_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALOG_MASTERLIST_ERROR_ID, this, R.string.epg_tip_text,iconWarningSmallDrawableID,R.string.epg_tip_title);
					_dialog.show();
					preferenceStore.setIntegerValue("First EPG launch", 1);
				}

			}
			startDownloadingList(ESACChannelListType.EMasterList);
			if(_epgView != null)
			{
				_epgView.setVisibility(View.VISIBLE);
			}
			_isEpgLoaded = false;
			showLoading();
			if(_epgHolder != null)
			{
				_epgHolder.setVisibility(View.GONE);
			}
		}
	}	

	/**
	 * If no data arrives within 40 s (40 * 1000 ms), the timeout error is shown; hideLoading
	 * cancels it. Each call cancels the pending timeout and posts a new one.
	 */
	private void showLoading()
	{
		if( _handlerClientTimeOut != null && _runnableClientTimeOut != null)
			_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);
		// A new handler is created each time, after the previous runnable has been removed from
		// the old handler, so only one timeout is pending.
		_handlerClientTimeOut = new Handler();
		_runnableClientTimeOut = new Runnable() {

			@Override
			public void run() {
				showErrorDialog(R.string.epg_server_timeout_error);

			}
		};
		_handlerClientTimeOut.postDelayed(_runnableClientTimeOut, 40 * 1000);

		if(_mainProgressBarHolder != null)
		{
			_mainProgressBarHolder.setVisibility(View.VISIBLE);
		}

		hideRefreshButton();
	}
	private void hideRefreshButton() 
	{
		if(_epgRefreshButton != null)
		{
			_epgRefreshButton.setVisibility(View.GONE);
		}
	}
	private void showRefreshButton()
	{
		if( null != _epgRefreshButton)
		{
			_epgRefreshButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScroll(int page_number, AbsListView page_view,
			int first_visible_item, int visible_item_count, int total_tem_count) 
	{
		// While a page list owns the scroll, its position is copied to the channel list using the
		// page's first child top as the offset, and the headers follow it.
		if(_current == E_ScrollOwner.PAGE_LIST)
		{
			{

				View currentPageFirstViewChild = page_view.getChildAt(0);
				if(null != currentPageFirstViewChild)
				{
					int topOffset = currentPageFirstViewChild.getTop();
					_channelListView.setSelectionFromTop(first_visible_item, topOffset);
				}
			}
			handleListScrolling(page_view, visible_item_count);
		}
	}

	@Override
	public void onPageScrollDownEvent() 
	{
		// A touch-down on a page list hands scroll ownership to the pages, so onScroll stops
		// copying the channel list's position onto them.
		_current = E_ScrollOwner.PAGE_LIST;
	}

	@Override
	public void onPageScrollStateChanged(AbsListView pageview,
			int pagescrollState) 
	{
		// Same handling as the channel list: an idle page may fire a query for rows without data
		// and hides the strip later, while any scrolling shows it.
		reInitiateEpgQuery(pagescrollState);
		if(pagescrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			_spmEPGChannelStrip.postHide();
		}
		else
		{
			_spmEPGChannelStrip.show();
		}
	}
	@Override
	public void onDispatchTouchEventToPage(MotionEvent event) 
	{
		// Page touches also reach the header manager, so headers react whichever list is dragged.
		if(_channelListHeaderScrollManager != null)
		{
			_channelListHeaderScrollManager.onTouch(event);
		}
	}
	/**
	 * This functin will return the next hour start time with respect
	 * to start time as the parameter of the functin. In case parameters 
	 * is null it will take the start time of the first page.
	 * 
	 * @param aTime start for page
	 * 
	 * @return next hour start time description
	 */
	private String getNextHourDateString(Time aTime)
	{
		// The Time copy constructor keeps the page's own Time unchanged. One hour in milliseconds
		// is added, and the fields are read back through a Calendar in the default time zone, so a
		// 9:30 page start gives 10:30. Calendar and Time both count months from 0, so the month
		// passes over unchanged.
		Time time;
		if (aTime == null)
		{
			time = new Time(_pageLoader.getPageStartTime(0));
		}
		else
		{
			time = new Time(aTime);
		}

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time.toMillis(true) + 3600 * 1000);
		time.set(cal.get(Calendar.SECOND), cal.get(Calendar.MINUTE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
		String time_string = EPGUtils.getReadableTime(time);
		return time_string;
	}

	@Override
	public void onPageSwitch(int currentPageNum, int nextPageNum, int firstVisibleIndex) {
		// Runs after every page change. It stores the first visible row, enables the previous
		// arrow from page 1 on, and moves the time header, the loader's current page and the date
		// text to the new page. With two pages the target page already holds data from the shared
		// response and is only redrawn. Otherwise a query starts unless the last query was for
		// this same page, and filtered views first clear their channel column and strip, which the
		// next response rebuilds.
		if(_pageLoader != null)
		{
			_lastEPGIndexViewed = firstVisibleIndex;
			
			if(nextPageNum >= 1)
			{
				_prevPageLeftArrowButton.setEnabled(true);
			}
			else
			{
				_prevPageLeftArrowButton.setEnabled(false);			
			}
			SpmLogger.LOGString(_TAG, "onPageSwitch From: " +currentPageNum+" To"+ nextPageNum);

			Time tempS = _pageLoader.getPageStartTime(nextPageNum);
			if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
			{
				Time tempE = _pageLoader.getPageEndTime(nextPageNum);
				_timeHeader.setSlotInterval(tempS, tempE);
				_timeHeader.invalidate();
			}
			_pageLoader.setCurrentPageIndex(nextPageNum);
			Time start_time = _pageLoader.getPageStartTime(_pageLoader.getCurrentPageIndex());

			if(null != start_time && _datePickerDialogue != null)
			{
				_datePickerDialogue.updateToTime(start_time);
				String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);
				if(null != readable_date_string && null != _currentEpgDateTextView)
				{
					SpannableString readableString;
					if (!SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg) && 
							( (-1 == readable_date_string.indexOf(',')) || 
									(readable_date_string.lastIndexOf(',') != readable_date_string.indexOf(',')
											)) )
					{
						String time_string = EPGUtils.getReadableTime(tempS);
						readableString = new SpannableString(readable_date_string + ", " + time_string);
					}
					else
					{
						readableString = new SpannableString(readable_date_string);
					}
					if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
					{
						_currentEpgDateTextView.setText(readableString);
					}
					else if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowDateRangeInDatePickerInEpg))
					{
						_currentEpgDateTextView.setText(readableString + " - " + getNextHourDateString(start_time));
					}
					else
					{
						_currentEpgDateTextView.setText(readableString);
					}
				}
			}
			// Only forward moves check the swipe boundary and log the future-listings event.
			if(nextPageNum > currentPageNum)
			{
				checkEPGPageSwipeBoundary();
				SpmFlurryLogger.logEvent("Viewed future show listings in EPG");
			}

			if(_spmEPG != null)
			{
				// _pageIndex still holds the page of the last started query, so a match means that
				// query already covers the target page.
				int queryPageIndex = _pageIndex;
				if(queryPageIndex == nextPageNum)
				{
					SpmLogger.LOGString(_TAG, "page index = " + nextPageNum + " query is undergoing");
				}
				else 
				{
					if(getMaximumPages() == 2)
					{
						PageAdapter adapter = _pageLoader.getPageAdapter(nextPageNum);
						if(adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						SpmLogger.LOGString(_TAG, "initiating a new query for page index = " + nextPageNum);

						if( IEPGTab.TAB_ALL != _currentTab && IEPGTab.TAB_HD_ONLY != _currentTab && IEPGTab.TAB_FAVOURITES != _currentTab || _hdFilter )
						{
							_notifyChange = true;
							if(_channelAdapter != null)
							{
								_channelAdapter.updateFilterChannelList(null);
								_channelAdapter.notifyDataSetChanged();
							}
							if(_spmEPGChannelStrip != null)
							{
								_spmEPGChannelStrip.close();
							}
							showContentLoading();
						}

						initiateEpgQuery();
					}
				}
			}
			else
			{
				SpmLogger.LOGString(_TAG, "onPageSwitch From: " +currentPageNum+" To"+ nextPageNum);
			}
		}
	}
	/**
	 * This functin will return the page index of the
	 * last query that was started
	 * @return page index
	 */
	public int getPageIndex() 
	{
		return _pageIndex;
	}

	/**
	 * Replaces the placeholder at that slot with the page list and makes that page current. If the
	 * slot holds anything else, the page view is not added, but the index still becomes current.
	 */
	private void addPageToViewGroup(int page_number_index, View page_view) 
	{
		SpmLogger.LOGString(_TAG, "Adding view to pageViewGrpup:" + page_number_index + "page_view: " +page_view.toString() );
		View view = _pageViewGroup.getChildAt(page_number_index);
		if(view instanceof ImageView)
		{
			SpmLogger.LOGString(_TAG, "onPageLoadCompleted(): Replacing Holder ImageView with listview");
			_pageViewGroup.removeViewAt(page_number_index);
			_pageViewGroup.addView(page_view, page_number_index);
		}
		else
		{
			SpmLogger.LOGString(_TAG, "Something wrong happened");
		}
		_pageLoader.setCurrentPageIndex(page_number_index);
	}

	@Override
	/**
	 * whenever EPG Tab changes we need to clear the View
	 * and load new data based on the current filter.
	 * 
	 * @param tab new Tab changed to which can be
	 * Favorite,HD,All,Sports,Shows,Movies,Family
	 */
	public void onEPGTabChange(int resource_id, IEPGTab tab) 
	{
		SpmLogger.LOGString(_TAG, "onEPGTabChange() " + tab.toString()+ " ++++");
		// Saves any edited favorites before leaving the tab, moves the date indicator back to page
		// 0, and sets the channel type the next query asks for. HD and All both use
		// SE_ALL_CHANNELS and differ only through the tab stored in the page loader. The tab is
		// stored before the rebuild, because initiateEpgQuery reads it back from the loader.
		if(_pageLoader != null)
		{
			_pageLoader.saveEditedFavorites();
			updateDateIndicatorToFirstPage();
			_currentTab = tab;
			if( tab == IEPGTab.TAB_FAVOURITES)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> Favorite tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "Favorites");
				_contentProgressbarTextView.setText(R.string.epg_loading_favorites);
				_currentChannelType = EChannelsType.SE_FAV_CHANNELS;
			}
			else if(tab == IEPGTab.TAB_HD_ONLY)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> HD tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "HD");
				_contentProgressbarTextView.setText(R.string.epg_loading_hd);
				_currentChannelType = EChannelsType.SE_ALL_CHANNELS;
			}
			else if(tab == IEPGTab.TAB_ALL)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> All tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "All");
				_contentProgressbarTextView.setText(R.string.epg_loading_all);
				_currentChannelType = EChannelsType.SE_ALL_CHANNELS;
			}
			else if(tab == IEPGTab.TAB_SPORTS_ONLY)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> All tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "Sports");
				_contentProgressbarTextView.setText(R.string.epg_loading_sports);
				_currentChannelType = EChannelsType.SE_SPORTS_CHANNELS;
			}
			else if(tab == IEPGTab.TAB_SHOWS_ONLY)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> All tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "Shows");
				_contentProgressbarTextView.setText(R.string.epg_loading_shows);
				_currentChannelType = EChannelsType.SE_SHOWS_CHANNELS;
			}
			else if(tab == IEPGTab.TAB_MOVIES_ONLY)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> All tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "Movies");
				_contentProgressbarTextView.setText(R.string.epg_loading_movies);
				_currentChannelType = EChannelsType.SE_MOVIES_CHANNELS;
			}
			else if(tab == IEPGTab.TAB_FAMILY_ONLY)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> All tab clicked");
				SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "Family");
				_contentProgressbarTextView.setText(R.string.epg_loading_family);
				_currentChannelType = EChannelsType.SE_FAMILY_CHANNELS;
			}
			if(_pageLoader != null)
			{
				_pageLoader.setCurrentEPGTab(tab);
			}

			resetEpgViewAndQuery();
		}
	}
	private void setChannelNumbersForChannelStrip(ArrayList<SpmChannel> a_channelList)
	{
		// Collects the non-null channel numbers in list order and shows them on the strip. A null
		// list leaves the strip unchanged, and any exception while collecting is only printed.
		if(null != a_channelList)
		{
			ArrayList<String> channelsList = new ArrayList<String>();
			try
			{
				for(int i=0;i<a_channelList.size();i++)
				{
					SpmChannel channel = a_channelList.get(i);
					if(null != channel)
					{
						String channelNumber = channel.GetNumber();
						if(channelNumber != null)
						{
							channelsList.add(channelNumber);
						}
					}
				}

				if(_spmEPGChannelStrip != null)
				{
					_spmEPGChannelStrip.setChannelNumbersAndShow(channelsList);
				}

			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Used when restoring the saved tab. It sets the same loading text and channel type as
	 * onEPGTabChange, but without logging, saving favorites or querying.
	 */
	private void updateEPGTab(IEPGTab tab) 
	{
		if( tab == IEPGTab.TAB_FAVOURITES)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_favorites);
			_currentChannelType = EChannelsType.SE_FAV_CHANNELS;
		}
		else if(tab == IEPGTab.TAB_HD_ONLY)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_hd);
			_currentChannelType = EChannelsType.SE_ALL_CHANNELS;
		}
		else if(tab == IEPGTab.TAB_ALL)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_all);
			_currentChannelType = EChannelsType.SE_ALL_CHANNELS;
		}
		else if(tab == IEPGTab.TAB_SPORTS_ONLY)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_sports);
			_currentChannelType = EChannelsType.SE_SPORTS_CHANNELS;
		}
		else if(tab == IEPGTab.TAB_SHOWS_ONLY)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_shows);
			_currentChannelType = EChannelsType.SE_SHOWS_CHANNELS;
		}
		else if(tab == IEPGTab.TAB_MOVIES_ONLY)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_movies);
			_currentChannelType = EChannelsType.SE_MOVIES_CHANNELS;
		}
		else if(tab == IEPGTab.TAB_FAMILY_ONLY)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_family);
			_currentChannelType = EChannelsType.SE_FAMILY_CHANNELS;
		}
	}

	private void updateDateIndicatorToFirstPage()
	{
		if(_pageLoader != null && _datePickerDialogue != null)
		{

			Time start_time = _pageLoader.getPageStartTime(0);
			_datePickerDialogue.updateToTime(start_time);
			String readable_date_string = EPGUtils.getReadableDate(
					_datePickerDialogue.getDatePickerDate(), _activityContext);
			if (null != readable_date_string)
			{
				SpannableString readableString;
				// && binds tighter than ||, so the time is appended when the header option is off
				// and the text has no comma, or whatever the option, when the text has more than
				// one comma.
				if ((SBOptionalFeatures
						.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg) == false)
						&& -1 == readable_date_string.indexOf(',')
						|| readable_date_string.lastIndexOf(',') != readable_date_string
								.indexOf(','))
				{
					String time_string = EPGUtils
							.getReadableTime(start_time);
					readableString = new SpannableString(readable_date_string
							+ ", " + time_string);
				}

				
				else
				{
					readableString = new SpannableString(readable_date_string);
				}

				if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowTimeSlotHeaderInEpg))
				{
					_currentEpgDateTextView.setText(readableString);
				}
				else if (SBOptionalFeatures.getOptFeatures(Opt_Features.E_ShowDateRangeInDatePickerInEpg))
				{
					_currentEpgDateTextView.setText(readableString + " - " + getNextHourDateString(null));
				}
				else
				{
					_currentEpgDateTextView.setText(readableString);
				}
			}	
		}
	}

	public void dismissFavEditDialog()
	{
		// Closes the progress dialog shown while favorites are saved. onFavoritesUpdatedCallBack
		// calls this whatever the result.
		if(_favoriteProgressDialog != null)
		{
			_favoriteProgressDialog.dismiss();
		}
	}

	@Override
	public void OnEPGInitializationStatus(SpmEPGDelegate.SpmEPGErrorCode arg0) 
	{
		SpmLogger.LOGString(_TAG,"epg OnEPGInitializationStatus: " + arg0);

	}
	/**
	 * This method is responsible to fetch the channlel for the particu;ar account for both the FAV and all the channels. 
	 * @param channelType
	 */
	public void startDownloadingList(ESACChannelListType channelType)
	{
		// The list type is remembered because onGetChannelsCallBack reads _channelType to tell
		// which download finished. Only one download is tracked at a time, so a newer request
		// replaces the older type.
		_channelType = channelType;
		SpmEPGHelper epgHelper = new SpmEPGHelper();
		String lineUpId = epgHelper.getLineUpId();
		String finderID = epgHelper.getFinderID();
		int videoInputType = epgHelper.getVideoInputType();
		GetChannelList(_channelType, lineUpId, finderID, videoInputType);		
	}
	private void GetChannelList(ESACChannelListType channel_type , String lineUpId ,String finderID ,int videoInputType)
	{
		// The enum ordinal is sent as the list selector, followed by the finder id, lineup id and
		// video input type from SpmEPGHelper.
		_spmSacWrapper.GetChannelList(channel_type.ordinal(), finderID, lineUpId ,videoInputType );
	}
	/**
	 * This method will return the channel type for which the download is been made either 
	 * Fav List or Master List
	 * 
	 * @return channel type for which download happening
	 */
	public ESACChannelListType getChannelType() 
	{
		return _channelType;
	}
	/**
	 * This function will return true in case whether the master list and 
	 * the hd and fav channel list download has happened successfully or not 
	 * 
	 * @return download complete or not
	 */
	public boolean isFavAndMasterListDowmLoadCompleted()
	{
		return _favAndMasterListDownLoadComplete;
	}
	/**
	 * This function will pause the query this module
	 * was making, if any.
	 */
	public void pauseQuery()
	{
		if( _spmEPG != null)
		{
			_spmEPG.pauseQuery();
		}
	}
	/**
	 * This method will resume the paused query.
	 */ 
	public void resumeQuery()
	{
		if( _spmEPG != null)
		{
			_spmEPG.resumeQuery();
		}
		
	}

	@Override
	public void onRefreshEventCallBack(eSERefreshModeType epgRefreshModeType)
	{
		// Offline refresh events download the favorites or master list again and clear the pages.
		// A master refresh leads on to the favorites download and a query through
		// onGetChannelsCallBack, and a favorites refresh queries once its own callback arrives.
		// Other modes are only logged.
		SpmLogger.LOGString(_TAG, "onEPGRefreshEvent()++");
		int refreshModeType = epgRefreshModeType.GetRefreshModeType();
		if(refreshModeType == eSERefreshModeType.E_SE_Offline_Mode_FavListRefresh.ordinal())
		{
			SpmLogger.LOGString(_TAG, "Event for Favorite refresh is received");
			startDownloadingList(ESACChannelListType.EFavoriteList);
			resetEpgViewLayout();
		}
		else if(refreshModeType == eSERefreshModeType.E_SE_Offline_Mode_MasterListRefresh.ordinal())
		{
			SpmLogger.LOGString(_TAG, "Event for Master refresh is received");
			startDownloadingList(ESACChannelListType.EMasterList);
			resetEpgViewLayout();
		}
		else
		{
			SpmLogger.LOGString(_TAG, " Event mode type = "+refreshModeType);
		}
		
		
	}

	@Override
	public void onFavoritesUpdatedCallBack(long errorCode) 
	{
		// An error code of 0 means the save succeeded: pending edits are dropped and the favorites
		// list is downloaded again, and its callback starts the query. Any other code also drops
		// the edits and shows a failure dialog, whose answer switches to the All tab.
		SpmLogger.LOGString(_TAG, "onFavoriteChannelsUpdate()" + errorCode);
		dismissFavEditDialog();
		long UPDATE_SUCCESS = 0;
		if( UPDATE_SUCCESS == errorCode  )//we need to update the channel list, if the update was successful
		{
			if(_pageLoader != null)
			{
				_pageLoader.clearFavoriteSet();
			}
			startDownloadingList(ESACChannelListType.EFavoriteList);
			resetEpgViewLayout();
		}
		else
		{	
			_pageLoader.clearFavoriteSet();
			if(_dialog != null)
			{
				_dialog.dismiss();
			}
			if (_spmEPGDialogsProvider == null)
				_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
			int iconWarningSmallDrawableID = SpmAppUtils.getFileResourceID(_activityContext, "drawable", "icon_warning_small", false);
			_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, EPG_DIALOG_MASTERLIST_ERROR_ID, this, R.string.epg_favorite_channel_update_failed_text, iconWarningSmallDrawableID, R.string.epg_no_favorite_title);
			_dialog.show();
		}
		
	}
	@Override
	public void onGetChannelsCallBack(SpmSacErrorCode statusCode)
	{
		// A master-list result records the master and HD counts, hands both lists to the channel
		// adapter, and starts the favorites download; an empty master list shows an error and ends
		// the chain. A favorites result records the count, switches from the favorites tab to All
		// when there are none, or resets the row when it is past the end. It then marks both lists
		// complete and starts the first query. A failure shows the error that matches the pending
		// type.
		SpmLogger.LOGString(_TAG, "onGetChannels()++"+statusCode);
		if(statusCode  == SpmSacErrorCode.ESpmSacSuccess)
		{
			SpmLogger.LOGString(_TAG, "SE_GETChannels Done!!"+_channelType);
			
			   if(_channelType == ESACChannelListType.EMasterList)
			   {
				   
				   if(_masterChannelInstance == null)
				   {
					   _masterChannelInstance = new SBMasterListChannel();
				   }
				   
				   _masterChannelInstance.LoadMasterListChannels();
				   ArrayList<SpmChannel> masterChannelList = _masterChannelInstance.getMasterChannelList();
				   ArrayList<SpmChannel> hdChannelList = _masterChannelInstance.getHDChannelList();
				
				
				   if(masterChannelList != null )
				   {  
					   _masterListCount = masterChannelList.size();
				   }
				   else
				   {
					   _masterListCount = 0;
				   }
				
				
				   if( _masterListCount == 0 ) //if the master channel is found to be empty.Show the error
				   {
					   SpmLogger.LOGString(_TAG, "masterlist is empty. !!");
					   showErrorDialog(R.string.epg_masterlist_empty_msg);
				}
				else
				{
					if(hdChannelList != null)
					{
						_hdChannelListCount = hdChannelList.size();
					}
					if(_pageLoader != null)
					{
						_pageLoader.setMaster_HDChannelCount(_masterListCount, _hdChannelListCount);
					}
					_channelAdapter.setMaster_HDChannelList(masterChannelList, hdChannelList);
					SpmLogger.LOGString(_TAG, "  onGetChannelsCallBack() EMasterList, notifyDataSetChanged");
					_channelAdapter.notifyDataSetChanged();
					//Now then we need to download the favorite list ,to get the favorite channel list
					startDownloadingList(ESACChannelListType.EFavoriteList);
				}
		   }
		   else if(_channelType == ESACChannelListType.EFavoriteList)
		   {
               if( _favoriteChannelInstance == null)
               {
            	   _favoriteChannelInstance = new SBFavoriteChannel();
               }
               _favoriteChannelInstance.LoadFavorites();
             
               ArrayList<SpmChannel> favoriteChannelList = _favoriteChannelInstance.getFavoriteChannelList();
              
              if(favoriteChannelList != null )
              {  
            	  _favoriteListCount = favoriteChannelList.size();
            	  
            	  if(TabView.IEPGTab.TAB_FAVOURITES._tabValue == _epgTabView.getCurrentTab().tabValue())
            	  {
            		  // A stored row beyond the new favorites list would point past its end, so
            		  // the guide goes back to row 0.
            		  if(_lastEPGIndexViewed >= _favoriteListCount)
            		  {
            			  _lastEPGIndexViewed  = 0;
            		  }
            		  if(_favoriteListCount == 0)
            		  {
            			  _epgTabView.setCurrentTab(TabView.IEPGTab.TAB_ALL);
            		  }
            	  }
              }
              
              if(_pageLoader != null)
              {
            	  _pageLoader.setFavoriteChannelCount(_favoriteListCount);
            	 
              }
              if(favoriteChannelList != null)
              {
            	   _channelAdapter.setFavoriteChannelList(favoriteChannelList);
              }
            	   SpmLogger.LOGString(_TAG, "  onGetChannelsCallBack() EFavoriteList, notifyDataSetChanged");
                   
                   _channelAdapter.notifyDataSetChanged();
               
               _favAndMasterListDownLoadComplete = true;
               // The pending type is cleared before the query starts, so a repeated callback falls
               // through both branches and does nothing.
               _channelType = null;
               initiateEpgQuery();
               reLoadChannelStrip();
               }
		}
		else
		{           
			SpmLogger.LOGString(_TAG,"E_SE_GetChannels Error = "+statusCode);
			if(_channelType == ESACChannelListType.EMasterList)
			{
				SpmLogger.LOGString(_TAG, "masterlist is empty. !!");
				showErrorDialog(R.string.epg_masterlist_empty_msg);
			}
			else if(_channelType == ESACChannelListType.EFavoriteList)
			{
				SpmLogger.LOGString(_TAG, "favorite list  is empty. !!");
				showErrorDialog(R.string.epg_favoritelist_empty_msg);
			}
			else
			{
				SpmLogger.LOGString(_TAG, "unknown channel type !!");
			}
		}
		
	}
	/**
	 * Unfiltered views show the tab's full list on the strip: master numbers for All, favorite
	 * numbers for favorites, HD numbers for HD. Filtered views get their numbers from loadEPGData
	 * when each response arrives.
	 */
	private void reLoadChannelStrip() 
	{
		if(_spmEPGChannelStrip != null)
		{
			_spmEPGChannelStrip.close();
		}
		if (  (IEPGTab.TAB_ALL == _currentTab || IEPGTab.TAB_HD_ONLY == _currentTab || IEPGTab.TAB_FAVOURITES == _currentTab) && !_hdFilter)
		{
			IEPGTab currentTab = _currentTab;
			if( currentTab.compareTo(IEPGTab.TAB_ALL) == 0 )
			 {
				setChannelNumbersForChannelStrip(_masterChannelInstance.getMasterChannelList());
			 }
			else if(currentTab.compareTo(IEPGTab.TAB_FAVOURITES) == 0)
			 {
				setChannelNumbersForChannelStrip(_favoriteChannelInstance.getFavoriteChannelList());
			 }
			else if(currentTab.compareTo(IEPGTab.TAB_HD_ONLY) == 0)
			{
				setChannelNumbersForChannelStrip(_masterChannelInstance.getHDChannelList());
			}
		}
	} 

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Handles both edit toggles. Setting the other toggle's state here does not loop, because
		// CompoundButton only calls its listener when the state actually changes. Checking widens
		// the channel column and enables favorite editing. Unchecking offers to save the edits and
		// narrows the column back.
		if (null != _channelListView && _editFavoritesArrowButton != null && _editFavoritesToggleButton != null)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _channelListView.getLayoutParams();
			_editFavoritesArrowButton.setChecked(isChecked);
			_editFavoritesToggleButton.setChecked(isChecked);

			if(null != _channelAdapter && _currentEpgDateTextView != null &&  params != null)
			{
				if(isChecked)
				{
					int channelBackgroundOpenDrawableID = SpmAppUtils.getFileResourceID(_activityContext, "drawable", "chanel_background_open", false);
					_channelAdapter.setItemBackgroundResouceId(channelBackgroundOpenDrawableID);
					params.width = _activityContext.getResources().getDimensionPixelOffset(R.dimen.epg_channel_list_width_open);
					_currentEpgDateTextView.setTextSize(16);
					
					SpmFlurryLogger.logEvent("Favorites column expanded");
					SpmFlurryLogger.logEvent("Favorites - Edit button tapped");
				}
				else
				{
					onFavoriteEditClose();
					int chanelBackgroundDrawableID = SpmAppUtils.getFileResourceID(_activityContext, "drawable", "chanel_background", false);
					_channelAdapter.setItemBackgroundResouceId(chanelBackgroundDrawableID);
					params.width = _activityContext.getResources().getDimensionPixelOffset(R.dimen.epg_channel_list_width_closed);
					_currentEpgDateTextView.setTextSize(16);
				}
			}
			_channelListView.setLayoutParams(params);

			if(_pageLoader != null)
			{
				_pageViewGroup.requestLayout();
				_channelAdapter.setFavoriteEditEnabled(isChecked);
				SpmLogger.LOGString(_TAG, "  initializeEditArrowButton(), notifyDataSetChanged");
				_channelAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) 
	{
		// Dispatches on the dialog id and always returns true. Yes on the save prompt shows a
		// cancelable progress dialog and saves, and the result arrives in
		// onFavoritesUpdatedCallBack. No drops the edits and rebuilds. The timeout and general
		// error dialogs hand off to the listener's onEPGLoadError, and the list alerts switch to
		// the All tab.
		switch( _dialogId  ) 
		{
		case EPG_DIALIG_FAVORITE_UPDATE_ID: 
		{
			if (ButtonType.EButtonYes == aButtonType)
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> Save favorites, Yes clicked");
				_saveFavDialogShown = false;
				_savePromptShown = false;
				SlingAnalytics.incrementFavSavedCount();
				CharSequence wait_text = _activityContext.getResources().getString(R.string.epg_please_wait);
				CharSequence favorite_update_text = _activityContext.getResources().getString( R.string.epg_updating_favorites );

				_favoriteProgressDialog = ProgressDialog.show( _activityContext, wait_text, favorite_update_text, true);
				_favoriteProgressDialog.setCancelable(true);
				_pageLoader.saveEditedFavorites();
				SpmFlurryLogger.logEvent("Favorites saved");
			}
			else if ( ButtonType.EButtonNo == aButtonType ) 
			{
				SpmCrittercismLogger.leaveBreadcrumb("EPG -> Save favorites, No clicked");
				_savePromptShown = false;
				_saveFavDialogShown = false;
				if(_pageLoader != null)
				{
					if(_dialogId == 1001)
					{
						_pageLoader.clearFavoriteSet();
						resetEpgViewAndQuery();
					}
					else if(_dialogId == EPG_DIALIG_FAVORITE_UPDATE_ID)
					{
						_pageLoader.clearFavoriteSet();
					}
					resetEpgViewAndQuery();
				}
			}
		}
		break;
		case EPG_TIMEOUT_DIALOG_ID:
		{
			if (null != _sbEPGProgramSelectListener)
			{
				_sbEPGProgramSelectListener.onEPGLoadError();
			}
		}
		break;
		case EPG_DIALOG_MASTERLIST_ERROR_ID:
		{
			if(null != _epgTabView)
			{
				_epgTabView.setCurrentTab(TabView.IEPGTab.TAB_ALL);
			}
		}
		break;
		case EPG_DIALOG_ID:
		{
			if (null != _sbEPGProgramSelectListener)
			{
				_sbEPGProgramSelectListener.onEPGLoadError();
			}
		}
		break;
		default :
		{

		}
		break;
		}

		return true;
	}

	/**
	 * This function will return the current tab which is shown 
	 * in the epg screen
	 * 
	 * @return current tab description
	 */
	public IEPGTab getEPGCurrentTab()
	{
		IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
		return currentTab;
	}

	@Override
	public void onItemSelect(int channelIndex, String channelNumber) 
	{
		// With DVR enabled the strip index is raised by one, for example 7 to 8, and
		// initiateEpgQuery takes that one off again.
		if(null != _pageLoader)
		{
			if(_pageLoader.isDVREnabled())
			{
				channelIndex++;
			}
		}
		
		
		
		_lastEPGIndexViewed = channelIndex;
		SpmLogger.LOGString_Error(_TAG, "fastscroller onItemSelect ..channelIndex  = " +channelIndex );
		
		if(null != _pageLoader)
		{
			if(_pageViewGroup != null)
			{
				int current_page_index = _pageViewGroup.getCurrentScreen();
				View page_view = _pageViewGroup.getChildAt(current_page_index);
				if(null != page_view && page_view instanceof ListView)
				{
					ListView current_page = (ListView)page_view;
					int y=SpmSystemManager.getVideoViewHeight(_activityContext.getResources(),isVideoMinimized((Activity)_activityContext));
					current_page.setSelectionFromTop(_lastEPGIndexViewed,y);
					// An action of 0 is ACTION_DOWN. This synthetic touch at 0,0 is sent to the
					// page right after it jumps to the row offset by the video height.
					MotionEvent e = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), 0, 0, 0, 0);
					current_page.dispatchTouchEvent(e);
				}
				else
				{
					SpmLogger.LOGString(_TAG, "current_page is null");
				}
			}
			if(_channelListView != null)
			{
				int y=SpmSystemManager.getVideoViewHeight(_activityContext.getResources(),isVideoMinimized((Activity)_activityContext));
				// The synthetic down event reaches the channel list's touch listener, which claims
				// scroll ownership and feeds the header manager before the list jumps. The strip's
				// direction is applied to the headers before the jump as well.
				MotionEvent e = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), 0, 0, 0, 0);
				_channelListView.dispatchTouchEvent(e);
				
				channelSelectedFromStrip(channelIndex, _channelListHeaderScrollManager, _channelListView);
				
				_channelListView.setSelectionFromTop(_lastEPGIndexViewed,y);
			}

			// The same gap test as reInitiateEpgQuery, using the selected row as the visible row.
			// A gap above 4 with a missing program in the next ten rows starts a query from that
			// row.
			boolean loadCompleteFlag = isFullyLoaded();
			if(false == loadCompleteFlag)
			{
				int nextChanelIndex = getNextChannelIndex();
				int channelCount = GetChannelCount();
				int firstVisibleIndex = channelIndex;
				int indexGap = 0;

				if(firstVisibleIndex > nextChanelIndex)
				{
					indexGap = firstVisibleIndex - nextChanelIndex;
				}
				else
				{
					indexGap = channelCount + firstVisibleIndex - nextChanelIndex;
				}
				boolean fireQuery = isfireQueryRequired(firstVisibleIndex);

				if(indexGap > 4 && fireQuery)
				{
					_lastEPGIndexViewed = firstVisibleIndex;
					SpmLogger.LOGString(_TAG, "  Firing Query : " + indexGap);
					initiateEpgQuery();
				}
				else
				{
					SpmLogger.LOGString(_TAG, "Not firing query...!");
				}
			}
		}
	 }
	private void channelSelectedFromStrip(int channelIndex,
			SpmHeaderScrollManager channelListHeaderScrollManager, ListView channelListView)
	{
		// A jump below the first visible row pins the attached header view to the top, and a jump
		// at or above it puts the header manager into scrolling-down mode.
		if(channelListHeaderScrollManager != null && channelListView != null)
		{
			if(channelIndex > channelListView.getFirstVisiblePosition())
			{
				channelListHeaderScrollManager.clampAttachedViewToTop();
			}
			else
			{
				channelListHeaderScrollManager.setScrollingDown();
			}
			
		}
	}
	
	private void scrollPageList(int firstVisibleItem,
			int topOffset) 
	{
		try{

			int current_page_index = _pageViewGroup.getCurrentScreen();
			View page_view = _pageViewGroup.getChildAt(current_page_index);
			if(null != page_view && page_view instanceof ListView)
			{
				ListView current_page = (ListView)page_view;
				current_page.setSelectionFromTop(firstVisibleItem, topOffset);
			}
		}
		catch(Exception ex)
		{
		
			ex.printStackTrace();
		}
	
		
	}

	public void onOrientationChanged(int orientation) 
	{
		// In landscape the channel list sends no scroll events, so it neither mirrors its position
		// nor drives the headers or scroll-based queries; portrait restores them. Page lists keep
		// reporting through their own listener.
		if(_channelListView != null)
		{
			if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
			_channelListView.setOnScrollListener(null);
			}
			else if(orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				_channelListView.setOnScrollListener(this);
			}
		}
		
	}
}
