// Stand-in for the script-UI library: shows a script's UI form (see DefaultUipJsonParser) and saves its values.
package com.zalrezo.mobileanjian.ipc.uip;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.ipc.utils.CLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

public class UipHelper {
    private final Context mContext;
    private DefaultUipJsonParser mParser;
    private LinearLayout mView;

    public UipHelper(Context context) {
        mContext = context;
        mParser = new DefaultUipJsonParser(context);
    }

    public void setParser(DefaultUipJsonParser parser) {
        mParser = parser;
    }

    /** Reads a form file (a script's UI file, or a UIP file written from saveConfigToJson()); false when missing or unreadable. */
    public boolean load(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                mView = build(reader);
            } finally {
                reader.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            CLog.i("uip load failed: " + path + " " + e);
            return false;
        }
    }

    /** The form as a view; rebuilt with the current values when the last one is already placed. */
    public View transform(int orientation) {
        if (mView == null) {
            mView = newRoot();
        } else if (mView.getParent() != null) {
            try {
                mView = build(new JsonReader(new StringReader(saveConfigToJson())));
            } catch (IOException e) {
                mView = newRoot();
            }
        }
        return mView;
    }

    /** The form with the current values, in the format load() reads. */
    public String saveConfigToJson() {
        StringWriter out = new StringWriter();
        try {
            JsonWriter w = new JsonWriter(out);
            w.beginObject().name("controls").beginArray();
            for (int i = 0; mView != null && i < mView.getChildCount(); i++) {
                writeControl(w, mView.getChildAt(i));
            }
            w.endArray().endObject().close();
        } catch (IOException e) {
            CLog.i("uip save failed " + e);
        }
        return out.toString();
    }

    private LinearLayout newRoot() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        return root;
    }

    private LinearLayout build(JsonReader reader) throws IOException {
        LinearLayout root = newRoot();
        mParser.parseForm(reader, root);
        return root;
    }

    private void writeControl(JsonWriter w, View v) throws IOException {
        Object id = v.getTag();
        w.beginObject();
        if (v instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) v;
            w.name("RadioGroup").beginObject();
            if (id != null) {
                w.name("id").value(id.toString());
            }
            int select = -1;
            w.name("items").beginArray();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getId() == group.getCheckedRadioButtonId()) {
                    select = i;
                }
                w.value(((TextView) child).getText().toString());
            }
            w.endArray().name("select").value(select).endObject();
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String type = v instanceof CheckBox ? "CheckBox" : v instanceof EditText ? "EditText" : "Label";
            w.name(type).beginObject();
            if (id != null) {
                w.name("id").value(id.toString());
            }
            w.name("text").value(tv.getText().toString());
            if (v instanceof CheckBox) {
                w.name("checked").value(((CheckBox) v).isChecked());
            } else if (v instanceof EditText && tv.getHint() != null) {
                w.name("hint").value(tv.getHint().toString());
            }
            w.endObject();
        }
        w.endObject();
    }
}
