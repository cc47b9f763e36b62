/*
 * Shows one game from GameInfoResult with an action button whose label follows its install state.
 * setContentToUpdateView stores the game and refreshes the view; a click opens the installed app
 * or posts PopDownloadDialogEvent with the download URL, and a StartDownloadEvent carrying the
 * same URL then installs an APK saved earlier or queues its download. While attached, the view is
 * registered on EventBus and for package add and remove broadcasts, which refresh the button; both
 * are dropped on detach, so events reach it only while attached.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.kernel.BaseDownloadInfo;
import com.squareup.picasso.Picasso;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxAppInfoEvent;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.GameInfoResult;
import com.zalrezo.adv.mobileanjian.donwload.RootDownloadCallBack;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.PackageUtil;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Head of a tool-box entry: the game with its icon, size and text, and a button that opens the
 * installed game or asks for its download (PopDownloadDialogEvent, answered by
 * StartDownloadEvent); the downloaded APK is installed.
 */
public class FindToolBoxAppInfoHeadView extends LinearLayout implements View.OnClickListener {

    private ImageView iconIv;
    private TextView nameTv, sizeTv, descTv, actionTv;
    /**
     * Null until setContentToUpdateView; every other method checks it before use.
     */
    private GameInfoResult.Game game;

    /**
     * Any package change triggers a recheck, so the label switches between open and download
     * without reloading the game.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAction();
        }
    };

    public FindToolBoxAppInfoHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_find_tool_box_app_head, this);
        iconIv = (ImageView) findViewById(R.id.vftah_icon_iv);
        nameTv = (TextView) findViewById(R.id.vftah_name_tv);
        sizeTv = (TextView) findViewById(R.id.vftah_size_tv);
        descTv = (TextView) findViewById(R.id.vftah_desc_tv);
        actionTv = (TextView) findViewById(R.id.vftah_action_tv);
        actionTv.setOnClickListener(this);
    }

    public void setContentToUpdateView(GameInfoResult.GameInfo gameInfo) {
        // gameInfo and its game must be non-null; the fields below are read without checks.
        game = gameInfo.getGame();
        nameTv.setText(game.getGameName());
        sizeTv.setText(game.getSize());
        descTv.setText(game.getGameDesc());
        if (TextUtils.isEmpty(game.getIconUrl())) {
            iconIv.setImageResource(R.drawable.icon_normal_game);
        } else {
            Picasso.with(getContext()).load(game.getIconUrl()).placeholder(R.drawable.icon_normal_game)
                    .error(R.drawable.icon_normal_game).into(iconIv);
        }
        updateAction();
    }

    private boolean isInstalled() {
        return game != null && !TextUtils.isEmpty(game.getPackageName())
                && AppUtil.isAInstallPackage(getContext(), game.getPackageName());
    }

    private void updateAction() {
        // Open takes precedence over download; with neither an installed package nor a URL the
        // button is hidden.
        if (isInstalled()) {
            actionTv.setVisibility(VISIBLE);
            actionTv.setText(R.string.open_app);
        } else if (game != null && !TextUtils.isEmpty(game.getDownUrl())) {
            actionTv.setVisibility(VISIBLE);
            actionTv.setText(R.string.find_download);
        } else {
            actionTv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (isInstalled()) {
            AppUtil.openApp(getContext(), game.getPackageName());
        } else if (game != null) {
            // Nothing downloads here; the download waits for the StartDownloadEvent that answers
            // this dialog request.
            EventBus.getDefault().post(new FindToolBoxAppInfoEvent.PopDownloadDialogEvent(game.getDownUrl()));
        }
    }

    public void onEventMainThread(FindToolBoxAppInfoEvent.StartDownloadEvent event) {
        // Only an event whose URL equals this game's download URL is handled.
        if (game == null || event.getUrl() == null || !event.getUrl().equals(game.getDownUrl())) {
            return;
        }
        String url = event.getUrl();
        // The name is derived from the URL's MD5 hash, so the same URL always maps to the same
        // file and a finished download is found again.
        String name = MD5Util.MD5(url) + ".apk";
        // An APK saved earlier is installed directly, without network or download.
        if (FileUtils.isFileExits(PathUtil.getMobileanjianFindApp(), name)) {
            PackageUtil.installApplicationNormal(getContext(), PathUtil.getMobileanjianFindApp() + "/" + name);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.no_net_text));
            return;
        }
        // An existing task for this URL is reused; otherwise a new one is set up keyed by the URL
        // and saved under the hashed name.
        BaseDownloadInfo info = BaseDownloadOperate.getDownloadInfo(getContext(), url);
        if (info == null) {
            info = new BaseDownloadInfo();
            info.setIdentification(url);
            info.setUrl(url);
            info.setSaveDir(PathUtil.getMobileanjianFindApp());
            info.setSaveName(name);
            info.setCallBack(new RootDownloadCallBack());
        }
        BaseDownloadOperate.addNewDownloadTask(getContext(), info);
        ToastUtil.showToast(getContext(), getContext().getString(R.string.find_down_start));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus rejects registering the same subscriber twice, which
        // re-attaching would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter matches them only with this
        // scheme.
        filter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, filter);
        // Install state may have changed while the view was detached.
        updateAction();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations made in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(packageReceiver);
    }
}
