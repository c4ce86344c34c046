/*
 * Adds a coloured strip behind a translucent status bar by placing an extra View at the top of the
 * window's DecorView. The strip exists only on API 19 and up, and only when the window already has
 * FLAG_TRANSLUCENT_STATUS at construction; otherwise both setters do nothing. It starts hidden, so
 * callers enable it and set its background after creating the manager.
 */
package com.ixsario.yzy.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏：透明状态栏开启时，在DecorView顶部加一个着色View，高度取窗口顶部的状态栏inset（API 19 取status_bar_height）
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		if (Build.VERSION.SDK_INT < 19) {
			return;
		}
		int flags = activity.getWindow().getAttributes().flags;
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
			return;
		}
		int height = 0;
		// resId is 0 when the dimension is not found, which leaves the strip 0 pixels high unless
		// insets later resize it.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		// DecorView is a FrameLayout, so FrameLayout params with top gravity pin the strip to the
		// top edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= 20) {
			mStatusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					// A new layout is requested only when the top inset actually differs.
					if (lp.height != insets.getSystemWindowInsetTop()) {
						lp.height = insets.getSystemWindowInsetTop();
						v.setLayoutParams(lp);
					}
					// The insets are passed on unchanged.
					return insets;
				}
			});
		}
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
