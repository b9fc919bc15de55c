package com.renvito.slingPlayer.Widgets.onScreenControls;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmRemote.RemoteBox;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen remote pages, built from the box's command lists, send each tapped key to the box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnScreenControlsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RemoteBox box;
    private FrameLayout parent;

    @Before
    public void connect() throws Exception {
        // Each command sent to the box becomes one line in record.txt.
        box = new RemoteBox(tmp.newFile("record.txt"), null);
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The remote is loaded into parent first, because the controls add their views there and
        // the tests look them up in parent.
        box.remote.loadRemote(parent);
    }

    @After
    public void disconnect() {
        box.close();
    }

    @Test
    public void dpadKeysSendTheirCommands() throws Exception {
        SBRemoteDpadWrapper dpad = new SBRemoteDpadWrapper();
        dpad.SetControlProps(RuntimeEnvironment.getApplication(), box.remote, parent,
                box.list(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad));
        // The dpad must be VISIBLE before the keys are clicked.
        dpad.SetVisibility(true, false);
        View pad = parent.findViewById(R.id.spm_remote_dpad);
        assertEquals(View.VISIBLE, pad.getVisibility());

        pad.findViewById(R.id.spm_remote_up).performClick();
        pad.findViewById(R.id.spm_remote_ok).performClick();
        pad.findViewById(R.id.spm_remote_channel_p).performClick();

        // Each click records "remote ir <code> <name>", in click order.
        assertEquals(List.of("remote ir 17 F_CURSOR_UP", "remote ir 16 F_SELECT", "remote ir 24 F_CHUP"), box.recorded());
        dpad.SetVisibility(false, false);
        assertEquals(View.GONE, pad.getVisibility());
    }

    @Test
    public void miscPagesHoldTheRemainingKeysAndSendThem() throws Exception {
        ArrayList<SpmRemoteCommand> misc = box.list(SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeMisc);
        SBMiscRemoteOptions options = new SBMiscRemoteOptions();
        options.SetControlProps(RuntimeEnvironment.getApplication(), box.remote, parent, misc);
        options.SetVisibility(true, false);

        // 14 keys make two pages of ten, so the page dots show.
        ViewPager pager = parent.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.circle_indicator).getVisibility());
        // instantiateItem builds the page view directly, without laying out the pager.
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        first.findViewById(R.id.remoteFrameLayoutfirst_grp).performClick();
        assertEquals(List.of("remote ir 23 F_PROGUIDE"), box.recorded());

        // Slots past the last key keep their place but stay hidden.
        View second = (View) pager.getAdapter().instantiateItem(pager, 1);
        // Page two holds 14 − 10 = 4 keys, so slot four shows and slot five is the first empty
        // one.
        assertEquals(View.VISIBLE, second.findViewById(R.id.remoteFrameLayoutfourth_grp).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.remoteFrameLayoutfifth_grp).getVisibility());
    }
}
