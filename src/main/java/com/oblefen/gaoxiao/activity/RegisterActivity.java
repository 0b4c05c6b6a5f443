/*
 * Registration screen that shows RegisterFragment01, created with true, in the register_step
 * container under a title bar with a resource title and no right text. Back, from either the key
 * or the title arrow, closes the activity while that first fragment is resumed. Otherwise it falls
 * through to the default handling, which pops the fragment back stack.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.fragment.RegisterFragment01;
import com.oblefen.gaoxiao.utils.UIUtils;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;

    private RegisterFragment01 fragment01;
    private FragmentManager fragmentManager;

    @Override
    public int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(View view) {
        mTitleTextCenter.setText(UIUtils.getString(R.string.register));
        mTitleTextRight.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initData() {
        // ResetPwdActivity builds the same fragment class with false.
        fragment01 = RegisterFragment01.newInstance(this, true);
        fragmentManager = getSupportFragmentManager();
        // Even this first replace goes on the back stack, so popping it would leave register_step
        // empty. The isResumed check in onBackPressed closes the activity at that point instead.
        fragmentManager.beginTransaction()
            .addToBackStack(null)
            .replace(R.id.register_step, fragment01)
            .commit();
    }

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_Back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment01.isResumed()) {
            finish();
            overridePendingTransition(R.anim.in_left, R.anim.out_right);
        } else {
            super.onBackPressed();
        }
    }

}
