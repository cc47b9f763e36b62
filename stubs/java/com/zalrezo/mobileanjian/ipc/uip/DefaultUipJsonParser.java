// Stand-in for the script-UI library: reads the small JSON form of a script's UI into plain Android views.
package com.zalrezo.mobileanjian.ipc.uip;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;

/**
 * Form: {"controls":[{"Label":{"text":".."}}, {"CheckBox":{"id":"a","text":"..","checked":true}},
 * {"EditText":{"id":"b","text":"..","hint":".."}}, {"RadioGroup":{"id":"c","items":["x","y"],"select":0}}]}
 * (or the bare array). A control's id is kept as its view tag; unknown controls are skipped.
 */
public class DefaultUipJsonParser {
    protected Context mContext;

    public DefaultUipJsonParser(Context context) {
        mContext = context;
    }

    public void parseForm(JsonReader reader, ViewGroup parent) throws IOException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            while (reader.hasNext()) {
                if ("controls".equals(reader.nextName())) {
                    parseControls(reader, parent);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            parseControls(reader, parent);
        }
    }

    private void parseControls(JsonReader reader, ViewGroup parent) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                View view = parseControl(reader.nextName(), reader);
                if (view != null) {
                    parent.addView(view);
                }
            }
            reader.endObject();
        }
        reader.endArray();
    }

    public View parseControl(String type, JsonReader reader) throws IOException {
        if ("CheckBox".equals(type)) {
            return parseCheckBox(reader);
        } else if ("EditText".equals(type)) {
            return parseEditText(reader);
        } else if ("RadioGroup".equals(type)) {
            return parseRadioGroup(reader);
        } else if ("Label".equals(type)) {
            return parseLabel(reader);
        }
        reader.skipValue();
        return null;
    }

    public CheckBox parseCheckBox(JsonReader reader) throws IOException {
        CheckBox checkBox = new CheckBox(mContext);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("checked".equals(name)) {
                checkBox.setChecked(reader.nextBoolean());
            } else {
                readCommon(name, reader, checkBox);
            }
        }
        reader.endObject();
        return checkBox;
    }

    public EditText parseEditText(JsonReader reader) throws IOException {
        EditText editText = new EditText(mContext);
        editText.setSingleLine(true);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("hint".equals(name)) {
                editText.setHint(reader.nextString());
            } else {
                readCommon(name, reader, editText);
            }
        }
        reader.endObject();
        return editText;
    }

    public TextView parseLabel(JsonReader reader) throws IOException {
        TextView textView = new TextView(mContext);
        reader.beginObject();
        while (reader.hasNext()) {
            readCommon(reader.nextName(), reader, textView);
        }
        reader.endObject();
        return textView;
    }

    public RadioGroup parseRadioGroup(JsonReader reader) throws IOException {
        RadioGroup group = new RadioGroup(mContext);
        int select = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("id".equals(name)) {
                group.setTag(reader.nextString());
            } else if ("select".equals(name)) {
                select = reader.nextInt();
            } else if ("items".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RadioButton button = new RadioButton(mContext);
                    button.setId(View.generateViewId());
                    button.setText(reader.nextString());
                    group.addView(button);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (select >= 0 && select < group.getChildCount()) {
            group.check(group.getChildAt(select).getId());
        }
        return group;
    }

    private void readCommon(String name, JsonReader reader, TextView view) throws IOException {
        if ("id".equals(name)) {
            view.setTag(reader.nextString());
        } else if ("text".equals(name)) {
            view.setText(reader.nextString());
        } else {
            reader.skipValue();
        }
    }
}
