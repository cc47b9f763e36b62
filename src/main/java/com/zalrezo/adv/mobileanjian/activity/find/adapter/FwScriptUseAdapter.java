/*
 * Binds store scripts to rows with a name, a description, an icon and a ScriptDownloadView. The
 * mode given at construction picks the description and is passed to that view as its type.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.view.ScriptDownloadView;

import java.util.List;

/**
 * Store scripts with their run button (ScriptDownloadView). Mode 1: the scripts of a game; mode
 * 2: the recently run scripts. The mode is the button's type.
 */
public class FwScriptUseAdapter extends ListRowAdapter<MyFavoriteInfo> {

    private int mode;

    public FwScriptUseAdapter(Context context, List<MyFavoriteInfo> data, int mode) {
        super(context, data, R.layout.item_fw_script_use);
        this.mode = mode;
    }

    @Override
    protected void bind(View row, MyFavoriteInfo info, int position) {
        // Falls back to the script title when the name is empty.
        text(row, R.id.ifsu_name_tv).setText(TextUtils.isEmpty(info.ScriptName) ? info.ScriptTitle : info.ScriptName);
        // In mode 2 the release date text is shown when present; otherwise, and in every other
        // mode, TwitterContent is shown.
        String desc = mode == 2 && !TextUtils.isEmpty(info.ReleaseDateStr) ? info.ReleaseDateStr : info.TwitterContent;
        text(row, R.id.ifsu_desc_tv).setText(desc);
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ifsu_icon_iv), info.ScriptIco);
        ((ScriptDownloadView) row.findViewById(R.id.ifsu_download_view)).setInfo(info, mode);
    }
}
