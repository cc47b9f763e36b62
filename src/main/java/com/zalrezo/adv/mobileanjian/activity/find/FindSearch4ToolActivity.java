/*
 * Hosts FindSearch4ToolFragment under a toolbar holding a search field, and copies search terms
 * into that field. The activity registers on the default EventBus in initDataAfterView and
 * unregisters in onDestroy; iToolBarOpera stores the toolbar's EditText, and each SearchBtnEvent
 * writes its string there.
 */
package com.zalrezo.adv.mobileanjian.activity.find;

import android.widget.EditText;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindSearch2CommunityEvent;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindSearch4ToolFragment;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class FindSearch4ToolActivity extends AJJLBasicActivity {

    private EditText searchET;

    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        EventBus.getDefault().register(this);
        localSwapFragment(FindSearch4ToolFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        ActionBarFactory mABFactory = new ActionBarFactory();
        // Unlike the community and game search screens, this toolbar builder takes no index
        // argument; the field is still found by fragment_find_search_et.
        searchET = (EditText) mABFactory.initFindSearch4ToolActionbar(FindSearch4ToolActivity.this, mToolbar)
                .findViewById(R.id.fragment_find_search_et);
    }

    /**
     * Delivered on the main thread, so the EditText may be touched here; searchET must already be
     * set by iToolBarOpera. setText replaces the whole field, then Util.intputCursorToLastIndex
     * repositions the cursor.
     */
    public void onEventMainThread(FindSearch2CommunityEvent.SearchBtnEvent searchBtnEvent) {
        String searchKey = searchBtnEvent.getSearchString();
        searchET.setText(searchKey);
        Util.intputCursorToLastIndex(searchET);
    }

    @Override
    protected void keybordHide() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
