/*
 * Flows tag views into wrapping rows. setTags inflates one label per Tag, and onMeasure sizes the
 * group by running flow without placing anything. onLayout then runs flow again at the final width
 * to place each child. Because both passes break rows in flow, measure and layout agree on where
 * rows wrap. flow also leaves the widest row's right edge in mWidest for onMeasure.
 */
package com.ixsario.yzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.Tag;

import java.util.List;

/**
 * Tag labels laid out left to right, wrapping onto new lines.
 */
public class TagListView extends ViewGroup {

	/**
	 * Gap of 8 dp, used both between tags in a row and between rows.
	 */
	private final int mSpacing;
	private int mWidest;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setTags(List<Tag> tags, Context context) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Tag tag : tags) {
			// Inflated without attaching, so the tag gets layout params from this group; addView
			// attaches it afterwards.
			View v = inflater.inflate(R.layout.tag, this, false);
			((TextView) v.findViewById(R.id.tv_tagview)).setText(tag.getTitle());
			addView(v);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, every visible tag fits on one row.
		int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = flow(max, false);
		setMeasuredDimension(resolveSize(mWidest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/** Walks the children row by row; places them when layout is true; returns the height used. */
	private int flow(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		mWidest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Wraps only when the row already holds a tag, so a tag wider than the row still gets
			// a row of its own. Example: width 300, no padding, three 120-wide tags. The third
			// starts at 256 and would end at 376, past 300, so it moves down by the row height
			// plus the spacing.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			mWidest = Math.max(mWidest, x + w + getPaddingRight());
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight + getPaddingBottom();
	}
}
