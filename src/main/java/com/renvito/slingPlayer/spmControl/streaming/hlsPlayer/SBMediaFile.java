/*
 * Holds a segment's downloaded bytes and valid length together with its playlist and encryption
 * attributes; all fields are public, and the constructor sets only the buffer and length.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

class SBMediaFile {

    public byte[] _DataBuffer = null;
    public int _DataLength = 0;

    public String _SegmentPath = null;
    public String _SegmentName = null;

    public int _SegmentDuration = 0;
    public boolean _Discontinuity = false;
    public boolean _MainPlaylist = false;

    public String _encryptMethod = null;
    public String _encryptURI = null;
    public String _encryptIV = null;

    public SBMediaFile(byte[] buf, int len) {
        _DataBuffer = buf;
        _DataLength = len;
    }
}
