/*
 * Declares ViewOpera, an interface with no methods.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.opera;

public interface ViewOpera {
}
