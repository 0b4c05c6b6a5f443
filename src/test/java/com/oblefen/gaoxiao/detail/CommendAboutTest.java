/*
 * Opens CommendAboutActivity for item 124 through UIHelper.startCommendAboutActivity and the
 * intent it starts. The first test loads as a logged-out user and checks that comment paging asks
 * for this item. It also checks that posting raises a LoginDialog whose OK button opens
 * LoginActivity. The second test loads with a token valued expired, so the item comes up empty; it
 * then logs in again and posts a comment, which is accepted and clears the input.
 */
package com.oblefen.gaoxiao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.CommendAboutActivity;
import com.oblefen.gaoxiao.activity.LoginActivity;
import com.oblefen.gaoxiao.dialog.LoginDialog;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An item opened from My comments (CommendAboutActivity): its comments page on, and the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class CommendAboutTest {

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
    }

    @Test
    public void loadsMoreCommentsOfThisItemAndAsksToLogInBeforePosting() throws Exception {
        Detail.loginWithTwoCommentPages();
        // The two-page setup logs in; clearing the flag afterwards makes posting need a login
        // while the item still loads.
        SPUtils.put(Screens.app(), "islogined", false);
        UIHelper.startCommendAboutActivity(Detail.host(), "124");
        // Builds the activity from the intent UIHelper started, as the app would.
        CommendAboutActivity screen = Robolectric.buildActivity(CommendAboutActivity.class, Screens.started()).setup().get();
        View root = screen.getWindow().getDecorView();
        Screens.waitFor(() -> root.findViewById(R.id.wordLayout).isShown());
        assertTrue(Screens.text(root, R.id.word_content).startsWith("老板说"));
        // Page 1 came with the detail; the end of the list asks for the next pages of item 124.
        Screens.waitFor(() -> Screens.find(root, "说的就是我") != null);
        // Page 2 arrives without a tap, and the last comment request names item 124.
        assertTrue(StandIn.lastRequest("app/comment.html").contains("id=124&"));

        root.findViewById(R.id.comment_post).performClick();
        assertEquals("该功能需要登录，请您登录...", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        View box = dialog.getWindow().getDecorView();
        assertEquals(screen.getString(R.string.dialog_login_title), Screens.text(box, R.id.dialog_title));
        // OK closes the dialog and starts LoginActivity.
        box.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
    }

    @Test
    public void aCommentPostedAfterTheItemFailedToLoadIsTaken() throws Exception {
        Detail.login();
        SPUtils.put(Screens.app(), "user_token", "expired");
        UIHelper.startCommendAboutActivity(Detail.host(), "124");
        CommendAboutActivity screen = Robolectric.buildActivity(CommendAboutActivity.class, Screens.started()).setup().get();
        View root = screen.getWindow().getDecorView();
        Screens.waitFor(() -> !root.findViewById(R.id.progressLayout).isShown());
        // With the token set to expired, the item never fills in: the content stays empty once the
        // progress view is hidden.
        assertEquals("", Screens.text(root, R.id.word_content));

        // Logging in again gives a usable token before posting, so the post is taken on a page
        // whose item never loaded.
        Detail.login();
        ((EditText) root.findViewById(R.id.et_comment)).setText("又看了一遍");
        root.findViewById(R.id.comment_post).performClick();
        Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Screens.text(root, R.id.et_comment));
    }
}
