/*
 * Shows one joke item, either text or pictures, with its like, dislike, comment, favourite and
 * share actions, and lets the user move to another item without leaving the screen. initData reads
 * the category and id from the intent and calls getDetailData. Each network callback only posts a
 * message to mHandler, which changes the views, so every UI update goes through handleMessage.
 * setDetailData spreads the server reply over setContentData, setCommentData and the
 * recommendation setters, and stores the ids that the previous, next and recommendation clicks
 * later pass back into getDetailData. The flags isZan, isCai, isShouCang and zan are shared by
 * click handlers, request callbacks and the handler, and initControlStatus resets them before
 * another item is loaded in place.
 */
package com.oblefen.gaoxiao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.CommentsDetailAdapter;
import com.oblefen.gaoxiao.adapter.GridPicAdapter;
import com.oblefen.gaoxiao.adapter.RecommendAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.FullyGridLayoutManager;
import com.oblefen.gaoxiao.manager.FullyLinearLayoutManager;
import com.oblefen.gaoxiao.module.Cainixihuan;
import com.oblefen.gaoxiao.module.DetailContentComment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.module.Xiaobiantuijian;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.ImageLoaderUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.TimeUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.gaoxiao.view.Scroll_ListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 收藏页面, 详情页面
 */
public class CollectionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These category values come from the intent and from the server reply, and they choose
     * between the picture layout and the text layout.
     */
    public static final String category_pic = "pic";
    public static final String category_word = "word";

    /**
     * These are the message codes for mHandler's what field: each request callback posts one of
     * them and handleMessage switches on it.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_CAIZAN_ERROR = 2;
    private static final int RESULT_CAIZAN_OK = 3;
    private static final int RESULT_SC_ERROR = 4;
    private static final int RESULT_SC_OK = 5;
    private static final int RESULT_COMMENT_ERROR = 6;
    private static final int RESULT_COMMENT_OK = 7;
    private static final int SEND_COMMENT_OK = 11;
    /**
     * This is the id of the managed report dialog passed to showDialog, not a handler code.
     */
    private static final int REPORT_DIALOG_ID = 10;

    /**
     * These pixel sizes are computed once in initView and applied to every picture that
     * setContentData adds.
     */
    private int picHeight;
    private int picMarginTop;

    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;
    @Bind(R.id.stain_title)
    TextView mStainTitle;
    @Bind(R.id.stain_content)
    TextView mStainContent;
    @Bind(R.id.pictureLayout)
    LinearLayout mPicLayout;
    @Bind(R.id.iv_zan)
    ImageView mIvZan;
    @Bind(R.id.zanCount)
    TextView mZanCount;
    @Bind(R.id.iv_cai)
    ImageView mIvCai;
    @Bind(R.id.caiCount)
    TextView mCaiCount;
    @Bind(R.id.iv_msg)
    ImageView mIvMsg;
    @Bind(R.id.msgCount)
    TextView mMsgCount;
    @Bind(R.id.collection)
    ImageView mCollection;
    @Bind(R.id.share)
    ImageView mShare;
    @Bind(R.id.video_pre)
    FrameLayout mVideoPre;
    @Bind(R.id.video_next)
    FrameLayout mVideoNext;
    @Bind(R.id.comment_RecyclerView)
    RecyclerView mCommentRecycler;

    @Bind(R.id.commend_title_01)
    TextView mCommendTitle01;
    @Bind(R.id.commend_content_01)
    TextView mCommendContent01;
    @Bind(R.id.commend_title_02)
    TextView mCommendTitle02;
    @Bind(R.id.commend_content_02)
    TextView mCommendContent02;
    @Bind(R.id.commend_title_03)
    TextView mCommendTitle03;
    @Bind(R.id.commend_content_03)
    TextView mCommendContent03;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ad_layout)
    FrameLayout mAdLayout;
    @Bind(R.id.et_comment)
    EditText mEtComment;
    @Bind(R.id.comment_post)
    TextView mCommentPost;
    @Bind(R.id.ProgressBarLayout)
    FrameLayout mProgressLayout;
    @Bind(R.id.tuijian_01)
    LinearLayout mTuijian01;
    @Bind(R.id.tuijian_02)
    LinearLayout mTuijian02;
    @Bind(R.id.tuijian_03)
    LinearLayout mTuijian03;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.recommend_list)
    Scroll_ListView mRecommendListView;
    @Bind(R.id.zan_layout)
    LinearLayout mZanLayout;
    @Bind(R.id.cai_layout)
    LinearLayout mCaiLayout;
    @Bind(R.id.msg_layout)
    LinearLayout mMsgLayout;
    @Bind(R.id.coll_layout)
    LinearLayout mCollLayout;
    @Bind(R.id.share_layout)
    LinearLayout mShareLayout;

    /**
     * The first three recommendation items, kept so a click on one of the three fixed
     * recommendation slots knows which item to open. They are set only when the reply has three or
     * more items.
     */
    private Xiaobiantuijian tuijian01;
    private Xiaobiantuijian tuijian02;
    private Xiaobiantuijian tuijian03;

    private List<Cainixihuan> mCainixihuan;
    private String mComment;
    /**
     * The comment page last requested; the comments inside the detail reply count as page 1.
     */
    private int commentPage = 1;
    private CommentsDetailAdapter mCommentAdapter;

    private CollectionDetailActivity activity;
    /**
     * The id of the item on screen. setContentData sets it from the server reply, and it is used
     * in every like, dislike, favourite, comment and paging URL.
     */
    private String dataId;
    /**
     * A copy of dataId taken when a dislike is sent, so the handler saves the flag under the id
     * that was actually requested.
     */
    private String caiDataId;
    private String mTitle;
    /**
     * The ids of the neighbouring items from the last reply, used by the previous and next
     * buttons.
     */
    private int preId;
    private int nextId;

    private String[] mReportArray;
    /**
     * The index chosen in the report dialog; -1 means nothing has been picked yet.
     */
    private int selectedWhich = -1;
    private String reportId;

    @Override
    public int bindLayout() {
        return R.layout.activity_collection_detail;
    }

    /**
     * initView keeps the activity reference used inside the anonymous callbacks and converts the
     * picture height (200 dp) and the gap (10 dp) to pixels.
     */
    @Override
    public void initView(View view) {
        activity = this;
        picHeight = DisplayUtils.dip2px(this, 200);
        picMarginTop = DisplayUtils.dip2px(this, 10);
    }

    /**
     * initData sets up the title bar, then switches the layout from the intent's category before
     * the request returns, so the right area shows while loading; setContentData applies the
     * server's own category again later. Any category other than the two constants leaves the
     * layout as inflated. The intent is expected to carry detail_category, since equals is called
     * on it.
     */
    @Override
    protected void initData() {
        mTitleTextCenter.setText(UIUtils.getString(R.string.detail));
        mTitleTextRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            String category = intent.getStringExtra("detail_category");
            String id = intent.getStringExtra("collection_id");
            intent.getBooleanExtra(Contacts.DETAIL_ISCOMMENT, false);

            if (category.equals(category_pic)) {
                mPicLayout.setVisibility(View.VISIBLE);
                mStainContent.setVisibility(View.GONE);
                mStainTitle.setVisibility(View.VISIBLE);
            } else if (category.equals(category_word)) {
                mPicLayout.setVisibility(View.GONE);
                mStainContent.setVisibility(View.VISIBLE);
                mStainTitle.setVisibility(View.GONE);
            }
            getDetailData(id);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * The handler is created when the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views, while the network callbacks only post messages. Every
     * message first hides the loading overlay, whatever its code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mProgressLayout.setVisibility(View.GONE);
            switch (msg.what) {
                // A failed or unreadable detail load closes the screen rather than showing a
                // partial page.
                case RESULT_ERROR:
                    ToastUtils.show("请求数据错误");
                    activity.finish();
                    break;
                case RESULT_SUCCESS:
                    ServerReturnModel detailModel = (ServerReturnModel) msg.obj;
                    setDetailData(detailModel);
                    break;
                // zan tells which request failed: true for a like, false for a dislike. The flag
                // is cleared and saved as false, so the button can be pressed again.
                case RESULT_CAIZAN_ERROR:
                    if (zan) {
                        isZan = false;
                        mIvZan.setSelected(isZan);
                        // The like and dislike flags are kept in preferences under "zan_" and
                        // "cai_" with the item id (the bare id is the feed's favourite mark), so
                        // setContentData can restore them on a later visit.
                        SPUtils.put(activity, "zan_" + dataId, isZan);
                        ToastUtils.show("赞失败");
                    } else {
                        isCai = false;
                        mIvCai.setSelected(isCai);
                        SPUtils.put(activity, "cai_" + caiDataId, isCai);
                        ToastUtils.show("踩失败");
                    }
                    break;
                // The shown count is the loaded count plus one: for example, upCount 12 shows 13.
                // upCount itself is not changed here.
                case RESULT_CAIZAN_OK:
                    if (zan) {
                        isZan = true;
                        mIvZan.setSelected(isZan);
                        mZanCount.setText(String.valueOf(upCount + 1));
                        SPUtils.put(activity, "zan_" + dataId, isZan);
                        ToastUtils.show("赞成功");
                    } else {
                        isCai = true;
                        mIvCai.setSelected(isCai);
                        mCaiCount.setText(String.valueOf(downCount + 1));
                        SPUtils.put(activity, "cai_" + caiDataId, isCai);
                        ToastUtils.show("踩成功");
                    }
                    break;
                // A failed favourite call always shows the item as not favourited, even if it was
                // favourited before.
                case RESULT_SC_ERROR:
                    isShouCang = false;
                    mCollection.setSelected(isShouCang);
                    ToastUtils.show("收藏失败");
                    break;
                // applySCServer has already set isShouCang from the server's reply; this case only
                // paints it.
                case RESULT_SC_OK:
                    mCollection.setSelected(isShouCang);
                    break;
                case RESULT_COMMENT_ERROR:

                    break;
                // Appends the next page of comments; has_more from the reply tells the adapter
                // whether to keep offering more.
                case RESULT_COMMENT_OK:
                    DetailContentComment moreComment = (DetailContentComment) msg.obj;
                    List<DetailContentComment.CommentDataX> data = moreComment.data;
                    if (mCommentAdapter != null) {
                        mCommentAdapter.setHasMore(moreComment.has_more);
                        mCommentAdapter.addMoreData(data);
                    }
                    break;
                // Closes the keyboard, clears the input box and adds the new comment locally
                // instead of reloading. The entry takes its id from the reply, the author name and
                // avatar from preferences, today's date and zero likes. Its text is mComment, the
                // trimmed text captured when post was pressed.
                case SEND_COMMENT_OK:
                    DisplayUtils.hiddenInputMethod(activity);
                    mEtComment.setText("");
                    ServerReturnModel model = (ServerReturnModel) msg.obj;
                    ToastUtils.show(model.info);
                    DetailContentComment.CommentDataX addCommentModel = new DetailContentComment.CommentDataX();
                    addCommentModel.id = "" + model.id;
                    addCommentModel.uid = "";
                    addCommentModel.data_id = "";
                    addCommentModel.uname = (String) SPUtils.get(activity, "user_name", "");
                    addCommentModel.avatorurl = (String) SPUtils.get(activity, "user_face", "");
                    addCommentModel.title = "";
                    addCommentModel.content_display = mComment;
                    addCommentModel.content = mComment;
                    addCommentModel.add_date = TimeUtils.getDate();
                    addCommentModel.zan = "0";
                    mCommentAdapter.addData(addCommentModel);
                    // The list is hidden when the item had no comments, so the first comment has
                    // to make it visible.
                    if (mCommentRecycler.getVisibility() != View.VISIBLE) {
                        mCommentRecycler.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * getDetailData: Loads one item by id with a 5 second connect timeout and hands the parsed
     * reply to the handler as RESULT_SUCCESS. A network error, a null parse or a JSONException all
     * become RESULT_ERROR. It serves both the first load and every in-place jump to another item.
     */
    private void getDetailData(String id) {
        String detailUrl = CookieUtils.getDetailUrl(id);
        OkHttpUtils.get().url(detailUrl).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.sendEmptyMessage(RESULT_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ServerReturnModel detailModel = JSON.parseObject(response, ServerReturnModel.class);
                            // A null parse result or a reply that is no JSON is treated like a
                            // network failure and closes the page.
                            if (detailModel != null) {
                                Message msg = Message.obtain();
                                msg.what = RESULT_SUCCESS;
                                msg.obj = detailModel;
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(RESULT_ERROR);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RESULT_ERROR);
                        }
                    }
                });
    }

    /**
     * Every click listener is this activity; onClick tells the views apart by id.
     */
    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
        mZanLayout.setOnClickListener(this);
        mCaiLayout.setOnClickListener(this);
        mMsgLayout.setOnClickListener(this);
        mCollLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);

        mVideoPre.setOnClickListener(this);
        mVideoNext.setOnClickListener(this);
        mCommentPost.setOnClickListener(this);
        mTuijian01.setOnClickListener(this);
        mTuijian02.setOnClickListener(this);
        mTuijian03.setOnClickListener(this);
    }

    /**
     * Shows a hint, then opens the login screen after 1.5 seconds on the main thread. The
     * isFinishing check skips the launch if the user has left the screen in the meantime.
     */
    private void showNoLoginMsg() {
        ToastUtils.show("未登录情况下不能使用这些功能，请先登录");
        BaseApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动登录界面
                if (!activity.isFinishing()) {
                    UIHelper.startLoginActivity(activity);
                }
            }
        }, 1500);
    }

    /**
     * The like and dislike rows set zan before calling goZan or goCai, because the handler later
     * reads zan to know which kind of reply arrived.
     */
    @Override
    public void onClick(View v) {
        String category;
        String id;
        String url;
        switch (v.getId()) {
            case R.id.iv_title_Back:
                finish();
                break;
            // Posting needs a login. The text is trimmed first, so a comment of only spaces counts
            // as empty and is not sent.
            case R.id.comment_post:
                if (isLogined()) {
                    mComment = mEtComment.getText().toString().trim();
                    if (!TextUtils.isEmpty(mComment)) {
                        addComment(mComment);
                    } else {
                        ToastUtils.show("评论不能为空");
                    }
                } else {
                    ToastUtils.show("该功能需要登录，请您登录...");
                    DisplayUtils.hiddenInputMethod(this);
                    UIHelper.startLoginActivity(this);
                }
                break;

            case R.id.zan_layout:
                zan = true;
                goZan();
                break;
            case R.id.cai_layout:
                zan = false;
                goCai();
                break;
            case R.id.msg_layout:
                mEtComment.requestFocus();
                DisplayUtils.showInputMethod(mEtComment, this);
                break;
            // The share dialog is built once and reused. Sharing needs the h5 page URL from the
            // last reply, and the title falls back to a fixed name when the item has none.
            case R.id.share_layout:
                if (dialog == null) {
                    dialog = new ShareDialog(activity);
                }
                if (!TextUtils.isEmpty(h5Url)) {
                    String mTitle;
                    if (!TextUtils.isEmpty(this.mTitle)) {
                        mTitle = this.mTitle;
                    } else {
                        mTitle = "好搞笑";
                    }
                    dialog.showShareDialog(mTitle, mTitle, h5Url);
                }
                break;
            // Favourite works as a toggle: applySCServer chooses add or remove from the current
            // isShouCang.
            case R.id.coll_layout:
                DisplayUtils.hiddenInputMethod(this);
                if (isLogined()) {
                    applySCServer();
                } else {
                    showNoLoginMsg();
                }
                break;
            // Previous and next load a neighbouring item in place. The flags are reset so the old
            // item's state does not carry over, the page scrolls to the top, and the overlay shows
            // until the handler hides it.
            case R.id.video_pre:
                mProgressLayout.setVisibility(View.VISIBLE);
                initControlStatus();
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, 0);
                }
                getDetailData("" + preId); // 启动新的详情页
                break;
            case R.id.video_next:
                initControlStatus();
                mProgressLayout.setVisibility(View.VISIBLE);
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, 0);
                }
                getDetailData("" + nextId); // 启动新的详情页
                break;
            // The three fixed recommendation slots read the items stored by setTuijianData.
            case R.id.tuijian_01:
                category = tuijian01.category;
                id = tuijian01.data_id;
                url = tuijian01.url;
                onXiaobiantuijian(category, id, url);
                break;
            case R.id.tuijian_02:
                category = tuijian02.category;
                id = tuijian02.data_id;
                url = tuijian02.url;
                onXiaobiantuijian(category, id, url);
                break;
            case R.id.tuijian_03:
                category = tuijian03.category;
                id = tuijian03.data_id;
                url = tuijian03.url;
                onXiaobiantuijian(category, id, url);

                break;
            default:
                break;

        }
    }

    /**
     * onXiaobiantuijian: Picture and text items reload this screen with the matching layout. A
     * video item opens the video detail screen, and an ad opens its URL in a web screen only when
     * the URL is non-empty. Any other category does nothing.
     */
    private void onXiaobiantuijian(String category, String id, String url) {
        if (category.equals(category_pic)) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mPicLayout.setVisibility(View.VISIBLE);
            mStainContent.setVisibility(View.GONE);
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
            getDetailData(id); // 启动新的详情页

        } else if (category.equals(category_word)) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mPicLayout.setVisibility(View.GONE);
            mStainContent.setVisibility(View.VISIBLE);
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
            getDetailData(id); // 启动新的详情页
        } else if (category.equals("video")) {
            UIHelper.startVideoDetailActivity(activity, id, category, false); // 启动视频详情页
        } else if (category.equals("ad")) {
            if (!TextUtils.isEmpty(url)) {
                UIHelper.startWebActivity(activity, url, mTitle, false);
            }
        }
    }

    /**
     * addComment: Sends the comment for the current dataId. Only a reply with status 1 posts
     * SEND_COMMENT_OK; any other status, or a network error, just shows a failure toast.
     */
    private void addComment(String comment) {
        String addCommentUrl = CookieUtils.getAddcommentUrl(dataId, comment);
        OkHttpUtils.get().url(addCommentUrl).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showSafeToast(activity, "增加评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel model = JSON.parseObject(response, ServerReturnModel.class);
                        if (model.status == 1) {
                            ToastUtils.showSafeToast(activity, "发表评论成功");
                            Message msg = Message.obtain();
                            msg.what = SEND_COMMENT_OK;
                            msg.obj = model;
                            mHandler.sendMessage(msg);
                        } else {
                            ToastUtils.showSafeToast(activity, "增加评论失败");
                        }
                    }
                });
    }

    /**
     * initControlStatus: Clears the per-item like, dislike, favourite and zan flags.
     * setContentData later reloads the like and dislike flags from preferences for the new item.
     */
    private void initControlStatus() {
        isCai = false;
        isZan = false;
        isShouCang = false;
        zan = false;
    }

    /**
     * applySCServer: Removes the favourite when the item is currently favourited and adds it
     * otherwise. On status 1 the new state comes from the server's message: the cancel-success
     * text means not favourited, and any other text means favourited. A reply with another status
     * posts nothing, so the icon keeps its state.
     */
    private void applySCServer() {
        String scUrl;
        if (isShouCang) {
            scUrl = CookieUtils.getDecfavUrl(dataId);
        } else {
            scUrl = CookieUtils.getAddfavUrl(dataId);
        }
        OkHttpUtils.get().url(scUrl).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.sendEmptyMessage(RESULT_SC_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel baseReturnModel = JSON.parseObject(response, ServerReturnModel.class);
                        if (baseReturnModel.status == 1) {
                            if (baseReturnModel.info.equals("取消收藏成功")) {
                                isShouCang = false;
                            } else {
                                isShouCang = true;
                            }

                            ToastUtils.showSafeToast(activity, baseReturnModel.info);
                            mHandler.sendEmptyMessage(RESULT_SC_OK);
                        }
                    }
                });
    }

    /**
     * isZan and isCai hold the saved like and dislike state of the item on screen; zan only
     * records which of the two the last request was.
     */
    private boolean isZan;
    private boolean isCai;
    private boolean zan;

    /**
     * goCai: Like and dislike exclude each other and cannot be undone: a liked or already disliked
     * item sends nothing and only shows a hint.
     */
    private void goCai() {
        if (isZan) {
            ToastUtils.show("赞过之后就不能踩了");
        } else if (isCai) {
            ToastUtils.show("踩过之后不能取消踩");
        } else {
            applyServer(zan);
        }
    }

    /**
     * applyServer: Chooses the like or dislike URL for dataId. Only a status 1 reply posts
     * RESULT_CAIZAN_OK, while a network error posts RESULT_CAIZAN_ERROR.
     */
    private void applyServer(boolean zan) {
        String url;
        if (zan) {
            url = CookieUtils.getZanUrl(dataId);
        } else {
            caiDataId = dataId;
            url = CookieUtils.getCaiUrl(caiDataId);
        }

        OkHttpUtils.get().url(url).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.sendEmptyMessage(RESULT_CAIZAN_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel baseReturnModel = JSON.parseObject(response, ServerReturnModel.class);
                        if (baseReturnModel.status == 1) {
                            mHandler.sendEmptyMessage(RESULT_CAIZAN_OK);
                        }
                    }
                });
    }

    /**
     * goZan: The mirror of goCai: a disliked or already liked item sends nothing.
     */
    private void goZan() {
        if (isCai) {
            ToastUtils.show("踩过之后就不能赞了");
        } else if (isZan) {
            ToastUtils.show("赞过了不能取消赞");
        } else {
            applyServer(zan);
        }
    }

    /**
     * These values are copied from the last detail reply: the share URL, the favourite mark and
     * the three counts shown in the action bar.
     */
    private ShareDialog dialog;
    private String h5Url;
    private int fav;
    private int upCount;
    private int downCount;
    private int commCount;
    private List<Xiaobiantuijian> xiaobiantuijian;
    private boolean isShouCang;

    /**
     * setDetailData: fav equal to 1 marks the item as favourited, and any other value as not.
     * Content is set only when data is present, while comments are always set. The suggestion grid
     * and the recommendation list are filled only when their lists are non-empty, so an empty list
     * leaves what the previous item showed.
     */
    private void setDetailData(ServerReturnModel detailModel) {
        fav = detailModel.fav;
        preId = detailModel.preid;
        nextId = detailModel.nextid;
        if (fav == 1) {
            isShouCang = true;
        } else {
            isShouCang = false;
        }
        mCollection.setSelected(isShouCang);
        ServerReturnModel.ModelData dataBean = detailModel.data;
        if (dataBean != null) {
            h5Url = dataBean.h5url;
            setContentData(dataBean);
        }

        DetailContentComment comment = detailModel.comment;
        setCommentData(comment);

        mCainixihuan = detailModel.cainixihuan;
        if (mCainixihuan != null && mCainixihuan.size() > 0) {
            setCainixihuanData(mCainixihuan);
        }

        xiaobiantuijian = detailModel.xiaobiantuijian;
        if (xiaobiantuijian != null && xiaobiantuijian.size() > 0) {
            setTuijianData(xiaobiantuijian);
            RecommendAdapter recommendAdapter = new RecommendAdapter(activity, xiaobiantuijian);
            mRecommendListView.setAdapter(recommendAdapter);
            mRecommendListView.setOnItemClickListener(recommendItemClick);
        }
    }

    /**
     * setTuijianData: Fills the three fixed slots from the first three items; a list with fewer
     * than three leaves the slots as they were.
     */
    private void setTuijianData(List<Xiaobiantuijian> xiaobiantuijian) {
        if (xiaobiantuijian.size() >= 3) {
            tuijian01 = xiaobiantuijian.get(0);
            tuijian02 = xiaobiantuijian.get(1);
            tuijian03 = xiaobiantuijian.get(2);

            mCommendTitle01.setText(tuijian01.title);
            mCommendTitle02.setText(tuijian02.title);
            mCommendTitle03.setText(tuijian03.title);
            mCommendContent01.setText(tuijian01.description);
            mCommendContent02.setText(tuijian02.description);
            mCommendContent03.setText(tuijian03.description);

        }

    }

    /**
     * setCainixihuanData: Shows the items in a three-column grid, and a click loads the chosen
     * item in place through mGridItemClick.
     */
    private void setCainixihuanData(List<Cainixihuan> cainixihuan) {
        if (cainixihuan != null && cainixihuan.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            FullyGridLayoutManager gridManager = new FullyGridLayoutManager(this, 3);
            GridPicAdapter gridPicAdapter = new GridPicAdapter(this, cainixihuan);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(gridManager);
            mRecyclerView.setAdapter(gridPicAdapter);

            gridPicAdapter.setOnItemClickListener(mGridItemClick);

        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论数据
     *
     * @param commentData
     */
    private void setCommentData(DetailContentComment commentData) {
        // A new adapter replaces the old one on each load and the page counter goes back to 1, so
        // paging starts again for the new item.
        mCommentAdapter = new CommentsDetailAdapter(this, commentData);
        commentPage = 1;
        FullyLinearLayoutManager linearManager = new FullyLinearLayoutManager(this);
        mCommentRecycler.setHasFixedSize(true);
        mCommentRecycler.setLayoutManager(linearManager);
        // Nested scrolling is turned off so the list moves with the enclosing ScrollView.
        mCommentRecycler.setNestedScrollingEnabled(false);
        mCommentRecycler.setAdapter(mCommentAdapter);

        // The more, report and like listeners are attached only when the first page has comments.
        if (commentData.data != null && commentData.data.size() > 0) {
            mCommentRecycler.setVisibility(View.VISIBLE);
            mCommentAdapter.setOnMoreClickListener(moreCommentListener);
            mCommentAdapter.setOnReportListener(reportCommentListener);
            mCommentAdapter.setOnZanListener(zanCommentListener);
        } else {
            mCommentRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * setContentData: Applies one item to the screen: it restores the saved like and dislike
     * flags, sets the title and text, picks the layout from the server category, builds the
     * pictures and reads the counts.
     */
    private void setContentData(ServerReturnModel.ModelData dataBean) {
        // The id is turned into a string and used both in request URLs and in the preference keys
        // of the like and dislike flags.
        dataId = "" + dataBean.id; // 从对象中将收集的ID设置
        // Each item keeps its own like and dislike flags, so a new item starts from what was saved
        // for its id, or false if nothing was saved.
        if (!TextUtils.isEmpty(dataId)) {
            isZan = (boolean) SPUtils.get(activity, "zan_" + dataId, false);
            isCai = (boolean) SPUtils.get(activity, "cai_" + dataId, false);
            mIvZan.setSelected(isZan);
            mIvCai.setSelected(isCai);
        }

        mTitle = dataBean.title; // 标题，分享时用到
        mStainTitle.setText(mTitle); //标题
        mStainContent.setText(dataBean.content); //内容

        String category = dataBean.category;
        if (category.equals(category_pic)) {
            mPicLayout.setVisibility(View.VISIBLE);
            mStainContent.setVisibility(View.GONE);
            mStainTitle.setVisibility(View.VISIBLE);
        } else if (category.equals(category_word)) {
            mPicLayout.setVisibility(View.GONE);
            mStainContent.setVisibility(View.VISIBLE);
            mStainTitle.setVisibility(View.GONE);
        }
        // 图片和文字添加
        int imgSize = dataBean.imgs.size();
        // Old pictures are removed only when the new item has pictures of its own.
        if (imgSize > 0) {
            mPicLayout.removeAllViews();
            for (int i = 0; i < imgSize; i++) {
                SimpleDraweeView draweeView = new SimpleDraweeView(activity);
                draweeView.setBackgroundColor(Color.GRAY);
                // The view is added before its layout params are read, because addView gives it
                // default LinearLayout params, which are then changed in place.
                mPicLayout.addView(draweeView);
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                imgParams.height = picHeight;
                imgParams.topMargin = picMarginTop;
                String imgPath = dataBean.imgs.get(i);
                // Paths ending in .gif go through ImageLoaderUtils.loadGifHandler; any other path
                // is set directly as a URI.
                if (imgPath.endsWith(".gif")) {
                    ImageLoaderUtils.loadGifHandler(imgPath, draweeView);
                } else {
                    String imgUrl = dataBean.imgs.get(i);
                    Uri uri = Uri.parse(imgUrl);
                    draweeView.setImageURI(uri);
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // words is read by the same index as imgs, so caption i follows picture i. For
                // example, two pictures and two captions give picture, caption, picture, caption.
                if (dataBean.words != null && dataBean.words.size() > 0) {
                    String picDesc = dataBean.words.get(i);
                    TextView textView = new TextView(activity);
                    textView.setText(picDesc);
                    mPicLayout.addView(textView);
                    LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    textParams.topMargin = picMarginTop;
                    textView.setLayoutParams(textParams);
                }
            }
        }

        // The counts arrive as strings and must be decimal integers, since Integer.parseInt throws
        // otherwise. They are stored so the handler can show one more after a like or dislike.
        upCount = Integer.parseInt(dataBean.upCount);
        mZanCount.setText("" + upCount); // 赞的数量显示
        downCount = Integer.parseInt(dataBean.downCount);
        mCaiCount.setText("" + downCount); // 踩的数量显示
        commCount = Integer.parseInt(dataBean.commentCount);
        mMsgCount.setText("" + commCount); // 留言数量显示
    }

    /**
     * getMoreComments: The counter is raised before the request, so the first click asks for page
     * 2. A null parse posts nothing and leaves the list as it is.
     */
    private void getMoreComments() {
        commentPage++;
        String moreCommentUrl = CookieUtils.getMoreCommentUrl(dataId, commentPage);
        OkHttpUtils.get().url(moreCommentUrl).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.sendEmptyMessage(RESULT_COMMENT_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DetailContentComment commentData = JSON.parseObject(response, DetailContentComment.class);
                        if (commentData != null) {
                            Message msg = Message.obtain();
                            msg.what = RESULT_COMMENT_OK;
                            msg.obj = commentData;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Row positions index into xiaobiantuijian, the list the adapter was built from, and the
     * chosen item opens through onXiaobiantuijian.
     */
    public AdapterView.OnItemClickListener recommendItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DebugUtils.e("recommendItemClick:" + position);
            Xiaobiantuijian recommend = xiaobiantuijian.get(position);
            String category = recommend.category;
            String recommend_id = recommend.data_id;
            String url = recommend.url;
            onXiaobiantuijian(category, recommend_id, url);
        }
    };

    /**
     * Loads the chosen grid item in place, with the same reset, scroll and overlay steps as the
     * next button.
     */
    private GridPicAdapter.OnItemClickListener mGridItemClick = new GridPicAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            Cainixihuan cainixihuan = mCainixihuan.get(position);
            mProgressLayout.setVisibility(View.VISIBLE);
            initControlStatus();
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
            getDetailData(cainixihuan.id + ""); // 启动新的详情页
        }
    };

    private CommentsDetailAdapter.OnMoreClickListener moreCommentListener = new CommentsDetailAdapter.OnMoreClickListener() {
        @Override
        public void onMoreClick(View view) {
            getMoreComments();
        }
    };

    private CommentsDetailAdapter.OnZanListener zanCommentListener = new CommentsDetailAdapter.OnZanListener() {
        @Override
        public void onZanClick(View view) {
            applyServer(true);
        }
    };

    /**
     * Stores the comment id and loads the report reasons, then opens the managed dialog.
     */
    private CommentsDetailAdapter.OnReportListener reportCommentListener = new CommentsDetailAdapter.OnReportListener() {
        @Override
        public void onReportClick(View view, String id, String content) {
            mReportArray = UIUtils.getStringArray(R.array.report_dialog_items);
            reportId = id;
            showDialog(REPORT_DIALOG_ID);
        }
    };

    /**
     * onCreateDialog: The platform calls this only the first time a dialog id is shown and reuses
     * the result afterwards. So the reason list is read at that first showing, and selectedWhich
     * keeps the last choice between showings, while reportId is read fresh each time OK is
     * pressed.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        switch (id) {
            case REPORT_DIALOG_ID:
                builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.report)
                        .setSingleChoiceItems(mReportArray, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                selectedWhich = whichButton;
                            }
                        })
                        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // OK with no choice only shows a hint; otherwise the chosen reason
                                // text and the comment id go into the report URL.
                                if (selectedWhich < 0) {
                                    ToastUtils.showSafeToast(activity, "你未选中任何内容");
                                } else {
                                    String reportContent = mReportArray[selectedWhich];
                                    String jubaoUrl = CookieUtils.getJubaoUrl(reportId, reportContent);
                                    reportComment(jubaoUrl);
                                }
                            }
                        }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                dialog = builder.create();
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * 评论举报
     *
     * @param url
     */
    private void reportComment(String url) {
        // reportComment: Only a status 1 reply shows success, and other statuses show nothing.
        OkHttpUtils.get().url(url).build().connTimeOut(5000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showSafeToast(activity, "举报失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel model = JSON.parseObject(response, ServerReturnModel.class);
                        if (model.status == 1) {
                            ToastUtils.showSafeToast(activity, "举报成功");
                        }
                    }
                });

    }

    /**
     * onBackPressed: When the keyboard is up, back only hides it, and the next press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mEtComment != null) {
            if (DisplayUtils.isShowKeyboard(activity, mEtComment)) {
                DisplayUtils.hiddenInputMethod(activity);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
