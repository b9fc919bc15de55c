/*
 * Runs queued metrics HTTP requests one at a time on a background thread. Any thread hands work in
 * through addHttpRequest; run() takes each request, executes it with one shared HttpClient and
 * reports the result to that request's listener. The status decides the callback: 200 goes to
 * onResponse, any other code goes to onErrorResponse. startThread must be called before anything
 * is sent, and stopThread ends the loop.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

class SpmHttpRequestHandler extends Thread {
	private static final String TAG = "SpmHttpRequestHandler";
	
	/**
	 * Unbounded queue shared between callers of addHttpRequest and the run() thread.
	 */
	BlockingQueue<SpmHttpRequest> requestQueue;
	/**
	 * One client serves every request, and it is used only from the run() thread.
	 */
	HttpClient httpClient = new DefaultHttpClient();
	
	/**
	 * Read at the top of each loop pass; stopThread sets it to end the loop.
	 */
	boolean _stopThread = false;
	private static final int HTTP_200_OK = 200;
	
	public SpmHttpRequestHandler() {
		requestQueue = new LinkedBlockingQueue<SpmHttpRequest>();
	}
	
	 /**
	  * Thread.start throws IllegalThreadStateException on a second call, so a handler cannot be
	  * restarted once started.
	  */
	 public synchronized void startThread() {
		_stopThread = false;
		super.start();
	}
	
	public synchronized  void stopThread() {
		SpmLogger.LOGString(TAG, "stopThread() ++");
		_stopThread = true;
		// Wakes run() if it is blocked in take(); the InterruptedException is caught there, and
		// the loop then sees the flag and exits. Requests still queued are not sent.
		interrupt();
	}
	
	 public void addHttpRequest(SpmHttpRequest request) {
		SpmLogger.LOGString(TAG, "addHttpRequest() ++ req : " + request._httpRequest.getURI());
		
		try {
			if(requestQueue != null) {
				// The queue has no capacity limit, so put does not wait for space.
				requestQueue.put(request);
				SpmLogger.LOGString(TAG, "addHttpRequest() ADDED");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		SpmLogger.LOGString(TAG, "run() ++ _stopThread : " + _stopThread);
		while(!_stopThread) {
			try {
				SpmLogger.LOGString(TAG, "run() TAKE a request");
				if (requestQueue != null) {
					// Blocks until a request is queued.
					SpmHttpRequest request = requestQueue.take();
					if (request != null) {
						SpmLogger.LOGString(TAG, "run() TOOK a request : "
								+ request._httpRequest.getURI());
						
						HttpResponse response = httpClient.execute(request._httpRequest);
						
						SpmLogger.LOGString(TAG, "Http Response : " + response.getStatusLine());
		                int statusCode = response.getStatusLine()
								.getStatusCode();
		                // Only exactly 200 counts as success; for example, 201 or 204 goes to
		                // onErrorResponse.
		                if (statusCode == HTTP_200_OK) {
		                    request._responseListener.onResponse(response);
		                }
		                else {
		                	request._responseListener.onErrorResponse(request._httpRequest, statusCode);
		                }
		                // The client keeps one connection: it is free for the next request only
		                // once this response's content is consumed.
		                if (response.getEntity() != null) {
		                	response.getEntity().consumeContent();
		                }
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		SpmLogger.LOGString(TAG, "run() -- _stopThread ");
	}
}
