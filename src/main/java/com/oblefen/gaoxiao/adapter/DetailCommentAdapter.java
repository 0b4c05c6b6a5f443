/*
 * Shows DetailContentComment.CommentDataX comments, each laid over with like state stored on the
 * device. On each bind, a row shows the comment's own fields. It also marks the like icon as
 * selected when the UserSupport record for the comment's id has zan "true", and shows a count kept
 * under the comment id in place of the server count. Tapping an unliked comment sends a like
 * request whose result goes through the holder's Handler. The Handler stores the new count,
 * updates the row and writes the outcome with save2DB. Report taps forward the id and text to a
 * listener on the adapter.
 */
package com.oblefen.gaoxiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.db.UserSupport;
import com.oblefen.gaoxiao.module.DetailContentComment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.adapter.BaseViewHolder;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DetailCommentAdapter extends RecyclerArrayAdapter<DetailContentComment.CommentDataX> {
    public DetailCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder kind for every row; viewType is ignored.
        return new CommentsHolder(parent);
    }

    /**
     * Shared by all holders and read at click time; null ignores report taps.
     */
    private OnReportClickListener reportListener;

    public class CommentsHolder extends BaseViewHolder<DetailContentComment.CommentDataX> {

        /**
         * Both outcomes end in save2DB. The database records true after a successful like and
         * false after a failed one. msg.obj is the id of the comment liked and msg.arg1 its count
         * shown at the tap; the row shows the reply only while it still shows that comment.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Taken from the message, not from itemId, because the holder may have been
                // rebound to another comment while the request ran.
                String id = (String) msg.obj;
                boolean shown = id.equals(itemId);
                switch (msg.what) {
                    case RESULT_ZAN_OK:
                        // "5" at the tap becomes 6.
                        int count = msg.arg1 + 1;
                        //点赞数存入SP
                        SPUtils.put(getContext(), id, count);
                        // The stored count is written even when the row now shows another comment,
                        // so that comment shows 6 when bound again.
                        if (shown) {
                            isZan = true;
                            mCommentZanCount.setText(count + "");
                            mCommentZan.setSelected(isZan);
                        }
                        break;
                    case RESULT_ZAN_ERROR:
                        if (shown) {
                            isZan = false;
                            mCommentZan.setSelected(isZan);
                        }
                        break;

                }
                save2DB(id, msg.what == RESULT_ZAN_OK);
            }
        };

        private SimpleDraweeView mCommentAvatar;
        private TextView mCommentName;
        private TextView mCommentDate;
        private ImageView mCommentZan;
        private TextView mCommentZanCount;
        private TextView mCommentReport;
        private TextView mCommentContent;

        /**
         * Set on each bind; read by the click listeners and compared against the id carried by
         * each reply.
         */
        private String itemId;
        private boolean isZan;

        /**
         * Message codes for the like outcome; these values exist only inside this holder.
         */
        private static final int RESULT_ZAN_OK = 2;
        private static final int RESULT_ZAN_ERROR = 1;

        public CommentsHolder(ViewGroup parent) {
            super(parent, R.layout.item_comments);
            mCommentAvatar = $(R.id.comment_avatar);
            mCommentName = $(R.id.comment_name);
            mCommentDate = $(R.id.comment_data);
            mCommentZan = $(R.id.comment_zan);
            mCommentZanCount = $(R.id.comment_zanCount);
            mCommentReport = $(R.id.comment_report);
            // Click listeners are not set here; setData attaches new ones on every bind.
            mCommentContent = $(R.id.comment_content);
        }

        @Override
        public void setData(final DetailContentComment.CommentDataX data) {
            mCommentDate.setText(data.add_date);
            mCommentContent.setText(data.content);
            mCommentZanCount.setText(data.zan);
            itemId = data.id;
            //获取数据库中的该条记录，如果有且是赞，则显示为选中状态
            UserSupport support = queryDB(itemId);
            // A missing record means the comment was not liked; only the exact string "true" marks
            // it liked.
            if (null != support && support.zan.equals("true")) {
                isZan = true;
                mCommentZan.setSelected(true);
            } else {
                isZan = false;
                mCommentZan.setSelected(false);
            }
            // The stored value wins over the server's; with data.zan "5" and a stored 6, the row
            // shows 6. data.zan must be integer text, because it is parsed for the default.
            int count = (Integer) SPUtils.get(getContext(), itemId, Integer.parseInt(data.zan));
            mCommentZanCount.setText(count + "");
            mCommentName.setText(data.uname);
            mCommentAvatar.setImageURI(data.avatorurl);
            // Rebound on each bind, so a tap acts on the comment this row shows now.
            mCommentZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugUtils.e("当前位置的id：" + itemId);
                    if (!isZan) {
                        startZan(itemId);
                    } else {
                        // Needs an Activity context, or the cast throws ClassCastException.
                        ToastUtils.showSafeToast((Activity) getContext(), "不能取消赞");
                    }
                }
            });
            mCommentReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportListener != null) {
                        // data is the final parameter of this bind, so its content matches itemId.
                        reportListener.onReportClick(v,itemId,data.content);
                    }
                }
            });
        }

        //发起请求赞该条评论
        private void startZan(final String commentId) {
            // The count text is a plain integer: the server's or the stored one.
            final int shownCount = Integer.parseInt(mCommentZanCount.getText().toString());
            // The URL is built from the id passed in, which is carried unchanged into the Handler
            // message.
            String url = CookieUtils.getCommentzanUrl(commentId);
            OkHttpUtils.get().url(url).build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure still reaches the Handler, which records zan "false" for
                    // this comment.
                    mHandler.obtainMessage(RESULT_ZAN_ERROR, shownCount, 0, commentId).sendToTarget();
                }

                @Override
                public void onResponse(String response, int id) {
                    ServerReturnModel baseReturnModel = JSON.parseObject(response, ServerReturnModel.class);
                    // When status is not 1, no message is sent, so nothing is stored and the row
                    // is unchanged.
                    if (baseReturnModel.status == 1) {
                        mHandler.obtainMessage(RESULT_ZAN_OK, shownCount, 0, commentId).sendToTarget();
                    }
                }
            });
        }

        //将点赞状态存入数据库，方便查询
        private void save2DB(String id, boolean zan) {
            // Falls back to "" when no token is stored.
            String token = (String) SPUtils.get(getContext(), "user_token", "");
            // Every call builds a full record: the cai field is always "false" and zan matches the
            // outcome.
            UserSupport support = new UserSupport();
            support._id = id;
            support.token = token;
            support.cai = "false";
            if (zan) {
                support.zan = "true";
            } else {
                support.zan = "false";
            }
            BaseApplication.getApplication().getDBManager().addUserSupport(support);
        }

        //根据id查询用户和该条评论的关系
        private UserSupport queryDB(String itemId) {
            // Can return null when the comment has no record; setData handles that as not liked.
            return BaseApplication.getApplication().getDBManager().queryById(itemId);
        }
    }

    public void setOnReportClickListener(OnReportClickListener listener) {
        this.reportListener = listener;
    }

    public interface OnReportClickListener {
        void onReportClick(View v,String id,String content);
    }

}
