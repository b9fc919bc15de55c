/*
 * Holds the integer, string and enum codes shared across the player-control package; apart from
 * two enums that store an explicit int, there is no behaviour here. The int groups are plain
 * constants rather than enums, so a value carries no tag saying which group it came from. Several
 * groups reuse the same small numbers, so a raw int can only be read correctly in the context of
 * the field it was taken from.
 */
package com.renvito.slingPlayer.spmControl;

public class SpmControlConstants {
	 
	/**
	 * Both hex literals have the top bit set, so as Java ints they are negative; a test such as
	 * result < 0 therefore matches all four non-success codes, including INPROGRESS, not only
	 * FAILURE (-1).
	 */
	public static final int KSE_SDK_OPERATION_UNKNOWN      = 0x8007000D;
	public static final int KSE_SDK_OPERATION_INPROGRESS   = 0x80070006;
	public static final int KSE_SDK_OPERATION_SUCCESS      = 0;
	public static final int KSE_SDK_OPERATION_FAILURE      = -1;
	public static final int KSE_SDK_NOTSUPPORTED		    = -100;

	//Slingbox program info contents.
	public static final int SE_SBIL_INPUT_NA						 = 0x00000000;
	/**
	 * Input types run contiguously from NA (0) to USB_MEDIA (0x0A); NA shares the value 0 with
	 * UNCONFIGURED in the device-type group below.
	 */
	public static final int SE_SBIL_INPUT_COAXIAL					 = 0x00000001;
	public static final int SE_SBIL_INPUT_COMPOSITE				 = 0x00000002;
	public static final int SE_SBIL_INPUT_SVIDEO					 = 0x00000003;
	public static final int SE_SBIL_INPUT_COMPONENT				 = 0x00000004;
	public static final int SE_SBIL_INPUT_TV1						 = 0x00000005;
	public static final int SE_SBIL_INPUT_TV2						 = 0x00000006;
	public static final int SE_SBIL_INPUT_TV3						 = 0x00000007;
	public static final int SE_SBIL_INPUT_HDMI 					 = 0x00000008;
	public static final int SE_SBIL_INPUT_HTTP_URL 			     = 0x00000009;
	public static final int SE_SBIL_INPUT_USB_MEDIA 			     = 0x0000000A;

	/**
	 * Device types use two ranges, 0 to 8 and 0x14 to 0x19 (20 to 25), with 9 to 19 unassigned, so
	 * a range check must allow for the gap.
	 */
	public static final int SE_SBIL_INPUT_DEV_UNCONFIGURED          = 0x00000000;
	public static final int SE_SBIL_INPUT_DEV_OTHER                 = 0x00000001;
	public static final int SE_SBIL_INPUT_DEV_SATELLITE             = 0x00000002;
	public static final int SE_SBIL_INPUT_DEV_VCR                   = 0x00000003;
	public static final int SE_SBIL_INPUT_DEV_PVR                   = 0x00000004;
	public static final int SE_SBIL_INPUT_DEV_DVDP                  = 0x00000005;
	public static final int SE_SBIL_INPUT_DEV_DVDR                  = 0x00000006;
	public static final int SE_SBIL_INPUT_DEV_CD				     = 0x00000007;
	public static final int SE_SBIL_INPUT_DEV_CABLE_BOX	         = 0x00000008;

	public static final int SE_SBIL_INPUT_DEV_BASIC_CABLE           = 0x00000014;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_ANT            = 0x00000015;
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_ANT           = 0x00000016;
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_CABLE         = 0x00000017;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_ANT    = 0x00000018;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_CABLE  = 0x00000019;
	
	/**
	 * Product ids run 0 to 21 without a gap, then jump to 32 for APOLLO, while INVALID is -1; a
	 * table indexed by product id would need 33 slots.
	 */
	public static final int SE_SBIL_PRODUCT_ID_CLASSIC 		=  0;
	public static final int SE_SBIL_PRODUCT_ID_PRO 			=  1;
	public static final int SE_SBIL_PRODUCT_ID_1_5 			=  2;
	public static final int SE_SBIL_PRODUCT_ID_AV 			=  3;
	public static final int SE_SBIL_PRODUCT_ID_TUNER 		=  4;
	public static final int SE_SBIL_PRODUCT_ID_1_6 			=  5;
	public static final int SE_SBIL_PRODUCT_ID_SMODEM 		=  6;
	public static final int SE_SBIL_PRODUCT_ID_SOLO 		=  7;
	public static final int SE_SBIL_PRODUCT_ID_PROHD 		=  8;
	public static final int SE_SBIL_PRODUCT_ID_922 			=  9;
	public static final int SE_SBIL_PRODUCT_ID_SOLOHD 		= 10;
	public static final int SE_SBIL_PRODUCT_ID_MORPHEUS 	= 11;
	public static final int SE_SBIL_PRODUCT_ID_ESLING 		= 12;
	public static final int SE_SBIL_PRODUCT_ID_IRIS 		= 13;
	public static final int SE_SBIL_PRODUCT_ID_ROSE 		= 14;
	public static final int SE_SBIL_PRODUCT_ID_DELTA 		= 15;
	public static final int SE_SBIL_PRODUCT_ID_XiP 			= 16;
	public static final int SE_SBIL_PRODUCT_ID_SABER 		= 17;
	public static final int SE_SBIL_PRODUCT_ID_INTREPID 	= 18;
	public static final int SE_SBIL_PRODUCT_ID_XIP_913 		= 19;
	public static final int SE_SBIL_PRODUCT_ID_DRAKE 		= 20;
	public static final int SE_SBIL_PRODUCT_ID_NOVA 		= 21;
	
	public static final int SE_SBIL_PRODUCT_ID_APOLLO 		= 32;

	public static final int SE_SBIL_PRODUCT_ID_INVALID		= -1;

	/**
	 * Resolution codes are not ordered by size: 640x240 is 6 while 640x480 is 5, and HD is 12, so
	 * numeric order says nothing about pixel count.
	 */
	public static final int SE_SBIL_VIDEO_INVALID 		=  0;
	public static final int SE_SBIL_VIDEO_320x240 		=  1;
	public static final int SE_SBIL_VIDEO_640x240     	=  6;
	public static final int SE_SBIL_VIDEO_640x480 		=  5;
	public static final int SE_SBIL_VIDEO_HD_1280x720 	=  12;

	// Custom Resolutions defined by Player
	public static final int SE_SBIL_VIDEO_256x192 		=  11;
	/**
	 * The player-defined codes share one number space with the standard ones (11 and 23 fall
	 * between them, the CUS_ codes start at 101), so a new code must avoid 0, 1, 5, 6, 11, 12, 23
	 * and 101 to 103.
	 */
	public static final int SE_SBIL_VIDEO_QHD_960x544 	=  23;
	public static final int SE_SBIL_VIDEO_CUS_544x240 	=  101;
	public static final int SE_SBIL_VIDEO_CUS_544x480	=  102;
	public static final int SE_SBIL_VIDEO_CUS_480x480	=  103;


	/**
	 * The video-codec and audio-codec groups both use 0, 1 and 2, with AUTO as 2 in each, so a
	 * bare int cannot tell WMV from WMA.
	 */
	public static final int SE_SBIL_STREAM_VIDEO_WMV	= 0;
	public static final int SE_SBIL_STREAM_VIDEO_H264 	= 1;
	public static final int SE_SBIL_STREAM_VIDEO_AUTO  	= 2;

	public static final int SE_SBIL_STREAM_AUDIO_WMA = 0;
	public static final int SE_SBIL_STREAM_AUDIO_AAC = 1;
	public static final int SE_SBIL_STREAM_AUDIO_AUTO = 2;

	/**
	 * The H.264 profile codes continue after video AUTO (2) with 3 to 5, so they can share a field
	 * with the codec values without clashing.
	 */
	public static final int SE_SBIL_STREAM_VIDEO_H264_BASELINE = 3;
	public static final int SE_SBIL_STREAM_VIDEO_H264_MAIN     = 4;
	public static final int SE_SBIL_STREAM_VIDEO_H264_HIGH     = 5;

	
	/**
	 * These labels are compared as strings; the Wi-Fi label is lower-case and 2.5G uses an
	 * underscore, so a case-sensitive match must use exactly these spellings.
	 */
	public static final String CONNTYPE_STRING_2G 				= "2G";
	public static final String CONNTYPE_STRING_2_5G 			= "2_5G";
	public static final String CONNTYPE_STRING_3G 				= "3G";
	public static final String CONNTYPE_STRING_4G  			= "4G";
	public static final String CONNTYPE_STRING_WIFI 			= "wifi";
	
	/*
	 *  Enum Control Connection Fail Info
	 */
	public static enum SpmControlConnFailInfo {
		/**
		 * Each constant stores an explicit code that currently equals its ordinal (0 to 6);
		 * GetConnFailInfo returns the stored code, so reordering the constants does not change the
		 * numbers reported.
		 */
		ESpmControlConnFailInfoNotKnown(0),
		ESpmControlConnFailInfoOnlySudpCaps(1),
		ESpmControlConnFailInfoSparcsDateOld(2),
		ESpmControlConnFailInfoLegacyBox(3),
		ESpmControlConnFailInfoFWOutofDate(4),
		ESpmControlConnFailInfoPro(5),
		ESpmControlConnFailInfoCurrentBox(6)
		;
		
		int _connFailInfo;
		SpmControlConnFailInfo(int val){
			_connFailInfo = val;
		}
		public int GetConnFailInfo(){
			return _connFailInfo;
		}
	}
	
	/*
	 *  Enum SpmStreamStop Info
	 */
	public static enum SpmStreamStopFlag
	{
		/**
		 * This enum and the ones after it carry no explicit codes; their only number is ordinal(),
		 * and inserting a constant in the middle shifts the ordinal of every later one.
		 */
		ESpmStreamStopFlagNone,
		ESpmStreamStopFlagStartCanceled,
		ESpmStreamStopFlagConflictCanceled,
		ESpmStreamStopFlagNoInternet,
		ESpmStreamStopFlagVideoQualitySwitch,	
		ESpmStreamStopFlagNetworkInterfacesDown,
		ESpmStreamStopFlagStartAutoCanceled,
		ESpmStreamStopFlagStartAdsCanceled
	}
	/*
	 *  Enum Control CHannel Change Type
	 */
	public static enum SpmControlChannelChangeType {
		ESpmControlChannelChangeUp,
		ESpmControlChannelChangeDown,
		ESpmControlChannelChangeLast,
		ESpmControlChannelChangeExplicit
	}

	/*
	 *  Enum Control Internet Status
	 */
	public static enum SpmControlInternetStatusType {
			ESpmControlInternetUnKnown,
			ESpmControlInternetAvailable,
			ESpmControlInternetUnAvailable
	}
	/*
	 *  Enum Control Source Aspect
	 */
	public static enum SpmControlSourceAspectType {
		ESpmControlSourceAspect_4_3,
		SpmControlSourceAspect_16_9
	}

	/*
	 *  Enum Control Zoom Mode
	 */
	public static enum SpmControlZoomModeType {
		ESpmControlZoomModeNone,
	 	ESpmControlZoomModeWide
	}

	/*
	 *  Enum Control Display Mode
	 */
	public static enum SpmControlDisplayModeType
	{
		ESpmControlDisplayModeStandard,
		ESpmControlDisplayModePillar,
		ESpmControlDisplayModeLetter,
		ESpmControlDisplayModeAuto,
		ESpmControlDisplayModeFull
	}

	/*
	 *  Enum - Apple HTTP streaming
	 */
	public static enum SpmControlAppleHTTPType
	{
		ESpmControlAppleHTTPNone,
		ESpmControlAppleHTTPNDKProxy,
		ESpmControlAppleHTTPJavaM3u8Proxy,
		ESpmControlAppleHTTPJavaTsProxy,
		ESpmControlAppleHTTPJavaDirect,
		ESpmControlAppleHTTPSDKBasicProxy,
		ESpmControlAppleHTTPSDKAdvancedProxy,
		ESpmControlAppleHTTPExoSDKBasicProxy,
		ESpmControlAppleHTTPExoSDKAdvancedProxy,
	}

	/*
	 *  Enum Stream Mode
	 */
	public static enum SpmControlStreamModeType
	{
		/**
		 * None is last here, so its ordinal is 2, unlike the apple-HTTP enum, where None is first
		 * at 0.
		 */
		ESpmControlStreamModeTCP,
		ESpmControlStreamModeAppleHTTP,
		ESpmControlStreamModeNone
	}

	/*
	 *  Enum Connection Type
	 */
	public static enum SpmControlConnectionType
	{
		ESpmControlConnectionUnknown,
		ESpmControlConnectionTCP,
		ESpmControlConnectionSUDP,
		ESpmControlConnectionSNATT,
		ESpmControlConnectionRELAY,
		ESpmControlConnectionBNATT,
	}

	/*
	 *  Enum Start Type
	 */
	public static enum SpmControlStartType
	{
		ESpmControlStartDefault,		//Default start which handles connection, load and update
		ESpmControlStartLoadOnly		//Handles only load & update - connection setup notifed externally.
	}
}
