/*
 * Buffers HLS media that arrives through the SBHLSDataSourceListener callbacks and hands it to a
 * player in one of three ways, chosen by eFileType. For the playlist and raw TS types, each
 * segment's bytes are written into one shared SBCircularBuffer, and an SBMediaFile holding only
 * the length is queued in _TsArray. Readers later read or skip exactly those lengths in queue
 * order, so the queue and the buffer stay aligned. In the playlist type, getm3u8MainPlaylist,
 * getm3u8 and getsegment serve a rebuilt playlist that groups source segments, and the write
 * methods copy the bytes out; the native type hands each segment, with its key and IV, to
 * JNIenqueueBuffer. The 50 ms sleep waits and the blocking put/take calls only make progress when
 * another thread fills or drains the queues, so callbacks and readers run on separate threads.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Receives segments as the data source's listener and serves them to the player side; the order of
 * bytes in _streamBuffer must always match the order of entries taken from _TsArray and then
 * _CustomTsArray.
 */
class SBHLSDataSourceHandler implements SBHLSDataSource.SBHLSDataSourceListener {

    public static final String _TAG = "HLSDataSourceHandler";
    /**
     * Multiplier that turns the per-second size estimate in the constructor into bytes.
     */
    public static final int    CONSTANT_ONE_KILOBYTE = 1024;
    /**
     * Added to the bitrate share in every buffer-size formula, so the buffer is never sized at
     * zero even when no bitrate is configured.
     */
    public static final int    CONSTANT_AUDIO_EXTRA_BYTES = 350;
    /**
     * Default custom segment duration and default optimizing threshold, used until the config
     * overrides them.
     */
    public static final int    ANDROID_M3U8_WORKING_MIN_SEGMENT_SIZE = 4;
    public static final int    CUSTOM_TS_QUEUE_BUFFER_SIZE = 1;

    /**
     * Selects the delivery path: playlist types go through the queues and circular buffer, and
     * eNativeType goes through the JNI methods.
     */
    enum eFileType {
        eTypeNone,
        eTsType,
        eM3u8Type,
        eNativeType
    }

    /**
     * Tracks what the player last asked for; flushPlayer defers its flush while in eStateTs, and
     * getm3u8MainPlaylist flushes whenever the state is not eStateNone.
     */
    enum eM3u8State {
        eStateNone,
        eStateWaiting,
        eStateM3u8,
        eStateTs
    }

    /**
     * Source segments in arrival order, each holding only a length into _streamBuffer; capacity is
     * _TsQueueSize, so put blocks the callback thread when it is full.
     */
    private ArrayBlockingQueue<SBMediaFile> _TsArray        = null;
    private SBMediaFile      _MainPlaylist       = null;
    private SBHLSPlayerListener _Listener           = null;
    private eFileType        _FileType           = eFileType.eTypeNone;
    /**
     * Static, so a later handler reuses or replaces the buffer of an earlier one instead of
     * allocating its own every time.
     */
    private static volatile  SBCircularBuffer _streamBuffer     = null;
    private int              _segmentDuration   = 1;
    /**
     * Capacity of _TsArray; for the playlist type it is twice the custom segment duration, so 8
     * with the default of 4.
     */
    private int              _TsQueueSize       = 4;
    /**
     * Number of queued segments at which addToTsArray reports that optimizing has ended; it is
     * also the 100 percent mark of getOptimizationLevel.
     */
    private int              _OptimizingSize    = ANDROID_M3U8_WORKING_MIN_SEGMENT_SIZE;
    private OutputStream     _TsOutputStream    = null;
    /**
     * Media sequence number of the next custom playlist; it starts at 0 and grows by
     * _CustomM3u8SegmentCount for each playlist built.
     */
    private int              _CustomM3u8SegmentNo = 0;
    private int              _CustomM3u8SegmentDuration = ANDROID_M3U8_WORKING_MIN_SEGMENT_SIZE;
    private int              _CustomM3u8SegmentCount = 1;
    /**
     * How many source segments are merged into one custom segment.
     */
    private int              _CustomM3u8SegmentConverter = 1;
    /**
     * Set when a buffering start has been reported; the next segment write reports buffering end
     * and clears it.
     */
    private boolean          _flushInProgress = false;
    private int              _CustomTsQueueSize = CUSTOM_TS_QUEUE_BUFFER_SIZE;
    /**
     * Cached custom playlist, returned by getm3u8 until enough source segments arrive for a new
     * one; set to null to force a rebuild.
     */
    private SBMediaFile      _customM3u8 = null;
    private byte[]           _secretKey = null;
    private String           _encryptKey = null;
    private String           _password = null;
    private short            _sessionId = 0;
    /**
     * Custom segments listed in the current custom playlist and not yet served; their bytes come
     * before those of the entries still in _TsArray.
     */
    private ArrayBlockingQueue<SBMediaFile> _CustomTsArray    = null;
    /**
     * True after a discontinuity segment has been accepted; newTs uses it to drop consecutive
     * discontinuities and to hold back the next segment on the native path.
     */
    private boolean          _LastSegmentWasDiscontinuity = false;
    /**
     * Carries a discontinuity tag over to the start of the next custom playlist.
     */
    private boolean          _WriteDiscontinuityNext = false;
    /**
     * Set by flushPlayer while a segment is being served; the flush then runs once that write or
     * the next getm3u8 is done.
     */
    private boolean          _flushContent = false;
    /**
     * Volatile because the player-side requests set it while other threads read it.
     */
    private volatile eM3u8State _M3u8State = eM3u8State.eStateNone;

//region Config parameters
    private static final String STREAMING_APPLE_HTTP        = "applehttp";
    private static final String STREAMING_HLS_CONTENT       = "content";
    private static final String STREAMING_APPLE_HLS_DURATION= "segment-duration";
    private static final String STREAMING_APPLE_HLS_BITRATE = "max-video-bitrate";
    private static final String STREAMING_ANDROID_HTTP        = "android-streaming";
    private static final String STREAMING_ANDROID_HLS_DURATION= "min-segment-duration";
    private static final String STREAMING_ANDROID_ENABLE_LOGGER= "logging-enable";
//endregion


//region Custom M3U8
    private static final  String M3U8_CUSTOM_EXT                 = "#EXTM3U";
    private static final  String M3U8_CUSTOM_EXT_DURATION        = "#EXT-X-TARGETDURATION:";		/* tells client max duration of segment - one time		*/
    private static final  String M3U8_CUSTOM_EXT_SEQUENCE        = "#EXT-X-MEDIA-SEQUENCE:";		/* tells client first segment in sequence				*/
    private static final  String M3U8_CUSTOM_EXT_ALLOWCACHE      = "#EXT-X-ALLOW-CACHE:NO"; 		/* tells client if caching enable on device				*/
    private static final  String M3U8_CUSTOM_EXT_INF_1           = "#EXTINF:";
    private static final  String M3U8_CUSTOM_EXT_INF_2           = ", no desc";
    private static final  String M3U8_CUSTOM_EXT_SEGMENT_1       = "Segment";
    private static final  String M3U8_CUSTOM_EXT_SEGMENT_2       = ".ts";
    private static final  String M3U8_CUSTOM_EXT_DISCONTINUITY   = "#EXT-X-DISCONTINUITY";
//endregion

    public SBHLSDataSourceHandler(SBHLSPlayerListener aListener, eFileType aFileType) {

        // Only the first character of each duration setting is parsed, so each duration is a
        // single digit. Buffer bytes are (bitrate / 8 + 350) * segments * 1024; with a bitrate of
        // 2000 and the playlist type: 600 * 8 * 1024 = 4915200 for the queue plus 600 * 4 * 1024 =
        // 2457600 for the custom segment.
        _Listener = aListener;
        _FileType = aFileType;

        SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
        int Bandwidth=0;

        // Integer.parseInt throws NumberFormatException when the first character is not a digit,
        // and the constructor then fails.
        String minDuration = engine.GetConfigParam(STREAMING_ANDROID_HTTP, STREAMING_ANDROID_HLS_DURATION, STREAMING_HLS_CONTENT);
        if (minDuration != null && minDuration.length() > 0) {
            _CustomM3u8SegmentDuration = Integer.parseInt(minDuration.substring(0,1));
            _OptimizingSize = _CustomM3u8SegmentDuration;
        }
        String minDuration2 = engine.GetConfigParam(STREAMING_APPLE_HTTP, STREAMING_APPLE_HLS_DURATION, STREAMING_HLS_CONTENT);
        if (minDuration2 != null && minDuration2.length() > 0) {
            _segmentDuration = Integer.parseInt(minDuration2.substring(0,1));
        }
        String maxbitrate = engine.GetConfigParam(STREAMING_APPLE_HTTP, STREAMING_APPLE_HLS_BITRATE, STREAMING_HLS_CONTENT);
        if (maxbitrate != null && maxbitrate.length() > 0) {
            Bandwidth = Integer.parseInt(maxbitrate);
        }

        int bufferSize = 0;
        // Stays -1 for the raw TS and native types, so the total passed on is one less than
        // bufferSize.
        int customTsBufferSize = -1;

        // Guards the division below; a configured segment duration of 0 leaves the converter at 1.
        if(_segmentDuration !=0) {
            // Number of source segments per custom segment, using integer division and never less
            // than 1. Custom 4 with source 1 gives 4, and 4 with 3 gives 1.
            _CustomM3u8SegmentConverter = Math.max(1, _CustomM3u8SegmentDuration / _segmentDuration);
        }

        if(eFileType.eM3u8Type == aFileType) {
            // Two playlists' worth of source entries, so one can fill while the other is served.
            _TsQueueSize = _CustomM3u8SegmentCount * _CustomM3u8SegmentDuration * 2;
            bufferSize = (Bandwidth/8 + CONSTANT_AUDIO_EXTRA_BYTES) * _TsQueueSize * CONSTANT_ONE_KILOBYTE;
            customTsBufferSize = (Bandwidth/8 + CONSTANT_AUDIO_EXTRA_BYTES) * (_CustomM3u8SegmentCount*_CustomM3u8SegmentDuration) * CONSTANT_ONE_KILOBYTE;
        }
        else if(eFileType.eNativeType == aFileType) {
            // The native path reports the end of optimizing after only two segments.
            _OptimizingSize = 2;
            _TsQueueSize = _CustomM3u8SegmentDuration;
            bufferSize = (Bandwidth/8 + CONSTANT_AUDIO_EXTRA_BYTES) * _TsQueueSize * CONSTANT_ONE_KILOBYTE;
        }
        else {
            _TsQueueSize = _CustomM3u8SegmentDuration;
            bufferSize = (Bandwidth/8 + CONSTANT_AUDIO_EXTRA_BYTES) * _TsQueueSize * CONSTANT_ONE_KILOBYTE;
        }

        // Every non-native type gets the queues and the shared buffer; the native type only needs
        // the JNI side set up.
        if(eFileType.eNativeType != aFileType) {
            _CustomTsQueueSize = _CustomM3u8SegmentCount;
            _TsArray = new ArrayBlockingQueue<SBMediaFile>(_TsQueueSize);
            _CustomTsArray = new ArrayBlockingQueue<SBMediaFile>(_CustomTsQueueSize);
            int tempBufferSize = bufferSize + customTsBufferSize;
            // If old buffer is big enough, clear it
            if(_streamBuffer != null && tempBufferSize <= _streamBuffer.getSize()) {
                // An existing buffer large enough for the new total is emptied and kept, so
                // leftover bytes of an earlier stream cannot shift the reads.
                _streamBuffer.clear();
            }
            //Else destroy old one, and create new one with updated size
            else {
                if(_streamBuffer != null) {
                    _streamBuffer.cleanDestroy();
                }
                _streamBuffer = null;
                // The buffer holds the source queue and the custom segment, so all the space is
                // allocated at once.
                _streamBuffer = new SBCircularBuffer(bufferSize + customTsBufferSize);
            }
        }
        else {
            //Enable the native HLS logger if configured
            boolean enableLogger = false;
            // Reuses minDuration for the logger flag; only a value starting with 1 turns the
            // native logger on.
            minDuration = engine.GetConfigParam(STREAMING_ANDROID_HTTP, STREAMING_ANDROID_ENABLE_LOGGER, STREAMING_HLS_CONTENT);
            if (minDuration != null && minDuration.length() > 0) {
                if( 1 == Integer.parseInt(minDuration.substring(0,1)))
                    enableLogger = true;
            }
            JNIenableLogger(enableLogger);
            SpmLogger.LOGString_Error(_TAG, "JNIinitialize: " + (bufferSize + customTsBufferSize));
            // Receives the same byte total as the other types, worked out with the native queue
            // size.
            JNIinitialize(bufferSize + customTsBufferSize);
        }
    }

    /**
     * Polls every 50 ms until each segment arrives and runs until interrupted or an IO error.
     * Setting _TsOutputStream lets newTs write directly once the queue drains.
     */
    public void writeTsStream(OutputStream aOutputStream) {

        // Any missing argument is reported as a write error at once, and no loop starts.
        if (_streamBuffer != null && _TsArray != null && aOutputStream != null) {
            try {

                // Exits only when clear() sets _TsArray to null; until then an empty queue just
                // means the next segment has not arrived.
                while (_streamBuffer != null && _TsArray != null) {

                    // peek rather than poll keeps the entry counted while its bytes are written,
                    // so newTs keeps queuing until this segment is out.
                    SBMediaFile aMediaFile = _TsArray.peek();
                    if (aMediaFile == null)  {
                        Thread.sleep(50);
                        continue;
                    }

                    // Discontinuity entries put no bytes in the buffer, so nothing is read for
                    // them and the buffer position stays aligned.
                    if(aMediaFile._Discontinuity == false) {
                        SpmLogger.LOGString(_TAG, "mOutputStream.write = " + aMediaFile._SegmentName);
                        _streamBuffer.getInputStream().read(aOutputStream, aMediaFile._DataLength);
                        aOutputStream.flush();
                        // Publishing the stream lets newTs write later segments straight to it
                        // once the queue is empty, instead of copying them through the buffer.
                        _TsOutputStream = aOutputStream;
                    }

                    // Removed only once written, so newTs keeps waiting until this segment is out.
                    if (_TsArray != null) {
                        _TsArray.poll();
                    }
                }

                // The queue can only be null here because clear() ended the loop, and the stream
                // is then closed for the player.
                if (_TsArray == null && aOutputStream != null) {
                    aOutputStream.close();
                }
            }
            catch (IOException e) {
                // Errors while paused are not reported.
                if (SBHLSPlayer.getHLSPlayerState() != SBHLSPlayer.eHLSPlayerState.eHLSPaused) {
                    _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
                }
            }
            catch (InterruptedException e) {
                // Stop writing
            }
        }
        else {
            _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
        }

        // Clearing the stream on every exit makes newTs go back to queuing segments.
        _TsOutputStream = null;
    }

    /**
     * Serves one custom segment: the bytes are read from _streamBuffer only when all _DataLength
     * bytes are there, so a partial segment is never sent.
     */
    public void writeTsStream(OutputStream aOutputStream, SBMediaFile aMediaFile) {

        if (_streamBuffer != null && aMediaFile != null && aOutputStream != null) {
            try {

                if(_streamBuffer.getAvailable() >= aMediaFile._DataLength) {
                    _streamBuffer.getInputStream().read(aOutputStream, aMediaFile._DataLength);
                    aOutputStream.flush();
                }
                else {
                    _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
                }
            }
            catch (IOException e) {
                if (SBHLSPlayer.getHLSPlayerState() != SBHLSPlayer.eHLSPlayerState.eHLSPaused) {
                    _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
                }
            }

            // A flush requested by flushPlayer while this segment was being served runs only now,
            // after its bytes have left the buffer.
            if (_flushContent){
                flushContent();
                _flushContent = false;
            }

            // Reports buffering end for the start reported by flushPlayer or getm3u8MainPlaylist,
            // once the first segment after it has been written.
            if(_flushInProgress) {
                _flushInProgress = false;
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingEnd);
                SpmLogger.LOGString(_TAG,"aMediaFile flushPlayer end...");
            }
        }
        else {
            _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
        }


        // When every advertised custom segment has been served, the state moves to waiting for the
        // next playlist request.
        if(_CustomTsArray != null && _CustomTsArray.size() == 0){
            _M3u8State = eM3u8State.eStateWaiting;
        }
    }

    /**
     * Playlists are written from their own byte array, not from the circular buffer.
     */
    public void writeM3u8Stream(OutputStream aOutputStream, SBMediaFile aMediaFile) {

        if (aMediaFile != null && aOutputStream != null) {
            try {
                aOutputStream.write(aMediaFile._DataBuffer, 0, aMediaFile._DataLength);
                aOutputStream.flush();
            }
            catch (IOException e) {
                if (SBHLSPlayer.getHLSPlayerState() != SBHLSPlayer.eHLSPlayerState.eHLSPaused) {
                    _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
                }
            }
        }
        else {
            _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceWriteError);
        }
    }

    /**
     * Drops everything queued and buffered and makes the next getm3u8 build a fresh playlist.
     */
    private void flushContent(){
        SpmLogger.LOGString(_TAG,"aMediaFile flushContent++");
        // Custom entries are drained first because their bytes were written before those of the
        // entries still in _TsArray.
        flushCustomTsArray();
        flushTsArray();
        if(_streamBuffer != null){
            _streamBuffer.clear();
        }
        _customM3u8 = null;
        SpmLogger.LOGString(_TAG,"aMediaFile flushContent--");
    }

    /**
     * Skips the buffered bytes of each queued custom entry in order; an entry with no length is a
     * discontinuity, so the next playlist starts with a discontinuity tag.
     */
    private void flushCustomTsArray(){

        int arrayCount = 0;
        if(_CustomTsArray != null) {
            arrayCount = _CustomTsArray.size();
        }

        if(_CustomTsArray != null && arrayCount > 0 && _streamBuffer != null) {
            while(_CustomTsArray != null) {
                SBMediaFile aMediaFile = _CustomTsArray.poll();
                if(aMediaFile == null)
                    break;

                try {
                    if(_streamBuffer != null&& aMediaFile._DataLength > 0)
                        _streamBuffer.getInputStream().skip(aMediaFile._DataLength);
                    else
                        _WriteDiscontinuityNext = true;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(_CustomTsArray != null){
                _CustomTsArray.clear();
            }
        }
    }

    /**
     * Same draining as flushCustomTsArray, applied to the source queue.
     */
    private void flushTsArray(){
        int arrayCount = 0;
        if(_TsArray != null) {
            arrayCount = _TsArray.size();
        }

        if(_TsArray != null && arrayCount > 0 && _streamBuffer != null ) {
            while(_TsArray != null) {
                SBMediaFile aMediaFile = _TsArray.poll();
                if(aMediaFile == null)
                    break;

                try {
                    if(_streamBuffer != null && aMediaFile._DataLength > 0)
                        _streamBuffer.getInputStream().skip(aMediaFile._DataLength);
                    else
                        _WriteDiscontinuityNext = true;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(_TsArray != null){
                _TsArray.clear();
            }
        }
    }


    /**
     * Setting the queues to null is what ends the writeTsStream loop and makes it close its
     * stream; the native side is shut down only for the native type.
     */
    public void clear() {

        if (_TsArray != null) {
            _TsArray.clear();
        }
        _TsArray = null;

        if (_CustomTsArray != null) {
            _CustomTsArray.clear();
        }
        _CustomTsArray = null;
        _TsOutputStream = null;
        if(_streamBuffer != null) {
            _streamBuffer.clear();
        }
        if(eFileType.eNativeType == _FileType) {
            JNIshutDown();
        }
    }


    /**
     * The password is kept out of the log; both values are passed to JNIGetSecretKey when a new
     * key URI appears.
     */
    void setPassword(String aPassword, short aSessionId) {
        SpmLogger.LOGString(_TAG, "setPassword: ***, " + aSessionId);
        _password = aPassword;
        _sessionId = aSessionId;
    }

    /**
     * Two hex characters make one byte, so "0A1F" gives {0x0A, 0x1F}, and with "0A1" the odd last
     * character is ignored, giving {0x0A}. "FF" becomes -1 through the byte cast; a non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }

//region Callback Methods
    @Override
    public void newM3u8(SBMediaFile aMediaFile) {

        // A main playlist means a new stream is starting, so optimizing start is reported before
        // any segments arrive.
        if (_Listener != null) {
            if (aMediaFile._MainPlaylist) {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingStart);
            }
        }

        if(SBHLSPlayer.isPlaying()) {

            switch(_FileType) {
                case eM3u8Type:
                    if(aMediaFile._MainPlaylist) {
                        // Kept as a heap copy, so getm3u8MainPlaylist can return it later.
                        _MainPlaylist = CreateCopy(aMediaFile);
                    }
                    break;
            }
        }
    }

    /**
     * Routes each incoming segment: into the queue and buffer, straight to a waiting TS stream, or
     * to the native enqueue. Null segments and segments of 944 or 940 bytes are dropped at once.
     */
    @Override
    public void newTs(SBMediaFile aMediaFile) {


        if (aMediaFile == null || 944 == aMediaFile._DataLength || 940 == aMediaFile._DataLength)
        {
            //Unfortunately can't do anything. This is bad stream. So best will be not to process.
            if(aMediaFile != null)
                SpmLogger.LOGString(_TAG, "aMediaFile._DataLength " + "940 = " + aMediaFile._DataLength);
            else
                SpmLogger.LOGString(_TAG, "aMediaFile is null");

            return;
        }

        // Captured before the update below, so it tells whether the previous segment was a
        // discontinuity.
        boolean ignoreAfterDiscontinuity = _LastSegmentWasDiscontinuity;

        // When non-discontinuity segment comes, set _LastSegmentWasDiscontinuity to false.
        if (aMediaFile != null && (aMediaFile == null || aMediaFile._DataBuffer == null ||
                aMediaFile._Discontinuity || aMediaFile._DataLength <= 0))
        {
            // set discontinuity bool to true for the current Segment only if the last
            // Segment was not a discontinuity
            if (false == _LastSegmentWasDiscontinuity)
            {
                // A segment with no data, no length or the discontinuity flag counts as a
                // discontinuity; only the first of a run is kept.
                _LastSegmentWasDiscontinuity = true;
            }
            else
            {
                // A second discontinuity in a row is dropped, so only one marker reaches the
                // queue.
                SpmLogger.LOGString(_TAG, "aMediaFile._DataLength " + "Dis = " + aMediaFile._DataLength);
                return;
            }
        }
        else
        {
            _LastSegmentWasDiscontinuity = false;
        }

        SpmLogger.LOGString(_TAG, "aMediaFile._DataLength " + aMediaFile._SegmentName + " = " + aMediaFile._DataLength);
        // Segments that arrive while the player is not playing are dropped after the discontinuity
        // tracking has been updated.
        if(aMediaFile == null || !SBHLSPlayer.isPlaying()) {
            return;
        }

        if(_TsArray != null) {
            // Direct writes happen only for the raw TS type while writeTsStream has published its
            // stream.
            if (_TsOutputStream != null && eFileType.eTsType == _FileType) {

                try {
                    // Waits until writeTsStream has drained the queue, so a direct write never
                    // overtakes segments still queued.
                    while(_TsOutputStream != null && _TsArray.size() > 0) {
                        Thread.sleep(50);
                    }

                    if(_TsOutputStream != null) {
                        if(!aMediaFile._Discontinuity) {
                            SpmLogger.LOGString(_TAG, "mOutputStream.write = " + aMediaFile._SegmentName);
                            _TsOutputStream.write(aMediaFile._DataBuffer, 0, aMediaFile._DataLength);
                            _TsOutputStream.flush();
                        }
                    }
                    else {
                        // The stream went away while waiting, so the segment is queued for the
                        // next writer.
                        addToTsArray (aMediaFile);
                    }
                }
                catch (Exception e) {
                    // On a failed direct write the segment is queued instead.
                    addToTsArray (aMediaFile);
                }
            }
            else {
                addToTsArray (aMediaFile);
            }
        }
        else if(eFileType.eNativeType == _FileType)  {
            // Key and IV lengths stay 0 for unencrypted segments.
            byte[] iv = null;
            int keyLen = 0;
            int ivLen = 0;

            if(aMediaFile._encryptURI != null) {
                // A key is fetched only when none is cached or the key URI changed, so segments
                // that share a key reuse it.
                if (_secretKey == null || _encryptKey == null || !_encryptKey.equals(aMediaFile._encryptURI)) {
                    SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
                    // The engine's encryption scheme picks where the key comes from: the engine's
                    // getClearKey or the native JNIGetSecretKey with the stored password and
                    // session.
                    if (SpmStreamingEngineConstants.SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_NvAES == engine.getHLSEncryptionScheme())
                    {
                        SpmLogger.LOGString_Error(_TAG, "JNIGetSecretKey NV: " + aMediaFile._encryptURI + ", " + _sessionId);
                        _secretKey = engine.getClearKey(aMediaFile._encryptURI);
                    }
                    else
                    {
                        SpmLogger.LOGString_Error(_TAG, "JNIGetSecretKey: " + aMediaFile._encryptURI + ", " + _sessionId);
                        _secretKey = JNIGetSecretKey(aMediaFile._encryptURI, _password, _sessionId);
                    }
                    _encryptKey = aMediaFile._encryptURI;
                }

                if (_secretKey != null) keyLen = _secretKey.length;

            }

            if (aMediaFile._encryptIV != null) {
                // The IV comes from its hex text; hexToBytes returns null for text shorter than
                // two characters, and ivLen then stays 0.
                iv = hexToBytes(aMediaFile._encryptIV);
                if (iv != null) ivLen = iv.length;
            }

            SpmLogger.LOGString(_TAG, "JNIenqueueBuffer 1");

            boolean enqueueBufferRet = true;

            SpmLogger.LOGString(_TAG, "JNIenqueueBuffer 1 = "+ aMediaFile._encryptIV +
                    ", " + aMediaFile._DataLength);

            // The first segment after a discontinuity is held back: for A, D, B, segments A and D
            // are enqueued and B is dropped.
            if(!ignoreAfterDiscontinuity)
            {
                enqueueBufferRet = JNIenqueueBuffer(aMediaFile._DataBuffer, aMediaFile._DataLength, _secretKey, keyLen, iv, ivLen);
            }
            else
            {
                SpmLogger.LOGString(_TAG, "JNIenqueueBuffer ignoring segment after discontinuity!!");
            }

            // After a failed enqueue of a non-discontinuity segment, an empty enqueue is sent and
            // the same segment is retried once.
            if(!enqueueBufferRet && !_LastSegmentWasDiscontinuity) {
                JNIenqueueBuffer(null, 0, null, 0, null, 0);
                JNIenqueueBuffer(aMediaFile._DataBuffer, aMediaFile._DataLength, _secretKey, keyLen, iv, ivLen);
            }
            SpmLogger.LOGString(_TAG, "JNIenqueueBuffer 2");

        }
    }

    /**
     * Writes the segment's bytes into the buffer before queuing its length, so no reader sees an
     * entry whose bytes are not there yet.
     */
    void addToTsArray (SBMediaFile aMediaFile) {
        SBMediaFile tempMediaFile = CopyToBuffer (aMediaFile);

        if (tempMediaFile != null) {
            try {
                // Blocks while the queue is at capacity, which holds back the data source until a
                // reader drains an entry.
                _TsArray.put(tempMediaFile);
            }
            catch (InterruptedException e) {

            }
        }

        // Equality, so with _OptimizingSize 4 the event fires when the fourth entry is queued, and
        // again each time the count climbs back to 4.
        if (_TsArray != null && _OptimizingSize == _TsArray.size()) {
            _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingEnd);
            if(eFileType.eM3u8Type == _FileType) {
                SBHLSPlayerRequestMonitor timer = SBHLSPlayerRequestMonitor.getInstance();
                // For the playlist type, the request monitor starts once enough data is queued;
                // getm3u8 stops it again.
                timer.startMonitoring(_Listener);
            }
        }
    }

    /**
     * Starts or restarts playback of the playlist type: content left over from an earlier session
     * is flushed, and every playlist and discontinuity counter is reset.
     */
    public SBMediaFile getm3u8MainPlaylist() {
        if(eM3u8State.eStateNone != _M3u8State) {
            flushContent();
        }
        // Paired with _flushInProgress: the next segment written by writeTsStream reports
        // buffering end.
        _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingStart);
        _flushInProgress = true;
        _LastSegmentWasDiscontinuity = false;
        _WriteDiscontinuityNext = false;
        _flushContent = false;
        _M3u8State = eM3u8State.eStateNone;
        _customM3u8 = null;

        // The next custom playlist starts again at sequence 0, which also stops it from opening
        // with a discontinuity tag.
        _CustomM3u8SegmentNo = 0;

        // The copy stored by newM3u8; it is null if no main playlist arrived while playing.
        return _MainPlaylist;
    }

    /**
     * Returns the custom playlist, building a new one when none is cached or when enough source
     * segments are queued for a full one.
     */
    public SBMediaFile getm3u8() {
        SpmLogger.LOGString(_TAG, "getm3u8++");
        SBMediaFile aMediaFile = null;
        _M3u8State = eM3u8State.eStateM3u8;

        SBHLSPlayerRequestMonitor timer = SBHLSPlayerRequestMonitor.getInstance();
        // Stops the request monitor; addToTsArray starts it again when the queue next reaches the
        // optimizing size.
        timer.stopMonitoring();

        // Custom segments still queued from the last playlist were advertised but never requested;
        // their bytes are skipped so the buffer lines up with the entries still in _TsArray.
        if(_CustomTsArray != null && _CustomTsArray.size() > 0) {
            try {
                int arrayCount = 0;
                if(_CustomTsArray != null) {
                    arrayCount = _CustomTsArray.size();
                }
                for(int i =0; i < arrayCount; i++) {
                    aMediaFile = _CustomTsArray.poll();
                    if(aMediaFile != null) {
                        // Skips only when all the bytes are there; zero-length discontinuity
                        // entries have nothing to skip.
                        if(aMediaFile._DataLength > 0 && aMediaFile._DataLength <= _streamBuffer.getAvailable())
                            _streamBuffer.getInputStream().skip(aMediaFile._DataLength);
                    }
                }
            }
            catch(Exception e) {}
        }

        // With a converter of 4 and a count of 1, four queued source entries are needed before a
        // cached playlist is replaced.
        if(_customM3u8 == null || (_CustomM3u8SegmentConverter*_CustomM3u8SegmentCount) <= _TsArray.size()) {

            try {
                do {
                    SpmLogger.LOGString(_TAG, "getm3u8 1");
                    if(aMediaFile != null) {
                        // A skipped custom segment that carried a discontinuity makes the new
                        // playlist open with a discontinuity tag.
                        if(aMediaFile._Discontinuity) {
                            _WriteDiscontinuityNext = true;
                        }
                    }
                    // Repeats while flushPlayer asks for another flush during the build, so the
                    // playlist returned is built from data after the flush.
                    if(_flushContent) {
                        flushContent();
                        _flushContent = false;
                    }
                    aMediaFile = getCustomM3U8(_CustomM3u8SegmentNo);
                    SpmLogger.LOGString(_TAG, "getm3u8 2");
                } while (_flushContent);

                // The sequence advances by the number of segments listed, so segment names keep
                // rising from playlist to playlist.
                _CustomM3u8SegmentNo += _CustomM3u8SegmentCount;
            }
            catch (InterruptedException e) { }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            _customM3u8 = aMediaFile;

        }

        SpmLogger.LOGString(_TAG, "getm3u8--");

        // May be the cached playlist unchanged when too few source segments have arrived.
        return _customM3u8;

    }

    /**
     * Returns the custom segment whose _SegmentName contains substring; any queued segments ahead
     * of it are skipped in the buffer, so the reads stay in order.
     */
    public SBMediaFile getsegment(String substring) {

        SpmLogger.LOGString(_TAG, "getsegment++");

        SBMediaFile aMediaFile = null;
        // Marks that a segment is being served, which makes flushPlayer defer its flush until
        // writeTsStream is done.
        _M3u8State = eM3u8State.eStateTs;
        // Forces the next getm3u8 to build a new playlist.
        _customM3u8 = null;

        if(_CustomTsArray != null && _CustomTsArray.size() > 0) {
            try {
                int arrayCount = 0;
                if(_CustomTsArray != null) {
                    arrayCount = _CustomTsArray.size();
                }

                for(int i =0; i < arrayCount; i++) {
                    // take is safe to call here because arrayCount entries were just counted in
                    // the queue.
                    aMediaFile = _CustomTsArray.take();
                    if(aMediaFile != null) {
                        if(aMediaFile._SegmentName.contains(substring))
                            break;
                        else{
                            // A passed-over segment's bytes are skipped only when all of them are
                            // in the buffer; it is then dropped from the result.
                            if(aMediaFile._DataLength > 0 && aMediaFile._DataLength <= _streamBuffer.getAvailable())
                                _streamBuffer.getInputStream().skip(aMediaFile._DataLength);
                            aMediaFile = null;
                        }

                    }
                }
            }
            catch(Exception e) {
            }
        }
        else {
            // With no playlist entries left, a segment is built straight from the source queue and
            // given the requested name.
            SpmLogger.LOGString_Error(_TAG, "_CustomTsArray has no content!!");
            try {
                do {
                    // Blocks until enough source entries arrive.
                    aMediaFile = getCustomTs(_CustomM3u8SegmentConverter, false);
                    if(aMediaFile != null) {
                        //Unfortunately can't do anything. This is bad stream. So best will be not to process. Skip this and read the next segment.
                        if(aMediaFile._Discontinuity || aMediaFile._DataBuffer == null ||
                                aMediaFile._SegmentDuration <= 0 || aMediaFile._DataLength <= 0) {
                            // Unusable entries are skipped along with any bytes they hold, and the
                            // next segment is read.
                            if(aMediaFile._DataLength > 0 && aMediaFile._DataLength <= _streamBuffer.getAvailable())
                                _streamBuffer.getInputStream().skip(aMediaFile._DataLength);
                            continue;
                        }
                    }
                    break;
                } while (true);

                if(aMediaFile != null) {
                    // Renamed so the caller sees the name it asked for.
                    aMediaFile._SegmentName = substring;
                }
            }
            catch (Exception e) { }
        }

        SpmLogger.LOGString(_TAG, "getsegment--");
        return aMediaFile;
    }

    /**
     * Returns an entry that refers to _streamBuffer's backing array by length only; the bytes sit
     * wherever the buffer's write position was.
     */
    public SBMediaFile CopyToBuffer(SBMediaFile aMediaFile) {

        SBMediaFile newMediaFile = null;

        if (_streamBuffer != null && aMediaFile != null)  {

            // Main playlists and segments with data, length and duration are buffered; anything
            // else becomes an empty discontinuity entry with no bytes written, so readers skip
            // nothing for it.
            if(aMediaFile._MainPlaylist || (! aMediaFile._Discontinuity && aMediaFile._DataBuffer != null && aMediaFile._DataLength != 0 && aMediaFile._SegmentDuration != 0)) {

                try {

                    _streamBuffer.getOutputStream().write(aMediaFile._DataBuffer, 0, aMediaFile._DataLength);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Holds no offset, so a reader must consume the earlier entries first to reach
                // these bytes.
                newMediaFile = new SBMediaFile(_streamBuffer._buffer, aMediaFile._DataLength);
                newMediaFile._MainPlaylist = aMediaFile._MainPlaylist;
                newMediaFile._SegmentName     = aMediaFile._SegmentName;
                newMediaFile._SegmentDuration = aMediaFile._SegmentDuration;
            }
            else {
                newMediaFile = new SBMediaFile(null, 0);
                newMediaFile._Discontinuity = true;
            }
        }

        return newMediaFile;
    }

    /**
     * Unlike CopyToBuffer, the bytes are copied to the heap, so the copy does not depend on the
     * circular buffer or on the source array staying unchanged.
     */
    public SBMediaFile CreateCopy(SBMediaFile aMediaFile) {

        SBMediaFile newMediaFile = null;

        if(! aMediaFile._MainPlaylist && (aMediaFile._Discontinuity || aMediaFile._DataBuffer == null || aMediaFile._DataLength == 0 || aMediaFile._SegmentDuration == 0)) {
            newMediaFile = new SBMediaFile(null, 0);
            newMediaFile._Discontinuity = true;
        }
        else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(aMediaFile._DataLength);
            try {
                // Copies the whole _DataBuffer array, while the copy's length field stays
                // _DataLength.
                outputStream.write(aMediaFile._DataBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }

            newMediaFile = new SBMediaFile(outputStream.toByteArray(), aMediaFile._DataLength);
            newMediaFile._MainPlaylist = aMediaFile._MainPlaylist;
            newMediaFile._SegmentName = aMediaFile._SegmentName;
            newMediaFile._SegmentDuration = aMediaFile._SegmentDuration;
        }
        return newMediaFile;
    }

    /**
     * Acts only for the playlist type while playing; other types and paused playback are left as
     * they are.
     */
    public void flushPlayer() {

        if(SBHLSPlayer.isPlaying()) {
            SpmLogger.LOGString(_TAG, "aMediaFile flushPlayer start...");

            switch(_FileType) {

                case eM3u8Type:
                    _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingStart);
                    // getCustomM3U8 adds discontinuity tags and skips discontinuity data while
                    // this flag is set, and the next segment write clears it.
                    _flushInProgress = true;

                    // While a segment is being served, clearing the buffer would break that read,
                    // so the flush is deferred to writeTsStream or getm3u8.
                    if(eM3u8State.eStateTs == _M3u8State) {
                        _flushContent = true;
                    }
                    else {
                        SpmLogger.LOGString(_TAG,"aMediaFile flushPlayer immediate...");
                        // Nothing is being read, so the queues and buffer are emptied at once.
                        if(_CustomTsArray != null){
                            _CustomTsArray.clear();
                        }
                        if(_TsArray != null){
                            _TsArray.clear();
                        }
                        if(_streamBuffer != null){
                            _streamBuffer.clear();
                        }
                        _customM3u8 = null;
                    }
                    // Resets the tracking so the first segment after the flush is accepted even if
                    // it is a discontinuity.
                    _LastSegmentWasDiscontinuity = false;
                    break;
            }
        }
    }

    /**
     * Buffer fill as a percentage of the optimizing size: 3 of 4 entries gives 75, and a
     * playlist-type queue of 8 can report 200.
     */
    public int getOptimizationLevel() {

        int cnt = 0;

        if(_TsArray != null) {
            cnt = (_TsArray.size()*100)/_OptimizingSize;
        }
        else if(eFileType.eNativeType == _FileType) {
            // The native type has no queue, so its level comes from the native side.
            cnt = JNIgetBufferLevel();
        }

        return cnt;
    }
//endregion


//region Create Custom M3U8 and TS

    private SBMediaFile getCustomM3U8(int aSequenceNo) throws InterruptedException {

        // Writes the header, then _CustomM3u8SegmentCount entries taken through getCustomTs, each
        // queued in _CustomTsArray as it is listed; discontinuityWritten keeps two discontinuity
        // tags from landing next to each other.
        SpmLogger.LOGString(_TAG, "getCustomM3U8++");
        SBMediaFile aMediaFile   = null;
        boolean discontinuity = false;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            Writer outputStreamWriter =  new OutputStreamWriter(byteArrayOutputStream);
            BufferedWriter buffWriter = new BufferedWriter(outputStreamWriter);

            buffWriter.write(M3U8_CUSTOM_EXT); buffWriter.newLine();
            // The target duration is the configured custom duration, not the measured duration of
            // the segments listed.
            buffWriter.write(M3U8_CUSTOM_EXT_DURATION + _CustomM3u8SegmentDuration); buffWriter.newLine();
            // With a sequence of 8 and a duration of 4, an entry is listed as "#EXTINF:4, no desc"
            // followed by "Segment8.ts".
            buffWriter.write(M3U8_CUSTOM_EXT_SEQUENCE + aSequenceNo); buffWriter.newLine();
            buffWriter.write(M3U8_CUSTOM_EXT_ALLOWCACHE); buffWriter.newLine();

            boolean discontinuityWritten = false;
            boolean honorSegDuration = false;
            // The first playlist never opens with a discontinuity tag.
            if(aSequenceNo == 0)
                discontinuityWritten = true; // To avoid pushing immediate discontinuity.

            // Take care if last discontinuity was not just present at end of prev playlist and if it is not repeated again at the front of next playlist.
            if (!discontinuityWritten && _WriteDiscontinuityNext)
            {
                SpmLogger.LOGString_Error("", "aMediaFile._DataLength customTs = _WriteDiscontinuityNext");
                // A discontinuity carried over from the previous playlist or a flush opens this
                // one.
                buffWriter.write(M3U8_CUSTOM_EXT_DISCONTINUITY);
                buffWriter.newLine();
                discontinuityWritten = true;
                discontinuity = true;
            }

            for(int i = 0; i < _CustomM3u8SegmentCount; i++) {

                // Blocks until the source queue supplies enough entries.
                SBMediaFile aCustomTs = getCustomTs(_CustomM3u8SegmentConverter, honorSegDuration);
                // getCustomTs returns null only when the source queue is gone, so the build is
                // abandoned as interrupted.
                if(aCustomTs == null)
                {
                    SpmLogger.LOGString_Error(_TAG, "getCustomM3U8 InterruptedException++");
                    throw new InterruptedException();
                }

                //A discontinuity without usable data only marks the playlist; skip it and read the next segment.
                if(aCustomTs != null && aCustomTs._Discontinuity &&
                        (aCustomTs._DataBuffer == null || aCustomTs._SegmentDuration <= 0 || aCustomTs._DataLength <= 0))
                {
                    // An empty discontinuity takes no slot: it writes at most one tag, and i--
                    // makes the loop fill the same slot again.
                    if(!discontinuityWritten)
                    {
                        buffWriter.write(M3U8_CUSTOM_EXT_DISCONTINUITY);
                        buffWriter.newLine();
                        discontinuityWritten = true;
                        discontinuity = true;
                    }

                    i--;
                    continue;
                }

                // During a flush after the first playlist, discontinuity data is skipped in the
                // buffer instead of listed, and the slot is filled again.
                if(_CustomM3u8SegmentNo != 0 && _flushInProgress && aCustomTs._Discontinuity &&
                        aCustomTs._DataLength > 0 && aCustomTs._DataLength <= _streamBuffer.getAvailable()) {
                    SpmLogger.LOGString("", "aMediaFile._DataLength _flushInProgress skip...");
                    _streamBuffer.getInputStream().skip(aCustomTs._DataLength);
                    if(!discontinuityWritten) {
                        buffWriter.write(M3U8_CUSTOM_EXT_DISCONTINUITY);
                        buffWriter.newLine();
                        discontinuityWritten = true;
                        discontinuity = true;
                    }
                    i--;
                    continue;
                }
                else if (_CustomM3u8SegmentNo != 0 && _flushInProgress && !discontinuityWritten) {
                    // During a flush the first listed segment is preceded by a discontinuity tag
                    // unless one was just written.
                    SpmLogger.LOGString("", "aMediaFile._DataLength _flushInProgress...");
                    buffWriter.write(M3U8_CUSTOM_EXT_DISCONTINUITY);
                    buffWriter.newLine();
                    discontinuity = true;

                }

                SpmLogger.LOGString_Error("", "aMediaFile._DataLength customTs = " + aCustomTs._DataLength);
                // Blocks if the custom queue is full, so a playlist never lists more segments than
                // the queue can hold.
                _CustomTsArray.put(aCustomTs);
                buffWriter.write(M3U8_CUSTOM_EXT_INF_1 + aCustomTs._SegmentDuration + M3U8_CUSTOM_EXT_INF_2);
                buffWriter.newLine();
                // Names count up from the media sequence, matching the number that getsegment is
                // asked for.
                buffWriter.write(M3U8_CUSTOM_EXT_SEGMENT_1 + (aSequenceNo+i) + M3U8_CUSTOM_EXT_SEGMENT_2);
                buffWriter.newLine();

                // A merged segment that ended at a discontinuity is followed by a tag; on the last
                // slot the tag is also carried into the next playlist.
                if(aCustomTs._Discontinuity) {
                    if(_CustomM3u8SegmentCount - 1 == i) {
                        _WriteDiscontinuityNext = true;
                    }
                    buffWriter.write(M3U8_CUSTOM_EXT_DISCONTINUITY);
                    buffWriter.newLine();
                    discontinuityWritten = true;
                    discontinuity = true;
                }
                else {
                    // Any segment without a discontinuity ends the carry-over, so the next
                    // discontinuity gets a tag again.
                    _WriteDiscontinuityNext = false;
                    discontinuityWritten = false;
                }
            }

            // Flushing pushes the buffered text into the byte array before its size is checked;
            // newLine writes the platform line separator.
            buffWriter.flush();
            buffWriter.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // An empty result leaves aMediaFile null.
        if(byteArrayOutputStream != null && byteArrayOutputStream.size() > 0) {
            aMediaFile = new SBMediaFile(byteArrayOutputStream.toByteArray(),
                    byteArrayOutputStream.size());
            // Marks that this playlist contains a discontinuity tag.
            aMediaFile._Discontinuity = discontinuity;
        }

        SpmLogger.LOGString(_TAG, "getCustomM3U8--");
        return aMediaFile;
    }

    /**
     * Builds one custom segment from queued source segments. When aTsDuration is not 1, up to
     * aTsDuration consecutive entries are merged, and their bytes sit next
     * to each other in the buffer, so one length covers them all. For example, four 50000-byte
     * entries become one 200000-byte entry whose _SegmentDuration is the sum of their durations.
     * When aTsDuration is 1, entries pass through one for one.
     */
    private SBMediaFile getCustomTs(int aTsDuration, boolean aHonorDuration) throws InterruptedException {

        // Every caller in this document passes false for aHonorDuration.
        SpmLogger.LOGString(_TAG, "getCustomTs++");
        SBMediaFile customTs = null;
        boolean discontinuity = false;

        if(1 != aTsDuration) {

            int takeCount = 0;
            int datalength = 0;
            try {
                if(_TsArray != null) {
                    // take blocks, so the loop waits until the next source entry arrives.
                    for(int count = 0; count < aTsDuration; count++) {
                        SpmLogger.LOGString(_TAG, "getCustomTs 1");
                        customTs = _TsArray.take();
                        if(customTs == null)
                        {
                            // When we retry, the loop postfix count++ will make it as same value
                            // as before, so we decrease and let the postfix increase it normally
                            // so that there will be no change
                            count--;
                            continue;
                        }

                        SpmLogger.LOGString(_TAG, "getCustomTs 2");
                        // A discontinuity ends the merge early. For example, 50000 and 50000 bytes
                        // of one second each, then a discontinuity, give a 100000-byte entry of 2
                        // seconds marked as a discontinuity.
                        if(customTs._Discontinuity) {
                            discontinuity = true;
                            // When the duration is honored, the bytes gathered so far are skipped,
                            // so the empty discontinuity entry itself is returned.
                            if(aHonorDuration)
                            {
                                takeCount = 0;
                                if(datalength > 0) {
                                    SpmLogger.LOGString(_TAG, "getCustomTs 3");
                                    _streamBuffer.getInputStream().skip(datalength);
                                    SpmLogger.LOGString(_TAG, "getCustomTs 4");
                                    datalength = 0;
                                }
                            }
                            // The discontinuity entry adds no bytes, so leaving the loop keeps the
                            // total right.
                            break;
                        }

                        // Lengths can be added up because consecutive entries' bytes lie next to
                        // each other in the buffer.
                        datalength += customTs._DataLength;
                        takeCount += customTs._SegmentDuration;
                    }
                    // When the buffer holds fewer bytes than the sum, only the last entry's length
                    // and duration are used.
                    if(_streamBuffer.getAvailable() < datalength && customTs != null) {
                        datalength = customTs._DataLength;
                        takeCount = customTs._SegmentDuration;
                    }

                }
            }
            catch (InterruptedException e1) {
                throw e1;
            }
            catch (IllegalArgumentException e2) {
                throw new InterruptedException();
            }
            catch (IOException e2) {
                throw new InterruptedException();
            }

            // With nothing gathered, the last entry taken is returned as it is, so an empty
            // discontinuity still reaches getCustomM3U8.
            if(datalength > 0) {

                // The merged entry points into the same backing array and, like the source
                // entries, carries only a length.
                customTs = new SBMediaFile(_streamBuffer._buffer, datalength);
                customTs._SegmentDuration = takeCount;
                customTs._Discontinuity = discontinuity;
            }

        }
        else {
            // With a converter of 1, source entries pass through unchanged, including empty
            // discontinuities.
            if(_TsArray != null) {
                try {
                    customTs = _TsArray.take();
                }
                catch (InterruptedException e) {
                    throw e;
                }
            }
        }
        SpmLogger.LOGString(_TAG, "getCustomTs--");
        return customTs;
    }

    /**
     * Reports buffering as the start or end of data-source optimizing.
     */
    private void onBuffering(boolean aBuffering) {

        if (_Listener != null) {
            if (aBuffering) {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingStart);
            }
            else {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingEnd);
            }
        }
    }

//endregion

    private native           boolean JNIinitialize(int aBufferSize);
    /**
     * Fill level of the native buffer, returned as is by getOptimizationLevel.
     */
    private native           int     JNIgetBufferLevel();
    /**
     * Given a null buffer and zero lengths by newTs before it retries a failed enqueue.
     */
    private native           boolean JNIenqueueBuffer(byte[] aData, int aDataLength, byte[] aKey, int aKeyLength, byte[] aIv, int aIvLength);
    /**
     * Fetches key bytes for a key URI using the stored password and session id.
     */
    private native  byte[]   JNIGetSecretKey(String aEncryptURI, String aPassword, short aSessionId);
    /**
     * Called from clear() for the native type only.
     */
    private native           void JNIshutDown();
    /**
     * Set from the logging-enable config value in the constructor.
     */
    private native        void JNIenableLogger(boolean aEnable);

}
