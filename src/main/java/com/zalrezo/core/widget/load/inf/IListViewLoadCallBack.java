/*
 * Callback a list uses to ask for its next page.
 */
package com.zalrezo.core.widget.load.inf;

public interface IListViewLoadCallBack {
    void loadNextPage();
}
