/*
 * Lets main-screen parts ask the main activity to load the H5 game tab icon.
 */
package com.zalrezo.adv.mobileanjian.inf;

public interface IMainActivity {
    void loadH5GameIcon();
}
