package com.renvito.slingPlayer.C2P2;

/**
 * One album of the phone's media: its bucket, name, media type and the number of its items not
 * yet copied to the box.
 */
public class SpmC2P2Item {

	private final String _bucketId;
	private final String _name;
	private final int _mediaType;
	private final int _notCopiedCount;

	/**
	 * Values are taken as given and never change, so a new item is needed when the not-copied
	 * count changes.
	 */
	public SpmC2P2Item(String aBucketId, String aName, int aMediaType, int aNotCopiedCount) {
		_bucketId = aBucketId;
		_name = aName;
		_mediaType = aMediaType;
		_notCopiedCount = aNotCopiedCount;
	}

	public String getBucketId() {
		return _bucketId;
	}

	public String getName() {
		return _name;
	}

	public int getMediaType() {
		return _mediaType;
	}

	public int getNotCopiedCount() {
		return _notCopiedCount;
	}
}
