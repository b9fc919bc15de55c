/*
 * Feeds transport-stream bytes to ExoPlayer through the DataSource interface, using a native
 * getTsData call. getNextTsData stores that call's result in length, which isBuffering and
 * isDiscontinuity then test, and read copies bytes out of data in order while counting down
 * bytesRemaining.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

public final class SBExoSpsdkDataSource implements DataSource {
    
    // Private Members.
    private long length;
    private long bytesRemaining;
    private byte[] data = null;
    private long startTime;
    private long endTime;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = (int) Math.min(bytesRemaining, readLength);
        // A buffering state or no remaining bytes both return -1, so the reader sees end of input.
        if (bytesRead <= 0 || isBuffering()) {
            // End of input.
            return -1;
        } else {
            // The read position is length minus bytesRemaining; for example, a length of 1000 with
            // 600 remaining copies from index 400.
            System.arraycopy(data, (int) (length - bytesRemaining), buffer, offset, bytesRead);
            bytesRemaining -= bytesRead;
            return bytesRead;
        }
    }

    @Override
    public void close() throws IOException {
    }

    public void getNextTsData(long durationMs) {
        length = getTsData(null, durationMs);
    }

    public boolean isDiscontinuity() {
        // Any length of zero or below counts, so the buffering value -4 also reports a
        // discontinuity.
        return 0 >= length;
    }

    public boolean isBuffering() {
        return -4 == length;
    }

    public long getLength() {
        return length;
    }

    /**
     * Sets the TS data to be fed. 
     */
    private void updateTsData(byte[] data, int length, long startTime, long endTime) {
        this.data = data;
        this.length = length;
        // Setting bytesRemaining to the full length makes the next read start at index 0 of the
        // new array.
        this.bytesRemaining = this.length;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    private native int getTsData(byte[] data, long durationMs);

}
