package com.renvito.slingPlayer.Gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvito.slingPlayer.Fragments.gallery.SpmAbstractGridFragment;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import java.util.ArrayList;

/**
 *
 *         Grid Adapter to handle - movies, EGI bookmark, showcase contents. Uses images from a given
 *         URL file location.
 *
 */
public class SpmGalleryGridAdapter extends SpmAbstractGridFragment.BaseGridAdapter<SpmProgram>
{

    /**
	 *
	 * View Holder class to display the grid item contents movies, EGI bookmark.
	 *
	 */
    static class customViewTagClass extends SpmAbstractGridFragment.BaseGridAdapter.baseViewTag
    {

        public TextView programNameView;

    }

    /**
     * Public constructor
     *
     * @param a_Context
     *        application context
     * @param a_DataModelList
     *        model content
     */
    public SpmGalleryGridAdapter(Context a_Context, ArrayList<SpmProgram> a_DataModelList)
    {
        // The holder class is passed so the base adapter can create view tags of this type.
        super(a_Context, R.layout.gridcell, R.id.labelicon, -1,
                a_DataModelList,  SpmGalleryGridAdapter.customViewTagClass.class);
    }

    @Override
    public View getView(final int a_Position, final View a_ConvertView, final ViewGroup a_Parent)
    {
        // The cast requires the root of R.layout.gridcell to be an SpmProgramView; any other root
        // throws ClassCastException.
        SpmProgramView programView = (SpmProgramView) super.getView(a_Position, a_ConvertView, a_Parent);

        SpmProgram programInst = (SpmProgram) getItem(a_Position);
        // Runs on every call, so a reused view is rebound to the item at this position.
        programView.setProgram(programInst);
        return programView;
    }
}
