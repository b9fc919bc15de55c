/*
 * Declares the model layer's contract: it is set up with a UI delegate and Context and torn down
 * again. Requests for the album list and for one album's image list take a delegate, and each has
 * a matching cancel call; separate getters return the fetched data. The remaining calls record
 * copy status, reconcile stored entries with an image list and delete the table.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.Context;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Item;

import java.util.ArrayList;

public interface SpmC2P2IModelWrapper {
	public void initialize(SpmC2P2ModelUIDelegate delegate, Context context);
	
    public void unInitialize();
    
    public void getAlbumList(SpmC2P2ModelUIDelegate delegate);
    
    public void cancelGetAlbumList();
    
	public long getIImageListForAlbum(SpmC2P2ModelUIDelegate delegate,
			ContentResolver resolver,
			SpmC2P2ImageManager.ImageListParam param);

    public void cancelGetIImageListForAlbum(long album);
    
    public ArrayList<SpmC2P2Item> getAlbumsListData();
    
    public SpmC2P2IImageList getIImageListForAlbumData();
    
    public void addCopyStatusIntoDB(int copystatus, SpmC2P2Model.eImageState state, long lastModifiedTime, boolean toUpdateModifiedTime, int aIsOriginal);
    public void syncDataBaseEntries(SpmC2P2IImageList ilist);
    public void deleteTable(Context context);
}
