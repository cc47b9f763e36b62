/*
 * Binds store games in the order of the list it was given and opens the game's script list on tap.
 * A letter header goes over a row whose first pinyin letter differs from the row above. bindGame
 * is shared with subclasses, which can turn the header off.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import java.util.List;

/**
 * Games of the VIP store in pinyin order, with a letter over the first game of each letter; a tap
 * opens the game's script list. Shows the list instance it was given, so the owner refills that.
 */
public class FwBoutiqueAdapter extends ListRowAdapter<FwGameListInfo> {

    public FwBoutiqueAdapter(List<FwGameListInfo> data, Context context) {
        super(context, data, R.layout.item_find_game);
    }

    @Override
    protected void bind(View row, final FwGameListInfo info, int position) {
        bindGame(row, info, position, true);
        // A new listener is set on each bind, capturing this row's game, so it replaces the one
        // left from the row's previous use.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toFindFwScriptDetailListActivity(mContext, info.getGameID(), info.getTopicName());
            }
        });
    }

    protected void bindGame(View row, FwGameListInfo info, int position, boolean showLetter) {
        TextView letterView = text(row, R.id.ifg_letter_tv);
        String letter = firstLetter(info);
        // Headers depend on list order: with pinyin "abc", "axe", "bow", rows 0 and 2 show "a" and
        // "b" and row 1 hides its header. Position 0 is tested first, so getItem(-1) never runs.
        if (showLetter && (position == 0 || !letter.equals(firstLetter(getItem(position - 1))))) {
            letterView.setText(letter);
            letterView.setVisibility(View.VISIBLE);
        } else {
            letterView.setVisibility(View.GONE);
        }
        text(row, R.id.ifg_name_tv).setText(info.getTopicName());
        text(row, R.id.ifg_desc_tv).setText(String.format(mContext.getString(R.string.find_script_count), String.valueOf(info.getScriptCount())));
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ifg_icon_iv), info.getIconUrl());
    }

    private static String firstLetter(FwGameListInfo info) {
        String pinyin = info.getPinyin();
        // An empty or null pinyin groups under "#".
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1);
    }
}
