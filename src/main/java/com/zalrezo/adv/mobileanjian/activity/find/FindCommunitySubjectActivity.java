/*
 * Hosts FindCommunitySubjectFragment and keeps a toolbar collect button in step with it through
 * the default EventBus. initDataAfterView registers the activity and swaps in the fragment,
 * iToolBarOpera builds the toolbar and stores its collect button, and onDestroy unregisters. A
 * show/hide event toggles that button, and a relaunch carrying a CommentList is re-posted as an
 * OnNewIntentEvent.
 */
package com.zalrezo.adv.mobileanjian.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommentAndReplyEvent;
import com.zalrezo.adv.mobileanjian.activity.find.event.findCommunityHideCollectButton;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindCommunitySubjectFragment;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class FindCommunitySubjectActivity extends AJJLBasicActivity {

    /**
     * Taken from the toolbar in iToolBarOpera and null until then; the visibility handler reads
     * it, so toolbar setup must come first.
     */
    private ImageButton collect;

    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Paired with the unregister in onDestroy; the bus finds onEventMainThread by name and
        // calls it on the main thread.
        EventBus.getDefault().register(this);
        localSwapFragment(FindCommunitySubjectFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] must be an Integer string resource id, or this cast throws ClassCastException.
        int titleId = (Integer) params[0];
        String titleName = getString(titleId);
        ActionBarFactory mABFactory = new ActionBarFactory();
        collect = (ImageButton) mABFactory.initFindCommunitySubjectActionbar(this, mToolbar, titleName)
                .findViewById(R.id.afcsl_collect);
    }

    /**
     * A true flag shows the button; false uses INVISIBLE rather than GONE, so the button keeps its
     * space and the toolbar layout does not shift.
     */
    public void onEventMainThread(findCommunityHideCollectButton.CommunityHideCollectButton communityHideCollectButtonEvent) {
        boolean isShowCollectButton = communityHideCollectButtonEvent.isShowButton();
        if (isShowCollectButton) {
            collect.setVisibility(View.VISIBLE);
        } else {
            collect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 问题解决 ：你并不能通过Intent 来改变哪一个Activity 来激活它的 Intent。
        // 解决方案 ： 默认情况下，Intent 会被保存在Activity 的 getIntent() 中。我们需要通过调用setIntent(intent) 方法来来更新他
        setIntent(intent);
        // The extra is keyed by the CommentList class name; when it is absent nothing is posted
        // and only the stored intent changes.
        CommentList commentList = intent.getParcelableExtra(CommentList.class.getName());
        if (null != commentList) {
            EventBus.getDefault().post(new FindCommentAndReplyEvent.OnNewIntentEvent(commentList));
        }
    }

    /**
     * Empty override, so this screen replaces the base keybordHide step with no action.
     */
    @Override
    protected void keybordHide() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
