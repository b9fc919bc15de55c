/*
 * Declares what a session wrapper offers callers: setup and teardown, starting a session from a
 * parameter bundle, creating and closing sessions, playback and playlist control, and registering
 * a UI delegate. It also nests its own parameter holder.
 */
package com.renvito.slingPlayer.C2P2.Session;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;

import java.util.LinkedHashMap;

public interface SpmC2P2ISessionWrapper
{
    
    /**
     * Public mutable fields with defaults, so a caller sets only what it needs before passing the
     * object to requestStart.
     */
    public class SpmC2P2SessionParam
    {
        /**
         * These codes are the values _inputType takes, and they say whether _imageList, _imageMap
         * or neither carries the input; INPUT_NON is the default.
         */
        public static final int INPUT_NON = -1;
        public static final int INPUT_IMAGELIST = 0;
        public static final int INPUT_IMAGEMAP = 1;
        
        public String _hostName = null;
        public SpmC2P2Constants.EC2P2SessionType _sessionType = null;
        public int _startFildId = 0;
        public int _startPlayBackTime = 0;
        public boolean _isAutoAdv = false;
        public SpmC2P2Event.SpmC2P2Orientation _orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
        public int _inputType = INPUT_NON; // 0 for ImageList, 1 for ImageMap, -1 for none
        
        public SpmC2P2IImageList _imageList = null;
        public LinkedHashMap<String, SpmC2P2IImage> _imageMap = null;
        
    }
    
    public abstract void initialize();

    public abstract void unInitialize();

    public abstract boolean requestStart(SpmC2P2SessionParam aSpmC2P2SessionParam);

    public abstract void requestCreatePlaylist();

    public abstract void requestCloseSession();

    public abstract void requestStop();

    /**
     * The two overloads pick the item to remove either by int index or by String id.
     */
    public abstract void requestRemove(int aIndex);

    public abstract void requestRemove(String aId);

    public abstract void requestRemoveAll();

    public abstract void requestCreateSession(String aHoastName, SpmC2P2Constants.EC2P2SessionType aSession);

    public abstract void requestPause();

    public abstract void requestResume();

    /**
     * Register and unregister both take the delegate instance, so an implementation can match the
     * exact object to drop.
     */
    public abstract void registerUIDelegate(
            SpmC2P2UIDelegate aSpmC2P2UIDelegate);

    public abstract void unregisterUIDelegate(
            SpmC2P2UIDelegate aSpmC2P2UIDelegate);
    
    /**
     * Declared without the abstract modifier, but as an interface member it is still abstract.
     */
    SpmC2P2Session getSession();

}
