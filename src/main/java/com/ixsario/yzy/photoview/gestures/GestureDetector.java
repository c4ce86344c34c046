package com.ixsario.yzy.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势侦测器接口,设触摸事件传递给手势侦测器
 * 根据触摸事件，计算触摸事件的含义并通过设置的OnGestureListener
 * 传递给使用者
 */
public interface GestureDetector {

	/**
	 * 从外部传递触摸事件给手势侦测器
	 */
	public boolean onTouchEvent(MotionEvent ev) ;
	
	/**
	 * 缩放操作是否进行中
	 */
	public boolean isScaling() ;
	
	/**
	 * 设置事件监听器
	 */
	public void setOnGestureListener(OnGestureListener listener) ;
}
