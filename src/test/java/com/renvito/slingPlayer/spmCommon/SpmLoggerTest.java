package com.renvito.slingPlayer.spmCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmLoggerTest {

    /**
     * Returns the levels logged under tag "T", in the order they were logged. ShadowLog keeps
     * entries until it is cleared.
     */
    private static List<Integer> levelsLogged() {
        List<Integer> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            types.add(item.type);
        }
        return types;
    }

    private static void logEach() {
        // Clearing first means each check sees only this round of four calls, one per kind.
        ShadowLog.clear();
        SpmLogger.LOGString("T", "all");
        SpmLogger.LOGString_Message("T", "message");
        SpmLogger.LOGString_Warning("T", "warning");
        SpmLogger.LOGString_Error("T", "error");
    }

    @Test
    public void levelSetByLogInitGatesEachKind() {
        // Level 0 turns logging off, so none of the four kinds is written.
        SpmLogger.LOG_INIT(0);
        logEach();
        assertFalse(SpmLogger.isLoggingEnabled());
        assertTrue(levelsLogged().isEmpty());

        SpmLogger.LOG_INIT(SpmLogger.SPM_LOG_LEVEL_ERROR);
        logEach();
        assertEquals(List.of(Log.ERROR), levelsLogged());

        // Each level lets its own kind through, plus every more severe kind.
        SpmLogger.LOG_INIT(SpmLogger.SPM_LOG_LEVEL_MESSAGE);
        logEach();
        assertEquals(List.of(Log.INFO, Log.WARN, Log.ERROR), levelsLogged());

        SpmLogger.LOG_INIT(SpmLogger.SPM_LOG_LEVEL_ALL);
        logEach();
        assertTrue(SpmLogger.isLoggingEnabled());
        assertEquals(List.of(Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR), levelsLogged());
    }
}
