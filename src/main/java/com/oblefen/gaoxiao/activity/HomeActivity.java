/*
 * Builds the main screen: a tab bar whose tabs each show one fragment inside the frame container,
 * plus sensor-driven auto-fullscreen for video playback. initView turns parallel title and icon
 * arrays into tab entries and fragments, hands both to the tab layout, and creates the sensor
 * manager and listener. onResume registers that listener for the accelerometer and onPause
 * unregisters it, so initView must have set both fields before onResume runs. Tab switches,
 * pausing and back presses all route through the video player's static methods.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.fragment.CommentFragment;
import com.oblefen.gaoxiao.fragment.FavFragment;
import com.oblefen.gaoxiao.fragment.HomeFragment;
import com.oblefen.gaoxiao.fragment.MineFragment;
import com.oblefen.gaoxiao.module.TabEntity;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.videoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    @Bind(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @Bind(R.id.home_tablayout)
    CommonTabLayout mHomeTablayout;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    SensorManager sensorManager;
    /**
     * Index i of the titles, both icon arrays and mFragments describes the same tab, so all four
     * must have equal length.
     */
    private String[] mTitles = {"首页", "评论", "收藏", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.tab_home_unselect, R.mipmap.tab_commend_unselect,
            R.mipmap.tab_fav_unselect, R.mipmap.tab_mine_unselect};
    private int[] mIconSelectIds = {
            R.mipmap.tab_home_select, R.mipmap.tab_commend_select,
            R.mipmap.tab_fav_select, R.mipmap.tab_mine_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts at 0, so the first back press always differs by more than 1000 ms and shows the exit
     * hint.
     */
    private long exitTime = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(View view) {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mFragments.add(HomeFragment.getInstance("Switch Fragment " + mTitles[0]));
        mFragments.add(CommentFragment.getInstance("Switch Fragment " + mTitles[1]));
        mFragments.add(FavFragment.getInstance("Switch Fragment " + mTitles[2]));
        mFragments.add(MineFragment.getInstance("Switch Fragment " + mTitles[3]));

        // Passing the activity and container id lets the tab layout swap the fragment at the
        // selected index into frameLayout.
        mHomeTablayout.setTabData(mTabEntities, this, R.id.frameLayout, mFragments);
        mHomeTablayout.setCurrentTab(0);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();


    }

    @Override
    public void doBusiness(Context mContext) {

        mHomeTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mHomeTablayout.getCurrentTab();
                // Stop any playing video when switching tabs
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer is looked up again on every resume before registering.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        // Releasing here stops any video once the screen is no longer in the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press, so the exit check is skipped.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Example: a press at 5000 ms with exitTime 0 gives 5000 > 1000, so the hint shows and
        // exitTime becomes 5000. A press at 5800 gives 800 and exits. A press at 6200 gives 1200
        // and shows the hint again.
        if (System.currentTimeMillis() - exitTime > 1000) {
            ToastUtils.show(UIUtils.getString(R.string.two_click_exit_app));
            exitTime = System.currentTimeMillis();
        } else {
            BaseApplication.getApplication().exit();
        }
    }

}
