/*
 * Shows a short hint text that slides in and out using two animations. show plays the enter
 * animation and hides the view with the exit animation 800 ms after the latest call, and it does
 * nothing until setText has given it text. The animation listeners switch visibility: VISIBLE when
 * the enter animation ends, GONE when the exit one ends.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;

public class HomePopwindow extends FrameLayout {
    private Context context;
    private TextView tvHint;

    private Animation enter, exit;

    /**
     * Posted with a delay by show and removed at the start of each call, so only the latest show
     * schedules the hide.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            clearAnimation();
            startAnimation(exit);
        }
    };

    /**
     * Only the XML constructor exists; initData must run before initListener, which sets listeners
     * on the animations it loads.
     */
    public HomePopwindow(Context c, AttributeSet attr) {
        super(c, attr);
        this.context = c;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // pop_home is inflated straight into this view, so the hint text is a child of it.
        View tips = View.inflate(context, R.layout.pop_home, this);
        tvHint = tips.findViewById(R.id.tv_hint);
    }

    //弹出和隐藏动画
    private void initData() {
        enter = AnimationUtils.loadAnimation(context, R.anim.home_tips_enter);
        exit = AnimationUtils.loadAnimation(context, R.anim.home_tips_exit);
    }

    /**
     * 展示tips
     */

    public void show() {
        String s = tvHint.getText().toString();
        // Empty text and the literal text "null" are never shown.
        if (s.equals("") || s.equals("null")) return;
        removeCallbacks(hideTask);
        // When already visible, only the hide is pushed back to 800 ms from now; otherwise the
        // enter animation plays first.
        if (getVisibility() == View.VISIBLE) {
            postDelayed(hideTask, 800);
        } else {
            clearAnimation();
            startAnimation(enter);
            postDelayed(hideTask, 800);
        }
    }

    /**
     * 设置tips的文字
     *
     * @param s
     */
    public void setText(String s) {
        if (tvHint != null)
            tvHint.setText(s);
    }


    //动画监听事件
    private void initListener() {
        enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HomePopwindow.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HomePopwindow.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
