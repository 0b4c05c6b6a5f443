/*
 * Shows a favourites screen: when the user is logged in, it shows three tabs of CollectionFragment
 * pages, and otherwise it shows register and login prompts. initView builds one child page per
 * type. The pager adapter is attached only after login is confirmed, either from the stored
 * "islogined" flag read in onResume or from an EventModule with code 0 that reports a successful
 * login. Any page change releases all video players, and the two prompt views open the register or
 * login activity.
 */
package com.oblefen.gaoxiao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.UIHelper;
import com.oblefen.videoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class FavFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key that getInstance writes the title under and onCreate reads it back from.
     */
    private static final String TITLE = "title";
    @Bind(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.logined_layout)
    LinearLayout mLoginedLayout;
    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.unlogin_layout)
    LinearLayout mUnloginLayout;
    private String title;
    /**
     * favTitles and types are parallel arrays: index i gives the tab label and the type handed to
     * CollectionFragment, so index 2 pairs the third label with "video". initView indexes types by
     * favTitles' length, so the two arrays must stay the same size.
     */
    private final String[] favTitles = {"段子", "图片", "视频"};
    private final String[] types = {"word", "pic", "video"};
    /**
     * Pages served by FavPagerAdapter; its size is the tab count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FavPagerAdapter mAdapter;

    /**
     * Storing the title in the arguments Bundle means it comes back when the system recreates the
     * fragment.
     */
    public static Fragment getInstance(String title) {
        FavFragment fragment = new FavFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null if the fragment was built without getInstance, and title then stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(TITLE);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_fav;
    }

    @Override
    protected void initView() {
        // Clearing first keeps the list at exactly three pages if initView runs again for a new
        // view, instead of appending three more.
        mFragments.clear();
        for (int i = 0; i < favTitles.length; i++) {
            mFragments.add(CollectionFragment.getInstance(types[i]));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // SPUtils.get returns an Object, with false as the default, hence the cast; a user with no
        // stored flag is treated as logged out.
        boolean isLogined = (boolean) SPUtils.get(getActivity(), "islogined", false);
        // Exactly one of the two layouts is visible at a time.
        mLoginedLayout.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        mUnloginLayout.setVisibility(!isLogined ? View.VISIBLE : View.GONE);
        // The adapter is rebuilt on each resume while logged in, which also returns the pager to
        // the first tab.
        if (isLogined) setPagerAdapter();


    }

    @Override
    protected void initData() {


    }

    @Override
    public void onEvent(EventModule info) {
        if (info == null || info.code != 0) return; // feed events are no login result
        if (info != null) {
            mLoginedLayout.setVisibility(info.isLoginSuccess ? View.VISIBLE : View.GONE);
            mUnloginLayout.setVisibility(!info.isLoginSuccess ? View.VISIBLE : View.GONE);
        }
        // A failed login only swaps the layouts and leaves any existing adapter in place.
        if (info.isLoginSuccess) setPagerAdapter();
    }

    /**
     * Each call makes a new adapter over the same mFragments list, using the child fragment
     * manager so the pages belong to this fragment. The tab strip is bound after setAdapter
     * because it takes its tabs and titles from the pager's adapter.
     */
    private void setPagerAdapter() {
        mAdapter = new FavPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change releases all video players, so a video on the page being left
                // does not keep running.
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the register and login views are given this listener; any other id falls through
        // the switch and does nothing.
        switch (v.getId()) {
            case R.id.register:
                UIHelper.startRegisterActivity(getActivity());
                break;
            case R.id.login:
                UIHelper.startLoginActivity(getActivity());
                break;
        }

    }

    /**
     * Serves pages from mFragments and labels from favTitles by the same position; getCount uses
     * the list size, so favTitles needs at least that many entries.
     */
    private class FavPagerAdapter extends FragmentPagerAdapter {

        public FavPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return favTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();

        }
    }
}
