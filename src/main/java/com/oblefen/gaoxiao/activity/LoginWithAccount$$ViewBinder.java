/*
 * Connects each annotated view field of a LoginWithAccount to its widget and later clears those
 * fields. For every field, bind calls findRequiredView and then castView to convert the view to
 * the field's type, and passes the quoted field name for use in the error if the id is missing or
 * the view has the wrong type. unbind sets the same fourteen fields back to null.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;

/**
 * Generic over T, so a subclass of LoginWithAccount is bound by the same code. The fields are
 * assigned directly, so they must not be private in the target.
 */
public class LoginWithAccount$$ViewBinder<T extends LoginWithAccount> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup. Each value is cast and stored before the
        // next lookup overwrites it.
        View view;
        // Lookups run in field order. If an id is absent from source, findRequiredView throws, and
        // the fields after that one are never assigned.
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
        target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
        view = finder.findRequiredView(source, R.id.mine_iv_portrait, "field 'mMineIvPortrait'");
        target.mMineIvPortrait = finder.castView(view, R.id.mine_iv_portrait, "field 'mMineIvPortrait'");
        view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
        target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
        view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'mEtPhoneNumber'");
        target.mEtPhoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'mEtPhoneNumber'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
        target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
        target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        view = finder.findRequiredView(source, R.id.vercode_login, "field 'mVerifyCodeLogin'");
        target.mVerifyCodeLogin = finder.castView(view, R.id.vercode_login, "field 'mVerifyCodeLogin'");
        view = finder.findRequiredView(source, R.id.login_wechat_layout, "field 'mLoginWechat'");
        target.mLoginWechat = finder.castView(view, R.id.login_wechat_layout, "field 'mLoginWechat'");
        view = finder.findRequiredView(source, R.id.login_qq_layout, "field 'mLoginQq'");
        target.mLoginQq = finder.castView(view, R.id.login_qq_layout, "field 'mLoginQq'");
        view = finder.findRequiredView(source, R.id.login_115_layout, "field 'mLogin115'");
        target.mLogin115 = finder.castView(view, R.id.login_115_layout, "field 'mLogin115'");
        view = finder.findRequiredView(source, R.id.resetpwd, "field 'mResetPwd'");
        target.mResetPwd = finder.castView(view, R.id.resetpwd, "field 'mResetPwd'");
        view = finder.findRequiredView(source, R.id.ivSeePwd, "field 'mIvSeePwd'");
        target.mIvSeePwd = finder.castView(view, R.id.ivSeePwd, "field 'mIvSeePwd'");
    }

    @Override
    public void unbind(T target) {
        // Clears every reference that bind set, so the target keeps no views after unbinding. Any
        // field added to bind must also be nulled here.
        target.mIvTitleBack = null;
        target.mTitleTextCenter = null;
        target.mTitleTextRight = null;
        target.mMineIvPortrait = null;
        target.mImgPhone = null;
        target.mEtPhoneNumber = null;
        target.mEtPassword = null;
        target.mBtnLogin = null;
        target.mVerifyCodeLogin = null;
        target.mLoginWechat = null;
        target.mLoginQq = null;
        target.mLogin115 = null;
        target.mResetPwd = null;
        target.mIvSeePwd = null;
    }
}
