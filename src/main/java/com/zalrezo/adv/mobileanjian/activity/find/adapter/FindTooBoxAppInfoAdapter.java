package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of tool-box scripts: icon, name, description, comment count.
 */
public class FindTooBoxAppInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<ScriptList> mData;

    public FindTooBoxAppInfoAdapter(Context context, List<ScriptList> data) {
        this.mContext = context;
        this.mData = data != null ? data : new ArrayList<ScriptList>();
    }

    public void notifyDataSetChanged(List<ScriptList> data) {
        this.mData = data != null ? data : new ArrayList<ScriptList>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_tool, parent, false);
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ift_icon_iv);
            holder.name = (TextView) convertView.findViewById(R.id.ift_name_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.ift_desc_tv);
            holder.comment = (TextView) convertView.findViewById(R.id.ift_comment_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ScriptList item = mData.get(position);
        holder.name.setText(item.getScriptName());
        holder.desc.setText(item.getScriptDesc());
        holder.comment.setText(String.valueOf(item.getCommentCount()));
        FwBoutiqueAdapter.loadIcon(mContext, holder.icon, item.getImgUrl());
        return convertView;
    }

    private static class Holder {
        ImageView icon;
        TextView name, desc, comment;
    }
}
