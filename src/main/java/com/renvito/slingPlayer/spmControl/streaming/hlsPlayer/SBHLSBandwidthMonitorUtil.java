package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.text.format.Time;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is to monitor the bandwidth used with HLS and to alert
 * the client if it does not satisfy the threshold bitrate for bandwidth
 *
 */
class SBHLSBandwidthMonitorUtil
{
    // states of the bandwidth
    enum eHLSBandwidthQuality
    {
        eHLSBandwidthNone,
        eHLSBandwidthGood,
        eHLSBandwidthBad
    }

    private SBHLSPlayerListener _HLSListener = null;             // listener
    private int _ThresholdBitrate = 0;                  // threshold bitrate
    private int _MonitorInterval = 0;                   // interfal to monitor in ms
    private Timer _BandwidthMonitorTimer = null;        // timer task for checking bitrate
    private Time _LastBandwidthQualityTime = null;      // time of the last check of bandwidth
    private eHLSBandwidthQuality _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthNone;   // last bandwidth calculate during monitoring

    /**
     * This starts as Good, so the first notification can only be Bad. It is never reset by start
     * or stop, so the same event is not sent twice in a row, even across restarts.
     */
    private SBHLSPlayerListener.eHLSEventType _lastNotifiedQuality = SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateGood ;     // to avoid sending the same notification everytime from here

    private static int TIMER_INTERVAL = 1000;           // timer period in ms

    // constructor for this class is here
    public SBHLSBandwidthMonitorUtil()
    {
        // init the timer object here
        _BandwidthMonitorTimer = new Timer();
        // This Time object is reused and reset on every start.
        _LastBandwidthQualityTime = new Time();
    }

    // start bitrate monitoring with threshold bitrate and interval here and a listener
    // if interval is in seconds
    public void startBitRateMonitoring(int aThresholdBitRate, int aInterval, SBHLSPlayerListener aListener)
    {
        synchronized(this)
        {
            // set the instance variables here
            _HLSListener = aListener;
            _ThresholdBitrate = aThresholdBitRate;
            // aInterval is in seconds and is stored in ms, so 5 becomes 5000.
            _MonitorInterval = aInterval*1000;

            // when the monitoring is started, reset the check time and the bandwidth state
            _LastBandwidthQualityTime.setToNow();
            SBHLSBandwidthCalculator hlsBandwidthCalc = SBHLSBandwidthCalculator.getSBHLSBandwidthCalculator();
            if(!hlsBandwidthCalc.isCalculationEnabled())
            {
                // An already running calculator is left as is, so its earlier samples still count
                // toward the first readings.
                hlsBandwidthCalc.startBandwidthCalculation();
            }

            _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthNone;

            // start the timer here to monitor the bandwidth from now
            if(_BandwidthMonitorTimer != null)
            {
                _BandwidthMonitorTimer.cancel();
                _BandwidthMonitorTimer = null;
            }

            _BandwidthMonitorTimer = new Timer();
            // Ticks every 1000 ms after a 1 ms delay, so interval checks are accurate only to
            // about one second. A cancelled Timer cannot be rescheduled, which is why a new one is
            // created.
            _BandwidthMonitorTimer.scheduleAtFixedRate(new BandwidthMonitorTask(), 1, TIMER_INTERVAL);
        }
    }

    // stop bitrate monitoring here
    public void stopBitRateMonitoring()
    {
        synchronized(this)
        {
            // set the variables to be 0
            _HLSListener = null;
            _ThresholdBitrate = 0;
            _MonitorInterval = 0;

            // stop the timer task here if the timer is started
            if(_BandwidthMonitorTimer != null)
            {
                _BandwidthMonitorTimer.cancel();
                _BandwidthMonitorTimer = null;
            }

            // reset the state of the last quality
            _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthNone;
        }
    }

    // checks if bitrate monitoring is on at present
    public boolean isMonitoring()
    {
        synchronized(this)
        {
            // Monitoring counts as off unless the listener, threshold and interval are all set.
            // stopBitRateMonitoring clears all three.
            if(_HLSListener == null || _ThresholdBitrate <= 0 || _MonitorInterval <= 0)
                return false;
        }

        return true;
    }

    // check the bitrate here and set the event accordingly
    public void handleBitRateCallback()
    {
        synchronized(this)
        {
            // Check the quality of the bandwidth here and provide the error event if needed
            SBHLSBandwidthCalculator hlsBandwidthCalc = SBHLSBandwidthCalculator.getSBHLSBandwidthCalculator();
            // The task cancels its own timer once monitoring is stopped or the calculator was
            // stopped elsewhere.
            if(!isMonitoring() || !hlsBandwidthCalc.isCalculationEnabled())
            {
                if(_BandwidthMonitorTimer != null)
                {
                    _BandwidthMonitorTimer.cancel();
                    _BandwidthMonitorTimer = null;
                }
                return;
            }

            // get the bitrate here and monitor further
            final int bitrate = hlsBandwidthCalc.getHLSBandwidth();

            // check the previous quality and evaluate the current quality here
            if(eHLSBandwidthQuality.eHLSBandwidthNone == _LastBandwidthQuality)
            {
                // compare the current bandwidth with threshold bandwidth and set the states
                if(_ThresholdBitrate < bitrate)
                    _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthGood;
                else
                    _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthBad;

                // set the last checked time
                _LastBandwidthQualityTime.setToNow();
            }
            else if(eHLSBandwidthQuality.eHLSBandwidthGood == _LastBandwidthQuality)
            {
                // current bandwidth is good, check if bandwidth is still good
                if(_ThresholdBitrate < bitrate)
                {
                    // bitrate is good here, but check for interval and decide the state
                    Time currentTime = new Time();
                    currentTime.setToNow();
                    // Elapsed milliseconds since the quality last changed or was last reported.
                    // With a 5 s interval, 5000 ms of uninterrupted good samples are needed before
                    // reporting.
                    if(_MonitorInterval <= (currentTime.toMillis(false) - _LastBandwidthQualityTime.toMillis(false)))
                    {
                        // notify if the event to be notified previously is not the same as to be notified now
                        if(_lastNotifiedQuality != SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateGood)
                        {
                            _lastNotifiedQuality = SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateGood;
                            // The listener runs on the timer thread while this monitor's lock is
                            // held.
                            _HLSListener.onHLSEvent(_lastNotifiedQuality);
                        }

                        // set the check time here
                        _LastBandwidthQualityTime.setToNow();
                    }
                    else
                    {
                        // interval not done, so return
                        return;
                    }
                }
                else
                {
                    // bandwidth was good in the last interval, but the current bandwidth is bad, so store the state and timer here
                    _LastBandwidthQualityTime.setToNow();
                    // Switching state restarts the clock, so the new quality must persist for a
                    // full interval before it is reported.
                    _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthBad;
                }
            }
            else if(eHLSBandwidthQuality.eHLSBandwidthBad == _LastBandwidthQuality)
            {
                // the last bandwidth was bad, check if the current one is good now
                if(_ThresholdBitrate < bitrate)
                {
                    // set the current time as the time of marking the last good bandwidth
                    _LastBandwidthQualityTime.setToNow();
                    _LastBandwidthQuality = eHLSBandwidthQuality.eHLSBandwidthGood;
                }
                else
                {
                    // check if the bandwidth still bad after interval
                    Time currentTime = new Time();
                    currentTime.setToNow();
                    if(_MonitorInterval <= (currentTime.toMillis(false) - _LastBandwidthQualityTime.toMillis(false)))
                    {
                        // current bandwidth bad continous since interval, alert
                        if(_lastNotifiedQuality != SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateBad)
                        {
                            _lastNotifiedQuality = SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateBad;
                            _HLSListener.onHLSEvent(_lastNotifiedQuality);
                        }

                        // set the check time here
                        _LastBandwidthQualityTime.setToNow();
                    }
                    else
                    {
                        // do nothing and continue with the next interval
                        return;
                    }
                }
            }
        }
    }

    class BandwidthMonitorTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Exceptions are swallowed because an exception escaping a TimerTask ends the Timer's
            // thread and stops all later checks.
            try
            {
                // call the callback based on the given interval here
                handleBitRateCallback();
            }
            catch(Exception e)
            {
                // Ignore
            }
        }
    }
}
