/*
 * A VIP page with an action bar carrying the user's head icon, a two-column grid of VIP items and
 * a recharge button. initDataBeforView registers with EventBus and onDestroy unregisters. Login,
 * logout and RefreshVipBtn events, and every onResume, call payTextChange, which switches the
 * button text and crown to match the VIP flag. Recharge pays only when both UserInfoManager and
 * SyteRexManager report a login, and otherwise opens the login-to-open-VIP screen. The head icon
 * view is not found in this layout; the action bar hands it over through setObject.
 */
package com.zalrezo.adv.mobileanjian.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.MainVipItemAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.inf.ActionBarOpera;
import com.zalrezo.adv.mobileanjian.manager.ImageLoaderManager;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.ActionBarViewEnum;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;
import com.zalrezo.util.SharepreferenceUtil;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class VipPrivilegeFragment extends BasicFragment implements ActionBarOpera, View.OnClickListener {
    private LinearLayout ufAbLayout;
    private TextView mTvRecharge;
    private MainVipItemAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the action bar passes its head icon view to setObject.
     */
    private ImageView headIconIv;
    private ImageView mImgVipCrown;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_vip, container, false);
        ufAbLayout = (LinearLayout) view.findViewById(R.id.ll_main_vip_head);
        new ActionBarFactory().initActionBarForVipFragment(getActivity(), ufAbLayout, this);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_main_vip_recharge);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_main_vip_view);
        // Searched inside the head layout, not the whole fragment view.
        mImgVipCrown = (ImageView) ufAbLayout.findViewById(R.id.iv_vip_crown);
        return view;
    }

    @Override
    public void initDataAfterView() {
        mAdapter = new MainVipItemAdapter();
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initDataBeforView() {
        //注册登录登出监听
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        mTvRecharge.setOnClickListener(this);
    }

    //顶部操作事件
    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {
        switch (type) {
            // Only the head icon action is handled; it opens the user center.
            case HEAD_ICON:
                IntentUtil.toUserCenterActivity(getActivity());
                break;
        }
    }

    @Override
    public void setObject(Object object, ActionBarViewEnum type) {
        switch (type) {
            case HEAD_ICON:
                ImageView iv = (ImageView) object;
                // When a new head icon view replaces an older one, it takes the older one's
                // drawable so the avatar already shown is kept.
                if (headIconIv != null) {
                    iv.setImageDrawable(headIconIv.getDrawable());
                }
                headIconIv = iv;
                break;
        }
    }

    //监听登录登出事件,更新按钮文字和头像
    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        LogUtils.logError("VipPrivilegeFragment 登录或登出登录的通知");
        payTextChange();
        // Unlike onResume, this trusts the event's login flag rather than checking both managers.
        if (event.isLogin()) {
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        } else {
            // On logout the user's avatar URL is not used, and the same round options with the
            // img_user resource are passed.
            ImageLoader.getInstance().displayImage("", headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        }
    }

    public void onEventMainThread(Event.RefreshVipBtn event) {
        payTextChange();
        LogUtils.logError("VipPrivilegeFragment Event.RefreshVipBtn");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError("VipPrivilegeFragment onDestroy");
        //取消注册登录登出监听
        EventBus.getDefault().unregister(this);
        // Calls onCancel on the shared statistics presenter that onClick reports to.
        HoneycombPageStatisPresenter.getInstance().onCancel();
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        switch (vId) {
            case R.id.tv_main_vip_recharge:
                // Reports statistic code 4 before either branch runs, so it is counted whether or
                // not the user is logged in.
                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getActivity(), 4);
                if (UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()) {
                    // Writes is_display_fwui = false to the literal "share_file_name" preference
                    // file before starting payment.
                    SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "is_display_fwui", false);
                    SyteRexManager.getInstance().pay();
                } else {
                    IntentUtil.toLoginOpenVipActivity(getActivity());
                }

                break;
        }
    }

    private void payTextChange() {
        // Only IsVip == 1 counts as VIP and shows the renewal text and crown. Null user info or
        // any other value shows the open-VIP text and hides the crown.
        if (SyteRexManager.getInstance().getUserInfo() != null && SyteRexManager.getInstance().getUserInfo().IsVip == 1) {
            mTvRecharge.setText(getString(R.string.vip_renewal_fee));
            mImgVipCrown.setVisibility(View.VISIBLE);
        } else {
            mTvRecharge.setText(getString(R.string.vip_open));
            mImgVipCrown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("VipPrivilegeFragment onResume");
        // Requires both managers to report a login before loading the avatar URL.
        if (UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()) {
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        } else {
            ImageLoader.getInstance().displayImage("", headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        }
        payTextChange();
    }
}
