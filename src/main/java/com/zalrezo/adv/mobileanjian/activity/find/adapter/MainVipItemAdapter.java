/*
 * Shows a fixed list of VIP privileges. Each card has a title and a description taken from two
 * parallel string-resource arrays, and every card has the same check icon.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;

/**
 * The privileges of a VIP account, shown as a grid on the VIP page.
 */
public class MainVipItemAdapter extends RecyclerView.Adapter<MainVipItemAdapter.Holder> {

    /**
     * Index i of TITLES goes with index i of DESCS, so both must keep the same order.
     */
    private static final int[] TITLES = {R.string.vip_item_all_scripts, R.string.vip_item_no_ad,
            R.string.vip_item_more_devices, R.string.vip_item_new_first, R.string.vip_item_service,
            R.string.vip_item_badge};
    private static final int[] DESCS = {R.string.vip_item_all_scripts_desc, R.string.vip_item_no_ad_desc,
            R.string.vip_item_more_devices_desc, R.string.vip_item_new_first_desc, R.string.vip_item_service_desc,
            R.string.vip_item_badge_desc};

    public MainVipItemAdapter() {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(TITLES[position]);
        holder.desc.setText(DESCS[position]);
        holder.icon.setImageResource(R.drawable.icon_select);
    }

    @Override
    public int getItemCount() {
        // The count comes from TITLES alone, so DESCS must be at least as long.
        return TITLES.length;
    }

    /**
     * Looks up the three views once per created view, so binding only sets content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, desc;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imv_icon_iv);
            title = (TextView) itemView.findViewById(R.id.imv_title_tv);
            desc = (TextView) itemView.findViewById(R.id.imv_desc_tv);
        }
    }
}
