/*
 * Signs in through LoginActivity and LoginWithAccount by SMS code, password, QQ and WeChat, and
 * checks what each path leaves behind: toasts, the next screen, and the user values read back from
 * SPUtils through sp. StandIn is started and reset before each test. Tests seed it with addUser,
 * read SMS codes and recent requests from it, and make one call fail with answerOnce. WeChat
 * answers are built as SDK response objects, turned into intents by Acc.weChatAnswer and delivered
 * by building WechatHandlerActivity with them. Acc.logined() is the login state checked
 * throughout.
 */
package com.oblefen.gaoxiao.accounts;

import static com.oblefen.gaoxiao.Screens.app;
import static com.oblefen.gaoxiao.accounts.Acc.tap;
import static com.oblefen.gaoxiao.accounts.Acc.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.HomeActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.activity.LoginWithAccount;
import com.oblefen.gaoxiao.activity.RegisterActivity;
import com.oblefen.gaoxiao.activity.ResetPwdActivity;
import com.oblefen.gaoxiao.thirdplat.WechatHandlerActivity;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in: SMS code, password, QQ and WeChat, from the login screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Eleven digits, so it passes the number check; the tests expect the default user name to end
     * in its last four digits, 5678.
     */
    private static final String PHONE = "13912345678";

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    /**
     * Reads a stored string with an empty default, so a missing key gives "" rather than null; the
     * cast throws if the stored value is not a String.
     */
    private static String sp(String key) {
        return (String) SPUtils.get(app(), key, "");
    }

    @Test
    public void smsLoginChecksNumberCountsDownSignsInAndOpensHomeWithTheUser() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button send = (Button) screen.findViewById(R.id.btn_send_code);
        // An empty number and a seven-digit number are each refused with their own toast, and the
        // send button stays enabled after both.
        tap(screen, R.id.btn_send_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phoneNumber, "1391234");
        tap(screen, R.id.btn_send_code);
        assertEquals("手机号码有误，请重新输入...", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        type(screen, R.id.et_phoneNumber, PHONE);
        tap(screen, R.id.btn_send_code);
        // A valid number disables the send button at once, before the send-confirmation toast
        // arrives.
        assertFalse(send.isEnabled());
        Acc.waitForToast("验证码已经发送,请注意查收...");
        // Two seconds of clock later, the button text must contain a number from 50 to 59, as a
        // countdown would.
        Screens.idleFor(2000);
        assertTrue(send.getText().toString(), send.getText().toString().matches(".*5[0-9].*"));

        // Types a six-digit code that cannot be the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(screen, R.id.et_versionCode, "000000".equals(StandIn.smsCode(PHONE)) ? "111111" : "000000");
        tap(screen, R.id.btn_login);
        Screens.waitWithClockStill(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Acc.logined());

        type(screen, R.id.et_versionCode, StandIn.smsCode(PHONE));
        // Read right before the login tap, so the read after the screen finishes returns the
        // intent to HomeActivity.
        Screens.started();
        tap(screen, R.id.btn_login);
        Screens.waitWithClockStill(screen::isFinishing);
        Intent home = Screens.started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(Acc.logined());
        // A successful SMS login stores a non-empty token, the phone number and the default name.
        assertFalse(sp("user_token").isEmpty());
        assertEquals(PHONE, sp("user_phone"));
        assertEquals("用户5678", sp("user_name"));

        // Builds HomeActivity from the captured intent and opens the mine tab by its label, where
        // the stored name must show.
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Screens.tapText(homeScreen.getWindow().getDecorView(), "我的");
        assertEquals("用户5678", Screens.text(homeScreen, R.id.mine_accountName));
    }

    @Test
    public void passwordLoginChecksInputShowsPasswordSignsInAndLinksElsewhere() throws Exception {
        // StandIn gets this number with password abc123 before the screen opens.
        StandIn.addUser(PHONE, "abc123");
        LoginWithAccount screen = Robolectric.buildActivity(LoginWithAccount.class).setup().get();
        EditText pwd = (EditText) screen.findViewById(R.id.et_password);
        // The eye icon toggles the field between plain text and PasswordTransformationMethod; the
        // second tap masks it again.
        tap(screen, R.id.ivSeePwd);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(screen, R.id.ivSeePwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(screen, R.id.et_phoneNumber, PHONE);
        type(screen, R.id.et_password, " abc1 ");
        // A padded short password is refused locally, so the toast can be checked at once.
        tap(screen, R.id.btn_login);
        assertEquals("请重新输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password of valid length is answered asynchronously with the wrong-credentials
        // toast and leaves the user logged out.
        type(screen, R.id.et_password, "abc124");
        tap(screen, R.id.btn_login);
        Acc.waitForToast("用户名或密码错误");
        assertFalse(Acc.logined());

        type(screen, R.id.et_password, "abc123");
        tap(screen, R.id.btn_login);
        Screens.waitWithClockStill(() -> Acc.logined());
        assertTrue("the password goes over TLS", StandIn.lastRequest("gaoxiao/login?").startsWith("https://"));
        assertEquals(PHONE, sp("user_phone"));
        // Password login leaves user_plat empty, while the QQ and WeChat logins store qq and
        // wechat.
        assertEquals("", sp("user_plat"));
        // The screen stays open right after login and finishes within the next 500 ms of clock.
        assertFalse(screen.isFinishing());
        Screens.idleFor(500);
        assertTrue(screen.isFinishing());

        LoginWithAccount again = Robolectric.buildActivity(LoginWithAccount.class).setup().get();
        // The register and reset links are tapped on the same screen. The SMS-login link is tapped
        // on a fresh screen, and only that screen must finish.
        Screens.started();
        tap(again, R.id.title_text_right);
        assertEquals(RegisterActivity.class.getName(), Screens.startedName());
        tap(again, R.id.resetpwd);
        assertEquals(ResetPwdActivity.class.getName(), Screens.startedName());
        LoginWithAccount third = Robolectric.buildActivity(LoginWithAccount.class).setup().get();
        tap(third, R.id.vercode_login);
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
        assertTrue(third.isFinishing());
    }

    @Test
    public void qqLoginFromBothScreensSignsInThroughOpenlogin() throws Exception {
        LoginActivity sms = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(sms, R.id.login_qq_layout);
        Acc.waitForToast("QQ登录成功");
        assertTrue(Acc.logined());
        assertEquals("qq", sp("user_plat"));
        // The stored QQ openid must be 32 characters long, and the openlogin request carries it
        // with opentype=1.
        assertEquals(sp("qqopenid").length(), 32);
        assertTrue(StandIn.lastRequest("openlogin").contains("openid=" + sp("qqopenid") + "&opentype=1&"));
        assertTrue(sp("user_name").startsWith("QQ用户"));

        // Clears the login flag and the toasts so the second wait cannot be satisfied by the first
        // login's toast.
        SPUtils.put(app(), "islogined", false);
        ShadowToast.reset();
        LoginWithAccount account = Robolectric.buildActivity(LoginWithAccount.class).setup().get();
        tap(account, R.id.login_qq_layout);
        Acc.waitForToast("QQ登录成功");
        assertTrue(Acc.logined());
    }

    @Test
    public void qqSignInBackedOutOfStartsAgainOnTheNextTap() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A cancelled REQUEST_LOGIN result is handed straight to onActivityResult, as if the user
        // backed out of QQ; the next tap must then start a sign-in that succeeds.
        screen.findViewById(R.id.login_qq_layout).performClick();
        screen.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        Acc.waitForToast("QQ登录失败：null");
        tap(screen, R.id.login_qq_layout);
        Acc.waitForToast("QQ登录成功");
        assertTrue(Acc.logined());
    }

    @Test
    public void loginsAnsweredWithAnEmptyBodyFail() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The next openlogin call gets an empty body, so the QQ login fails and the user stays
        // logged out.
        StandIn.answerOnce("openlogin", "");
        tap(screen, R.id.login_qq_layout);
        Acc.waitForToast("QQ登录失败：null");
        assertFalse(Acc.logined());

        type(screen, R.id.et_phoneNumber, PHONE);
        tap(screen, R.id.btn_send_code);
        Acc.waitForToast("验证码已经发送,请注意查收...");
        type(screen, R.id.et_versionCode, StandIn.smsCode(PHONE));
        // The login flag is set true first, so the wait below shows that the empty smslogin reply
        // turns the login state off; the screen must stay open.
        SPUtils.put(app(), "islogined", true);
        StandIn.answerOnce("smslogin", "");
        tap(screen, R.id.btn_login);
        Screens.waitWithClockStill(() -> !Acc.logined());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsMissingElseSignsInWithWeChatsAnswer() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With WeChat not installed, the login item only shows a toast.
        tap(screen, R.id.login_wechat_layout);
        assertEquals("请您安装微信之后登陆", ShadowToast.getTextOfLatestToast());

        Acc.installWeChat();
        Screens.started();
        tap(screen, R.id.login_wechat_layout);
        Intent toWeChat = Screens.started();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The auth request sent to WeChat asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode1";
        // Turns the SDK response into an intent aimed at WXEntryActivity; the package manager
        // resolves it to an alias whose target is WechatHandlerActivity.
        Intent answer = Acc.weChatAnswer(resp);
        ActivityInfo entry = app().getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertEquals("com.oblefen.gaoxiao.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        assertEquals(WechatHandlerActivity.class.getName(), entry.targetActivity);
        // Building the handler with this answer delivers code wxcode1. The login then finishes
        // through openlogin with opentype=2 and a URL-encoded face address.
        Robolectric.buildActivity(WechatHandlerActivity.class, answer).setup();

        Acc.waitForToast("微信登录成功");
        assertTrue(Acc.logined());
        assertEquals("wechat", sp("user_plat"));
        assertFalse(sp("wechattoken").isEmpty());
        String openlogin = StandIn.lastRequest("openlogin");
        assertTrue(openlogin, openlogin.contains("opentype=2&face=http%3A%2F%2Fpics.example%2Fface%2F"));
        assertTrue(sp("user_name").startsWith("微信用户"));

        // the same answer again: its code was used, so WeChat's token exchange refuses it
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again, R.id.login_wechat_layout);
        Robolectric.buildActivity(WechatHandlerActivity.class, Acc.weChatAnswer(resp)).setup();
        Acc.waitForToast("微信登录失败：null");
        assertFalse(Acc.logined());

        // WeChat's user info refused (an expired token): the login fails too
        ShadowToast.reset();
        // A fresh code is used so that the refused user-info reply is the only cause of this
        // failure.
        resp.code = "wxcode2";
        StandIn.answerOnce("sns/userinfo", "{\"errcode\":42001,\"errmsg\":\"access_token expired\"}");
        tap(again, R.id.login_wechat_layout);
        Robolectric.buildActivity(WechatHandlerActivity.class, Acc.weChatAnswer(resp)).setup();
        Acc.waitForToast("微信登录失败：null");
        assertFalse(Acc.logined());
    }

    @Test
    public void weChatRefusalsFailTheLoginButShareAnswersLeaveItAlone() throws Exception {
        Acc.installWeChat();
        LoginWithAccount screen = Robolectric.buildActivity(LoginWithAccount.class).setup().get();
        // Cancelled, denied and communication errors must each fail the login with the same toast.
        // The flag is set true on every pass, so the false afterwards comes from that pass.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_COMM};
        for (int code : codes) {
            SPUtils.put(app(), "islogined", true);
            ShadowToast.reset();
            tap(screen, R.id.login_wechat_layout);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = code;
            Robolectric.buildActivity(WechatHandlerActivity.class, Acc.weChatAnswer(resp)).setup();
            Screens.idle();
            assertEquals("微信登录失败：null", ShadowToast.getTextOfLatestToast());
            assertFalse(Acc.logined());
        }

        SPUtils.put(app(), "islogined", true);
        ShadowToast.reset();
        // A share response, even a cancelled one, must show no toast and leave the user logged in.
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WechatHandlerActivity.class, Acc.weChatAnswer(share)).setup();
        Screens.idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(Acc.logined());
    }
}
