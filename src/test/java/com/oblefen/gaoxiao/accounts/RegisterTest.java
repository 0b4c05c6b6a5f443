/*
 * Walks RegisterActivity and ResetPwdActivity through the three fragment steps held in
 * R.id.register_step: phone number, SMS code, password. numberAndCode drives either screen from a
 * valid number to the final password submit. On the way it checks that a pause and resume does not
 * change the code, and that short codes and passwords are refused. The tests around it check the
 * refusals for a known number on register, an unknown number on reset and an error page on reset,
 * and what each success leaves in SPUtils and the next screen.
 */
package com.oblefen.gaoxiao.accounts;

import static com.oblefen.gaoxiao.Screens.app;
import static com.oblefen.gaoxiao.accounts.Acc.tap;
import static com.oblefen.gaoxiao.accounts.Acc.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.LoginWithAccount;
import com.oblefen.gaoxiao.activity.RegisterActivity;
import com.oblefen.gaoxiao.activity.ResetPwdActivity;
import com.oblefen.gaoxiao.fragment.RegisterFragment02;
import com.oblefen.gaoxiao.fragment.RegisterFragment03;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registration and password reset: number, SMS code, password, as the three steps join them. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13612345678";

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    /**
     * Returns the fragment in the step container; callers test it against RegisterFragment02 and
     * RegisterFragment03 to tell which step is showing.
     */
    private static Fragment step(AppCompatActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.register_step);
    }

    /** Step 1 to step 3 with the code the stand-in sent; the code is asked for once only. */
    private static void numberAndCode(ActivityController<? extends AppCompatActivity> controller) throws Exception {
        AppCompatActivity screen = controller.get();
        type(screen, R.id.et_register_phone, PHONE);
        tap(screen, R.id.user_register_next);
        // Waits until step 2 shows and StandIn holds a code for the number.
        Screens.waitWithClockStill(() -> step(screen) instanceof RegisterFragment02 && StandIn.smsCode(PHONE) != null);
        String code = StandIn.smsCode(PHONE);
        Screens.waitWithClockStill(() -> Screens.text(screen, R.id.status_vercode)
                .equals("已经将验证码发送到你的手机,请您注意查收"));
        // Pauses and resumes step 2, then lets 300 ms of real time and the queue pass. The code
        // held for the number must still be the same afterwards.
        controller.pause().resume();
        Thread.sleep(300);
        Screens.idle();
        assertEquals(code, StandIn.smsCode(PHONE));

        // A three-character code is refused at once with a toast, and step 2 stays.
        type(screen, R.id.et_verfication_code, "123");
        tap(screen, R.id.user_register_next);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_verfication_code, code);
        tap(screen, R.id.user_register_next);
        assertTrue(step(screen) instanceof RegisterFragment03);
        // The raw string is seven characters long, so its refusal as under six shows that the
        // surrounding spaces are not counted.
        type(screen, R.id.et_pwd, " 12345 ");
        tap(screen, R.id.user_register_next);
        assertEquals("密码至少6位数", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_pwd, "pass123");
        // Read right before the last submit, so the caller's startedName() returns the screen
        // opened after success.
        Screens.started();
        tap(screen, R.id.user_register_next);
    }

    @Test
    public void registrationRefusesKnownNumberThenStoresTheUserAndOpensPasswordLogin() throws Exception {
        // The number is already known, so the first valid submit must be refused and step 2 must
        // not appear.
        StandIn.addUser(PHONE, "old123");
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity screen = controller.get();
        type(screen, R.id.et_register_phone, "1361234");
        tap(screen, R.id.user_register_next);
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_register_phone, PHONE);
        tap(screen, R.id.user_register_next);
        Acc.waitForToast("该手机号已注册");
        assertFalse(step(screen) instanceof RegisterFragment02);

        // After the reset the number is no longer known, so the same number now registers.
        StandIn.reset();
        numberAndCode(controller);
        Acc.waitForToast("注册成功");
        assertFalse(StandIn.lastRequest("/reg?").contains("pwd="));
        // Registration signs the user in and stores the number and a token; a second later it
        // opens LoginWithAccount and finishes.
        assertTrue(Acc.logined());
        assertEquals(PHONE, SPUtils.get(app(), "user_phone", ""));
        assertFalse(((String) SPUtils.get(app(), "user_token", "")).isEmpty());
        Screens.idleFor(1000);
        assertEquals(LoginWithAccount.class.getName(), Screens.startedName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetRefusesUnknownNumberThenSetsThePasswordWithoutSigningIn() throws Exception {
        ActivityController<ResetPwdActivity> controller = Robolectric.buildActivity(ResetPwdActivity.class).setup();
        ResetPwdActivity screen = controller.get();
        assertEquals("重置密码", Screens.text(screen, R.id.title_text_center));
        type(screen, R.id.et_register_phone, PHONE);
        tap(screen, R.id.user_register_next);
        Acc.waitForToast("此号码未注册请先注册");
        // An unknown number gets no SMS code.
        assertNull(StandIn.smsCode(PHONE));

        StandIn.addUser(PHONE, "old123");
        // The first resetpwd call gets an HTML error page, which numberAndCode's final submit
        // meets. Tapping next again resubmits and succeeds.
        StandIn.answerOnce("/resetpwd?", "<html>502 Bad Gateway</html>");
        numberAndCode(controller);
        Acc.waitForToast("服务器异常"); // an error page is a refused attempt; the next one is taken
        tap(screen, R.id.user_register_next);
        Acc.waitForToast("密码重置成功");
        assertFalse(StandIn.lastRequest("/resetpwd?").contains("pwd="));
        Screens.idleFor(1000);
        assertEquals(LoginWithAccount.class.getName(), Screens.startedName());
        assertTrue(screen.isFinishing());
        assertFalse(Acc.logined());
        // Resetting does not sign in: the token stays at its empty default.
        assertEquals("", SPUtils.get(app(), "user_token", ""));
    }
}
