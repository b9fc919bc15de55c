/*
 * Runs the main player screen: a tab host with gallery and guide tabs (or one blank tab while no
 * lineup id is known), a toolbar child fragment, a streaming child fragment in the video
 * placeholder, and settings or remote overlays added on demand over the full-screen container.
 * Child fragments report back through onFragmentInteraction with a result Bundle. This class
 * reacts by starting or stopping streaming, showing dialogs, rebuilding tabs or passing a result
 * up to the activity callback. The selection Bundle in _updatedArguments, which falls back to the
 * fragment arguments, is shared by startStreaming, getCurrentSlingBox and the dialog handler, and
 * settings replaces it. Child fragments are found again only by their string tags, so each lookup
 * tag must match the tag used when that fragment was added.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvito.slingPlayer.C2P2.SlingTv.SpmSlingTvRemote;
import com.renvito.slingPlayer.Streaming.SpmStreamingUtil;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmMainFragmentUtil;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

/**
 * Listens for tab changes, for SAC refresh and operation events through the wrapper singleton, and
 * for button clicks on the custom dialogs this fragment opens.
 */
public class SpmMainFragment extends SpmBaseFragment implements
		TabHost.OnTabChangeListener, ISacEventsNotifyUI, ISBGenericDialogInterface {
	public static final String TAG = "SpmMainFragment";
	/**
	 * Dialog opened for streaming result codes 1001 and 1002. It is kept so that onButtonClick can
	 * pass it to updateBox, and it is set back to null once that call has been made.
	 */
	private Dialog _dlg;
	/**
	 * Current selection bundle. It stays null until first read, then is filled lazily from
	 * getArguments(). A settings result with launch screen 20002 replaces it.
	 */
	private Bundle _updatedArguments;
	/**
	 * Set in onAttach. The tab host setup in onCreateView needs it.
	 */
	FragmentActivity _activity;
	/**
	 * Records whether refreshDirectory started a refresh from this fragment. Only a box list
	 * completion that arrives while this is true updates the selection and streaming.
	 */
	private boolean _refreshInitiated = false;
	/**
	 * Becomes true only when the gallery and guide tabs are added. It stops showTabs from adding
	 * them twice and decides whether the toolbar's initial title is the gallery title or empty.
	 */
	private boolean _mainTabsAdded = false;

	/**
	 * Arguments are attached only when the bundle is non-null. Without them getArguments() is
	 * null, and startStreaming does nothing until a settings result supplies a selection bundle.
	 */
	public static SpmMainFragment newInstance(Bundle aDirectoryBundle) {
		SpmLogger.LOGString_Message(TAG,
				"Streaming Main newInstance....................");
		SpmMainFragment streamInstance = new SpmMainFragment();

		if (aDirectoryBundle != null)
			streamInstance.setArguments(aDirectoryBundle);

		return streamInstance;
    }

	@Override
	public void onAttach(Activity aActivity) {
		super.onAttach(aActivity);
		// The cast needs the host to be a FragmentActivity. A plain Activity makes it throw
		// ClassCastException.
		_activity = (FragmentActivity) aActivity;
		getActivity()
		.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SpmLogger.LOGString_Message(TAG,
				"Streaming Main onCreate....................");
		
		// Paired with the unregister call in onDestroy, so SAC callbacks reach this fragment for
		// its whole created lifetime.
		SpmSacWrapper.getSpmSacWrapperInstance().registerSacEventListener(this);
	}
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		SpmLogger.LOGString_Message(TAG,
				"Streaming Main onCreateView....................");
		

        // Views found in this layout are used without null checks, except the settings button. The
        // layout must therefore contain the full-screen, tab widget, toolbar and video placeholder
        // containers and the tab host.
        View rootView = inflater.inflate(R.layout.main_fragment_layout, container, false);

        View fullScreenContainer = rootView.findViewById(R.id.full_screen_container);
        // Overlays added to the full-screen container, such as settings and the remote, stay
        // between the status bar and the navigation bar.
        fullScreenContainer.setPadding(0, SpmSystemManager.getStatusBarHeight(), 0, SpmSystemManager.getNavigationBarHeight(getActivity()));
        
        View mainTabWidgetContainer = rootView.findViewById(R.id.main_tabwidget_container);
        
        mainTabWidgetContainer.setPadding(0, 0, 0, SpmSystemManager.getNavigationBarHeight(getActivity()));

        View mainToolBarContainer = rootView.findViewById(R.id.main_toolbar_fragment_container);
        // The toolbar is moved down by the status bar height rather than padded. Its container
        // keeps its own size.
        mainToolBarContainer.setY(SpmSystemManager.getStatusBarHeight());
        
        FragmentTabHost tabHostView = (FragmentTabHost)rootView.findViewById(android.R.id.tabhost);
        tabHostView.setOnTabChangedListener(this);
        // setup must run before any addTab call in showTabs. Tab contents become child fragments
        // placed in android.R.id.tabcontent.
        tabHostView.setup(_activity, getChildFragmentManager(), android.R.id.tabcontent);

        // Runs before the toolbar arguments are built, so _mainTabsAdded already reflects the
        // outcome when the toolbar title is chosen below.
        showTabs(rootView);

        Bundle args = new Bundle();
        args.putString("toolbar_title", _mainTabsAdded?getString(R.string.gallery_title):"");
        SpmMainToolBarFragment toolbarFragment = SpmMainToolBarFragment.newInstance(args);
        toolbarFragment.setFragmentCallbackListener(this);
        // The toolbar title passed in args supplies the initial title. The commit is asynchronous,
        // so on a fresh creation showTabs cannot find the toolbar yet when it sets its own title.
        getChildFragmentManager().beginTransaction().add(R.id.main_toolbar_fragment_container, toolbarFragment, "SpmMainToolBarFragment").commit();
        
        View settingsButtonView = rootView.findViewById(R.id.launch_settings_button);
        // The button is optional in the layout, so a click listener is attached only when it
        // exists.
        if(settingsButtonView != null){
        	settingsButtonView.setOnClickListener(new View.OnClickListener() {
        		
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean("launch extra is streaming", isStreaming());
					args.putBoolean("launch extra is slingTv", isSlingTvEnabled());
					// Streaming loses focus while settings is on top. onFragmentInteraction gives
					// it back when settings reports and streaming is still running.
					setStreamingFocus(false);
            		getActivity()
            		.setRequestedOrientation(
            				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					//Launch the settings fragment
					SBSettingsFragment settingsFragment = SBSettingsFragment.newInstance(args);
					settingsFragment.setFragmentCallbackListener(SpmMainFragment.this);
					
					// Tag "SBSettings" is also what onKeyDown looks up. The overlay removes itself
					// by reporting RESULT_OK through onFragmentInteraction.
					getChildFragmentManager().beginTransaction().add(R.id.full_screen_container, settingsFragment, "SBSettings").commit();
				}
			});
        }
        
        // With aOnlySetBundle true, a new or idle streaming fragment receives the bundle through
        // setStreamingBundle instead of startStreaming.
        startStreaming(null, false, true);
		
        
		return rootView;
	}

    /**
     * Does nothing when v is null or the tabs already exist. A non-empty lineup id gives the
     * gallery and guide tabs. Otherwise it adds one untitled tab holding a plain Fragment and
     * centres the video. Only the two-tab path sets _mainTabsAdded, so every later call, including
     * each switch to portrait, clears and rebuilds the blank tab and tries again.
     */
    private void showTabs(View v) {
        if (null != v && !_mainTabsAdded) {
            FragmentTabHost tabHostView = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
            // Clearing first keeps a retry from stacking a second blank tab or duplicating stale
            // tabs.
            tabHostView.clearAllTabs();

            final SpmEPGHelper helper = new SpmEPGHelper();
            String adString = helper.getLineUpId();
            if(!TextUtils.isEmpty(adString)) {

                Resources res = getResources();
                // The guide tab is padded on its left and the gallery tab on its right, so the two
                // titles are pushed apart.
                int guideLeftPadding = res
                        .getDimensionPixelSize(R.dimen.guide_main_tab_padding);
                int galleryRightPadding = res
                        .getDimensionPixelSize(R.dimen.gallery_main_tab_padding);

                String galleryTitle = res.getString(R.string.gallery_title);
                final TabHost.TabSpec tabspec1 = tabHostView.newTabSpec("GALLERY")
                        .setIndicator(getIndicatorView(tabHostView.getContext(),
                                galleryTitle, 0, galleryRightPadding));
                // FragmentTabHost uses the tab tag as the content fragment's tag. removeTabs
                // relies on this when it looks up "GALLERY" and "GUIDE".
                tabHostView.addTab(tabspec1, SpmGalleryFragment.class, null);


                String guideTitle = res.getString(R.string.guide_title);
                final TabHost.TabSpec tabspec2 = tabHostView.newTabSpec("GUIDE")
                        .setIndicator(getIndicatorView(tabHostView.getContext(),
                                guideTitle, guideLeftPadding, 0));
                tabHostView.addTab(tabspec2, SpmGuideFragment.class, null);
                _mainTabsAdded = true;
                // In portrait the placeholder sits just under the status bar plus the toolbar. In
                // landscape onOrientationChanged moves it to the top.
                int orientation = getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    View videoPlaceHolderView = v.findViewById(R.id.video_placeholder_view);
                    videoPlaceHolderView.setY(SpmSystemManager.getStatusBarHeight() + SpmSystemManager.getToolBarHeight(getResources()));
                }
                // The first tab added becomes current, so the toolbar title is set to gallery to
                // match.
                setCurrentTabTitle(getString(R.string.gallery_title));
            } else {
                final TabHost.TabSpec tabspec = tabHostView.newTabSpec("EMPTY")
                        .setIndicator(getIndicatorView(tabHostView.getContext(),
                                "", 0, 0));
                tabHostView.addTab(tabspec, Fragment.class, null);
                centreTheVideo(v);
            }
        }
    }

    /**
     * Takes effect only in portrait. It places the placeholder so the video is vertically centred
     * on the screen. For example, heightPixels 1920 and a video height of 608 give 960 - 304 =
     * 656.
     */
    private void centreTheVideo(View v) {
        if(null != v) {
            Resources res = getResources();
            if(null != res) {
                int orientation = res.getConfiguration().orientation;
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    View videoPlaceHolderView = v.findViewById(R.id.video_placeholder_view);

                    DisplayMetrics metrics = res.getDisplayMetrics();

                    int videoPlaceHolderY = (metrics.heightPixels / 2) - (SpmSystemManager.getVideoViewHeight(res, false) / 2);

                    videoPlaceHolderView.setY(videoPlaceHolderY);
                }
            }
        }
    }

    /**
     * Used in landscape, where the video starts at the very top with no toolbar offset.
     */
    private void resetVideoPosition(View v) {
        if(null != v) {
            View videoPlaceHolderView = v.findViewById(R.id.video_placeholder_view);
            videoPlaceHolderView.setY(0);
        }
    }

    /**
     * Clears the tab host and removes the tab content fragments by their tab tags, then clears the
     * toolbar title. The flag is reset even when v is null, so the next showTabs with a view
     * rebuilds the tabs.
     */
    private void removeTabs(View v) {
        if(null != v) {
            FragmentTabHost tabHostView = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
            tabHostView.clearAllTabs();

            FragmentManager fManager = getChildFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            Fragment galleryFragment = fManager.findFragmentByTag("GALLERY");
            if (galleryFragment != null) fTransaction.remove(galleryFragment);
            galleryFragment = fManager.findFragmentByTag("GUIDE");
            if (galleryFragment != null) fTransaction.remove(galleryFragment);
            // commitAllowingStateLoss still applies the removal after the state has been saved. A
            // plain commit would throw IllegalStateException in that case.
            fTransaction.commitAllowingStateLoss();
            setCurrentTabTitle(null);
        }
        _mainTabsAdded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        SpmLogger.LOGString_Message(TAG, "Streaming Main onResume....................");

        // Applies the full-screen flags first, then shows the system bars again. The padding in
        // onCreateView leaves room for those bars.
        SpmSystemManager.setFullscreenUiFlags(getActivity());
        SpmSystemManager.showSystemUi(getActivity());
        int orientation = getResources().getConfiguration().orientation;
        // Reapplies the layout for the current orientation. In portrait without tabs this also
        // retries adding them.
        onOrientationChanged(orientation);
        SpmMainFragmentUtil.checkIfUpdateAvailable(getActivity(), this);

        // Hands the toolbar's cast and AO views to the streaming fragment again on every resume.
        setStreamingControls();
    }

	@Override
	public void onPause() {
		super.onPause();
		SpmLogger.LOGString_Message(TAG, "Streaming Main onPause....................");

	}

	@Override
	public void onStop() {
		super.onStop();
		SpmLogger.LOGString_Message(TAG, "Streaming Main onStop....................");

	}

	@Override
	public void onDestroy() {
		SpmLogger.LOGString_Message(TAG,
				"Streaming Main onDestroy....................");
		SpmSacWrapper.getSpmSacWrapperInstance().unRegisterSacEventListener(this);
		super.onDestroy();
	}


	/**
	 * Builds a tab header from the tabwidget layout. The title is shown in capitals, and only the
	 * horizontal padding is set.
	 */
	private View getIndicatorView(Context context, String tabTitle,
                                  int leftPadding, int rightPadding) {

		View indicatorView = View.inflate(context, R.layout.tabwidget, null);

		TextView titleLabel = (TextView) indicatorView
				.findViewById(R.id.tab_indicator_text);
		titleLabel.setAllCaps(true);
		titleLabel.setText(tabTitle);
		titleLabel.setPadding(leftPadding, 0, rightPadding, 0);

		return indicatorView;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        onOrientationChanged(newConfig.orientation);
    }

    /**
     * Offers the key first to settings, then to the remote, then to the streaming fragment, and
     * stops at the first that returns true. Each cast requires that tag to hold that exact type.
     * Returns false when none of them exists or none consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        SpmBaseFragment fragment = (SBSettingsFragment) getChildFragmentManager().findFragmentByTag("SBSettings");
        if (null != fragment) {
            result = fragment.onKeyDown(keyCode, event);
        }

        if(!result) {
            fragment = (SpmSlingTvRemote) getChildFragmentManager().findFragmentByTag("SpmSlingTvRemote");
            if (null != fragment) {
                result = fragment.onKeyDown(keyCode, event);
            }
        }

        if(!result) {
            fragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
            if (null != fragment) {
                result = fragment.onKeyDown(keyCode, event);
            }
        }

        return result;
    }

    /**
     * Any exception from repositioning views or rebuilding tabs is caught and printed, so it never
     * reaches the lifecycle method that called this.
     */
    public void onOrientationChanged(int orientation) {
        View v = getView();
        try {
            if (null != v) {
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    resetVideoPosition(getView());
                } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    // Does nothing if the tabs were already added; otherwise it retries adding
                    // them, for example after a lineup id becomes available. With the tabs there,
                    // the video goes back below the toolbar from landscape's top.
                    if (_mainTabsAdded) v.findViewById(R.id.video_placeholder_view).setY(SpmSystemManager.getStatusBarHeight() + SpmSystemManager.getToolBarHeight(getResources()));
                    // If the lineup id is still empty, showTabs rebuilds the blank tab and centres
                    // the video again.
                    showTabs(v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the selection bundle has op-result RESULT_OK and a "Selected Slingbox" index
     * of 0 or more. getInt returns 0 for missing keys, so a bundle without op-result does nothing
     * (0 is not RESULT_OK), while a missing index counts as 0 and passes. A running stream is left
     * alone, and aChannel and aTuneToDVR are then ignored.
     */
    void startStreaming(String aChannel,boolean aTuneToDVR, boolean aOnlySetBundle)
    {
    	Bundle results = _updatedArguments;
		// The same lazy fill appears in getCurrentSlingBox and onButtonClick, so whichever runs
		// first caches the arguments.
		if(null == _updatedArguments) {
			_updatedArguments = getArguments();
			results = _updatedArguments;
		}
		if(null != results) {
            //Check if choice was cancelled or not.
            int op_result = results.getInt("op-result");
            if (Activity.RESULT_OK == op_result) {
                int selectedIdx = results.getInt("Selected Slingbox");

                if(selectedIdx >= 0) {
                    SpmSlingBox selectedBox = (SpmSlingBox) results.getParcelable("Selected Slingbox object");
                    Bundle streamingBundle = SpmStreamingUtil.getStreamingBundle(selectedBox, aChannel, aTuneToDVR ,getActivity());


                    //Add or update streaming fragment and initiate streaming
                    if(null != streamingBundle) {
                        SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
                        if(null == streamingFragment) {
                            SpmLogger.LOGString_Message(TAG,"Streaming Adding fragment..");

                            streamingFragment = SpmStreamingFragment.newInstance();
                            streamingFragment.setFragmentCallbackListener(this);
                            if (aOnlySetBundle) {
                                streamingFragment.setStreamingBundle(streamingBundle);
                            }
                            else{
                                // The fragment is told to start before it is added. The add commit
                                // that follows is asynchronous.
                                streamingFragment.startStreaming(streamingBundle);
                            }                            
                            // Tag "SpmStreamingFragment" is the key for every later streaming
                            // lookup in this class and in onKeyDown.
                            getChildFragmentManager().beginTransaction().add(R.id.video_placeholder_view, streamingFragment,"SpmStreamingFragment").commit();
                        }
                        else if(!streamingFragment.isStreaming()) {

                            if (aOnlySetBundle) {
                                streamingFragment.setStreamingBundle(streamingBundle);
                            }
                            else{
                                streamingFragment.startStreaming(streamingBundle);
                            }
                        } else {
                        	SpmLogger.LOGString_Message(TAG,"startStreaming from main fragment: already streaming..." + aOnlySetBundle);
                        }
                    }
                } else {
                    //Nothing was selected from Directory; so just return.
                	SpmLogger.LOGString_Message(TAG,"Nothing selected from Directory!!");
                	
                }

            }
        }
    }

    /**
     * Does nothing when detached, when there is no streaming fragment, or when it is not
     * streaming.
     */
    void stopStreaming() {
        if (!isDetached()) {
            SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
            if(null != streamingFragment && streamingFragment.isStreaming()) {
				streamingFragment.stopStreaming();
            }
        }
    }

    /**
     * Returns false when detached or when no streaming fragment exists.
     */
    boolean isStreaming() {
    	boolean streaming = false;
        if (!isDetached()) {
        	SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
        if(null != streamingFragment) {
        	streaming = streamingFragment.isStreaming();
            }
        }
        return streaming;
    }

    /**
     * Settings clears focus before it opens, and a returning settings overlay sets it again.
     */
    void setStreamingFocus(boolean set) {
        if (!isDetached()) {
        	SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
        	if(null != streamingFragment) {
        		streamingFragment.setFocus(set);
        	}
        }
    }

    void setStreamingControls() {
        if (!isDetached()) {
            SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
            if(null != streamingFragment) {
                streamingFragment.setStreamingControls(getExternalStreamingControls(streamingFragment));
            }
        }
    }

    /**
     * Returns false unless the toolbar exists and reports SlingTv enabled. The value is passed to
     * settings as a launch extra.
     */
    boolean isSlingTvEnabled() {
        boolean slingTvEnabled = false;
        if(!isDetached()) {
            SpmMainToolBarFragment toolbarFragment = (SpmMainToolBarFragment) getChildFragmentManager().findFragmentByTag("SpmMainToolBarFragment");
            if (null != toolbarFragment) {
                slingTvEnabled = toolbarFragment.isSlingTvEnabled();
            }
        }
        return slingTvEnabled;
    }

    /**
     * castVisible takes a View visibility constant. Result code 1007 passes VISIBLE with true, and
     * 1009 passes GONE with false.
     */
    void enableDisconnectMenu(int castVisible, boolean aoEnabled) {
        if(!isDetached()) {
            SpmMainToolBarFragment toolbarFragment = (SpmMainToolBarFragment) getChildFragmentManager().findFragmentByTag("SpmMainToolBarFragment");
            if (null != toolbarFragment) {
                toolbarFragment.enableDisconnectMenu(castVisible, aoEnabled);
            }
        }
    }

    /**
     * Returns null when streamingFragment is null. Otherwise the controls object is an inner
     * instance of that fragment. Its cast and AO views stay null when detached or when the toolbar
     * is missing.
     */
    SpmStreamingFragment.SBStreamingExternalControls getExternalStreamingControls(SpmStreamingFragment streamingFragment) {
        SpmStreamingFragment.SBStreamingExternalControls controls = null;
        if(null != streamingFragment) {

            controls = streamingFragment.new SBStreamingExternalControls();

            controls._castView = null;
            controls._aoView = null;
            if (!isDetached()) {
                SpmMainToolBarFragment toolbarFragment = (SpmMainToolBarFragment) getChildFragmentManager().findFragmentByTag("SpmMainToolBarFragment");
                if (null != toolbarFragment) {
                    controls._castView = toolbarFragment.getCastView();
                    controls._aoView = toolbarFragment.getAOView();
                }
            }
        }
        return controls;
    }

    /**
     * Chooses a branch by the sender's exact class (getClass ==), so a subclass of a known
     * fragment matches none of them. A null result bundle is ignored.
     */
    @Override
    public void onFragmentInteraction(Fragment aSender, Bundle aResult) {
        if(null != aResult) {
            int op_result = aResult.getInt("op-result");

            if(aSender.getClass() == SpmMainToolBarFragment.class) {
                if(Activity.RESULT_OK == op_result) {
                    // Toolbar item 1000 stops streaming. Item 1001 adds the remote overlay under
                    // the tag that onKeyDown and the remote branch below rely on.
                    if (1000 == aResult.getInt("toolbar_options_item")) {
                        stopStreaming();
                    } else if(1001 == aResult.getInt("toolbar_options_item")) {
                        SpmSlingTvRemote remoteFragment = SpmSlingTvRemote.newInstance(null);
                        remoteFragment.setFragmentCallbackListener(this);
                        getChildFragmentManager().beginTransaction().add(R.id.full_screen_container, remoteFragment, "SpmSlingTvRemote").commit();
                    }
                }
            } else if(aSender.getClass() == SpmStreamingFragment.class) {
                if(Activity.RESULT_OK == op_result) {
                    // For codes 1000, 1004 and 1003 a pending settings restart takes priority.
                    // When settings chose a new box while streaming, it left launch screen 20002
                    // in place and only stopped the stream. The stop result then lands here,
                    // clears the marker to 0 and starts with the new selection. Otherwise a
                    // directory refresh is requested, and its result decides whether
                    // onSacOperationCompleteCallBack reacts.
                    if (aResult.getInt("STREAMING RESULT CODE") == 1000 ||
                            aResult.getInt("STREAMING RESULT CODE") == 1004 ||
                            aResult.getInt("STREAMING RESULT CODE") == 1003) {

                        if (null != _updatedArguments && 20002 == _updatedArguments.getInt("launch screen")) {
                            _updatedArguments.putInt("launch screen", 0);
                            startStreaming(null, false ,false);
                        } else {
                            _refreshInitiated = SpmMainFragmentUtil.refreshDirectory();
                        }
                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1001) {
                        // The dialog id depends on isNGSPBox for the current selection. Both ids
                        // have a case in onButtonClick, and the kept dialog is what updateBox
                        // receives there.
                        if(SpmMainFragmentUtil.isNGSPBox(getCurrentSlingBox())) {
                            _dlg = SpmMainFragmentUtil.ShowCustomDialog(
                                    getActivity(),
                                    this, 10025);
                        } else {
                            _dlg = SpmMainFragmentUtil.ShowCustomDialog(
                                    getActivity(),
                                    this, 10009);
                        }
                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1002) {
                        if(SpmMainFragmentUtil.isNGSPBox(getCurrentSlingBox())) {
                            _dlg = SpmMainFragmentUtil.ShowCustomDialog(
                                    getActivity(),
                                    this, 10026);
                        } else {
                            _dlg = SpmMainFragmentUtil.ShowCustomDialog(
                                    getActivity(),
                                    this, 10012);
                        }
                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1005) {
                        // This dialog is not stored in _dlg, and id 10011 has no case in
                        // onButtonClick, so its buttons reach the default branch.
                        SpmMainFragmentUtil.ShowCustomDialog(
                                getActivity(),
                                this, 10011);

                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1013) {
                        // Reports RESULT_CANCELED to the activity through the inherited
                        // _fragmentData, but only when both it and the callback are set.
                        if(null != _fragmentData && null != _activityCallback) {
                            _fragmentData.putInt("op-result", Activity.RESULT_CANCELED);
                            _activityCallback.onFragmentInteraction(this, _fragmentData);
                        }
                    }

                } else if (-3 == op_result) {
                    if(aResult.getInt("STREAMING RESULT CODE") == 1011) {
                        // Code 1011 retries the tab setup, which succeeds once a lineup id is
                        // available.
                        showTabs(getView());
                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1007) {
                        SpmStreamingFragment streamingFrag = (SpmStreamingFragment) aSender;
                        //Hand the toolbar controls over to the streaming fragment
                        streamingFrag.setStreamingControls(getExternalStreamingControls(streamingFrag));
                        enableDisconnectMenu(View.VISIBLE, true);
                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1009) {
                        // Code 1009 checks for a forced config update, clears the connect stats
                        // and hides the disconnect menu.
                        SpmMainFragmentUtil.checkIfForceConfigUpdate(getActivity(), this);
                        SpmMainFragmentUtil.displayConnectStats(null);
                        enableDisconnectMenu(View.GONE, false);
                    } else if (aResult.getInt("STREAMING RESULT CODE") == 1012) {
                        removeTabs(getView());
                    }
                }
            } else if(aSender.getClass() == SpmSlingTvRemote.class) {
                if (Activity.RESULT_OK == op_result) {
                    // The remote overlay closes itself by reporting RESULT_OK.
                    getChildFragmentManager().beginTransaction().remove(aSender).commit();
                }
            } else if(aSender.getClass() == SBSettingsFragment.class) {
                if (Activity.RESULT_OK == op_result) {
                    getChildFragmentManager().beginTransaction().remove(aSender).commit();


                    // Launch screen 20001 stops streaming and forwards RESULT_OK with 20001 to the
                    // activity callback.
                    if (20001 == aResult.getInt("launch screen")) {

                        stopStreaming();

                        if (null != _activityCallback && _fragmentData != null) {
                            _fragmentData.putInt("op-result", Activity.RESULT_OK);
                            _fragmentData.putInt("launch screen", 20001);
                            _activityCallback.onFragmentInteraction(this, _fragmentData);
                        }
                    } else if (20002 == aResult.getInt("launch screen")) {

                        //Check if user has selected a different box before re-init
                        checkForDifferentBox(aResult);
                        // Must come after checkForDifferentBox, which compares the new bundle
                        // against the previous _updatedArguments.
                        _updatedArguments = aResult;

                        SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");

                        // Without a streaming fragment nothing starts here. The new selection is
                        // only stored for the next startStreaming call.
                        if (null != streamingFragment) {
                            if (streamingFragment.isStreaming()) {
                                stopStreaming();
                            } else {
                                _updatedArguments.putInt("launch screen", 0);
                                startStreaming(null, false, false);
                            }
                        }
                    }

                } else if(-3 == op_result) {
                    // A -3 result with launch screen 20003 only stops streaming.
                    if (20003 == aResult.getInt("launch screen")) {
                        stopStreaming();
                    }
                }

                // Runs after every settings result. Focus goes back to the stream if it is
                // running; otherwise the screen stays locked to portrait.
                if(isStreaming()) {
                    setStreamingFocus(true);
                } else {
                    getActivity()
                    .setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

		}
    }

    /**
     * Acts only when a previous finder id exists and differs from the new one. The tabs are
     * removed, the stored "Line Up Id" is emptied and the video is centred, so the screen shows no
     * tabs until showTabs can add them again.
     */
    private void checkForDifferentBox(Bundle b) {
        String newUuid = getFinderIdFromBundle(b);
        String oldUuid = getFinderIdFromBundle(_updatedArguments);

        if(!TextUtils.isEmpty(oldUuid) && !oldUuid.contentEquals(newUuid)) {
            //Reset UI as user has changed the box
            removeTabs(getView());
            SpmAppPreferenceStore store = getPreferenceStore();
            if (null != store) {
                store.setStringValue("Line Up Id", "");
            }
            centreTheVideo(getView());
        }
    }
    /**
     * Returns null when the bundle or its box object is missing.
     */
    private static String getFinderIdFromBundle(Bundle b) {
        String finderId = null;
        if(null != b) {
            SpmSlingBox sb = (SpmSlingBox) b.getParcelable("Selected Slingbox object");
            if(null != sb) {
                finderId = sb.getFinderIDString();
            }
        }
        return finderId;
    }

    /**
     * When nothing is streaming, streaming starts with aTuneToDVR true. Otherwise the command goes
     * straight to the running stream.
     */
    public void sendDVRCommand() {
        SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
        if(null == streamingFragment || !streamingFragment.isStreaming()) {
            startStreaming(null, true , false);
        } else {
            streamingFragment.sendDVRCommand();
        }
    }


    /**
     * When nothing is streaming, the channel is handed to startStreaming. A running stream
     * switches channel directly.
     */
    public void changeChannel(String aChannel) {
        SpmStreamingFragment streamingFragment = (SpmStreamingFragment) getChildFragmentManager().findFragmentByTag("SpmStreamingFragment");
        if(null == streamingFragment || !streamingFragment.isStreaming()) {
            startStreaming(aChannel, false, false);
        } else {
            streamingFragment.changeChannel(aChannel);
        }

    }

    /**
     * Uses the same op-result and index rules as startStreaming and returns null when either check
     * fails. Like startStreaming, it caches the fragment arguments on first use.
     */
    private SpmSlingBox getCurrentSlingBox() {
        SpmSlingBox selectedBox = null;
        Bundle results = _updatedArguments;
        if(null == _updatedArguments) {
            _updatedArguments = getArguments();
            results = _updatedArguments;
        }
        if(null != results) {
            //Check if choice was cancelled or not.
            int op_result = results.getInt("op-result");
            if (Activity.RESULT_OK == op_result) {
                int selectedIdx = results.getInt("Selected Slingbox");

                if(selectedIdx >= 0) {
                    selectedBox = (SpmSlingBox) results.getParcelable("Selected Slingbox object");
                }
            }
        }

        return selectedBox;
    }

    /**
     * Tab ids other than "GALLERY" and "GUIDE", such as "EMPTY", clear the toolbar title and log
     * no analytics event.
     */
    @Override
	public void onTabChanged(String tabId) {

		String currentTabTitle = null;

		if ("GALLERY".equals(tabId)) {
			currentTabTitle = getString(R.string.gallery_title);
			logFlurryEventForTabChanged("Gallery Selected");

		} else if ("GUIDE".equals(tabId)) {
			currentTabTitle = getString(R.string.guide_title);
			logFlurryEventForTabChanged("Guide Selected");
		}

		setCurrentTabTitle(currentTabTitle);
	}

	private void logFlurryEventForTabChanged(String event) {
		SpmFlurryLogger.logEvent(event);
	}

	private void setCurrentTabTitle(String title) {
		// Does nothing while the toolbar fragment cannot be found by its tag.
		SpmMainToolBarFragment toolBarFrag = (SpmMainToolBarFragment) getChildFragmentManager()
				.findFragmentByTag("SpmMainToolBarFragment");
		
		if (null != toolBarFrag) {
			toolBarFrag.setCurrentTab(title);
		}
    }

	/**
	 * Always returns true, whatever the dialog id. Dialog 10024 reports RESULT_CANCELED upward,
	 * and a Yes on 10020 opens the market app.
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
		switch (_dialogId) {
		case 10024:
			if (null != _fragmentData && null != _activityCallback) {
				_fragmentData.putInt("op-result", Activity.RESULT_CANCELED);
				_activityCallback.onFragmentInteraction(this, _fragmentData);
			}
			break;
		case 10020:
			if (ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType) {
				SpmMainFragmentUtil.startMarketApp(getActivity());
			}
			break;
		case 10009:
		case 10012:
		case 10025:
		case 10026:
			// A Yes on any of the four streaming-failure dialogs updates the box with the current
			// selection. Streaming restarts only when updateBox returns true.
			if (ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType) {
				SpmSlingBox aSelectedSb = null;
				int selectedIdx = -1;
				Bundle results = _updatedArguments;
				if (null == _updatedArguments) {
					_updatedArguments = getArguments();
					results = _updatedArguments;
				}
				if (null != results) {
					// Check if choice was cancelled or not.
					int op_result = results.getInt("op-result");
					if (Activity.RESULT_OK == op_result) {
						selectedIdx = results
								.getInt("Selected Slingbox");
						if (selectedIdx >= 0) {
							aSelectedSb = (SpmSlingBox) results
									.getParcelable("Selected Slingbox object");
						}
					}
				}
				// If the selection or the kept dialog is missing, nothing happens and _dlg keeps
				// its value.
				if( (null != aSelectedSb) && ( -1 < selectedIdx) && ( _dlg != null) ) {
					boolean dlg = SpmMainFragmentUtil.updateBox(getActivity(),
							selectedIdx, aSelectedSb, _dlg);
					if (dlg) {
						startStreaming(null, false, false);
					}
					// dialog has been handled, no need to retain it
					_dlg = null;
				}

			}
			break;
		default:
			break;
		
		}
		return true;
	}

	@Override
	public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType) {
		SpmLogger.LOGString("SpmMainFragment","onSacRefreshEventCallBack++ "+a_RefreshModeType);
		
		// Only a box list refresh does any work. The config and re-init refresh modes fall into
		// empty branches.
		if(SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_BoxListRefresh == a_RefreshModeType){
			SpmMainFragmentUtil.handleBoxListRefresh(getActivity(), this);
		}
		else if(SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_ConfigRefresh == a_RefreshModeType)
		{
		}
		else if(SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_ConfigReInitRefresh == a_RefreshModeType)
		{
		}
		
	}
	
	@Override
	public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode) {
		// Only completions of the box list operation are handled. The flag is cleared whatever the
		// error code, so completions that this fragment did not trigger never touch the UI.
		if ( SpmSacDelegate.SpmSacOpCode.ESacOpGetSACBoxList == aOpCode ) {
			if ( _refreshInitiated == true )
			{
				// UI is updated only when the refresh was triggered from here.
				boolean uiupdatNeeded  = SpmMainFragmentUtil.updateToCurrentSacBox(_updatedArguments);
				
				if(uiupdatNeeded)
				{
				// The selection bundle goes to the streaming fragment without starting it, because
				// aOnlySetBundle is true.
				startStreaming(null, false, true);
				}
			}
			_refreshInitiated = false;
		}
		
	}
	
	/**
	 * SAC errors are received but not acted on.
	 */
	@Override
	public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode) {
		
	}

}
