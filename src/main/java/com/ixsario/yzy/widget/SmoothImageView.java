package com.ixsario.yzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo thumbnail; callers use it as a plain ImageView.
 */
public class SmoothImageView extends ImageView {

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
