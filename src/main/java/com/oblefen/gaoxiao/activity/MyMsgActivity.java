/*
 * Shows the user's messages as a segmented tab strip above a ViewPager, with one page per fragment
 * in mFragments. initData fills in the tab titles and the page list, then attaches the adapter.
 * initListener keeps the tabs and the pager in step by passing each side's selection to the other.
 * The back arrow closes the screen with a slide-out animation.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.fragment.SystemMessageFragment2;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MyMsgActivity extends BaseActivity implements View.OnClickListener {

    private MyMsgActivity activity;

    @Bind(R.id.tabLayout)
    SegmentTabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;

    /**
     * Pages are kept in the same order as mTitles, so the page at position i is titled mTitles[i];
     * getCount returns this list's size.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * There is a single title, so the tab strip and the pager each have one entry, at position 0.
     */
    private String [] mTitles = {"系统"};

    @Override
    public int bindLayout() {
        return R.layout.activity_mymsg;
    }

    @Override
    public void initView(View view) {
        activity = MyMsgActivity.this;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void initData() {
        // The tab count comes from mTitles while the page count comes from mFragments, so adding a
        // tab means adding a title and a fragment together.
        mTabLayout.setTabData(mTitles);

        SystemMessageFragment2 commentFragment = SystemMessageFragment2.newInstance(mTitles[0]);

        mFragments.add(commentFragment);


        MyMsgAdapter msgAdapter = new MyMsgAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(msgAdapter);
    }

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
        // A tap on a tab moves the pager; tapping the tab that is already selected does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swipes update the tab strip, so whichever control changes the page, the other one
        // follows.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_Back:

                finish();
                // It is called right after finish, so this pair replaces the default exit
                // animation.
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
        }
    }


    /**
     * mTitles needs at least as many entries as mFragments, because getPageTitle indexes it with
     * every position below getCount.
     */
    private class MyMsgAdapter extends FragmentPagerAdapter {
        public MyMsgAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


}
