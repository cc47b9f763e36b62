package com.zalrezo.adv.mobileanjian.activity.find;

import android.content.Intent;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommentAndReplyEvent;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindToolBoxScriptInfoFragment;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class FindToolBoxScriptInfoActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        localSwapFragment(FindToolBoxScriptInfoFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] is a string resource id, not a String title. Unboxing a null throws
        // NullPointerException.
        int titleId = (Integer) params[0];
        String titleName = getString(titleId);
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForBack(FindToolBoxScriptInfoActivity.this, mToolbar, titleName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 问题解决 ：你并不能通过Intent 来改变哪一个Activity 来激活它的 Intent。
        // 解决方案 ： 默认情况下，Intent 会被保存在Activity 的 getIntent() 中。我们需要通过调用setIntent(intent) 方法来来更新他
        setIntent(intent);
        // The extra is keyed by CommentList's class name, and the event is posted only when it is
        // present. FindCommunitySubjectActivity posts the same event type, so every registered
        // subscriber gets it whichever screen posted.
        CommentList commentList = intent.getParcelableExtra(CommentList.class.getName());
        if (null != commentList) {
            EventBus.getDefault().post(new FindCommentAndReplyEvent.OnNewIntentEvent(commentList));
        }
    }

    /**
     * The body is empty, so the base class's handling here is skipped.
     */
    @Override
    protected void keybordHide() {
    }
}
