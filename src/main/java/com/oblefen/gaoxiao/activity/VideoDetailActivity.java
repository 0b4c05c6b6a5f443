/*
 * Shows one video together with its previous and next neighbours as three pages of a ViewPager.
 * onCreate binds views, reads the intent extras and requests the detail JSON for the video id. The
 * HTTP callback parses the response into a ServerReturnModel and passes it to mHandler as a
 * message. On the UI thread the handler hides the progress layout and either shows an error toast
 * and finishes, or builds the three fragments. The activity is added to the application's activity
 * list on create and removed on destroy. Back presses are offered to the video player first, and
 * every pause releases all videos.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.fragment.VideoDetailFragment;
import com.oblefen.gaoxiao.module.DetailContentComment;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailActivity extends AppCompatActivity {


    /**
     * Extra keys read by getExtraData; callers put the id, category and comment flag under the
     * first three names.
     */
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_CATEGORY = "video_category";
    public static final String VIDEO_ISCOMMENT = "video_iscomment";
    public static final String ALL_DATAS = "all_datas";

    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.progressLayout)
    FrameLayout mProgressLayout;

    private String mVideoCategory;
    private String mVideoId;
    private boolean isComment;
    /**
     * Page ids as strings, built from the response's numeric ids; currentId is the id that was
     * requested.
     */
    private String preId;
    private String nextId;
    private String currentId;
    private VideoDetailActivity activity;
    /**
     * Each list holds three entries in page order (previous, current, next), so index i matches
     * ViewPager page i. They are appended to, never cleared.
     */
    private List<ServerReturnModel.ModelData> dataList = new ArrayList<>();
    private List<DetailContentComment> commentList = new ArrayList<>();
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private static final int FRAGMENT_SIZE = 3;//上一个、当前、下一个
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_SUCCESS = 1;

    /**
     * Built during construction on the main thread, so handleMessage and its view changes run on
     * the UI thread. The progress layout is hidden for both outcomes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case RESULT_ERROR:
                    ToastUtils.show("请求数据错误");
                    activity.finish();
                    break;
                case RESULT_SUCCESS:
                    ServerReturnModel detailContentModel = (ServerReturnModel) msg.obj;
                    createFragment(detailContentModel);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        BaseApplication.getApplication().addActivity(this);
        // mVideoId must be read before the request. activity is set before the request starts, so
        // it is already assigned when the handler later calls activity.finish().
        getExtraData();
        activity = this;
        getVideoDetailData(mVideoId);
        initListener();

    }

    private void getExtraData() {
        Intent intent = getIntent();
        // With no intent, the id and category stay null and isComment stays false.
        if (null != intent) {
            mVideoId = intent.getStringExtra(VIDEO_ID);
            mVideoCategory = intent.getStringExtra(VIDEO_CATEGORY);
            isComment = intent.getBooleanExtra(VIDEO_ISCOMMENT, false);
        }
    }

    //请求视频详情数据，成功后创建fragment
    private void getVideoDetailData(String videoId) {
        // The progress layout stays visible until the handler receives a result message.
        mProgressLayout.setVisibility(View.VISIBLE);
        String videoDetailUrl = CookieUtils.getDetailUrl(videoId);
        OkHttpUtils.get().url(videoDetailUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mHandler.sendEmptyMessage(RESULT_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ServerReturnModel detailContentModel = JSON.parseObject(response, ServerReturnModel.class);
                    // A null parse result is reported as RESULT_ERROR, which toasts and finishes.
                    if (null != detailContentModel) {
                        Message msg = Message.obtain();
                        msg.what = RESULT_SUCCESS;
                        msg.obj = detailContentModel;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(RESULT_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void createFragment(ServerReturnModel model) {
        // Concatenating with an empty string turns the model's ids into strings for the fragments.
        preId = model.preid + "";
        currentId = mVideoId;
        nextId = model.nextid + "";

        ServerReturnModel.ModelData predata = model.predata;
        ServerReturnModel.ModelData data = model.data;
        ServerReturnModel.ModelData nextdata = model.nextdata;

        dataList.add(predata);
        dataList.add(data);
        dataList.add(nextdata);

        DetailContentComment preComment = model.precomment;
        DetailContentComment comment = model.comment;
        DetailContentComment nextComment = model.nextcomment;

        commentList.add(preComment);
        commentList.add(comment);
        commentList.add(nextComment);

        // Parallel arrays indexed 0 = previous, 1 = current, 2 = next. Fragment i gets ids[i],
        // favArray[i], dataList[i] and commentList[i], and every fragment also gets the whole
        // model.
        String[] ids = new String[]{preId, currentId, nextId};
        int preFav = model.prefav;
        int fav = model.fav;
        int nextFav = model.nextfav;
        int[] favArray = new int[]{preFav, fav, nextFav};
        for (int i = 0; i < FRAGMENT_SIZE; i++) {
            VideoDetailFragment fragment = VideoDetailFragment.getInstance(ids[i], favArray[i],
                    isComment, dataList.get(i), commentList.get(i), model);
            mFragments.add(fragment);
        }
        //设置viewPager
        DetailAdapter detailAdapter = new DetailAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(detailAdapter);
        // Opens on the middle page (index 1), the requested video; swiping back shows index 0, the
        // previous video.
        mViewPager.setCurrentItem(1);
        // The listener only logs; page changes trigger no new request.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DebugUtils.e("onPageScrolled:position = " + position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                DebugUtils.e("onPageScrollStateChanged:state = " + state);
            }
        });
    }

    protected void initListener() {
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hiddenInputMethod(activity);
                onBackPressed();
            }
        });
    }

    /**
     * Serves the pre-built fragments from mFragments. The count is 0 until createFragment fills
     * the list with three.
     */
    private class DetailAdapter extends FragmentPagerAdapter {

        public DetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Delegates to the default, which returns null, so pages have no titles.
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    /**
     * Receives EventModule posts on the main thread and only logs them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModule info) {
        DebugUtils.e("VideoDetailActivity:OnEvent...");
    }


    @Override
    public void onBackPressed() {
        DisplayUtils.hiddenInputMethod(activity);
        // When the player reports that it handled the press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when another activity opens over this one.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's list no longer holds this
        // instance.
        BaseApplication.getApplication().remove(this);
    }


}
