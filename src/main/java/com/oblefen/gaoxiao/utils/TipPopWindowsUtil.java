/*
 * Shows a full-width tip strip just below an anchor view announcing how many new items arrived,
 * and closes it when the strip signals that its animation has ended. showTips builds the window
 * and hands this object to the layout as its animation-end callback, and onAnimationEnd then
 * dismisses the window.
 */
package com.oblefen.gaoxiao.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.view.TipRelativeLayout;

/**
 * 以popupwindow的形式显示提示文字
 */
public class TipPopWindowsUtil implements TipRelativeLayout.AnimationEndCallback {
  /**
   * Only the latest window is kept: a second showTips dismisses the one still shown first.
   */
  private PopupWindow popwindow;

  public void showTips(Activity activity, View anchor, String tipTitle) {
    if (popwindow != null) {
      popwindow.dismiss();
    }

    // 获取自定义布局文件activity_popupwindow_tips.xml的视图
    View popView = LayoutInflater.from(activity).inflate(
            R.layout.activity_popupwindow_tips, null);
    // 创建PopupWindow实例，宽度占满，高度与anchor相同
    popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
            anchor.getHeight());
    // 显示在anchor下方
    popwindow.showAsDropDown(anchor, 0, 0);

    TipRelativeLayout tipsLayout = (TipRelativeLayout) popView
            .findViewById(R.id.rl_tips);
    TextView textView = (TextView) popView.findViewById(R.id.tips_title);
    // tipTitle is a count, so "5" is shown as "5条新内容".
    textView.setText(tipTitle + "条新内容");
    // The height is reset to zero before showTips is called on the layout.
    tipsLayout.setTitleHeight(0);
    // 设置动画监听，动画结束后关闭popupwindow
    tipsLayout.setAnimationEnd(this);
    tipsLayout.showTips();
  }

  @Override
  public void onAnimationEnd() {
    DebugUtils.e("onAnimationEnd");
    // Dismisses whichever window showTips created last, so it relies on showTips having run first.
    popwindow.dismiss();
  }

}
