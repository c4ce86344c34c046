/*
 * Small view helpers: a toast whose length is chosen by a flag, and a text setter that colours one
 * character range of a TextView.
 */
package com.ixsario.yzy.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

public class UIHelper {

	public static void showToast(Context context, String msg, boolean isLong) {
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 将text中[start, end)部分设为colorRes颜色
	 */
	public static void doubleColorText(Context context, TextView tv, String text, int colorRes, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
		// edge; start and end must lie within text or setSpan throws.
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}
}
