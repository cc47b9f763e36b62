/*
 * Asynchronous result callback: onFinish receives the value, and onError carries no details.
 */
package com.zalrezo.adv.mobileanjian.inf;

public interface Callback<T> {
    void onFinish(T t);

    void onError();
}
