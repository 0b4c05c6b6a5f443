package com.oblefen.gaoxiao.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblefen.gaoxiao.module.EventModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Every fragment: the layout from setContentView() is inflated once and kept in rootView, so a
 * fragment whose view is asked for again gets the same view without running the hooks twice.
 * Fragments receive EventBus events through onEvent while they exist.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(setContentView(), container, false);
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        initListener();
        return rootView;
    }

    protected abstract int setContentView();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModule info) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
