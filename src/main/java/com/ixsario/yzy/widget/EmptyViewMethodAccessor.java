/*
 * Lets a caller set an empty view through a public setter and an internal one.
 */
package com.ixsario.yzy.widget;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
