/*
 * Checks FeedBackActivity's input rules through the toasts they show. It then sends once to a
 * reply that is an error page, and again with a success whose request is inspected. It also checks
 * AppAboutActivity's name, version and back arrow.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.AppAboutActivity;
import com.oblefen.gaoxiao.activity.FeedBackActivity;
import com.oblefen.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Feedback: what is checked before sending, then the sending, an error page in reply; About: name and version. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest {

    @Test
    public void feedbackChecksTextAndContactThenSendsAndCloses() throws Exception {
        StandIn.start();
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText contact = (EditText) fb.findViewById(R.id.user_contact);
        // Each row gives the text, the contact and the expected toast: empty text, a contact that
        // is only a space, an email with no domain ending, and a number of the wrong form.
        String[][] refused = {{"", "", "您的宝贵意见不能为空"}, {"很好用", " ", "请输入您的联系方式"},
                {"很好用", "me@example", "您输入的邮箱格式有误..."}, {"很好用", "12345", "您输入的手机号码有误..."}};
        for (String[] r : refused) {
            ((EditText) fb.findViewById(R.id.et_feedBack)).setText(r[0]);
            contact.setText(r[1]);
            fb.findViewById(R.id.tv_submit).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        contact.setText("me@example.com");
        // answerOnce gives the error page to a single feedback request, so the next submission
        // gets the normal reply.
        StandIn.answerOnce("feedback.html", "<html>502 Bad Gateway</html>");
        fb.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed send, the progress dialog is gone and the screen stays open, so the
        // user can send again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(fb.isFinishing());
        ((EditText) fb.findViewById(R.id.et_feedBack)).setText("好用&快");
        fb.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fb.isFinishing());
        String sent = StandIn.lastRequest("feedback.html");
        assertTrue(sent.contains("name=me%40example.com"));
        assertTrue("the text is sent whole", sent.contains("content=" + URLEncoder.encode("好用&快", "UTF-8")));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name), Screens.text(about, R.id.app_name));
        assertEquals("1.0", Screens.text(about, R.id.app_version));
        // The title's back arrow finishes the page.
        about.findViewById(R.id.iv_title_Back).performClick();
        assertTrue(about.isFinishing());
    }
}
