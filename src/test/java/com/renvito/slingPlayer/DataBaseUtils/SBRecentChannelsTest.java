package com.renvito.slingPlayer.DataBaseUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SBRecentChannelsTest {

    private static SBRecentChannels load(Context context, int box) {
        SBRecentChannels recents = new SBRecentChannels();
        recents.getAllRecentChannelsFromDBToCache(context, box);
        return recents;
    }

    @Test
    public void channelsWatchedOnABoxAreKeptAsItsRecentChannels() {
        Context context = RuntimeEnvironment.getApplication();
        SBRecentChannels recents = load(context, 501);
        recents.addRecentChannel("4");
        recents.addRecentChannel("7");
        recents.addRecentChannel("4");
        recents.setAllRecentChannelsToDB(context, 501);

        SBRecentChannels reloaded = load(context, 501);
        assertEquals("the channel watched again moves last", "[7, 4]", reloaded.getAllRecentChannelsFromCache().toString());
        assertNull("another box has none", load(context, 502).getAllRecentChannelsFromCache());

        reloaded.addRecentChannel("11");
        reloaded.setAllRecentChannelsToDB(context, 501);
        assertEquals("the box's row is updated, not added again", "[7, 4, 11]", load(context, 501).getAllRecentChannelsFromCache().toString());
        SBRecentChannelsQueryManager query = new SBRecentChannelsQueryManager(context);
        assertEquals(1, query.getData(new String[] { "_id", SBDatabaseItem.VIDEOINPUT, SBDatabaseItem.CHNO, SBDatabaseItem.FID },
                null, null, null, null, null, null).size());
    }

    @Test
    public void aChannelWatchedAgainOnAFullListMovesLastAndIsSavedInTheSameRow() {
        Context context = RuntimeEnvironment.getApplication();
        SBRecentChannels recents = load(context, 601);
        for (int i = 0; i < 20; i++)
            recents.addRecentChannel(Integer.toString(i));
        recents.setAllRecentChannelsToDB(context, 601);
        recents.addRecentChannel("5");
        recents.setAllRecentChannelsToDB(context, 601);

        assertEquals("[0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 5]",
                recents.getAllRecentChannelsFromCache().toString());
        SBRecentChannelsQueryManager query = new SBRecentChannelsQueryManager(context);
        assertEquals("saving again without reloading updates the box's row", 1,
                query.getData(new String[] { "_id", SBDatabaseItem.VIDEOINPUT, SBDatabaseItem.CHNO, SBDatabaseItem.FID },
                        null, null, null, null, null, null).size());
    }
}
