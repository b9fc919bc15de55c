/*
 * Builds and drives an on-screen remote control strip: a row of tab buttons plus one control view
 * per command group (DVR, DPAD, keypad, misc). The inner RemoteTabHandler inflates the tab bar
 * into the parent view. It asks the remote wrapper to fill the four command lists held by the
 * outer class, builds a child view for each usable list and picks the starting tab. Callers then
 * use ShowControls to show or hide the bar and the current view, SetRemoteTabType or
 * RestoreRemoteTabType to switch tabs, and the send methods to push single commands through the
 * wrapper. Tab clicks reach onClick, which acts only when ControlClickSync has enabled it and the
 * click timer has expired. ResetAllTabs tears the views down and nulls the handler and lists.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmHelperUtility;
import com.renvito.slingPlayer.Utilities.SpmUiTimer;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import java.util.ArrayList;

/**
 * This class handles all the controls for the on screen controls for the SlingPlayer. It sets up the remote tab and the
 * loaded child views.
 */
public class SBOnScreenControlsHandler
{
    /**
     * Tabs of the remote strip. The declaration order gives ordinals 0 to 3 that match m_Val, and
     * ordinal() is the number written to and read from the stored tab setting, so reordering these
     * constants changes which tab a stored value restores.
     */
    public enum RemoteFunctionType
    {
        REMOTE_TAB_DVR(0),
        REMOTE_TAB_DPAD(1),
        REMOTE_TAB_KEYPAD(2),
        REMOTE_TAB_MISC(3);

        int m_Val;

        RemoteFunctionType(int val)
        {
            m_Val = val;
        }
    }

    /**
     * UI Timer Interval
     */
    public static final int UI_TIMER_INTERVAL = 1000;

    /**
     * Command lists for each tab group. The inner handler's constructor allocates all four and
     * CreateAllTabs fills them; ResetAllTabs clears them and sets them to null, so the presence
     * checks and send methods depend on being called between those two points.
     */
    private ArrayList<SpmRemoteCommand> _dvrList = null;

    private ArrayList<SpmRemoteCommand> _keypadList = null;

    private ArrayList<SpmRemoteCommand> _dpadList = null;

    private ArrayList<SpmRemoteCommand> _miscList = null;

    /**
     * Read by CreateAllTabs during construction: only when true is the stored tab setting
     * consulted to choose the starting tab.
     */
    private boolean m_bFirst = true;

    /**
     * Set by ShowControls just before ShowScreen reads it, so it controls animation for that call
     * and for the child views' SetVisibility calls made from it.
     */
    private boolean m_bAnimate = false;

    private SpmRemoteWrapper _spmRemoteInstance = null;

    private SBRecentChannels _recentChannels = null;

    /**
     * Owns the inflated tab bar and child views; it is null after ResetAllTabs, so methods that
     * dereference it must not be called after that.
     */
    RemoteTabHandler m_TabHandler = null;

    /**
     * Gate for tab clicks: onClick does nothing but log unless this is true, so tabs stay inert
     * until a caller passes true to ControlClickSync.
     */
    private boolean m_bClickSync = false;

    /**
     * Constructor
     * 
     * @param aParent the ViewGroup into which the remote tab and its child views are inflated.
     */
    public SBOnScreenControlsHandler(
            SpmRemoteWrapper aSpmRemote,
            Context aContext,
            ViewGroup aParent,
            SBOnScreenKeyPad.OnScreenKeyPadListener aList,
            boolean aFirst,
            SBRecentChannels aRecentChannels)
    {
        // These three fields must be assigned before RemoteTabHandler is built, because its
        // constructor calls CreateAllTabs, which reads m_bFirst, _spmRemoteInstance and
        // _recentChannels.
        m_bFirst = aFirst;

        _spmRemoteInstance = aSpmRemote;

        _recentChannels = aRecentChannels;

        // Inflating the tab bar, allocating the command lists, loading them and choosing the
        // starting tab all happen inside this constructor call.
        m_TabHandler = new RemoteTabHandler(aContext, aParent, aList);
    }

    public void SetRemoteTabType(RemoteFunctionType a_state)
    {
        m_TabHandler.SetTabState(a_state);
    }

    /**
     * Restores the last tab selected by the user from the stored setting, defaulting to the DPAD tab.
     */
    public void RestoreRemoteTabType()
    {
        // Defaults to DPAD. A negative stored value, or one that matches none of the four
        // ordinals, keeps that default. For example, a stored 2 selects KEYPAD and a stored 7
        // falls through to DPAD.
        RemoteFunctionType prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;

        int tab = SpmHelperUtility.getRemoteTabSetting();

        // Unlike CreateAllTabs, this does not check whether the chosen tab's view exists; if it
        // does not, SetUpTabState hides every view and leaves the button selection unchanged.
        if (tab >= 0)
        {
            if (tab == RemoteFunctionType.REMOTE_TAB_DPAD.ordinal())
            {
                prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;
            }
            else if (tab == RemoteFunctionType.REMOTE_TAB_DVR.ordinal())
            {
                prevtab = RemoteFunctionType.REMOTE_TAB_DVR;
            }
            else if (tab == RemoteFunctionType.REMOTE_TAB_KEYPAD.ordinal())
            {
                prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
            }
            else if (tab == RemoteFunctionType.REMOTE_TAB_MISC.ordinal())
            {
                prevtab = RemoteFunctionType.REMOTE_TAB_MISC;
            }
        }
        // Goes through SetTabState, so the views are re-shown and the buttons re-selected for the
        // restored tab; the stored setting is not rewritten here.
        m_TabHandler.SetTabState(prevtab);
    }

    /**
     * Sets whether to show the current tab and the remote tab navigation
     * 
     * @param aShowCurrentTab
     * @param aShowNavigation
     * @param aAnimate
     */
    public void ShowControls(boolean aShowCurrentTab, boolean aShowNavigation, boolean aAnimate)
    {
        // Stored before ShowScreen runs because ShowScreen reads the field rather than taking a
        // parameter.
        m_bAnimate = aAnimate;

        m_TabHandler.ShowScreen(aShowCurrentTab, aShowNavigation);
    }

    public void doClose()
    {
        // The null check lets this run after ResetAllTabs; it then does nothing. Otherwise it ends
        // in a click on the parent view.
        if (m_TabHandler != null)
        {
            m_TabHandler.doClose();
        }
    }

    /**
     * Returns the tab that's currently displayed.
     */
    public RemoteFunctionType GetCurrentTabType()
    {
        return m_TabHandler.GetTabState();
    }

    public boolean IsDPADPresent()
    {
        // Reports whether the remote wrapper supplied any DPAD commands; the list must still
        // exist, so this is valid only between construction and ResetAllTabs.
        if (_dpadList.size() == 0)
        {
            return false;
        }
        return true;
    }

    public boolean IsDVRPresent()
    {
        if (_dvrList.size() == 0)
        {
            return false;
        }
        return true;
    }

    public boolean IsMenuPresent()
    {
        boolean menuPresent = false;
        SpmRemoteCommand _menuCommand;
        // The menu command is read by the list index that the Misc_menu constant gives, so
        // presence means a non-null entry at that position; with no list the result is false.
        // ArrayList.get throws IndexOutOfBoundsException if the list is shorter than that index.
        if (_miscList != null)
        {
            _menuCommand = _miscList.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_menu.getCmd());
            if (_menuCommand != null)
            {
                menuPresent = true;
            }
            else
            {
                menuPresent = false;
            }
        }
        return menuPresent;
    }

    public boolean IsLastCommandPresent()
    {
        boolean lastCommandPresent = false;
        SpmRemoteCommand _menuCommand;
        // Same index-based lookup as IsMenuPresent, using the Misc_lastChannel position in the
        // misc list.
        if (_miscList != null)
        {
            _menuCommand = _miscList.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_lastChannel.getCmd());
            if (_menuCommand != null)
            {
                lastCommandPresent = true;
            }
            else
            {
                lastCommandPresent = false;
            }
        }
        return lastCommandPresent;
    }

    /*
     * This sends the Program Guide Command
     */
    private boolean SendGuideCommand()
    {
        SpmRemoteCommand lCommand = null;
        boolean sendCommand = false;
        if (_dpadList != null)
        {
            // Commands are found by position: the DPAD_ProgramGuide constant's getCmd value is
            // used as an index into the DPAD list filled by CreateAllTabs.
            lCommand = _dpadList.get(SpmRemoteConstants.ERemoteDPADCmd.DPAD_ProgramGuide.getCmd());
            if (lCommand != null)
            {
                if (_spmRemoteInstance != null)
                {
                    // The IR code and command id both come from the stored command object. The
                    // result is true only when a remote wrapper exists and the send call was made;
                    // a null entry is logged with the list size.
                    _spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(), lCommand.getCommand(), false);
                    sendCommand = true;
                }
            }
            else
            {
                SpmLogger.LOGString("OnScreenControlHandler", "command is null and dpadlist count is "
                        + _dpadList.size());
            }
        }
        return sendCommand;
    }

    /**
     * This sends the DVR command
     */
    public boolean sendDVRCommand()
    {
        SpmRemoteCommand lCommand = null;
        boolean sendCommand = false;
        if (_dvrList != null)
        {
            // The DVR command sits at the index given by DVR_Dvr; the method returns true only
            // after handing it to the remote wrapper, and false when the list, the entry or the
            // wrapper is missing.
            lCommand = _dvrList.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Dvr.getCmd());
            if (lCommand != null)
            {
                if (_spmRemoteInstance != null)
                {
                    _spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(), lCommand.getCommand(), false);
                    sendCommand = true;
                }
                else
                {
                    SpmLogger.LOGString("OnScreenControlHandler", "command is null and _dvrList count is "
                            + _dvrList.size());
                }
            }
        }
        return sendCommand;
    }

    /*
     * This sends the Menu Command
     */
    private boolean SendMenuCommand()
    {
        SpmRemoteCommand lCommand = null;
        boolean sendCommand = false;
        if (_miscList != null)
        {

            // Looks up the menu command by its Misc_menu index and sends it through the same path
            // as sendDVRCommand, returning whether a send was made.
            lCommand = _miscList.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_menu.getCmd());
            if (lCommand != null)
            {
                if (_spmRemoteInstance != null)
                {
                    _spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(), lCommand.getCommand(), false);
                    sendCommand = true;
                }
                else
                {
                    SpmLogger.LOGString("OnScreenControlHandler", "command is null and _miscList count is "
                            + _miscList.size());
                }
            }
        }
        return sendCommand;
    }

    /*
     * This sends the Last Channel
     */
    private boolean SendLastChannel()
    {
        SpmRemoteCommand lCommand = null;
        boolean sendCommand = false;
        if (_miscList != null)
        {
            // Same pattern as SendMenuCommand, using the Misc_lastChannel index into the misc
            // list.
            lCommand = _miscList.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_lastChannel.getCmd());
            if (lCommand != null)
            {
                if (_spmRemoteInstance != null)
                {
                    _spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(), lCommand.getCommand(), false);
                    sendCommand = true;
                }
                else
                {
                    SpmLogger.LOGString("OnScreenControlHandler", "command is null and _miscList count is "
                            + _miscList.size());
                }
            }
        }
        return sendCommand;
    }

    public void changeChannel(SpmRemoteConstants.EChannelChangeType aChannelChangeType, String szCommand)
    {
        // Channel changes go straight to the remote wrapper with the given change type and command
        // string; with no wrapper the call is silently dropped.
        if (_spmRemoteInstance != null)
        {
            _spmRemoteInstance.ChangeChannel(aChannelChangeType, szCommand, false);
        }
    }

    /*
     * This method removes the All views from Tree
     */
    public void ResetAllTabs()
    {
        // Child views are removed first, while the tab handler still holds them and the parent.
        // The tab bar itself is removed after that, since RemoveFromTree nulls only the bar
        // reference.
        m_TabHandler.RemoveAllViewsFromTree();
        m_TabHandler.RemoveFromTree();

        // Each list is emptied and then released; after this, IsDPADPresent, IsDVRPresent and
        // ShowScreen's list checks see null.
        _dvrList.clear();
        _dvrList = null;

        _keypadList.clear();
        _keypadList = null;

        _dpadList.clear();
        _dpadList = null;

        _miscList.clear();
        _miscList = null;

        // Releasing the handler means GetCurrentTabType, SetRemoteTabType, ShowControls and a
        // second ResetAllTabs would dereference null; doClose is the only caller of the handler
        // that checks for it.
        m_TabHandler = null;
    }

    public void ControlClickSync(boolean aFlag)
    {
        // Enables or disables tab-click handling in onClick; clicks also need the tab timer to
        // have expired.
        m_bClickSync = aFlag;
    }

    /**
     * Handles the remote tab bar: inflates it, creates the DVR, DPAD, keypad and misc views and switches between
     * them on tab clicks.
     */
    class RemoteTabHandler implements View.OnClickListener, SpmUiTimer.ISBUiTimerCompleted
    {
        /**
         * True while tab clicks are accepted. onClick clears it after every accepted click,
         * including taps on an already selected tab, and onExpired sets it again.
         */
        private boolean m_bTimerExp = true;

        /**
         * Initial value only; CreateAllTabs overwrites it during construction with KEYPAD or the
         * restored tab.
         */
        RemoteFunctionType m_State = RemoteFunctionType.REMOTE_TAB_DPAD;

        ViewGroup m_RemoteTab = null;

        ViewGroup m_Parent = null;

        SBOnScreenDVR m_DVR = null;

        SBRemoteDpadWrapper m_DPAD = null;

        SBOnScreenKeyPadWrapper m_KeyPad = null;

        SBMiscRemoteOptions m_Misc = null;

        Context _context = null;

        Button m_Tab_DVR = null;

        Button m_Tab_DPAD = null;

        Button m_Tab_Keypad = null;

        Button m_Tab_Misc = null;

        ImageButton m_Close_Button = null;

        SBOnscreenCtlAnimationHandler m_AnimationHandler = null;

        /**
         * UI Timer to disable clicking
         */
        SpmUiTimer m_TabTimer = null;

        SBOnScreenKeyPad.OnScreenKeyPadListener mList = null;

        /**
         * Constructor: initializes the layout for the remote tab..
         * 
         * @param aParent
         */
        public RemoteTabHandler(Context aContext, ViewGroup aParent, SBOnScreenKeyPad.OnScreenKeyPadListener aList)
        {
            _context = aContext;
            
            m_Parent = aParent;

            // Layout and view ids are looked up by resource name at run time through SpmAppUtils
            // rather than through generated constants, so the names here must match the layout
            // resources.
            LayoutInflater lInflater = (LayoutInflater) aContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int remoteTabLayoutId = SpmAppUtils
                    .getFileResourceID(_context, "layout", "remotetab", false);

            // Passing aParent as the root attaches the inflated bar to the parent, which is why
            // the bar is then found with findViewById on the parent.
            lInflater.inflate(remoteTabLayoutId, aParent);

            int remoteTabId = SpmAppUtils.getFileResourceID(_context, "id", "RemoteTab", false);

            m_RemoteTab = (ViewGroup) aParent.findViewById(remoteTabId);

            // The bar itself gets the listener so taps on its background reach onClick, where they
            // are logged and otherwise ignored.
            m_RemoteTab.setOnClickListener(this);

            int remoteTabDVRId = SpmAppUtils.getFileResourceID(_context, "id", "RemoteTab_DVR",
                    false);

            m_Tab_DVR = (Button) m_RemoteTab.findViewById(remoteTabDVRId);

            m_Tab_DVR.setOnClickListener(this);

            int RemoteTabDpadId = SpmAppUtils.getFileResourceID(_context, "id", "RemoteTab_Dpad",
                    false);

            m_Tab_DPAD = (Button) m_RemoteTab.findViewById(RemoteTabDpadId);

            m_Tab_DPAD.setOnClickListener(this);

            int remoteTabKeypadId = SpmAppUtils.getFileResourceID(_context, "id",
                    "RemoteTab_Keypad", false);

            m_Tab_Keypad = (Button) m_RemoteTab.findViewById(remoteTabKeypadId);

            m_Tab_Keypad.setOnClickListener(this);

            int remoteTabMiscId = SpmAppUtils.getFileResourceID(_context, "id", "RemoteTab_Misc",
                    false);

            m_Tab_Misc = (Button) m_RemoteTab.findViewById(remoteTabMiscId);

            m_Tab_Misc.setOnClickListener(this);

            // Close button
            int remoteTabCloseId = SpmAppUtils.getFileResourceID(_context, "id",
                    "RemoteTab_Close", false);

            m_Close_Button = (ImageButton) m_RemoteTab.findViewById(remoteTabCloseId);

            m_Close_Button.setOnClickListener(this);

            // The lists are allocated here, inside the inner constructor, because CreateAllTabs
            // below fills them and builds views from them.
            _dvrList = new ArrayList<SpmRemoteCommand>();

            _keypadList = new ArrayList<SpmRemoteCommand>();

            _dpadList = new ArrayList<SpmRemoteCommand>();

            _miscList = new ArrayList<SpmRemoteCommand>();

            mList = aList;

            // initialize the animation handler..
            m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, m_RemoteTab);

            // initialize the animation....
            m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_IN);

            m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_OUT);

            // This handler is the timer's callback target: onExpired is called on it to re-enable
            // clicks.
            m_TabTimer = new SpmUiTimer(this, true);

            // Must run last: it needs the tab buttons to disable, the allocated lists and the
            // listener stored in mList.
            CreateAllTabs();
        }

        public void RemoveFromTree()
        {
            // Only the bar reference is cleared; child views must be removed separately with
            // RemoveAllViewsFromTree. ShowScreen would fail after this because it dereferences
            // m_RemoteTab.
            m_Parent.removeView(m_RemoteTab);
            m_RemoteTab = null;
        }

        /**
         * This method sets the remote tab to be visible
         * 
         * @param aShow
         * @param aShowNavigation
         */
        public void ShowScreen(boolean aShow, boolean aShowNavigation)
        {
            // When showing, a tab button is made clickable only if its group can have a view. DVR
            // and keypad need just a non-null list, while DPAD and misc need at least one command,
            // matching the conditions CreateAllTabs used. Hiding disables all four buttons.
            if (aShow == true)
            {
                if (_dvrList != null)
                {
                    m_Tab_DVR.setClickable(true);
                }
                if (_dpadList != null && _dpadList.size() > 0)
                {
                    m_Tab_DPAD.setClickable(true);
                }
                if (_keypadList != null)
                {
                    m_Tab_Keypad.setClickable(true);
                }
                if (_miscList != null && _miscList.size() > 0)
                {
                    m_Tab_Misc.setClickable(true);
                }

                // An INVISIBLE bar is made VISIBLE whenever the current tab is shown, before the
                // navigation flag is applied below.
                if (m_RemoteTab.getVisibility() == View.INVISIBLE)
                {
                    m_RemoteTab.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                m_Tab_DVR.setClickable(false);
                m_Tab_DPAD.setClickable(false);
                m_Tab_Keypad.setClickable(false);
                m_Tab_Misc.setClickable(false);
            }

            // With animation, only real transitions animate: GONE to VISIBLE plays the fade-in,
            // and VISIBLE to GONE starts the fade-out before setting GONE. A bar already in the
            // requested state is left alone.
            if (m_bAnimate == true)
            {
                if (aShowNavigation == true)
                {
                    if (m_RemoteTab.getVisibility() == View.GONE)
                    {
                        m_RemoteTab.setVisibility(View.VISIBLE);
                        m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_IN);
                    }
                }
                else
                {
                    if (m_RemoteTab.getVisibility() == View.VISIBLE)
                    {
                        m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_OUT);
                        m_RemoteTab.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                // Without animation, the navigation flag alone decides the bar's visibility. For
                // example, ShowScreen(true, false) first turns an INVISIBLE bar VISIBLE above and
                // then sets it GONE here.
                if (aShowNavigation == true)
                {
                    // make the tab visible...
                    m_RemoteTab.setVisibility(View.VISIBLE);
                }
                else
                {
                    // hide the tab view
                    m_RemoteTab.setVisibility(View.GONE);
                }
            }

            // check and make the DVR visible
            if (m_State == RemoteFunctionType.REMOTE_TAB_DVR)
            {
                // make the dvr section visible
                if (m_DVR != null)
                {
                    // Only the child view for m_State is shown or hidden; views of other tabs keep
                    // whatever visibility SetUpTabState last gave them.
                    m_DVR.SetVisibility(aShow, m_bAnimate);
                }
            }

            // check and make the DPAD visible
            if (m_State == RemoteFunctionType.REMOTE_TAB_DPAD)
            {
                if (m_DPAD != null)
                {
                    m_DPAD.SetVisibility(aShow, m_bAnimate);
                }
            }

            // check and make the keypad visible
            if (m_State == RemoteFunctionType.REMOTE_TAB_KEYPAD)
            {
                if (m_KeyPad != null)
                {
                    m_KeyPad.SetVisibility(aShow, m_bAnimate);
                }
            }

            // check and make the misc options visible
            if (m_State == RemoteFunctionType.REMOTE_TAB_MISC)
            {
                if (m_Misc != null)
                {
                    m_Misc.SetVisibility(aShow, m_bAnimate);
                }
            }
        }

        /**
         * This method returns the current on screen displayed tab
         * 
         * @return -> the current tab
         */
        public RemoteFunctionType GetTabState()
        {
            return m_State;
        }

        /**
         * This method sets the current on screen displayed tab
         * 
         * @param a_state
         */
        public void SetTabState(RemoteFunctionType a_state)
        {
            // Does not write the stored tab setting; only onClick stores a user's choice.
            m_State = a_state;

            // set up the tab...
            SetUpTabState();
        }

        public void RemoveAllViewsFromTree()
        {
            // Each child view removes itself from the parent and is nulled, so later ShowScreen
            // and SetUpTabState calls skip it.
            if (m_DPAD != null)
            {
                m_DPAD.RemoveFromTree(m_Parent);
                m_DPAD = null;
            }
            if (m_KeyPad != null)
            {
                m_KeyPad.RemoveFromTree(m_Parent);
                m_KeyPad = null;
            }

            if (m_DVR != null)
            {
                m_DVR.RemoveFromTree(m_Parent);
                m_DVR = null;
            }

            if (m_Misc != null)
            {
                m_Misc.RemoveFromTree(m_Parent);
                m_Misc = null;
            }
        }

        /**
         * This method creates all the tabs for the initialization
         */
        public void CreateAllTabs()
        {
            // create all the components
            _spmRemoteInstance.getRemoteList(_dvrList, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDvr);
            // Each list is passed to getRemoteList along with its subtype, to be filled with that
            // group's commands before any view is built.
            _spmRemoteInstance.getRemoteList(_dpadList, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad);
            _spmRemoteInstance.getRemoteList(_keypadList, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeKeypad);
            _spmRemoteInstance.getRemoteList(_miscList, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeMisc);

            // Because the constructor allocates the DVR and keypad lists before calling here,
            // those two views are built even when their lists come back empty. The DPAD and misc
            // views also need at least one command, so those two buttons can end up disabled.
            if (_dvrList != null)
            {
                // create the DVR and load it into the remote view tab->
                m_DVR = new SBOnScreenDVR();
                m_DVR.SetControlProps(_context, _spmRemoteInstance, m_Parent, _dvrList);
            }
            else
            {
                // disable this selection..
                m_Tab_DVR.setClickable(false);
            }

            if (_dpadList != null && _dpadList.size() > 0)
            {
                m_DPAD = new SBRemoteDpadWrapper();
                m_DPAD.SetControlProps(_context, _spmRemoteInstance, m_Parent, _dpadList);
            }
            else
            {
                // disable this selection..
                m_Tab_DPAD.setClickable(false);
            }

            // create the KEY PAD
            if (_keypadList != null)
            {
                // The keypad view gets the listener passed to the outer constructor and the
                // recent-channels store, and both are set before SetControlProps.
                m_KeyPad = new SBOnScreenKeyPadWrapper(mList);
                m_KeyPad.SetKeyPadMode(2);
                m_KeyPad.setRecentChannels(_recentChannels);
                m_KeyPad.SetControlProps(_context, _spmRemoteInstance, m_Parent, _keypadList);
            }
            else
            {
                // disable this selection..
                m_Tab_Keypad.setClickable(false);
            }

            if (_miscList != null && _miscList.size() > 0)
            {
                // Create the Misc Tab
                m_Misc = new SBMiscRemoteOptions();
                m_Misc.SetControlProps(_context, _spmRemoteInstance, m_Parent, _miscList);
            }
            else
            {
                // disable this selection..
                m_Tab_Misc.setClickable(false);
            }

            // set up the current state: by default it is the KEYPAD
            m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;

            // KEYPAD is the fallback starting tab. A stored tab is used only when its view was
            // created. For example, a stored 1 (DPAD) with an empty DPAD list leaves m_DPAD null,
            // the other branches compare against different ordinals, and KEYPAD stays.
            RemoteFunctionType prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;

            // on first creation, restore the stored tab if its view exists
            if (m_bFirst == true)
            {
                int tab = SpmHelperUtility.getRemoteTabSetting();

                if (tab >= 0)
                {
                    // Each branch needs both the stored ordinal and a built view, so the restored
                    // tab always has a view to show.
                    if (m_DPAD != null && tab == RemoteFunctionType.REMOTE_TAB_DPAD.ordinal())
                    {
                        prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;
                    }
                    else if (m_DVR != null && tab == RemoteFunctionType.REMOTE_TAB_DVR.ordinal())
                    {
                        prevtab = RemoteFunctionType.REMOTE_TAB_DVR;
                    }
                    else if (m_KeyPad != null && tab == RemoteFunctionType.REMOTE_TAB_KEYPAD.ordinal())
                    {
                        prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
                    }
                    else if (m_Misc != null && tab == RemoteFunctionType.REMOTE_TAB_MISC.ordinal())
                    {
                        prevtab = RemoteFunctionType.REMOTE_TAB_MISC;
                    }
                }
            }

            // look up the tab drawables
            SpmAppUtils.getFileResourceID(_context, "drawable", "main_play", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_play_select", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_dpad", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_dpad_select", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_keypad", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_keypad_select", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_misc", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_misc_select", false);

            // select the chosen tab
            if (prevtab == RemoteFunctionType.REMOTE_TAB_DVR)
            {
                // Exactly one tab button is marked selected to match m_State. This method does not
                // call SetUpTabState, so child view visibility is not set here.
                m_State = RemoteFunctionType.REMOTE_TAB_DVR;

                m_Tab_DVR.setSelected(true);
                m_Tab_DPAD.setSelected(false);
                m_Tab_Keypad.setSelected(false);
                m_Tab_Misc.setSelected(false);
            }
            else if (prevtab == RemoteFunctionType.REMOTE_TAB_DPAD)
            {
                m_State = RemoteFunctionType.REMOTE_TAB_DPAD;

                m_Tab_DVR.setSelected(false);
                m_Tab_DPAD.setSelected(true);
                m_Tab_Keypad.setSelected(false);
                m_Tab_Misc.setSelected(false);
            }
            else if (prevtab == RemoteFunctionType.REMOTE_TAB_KEYPAD)
            {
                m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;

                m_Tab_DVR.setSelected(false);
                m_Tab_DPAD.setSelected(false);
                m_Tab_Keypad.setSelected(true);
                m_Tab_Misc.setSelected(false);
            }
            else if (prevtab == RemoteFunctionType.REMOTE_TAB_MISC)
            {
                m_State = RemoteFunctionType.REMOTE_TAB_MISC;

                m_Tab_DVR.setSelected(false);
                m_Tab_DPAD.setSelected(false);
                m_Tab_Keypad.setSelected(false);
                m_Tab_Misc.setSelected(true);
            }
        }

        /**
         * Hides all tab views, then shows and selects the one for the current state
         */
        private void SetUpTabState()
        {
            // Called from SetTabState and onClick each time the tab changes.
            SpmLogger.LOGString("Controls_" + "SBOnScreenControlsHandler", "SetUpTabState()");

            // hide all the tab views...
            if (m_DPAD != null)
            {
                // All four views are hidden first, without animation, so only the current one is
                // left showing.
                m_DPAD.SetVisibility(false, false);
            }

            if (m_DVR != null)
            {
                m_DVR.SetVisibility(false, false);
            }

            if (m_KeyPad != null)
            {
                m_KeyPad.SetVisibility(false, false);
            }

            if (m_Misc != null)
            {
                m_Misc.SetVisibility(false, false);
            }

            // look up the tab drawables
            SpmAppUtils.getFileResourceID(_context, "drawable", "main_play", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_play_select", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_dpad", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_dpad_select", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_keypad", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_keypad_select", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_misc", false);

            SpmAppUtils.getFileResourceID(_context, "drawable", "main_misc_select", false);

            // show the view of the current tab
            if (m_State == RemoteFunctionType.REMOTE_TAB_DVR && m_DVR != null)
            {
                // The current tab's view is shown with animation and its button selected. If the
                // view for m_State is null, no branch runs, every view stays hidden and the button
                // selection is unchanged.
                if (m_DVR != null)
                {
                    m_DVR.SetVisibility(true, true);
                }

                m_Tab_DVR.setSelected(true);
                m_Tab_DPAD.setSelected(false);
                m_Tab_Keypad.setSelected(false);
                m_Tab_Misc.setSelected(false);
            }
            else if (m_State == RemoteFunctionType.REMOTE_TAB_DPAD && m_DPAD != null)
            {
                if (m_DPAD != null)
                {
                    m_DPAD.SetVisibility(true, true);
                }

                m_Tab_DVR.setSelected(false);
                m_Tab_DPAD.setSelected(true);
                m_Tab_Keypad.setSelected(false);
                m_Tab_Misc.setSelected(false);
            }
            else if (m_State == RemoteFunctionType.REMOTE_TAB_KEYPAD && m_KeyPad != null)
            {
                if (m_KeyPad != null)
                {
                    m_KeyPad.SetVisibility(true, true);
                }

                m_Tab_DVR.setSelected(false);
                m_Tab_DPAD.setSelected(false);
                m_Tab_Keypad.setSelected(true);
                m_Tab_Misc.setSelected(false);
            }
            else if (m_State == RemoteFunctionType.REMOTE_TAB_MISC && m_Misc != null)
            {
                if (m_Misc != null)
                {
                    m_Misc.SetVisibility(true, true);
                }

                m_Tab_DVR.setSelected(false);
                m_Tab_DPAD.setSelected(false);
                m_Tab_Keypad.setSelected(false);
                m_Tab_Misc.setSelected(true);
            }
        }

        /**
         * Interface method for OnClickListener
         */
        @Override
        public void onClick(View v)
        {
            SpmLogger.LOGString("Controls_" + "SBOnScreenControlsHandler",
                    "onClick ++ " + "m_bTimerExp = " + m_bTimerExp+" m_bClickSync = "+m_bClickSync);

            // Both gates are needed: m_bTimerExp blocks repeated taps until the timer fires, and
            // m_bClickSync lets the owner disable clicks entirely.
            if ((m_bTimerExp) && m_bClickSync)
            {
                // process the remote tabs.
                if (v == m_Tab_DVR && m_State != RemoteFunctionType.REMOTE_TAB_DVR)
                {
                    // select the DVR tab
                    m_State = RemoteFunctionType.REMOTE_TAB_DVR;

                    // update the UI...
                    SetUpTabState();
                }
                else if (v == m_Tab_DPAD && m_State != RemoteFunctionType.REMOTE_TAB_DPAD)
                {
                    // select the DPAD tab
                    m_State = RemoteFunctionType.REMOTE_TAB_DPAD;

                    // update the UI...
                    SetUpTabState();

                    // Store the state setting.
                    SpmHelperUtility.setRemoteTabSetting(RemoteFunctionType.REMOTE_TAB_DPAD
                            .ordinal());
                }
                else if (v == m_Tab_Keypad && m_State != RemoteFunctionType.REMOTE_TAB_KEYPAD)
                {
                    // select the keypad tab
                    m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;

                    // update the UI...
                    SetUpTabState();

                    // Store the state setting.
                    SpmHelperUtility.setRemoteTabSetting(RemoteFunctionType.REMOTE_TAB_KEYPAD
                            .ordinal());
                }

                // A tab click that differs from the current tab switches state and refreshes the
                // views. The DPAD, keypad and misc choices are also written to the stored setting
                // that RestoreRemoteTabType and CreateAllTabs read back.
                if (v == m_Tab_Misc && m_State != RemoteFunctionType.REMOTE_TAB_MISC)
                {
                    // select the Misc tab
                    m_State = RemoteFunctionType.REMOTE_TAB_MISC;

                    // update the UI...
                    SetUpTabState();

                    // Store the state setting.
                    SpmHelperUtility
                            .setRemoteTabSetting(RemoteFunctionType.REMOTE_TAB_MISC.ordinal());
                }

                // block further tab clicks until the timer expires
                m_TabTimer.start(0, SBOnScreenControlsHandler.UI_TIMER_INTERVAL, false,
                        SBOnScreenControlsHandler.UI_TIMER_INTERVAL);

                // Clicks stay blocked until onExpired; any tap that passed the gates, even on the
                // current tab, the bar or the close button, restarts this block.
                m_bTimerExp = false;
                
                SlingAnalytics.SetAction(3, "");

                // check for the other elements in the remote tab....
                if (v == m_RemoteTab)
                {
                    SpmLogger.LOGString("remote_tab_button", "remote tab is clicked..event ignored");
                }
                else if (v == m_Close_Button)
                {
                    // The close button delegates to whatever click listener the parent view has,
                    // the same path doClose uses; callOnClick returns false and does nothing if
                    // the parent has none.
                    m_Parent.callOnClick();
                }
                SlingAnalytics.SetAction(3, "");

            }
            else
            {
                SpmLogger.LOGString("remote_tab_button", "did not choose anything ++");
            }
        }

        public void doClose()
        {
            if (m_Parent != null)
            {
                // Closing works by clicking the parent view, so the parent's own listener decides
                // what close means.
                m_Parent.callOnClick();
            }
        }

        /**
         * Timer callback method: re-enables tab clicks and stops the timer
         */
        @Override
        public void onExpired(int aTimerData)
        {
            // Re-enables tab clicks; stopping the timer here means a new start in onClick is
            // needed before the next expiry.
            m_bTimerExp = true;
            m_TabTimer.stop();
        }
    }
}
