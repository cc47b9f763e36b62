package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.AbnormalGameBean;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;

import java.util.List;

/**
 * Rows of the special games: icon, name, intro, size and downloads, and whether a tap opens or
 * downloads the game.
 */
public class AbnormalGameAdapter extends BaseAdapter {

    private Context mContext;
    private List<AbnormalGameBean> mData;

    public AbnormalGameAdapter(Context context, List<AbnormalGameBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AbnormalGameBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_abnormal_game, parent, false);
        }
        AbnormalGameBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.ifag_name_tv)).setText(item.Name);
        ((TextView) convertView.findViewById(R.id.ifag_intro_tv)).setText(item.Intro);
        String size = TextUtils.isEmpty(item.Size) ? "" : item.Size;
        if (!TextUtils.isEmpty(item.DownLoadCount)) {
            size = size + "  " + String.format(mContext.getString(R.string.find_download_count), item.DownLoadCount);
        }
        ((TextView) convertView.findViewById(R.id.ifag_size_tv)).setText(size);
        boolean installed = !TextUtils.isEmpty(item.PackageName) && AppUtil.isAInstallPackage(mContext, item.PackageName);
        ((TextView) convertView.findViewById(R.id.ifag_action_tv)).setText(installed ? R.string.open_app : R.string.find_download);
        FwBoutiqueAdapter.loadIcon(mContext, (ImageView) convertView.findViewById(R.id.ifag_icon_iv), item.Icon);
        return convertView;
    }
}
