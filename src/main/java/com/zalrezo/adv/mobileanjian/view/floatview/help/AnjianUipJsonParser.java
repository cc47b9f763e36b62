/*
 * Parses UI config JSON exactly as the inherited parser does, except that each CheckBox it
 * produces is tinted with the app's blue colour before being returned.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.help;

import android.content.Context;
import android.util.JsonReader;
import android.widget.CheckBox;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.utils.MDTintUtil;
import com.zalrezo.mobileanjian.ipc.uip.DefaultUipJsonParser;

import java.io.IOException;

/**
 * 内部用的 UI 配置的解析器
 */
public class AnjianUipJsonParser extends DefaultUipJsonParser {
    public AnjianUipJsonParser(Context context) {
        super(context);
    }

    @Override
    public CheckBox parseCheckBox(JsonReader reader) throws IOException {
        // The inherited parser consumes the JSON and builds the box first, so the tint is applied
        // to an already configured view.
        CheckBox checkBox = super.parseCheckBox(reader);

        // 给 CheckBox 一个默认的颜色
        MDTintUtil.checkBoxTint(checkBox, mContext.getResources().getColor(R.color.blue_app));
        return checkBox;
    }
}
