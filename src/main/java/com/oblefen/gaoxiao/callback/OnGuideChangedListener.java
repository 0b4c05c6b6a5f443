/*
 * Callback fired when a guide overlay is shown or removed.
 */
package com.oblefen.gaoxiao.callback;

/**
 * 引导页移除监听
 */
public interface OnGuideChangedListener {
	public void onRemoved();

	public void onShowed();
}
