package com.zalrezo.adv.mobileanjian.utils;

/**
 * What the distribution channel of this build hides. This build hides neither the abnormal-game
 * logo nor any jump type.
 */
public class ChannelController {
    private static final boolean HIDE_BT_GAME_FLOAT = false;
    /** A link type no jump uses, so no jump hides the logo. */
    private static final int HIDE_GREENBAR_TYPE = -1;

    public static boolean hideBTGameFloat() {
        return HIDE_BT_GAME_FLOAT;
    }

    public static int getHideGreenbarType() {
        return HIDE_GREENBAR_TYPE;
    }
}
