package com.zalrezo.adv.mobileanjian.activity.find;

import android.view.View;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindSweepCodeFragment;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

/**
 * 扫一扫界面
 */
public class FindSweepCodeActivity extends AJJLBasicActivity {

    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        localSwapFragment(FindSweepCodeFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        String titleName = (String) params[0];
        // params[1] supplies the right-hand text and the icon argument is 0. This is the reverse
        // of FwScriptRecordActivity, which passes empty text and a drawable.
        String RightButtonTitle = (String) params[1];
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbBackAndRightTextOrIcon(this, mToolbar, titleName,
                RightButtonTitle, new RightTextOnClick(),
                0);
    }


    /**
     * 右侧文字点击
     */
    private class RightTextOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Handles taps on the right-hand text. The value 1 is passed to
            // IntentUtil.toFwScriptRecordActivity as is.
            IntentUtil.toFwScriptRecordActivity(FindSweepCodeActivity.this,
                    1);
        }
    }
}
