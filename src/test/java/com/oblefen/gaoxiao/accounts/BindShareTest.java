/*
 * Drives three screens under Robolectric: the account-bind page reached from SettingActivity, the
 * ShareDialog's QQ and WeChat items, and TestPlatActivity's own buttons. Each test builds its
 * activities, taps views with Acc.tap, raw touch events or grid item clicks, and checks toasts,
 * dialogs and the intents read back through Screens.started(). The WeChat targets are checked in
 * two states. Before Acc.installWeChat() they only show a toast. After it, they send an intent to
 * the WeChat package.
 */
package com.oblefen.gaoxiao.accounts;

import static com.oblefen.gaoxiao.accounts.Acc.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.AccountBindActivity;
import com.oblefen.gaoxiao.activity.SettingActivity;
import com.oblefen.gaoxiao.dialog.sharemenu.ShareDialog;
import com.oblefen.gaoxiao.thirdplat.TestPlatActivity;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account-bind page from Settings, the share sheet's QQ and WeChat targets, the test page. */
@RunWith(RobolectricTestRunner.class)
public class BindShareTest {

    @Before
    public void start() {
        // Runs before every test; this class does not call StandIn.reset(), unlike the other test
        // classes here.
        StandIn.start();
    }

    @Test
    public void accountBindOpensFromSettingsAndTakesAValidPhoneNumber() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Read once before the tap, so the next read returns the intent this tap started.
        Screens.started();
        tap(settings, R.id.set_account_bind);
        Intent intent = Screens.started();
        assertEquals(AccountBindActivity.class.getName(), intent.getComponent().getClassName());
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, intent).setup().get();
        assertEquals("账号绑定", Screens.text(bind, R.id.title_text_center));
        View toggle = bind.findViewById(R.id.bind_toggle_115);
        // The toggle must be laid out with a nonzero width, or the touch at (5, 5) could fall
        // outside its bounds.
        assertTrue(toggle.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point make a tap delivered as raw touch
        // events, so the toggle's own touch handling runs instead of a performClick.
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        tap(bind, R.id.bind_phoneNum);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_phoneNum)).setText("1361234");
        // The seven-digit number typed just above is refused: the toast asks for a correct number
        // and the dialog stays showing.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.tv_phoneNum)).setText("13612345678");
        // An eleven-digit number is accepted; once queued work has run, the page shows the number
        // and the dialog is gone.
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        assertEquals("13612345678", Screens.text(bind, R.id.tv_bindPhoneNum));
        assertFalse(dialog.isShowing());
    }

    /**
     * Scans every position of the latest dialog's grid and clicks each item whose adapter id
     * equals itemId. If no item matches, nothing is clicked; if several match, each is clicked.
     * Screens.idle() runs afterwards so the caller sees what the click did.
     */
    private static void pick(int itemId) {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == itemId) {
                // The view argument is null, so the grid's click handling must work from the
                // position and id alone.
                grid.performItemClick(null, i, itemId);
            }
        }
        Screens.idle();
    }

    @Test
    public void shareSheetSendsToQQAndToWeChatFriendsOrMoments() throws Exception {
        TestPlatActivity act = Robolectric.buildActivity(TestPlatActivity.class).setup().get();
        ShareDialog sheet = new ShareDialog(act);
        sheet.showShareDialog("标题", "内容", "http://pics.example/m/pic.html");
        pick(R.id.share_qq);
        // The QQ share reports success through a toast, which is awaited because it arrives
        // asynchronously.
        Acc.waitForToast("分享成功");
        sheet.showShareDialog("标题", "内容", "http://pics.example/m/pic.html");
        pick(R.id.share_wechat);
        // With WeChat not installed, the WeChat item only shows a toast asking to install it.
        assertEquals("请您安装微信之后分享", ShadowToast.getTextOfLatestToast());

        Acc.installWeChat();
        // The array index is the scene expected in the outgoing request: 0 for the WeChat friend
        // item, 1 for the friend-circle item, compared with the _wxapi_sendmessagetowx_req_scene
        // extra.
        int[] items = {R.id.share_wechat, R.id.share_friendcircle};
        for (int scene = 0; scene < 2; scene++) {
            // Shown again on every pass so that pick finds the grid in the latest dialog.
            sheet.showShareDialog("标题", "内容", "http://pics.example/m/pic.html");
            Screens.started();
            pick(items[scene]);
            Intent toWeChat = Screens.started();
            assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
            assertEquals(scene, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        }
    }

    @Test
    public void testPageRunsTheLoginAndShareManagers() throws Exception {
        TestPlatActivity page = Robolectric.buildActivity(TestPlatActivity.class).setup().get();
        TextView content = (TextView) page.findViewById(R.id.showContent);
        tap(page, R.id.qq_login);
        // Waits until the QQ login result fills the content view with a nickname line, then checks
        // that it also carries an avatar URL.
        Screens.waitWithClockStill(() -> content.getText().toString().startsWith("昵称 ：QQ用户"));
        assertTrue(content.getText().toString().contains("头像地址4:http://"));
        tap(page, R.id.qqzone_share);
        Acc.waitForToast("分享成功");
        tap(page, R.id.weChat_share);
        assertEquals("请您安装微信之后分享", ShadowToast.getTextOfLatestToast());
    }
}
