/*
 * Setup hooks that CYJHActionBarActivity calls around inflating its layout.
 */
package com.zalrezo.core.content.loadstate;

public interface IView {
    void initDataBeforView();

    void initView();

    void initDataAfterView();

    void initListener();
}
