/*
 * Password reset screen that puts RegisterFragment01, created with false, into the register_step
 * container. It sits under a title bar with fixed centre text and a hidden right text. Back from
 * the first step closes the activity; in any other state the default handling pops the fragment
 * back stack.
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

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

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
        return R.layout.activity_resetpwd;
    }

    @Override
    public void initView(View view) {
        mTitleTextCenter.setText("重置密码");
        mTitleTextRight.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initData() {
        // RegisterActivity uses the same fragment class with true; the false flag is what differs
        // here.
        fragment01 = RegisterFragment01.newInstance(this, false);
        fragmentManager = getSupportFragmentManager();
        // The initial replace is on the back stack too, so popping it would leave the container
        // empty. onBackPressed closes the activity instead while fragment01 is resumed.
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.register_step, fragment01)
                .commit();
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
}
