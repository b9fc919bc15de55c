/*
 * Groups the numeric constants and enums of the streaming engine in one place: frame sizes in
 * pixels, aspect terms, bit flags for HLS stream info, start options and encoder settings, plain
 * codes for audio channel and encode type, and enums that carry a fixed integer read through
 * GetValue. Bit-flag groups are meant to be combined with OR and tested with AND, while the other
 * groups are single choices. teSlingBoxString also turns a numeric product code into a short
 * lowercase name.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

/**
 * Streaming Engine constants
 *
 */
public class SpmStreamingEngineConstants {
	
	/**
	 * Each _WIDTH pairs with the _HEIGHT of the same prefix, so QVGA is 320 by 240 and HD is 1280
	 * by 720.
	 */
	public static final int 	QVGA_WIDTH									= 320;	
	public static final int 	QVGA_HEIGHT									= 240;
	public static final int 	HVGA_WIDTH									= 640;
	public static final int 	HVGA_HEIGHT									= 240;
	public static final int 	VGA_WIDTH									= 640;
	public static final int 	VGA_HEIGHT									= 480;
	public static final int 	TVGA_WIDTH									= 256;
	public static final int 	TVGA_HEIGHT									= 192;
	public static final int 	QHD_WIDTH									= 960;	
	public static final int 	QHD_HEIGHT									= 544;
	public static final int 	HD_WIDTH									= 1280;	
	public static final int 	HD_HEIGHT									= 720;	
	
	/**
	 * The names spell out the size, so CUS_544x480 gives 544 wide and 480 high.
	 */
	public static final int CUS_544x240_WIDTH									= 544;	
	public static final int CUS_544x240_HEIGHT									= 240;
	public static final int CUS_544x480_WIDTH									= 544;	
	public static final int CUS_544x480_HEIGHT									= 480;
	public static final int CUS_480x480_WIDTH									= 480;	
	public static final int CUS_480x480_HEIGHT									= 480;
	
	/**
	 * These combine as 4 to 3 and 16 to 9.
	 */
	public static final int 	ASPECT_4									= 4;
	public static final int 	ASPECT_16									= 16;
	public static final int 	ASPECT_9									= 9;
	public static final int 	ASPECT_3									= 3;

	public enum SpmHlsEncryptionScheme
	{
		SpmHlsEncryptionScheme_None,	///< Do not request for encryption while requesting for streams 
		SpmHlsEncryptionScheme_SlingAES,	///< Request for Sling AES based Encryption 
		SpmHlsEncryptionScheme_NvAES		///< Request for NvAES based Encryption
	}

	/**
	 * These are bits, so several can be OR-ed into one value; REQUEST_PLAYER_STOP holds the same
	 * bit 0x04 as VIDEO_16_9, and the two STATUS_BOX values reuse 0x01 and 0x02, so a bit test
	 * can't tell these apart within one combined value.
	 */
	public static final int HLS_STREAMINFO_DETAILS_AUDIO 			= 0x01;
	public static final int HLS_STREAMINFO_DETAILS_VIDEO_4_3 		= 0x02;
	public static final int HLS_STREAMINFO_DETAILS_VIDEO_16_9 		= 0x04;				
	public static final int HLS_STREAMINFO_DETAILS_VIDEO_PRESENT 	= 0x100;
	public static final int HLS_STREAMINFO_DETAILS_VIDEO_ABSENT 	= 0x200;
	public static final int HLS_STREAMINFO_DETAILS_STATUS_BOX_REQUEST_PLAYER_STOP 	= 0x04;
	public static final int HLS_STREAMINFO_STATUS_BOX_READY			= 0x01;
	public static final int HLS_STREAMINFO_STATUS_BOX_NO_COMM		= 0x02;

	/**
	 * DEFAULT is zero, meaning no bit set; every other flag is a single bit, and the list runs
	 * 0x400 before 0x200.
	 */
	public static final int SE_FLAG_START_DEFAULT 						= 0x00;
	public static final int SE_FLAG_START_FORCE_TRANSFER 				= 0x01;
	public static final int SE_FLAG_START_LOAD_ONLY 					= 0x02;
	public static final int SE_FLAG_START_STREAM_DUMP 					= 0x04;
	public static final int SE_FLAG_START_CUSTOM 						= 0x08;	
	public static final int SE_FLAG_AUTO_DISCOVER_FORBOX 				= 0x10;
	public static final int SE_FLAG_DONOT_CONSIDER_DISCOVERD_BOXES 		= 0x20;
	public static final int SE_FLAG_CONSIDER_ONLY_DISCOVERD_BOXES 		= 0x40;
	public static final int SE_FLAG_START_AVG_STREAM_BW_ANALY	 		= 0x400;
	public static final int SE_FLAG_START_PARTIAL_HAND_OFF_MODE 		= 0x200;
	
	
	/**
	 * Plain codes chosen one at a time, not bits.
	 */
	public static final int E_SE_START_EXTRA_PARAMS_NONE 						= 0;
	public static final int E_SE_START_EXTRA_PARAMS_LOAD_ONLY_SEND_ANALYTICS    = 1;
	
	/**
	 * One bit per encoder setting, with 0x40 not assigned; for example EncodeModeMask |
	 * EncodeVideoBitRateMask gives 0x11.
	 */
	public static final int EncodeModeMask = 0x01;		
	public static final int EncodeVideoResMask = 0x02;		
	public static final int EncodeVideoResWAN = 0x04;	
	public static final int EncodeAudioBitRateMask = 0x08;
	public static final int EncodeVideoBitRateMask = 0x10;
	public static final int EncodeIFrameIntMask = 0x20;
	public static final int EncodeFrameRateMask = 0x80;
	public static final int EncodeAudioTypeMask = 0x100;		
	public static final int EncodeVideoCodecMask = 0x200;		
	public static final int EncodeAudioCodecMask = 0x400;				
	public static final int EncodeAudioOnlyMask = 0x800;		
	/**
	 * 0xFFFFFFFF as an int is -1, with all 32 bits set, so it includes every mask above.
	 */
	public static final int EncodeAllMask = 0xFFFFFFFF;			
	
	/**
	 * Sequential codes 0 to 5, one per channel choice, not bits.
	 */
	public static final int SE_SBIL_AUDIO_TYPE_STEREO			= 0x00;
	public static final int SE_SBIL_AUDIO_TYPE_LEFT				= 0x01;
	public static final int SE_SBIL_AUDIO_TYPE_RIGHT			= 0x02;
	public static final int SE_SBIL_AUDIO_TYPE_MONO				= 0x03;
	public static final int SE_SBIL_AUDIO_TYPE_MONO_LEFT		= 0x04;
	public static final int SE_SBIL_AUDIO_TYPE_MONO_RIGHT		= 0x05;
	
	public static final int SE_SBIL_ENCODE_TYPE_AUTO			= 0x00;
	public static final int SE_SBIL_ENCODE_TYPE_MANUAL			= 0x01;
	public static final int SE_SBIL_ENCODE_TYPE_SEMI			= 0x02;	
	
	/**
	 * Package-private, so only code in this package can name it.
	 */
	enum tePlayerMode
	{
		eAudio,
		eNormal
	}
	
	/**
	 * Each mode is a distinct bit, so modes can be OR-ed; GetValue returns that bit, not
	 * ordinal().
	 */
	public enum teStreamMode 
	{
		eStreamModeTCP (0x01),
		eStreamModeAppleHTTP (0x02),
		eStreamModeAppleHTTPM3U8Proxy (0x04),
		eStreamModeAppleHTTPTsProxy (0x08);
		
		/**
		 * The initializer runs before the constructor body, so the 0 is always replaced by the
		 * constant's argument.
		 */
		int m_value = 0;
		teStreamMode(int aValue)
		{
			m_value = aValue;
		}
		
		public int GetValue()
		{
			return (m_value);
		}
	}
	
	public enum teHLSQualityMode 
	{
		/**
		 * Here the codes 0 to 2 equal the ordinals, but callers should still read GetValue.
		 */
		eHLSFirstMode (0x00),
		eHLSSecondMode (0x01),
		eHLSThirdMode (0x02);
		
		int m_value = 0;
		teHLSQualityMode(int aValue)
		{
			m_value = aValue;
		}
		
		public int GetValue()
		{
			return (m_value);
		}
	}
	
	public enum teHTTPSignalInfo
	{
		eSIGNAL_INFO_INVALID				(0),
		eSIGNAL_INFO_NO_VIDEO_SIGNAL		(1),
		eSIGNAL_INFO_NO_TEXT_MSG			(2),
		eSIGNAL_INFO_UNSUPPORTED_SIGNAL		(3),
		eSIGNAL_INFO_SCRAMBLED_SIGNAL		(4),
		/**
		 * MAX holds 5, one above the highest other code.
		 */
		eSIGNAL_INFO_MAX					(5);
		
		int m_value = 0;
		teHTTPSignalInfo(int aValue)
		{
			m_value = aValue;
		}
		
		public int GetValue()
		{
			return (m_value);
		}
	}
	
	public enum teHLSLebowskiProfile
	{
		/**
		 * Codes skip 1, so Profile2_X has ordinal 1 but GetValue 2.
		 */
		eHLSProfileNone				(0),
		eHLSProfile2_X				(2),
		eHLSProfile3_0				(3);
		
		int m_value = 0;
		teHLSLebowskiProfile(int aValue)
		{
			m_value = aValue;
		}
		
		public int GetValue()
		{
			return (m_value);
		}
	}
	
	
	/**
	 * Package-private; each channel type is a single bit, and Unknown is zero.
	 */
	enum SB_TunerChannelType
	{
		E_SE_Tuner_Channel_Unknown 			(0x00000000),
		E_SE_Tuner_Channel_Analog_Generic 	(0x00000001),
		E_SE_Tuner_Channel_Digital_ATSC 	(0x00000002),
		E_SE_Tuner_Channel_Digital_QAM 		(0x00000004),
		E_SE_Tuner_Channel_Digital_DVB_T 	(0x00000008);

		private final int channeltype;

		private SB_TunerChannelType(int val) 
		{
			channeltype = val;
		}

		public int GetChannelType() 
		{
			return channeltype;
		}

	}
	
	public enum teSlingBoxString
	{
		/**
		 * Codes are not contiguous: INVALID is -1 and APOLLO jumps to 32, so for APOLLO ordinal()
		 * is 21 while GetValue is 32.
		 */
		SE_SBIL_PRODUCT_ID_INVALID				(-1),
		SE_SBIL_PRODUCT_ID_CLASSIC				(0),
		SE_SBIL_PRODUCT_ID_PRO					(1),
		SE_SBIL_PRODUCT_ID_1_5					(2),
		SE_SBIL_PRODUCT_ID_AV					(3),
		SE_SBIL_PRODUCT_ID_TUNER				(4),
		SE_SBIL_PRODUCT_ID_1_6					(5),
		SE_SBIL_PRODUCT_ID_SMODEM				(6),
		SE_SBIL_PRODUCT_ID_SOLO					(7),
		SE_SBIL_PRODUCT_ID_PROHD				(8),
		SE_SBIL_PRODUCT_ID_922					(9),
		SE_SBIL_PRODUCT_ID_SOLOHD				(10),
		SE_SBIL_PRODUCT_ID_MORPHEUS				(11),
		SE_SBIL_PRODUCT_ID_ESLING				(12),
		SE_SBIL_PRODUCT_ID_IRIS					(13),
		SE_SBIL_PRODUCT_ID_ROSE					(14),
		SE_SBIL_PRODUCT_ID_DELTA				(15),
		SE_SBIL_PRODUCT_ID_XiP					(16),
		SE_SBIL_PRODUCT_ID_SABER				(17),
		SE_SBIL_PRODUCT_ID_INTREPID				(18),
		SE_SBIL_PRODUCT_ID_XIP_913				(19),
		SE_SBIL_PRODUCT_ID_APOLLO				(32)
		;


		int m_value = 0;
		teSlingBoxString(int aValue)
		{
			m_value = aValue;
		}

		public int GetValue()
		{
			return (m_value);
		}

		/**
		 * A switch maps the code to a name; any code without a case, including -1, leaves the
		 * empty string, and 20 and 21 have names although no constant carries those codes. For
		 * example 8 gives "pro-hd".
		 */
		public static String toString(int aValue)
		{
			String aRet = "";
			switch (aValue) 
			{
			case 0: aRet = "classic";
			break;
			case 1: aRet = "pro";
			break;
			case 2: aRet = "1_5";
			break;
			case 3: aRet = "av";
			break;
			case 4: aRet = "tuner";
			break;
			case 5: aRet = "1-6";
			break;
			case 6: aRet = "smodem";
			break;
			case 7: aRet = "solo";
			break;
			case 8: aRet = "pro-hd";
			break;
			case 9: aRet = "922";
			break;
			case 10: aRet = "solohd";
			break;
			case 11: aRet = "morpheus";
			break;
			case 12: aRet = "esling";
			break;
			case 13: aRet = "iris";
			break;
			case 14: aRet = "rose";
			break;
			case 15: aRet = "delta";
			break;
			case 16: aRet = "xip";
			break;
			case 17: aRet = "saber";
			break;
			case 18: aRet = "intrepid";
			break;
			case 19: aRet = "xip-913";
			break;
			case 20: aRet = "drake";
			break;
			case 21: aRet = "nova";
			break;
			case 32: aRet = "apollo";
			break;
			}
			return aRet;
		}

		/**
		 * Passes m_value to the static form, so PROHD.toString() yields "pro-hd" rather than the
		 * constant name, and INVALID yields the empty string.
		 */
		@Override
		public String toString()
		{
			return (toString(m_value));
		}

	}
}
