package com.renvito.slingPlayer.Pellalin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import tv.pellalin.service.client.sling.PellalinServiceClient;

/**
 * The app's access to the audio recognition (ACR) client: it inits the client with the stream's
 * source, sends source updates, starts recognition once the service took the source, stops it,
 * and hands each recognised program to the streaming controls.
 */
public class SpmPellalinWrapper
{
    private static final String _TAG = "SpmPellalinWrapper";

    public interface IPellalinServiceCBInterface
    {
        void onACRServiceInitCompleted(int aResultCode);

        void onACRStartCompleted();
    }

    public interface IPellalinProgramRecognizedListener
    {
        void onProgramRecognized(SpmProgram aProgram);
    }

    /**
     * One shared wrapper; the client itself is reached through its own singleton.
     */
    private static SpmPellalinWrapper _instance = null;

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private IPellalinServiceCBInterface _cbListener = null;
    private IPellalinProgramRecognizedListener _programListener = null;
    private boolean _initCompleted = false;
    private long _channelChangedTime = 0;

    public static synchronized SpmPellalinWrapper getInstance()
    {
        if (null == _instance)
        {
            _instance = new SpmPellalinWrapper();
        }
        return _instance;
    }

    /** True from Initialize until cleanup, or until the client gave up. */
    public static boolean isPellalinServiceInitiated()
    {
        return null != PellalinServiceClient.singletonObject;
    }

    public static void cleanup()
    {
        PellalinServiceClient client = PellalinServiceClient.singletonObject;
        if (null != client)
        {
            client.cleanup();
        }
        if (null != _instance)
        {
            // Makes updateSource refuse until a new init result arrives.
            _instance._initCompleted = false;
        }
    }

    /**
     * aParams: country_code, zip_code, audio_source_type (true for AAC) and uuid_instance, as
     * SpmMainFragmentUtil and the streaming screen fill them.
     */
    public void Initialize(Activity aActivity, Bundle aParams)
    {
        // The source keys are renamed to the client's own; the app id, the mic alert switch and
        // the init receiver are added on top.
        Bundle params = toSourceParams(aParams);
        params.putString("app_id", aActivity.getPackageName());
        params.putBoolean("micPermissionAlert", false);
        params.putParcelable("receiver", new ResultReceiver(_handler) {
            @Override
            protected void onReceiveResult(final int resultCode, Bundle resultData)
            {
                // Handed on through the handler, as on a device, so the client has taken its
                // inited state before the listener sends it the stream's source.
                _handler.post(new Runnable() {
                    public void run()
                    {
                        SpmLogger.LOGString(_TAG, "ACR init result: " + resultCode);
                        // Result code 0 is success; any other code leaves the recognition results
                        // unsubscribed.
                        _initCompleted = (0 == resultCode);
                        if (_initCompleted)
                        {
                            PellalinServiceClient.singletonObject.registerResultsReceiver(_resultReceiver);
                        }
                        if (null != _cbListener)
                        {
                            // Called with the code on success and on failure alike.
                            _cbListener.onACRServiceInitCompleted(resultCode);
                        }
                    }
                });
            }
        });
        PellalinServiceClient.init(aActivity, params);
    }

    public boolean isPellalinServiceInitializationCompleted()
    {
        return _initCompleted && isPellalinServiceInitiated();
    }

    public void registerCBListener(IPellalinServiceCBInterface aListener)
    {
        _cbListener = aListener;
    }

    public void setProgramRecognizedListerner(IPellalinProgramRecognizedListener aListener)
    {
        _programListener = aListener;
    }

    /** A recognition captured before this time belongs to the previous channel and is dropped. */
    public void setChannelChangedTimeToNow()
    {
        _channelChangedTime = System.currentTimeMillis();
    }

    /** Hands the stream's new source to the service; recognition starts once it took it. */
    public void updateSource(Bundle aStreamSource)
    {
        PellalinServiceClient client = PellalinServiceClient.singletonObject;
        // Refused before a successful init result or after cleanup; nothing is sent then.
        if (null == client || !_initCompleted)
        {
            SpmLogger.LOGString(_TAG, "updateSource: ACR not initialised");
            return;
        }
        Bundle params = toSourceParams(aStreamSource);
        params.putParcelable("receiver", new ResultReceiver(_handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData)
            {
                // Read again, because cleanup may have dropped the client while the service was
                // taking the source.
                PellalinServiceClient client = PellalinServiceClient.singletonObject;
                // A non-zero code leaves recognition stopped and calls no listener.
                if (0 == resultCode && null != client)
                {
                    client.start();
                    if (null != _cbListener)
                    {
                        _cbListener.onACRStartCompleted();
                    }
                }
            }
        });
        client.updateSource(params);
    }

    public void stop()
    {
        PellalinServiceClient client = PellalinServiceClient.singletonObject;
        if (null != client)
        {
            client.cancel();
        }
    }

    /**
     * Built with _handler, which is declared above and so already set; placed above _handler, it
     * would get a null handler.
     */
    private final ResultReceiver _resultReceiver = new ResultReceiver(_handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData)
        {
            // A missing capture_time reads as 0, so once a channel change has been marked, such a
            // result is dropped.
            if (null == resultData || resultData.getLong("capture_time") < _channelChangedTime)
            {
                return;
            }
            String title = resultData.getString("title");
            if (null != _programListener && null != title)
            {
                // Only the title is known here; the other fields stay null or 0.
                _programListener.onProgramRecognized(new SpmProgram(title, null, null, null,
                        null, null, null, null, 0, 0, 0));
            }
        }
    };

    private static Bundle toSourceParams(Bundle aParams)
    {
        Bundle params = new Bundle();
        // A null source gives an empty bundle; keys the caller left out are left out here too.
        if (null == aParams)
        {
            return params;
        }
        if (aParams.containsKey("country_code"))
        {
            params.putString("source_country", aParams.getString("country_code"));
        }
        if (aParams.containsKey("zip_code"))
        {
            params.putString("source_zipcode", aParams.getString("zip_code"));
        }
        if (aParams.containsKey("host_ip"))
        {
            params.putString("source_wan_ip", aParams.getString("host_ip"));
        }
        if (aParams.containsKey("audio_source_type"))
        {
            // true becomes 1 and false 0; see the audio_source_type note on Initialize.
            params.putInt("source_format", aParams.getBoolean("audio_source_type") ? 1 : 0);
        }
        if (aParams.containsKey("uuid_instance"))
        {
            params.putString("uuid_instance", aParams.getString("uuid_instance"));
        }
        return params;
    }
}
