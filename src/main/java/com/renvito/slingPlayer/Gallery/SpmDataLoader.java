package com.renvito.slingPlayer.Gallery;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Abstract class to load data in background thread.
 *
 */
public abstract class SpmDataLoader implements Response.Listener<JSONObject>, Response.ErrorListener {

    final String _requestUrl;

    final RequestQueue _requestQueue;

    private final LoadingFinishedCallback _loadingFinishedCallback;

    private JsonObjectRequest request;

    /**
     * CallBack interface to be implemented in order to receive data from this loader
     * class.
     */
    public interface LoadingFinishedCallback {

        /**
         * Callback method to get the data from the loader class.
         *
         * @param a_PrograList data from the loader class
         */
        void onLoadingFinished(ArrayList<SpmProgram> a_PrograList);
    }

    /**
     * Parameterized constructor.
     *
     * @param a_RequestQueue request created using subclass.
     * @param a_RequestUrl URL used for this request.
     * @param callback call back for returning the data.
     */
    public SpmDataLoader(RequestQueue a_RequestQueue, String a_RequestUrl, LoadingFinishedCallback callback) {
       _requestUrl = a_RequestUrl;
        _requestQueue = a_RequestQueue;
        _loadingFinishedCallback = callback;
    }

    /**
     * This method triggers the loader to start loading the program content.
     */
    public void start() {

        // Passing a null body makes Volley send this as a GET. The loader is both listener and
        // error listener, so every outcome ends in onResponse or onErrorResponse.
        request = new JsonObjectRequest(_requestUrl, null, this, this) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // Each start() replaces the stored request, so cancel() only reaches the most recent one.
        _requestQueue.add(request);
    }

    /**
     * Method to cancel the request sent to the server.
     */
    public void cancel()
    {
        // Calling cancel() before start() does nothing because request is still null. The
        // isCanceled check skips a repeat cancel.
        if(null != request && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Any network or parse failure reports null. Callers therefore get the same null as for an
        // empty or unparsable result and must treat null as "no data".
        if(null != _loadingFinishedCallback) {
            _loadingFinishedCallback.onLoadingFinished(null);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The subclass may return null, and it is passed to the callback unchanged.
        ArrayList<SpmProgram> programList = parseData(jsonObject);
        if (null != _loadingFinishedCallback) {
            _loadingFinishedCallback.onLoadingFinished(programList);
        }
    }

    /**
     * This method to be implemented by the subclass for returning the content returned
     * from server.
     *
     * @param a_ResponseData response returned from the server.
     * @return ArrayList of program data model Objects.
     */
    protected abstract ArrayList<SpmProgram> parseData(JSONObject a_ResponseData);
}
