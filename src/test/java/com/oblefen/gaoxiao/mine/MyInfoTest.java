/*
 * Tests MyInfoActivity for the user signed in by Mine.login and the values stored in SPUtils. The
 * first test checks the shown phone, name, sex and area, then changes each through its dialog.
 * Each change is checked by its toast, the stored value and the shown text. The second test
 * declares a camera and uploads an avatar twice through sheet(), which answers the camera or album
 * screen with a result. pick() lays the area list out by hand so that its rows can be tapped.
 */
package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.activity.MyInfoActivity;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/** The profile page: the stored user, nickname, sex, area and avatar changes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Test
    public void profileShowsStoredUserAndSavesEachChange() throws Exception {
        Mine.login("老名字");
        // Sex and area are stored before the page is built, so it shows them on setup; stored sex
        // 1 shows as 男.
        SPUtils.put(Screens.app(), "user_sex", 1);
        SPUtils.put(Screens.app(), "user_area", "北京市 北京市 东城区");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals(Mine.PHONE, Screens.text(info, R.id.tv_phoneNum));
        assertEquals("老名字", Screens.text(info, R.id.tv_nickName));
        assertEquals("男", Screens.text(info, R.id.tv_sex));
        assertEquals("北京市 北京市 东城区", Screens.text(info, R.id.tv_address));

        info.findViewById(R.id.fl_nickName).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        EditText name = (EditText) nick.findViewById(R.id.tv_userName);
        assertEquals("老名字", name.getText().toString());
        // Three letters are refused as too short, and the dialog stays usable.
        name.setText("abc");
        nick.findViewById(R.id.tv_ok).performClick();
        assertEquals("您输入的昵称过短，请重新输入", ShadowToast.getTextOfLatestToast());
        // The & is kept as typed, both on screen and in storage.
        name.setText("猫&狗");
        nick.findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("猫&狗", Screens.text(info, R.id.tv_nickName));
        assertEquals("猫&狗", SPUtils.get(info, "user_name", ""));
        // a second change names the first one's nickname as the old one
        info.findViewById(R.id.fl_nickName).performClick();
        // The EditText and OK button held from the first dialog are used again for the second
        // change.
        name.setText("猫与狗");
        nick.findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> "猫与狗".equals(Screens.text(info, R.id.tv_nickName)));
        assertTrue(StandIn.lastRequest("upnickname").contains("oldnickname=" + URLEncoder.encode("猫&狗", "UTF-8")));

        info.findViewById(R.id.fl_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 is stored as 2 and shown as 女, just as stored 1 showed 男.
        shadowOf(sex).clickOnItem(1);
        Screens.waitFor(() -> "修改性别成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, SPUtils.get(info, "user_sex", 0));
        assertEquals("女", Screens.text(info, R.id.tv_sex));

        info.findViewById(R.id.fl_area).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) area.findViewById(R.id.recyclerView);
        // Province, city and district are picked one level at a time; after the third, the dialog
        // closes and the three names are saved joined by spaces.
        for (String level : new String[]{"广东省", "深圳市", "南山区"}) {
            pick(list, level);
        }
        assertTrue(!area.isShowing());
        Screens.waitFor(() -> "修改地区成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("广东省 深圳市 南山区", SPUtils.get(info, "user_area", ""));
        assertEquals("广东省 深圳市 南山区", Screens.text(info, R.id.tv_address));
    }

    @Test
    public void avatarFromCameraThumbnailOrAlbumIsUploadedAndShown() throws Exception {
        Mine.login("头像");
        // The camera feature is declared before the page is built, so the page sees a device with
        // a camera.
        shadowOf(Screens.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        // "0" is the default when no face URL is stored; each upload must change the stored value.
        String before = (String) SPUtils.get(info, "user_face", "0");
        // The capture is answered with the 8×8 bitmap as the data extra, the thumbnail the page
        // uploads.
        sheet(info, "拍照", MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", thumb));
        Screens.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String camera = (String) SPUtils.get(info, "user_face", "0");
        assertTrue(camera, camera.startsWith("http"));
        assertNotEquals(before, camera);

        File picture = new File(info.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears toasts so that the wait below cannot match the camera upload's earlier success
        // toast.
        ShadowToast.reset();
        // The album answer carries the PNG's file Uri as its data.
        sheet(info, "从相册选择", Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture)));
        Screens.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(camera, SPUtils.get(info, "user_face", "0"));
    }

    /** Opens the avatar sheet, taps one of its choices and answers the screen it asks for. */
    private static void sheet(Activity info, String choice, String action, Intent result) {
        info.findViewById(R.id.fl_avatar).performClick();
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        // The page must have started an activity with the expected action; receiveResult delivers
        // the answer to it with RESULT_OK.
        Intent asked = shadowOf(info).getNextStartedActivity();
        assertEquals(action, asked.getAction());
        shadowOf(info).receiveResult(asked, Activity.RESULT_OK, result);
    }

    private static void pick(RecyclerView list, String name) {
        // Idles first so that the list for the level picked before is in place.
        Screens.idle();
        // Measured and laid out by hand at exactly 1080×1600 px, so that the list's rows exist as
        // children for tapText to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        Screens.tapText(list, name);
    }
}
