/*
 * Shows a bar of like, dislike, comment, favourite and share buttons for one content item, and
 * keeps their state in step with the server and a local SQLite cache. initData must run first: it
 * sets the item id, reads the cached row through queryDBData, then shows the server counts. Like,
 * dislike and favourite taps send a GET request whose callbacks post messages to mHandler, which
 * updates icons, labels and the cache and then broadcasts NOTIFY_ITEM on EventBus. Comment and
 * share taps are handed to the IControlHelper given to initData, and changeCommentCount adjusts
 * the shown comment count and its cached row.
 */
package com.oblefen.gaoxiao.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.db.DBUtils;
import com.oblefen.gaoxiao.db.UserSupport;
import com.oblefen.gaoxiao.manager.IControlHelper;
import com.oblefen.gaoxiao.module.ControlHelperModel;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControllerHelper extends FrameLayout {

    /**
     * Message codes handled by mHandler; for the two like/dislike codes, arg1 tells which request
     * the reply belongs to.
     */
    private static final int RESULT_CAIZAN_ERROR = 2;
    private static final int RESULT_CAIZAN_OK = 3;
    private static final int RESULT_SC_ERROR = 4;
    private static final int RESULT_SC_OK = 5;
    private LinearLayout mZanLayout;
    private ImageView mZan;
    private TextView mZanCount;
    private LinearLayout mCaiLayout;
    private ImageView mCai;
    private TextView mCaiCount;
    private LinearLayout mMsgLayout;
    private ImageView mMsg;
    private TextView mMsgCount;
    private LinearLayout mFavLayout;
    private ImageView mFav;

    private boolean isZan; //当前用户是否已赞过
    private boolean zan;  //用户这次的操作是赞还是踩
    private View controlView;
    /**
     * Counts from the server as given to initData, plus one for a like or dislike the cache says
     * this user already made; the handler shows them plus one after a success but never changes
     * the fields.
     */
    private int upCount, downCount;
    /**
     * Server comment count from initData; changeCommentCount changes only the label and the cache,
     * not this field.
     */
    private int commentCount;

    private LinearLayout mShareLayout;
    private ImageView mShare;

    private int position;
    private Context context;
    /**
     * Item id used as the cache key, as the SharedPreferences key of the favourite flag and as the
     * argument of every URL builder; it stays "-1" until initData sets it.
     */
    private String contentId = "-1";
    private String category;
    private IControlHelper controlHelper;
    private boolean isCai;
    /**
     * Favourite state: applySCServer reads it to choose add or remove, and its response callback
     * sets it from the reply text before the handler stores it.
     */
    private boolean isShouCang;
    private String contentTitle;
    private String h5url;
    /**
     * Handler() binds to the Looper of the thread that constructs this view, so messages from the
     * network callbacks are handled there, where the views may be changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_CAIZAN_ERROR: //赞踩失败
                    // arg1 is 1 for a like request and 0 for a dislike, so each reply is handled
                    // as the request it answers.
                    if (msg.arg1 == 1) { //点赞失败
                        isZan = false; //把赞的状态改成没有点赞
                        mZan.setSelected(isZan);
                        ToastUtils.show("赞失败");
                        //更新sqlite缓存数据
                        if (isExist) {
                            DBUtils.updateZan("false", contentId);
                        } else {
                            // With no cached row yet a full row is written, and the dislike and
                            // favourite columns are stored as false.
                            DBUtils.save2DB(contentId, isZan, false, false, "" + commentCount);
                        }

                    } else {  //点踩失败
                        isCai = false; //把踩的状态改成没有点踩,记得不要把isZan改了
                        mCai.setSelected(isCai);
                        ToastUtils.show("踩失败");
                        //更新sqlite缓存数据
                        if (isExist) {
                            DBUtils.updateCai("false", contentId);
                        } else {
                            DBUtils.save2DB(contentId, false, isCai, false, "" + commentCount);
                        }
                    }
                    break;
                case RESULT_CAIZAN_OK://赞踩成功
                    if (msg.arg1 == 1) { //点赞成功
                        isZan = true; //把赞的状态改成点赞成功
                        mZan.setSelected(isZan);
                        // upCount already includes any earlier cached like, so with a server count
                        // of 10 the label shows 11 while the field stays 10.
                        mZanCount.setText((upCount + 1) + "");
                        ToastUtils.show("赞成功");
                        //更新sqlite缓存数据
                        if (isExist) {
                            DBUtils.updateZan("true", contentId);
                        } else {
                            DBUtils.save2DB(contentId, isZan, false, false, "" + commentCount);
                        }

                    } else {  //点踩成功
                        isCai = true; //把踩的状态改成点踩成功,记得不要把isZan改了
                        mCai.setSelected(isCai);
                        // As in the like branch, downCount is shown plus one and the field is left
                        // unchanged.
                        mCaiCount.setText((downCount + 1) + "");
                        ToastUtils.show("踩成功");
                        //更新sqlite缓存数据
                        if (isExist) {
                            DBUtils.updateCai("true", contentId);
                        } else {
                            DBUtils.save2DB(contentId, false, isCai, false, "" + commentCount);
                        }
                    }

                    break;
                case RESULT_SC_ERROR:
                    // The request failed, so the item keeps the state it had before the tap.
                    mFav.setSelected(isShouCang);
                    // initData reads this key to pick the favorite icon state.
                    SPUtils.put(getContext(), contentId, isShouCang);
                    ToastUtils.show("收藏失败");
                    if (isExist) {
                        DBUtils.updateFav("" + isShouCang, contentId);
                    } else {
                        DBUtils.save2DB(contentId, false, false, isShouCang, "" + commentCount);
                    }
                    break;
                case RESULT_SC_OK:
                    try {
                        // msg.obj holds the server's info text; the catch keeps a failure here
                        // from skipping the isExist update and the NOTIFY_ITEM post below.
                        String info = (String) msg.obj;
                        ToastUtils.show(info);
                        mFav.setSelected(isShouCang);
                        SPUtils.put(getContext(), contentId, isShouCang);
                        if (isExist) {
                            DBUtils.updateFav("" + isShouCang, contentId);
                        } else {
                            DBUtils.save2DB(contentId, false, false, isShouCang, "" + commentCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }

            // Every branch above has stored the item, so later writes update its row.
            isExist = true;
            // NOTIFY_ITEM is posted after every message this handler receives, success or failure.
            EventModule eventModule = new EventModule(Contacts.NOTIFY_ITEM, null);
            EventBus.getDefault().post(eventModule);

        }
    };
    /**
     * True once the item has a row in the SQLite cache; it picks the update calls over save2DB,
     * and is set by queryDBData, the handler and changeCommentCount.
     */
    private boolean isExist;

    public ControllerHelper(Context context) {
        this(context, null);
    }

    public ControllerHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView must run before initListener, which attaches listeners to the layouts initView
        // looks up.
        initView();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflated without attaching and then added by hand after any earlier children are
        // removed, so the bar is this layout's only child.
        controlView = LayoutInflater.from(context).inflate(R.layout.view_controller_help, this, false);

        if (getChildCount() > 0)
            removeAllViews();

        addView(controlView);

        mZanLayout = findChildView(R.id.zan_layout);
        mZan = findChildView(R.id.iv_zan);
        mZanCount = findChildView(R.id.zanCount);

        mCaiLayout = findChildView(R.id.cai_layout);
        mCai = findChildView(R.id.iv_cai);
        mCaiCount = findChildView(R.id.caiCount);

        mMsgLayout = findChildView(R.id.msg_layout);
        mMsg = findChildView(R.id.iv_msg);
        mMsgCount = findChildView(R.id.msgCount);

        mFavLayout = findChildView(R.id.fav_layout);
        mFav = findChildView(R.id.fav);

        mShareLayout = findChildView(R.id.share_layout);
        mShare = findChildView(R.id.share);
    }

    /**
     * 从数据库中查询评论细节的状态
     */
    private void queryDBData() {
        // When no cached row is found nothing changes and the flags keep their previous values;
        // each flag is true only when its stored text is exactly "true".
        UserSupport userSupport = DBUtils.queryDB(contentId);
        if (userSupport != null) {
            DebugUtils.e("contentId = " + contentId);
            isExist = !TextUtils.isEmpty(userSupport._id);
            isZan = userSupport.zan.equals("true"); //是否点赞过了
            mZan.setSelected(isZan);
            isCai = userSupport.cai.equals("true");  //是否点踩过了
            mCai.setSelected(isCai);
            isShouCang = userSupport.fav.equals("true");
            mFav.setSelected(isShouCang);
            String count = userSupport.commendCount;
            // This cached count is shown only until initData overwrites the label with the server
            // count.
            mMsgCount.setText(count);
            DebugUtils.e("queryDBData:isExist = " + isExist + ";userSupport = " + userSupport.toString());
        }
    }

    /**
     * 控制收藏按钮是否显示
     *
     * @param visible
     */
    public void setFavVisible(boolean visible) {
        mFavLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets the favourite flag and icon only; nothing is written to SharedPreferences or the cache.
     */
    public void setFav(boolean sc) {
        isShouCang = sc;
        mFav.setSelected(sc);
    }

    /**
     * 更新评论的数量
     *
     * @param commentId
     * @param incr
     */
    public void changeCommentCount(String commentId, int incr) {
        boolean idExist = DBUtils.queryIdExist(commentId);
        if (mMsgCount != null) {
            // Works from the label text, not commentCount: with "5" shown and incr -1 the label
            // becomes 4 and 4 is cached for commentId; Integer.parseInt throws
            // NumberFormatException if the label is not a plain integer.
            String msgCount = mMsgCount.getText().toString();
            int currentCount = Integer.parseInt(msgCount);
            currentCount += incr;
            mMsgCount.setText("" + currentCount);
            //更新sqlite缓存数据
            if (idExist) {
                DBUtils.updateCommentCount(currentCount + "", commentId);
            } else {
                DBUtils.save2DB(commentId, false, false, false, currentCount + "");
                // This item's row now exists, so a later like or favourite updates it.
                if (commentId.equals(contentId)) {
                    isExist = true;
                }
            }
            // Posted only when the label exists, carrying the id whose count changed.
            EventBus.getDefault().post(new EventModule(Contacts.NOTIFY_COMMENT, commentId));
        }
    }

    /**
     * 返回评论数目
     *
     * @return
     */
    public int getCommentCount() {
        return commentCount;
    }

    /**
     * 初始化数据、显示 赞 踩 评论 收藏状态
     */
    public void initData(ControlHelperModel controlHelperModel,IControlHelper controlHelper,String title,int position) {
        this.position = position;
        this.contentTitle = title;
        this.contentId = controlHelperModel.id;  //内容id
        this.category = controlHelperModel.category; //分类
        this.h5url = controlHelperModel.h5url; //H5地址
        this.controlHelper = controlHelper;
        //从数据库中查询评论细节的状态
        queryDBData();
        //从服务器返回状态
        upCount = Integer.parseInt(controlHelperModel.upCount);
        downCount = Integer.parseInt(controlHelperModel.downCount);
        commentCount = Integer.parseInt(controlHelperModel.commentCount);

        // The favourite icon follows the SharedPreferences flag the handler stores, replacing what
        // queryDBData set; isShouCang keeps the cached value.
        boolean isFav = (boolean) SPUtils.get(getContext(), contentId, false);
        mFav.setSelected(isFav);

        // A like or dislike already in the cache is added on top of the server count, e.g. upCount
        // "10" with isZan true shows 11.
        if (isZan) {
            upCount++;
        }

        if (isCai) {
            downCount++;
        }
        mZanCount.setText("" + upCount);
        mCaiCount.setText("" + downCount);
        mMsgCount.setText("" + commentCount);

        //更新完数据后需要重置一些点击事件
        initListener();
    }

    /**
     * Each call replaces the listeners on the five layouts; the listeners read the fields when
     * clicked, so they use the values from the latest initData.
     */
    private void initListener() {
        //赞的点击事件
        mZanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // zan must be set before the request, because goZan passes it to applyServer,
                // which tags the reply with it.
                zan = true; //用户这次的操作是赞
                goZan();
            }
        });

        //踩的点击事件
        mCaiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // zan is shared with the like listener and is what applyServer receives, so it
                // must be false before goCai runs.
                zan = false; //用户这次的操作是踩
                goCai();
            }
        });

        //收藏的点击事件
        mFavLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                DisplayUtils.hiddenInputMethod(getContext());
                //先判断有没有登陆，登陆了才给执行收藏按钮
                boolean isLogined = (boolean) SPUtils.get(getContext(), "islogined", false);
                if (isLogined) {
                    applySCServer();
                } else {
                    showNoLoginMsg();
                }
            }


        });

        //评论的点击事件
        mMsgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment and share taps do nothing until initData supplies an IControlHelper.
                if (controlHelper != null) {
                    controlHelper.onCommendClick(v, contentId, category, position);
                }
            }
        });

        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlHelper != null) {
                    controlHelper.onShareClick(v, contentTitle, h5url);
                }
            }
        });
    }

    /**
     * 向服务器申请收藏或取消收藏帖子
     */
    private void applySCServer() {
        String scUrl;
        // The current favourite flag decides the request: remove when set, add when not.
        if (isShouCang) {
            scUrl = CookieUtils.getDecfavUrl(contentId);
        } else {
            scUrl = CookieUtils.getAddfavUrl(contentId);
        }
        OkHttpUtils
                .get()
                .url(scUrl)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request posts RESULT_SC_ERROR without changing isShouCang, so
                        // the handler puts the icon back to the old state.
                        mHandler.sendEmptyMessage(RESULT_SC_ERROR);
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        // Only a status of 1 leads to a message; any other status leaves the icon
                        // and the cache as they were.
                        ServerReturnModel baseReturnModel = JSON.parseObject(str, ServerReturnModel.class);
                        if (baseReturnModel.status == 1) {
                            // The exact text 取消收藏成功 means a removal; any other success text is
                            // taken as an add.
                            if (baseReturnModel.info.equals("取消收藏成功")) {
                                isShouCang = false;
                            } else {
                                isShouCang = true;
                            }

                            // The cast requires the view's context to be an Activity.
                            ToastUtils.showSafeToast((Activity) getContext(), baseReturnModel.info);

                            Message msg = Message.obtain();
                            msg.what = RESULT_SC_OK;
                            msg.obj = baseReturnModel.info;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }


    /**
     * 提示未登陆情况下不能使用收藏功能，并跳转登录
     */
    private void showNoLoginMsg() {
        ToastUtils.show("未登录情况下不能使用这些功能，请先登录");
        // The login screen opens 1500 ms later on the main-thread handler, leaving time to read
        // the toast.
        BaseApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelper.startLoginActivity(getContext());
            }
        }, 1500);
    }

    /**
     * 点击"赞"按钮的处理
     */
    private void goZan() {
        // Like and dislike exclude each other and neither can be undone, so a request goes out
        // only when both flags are false.
        if (isCai) {  //踩过之后就不能赞了
            ToastUtils.show("踩过之后就不能赞了");
        } else {
            if (isZan) { //已经赞过了，不能取消赞
                ToastUtils.show("赞过了不能取消赞");

            } else { //如果还没有赞过，那么这次的操作就是"赞"
                applyServer(zan);
            }
        }
    }

    /**
     * 点击"踩"按钮的处理
     */
    private void goCai() {
        if (isZan) {
            ToastUtils.show("赞过之后就不能踩了");
        } else {
            if (isCai) {//已经踩过了，不能取消踩
                ToastUtils.show("踩过之后不能取消踩");
            } else {//如果还没有踩过，那么这次的操作就是"踩"
                applyServer(zan);
            }
        }

    }


    /**
     * 赞、踩的服务器接口
     *
     * @param zan
     */
    private void applyServer(final boolean zan) {
        // The final parameter is captured by the callback and sent as arg1 (1 like, 0 dislike), so
        // the handler updates the matching button even if a later tap changes the zan field.
        String url;
        if (zan) {
            url = CookieUtils.getZanUrl(contentId);
        } else {
            url = CookieUtils.getCaiUrl(contentId);
        }
        OkHttpUtils
                .get()
                .url(url)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.obtainMessage(RESULT_CAIZAN_ERROR, zan ? 1 : 0, 0).sendToTarget();
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        ServerReturnModel baseReturnModel = JSON.parseObject(str, ServerReturnModel.class);
                        // Only status 1 counts as success; another status sends no message, so no
                        // state or cache changes.
                        if (baseReturnModel.status == 1) {
                            mHandler.obtainMessage(RESULT_CAIZAN_OK, zan ? 1 : 0, 0).sendToTarget();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModule info) {
    }

    /**
     * Unchecked cast: the type is inferred from the assignment, so a field of the wrong view type
     * throws ClassCastException at that assignment.
     */
    private <T extends View> T findChildView(int resId) {
        return (T) controlView.findViewById(resId);
    }

}
