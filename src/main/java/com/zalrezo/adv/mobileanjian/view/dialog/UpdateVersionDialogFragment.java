/*
 * Shows a newer version's name and notes, taken from the UpdateResult.Data in the fragment
 * arguments. "Update now" starts DownloadApkService with the download URL, and "later" only
 * closes.
 */
package com.zalrezo.adv.mobileanjian.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;
import com.zalrezo.adv.mobileanjian.service.DownloadApkService;

/** Shows a newer version; "update" downloads its APK with DownloadApkService. */
public class UpdateVersionDialogFragment extends DialogFragment {

    /**
     * Build the dialog through this method so the data is in the arguments and survives fragment
     * recreation.
     */
    public static UpdateVersionDialogFragment getInstance(UpdateResult.Data data) {
        UpdateVersionDialogFragment fragment = new UpdateVersionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(UpdateResult.Data.class.getName(), data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UpdateResult.Data data = (UpdateResult.Data) getArguments().getSerializable(UpdateResult.Data.class.getName());
        // Null data or a null name puts "" into the title's format argument.
        String version = data == null || data.getVersionName() == null ? "" : data.getVersionName();
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.update_version_title, version))
                .setMessage(data == null ? "" : data.getContent())
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without data or a URL, the button only closes the dialog.
                        if (data != null && !TextUtils.isEmpty(data.getDownUrl())) {
                            Intent intent = new Intent(getActivity(), DownloadApkService.class);
                            intent.putExtra(DownloadApkService.GAMES_APK_URL, data.getDownUrl());
                            intent.putExtra(DownloadApkService.DOWNLOAD_START_MESSAGE, false);
                            // The download is handed to a started service, so it does not depend
                            // on this dialog staying open.
                            getActivity().startService(intent);
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .create();
    }
}
