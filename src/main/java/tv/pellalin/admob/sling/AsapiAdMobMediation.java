package tv.pellalin.admob.sling;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import tv.pellalin.service.client.sling.PellalinAdBanner;
import tv.pellalin.service.client.sling.PellalinServiceMediationClient;

public class AsapiAdMobMediation implements CustomEventBanner 
{
	private final static String TAG = AsapiAdMobMediation.class.getName();
	
	public void destroy() 
	{
		Log.i(TAG, "destroy() called on AsapiAdMobMediation object");
	}

	public void requestBannerAd(CustomEventBannerListener listener, final Activity activity, String label, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Object custom_event_extras)
	{
		Log.d(TAG, "requestBannerAd() called on AsapiAdMobMediation with label: "+label+" and serverParameter: "+serverParameter);

		if (PellalinServiceMediationClient.isActive() == false)
			PellalinServiceMediationClient.singletonObject = new PellalinServiceMediationClient(activity, label, serverParameter);
		PellalinServiceMediationClient.singletonObject.startPellalinService();
		
		showBanner(listener,activity,size,mediationAdRequest);
	}
	
	private void showBanner(final CustomEventBannerListener listener, Activity activity,AdSize size,MediationAdRequest mediationAdRequest)
	{
		Bundle bundle = PellalinServiceMediationClient.singletonObject.useLastReceivedResult(PellalinServiceMediationClient.ADMOB);
		if (bundle != null)
		{
			PellalinAdBanner mPellalinAdBanner = new PellalinAdBanner(activity.getBaseContext());
			mPellalinAdBanner.setResultData(bundle);
			Log.d(TAG, "AsapiAdMobMediation: laoding banner.");
			listener.onReceivedAd(mPellalinAdBanner);
		}
		else
		{
			Log.d(TAG, "AsapiAdMobMediation: No banner to show.");
			listener.onFailedToReceiveAd();
		}
	}
}
