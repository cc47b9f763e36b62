/*
 * Base for the Find-tab list adapters. It holds the data list and one row layout, inflates a row
 * only when no recycled view is given, and hands each row to bind. loadIcon and loadImage set a
 * placeholder for a missing URL and let Picasso fetch the rest.
 */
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

import java.util.List;

/**
 * A list shown in rows of one layout (rows reused); subclasses fill a row in bind.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference, so changes the owner makes to the list show after notifyDataSetChanged.
     */
    protected List<T> mData;
    private final int layout;

    protected ListRowAdapter(Context context, List<T> data, int layout) {
        this.mContext = context;
        this.mData = data;
        this.layout = layout;
    }

    public void setData(List<T> data) {
        this.mData = data;
    }

    /**
     * Swaps the list and redraws in one step.
     */
    public void notifyDataSetChanged(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this has no null check; the list only asks for positions below
        // getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old content, so bind must set every view it uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        bind(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void bind(View row, T item, int position);

    protected static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    static void loadIcon(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, R.drawable.icon_normal_game);
    }

    static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        // With no URL there is nothing to load, so the placeholder is set directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else {
            // The same image stands in while loading and on failure.
            Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }
}
