/*
 * Fills a special-game row from its bean, joining size and download count into one line and
 * choosing the action label by whether the package is installed.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.AbnormalGameBean;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;

import java.util.List;

/**
 * Rows of the special games: icon, name, intro, size and downloads, and whether a tap opens or
 * downloads the game.
 */
public class AbnormalGameAdapter extends ListRowAdapter<AbnormalGameBean> {

    public AbnormalGameAdapter(Context context, List<AbnormalGameBean> data) {
        super(context, data, R.layout.item_find_abnormal_game);
    }

    @Override
    protected void bind(View row, AbnormalGameBean item, int position) {
        text(row, R.id.ifag_name_tv).setText(item.Name);
        text(row, R.id.ifag_intro_tv).setText(item.Intro);
        // Example: Size "50M" and DownLoadCount "1200" give "50M", two spaces, then the
        // find_download_count text. With no Size, the line starts with the two spaces.
        String size = TextUtils.isEmpty(item.Size) ? "" : item.Size;
        if (!TextUtils.isEmpty(item.DownLoadCount)) {
            size = size + "  " + String.format(mContext.getString(R.string.find_download_count), item.DownLoadCount);
        }
        text(row, R.id.ifag_size_tv).setText(size);
        // An empty package name counts as not installed without asking the package manager, so the
        // label reads download.
        boolean installed = !TextUtils.isEmpty(item.PackageName) && AppUtil.isAInstallPackage(mContext, item.PackageName);
        text(row, R.id.ifag_action_tv).setText(installed ? R.string.open_app : R.string.find_download);
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ifag_icon_iv), item.Icon);
    }
}
