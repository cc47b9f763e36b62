package com.zalrezo.adv.mobileanjian.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;

/**
 * Where the floats lead back after a recording was saved: the floating controls close and the
 * record scripts' app list opens.
 */
public class RecrodAppScriptForBackFloatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopService(new Intent(this, FloatService.class));
        RecordAppScriptActivity.start(this, ScriptType.RECORD, null);
        finish();
    }
}
