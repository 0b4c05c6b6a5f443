/*
 * Fills SettingActivity's view fields from its inflated layout and clears them again. bind looks
 * up each layout id through the supplied finder, casts the found view to the type of the field it
 * goes into, and stores it directly on the target. That direct write works because the fields in
 * SettingActivity are package-private and this class sits in the same package. unbind nulls the
 * same twenty-four fields that bind sets, so the activity stops holding references to its views.
 */
package com.oblefen.gaoxiao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.MyFrameLayout;
import com.oblefen.gaoxiao.view.ToggleView;

/**
 * T is bounded by SettingActivity, so every field written in bind and cleared in unbind is
 * guaranteed to exist on target, including on subclasses.
 */
public class SettingActivity$$ViewBinder<T extends com.oblefen.gaoxiao.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * One local view is reused for every lookup. findRequiredView throws when the id cannot be
     * found under source, and castView throws when the found view is not of the field's type. Both
     * calls put the quoted field text into their error message. A throw part way through leaves
     * the earlier fields set and the later ones untouched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.iv_title_Back, "field 'mIvTitleBack'");
        // castView's return type is inferred from the field being assigned, so here the found view
        // is cast to ImageView, and to TextView on the next lookup.
        target.mIvTitleBack = finder.castView(view, R.id.iv_title_Back, "field 'mIvTitleBack'");
        view = finder.findRequiredView(source, R.id.title_text_center, "field 'mTitleTextCenter'");
        target.mTitleTextCenter = finder.castView(view, R.id.title_text_center, "field 'mTitleTextCenter'");
        view = finder.findRequiredView(source, R.id.title_text_right, "field 'mTitleTextRight'");
        target.mTitleTextRight = finder.castView(view, R.id.title_text_right, "field 'mTitleTextRight'");
        view = finder.findRequiredView(source, R.id.set_account_bind, "field 'mSetAccountBind'");
        target.mSetAccountBind = finder.castView(view, R.id.set_account_bind, "field 'mSetAccountBind'");
        view = finder.findRequiredView(source, R.id.set_text_small, "field 'mSetTextSmall'");
        target.mSetTextSmall = finder.castView(view, R.id.set_text_small, "field 'mSetTextSmall'");
        view = finder.findRequiredView(source, R.id.set_text_middle, "field 'mSetTextMiddle'");
        target.mSetTextMiddle = finder.castView(view, R.id.set_text_middle, "field 'mSetTextMiddle'");
        view = finder.findRequiredView(source, R.id.set_text_large, "field 'mSetTextLarge'");
        target.mSetTextLarge = finder.castView(view, R.id.set_text_large, "field 'mSetTextLarge'");
        view = finder.findRequiredView(source, R.id.set_textSize, "field 'mSetTextSize'");
        target.mSetTextSize = finder.castView(view, R.id.set_textSize, "field 'mSetTextSize'");
        // The four ToggleView fields bound here (image, video, GIF and skin) are dereferenced in
        // SettingActivity.initData, so bind must have filled them before that code runs.
        view = finder.findRequiredView(source, R.id.img_toggleView, "field 'mImgToggleView'");
        target.mImgToggleView = finder.castView(view, R.id.img_toggleView, "field 'mImgToggleView'");
        view = finder.findRequiredView(source, R.id.set_img_load, "field 'mSetImgLoad'");
        target.mSetImgLoad = finder.castView(view, R.id.set_img_load, "field 'mSetImgLoad'");
        view = finder.findRequiredView(source, R.id.video_toggleView, "field 'mVideoToggleView'");
        target.mVideoToggleView = finder.castView(view, R.id.video_toggleView, "field 'mVideoToggleView'");
        view = finder.findRequiredView(source, R.id.set_video_load, "field 'mSetVideoLoad'");
        target.mSetVideoLoad = finder.castView(view, R.id.set_video_load, "field 'mSetVideoLoad'");
        view = finder.findRequiredView(source, R.id.set_recommend, "field 'mSetRecommend'");
        target.mSetRecommend = finder.castView(view, R.id.set_recommend, "field 'mSetRecommend'");
        view = finder.findRequiredView(source, R.id.set_suggest, "field 'mSetSuggest'");
        target.mSetSuggest = finder.castView(view, R.id.set_suggest, "field 'mSetSuggest'");
        view = finder.findRequiredView(source, R.id.tv_cacheSize, "field 'mTvCacheSize'");
        target.mTvCacheSize = finder.castView(view, R.id.tv_cacheSize, "field 'mTvCacheSize'");
        view = finder.findRequiredView(source, R.id.set_clear, "field 'mSetClear'");
        target.mSetClear = finder.castView(view, R.id.set_clear, "field 'mSetClear'");
        view = finder.findRequiredView(source, R.id.tv_versionCode, "field 'mTvVersionCode'");
        target.mTvVersionCode = finder.castView(view, R.id.tv_versionCode, "field 'mTvVersionCode'");
        view = finder.findRequiredView(source, R.id.set_version, "field 'mSetVersion'");
        target.mSetVersion = finder.castView(view, R.id.set_version, "field 'mSetVersion'");
        view = finder.findRequiredView(source, R.id.set_app_info, "field 'mSetAppInfo'");
        target.mSetAppInfo = finder.castView(view, R.id.set_app_info, "field 'mSetAppInfo'");
        // The id is set_exit, but the description names the field, so any lookup or cast error
        // here reports mMineTvLoginOut rather than the id.
        view = finder.findRequiredView(source, R.id.set_exit, "field 'mMineTvLoginOut'");
        target.mMineTvLoginOut = finder.castView(view, R.id.set_exit, "field 'mMineTvLoginOut'");
        view = finder.findRequiredView(source, R.id.set_gif_auto, "field 'mSetGifAuto'");
        target.mSetGifAuto = finder.castView(view, R.id.set_gif_auto, "field 'mSetGifAuto'");
        view = finder.findRequiredView(source, R.id.img_gif_toggleView, "field 'mGifToggleView'");
        target.mGifToggleView = finder.castView(view, R.id.img_gif_toggleView, "field 'mGifToggleView'");
        view = finder.findRequiredView(source, R.id.set_night_skin, "field 'mSkinLayout'");
        target.mSkinLayout = finder.castView(view, R.id.set_night_skin, "field 'mSkinLayout'");
        view = finder.findRequiredView(source, R.id.img_skin_toggleView, "field 'mSkinToggleView'");
        target.mSkinToggleView = finder.castView(view, R.id.img_skin_toggleView, "field 'mSkinToggleView'");
    }

    /**
     * Clears exactly the fields that bind assigned, one for one. Any SettingActivity code that
     * touches these views after this call will see null.
     */
    @Override
    public void unbind(T target) {
        target.mIvTitleBack = null;
        target.mTitleTextCenter = null;
        target.mTitleTextRight = null;
        target.mSetAccountBind = null;
        target.mSetTextSmall = null;
        target.mSetTextMiddle = null;
        target.mSetTextLarge = null;
        target.mSetTextSize = null;
        target.mImgToggleView = null;
        target.mSetImgLoad = null;
        target.mVideoToggleView = null;
        target.mSetVideoLoad = null;
        target.mSetRecommend = null;
        target.mSetSuggest = null;
        target.mTvCacheSize = null;
        target.mSetClear = null;
        target.mTvVersionCode = null;
        target.mSetVersion = null;
        target.mSetAppInfo = null;
        target.mMineTvLoginOut = null;
        target.mSetGifAuto = null;
        target.mGifToggleView = null;
        target.mSkinLayout = null;
        target.mSkinToggleView = null;
    }
}
