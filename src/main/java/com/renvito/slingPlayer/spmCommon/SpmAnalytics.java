/*
 * Groups static native analytics calls: enabling and flushing reporting, logging constant,
 * application and per-event stats, sending them, and getting or setting privacy policy, UUID and
 * connected-device details. The only Java logic builds an SpmConnectStatsInfo from the native
 * analytics text, and two helpers forward error-code and config lookups to SpmEngineInternal.
 * Everything is static and no Java-side state is kept, so there is no instance to create.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmAnalytics {

			
	
	
  // Native methods
    
	public  static native  void JNIEnableStatsReporting(boolean bEnable);		
	
		public static native  void JNIFlushAnalytics(boolean aForce);						
			/************************************************************************/
		/* Log constant stats																			*/
		/***********************************************************************/
		public static native  void  JNILogConstantStats(String  a_szCustomer , 
	                                            String  a_szOperator,
	                                            String  a_szDistributor ,
	                                            String  a_szPartner ,
 											    String  a_szDealer,
	                                            String  a_szSKU,
	                                            String  a_szVariant);
						
		/***********************************************************************/
		/* Log combined application stats																			*/
		/***********************************************************************/
		public static native void  JNILogCombinedAppConstantStats(String  a_szAppId, 
	                                            String  a_szAppVer,
	                                            String  a_szAppKey ,
	                                            String  a_szUILang ,
 											    String  a_szCustomer,
	                                            String  a_szDistributor,
	                                            String  a_szVariant,
	                                            String a_szESN,
	                                            boolean a_bJailBreak);	

		/************************************************************************/
		/* Log stats																			*/
		/***********************************************************************/
		public static native int  JNILogStats(String  a_szEvent ,
                                                String  a_szValues,
                                                int a_uNoValues , 
                                                boolean aCheckPoint);
			/************************************************************************/
		/* Send stats																			*/
		/***********************************************************************/
		public static native int JNISendStats(boolean aBootStrap,int a_iNoOfEvents, int a_iOption);

		public static  native   int   JNISetPrivacyPolicy(boolean aPrivacyPolicy);
		public static  native   boolean   JNIGetPrivacyPolicy();
		public static  native   String  JNIGetUUID();
		public static  native   void JNISetUUID(String aUUID);
		public static  native   int   JNISetOutCome(int aOutCome);
		public static native  int JNIGetConnectedBoxProductID();
		public static native  String JNIGetConnBoxFirmwareVer();
		public static native  String JNIGetSHAUniqueID(String szUniqueID);
		public static native  void JNIlogUniqueId(String szUniqueID);
		public static native  void JNIAnalyticsSPSDKEnableBusinessData(boolean aEnable);
		
		// end native methods

		
		public static   SpmConnectStatsInfo   getConnectStatsInfo() 
		{			
			// The native text is fetched afresh on each call; a null result makes this method
			// return null, so callers must check before use.
			String aStats = JNIGetAnalyticsData();			

			SpmConnectStatsInfo aConnectStats = null;

			if(aStats != null) {
				// A new object is built per call and filled by populateConnectStats from the raw
				// string.
				aConnectStats = new SpmConnectStatsInfo();
				aConnectStats.populateConnectStats(aStats);            
			}

			return aConnectStats;
		}

		
		public static  native  String   JNIGetAnalyticsData();
		
		
	
		
		/**
		 * Only forwards to SpmEngineInternal, so analytics callers and engine callers read the
		 * same extended error code.
		 */
		public  static   int   JNIGetExtendedErrorCode() 
		{
			return  SpmEngineInternal.JNIGetExtendedErrorCode();
		}	
		
		/**
		 * Forwards all three arguments unchanged to SpmEngineInternal, including aDefaultValue.
		 */
		public  static  String     JNIGetConfigParam( String aSectionName, String aVariableName, String aDefaultValue) 
		{
			return SpmEngineInternal.JNIGetConfigParam(aSectionName,aVariableName, aDefaultValue);
		}
		
}
