/*
 * Runs a demo screen with six buttons: QQ login, QQ share, QQ-zone share, WeChat login and two
 * WeChat shares. onCreate fills ShareBlock with the platform ids before any button is wired, and
 * each click creates a new manager for its action. A QQ login result comes back through
 * onActivityResult, which passes it to the Tencent SDK with the QQ login manager's listener. A
 * WeChat login result arrives through WechatHandlerActivity, which takes its listener from
 * WechatLoginManager. On success the screen shows the nickname, and for QQ the avatar addresses
 * too.
 */
package com.oblefen.gaoxiao.thirdplat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.thirdplat.data.AccountResult;
import com.oblefen.gaoxiao.thirdplat.data.QQUser;
import com.oblefen.gaoxiao.thirdplat.data.ShareContentWebpage;
import com.oblefen.gaoxiao.thirdplat.data.WeChartUserInfoResult;
import com.oblefen.gaoxiao.thirdplat.listener.ILoginManager;
import com.oblefen.gaoxiao.thirdplat.listener.IShareManager;
import com.oblefen.gaoxiao.thirdplat.listener.PlatformActionListener;
import com.oblefen.gaoxiao.thirdplat.qq.QQLoginManager;
import com.oblefen.gaoxiao.thirdplat.qq.QQShareManager;
import com.oblefen.gaoxiao.thirdplat.wechat.WechatLoginManager;
import com.oblefen.gaoxiao.thirdplat.wechat.WechatShareManager;

/**
 * 描述：第三方分享测试 Demo
 */

public class TestPlatActivity extends AppCompatActivity implements View.OnClickListener {
    private Button qqLogin;
    private Button qqShare;
    private Button qqZoneShare;

    private Button weChatLogin;
    private Button weChatShare;
    private Button weChatfrshare;
    private TextView tvContent;
    private QQLoginManager qqLoginManager;
    private ILoginManager wechatLoginManager;
    private QQShareManager qqShareManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testplat);
        qqLogin = findViewById(R.id.qq_login);
        qqShare = findViewById(R.id.qq_share);
        qqZoneShare = findViewById(R.id.qqzone_share);
        weChatLogin = findViewById(R.id.weChat_login);
        weChatShare = findViewById(R.id.weChat_share);
        tvContent = findViewById(R.id.showContent);
        weChatfrshare = findViewById(R.id.weChatfr_share);
        // initBlock runs before the click listeners are set, so ShareBlock already holds the ids
        // when any login or share reads them.
        initBlock();
        qqLogin.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        qqZoneShare.setOnClickListener(this);
        weChatLogin.setOnClickListener(this);
        weChatShare.setOnClickListener(this);
        weChatfrshare.setOnClickListener(this);
    }

    /**
     * 初始化第三方数据
     */
    private void initBlock() {
        //将QQ 和 微信的各自基本数据初始化
        ShareBlock.getInstance().initQQ("YOUR_QQ_APP_ID");
        // WechatHandlerActivity sends this id and secret when it trades the login code for a
        // token.
        ShareBlock.getInstance().initWeChat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_login:
                // Each click replaces the field with a new manager. onActivityResult takes the
                // listener from whichever manager is stored here last.
                qqLoginManager = new QQLoginManager(this);
                startQQLogin();
                break;
            case R.id.qq_share:
                qqShareManager = new QQShareManager(this);
                startQQShare();
                break;
            case R.id.qqzone_share:
                qqShareManager = new QQShareManager(this);
                // Shares the same kind of webpage content as startQQShare, but passes 0 as the
                // second argument where startQQShare passes 1.
                qqShareManager.share(new ShareContentWebpage("title", "content", "www.baidu.com", "", null), 0);
                break;
            case R.id.weChat_login:
                wechatLoginManager = new WechatLoginManager(this);
                // This listener is not called from here. WechatHandlerActivity calls it later, and
                // calls onComplete only after both the token request and the profile request
                // succeed.
                wechatLoginManager.login(new PlatformActionListener() {
                    @Override
                    public void onComplete(AccountResult accountResult) {
                        //用户登录 微信 成功
                        WeChartUserInfoResult weChartUserInfoResult = (WeChartUserInfoResult) accountResult;
                        // The cast holds because WechatHandlerActivity passes a
                        // WeChartUserInfoResult to onComplete.
                        tvContent.setText("昵称 ：" + weChartUserInfoResult.nickname);
                    }

                    // Failure and cancel leave the text view unchanged.
                    @Override
                    public void onError() {
                        //用户登录 微信 失败
                    }

                    @Override
                    public void onCancel() {
                        //用户登录 微信 取消
                    }
                });
                break;
            case R.id.weChat_share:
                //微信分享
                IShareManager wechatShareManager = new WechatShareManager(this);
                // The launcher icon is decoded to a Bitmap and passed as the image of the shared
                // content. The cast requires the resource to resolve to a BitmapDrawable.
                Bitmap image = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                wechatShareManager.share(new ShareContentWebpage("文本",
                        "test",
                        "www.baidu.com",
                        null, image), 0);
                break;
            case R.id.weChatfr_share:
                //微信分享
                IShareManager wechatFrShareManager = new WechatShareManager(this);
                Bitmap imageFr = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                // Matches the weChat_share case except for the second argument, which is 1 instead
                // of 0.
                wechatFrShareManager.share(new ShareContentWebpage("文本",
                        "test",
                        "www.baidu.com",
                        null, imageFr), 1);
                break;
        }
    }


    /**
     * 开始QQ分享
     */
    private void startQQShare() {
        // Uses 1 as the second argument; the QQ-zone button sends the same kind of content with 0.
        qqShareManager.share(new ShareContentWebpage("Title", "Content", "www.baidu.com", "", null), 1);
    }

    /**
     * 开始QQ登录操作
     */
    private void startQQLogin() {
        // The SDK does not call this listener directly: the outcome comes back through
        // onActivityResult below.
        qqLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(AccountResult accountResult) {
                //用户登录qq成功
                QQUser qqUser = (QQUser) accountResult;
                // Shows the nickname, then five avatar addresses, each on its own line.
                tvContent.setText(new StringBuilder().append("昵称 ：").append(qqUser.nickname)
                        .append("\n头像地址1:").append(qqUser.figureurl)
                        .append("\n头像地址2:").append(qqUser.figureurl_1)
                        .append("\n头像地址3:").append(qqUser.figureurl_2)
                        .append("\n头像地址4:").append(qqUser.figureurl_qq_1)
                        .append("\n头像地址5:").append(qqUser.figureurl_qq_2)
                        .toString());
            }

            @Override
            public void onError() {
                //用户登录qq失败
            }

            @Override
            public void onCancel() {
                //用户取消qq登录操作
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录qq 获取登录的结果回调
        if (requestCode == Constants.REQUEST_LOGIN) {
            // Only the QQ login request code is forwarded. The SDK reports the outcome through the
            // listener the login manager exposes.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginManager.getIuListener());
        }
    }

}
