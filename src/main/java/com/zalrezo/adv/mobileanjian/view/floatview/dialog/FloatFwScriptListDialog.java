/*
 * Overlay dialog listing one game's scripts. show records itself in sInstance, gives ScriptService
 * the game and the list dialog type, and hides the service's floating view. setView, run from
 * onCreate, registers with EventBus and asks FwScriptListPresenter for the scripts, which come
 * back through parseScriptListData or parseScriptListFails. dismiss clears sInstance and stops the
 * request, and, unless the dialog is being rebuilt, tells the service to show its float again.
 * EventBus events close it or rebuild it after a screen change.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptListtInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwScriptListPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.service.ScriptService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's store scripts over other apps, each row with its run button. Closing it leaves the
 * edge button, which opens it again.
 */
public class FloatFwScriptListDialog extends BaseDialog implements FwScriptListtInf, View.OnClickListener {
    /**
     * The dialog shown most recently. showInstance checks it so a second list is not opened while
     * one is still showing.
     */
    private static FloatFwScriptListDialog sInstance;
    private final FwGameListInfo mGameInfo;
    private final List<MyFavoriteInfo> mScripts = new ArrayList<MyFavoriteInfo>();
    private FwScriptListPresenter mPresenter;
    private FwScriptUseAdapter mAdapter;
    private TextView mTipTv;
    /**
     * Set only when the dialog is rebuilt for a screen change, so dismiss does not restore the
     * service's float while a replacement list is opening.
     */
    private boolean isRebuild;

    public FloatFwScriptListDialog(Context context, FwGameListInfo gameInfo) {
        super(context);
        mGameInfo = gameInfo;
    }

    public static void showInstance(Context context, FwGameListInfo gameInfo) {
        // A tracked dialog that is no longer showing does not block a new one.
        if (sInstance != null && sInstance.isShowing()) {
            return;
        }
        new FloatFwScriptListDialog(context, gameInfo).show();
    }

    @Override
    public void show() {
        sInstance = this;
        ScriptService service = BaseApplication.getInstance().getScriptService();
        service.setGameListInfo(mGameInfo);
        service.setDialogType(ScriptService.TYPE_FW_DIALOG_LIST);
        // The service's own float is hidden while the list is up, and dismiss shows it again.
        service.hide();
        super.show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_fw_script_list);
        ((TextView) findViewById(R.id.ffsl_title_tv)).setText(mGameInfo == null ? "" : mGameInfo.getTopicName());
        findViewById(R.id.ffsl_close_tv).setOnClickListener(this);
        mTipTv = (TextView) findViewById(R.id.ffsl_tip_tv);
        ListView listView = (ListView) findViewById(R.id.ffsl_lv);
        // The adapter shares mScripts, so parseScriptListData edits that list in place and then
        // notifies the adapter.
        mAdapter = new FwScriptUseAdapter(getContext(), mScripts, 1);
        listView.setAdapter(mAdapter);
        // Registration happens once per onCreate and is paired with the unregister in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
        if (mGameInfo != null) {
            mTipTv.setText(R.string.loading_ui);
            mPresenter = new FwScriptListPresenter(this);
            mPresenter.getScriptListByGameId((int) mGameInfo.getGameID());
        } else {
            mTipTv.setText(R.string.no_script_list);
        }
    }

    @Override
    public void parseScriptListData(List<MyFavoriteInfo> list) {
        // A null list is treated as empty.
        mScripts.clear();
        if (list != null) {
            mScripts.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        // The tip stays only when no scripts came back, and its text switches from loading to "no
        // scripts".
        mTipTv.setVisibility(mScripts.isEmpty() ? View.VISIBLE : View.GONE);
        mTipTv.setText(R.string.no_script_list);
    }

    @Override
    public void parseScriptListFails(int maType) {
        // maType is not read, so every failure shows the same text.
        mTipTv.setVisibility(View.VISIBLE);
        mTipTv.setText(R.string.loading_fail);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (sInstance == this) {
            sInstance = null;
        }
        if (mPresenter != null) {
            mPresenter.stopRequest();
        }
        // Without this check, a rebuild would show the service's float between closing the old
        // list and opening the new one.
        if (!isRebuild) {
            ScriptService service = BaseApplication.getInstance().getScriptService();
            service.setRepeatedClick(false);
            service.showFloat();
        }
    }

    /** A script started (or the pay page opened): the list steps aside. */
    public void onEventMainThread(Event.FwScriptDialogDismiss event) {
        dismiss();
    }

    public void onEventMainThread(Event.ScreenChangeEvent event) {
        // Set before dismiss so the float is not restored. The new dialog's show then takes over
        // sInstance, which the old dismiss has just cleared.
        isRebuild = true;
        dismiss();
        new FloatFwScriptListDialog(getContext(), mGameInfo).show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
