/*
 * Supplies a wheel's item count, each item's text by index, and maximum length.
 */
package com.ixsario.yzy.widget;

public interface WheelAdapter {
	
	int getItemsCount();
	
	String getItem(int index);
		
	int getMaximumLength();
}
