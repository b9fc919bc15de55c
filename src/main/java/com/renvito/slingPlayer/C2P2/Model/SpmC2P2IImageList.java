/*
 * Declares an indexed collection of images that can be looked up by position, numeric or string id
 * and Uri, can have entries removed, and reports bucket ids and whether it has been closed.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public interface SpmC2P2IImageList {
	int getCount();	
	SpmC2P2IImage getImageAt(int index);	
	int getImageIndex(SpmC2P2IImage image);	
	int getImageIndex(long id);
	boolean removeImage(SpmC2P2IImage image);	
	boolean removeImageAt(int index);	
	HashMap<String, String> getBucketIds();	
	SpmC2P2IImage getImageForId(long id);
	SpmC2P2IImage getImageForId(String id);
	SpmC2P2IImage getImageForUri(Uri uri);	
	boolean isEmpty();
	Uri contentUri(long id);
	void close();
	boolean isListClosed();
	public ArrayList<Long> getAllIds();
}
