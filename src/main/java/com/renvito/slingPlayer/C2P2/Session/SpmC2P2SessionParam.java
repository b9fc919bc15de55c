/*
 * Holds the settings for starting a session as public mutable fields with defaults. _inputType
 * says which input source the other fields describe.
 */
package com.renvito.slingPlayer.C2P2.Session;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;

import java.util.LinkedHashMap;

public class SpmC2P2SessionParam
{
    public static final int INPUT_NON = -1;
    public static final int INPUT_IMAGELIST = 0;
    public static final int INPUT_IMAGEMAP = 1;
    /**
     * INPUT_REMOTE (2) is the one code added beyond those of the nested
     * SpmC2P2ISessionWrapper.SpmC2P2SessionParam.
     */
    public static final int INPUT_REMOTE = 2;
    
    public String _hostName = null;
    public SpmC2P2Constants.EC2P2SessionType _sessionType = null;
    /**
     * Both a start file id and a start file index are kept, each defaulting to 0.
     */
    public int _startFileId = 0;
    public int _startFileIndex = 0;
    public int _startPlayBackTime = 0;
    public boolean _isAutoAdv = false;
    public SpmC2P2Event.SpmC2P2Orientation _orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
    public int _inputType = INPUT_NON; // 0 for ImageList, 1 for ImageMap, 2 for remote, -1 for none
    public int _mediaType = 1;

    public SpmC2P2IImageList _imageList = null;
    public LinkedHashMap<String, SpmC2P2IImage> _imageMap = null;
    public boolean _isTakeOVer = false;
    public boolean _isForceCopy = false;
}
