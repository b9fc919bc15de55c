package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.slingPlayer.Apollo.WebViewDialog;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmLoginFragmentTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        final List<Bundle> results = new ArrayList<Bundle>();
        public void onFragmentInteraction(Fragment aSrc, Bundle aData) { results.add(new Bundle(aData)); }
    }

    private Host _host;
    private SpmLoginFragment _login;

    @Before
    public void showLoginScreen() {
        showLoginScreen("", "");
    }

    private void showLoginScreen(String aSavedUser, String aSavedPassword) {
        SpmAppPreferenceStore store = SpmAppPreferenceStore.getSBPreferenceStore();
        store.setStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, aSavedUser);
        store.setStringValue(SpmLoginFragment.USER_PASSWORD_SAC, aSavedPassword);
        store.setStringValue("last connected box finder id", null);
        store.setStringValue("last selected box finder id", null);
        _host = Robolectric.buildActivity(Host.class).setup().get();
        _login = SpmLoginFragment.newInstance(SpmSacWrapper.getSpmSacWrapperInstance(), null);
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, _login).commitNow();
        idle();
    }

    @After
    public void signOut() {
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.sacLogout();
        sac.unInitialize();
        sac.uninitializeWrapper();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int aId) {
        return (EditText) _login.getView().findViewById(aId);
    }

    private void signIn(String aUser, String aPassword) {
        field(R.id.sac_login_username_editText).setText(aUser);
        field(R.id.sac_login_password_editText).setText(aPassword);
        _login.getView().findViewById(R.id.sac_login_button).performClick();
        idle();
    }

    private static void texts(View aView, List<String> aOut) {
        if (aView instanceof TextView) aOut.add(((TextView) aView).getText().toString());
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) texts(((ViewGroup) aView).getChildAt(i), aOut);
        }
    }

    private List<String> errorDialogTexts() {
        DialogFragment dialog = (DialogFragment) _host.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        List<String> out = new ArrayList<String>();
        if (null != dialog && dialog.getDialog().isShowing()) texts(dialog.getDialog().getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void theDataFilesAccountSignsInAndGoesOnWithItsBoxes() {
        assertEquals("the SAC reported its start", -3, _host.results.get(0).getInt("op-result"));

        signIn("viewer@example.com", "sling123");

        Bundle result = _host.results.get(_host.results.size() - 1);
        assertEquals(-1, result.getInt("op-result"));
        assertEquals("two boxes and none chosen before: the directory comes next", -1, result.getInt("Selected Slingbox"));
        assertTrue(SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
        assertEquals("viewer@example.com", SpmAppPreferenceStore.getSBPreferenceStore().getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, null));
        assertTrue(errorDialogTexts().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheInvalidAccountMessage() {
        signIn("viewer@example.com", "not-the-password");

        assertTrue(errorDialogTexts().contains(_host.getString(R.string._sac_pass_user_name_invalid)));
        assertEquals("only the start was reported", 1, _host.results.size());
        assertFalse(SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSigningIn() {
        signIn("", "sling123");
        assertEquals(_host.getString(R.string._sac_email_invalid), field(R.id.sac_login_username_editText).getError().toString());

        signIn("viewer@example.com", "");
        assertEquals(_host.getString(R.string.no_pass), field(R.id.sac_login_password_editText).getError().toString());
        assertFalse(SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
        assertEquals(1, _host.results.size());
    }

    @Test
    public void savedCredentialsSignInOnceTheSacIsUp() {
        signOut();
        showLoginScreen("viewer@example.com", "sling123");

        assertTrue(SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
        assertEquals(-1, _host.results.get(_host.results.size() - 1).getInt("op-result"));
    }

    @Test
    public void createAccountIsLoggedWhenTappedNotWhenTheScreenIsBuilt() throws Exception {
        File record = File.createTempFile("flurry", ".txt");
        System.setProperty("flurry.record", record.getPath());
        signOut();
        showLoginScreen("", "");
        assertFalse(Files.readString(record.toPath()).contains("Create Account tapped"));

        View createAccount = _login.getView().findViewById(R.id.sac_create_account_button);
        assertEquals(View.VISIBLE, createAccount.getVisibility());
        createAccount.performClick();
        idle();
        System.clearProperty("flurry.record");
        assertTrue(Files.readString(record.toPath()).contains("Create Account tapped"));
    }

    @Test
    public void aSignInRefusedOnTheAccountPageDoesNotStoreItsPassword() {
        shadowOf(_host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        _login.getView().findViewById(R.id.sac_create_account_button).performClick();
        idle();
        WebView page = ((WebViewDialog) ShadowDialog.getLatestDialog()).getWebView();

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "slingplayer-nativebridge:setSACLoginInfo:DeLorean.login:5:section=sac:key=user:value=viewer@example.com:sff=not-the-password");
        idle();

        assertEquals("javascript:DeLorean.login(5,{\"status\":\"failure\"})", shadowOf(page).getLastLoadedUrl());
        assertNotEquals("not-the-password", SpmAppPreferenceStore.getSBPreferenceStore().getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, null));
    }
}
