package com.renvito.slingPlayer.C2P2;

/*
 * Pojo for Image Lists
 */
public class SpmC2P2ImageListData {
	/**
	 * All fields are final and set only in the constructor. Values are stored as given, with no
	 * checks, so the bucket id may be null.
	 */
	private final int _type;
	private final int _include;
	private final String _bucketId;
	private final int _stringId;

	
	/*
	 * Constructor
	 */
	public SpmC2P2ImageListData(int aType, int aInclude, String aBucketId, int aStringId) {
		_type = aType;
		_include = aInclude;
		_bucketId = aBucketId;
		_stringId = aStringId;
	}
	
	
	/*
	 * Getter method to get type
	 */
	public int getType() {
		return _type;
	}
	
	/*
	 * Getter method for include
	 */
	public int getInclude() {
		return _include;
	}

	
	/*
	 * Getter method for BucketId
	 */
	public String getBucketId(){
    	return _bucketId;
    }
	
	
	/*
	 * Getter method for StringId
	 */
	public int getStringId() {
		return _stringId;
	}
}
