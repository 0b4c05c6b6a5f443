/*
 * Detail page for one feed item, received as a serialized ModelData through the arguments.
 * initView runs once, when BaseFragment first builds the view. It shows the word, picture or video
 * part for the item's category, fills the ControllerHelper bar, sets up the comment list and
 * requests the item's detail, whose comment block is page 1. Network replies are posted to
 * mHandler, which applies them to the views. Load-more requests later pages for as long as the
 * last reply reported has_more, and a posted comment is inserted at the top of the list once the
 * server accepts it.
 */
package com.oblefen.gaoxiao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.adapter.DetailCommentAdapter;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseFragment;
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
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.ImageLoaderUtils;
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

import okhttp3.Call;

/**
 * One page of ContentDetailActivity: a list item (word, picture or video, as the feed gives it)
 * with its control bar and its comments. The item comes from the list, the comments from the
 * detail request of its id; more comments load at the end of the list.
 */
public class ContentDetailFragment extends BaseFragment {

    /**
     * Bundle keys written by getInstance and read back in onCreate, so the item and its position
     * come from the arguments each time the fragment is created.
     */
    private static final String DETAIL_DATA = "detail_data";
    private static final String DETAIL_ISCOMMENT = "detail_iscomment";
    private static final String DETAIL_POSITION = "detail_position";

    /**
     * Message.what codes for mHandler: the detail reply with page 1, a later comment page, and an
     * accepted new comment.
     */
    private static final int RESULT_DETAIL_OK = 1;
    private static final int RESULT_COMMENT_OK = 2;
    private static final int SEND_COMMENT_OK = 3;

    TextView mWordContent;
    LinearLayout mWordLayout;
    TextView mPicTitle;
    SimpleDraweeView mPicDraweeView;
    TextView mPicDesc;
    LinearLayout mPicLayout;
    JCVideoPlayerStandard mVideoPlayer;
    ControllerHelper mControllerHelper;
    EasyRecyclerView mRecyclerView;
    TextView mCommendEmpty;
    ProgressBar mProgressBar;
    MyScrollView mScrollView;
    EditText mEtComment;
    TextView mCommentPost;
    FrameLayout largePicTip;
    LinearLayout mVideoLayout;
    TextView mVideoTitle;

    /**
     * The item, whether the page was opened in order to read its comments, and its position among
     * the activity's pages, all taken from the arguments.
     */
    private ServerReturnModel.ModelData data;
    private boolean isComment;
    private int position;
    private String title;
    private String mComment;
    /**
     * Copied from has_more in the most recent comment reply; the load-more listener stops once
     * this is false.
     */
    private boolean comment_hasMore;
    /**
     * Page 1 arrives with the detail request, so the first load-more asks for page 2.
     */
    private int commentPage = 1;
    private DetailCommentAdapter mCommentsAdapter;
    /**
     * Created on the first share click and reused for every later one.
     */
    private ShareDialog dialog;

    /**
     * data goes into the Bundle as a Serializable, and position is the value that onEvent compares
     * against the page now shown.
     */
    public static ContentDetailFragment getInstance(ServerReturnModel.ModelData data, String category, boolean isComment, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAIL_DATA, data);
        bundle.putBoolean(DETAIL_ISCOMMENT, isComment);
        bundle.putInt(DETAIL_POSITION, position);
        ContentDetailFragment fragment = new ContentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on the arguments set by getInstance; a fragment created any other way has none.
        data = (ServerReturnModel.ModelData) args.getSerializable(DETAIL_DATA);
        isComment = args.getBoolean(DETAIL_ISCOMMENT);
        position = args.getInt(DETAIL_POSITION);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_content_detail;
    }

    @Override
    protected void initView() {
        // A null or empty title falls back to a fixed name, which is then used for the picture and
        // video titles, the control bar and the share text.
        title = TextUtils.isEmpty(data.title) ? "好搞笑" : data.title;
        // List items carry their text in word, their picture in img/img_gif, and for videos the
        // video URL in word with the thumbnail in img.
        mWordLayout.setVisibility("word".equals(data.category) ? View.VISIBLE : View.GONE);
        mPicLayout.setVisibility("pic".equals(data.category) ? View.VISIBLE : View.GONE);
        mVideoLayout.setVisibility("video".equals(data.category) ? View.VISIBLE : View.GONE);
        // A category that is not word, pic or video hides all three parts, leaving only the
        // control bar and the comments.
        if ("word".equals(data.category)) {
            mWordContent.setText(data.word);
        } else if ("pic".equals(data.category)) {
            setPicData();
        } else if ("video".equals(data.category)) {
            mVideoTitle.setText(title);
            mVideoPlayer.thumbImageView.setImageURI(data.img);
            // SCREEN_LAYOUT_LIST shows the player in its small in-page form, with the item title.
            mVideoPlayer.setUp(data.word, JCVideoPlayer.SCREEN_LAYOUT_LIST, title);
        }
        setControlData();
        setCommentList();
        getDetailComments();
    }

    private void setPicData() {
        mPicTitle.setText(title);
        mPicDesc.setVisibility(TextUtils.isEmpty(data.alt) ? View.GONE : View.VISIBLE);
        mPicDesc.setText(data.alt);
        // Only a non-empty img_gif ending in .gif counts as animated: "a.gif" is played as a GIF,
        // while "a.jpg" in img_gif falls back to the still image in img.
        final boolean isGif = !TextUtils.isEmpty(data.img_gif) && data.img_gif.endsWith(".gif");
        // The long-picture tip shows only for still pictures that are taller than they are wide,
        // for example 600×1800, and not for 800×600.
        largePicTip.setVisibility(!isGif && data.width < data.height ? View.VISIBLE : View.GONE);
        if (isGif) {
            ImageLoaderUtils.loadGifHandler(data.img_gif, mPicDraweeView);
        } else if (!TextUtils.isEmpty(data.img)) {
            mPicDraweeView.setImageURI(data.img);
        }
        mPicDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in CommendAboutActivity: a picture taller than the screen opens the web page
                // in full screen, any other still picture the full-screen viewer.
                if (isGif) {
                    // Tapping a GIF does nothing.
                    return;
                }
                // Compares the picture's pixel height with the screen height: on a 1920-pixel
                // screen, a 2400-high picture opens the web page, while a 1200-high one opens the
                // viewer.
                if (DisplayUtils.getScreenHeight(getActivity()) < data.height) {
                    UIHelper.startWebActivity(getActivity(), data.img, title, true);
                } else {
                    UIHelper.startFullScreenActivity(getActivity(), data.img, data.img_gif, title, data.width, data.height);
                }
            }
        });
    }

    private void setControlData() {
        ControlHelperModel helperModel = new ControlHelperModel();
        // The control bar's model receives the counts unchanged, while the id and the fav, up and
        // down flags are stored as strings.
        helperModel.id = data.id + "";
        helperModel.clickCount = data.clickCount;
        helperModel.upCount = data.upCount;
        helperModel.downCount = data.downCount;
        helperModel.commentCount = data.commentCount;
        helperModel.category = data.category;
        helperModel.fav = data.fav + "";
        helperModel.up = data.up + "";
        helperModel.down = data.down + "";
        helperModel.h5url = data.h5url;
        // Shows the favourite button and sends the bar's clicks to mControlHelper, together with
        // the title and this page's position.
        mControllerHelper.setFavVisible(true);
        mControllerHelper.initData(helperModel, mControlHelper, title, position);
    }

    private void setCommentList() {
        mCommentsAdapter = new DetailCommentAdapter(getActivity());
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        DividerDecoration decoration = new DividerDecoration(UIUtils.getColor(R.color.color_F5F7F9),
                DisplayUtils.dip2px(getActivity(), 4), 0, 0);
        // Draws 4 dp dividers in color_F5F7F9 between comments, including one after the last
        // comment.
        decoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapterWithProgress(mCommentsAdapter);
        // Swipe-to-refresh is off, so the list only grows through load-more and newly posted
        // comments.
        mRecyclerView.getSwipeToRefresh().setEnabled(false);
        mCommentsAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last reply said there are no more comments, the footer is stopped
                // instead of sending another request.
                if (!comment_hasMore) {
                    mCommentsAdapter.stopMore();
                    return;
                }
                // The page counter is raised before the request is sent, and getMoreComments does
                // nothing when the request fails.
                commentPage++;
                getMoreComments(commentPage);
            }
        });
    }

    /**
     * A list item holds no comments; page 1 comes with the item's detail.
     */
    private void getDetailComments() {
        // The spinner stays visible until a reply arrives; on failure it is replaced by the
        // empty-comments text, provided the views still exist.
        mProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(CookieUtils.getDetailUrl(data.id)).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                    mCommendEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that cannot be parsed, or that has no comment block, becomes an empty
                // DetailContentComment, so the handler shows the empty text and stops load-more.
                ServerReturnModel model = JSON.parseObject(response, ServerReturnModel.class);
                // The result is handed to mHandler, which makes all the view changes for the three
                // request types.
                Message msg = Message.obtain();
                msg.what = RESULT_DETAIL_OK;
                msg.obj = model != null && model.comment != null ? model.comment : new DetailContentComment();
                mHandler.sendMessage(msg);
            }
        });
    }

    private void getMoreComments(int page) {
        OkHttpUtils.get().url(CookieUtils.getMoreCommentUrl(data.id, page)).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a reply that parses is passed on; a failed or unparseable page leaves the
                // list as it is.
                DetailContentComment comment = JSON.parseObject(response, DetailContentComment.class);
                if (comment != null) {
                    Message msg = Message.obtain();
                    msg.what = RESULT_COMMENT_OK;
                    msg.obj = comment;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mCommentPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the islogined flag, the keyboard is hidden and the login screen opens,
                // and nothing is sent.
                if (!(boolean) SPUtils.get(getActivity(), "islogined", false)) {
                    ToastUtils.showSafeToast(getActivity(), "该功能需要登录，请您登录...");
                    DisplayUtils.hiddenInputMethod(getActivity());
                    UIHelper.startLoginActivity(getActivity());
                    return;
                }
                // The trimmed text is also kept in mComment, because the handler builds the new
                // row from it after the server replies.
                mComment = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mComment)) {
                    ToastUtils.showSafeToast(getActivity(), "评论不能为空");
                } else {
                    addComment(mComment);
                }
            }
        });
    }

    private void addComment(String comment) {
        // Unlike the two read requests, this one sets no connect timeout.
        OkHttpUtils.get().url(CookieUtils.getAddcommentUrl(data.id, comment)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showSafeToast(getActivity(), "增加评论失败");
            }

            @Override
            public void onResponse(String response, int id) {
                ServerReturnModel model = JSON.parseObject(response, ServerReturnModel.class);
                // Only status 1 counts as success; the reply's id then becomes the new row's id.
                if (model != null && model.status == 1) {
                    ToastUtils.showSafeToast(getActivity(), "发表评论成功");
                    Message msg = Message.obtain();
                    msg.what = SEND_COMMENT_OK;
                    msg.obj = model;
                    mHandler.sendMessage(msg);
                } else {
                    ToastUtils.showSafeToast(getActivity(), "增加评论失败");
                }
            }
        });
    }

    /**
     * A Handler created without a Looper uses the Looper of the thread that creates the fragment,
     * and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the page's views are gone has nothing to show.
            if (mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                case RESULT_DETAIL_OK:
                    DetailContentComment comment = (DetailContentComment) msg.obj;
                    // The has_more value from page 1 decides whether load-more asks for page 2.
                    comment_hasMore = comment.has_more;
                    mProgressBar.setVisibility(View.GONE);
                    if (comment.data == null || comment.data.isEmpty()) {
                        mCommendEmpty.setVisibility(View.VISIBLE);
                        // With no comments at all, the load-more footer is stopped straight away.
                        mCommentsAdapter.stopMore();
                    } else {
                        mCommendEmpty.setVisibility(View.GONE);
                        mCommentsAdapter.addAll(comment.data);
                    }
                    // Opened from a comment count: bring the comments into view.
                    if (isComment) {
                        // Posted so that the scroll happens after layout, once the comments have
                        // given the page its height; the target is the top of the control bar.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mScrollView != null) {
                                    mScrollView.smoothScrollTo(0, mControllerHelper.getTop());
                                }
                            }
                        });
                    }
                    break;
                case RESULT_COMMENT_OK:
                    DetailContentComment more = (DetailContentComment) msg.obj;
                    comment_hasMore = more.has_more;
                    // Later pages are appended after the comments already shown.
                    mCommentsAdapter.addAll(more.data);
                    break;
                case SEND_COMMENT_OK:
                    ServerReturnModel model = (ServerReturnModel) msg.obj;
                    DisplayUtils.hiddenInputMethod(getActivity());
                    mEtComment.setText("");
                    mCommendEmpty.setVisibility(View.GONE);
                    ToastUtils.show(model.info);
                    // The new row is built locally from the saved text, the stored user name and
                    // avatar, and the reply's id, so it appears without reloading the list.
                    DetailContentComment.CommentDataX added = new DetailContentComment.CommentDataX();
                    added.id = model.id + "";
                    added.uid = "";
                    added.data_id = data.id;
                    added.uname = (String) SPUtils.get(getActivity(), "user_name", "");
                    added.avatorurl = (String) SPUtils.get(getActivity(), "user_face", "");
                    added.title = "";
                    added.content_display = mComment;
                    added.content = mComment;
                    added.add_date = TimeUtils.getDate();
                    added.zan = "0";
                    // Newest first: the posted comment goes in at index 0.
                    mCommentsAdapter.addItemAtIndex(0, added);
                    // Raises the bar's comment count for this item id by one.
                    mControllerHelper.changeCommentCount(data.id, 1);
                    break;
            }
        }
    };

    /**
     * Handles the control bar's clicks, each returning false. Only the comment and share clicks do
     * anything on this page.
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
            if (!(boolean) SPUtils.get(getActivity(), "islogined", false)) {
                UIHelper.startLoginActivity(getActivity());
                return false;
            }
            // For a logged-in user, a tap on the comment count moves focus to the input field and
            // opens the keyboard.
            mEtComment.requestFocus();
            DisplayUtils.showInputMethod(mEtComment, getActivity());
            return false;
        }

        @Override
        public boolean onFavClick(View view) {
            return false;
        }

        @Override
        public boolean onShareClick(View view, String title, String url) {
            if (dialog == null) {
                dialog = new ShareDialog(getActivity());
            }
            // Items without a URL open no share sheet.
            if (!TextUtils.isEmpty(url)) {
                dialog.showShareDialog(title, title, url);
            }
            return false;
        }
    };

    /**
     * ContentDetailActivity posts code 104 with the page now shown; leaving a page stops its video.
     */
    @Override
    public void onEvent(EventModule info) {
        // Every page other than the newly shown one reacts to this event, and releaseAllVideos
        // stops playback in all players, not only this page's own player.
        if (info.code == Contacts.SET_POSITION && info.position != position && mVideoPlayer != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
