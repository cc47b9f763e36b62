package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of community posts: avatar, title, author, time, reply count, top mark.
 */
public class FindCommunityAdapter extends BaseAdapter {

    private Context mContext;
    private List<BBSList> mData;

    public FindCommunityAdapter(Context context, List<BBSList> data) {
        this.mContext = context;
        this.mData = data != null ? data : new ArrayList<BBSList>();
    }

    public void setData(List<BBSList> data) {
        this.mData = data != null ? data : new ArrayList<BBSList>();
    }

    public void notifyDataSetChanged(List<BBSList> data) {
        setData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BBSList getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_community, parent, false);
            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ifc_avatar_iv);
            holder.title = (TextView) convertView.findViewById(R.id.ifc_title_tv);
            holder.user = (TextView) convertView.findViewById(R.id.ifc_user_tv);
            holder.time = (TextView) convertView.findViewById(R.id.ifc_time_tv);
            holder.reply = (TextView) convertView.findViewById(R.id.ifc_reply_tv);
            holder.top = convertView.findViewById(R.id.ifc_top_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BBSList item = getItem(position);
        holder.title.setText(item.getBBSTitle());
        holder.user.setText(item.getReaseUser());
        holder.time.setText(TextUtils.isEmpty(item.getLastReplayTime()) ? item.getRelaseTime() : item.getLastReplayTime());
        holder.reply.setText(String.valueOf(item.getReplayCount()));
        holder.top.setVisibility(item.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            holder.avatar.setImageResource(R.drawable.img_user);
        } else {
            Picasso.with(mContext).load(item.getAvatarUrl()).placeholder(R.drawable.img_user)
                    .error(R.drawable.img_user).into(holder.avatar);
        }
        return convertView;
    }

    private static class Holder {
        ImageView avatar;
        TextView title, user, time, reply;
        View top;
    }
}
