/*
 * Builds the personal-centre tab: login-dependent entries, a night-mode switch and an advertising
 * block backed by a WebView. initView styles the switch from the saved theme, creates the WebView,
 * adds it to the layout and requests ad data; a usable reply shows the block and loads its link,
 * while an error or unparseable reply hides it. onResume re-reads the login flag, user name and
 * avatar from SPUtils every time the fragment returns. onClick uses that flag either to open a
 * feature or to show a prompt that leads to login. mAdClient is shared by the WebView and the
 * JavaScript bridge.
 */
package com.oblefen.gaoxiao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.activity.WebActivity;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.AdBean;
import com.oblefen.gaoxiao.theme.ThemeConfig;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.view.AdBannerClient;
import com.oblefen.gaoxiao.view.ToggleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MineFragment extends BaseFragment implements
        ToggleView.OnToggleStateChangeListener, View.OnClickListener {

    @Bind(R.id.iv_burlbg)
    ImageView mIvBurlbg;
    @Bind(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @Bind(R.id.mine_accountName)
    TextView mMineAccountName;
    @Bind(R.id.mine_tvLogin)
    TextView mMineTvLogin;
    @Bind(R.id.tv_msg)
    TextView mTvMsg;
    @Bind(R.id.fl_msg)
    FrameLayout mFlMsg;
    @Bind(R.id.tv_collection)
    TextView mTvCollection;
    @Bind(R.id.fl_collection)
    FrameLayout mFlCollection;
    @Bind(R.id.tv_comments)
    TextView mTvComments;
    @Bind(R.id.fl_comments)
    FrameLayout mFlComments;
    @Bind(R.id.toggleView)
    ToggleView mToggleView;
    @Bind(R.id.fl_night_style)
    FrameLayout mFlNightStyle;
    @Bind(R.id.fl_set)
    FrameLayout mFlSet;
    @Bind(R.id.fl_zixun)
    FrameLayout fl_zixun;
    private static final String TITLE = "title";
    private String title;
    /**
     * Cached login flag. Only onResume sets it and onClick reads it, so it reflects the stored
     * state as of the last resume.
     */
    private boolean isLogined = false;
    private String mAvatarLink;
    private WebView mWebView;
    /**
     * One instance serves as the WebView's client and as the check the JavaScript bridge runs
     * before opening a URL; the ad response hands it the current link.
     */
    private final AdBannerClient mAdClient = new AdBannerClient();

    /**
     * Stores title under TITLE in the arguments, where onCreate reads it back, including after the
     * system recreates the fragment.
     */
    public static Fragment getInstance(String title) {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are absent when the fragment is constructed directly instead of through
        // getInstance; title then stays null.
        Bundle args = this.getArguments();
        if (args != null) {
            title = args.getString(TITLE);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // 初始化切换控件的样式
        mToggleView.setSlideBckgroundResource(R.drawable.btn_slip);
        mToggleView.setSwitchBackgroundResource(R.drawable.bkg_switch);
        // Open means night, the same mapping onToggleStateChange writes back, so the switch starts
        // in the position the saved theme implies.
        mToggleView.setToggleState(ThemeConfig.isNight(getActivity()) ? ToggleView.ToggleState.Open : ToggleView.ToggleState.Close);

        final RelativeLayout rl_ad = rootView.findViewById(R.id.rl_ad);
        RelativeLayout parentLayout = rootView.findViewById(R.id.parent_block);
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        // The close button only hides the ad block; the WebView and its loaded page stay in place.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_ad.setVisibility(View.GONE);
            }
        });
        //广告
        initWebView();
        // 添加到界面上
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  // 这里注意参数为父容器的LayoutParams
        reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // mWebView is created by initWebView, so that call has to come before this addView.
        parentLayout.addView(mWebView, reLayoutParams);

        // The request completes asynchronously. A network failure hides the block, and tag(this)
        // labels the call with this fragment.
        OkHttpUtils.get().url("http://ads.example/w/api/1.0/android/1.0/jokeAd?type=2").tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rl_ad.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    AdBean entity = JSON.parseObject(response, AdBean.class);
                    // The ad shows only when code is 0 and state is 1. Any other pair, e.g. code 0
                    // with state 0, leaves the block's visibility as the layout set it.
                    if(entity.getCode()==0) {
                        if (entity.getState() == 1) {
                            rl_ad.setVisibility(View.VISIBLE);
                            AdBean.DataBean dataBean = entity.getData();
                            String link = dataBean.getLink();
                            // The link reaches mAdClient before loadUrl, so the client holds it by
                            // the time the WebView starts loading that page.
                            mAdClient.setAdLink(link);
                            mWebView.loadUrl(link);
                        }
                    }
                } catch (Exception e) {
                    // Reached for a parse failure and also for a null entity or null data object;
                    // the block is hidden in each of these cases.
                    e.printStackTrace();
                    rl_ad.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates the ad WebView with scroll bars off, JavaScript and DOM storage on, mAdClient as its
     * client and the bridge object registered for page scripts.
     */
    private void initWebView() {
        mWebView = new WebView(getActivity());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用JS脚本
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebView.setWebViewClient(mAdClient);

        // Page scripts reach a JSInterface instance under the name Js114la; only its
        // @JavascriptInterface methods are callable from the page.
        mWebView.addJavascriptInterface(new JSInterface(), "Js114la");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where initWebView never ran, so destroy is only called on a WebView that
        // exists.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Its method is invoked by page JavaScript rather than by app code, and WebView runs such
     * calls on a background thread instead of the main thread.
     */
    private final class JSInterface {

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openAdWebview(String url) {
            // The URL opens in the in-app web screen titled 资讯 only when mAdClient.mayOpen accepts
            // it; otherwise the call does nothing.
            if (mAdClient.mayOpen(url)) {
                UIHelper.startWebActivity(getActivity(), url, "资讯", false);
            }
        }

    }

    @Override
    public void initListener() {
        // A single onClick handles all of these views and tells them apart by view id.
        mToggleView.setOnToggleStateChangeListener(this);
        mMineTvLogin.setOnClickListener(this);
        mFlMsg.setOnClickListener(this);
        mFlCollection.setOnClickListener(this);
        mFlComments.setOnClickListener(this);
        mFlSet.setOnClickListener(this);
        fl_zixun.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so coming back from the login screen updates this tab without
        // recreating the fragment. When a key is missing the fallbacks are: not logged in, avatar
        // "0" and an empty name.
        isLogined = (boolean) SPUtils.get(getActivity(), "islogined", false);
        mAvatarLink = (String) SPUtils.get(getActivity(), "user_face", "0");
        mMineTvLogin.setVisibility(isLogined ? View.GONE : View.VISIBLE);
        mMineAccountName.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        mTvMsg.setEnabled(isLogined);
        mTvCollection.setEnabled(isLogined);
        mTvComments.setEnabled(isLogined);
        String userName = (String) SPUtils.get(getActivity(), "user_name", "");
        mMineAccountName.setText(userName);
        // The avatar URI comes from the stored user_face value, or from "0" when nothing is
        // stored.
        mIvAvatar.setImageURI(Uri.parse(mAvatarLink));

    }

    @Override
    public void onToggleStateChange(ToggleView.ToggleState toggleState) {
        // Only persists the choice through ThemeConfig: Open stores night and Close stores day.
        ThemeConfig.setNight(getActivity(), toggleState == ToggleView.ToggleState.Open);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The avatar and the message, collection and comment entries require login. A
                // logged-out tap goes to showNoLoginMsg instead.
                if (isLogined) {
                    UIHelper.startMyInfoActivity(getActivity());
                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.mine_tvLogin:
                UIHelper.startLoginActivity(getActivity());
                break;
            case R.id.fl_msg:
                if (isLogined) {
                    UIHelper.startMyMsgActivity(getActivity());

                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.fl_collection:
                if (isLogined) {
                    UIHelper.startCollectionActivity(getActivity());
                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.fl_comments:
                if (isLogined) {
                    UIHelper.startMyCommectsActivity(getActivity());
                } else {
                    showNoLoginMsg();
                }
                break;
            case R.id.fl_set:
                UIHelper.startSettingActivity(getActivity());
                break;
            case R.id.fl_zixun:
                // Opens WebActivity with no extras, unlike the ad bridge, which passes a URL and
                // title through UIHelper.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_set:
                UIHelper.startSettingActivity(getActivity());
                break;
            default:
                break;

        }

    }

    /**
     * Shows a toast, then after 1500 ms opens the login screen through the application's
     * main-thread handler.
     */
    private void showNoLoginMsg() {
        ToastUtils.show("未登录情况下不能使用这些功能，请先登录");
        BaseApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the delay ends the fragment may be detached or its activity finishing; in
                // that case the login screen is skipped.
                if(getActivity() != null && !getActivity().isFinishing())
                UIHelper.startLoginActivity(getActivity());
            }
        }, 1500L);
    }
}
