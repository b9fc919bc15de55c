package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import java.io.IOException;
import java.util.Locale;

/**
 * EULA fragment implementation to display the localized eula.
 * */
public final class SpmEulaFragment extends SpmBaseFragment implements View.OnClickListener {

	
	public final static String TAG = "SpmEulaFragment";
	
	/**
	 * Assets folder
	 * **/
	private final String ASSETS_EULA_FOLDER_PATH = "file:///android_asset/eula/";
	
	
	/**
	 * The spinner showing list of languages.
	 * */
	private Spinner				_languageOptions;
   
	/**
	 * The array containing the list of html file names in the assets folder.
	 * */
	private String[]			_eulaFileNames;

	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(R.id.eula_accept_button == id)
		{
			// set the result to be success.
			_fragmentData.putInt(BUNDLE_KEY_RESULT, BUNDLE_VALUE_RESULT_OK);
			
			// Stores 1; isEulaAccepted treats any stored value above 0 as accepted.
			getPreferenceStore().setIntegerValue("EULA_ACCEPTED", 1);
		}
		else if(R.id.eula_decline_button == id)
		{
			_fragmentData.putInt(BUNDLE_KEY_RESULT, BUNDLE_VALUE_RESULT_CANCELED);
		}
		else if(R.id.eula_back_button == id)
		{
			showEnglishEula();
			// Back only switches the display to English; no result is sent to the listener.
			return;
		}
		
		// this is just to finish this fragment. 
		if(null != _activityCallback)
		{
			_activityCallback.onFragmentInteraction(this, _fragmentData);
		}
	}
	
	private void showEnglishEula()
	{
		Locale locale = Locale.ENGLISH;

		String language = locale.getLanguage();
		
		int fileIndex = getFileIndex(language);
		
		if(null != _languageOptions)
		{
			_languageOptions.setSelection(fileIndex);
		}			
		
		showBackButton(false);
		showAcceptButton(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.eula_fragment_layout, null);
		
		_languageOptions = (Spinner)rootView.findViewById(R.id.eula_language_spinner);
		// The spinner stays hidden unless the device language is not English and a matching asset
		// exists.
		_languageOptions.setVisibility(View.GONE);
		        
        // The preferred locale set by user or os default.
        Locale locale = Locale.getDefault();
        
        Locale english = Locale.ENGLISH;
        
        boolean supported = isLanguageSupported(locale);
        
        // isLanguageSupported needs a matching file index of 0 or above; English in any region,
        // or a language with no matching file, takes the English branch.
        if(!english.getLanguage().equals(locale.getLanguage()) && supported)
        {
        	
        	if(supported)
        	{
        		_languageOptions.setVisibility(View.VISIBLE);
        		
        		// show the html corresponding to the locale.
                if(null != _eulaFileNames && _eulaFileNames.length > 0)
                {
                	// The adapter shows display names derived from the file names, while selection
                	// positions still index _eulaFileNames.
                	ArrayAdapter<String> adapter = new EulaAdapter(getActivity().getApplicationContext(), R.layout.spinner_dropdown_item, _eulaFileNames);
                	_languageOptions.setAdapter(adapter);
                	
                	String language = locale.getLanguage();
                	
                	int index = getFileIndex(language);
                	
                	_languageOptions.setSelection(index);
                	
                	_languageOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(
								AdapterView<?> parent, View view,
								int position, long id) {
							
							String path = ASSETS_EULA_FOLDER_PATH + _eulaFileNames[position];
							
							View rootView = getView();
							
							if(null != rootView)
							{
								WebView	eulaWebView = (WebView) rootView.findViewById(R.id.eula_webview);
							
								eulaWebView.loadUrl(path);
								
								// Substring match on the file name, so any name containing "en" is
								// treated as the English EULA and shows accept/decline.
								boolean isEnglishSelected = _eulaFileNames[position].contains("en");
								
								if(isEnglishSelected)
								{
									// english is selected
									showBackButton(false);
									showAcceptButton(true);
								}
								else
								{	// another language is selected
									showAcceptButton(false);
									showBackButton(true);
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {}
						});
                }
        	}
        }
        else
        {	// the user locale is english or not supported
        	WebView	webView = (WebView) rootView.findViewById(R.id.eula_webview);
        	
        	// Set only in this branch: links open in an external viewer via ACTION_VIEW, and
        	// returning true keeps the WebView from navigating.
        	webView.setWebViewClient(
        			new WebViewClient()
        			{
        				@Override
        				public boolean shouldOverrideUrlLoading(WebView view,
        						String url) {

        					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        		            viewIntent.setData(Uri.parse(url));
        		            view.getContext().startActivity(viewIntent);

        		        return true;
        				}
        			}
        			);
        	
        	String path = getEulaAssetFilePath(english.getLanguage());
        	webView.loadUrl(path);
        }
		//set the listeners for accept, decline & back buttons.
		View accept = rootView.findViewById(R.id.eula_accept_button);
		accept.setOnClickListener(this);
		
		View decline = rootView.findViewById(R.id.eula_decline_button);
		decline.setOnClickListener(this);
		
		 View back = rootView.findViewById(R.id.eula_back_button);
		 back.setOnClickListener(this);
		
		return rootView;
	}
	
	/**
	 * Show the accept & decline button by setting the visibility state
	 * @param show 
	 * 		 whether to show the buttons
	 * */
	private void showAcceptButton(boolean show)
	{
		View root = getView();
		// INVISIBLE keeps the buttons' layout space, unlike GONE.
		int visibiity = show ? View.VISIBLE : View.INVISIBLE;
		
		if(null != root)
		{
			View accept = root.findViewById(R.id.eula_accept_button);
			accept.setVisibility(visibiity);
			
			View decline = root.findViewById(R.id.eula_decline_button);
			decline.setVisibility(visibiity);
		}
	}
	
	/**
	 * Show the back button by setting the visibility state
	 * @param show 
	 * 		 whether to show the button
	 * */
	private void showBackButton(boolean show)
	{
		//show back button in non english
		View root = getView();
		int visibiity = show ? View.VISIBLE : View.INVISIBLE;
		
		if(null != root)
		{
			View back = root.findViewById(R.id.eula_back_button);
			back.setVisibility(visibiity);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		try {
			// list() returns bare file names under assets/eula; on IOException the array stays
			// null and getFileIndex returns -1.
			_eulaFileNames = getResources().getAssets().list("eula");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
        // Applies to the whole host activity on every attach, not just this fragment's view.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	

	private boolean isLanguageSupported(Locale loc)
	{
		boolean result = false;
		
		String language = loc.getLanguage();
		
		int result1 = getFileIndex(language);
		
		if(result1 >= 0)
			result = true;
		
		return result;
	}

	private int getFileIndex(String language){
		
		int index = -1;
		
		if( null != _eulaFileNames)
        {
       		// Keeps the last matching index, not the first; no match leaves -1.
       		for(int i = 0; i < _eulaFileNames.length; i++)
       		{
       			boolean match = _eulaFileNames[i].contains(language);
       			
       			if(match)
       				index = i;
       		}
        }
		
		return index;
	}
	
	/**
	 * 
	 * @param language
	 * @return the asset file path for the corresponding language.
	 * */
	private String getEulaAssetFilePath(String language)
	{	
		String path = null;
		
		if(language != null)
			path = String.format("file:///android_asset/eula/eula_%s.html", language);
		
		return path;
	}
	
	/**
	 * Checks if the eula is accepted.
	 * **/
	public static boolean isEulaAccepted(SpmAppPreferenceStore aStore)
	{
		boolean result = false;

		if(null != aStore)
		{
			int accepted = aStore.getIntegerValue("EULA_ACCEPTED", 0);
			if(accepted > 0)
			result = true;
		}
		
		return result;
	}
	
	
	
	/**
	 * Adapter to populate spinner dropdown.
	 * **/
	private class EulaAdapter extends ArrayAdapter<String>
	{
		private String[]	_eulaFileNames;
				
		public EulaAdapter(Context context, int resource, String[] eulaFileNames) {
			super(context, resource);
			_eulaFileNames = eulaFileNames;
		}
		
		@Override
		public int getCount() {
			// The count comes from this class's own array; the base adapter is given no items, so
			// getItem below is the only data source.
			return _eulaFileNames.length;
		}
		
		@Override
		public String getItem(int position) {
			
			String eulaFile = _eulaFileNames[position];

			// Names must look like prefix_code.ext. For example, "eula_fr.html" gives "fr", shown
			// as "French".
			String language = eulaFile.substring(eulaFile.indexOf('_')+1, eulaFile.indexOf('.'));
			
			Locale locale = new Locale(language);
			
			language = locale.getDisplayLanguage(Locale.ENGLISH);
			
			return language;
		}
	}
}
