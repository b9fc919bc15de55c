/*
 * Callback contract through which the EPG grid reports program selections, a long press on a
 * current program together with its row, the result of a favorites edit with the channel ids and
 * names from before the edit, load failures and the DVR entry being chosen.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

public interface ISpmEPGProgramSelectListener 
{   
    public void onEPGCurrentProgramSelected(SpmChannel channel, SpmProgram program);
    public void onEPGFutureProgramSelected(SpmChannel channel, SpmProgram program);
    public void onEPGCurrentProgramLongPressed(SpmChannel channel, SpmProgram program, ProgramRow slotRow);
    public void onEPGFavoritesEditCompleted(String[] favoriteAddedIds, String[] favoriteRemovedIds, 
            int isFavoriteFlagChanged, String[] oldFavoriteIds, String[] oldFavChannelNames, int oldFavCount);
    public void onEPGLoadError();
    public void onDVRSeletcted();   
}
