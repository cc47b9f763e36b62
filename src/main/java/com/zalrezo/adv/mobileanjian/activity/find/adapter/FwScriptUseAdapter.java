package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.view.ScriptDownloadView;

import java.util.List;

/**
 * Store scripts with their run button (ScriptDownloadView). Mode 1: the scripts of a game; mode
 * 2: the recently run scripts. The mode is the button's type.
 */
public class FwScriptUseAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyFavoriteInfo> mData;
    private int mode;

    public FwScriptUseAdapter(Context context, List<MyFavoriteInfo> data, int mode) {
        this.mContext = context;
        this.mData = data;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyFavoriteInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fw_script_use, parent, false);
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ifsu_icon_iv);
            holder.name = (TextView) convertView.findViewById(R.id.ifsu_name_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.ifsu_desc_tv);
            holder.run = (ScriptDownloadView) convertView.findViewById(R.id.ifsu_download_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyFavoriteInfo info = getItem(position);
        holder.name.setText(TextUtils.isEmpty(info.ScriptName) ? info.ScriptTitle : info.ScriptName);
        String desc = mode == 2 && !TextUtils.isEmpty(info.ReleaseDateStr) ? info.ReleaseDateStr : info.TwitterContent;
        holder.desc.setText(desc);
        FwBoutiqueAdapter.loadIcon(mContext, holder.icon, info.ScriptIco);
        holder.run.setInfo(info, mode);
        return convertView;
    }

    private static class Holder {
        ImageView icon;
        TextView name, desc;
        ScriptDownloadView run;
    }
}
