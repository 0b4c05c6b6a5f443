/*
 * Opens a bottom-sheet share menu for a title, a description and a link, and routes the chosen
 * item to WeChat, QQ, a system ACTION_SEND intent or the clipboard. Each showShareDialog call
 * dismisses the previous sheet and builds a new one whose click handler captures that call's
 * arguments, so only the newest sheet's inputs are used. The WeChat and QQ paths send a
 * ShareContentWebpage with the launcher icon as its image. Clipboard copies are turned into a
 * toast through the handler.
 */
package com.oblefen.gaoxiao.dialog.sharemenu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.thirdplat.data.ShareContentWebpage;
import com.oblefen.gaoxiao.thirdplat.listener.IShareManager;
import com.oblefen.gaoxiao.thirdplat.qq.QQShareManager;
import com.oblefen.gaoxiao.thirdplat.wechat.WechatShareManager;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIUtils;

public class ShareDialog {
    /**
     * Never null after construction; each showShareDialog dismisses it and replaces it with a
     * freshly built sheet.
     */
    private BottomMenuDialog mBottomDialog;
    private Activity act;
    private static final int MSG_CLIP = 0;
    private static final int MSG_CANCEL = 1;

    /**
     * A Handler built without a Looper binds to the thread that constructs the ShareDialog, so the
     * toast is shown on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLIP:
                    ToastUtils.show("已复制到粘贴板");
                    break;
                case MSG_CANCEL:
                    break;

            }
        }
    };

    public ShareDialog(Activity context) {
        act = context;
        mBottomDialog = new BottomMenuDialog(act);

    }

    public void showShareDialog(final String title, final String content, final String thirdUrl) {
        DebugUtils.e("分享的链接:" + thirdUrl + ";title = " + title);
        // Dismissing first keeps a second call from stacking two sheets on screen.
        if (mBottomDialog != null)
            mBottomDialog.dismiss();

        // When the tablet_landscape boolean resource is true, a separate grid menu resource is
        // used.
        mBottomDialog = new BottomBuilder(act, R.style.BottomDialog).setMode(1)
                .setMenu(UIUtils.getResources().getBoolean(R.bool.tablet_landscape) ? R.menu.menu_bottom_grid_tablet : R.menu.menu_bottom_grid)
                .expandOnStart(true)
                .setItemClickListener(new BottomSheetItemClickListener() {
                    @Override
                    public void onBottomSheetItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // share_wechat passes type 0 and share_friendcircle passes type 1 to
                            // the same WeChat path, and the value goes unchanged to
                            // WechatShareManager.share.
                            case R.id.share_wechat:
                                startWeChatShare(title, content, thirdUrl, 0);
                                break;
                            case R.id.share_friendcircle:
                                startWeChatShare(title, content, thirdUrl, 1);
                                break;
                            case R.id.share_qq:
                                startQQShare(title, content, thirdUrl);
                                break;
                            case R.id.share_system:
                                // Only the URL is sent as the text body; the title and content
                                // arguments are not put into this intent.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TITLE, "示例应用");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, thirdUrl);
                                sendIntent.setType("text/plain");
                                act.startActivity(sendIntent);
                                break;
                            case R.id.share_copy:
                                ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The link is stored as a raw URI clip labelled URL, so thirdUrl
                                // must be non-null for Uri.parse to accept it.
                                ClipData cd = ClipData.newRawUri("URL", Uri.parse(thirdUrl));
                                cmb.setPrimaryClip(cd);
                                handler.sendEmptyMessage(MSG_CLIP);
                                break;
                        }
                    }
                }).createDialog();

        mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(MSG_CANCEL);
            }
        });
        mBottomDialog.show();
    }

    private void startQQShare(final String title, final String content, String thirdUrl) {
        QQShareManager qqShareManager = new QQShareManager(act);
        // Requires the launcher mipmap to resolve to a BitmapDrawable; any other drawable type
        // makes this cast throw ClassCastException.
        Bitmap image = ((BitmapDrawable) UIUtils.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        // QQ gets an empty string as the fourth argument and share type 1, while the WeChat path
        // passes null there.
        qqShareManager.share(new ShareContentWebpage(title, content, thirdUrl, "", image), 1);
    }

    private void startWeChatShare(String title, String content, String thirdUrl, int weixin_share_type) {
        IShareManager wechatShareManager = new WechatShareManager(act);
        Bitmap image = ((BitmapDrawable) UIUtils.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        wechatShareManager.share(new ShareContentWebpage(title, content, thirdUrl, null, image), weixin_share_type);
    }
}
