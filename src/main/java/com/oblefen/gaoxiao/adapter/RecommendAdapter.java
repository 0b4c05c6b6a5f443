/*
 * Supplies one item_recommend row per Xiaobiantuijian in the list passed to the constructor,
 * showing its small picture, title and description. The list is kept by reference rather than
 * copied, so the rows reflect whatever the caller's list holds when the view asks for them.
 */
package com.oblefen.gaoxiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.module.Xiaobiantuijian;

import java.util.List;

/**
 * 小编推荐: one row per entry, row i being list element i, with its picture, title and description.
 */
public class RecommendAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Xiaobiantuijian> list;

    public RecommendAdapter(Context context, List<Xiaobiantuijian> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested, although getItem and getView
        // would still need a non-null list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous item's content, so every field below is set
        // again for each row, including the picture's visibility.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend, parent, false);
        }
        Xiaobiantuijian item = list.get(position);
        SimpleDraweeView pic = (SimpleDraweeView) convertView.findViewById(R.id.recommend_image);
        // A row without small_image hides the picture, though setImageURI is still called with
        // that empty value.
        pic.setVisibility(TextUtils.isEmpty(item.small_image) ? View.GONE : View.VISIBLE);
        pic.setImageURI(item.small_image);
        ((TextView) convertView.findViewById(R.id.recommend_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.recommend_desc)).setText(item.description);
        return convertView;
    }
}
