/*
 * Pairs Android state sets with bitmaps for one control and turns them into a StateListDrawable;
 * the two lists are parallel, so entry i of the state list goes with bitmap i.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;

public class SBAssetState
{	
		private final ArrayList<int[]> _controlStates;
		private final ArrayList<Bitmap> _stateBitmaps;
		private boolean _hasSelectedState;
		
		public SBAssetState(ArrayList<int[]> states,ArrayList<Bitmap> bitmaps)
		{
			_controlStates = states;
			_stateBitmaps = bitmaps;
		}
		
		/**
		 * Adds one BitmapDrawable per state set in list order; StateListDrawable uses the first
		 * set that matches the view's state, so earlier entries take priority. The bitmap list
		 * must be at least as long as the state list.
		 */
		public static StateListDrawable obtainStatesDrawable( SBAssetState state ,Resources res )
		{
			StateListDrawable statedrawable = new StateListDrawable();
			
			int[][]controlStates = new int[state._controlStates.size()][];
			Bitmap[]stateBitmaps = new Bitmap[state._stateBitmaps.size()];
			
			for(int i =0 ;i<state._controlStates.size(); i++)
			{
				controlStates[i] = state._controlStates.get(i);
				stateBitmaps[i] = state._stateBitmaps.get(i);
				statedrawable.addState(controlStates[i],new BitmapDrawable(res,stateBitmaps[i]));	
			}	
			
			return statedrawable ;
		}
		
		public void setSelected(boolean selectedState)
		{
			_hasSelectedState = selectedState;
		}
		public boolean isSelectable()
		{
			return _hasSelectedState;
		}
		
		/**
		 * Returns null when there are no bitmaps; otherwise index must lie within the list.
		 */
		public Bitmap getStateBitmap( int index)
		{
			return _stateBitmaps.size() > 0 ? _stateBitmaps.get(index) : null;
		}
}
