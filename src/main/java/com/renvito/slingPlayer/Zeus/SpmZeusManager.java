package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvito.slingPlayer.Activities.SpmPromoWebViewActivity;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.constants.SBNonStreamingConstants;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSac;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

/**
 * The promotion service (Zeus), reached through the SAC: registers this device's member profile,
 * starts a session for the box watched, caches the promotion the service answers with and shows
 * it, and reports purchases. Every call does nothing unless config enables Zeus.
 */
public class SpmZeusManager implements ISacEventsNotifyUI
{
	private static final String _TAG = "SpmZeusManager";
	/**
	 * One instance lives until cleanUp. The next getInstance makes a fresh one with every flag
	 * reset.
	 */
	private static SpmZeusManager _instance = null;

	private Activity _activity;
	private boolean _initialLaunch = false;
	private boolean _memberProfileUpdated = false;
	private boolean _inBackground = false;

	public static synchronized SpmZeusManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new SpmZeusManager();
		}
		return _instance;
	}

	public static synchronized void cleanUp()
	{
		if (_instance != null)
		{
			SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
			if (sacWrapper != null)
			{
				// Unregistered so the dropped instance gets no more SAC callbacks.
				sacWrapper.unRegisterSacEventListener(_instance);
			}
			_instance._activity = null;
			_instance = null;
		}
	}

	public boolean isMemberProfileUpdated()
	{
		return _memberProfileUpdated;
	}

	/**
	 * Registers the member profile when none is cached (or the app version changed since) and
	 * then starts a session; with the profile already registered it starts the session at once.
	 */
	public void initZeus(Activity aActivity, boolean aInitialLaunch)
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		if (!SpmZeusUtils.isZeusEnabled(sacWrapper) || aActivity == null)
		{
			SpmLogger.LOGString(_TAG, "initZeus: Zeus not enabled");
			return;
		}
		_activity = aActivity;
		_initialLaunch = aInitialLaunch;
		_inBackground = false;
		// Drops any earlier registration before registering again, since initZeus can run more
		// than once.
		sacWrapper.unRegisterSacEventListener(this);
		sacWrapper.registerSacEventListener(this);

		SpmAppPreferenceStore store = SpmAppPreferenceStore.getSBPreferenceStore();
		boolean present = SpmZeusUtils.isProfilePresent(store);
		// With an unchanged cached profile, the session starts now. Otherwise it starts from the
		// ESacUpdateMemberProfile callback once the profile is accepted.
		if (present && !SpmZeusUtils.hasProfileChanged(aActivity, store))
		{
			_memberProfileUpdated = true;
			startZeusSession(aInitialLaunch, true);
			return;
		}
		SpmZeusProfile profile = SpmZeusUtils.getNewZeusProfile(aActivity, store);
		// A null profile or failed send is only logged. _memberProfileUpdated stays as it was, and
		// no session starts.
		boolean sent = (profile != null) && profile.sendTo(sacWrapper.getSac());
		SpmLogger.LOGString(_TAG, "initZeus: member profile sent = " + sent);
	}

	/**
	 * Starts (a_RegisterSession) or updates the session for the last connected box and input.
	 */
	public void startZeusSession(boolean aInitialLaunch, boolean aRegisterSession)
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		if (!SpmZeusUtils.isZeusEnabled(sacWrapper))
		{
			return;
		}
		SpmAppPreferenceStore store = SpmAppPreferenceStore.getSBPreferenceStore();
		String finderId = null;
		String input = null;
		String lineupId = null;
		// Without a store, all three values go to startSession as null.
		if (store != null)
		{
			finderId = store.getStringValue(SpmAppPreferenceStore.LAST_CONNECTED_BOX_FINDERID, null);
			input = SpmZeusUtils.getInputTypeString(store.getIntegerValue(SpmAppPreferenceStore.LAST_CONNECTED_VIDEO_INPUT_TYPE,
					SBNonStreamingConstants.VIDEO_INPUT_TYPE_DEFAULT_VALUE));
			lineupId = store.getStringValue(SpmAppPreferenceStore.LAST_CONNECTED_LINEUP_ID, null);
		}
		boolean started = sacWrapper.getSac().startSession(aInitialLaunch, aRegisterSession, finderId, input, lineupId);
		SpmLogger.LOGString(_TAG, "startZeusSession: finder id = " + finderId + " started = " + started);
	}

	public void appGoingToBackground()
	{
		// This only stops the promo from showing. initZeus clears it again.
		_inBackground = true;
	}

	public void logOut()
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		if (SpmZeusUtils.isZeusEnabled(sacWrapper))
		{
			sacWrapper.getSac().zeusLogout();
		}
		// The cached profile is cleared even when Zeus is off, so the next initZeus sends a new
		// one.
		SpmZeusUtils.clearProfileDetailsInCache(SpmAppPreferenceStore.getSBPreferenceStore());
		_memberProfileUpdated = false;
	}

	public void updateIAP(String aTransactionId, String aSku)
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		if (SpmZeusUtils.isZeusEnabled(sacWrapper))
		{
			sacWrapper.getSac().updateIAP(aTransactionId, aSku);
		}
	}

	/**
	 * The ad type the service set for this member replaces the configured one; with Zeus off or no
	 * known type from the service, aConfiguredType stays.
	 */
	public ISpmAdInterface.AdType getAdType(Activity aActivity, ISpmAdInterface.AdType aConfiguredType)
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		if (SpmZeusUtils.isZeusEnabled(sacWrapper))
		{
			String type = sacWrapper.getAdType();
			for (ISpmAdInterface.AdType adType : ISpmAdInterface.AdType.values())
			{
				// Matches the enum name case-insensitively. A null or unknown type matches
				// nothing.
				if (adType.name().equalsIgnoreCase(type))
				{
					return adType;
				}
			}
		}
		return aConfiguredType;
	}

	public void showPromo(Activity aActivity, String aUrl)
	{
		// Not gated on Zeus being enabled. A null activity or empty URL is ignored.
		if (aActivity != null && !TextUtils.isEmpty(aUrl))
		{
			Intent intent = new Intent(aActivity, SpmPromoWebViewActivity.class);
			intent.putExtra(SpmPromoWebViewActivity.KEY_PROMO_URL, aUrl);
			aActivity.startActivity(intent);
		}
	}

	/**
	 * Caches the promotion the service holds for this member; on the initial launch, with promos
	 * enabled and the app in front, shows it when it has not expired.
	 */
	private void onSessionStarted()
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		SpmSac sac = sacWrapper.getSac();
		SpmAppPreferenceStore store = SpmAppPreferenceStore.getSBPreferenceStore();
		String url = sac.getPromoUrl();
		// Stored whether or not it is shown, including an empty URL.
		SpmZeusUtils.storePromoDetails(store, url, sac.getPromoSettingsName(), sac.getPromoExpiryTimeEpoch());
		if (_initialLaunch && !_inBackground && SpmZeusUtils.isZeusPromoEnabled(sacWrapper)
				&& !TextUtils.isEmpty(url) && !SpmZeusUtils.isPromoExpired(store))
		{
			// Cleared before showing, so each initial-launch initZeus shows the promo at most
			// once.
			_initialLaunch = false;
			showPromo(_activity, url);
		}
	}

	@Override
	public void onSacOperationCompleteCallBack(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode)
	{
		// Only successful completions act. Failures are just logged.
		boolean success = (SpmSacErrorCode.ESpmSacSuccess == aErrorCode);
		SpmLogger.LOGString(_TAG, "onSacOperationComplete " + aOpCode + " success = " + success);
		if (SpmSacOpCode.ESacUpdateMemberProfile == aOpCode && success)
		{
			// The profile is cached only after the service accepts it, so a failed update is sent
			// again on the next initZeus.
			SpmZeusUtils.storeProfileDetailsInCache(_activity, SpmAppPreferenceStore.getSBPreferenceStore());
			_memberProfileUpdated = true;
			startZeusSession(_initialLaunch, true);
		}
		else if ((SpmSacOpCode.ESacRegisterSession == aOpCode || SpmSacOpCode.ESacUpdateSession == aOpCode) && success)
		{
			onSessionStarted();
		}
	}

	/**
	 * Errors and refresh events are ignored.
	 */
	@Override
	public void onSacErrorCallBack(SpmSacErrorCode aErrorCode)
	{
	}

	@Override
	public void onSacRefreshEventCallBack(eSERefreshModeType a_RefreshModeType)
	{
	}
}
