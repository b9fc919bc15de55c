package com.renvito.slingPlayer.controlWrapper;

import android.os.Handler;
import android.os.Looper;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * Finds the boxes on the local network through the SAC's LAN directory. While its timer runs it
 * repeats the discovery, and each result goes to the listeners added at that time.
 */
public class SpmSacLanBoxDiscovery implements ISacEventsNotifyUI
{
    private static final String _TAG = "SpmSacLanBoxDiscovery";
    /**
     * Twenty seconds between two LAN discovery requests.
     */
    private static final long DISCOVERY_INTERVAL_MS = 20000;
    private static SpmSacLanBoxDiscovery _instance = null;

    public interface ISpmC2P2BoxLanDiscovery
    {
        void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount);
    }

    private final ArrayList<ISpmC2P2BoxLanDiscovery> _listeners = new ArrayList<ISpmC2P2BoxLanDiscovery>();
    /**
     * The timer runs on the main looper, so every discovery request is made from the main thread.
     */
    private final Handler _timerHandler = new Handler(Looper.getMainLooper());
    private ArrayList<SpmSlingBox> _discoveredBoxes = null;
    private boolean _discoveryOn = false;

    /**
     * Each run only sends the request. Its answer arrives later through
     * onSacOperationCompleteCallBack as ESacOpGetLANBoxList.
     */
    private final Runnable _discoveryRunnable = new Runnable() {
        @Override
        public void run() {
            SpmSacWrapper.getSpmSacWrapperInstance().getSac().GetLanBoxDirectory(false);
            // The runnable schedules itself again, so the loop continues until stopDiscoveryTimer
            // removes the pending post.
            _timerHandler.postDelayed(this, DISCOVERY_INTERVAL_MS);
        }
    };

    private SpmSacLanBoxDiscovery()
    {
    }

    public static synchronized SpmSacLanBoxDiscovery getBoxLanDiscoveryInstance()
    {
        if (null == _instance)
        {
            _instance = new SpmSacLanBoxDiscovery();
        }
        return _instance;
    }

    public synchronized void addDiscoveryListener(ISpmC2P2BoxLanDiscovery aListener)
    {
        if (null != aListener && !_listeners.contains(aListener))
        {
            _listeners.add(aListener);
        }
    }

    public synchronized void removeDiscoveryListener(ISpmC2P2BoxLanDiscovery aListener)
    {
        _listeners.remove(aListener);
    }

    /**
     * Discovers at once, then again every DISCOVERY_INTERVAL_MS until stopDiscoveryTimer.
     */
    public void startDiscoveryTimer()
    {
        // This guard stops a second start from posting a second runnable, which would double the
        // request rate.
        if (!_discoveryOn)
        {
            _discoveryOn = true;
            // The listener is registered before the first request is sent, so the first answer
            // reaches this object.
            SpmSacWrapper.getSpmSacWrapperInstance().registerSacEventListener(this);
            _timerHandler.post(_discoveryRunnable);
        }
    }

    public void stopDiscoveryTimer()
    {
        // This method can also be called when discovery is off: removing an absent callback and an
        // absent listener has no effect.
        _discoveryOn = false;
        _timerHandler.removeCallbacks(_discoveryRunnable);
        SpmSacWrapper.getSpmSacWrapperInstance().unRegisterSacEventListener(this);
    }

    public boolean isDiscoveryServiceOn()
    {
        return _discoveryOn;
    }

    /**
     * Forgets the boxes found so far and stops the timer.
     */
    public void resetDiscovery()
    {
        stopDiscoveryTimer();
        // After a reset, getDiscoveredBoxes returns null and the Intrepid lists are empty until
        // the next successful discovery.
        _discoveredBoxes = null;
    }

    /**
     * The boxes of the last discovery; null before the first one.
     */
    public ArrayList<SpmSlingBox> getDiscoveredBoxes()
    {
        return _discoveredBoxes;
    }

    public ArrayList<SpmSlingBox> getIntrepidBoxesInLAN()
    {
        return intrepids(_discoveredBoxes);
    }

    public int getIntrepidBoxCountInLAN()
    {
        // Returns 0 before the first discovery, because intrepids treats a null list as empty.
        return getIntrepidBoxesInLAN().size();
    }

    /**
     * The LAN's Intrepid box when there is exactly one, else null.
     */
    public SpmSlingBox getSingleIntrepidBoxIdentity()
    {
        ArrayList<SpmSlingBox> boxes = getIntrepidBoxesInLAN();
        // No Intrepid box, or two or more of them, both give null.
        return (1 == boxes.size()) ? boxes.get(0) : null;
    }

    public ArrayList<SpmSlingBox> getIntrepidBoxesInSAC()
    {
        ArrayList<SpmSlingBox> sacBoxes = new ArrayList<SpmSlingBox>();
        SpmSacWrapper.getSpmSacWrapperInstance().LoadSacBoxDirectory(sacBoxes);
        return intrepids(sacBoxes);
    }

    /**
     * The Intrepid boxes found on the LAN that are also in the account.
     */
    public ArrayList<SpmSlingBox> getIntrepidBoxesInLANnSAC()
    {
        ArrayList<SpmSlingBox> both = new ArrayList<SpmSlingBox>();
        ArrayList<SpmSlingBox> sacBoxes = getIntrepidBoxesInSAC();
        for (SpmSlingBox lanBox : getIntrepidBoxesInLAN())
        {
            for (SpmSlingBox sacBox : sacBoxes)
            {
                // Boxes are matched by finder ID. A LAN box without a finder ID never matches, and
                // the break adds each LAN box at most once.
                if (lanBox.getFinderIDString() != null && lanBox.getFinderIDString().equals(sacBox.getFinderIDString()))
                {
                    both.add(lanBox);
                    break;
                }
            }
        }
        return both;
    }

    private static ArrayList<SpmSlingBox> intrepids(ArrayList<SpmSlingBox> aBoxes)
    {
        ArrayList<SpmSlingBox> found = new ArrayList<SpmSlingBox>();
        // A null list gives an empty result, never null.
        if (null != aBoxes)
        {
            for (SpmSlingBox box : aBoxes)
            {
                if (SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID == box.getProductId())
                {
                    found.add(box);
                }
            }
        }
        return found;
    }

    @Override
    public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
        // This object receives every SAC operation; only the LAN box list is used here.
        if (SpmSacDelegate.SpmSacOpCode.ESacOpGetLANBoxList != aOpCode)
        {
            return;
        }
        int count = 0;
        // When discovery fails, the previous box list stays in place, and listeners get the error
        // with a count of 0.
        if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
        {
            ArrayList<SpmSlingBox> boxes = new ArrayList<SpmSlingBox>();
            SpmSacWrapper.getSpmSacWrapperInstance().getSac().LoadLanBoxDirectory(boxes);
            // A new list replaces the old one, so lists handed out earlier are not changed by
            // later discoveries.
            _discoveredBoxes = boxes;
            count = boxes.size();
        }
        SpmLogger.LOGString(_TAG, "LAN discovery: " + aErrorCode + " boxes = " + count);

        ArrayList<ISpmC2P2BoxLanDiscovery> listeners;
        // The listeners are copied under the lock and called without it, so a listener may add or
        // remove itself during its callback.
        synchronized (this)
        {
            listeners = new ArrayList<ISpmC2P2BoxLanDiscovery>(_listeners);
        }
        for (ISpmC2P2BoxLanDiscovery listener : listeners)
        {
            listener.onBoxLanDiscovery(aErrorCode, count);
        }
    }

    /**
     * Errors and refresh events play no part in discovery.
     */
    @Override
    public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
    }

    @Override
    public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType)
    {
    }
}
