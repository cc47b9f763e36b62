/*
 * Holds the texts of a confirm dialog; the helper fills them for a delete prompt.
 */
package com.zalrezo.adv.mobileanjian.model.bean;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.R;

import java.io.Serializable;

/** Texts of a confirm dialog. */
public class FloatEditBean implements Serializable {
    public String title;
    public String message;
    public String sureText;
    public String cancelText;

    /**
     * Takes the title and button texts from resources; only the message comes from the caller.
     */
    public static FloatEditBean getDeleteFloatBean(Context context, String message) {
        FloatEditBean bean = new FloatEditBean();
        bean.title = context.getString(R.string.dialog_delete_title);
        bean.message = message;
        bean.sureText = context.getString(R.string.dialog_sure);
        bean.cancelText = context.getString(R.string.dialog_cancel);
        return bean;
    }
}
