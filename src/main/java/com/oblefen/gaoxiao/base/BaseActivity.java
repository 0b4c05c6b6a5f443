package com.oblefen.gaoxiao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.oblefen.gaoxiao.theme.ThemeConfig;
import com.oblefen.gaoxiao.utils.SPUtils;

import butterknife.ButterKnife;

/**
 * Every screen: onCreate asks bindLayout() for the layout (subclasses may request window features
 * there), sets it, binds the views and then runs initView, initData, initListener and doBusiness
 * in that order. Each screen is registered with the application until it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeConfig.applyTo(this);
        super.onCreate(savedInstanceState);
        context = this;
        BaseApplication.getApplication().addActivity(this);
        int layout = bindLayout();
        setContentView(layout);
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ButterKnife.bind(this);
        initView(rootView);
        initData();
        initListener();
        doBusiness(this);
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected boolean isLogined() {
        return (boolean) SPUtils.get(this, "islogined", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getApplication().remove(this);
    }
}
