/*
 * Shows a single item's detail as text, picture or video depending on its category, with its
 * comments below, and lets the user post comments, load more of them and report one. initView
 * reads the item id from the Intent and doBusiness calls getDetailData; the network callbacks post
 * Messages to mHandler, whose RESULT_SUCCESS case calls setContentData (hideView, image, video
 * player, setControlData) and then setCommentData, which builds mCommentsAdapter for later pages
 * and posted comments. Posting and the comment button re-read the "islogined" flag from SPUtils
 * and open LoginDialog when it is false. onPause releases video players and cancels requests
 * tagged with this activity.
 */
package com.oblefen.gaoxiao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.DetailCommentAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.dialog.LoginDialog;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.DialogCallback;
import com.oblefen.gaoxiao.manager.FullyLinearLayoutManager;
import com.oblefen.gaoxiao.manager.IControlHelper;
import com.oblefen.gaoxiao.manager.MyScrollView;
import com.oblefen.gaoxiao.module.ControlHelperModel;
import com.oblefen.gaoxiao.module.DetailContentComment;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.recyclerview.swip.SwipeRefreshLayout;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.ImageLoaderUtils;
import com.oblefen.gaoxiao.utils.JsonUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.TimeUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.gaoxiao.view.ControllerHelper;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.oblefen.videoplayer_lib.JCVideoPlayerStandard;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 功能: 详情
 *
 * @包 :com.oblefen.gaoxiao.activity
 */
public class CommendAboutActivity extends BaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener {
    
    /**
     * Intent extra key whose String value initView stores in mAboutId; every detail, comment,
     * add-comment request uses that id.
     */
    public static final String ABOUT_ID = "id";
    
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;      //返回box
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;   //title
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;    //右侧标题
    @Bind(R.id.word_content)
    TextView mWordContent;       //text类型
    @Bind(R.id.wordLayout)
    LinearLayout mWordLayout;    //text类型的布局
    @Bind(R.id.pic_title)
    TextView mPicTitle;          //pic类型的标题
    @Bind(R.id.pic_draweeView)
    SimpleDraweeView mPicDraweeView;     //pic类型的图片
    @Bind(R.id.largepic_tip_layout)
    FrameLayout mLargepicTipLayout;
    @Bind(R.id.pic_desc)
    TextView mPicDesc; //pic类型的图片描述
    @Bind(R.id.picLayout)
    LinearLayout mPicLayout;     //pic类型的布局
    @Bind(R.id.controllerHelper)
    ControllerHelper mControllerHelper; //顶踩评论分享
    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView; //评论列表
    @Bind(R.id.commend_empty)
    TextView mCommendEmpty;         //评论为空时显示
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard mVideoPlayer;  //视频播放器
    @Bind(R.id.video_layout)
    LinearLayout mVideoLayout;      //video类型的布局
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.et_comment)
    EditText mEtComment;                //评论输入框
    @Bind(R.id.comment_post)
    ImageView mCommentPost;             //发表评论
    @Bind(R.id.progressLayout)
    FrameLayout mProgressLayout;             //加载进度布局
    @Bind(R.id.iv_nothing)
    ImageView mIvNothing;               //点击重新加载
    
    /**
     * Assigned in initView and used as the Context for dialogs, toasts, preferences and screen
     * starts in the callbacks below.
     */
    private CommendAboutActivity activity;
    private String mAboutId;   //笑话id
    /**
     * Re-read from SPUtils at each comment-button click and each send, so a login finished on the
     * login screen is seen on return without restarting this activity.
     */
    private boolean isLogined;  //用户是否登陆
    /**
     * Set only in setCommentData from the first comment page; loadMoreListener reads it to decide
     * between stopping and fetching the next page.
     */
    private boolean comment_hasMore;  //是否有更多的评论
    private ShareDialog dialog;   //分享的弹框
    private LoginDialog mLoginDialog;  //登录的弹框
    /**
     * (0,0) from initData is the image's top-left corner, so a cropped picture keeps its top
     * visible.
     */
    private PointF pointF; //图片显示的焦点位置
    /**
     * Loaded at each report click just before the dialog is built; createReportDialog indexes it
     * with selectedWhich.
     */
    private String[] mReportArray;  //举报原因的数组信息
    /**
     * Message codes for mHandler; RESULT_ERROR and RESULT_COMMENT_ERROR have no case there, so
     * they only hide the progress layout.
     */
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_COMMENT_ERROR = 2;
    private static final int RESULT_COMMENT_OK = 3;
    private static final int SEND_COMMENT_OK = 4;
    /**
     * Set in hideView only for the "video" category, which runs before setContentData hands it to
     * the player.
     */
    private String videoUrl;  //视频播放的url地址
    /**
     * Compared with the image height to choose the web screen or the full-screen viewer.
     */
    private int screenHeight; //设备的屏幕高度
    /**
     * 发表的评论sting
     */
    private String mComment;
    
    /**
     * The no-argument Handler is tied to the thread that builds the activity, so the network
     * callbacks post here and all view updates happen on that thread.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message code before the switch, so any finished request, failed or
            // not, removes the loading overlay.
            mProgressLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case RESULT_SUCCESS:
                    ServerReturnModel model = (ServerReturnModel) msg.obj;
                    ServerReturnModel.ModelData modelData = model.data;  //详情数据
                    DetailContentComment comment = model.comment;   //评论数据
                    // fav, up and down are the current user's states, kept apart from the item
                    // counts in modelData; fav == 1 marks the item as favourited.
                    int fav = model.fav;
                    int up = model.up;
                    int down = model.down;
                    
                    setContentData(modelData, fav, up, down);//给详情设置数据
                    // This creates mCommentsAdapter. RESULT_COMMENT_OK comes only from its
                    // load-more; a comment sent before a detail load got here is not listed.
                    setCommentData(comment);  //给评论设置数据
                    break;
                // Appends the next page under the existing comments; the adapter exists because
                // this code is only sent from the load-more listener registered on it.
                case RESULT_COMMENT_OK:
                    DetailContentComment commentData = (DetailContentComment) msg.obj;
                    List<DetailContentComment.CommentDataX> commentDataX = commentData.data;
                    //recyclerview加载更多数据
                    mCommentsAdapter.addAll(commentDataX);
                    break;
                case SEND_COMMENT_OK:
                    //请求成功，清除EditText数据，刷新recyclerView,并且关闭键盘
                    DisplayUtils.hiddenInputMethod(activity);
                    mCommendEmpty.setVisibility(View.GONE);
                    mRecyclerView.showRecycler();
                    
                    mControllerHelper.changeCommentCount(mAboutId, 1);
                    
                    mEtComment.setText("");
                    
                    ServerReturnModel returnModel = (ServerReturnModel) msg.obj;
                    ToastUtils.show(returnModel.info);
                    
                    // Builds a local list item from the returned comment id and the name and
                    // avatar saved in SPUtils, so the new comment shows without reloading the
                    // list; uid and data_id are left empty.
                    DetailContentComment.CommentDataX addCommentModel = new DetailContentComment.CommentDataX();
                    addCommentModel.id = returnModel.id + "";//返回的评论id
                    addCommentModel.uid = "";
                    addCommentModel.data_id = "";
                    addCommentModel.uname = (String) SPUtils.get(activity, "user_name", "");  //用户名称
                    addCommentModel.avatorurl = (String) SPUtils.get(activity, "user_face", ""); //用户头像
                    addCommentModel.title = "";
                    addCommentModel.content_display = mComment;
                    addCommentModel.content = mComment;//评论内容
                    // The date comes from the device clock and zan starts at "0", since the
                    // response carries neither.
                    addCommentModel.add_date = TimeUtils.getDate();
                    addCommentModel.zan = "0";//顶的数量
                    
                    //将新发表的评论插入列表顶部
                    if (mCommentsAdapter != null) {
                        // Index 0 puts the new comment at the top; before the first detail load
                        // the adapter is null and nothing is listed.
                        mCommentsAdapter.addItemAtIndex(0, addCommentModel);
                    }
                    break;
            }
        }
    };
    /**
     * 最底部的事件监听
     */
    private IControlHelper mControlHelper = new IControlHelper() {
        @Override
        public boolean onZanClick(View view) {
            return false;
        }
        
        @Override
        public boolean onCaiClick(View view) {
            return false;
        }
        
        @Override
        public boolean onCommendClick(View view, String id, String category, int position) {
            // Not logged in opens the login dialog; otherwise the comment box takes focus and the
            // keyboard opens on it.
            isLogined = (boolean) SPUtils.get(activity, "islogined", false);
            if (!isLogined) {
                showDialog();
            } else {
                mEtComment.requestFocus();
                DisplayUtils.showInputMethod(mEtComment, activity);
            }
            return false;
        }
        
        @Override
        public boolean onFavClick(View view) {
            return false;
        }
        
        @Override
        public boolean onShareClick(View view, String title, String url) {
            // Built once on first share and reused; nothing is shown when url is empty, and title
            // is passed for both title and text.
            if (dialog == null) {
                dialog = new ShareDialog(activity);
            }
            if (!TextUtils.isEmpty(url))
                dialog.showShareDialog(title, title, url);
            return false;
        }
    };
    
    /**
     * 登录弹框的回调
     */
    private DialogCallback mDialogListener = new DialogCallback() {
        @Override
        public void onCancelClick(View view) {
            mLoginDialog.dismiss();
        }
        
        @Override
        public void onOkClick(View view) {
            mLoginDialog.dismiss();
            //跳转至登录界面
            UIHelper.startLoginActivity(activity);
        }
    };
    
    @Override
    public int bindLayout() {
        return R.layout.activity_commend_about;
    }
    
    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        if (intent != null) {
            mAboutId = intent.getStringExtra(ABOUT_ID);
        }
        activity = this;
        
        mTitleTextCenter.setText(UIUtils.getString(R.string.detail));
        mTitleTextRight.setVisibility(View.GONE);
    }
    
    @Override
    protected void initData() {
        super.initData();
        pointF = new PointF(0.0f, 0.0f);
        screenHeight = DisplayUtils.getScreenHeight(activity);
    }
    
    @Override
    public void doBusiness(Context mContext) {
        getDetailData(mAboutId);   //获取详情数据
    }
    
    /**
     * 获取详情数据
     *
     * @param id 详情数据的id
     */
    private void getDetailData(String id) {
        String url = CookieUtils.getDetailUrl(id);
        OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mHandler.sendEmptyMessage(RESULT_ERROR);
            }
            
            @Override
            public void onResponse(String response, int id) {
                ServerReturnModel model = JsonUtils.parseObject(response, ServerReturnModel.class);
                // A status of 1 means success. A reply that is no JSON, a null parse or any other
                // status sends RESULT_ERROR, which only hides the progress layout.
                if (model != null && model.status == 1) {
                    Message msg = Message.obtain();
                    msg.what = RESULT_SUCCESS;
                    msg.obj = model;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(RESULT_ERROR);
                }
            }
        });
    }
    
    private String title;  //详情的标题
    
    /**
     * 给详情的控件设置内容
     */
    private void setContentData(final ServerReturnModel.ModelData modelData, int fav, int up, int down) {
        hideView(modelData);
        mControllerHelper.setFav(fav == 1); //收藏状态
        
        title = modelData.title;
        mPicTitle.setText(title);
        
        final List<String> imgs = modelData.imgs;
        // Only the first image is used; with no images the picture, click handler and thumbnail
        // are left unset.
        if (imgs != null && imgs.size() > 0) {
            final String imgPath = imgs.get(0);
            Uri uri = Uri.parse(imgPath);
            boolean isGif = false;
            if (!TextUtils.isEmpty(imgPath)) {
                // The suffix check is case-sensitive: "a.gif" loads as animation, "a.GIF" goes
                // through setImageURI like a still image.
                isGif = imgPath.endsWith(".gif");
            }
            // This overrides the width/height choice hideView made, so when an image exists the
            // tip's final state depends only on the gif check.
            mLargepicTipLayout.setVisibility(isGif ? View.GONE : View.VISIBLE);  //如果是gif，则不显示tip
            mPicDraweeView.getHierarchy().setActualImageFocusPoint(pointF);
            if (isGif) {
                ImageLoaderUtils.loadGifHandler(imgPath, mPicDraweeView);
            } else {
                mPicDraweeView.setImageURI(uri);
            }
            final boolean finalIsGif = isGif;
            mPicDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finalIsGif) {
                        // Example: screen height 1920 and image height 3000 opens the web screen
                        // for scrolling; height 1200 opens the full-screen viewer. Clicks on a gif
                        // do nothing.
                        if (screenHeight < modelData.height) {  //如果原始图片大于屏幕的高度
                            /**跳转到h5界面*/
                            UIHelper.startWebActivity(activity, imgPath, title, true);
                        } else {
                            UIHelper.startFullScreenActivity(activity, imgPath, imgPath, title, modelData.width, modelData.height);
                        }
                    }
                }
            });
            //给视频播放器添加缩略图URL
            mVideoPlayer.thumbImageView.setImageURI(imgPath);
        }
        //设置视频的内容
        mVideoPlayer.setUp(videoUrl, 0, title);
        setControlData(modelData, fav, up, down);
    }
    
    /**
     * 设置详情下面的公共的控制类
     *
     * @param data 详情返回的数据
     */
    private void setControlData(ServerReturnModel.ModelData data, int fav, int up, int down) {
        ControlHelperModel controlHelperModel = new ControlHelperModel();
        controlHelperModel.id = data.id;
        controlHelperModel.clickCount = data.clickCount;
        controlHelperModel.upCount = data.upCount;
        controlHelperModel.downCount = data.downCount;
        controlHelperModel.commentCount = data.commentCount;
        controlHelperModel.category = data.category;
        controlHelperModel.fav = fav + "";
        controlHelperModel.up = up + "";
        controlHelperModel.down = down + "";
        controlHelperModel.h5url = data.h5url;
        mControllerHelper.setFavVisible(true);
        mControllerHelper.initData(controlHelperModel, mControlHelper, title, -1);
    }
    
    /**
     * 显示登录对话框
     */
    private void showDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = new LoginDialog(activity);
            mLoginDialog.setDialogTitle(getString(R.string.dialog_login_title));
            mLoginDialog.setDialogContent(getString(R.string.dialog_login_content));
            mLoginDialog.setOnDialogListener(mDialogListener);
        }
        mLoginDialog.show();
    }
    
    /**
     * 根据返回的数据类型来隐藏不同的布局
     *
     * @param data 返回的数据
     */
    private void hideView(ServerReturnModel.ModelData data) {
        String category = data.category;
        if (category.equals("pic")) {
            DebugUtils.e("pic类型");
            int height = data.height;
            int width = data.width;
            List<String> words = data.words;
            // The first entry of words, if any, is the picture's caption; otherwise the caption
            // view is hidden.
            if (words != null && words.size() > 0) {
                mPicDesc.setVisibility(View.VISIBLE);
                mPicDesc.setText(words.get(0));
            } else {
                mPicDesc.setVisibility(View.GONE);
            }
            
            mPicLayout.setVisibility(View.VISIBLE);
            mWordLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
            mVideoPlayer.setVisibility(View.GONE);
            // Tip shows for portrait images, e.g. 600 wide by 1200 high is visible and 1200 by 600
            // is hidden.
            mLargepicTipLayout.setVisibility((width < height) ? View.VISIBLE : View.GONE);
            mScrollView.setScrollViewListener(null);
        } else if (category.equals("video")) {
            DebugUtils.e("video类型");
            videoUrl = data.content;
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoPlayer.setVisibility(View.VISIBLE);
            mWordLayout.setVisibility(View.GONE);
            mPicLayout.setVisibility(View.GONE);
            // The scroll listener is registered only for video items and removed for the other two
            // categories.
            mScrollView.setScrollViewListener(this);
        } else {
            DebugUtils.e("word类型");
            mWordContent.setText(data.content);
            mWordLayout.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
            mVideoPlayer.setVisibility(View.GONE);
            mPicLayout.setVisibility(View.GONE);
            mScrollView.setScrollViewListener(null);
        }
    }
    
    private DetailCommentAdapter mCommentsAdapter; //底部评论的适配器
    
    /**
     * 给详情设置评论的数据
     *
     * @param commentData 返回的数据
     */
    private void setCommentData(DetailContentComment commentData) {
        comment_hasMore = commentData.has_more;
        mCommentsAdapter = new DetailCommentAdapter(activity);
        FullyLinearLayoutManager linearManager = new FullyLinearLayoutManager(activity);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(linearManager);
            // Divider color F5F7F9, 4 dp high converted to pixels, drawn after the last item too.
            DividerDecoration itemDecoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9), DisplayUtils.dip2px(activity, 4), 0, 0);
            itemDecoration.setDrawLastItem(true);
            mRecyclerView.addItemDecoration(itemDecoration);
            if (mCommentsAdapter != null) {
                mRecyclerView.setAdapterWithProgress(mCommentsAdapter);
            }
            //设置评论
            List<DetailContentComment.CommentDataX> commentDataXes = commentData.data;
            // A null or empty first page shows the empty-comments text; otherwise the items are
            // added and the list is shown.
            if (commentDataXes == null || commentDataXes.size() == 0) {
                mCommendEmpty.setVisibility(View.VISIBLE);
            } else {
                mCommentsAdapter.addAll(commentData.data);
                //设置评论
                mCommendEmpty.setVisibility(View.GONE);
                mRecyclerView.showRecycler();
            }
            
            SwipeRefreshLayout refresh = mRecyclerView.getSwipeToRefresh();
            if (refresh != null) {
                // Pull-to-refresh is turned off, so new comments come only from load-more and from
                // posting.
                refresh.setEnabled(false);   //禁用下拉刷新
            }
            // Registers the view_more footer and loadMoreListener, which fires when the list
            // reaches that footer.
            mCommentsAdapter.setMore(R.layout.view_more, loadMoreListener);
            //recyclerview的评论举报点击事件
            mCommentsAdapter.setOnReportClickListener(mReportListener);
        }
    }
    
    /**
     * 评论的举报点击事件
     */
    private DetailCommentAdapter.OnReportClickListener mReportListener = new DetailCommentAdapter.OnReportClickListener() {
        @Override
        public void onReportClick(View view, String id, String content) {  //选中后的id和content
            mReportArray = UIUtils.getStringArray(R.array.report_dialog_items);
            createReportDialog(id);
        }
    };
    /**
     * 加载第几个页面的评论内容
     */
    private int commentPage = 1;
    /**
     * recyclerview的加载更多的监听
     */
    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // With no more pages the footer stops; otherwise the page counter advances before its
            // request is sent.
            if (!comment_hasMore) {  //如果没有更多的话，则停止加载更多
                mCommentsAdapter.stopMore();
            } else {
                commentPage++;  //评论页加1
                getMoreComments(commentPage); //加载更多的评论
            }
        }
    };
    
    /**
     * 获取更多的评论
     *
     * @param page 页的数
     */
    private void getMoreComments(int page) {
        String moreCommentUrl = CookieUtils.getMoreCommentUrl(mAboutId, page);
        OkHttpUtils.get().url(moreCommentUrl).build().connTimeOut(5000).execute(new StringCallback() {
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
     * Index into mReportArray picked in the report dialog; -1 means nothing picked.
     */
    private int selectedWhich = -1;  //选中的项
    
    /**
     * 创建举报的弹出框
     *
     * @param reportId 举报的id
     */
    private void createReportDialog(final String reportId) {
        // Each dialog opens with nothing checked, so an earlier dialog's choice is not sent.
        selectedWhich = -1;
        AlertDialog.Builder adb = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        adb.setTitle(R.string.report);
        // Passing -1 starts the list with no item checked; a tap only records the index and the
        // dialog stays open.
        adb.setSingleChoiceItems(mReportArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                selectedWhich = whichButton;
            }
        });
        
        adb.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Pressing OK with no choice shows a toast and sends nothing; the dialog still
                // closes on the button press.
                if (selectedWhich < 0) {
                    ToastUtils.showSafeToast(activity, "你未选中任何内容");
                    return;
                }
                // The reason's text, not its index, goes into the report URL along with the
                // comment id.
                String reportContent = mReportArray[selectedWhich];
                String jubaoUrl = CookieUtils.getJubaoUrl(reportId, reportContent);
                reportComment(jubaoUrl);
            }
        });
        
        // The empty listener leaves the cancel button to just close the dialog.
        adb.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        adb.create();
        adb.show();
    }
    
    /**
     * A status of 1 shows a success toast and a network error shows a failure toast; any other
     * status shows nothing.
     */
    private void reportComment(String url) {
        OkHttpUtils.get().url(url).build().connTimeOut(5000).execute(new StringCallback() {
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
    
    
    @Override
    protected void initListener() {
        mCommentPost.setOnClickListener(this);
        mIvNothing.setOnClickListener(this);
        mIvTitleBack.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Back runs onPause right away to stop video and cancel the detail request, then finishes
        // with a slide-out animation; iv_nothing shows the overlay again and repeats the detail
        // load.
        switch (v.getId()) {
            case R.id.iv_title_Back:  //返回按钮
                onPause();
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.comment_post:
                sendComment();
                break;
            case R.id.iv_nothing:
                mProgressLayout.setVisibility(View.VISIBLE);
                getDetailData(mAboutId);
                break;
        }
    }
    
    /**
     * 发表评论
     */
    private void sendComment() {
        isLogined = (boolean) SPUtils.get(activity, "islogined", false);
        if (!isLogined) {
            ToastUtils.showSafeToast(activity, "该功能需要登录，请您登录...");
            DisplayUtils.hiddenInputMethod(activity);
            showDialog();  //显示弹框
        } else {
            mComment = mEtComment.getText().toString().trim();
            if (!TextUtils.isEmpty(mComment)) {
                addComment(mComment);
            } else {
                ToastUtils.showSafeToast(activity, "评论不能为空");
            }
        }
    }
    
    /**
     * 添加评论
     *
     * @param comment 评论的内容
     */
    private void addComment(String comment) {
        String addCommentUrl = CookieUtils.getAddcommentUrl(mAboutId, comment);
        
        OkHttpUtils.get().url(addCommentUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showSafeToast(activity, "增加评论失败");
            }
            
            @Override
            public void onResponse(String response, int id) {
                ServerReturnModel returnModel = JSON.parseObject(response, ServerReturnModel.class);
                if (returnModel.status == 1) {
                    ToastUtils.showSafeToast(activity, "发表评论成功");
                    Message msg = Message.obtain();
                    msg.what = SEND_COMMENT_OK;
                    msg.obj = returnModel;
                    mHandler.sendMessage(msg);
                } else {  //提示错误信息
                    ToastUtils.showSafeToast(activity, "增加评论失败");
                }
            }
        });
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        OkHttpUtils.getInstance().cancelTag(this);
    }
    
    @Override
    public void onBackPressed() {
        DisplayUtils.hiddenInputMethod(activity);
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
    }
}
