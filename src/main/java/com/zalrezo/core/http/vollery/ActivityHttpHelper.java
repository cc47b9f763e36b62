/*
 * Each sendGetRequest builds an uncached StringRequest, decodes the body with the response
 * charset, and hands either the parsed object or an error to the listener. A RuntimeException from
 * the parser becomes an error instead of escaping. The queue is created lazily on the first send,
 * so calling stopRequest before any send does nothing.
 */
package com.zalrezo.core.http.vollery;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

import java.io.UnsupportedEncodingException;

/**
 * GET requests on one shared Volley queue. The body is parsed by IAnalysisJson and handed to
 * IUIDataListener, both on the main thread; each helper tags its requests so stopRequest cancels
 * only its own.
 */
public class ActivityHttpHelper {
    /**
     * Created once from the application context and shared by every helper; both static accessors
     * are guarded by the class lock.
     */
    private static RequestQueue sRequestQueue;

    private final IUIDataListener mListener;
    private final IAnalysisJson mAnalysisJson;
    /**
     * A fresh object per helper, so cancelAll(mTag) matches only the requests this instance added,
     * even when two helpers share a listener.
     */
    private final Object mTag = new Object();

    public ActivityHttpHelper(IUIDataListener listener, IAnalysisJson analysisJson) {
        mListener = listener;
        mAnalysisJson = analysisJson;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * The shared queue, or null when no request was ever sent.
     */
    public static synchronized RequestQueue peekRequestQueue() {
        return sRequestQueue;
    }

    public void sendGetRequest(Context context, String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Object result;
                try {
                    // A RuntimeException from the parser is wrapped in a VolleyError and reported
                    // through uiDataError, so the listener gets exactly one of the two callbacks.
                    result = mAnalysisJson.getData(response);
                } catch (RuntimeException e) {
                    mListener.uiDataError(new VolleyError(e));
                    return;
                }
                mListener.uiDataSuccess(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.uiDataError(error);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Bodies without a declared charset are read as UTF-8
                String body;
                try {
                    // parseCharset takes the charset from Content-Type, so "text/html;
                    // charset=GBK" decodes as GBK. An unsupported charset name falls back to the
                    // platform default in the catch below.
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    body = new String(response.data);
                }
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Responses are never stored in Volley's cache, so each send goes to the network even
        // though parseCacheHeaders still builds a cache entry.
        request.setShouldCache(false);
        request.setTag(mTag);
        getRequestQueue(context).add(request);
    }

    public void stopRequest() {
        // Uses peek rather than getRequestQueue, so stopping never creates a queue.
        RequestQueue queue = peekRequestQueue();
        if (queue != null) {
            queue.cancelAll(mTag);
        }
    }
}
