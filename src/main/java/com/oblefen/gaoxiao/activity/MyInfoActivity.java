/*
 * Shows the signed-in user's avatar, phone number, nickname, sex and area, and lets the user
 * change all of them except the phone number. Stored values come from SPUtils when the screen
 * starts and each time it resumes. Each edit goes to the server through OkHttpUtils, and the
 * network callbacks only post a message code to mHandler, which hides the progress indicator and
 * updates views and storage. Nickname, sex and area edits share startModifyServer and are told
 * apart by currentStatus, which the handler reads when the reply arrives. An avatar change takes a
 * camera thumbnail or an album image, writes it to avatarPath and uploads that file.
 */
package com.oblefen.gaoxiao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.dialog.ActionSheetDialog;
import com.oblefen.gaoxiao.dialog.BottomAddressDialog;
import com.oblefen.gaoxiao.dialog.OnAddressSelectedListener;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.module.UserModifyInfoModel;
import com.oblefen.gaoxiao.utils.CameraHelper;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.FileUtils;
import com.oblefen.gaoxiao.utils.ImageFactoryUtils;
import com.oblefen.gaoxiao.utils.JsonUtils;
import com.oblefen.gaoxiao.utils.ProgressUtil;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.StringUtils;
import com.oblefen.gaoxiao.utils.TimeUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/*
个人信息：
1我的头像
2我的手机号
3我的昵称
4我的性别
5我的地区
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, ActionSheetDialog.onDialogClickListener, OnAddressSelectedListener {
    /**
     * Names the edit in flight. startModifyServer picks its URL from it and mHandler picks its
     * toast and view updates from it, so it is set just before each request; -1 means no edit yet.
     */
    private final int MODIFY_FACE_STATUS = 100;
    private final int MODIFY_NICK_STATUS = 101;
    private final int MODIFY_SEX_STATUS = 102;
    private final int MODIFY_AREA_STATUS = 103;
    private int currentStatus = -1;

    /**
     * Ids passed to showDialog; onCreateDialog builds one dialog per id and onPrepareDialog
     * refreshes it before each display.
     */
    private static final int DIALOG_TEXT_ENTRY = 1;
    private static final int DIALOG_HOLO_THEME = 2;
    private static final int DIALOG_SINGLE_CHOOSE = 3;

    /**
     * Request codes matched in onActivityResult to tell a camera result from an album pick.
     */
    private static int REQUEST_THUMBNAIL = 10;//请求缩略图
    private static int REQUEST_ORIGINAL = 11;//请求原图
    private static int REQUEST_EXTERNAL = 12;//请求相册
    /**
     * what codes posted to mHandler by the network callbacks and the image failure paths.
     */
    private static final int UPLOAD_FAIL = 4;
    private static final int UPLOAD_OK = 5;
    private static final int MODIFY_ERROR = 6;
    private static final int MODIFY_OK = 7;

    /**
     * MyInfoActivity$$ViewBinder assigns these fields directly, so they cannot be private.
     */
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;

    @Bind(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @Bind(R.id.fl_avatar)
    FrameLayout mFlAvatar;
    @Bind(R.id.fl_phoneNum)
    FrameLayout mFlPhoneNum;
    @Bind(R.id.fl_nickName)
    FrameLayout mFlNickName;
    @Bind(R.id.fl_sex)
    FrameLayout mFlSex;
    @Bind(R.id.fl_area)
    FrameLayout mFlArea;

    @Bind(R.id.tv_nickName)
    TextView mTvNickName;

    @Bind(R.id.tv_phoneNum)
    TextView mTvPhoneNum;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.tv_address)
    TextView mTvAddress;


    /**
     * Context used by dialogs, SPUtils and the network helpers from inner classes; it is set in
     * initView.
     */
    private MyInfoActivity activity;
    /**
     * Local file the chosen image is written to before upload; initData points it at avatar.png
     * under FileUtils.getIconDir().
     */
    private String avatarPath = "";
    private ActionSheetDialog modifyAvatarDialog;
    private AlertDialog textEntryDialog;
    private EditText nickName;
    /**
     * oldNick is the saved nickname that the dialog preloads and the request sends as the old
     * value; newNick holds accepted input until the reply, then becomes oldNick on success or ""
     * on failure.
     */
    private String newNick, oldNick, phoneNum, sexItem;
    private String avatarUrl;
    private int avatarWidth;//头像的宽度
    private BottomAddressDialog mBottomAddressDialog;
    /**
     * Area sent with MODIFY_AREA_STATUS and saved on success; onResume uses a local of the same
     * name, not this field.
     */
    private String address;

    @Override
    public int bindLayout() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initView(View view) {
        activity = this;

    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initData() {
        avatarWidth = DisplayUtils.dip2px(activity, 50);
        mTitleTextCenter.setText(UIUtils.getString(R.string.my_information));
        mTitleTextRight.setVisibility(View.GONE);
        // Link that upload2Server saves under user_face, with "0" passed as the default.
        String avatarLink = (String) SPUtils.get(activity, "user_face", "0");
        mIvAvatar.setImageURI(avatarLink);//如果头像不存在的话/就用默认头像
        phoneNum = (String) SPUtils.get(activity, "user_phone", "");
        // The saved nickname becomes oldNick, with "null" passed as the default.
        oldNick = (String) SPUtils.get(activity, "user_name", "null");
        mTvPhoneNum.setText(phoneNum);
        mTvNickName.setText(oldNick);
        avatarPath = FileUtils.getIconDir() + "avatar.png";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, unlike the values filled once in initData; the -1 default covers
        // a sex never stored.
        int sex = (int) SPUtils.get(this, "user_sex", -1);
        mTvSex.setText(sex == 1 ? "男" : sex == 2 ? "女" : "");
        String address = (String) SPUtils.get(this, "user_area", "");
        mTvAddress.setText(address);
    }

    @Override
    protected void initListener() {
        // The sex and area text views share their rows' listener, and onClick treats both ids
        // alike.
        mIvTitleBack.setOnClickListener(this);
        mFlAvatar.setOnClickListener(this);
        mFlPhoneNum.setOnClickListener(this);
        mFlNickName.setOnClickListener(this);
        mFlSex.setOnClickListener(this);
        mFlArea.setOnClickListener(this);
        mTvSex.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_avatar:
                // Built once and reused; its two buttons come back to onTvCaptureClick and
                // onTvPhotoAlbumClick.
                if (modifyAvatarDialog == null) {
                    modifyAvatarDialog = new ActionSheetDialog(activity);
                }
                modifyAvatarDialog.setOnDialogClickListener(this);
                modifyAvatarDialog.show();
                break;
            case R.id.fl_phoneNum:
                ToastUtils.show("手机号不可修改哦O(∩_∩)O~");
                break;
            case R.id.fl_nickName:
                // showDialog runs onCreateDialog only the first time for an id, and
                // onPrepareDialog before every display.
                showDialog(DIALOG_TEXT_ENTRY);
                break;
            case R.id.fl_sex:
            case R.id.tv_sex:
                showDialog(DIALOG_SINGLE_CHOOSE);
                break;
            case R.id.fl_area:
            case R.id.tv_address:
                // Created once; the choice arrives in onAddressSelected.
                if (mBottomAddressDialog == null) {
                    mBottomAddressDialog = new BottomAddressDialog(this);
                    mBottomAddressDialog.setOnAddressSelectedListener(this);
                }
                mBottomAddressDialog.show();
                break;
            case R.id.iv_title_Back:
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
        }
    }


    /**
     * 每次重新显示dialog窗口之前，都会调用该方法。
     *
     * @param id
     * @param dialog
     * @param args
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Puts the saved nickname back so text left by a cancel or a failed save is not shown
        // again; nickName exists here because onCreateDialog runs first for this id.
        switch (id) {
            case DIALOG_TEXT_ENTRY:
                nickName.setText(oldNick);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final LayoutInflater factory = LayoutInflater.from(this);
        final Dialog resultDialog;
        switch (id) {
            case DIALOG_TEXT_ENTRY:
                // Kept in fields because the OK listener and mHandler's success branch use
                // textEntryDialog, and onPrepareDialog uses nickName.
                textEntryDialog = new AlertDialog.Builder(activity).create();
                View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
                nickName = (EditText) textEntryView.findViewById(R.id.tv_userName);
                TextView tvCancel = (TextView) textEntryView.findViewById(R.id.tv_cancel);
                TextView tvOk = (TextView) textEntryView.findViewById(R.id.tv_ok);
                DebugUtils.e("oldNick = " + oldNick);
                nickName.setText(oldNick);
                nickName.setSelection(oldNick.length());
                textEntryDialog.setView(textEntryView);

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newNick = nickName.getText().toString().trim();
                        // Accepts 4 to 24 as measured by StringUtils.StringLength, both ends
                        // inclusive: 3 gets the too-short toast, 24 is sent. The dialog stays
                        // open; only a successful reply dismisses it.
                        if (StringUtils.StringLength(newNick) < 4) {
                            ToastUtils.showSafeToast(activity, "您输入的昵称过短，请重新输入");
                        } else if (StringUtils.StringLength(newNick) > 24) {
                            DebugUtils.e("输入的昵称过长...");
                            ToastUtils.showSafeToast(activity, "您输入的昵称过长，请重新输入");
                        } else {
                            currentStatus = MODIFY_NICK_STATUS;
                            startModifyServer(currentStatus);
                        }
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only dismisses; onPrepareDialog resets the text on the next show.
                        textEntryDialog.dismiss();
                    }
                });
                resultDialog = textEntryDialog;
                break;

            case DIALOG_HOLO_THEME:
                // 相机不可用时提示用户，可跳转到应用设置界面开启相机权限
                View holoThemeDialog = factory.inflate(R.layout.alert_dialog_holo_theme, null);
                // Shown by onTvCaptureClick when camera hardware exists but cannot be used; the
                // positive button opens this app's settings screen through UIHelper.
                resultDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                        .setView(holoThemeDialog)
                        .setPositiveButton(R.string.alert_dialog_set, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UIHelper.startAppDetailSettingIntent(activity);
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                /* User clicked Cancel */
                            }
                        })
                        .create();
                break;


            case DIALOG_SINGLE_CHOOSE:
                resultDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(R.string.choose_sex)
                        .setItems(R.array.sex_array, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped position in sex_array, so the label is read
                                // from that same array; startModifyServer then sends 1 for 男 and 2
                                // for any other label.
                                String[] items = UIUtils.getStringArray(R.array.sex_array);
                                sexItem = items[which];
                                currentStatus = MODIFY_SEX_STATUS;
                                startModifyServer(currentStatus);
                            }
                        })
                        .create();
                break;


            default:
                resultDialog = null;
                break;

        }
        return resultDialog;
    }

    /**
     * Shows the progress indicator, builds a GET URL through CookieUtils for the edit named by
     * status, and sends it with a 5000 ms connect timeout. For example, MODIFY_SEX_STATUS with
     * sexItem 女 calls getUpSexUrl(2). Any other status leaves url empty. Both outcomes reach
     * mHandler, which hides the indicator.
     */
    private void startModifyServer(int status) {
        String url = "";
        ProgressUtil.showProgress(activity);
        if (status == MODIFY_NICK_STATUS) {
            url = CookieUtils.getUpNickUrl(oldNick, newNick);
        } else if (status == MODIFY_SEX_STATUS) {
            url = CookieUtils.getUpSexUrl(sexItem.equals("男") ? 1 : 2);
        } else if (status == MODIFY_AREA_STATUS) {
            url = CookieUtils.getUpAreaUrl(address);
        }

        OkHttpUtils.get().url(url).build().connTimeOut(5000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mHandler.sendEmptyMessage(MODIFY_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                UserModifyInfoModel model = JsonUtils.parseObject(response, UserModifyInfoModel.class);
                // Success needs a parsed model whose status is 1; a null parse or any other status
                // is reported as MODIFY_ERROR.
                if (model != null && model.status == 1) {
                    mHandler.sendEmptyMessage(MODIFY_OK);
                } else {
                    mHandler.sendEmptyMessage(MODIFY_ERROR);
                }
            }
        });
    }

    @Override
    public void onTvCaptureClick(View v) {
        // Without camera hardware only a toast appears; with hardware that cannot be used,
        // DIALOG_HOLO_THEME opens instead of the capture screen.
        if (CameraHelper.checkCameraHardware()) {
            if (CameraHelper.cameraIsCanUse()) {
                // No EXTRA_OUTPUT is set, so the camera returns a small bitmap in the "data"
                // extra, which onActivityResult reads.
                Intent thumbIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(thumbIntent, REQUEST_THUMBNAIL);
            } else {
                showDialog(DIALOG_HOLO_THEME);
            }
        } else {
            ToastUtils.show("相机不可用");
        }
    }

    @Override
    public void onTvPhotoAlbumClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_EXTERNAL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick or a null intent is ignored, and no progress indicator is shown.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_THUMBNAIL) {
                // The image is written to avatarPath first, and the upload then reads that file.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try {
                    ImageFactoryUtils.storeImage(bitmap, avatarPath);
                    upload2Server(avatarPath, "");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.show("上传头像失败");
                    mHandler.sendEmptyMessage(UPLOAD_FAIL);
                }
            } else if (requestCode == REQUEST_ORIGINAL) {
                if (!TextUtils.isEmpty(avatarPath)) {
                    mIvAvatar.setImageURI(avatarPath);
                }
            } else if (requestCode == REQUEST_EXTERNAL) {
                ContentResolver resolver = getContentResolver();
                //照片原始路径
                Uri imageUri = data.getData();
                try {
                    //使用ContentProvider通过URI获取原始图片
                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, imageUri);
                    ImageFactoryUtils.storeImage(photo, avatarPath);
                    upload2Server(avatarPath, "");
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        }
    }

    /**
     * Posts the file at path as the multipart part imgFile, named name or avatar.png when name is
     * empty, together with uploadParams. Success needs status 1 and a non-null data object. The
     * returned imgurl is saved under user_face before UPLOAD_OK is posted, so initData shows it
     * the next time the screen opens.
     */
    private void upload2Server(String path, String name) {
        ProgressUtil.showProgress(activity);
        String url = "https://api.example/app/gaoxiao/upface?";
        String imgName = "avatar.png";
        if (!TextUtils.isEmpty(name)) {
            imgName = name;
        }
        OkHttpUtils
                .post()//
                .addFile("imgFile", imgName, new File(path))//
                .url(url)
                .params(uploadParams())//
                .build()//
                .connTimeOut(5000L)//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtils.e("upload2Server:Exception=" + e.getMessage());
                        mHandler.sendEmptyMessage(UPLOAD_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtils.e("upload2Server:response=" + response);
                        ServerReturnModel model = JsonUtils.parseObject(response, ServerReturnModel.class);
                        if (model != null && model.status == 1) {
                            ServerReturnModel.ModelData avatarData = model.data;
                            if (avatarData != null) {
                                avatarUrl = avatarData.imgurl;
                                SPUtils.put(activity, "user_face", avatarUrl);
                                mHandler.sendEmptyMessage(UPLOAD_OK);
                            } else {
                                mHandler.sendEmptyMessage(UPLOAD_FAIL);
                            }
                        } else {
                            mHandler.sendEmptyMessage(UPLOAD_FAIL);
                        }
                    }
                });
    }

    /**
     * Signs the upload: authkey is CookieUtils.getSHA1 applied to the token, the literal _ANDROID_
     * and TimeUtils.getMDYTime() joined in that order, and token carries
     * CookieUtils.getEncodeToken().
     */
    private Map<String, String> uploadParams() {
        Map<String, String> map = new HashMap<>();
        String authKey = CookieUtils.getSHA1(CookieUtils.getToken() + "_ANDROID_" + TimeUtils.getMDYTime());
        map.put("app", "2");
        map.put("appkey", "YOUR_APP_KEY");
        map.put("authkey", authKey);
        map.put("token", CookieUtils.getEncodeToken());
        return map;
    }

    @Override
    public void onAddressSelected(String province, String city, String area) {
        // Closes the picker if it is still showing, then joins the three parts with single spaces,
        // so P, C, D gives "P C D"; that string is both sent and saved.
        if (mBottomAddressDialog != null && mBottomAddressDialog.isShowing()) {
            mBottomAddressDialog.dismiss();
        }
        address = province + " " + city + " " + area;
        currentStatus = MODIFY_AREA_STATUS;
        startModifyServer(currentStatus);
    }

    /**
     * Built on the thread that constructs the activity, so handleMessage runs there and may touch
     * views. Every message first hides the progress indicator shown by startModifyServer or
     * upload2Server.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressUtil.hideProgress();
            switch (msg.what) {
                case UPLOAD_FAIL:
                    ToastUtils.show("上传头像失败");
                    break;
                case UPLOAD_OK:
                    ToastUtils.show("上传头像成功");
                    mIvAvatar.setImageURI(avatarUrl);
                    break;
                case MODIFY_ERROR:
                    // Chosen by currentStatus when the message is handled. A failed nickname
                    // clears newNick and leaves the dialog open; a failed area blanks the shown
                    // address but leaves the stored one unchanged.
                    if (currentStatus == MODIFY_NICK_STATUS) {
                        newNick = "";
                        ToastUtils.show("修改昵称失败，请稍后再试");
                    } else if (currentStatus == MODIFY_SEX_STATUS) {
                        ToastUtils.show("修改性别失败,请稍后再试");
                    } else if (currentStatus == MODIFY_AREA_STATUS) {
                        mTvAddress.setText("");
                        ToastUtils.show("修改地区失败,请稍后再试");
                    }
                    break;
                case MODIFY_OK:
                    // A new nickname also becomes oldNick, which the next dialog preloads and the
                    // next request sends as the old name.
                    if (currentStatus == MODIFY_NICK_STATUS) {
                        textEntryDialog.dismiss();
                        mTvNickName.setText(newNick);
                        oldNick = newNick;
                        SPUtils.put(activity, "user_name", newNick);
                        ToastUtils.show("修改昵称成功");
                    } else if (currentStatus == MODIFY_SEX_STATUS) {
                        ToastUtils.show("修改性别成功");
                        // Same encoding as the request: 1 for "男", 2 for any other item. onResume
                        // maps 1 back to "男", 2 to "女" and a sex never set to nothing.
                        SPUtils.put(activity, "user_sex", sexItem.equals("男") ? 1 : 2);
                        mTvSex.setText(sexItem);
                    } else if (currentStatus == MODIFY_AREA_STATUS) {
                        ToastUtils.show("修改地区成功");
                        // Saved under user_area, which onResume reads back.
                        SPUtils.put(activity, "user_area", address);
                        mTvAddress.setText(address);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
