/*
 * Screen that puts one FavFragment into its container beneath a title bar whose right-hand text is
 * hidden. BaseActivity.onCreate calls bindLayout and then initView, so the fragment is added
 * during creation. Pausing the screen stops all video playback, and the back key is offered to the
 * video player before the screen handles it.
 */
package com.oblefen.gaoxiao.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.fragment.FavFragment;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.videoplayer_lib.JCVideoPlayer;

/**
 * 我的收藏: the 收藏 tab's favourites (jokes, pictures, videos) under a title bar.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int bindLayout() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_text_center)).setText(UIUtils.getString(R.string.my_collection));
        findViewById(R.id.title_text_right).setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.iv_title_Back);
        back.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.collection_container, FavFragment.getInstance(UIUtils.getString(R.string.my_collection)))
                .commit();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view given this listener, so any click here finishes the
        // screen and slides it out to the right.
        finish();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A true result means the player used the key itself, so the screen stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
