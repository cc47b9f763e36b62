/*
 * Forwards an empty load result to the FindBasicInf callback that matches the load kind.
 */
package com.zalrezo.adv.mobileanjian.loadstate.helper;

import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;

public class LoadViewHelper {

    /**
     * A load of the given kind (BaseView.FIRST, MORE or REPLACE) came back without data.
     */
    public static void loadSuccessNoData(FindBasicInf view, int state) {
        // REPLACE maps to repeatLoadDataSuccessAndEmpty. Any state outside the three constants is
        // ignored.
        switch (state) {
            case BaseView.FIRST:
                view.firstLoadDataSuccessAndEmpty();
                break;
            case BaseView.MORE:
                view.moreLoadDataSuccessAndEmpty();
                break;
            case BaseView.REPLACE:
                view.repeatLoadDataSuccessAndEmpty();
                break;
            default:
                break;
        }
    }
}
