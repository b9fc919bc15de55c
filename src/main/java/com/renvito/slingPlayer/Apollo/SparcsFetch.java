package com.renvito.slingPlayer.Apollo;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks SPARCS, one box after the other, for the MAC address of each Apollo box of the account and
 * hands the list to the listener when all have answered. Addresses already known are kept in the
 * preference store and not asked again.
 */
public class SparcsFetch implements ISacEventsNotifyUI
{
    private static final String TAG = "SparcsFetch";
    /**
     * Prefix of the store key, followed by the finder id.
     */
    private static final String MAC_ADDRESS_KEY = "apollo mac address ";
    private static SparcsFetch _instance = null;

    public static class SpmApolloSacInfo
    {
        public String _finderId;
        public String _macAddress;

        SpmApolloSacInfo(String aFinderId, String aMacAddress)
        {
            _finderId = aFinderId;
            _macAddress = aMacAddress;
        }
    }

    public interface ISpmSparcsResponseListener
    {
        void onSparcsResponseComplete(ArrayList<SpmApolloSacInfo> macAddress);
    }

    private SpmAppPreferenceStore _preferenceStore = null;
    private ISpmSparcsResponseListener _listener = null;
    private final ArrayList<String> _pending = new ArrayList<String>();
    private final ArrayList<SpmApolloSacInfo> _results = new ArrayList<SpmApolloSacInfo>();

    private SparcsFetch()
    {
    }

    /**
     * A null store keeps the one given before.
     */
    public static synchronized SparcsFetch getInstance(SpmAppPreferenceStore aPreferenceStore)
    {
        if (null == _instance)
        {
            _instance = new SparcsFetch();
        }
        if (null != aPreferenceStore)
        {
            _instance._preferenceStore = aPreferenceStore;
        }
        return _instance;
    }

    /**
     * Replaces any fetch still running.
     */
    public void start(ArrayList<String> aFinderIds, ISpmSparcsResponseListener aListener)
    {
        // Clears the previous fetch's listener, queue and results so they cannot mix with this
        // one.
        finish();
        _listener = aListener;
        for (String finderId : aFinderIds)
        {
            // Known addresses go straight into the results, before any fetched ones.
            String known = (null != _preferenceStore) ? _preferenceStore.getStringValue(MAC_ADDRESS_KEY + finderId, null) : null;
            if (null != known)
            {
                _results.add(new SpmApolloSacInfo(finderId, known));
            }
            else
            {
                _pending.add(finderId);
            }
        }
        // Registered before the first request so its answer cannot be missed.
        SpmSacWrapper.getSpmSacWrapperInstance().registerSacEventListener(this);
        // With nothing pending, the listener is called at once, inside start.
        fetchNext();
    }

    /**
     * Stops the fetch; the listener hears nothing more.
     */
    public void finish()
    {
        SpmSacWrapper.getSpmSacWrapperInstance().unRegisterSacEventListener(this);
        _listener = null;
        _pending.clear();
        _results.clear();
    }

    private void fetchNext()
    {
        if (_pending.isEmpty())
        {
            // Listener and results are copied before finish clears them. The listener runs after
            // finish, so it may start a new fetch.
            ISpmSparcsResponseListener listener = _listener;
            ArrayList<SpmApolloSacInfo> results = new ArrayList<SpmApolloSacInfo>(_results);
            finish();
            if (null != listener)
            {
                listener.onSparcsResponseComplete(results);
            }
        }
        else
        {
            // Only the head is requested, and it stays queued until its answer arrives.
            SpmSacWrapper.getSpmSacWrapperInstance().getSparcsResponse(_pending.get(0));
        }
    }

    @Override
    public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
        // Completions of other operations are ignored, as is any after finish.
        if (SpmSacDelegate.SpmSacOpCode.ESacOpSparcsResponse != aOpCode || _pending.isEmpty())
        {
            return;
        }
        // The answer belongs to the head. It is removed even on failure, so a failed box just has
        // no entry.
        String finderId = _pending.remove(0);
        if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
        {
            try
            {
                JSONObject data = new JSONObject(SpmSacWrapper.getSpmSacWrapperInstance().getSac().getSparcsData());
                String macAddress = data.optString("macAddress", "");
                // A missing or empty address is neither stored nor returned.
                if (macAddress.length() > 0)
                {
                    _results.add(new SpmApolloSacInfo(finderId, macAddress));
                    if (null != _preferenceStore)
                    {
                        _preferenceStore.setStringValue(MAC_ADDRESS_KEY + finderId, macAddress);
                    }
                }
            }
            catch (JSONException | NullPointerException e)
            {
                // Bad data skips this box only; the fetch goes on.
                SpmLogger.LOGString_Error(TAG, "no SPARCS data for " + finderId);
            }
        }
        fetchNext();
    }

    @Override
    public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
    }

    @Override
    public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType)
    {
    }
}
