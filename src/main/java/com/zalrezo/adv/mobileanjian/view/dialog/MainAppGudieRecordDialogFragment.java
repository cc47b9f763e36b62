/*
 * Shows the Record tab's guide as a one-button alert. When the dialog goes away, in any way, it
 * stores true under KEY_SHARE_MAIN_GUIDE_RECORD in the app's preference file.
 */
package com.zalrezo.adv.mobileanjian.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.util.SharepreferenceUtil;

/** First-visit guide of the Record tab; once closed it is not shown again. */
public class MainAppGudieRecordDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.guide_record_title)
                .setMessage(R.string.guide_record_message)
                .setPositiveButton(R.string.guide_know, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Writing in onDismiss rather than in the button handler counts the back key and outside
        // taps as seen too.
        SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), Constants.SHARE_FILE_NAME,
                Constants.KEY_SHARE_MAIN_GUIDE_RECORD, true);
    }
}
