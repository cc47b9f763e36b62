/*
 * Cancels every pending request on the shared Volley queue.
 */
package com.zalrezo.adv.mobileanjian.presenter.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;

public class VolleyManager {

    /**
     * Cancels every pending request of the shared queue; the queue stays usable.
     */
    public static void cancelAllReq() {
        // A null queue means there is nothing to cancel, so the method does nothing.
        RequestQueue queue = ActivityHttpHelper.peekRequestQueue();
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Matching every request cancels all of them, whatever their tag.
                    return true;
                }
            });
        }
    }
}
