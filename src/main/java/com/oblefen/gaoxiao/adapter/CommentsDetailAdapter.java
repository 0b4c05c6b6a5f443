/*
 * Shows a comment list from a DetailContentComment, optionally followed by one load-more footer
 * row. When has_more is true, getItemCount reports one extra position; getItemViewType marks that
 * last position ADD, and onCreateViewHolder gives it the item_more layout. All other positions get
 * a comment holder filled in onBindViewHolder. A like tap in a comment row sends a GET request.
 * Its result is posted to that holder's Handler, which then updates the count text and the
 * selected state. Report and footer taps are forwarded to listeners set on the adapter. addData
 * puts a new comment at the top, and addMoreData appends a page.
 */
package com.oblefen.gaoxiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.module.DetailContentComment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentsDetailAdapter extends RecyclerView.Adapter {
    private final LayoutInflater mInflater;
    /**
     * View type codes: NORMAL for comment rows, ADD for the trailing load-more row.
     */
    private static final int NORMAL = 1000;
    private static final int ADD = 2000;
    private DetailContentComment commentData;
    private List<DetailContentComment.CommentDataX> dataXList;
    private int count;
    private boolean has_more;
    private final Context context;

    /**
     * If commentData or its data list is null, dataXList stays null and has_more stays false, so
     * getItemCount returns 0 until addData creates a list.
     */
    public CommentsDetailAdapter(Context context, DetailContentComment commentData) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        if (commentData != null && commentData.data != null) {
            this.commentData = commentData;
            has_more = commentData.has_more;
            dataXList = commentData.data;
            count = dataXList.size();
        }
    }

    /**
     * No notify call is made here, so the footer appears or disappears only at the next refresh,
     * such as the one in addMoreData.
     */
    public void setHasMore(boolean hasMore) {
        this.has_more = hasMore;
    }

    public void addData(DetailContentComment.CommentDataX data) {
        if (this.dataXList == null) {
            this.dataXList = new ArrayList<>();
        }
        // Index 0 puts the newest comment on top; with three comments and a footer, the footer
        // moves from position 3 to 4.
        this.dataXList.add(0, data);
        notifyItemInserted(0);
    }

    public void addMoreData(List<DetailContentComment.CommentDataX> list) {
        // Appends after the existing comments, then rebinds everything so the footer moves to the
        // new end position.
        this.dataXList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every other case, NORMAL included, gets a comment row.
        if (has_more && viewType == ADD) {//初始化加载更多布局
            View moreView = mInflater.inflate(R.layout.item_more, parent, false);
            holder = new MoreDataHolder(moreView);
        } else {
            // Inflated with a null parent, so layout attributes on the layout's root are not
            // resolved against the RecyclerView.
            View itemView = mInflater.inflate(R.layout.item_comments, null, false);
            holder = new CommentsDetailHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 comments and has_more, positions 0 to 9 are NORMAL and position 10 is ADD.
        if (has_more && dataXList != null && position == dataXList.size()) {
            return ADD;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer holder has nothing to bind, so only comment holders are filled.
        if (viewHolder instanceof CommentsDetailHolder) {
            CommentsDetailHolder holder = (CommentsDetailHolder) viewHolder;
            DetailContentComment.CommentDataX commentXData = dataXList.get(position);
            // Id and content are cached on the holder because its click listeners are created once
            // in the constructor and must use the row bound now.
            holder.id = commentXData.id;
            holder.content = commentXData.content_display;
            holder.avatar.setImageURI(Uri.parse(commentXData.avatorurl));
            holder.commentName.setText(commentXData.uname);
            holder.commentDate.setText(commentXData.add_date);
            holder.commentZanCount.setText(commentXData.zan);
            holder.commentContent.setText(commentXData.content_display);
        }
    }

    @Override
    public int getItemCount() {
        if (dataXList == null) {
            return 0;
        }
        // For example, 10 comments with has_more give 11 positions, and without it 10.
        return has_more ? dataXList.size() + 1 : dataXList.size();
    }

    public class CommentsDetailHolder extends RecyclerView.ViewHolder {
        public String id;
        public String content;
        public SimpleDraweeView avatar;
        public ImageView commentZan;
        public TextView commentName;
        public TextView commentDate;
        public TextView commentZanCount;
        public TextView commentReport;
        public TextView commentContent;
        public TextView commentTitle;

        /**
         * False for a new holder; set true only after the server confirms a like, which blocks
         * further requests from this holder.
         */
        private boolean isZan;
        /**
         * Message codes sent from the request callbacks to mHandler.
         */
        private static final int RESULT_ZAN_ERROR = 2;
        private static final int RESULT_ZAN_OK = 3;

        public CommentsDetailHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.comment_avatar);
            commentZan = itemView.findViewById(R.id.comment_zan);
            commentName = itemView.findViewById(R.id.comment_name);
            commentDate = itemView.findViewById(R.id.comment_data);
            commentZanCount = itemView.findViewById(R.id.comment_zanCount);
            commentReport = itemView.findViewById(R.id.comment_report);
            commentContent = itemView.findViewById(R.id.comment_content);
            commentTitle = itemView.findViewById(R.id.commend_title);

            commentReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportListener != null) {
                        // Forwards the id and content cached at the last bind.
                        reportListener.onReportClick(v, id, content);
                    }
                }
            });
            commentZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isZan) {
                        startZan(id);
                    } else {
                        // The adapter's context must be an Activity, or this cast throws
                        // ClassCastException.
                        ToastUtils.showSafeToast((Activity) context, "不能取消赞");
                    }
                }
            });
        }

        //发起请求赞该条评论
        private void startZan(String id) {
            // The like URL is derived from the comment id by CookieUtils.
            String url = CookieUtils.getCommentzanUrl(id);
            // A 5000 ms connect timeout; a failure of this kind goes to onError.
            OkHttpUtils.get().url(url).build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The view is not touched here; the update is done in handleMessage.
                    mHandler.sendEmptyMessage(RESULT_ZAN_ERROR);
                }

                @Override
                public void onResponse(String response, int id) {
                    ServerReturnModel baseReturnModel = JSON.parseObject(response, ServerReturnModel.class);
                    // A status other than 1 sends no message, so the row stays unchanged.
                    if (baseReturnModel.status == 1) {
                        mHandler.sendEmptyMessage(RESULT_ZAN_OK);
                    }
                }
            });
        }

        /**
         * The no-argument constructor ties this Handler to the looper of the thread that creates
         * the holder.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RESULT_ZAN_OK:
                        isZan = true;
                        // The count text must be a plain integer; "12" becomes 13 and is shown as
                        // "13".
                        int count = Integer.valueOf(commentZanCount.getText().toString());
                        commentZanCount.setText(++count + "");
                        commentZan.setSelected(isZan);
                        break;
                    case RESULT_ZAN_ERROR:
                        // isZan stays false, so another tap sends the request again.
                        isZan = false;
                        commentZan.setSelected(isZan);
                        break;
                }

            }
        };

    }

    /**
     * The whole footer row is clickable and forwards to moreClickListener.
     */
    public class MoreDataHolder extends RecyclerView.ViewHolder {
        public MoreDataHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick(v);
                    }
                }
            });
        }
    }

    private OnZanListener zanListener;
    /**
     * Report and footer listeners are read at click time; null means the click is ignored.
     */
    private OnReportListener reportListener;
    private OnMoreClickListener moreClickListener;

    public void setOnZanListener(OnZanListener listener) {
        this.zanListener = listener;
    }

    public void setOnReportListener(OnReportListener listener) {
        this.reportListener = listener;

    }

    public interface OnZanListener {
        void onZanClick(View v);
    }

    public interface OnReportListener {
        /**
         * Receives the tapped view together with the comment's id and display text.
         */
        void onReportClick(View v, String id, String content);
    }

    public interface OnMoreClickListener {
        void onMoreClick(View v);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }
}
