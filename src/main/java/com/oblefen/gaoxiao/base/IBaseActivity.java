/*
 * Contract for screens that supply a layout id, set up the inflated view and load their data in
 * doBusiness.
 */
package com.oblefen.gaoxiao.base;

import android.content.Context;
import android.view.View;

public interface IBaseActivity {

    /**
     * 布局
     */
    int bindLayout();

    /**
     * 初始化视图
     */
    void initView(View view);

    // 初始化数据
    void doBusiness(Context mContext);



}
