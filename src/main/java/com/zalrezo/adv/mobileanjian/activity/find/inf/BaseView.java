/*
 * Base view contract with showLoading and hideLoading, plus int constants for load modes and load
 * results that implementers and callers share.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

public interface BaseView {


    int FIRST = 1;
    int MORE = 2;
    int REPLACE = 3;

    /**
     * Result codes run 1 to 9, three per kind of load (success, empty, error), and overlap the
     * mode values above.
     */
    int FIRST_LOAD_DATA_SUCCESS = 1;
    int FIRST_LOAD_DATA_SUCCESS_AND_EMPTY = 2;
    int FIRST_LOAD_DATA_ERROR = 3;

    int REPEAT_LOAD_DATA_SUCCESS = 4;
    int REPEAT_LOAD_DATA_SUCCESS_AND_EMPTY = 5;
    int REPEAT_LOAD_DATA_ERROR = 6;

    int MORE_LOAD_DATA_SUCCESS = 7;
    int MORE_LOAD_DATA_SUCCESS_AND_EMPTY = 8;
    int MORE_LOAD_DATA_ERROR = 9;

    int LOAD_DATA_SUCCESS_AND_LAST = 16;


    void showLoading();

    void hideLoading();

}
