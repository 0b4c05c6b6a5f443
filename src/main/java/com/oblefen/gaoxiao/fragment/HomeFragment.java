/*
 * Builds the home screen: a four-tab pager of GaoXiaoHomeFragment pages above an ad banner that
 * holds a WebView. initView fills the pages, then attaches the adapter and tab strip. It next
 * creates the WebView with a JavaScript bridge and asks the ad endpoint whether to show an ad. On
 * a reply with code 0 and state 1, it stores the link in the shared AdBannerClient and loads it.
 * That same client is the WebView's client and decides whether a link passed through the bridge
 * may open the web activity. Reselecting a tab and tapping refresh post scroll-to-top and refresh
 * EventModule events on the default EventBus.
 */
package com.oblefen.gaoxiao.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.AdBean;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.view.AdBannerClient;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.home_mine)
    SimpleDraweeView mHomeMine;
    @Bind(R.id.slidTab)
    SlidingTabLayout mSlidTab;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.refresh)
    ImageView mRefresh;
    private String mTitle;
    /**
     * titles and types are parallel: tab i shows titles[i], and its page was created with
     * types[i], so index 2 pairs the third label with "video".
     */
    private String[] titles = {"热门", "图片", "视频", "段子"};
    private String[] types = {"hot", "pic", "video", "word"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private WebView mWebView;
    /**
     * One instance is shared by the WebView (as its client), the ad callback (which sets the link)
     * and the bridge (which asks mayOpen). Making it final keeps all three on the same object.
     */
    private final AdBannerClient mAdClient = new AdBannerClient();


    public static HomeFragment getInstance(String title) {
        HomeFragment fragment = new HomeFragment();
        // The title goes into a plain field, not the arguments, so only the instance created here
        // carries it.
        fragment.mTitle = title;
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < types.length; i++) {
            mFragments.add(GaoXiaoHomeFragment.getInstance(types[i]));
        }
        // The adapter must be set before setViewPager, because the tab strip reads the pager; the
        // titles array supplies the labels directly.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mSlidTab.setViewPager(mViewPager, titles);

        /**
         * 广告
         */
        final RelativeLayout rl_ad = rootView.findViewById(R.id.rl_ad);
        RelativeLayout parentLayout = rootView.findViewById(R.id.parent_block);
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        // Closing hides the ad container; if the ad request below succeeds after the close, the
        // container is made visible again.
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_ad.setVisibility(View.GONE);
            }
        });
        /**
         * 广告网页容器
         */

        initWebView();
        //初始化显示到页面
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The WebView fills and is centred in the parent block; initWebView must run before this
        // line and before the ad response calls loadUrl.
        parentLayout.addView(mWebView, reLayoutParams);


        //检测有无广告
        OkHttpUtils.get()
                .url("http://api.example/w/api/1.0/android/1.0/jokeAd?type=1")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_ad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A parse error or a missing data object throws inside this try and is
                        // handled like a failed request: the container is hidden.
                        try {
                            AdBean adBean = JSON.parseObject(response, AdBean.class);
                            // Only code 0 together with state 1 shows the ad; any other pair
                            // leaves the container as it was.
                            if (adBean.getCode() == 0 && adBean.getState() == 1) {
                                rl_ad.setVisibility(View.VISIBLE);
                                AdBean.DataBean data = adBean.getData();
                                String link = data.getLink();
                                // The link is recorded in mAdClient before loadUrl, so the client
                                // already holds it when the WebView starts loading that page.
                                mAdClient.setAdLink(link);
                                mWebView.loadUrl(link);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rl_ad.setVisibility(View.GONE);
                        }

                    }
                });


    }


    /**
     * Creates the WebView in code with the activity as context. JavaScript and DOM storage are
     * enabled so the ad page's scripts can run, and its client is the shared mAdClient.
     */
    private void initWebView() {
        mWebView = new WebView(getActivity());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(mAdClient);

        // The page can call only JSInterface methods marked @JavascriptInterface, through the
        // object registered as Js114la.
        mWebView.addJavascriptInterface(new JSInterface(), "Js114la");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView created the WebView; destroy releases
        // the WebView's resources.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    @Override
    protected void initListener() {
        mHomeMine.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mSlidTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab posts a SCROLLTO_TOP event with no payload; a normal
                // tab change is left to the pager listener below.
                EventModule eventModule = new EventModule(Contacts.SCROLLTO_TOP, null);
                EventBus.getDefault().post(eventModule);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing pages releases every video player, so playback does not carry over to
                // the next tab.
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_mine:
                UIHelper.startMyAccountActivity(getActivity());
                break;
            case R.id.refresh:
                //将所有视频暂停
                JCVideoPlayer.releaseAllVideos();
                rotateAnim();
                //刷新数据
                EventModule info = new EventModule(Contacts.REFRESH, null);
                EventBus.getDefault().post(info);
                break;
        }
    }

    /**
     * Spins the refresh icon about its own centre at constant speed. Each 300 ms run is one full
     * turn, and a repeat count of 2 adds two more runs, giving three turns over 900 ms. fillAfter
     * keeps the final angle, which looks the same as the start.
     */
    public void rotateAnim() {
        Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        anim.setRepeatCount(2);
        anim.setInterpolator(new LinearInterpolator());
        mRefresh.startAnimation(anim);
    }


    @Override
    public void onEvent(EventModule info) {
        if (info.code == Contacts.REFRESH_COMPLETE) {

        }
    }

    /**
     * Pages and labels come from mFragments and titles at the same position; getCount follows the
     * list size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Bridge object exposed to the ad page's script; WebView calls its methods on its own bridge
     * thread, not the main thread.
     */
    private final class JSInterface {

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openAdWebview(String url) {
            // The URL opens in the in-app web activity only when mAdClient.mayOpen accepts it;
            // otherwise the call does nothing.
            if (mAdClient.mayOpen(url)) {
                UIHelper.startWebActivity(getActivity(), url, "资讯", false);
            }
        }
    }


}
