/*
 * A FrameLayout that switches between a loading panel and a no-data panel, both inflated from
 * base_loading_view, with messages for a lost network and an invalid URL. Callers register a
 * LoadingViewListenner through init. Tapping the no-data panel shows loading again and then asks
 * the listener to refresh.
 */
package com.oblefen.gaoxiao.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;

/**
 * 加载时View
 */
public class BaseLoadingView extends FrameLayout {
	private FrameLayout fl_loading;
	private FrameLayout fl_nodata;
	private TextView tv_bigTitle;
	private TextView tv_subTitle;

	/**
	 * Only the XML-inflation constructor exists. initListenner must follow initView because it
	 * uses fl_nodata.
	 */
	public BaseLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initListenner();
	}

	/**
	 * Unchecked cast to whatever type the caller assigns to, so a wrong field type fails with
	 * ClassCastException at the assignment.
	 */
	private <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	private void initView() {
		View.inflate(getContext(), R.layout.base_loading_view,this);
		fl_loading = findView(R.id.fl_progressbar);
		fl_nodata = findView(R.id.fl_noData);
		tv_bigTitle = findView(R.id.tvBigTitle);
		tv_subTitle = findView(R.id.tvSmallTitle);

	}

	public interface LoadingViewListenner {
		public void callWhenRefresh();
	}

	private LoadingViewListenner listenner;

	public void init(LoadingViewListenner lis) {
		this.listenner = lis;
	}

	private void initListenner() {
		// Without a listener, taps do nothing. With one, the view shows loading first and calls
		// callWhenRefresh 500 ms later on the UI thread.
		fl_nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listenner) {
					loading();
					postDelayed(new Runnable() {

						@Override
						public void run() {
							listenner.callWhenRefresh();
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * 网络不可用
	 */
	public void  NetWorkNotConn(){
		fl_loading.setVisibility(View.GONE);
		fl_nodata.setVisibility(View.VISIBLE);
		tv_bigTitle.setText("请检查网络连接");
		tv_subTitle.setText("轻触界面以重新获取数据");
	}

	/**
	 * 网络地址无效
	 */
	public void  UrlEmpty(){
		fl_loading.setVisibility(View.GONE);
		fl_nodata.setVisibility(View.VISIBLE);
		tv_bigTitle.setText("网络链接无效");
		tv_subTitle.setText("轻触屏幕以退出界面");
	}


	/**
	 * 隐藏loading view
	 */
	public void hide() {
		fl_nodata.setVisibility(View.GONE);
		fl_loading.setVisibility(View.GONE);
	}

	/**
	 * 显示正在加载
	 */
	public void loading() {
		fl_loading.setVisibility(View.VISIBLE);
		fl_nodata.setVisibility(View.GONE);
	}


	/**
	 * 无数据
	 */
	public void noData() {
		// Leaves both titles as they were last set, so texts from NetWorkNotConn or UrlEmpty stay
		// visible.
		fl_loading.setVisibility(View.GONE);
		fl_nodata.setVisibility(View.VISIBLE);

	}
}
