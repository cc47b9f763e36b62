/*
 * Shows a delete confirmation as a DialogFragment. The FloatEditBean travels in the fragment
 * arguments and supplies every text, while the callback is held in a plain field. Confirming hands
 * DELETE and the same bean back to the callback, and cancel only closes.
 */
package com.zalrezo.adv.mobileanjian.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.bean.FloatEditBean;

/** The app's confirm dialogs. */
public class DialogFactory {

    /** Asks to delete; confirming calls rightBtnOpera(DELETE, bean). */
    public static void showDeleteDialog(FragmentManager fm, RightBtnOpera rightBtnOpera, FloatEditBean bean) {
        DeleteDialogFragment dialog = new DeleteDialogFragment();
        Bundle args = new Bundle();
        // The bean is stored under its class name and read back under the same key in
        // onCreateDialog.
        args.putSerializable(FloatEditBean.class.getName(), bean);
        dialog.setArguments(args);
        // The callback is not in the arguments, so a fragment the system recreates has it null.
        // The positive button checks for this and then does nothing.
        dialog.rightBtnOpera = rightBtnOpera;
        dialog.show(fm, DeleteDialogFragment.class.getName());
    }

    public static class DeleteDialogFragment extends DialogFragment {
        RightBtnOpera rightBtnOpera;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A bean is required, because the title, message and both button labels come from it.
            final FloatEditBean bean = (FloatEditBean) getArguments().getSerializable(FloatEditBean.class.getName());
            return new AlertDialog.Builder(getActivity())
                    .setTitle(bean.title)
                    .setMessage(bean.message)
                    .setPositiveButton(bean.sureText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (rightBtnOpera != null) {
                                rightBtnOpera.rightBtnOpera(ActionBarOperaEnum.DELETE, bean);
                            }
                        }
                    })
                    .setNegativeButton(bean.cancelText, null)
                    .create();
        }
    }
}
