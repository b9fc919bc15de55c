package com.renvito.slingPlayer.spmEPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.format.Time;

import com.renvito.slingPlayer.Widgets.EPG.SBFavoriteChannel;
import com.renvito.slingPlayer.Widgets.EPG.SBMasterListChannel;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EChannelsType;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EFilterType;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmEPGTest {

    private final List<SpmChannel> _channels = new ArrayList<>();
    private final List<String> _completions = new ArrayList<>();
    private SpmEPG _epg;

    private final SpmEPGDelegate _delegate = new SpmEPGDelegate() {
        public void OnEPGInitializationStatus(SpmEPGErrorCode operationError) { }
        public void onEPGDataAvailable(ArrayList<SpmChannel> channels, int index, int size, int total) {
            _channels.addAll(channels.subList(0, size));
        }
        public void onEPGDataComplete(SpmEPGQueryErrorCode status) { _completions.add(status.toString()); }
    };

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    @Before
    public void start() {
        SpmEPGInitParams params = new SpmEPGInitParams();
        params.setApplicationContext(RuntimeEnvironment.getApplication());
        params.setSpmEPGDelegate(_delegate);
        params.setConfigProductName("code");
        params.setConfigProductVersion("1.0");
        params.setChannelRequestCount(3);
        _epg = new SpmEPG();
        _epg.initialize(params);
        idle();
    }

    @After
    public void stop() {
        _epg.unInitialize();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The guide's slot start: this half hour (plus days), in GMT. */
    private static Time slot(int days) {
        Time time = new Time();
        time.set(System.currentTimeMillis());
        time.second = 0;
        time.minute = time.minute < 30 ? 0 : 30;
        time.monthDay += days;
        time.normalize(true);
        time.switchTimezone("GMT");
        return time;
    }

    private List<String> query(Time start, EChannelsType type, EFilterType filter, boolean hd) {
        _channels.clear();
        _completions.clear();
        SpmEPGQueryParams params = _epg.getSpmEPGQueryParamsInstance();
        params.setStarTime(start);
        params.setChannelType(type);
        params.setChannelFilter(filter);
        params.setResponseDuration(30);
        params.setCacheDuration(120);
        params.setLineupId("LINEUP-01");
        params.setIsHDFilterEnabled(hd);
        assertTrue(_epg.startQuery(params) > 0);
        idle();
        List<String> rows = new ArrayList<>();
        for (SpmChannel channel : _channels) {
            StringBuilder row = new StringBuilder(channel.GetCallSign());
            for (int i = 0; i < channel.GetProgramCount(); i++) {
                row.append(' ').append(channel.GetProgramAt(i).GetName());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void theGuideGivesEachChannelItsProgramsForTheSlotAndTheDay() {
        assertEquals("[KTWO Morning News, WFOR Big Movie, SPRT Live Football, TOON Cartoon Time]",
                query(slot(0), EChannelsType.SE_ALL_CHANNELS, EFilterType.SE_PROG_ALL, false).toString());
        assertEquals("[SE_StatusNoError]", _completions.toString().replace("E_SE_", "SE_"));
        assertEquals("[KTWO Tomorrow News, WFOR, SPRT, TOON]",
                query(slot(1), EChannelsType.SE_ALL_CHANNELS, EFilterType.SE_PROG_ALL, false).toString());
    }

    @Test
    public void filtersKeepTheChannelsOfTheirKindAndProgramsOfTheirTime() {
        assertEquals("[SPRT Live Football]",
                query(slot(0), EChannelsType.SE_SPORTS_CHANNELS, EFilterType.SE_PROG_ALL, false).toString());
        assertEquals("[WFOR Big Movie, SPRT Live Football]",
                query(slot(0), EChannelsType.SE_ALL_CHANNELS, EFilterType.SE_PROG_ALL, true).toString());
        Time later = slot(0);
        later.minute += 30;
        later.normalize(true);
        assertEquals("only programs starting in the slot", "[KTWO Talk Hour, WFOR, SPRT, TOON Puppet Show]",
                query(later, EChannelsType.SE_ALL_CHANNELS, EFilterType.SE_PROG_SCHEDULED_LATER, false).toString());
    }

    @Test
    public void aCancelledQueryDeliversNothing() {
        SpmEPGQueryParams params = _epg.getSpmEPGQueryParamsInstance();
        params.setStarTime(slot(0));
        params.setResponseDuration(30);
        assertTrue(_epg.startQuery(params) > 0);
        _epg.cancelPendingQuery();
        idle();
        assertTrue(_epg.isQueryCancelled());
        assertEquals(0, _channels.size());
        assertEquals(0, _completions.size());
    }

    @Test
    public void favouritesSavedInTheAccountAreTheFavouriteChannelsOfTheGuide() {
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        idle();
        sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        idle();
        try {
            SpmEPGQueryParams params = _epg.getSpmEPGQueryParamsInstance();
            params.setChannelType(EChannelsType.SE_FAV_CHANNELS);
            assertEquals("no favourites yet", -2, _epg.startQuery(params));

            sac.UpdateFavorites(new String[] { "11", "4" }, new String[] { "TOON", "WFOR" }, 2, new String[0], new String[0], 0);
            idle();
            SBFavoriteChannel favorites = new SBFavoriteChannel();
            favorites.LoadFavorites();
            assertEquals(2, favorites.getFavoriteChannelCount());
            assertEquals(1, favorites.getFavoriteIndex(new SBFavoriteChannel.SBFavChannel("WFOR", "4")));
            assertEquals(1002, favorites.getFavoriteChannelList().get(1).GetNetAfId());
            SBMasterListChannel master = new SBMasterListChannel();
            master.LoadMasterListChannels();
            assertEquals(4, master.getMasterChannelList().size());
            assertEquals(2, master.getHDChannelList().size());

            assertEquals("[TOON Cartoon Time, WFOR Big Movie]",
                    query(slot(0), EChannelsType.SE_FAV_CHANNELS, EFilterType.SE_PROG_ALL, false).toString());
        } finally {
            sac.UpdateFavorites(new String[0], new String[0], 0, new String[] { "11", "4" }, new String[] { "TOON", "WFOR" }, 2);
            sac.sacLogout();
            sac.unInitialize();
            sac.uninitializeWrapper();
        }
    }
}
