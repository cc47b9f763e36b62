package com.zalrezo.adv.mobileanjian.activity.find;

import android.view.View;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FwScriptRecordFragment;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class FwScriptRecordActivity extends AJJLBasicActivity {

    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts FwScriptRecordFragment.
        localSwapFragment(FwScriptRecordFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] must be the title as a String; a resource id throws ClassCastException.
        String titleName = (String) params[0];
        ActionBarFactory mABFactory = new ActionBarFactory();
        // The right-hand text is empty and a drawable is given instead. FindSweepCodeActivity does
        // the reverse, with text and a 0 icon.
        mABFactory.initAbBackAndRightTextOrIcon(this, mToolbar, titleName,
                "", new ImageViewOnClick(),
                R.drawable.fw_scan_code_white);
    }

    private class ImageViewOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the icon calls IntentUtil.toSweepCodeActivity with this activity as the
            // context.
            IntentUtil.toSweepCodeActivity(FwScriptRecordActivity.this);
        }
    }

}
