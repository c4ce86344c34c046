/*
 * Callback pair called when a WheelView's scrolling starts and when it finishes.
 */
package com.ixsario.yzy.widget;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
