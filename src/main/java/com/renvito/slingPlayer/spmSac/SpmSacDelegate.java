package com.renvito.slingPlayer.spmSac;

/**
 * SpmSacDelegate, SAC layer specific callbacks.
 */
public interface SpmSacDelegate 
{
    /**
     * This enums specifies SAC error codes
     */
    enum SpmSacErrorCode
    {
        /**
         * No explicit codes. Ordinals follow this order, so reordering changes any value derived
         * from ordinal().
         */
        ESpmSacSuccess,
        ESpmSacFailed,
        ESpmSacInvalidAccount,
        ESpmSacAuthenticationFailed,
        ESpmSacBoxlistEmpty,
        ESpmSacBoxParamsUnprocessable,
        ESpmSacFavUpdateUnprocessable,
        ESpmSacServerBusy,
        ESpmSacServerNotAvailable,
        ESpmSacServerInternalError,
        ESpmSacServerReqNotAllowed,
        ESpmSacAppValidationFailedLogin
    }
    
    /**
     * This enums specifies operation types
     */
    enum SpmSacOpCode
    {
        /**
         * Ordinals follow declaration order, so new operations belong at the end to keep existing
         * ordinals.
         */
        ESacOpInit,
        ESacOpLogin,
        ESacOpLogout,
        ESacOpGetSACBoxList,
        ESacOpGetLANBoxList,
        ESacOpUpdateBoxAdd,
        ESacOpUpdateBoxEdit,
        ESacOpUpdateBoxDelete,
        ESacOpSparcsResponse,
        ESacUpdateMemberProfile ,
        ESacRegisterSession,
        ESacUpdateSession,
        ESacZeusLogout,
        ESacInAppPurchase 
    }
    
    /**
     * Callback from SpmSac layer indicating Favorite Channels have been update
     *
     * @param aNewRevision      : New revion.
     *
     * @return Nothing     
     */
	void onFavoritesUpdated( long aNewRevision );

	/**
	 * Callback indicating Channel gets have been updated.
	 * 
     * @param error		: Error code for success or failure.
     * 
     * @return Nothing     
	 */
	void onGetChannels( SpmSacErrorCode error);
	
	/**
     * Callback from SpmSac layer indicating error in function.
     *
     * @param errorCode      : Corresponding error code.
     *
     * @return Nothing     
      */
    void OnSacError( SpmSacErrorCode errorCode );
    
  /**
     * This function is OnSacOperationComplete call back from the SAC
     * This needs to be implemented by the client code. 
     */
    void OnSacOperationComplete(SpmSacOpCode aOpcode,
                                                    SpmSacErrorCode aErrorCode );

    
    // E_SE_Offline_Mode_ConfigInitialize Indicates State during reInitOfflineSession flow is ConfigInitialize
    // E_SE_Offline_Mode_ConfigRefresh Indicates State during reInitOfflineSession flow is ConfigRefresh
    // E_SE_Offline_Mode_BoxListRefresh Indicates State during reInitOfflineSession flow is BoxListRefresh
    // E_SE_Offline_Mode_FavListRefresh Indicates State during reInitOfflineSession flow is FavoritesRefresh
    // E_SE_Offline_Mode_MasterListRefresh Indicates State during reInitOfflineSession flow is MasterListRefresh
    
    public enum eSERefreshModeType {
        
         /**
          * Each mode carries a fixed code, 0 through 6 in this order, read through
          * GetRefreshModeType. The notes above the enum cover five of the seven modes.
          */
         E_SE_Offline_Mode_ConfigInitialize    (0) ,
         E_SE_Offline_Mode_ConfigRefresh       (1) ,
         E_SE_Offline_Mode_TicketIdRefresh     (2) ,
         E_SE_Offline_Mode_BoxListRefresh      (3) ,
         E_SE_Offline_Mode_FavListRefresh      (4) ,
         E_SE_Offline_Mode_MasterListRefresh   (5) ,
         E_SE_Offline_Mode_ConfigReInitRefresh (6);
        
        /**
         * Set once in the constructor from the literal in each constant.
         */
        int m_RefreshModeType = 0 ;
        
        eSERefreshModeType(int val)
        {
            this.m_RefreshModeType =    val;
        }
        
        /**
         * Unlike ESACUpdateType.GetValue, this getter is public, so callers outside the package
         * can read the code.
         */
        public int  GetRefreshModeType()
        {
            return this.m_RefreshModeType;
        }
    }
    
    /**
     * This function is to notify the client of a refresh event.
     */
    void onRefreshEvent( eSERefreshModeType aRefreshMode );
}
