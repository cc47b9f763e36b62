/*
 * Receives a helper's outcome: the parsed object or the Volley error.
 */
package com.zalrezo.core.http.vollery.inf;

import com.android.volley.VolleyError;

public interface IUIDataListener {
    void uiDataSuccess(Object object);

    void uiDataError(VolleyError error);
}
