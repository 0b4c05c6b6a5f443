/*
 * Shows a list of content items as swipeable pages, one ContentDetailFragment per item, and closes
 * itself on certain swipes. initData reads the item list, starting index, category and comment
 * flag from the launching Intent; doBusiness then builds every fragment up front, hands them to a
 * FragmentPagerAdapter and jumps to the starting index, so initData must have filled mAllDatas
 * first. A page-change listener posts each newly selected index over EventBus and closes the
 * screen when the user drags back past the starting page; a touch listener closes it on a long
 * rightward swipe on page 0. Pausing releases all video playback, and back lets the video player
 * handle the press first.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.base.BaseFragment;
import com.oblefen.gaoxiao.fragment.ContentDetailFragment;
import com.oblefen.gaoxiao.module.EventModule;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.videoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContentDetailActivity extends BaseActivity{

    /**
     * Intent extra keys; ALL_DATAS must hold a Serializable List of ModelData, since initData
     * casts it to that type.
     */
    public static final String DETAIL_POSITION = "position";
    public static final String DETAIL_ISCOMMENT = "detail_iscomment";
    public static final String DETAIL_CATEGORY = "detail_category";
    public static final String ALL_DATAS = "all_datas";

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;

    /**
     * One fragment per entry of mAllDatas, in the same order; the adapter reads pages from this
     * list by index.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    /**
     * Page the pager opens on, -1 when the extra is absent; onPageScrolled also compares against
     * it, and it is never changed after initData.
     */
    private int currentPosition;
    private List<ServerReturnModel.ModelData> mAllDatas;
    private boolean isComment;
    private String category;
    /**
     * Screen width in pixels, read in initView; a rightward swipe of a quarter of it on page 0
     * closes the activity.
     */
    private int screenWidth;

    @Override
    public int bindLayout() {
        return R.layout.activity_content_detail2;
    }

    @Override
    public void initView(View view) {
        mTitleTextCenter.setText(UIUtils.getString(R.string.detail));
        mTitleTextRight.setVisibility(View.GONE);
        screenWidth = DisplayUtils.getScreenWidth(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getStringExtra(DETAIL_CATEGORY);
            // A missing extra gives -1, which ViewPager.setCurrentItem clamps to page 0.
            currentPosition = intent.getIntExtra(DETAIL_POSITION, -1);
            isComment = intent.getBooleanExtra(DETAIL_ISCOMMENT, false);
            // The list is required: createFragment calls size() on it, so a launch without this
            // extra cannot build pages.
            mAllDatas = (List<ServerReturnModel.ModelData>) intent.getSerializableExtra(ALL_DATAS); //获取所有的datas
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        createFragment();
    }

    /**
     * Builds every page eagerly; each fragment gets its own item, the shared category and comment
     * flag, and its index i.
     */
    private void createFragment() { //create all fragments
        int fragment_size = mAllDatas.size();
        for (int i = 0; i < fragment_size; i++) {
            ServerReturnModel.ModelData data = mAllDatas.get(i);
            ContentDetailFragment fragment = ContentDetailFragment.getInstance(data,category, isComment, i);
            mFragments.add(fragment);
        }
        DetailAdapter detailAdapter = new DetailAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(detailAdapter);
        // Set after the adapter so the index can be checked against getCount: with currentPosition
        // 3 and 10 items, the fourth item shows first.
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires while dragging toward a page before the one opened: with currentPosition
                // 3, dragging to reveal page 2 reports position 2, so the keyboard is hidden and
                // the activity finishes. When opened on page 0 the condition is always false; the
                // touch listener handles that case.
                if (position < currentPosition && currentPosition != 0) {
                    DisplayUtils.hiddenInputMethod(context);
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Broadcasts the new index under the SET_POSITION code to any EventBus subscriber.
                EventBus.getDefault().post(new EventModule(Contacts.SET_POSITION,position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            // -1 means no gesture start is recorded; it is reset after every UP and CANCEL so the
            // next gesture starts fresh.
            float startX = -1;
            float endX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // When a page's scroll view took the DOWN, the pager's first event of the
                        // drag is a MOVE: the swipe is measured from there.
                        if (startX < 0) {
                            startX = event.getX();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        // Only on the first page and only for a rightward drag: on a 1080-pixel
                        // screen the threshold is 1080 / 4 = 270, so a drag from x=100 to x=400
                        // covers 300 and finishes, while 100 to 300 does not.
                        if (mViewPager.getCurrentItem() == 0 && startX - endX < 0) {
                            if (endX - startX >= screenWidth / 4) {
                                finish();
                            }
                        }
                        startX = -1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        startX = -1;
                        break;
                }
                // Returning false leaves every event to the ViewPager's own handling; this
                // listener only observes.
                return false;
            }
        });
    }


    @Override
    protected void initListener() {
        // Hides the soft keyboard before closing so it does not stay up over the previous screen.
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hiddenInputMethod(context);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        DisplayUtils.hiddenInputMethod(this);
        // When the player library reports the press as handled, the activity stays open; only
        // otherwise does normal back navigation run.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video as the activity leaves the foreground, so playback does not continue
        // behind another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments by index; FragmentPagerAdapter keeps each page's fragment in
     * the FragmentManager once added and only detaches it off screen.
     */
    private class DetailAdapter extends FragmentPagerAdapter {

        public DetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


}
