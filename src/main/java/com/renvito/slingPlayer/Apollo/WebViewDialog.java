/*
 * Hosts a full-screen web page in a dialog shown over an activity. The constructor records the
 * activity's requested orientation and builds a stacked layout: the WebView, a centred progress
 * wheel, and an overlay RelativeLayout. loadUrl locks the activity to portrait, attaches a new
 * SpmWebViewClient that gets the dialog, the wheel and the overlay, loads the setup URL and shows
 * the dialog. Back presses and three-finger taps go to the page through
 * SpmWebViewClient.sendNativeEvent, and dismissing restores the recorded orientation.
 */
package com.renvito.slingPlayer.Apollo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class WebViewDialog extends Dialog implements  DialogInterface.OnKeyListener, DialogInterface.OnDismissListener
{
	private static final String TAG						   = "WebViewDialog";
	private WebView 	_webView;
	private ProgressBar _progressWheel;
	/**
	 * Holds -1 only until the constructor overwrites it; onDismiss writes this value back to the
	 * owner activity.
	 */
	private int 		_appOrientation = -1;
	/**
	 * Overlay layer passed to SpmWebViewClient in loadUrl; it is added to the frame last, so it
	 * draws above the WebView and the wheel.
	 */
	private RelativeLayout _videoView;
	public WebViewDialog(Activity activity, int theme)
	{
		super(activity, theme);
		
		setOnKeyListener(this);
		
		// save app orientation
		setOwnerActivity(activity);
		// Read once here, so any orientation the activity requests while the dialog is open is
		// replaced by this value on dismiss.
		_appOrientation = activity.getRequestedOrientation();
		
		createWebViewSetupLayout(activity);
	}
	
	
	
	private void createWebViewSetupLayout(Activity activity)
	{
		FrameLayout frameLayoutCtr = new FrameLayout(activity);
		frameLayoutCtr.setKeepScreenOn(true);
		Context context = activity;
		
		// setWebContentsDebuggingEnabled exists only from API 19, and it is switched on only for
		// debuggable builds; it is a static switch that covers every WebView in the process.
		if (Build.VERSION.SDK_INT >= 19
				&& (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		     WebView.setWebContentsDebuggingEnabled(true);
		}
		
		_webView = new WebView(context);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				  FrameLayout.LayoutParams.MATCH_PARENT,
				  FrameLayout.LayoutParams.MATCH_PARENT);
		_webView.setLayoutParams(p);
		frameLayoutCtr.addView(_webView);
		
		initWebView(activity, _webView);
		//Show Progress wheel while the requested url is loading
		_progressWheel = new ProgressBar(activity);

		FrameLayout.LayoutParams map = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT);
	    // Centred over the WebView; this class never changes the wheel's visibility itself.
	    map.gravity = Gravity.CENTER;
	    _progressWheel.setLayoutParams(map);
		frameLayoutCtr.addView(_progressWheel);
		
		_videoView = new RelativeLayout(activity);
		frameLayoutCtr.addView(_videoView);

		this.setContentView(frameLayoutCtr);
	}
	
	
	private void initWebView(final Activity activity, WebView webView) 
	{
		// Returning true marks every console message as handled, so page console output is not
		// passed on to default logging.
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm)
			{
				return true;
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.clearHistory();
		webView.clearFormData();
		
		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		settings.setDomStorageEnabled(true);
		String dir = activity.getFilesDir().getPath() + "/cache";
		settings.setAppCachePath(dir);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
		// network only on a cache miss.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// With a transparent background and an INVISIBLE start, only the wheel shows until other
		// code makes the WebView visible.
		webView.setBackgroundColor(0x00000000);
		webView.setVisibility(WebView.INVISIBLE);
		
		// a three-finger tap is forwarded to the page as a native event
		webView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
		        int action = event.getAction();
		        switch (action & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_POINTER_UP:
		        {
		        	int pointerCount = event.getPointerCount();
		        	// The pointer count still includes the finger being lifted, so this fires when
		        	// one of three fingers comes up. That event is consumed, while every other
		        	// event returns false and reaches the WebView as usual.
		        	if (3 == pointerCount)
		        	{
		        		ret = true;
		        		SpmWebViewClient.sendNativeEvent(_webView, SpmApolloConstants.NativeAsyncEvent.ThreeFingerTap, null);
		        	}
		        }
		        	break;
		        }
		        return ret;
			}
			
		});		
	}	
	
    public void backPressed() 
    {
    	SpmLogger.LOGString_Message(TAG, "onBackPressed +++");
    	boolean isInternetConnection = true;
    	if (_progressWheel != null && _progressWheel.getVisibility() == View.VISIBLE && ((!isInternetConnection))) {
    		SpmLogger.LOGString_Message(TAG, "activity should handle back press +++");
    	}
    	else {
    		// Hands the back press to the page as a BackButtonPressed native event instead of
    		// closing the dialog.
    		SpmWebViewClient.sendNativeEvent(_webView, SpmApolloConstants.NativeAsyncEvent.BackButtonPressed, null);
    	}
		SpmLogger.LOGString_Message(TAG, "onBackPressed ---");
    }


	public WebView getWebView() {
		return this._webView;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		// Returning true for the back key stops Dialog's default handling, so back never cancels
		// the dialog; other keys pass through unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
            backPressed();
            handled = true;
        }
		
		return handled;
	}
	
	public void dismiss() 
	{ 
	    super.dismiss(); 
	} 
	
	public void onDismiss(DialogInterface dialog)
	{
		  Activity activity = getOwnerActivity();
		  if(activity != null)
		  {
			  // Restores the orientation recorded in the constructor, undoing the portrait lock
			  // applied in loadUrl.
			  activity.setRequestedOrientation(_appOrientation);
		  }
		  
		  if (_webView != null) {
			  _webView.stopLoading();
			  _webView.loadUrl("");
			  _webView.reload();
		  }
	}
	
	public void loadUrl(SpmSetupInitParams args)
	{
		// A null args is ignored: nothing loads and the dialog is not shown.
		if (args != null)
		{
			Activity activity = getOwnerActivity();
			if(activity != null)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			// A new client is built on each call, so every load carries the current args while the
			// same wheel and overlay views are reused.
			SpmWebViewClient webViewClient = new SpmWebViewClient(this, args, _progressWheel,_videoView);
	        _webView.setWebViewClient(webViewClient);
			_webView.loadUrl(args.getSetUpUrl());
			  
			this.show();
			this.setOnDismissListener(this);
		}
	}
}
