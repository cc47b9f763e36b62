package com.zalrezo.adv.mobileanjian.activity.find;

import android.content.Intent;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxAppInfoEvent;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindToolBoxAppInfoFragment;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class FindToolBoxAppInfoActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts FindToolBoxAppInfoFragment.
        localSwapFragment(FindToolBoxAppInfoFragment.class.getName(), 0, false, null);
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
        mABFactory.initAbForBack(FindToolBoxAppInfoActivity.this, mToolbar, titleName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 问题解决 ：你并不能通过Intent 来改变哪一个Activity 来激活它的 Intent。
        // 解决方案 ： 默认情况下，Intent 会被保存在Activity 的 getIntent() 中。我们需要通过调用setIntent(intent) 方法来来更新他
        setIntent(intent);
        // The extra is keyed by RecommendList's class name, and the event is posted only when the
        // extra is present. This activity only posts and never registers with the bus itself.
        RecommendList recommendList = intent.getParcelableExtra(RecommendList.class.getName());
        if (null != recommendList) {
            EventBus.getDefault().post(new FindToolBoxAppInfoEvent.OnNewIntentEvent(recommendList));
        }
    }
}
