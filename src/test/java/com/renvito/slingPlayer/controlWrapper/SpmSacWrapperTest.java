package com.renvito.slingPlayer.controlWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvito.slingPlayer.spmSac.SpmSacConstants;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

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
public class SpmSacWrapperTest {

    private final List<String> _events = new ArrayList<>();
    private SpmSacWrapper _sac;
    /**
     * Only completion callbacks are kept, each as "<op> <error>".
     */
    private final ISacEventsNotifyUI _listener = new ISacEventsNotifyUI() {
        public void onSacOperationCompleteCallBack(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode) { _events.add(aOpCode + " " + aErrorCode); }
        public void onSacErrorCallBack(SpmSacErrorCode aErrorCode) { }
        public void onSacRefreshEventCallBack(eSERefreshModeType a_RefreshModeType) { }
    };

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    @Before
    public void start() {
        _sac = SpmSacWrapper.getSpmSacWrapperInstance();
        _sac.registerSacEventListener(_listener);
        // initialize returns true at once, but completion is only reported after the looper idles.
        assertTrue(_sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0"));
        idle();
        assertTrue(_sac.isInitializationCompleted());
        assertTrue(_sac.getInitErrorStatus());
    }

    @After
    public void stop() {
        // Logout, unInitialize and uninitializeWrapper run in this order to reset the singleton
        // for the next test.
        _sac.sacLogout();
        _sac.unInitialize();
        _sac.uninitializeWrapper();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears earlier events so the login result is the first entry.
     */
    private String login(String user, String password) {
        _events.clear();
        _sac.sacLogin("ctx", "policy", user, password, null, null, null);
        idle();
        return _events.get(0);
    }

    @Test
    public void theAccountSignsInAndListsItsBoxes() {
        assertEquals("ESacOpLogin ESpmSacSuccess", login("Viewer@example.com", "sling123"));
        assertTrue(_sac.IsLoggedIn());

        _events.clear();
        _sac.GetSacBoxDirectory();
        idle();
        assertEquals("[ESacOpGetSACBoxList ESpmSacSuccess]", _events.toString());
        ArrayList<SpmSlingBox> boxes = new ArrayList<>();
        _sac.LoadSacBoxDirectory(boxes);
        assertEquals(2, boxes.size());
        assertEquals("Living Room", boxes.get(0).getBoxName());
        assertEquals("00112233445566778899aabbccddeeff", boxes.get(0).getFinderIDString());
        assertEquals(SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO, boxes.get(1).getProductId());
        assertFalse("the second box is a new-generation one", _sac.hasOnlyNonNgspInSac());
    }

    @Test
    public void anUnknownAccountAndAWrongPasswordAreRefused() {
        // An unknown account and a wrong password give different error codes.
        assertEquals("ESacOpLogin ESpmSacInvalidAccount", login("someone@example.com", "sling123"));
        assertEquals("ESacOpLogin ESpmSacAuthenticationFailed", login("viewer@example.com", "wrong"));
        assertFalse(_sac.IsLoggedIn());
        assertEquals(0, _sac.GetSacBoxCount());
        // Without a signed-in account the call returns -1, with no callback.
        assertEquals("no directory without an account", -1, _sac.GetSacBoxDirectory());
    }

    @Test
    public void boxesAreAddedEditedAndDeletedInTheAccount() {
        login("viewer@example.com", "sling123");
        ArrayList<SpmSlingBox> boxes = new ArrayList<>();
        _sac.LoadSacBoxDirectory(boxes);
        SpmSlingBox copy = boxes.get(0);
        _events.clear();
        // Add puts the copy at index 2 and Edit changes it there. Delete at index 7 is past the
        // three boxes and fails. All three results arrive in call order after one idle.
        _sac.UpdateBox(2, copy, SpmSacConstants.ESACUpdateType.EAdd);
        // copy is the same object as boxes.get(0). The account still keeps "boxpass1" for box 0,
        // because only UpdateBox changes the account.
        copy.setPassword("changed");
        _sac.UpdateBox(2, copy, SpmSacConstants.ESACUpdateType.EEdit);
        _sac.UpdateBox(7, copy, SpmSacConstants.ESACUpdateType.EDelete);
        idle();
        assertEquals("[ESacOpUpdateBoxAdd ESpmSacSuccess, ESacOpUpdateBoxEdit ESpmSacSuccess,"
                + " ESacOpUpdateBoxDelete ESpmSacBoxParamsUnprocessable]", _events.toString());
        boxes.clear();
        _sac.LoadSacBoxDirectory(boxes);
        assertEquals(3, boxes.size());
        assertEquals("changed", boxes.get(2).getPassword());
        assertEquals("boxpass1", boxes.get(0).getPassword());

        // The delete shows at once in the reloaded list, without idling.
        _sac.UpdateBox(2, copy, SpmSacConstants.ESACUpdateType.EDelete);
        boxes.clear();
        _sac.LoadSacBoxDirectory(boxes);
        assertEquals(2, boxes.size());
        // After the delete, the first two boxes are unchanged.
        assertEquals("Bedroom", boxes.get(1).getBoxName());
    }
}
