package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionService;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionServiceType;

/**
 * SpmClosedCaptionOptions contains the repeat closed caption information.
 *
 */ 
public class SpmClosedCaptionOptions {
	
	/*
	 * Closed caption update flag values, collected as bits in the update flag
	 * until resetFlag() is called.
	 */
	
	/* Constant indicate no flag. */
	public static final int CC_UPDATE_NONE             = 0;
	/* Constant indicates captions visibility/disability update.*/
	public static final int CC_UPDATE_VISIBILITY       = (1 << 1);
	/* Constant indicates captions service type and service ID update.*/
	public static final int CC_UPDATE_SERVICE          = (1 << 2);
	/* Constant indicates captions lead time update.*/
	public static final int CC_UPDATE_LEADTIME         = (1 << 3);
	/* Constant indicates captions text attributes update.*/
	public static final int CC_UPDATE_TEXT_ATTRIBS     = (1 << 4);
	/* Constant indicates captions window attributes update.*/
	public static final int CC_UPDATE_WINDOW_ATTRIBS   = (1 << 5);
	/* Constant indicates captions all attributes update.*/
	public static final int CC_UPDATE_ALL = -1;
	
	/* Holds the Visibility flag for CC options*/
	private boolean _visibility;
	/* Holds the service Type*/
	private SpmClosedCaptionConstants.SpmClosedCaptionServiceType _serviceType;
	/* Holds the service id*/
	private SpmClosedCaptionConstants.SpmClosedCaptionService _serviceId;
	/* Holds the lead time*/
	private int _leadTime; 
	/* Holds the text attributes*/
    private SpmClosedCaptionTextAttribs _textAttribs;
    /* Holds the window attributes*/
    private SpmClosedCaptionWindowAttribs _windowAttribs;
    /* Holds the sticky bits for the flags set*/
    private int _updateFlag;
    
    /**
     * Constructor of Repeat options class.
     */ 
    public SpmClosedCaptionOptions() {
    	// A fresh object reports no pending changes. Defaults are captions hidden, 608 service 1,
    	// lead time 0, and null text and window attributes.
    	_visibility = false;
    	_serviceType = SpmClosedCaptionServiceType.ESpmClosedCaptionService608;
    	_serviceId = SpmClosedCaptionService.ESpmClosedCaptionService1;
    	_leadTime = 0;
    	_textAttribs = null;
    	_windowAttribs = null;
    	_updateFlag = CC_UPDATE_NONE;
    }
    
    /**
     * Returns the closedCaption visibility value to update.
     * @return boolean value to update
     */
    public boolean isVisible() { return _visibility; }
    
    /**
     * Returns the Closed caption ServiceType value to update.
     * @return ServiceType value to update.
     */
    public SpmClosedCaptionServiceType getServiceType() { return _serviceType; }
    
    /**
     * Returns the Closed caption ServiceId value to update.
     * @return ServiceId value to update.
     */
    public SpmClosedCaptionService getService() { return _serviceId; }
    
    /**
     * Returns the text attributes of the closed caption update context.
     * @return SpmClosedCaptionTextAttribs instance value to update.
     */
    public SpmClosedCaptionTextAttribs getTextAttribs() { return _textAttribs; }
    
    /**
     * Returns the window attribiutes to the closed caption update context.
     * @return SpmClosedCaptionWindowAttribs instance value to update.
     */
    public SpmClosedCaptionWindowAttribs getWindowAttribs() { return _windowAttribs; }
    
    /**
     * Returns the lead time value to the closed caption update context.
     * @return int value to update.
     */
    public int getLeadTime() { return _leadTime; }

    /**
     * Sets the closed caption visibility.
     * @param aIsVisible true to show the closed captions.
     */
    public void setVisibility(boolean aIsVisible) {
    	// The bit is set even when the new value equals the old one. It stays set until
    	// resetFlag() clears it.
    	_updateFlag |= CC_UPDATE_VISIBILITY;
    	_visibility = aIsVisible;
    }
    
    /**
     * Initializes the current closed captions stream services.
     * @param aServiceType Closed captions stream service type.
     * @param aService Closed captions stream service ID.
     * @return int negative result represents the error.
     */
    public int setCurrentService(SpmClosedCaptionServiceType aServiceType, SpmClosedCaptionService aService) {
    	// Starts as failure, so a rejected pair leaves the service fields and the update flag
    	// untouched.
    	int retVal = -1;
    	// Accepts 608 with service 1 to 4 and 708 with service 1 to 6. Any other type fails. The
    	// range is checked by enum ordinal, so reordering SpmClosedCaptionService changes what
    	// passes. A null aService throws NullPointerException when the type is 608 or 708.
    	if(((SpmClosedCaptionServiceType.ESpmClosedCaptionService608 == aServiceType) && 
    	    (SpmClosedCaptionService.ESpmClosedCaptionService1.ordinal() <= aService.ordinal()) &&
    	    (SpmClosedCaptionService.ESpmClosedCaptionService4.ordinal() >= aService.ordinal())) ||
    	   ((SpmClosedCaptionServiceType.ESpmClosedCaptionService708 == aServiceType) && 
        	(SpmClosedCaptionService.ESpmClosedCaptionService1.ordinal() <= aService.ordinal()) &&
        	(SpmClosedCaptionService.ESpmClosedCaptionService6.ordinal() >= aService.ordinal()))) {
        	_updateFlag |= CC_UPDATE_SERVICE;
        	_serviceType = aServiceType;
        	_serviceId = aService;
        	retVal = 0;
        }
    	return retVal;
    }
   
    /**
     *Sets  text repeat attributes of the closed caption preview.
     * @param aTextAttribs instance of text context.
     * @return int negative result represents the error.
     */
    public int setTextAttribs(SpmClosedCaptionTextAttribs aTextAttribs) {
    	// Always returns 0. Null is stored and still marks the bit. The object is kept by
    	// reference, not copied.
    	int retVal = 0;
    	_updateFlag |= CC_UPDATE_TEXT_ATTRIBS;
    	_textAttribs = aTextAttribs;
    	return retVal;
    }
    
    /**
     * Sets the Window repeat attributes of the closed caption preview.
     * @param aWindowAttribs instance of Window context.
     * @return int negative result represents the error.
     */
    public int setWindowAttribs(SpmClosedCaptionWindowAttribs aWindowAttribs) {
    	// Always returns 0. Null is stored and still marks the bit. The object is kept by
    	// reference, not copied.
    	int retVal = 0;
    	_updateFlag |= CC_UPDATE_WINDOW_ATTRIBS;
    	_windowAttribs = aWindowAttribs;
    	return retVal;
    }
   
    /**
     * Sets the lead time of thie closed captions.
     * @param aLeadTime lead time for repeat captions.
     * @return int negative result represents the error.
     */
    public int setLeadTime(int aLeadTime) {
    	int retVal = -1;
    	// Both bounds are exclusive, so only 201 to 1499 is accepted. 200 and 1500 fail, and a
    	// failure leaves the value and flag unchanged. The default of 0 cannot be set back.
    	if((200 < aLeadTime) && (1500 > aLeadTime)) {
    		_updateFlag |= CC_UPDATE_LEADTIME;
        	_leadTime = aLeadTime;
        	retVal = 0;
    	}
    	return retVal;
    }
    
    /**
     * Bits accumulate by OR. For example, setVisibility then setLeadTime gives 2 | 8 = 10. Bit 0
     * is never used. CC_UPDATE_ALL (-1) is never set by this class.
     */
    int getUpdateFlag () { return _updateFlag; }
    /**
     * Clears only the change bits. The stored values stay as they are.
     */
    void resetFlag () { _updateFlag = CC_UPDATE_NONE; }
}
