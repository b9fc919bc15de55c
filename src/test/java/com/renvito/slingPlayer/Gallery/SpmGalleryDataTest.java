package com.renvito.slingPlayer.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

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
public class SpmGalleryDataTest {

    private SpmSacWrapper _sac;
    private RequestQueue _queue;
    private List<ArrayList<SpmProgram>> _results;

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    @Before
    public void start() throws Exception {
        _sac = SpmSacWrapper.getSpmSacWrapperInstance();
        assertTrue(_sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0"));
        // Lets the work that initialize posted to the main looper finish before the stub server
        // and request queue start.
        shadowOf(Looper.getMainLooper()).idle();
        stubs.GalleryServer.start();
        _queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        _results = new ArrayList<>();
    }

    @After
    public void stop() {
        _queue.stop();
        _sac.unInitialize();
        _sac.uninitializeWrapper();
    }

    /**
     * Polls up to 200 × 20 ms, about 4 s, idling the main looper each time so the loader's
     * delivered result reaches _results.
     */
    private ArrayList<SpmProgram> load(SpmDataLoader loader) throws InterruptedException {
        loader.start();
        for (int i = 0; i < 200 && _results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result per load is expected; removing it leaves the list empty for the next
        // load.
        assertEquals(1, _results.size());
        return _results.remove(0);
    }

    @Test
    public void theShowcaseTabGetsItsProgramsWithChannelsTimesAndImages() throws Exception {
        String url = String.format(SpmGalleryConstants.getAllUrl(_sac), "LINEUP-01", 2, 1, 7);
        SpmRubensDataLoader loader = new SpmRubensDataLoader(_queue, url, _results::add);
        loader.setJsonRootNodeName(SpmGalleryConstants.NODE_SHOWCASE);
        // The fixture's movie fails this filter, which is why three shows come back below.
        loader.setProgramTypeFilter("Series,TV_SHOW");
        ArrayList<SpmProgram> shows = load(loader);
        assertEquals("the movie is filtered out", 3, shows.size());
        assertEquals("Morning News", shows.get(0).getProgramName());
        assertTrue(shows.get(0).isLive());
        assertEquals(2, shows.get(0).getChannelNumber());
        assertTrue("on later", !shows.get(1).isLive());
        // Image URLs point at the local stub server, whose port varies.
        assertTrue(shows.get(1).getImageUrl().startsWith("http://127.0.0.1:"));
    }
}
