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
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import java.util.List;

/**
 * Games of the VIP store in pinyin order, with a letter over the first game of each letter; a tap
 * opens the game's script list. Shows the list instance it was given, so the owner refills that.
 */
public class FwBoutiqueAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<FwGameListInfo> mData;

    public FwBoutiqueAdapter(List<FwGameListInfo> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public FwGameListInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindGame(position, convertView, parent, true);
        final FwGameListInfo info = getItem(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toFindFwScriptDetailListActivity(mContext, info.getGameID(), info.getTopicName());
            }
        });
        return view;
    }

    protected View bindGame(int position, View convertView, ViewGroup parent, boolean showLetter) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_game, parent, false);
            holder = new Holder();
            holder.letter = (TextView) convertView.findViewById(R.id.ifg_letter_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.ifg_icon_iv);
            holder.name = (TextView) convertView.findViewById(R.id.ifg_name_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.ifg_desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FwGameListInfo info = getItem(position);
        String letter = firstLetter(info);
        if (showLetter && (position == 0 || !letter.equals(firstLetter(getItem(position - 1))))) {
            holder.letter.setText(letter);
            holder.letter.setVisibility(View.VISIBLE);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(info.getTopicName());
        holder.desc.setText(String.format(mContext.getString(R.string.find_script_count), String.valueOf(info.getScriptCount())));
        loadIcon(mContext, holder.icon, info.getIconUrl());
        return convertView;
    }

    private static String firstLetter(FwGameListInfo info) {
        String pinyin = info.getPinyin();
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1);
    }

    static void loadIcon(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_normal_game);
        } else {
            Picasso.with(context).load(url).placeholder(R.drawable.icon_normal_game)
                    .error(R.drawable.icon_normal_game).into(imageView);
        }
    }

    private static class Holder {
        TextView letter, name, desc;
        ImageView icon;
    }
}
