package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Activities.SpmBaseActivity;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;

/**
 * 
 * This is a base class for all fragment implementations. It wraps the
 * default implementation provided by android so that changes to any point of the fragment lifecycle
 * can be made here and are reflected for every fragment implementing this base.
 */
public class SpmBaseFragment extends Fragment implements FragmentInteractionListener {

	
	/**
	 * Constant to specify the operation result in the callback
	 * */
	public static final String BUNDLE_KEY_RESULT = "op-result";
	
	/**
	 * Constant to specify the resultcode.
	 * */
	public final static int    BUNDLE_VALUE_RESULT_OK = -1;
	
	/**
	 * Constant to specify the resultcode.
	 * */
	public final static int    BUNDLE_VALUE_RESULT_CANCELED = 0;
	
	/**
	 * Constant to specify the resultcode.
	 * */
	public final static int    BUNDLE_VALUE_RESULT_EVENT = -3;
	
	/**
	 * Callback to notify the listener of fragment interactions
	 * **/
	protected FragmentInteractionListener				_activityCallback;
	
	/**
	 * Fragment data
	 * */
	protected Bundle	_fragmentData = new Bundle();
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		// Casts the activity only when no listener was set earlier through
		// setFragmentCallbackListener, so a listener supplied before attach is kept.
		if(_activityCallback == null)
		{
			try
			{
				_activityCallback = (FragmentInteractionListener) activity;
			}
			catch(ClassCastException e)
			{
				// The host activity must implement FragmentInteractionListener; any other activity
				// fails attachment with this exception.
				throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no view by default; fragments with a UI override this, and SpmFacelessFragment
		// relies on it to stay headless.
		return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Clearing the listener makes pending postCallback runnables do nothing after detach; the
		// next attach casts the activity again.
		super.onDetach();
		
		// release the reference to the listener
		_activityCallback = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		boolean consumed = false;

		// Only KEYCODE_BACK is handled; every other key reports not consumed.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
		{
			consumed = onBackPressed();
		}
		break;
		}

		return consumed;
	}
	
	/**
	 * Derived classes to handle back button event.
	 * */
	public boolean onBackPressed()
	{
		return false;
	}
	
	
	@Override
	public void onFragmentInteraction(Fragment fragment, Bundle data) {
		
	}

	/**
	 * Overriding the original method to leverage the fragment support class to get the result callback
	 * */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		
		FragmentActivity activity = getActivity();
		
		// Routes the request through SpmBaseActivity so the result reaches this fragment; any
		// other host uses the support library path.
		if(null != activity && activity instanceof SpmBaseActivity)
		{
			SpmBaseActivity baseActivity = (SpmBaseActivity) activity;
			
			baseActivity.startActivityForResult(this, intent, requestCode);
		}
		else
		{
			super.startActivityForResult(intent, requestCode);
		}
	}
	
	public void setOnActivityListener() {

		FragmentActivity activity = getActivity();

		if (null != activity && activity instanceof SpmBaseActivity) {
			SpmBaseActivity baseActivity = (SpmBaseActivity) activity;

			baseActivity.setOnActivityListener(this);
		}
	}
	
	/**
	 * @return SpmAppPeferenceStore 
	 *         the application's preference store, or null if unavailable
	 * */
	protected SpmAppPreferenceStore getPreferenceStore() {

		SpmAppPreferenceStore store = null;

		// getActivity() is dereferenced directly, so this must only be called while the fragment
		// is attached.
		Application application = getActivity().getApplication();

		if (null != application && application instanceof SlingPlayerApplication) {
			SlingPlayerApplication slingApp = (SlingPlayerApplication) application;

			store = slingApp.getPreferenceStore();
		}

		return store;
	}
	
	/**
	 * @return true if internet is available
	 * */
	protected boolean isInternetAvailable()
	{
		boolean availabilty =false;
		
		// Returns false when no SpmFacelessFragment is registered under its TAG.
		Fragment facelessFragment = getActivity().getSupportFragmentManager().findFragmentByTag(SpmFacelessFragment.TAG);
		
		if(facelessFragment != null && facelessFragment instanceof SpmFacelessFragment)
		{
			SpmFacelessFragment fragment = (SpmFacelessFragment) facelessFragment;
			availabilty = fragment.isInternetAvailable();
		}
		
		return availabilty;
	}
	
	/**
	 * Start internet poll
	 * **/
	public void startInternetPoll(String aInternetCheckUrl)
	{
		// Does nothing when no faceless fragment is registered; SpmFacelessFragment overrides this
		// with the real poll.
		Fragment facelessFragment = getActivity().getSupportFragmentManager().findFragmentByTag(SpmFacelessFragment.TAG);
		
		if(facelessFragment != null && facelessFragment instanceof SpmFacelessFragment)
		{
			SpmFacelessFragment fragment = (SpmFacelessFragment) facelessFragment;
			fragment.startInternetPoll(aInternetCheckUrl);
		}
	}
	
	/**
	 * Stop internet poll
	 * **/
	protected void stopInternetPoll()
	{
		Fragment facelessFragment = getActivity().getSupportFragmentManager().findFragmentByTag(SpmFacelessFragment.TAG);
		
		if(facelessFragment != null && facelessFragment instanceof SpmFacelessFragment)
		{
			SpmFacelessFragment fragment = (SpmFacelessFragment) facelessFragment;
			fragment.stopInternetPoll();
		}
	}
	
	/**
	 * Return the application object.
	 * */
	protected Application getApplication()
	{
		return getActivity().getApplication();
	}
	
	/**
	 * Posts the fragment interaction callback to the UI thread
	 * **/
	protected void postCallback(final Fragment fragment) {

		Activity activity = getActivity();

		if (null != activity) {

			// The listener and _fragmentData are read when the runnable runs, not when it is
			// posted, so a detach in between drops the callback.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (null != _activityCallback) {
						
						if(_fragmentData != null)
							_activityCallback.onFragmentInteraction(fragment, _fragmentData);
					}
				}
			});
		}
	}
	
	public void setFragmentCallbackListener(FragmentInteractionListener aFragmentListener){
		_activityCallback = aFragmentListener;
	}
}
