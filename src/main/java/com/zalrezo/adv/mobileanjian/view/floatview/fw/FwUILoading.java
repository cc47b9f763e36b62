/*
 * Shows a floating dialog for a script UI that is either still loading or whose unzip failed. The
 * constructor stores its arguments and picks an overlay window type. onCreate then binds the views
 * and fills them from those arguments. While attached to a window it listens on EventBus: a screen
 * change closes it and reopens a fresh copy with the same arguments, and a hide event just closes
 * it. In the failure state the back arrow routes by type: 1 reopens the script list, 2 returns to
 * the app, and any other value only dismisses.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatFwScriptListDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.view.RwVoidLoadingView;

import de.greenrobot.event.EventBus;

public class FwUILoading extends BaseDialog {

    private ImageView mImgArrow;
    private LinearLayout mLLClose;
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvLoadingContent;
    private RwVoidLoadingView mProgressBar;
    private String title;
    private boolean isLoading;
    private Context mContext;
    /**
     * Chooses the back-arrow action in the failure state; only 1 and 2 do more than dismiss.
     */
    private int type;


    public FwUILoading(Context context, String title, boolean isLoading, int type) {
        super(context, R.style.Theme_Dialog);
        // API levels 19 through 23 use TYPE_TOAST and every other level uses TYPE_PHONE; the type
        // is set before show() adds the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        this.title = title;
        this.mContext = context;
        this.isLoading = isLoading;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fw_ui_loading);

        setBlurEffect(0.10f);

        setDialogSize(0.9f, 0.8f);

        // initView must run first because initData dereferences every view field it assigns.
        initView();
        initData();
    }

    private void initData() {
        // The back text and the right close button are hidden in both states, so the arrow is the
        // only way out.
        mTvBack.setVisibility(View.GONE);
        mLLClose.setVisibility(View.GONE);
        mTvTitle.setText(title);

        // While loading, the loading text shows and the arrow stays disabled. Otherwise the unzip
        // failed: the failure text shows with an active back arrow and no progress view.
        if (isLoading) {
            mImgArrow.setEnabled(false);
            mTvLoadingContent.setText(getContext().getString(R.string.loading_ui));
        } else {
            mImgArrow.setEnabled(true);
            mImgArrow.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mTvLoadingContent.setText(getContext().getString(R.string.unzip_failure));
            mImgArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FwVipAdDialog opens this with type 0 and isLoading true, so its arrow stays
                    // disabled and this listener is never set.
                    if (type == 1) {
                        FloatFwScriptListDialog.showInstance(BaseApplication.getInstance(), BaseApplication.getInstance().getScriptService().getFwGameListInfo());
                    } else if (type == 2) {
                        Util.backAPP(BaseApplication.getInstance());
                    }
                    // Runs after the routing call in every branch, including unknown types.
                    dismiss();


                }
            });
        }
    }

    private void initView() {
        mImgArrow = (ImageView) findViewById(R.id.iv_back_arrow);
        mLLClose = (LinearLayout) findViewById(R.id.ll_right_close);
        mTvBack = (TextView) findViewById(R.id.tv_back_app);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLoadingContent = (TextView) findViewById(R.id.tv_error_tips);
        mProgressBar = (RwVoidLoadingView) findViewById(R.id.float_accredit_loading);
        // Disabled by default; initData enables it only in the failure state.
        mImgArrow.setEnabled(false);

    }

    /**
     * The new instance goes through onCreate again with the stored title, isLoading and type. This
     * instance unregisters when it detaches, and the new one registers when it attaches.
     */
    public void onEventMainThread(Event.ScreenChangeEvent event) {
        LogUtils.logError("FwUILoading Event.ScreenChangeEvent");
        dismiss();
        FwUILoading fwUILoading = new FwUILoading(mContext, title, isLoading, type);
        fwUILoading.show();

    }

    public void onEventMainThread(Event.HideLoadingFwUI event) {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so only a dialog that is on screen receives
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
