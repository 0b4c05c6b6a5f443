/*
 * Lays out a list of Cainixihuan entries as picture tiles with the item_recommend_pic layout, each
 * showing the entry's title and the image loaded from its img string. Each holder registers one
 * click listener when it is created. At click time it reports the position saved at the last bind
 * to a listener set on the adapter. A null list shows no tiles.
 */
package com.oblefen.gaoxiao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.module.Cainixihuan;

import java.util.List;

public class GridPicAdapter extends RecyclerView.Adapter<GridPicAdapter.GridPicHolder> {
    private final LayoutInflater inflater;
    private final List<Cainixihuan> picList;

    public GridPicAdapter(Context context, List<Cainixihuan> picList) {
        this.inflater = LayoutInflater.from(context);
        // The list is stored as given, not copied.
        this.picList = picList;
    }

    @Override
    public GridPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_recommend_pic, parent, false);
        return new GridPicHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GridPicHolder holder, int position) {
        Cainixihuan cainixihuan = picList.get(position);
        holder.picDesc.setText(cainixihuan.title);
        // Stored because the click listener is built once per holder; this keeps clicks reporting
        // the row bound now.
        holder.position = position;
        holder.ivPic.setImageURI(Uri.parse(cainixihuan.img));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return picList != null ? picList.size() : 0;
    }

    public class GridPicHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView ivPic;
        public final TextView picDesc;
        /**
         * Holds the adapter position from the last bind; for a holder that was never bound, it is
         * 0.
         */
        public int position;

        public GridPicHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.recommend_pic);
            picDesc = itemView.findViewById(R.id.recommend_pic_desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the listener can be set after rows exist; null
                    // ignores the tap.
                    if (itemClick != null) {
                        itemClick.onItemClick(position, v);
                    }
                }
            });
        }
    }

    private OnItemClickListener itemClick;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClick = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
