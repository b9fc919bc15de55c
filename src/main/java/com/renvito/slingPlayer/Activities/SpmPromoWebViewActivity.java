/*
 * Shows a promotional web page full-screen in a JavaScript-enabled WebView, loading the URL passed
 * in the launching intent under KEY_PROMO_URL. Once the activity stops, it halts loading, blanks
 * the page and finishes itself.
 */
package com.renvito.slingPlayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

public class SpmPromoWebViewActivity extends SpmBaseActivity {

	public final static String KEY_PROMO_URL = "promo-url";

	private WebView _webView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_webView = new WebView(this);
		setContentView(_webView);
		_webView.getSettings().setJavaScriptEnabled(true);
		final String url = getUrl();
		// When the extra is missing or empty, nothing is loaded and the screen stays blank.
		if ((_webView != null) && (!TextUtils.isEmpty(url)))
			_webView.loadUrl(url);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any way of leaving the screen ends the activity, so coming back always starts a fresh
		// page load.
		closeWebView();
	}

	private String getUrl() {
		String url = null;
		final Intent intent = getIntent();
		if (null != intent)
			url = intent.getStringExtra(KEY_PROMO_URL);
		return url;
	}

	private void closeWebView() {
		if (null != _webView) {
			_webView.stopLoading();
			_webView.loadUrl("");
			_webView.reload();
			// The check avoids a second finish() when the stop comes from an activity that is
			// already finishing.
			if (!isFinishing())
				finish();
		}
	}
}
