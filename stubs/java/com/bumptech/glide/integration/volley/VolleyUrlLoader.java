/*
 * Stand-in for glide's volley-integration VolleyUrlLoader, which no registry serves: a Glide
 * ModelLoader that fetches each GlideUrl through the app's Volley RequestQueue.
 */
package com.bumptech.glide.integration.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public class VolleyUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final RequestQueue _requestQueue;

        public Factory(RequestQueue requestQueue) {
            _requestQueue = requestQueue;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new VolleyUrlLoader(_requestQueue);
        }

        @Override
        public void teardown() {
        }
    }

    private final RequestQueue _requestQueue;

    public VolleyUrlLoader(RequestQueue requestQueue) {
        _requestQueue = requestQueue;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl url, int width, int height) {
        return new DataFetcher<InputStream>() {
            private volatile Request<byte[]> _request;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                RequestFuture<byte[]> future = RequestFuture.newFuture();
                _request = new BytesRequest(url.toStringUrl(), url.getHeaders(), future);
                future.setRequest(_requestQueue.add(_request));
                return new ByteArrayInputStream(future.get());
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return url.getCacheKey();
            }

            @Override
            public void cancel() {
                Request<byte[]> request = _request;
                if (request != null) {
                    request.cancel();
                }
            }
        };
    }

    private static class BytesRequest extends Request<byte[]> {
        private final Map<String, String> _headers;
        private final RequestFuture<byte[]> _future;

        BytesRequest(String url, Map<String, String> headers, RequestFuture<byte[]> future) {
            super(Method.GET, url, future);
            _headers = headers;
            _future = future;
        }

        @Override
        public Map<String, String> getHeaders() {
            return _headers;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            _future.onResponse(response);
        }
    }
}
