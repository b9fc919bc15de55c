/*
 * Builds an About settings screen that shows the app version and four tappable rows, each opening
 * a URL in an embedded web view. Each row's URL comes from the "support" config set, or from a
 * constant when config returns null or empty. launchUrl clears history, loads the page and makes
 * the web view visible. The back key first walks web history and then loads "about:blank". The
 * client's onPageFinished sees that URL and calls callWebBack, which clears history and hides the
 * web view, so a later back is left unconsumed.
 */
package com.renvito.slingPlayer.Fragments;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SpmPromoWebViewActivity;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

public class SBSettingsAbout extends SpmBaseFragment 
{
    public static final String TAG = "SBSettingsAbout";
    
    private static final String KSE_CONFIG_SET_SUPPORT = "support";
    private static final String KSE_CONFIG_SET_SUPPORT_RES_WEBSITE_URL = "website-url";
    private static final String KSE_CONFIG_SET_SUPPORT_RES_SUPPORT_URL = "support-url";
    private static final String KSE_CONFIG_SET_SUPPORT_RES_TWITTER_URL = "twitter-url";
    private static final String KSE_CONFIG_SET_SUPPORT_RES_FACEBOOK_URL = "facebook-url";
    private static final String KSE_CONFIG_SET_RES_DEFAULT = "default";
    
    private static final String KSE_DEFAULT_WEBSITE_URL = "http://vendor.example";
    private static final String KSE_DEFAULT_SUPPORT_URL = "http://support.vendor.example";
    private static final String KSE_DEFAULT_TWITTER_URL = "https://twitter.com/examplevendor";
    private static final String KSE_DEFAULT_FACEBOOK_URL = "http://facebook.com/ExampleVendor";
    
    /**
     * Root inflated view; initVersion and initializeLayout find their child views through it, so
     * it must be set before they run.
     */
    private ViewGroup _parentView        = null;
    private WebView _webView             = null;
    private ProgressBar _progressBar              = null;
    
    public static SBSettingsAbout getInstance()
    {
        SBSettingsAbout screenInstance = new SBSettingsAbout();                    
        return screenInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	int settingsLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "settings_about", false);
        _parentView = (ViewGroup)inflater.inflate(settingsLayoutId, null);

        // Runs after _parentView is assigned, since every lookup inside goes through it.
        initVersion();
        
        int backId = SpmAppUtils.getFileResourceID(getActivity(), "id", "btn_back_button", false);
        if(-1 < backId)
        {
            View backView = _parentView.findViewById(backId);
            if(null != backView)
            {
                backView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(null != _activityCallback && null != _fragmentData)
                        {
                            _fragmentData.putInt("op-result", -1);
                            _activityCallback.onFragmentInteraction(SBSettingsAbout.this, _fragmentData);
                        }
                    }
                });
            }
        }
        
        return _parentView;
    }
    
    /**
     * Besides the version text, finds the progress bar, wires the four link rows and configures
     * the web view that the rows load into.
     */
    private void initVersion()
    {
        int versionLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", "About_Version", false);
        TextView versionLayout = (TextView)_parentView.findViewById(versionLayoutId);
        if(null != versionLayout)
        {
            // The product version is formatted into the settings_about_version string resource; a
            // layout without the version view skips this.
            String version = SlingPlayerApplicationAttribs.getConfigProductVersion(SlingPlayerApplication.getAppInstance());
            String versionText = getResources().getString(R.string.settings_about_version, version);
            versionLayout.setText(versionText);            
        }
        int progressLargeId = SpmAppUtils.getFileResourceID(getActivity(), "id", "progress_large", false);
        _progressBar = (ProgressBar)_parentView.findViewById(progressLargeId);
        
        initializeLayout("About_Website", KSE_CONFIG_SET_SUPPORT_RES_WEBSITE_URL, KSE_DEFAULT_WEBSITE_URL);
        initializeLayout("About_Support", KSE_CONFIG_SET_SUPPORT_RES_SUPPORT_URL, KSE_DEFAULT_SUPPORT_URL);
        initializeLayout("About_Twitter", KSE_CONFIG_SET_SUPPORT_RES_TWITTER_URL, KSE_DEFAULT_TWITTER_URL);
        initializeLayout("About_Facebook", KSE_CONFIG_SET_SUPPORT_RES_FACEBOOK_URL, KSE_DEFAULT_FACEBOOK_URL);

        int webViewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "webView", false);
        _webView = (WebView)_parentView.findViewById(webViewId);
        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        _webView.getSettings().setSaveFormData(true);
        _webView.getSettings().setSupportMultipleWindows(false);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setJavaScriptEnabled(true);
        
        _webView.setWebViewClient(new AboutWebViewClient(this)); 
        _webView.setWebChromeClient(new WebChromeClient());
    }
    
    /**
     * A row missing from the layout gets no listener. The config lookup happens once here, so each
     * row's URL is fixed when the view is built, not at click time.
     */
    void initializeLayout(String aLayout, final String aRes, final String aDefaultUrl)
    {
        SpmSacEngine spmSacEngine = SpmSacEngine.GetPlayerEngineInstance();
        int layoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", aLayout, false);
        ViewGroup layout = (ViewGroup)_parentView.findViewById(layoutId);
        if(null != layout)
        {
            String configUrl = spmSacEngine.GetConfigParam(KSE_CONFIG_SET_SUPPORT, aRes, KSE_CONFIG_SET_RES_DEFAULT);
            if(null == configUrl || 0 >= configUrl.length())
            {
                // For example, an empty "website-url" entry makes the website row open
                // KSE_DEFAULT_WEBSITE_URL.
                configUrl = aDefaultUrl;
            }
            final String url = configUrl;
            
            layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    launchUrl(url);
                }
            });
        }
    }

    /**
     * Opens the URL in SpmPromoWebViewActivity, passing it under the "promo-url" extra.
     */
    private void launchUrl1(String aUrl)
    {
        Intent intent = new Intent(getActivity(), SpmPromoWebViewActivity.class);
        intent.putExtra("promo-url", aUrl);
        startActivity(intent);
    }
    
    
    /**
     * Does nothing if the web view was not found; otherwise it shows the web view and starts the
     * load.
     */
    private void launchUrl(String aUrl)
    {
       if(_webView != null)
       {
           _webView.clearHistory();
           _webView.loadUrl(aUrl);
           _webView.setVisibility(View.VISIBLE);
       }       
    }
  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Back order: step back in web history; otherwise, if the web view is showing, load
        // "about:blank" so the client can call callWebBack and hide it; otherwise return false and
        // leave the key unconsumed.
        if (KeyEvent.KEYCODE_BACK == keyCode ) 
        {             
            if(_webView != null && _webView.canGoBack())
            {
                _webView.goBack();
            }
            else if(_webView != null && _webView.getVisibility() == View.VISIBLE)
            {
                _webView.loadUrl("about:blank"); 
            }
            else 
            {
                result = false;
            }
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
    
    /**
     * Routes links like the help screen's client and also detects the "about:blank" page that
     * onKeyDown loads.
     */
    private static class AboutWebViewClient extends WebViewClient
    {
        SBSettingsAbout _callback = null;
        public AboutWebViewClient(SBSettingsAbout aCallBack)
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
            
            // Returning true stops the WebView from loading the URL itself; loading happens only
            // through view.loadUrl.
            return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            _callback.hideProgressBar();
            // Completes the close sequence that onKeyDown starts by loading "about:blank".
            if(url.contains("about:blank"))
            {
            	_callback.callWebBack();
            }
                
        }
    }
    
    /**
     * Offers the URL to apps that handle ACTION_VIEW through a chooser; exceptions are caught and
     * the web view is left as it is.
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
     * Null-checked because a layout without the progress bar is tolerated.
     */
    public void showProgressBar()
    {
        if(null != _progressBar)
            _progressBar.setVisibility(View.VISIBLE);
    }
    
    public void hideProgressBar()
    {
        if(null != _progressBar)
            _progressBar.setVisibility(View.GONE);
    }
    
    /**
     * Clears history and hides the web view; after this canGoBack is false and the view is not
     * visible, so the next back press in onKeyDown returns false.
     */
    public void callWebBack()
    {
        if(null != _webView)
        {
        	_webView.clearHistory();
            _webView.setVisibility(View.GONE);
        }    	
    }
    
}
