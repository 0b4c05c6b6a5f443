/*
 * Shows one video's detail page: a player, a control bar, a comment list that loads more pages, a
 * comment box and a report dialog. getInstance packs the video id, the favorite flag, the content,
 * the first comment page and the server model into the arguments. onCreate unpacks them, and
 * initView fills the views from them when content is present. Loading more comments, posting a
 * comment and reporting one each send a GET request through OkHttpUtils; paging and posting
 * results go to mHandler, which changes the list on its thread. commentPage, comment_hasMore and
 * mComment are shared between the click listeners, the network callbacks and the handler.
 */
package com.oblefen.gaoxiao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.DetailCommentAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.db.DBUtils;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.manager.FullyLinearLayoutManager;
import com.oblefen.gaoxiao.manager.IControlHelper;
import com.oblefen.gaoxiao.manager.MyScrollView;
import com.oblefen.gaoxiao.module.ControlHelperModel;
import com.oblefen.gaoxiao.module.DetailContentComment;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.recyclerview.EasyRecyclerView;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.recyclerview.decoration.DividerDecoration;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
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

import org.greenrobot.eventbus.EventBus;

public class VideoDetailFragment extends BaseFragment implements MyScrollView.ScrollViewListener {

    private ShareDialog dialog;
    private String video_id;
    private boolean video_isComment;
    private ServerReturnModel detailModel;
    private ServerReturnModel.ModelData contentData;
    private DetailContentComment contentComment;
    private int fav;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without arguments. Every field then
        // keeps its default, contentData stays null and initView leaves the page unfilled.
        Bundle args = getArguments();
        if (args != null) {
            video_id = args.getString(VIDEO_ID);
            video_isComment = args.getBoolean(VIDEO_ISCOMMENT);
            detailModel = (ServerReturnModel) args.getSerializable(VIDEO_MODEL);
            contentData = (ServerReturnModel.ModelData) args.getSerializable(VIDEO_DATA);
            contentComment = (DetailContentComment) args.getSerializable(VIDEO_COMMENT_DATA);
            fav = args.getInt(VIDEO_FAV);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void initView() {
        // onScrollChanged writes into eventModule, so it has to exist before the scroll listener
        // set in initListener fires.
        eventModule = new EventModule();
        if (contentData != null) {
            setVideoData();
        }
    }

    private void setVideoData() {
        // Only a fav of exactly 1 marks the video as favorited. 0, 2 or a missing key (which reads
        // as 0) all show it as not favorited.
        if (fav == 1) {
            isShouCang = true;
        } else {
            isShouCang = false;
        }
        mControllerHelper.setFav(isShouCang);
        h5Url = contentData.h5url;
        // The order matters: setContentData sets videoTitle, which setControlData then hands to
        // the control bar.
        setContentData(contentData);
        setControlData(contentData);
        // setCommentData dereferences contentComment, so the arguments must carry a comment page
        // whenever they carry content.
        setCommentData(contentComment);
    }

    private String mVideoUrl;

    private void setContentData(ServerReturnModel.ModelData modelData) {
        String bgUrl = "";
        videoTitle = modelData.title;
        // A null or empty title falls back to a fixed default text, so the player and the control
        // bar always get a non-empty title.
        videoTitle = !TextUtils.isEmpty(videoTitle) ? videoTitle : "好搞笑";
        // The first image becomes the thumbnail. With no images, the thumbnail URI is the empty
        // string.
        if (modelData.imgs != null && modelData.imgs.size() > 0) {
            bgUrl = modelData.imgs.get(0);
        }
        // content holds the address the player is set up to play.
        mVideoUrl = modelData.content;
        mVideoPlayer.thumbImageView.setImageURI(bgUrl);
        mVideoPlayer.setUp(mVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, videoTitle);
    }

    private void setControlData(ServerReturnModel.ModelData modelData) {
        ControlHelperModel helperModel = new ControlHelperModel();
        // The id, and the fav, up and down values of the server model, are turned into strings by
        // appending "".
        helperModel.id = modelData.id + "";
        helperModel.clickCount = modelData.clickCount;
        helperModel.upCount = modelData.upCount;
        helperModel.downCount = modelData.downCount;
        helperModel.commentCount = modelData.commentCount;
        helperModel.category = modelData.category;
        // detailModel is dereferenced here, so it must be present whenever contentData is.
        helperModel.fav = detailModel.fav + "";
        helperModel.up = detailModel.up + "";
        helperModel.down = detailModel.down + "";
        helperModel.h5url = modelData.h5url;
        mControllerHelper.setFavVisible(true);
        mControllerHelper.initData(helperModel, mControlHelper, videoTitle, -1);
    }

    private boolean comment_hasMore;

    private void setCommentData(DetailContentComment comment) {
        comment_hasMore = comment.has_more;
        mCommentsAdapter = new DetailCommentAdapter(getActivity());
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9),
                DisplayUtils.dip2px(getContext(),4), 0, 0);
        decoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapterWithProgress(mCommentsAdapter);
        mCommentsAdapter.addAll(comment.data);
        // Pull-to-refresh is turned off. New comments arrive only through the load-more footer or
        // by posting one.
        mRecyclerView.getSwipeToRefresh().setEnabled(false);
        // view_more is the footer layout, and reaching it calls loadMoreListener.
        mCommentsAdapter.setMore(R.layout.view_more, loadMoreListener);
        mCommentsAdapter.setOnReportClickListener(mReportListener);
    }

    private String[] mReportArray;
    private int selectedWhich = -1;

    private DetailCommentAdapter.OnReportClickListener mReportListener = new DetailCommentAdapter.OnReportClickListener() {

        @Override
        public void onReportClick(View v, String dataId, String title) {
            // The report reasons are read from the resource array on each click, before the dialog
            // that indexes them is built.
            mReportArray = UIUtils.getStringArray(R.array.report_dialog_items);
            createReportDialog(dataId);
        }
    };

    private void createReportDialog(final String reportId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.report);
        // selectedWhich is reset for each dialog so that a choice from an earlier dialog cannot be
        // sent. -1 means nothing is picked.
        selectedWhich = -1;
        // The list starts with no item checked, and each tap only records the index.
        builder.setSingleChoiceItems(mReportArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWhich = which;
            }
        });

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK with nothing picked shows a toast and sends nothing. Otherwise the
                // picked index, for example 2, selects the third reason, which CookieUtils puts
                // into the report URL together with the comment id.
                if (selectedWhich < 0) {
                    ToastUtils.showSafeToast(getActivity(), "你未选中任何内容");
                } else {
                    String reportName = mReportArray[selectedWhich];
                    String url = CookieUtils.getJubaoUrl(reportId, reportName);
                    reportComment(url);
                }
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    private void reportComment(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showSafeToast(getActivity(), "举报失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel model = JSON.parseObject(response, ServerReturnModel.class);
                        // Only status 1 counts as success and shows a toast. Any other status
                        // shows nothing.
                        if (model.status == 1) {
                            ToastUtils.showSafeToast(getActivity(), "举报成功");
                        }
                    }
                });
    }

    private RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // When the server said there are no more pages, the footer is stopped and no request
            // is made.
            if (!comment_hasMore) {
                mCommentsAdapter.stopMore();
                return;
            }
            // commentPage is raised before the request. Starting from 1, the first scroll to the
            // footer asks for page 2. A RESULT_COMMENT_ERROR lowers it again, so the next try asks
            // for that same page.
            commentPage++;
            getMoreComments(commentPage);
        }
    };

    @Override
    protected void initListener() {
        mCommentPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag is read from preferences on every tap, so a login made on another
                // screen takes effect without reloading this one.
                isLogined = (boolean) SPUtils.get(getActivity(), "islogined", false);
                if (!isLogined) {
                    ToastUtils.showSafeToast(getActivity(), "该功能需要登录，请您登录...");
                    DisplayUtils.hiddenInputMethod(getActivity());
                    UIHelper.startLoginActivity(getActivity());
                    return;
                }
                // The trimmed text is kept in mComment because the SEND_COMMENT_OK branch later
                // builds the local comment from it. Text made only of spaces counts as empty.
                mComment = mEtComment.getText().toString().trim();
                if (!TextUtils.isEmpty(mComment)) {
                    addComment(mComment);
                } else {
                    ToastUtils.showSafeToast(getActivity(), "评论不能为空");
                }
            }
        });
        mScrollView.setScrollViewListener(this);
    }

    private void addComment(String comment) {
        // CookieUtils puts both the video id and the comment text into the GET URL.
        String url = CookieUtils.getAddcommentUrl(video_id, comment);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showSafeToast(getActivity(), "增加评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerReturnModel returnModel = JSON.parseObject(response, ServerReturnModel.class);
                        // On status 1, the server model is handed to mHandler, and its id becomes
                        // the new comment's id. Any other status, or a network error, only shows a
                        // failure toast.
                        if (returnModel.status == 1) {
                            ToastUtils.showSafeToast(getActivity(), "发表评论成功");
                            Message msg = Message.obtain();
                            msg.what = SEND_COMMENT_OK;
                            msg.obj = returnModel;
                            mHandler.sendMessage(msg);
                        } else {
                            ToastUtils.showSafeToast(getActivity(), "增加评论失败");
                        }
                    }
                });
    }

    private void getMoreComments(int page) {
        String moreUrl = CookieUtils.getMoreCommentUrl(video_id, page);
        OkHttpUtils
                .get()
                .url(moreUrl)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mHandler.sendEmptyMessage(RESULT_COMMENT_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DetailContentComment commentModel = JsonUtils.parseObject(response, DetailContentComment.class);
                        // A reply that is no JSON or parses to null is handled as a failed page.
                        if (commentModel != null) {
                            Message msg = Message.obtain();
                            msg.what = RESULT_COMMENT_OK;
                            msg.obj = commentModel;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(RESULT_COMMENT_ERROR);
                        }
                    }
                });
    }

    /**
     * The handler is created when the fragment is constructed, so it handles messages on the
     * Looper of the thread that built the fragment. Every list change caused by a paging or
     * posting result goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed page load gives its page back and ends the loading footer.
                case RESULT_COMMENT_ERROR:
                    commentPage--;
                    mCommentsAdapter.pauseMore();
                    break;
                case RESULT_COMMENT_OK:
                    DetailContentComment commentModel = (DetailContentComment) msg.obj;
                    List<DetailContentComment.CommentDataX> commentData = commentModel.data;
                    // A page that loads is appended after the comments already shown.
                    mCommentsAdapter.addAll(commentData);
                    break;
                case SEND_COMMENT_OK:
                    DisplayUtils.hiddenInputMethod(getActivity());
                    mEtComment.setText("");
                    ServerReturnModel model = (ServerReturnModel) msg.obj;
                    ToastUtils.show(model.info);
                    // Insert the just-posted comment locally at the top of the list
                    DetailContentComment.CommentDataX addedComment = new DetailContentComment.CommentDataX();
                    // The server supplies only the new id. The name and avatar come from
                    // preferences, the date comes from the device, and the like count starts at
                    // "0".
                    addedComment.id = model.id + "";
                    DebugUtils.e("添加评论返回的id=" + model.id);
                    addedComment.uid = "";
                    addedComment.data_id = "";
                    addedComment.uname = (String) SPUtils.get(getActivity(), "user_name", "");
                    addedComment.avatorurl = (String) SPUtils.get(getActivity(), "user_face", "");
                    addedComment.title = "";
                    DebugUtils.e("评论内容：" + mComment);
                    addedComment.content_display = mComment;
                    addedComment.content = mComment;
                    addedComment.add_date = TimeUtils.getDate();
                    addedComment.zan = "0";
                    // Index 0 places the new comment at the top, above every page already loaded.
                    mCommentsAdapter.addItemAtIndex(0, addedComment);
                    // The new count is the control bar's count plus one, so 7 becomes 8. It is
                    // written to the database row for video_id, and that row is created with this
                    // count if it does not exist yet.
                    int count = mControllerHelper.getCommentCount();
                    count++;
                    boolean queryResult = DBUtils.queryIdExist(video_id);
                    if (queryResult) {
                        DBUtils.updateCommentCount(count+"", video_id);
                    } else {
                        DBUtils.save2DB(video_id, false, false, false, count+"");
                    }
                    // NOTIFY_ITEM is posted on the default EventBus with a null payload, for any
                    // subscribers.
                    EventBus.getDefault().post(new EventModule(Contacts.NOTIFY_ITEM, null));
                    break;
            }
        }
    };

    private IControlHelper mControlHelper = new IControlHelper() {
        @Override
        public boolean onZanClick(View v) {
            return false;
        }

        @Override
        public boolean onCaiClick(View v) {
            return false;
        }

        @Override
        public boolean onCommendClick(View v, String id, String category, int position) {
            // A logged-out user tapping the comment button is sent to login. Otherwise the comment
            // box takes focus and the keyboard opens for it.
            isLogined = (boolean) SPUtils.get(getActivity(), "islogined", false);
            if (!isLogined) {
                UIHelper.startLoginActivity(getContext());
                return false;
            }
            mEtComment.requestFocus();
            DisplayUtils.showInputMethod(mEtComment, getActivity());
            return false;
        }

        @Override
        public boolean onFavClick(View v) {
            return false;
        }

        @Override
        public boolean onShareClick(View v, String title, String url) {
            // One ShareDialog is created on first use and then reused. With an empty URL, nothing
            // is shown.
            if (dialog == null) {
                dialog = new ShareDialog(getActivity());
            }
            if (!TextUtils.isEmpty(url)) {
                dialog.showShareDialog(title, title, url);
            }
            return false;
        }
    };

    /**
     * These argument keys are written by getInstance and read by onCreate, so both must keep using
     * the same constants.
     */
    private static final String VIDEO_ID = "video_id";
    private static final String VIDEO_ISCOMMENT = "video_iscomment";
    private static final String VIDEO_MODEL = "video_model";
    private static final String VIDEO_DATA = "video_data";
    private static final String VIDEO_COMMENT_DATA = "video_comment_data";
    private static final String VIDEO_FAV = "video_fav";

    /**
     * contentData, contentComment and model are stored with putSerializable, so their types must
     * be Serializable for the arguments to hold them.
     */
    public static VideoDetailFragment getInstance(
            String videoId,
            int fav,
            boolean isComment,
            ServerReturnModel.ModelData contentData,
            DetailContentComment contentComment,
            ServerReturnModel model
    ) {
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_ID, videoId);
        bundle.putInt(VIDEO_FAV, fav);
        bundle.putBoolean(VIDEO_ISCOMMENT, isComment);
        bundle.putSerializable(VIDEO_DATA, contentData);
        bundle.putSerializable(VIDEO_COMMENT_DATA, contentComment);
        bundle.putSerializable(VIDEO_MODEL, model);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Message codes for mHandler. They only need to differ from one another.
     */
    private final static int RESULT_COMMENT_ERROR = 1;
    private final static int RESULT_COMMENT_OK = 2;
    private final static int SEND_COMMENT_OK = 10;

    /**
     * commentPage is the last page asked for. It starts at 1, so the first load-more asks for page
     * 2.
     */
    private int commentPage = 1;
    private boolean isLogined;
    private EventModule eventModule;

    private String mComment;
    private boolean isShouCang;
    private String videoTitle;
    private String h5Url;

    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard mVideoPlayer;
    @Bind(R.id.controllerHelper)
    ControllerHelper mControllerHelper;
    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    private DetailCommentAdapter mCommentsAdapter;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.et_comment)
    EditText mEtComment;
    @Bind(R.id.comment_post)
    TextView mCommentPost;

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // alpha is the scroll offset divided by the pixel value of 240 dp. If that value is 480, a
        // y of 240 gives 0.5, a y of 120 gives 0.25, which drops to 0, and a y of 960 gives 2,
        // which is capped at 1.
        int fadeDistance = DisplayUtils.dip2px(getActivity(), 240);
        float alpha = (float) y / fadeDistance;
        if (alpha >= 1) {
            alpha = 1;
        }
        // Values up to 0.4 are set to 0, so alpha jumps from 0 to just above 0.4 instead of rising
        // smoothly.
        if (alpha <= 0.4) {
            alpha = 0;
        }

        // At a y of 0 or below, eventModule keeps its last alpha.
        if (y > 0) {
            eventModule.alpha = alpha;
        }
    }
}
