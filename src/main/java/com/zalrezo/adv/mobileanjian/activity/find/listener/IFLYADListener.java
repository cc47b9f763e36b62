/*
 * Abstract base for iFlytek native ad listeners. It gives onConfirm and onCancel empty bodies, so
 * subclasses implement only the remaining IFLYNativeListener callbacks, and it holds public ad key
 * string constants.
 */
package com.zalrezo.adv.mobileanjian.activity.find.listener;

import com.iflytek.voiceads.IFLYNativeListener;

/**
 * 讯飞广告通用监听，方便在父类中定义回调
 */
public abstract class IFLYADListener implements IFLYNativeListener {

    //广告key合集
    public final static String IFLYAD_KEY_FIRST = "YOUR_IFLYAD_KEY_FIRST";
    public final static String IFLYAD_KEY_SECOND = "YOUR_IFLYAD_KEY_SECOND";
    public final static String IFLYAD_PART_SCREEN_KEY = "YOUR_IFLYAD_PART_SCREEN_KEY";
    public final static String IFLYAD_FULLSCREEN_KEY = "YOUR_IFLYAD_FULLSCREEN_KEY";

    /**
     * 确认
     */
    @Override
    public void onConfirm() {

    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {

    }
}
