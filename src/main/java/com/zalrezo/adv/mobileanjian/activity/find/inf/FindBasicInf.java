/*
 * Extends BaseView with one callback per result code named there: first, repeat and more loads
 * each report success with an Object, an empty success, or a VolleyError, plus no-network and
 * success-and-last signals.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

import com.android.volley.VolleyError;

public interface FindBasicInf extends BaseView {

    void firstLoadDataSuccess(Object obj);

    void firstLoadDataSuccessAndEmpty();

    void firstLoadDataError(VolleyError volleyError);

    void repeatLoadDataSuccess(Object obj);

    void repeatLoadDataSuccessAndEmpty();

    void repeatLoadDataError(VolleyError volleyError);

    void moreLoadDataSuccess(Object obj);

    void moreLoadDataSuccessAndEmpty();

    void moreLoadDataError(VolleyError volleyError);

    void loadDataButNotNetwork();

    void loadDataSuccessAndLast();

}
