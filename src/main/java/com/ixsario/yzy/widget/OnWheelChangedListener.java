/*
 * Callback that receives a WheelView with its old and new values.
 */
package com.ixsario.yzy.widget;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
