/*
 * Runs the settings screen: text size, four on/off switches (image loading, video loading, GIF
 * autoplay, night skin), cache size and clearing, app version, links to other screens, and logout.
 * Most choices are stored through SPUtils under string keys. They are read back when the views are
 * prepared and written as soon as the user changes them. The text size choice also raises
 * BaseApplication's textModeIsChaned flag. Confirming logout through the ShowMsgDialog wipes the
 * stored user entries, posts EventModule(false) on the default EventBus and finishes the activity.
 */
package com.oblefen.gaoxiao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.dialog.ShowMsgDialog;
import com.oblefen.gaoxiao.manager.DialogCallback;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.theme.ThemeConfig;
import com.oblefen.gaoxiao.utils.CacheUtils;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.PackageUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.gaoxiao.view.MyFrameLayout;
import com.oblefen.gaoxiao.view.ToggleView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Ids for onCreateDialog; each one selects one of its two AlertDialog variants.
     */
    public static final int DIALOG_CHANGE_TEXT = 1;
    public static final int DIALOG_EXIT = 2;
    /**
     * Holds this so the anonymous listeners can pass the activity as a Context. It is assigned in
     * initView, and initData passes it to SPUtils, so initView must run before initData.
     */
    private SettingActivity             activity;
    @Bind(R.id.iv_title_Back)
    ImageView                           mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView                            mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView                            mTitleTextRight;
    @Bind(R.id.set_account_bind)
    FrameLayout                         mSetAccountBind;
    @Bind(R.id.set_text_small)
    TextView                            mSetTextSmall;
    @Bind(R.id.set_text_middle)
    TextView                            mSetTextMiddle;
    @Bind(R.id.set_text_large)
    TextView                            mSetTextLarge;
    @Bind(R.id.set_textSize)
    FrameLayout                         mSetTextSize;
    @Bind(R.id.img_toggleView)
    ToggleView                          mImgToggleView;
    @Bind(R.id.set_img_load)
    FrameLayout                         mSetImgLoad;
    @Bind(R.id.video_toggleView)
    ToggleView                          mVideoToggleView;
    @Bind(R.id.set_video_load)
    FrameLayout                         mSetVideoLoad;
    @Bind(R.id.set_recommend)
    MyFrameLayout                       mSetRecommend;
    @Bind(R.id.set_suggest)
    MyFrameLayout                       mSetSuggest;
    @Bind(R.id.tv_cacheSize)
    TextView                            mTvCacheSize;
    @Bind(R.id.set_clear)
    MyFrameLayout                       mSetClear;
    @Bind(R.id.tv_versionCode)
    TextView                            mTvVersionCode;
    @Bind(R.id.set_version)
    MyFrameLayout                       mSetVersion;
    @Bind(R.id.set_app_info)
    MyFrameLayout                       mSetAppInfo;
    /**
     * Bound to set_exit. It is shown only while isLogined() reports true, as set in initView.
     */
    @Bind(R.id.set_exit)
    TextView                            mMineTvLoginOut;
    @Bind(R.id.set_gif_auto)
    FrameLayout                         mSetGifAuto;
    @Bind(R.id.img_gif_toggleView)
    ToggleView                          mGifToggleView;
    @Bind(R.id.set_night_skin)
    FrameLayout                         mSkinLayout;
    @Bind(R.id.img_skin_toggleView)
    ToggleView                          mSkinToggleView;
    /**
     * Created lazily on the first clear request and then reused.
     */
    private ShowMsgDialog               mClearCacheDialog;
    /**
     * Both this field and currentTextMode take the stored mode in initView. Later clicks write the
     * new mode to preferences but change neither field.
     */
    private int                         textMode;
    private int                         currentTextMode;
    /**
     * Logout confirmation dialog, created and configured once in showMsgDialog.
     */
    private ShowMsgDialog               mMsgDialog;
    /**
     * OK empties the cache and then writes the exact text 0 into the size label. onClick compares
     * against that same string to skip the dialog when nothing is cached.
     */
    private DialogCallback              mCacheDialogListener            = new DialogCallback() {

                                                                            @Override
                                                                            public void onCancelClick(View v) {
                                                                                mClearCacheDialog.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onOkClick(View v) {
                                                                                mClearCacheDialog.dismiss();
                                                                                CacheUtils.clearCache();
                                                                                mTvCacheSize.setText("0");
                                                                                ToastUtils.show("清除缓存成功");
                                                                            }
                                                                        };
    /**
     * OK runs its steps in this order: dismiss the dialog, wipe the stored login fields, post
     * EventModule(false) so subscribers learn the user is logged out, then finish. Dismissing
     * first keeps the dialog from staying attached to a finishing activity.
     */
    private DialogCallback              mDialogListener                 = new DialogCallback() {

                                                                            @Override
                                                                            public void onCancelClick(View v) {
                                                                                mMsgDialog.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onOkClick(View v) {
                                                                                mMsgDialog.dismiss();
                                                                                removeUserInfo();
                                                                                EventBus.getDefault().post(new EventModule(false));
                                                                                finish();
                                                                            }
                                                                        };
    /**
     * Background color of whichever text size button is currently selected.
     */
    private int                         primaryColor;

    /**
     * The layout whose ids the generated binder looks up. Every bound id must exist in it, or
     * binding throws.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_set;
    }

    /**
     * Sets the title text, hides the right-hand title text, shows logout only when a user is
     * logged in, and highlights the saved text size. With nothing saved, the mode defaults to
     * TEXT_SIZE_MODE_MIDDLE. A stored value matching none of the three cases leaves all three
     * buttons transparent.
     */
    @Override
    public void initView(View view) {
        activity = this;
        // Must be read before changeSetTextBg runs below. Until then the field is 0, which equals
        // Color.TRANSPARENT, so no button would look selected.
        primaryColor = UIUtils.getColor(R.color.colorPrimary);
        mTitleTextCenter.setText(UIUtils.getString(R.string.setting));
        mTitleTextRight.setVisibility(View.GONE);
        mMineTvLoginOut.setVisibility(isLogined() ? View.VISIBLE : View.GONE);
        // The int cast relies on the value having been stored as an Integer, which holds because
        // onClick writes only the Contacts constants under this key.
        textMode = (int) SPUtils.get(this, "text_size_mode", Contacts.TEXT_SIZE_MODE_MIDDLE);
        currentTextMode = textMode;
        switch (textMode) {
            case Contacts.TEXT_SIZE_MODE_SMALL:
                changeSetTextBg(true, false, false);
                break;
            case Contacts.TEXT_SIZE_MODE_MIDDLE:
                changeSetTextBg(false, true, false);
                break;
            case Contacts.TEXT_SIZE_MODE_LARGE:
                changeSetTextBg(false, false, true);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Each switch gets the same slider and background drawables, then its stored state, then a
     * listener that writes changes back. Defaults differ: GIF autoplay and night skin start off,
     * while image and video loading start on.
     */
    @Override
    protected void initData() {

        mGifToggleView.setSlideBckgroundResource(R.drawable.btn_slip);
        mGifToggleView.setSwitchBackgroundResource(R.drawable.bkg_switch);
        // The boolean cast relies on a Boolean being stored, which the listener below always
        // writes.
        boolean isOpened = (boolean) SPUtils.get(activity, "gif_auto_open", false);
        mGifToggleView.setToggleState(isOpened ? ToggleView.ToggleState.Open : ToggleView.ToggleState.Close);
        mGifToggleView.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {

            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
                if (state == ToggleView.ToggleState.Open) {
                    SPUtils.put(activity, "gif_auto_open", true);
                } else {
                    SPUtils.put(activity, "gif_auto_open", false);
                }
            }
        });

        mSkinToggleView.setSlideBckgroundResource(R.drawable.btn_slip);
        mSkinToggleView.setSwitchBackgroundResource(R.drawable.bkg_switch);
        boolean skinNightOpen = (boolean) SPUtils.get(activity, "skin_night_open", false);
        mSkinToggleView.setToggleState(skinNightOpen ? ToggleView.ToggleState.Open:ToggleView.ToggleState.Close);
        // The initial position is read from skin_night_open, but a change is passed only to
        // ThemeConfig.setNight with true for Open.
        mSkinToggleView.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {

            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
                ThemeConfig.setNight(activity, state == ToggleView.ToggleState.Open);
            }
        });


        mImgToggleView.setSlideBckgroundResource(R.drawable.btn_slip);
        mImgToggleView.setSwitchBackgroundResource(R.drawable.bkg_switch);
        mImgToggleView.setToggleState((boolean) SPUtils.get(activity, "open_load_img", true) ? ToggleView.ToggleState.Open : ToggleView.ToggleState.Close);

        mImgToggleView.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {

            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
                if (state == ToggleView.ToggleState.Open) {
                    SPUtils.put(activity, "open_load_img", true);
                } else {
                    SPUtils.put(activity, "open_load_img", false);
                }
            }
        });

        mVideoToggleView.setSlideBckgroundResource(R.drawable.btn_slip);
        mVideoToggleView.setSwitchBackgroundResource(R.drawable.bkg_switch);
        mVideoToggleView.setToggleState((boolean) SPUtils.get(activity, "open_load_video", true) ? ToggleView.ToggleState.Open : ToggleView.ToggleState.Close);

        mVideoToggleView.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {

            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
                if (state == ToggleView.ToggleState.Open) {
                    SPUtils.put(activity, "open_load_video", true);
                } else {
                    SPUtils.put(activity, "open_load_video", false);
                }
            }
        });

        // The cache size is measured once, here. Afterwards only the clear-cache OK handler
        // changes the label, setting it to 0.
        long cacheSize = CacheUtils.getCacheSize();
        String size = CacheUtils.bytes2kb(cacheSize);
        mTvCacheSize.setText(size);

        String appVersionName = PackageUtils.getAppVersionName();
        // Prefixes the version name, so a version name of 1.2 is displayed as V1.2.
        mTvVersionCode.setText("V" + appVersionName);
    }

    /**
     * Ten views share this activity as their click listener. The four switches are not registered
     * here because they report through their own state listeners.
     */
    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
        mSetAccountBind.setOnClickListener(this);
        mSetRecommend.setOnClickListener(this);
        mSetSuggest.setOnClickListener(this);
        mSetClear.setOnClickListener(this);
        mSetAppInfo.setOnClickListener(this);
        mSetTextSmall.setOnClickListener(this);
        mSetTextMiddle.setOnClickListener(this);
        mSetTextLarge.setOnClickListener(this);
        mMineTvLoginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_Back:
                onBackPressed();
                break;
            // Each size case highlights its button, raises the application-wide flag and stores
            // the Contacts constant that initView reads back. The flag is raised even when the
            // user taps the size that is already selected.
            case R.id.set_text_small:
                changeSetTextBg(true, false, false);
                BaseApplication.getApplication().textModeIsChaned = true;
                SPUtils.put(activity, "text_size_mode", Contacts.TEXT_SIZE_MODE_SMALL);
                break;
            case R.id.set_text_middle:
                changeSetTextBg(false, true, false);
                BaseApplication.getApplication().textModeIsChaned = true;
                SPUtils.put(this, "text_size_mode", Contacts.TEXT_SIZE_MODE_MIDDLE);
                break;
            case R.id.set_text_large:
                changeSetTextBg(false, false, true);
                BaseApplication.getApplication().textModeIsChaned = true;
                SPUtils.put(this, "text_size_mode", Contacts.TEXT_SIZE_MODE_LARGE);
                break;
            case R.id.set_suggest:
                UIHelper.startFeedBackActivity(this);
                break;
            case R.id.set_clear:
                // Compares the displayed text, not a byte count: the dialog opens for any label
                // other than the exact string 0.
                if (!mTvCacheSize.getText().toString().equals("0")) {
                    showClearCacheDialog();
                }
                break;
            case R.id.set_app_info:
                UIHelper.startAppAboutActivity(activity);
                break;
            case R.id.set_account_bind:
                UIHelper.startAccountBindActivity(activity);
                break;
            case R.id.set_exit:
                showMsgDialog();
                break;
        }
    }

    /**
     * Reuses one dialog instance, but resets its title, message and listener before every show.
     */
    private void showClearCacheDialog() {
        if (mClearCacheDialog == null) {
            mClearCacheDialog = new ShowMsgDialog(activity);
        }
        mClearCacheDialog.setDialogTitle("提示");
        mClearCacheDialog.setDialogContent("确定要清楚所有缓存吗？");
        mClearCacheDialog.setOnDialogListener(mCacheDialogListener);
        mClearCacheDialog.show();
    }

    /**
     * Title, message and listener are set only when the dialog is first created; later calls just
     * show the same instance.
     */
    private void showMsgDialog() {
        if (mMsgDialog == null) {
            mMsgDialog = new ShowMsgDialog(activity);
            mMsgDialog.setDialogTitle("温馨提示");
            mMsgDialog.setDialogContent("确认要退出登录么？");
            mMsgDialog.setOnDialogListener(mDialogListener);
        }
        mMsgDialog.show();
    }

    /**
     * Marks islogined false and removes nine user entries from preferences. Text size, the switch
     * settings and other keys are left untouched.
     */
    private void removeUserInfo() {
        SPUtils.put(this, "islogined", false);
        SPUtils.remove(this, "user_face");
        SPUtils.remove(this, "user_name");
        SPUtils.remove(this, "user_token");
        SPUtils.remove(this, "user_id");
        SPUtils.remove(this, "user_lastlogin_time");
        SPUtils.remove(this, "user_plat");
        SPUtils.remove(this, "user_phone");
        SPUtils.remove(this, "user_sex");
        SPUtils.remove(this, "user_area");
    }

    /**
     * Exactly one argument is true at every call in this class, so one button gets primaryColor
     * and the other two become transparent. For example, (false, true, false) highlights only the
     * middle button.
     */
    private void changeSetTextBg(boolean small, boolean middle, boolean large) {
        mSetTextSmall.setBackgroundColor(small ? primaryColor : Color.TRANSPARENT);
        mSetTextMiddle.setBackgroundColor(middle ? primaryColor : Color.TRANSPARENT);
        mSetTextLarge.setBackgroundColor(large ? primaryColor : Color.TRANSPARENT);
    }

    /**
     * Builds a Holo light AlertDialog for DIALOG_CHANGE_TEXT or DIALOG_EXIT, and returns null for
     * any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_CHANGE_TEXT:
                dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("新的设置需要重启App才能生效")
                        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Restarts into the app's own launch intent.
                                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                                // instance of that activity in the task.
                                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext()
                                        .getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                            // Empty: the button's standard dismissal is the only effect.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create();

                break;
            case DIALOG_EXIT:
                dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("是否确认退出登录?")
                        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This path clears the stored user data and finishes without
                                // posting the EventModule that mDialogListener sends.
                                removeUserInfo();
                                finish();
                            }
                        }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();

                break;
            default:
                break;
        }
        return dialog;
    }

}
