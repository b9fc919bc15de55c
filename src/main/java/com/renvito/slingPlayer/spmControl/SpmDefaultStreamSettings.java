/*
 * Turns remote configuration, the device model, the active network and the box's capabilities into
 * concrete stream settings held in the inherited fields. initializeParams computes everything in a
 * fixed order: decodeVideoQuality first resolves the requested quality into a stream mode and
 * try-HD/auto-resolution/audio-only flags, and the resolution, lebowski and encryption steps then
 * read that outcome. updateParams applies one user action and returns a bit mask of the settings
 * that changed. updateVideoQuality reruns only the quality-dependent steps. Setters record the
 * fields they change in a pending mask, which the custom update case returns and then clears.
 */
package com.renvito.slingPlayer.spmControl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmDefaultStreamSettings extends SpmAbstractStreamSettings {
	
	
	//General
	private static final String ENABLE_LEBOWSKI_RESOURCE = "enable-lebowski3";
	/**
	 * Per-product lebowski keys; setLebowski3 reads them only for product ids 9 and 14, and any
	 * other box falls through to the generic ENABLE_LEBOWSKI_RESOURCE key.
	 */
	private static final String LEBOWSKI_ROSE = "enable-lebowski3-rose";
	private static final String LEBOWSKI_922 = "enable-lebowski3-922";
	private static final String ENABLE_FORCED_ENCRYPTION = "enable-forced-encryption";
	private static final String ENABLE_RGBA32 = "enable-rgba32";
	private static final String DISABLE_CLOSED_CAPTION = "disable-closed-caption";
	
	private static final String ENABLE_HQ_IN_RELAY = "enable-hq-relay";//Disabled HD stream in path to Relay
	private static final String ENABLE_HLS_IN_SQ = "enable-hls-sq";// Disable HLS in Standard Quality
	private static final String ENABLE_FORCE_SQ_IN_RELAY = "enable-force-sq-in-relay";//Force Standard Quality in path to Relay
	private static final String CONFIG_SOFT_DATA_CAP_TYPE = "soft-data-cap-cellular";

	private static final int DEFAULT_VIDEO_OFFSET = 0;
	private static final int DEFAULT_FRAME_RATE = 30;
	/**
	 * -1 stands for "no data cap"; setDataCap keeps it unless capping is enabled, the network is
	 * not Wi-Fi and the support node has a value.
	 */
	private static final int DEFAULT_DATA_CAP_VALUE = -1;
	/**
	 * Integer config flags read as 0 are off; any other parsed integer counts as on.
	 */
	private static final int CONFIG_DISABLE_VALUE = 0;
	private static final String ENCODER_TYPE_AUDIO = "encoder-type-audio";
	private static final String ENCODER_TYPE_VIDEO = "encoder-type-video";
	/**
	 * Extra resource level passed on lookups made for an HQ stream (High or AutoResolution
	 * quality), so HQ can be configured apart from the plain value.
	 */
	private static final String RES_LEBO_NODE_HIGH_QUALITY = "hq";

	//streaming node
	private static final String STREAMING_AUDIO_BITRATE_RESOURCE = "max-audio-bitrate";
	private static final String STREAMING_VIDEO_BITRATE_RESOURCE = "max-video-bitrate";
	private static final String VIDEO_RESOLUTION_RESOURCE = "video-resolution";
	private static final String STREAMING_SET_NAME = "streaming";
	public static final String  CONFIG_DEFAULT_RESOURCE_TYPE = "default";
	/**
	 * Prefix keys get the lower-cased, space-free Build.MODEL appended, e.g. a model "Ab C1" gives
	 * "max-video-fps-abc1".
	 */
	private static final String STREAMING_MAX_FPS = "max-video-fps-";
	private static final String STREAMING_MAX_FPS_DEFAULT = "max-video-fps";
	private static final String STREAMING_VIDEO_BITRATE = "video-bitrate-";
	private static final String STREAMING_VIDEO_LAN = "LAN";
	private static final String STREAMING_VIDEO_WAN = "WAN";
	private static final String STREAMING_VIDEO_OFFSET = "video-offset-";
	/**
	 * Fallback audio bitrate; the video bitrate is the total budget minus the audio bitrate, so
	 * the default pair is 96 and 2000 - 96 = 1904.
	 */
	private static final int MAX_AUDIO_BIT_RATE = 96;
	private static final int MAX_VIDEO_BIT_RATE = 2000;
	private static final String ANDROID_STREAMING_SET_NAME = "android-streaming";
	private static final String ENABLE_ACR = "enable-acr";
	private static final String SUPPORT_SET_NAME = "support";

	private static final String KSE_CONFIG_SET_RES_DEFAULT = "default";

	/**
	 * updateParams indexes this enum by ordinal via values(), so callers pass ordinals; reordering
	 * or inserting constants changes what existing integers mean.
	 */
	public enum SpmControlUpdateParams {
		ESpmControlToggleQuality, /*SQ -> HD, HD -> SQ*/
		ESpmControlForceAutoResolution,
		ESpmControlForceHQ,
		ESpmControlForceSQ,
		ESpmControlForceAudioOnly,
		ESpmControlToggleDisplay, /*Auto -> Letter, Letter -> Auto*/
		ESpmControlToggleAspect, /*Different behavior depending on  SpmControlDisplayModeType and sourceAspect ratio */
		ESpmControlToggleZoom, /*No Zoom <-> Wide Zoom*/
		ESpmControlToggleStreamDrop, /*Toggle stream drop*/
		ESpmControlUpdateClosedCaptions, /*Closed Captions enable/disable*/
		ESpmControlUpdateParamsCustom, /*Special case: Specific members to update are set in the aStreamSettings itself */
		ESpmControlToggleACR  /*Toggle ACR*/
	};

	/**
	 * Auto is only a request; decodeVideoQuality replaces it with AutoResolution, High or Standard
	 * before the stream mode is chosen.
	 */
	public enum SpmControlVideoQuality {
		ESpmControlVideoQualityAuto,
		ESpmControlVideoQualityAutoResolution,
		ESpmControlVideoQualityHigh,
		ESpmControlVideoQualityStandard,
		ESpmControlAudioOnly,
	};

	private static final String _TAG = "SpmDefaultStreamSettings";

	private SpmSlingBoxIdentity _slingBoxIdentity = null;
	private Context _context = null;
	/**
	 * Starts as Auto and is overwritten by decodeVideoQuality and by the quality cases of
	 * updateParams; isHQStream reads it.
	 */
	private SpmControlVideoQuality _videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAuto;
	/**
	 * Defaults to TCP and changes only when decodeVideoQuality gets a non-null connection info, so
	 * quality updates, which pass null, reuse the last known type.
	 */
	private SpmControlConstants.SpmControlConnectionType _connType = SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionTCP;
	/**
	 * Read only by setDataCap, so it must be set before initializeParams to take effect.
	 */
	private boolean _isDataCapEnabled = false;
	
	
	/**
	 * Only stores the inputs; quality, resolution, bitrates and stream mode are derived later by
	 * initializeParams or updateParams.
	 */
	public SpmDefaultStreamSettings(Context context , SpmSlingBoxIdentity aSlingBoxIdentity, SpmControlVideoQuality aVideoQuality, 
			SpmControlConstants.SpmControlDisplayModeType aDisplayMode, SpmControlConstants.SpmControlZoomModeType aZoomMode, boolean aStreamDrop) {
		_slingBoxIdentity = aSlingBoxIdentity;
		_context = context;
		_videoQuality = aVideoQuality;
		_displayMode = aDisplayMode;
		_zoomMode = aZoomMode;
		_streamDrop = aStreamDrop;
	}

	//bit mask of the members changed through the setters below
	private int _customParamsUpdate = 0;

	/**
	 * Each setter ORs its own bit into _customParamsUpdate: 1 stream mode, 2 LAN resolution, 4 WAN
	 * resolution, 8 lebowski, 0x10 display, 0x20 zoom, 0x800 closed captions. The bits add up
	 * until an ESpmControlUpdateParamsCustom update returns and clears them.
	 */
	public void setStreamMode(SpmControlConstants.SpmControlStreamModeType aStreamMode) {
		_streamMode = aStreamMode;
		_customParamsUpdate |= 1;
	}

	public void setLanResolution(int aLanResolution) {
		_lanResolution = aLanResolution;
		_customParamsUpdate |= 2;
	}

	public void setWanResolution(int aWanResolution) {
		_wanResolution = aWanResolution;
		_customParamsUpdate |= 4;
	}

	public void setLebowski3(boolean aIsLebowski3) {
		_lebowski = aIsLebowski3;
		_customParamsUpdate |= 8;
	}
	
	public void setDisplayMode(SpmControlConstants.SpmControlDisplayModeType aDisplayMode) {
		_displayMode = aDisplayMode;
		_customParamsUpdate |= 0x10;
	}

	public void setZoomMode(SpmControlConstants.SpmControlZoomModeType aZoomMode) {
		_zoomMode = aZoomMode;
		_customParamsUpdate |= 0x20;
	}

	
	/**
	 * Sets no pending bit; the flag matters only the next time setDataCap runs.
	 */
	public void setDataCapEnableStatus(boolean a_IsDataCapEnabled){
		this._isDataCapEnabled =a_IsDataCapEnabled;
	}
	
	/**
	 * A later setClosedCaptions pass can still set these options to null when the config key
	 * disables captions.
	 */
	public void setClosedCaptionOptions(SpmClosedCaptionOptions aClosedCaptionOptions) {
		_spmClosedCaptionOptions = aClosedCaptionOptions;
		_customParamsUpdate |= 0x800;
	}
	
	public SpmControlVideoQuality getVideoQuality(){
		return this._videoQuality;
	}

	/**
	 * Order matters: decodeVideoQuality must run before setResolution, setLebowski3 and
	 * setEncryption, because they read _videoQuality or _streamMode. Any non-numeric config value
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	@Override
	protected void initializeParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aSlingBoxCapbility, SpmDynamicConnectInfo aConnectionInfo,SpmTargetClientInfo spmTargetClientInfo) {
		
		//Further calling function to initialize each and every Param..
		
		decodeVideoQuality(aConfig, aConnectionInfo, aSlingBoxCapbility,spmTargetClientInfo);

		setResolution(aConfig);

		// The model name is normalized once and reused for the per-device fps, offset and bitrate
		// keys.
		String szDeviceName = Build.MODEL;
		szDeviceName = szDeviceName.toLowerCase().replace(" ",""); //converts this Build.Model to low case and then removes spaces between names
		String szMaxFPSStr = STREAMING_MAX_FPS + szDeviceName;
		
		String szVideoOffsetTxt = STREAMING_VIDEO_OFFSET + szDeviceName;
		String szVideoBitRate = STREAMING_VIDEO_BITRATE + szDeviceName;
		
		//Frame rate

		{
			// Fallback is 30 fps: a device-specific value wins, then the generic "max-video-fps"
			// value, then this default.
			_frameRate = DEFAULT_FRAME_RATE;

			String szMaxFPS = aConfig.getConfigParam(STREAMING_SET_NAME,ANDROID_STREAMING_SET_NAME,szMaxFPSStr);

			if( (szMaxFPS != null) && (szMaxFPS.length() > 0))
			{
				_frameRate = Integer.parseInt(szMaxFPS);
			}
			else 
			{
				//check for what is provided as default for all devices 
				szMaxFPS =  aConfig.getConfigParam(STREAMING_SET_NAME,STREAMING_MAX_FPS_DEFAULT,CONFIG_DEFAULT_RESOURCE_TYPE);

				if( (szMaxFPS != null) && (szMaxFPS.length() > 0))
				{
					_frameRate = Integer.parseInt(szMaxFPS);
				}else
				{
					SpmLogger.LOGString(_TAG, "No config for framerate = " + _frameRate);	
				}
			}
		}

		///Audio bitrate
		_audioBitrate = MAX_AUDIO_BIT_RATE;

		// The audio bitrate is read before the video bitrate because the video value is derived
		// from it.
		String szAudioMaxBitrate = aConfig.getConfigParam(STREAMING_SET_NAME,STREAMING_AUDIO_BITRATE_RESOURCE,CONFIG_DEFAULT_RESOURCE_TYPE);

		if( (szAudioMaxBitrate != null) && (szAudioMaxBitrate.length() > 0))
		{
			_audioBitrate = Integer.parseInt(szAudioMaxBitrate);
			SpmLogger.LOGString(_TAG, "Max  audio bit rate = " + _audioBitrate);	
		}

		//Video bit rate
		_videoBitrate = MAX_VIDEO_BIT_RATE - _audioBitrate;

		// The configured figure is a total budget for the stream: e.g. "1500" with audio 64 gives
		// _videoBitrate 1436; with no config at all it stays 2000 - 96 = 1904.
		String szMaxBitrate = aConfig.getConfigParam(STREAMING_SET_NAME,ANDROID_STREAMING_SET_NAME,szVideoBitRate);

		if( (szMaxBitrate != null) && (szMaxBitrate.length() > 0))
		{
			_videoBitrate = Integer.parseInt(szMaxBitrate) - _audioBitrate;
		}
		else
		{
			//reading for default video bitrate to be applied
			szMaxBitrate = aConfig.getConfigParam(STREAMING_SET_NAME,STREAMING_VIDEO_BITRATE_RESOURCE,CONFIG_DEFAULT_RESOURCE_TYPE);

			if( (szMaxBitrate != null) && (szMaxBitrate.length() > 0))
			{
				_videoBitrate = Integer.parseInt(szMaxBitrate) - _audioBitrate;
				SpmLogger.LOGString(_TAG, "Max  video bit rate = " + _videoBitrate);	
			}else
			{
				SpmLogger.LOGString(_TAG, "No config for video bitrate = " + _videoBitrate);	
			}
		}

		//Video offset

		_videoOffset = DEFAULT_VIDEO_OFFSET;	

		// The offset has only a device-specific key and no generic fallback, so other devices keep
		// 0.
		String szVideoOffset = aConfig.getConfigParam(STREAMING_SET_NAME,ANDROID_STREAMING_SET_NAME,szVideoOffsetTxt);

		if( (szVideoOffset != null) && (szVideoOffset.length() > 0))
		{
			_videoOffset = Integer.parseInt(szVideoOffset);
		}
		else {
			SpmLogger.LOGString(_TAG, "No config for video offset = " + _videoOffset);	
		}
		
		// setDataCap depends on _isDataCapEnabled, and setEncryption must follow
		// decodeVideoQuality, which sets _streamMode, because an HLS mode forces encryption on.
		this.setDataCap(aConfig);
		//LEBO flag
		_lebowski= setLebowski3(aConfig,_slingBoxIdentity);
		// Null only when no Context was supplied.
		_activeNetwork = getActiveNetworkString();
		setStreamMode(aSlingBoxCapbility);
		setEncryption(aConfig);
		setEncodeTypes(aConfig);
		setOpenGl();
        setRGBFormat(aConfig);
        setClosedCaptions(aConfig);
	}
	
	/**
	 * Returns the bit mask of changed settings for the requested action, or 0 when aConfig or
	 * aStreamInfo is null or when a toggle finds an unexpected current mode.
	 */
	@Override
        protected int updateParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aSlingBoxCapbility, SpmDynamicStreamInfo aStreamInfo, int aUpdateParam,SpmTargetClientInfo targetClientInfo) {
		
		
		int updatedParams = 0;
		
		if ((aConfig != null) && ( aStreamInfo != null) ) {
	
						
			// An index outside the enum's 12 ordinals throws ArrayIndexOutOfBoundsException rather
			// than returning 0.
			switch (SpmControlUpdateParams.values()[aUpdateParam]) {
			
				// Anything other than High (Standard, Auto, AutoResolution, AudioOnly) becomes
				// High; only High flips to Standard.
				case ESpmControlToggleQuality:{
						
						if(SpmControlVideoQuality.ESpmControlVideoQualityHigh == _videoQuality){
							
							_videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
						
						}else{
							
							_videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
						}	
						
						// The quality cases all return updateVideoQuality's mask: the resolution
						// and lebowski bits plus one mode bit.
						updatedParams = (updateVideoQuality(aConfig,aSlingBoxCapbility,targetClientInfo));
						break;
				}
				
				case ESpmControlForceAutoResolution: {
													
					_videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution;
					
					updatedParams = (updateVideoQuality(aConfig,aSlingBoxCapbility,targetClientInfo));
					break;
				}
				case ESpmControlForceHQ:{
					
				
					_videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
					
					updatedParams = (updateVideoQuality(aConfig,aSlingBoxCapbility,targetClientInfo));
					break;
				}
				case ESpmControlForceSQ: {
					
					
					_videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
					
					updatedParams = (updateVideoQuality(aConfig,aSlingBoxCapbility,targetClientInfo));
					break;
				}
				case ESpmControlForceAudioOnly:{
					
					_videoQuality = SpmControlVideoQuality.ESpmControlAudioOnly;
					
					updatedParams = (updateVideoQuality(aConfig,aSlingBoxCapbility,targetClientInfo));
					break;
				}
				
				case ESpmControlToggleDisplay:{
								
					//Auto -> Letter, Letter -> Auto 
					if (SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto == aStreamInfo.getDisplayMode()){
						_displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter;
						updatedParams = (16);}
					else if (SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter == aStreamInfo.getDisplayMode()) {
						_displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
						updatedParams = (16);
					}else{
						SpmLogger.LOGString(_TAG, "updateParams: No update for ESpmControlToggleDisplay!!");
					}
					break;
				}
				
				
				case ESpmControlToggleAspect:{
					
					// With a 4:3 source, Auto or Standard goes to Letter and any other mode to
					// Auto. With other sources, Auto or Letter goes to Standard and anything else
					// to Auto, so this case always reports 16.
					if (SpmControlConstants.SpmControlSourceAspectType.ESpmControlSourceAspect_4_3 == aStreamInfo.getSourceAspect()){
						//Changes when sourceAspect 4:3 
						
						if ((SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto == aStreamInfo.getDisplayMode()) ||
							(SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeStandard == (aStreamInfo.getDisplayMode()))) {
							_displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter;
							updatedParams = (16);}
						
						else {
							_displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
							updatedParams = (16);}
					
					
					}else {
						//Changes when sourceAspect != 4:3 
						
						if ((SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto == aStreamInfo.getDisplayMode()) ||
								(SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter == (aStreamInfo.getDisplayMode())))			{
								_displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeStandard;
								updatedParams = (16);}
							
							else {
								_displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
								updatedParams = (16);}
					
					
					
					
					}
					
					break;
				
				}
				
				case ESpmControlToggleZoom:{
					//Wide Zoom <-> No ZOom
					if (SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone == aStreamInfo.getZoomMode()){
						_zoomMode = SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeWide;
						updatedParams = (32);}
					else if(SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeWide == (aStreamInfo.getZoomMode())){
						_zoomMode = SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone;
						updatedParams = (32);
					}else{
						SpmLogger.LOGString(_TAG, "updateParams: No update for ESpmControlToggleZoom!!");
					}
					break;
				}
				
				case ESpmControlToggleStreamDrop:{
					// 64 (0x40) reports the stream drop change.
					_streamDrop =!(_streamDrop);
					updatedParams = (64);
					
					break;
				}
				
				case ESpmControlUpdateClosedCaptions:{
					// Reports the 0x800 caption bit without touching any field, so the options
					// must already be set, e.g. through setClosedCaptions.
					updatedParams = (2048);
					break;
				}
				
				case ESpmControlUpdateParamsCustom:{
					
					// Returns the bits accumulated by the setters and resets them, so a second
					// custom update with no setter calls in between returns 0.
					updatedParams  = _customParamsUpdate;
					_customParamsUpdate = 0;
					break;
				}
				
				
				case ESpmControlToggleACR:{					
					// Switching ACR on happens only when the support config has enable-acr set to
					// "1"; switching off is unconditional. Bit 8192 (0x2000) is reported either
					// way, even when the flag stays false.
					if(!_enableAcr)
						_enableAcr= isAcrConfigEnabled(aConfig);
					else 
						_enableAcr = false;
					updatedParams= (8192);
					break;
					
				}
				
			}// end of switch
		
		} else {
			SpmLogger.LOGString(_TAG, "updateParams: One of the Parameters is null!!");
		}
		
		return updatedParams;
	}
	
	
	
	/**
	 * AutoResolution counts as HQ as well as High, which selects the "hq" resource level for
	 * resolution and lebowski lookups.
	 */
	protected boolean isHQStream(){

		boolean aHqStream = false;
		if(SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == this._videoQuality ||
				SpmControlVideoQuality.ESpmControlVideoQualityHigh == this._videoQuality){
			aHqStream = true;
		}

		return aHqStream;
	}

	/**
	 * Resolves _videoQuality and then sets _streamMode, _tryAutoResolution, _tryHD and _audioOnly
	 * from it. When aConfig, the quality or the capability is null, it changes nothing.
	 */
	private void decodeVideoQuality(SpmConfigInterface aConfig,SpmDynamicConnectInfo aConnectionInfo, SpmSlingBoxCapability aSlingBoxCapbility,SpmTargetClientInfo aTargetClientInfo){
		
		if ((null != aConfig) && (null != this._videoQuality) && (null != aSlingBoxCapbility)) {
			
			SpmLogger.LOGString(_TAG, "decodeVideoQuality: " + _videoQuality);
			
			// With null connection info the previous _connType is kept, and the relay force-SQ
			// rule and the LAN branch below are skipped.
			if(null != aConnectionInfo)
				_connType = aConnectionInfo.getConnectionType();
			
			
			// Order of precedence: a target client forces High; otherwise a relay connection with
			// force-SQ enabled forces Standard unless audio-only was asked for; only after that is
			// an Auto request resolved.
			if(aTargetClientInfo != null)
				this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
			else if((SpmControlVideoQuality.ESpmControlAudioOnly != _videoQuality) && (null != aConnectionInfo) && (isForceSQInRelayEnabled(aConfig) && (aConnectionInfo.getConnectionType() == SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY)))
				this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
			else if(SpmControlVideoQuality.ESpmControlVideoQualityAuto == this._videoQuality){

				// On LAN, Auto becomes AutoResolution when the box supports HLS and lebowski3 in
				// HLS, and High in every other case.
				if( (null != aConnectionInfo) && (aConnectionInfo.isLan())){

					//Try Auto resolution first
					if((aSlingBoxCapbility != null) &&(aSlingBoxCapbility.isHLSSupported())&& aSlingBoxCapbility.isLebowski3SupportedInHLS()){
						this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution;
					}else if((aSlingBoxCapbility != null) &&(aSlingBoxCapbility.isHLSSupported() )){
						//try hd	
						this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;	    		
					}else{//falback to default
						this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
					}	
				} else {

					// Off LAN or with unknown connection info, Auto becomes AutoResolution under
					// the same capability test, otherwise Standard.
					if((aSlingBoxCapbility != null) &&(aSlingBoxCapbility.isHLSSupported())&& aSlingBoxCapbility.isLebowski3SupportedInHLS()){
						this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution;
					} else{
						this._videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
					}
				}
			}
			
			// Standard and any quality not listed fall into the default branch.
			switch (_videoQuality){
			
					case ESpmControlVideoQualityAutoResolution : 
										
						// Auto Resolution --> Dynamic HD -- > HLS
						
						// if stream is for relay & hq in relay is disabled OR lebowski3 in HLS is not supported OR does not support HLS, then fall back to TCP
						if(((SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY == _connType) && !isHQInRelayEnabled(aConfig)) ||
								(aSlingBoxCapbility == null)||!aSlingBoxCapbility.isLebowski3SupportedInHLS()||!aSlingBoxCapbility.isHLSSupported() ) {
							
							SpmLogger.LOGString(_TAG, "streamMode set non Auto HD...");
				
							_tryAutoResolution = false;
							_tryHD = false;
							_audioOnly = false;
							_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP;
							
							
						} else{
							
							SpmLogger.LOGString(_TAG, "streamMode set Auto HD...");
							
							_tryAutoResolution = true;
							_tryHD = true;
							_audioOnly = false;
							_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;
							
						}
						
					break;
				
					case ESpmControlVideoQualityHigh:
							
							 // HD --> HLS 
							
							// if stream is for relay & hq in relay is disabled OR does not support HLS, then fall back to TCP
							if(((SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY == _connType) && !isHQInRelayEnabled(aConfig)) ||
									(aSlingBoxCapbility == null)||!aSlingBoxCapbility.isHLSSupported() ) {
								
								SpmLogger.LOGString(_TAG, "streamMode set non HD...");
								
								_tryAutoResolution = false;
								_tryHD = false;
								_audioOnly = false;
								_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP;
								
								
							} else{
								
								SpmLogger.LOGString(_TAG, "streamMode set HD...");
								
								_tryAutoResolution = false;
								_tryHD = true;
								_audioOnly = false;
								_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;
								
							}

					break;
					
				case ESpmControlAudioOnly:
					
					 // Audio only
					
					if((aSlingBoxCapbility == null)||!aSlingBoxCapbility.isAudioOnlySupported()){
						
						SpmLogger.LOGString(_TAG, "streamMode set non Audio only...");
					
						_tryAutoResolution = false;
						_tryHD = false;
						_audioOnly = false;
						_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP;
						
					}else{
						
						SpmLogger.LOGString(_TAG, "streamMode set Audio only...");
					
						_tryAutoResolution = false;
						_tryHD = false;
						_audioOnly = true;
						if((aSlingBoxCapbility != null) &&  aSlingBoxCapbility.isDynamicAudioOnlyInHLSSupported()){
							_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;
						}else{
							//fall back to TCP
							_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP;
						}
						
					}
					
					break;
			
				default:
				
					//SQ --> LiveTCP; (HLS SQ -->)
					_tryAutoResolution = false;
					_tryHD = false;
					_audioOnly = false;
					
					// Standard quality uses HLS only when the hls-sq flag is not 0 (missing config
					// counts as enabled) and the box supports dynamic resolution; otherwise TCP.
					if(isHLSInSQEnabled(aConfig) && (aSlingBoxCapbility!=null) && (aSlingBoxCapbility.isDynamicResolutionSupported())){ 
						_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;
					}else{
						_streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP;
					}
			
				break;
			
			}// end of switch

		} else {
			SpmLogger.LOGString(_TAG, "decodeVideoQuality: One of the Parameters is null!!");
		}
		
		SpmLogger.LOGString(_TAG, "decodeVideoQuality: " + _videoQuality);
	}
	
	private void setStreamMode(SpmSlingBoxCapability aSlingBoxCapbility) {
		
	
	
	
	}

	private void setResolution(SpmConfigInterface aConfig) {
		
		// These defaults apply when aConfig is null or has no values; an HQ stream lowers both to
		// 5 before reading config.
		_lanResolution = 6;
		_wanResolution = 6;	
		

		if (aConfig != null) {
				
				String connTypeStr =  getActiveNetworkString();
				
				String szRes;
				
				if(isHQStream()){
					
					_lanResolution = 5;
					_wanResolution = 5;	
					// Every HQ lookup adds the "hq" level, so HQ and SQ resolutions are configured
					// separately.
					String [] szResourceLevel  = {RES_LEBO_NODE_HIGH_QUALITY};
					
					//Lan Resolution
					szRes = aConfig.getConfigParam(STREAMING_SET_NAME,VIDEO_RESOLUTION_RESOURCE,KSE_CONFIG_SET_RES_DEFAULT, szResourceLevel);
					if( (szRes != null) && (szRes.length()!=0))
					{
						_lanResolution = Integer.parseInt(szRes);
						
					}else
					{
						SpmLogger.LOGString(_TAG, "No config for HQ Lan resolution = " + _lanResolution);	
					}
					
					//Wan Resolution
					szRes = null; // as we are checking for wan resolution so the value for szRes has to be null
					// The WAN value is looked up first under the active network name (e.g. "wifi"
					// or "3G"), then under "default"; e.g. a "wifi" entry of "7" sets
					// _wanResolution to 7 and skips the generic read.
					if(connTypeStr != null){
						
						szRes = aConfig.getConfigParam(STREAMING_SET_NAME,VIDEO_RESOLUTION_RESOURCE,connTypeStr,szResourceLevel);
						if( (szRes != null) && (szRes.length()!=0))
						{
							_wanResolution = Integer.parseInt(szRes);
						}else{//again check for generic wan resolution
							szRes = null;
						}
					}else
					{
						SpmLogger.LOGString(_TAG, "No config for Network specific HQ Wan resolution = " + _wanResolution);	
					}
					
					//if non  network specific , then read the generic values for wan resolution
					if(null == szRes){
					// Reached when the network-specific lookup was missing or empty, or when there
					// is no network name.
					szRes = aConfig.getConfigParam(STREAMING_SET_NAME,VIDEO_RESOLUTION_RESOURCE,KSE_CONFIG_SET_RES_DEFAULT, szResourceLevel);
					if( (szRes != null) && (szRes.length()!=0))
					{
						_wanResolution = Integer.parseInt(szRes);
						
					}else
					{
						SpmLogger.LOGString(_TAG, "No config for Generic HQ Wan resolution = " + _wanResolution);	
					}
					}else
					{
						SpmLogger.LOGString(_TAG, "No config for HQ Wan resolution = " + _wanResolution);	
					}
					
					
					}else{
					
						//Lan Resolution
						szRes = aConfig.getConfigParam(STREAMING_SET_NAME,VIDEO_RESOLUTION_RESOURCE,KSE_CONFIG_SET_RES_DEFAULT);
						// The LAN resolution always comes from the "default" node; only WAN varies
						// with the network type.
						if( (szRes != null) && (szRes.length()!=0))
						{
							_lanResolution = Integer.parseInt(szRes);
							
						}else
						{
							SpmLogger.LOGString(_TAG, "No config for SQ Lan resolution = " + _lanResolution);	
						}
						
						//Wan Resolution
						szRes = null;
						// Same network-first, then default, fallback as the HQ branch, but without
						// the "hq" level.
						if(connTypeStr != null){
							
							szRes = aConfig.getConfigParam(STREAMING_SET_NAME,VIDEO_RESOLUTION_RESOURCE,connTypeStr);
							if( (szRes != null) && (szRes.length()!=0))
							{
								_wanResolution = Integer.parseInt(szRes);
							}else{//again check for generic wan resolution
								szRes = null;
							}
						
						}else
						{
							SpmLogger.LOGString(_TAG, "No config for Network specific SQ Wan resolution = " + _wanResolution);	
						}
						
						//if non  network specific , then read the generic values for wan resolution
						if(null == szRes){
							szRes = aConfig.getConfigParam(STREAMING_SET_NAME,VIDEO_RESOLUTION_RESOURCE,KSE_CONFIG_SET_RES_DEFAULT);
							if( (szRes != null) && (szRes.length()!=0))
							{
								_wanResolution = Integer.parseInt(szRes);
								
							}else
							{
								SpmLogger.LOGString(_TAG, "No config for Generic SQ Wan resolution = " + _wanResolution);	
							}
							}else
							{
								SpmLogger.LOGString(_TAG, "No config for SQ Wan resolution = " + _wanResolution);	
							}
					}

		} else {
			SpmLogger.LOGString(_TAG, "setResolution: aConfig is null!!");
		}
	}

	/**
	 * Maps the numeric type from SpmCommonUtils to a config node name: Wi-Fi to "wifi", 2 to "2G",
	 * 3 to "3G", 9 and 10 to "4G", 24 to "2_5G".
	 */
	private String getActiveNetworkString() {
		
		String connType = null;

		if(null != _context){
		
			int activeConnType = SpmCommonUtils.getActiveNetworkConnectionType(_context);
			
			switch (activeConnType) {
			case ConnectivityManager.TYPE_WIFI:{
				connType = "wifi";
				break;
			}
			case 2:
			{
				connType = "2G";
				break;
			}
			case 3:
			{
				connType = "3G";
				break;
			}
			case 9:
			case 10: {
				connType = "4G";
				break;
			}
			case 24: {
				connType = "2_5G";
				break;
			}
			default : {
				break;
			}
			} 
			
			// Any unmapped type is treated as "3G", so the result is null only when _context is
			// null.
			if(connType == null){
				SpmLogger.LOGString(_TAG, "setActiveNetworkConnectionType has new network type: "+ activeConnType);
				connType = "3G";
			}else{
				SpmLogger.LOGString(_TAG, "setActiveNetworkConnectionType network type: "+ connType + "("+activeConnType+")");
			}
		}else{
			
			SpmLogger.LOGString(_TAG, "getActiveNetworkString: _context is null!!");
			
		}
		
		return connType;
		
	}

	/**
	 * Starts enabled (1). A per-product key is tried first, then the generic key. A parsed 0
	 * disables and any other integer enables; with a null aConfig the result is true.
	 */
	private boolean setLebowski3(SpmConfigInterface aConfig,SpmSlingBoxIdentity aSlingBoxIdentity){
		
		int nLebo =1;
		String szLeboStr = null;
		int nProductId ;
		
		if(null != aConfig) {

			if(null != aSlingBoxIdentity)
			{
				nProductId = aSlingBoxIdentity.getProductId();
			
				switch(nProductId){
				case 9: //922
					szLeboStr = aConfig.getConfigParam(STREAMING_SET_NAME, LEBOWSKI_922,CONFIG_DEFAULT_RESOURCE_TYPE);
					break;
				
				case 14://Rose			
					szLeboStr = aConfig.getConfigParam(STREAMING_SET_NAME, LEBOWSKI_ROSE,CONFIG_DEFAULT_RESOURCE_TYPE);
					break;
			}
			}else {
				SpmLogger.LOGString(_TAG, "getLebowski3: aSlingBoxIdentity is null!!");
			}



			// Only a null per-product result triggers the generic lookup; an empty string skips it
			// and, failing the length test below, leaves the default of 1.
			if( (szLeboStr==null))
			{
				//get hw profile specific config if one not found for product id 
				if(isHQStream()){
					
					// For an HQ stream the default becomes 0, so a missing HQ generic entry
					// disables lebowski, while a missing SQ entry leaves it enabled.
					nLebo =0;
					String []szResourceLevel  = {RES_LEBO_NODE_HIGH_QUALITY};
					szLeboStr =aConfig.getConfigParam(STREAMING_SET_NAME, ENABLE_LEBOWSKI_RESOURCE,CONFIG_DEFAULT_RESOURCE_TYPE ,szResourceLevel);
				}else{
					szLeboStr =aConfig.getConfigParam(STREAMING_SET_NAME, ENABLE_LEBOWSKI_RESOURCE,CONFIG_DEFAULT_RESOURCE_TYPE);
				}
				
			}else 
			{
				SpmLogger.LOGString(_TAG, "getLebowski3: No Config for Lebowski profile: " + nLebo);
			}

			if( (szLeboStr != null) && (szLeboStr.length() > 0))
			{
				nLebo = Integer.parseInt(szLeboStr);
			}

		}else
		{	//lebo will enabled for every box by default
			SpmLogger.LOGString(_TAG, "getLebowski3: aConfig is null!!");	
		}
		
				
		boolean bLebo ;
		
		// E.g. "0" gives false, "2" gives true.
		if(nLebo == CONFIG_DISABLE_VALUE) {
			bLebo = false;
		}else{

			bLebo = true;
		}

		return bLebo;

	}

	/**
	 * Encryption is on when the forced-encryption key is exactly "1" or when the stream mode is
	 * HLS; the HLS check runs last so config cannot turn it off.
	 */
	private void setEncryption(SpmConfigInterface aConfig){
		
		_encryption = false;
		String configStr = aConfig.getConfigParam(STREAMING_SET_NAME, ANDROID_STREAMING_SET_NAME,ENABLE_FORCED_ENCRYPTION);
		if( (configStr != null) && (configStr.length() > 0))
		{
			SpmLogger.LOGString(_TAG, "setEncryption generic config = " + configStr);
			// String.matches needs the whole value to match, so "1 " or "10" do not enable it.
			if(configStr.matches("1")){
				_encryption = true;
			}
		}
		else 
		{
			SpmLogger.LOGString(_TAG, "No generic config to disable encryption.");	
		}
		
		//Check for HLS by default set encryption
		if(SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _streamMode)
			 _encryption = true;
	}
	
	
	//RGB set
	private void setRGBFormat(SpmConfigInterface aConfig){
	
		_rgb32 = false;
		String deviceID = Build.MODEL;
		deviceID = deviceID.toLowerCase().replace(" ","");
		String configStr = aConfig.getConfigParam(STREAMING_SET_NAME, ANDROID_STREAMING_SET_NAME,ENABLE_RGBA32);
			
		if( (configStr != null) && (configStr.length() > 0))
		{
			SpmLogger.LOGString(_TAG, "setRGB32 generic config = " + configStr);
			
			// Enabled for every device with "1", or for this device when the value contains its
			// normalized model, e.g. "abc1,xyz2" matches model "Ab C1".
			if(configStr.matches("1") || configStr.contains(deviceID)){
				_rgb32 = true;
			}
			
		}
		else 
		{
			SpmLogger.LOGString(_TAG, "No generic config to set RGB32.");	
		}
	}
        
        /**
         * Only ever clears the options, and only when the disable key is exactly "1"; otherwise
         * the options set earlier stay as they are.
         */
        private void setClosedCaptions(SpmConfigInterface aConfig){
	
		String configStr = aConfig.getConfigParam(STREAMING_SET_NAME, ANDROID_STREAMING_SET_NAME,DISABLE_CLOSED_CAPTION);
			
		if( (configStr != null) && (configStr.length() > 0))
		{
			SpmLogger.LOGString(_TAG, "ClosedCaption generic config = " + configStr);
			
			if(configStr.matches("1")){
				_spmClosedCaptionOptions = null;
			}
			
		}
		else 
		{
			SpmLogger.LOGString(_TAG, "No generic config to set ClosedCaption.");	
		}
	}
        

	
	
	/**
	 * The cap comes from the support node only when capping is enabled and the active network is
	 * not Wi-Fi; every other path leaves -1.
	 */
	private void setDataCap(SpmConfigInterface aConfig){
			_dataCapValue = DEFAULT_DATA_CAP_VALUE;
			if(_isDataCapEnabled){
				int activeConnType = SpmCommonUtils.getActiveNetworkConnectionType(_context);
				if(ConnectivityManager.TYPE_WIFI != activeConnType){
					String szDataCap = aConfig.getConfigParam(SUPPORT_SET_NAME, CONFIG_SOFT_DATA_CAP_TYPE, CONFIG_DEFAULT_RESOURCE_TYPE);
					if( (szDataCap != null) && (szDataCap.length() > 0)){
						_dataCapValue = Integer.parseInt(szDataCap);
					}else{
						SpmLogger.LOGString(_TAG, "No config for szDataCap = " + _dataCapValue);	
					}
					
				}else{
					SpmLogger.LOGString(_TAG, "Data cap value, Wifi");	
				}
				
			}else{
				_dataCapValue = DEFAULT_DATA_CAP_VALUE; 
				SpmLogger.LOGString(_TAG, "Data cap value is disabled, setting data cap value to default value.");
			}
			SpmLogger.LOGString(_TAG, "setDataCap(), _dataCapValue: "+_dataCapValue);
	}
	
	
	/**
	 * True only for a config value of exactly "1"; missing or any other value gives false.
	 */
	private boolean isAcrConfigEnabled(SpmConfigInterface aConfig){
			
			boolean acrEnabled=false;
			String configStr = aConfig.getConfigParam(SUPPORT_SET_NAME,ENABLE_ACR, CONFIG_DEFAULT_RESOURCE_TYPE);
			if( (configStr != null) && (configStr.length() > 0))
			{
				if(configStr.matches("1")){
				acrEnabled = true;
			}
			}else{
				SpmLogger.LOGString(_TAG, "No config for acrEnabled = " +acrEnabled);	
			}
			
		return acrEnabled;
		}
	

	/**
	 * OpenGL is enabled on API level 11 (HONEYCOMB) and above.
	 */
	private void setOpenGl(){
		if(Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT)
		{
			_openGl = false;
			
		}else{
			_openGl = true;
		}
	}

	/**
	 * Defaults 1 and 3 are kept for each type whose key is missing or empty.
	 */
	private void setEncodeTypes(SpmConfigInterface aConfig)
	{
		//defaults
		_audioEnc = 1;
		_videoEnc = 3;
		
		if(null != aConfig) {

			String szRes = aConfig.getConfigParam(STREAMING_SET_NAME, ANDROID_STREAMING_SET_NAME,ENCODER_TYPE_AUDIO);
			if( (szRes != null) && (szRes.length() > 0))
			{
				_audioEnc = Integer.parseInt(szRes);
			}
			else 
			{
				SpmLogger.LOGString(_TAG, "setEncodeTypes: No config value for encoder type audio = " + _audioEnc);	
			}

			szRes = aConfig.getConfigParam(STREAMING_SET_NAME, ANDROID_STREAMING_SET_NAME,ENCODER_TYPE_VIDEO);
			if( (szRes != null) && (szRes.length() > 0))
			{
				_videoEnc = Integer.parseInt(szRes);
			}
			else 
			{
				SpmLogger.LOGString(_TAG, "setEncodeTypes: No config value for encoder type video = " + _videoEnc);	
			}

		}else
		{
			SpmLogger.LOGString(_TAG, "setEncodeTypes: aConfig is null!!");	
		}
	}
	
	/**
	 * Missing config or a null aConfig means enabled; only a parsed 0 disables HQ on relay
	 * connections.
	 */
	private boolean isHQInRelayEnabled(SpmConfigInterface aConfig) {
		
		boolean hqInRelay = true;

		if (aConfig != null) {
			String szRes = aConfig.getConfigParam(STREAMING_SET_NAME,
					ANDROID_STREAMING_SET_NAME, ENABLE_HQ_IN_RELAY);
			if ((szRes != null) && (szRes.length() != 0)) {
				int enableHQInRelay = Integer.parseInt(szRes);
				if (enableHQInRelay == CONFIG_DISABLE_VALUE) {
					hqInRelay = false;
				} else {
					hqInRelay = true;
				}

			} else {
				SpmLogger
						.LOGString(_TAG,
								"isHQInRelayEnabled: No config value for Hq enabled = "
										+ hqInRelay);
			}
		} else {
			SpmLogger.LOGString(_TAG,
					"isHQInRelayEnabled: aConfig is null!!");
		}

		return hqInRelay;
	}

	/**
	 * Same parse rule as isHQInRelayEnabled, applied to the hls-sq key; missing means enabled.
	 */
	private boolean isHLSInSQEnabled(SpmConfigInterface aConfig) {

		boolean hlsInSQ = true;

		if (aConfig != null) {
			String szRes = aConfig.getConfigParam(STREAMING_SET_NAME,
					ANDROID_STREAMING_SET_NAME, ENABLE_HLS_IN_SQ);
			if ((szRes != null) && (szRes.length() != 0)) {
				int enableHQInRelay = Integer.parseInt(szRes);
				if (enableHQInRelay == CONFIG_DISABLE_VALUE) {
					hlsInSQ = false;
				} else {
					hlsInSQ = true;
				}

			} else {
				SpmLogger
						.LOGString(
								_TAG,
								"isHLSInSQEnabled: No config value for HLS in SQ enabled = "
										+ hlsInSQ);
			}
		} else {
			SpmLogger.LOGString(_TAG,
					"isHLSInSQEnabled: aConfig is null!!");
		}

		return hlsInSQ;
	}

	/**
	 * Missing config means enabled, so relay connections are forced to Standard unless the key is
	 * set to 0.
	 */
	private boolean isForceSQInRelayEnabled(SpmConfigInterface aConfig) {

		boolean isForceSQInRelayEnabled = true;

		if (aConfig != null) {
			String szRes = aConfig.getConfigParam(STREAMING_SET_NAME,
					ANDROID_STREAMING_SET_NAME, ENABLE_FORCE_SQ_IN_RELAY);
			if ((szRes != null) && (szRes.length() != 0)) {
				int forceSQInRelayEnabled = Integer.parseInt(szRes);
				if (forceSQInRelayEnabled == CONFIG_DISABLE_VALUE) {
					isForceSQInRelayEnabled = false;
				} else {
					isForceSQInRelayEnabled = true;
				}

			} else {
				SpmLogger
						.LOGString(
								_TAG,
								"isForceSQInRelayEnabled: No config value for force SQ in relay enabled = "
										+ isForceSQInRelayEnabled);
			}
		} else {
			SpmLogger.LOGString(_TAG,
					"isForceSQInRelayEnabled: aConfig is null!!");
		}

		return isForceSQInRelayEnabled;
	}
	
	
	/**
	 * Reruns the quality-dependent steps in the same order as initializeParams and reports bits 2,
	 * 4 and 8 (14) plus exactly one mode bit.
	 */
	private int updateVideoQuality(SpmConfigInterface aConfig, SpmSlingBoxCapability aSlingBoxCapbility, SpmTargetClientInfo aTargetClientInfo){
	
		// Null connection info keeps the stored _connType and skips the relay force-SQ rule.
		decodeVideoQuality(aConfig,null,aSlingBoxCapbility,aTargetClientInfo);
		setStreamMode(aSlingBoxCapbility);
		
		_lebowski = setLebowski3(aConfig,_slingBoxIdentity);
		setResolution(aConfig);
		setEncryption(aConfig);

		//lan resolution, wan resolution and lebowski flags
		int updatedParams = 14;

		// Audio-only takes precedence, then auto-resolution, then HD, else SQ; e.g. an HD result
		// gives 14 | 0x100 = 270 and an SQ result 14 | 0x1000 = 4110.
		if(_audioOnly){
			//update audio only
			updatedParams |= 0x400;
		}else if(_tryAutoResolution){
		//or update Auto-resolution
			updatedParams |= 0x200;
		}else if(_tryHD){
		//hd
			updatedParams |=  0x100;
		}else{//sq
			updatedParams |= 0x1000;
		}


		return updatedParams;
	}
	

}
