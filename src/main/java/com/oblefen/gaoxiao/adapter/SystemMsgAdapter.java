/*
 * Lists system messages, each row showing the message text and how long ago it was published,
 * worked out from a publish time in seconds against the current clock.
 */
package com.oblefen.gaoxiao.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.module.ServerReturnModel.ModelData;
import com.oblefen.gaoxiao.recyclerview.adapter.BaseViewHolder;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.utils.TimeUtils;

public class SystemMsgAdapter extends RecyclerArrayAdapter<ModelData> {

    public SystemMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMsgHolder(parent);
    }

    public class SystemMsgHolder extends BaseViewHolder<ModelData> {
        private final TextView tvMsgContent;
        private final TextView tvMsgDate;

        public SystemMsgHolder(ViewGroup parent) {
            super(parent, R.layout.item_system_msg);
            tvMsgContent = $(R.id.system_msg_content);
            tvMsgDate = $(R.id.system_msg_data);
        }

        @Override
        public void setData(ModelData infoData) {
            tvMsgContent.setText(infoData.content);
            // publish_time must be a decimal integer string within int range; otherwise
            // Integer.valueOf throws NumberFormatException and the bind fails.
            Integer time = Integer.valueOf(infoData.publish_time);
            // seconds to milliseconds, in long arithmetic to avoid int overflow
            String duration = TimeUtils.getDistanceTime(time * 1000L, System.currentTimeMillis());
            tvMsgDate.setText(duration);
        }
    }
}
