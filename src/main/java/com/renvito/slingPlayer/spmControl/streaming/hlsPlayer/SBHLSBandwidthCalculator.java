package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import java.util.ArrayList;

/**
 * This class is to go ahead calculating the aggregated bandwidth used in HLS streaming.
 * The class uses a queue of SBHLSBitrateData and checks if its filled, if yes remove
 * the first element in the list and recalculate the bitrate by adding the new data.
 *
 */
class SBHLSBandwidthCalculator
{
    private volatile static SBHLSBandwidthCalculator _Instance = null;                       // static instance of this class to maintian singleton
    private volatile ArrayList<SBHLSBitrateData> _HLSBandwidthQueue = null;                   // queue of SBHLSBitrateData objects to calculate bitrate
    /**
     * Results are averaged over at most this many recent samples.
     */
    private final static int BANDWIDTH_QUEUE_SIZE = 10;                                    // size of the queue to store previous items to calculate bitrate

    // private constructor to maintain singleton
    private SBHLSBandwidthCalculator()
    {
    }

    // static method which provides the singleton instance of this class
    public static SBHLSBandwidthCalculator getSBHLSBandwidthCalculator()
    {
        if(_Instance == null)
        {
            _Instance = new SBHLSBandwidthCalculator();
        }
        return _Instance;
    }

    // starts the calculation of the bandwidth for HLS
    public void startBandwidthCalculation()
    {
        // Every method locks on the singleton, so start, stop, add and snapshot exclude one
        // another.
        synchronized(_Instance)
        {
            if(_HLSBandwidthQueue == null)
            {
                _HLSBandwidthQueue = new ArrayList<SBHLSBandwidthCalculator.SBHLSBitrateData>(BANDWIDTH_QUEUE_SIZE);
            }
            else
            {
                _HLSBandwidthQueue.clear();
            }
        }
    }

    // stops the bandwidth calculation
    public void stopBandwidthCalculation()
    {
        synchronized(_Instance)
        {
            if(_HLSBandwidthQueue != null)
            {
                _HLSBandwidthQueue.clear();
                // A null queue means calculation is off. isCalculationEnabled and the early
                // returns in the other methods test for this.
                _HLSBandwidthQueue = null;
            }
        }
    }

    // check if calculation is enable here
    public boolean isCalculationEnabled()
    {
        boolean result = false;

        synchronized(_Instance)
        {
            if(_HLSBandwidthQueue != null)
            {
                result = true;
            }
        }

        return result;
    }

    // set the status of the HLS bandwidth here
    public void setHLSBandwidthStats(int aDataLen, long aStart, long aEnd)
    {
        // ignore if queue is not yet ready
        if(_HLSBandwidthQueue == null)
            return;

        synchronized(_Instance)
        {
            SBHLSBitrateData data = null;
            if(_HLSBandwidthQueue == null)
                return;
            // Once 10 samples are held, the oldest is removed and its object reused for the new
            // sample, so the list never grows past BANDWIDTH_QUEUE_SIZE.
            if(BANDWIDTH_QUEUE_SIZE == _HLSBandwidthQueue.size())
            {
                // remove the first object in the queue and re-use it
                data = _HLSBandwidthQueue.remove(0);

                // fill in the values
                data._NumberOfBits = aDataLen;
                data._StartTimestamp = aStart;
                data._EndTimestamp = aEnd;
            }
            else
            {
                data = new SBHLSBitrateData(aDataLen, aStart, aEnd);
            }

            // add it to the last list
            if(data != null)
                _HLSBandwidthQueue.add(data);
        }
    }

    // calculate the bandwidth being used when called
    public int getHLSBandwidth()
    {
        int result = 0;
        int bits = 0;
        int time = 0;

        // if calculation is not enabled, return 0
        if(_HLSBandwidthQueue == null)
            return result;

        SBHLSBitrateData[] queueObjects = null;        // make a copy of the queue here as its not thread-safe
        synchronized(_Instance)
        {
            if(_HLSBandwidthQueue == null)
                return result;
            final int size = _HLSBandwidthQueue.size();
            // Copies a snapshot under the lock so the sum can run without holding it while other
            // threads keep adding samples.
            queueObjects = _HLSBandwidthQueue.toArray(new SBHLSBitrateData[size]);
        }

        if(queueObjects == null)
            return result;

        // go through the array of objects here and calculate the bitrate
        for(int i=0;i<queueObjects.length;i++)
        {
            SBHLSBitrateData data = queueObjects[i];
            bits += data._NumberOfBits;
            // Only the download durations are summed. Idle gaps between downloads don't count, so
            // this measures throughput while data is flowing.
            time += (data._EndTimestamp - data._StartTimestamp);
        }

        // if time is not 0, set the result
        if(time == 0)
            return result;

        // calculate the bandwidth here as {bits/time}
        result = bits/time;

        return result;
    }

    // bitrate item here
    private static class SBHLSBitrateData
    {
        public int _NumberOfBits = 0;
        public long _StartTimestamp = 0;
        public long _EndTimestamp = 0;

        // constructor is here
        SBHLSBitrateData(int aNumberOfBits, long aStartTimestamp, long aEndTimestamp)
        {
            _NumberOfBits = aNumberOfBits;
            _StartTimestamp = aStartTimestamp;
            _EndTimestamp = aEndTimestamp;
        }
    }
}
