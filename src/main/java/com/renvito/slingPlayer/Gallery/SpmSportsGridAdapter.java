package com.renvito.slingPlayer.Gallery;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grid adapter of the sports page: the gallery cells, for games merged with their EPG airing.
 */
public class SpmSportsGridAdapter extends SpmGalleryGridAdapter
{
    /**
     * Adds nothing to the gallery adapter; the list is handed through as given.
     */
    public SpmSportsGridAdapter(Context a_Context, ArrayList<SpmProgram> a_DataModelList)
    {
        super(a_Context, a_DataModelList);
    }
}
