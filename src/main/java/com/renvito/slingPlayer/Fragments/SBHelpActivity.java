/*
 * Shows a help web page inside a fragment. Back and next buttons step through the web view's
 * history, and a progress bar shows while pages load. onCreateView takes the help URL from engine
 * config, or keeps the built-in one, appends the device language and starts the load. The nested
 * web client routes every link: URLs containing "youtube.com" go to an external app chooser, and
 * all others load in place with the progress bar shown. When a page finishes, the bar hides and
 * next appears only if forward history exists.
 */
package com.renvito.slingPlayer.Fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

import java.util.Locale;

@TargetApi(3)
public class SBHelpActivity extends SpmBaseFragment implements View.OnClickListener 
{
    public static final String TAG = "SBHelpActivity";
    
    private static final String KSE_CONFIG_SET_SUPPORT = "support";
    private static final String KSE_CONFIG_SET_SUPPORT_RES_HELP_URL = "help-url";
    private static final String KSE_CONFIG_SET_RES_DEFAULT = "default";

    private Button _backButton                          = null;
    private Button _nextButton                          = null;
    private WebView _webView                            = null;
    private ProgressBar _progressBar                    = null;
    /**
     * Static, so a non-empty URL from config replaces this value for every later instance in the
     * process; the language code is appended directly after it.
     */
    private static String _helpURL                      = "http://help.vendor.example?lang=";
 
    /**
     * Creates a fragment with no arguments; the views are built later in onCreateView.
     */
    public static SBHelpActivity getInstance()
    {
        SBHelpActivity helpScreen = new SBHelpActivity(); 
                        
        return helpScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int helpactivityLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "helpactivity", false);
        View mainView = inflater.inflate(helpactivityLayoutId, null);
        
        int webViewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "wv1", false);
        _webView = (WebView)mainView.findViewById(webViewId);                                  
        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        _webView.getSettings().setSaveFormData(true);
        _webView.getSettings().setSupportMultipleWindows(false);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setJavaScriptEnabled(true);

        _webView.setWebViewClient(new HelpWebViewClient(this)); 
        _webView.setWebChromeClient(new WebChromeClient());
        
        // Looks up "help-url" in the "support" config set with "default"; a null or empty result
        // keeps the current _helpURL.
        String url = SpmSacEngine.GetPlayerEngineInstance().GetConfigParam(KSE_CONFIG_SET_SUPPORT, KSE_CONFIG_SET_SUPPORT_RES_HELP_URL, KSE_CONFIG_SET_RES_DEFAULT);
        
        if(null != url && 0 < url.length())
        {
            _helpURL = url;
        }
        // For a default locale language of "de" the loaded URL is _helpURL followed directly by
        // "de".
        _webView.loadUrl(_helpURL + Locale.getDefault().getLanguage());  
        
        int backButtonHelpbackId = SpmAppUtils.getFileResourceID(getActivity(), "id", "backButtonHelpback", false);
        _backButton = (Button)mainView.findViewById(backButtonHelpbackId);
        _backButton.setOnClickListener(this);
        
        int backButtonHelpnextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "backButtonHelpnext", false);
        _nextButton = (Button)mainView.findViewById(backButtonHelpnextId);
        _nextButton.setOnClickListener(this);

        int progressLargeId = SpmAppUtils.getFileResourceID(getActivity(), "id", "progress_large", false);
        _progressBar = (ProgressBar)mainView.findViewById(progressLargeId);
        // The bar stays visible until the client's onPageFinished calls hideProgressBar.
        showProgressBar();
        
        return mainView;
    }
    
    /**
     * Next is hidden while any page loads and is re-evaluated in hideProgressBar when the load
     * finishes.
     */
    public void showProgressBar()
    {
        _progressBar.setVisibility(View.VISIBLE); 
        if(null != _nextButton)
        {
            _nextButton.setVisibility(View.GONE); 
        }
    }
    
    /**
     * Offers the URL to apps that handle ACTION_VIEW through a chooser titled from open_with_app;
     * exceptions are caught, so the web view stays on its current page.
     */
    public void launchVideoWithApp(String url)
    {
        try
        {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(Intent.createChooser(i, getString(R.string.open_with_app)));
        } catch (Exception e)
        {

        }
    }
    
    /**
     * Next appears only when the web view has forward history, for example after the back button
     * has stepped back once.
     */
    public void hideProgressBar()
    {
        _progressBar.setVisibility(View.GONE);
        if(!_webView.canGoForward())
        {
            if(null != _nextButton)
            {
                _nextButton.setVisibility(View.GONE);
            }
        }
        else
        {
            if(null != _nextButton)
            {
                _nextButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Static nested client that reaches the fragment through the explicit reference passed to its
     * constructor.
     */
    private static class HelpWebViewClient extends WebViewClient
    {
        SBHelpActivity _callback = null;
        public HelpWebViewClient(SBHelpActivity aCallBack)
        {
            _callback = aCallBack;
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (url.contains("youtube.com"))
            {
                _callback.launchVideoWithApp(url);
            } else
            {
                view.loadUrl(url);
                _callback.showProgressBar();
            }
            
            // Returning true stops the WebView from loading the URL itself, so pages load only
            // through the view.loadUrl call above.
            return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            _callback.hideProgressBar();
        }
    }
    
    @Override
    public void onClick(View view)
    {
       // At the first page, back leaves the screen by reporting op-result -1 through the activity
       // callback; this needs both the callback and the fragment data bundle to be set.
       if(view == _backButton)
       {
           if(_webView.canGoBack())
           {
               _webView.goBack();
           }
           else
           {
               if(null != _activityCallback && null != _fragmentData)
               {
                   _fragmentData.putInt("op-result", -1);
                   _activityCallback.onFragmentInteraction(this, _fragmentData);
               }
           }
       }
       else if(view == _nextButton)
       {
           _webView.goForward();
       }
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Back with history steps back and is consumed; back without history goes to the base
        // class, as do all keys except search.
        if (KeyEvent.KEYCODE_BACK == keyCode && _webView.canGoBack()) 
        { 
            _webView.goBack();
        }
        else if(KeyEvent.KEYCODE_SEARCH == keyCode)
        {
        	// consume the search key
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

}
