/*
 * Builds a horizontal row of partner games, with one inflated item per FwGameListInfo showing the
 * game's name and icon. A tap on an item first reports a statistics event. If the user is logged
 * in both in the app and in the SyteRex SDK, the tap then either shows a guide to enable the
 * floating-window permission, or opens the floating script list, launches the game if it is
 * installed, and moves MainActivity to the back. A user not logged in is sent to a login screen
 * that carries the game info. A "more" area forwards its clicks to an optional listener, and
 * setVisibility is mirrored onto the inner header.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.DeviceTypeUtils;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatFwScriptListDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搭档辅助 列表
 */

public class FwPairsView extends FrameLayout {
    /**
     * Looked up again on each updateData call, not in init.
     */
    private LinearLayout mLinearContainter;
    private View mHeader;
    private LinearLayout moreLayout;//更多内容
    private OnClickMoreScriptAuxiliary onClickMore;
    /**
     * Holds the list from the last updateData call; each item's click handler captures its own
     * entry, so the handlers do not read this field.
     */
    private List<FwGameListInfo> pairedFwGameInfoList;
    private TextView titleTextView;
    private ItemClickStatistics itemClickStatistics;

    public FwPairsView(Context context) {
        this(context, null);
    }

    public FwPairsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FwPairsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates header_find_pairs_view into this frame; every id looked up below must exist in that
     * layout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_find_pairs_view, this);
        mHeader = findViewById(R.id.ll_scroll_parent);
        titleTextView = (TextView) findViewById(R.id.tv_item_header_title);
        titleTextView.setText(R.string.exclusive_assistance);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more_game);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on "more" are ignored until setOnClickMore has been called.
                if (onClickMore!= null) {
                    onClickMore.onClickMore(v);
                }
            }
        });
    }

    /**
     *
     * @param pairedFwGameInfoLi 搭档互助游戏列表
     */
    public void updateData(List<FwGameListInfo> pairedFwGameInfoLi) {
        pairedFwGameInfoList = pairedFwGameInfoLi;
        mLinearContainter = (LinearLayout) findViewById(R.id.ll_layout_container);
        // Clears the previous items, so repeated updateData calls replace the row instead of
        // appending; a null list throws at size().
        mLinearContainter.removeAllViews();
        for (int i = 0; i < pairedFwGameInfoList.size(); i++) {
            final FwGameListInfo fwGameListInfo = pairedFwGameInfoList.get(i);
            // Inflated with a null root and not attached, so the item gets its layout params only
            // when addView runs below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal_scroll_view, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            TextView mTvName = (TextView) view.findViewById(R.id.tv_game_name);
            mTvName.setText(fwGameListInfo.getTopicName());
            // The icon is loaded only when the URL is non-empty; the default game icon serves as
            // both placeholder and error image.
            if (!TextUtils.isEmpty(fwGameListInfo.getIconUrl())) {
                Picasso.with(getContext())
                        .load(fwGameListInfo.getIconUrl())
                        .error(R.drawable.icon_normal_game)
                        .placeholder(R.drawable.icon_normal_game)
                        .into(imageView);
            }


            // addView must come before getLayoutParams, because the LinearLayout supplies the
            // LinearLayout.LayoutParams that the cast on the next line relies on.
            mLinearContainter.addView(view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Adds a 25dp right margin between items, converted to pixels for the current screen
            // density.
            params.setMargins(0, 0, Util.dip2px(getContext(), 25), 0);
            view.setLayoutParams(params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickStatistics!=null){
                        // Reports type 1 with the game names before any login check, so every tap
                        // is counted.
                        itemClickStatistics.onclickStatistics(1,fwGameListInfo.getGameNames());
                    }
                    // Both logins are required; if either is missing, the tap opens the login
                    // screen with the game info and request value 2.
                    if (UserInfoManager.getInstance().isLogin()&& SyteRexManager.getInstance().isLogin()) {
                        // Without the floating-window permission, only the guide dialog appears
                        // and nothing is launched.
                        if (!DeviceTypeUtils.isFloatWindowOpAllowed(getContext())){
                            new GuideEnableFloatWindowDialog(getContext(), R.style.Dialog).show();
                        }else{
                            // The floating script list appears only when the float preference is
                            // on; it is built with the application instance, not the activity.
                            if(PreferenceHelp.isOpenFloat(getContext())){
                                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getContext(), HoneycombPageStatisPresenter.MODULE_GAME_FLOATING);
                                FloatFwScriptListDialog.showInstance(BaseApplication.getInstance(), fwGameListInfo);
                            }
                            // The game is launched only if its package is installed.
                            // moveTaskToBack runs in either case and casts the context to
                            // MainActivity, so any other host context throws ClassCastException.
                            if (AppUtil.isAInstallPackage(getContext(), fwGameListInfo.getPackageNames())){
                                AppUtil.openApp(getContext(),fwGameListInfo.getPackageNames());
                            }
                            ((MainActivity)getContext()).moveTaskToBack(true);
                        }
                        
                    } else {
                        IntentUtil.toLoginFwScriptListActivity(getContext(), fwGameListInfo, 2);
                    }

                }
            });
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The inner scroll parent follows the frame's visibility, so GONE also hides the row
        // content.
        super.setVisibility(visibility);
        mHeader.setVisibility(visibility);
    }

    /**
     * 点击统计
     * @param itemClickStatistics
     */
    public void setItemClickStatistics(ItemClickStatistics itemClickStatistics) {
        this.itemClickStatistics = itemClickStatistics;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels work on the shared statistics presenter when this view leaves the window.
        HoneycombPageStatisPresenter.getInstance().onCancel();
    }

    public void setOnClickMore(OnClickMoreScriptAuxiliary onClickMore) {
        this.onClickMore = onClickMore;
    }

    /**
     * Receives clicks on the "more" area.
     */
    public interface OnClickMoreScriptAuxiliary{
        void onClickMore(View v);
    }

    /**
     * Receives a statistics report for each item tap: a type code and the game names.
     */
    public interface ItemClickStatistics{
        void onclickStatistics(int type,String gameNames);
    }
}
