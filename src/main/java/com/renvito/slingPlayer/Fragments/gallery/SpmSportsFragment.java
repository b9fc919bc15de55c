/*
 * Shows sports programs in a grid by combining two network loads. getDataLoader builds a sports
 * loader from the "URL" argument, and its result comes back to onLoadingFinished. That method
 * keeps the list and starts a second EPG search whose query names every program's TMS episode id
 * and the stored lineup id. When that search returns, mergeList copies channel logo, number, call
 * sign and times onto the matching sports programs, and only the matched ones reach the grid
 * through SpmSportsGridAdapter. onStop drops the kept list, so an EPG reply handled afterwards
 * produces an empty grid.
 */
package com.renvito.slingPlayer.Fragments.gallery;

import android.os.Bundle;
import android.text.format.Time;

import com.android.volley.RequestQueue;
import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Gallery.SpmDataLoader;
import com.renvito.slingPlayer.Gallery.SpmDataLoader.LoadingFinishedCallback;
import com.renvito.slingPlayer.Gallery.SpmGalleryConstants;
import com.renvito.slingPlayer.Gallery.SpmProgram;
import com.renvito.slingPlayer.Gallery.SpmSportsDataLoader;
import com.renvito.slingPlayer.Gallery.SpmSportsGridAdapter;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpmSportsFragment extends SpmAbstractGridFragment implements SpmDataLoader.LoadingFinishedCallback {

	public static final String TAG = "SpmSportsFragment";

	/**
	 * Sports programs from the first load; mergeList reads it when the EPG reply arrives.
	 */
	private ArrayList<SpmProgram> _gameFinderSportsList;

	public SpmSportsFragment() {
		super(R.layout.grid_page, R.id.gridview);
	}

	/*
	 * Fetches the URL of game finder which is present in arguments bundle.
	 */
	private String getUrl() {
		String url = null;
		Bundle args = getArguments();
		if (args != null) {
			url = args.getString("URL");
		}
		SpmLogger.LOGString_Message(TAG, "URL : " + url);
		return url;
	}

	private String getLineUpId() {
		// Returns null when the preference store has no value for this key.
		String lineUpId = getPreferenceStore().getStringValue("Line Up Id", null);
		return lineUpId;
	}

	@Override
	protected SpmDataLoader getDataLoader() {
		// The cast requires the host activity to be SpmMainActivity, which supplies the shared
		// Volley queue.
		RequestQueue ourRequestQueue = ((SpmMainActivity) getActivity()).getRequestQueue();
		SpmDataLoader sportsDataLoader = new SpmSportsDataLoader(ourRequestQueue, getUrl(), this);

		return sportsDataLoader;
	}

	@Override
	public void onLoadingFinished(ArrayList<SpmProgram> list) {
		// Any exception while starting the EPG request is printed and swallowed, leaving the grid
		// as it was.
		try {
			getChannelDetails(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Receives Sports list from DataLoader.
	 */
	private void getChannelDetails(final ArrayList<SpmProgram> list) {
		// A null or empty sports list clears the grid without any EPG request.
		if ((list != null) && (list.size() > 0)) {
			LoadingFinishedCallback epgDataRequestCallback = new LoadingFinishedCallback() {
				@Override
				public void onLoadingFinished(ArrayList<SpmProgram> list) {
					mergeList(list);
				}
			};
			fetchChannelDetailsFromSolr(list, epgDataRequestCallback);

			if (_gameFinderSportsList != null) {
				_gameFinderSportsList.clear();
				_gameFinderSportsList = null;
			}
			// The list is stored right after the EPG request is started; mergeList depends on this
			// field.
			_gameFinderSportsList = list;
		} else {
			setData(null);
		}
	}

	private void fetchChannelDetailsFromSolr(final ArrayList<SpmProgram> list,
			SpmDataLoader.LoadingFinishedCallback epgDataRequestCallback) {

		RequestQueue ourRequestQueue = ((SpmMainActivity) getActivity()).getRequestQueue();

		SpmDataLoader epgDataLoader = new SpmDataLoader(ourRequestQueue, getEpgRequestURL(getLineUpId(), list),
				epgDataRequestCallback) {

			@Override
			protected ArrayList<SpmProgram> parseData(JSONObject response) {
				ArrayList<SpmProgram> list = null;
				if (response != null) {
					try {
						JSONObject responseObj = response.getJSONObject("response");
						JSONArray jArray = responseObj.getJSONArray("docs");
						int count = jArray.length();
						if (count > 0) {
							list = new ArrayList<SpmProgram>();
							for (int i = 0; i < count; i++) {
								try {
									JSONObject item = jArray.getJSONObject(i);
									SpmProgram pr = new SpmProgram() {
									};
									String netAfId = SpmProgram.getStringValue(item, "network_affiliate_id");
									// Logo path comes from the affiliate id, e.g. id 123 gives
									// "epg_data/123.png".
									String channelLogo = "epg_data/" + netAfId + ".png";

									pr.setChannelLogo(channelLogo);
									pr.setChannelNumber(SpmProgram.getIntegerValue(item, "tms_channel_no"));
									pr.setCallSign(SpmProgram.getStringValue(item, "station_call_sign"));
									pr.setTmsId(SpmProgram.getStringValue(item, "tms_episode_id"));
									pr.setStartTimeEpoch(SpmProgram.getIntegerValue(item, "start_date_time_epoch"));
									pr.setEndTimeEpoch(SpmProgram.getIntegerValue(item, "end_date_time_epoch"));

									list.add(pr);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return list;
			}

		};
		epgDataLoader.start();
	}

	/**
	 * Keeps the order of the sports list and drops programs with no EPG match; a null or empty EPG
	 * list clears the grid.
	 */
	private void mergeList(final ArrayList<SpmProgram> epgList) {
		if ((epgList != null) && (epgList.size() > 0)) {
			ArrayList<SpmProgram> mergedList = new ArrayList<SpmProgram>();
			if ((_gameFinderSportsList != null) && (_gameFinderSportsList.size() > 0)) {
				for (SpmProgram gameFinderProgram : _gameFinderSportsList) {
					boolean found = findAndMerge(gameFinderProgram, epgList);
					if (found) {
						mergedList.add(gameFinderProgram);
					}
				}
			}
			SpmSportsGridAdapter adapter = new SpmSportsGridAdapter(getActivity(), mergedList);
			setData(mergedList, adapter);
		} else {
			setData(null);
		}
	}

	private boolean findAndMerge(final SpmProgram gameFinderProgram, final ArrayList<SpmProgram> epgList) {
		boolean found = false;
		if ((epgList != null) && (epgList.size() > 0)) {
			for (SpmProgram epgProgram : epgList) {
				// The first EPG entry with an equal TMS id wins; equals is called on the sports
				// program's id, so that id must not be null.
				if (gameFinderProgram.getTmsId().equals(epgProgram.getTmsId())) {
					gameFinderProgram.setChannelLogo(epgProgram.getChannelLogo());
					gameFinderProgram.setChannelNumber(epgProgram.getChannelNumber());
					gameFinderProgram.setCallSign(epgProgram.getCallSign());
					gameFinderProgram.setStartTimeEpoch(epgProgram.getProgramStartTime());
					gameFinderProgram.setEndTimeEpoch(epgProgram.getProgramEndTime());

					found = true;
					break;
				}
			}
		}

		return found;
	}

	/**
	 * Builds a query such as
	 * q=headend_device_ids:L&fq=(tms_episode_id:A+OR+tms_episode_id:B)&sort=start_date_time+desc&wt=json,
	 * with "+OR+" only between ids.
	 */
	private String getEpgRequestURL(final String lineupId, final ArrayList<SpmProgram> list) {
		final int gmtOffset = -4;
		Time startTime = new Time();
		startTime.setToNow();
		startTime.switchTimezone("GMT");
		startTime.normalize(true);
		startTime.format("%Y-%m-%dT%H:%M:%SZ");
		startTime.hour += gmtOffset;
		startTime.format("%Y-%m-%dT%H:%M:%SZ");

		StringBuilder urlRequest = new StringBuilder();
		urlRequest.append(SpmGalleryConstants.getEpgSearchUrl(SpmSacWrapper.getSpmSacWrapperInstance()))
				.append("q=headend_device_ids:").append(lineupId).append("&fq=(");

		if (list != null) {
			int count =list.size();
			for (int i=0; i< count;i++) {
				SpmProgram program = list.get(i);
				urlRequest.append("tms_episode_id:").append(program.getTmsId());
				// Appends the separator only when another id follows, so the list never ends in
				// "+OR+".
				if (i+1 < count){
		    		urlRequest.append("+OR+");
		    	}
			}
		}
		urlRequest.append(")");
		urlRequest.append("&sort=start_date_time+desc").append("&wt=json");

		return urlRequest.toString();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dropping the list here means a later mergeList finds no programs to match.
		if (_gameFinderSportsList != null) {
			_gameFinderSportsList.clear();
			_gameFinderSportsList = null;
		}
	}
}
