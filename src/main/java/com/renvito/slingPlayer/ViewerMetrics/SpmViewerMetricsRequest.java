/*
 * Builds the URL and form-style body for one viewer-metrics upload. The Builder begins with a map
 * of required fields: event code, box finder id, interval, client and OS details and member id.
 * Chained setters then add or overwrite optional fields. build() produces an immutable-looking
 * result: the host plus a resource path that holds the member id and a fresh random correlation
 * id, and a body of key=value pairs joined by "&".
 */
package com.renvito.slingPlayer.ViewerMetrics;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SpmViewerMetricsRequest {
	
	/**
	 * Set only by Builder.build; there is no setter.
	 */
	private String _hostUrl;
	private String _requestBody;
	
	private SpmViewerMetricsRequest() {
	}

	public String getHostUrl() {
		return _hostUrl;
	}
	
	public String getRequestBody() {
		return _requestBody;
	}
	
	static class Builder {
		/**
		 * One entry per body field; putting a key again replaces its earlier value.
		 */
		private Map<String, String> _metricsTable;

		/**
		 * Used only to make correlation ids, one per build() call.
		 */
		private final Random _random = new Random();

		/**
		 * Throws IllegalStateException if event is null or finderId is null or empty; application
		 * is not read.
		 */
		public Builder(Application application, SpmViewerMetricsConstants.ViewerMetricsEvent event, String finderId) {
			if(event == null) {
				throw new IllegalStateException("Please Specify a Stream Event");
			}
			
			if(TextUtils.isEmpty(finderId)) {
				throw new IllegalStateException("Please Specify Box finder ID");
			}
			
			_metricsTable = getViewerMetricsTable(event.getValue(), finderId);
		}
		
		/**
		 * Each call makes a new correlation id, so two builds from one Builder give different URLs
		 * but the same body.
		 */
		public SpmViewerMetricsRequest build() {
			SpmViewerMetricsRequest httpRequest = new SpmViewerMetricsRequest();
			
			SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
			// Read again here, separately from the value stored in the table by the constructor.
			String memberId = sacWrapper.getMemberId();
			// Ranges from 0 to 2147483646, because nextInt excludes its bound.
			String correlationId = String.valueOf(_random.nextInt(Integer.MAX_VALUE));
			
			String urlRequest = String.format(
					SpmViewerMetricsConstants.HTTP_URL_RESOURCE, memberId,
					correlationId);
			
			// The metrics host is a setting (system property viewer.metrics.host), HTTP_HOST_URL
			// when unset.
			httpRequest._hostUrl = System.getProperty("viewer.metrics.host",
					SpmViewerMetricsConstants.HTTP_HOST_URL) + urlRequest;
			
			httpRequest._requestBody = getMetricsData();
			
			return httpRequest;
		}
		
		/**
		 * Joins entries as "&key=value" and then drops the first "&"; for example, {event=pause,
		 * boxID=X} gives "event=pause&boxID=X". The field order follows HashMap iteration and is
		 * not fixed.
		 */
		private String getMetricsData() {
			StringBuffer buff = new StringBuffer();
			
			Collection<Map.Entry<String, String>> entry = _metricsTable.entrySet();
			for (Map.Entry<String, String> row: entry) {
					// HashMap entries print as key=value, and a null value prints as "null".
					buff.append("&").append(row.toString());
			}
			
			// The table always holds the entries set in getViewerMetricsTable, so the buffer is
			// never empty here.
			buff.deleteCharAt(0);
			String row = buff.toString();
			
			return row;
		}
	
		/**
		 * Both table_name and event receive the same event code.
		 */
		private Map<String, String> getViewerMetricsTable(String event, String finderId) {
			Map<String, String> table = new HashMap<String, String>();
			
			table.put(SpmViewerMetricsConstants.TABLE_NAME, event);
			table.put(SpmViewerMetricsConstants.EVENT, event);
			table.put(SpmViewerMetricsConstants.BOX_FINDER_ID, finderId);
			table.put(SpmViewerMetricsConstants.INTERVAL, String.valueOf(SpmViewerMetricsConstants.ONGOINGSTREAMING_EVENT_INTERVAL));
			
			table.put(SpmViewerMetricsConstants.CLIENT_ID, SlingPlayerApplicationAttribs.getClientId(SlingPlayerApplication.getAppInstance()));
			table.put(SpmViewerMetricsConstants.CLIENT_VERSION, SlingPlayerApplicationAttribs.getConfigProductVersion(SlingPlayerApplication.getAppInstance()));
			table.put(SpmViewerMetricsConstants.OS_NAME, "ANDROID");
			table.put(SpmViewerMetricsConstants.OS_VERSION, Build.VERSION.RELEASE);
			
			SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
			String memberId = sacWrapper.getMemberId();
			table.put(SpmViewerMetricsConstants.MEMBER_ID, memberId );
			
			return table;
		}
		
		String getCurrentTimeEpoch() {
			// Integer division truncates, so 1500 ms gives "1".
			long secondsSinceEpoch = System.currentTimeMillis() / 1000;
			return String.valueOf(secondsSinceEpoch);
		}
		
		// ********** Public APIs for Setting the metrics data parameters - START **********
		
		public Builder setLineupId(String lineupId) {
			_metricsTable.put(SpmViewerMetricsConstants.LINEUP_ID, lineupId);
			return this;
		}
		
		public Builder setProgramContentType(String contentType) {
			_metricsTable.put(SpmViewerMetricsConstants.CONTENT_TYPE, contentType);
			return this;
		}
		
		public Builder setChannelNumber(String number) {
			_metricsTable.put(SpmViewerMetricsConstants.CHANNEL_NUMBER, number);
			
			return this;
		}
		
		public Builder setChannelName(String callSign) {
			_metricsTable.put(SpmViewerMetricsConstants.CHANNEL_NAME, callSign);
			
			return this;
		}
		
		public Builder setShowTitle(String title) {
			_metricsTable.put(SpmViewerMetricsConstants.SHOW_TITLE, title);
			
			return this;
		}
		
		public Builder setEpisodeTitle(String title) {
			_metricsTable.put(SpmViewerMetricsConstants.EPISODE_TITLE, title);
			
			return this;
		}
		
		public Builder setShowTMSID(String tmsId) {
			_metricsTable.put(SpmViewerMetricsConstants.SHOW_TMSID, tmsId);
			
			return this;
		}
		
		public Builder setEpisodeTMSID(String tmsId) {
			_metricsTable.put(SpmViewerMetricsConstants.EPISODE_TMSID, tmsId);
			
			return this;
		}
		
		public Builder setAiringTime(String airingTime) {
			_metricsTable.put(SpmViewerMetricsConstants.AIRING_TIME, airingTime);
			
			return this;
		}
		
		public Builder setProgramStartTime(String startTime) {
			_metricsTable.put(SpmViewerMetricsConstants.PROGRAM_START_TIME, startTime);
			
			return this;
		}
		
		public Builder setProgramEndTime(String endTime) {
			_metricsTable.put(SpmViewerMetricsConstants.PROGRAM_END_TIME, endTime);
			
			return this;
		}
		
		public Builder setTimeElapsed(String timeElapsed) {
			_metricsTable.put(SpmViewerMetricsConstants.TIME_ELAPSED, timeElapsed);
			
			return this;
		}
		
		public Builder setSessionId(String sessionId) {
			_metricsTable.put(SpmViewerMetricsConstants.SESSION_ID, sessionId);
			
			return this;
		}
		
		public Builder setWANorLAN(boolean lan) {
			// true gives "LAN" and false gives "WAN".
			String s = (lan) ? "LAN" : "WAN";
			_metricsTable.put(SpmViewerMetricsConstants.WAN_LAN, s);
			
			return this;
		}
		
		public Builder setClientWanIp(String clientWanIp) {
			_metricsTable.put(SpmViewerMetricsConstants.CLIENT_WAN_IP, clientWanIp);
			
			return this;
		}
		
		public Builder setSlingBoxWanIp(String slingBoxWanIp) {
			_metricsTable.put(SpmViewerMetricsConstants.SB_WAN_IP, slingBoxWanIp);
			
			return this;
		}
		
		public Builder setCurrentTime(String currentTime) {
			_metricsTable.put(SpmViewerMetricsConstants.CURRENT_TIME, currentTime);
			
			return this;
		}
	
		/**
		 * An ad is recorded only when both the title and the brand are non-empty; then isAd is
		 * "true" with the title, brand and id. Otherwise only isAd becomes "false", and any ad
		 * fields from an earlier call stay in the table.
		 */
		public Builder setAdInfo(String adTitle, String adBrand, String googleAdsId) {
			if(!TextUtils.isEmpty(adTitle) && !TextUtils.isEmpty(adBrand)) {
				_metricsTable.put(SpmViewerMetricsConstants.IS_AD, Boolean.toString(true));
				_metricsTable.put(SpmViewerMetricsConstants.AD_TITLE, adTitle);
				_metricsTable.put(SpmViewerMetricsConstants.AD_BRAND, adBrand);
				_metricsTable.put(SpmViewerMetricsConstants.AD_ID, googleAdsId);
			}else {
				_metricsTable.put(SpmViewerMetricsConstants.IS_AD, Boolean.toString(false));
			}
			
			return this;
		}
		
		/**
		 * Returns void, so unlike the other setters it cannot be chained; a null or empty uuid
		 * leaves any earlier value unchanged.
		 */
		public void setUniqueUserId(String uuid){
			if(!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(uuid)) {
				_metricsTable.put(SpmViewerMetricsConstants.UNIQUE_USER, uuid);
			}
		}
		
		// ********** Public APIs for Setting the metrics data parameters - END **********
	}
	
}
