/*
 * Renders a list of ServerReturnModel.ModelData items as comment rows using the item_comments
 * layout. Each row shows the item's relative time, content and title, but the name and avatar come
 * from values stored under user_name and user_face, not from the row. The like and report controls
 * are hidden and the title is shown; tapping the title opens the item's related screen through
 * UIHelper with the row's id. The like and report listeners are adapter fields that holders read
 * only at click time, so they can be set before or after rows exist.
 */
package com.oblefen.gaoxiao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.adapter.BaseViewHolder;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.TimeUtils;
import com.oblefen.gaoxiao.utils.UIHelper;

public class CommentsAdapter extends RecyclerArrayAdapter<ServerReturnModel.ModelData> {
    public CommentsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call builds a fresh holder; viewType is ignored because this adapter has one row
        // kind.
        return new CommentsHolder(parent);
    }

    /**
     * Null until setOnZanClickListener is called; holders check for null on each click, so a click
     * before then does nothing.
     */
    private OnZanClickListener zanListener;
    private OnReportClickListener reportListener;

    public class CommentsHolder extends BaseViewHolder<ServerReturnModel.ModelData> {

        private ImageView mCommentAvatar;
        private TextView mCommentName;
        private TextView mCommentDate;
        private ImageView mCommentZan;
        private TextView mCommentZanCount;
        private TextView mCommentReport;
        private TextView mCommentContent;
        private TextView mCommentTitle;

        public CommentsHolder(ViewGroup parent) {
            super(parent, R.layout.item_comments);
            mCommentAvatar = $(R.id.comment_avatar);
            mCommentName = $(R.id.comment_name);
            mCommentDate = $(R.id.comment_data);
            mCommentZan = $(R.id.comment_zan);
            mCommentZanCount = $(R.id.comment_zanCount);
            mCommentReport = $(R.id.comment_report);
            mCommentContent = $(R.id.comment_content);
            mCommentTitle = $(R.id.commend_title);
            // The like icon, like count and report label are hidden in every row, while their
            // click handlers below are still registered.
            mCommentZan.setVisibility(View.GONE);
            mCommentZanCount.setVisibility(View.GONE);
            mCommentReport.setVisibility(View.GONE);
            mCommentTitle.setVisibility(View.VISIBLE);
            mCommentZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zanListener != null) {
                        zanListener.onZanClick(v);
                    }
                }
            });
            mCommentReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportListener != null) {
                        reportListener.onReportClick(v);
                    }
                }
            });
        }

        @Override
        public void setData(ServerReturnModel.ModelData data) {
            // data.time is treated as seconds and scaled to milliseconds; the 1000L keeps the
            // product in long, so if time is an int, a value such as 1,700,000,000 gives
            // 1,700,000,000,000 instead of overflowing.
            mCommentDate.setText(TimeUtils.getDistanceTime(data.time * 1000L, System.currentTimeMillis()));
            mCommentContent.setText(data.content);
            mCommentTitle.setText(data.title);
            // Copied into a final local so the title click listener built below captures this
            // bind's id.
            final String itemId = data.id;
            //获取登录者信息：用户名、头像
            String userName = (String) SPUtils.get(getContext(),"user_name","");
            // The name is read with "" as the default, so the label is blank when nothing is
            // stored and is the same in every row.
            mCommentName.setText(userName);
            String avatarPic = (String)SPUtils.get(getContext(),"user_face","");
            // When no avatar string is stored, the default "" is parsed, giving an empty Uri.
            mCommentAvatar.setImageURI(Uri.parse(avatarPic));

            // A new listener is attached on every bind and replaces the old one, so a recycled row
            // opens the id it currently shows.
            mCommentTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startCommendAboutActivity(getContext(),itemId);
                }
            });
        }
    }

    /**
     * Passing null clears the listener; later like clicks are then ignored.
     */
    public void setOnZanClickListener(OnZanClickListener listener) {
        this.zanListener = listener;
    }

    public void setOnReportClickListener(OnReportClickListener listener) {
        this.reportListener = listener;
    }

    public interface OnZanClickListener {
        void onZanClick(View v);
    }

    public interface OnReportClickListener {
        void onReportClick(View v);
    }
}
