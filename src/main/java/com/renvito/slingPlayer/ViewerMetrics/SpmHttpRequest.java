/*
 * Pairs an HTTP request with the listener that SpmHttpRequestHandler calls after running it:
 * onResponse on status 200, onErrorResponse with the status code otherwise.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class SpmHttpRequest {
	final HttpUriRequest _httpRequest;
	final ResponseListener _responseListener;
	
	public SpmHttpRequest(HttpUriRequest req, ResponseListener listener) {
		_httpRequest = req;
		_responseListener = listener;
	}
	
	public static interface ResponseListener {
		void onResponse(HttpResponse response);
		void onErrorResponse(HttpUriRequest request, int errorStatus);
	}

}
