/*
 * Exercises FullScreenActivity, PhotoSlideCloseActivity and WebActivity, each built with
 * Robolectric from an intent that UIHelper launched from a host activity or that the test built
 * directly. The full-screen test saves the picture and then walks the share sheet through tapMenu.
 * tapMenu finds an entry by its title in the latest dialog's grid and clicks it. That test ends by
 * closing the screen with a tap on the photo. The web test runs one screen in each mode and checks
 * its title bar, bottom bar and loaded URL.
 */
package com.oblefen.gaoxiao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.FullScreenActivity;
import com.oblefen.gaoxiao.activity.PhotoSlideCloseActivity;
import com.oblefen.gaoxiao.activity.WebActivity;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The full-screen and slide-to-close pictures, the web page and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class PictureWebShareTest {

    /**
     * Unlike the other detail tests, StandIn is started here but not reset.
     */
    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void fullScreenPictureSavesSharesAndClosesOnTap() throws Exception {
        // The first item of picture page 1; its img, gif, title and size fill the launch extras.
        ServerReturnModel.ModelData pic = Detail.feed(CookieUtils.getHomePicUrl(1)).get(0);
        UIHelper.startFullScreenActivity(Detail.host(), pic.img, pic.img_gif, pic.title, pic.width, pic.height);
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, Screens.started()).setup().get();

        // The save is checked both by its toast and by exactly one .jpg file in the app's external
        // pictures directory.
        screen.findViewById(R.id.img_download).performClick();
        Screens.waitFor(() -> "图片保存在系统相册中".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg"));

        // The share sheet: copy puts the link on the clipboard, system share sends it, the
        // WeChat and QQ entries go to their share managers.
        screen.findViewById(R.id.img_share).performClick();
        // Picking an entry closes the sheet, so img_share is tapped again before every tapMenu.
        tapMenu("复制链接");
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is stored as a URI clip item, so getUri is read rather than the text.
        assertEquals(pic.img, clip.getPrimaryClip().getItemAt(0).getUri().toString());
        screen.findViewById(R.id.img_share).performClick();
        tapMenu("更多");
        // The entry for more options launches a plain ACTION_SEND carrying the image URL as
        // EXTRA_TEXT.
        Intent send = Screens.started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pic.img, send.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.img_share).performClick();
        tapMenu("QQ");
        // This entry's result comes back later, so it is waited for; the next entry answers at
        // once with a toast asking for the app to be installed.
        Screens.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.img_share).performClick();
        tapMenu("微信好友");
        assertEquals("请您安装微信之后分享", ShadowToast.getTextOfLatestToast());

        View photo = screen.findViewById(R.id.photo_drawee_view);
        // A DOWN and an UP 50 ms apart at the photo's centre make a tap.
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The wait lets delayed handling of the tap run before finishing is checked.
        Screens.idleFor(400);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void slidePhotoClosesWithItsExitOnBack() {
        // A single URL is passed, so the slide pager holds exactly one page.
        Intent intent = new Intent(Screens.app(), PhotoSlideCloseActivity.class)
                .putExtra(PhotoSlideCloseActivity.URL_TAG, "http://pics.example/img/123.png");
        PhotoSlideCloseActivity screen = Robolectric.buildActivity(PhotoSlideCloseActivity.class, intent).setup().get();
        assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.scl_pager)).getAdapter().getCount());
        // Back starts an exit rather than finishing at once; the screen finishes only after time
        // passes, and 1100 ms is enough.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        Screens.idleFor(1100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webPageNormalFullScreenAndH5() {
        // With the last argument false, the title bar shows, the bottom bar is hidden and the URL
        // goes to the WebView, read back from its shadow's last loaded URL.
        UIHelper.startWebActivity(Detail.host(), "http://pics.example/m/pic.html", "资讯", false);
        WebActivity normal = Robolectric.buildActivity(WebActivity.class, Screens.started()).setup().get();
        assertEquals("资讯", Screens.text(normal, R.id.title_text_center));
        assertTrue(normal.findViewById(R.id.title_layout).isShown());
        assertFalse(normal.findViewById(R.id.ll_bottom_bar).isShown());
        assertEquals("http://pics.example/m/pic.html", shadowOf((android.webkit.WebView) normal.findViewById(R.id.webview)).getLastLoadedUrl());

        // With the last argument true, the bars swap: the title is hidden and the bottom bar
        // shows.
        UIHelper.startWebActivity(Detail.host(), "http://pics.example/img/118.png", "长图", true);
        WebActivity full = Robolectric.buildActivity(WebActivity.class, Screens.started()).setup().get();
        assertFalse(full.findViewById(R.id.title_layout).isShown());
        assertTrue(full.findViewById(R.id.ll_bottom_bar).isShown());

        // The H5 entry point also targets WebActivity and passes the title through.
        UIHelper.startH5Activity(Detail.host(), "http://pics.example/m/pic.html", "活动");
        Intent h5 = Screens.started();
        assertEquals(WebActivity.class.getName(), h5.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, h5).setup().get();
        assertEquals("活动", Screens.text(page, R.id.title_text_center));
    }

    /** Taps the entry of the open share sheet that has this title. */
    private static void tapMenu(String title) {
        // Titles are CharSequence, so contentEquals compares them; the first match is clicked with
        // its position as the id, and if nothing matches an AssertionError names the missing
        // title.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(null, i, i);
                Screens.idleFor(20);
                return;
            }
        }
        throw new AssertionError(title);
    }
}
