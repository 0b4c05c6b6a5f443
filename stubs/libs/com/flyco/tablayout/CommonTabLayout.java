/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout (no registry serves it): tabs
 * with a title over an icon, each showing one fragment in a container; the others stay added and
 * hidden, so a switch shows and hides them without new lifecycle calls.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Shows one fragment per tab by hiding the others, with 12sp titles over 24dp icons and no
 * indicator line; the layout attributes that FlycoTabLayout reads to style the indicator, text and
 * icons are ignored here.
 */
public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tab i shows fragments.get(i) in the view containerViewId of fa. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mFragmentManager = fa.getSupportFragmentManager();
        mFragments = fragments;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerViewId, fragment).hide(fragment);
        }
        ft.commit();
        mTabEntitys = tabEntitys;
        mTabsContainer.removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            addTab(i, tabEntitys.get(i).getTabTitle());
            ((TextView) mTabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        setCurrentTab(mCurrentTab);
    }

    @Override
    protected void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < mTabEntitys.size() && i < mTabsContainer.getChildCount(); i++) {
            CustomTabEntity entity = mTabEntitys.get(i);
            setTabIcon(i, i == mCurrentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        }
    }

    @Override
    protected boolean drawsIndicator() {
        return false;
    }

    @Override
    protected void onSwitch(int position) {
        if (mFragments == null) return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == position) ft.show(fragment);
            else ft.hide(fragment);
        }
        ft.commit();
    }
}
