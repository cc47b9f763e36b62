/*
 * A RelativeLayout that shows one script's action button and progress bar, and routes taps either
 * straight to the download library or, for types 1 and 2, through float-window, login and
 * run-permission checks first. Each setInfo overload binds its data, reuses the stored download
 * record for the path or builds a new one, and hands that record to both helpers.
 * DownloadDisplayHelper turns download states into button text and progress, while
 * ScriptDownloadHelper carries out the click. The view registers its receiver and EventBus only
 * while attached. isRepeatClick blocks repeat permission requests until a permission failure, a
 * kick-out or a ClearClickEvent clears it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.download.ScriptDownloadCallBackImpl;
import com.zalrezo.adv.mobileanjian.activity.find.download.ScriptDownloadHelper;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptRunPerInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwScriptRunPerPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.RunBtnAndFloatingStatis;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.DeviceTypeUtils;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwOffLineDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.abst.ADownloadDisplayHelper;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ScriptDownloadView extends RelativeLayout implements IDownloadView<BaseDownloadInfo>, View.OnClickListener, FwScriptRunPerInf {

    protected Context mContext;

    private ProgressBar progressBar;
    private TextView updateBtn;
    private RelativeLayout updateRl;

    /**
     * Both helpers get the same record through setDownloadInfo: the display helper renders its
     * state and the click helper acts on it.
     */
    protected DownloadDisplayHelper mDisplayHelper = new DownloadDisplayHelper(this);
    protected ScriptDownloadHelper mClickHelper = new ScriptDownloadHelper(this);
    /**
     * Stays null until a setInfo call, and getState and onClick read it without a check, so a
     * setInfo call must come first.
     */
    private BaseDownloadInfo mInfo;
    private ScriptList mScriptList;
    private MyFavoriteInfo myFavoriteInfo;
    /**
     * Values 1 and 2 take the permission path and save into the zip folder; any other value, 0 by
     * default, starts the download directly.
     */
    private int type = 0;
    /**
     * Built in init with this view as its FwScriptRunPerInf, so onDetachedFromWindow can stop it.
     */
    private FwScriptRunPerPresenter scriptRunPerPresenter;
    //是否重复点击
    private boolean isRepeatClick = false;

    public ScriptDownloadView(Context context) {
        super(context);
        init(context);
    }

    public ScriptDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // ClearClickEvent reaches onEventMainThread only while the view is registered, which is
        // between attach and detach.
        mDisplayHelper.registerDownloadReceiver();
        //注册
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 解除注册
        EventBus.getDefault().unregister(this);
        mDisplayHelper.unregisterDownloadReceiver();
        // Unregisters the receiver and bus, then cancels the pending click task, the permission
        // request and the statistics, so nothing calls back into a detached view.
        mClickHelper.cancelTask();
        scriptRunPerPresenter.stopCancel();
        RunBtnAndFloatingStatis.getInstance().onCancel();

        super.onDetachedFromWindow();
    }

    @Override
    public BaseDownloadInfo getDownloadInfo() {
        return this.mInfo;
    }

    @Override
    public void setDownloadInfo(BaseDownloadInfo baseDownloadInfo) {
        this.mInfo = baseDownloadInfo;
        mDisplayHelper.setDownloadInfo(mInfo);
        mClickHelper.setDownloadInfo(mInfo);
        // Makes the record draw its current state through the helper at once, so a reused record
        // shows its real progress.
        mInfo.display(mDisplayHelper);
    }

    @Override
    public boolean checkDownloadState(BaseDownloadInfo baseDownloadInfo) {
        // An unbound view, or one bound to no URL, matches nothing. Otherwise it matches by
        // identification, which createRootDownloadInfo sets to the URL.
        if (mInfo == null || mInfo.getIdentification() == null) {
            return false;
        }
        return mInfo.getIdentification().equals(baseDownloadInfo.getIdentification());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void pause() {

    }

    @Override
    public BaseDownloadStateFactory.State getState() {
        return mInfo.getState().getState();
    }

    @Override
    public void onClick(View v) {

        LogUtils.logError("ScriptDownloadView type===" + type);
        // The run tap is counted first, then the flow stops at the guide dialog if floating
        // windows are not allowed. isRepeatClick is not set yet, so the user can tap again after
        // granting it.
        if (type == 1 || type == 2) {
            RunBtnAndFloatingStatis.getInstance().runBtnAndFloatingStatis(getContext(), RunBtnAndFloatingStatis.RUN_BTN_STATIS);
            if (!DeviceTypeUtils.isFloatWindowOpAllowed(mContext)) {
                new GuideEnableFloatWindowDialog(mContext, R.style.Dialog).show();
                return ;
            }
        }
        if (type == 1) {
            // The flag is set before the login or permission branch, so a second tap does nothing
            // until a reset comes.
            if (!isRepeatClick) {
                isRepeatClick = true;
                if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                    //登录
                    IntentUtil.toLoginFwScriptListActivity(getContext(), null, 1);
                } else {
                    // Needs the MyFavoriteInfo overload of setInfo to have run; the ScriptList
                    // overload leaves myFavoriteInfo null.
                    scriptRunPerPresenter.acquireScriptAuthority(myFavoriteInfo.OnlyID, myFavoriteInfo.ScriptID, myFavoriteInfo.TopicID);
                }
            }
        } else if (type == 2) {
            if (!isRepeatClick) {
                isRepeatClick = true;
                if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                    //登录
                    IntentUtil.toLoginMyScriptRecordActivity(getContext());
                } else {
                    scriptRunPerPresenter.acquireScriptAuthority(myFavoriteInfo.OnlyID, myFavoriteInfo.ScriptID, myFavoriteInfo.TopicID);
                }

            }
        } else {
            // For other types the record hands the tap to mClickHelper.
            mInfo.onClick(mClickHelper);
        }

    }

    @Override
    public void acquireSuccessAuthority(VipAdResultInfo vipInfo) {

        // The kick-out dialog shows only when the float preference is on. Clearing the flag lets
        // the user try again.
        if (vipInfo.RunPerm.KickedOut && PreferenceHelp.isOpenFloat(getContext())) {
            //如果被踢下线
            final FwOffLineDialog fwOffLineDialog = new FwOffLineDialog(getContext(), vipInfo.Msg, false);
            fwOffLineDialog.show();
            isRepeatClick = false;
            return;
        }

        // The permission result is stored on the script service before the click helper starts the
        // download or run.
        BaseApplication.getInstance().getScriptService().setVipInfo(vipInfo);
        if (type == 1) {
            mInfo.onClick(mClickHelper);
        } else if (type == 2) {
            mInfo.onClick(mClickHelper);
        }

        SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "fwoo_ui_statis", true);
    }


    /**
     * Every attached instance gets this event. The failure display posts it with true, so one
     * failed type 1 or 2 download re-enables tapping in all of them.
     */
    public void onEventMainThread(Event.ClearClickEvent event) {
        if (event.isSuccess) {
            isRepeatClick = false;
        }
    }

    @Override
    public void acquireFailureAuthority() {
        // Clears the flag so a failed permission request can be retried.
        ToastUtil.showToast(getContext(), getContext().getString(R.string.acquire_script_per_fail));
        isRepeatClick = false;
    }

    public void setInfo(ScriptList scriptList, int type) {
        this.mScriptList = scriptList;
        this.type = type;
        BaseDownloadInfo downloadInfo = null;
        // Any exception from the lookup is treated as having no stored record.
        try {
            downloadInfo = BaseDownloadOperate.getDownloadInfo(mContext, mScriptList.getDownPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored record is reused so a download that is running or finished keeps its state
        // instead of starting over.
        if (downloadInfo != null) {
            mInfo = downloadInfo;
        } else {
            mInfo = createRootDownloadInfo(mScriptList.getDownPath());
        }
        setDownloadInfo(mInfo);
        // A null or empty path hides the whole button area, because such a record has no save
        // name.
        if (mScriptList.getDownPath() != null && !mScriptList.getDownPath().equals("")) {
            updateBtn.setVisibility(View.VISIBLE);
            updateRl.setVisibility(View.VISIBLE);
        } else {
            updateRl.setVisibility(View.GONE);
        }
    }

    public void setInfo(MyFavoriteInfo fwScriptInfo, int type) {
        // Assigned first because createRootDownloadInfo hands myFavoriteInfo to the callback.
        this.myFavoriteInfo = fwScriptInfo;
        this.type = type;
        //点击时需要该数据
        mClickHelper.setMyFavoriteInfo(myFavoriteInfo);
        mClickHelper.setType(type);
        // Unlike the other overload, this lookup is not wrapped in a try.
        BaseDownloadInfo downloadInfo = BaseDownloadOperate.getDownloadInfo(mContext, myFavoriteInfo.ScriptPath);
        if (downloadInfo != null) {
            mInfo = downloadInfo;
        } else {
            mInfo = createRootDownloadInfo(myFavoriteInfo.ScriptPath);
        }
        setDownloadInfo(mInfo);
        if (myFavoriteInfo.ScriptPath != null && !myFavoriteInfo.ScriptPath.equals("")) {
            updateBtn.setVisibility(View.VISIBLE);
            updateRl.setVisibility(View.VISIBLE);
        } else {
            updateRl.setVisibility(View.GONE);
        }

    }

    /**
     * The identification is the URL, so checkDownloadState matches records by URL. The save folder
     * depends only on type.
     */
    private BaseDownloadInfo createRootDownloadInfo(String url) {
        BaseDownloadInfo info = new BaseDownloadInfo();
        info.setIdentification(url);
        //根据路径不同创建不同文件夹用于下载  设置网址与下载路径
        info.setUrl(url);
        if (type == 1 || type == 2) {
            info.setSaveDir(PathUtil.getFengWoScriptZip());
        } else {
            info.setSaveDir(PathUtil.getMobileanjianFindScript());
        }
        // For a null or empty URL the record keeps its URL and folder but gets no save name or
        // callback.
        if (!"".equals(url) && null != url) {
            if (type == 1 || type == 2) {
                // Naming by the URL hash gives one file per URL, e.g. the same ScriptPath always
                // maps to the same zip.
                info.setSaveName(MD5Util.MD5(url) + ".zip");
                //配置后传递当前应用数据
                info.setCallBack(new ScriptDownloadCallBackImpl(null, type, myFavoriteInfo));
            } else {
                if (url.contains(".")) {
                    // The suffix is taken from the last dot of the file part, e.g. ".../a.lua?v=2"
                    // gives MD5(url)+".lua"; a file part without one gives none. A URL without a
                    // dot gets no save name or callback.
                    String file = String.valueOf(Uri.parse(url).getLastPathSegment());
                    info.setSaveName(MD5Util.MD5(url)
                            + (file.contains(".") ? file.substring(file.lastIndexOf(".")) : ""));
                    //配置后传递当前应用数据
                    info.setCallBack(new ScriptDownloadCallBackImpl(mScriptList, type, null));
                }
            }
        }
        return info;
    }

    /**
     * Inflates the layout, wires the button and creates the presenter. Both constructors run it,
     * so every field used later is set before attach.
     */
    protected void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_download_layout, this);
        this.updateBtn = (TextView) findViewById(R.id.vgdl_update_btn);
        this.updateRl = (RelativeLayout) findViewById(R.id.vgdl_update_btn_rl);
        this.updateBtn.setText(R.string.operation);
        this.progressBar = (ProgressBar) findViewById(R.id.vgdl_progress_pb);
        this.updateBtn.setOnClickListener(this);

        scriptRunPerPresenter = new FwScriptRunPerPresenter(this);
    }

    /**
     * 显示未下载状态
     */
    protected void showUnDownload(int strId) {
        // Used for the idle states: the progress goes back to 0 and the button shows the given
        // text.
        this.progressBar.setProgress(0);
        this.updateBtn.setText(mContext.getString(strId));
    }

    /**
     * 显示下载中状态
     */
    protected void showDownload() {
        this.updateBtn.setText(mContext.getString(R.string.pause));
        // Turns the fraction into a percent, e.g. dSize 512 and fSize 2048 give 0.25, which
        // becomes 25.
        float progress = getDownloadProgress(mInfo.getdSize(), mInfo.getfSize());
        int intProgress = (int) (progress * 100F);
        this.progressBar.setProgress(intProgress);
    }

    /**
     * 获取下载进度
     */
    public static float getDownloadProgress(long dSize, long fSize) {
        float progress = 0F;
        // An unknown total of 0 gives 0 rather than the infinity or NaN that the double division
        // would produce.
        if (fSize != 0) {
            progress = (float) (dSize * 1.0 / fSize * 1.0);
        }

        return progress;
    }

    /**
     * An inner class, so it reads and writes the outer mInfo and calls the outer show methods. The
     * new, pausing, paused and finished states show the idle look. The wait, connect and
     * downloading states show "pause" with progress. The canceling and none states change nothing.
     */
    public class DownloadDisplayHelper extends ADownloadDisplayHelper<BaseDownloadInfo> {

        public DownloadDisplayHelper(IDownloadView<BaseDownloadInfo> downloadView) {
            super(downloadView);
        }

        @Override
        public void setDownloadInfo(BaseDownloadInfo baseDownloadInfo) {
            // This writes the outer view's field, so the view and the helper always share one
            // record.
            mInfo = baseDownloadInfo;
        }

        @Override
        public BaseDownloadInfo getDownloadInfo() {
            return mInfo;
        }

        @Override
        public void onDownloadNewDisplay() {
            showUnDownload(R.string.operation);
        }

        @Override
        public void onDownloadWaitDisplay() {
            showDownload();
        }

        @Override
        public void onDownloadingDisplay() {
            showDownload();
        }

        @Override
        public void onDownloadedDisplay() {
            showUnDownload(R.string.operation);
            // Resets the bar again on a later pass of the current thread's looper, after whatever
            // else runs in this pass. Handler() needs a looper thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(0);
                }
            });

        }

        @Override
        public void onDownloadPausingDisplay() {
            showUnDownload(R.string.operation);
        }

        @Override
        public void onDownloadPausedDisplay() {
            showUnDownload(R.string.operation);
        }

        @Override
        public void onDownloadCancelingDisplay() {

        }

        @Override
        public void onDownloadFailedDisplay() {
            // For types 1 and 2 the user is told, and the posted event clears isRepeatClick in
            // every registered view.
            if (type == 1 || type == 2) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.loading_fail));
                EventBus.getDefault().post(new Event.ClearClickEvent(true));
            }
            showUnDownload(R.string.operation);
            // Deletes the partial file at saveDir/saveName so a retry starts from an empty file.
            File apkFile = new File(mInfo.getSaveDir() + File.separator + mInfo.getSaveName());
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }

        @Override
        public void onDownloadNoneDisplay() {

        }

        @Override
        public void onDownloadConnectDisplay() {
            showDownload();
        }
    }
}
