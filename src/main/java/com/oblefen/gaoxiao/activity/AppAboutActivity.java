/*
 * About screen: initView fills the title bar, hiding its right text, and shows the app name
 * resource and the version name from PackageUtils; doBusiness attaches the back button listener,
 * and onClick finishes the activity with a slide animation.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.utils.PackageUtils;
import com.oblefen.gaoxiao.utils.UIUtils;

/**
 * 关于界面
 */

public class AppAboutActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Non-private because the generated binder assigns these fields directly.
     */
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;

    @Bind(R.id.app_name)
    TextView mAppName;

    @Bind(R.id.app_version)
    TextView mAppVersion;

    @Override
    public int bindLayout() {
        return R.layout.activity_appabout;
    }

    @Override
    public void initView(View view) {
        mTitleTextCenter.setText("关于好搞笑");
        mTitleTextRight.setVisibility(View.GONE);

        mAppName.setText(UIUtils.getString(R.string.app_name));
        mAppVersion.setText(PackageUtils.getAppVersionName());
    }

    @Override
    public void doBusiness(Context mContext) {
        mIvTitleBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_Back:
                this.finish();
                overridePendingTransition(R.anim.in_left,R.anim.out_right);
                break;

            default:
                break;
        }
    }

}
