package com.lorriza.docchat.zs.view.wheelview;

/**
 * Interface for wheel scrolling listener 绑定wheelview滑动时一些事件的接口
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started. 开始滑动
	 * 
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended. 结束滑动
	 * 
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
