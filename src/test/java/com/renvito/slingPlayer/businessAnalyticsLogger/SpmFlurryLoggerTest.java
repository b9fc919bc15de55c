package com.renvito.slingPlayer.businessAnalyticsLogger;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmFlurryLoggerTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @After
    public void stopRecording() {
        // Cleared so that later tests do not write into a deleted temporary file.
        System.clearProperty("flurry.record");
    }

    @Test
    public void parametersArePairedByIndex() throws Exception {
        File record = _folder.newFile("flurry.txt");
        System.setProperty("flurry.record", record.getPath());

        // The single key/value overload records one pair.
        SpmFlurryLogger.logEvent("IAP: Failed", "reason", "no store");
        List<String> keys = new ArrayList<>(List.of("Button Name", "from"));
        // Pairs are matched by index up to the number of keys, so the extra third value is
        // dropped.
        List<String> values = new ArrayList<>(List.of("Guide", "streaming", "ignored"));
        SpmFlurryLogger.logEvent("Remote", (ArrayList<String>) keys, (ArrayList<String>) values);

        // Each event is one line, "event <name> {key=value, ...}", in call order.
        assertEquals(List.of("event IAP: Failed {reason=no store}",
                "event Remote {Button Name=Guide, from=streaming}"),
                Files.readAllLines(record.toPath()));
    }
}
