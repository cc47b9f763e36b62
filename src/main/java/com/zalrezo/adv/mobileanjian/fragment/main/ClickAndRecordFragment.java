/*
 * Builds the shared tab layout, puts the subclass's content view into its content frame, and sends
 * clicks on six views to one onClick that hands each action to an abstract hook. setScriptType
 * runs first in initView, so type is set before the title, the card and the recent-script lookup
 * use it. refreshScripts re-reads the recent scripts when the view is created, on resume and when
 * the fragment is shown again, keeping mScript, myApp and the card in step. The store entrance
 * starts hidden and is shown or hidden by the FwAuxiliaryAndJumpPresenter callbacks; the presenter
 * is cancelled in onDestroy.
 */
package com.zalrezo.adv.mobileanjian.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwAuxiliaryAndJumpInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwAuxiliaryAndJumpBean;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwAuxiliaryAndJumpPresenter;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;
import com.zalrezo.adv.mobileanjian.presenter.RecordPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Common page of the Click and Record tabs: account head, the store entrance, a card with the
 * newest script of the type and its play button, "new" and "my apps". The subclass adds its own
 * content below and says what each action does.
 */
public abstract class ClickAndRecordFragment extends BasicFragment implements FwAuxiliaryAndJumpInf, View.OnClickListener {
    /**
     * Set by the subclass in setScriptType; RECORD selects the record title, any other value the
     * click title.
     */
    protected ScriptType type;
    /**
     * The head of the recent list, or null; while it is null, clicks on the card and the play
     * button do nothing.
     */
    protected Script mScript;
    /**
     * The app found for mScript; set to null whenever mScript is null.
     */
    protected MyApp myApp;
    /**
     * Created in initDataAfterView, so it can still be null in onDestroy if no view was ever
     * built.
     */
    protected FwAuxiliaryAndJumpPresenter fwAuxiliaryAndJumpPresenter;
    protected View mLLFwAuxiliaryEntrance;
    private ImageView mHeadIv;
    private TextView mTitleTv;
    private View mCardLayout;
    private TextView mCardNameTv;
    private TextView mCardInfoTv;
    private View mPlayTv;
    private View mNewTv;
    private View mAppListTv;

    protected abstract void setScriptType();

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void showMainGuideDialogFragment();

    protected abstract void toAppActivity();

    protected abstract void toSelectAppActivity(Context context);

    protected abstract void carfLayoutClick();

    protected abstract void playRunClick();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because the subclass's content view and later lookups may read type.
        setScriptType();
        View root = inflater.inflate(R.layout.fragment_click_and_record, container, false);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.fcr_content_fl);
        // The subclass inflates against the frame, and the result is added to it as a child.
        content.addView(getContentView(inflater, content, savedInstanceState));
        mHeadIv = (ImageView) root.findViewById(R.id.fcr_head_iv);
        mTitleTv = (TextView) root.findViewById(R.id.fcr_title_tv);
        mLLFwAuxiliaryEntrance = root.findViewById(R.id.fcr_fw_auxiliary_ll);
        mCardLayout = root.findViewById(R.id.fcr_card_ll);
        mCardNameTv = (TextView) root.findViewById(R.id.fcr_card_name_tv);
        mCardInfoTv = (TextView) root.findViewById(R.id.fcr_card_info_tv);
        mPlayTv = root.findViewById(R.id.fcr_play_tv);
        mNewTv = root.findViewById(R.id.fcr_new_tv);
        mAppListTv = root.findViewById(R.id.fcr_app_list_tv);
        return root;
    }

    @Override
    public void initDataAfterView() {
        fwAuxiliaryAndJumpPresenter = new FwAuxiliaryAndJumpPresenter(this);
        mTitleTv.setText(type == ScriptType.RECORD ? R.string.main_tab_record : R.string.main_tab_click);
        // Stays hidden until onSuccessFwAuxiliary shows it.
        mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
        displayHeadIcon(UserInfoManager.getInstance().isLogin());
        refreshScripts();
        // Called every time the view is built, not only the first time.
        showMainGuideDialogFragment();
    }

    @Override
    public void initListener() {
        mHeadIv.setOnClickListener(this);
        mLLFwAuxiliaryEntrance.setOnClickListener(this);
        mCardLayout.setOnClickListener(this);
        mPlayTv.setOnClickListener(this);
        mNewTv.setOnClickListener(this);
        mAppListTv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on resume lets a script saved on another screen show up on the card.
        refreshScripts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fwAuxiliaryAndJumpPresenter != null) {
            fwAuxiliaryAndJumpPresenter.onCancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the card is refreshed here as well.
        if (!hidden) {
            refreshScripts();
        }
    }

    /** The card shows the newest script of the type (the head of the recent-runs list). */
    protected void refreshScripts() {
        // Skips work before initView has bound the views or while the fragment is detached.
        if (mCardNameTv == null || getActivity() == null) {
            return;
        }
        List<Script> recent = ScriptHelpManager.getInstance().readRecentScripts(type);
        // Example: a recent list of [B, A] puts B on the card; an empty list shows the no-script
        // text and hides play.
        mScript = recent.isEmpty() ? null : recent.get(0);
        if (mScript == null) {
            myApp = null;
            mCardNameTv.setText(R.string.no_use_script_record);
            mCardInfoTv.setText("");
            mPlayTv.setVisibility(View.GONE);
        } else {
            myApp = RecordPresenter.findApp(getActivity(), mScript, type);
            mCardNameTv.setText(mScript.getName());
            // The info line is the app's userName, two spaces, then the script's creation time
            // formatted as yyyy-MM-dd HH:mm.
            mCardInfoTv.setText(myApp.userName + "  " + DateFormat.format("yyyy-MM-dd HH:mm", mScript.getCreateTime()));
            mPlayTv.setVisibility(View.VISIBLE);
        }
    }

    public void displayHeadIcon(boolean isLogin) {
        // If the user is not logged in or has no avatar URL, the default picture is shown; Picasso
        // also shows it while loading and when loading fails.
        UserInfo user = isLogin ? UserInfoManager.getInstance().getUserInfo() : null;
        if (user != null && !TextUtils.isEmpty(user.AvatarUrl)) {
            Picasso.with(getActivity()).load(user.AvatarUrl).placeholder(R.drawable.img_user)
                    .error(R.drawable.img_user).into(mHeadIv);
        } else {
            mHeadIv.setImageResource(R.drawable.img_user);
        }
    }

    @Override
    public void onClick(View v) {
        // The head opens the user center when logged in, otherwise the login screen.
        if (v == mHeadIv) {
            if (UserInfoManager.getInstance().isLogin()) {
                IntentUtil.toUserCenterActivity(getActivity());
            } else {
                IntentUtil.toLoginActivity(getActivity());
            }
        } else if (v == mLLFwAuxiliaryEntrance) {
            // The entrance only posts an event; whoever subscribes decides what opens.
            EventBus.getDefault().post(new Event.FwVipReplaceAuxiliaryLibJumpEvent());
        } else if (v == mCardLayout) {
            if (mScript != null) {
                carfLayoutClick();
            }
        } else if (v == mPlayTv) {
            if (mScript != null) {
                playRunClick();
            }
        } else if (v == mNewTv) {
            // "New" and "my apps" work with or without a current script.
            toSelectAppActivity(getActivity());
        } else if (v == mAppListTv) {
            toAppActivity();
        }
    }

    @Override
    public void onSuccessFwAuxiliary(FwAuxiliaryAndJumpBean bean) {
        // Any success shows the entrance; the bean's content is not read here.
        mLLFwAuxiliaryEntrance.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailureFwAuxiliary(String errorMsg) {
        // A failure hides the entrance again, even if an earlier success showed it.
        mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
    }
}
