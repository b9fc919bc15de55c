package com.renvito.slingPlayer.DataBaseUtils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SBRecentChannelsQueryManagerTest {

    private static final String[] COLUMNS = { "_id", SBDatabaseItem.VIDEOINPUT, SBDatabaseItem.CHNO, SBDatabaseItem.FID };

    private static void row(SBRecentChannelsQueryManager query, String input, String channels, String finderId) {
        query.appendData(SBDatabaseItem.VIDEOINPUT, input);
        query.appendData(SBDatabaseItem.CHNO, channels);
        query.appendData(SBDatabaseItem.FID, finderId);
    }

    @Test
    public void recentChannelsAreKeptPerBoxAndUpdatedInPlace() throws Throwable {
        SBRecentChannelsQueryManager query = new SBRecentChannelsQueryManager(RuntimeEnvironment.getApplication());
        row(query, "1", "5;12;", "502");
        query.addRow();
        row(query, "0", "7;", "501");
        query.addRow();
        query.destroy();

        SBRecentChannelsQueryManager reopened = new SBRecentChannelsQueryManager(RuntimeEnvironment.getApplication());
        ArrayList<SBDatabaseItem> items = reopened.getData(COLUMNS, null, null, null, null, SBDatabaseItem.FID, " ASC");
        assertEquals(2, items.size());
        assertEquals("501", items.get(0).GetFID());
        assertEquals("7;", items.get(0).GetChannelNumberArray());
        assertEquals(1, items.get(1).GetInputIndex());

        row(reopened, "1", "9;5;12;", "502");
        reopened.UpdateRow(items.get(1).getDBID());
        items = reopened.getData(COLUMNS, SBDatabaseItem.FID + "=?", new String[] { "502" }, null, null, null, null);
        assertEquals(1, items.size());
        assertEquals("9;5;12;", items.get(0).GetChannelNumberArray());

        reopened.RemoveAllEntries();
        assertEquals(0, reopened.getData(COLUMNS, null, null, null, null, null, null).size());
        reopened.destroy();
    }
}
