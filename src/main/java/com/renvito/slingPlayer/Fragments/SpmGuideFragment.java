/*
 * Hosts the electronic program guide inside the parent activity's container and forwards user
 * choices to that activity. onCreateView only records the container. onStart builds an
 * SpmEPGManager into it and registers a local broadcast receiver, and onStop tears both down, so
 * the guide is rebuilt on every start. The receiver rebuilds the guide when the app's
 * video-minimized flag flips. Program selections update the SlingAnalytics counters and Flurry
 * events, then send a channel-number Bundle through FragmentInteractionListener; long presses
 * schedule an EPG notification keyed by a box finder ID. Pause and resume are forwarded to the
 * manager's query.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.EPG.ISpmEPGProgramSelectListener;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGManager;
import com.renvito.slingPlayer.Widgets.EPG.TabView;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

public class SpmGuideFragment extends SpmBaseFragment implements ISpmEPGProgramSelectListener
{
    
    private static final String      TAG                      = "SpmGuideFragment";
    
    /**
     * Null whenever the guide is not built; it is created in initEPGResource and set back to null
     * by clearEPGResource.
     */
    private SpmEPGManager            _epgManager;
    
    /**
     * Static, so the value is shared by every instance of this fragment; when it is null, the
     * finder ID comes from the preference store instead.
     */
    static SpmSlingBox               _currentBoxInfo          = null;
    
    private boolean                  _epgViewShown;
    
    private int                      _programSlots;
    
    private boolean                  _launchGuide;
    
    private String                   _selectedEPGChannelNumber;
    
    private SpmEPGNotification       _spmEPGNotification      = null;
    
    private boolean                  _videoMinimized = false;
    /**
     * Created in onStart and unregistered and nulled in onStop, so at most one receiver is
     * registered at a time.
     */
    private BroadcastReceiver        _videoResizedBroadCastListener;
    
    private FragmentInteractionListener mListener;
    
    /**
     * The parent container given to onCreateView; the EPG manager draws into it directly, because
     * this fragment returns no view of its own.
     */
    private ViewGroup               _fragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
            try {
                // If the activity does not implement FragmentInteractionListener, the exception is
                // only printed and mListener stays null, so channel changes and DVR requests are
                // then silently dropped.
                mListener = (FragmentInteractionListener) activity;
            }
            catch( ClassCastException e) {
                e.printStackTrace();
            }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        
        // Records the minimized state at creation time; the broadcast receiver compares later
        // values against it.
        SlingPlayerApplication app = (SlingPlayerApplication) getApplication();
        _videoMinimized = app.getVideoMinimized();
        
        _fragmentContainerView = container;

        // Returning null gives this fragment no view; the guide UI is attached to
        // _fragmentContainerView by SpmEPGManager in onStart.
        return null;
    }
    
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        
        // Lets the manager re-lay out the guide for the new orientation; nothing happens while the
        // guide is torn down.
        if ( _epgManager != null )
            _epgManager.onOrientationChanged( newConfig.orientation );
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        clearEPGResource();
        _fragmentContainerView = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs after onCreateView, so the container is already recorded; if it is null,
        // initEPGResource builds nothing.
        initEPGResource( _fragmentContainerView );

        _videoResizedBroadCastListener = new BroadcastReceiver() {
            
            @Override
            public void onReceive( Context context, Intent intent ) {
                
                // The broadcast can arrive while the fragment is detached, and getApplication and
                // the rebuild need an attached fragment, so such calls are ignored.
                boolean isFragmentAdded = isAdded();
                SpmLogger.LOGString_Info( TAG, "onReceive video Resized BroadCast. Fragment Added : " + isFragmentAdded);
                if(isFragmentAdded){
                    SlingPlayerApplication app = (SlingPlayerApplication) getApplication();
                    boolean updatedVideoMinimized = app.getVideoMinimized();

                    // XOR is true only when the flag changed: for example, a stored false and an
                    // updated true give true and rebuild the guide, while true and true give false
                    // and leave it alone.
                    if( _videoMinimized ^ updatedVideoMinimized ) {
                        clearEPGResource();
                        initEPGResource(_fragmentContainerView);
                    }
                    // The stored flag is updated even when nothing was rebuilt, so the next
                    // broadcast compares against the latest state.
                    _videoMinimized = updatedVideoMinimized;
                }
            }
        };
        LocalBroadcastManager.getInstance( getActivity() ).registerReceiver(
                                                                                     _videoResizedBroadCastListener,
                                                                                     new IntentFilter(
                                                                                                      "com.renvito.slingPlayer.VIDEO_RESIZED" ) );
    }
    
    @Override
    public void onStop(){

        SpmLogger.LOGString_Info( TAG, "onStop++" );
        super.onStop();

        // Tearing the guide down on every stop pairs with the rebuild in onStart, so a restarted
        // fragment never reuses a stale manager.
        clearEPGResource();
        
        if ( _videoResizedBroadCastListener != null ) {
            LocalBroadcastManager.getInstance( (Context) getActivity() ).unregisterReceiver(
                                                                                            _videoResizedBroadCastListener );
            _videoResizedBroadCastListener = null;
        }
    }
    
    @Override
    public void onEPGLoadError(){
    }
    
    /**
     * Builds the EPG manager into the given container using the product code, version and shared
     * SAC wrapper, then shows it. A second call while a manager exists does nothing.
     */
    private void initEPGResource( ViewGroup container ) {

        SpmAppPreferenceStore sbPreferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
        String _productName = SlingPlayerApplicationAttribs.getConfigProductCode();
        String _productVersion = SlingPlayerApplicationAttribs.getConfigProductVersion( getApplication() );
        
        // create the EPG manager only once, and only when there is a container
        if ( ( _epgManager == null ) && ( container != null ) ) {
            _epgManager = new SpmEPGManager( getActivity(), container, false, this, sbPreferenceStore, _productName,
                                                     _productVersion, SpmSacWrapper.getSpmSacWrapperInstance() );
            _epgManager.initializeUI();
            // get DVR capability from preference store
            int dvrCapable = sbPreferenceStore.getIntegerValue( "DVR CAPABALITY",
                                                                0 );
            // Only a stored value of exactly 1 enables DVR; the default 0 and any other value
            // disable it.
            if ( 1 == dvrCapable ) {
                _epgManager.setDVREnabled( true );
            }
            else {
                _epgManager.setDVREnabled( false );
            }
            _epgManager.setEpgViewVisibility( true );
            
        }
    }
    
    /**
     * Hides the guide, saves favorites, releases the manager's resources, and drops any pending
     * notification dialogs; it is called from onStop, onDestroy and the resize receiver, and
     * repeated calls are harmless because of the null checks.
     */
    private void clearEPGResource() {

        _epgViewShown = false;
        
        if ( _epgManager != null ) {
            _epgManager.setEpgViewVisibility( false );
            // Favorites are saved before clearAllEPGResources, since the manager is discarded
            // right after.
            _epgManager.saveFavorites();
            _epgManager.clearAllEPGResources();
        }
        
        _epgManager = null;

        if ( _spmEPGNotification != null ) {
            _spmEPGNotification.removePendingDialogs();
            _spmEPGNotification = null;
        }
    }
    
    public void onEPGFutureProgramSelected( SpmChannel channel, SpmProgram selected_program ) {
        
        SpmLogger.LOGString( TAG, "onEPGFutureProgramSelected++" );
        
        // A missing channel or program ends the call after a log line, with no analytics and no
        // channel change.
        if ( ( channel == null ) || ( selected_program == null ) ) {
            SpmLogger.LOGString( TAG, "onEPGFutureProgramSelected channel : " + channel + " selected_program : "
                                          + selected_program );
            return;
        }
        
        logEPGProgramSelectedFlurryEvent( channel, selected_program );
        
        _epgViewShown = false;
        
        if ( channel != null ) {
            SpmLogger.LOGString( TAG, "onEPGProgramSelected()" + " channel number: " + channel.GetNumber()
                                          + " callSign: " + channel.GetCallSign() + " selectedProgram: "
                                          + selected_program.GetName() );

            // AddAnalyticsOfEPG bumps the shared show and call-sign counters, recording only the
            // first three of each.
            AddAnalyticsOfEPG( selected_program.GetName(), channel );

            _launchGuide = false;
            _selectedEPGChannelNumber = channel.GetNumber();
            
            if ( _epgManager != null ) {
                TabView.IEPGTab epgCurrentTab = _epgManager.getEPGCurrentTab();
                if ( TabView.IEPGTab.TAB_FAVOURITES == epgCurrentTab ) {
                    SpmFlurryLogger.logEvent( "Favorites - Channel change occurred" );
                }
            }

            // _programSlots is reset before the channel change so that no program-slot count
            // carries over.
            _programSlots = 0;
            changeChannel(channel.GetNumber());
        }
    }
    
    /**
     * Sends the parent a Bundle whose "channel-number" key holds the parsed channel number.
     * Integer.parseInt throws NumberFormatException for a non-numeric channel string, and nothing
     * is sent when mListener is null.
     */
    private void changeChannel(String channelNumber){
        if(mListener != null){
            Bundle bundle = new Bundle();
            bundle.putInt( "channel-number", Integer.parseInt(channelNumber));
            mListener.onFragmentInteraction(this,bundle);
        }
    }
    
    public void onEPGCurrentProgramSelected( SpmChannel channel, SpmProgram selected_program ) {
        
        SpmLogger.LOGString( TAG, "onEPGCurrentProgramSelected()++" );
        
        if ( ( channel == null ) || ( selected_program == null ) ) {
            return;
            
        }
        
        // A channel without a call sign is ignored here, because the analytics below store the
        // call sign.
        if ( channel.GetCallSign() == null ) {
            return;
        }
        
        {
            SlingAnalytics.incrementNowButtonClickInEPG();
            
            // log EPG program selected to flurry
            logEPGProgramSelectedFlurryEvent( channel, selected_program );
            
            if ( channel != null ) {
                SpmLogger.LOGString( TAG, "onEPGCurrentProgramSelected()" + " channel number: " + channel.GetNumber()
                                              + " callSign: " + channel.GetCallSign() + " selectedProgram: "
                                              + selected_program.GetName() );
            }
            _epgViewShown = false;
            
            SpmLogger.LOGString( TAG, "onEPGChannelsSelected .. channel_number = " + channel.GetNumber() );
            
            // The counter is shared across the app, and only the first, second and third
            // selections are recorded; a fourth selection still increments it but stores nothing.
            SlingAnalytics._callSignCount++;
            if ( SlingAnalytics._callSignCount == 1 ) {
                SpmLogger.LOGString_Message( TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount );
                SlingAnalytics.setFirstCallSignMethodName( "epg" );
                SlingAnalytics.setFirstCallSign( channel.GetCallSign() );
            }
            else if ( SlingAnalytics._callSignCount == 2 ) {
                SpmLogger.LOGString_Message( TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount );
                SlingAnalytics.setSecondCallSignMethodName( "epg" );
                SlingAnalytics.setSecondCallSign( channel.GetCallSign() );
            }
            else if ( SlingAnalytics._callSignCount == 3 ) {
                SpmLogger.LOGString_Message( TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount );
                SlingAnalytics.setThirdCallSignMethodName( "epg" );
                SlingAnalytics.setThirdCallSign( channel.GetCallSign() );
            }
            // Same first-three rule for show names: the 1st name fills the first slot of
            // addEPGShow, the 2nd the second, the 3rd the third.
            SlingAnalytics._epgShowCount++;
            if ( 1 == SlingAnalytics._epgShowCount ) {
                SlingAnalytics.addEPGShow( selected_program.GetName(), null, null );
            }
            else if ( 2 == SlingAnalytics._epgShowCount ) {
                SlingAnalytics.addEPGShow( null, selected_program.GetName(), null );
            }
            else if ( 3 == SlingAnalytics._epgShowCount ) {
                SlingAnalytics.addEPGShow( null, null, selected_program.GetName() );
            }
            
            _selectedEPGChannelNumber = channel.GetNumber();
            
            if ( _epgManager != null ) {
                TabView.IEPGTab epgCurrentTab = _epgManager.getEPGCurrentTab();
                if ( TabView.IEPGTab.TAB_FAVOURITES == epgCurrentTab ) {
                    SpmFlurryLogger.logEvent( "Favorites - Channel change occurred" );
                }
            }
            // Viewer metrics are reported before the channel change is sent to the parent.
            SpmViewerMetricsEventWrapper.getInstance().onEpgProgramSelected( channel, selected_program );
            
            changeChannel(channel.GetNumber());
         }
    }
    public void onEPGFavoritesEditCompleted( String[] a_dwAddChannelNumbers, String[] a_dwAddChannelNames,
                                                    int added_array_count, String[] a_dwRemoveChannelNumbers,
                                                    String[] a_dwRemoveChannelNames, int deleted_array_count ) {
        
        // update favorites through SAC
        SpmLogger.LOGString( TAG, "onEPGFavoritesEditCompleted()++" );
        // The SAC is called only when at least one channel was added or removed; an edit with zero
        // of each does nothing.
        if ( ( added_array_count != 0 ) || ( deleted_array_count != 0 ) ) {
            SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
            
            if ( sacWrapper != null ) {
                int errorCode = sacWrapper.UpdateFavorites( a_dwAddChannelNumbers, a_dwAddChannelNames,
                                                            added_array_count, a_dwRemoveChannelNumbers,
                                                            a_dwRemoveChannelNames, deleted_array_count );
                // A negative error code dismisses the favorites edit dialog; a zero or positive
                // result leaves it open.
                if ( errorCode < 0 ) {
                    if ( _epgManager != null ) {
                        _epgManager.dismissFavEditDialog();
                    }
                }
            }
        }
    }
    
    /**
     * Counts the DVR button click and asks the parent, through a "send-dvr" flag set to true, to
     * handle DVR.
     */
    public void onDVRSeletcted() {
        
        SlingAnalytics.incrementDVRButtonClickInEPGScreen();

        if(mListener != null){
            Bundle bundle = new Bundle();
            bundle.putBoolean("send-dvr", true);
            mListener.onFragmentInteraction(this,bundle);
        }
    }
    
    public void onEPGCurrentProgramLongPressed( SpmChannel channel, SpmProgram selected_program, ProgramRow row ) {
        
        if ( ( channel == null ) || ( selected_program == null ) || ( row == null ) ) {
            return;
        }
        // Uses the static box info when it is set, and otherwise uses the finder ID last saved in
        // the preference store.
        String finderIdString = null;
        if ( _currentBoxInfo != null )
            finderIdString = getFinderIDString( _currentBoxInfo );
        else
            finderIdString = getLastConnectedBoxFinderId();
        
        // The notification is kept in a field so that clearEPGResource can remove its pending
        // dialogs later.
        _spmEPGNotification = new SpmEPGNotification( getActivity(), channel, selected_program, finderIdString, row );
        _spmEPGNotification.setAlarm();

    }
    
    /**
     * Returns null when no preference store exists; otherwise returns the stored "last connected
     * box finder id", or the empty-string default when that key is missing.
     */
    private String getLastConnectedBoxFinderId() {
        
        SpmAppPreferenceStore appPreferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
        String lastConnectedFinderId = null;
        if ( appPreferenceStore == null ) {
            SpmLogger.LOGString_Message( TAG, "test getLastConnectedBox(), preference store is null " );
        }
        else {
            String stringValue = "";
            lastConnectedFinderId = appPreferenceStore.getStringValue( "last connected box finder id",
                                                                               stringValue );
            SpmLogger.LOGString_Message( TAG, "test lastConnectedFinderId: " + lastConnectedFinderId );
        }
        
        return lastConnectedFinderId;
    }
    
    /**
     * Turns the box's finder ID array into a lowercase hex string with two digits per element,
     * returning null only for a null box.
     */
    private String getFinderIDString( SpmSlingBox asbInfo ) {
        
        String szFinderId = null;
        if ( asbInfo != null ) {
            short[] finderId = asbInfo.getFinderId();
            szFinderId = "";
            SpmLogger.LOGString_Error( TAG, "finderID.length = " + finderId.length );
            for ( int i = 0; i < finderId.length; i++ ) {
                // Values below 0x10 get a leading zero so every element takes two characters: for
                // example, {5, 171} gives "05" + "ab" = "05ab".
                if ( finderId[i] < 0x10 ) {
                    szFinderId += "0";
                }
                
                szFinderId += Integer.toHexString( finderId[i] );
            }
        }
        return szFinderId;
    }
    
    private void logEPGProgramSelectedFlurryEvent( SpmChannel channel, SpmProgram selected_program ) {

        ArrayList<String> arrayOfKeys = new ArrayList<String>();
        ArrayList<String> arrayOfValues = new ArrayList<String>();
        
        arrayOfKeys.add( "Program Name" );
        arrayOfValues.add( selected_program.GetName() );
        arrayOfKeys.add( "Filter" );
        // The "Filter" value follows the manager's current tab; if no branch matches, no value is
        // added and the keys list is one longer than the values list.
        TabView.IEPGTab epgCurrentTab = _epgManager.getEPGCurrentTab();
        if ( TabView.IEPGTab.TAB_FAVOURITES == epgCurrentTab ) {
            arrayOfValues.add( "Favorites" );
        }
        else if ( TabView.IEPGTab.TAB_HD_ONLY == epgCurrentTab ) {
            arrayOfValues.add( "HD" );
            
        }
        else if ( TabView.IEPGTab.TAB_ALL == epgCurrentTab ) {
            arrayOfValues.add( "All" );
            
        }
        else if ( TabView.IEPGTab.TAB_SPORTS_ONLY == epgCurrentTab ) {
            arrayOfValues.add( "Sports" );
            
        }
        else if ( TabView.IEPGTab.TAB_MOVIES_ONLY == epgCurrentTab ) {
            arrayOfValues.add( "Movies" );
            
        }
        else if ( TabView.IEPGTab.TAB_SHOWS_ONLY == epgCurrentTab ) {
            arrayOfValues.add( "Shows" );
            
        }
        
        SpmFlurryLogger.logEvent( "EPG Program Seleted", arrayOfKeys, arrayOfValues );
        
    }
    
    /**
     * Counts a later-program selection and records the program name and call sign in the first
     * three show and call-sign slots. Missing input returns before any counter changes.
     */
    private void AddAnalyticsOfEPG( String a_ProgramName, SpmChannel channel ) {

        if ( a_ProgramName == null || channel == null || channel.GetCallSign() == null ) {
            return;
        }
        
        SlingAnalytics.incrementShowOnLaterCount();
        
        // Analytics
        SlingAnalytics._epgShowCount++;
        
        if ( 1 == SlingAnalytics._epgShowCount ) {
            SlingAnalytics.addEPGShow( a_ProgramName, null, null );
        }
        else if ( 2 == SlingAnalytics._epgShowCount ) {
            SlingAnalytics.addEPGShow( null, a_ProgramName, null );
        }
        else if ( 3 == SlingAnalytics._epgShowCount ) {
            SlingAnalytics.addEPGShow( null, null, a_ProgramName );
        }
        
        SlingAnalytics._callSignCount++;
        if ( SlingAnalytics._callSignCount == 1 ) {
            SpmLogger.LOGString_Message( TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount );
            SlingAnalytics.setFirstCallSignMethodName( "epg" );
            SlingAnalytics.setFirstCallSign( channel.GetCallSign() );
        }
        else if ( SlingAnalytics._callSignCount == 2 ) {
            SpmLogger.LOGString_Message( TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount );
            SlingAnalytics.setSecondCallSignMethodName( "epg" );
            SlingAnalytics.setSecondCallSign( channel.GetCallSign() );
        }
        else if ( SlingAnalytics._callSignCount == 3 ) {
            SpmLogger.LOGString_Message( TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount );
            SlingAnalytics.setThirdCallSignMethodName( "epg" );
            SlingAnalytics.setThirdCallSign( channel.GetCallSign() );
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Pausing the manager's query while the fragment is paused; onResume restarts it. Both are
        // skipped when the guide is not built.
        if ( _epgManager != null )
            _epgManager.pauseQuery();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        if ( _epgManager != null )
            _epgManager.resumeQuery();
    }
}
