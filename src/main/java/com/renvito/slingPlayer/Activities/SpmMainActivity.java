/*
 * Hosts every top-level fragment in main_fragment_holder and acts as the navigation hub between
 * them. onCreate sets the stream mode from the launch preference and registers a Volley-backed URL
 * loader with Glide. It then shows the EULA, intro or login fragment. Each fragment reports back
 * through onFragmentInteraction with an "op-result" code, where -1 moves forward, and the activity
 * swaps in the next fragment by tag. The Zeus manager and the IAP wrapper are created after a
 * successful login when no manager exists, and are released on logout or exit. Key presses go
 * first to whichever of the main, intro or directory fragments is present.
 */
package com.renvito.slingPlayer.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Fragments.FragmentInteractionListener;
import com.renvito.slingPlayer.Fragments.SpmBaseFragment;
import com.renvito.slingPlayer.Fragments.SpmDirectoryFragment;
import com.renvito.slingPlayer.Fragments.SpmEulaFragment;
import com.renvito.slingPlayer.Fragments.SpmFacelessFragment;
import com.renvito.slingPlayer.Fragments.SpmGuideFragment;
import com.renvito.slingPlayer.Fragments.SpmIntroFragment;
import com.renvito.slingPlayer.Fragments.SpmLoginFragment;
import com.renvito.slingPlayer.Fragments.SpmMainFragment;
import com.renvito.slingPlayer.Fragments.gallery.SpmAbstractGridFragment;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.controlWrapper.SpmMainFragmentUtil;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.InputStream;

public class SpmMainActivity extends SpmBaseActivity implements
                                                     FragmentInteractionListener,
                                                     ISBGenericDialogInterface
{
  private static final String _TAG = "SpmMainActivity";
  /**
   * Created in onCreate; it also backs Glide's URL loading and is handed out through
   * getRequestQueue.
   */
  private RequestQueue _requestQueue;
  private SpmSacWrapper _spmSacWrapper;
  /**
   * Holds the login result while the intro is shown; it is consumed and cleared when the intro
   * reports -1.
   */
  private Bundle _mainFragmentData;
  private SpmAppPreferenceStore _preferenceStore;
  /**
   * Null until a successful login creates it. Its being null is also the signal for the Zeus and
   * IAP setup to run on login. Logout and exit clear it, so the next login repeats that setup.
   */
  private SpmZeusManager _zeusManager;
  private SpmIAPWrapper _IAPWrapperInstance;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    SpmRunningStats._appLaunchedTime = System.currentTimeMillis();
    SpmMainFragmentUtil.initCrittercism(this);

    SpmMainFragmentUtil.updateRatingCount(this);

    // Obtain a reference to the spm sac wrapper instance
    _spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

    _preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();

    // A stored "Launch Preference" of 2 turns force-stream off; any other value, or the default 1
    // when there is no store, turns it on.
    int val = 1;
    if (_preferenceStore != null)
    {
      val = _preferenceStore.getIntegerValue("Launch Preference", val);
    }

    if (2 == val)
    {
      SlingPlayerApplication.setForceStream(false);
    }
    else
    {
      SlingPlayerApplication.setForceStream(true);
    }
    _requestQueue = Volley.newRequestQueue(this);
    // Registered before any fragment is added, so GlideUrl image loads go through the shared
    // Volley queue.
    Glide.get(this).register(GlideUrl.class, InputStream.class,
                             new VolleyUrlLoader.Factory(_requestQueue));

    setContentView(R.layout.main_activity);

    // Check if terms of service has been accepted before
    boolean eulaAccepted = SpmEulaFragment.isEulaAccepted(_preferenceStore);

    // On first run the EULA replaces any fragment tagged SpmMainFragment; after acceptance the
    // intro is shown when createIntroFragment returns one, otherwise the login fragment.
    if (!eulaAccepted)
    {
      Fragment eulaFragment = new SpmEulaFragment();
      replaceFragment((findFragment("SpmMainFragment")), eulaFragment,
                      "SpmEulaFragment");
    }
    else
    {
      SpmIntroFragment introFragment = SpmMainFragmentUtil.createIntroFragment(this);
      if (introFragment != null)
      {
        replaceFragment((findFragment("SpmMainFragment")), introFragment,
                        "SpmIntroFragment");
      }
      else
      {
        Fragment loginFragment = SpmLoginFragment.newInstance(_spmSacWrapper, null);

        replaceFragment((findFragment("SpmMainFragment")), loginFragment,
                        "LoginFragment");
      }

    }

    SpmMainFragmentUtil.initializePellalin(this);

    // check for deep linking
    SpmMainFragmentUtil.checkIfDeepLink(this, getIntent());
  }

  public RequestQueue getRequestQueue()
  {
    return _requestQueue;
  }

  /**
   * commit only schedules the transaction, so findFragment for this tag right afterwards may still
   * return null.
   */
  private void addFragment(Fragment fragment, String aFragmentTag)
  {
    getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_holder, fragment,
                                                       aFragmentTag)
          .commit();
  }

  private void removeFragment(Fragment fragment)
  {
    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
  }

  /**
   * Removal and addition are two separate transactions committed in that order; a null current
   * fragment simply results in an add.
   */
  private void replaceFragment(Fragment aFragment, Fragment aWithFragment, String aWithFragmentTag)
  {
    if (aFragment != null)
    {
      removeFragment(aFragment);
    }
    addFragment(aWithFragment, aWithFragmentTag);
  }

  private Fragment findFragment(String aWithFragmentTag)
  {
    return getSupportFragmentManager().findFragmentByTag(aWithFragmentTag);
  }

  @Override
  protected void onStart()
  {
    SpmLogger.LOGString(_TAG, "onStart()++ " + this);

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // A faceless fragment is added on each start and removed by tag in onStop, so it exists only
    // while the activity is started; commitAllowingStateLoss lets both run even after state has
    // been saved.
    ft.add(new SpmFacelessFragment(), "SpmFacelessFragment").commitAllowingStateLoss();

    // Zeus is told about the foreground switch only after a login has created the manager.
    if (_zeusManager != null)
    {
      SpmMainFragmentUtil.updateZeusOnGoingToForeground(this, _zeusManager);
    }
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    SpmLogger.LOGString(_TAG, "onStop()++ " + this);

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    Fragment frag = getSupportFragmentManager().findFragmentByTag("SpmFacelessFragment");
    ft.remove(frag).commitAllowingStateLoss();

    if (_zeusManager != null)
    {
      SpmMainFragmentUtil.updateZeusOnGoingToBackground(this, _zeusManager);
    }
    super.onStop();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    // A deep link takes priority; its channel is read from the application and then cleared so it
    // is not applied again. Otherwise a "ChannelNumber" extra is used. Both reach only an existing
    // main fragment.
    if (SpmMainFragmentUtil.checkIfDeepLink(this, intent))
    {
      changeChannel(SlingPlayerApplication.getDeepLinkingChannel());
      SlingPlayerApplication.setDeepLinkingChannel(null);
    }
    else if (intent.getStringExtra("ChannelNumber") != null)
    {
      // A reminder's notification or its Watch button: its program's channel.
      changeChannel(intent.getStringExtra("ChannelNumber"));
    }
  }

  private void initSDK()
  {
    // Initializes the engine with the configured product code and version only when it reports it
    // is not yet initialized; a failed initialize is only logged.
    boolean engineInitialized = _spmSacWrapper.isInitializationCompleted();

    if (!engineInitialized)
    {
      SlingPlayerApplication application = (SlingPlayerApplication) getApplication();
      SpmLogger.LOGString(_TAG, "Engine is not initialized");

      // Get the product code and version from application attributes
      String productName = SlingPlayerApplicationAttribs.getConfigProductCode();
      String productVersion = SlingPlayerApplicationAttribs.getConfigProductVersion(getApplication());
      Context appContext = getApplicationContext();

      boolean initRet = _spmSacWrapper.initialize(appContext, productName, productVersion);
      if (!initRet)
      {
        SpmLogger.LOGString_Error(_TAG, "spmSac initialization has failed pkg ");
      }
    }
    else
    {
      SpmLogger.LOGString(_TAG, "Engine is initialized !!");
    }
  }

  private void changeChannel(String aChannelNo)
  {
    SpmMainFragment mainFragment = (SpmMainFragment) getSupportFragmentManager().findFragmentByTag("SpmMainFragment");
    if (mainFragment != null)
    {
      mainFragment.changeChannel(aChannelNo);
    }
  }

  private void sendDVRCommand()
  {
    SpmMainFragment mainFragment = (SpmMainFragment) getSupportFragmentManager().findFragmentByTag("SpmMainFragment");
    if (mainFragment != null)
    {
      mainFragment.sendDVRCommand();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = false;

    // Check if any fragment consumes the key press event
    SpmBaseFragment topFragment = (SpmMainFragment) getSupportFragmentManager().findFragmentByTag("SpmMainFragment");

    if (topFragment == null)
    {
      topFragment = (SpmIntroFragment) getSupportFragmentManager().findFragmentByTag("SpmIntroFragment");
    }

    if (topFragment == null)
    {
      topFragment = (SpmDirectoryFragment) getSupportFragmentManager().findFragmentByTag("SBDirectory");
    }

    if (topFragment != null)
    {
      handled = topFragment.onKeyDown(keyCode, event);
    }

    // If the fragment did not consume the key, it is a fresh attempt to exit the app
    if (KeyEvent.KEYCODE_BACK == keyCode)
    {
      if (!handled)
      {
        exitApplication();
        handled = true;
      }
    }
    else
    {
      super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * Releases the IAP wrapper and drops the Zeus manager before SpmMainFragmentUtil performs the
   * shutdown.
   */
  private void exitApplication()
  {
    if (_IAPWrapperInstance != null)
    {
      _IAPWrapperInstance.unInitializeIAP();
      _IAPWrapperInstance = null;
    }

    _zeusManager = null;
    SpmMainFragmentUtil.exitApplication(this);
  }

  /**
   * Logs out of Zeus and releases IAP, nulling both so the next successful login repeats the
   * setup, then replaces the given fragment with a fresh login fragment.
   */
  private void logoutAndShowLogin(Fragment aCurrentFragment)
  {
    if (_zeusManager != null)
    {
      _zeusManager.logOut();
      _zeusManager = null;
    }

    if (_IAPWrapperInstance != null)
    {
      _IAPWrapperInstance.unInitializeIAP();
      _IAPWrapperInstance = null;
    }

    SpmLoginFragment loginFragment = SpmLoginFragment.newInstance(_spmSacWrapper, null);
    replaceFragment(aCurrentFragment, loginFragment, "LoginFragment");
  }

  // Adds the main fragment only if it is not already present
  private void addMainFragment(Fragment aFragment, Bundle aArgs)
  {
    Fragment fragment = findFragment("SpmMainFragment");
    if (fragment == null)
    {
      // The passed arguments, for example the login bundle carrying "Selected Slingbox", become
      // the new main fragment's arguments.
      fragment = SpmMainFragment.newInstance(null);
      fragment.setArguments(aArgs);
      replaceFragment(aFragment, fragment, "SpmMainFragment");
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    SpmLogger.LOGString(_TAG, "Streaming Activity onDestroy....................");

    SpmMainFragmentUtil.uninitializePellalin();

    // System.exit ends the whole process after the Pellalin teardown, so all static state is
    // discarded and the next launch starts fresh.
    System.exit(0);
  }

  @Override
  public boolean onButtonClick(int _dialogId, ButtonType aButtonType)
  {
    // Dialogs 10008 and 10019 exit the app on any button; every click is reported as handled.
    switch (_dialogId)
    {
      case 10008:
        exitApplication();
        break;
      case 10019:
        exitApplication();
        break;
      default:
        break;
    }

    return true;
  }

  @Override
  public void onFragmentInteraction(Fragment fragment, Bundle data)
  {
    // A null bundle is ignored. The EULA, login, main, directory and intro fragments are matched
    // by exact class, so subclasses fall through; grid and guide fragments are matched with
    // instanceof.
    if (data != null)
    {
      // A missing "op-result" reads as 0, which the login branch treats as exit and the directory
      // branch as logout.
      int result = data.getInt("op-result");
      if (fragment.getClass() == SpmEulaFragment.class)
      {
        if (-1 == result)
        {
          SpmIntroFragment introFragment = SpmMainFragmentUtil.createIntroFragment(this);
          if (introFragment != null)
          {
            replaceFragment(fragment, introFragment, "SpmIntroFragment");
          }
          else
          {
            SpmLoginFragment loginFragment = SpmLoginFragment.newInstance(_spmSacWrapper, null);
            replaceFragment(fragment, loginFragment, "LoginFragment");
          }
        }
        else
        {
          // User rejects
          exitApplication();
        }
      }
      else if (fragment.getClass() == SpmLoginFragment.class)
      {
        if (-1 == result)
        {
          boolean initialLaunch = true;
          
          SpmIntroFragment introFragment = SpmMainFragmentUtil.createIntroFragment(this);
          if (introFragment != null)
          {
            // With an intro to show, the login bundle is parked in _mainFragmentData and acted on
            // when the intro reports -1.
            _mainFragmentData = data;
            replaceFragment(fragment, introFragment, "SpmIntroFragment");
          }
          else
          {
            // A "Selected Slingbox" of 0 or more, including a missing key read as 0, goes straight
            // to the main fragment; a negative value such as -1 opens the directory fragment
            // instead.
            if (data.getInt("Selected Slingbox") >= 0)
            {
              SpmLogger.LOGString_Message(_TAG, "Streaming Activity login....................");
              addMainFragment(fragment, data);
            }
            else
            {
              Fragment directoryFragment = SpmDirectoryFragment.newInstance(null, 1);
              // Start fragment replacement
              replaceFragment(fragment, directoryFragment, "SBDirectory");
            }
          }
          // One time only initializations upon successful login
          if (_zeusManager == null)
          {
            // Runs on the first successful login and again on the first one after a logout or exit
            // has cleared _zeusManager.
            _zeusManager = SpmMainFragmentUtil.initAndGetZeus(this, initialLaunch);

            _IAPWrapperInstance = SpmMainFragmentUtil.initIAP(this);
          }

          // The roaming check runs on every successful login, not only the first.
          SpmMainFragmentUtil.checkIfRoaming(this, this);
        }
        else if (-3 == result)
        {
          // Result -3 is an intermediate report: only when it carries "login init complete" are
          // the advertising id fetch and the device check started, and the current fragment stays.
          if (data.getBoolean("login init complete", false))
          {
            SpmMainFragmentUtil.getAdIdAsyn(this);
            SpmMainFragmentUtil.checkIfDeviceAllowed(this, this);
          }
        }
        else
        {
          exitApplication();
        }
      }
      else if (fragment.getClass() == SpmMainFragment.class)
      {
        if (-1 == result)
        {
          // A "launch screen" of 20001 logs out back to login; any other value, or any result
          // other than -1, exits.
          if (20001 == data.getInt("launch screen"))
          {
            logoutAndShowLogin(fragment);
          }
          else
          {
            exitApplication();
          }
        }
        else
        {
          exitApplication();
        }
      }
      // Is this response for directory selection ?
      else if (fragment.getClass() == SpmDirectoryFragment.class)
      {
        if (-1 == result)
        {
          SpmLogger.LOGString_Message(_TAG, "Streaming Activity directory....................");
          addMainFragment(fragment, data);
          // Force-stream is turned off when the directory reports "Selected directory back" as
          // true, and turned on otherwise, including when the key is absent.
          SlingPlayerApplication.setForceStream(data.getBoolean("Selected directory back",
                                                                false) ? false : true);
        }
        else if (result == 0) // logout
        {
          logoutAndShowLogin(fragment);
        }
        else
        {
          exitApplication();
        }
      }
      else if (fragment.getClass() == SpmIntroFragment.class)
      {
        if (-1 == result)
        {
          // After the intro, an engine that is not initialized sends the user to login. A parked
          // login bundle instead decides between main and directory and is then cleared. With
          // neither, the intro is left in place.
          boolean engineInitialized = false;
          if (_spmSacWrapper != null)
          {
            engineInitialized = _spmSacWrapper.isInitializationCompleted();
          }
          if (!engineInitialized)
          {
            Fragment loginFragment = SpmLoginFragment.newInstance(_spmSacWrapper, null);
            replaceFragment(fragment, loginFragment, "LoginFragment");
          }
          // do work only if login is done
          else if (_mainFragmentData != null)
          {
            if (_mainFragmentData.getInt("Selected Slingbox") >= 0)
            {
              SpmLogger.LOGString_Message(_TAG, "Streaming Activity intro....................");
              addMainFragment(fragment, _mainFragmentData);
            }
            else
            {
              Fragment directoryFragment = SpmDirectoryFragment.newInstance(null, 1);
              // Start fragment replacement
              replaceFragment(fragment, directoryFragment, "SBDirectory");
            }
            _mainFragmentData = null;
          }
          else
          {
            SpmLogger.LOGString_Message(_TAG,
                                        "Streaming Do nothing after intro....................");
          }
        }
        else
        {
          exitApplication();
        }
      }
      else if (fragment instanceof SpmAbstractGridFragment || fragment instanceof SpmGuideFragment)
      {
        // Grid and guide fragments either request the DVR command or pass a "channel-number", read
        // as 0 when absent, which is sent to the main fragment as a string.
        if (data.getBoolean("send-dvr"))
        {
          sendDVRCommand();
        }
        else
        {
          int channelNo = data.getInt("channel-number");
          changeChannel(String.valueOf(channelNo));
        }
      }
    }
  }
}
