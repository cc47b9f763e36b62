/*
 * Looks a store script up by its code and opens the script list of its topic. The code comes from
 * the caller, which fills the field and loads at once in onCreate, or from the field on confirm.
 * load sends a GET through ActivityHttpHelper, which passes the response to getData for parsing
 * and then to uiDataSuccess or uiDataError. A new load stops the previous request, and dismiss
 * stops the current one.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.util.ToastUtil;

/**
 * The key of a script's QR code, scanned or typed (the code printed under it): the script is
 * looked up and its game's script list opens, where it can be run.
 */
public class FwSweepCodeDialog extends BaseDialog implements IUIDataListener, IAnalysisJson {
    private final Activity mActivity;
    private final String mCode;
    private EditText mCodeEt;
    private ActivityHttpHelper httpHelper;

    /**
     * Private: callers go through showDialog, which also shows the dialog.
     */
    private FwSweepCodeDialog(Activity activity, String code) {
        super(activity, R.style.Dialog);
        mActivity = activity;
        mCode = code;
    }

    public static void showDialog(Activity activity) {
        showDialog(activity, null);
    }

    /** With a scanned key the dialog shows it and loads its script at once. */
    public static FwSweepCodeDialog showDialog(Activity activity, String code) {
        FwSweepCodeDialog dialog = new FwSweepCodeDialog(activity, code);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fw_sweep_code);
        setDialogSize(0.85f, 0);
        mCodeEt = (EditText) findViewById(R.id.fsc_code_et);
        findViewById(R.id.fsc_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.fsc_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(mCodeEt.getText().toString().trim());
            }
        });
        // A scanned code skips the confirm tap.
        if (!TextUtils.isEmpty(mCode)) {
            mCodeEt.setText(mCode);
            load(mCode);
        }
    }

    /** Looks the key up; the signed-in user's lookups are kept as the scan records. */
    private void load(String code) {
        // A blank or all-space field sends no request.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The earlier request is stopped, so only the latest code's answer is handled.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
        httpHelper = new ActivityHttpHelper(this, this);
        // The query carries the code and the current user's id.
        httpHelper.sendGetRequest(mActivity, Constants.getBuilder("GetScriptByCode").appendQueryParameter("Code", code)
                .appendQueryParameter("UserID", String.valueOf(UserInfoManager.getInstance().getUserInfo().UserID))
                .build().toString());
    }

    @Override
    public void dismiss() {
        // Stopping here covers cancel, a successful lookup and any other dismissal, so no answer
        // is handled after the dialog is gone.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
        super.dismiss();
    }

    /** {"Code":"1","Msg":..,"Data":MyFavoriteInfo}; null when the code is unknown. */
    @Override
    public Object getData(String json) {
        // Only a Data element that is a JSON object is mapped; anything else yields null, which
        // uiDataSuccess treats as an unknown code.
        JsonElement data = GsonExUtil.okData(json);
        return data != null && data.isJsonObject() ? new Gson().fromJson(data, MyFavoriteInfo.class) : null;
    }

    @Override
    public void uiDataSuccess(Object result) {
        // The dialog stays open so the code can be corrected.
        if (result == null) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.fw_sweep_code_unknown));
            return;
        }
        MyFavoriteInfo info = (MyFavoriteInfo) result;
        // Dismiss first (which also stops the helper), then open the list titled by the topic
        // title or, when that is empty, the script name.
        dismiss();
        IntentUtil.toFindFwScriptDetailListActivity(mActivity, info.TopicID,
                TextUtils.isEmpty(info.TopTitle) ? info.ScriptName : info.TopTitle);
    }

    @Override
    public void uiDataError(VolleyError error) {
        // Any request failure is reported as no connection; the dialog stays open for a retry.
        ToastUtil.showToast(mActivity, mActivity.getString(R.string.no_net_text));
    }
}
