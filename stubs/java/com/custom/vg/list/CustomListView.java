// Stand-in for the custom flow list library's CustomListView: its adapter's views in wrapping rows, like chips.
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomListView extends ViewGroup {
	private CustomAdapter adapter;
	private int dividerHeight, dividerWidth;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		onItemClickListener = l;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener l) {
		onItemLongClickListener = l;
	}

	public void setAdapter(CustomAdapter adapter) {
		this.adapter = adapter;
		adapter.listView = this;
		rebuild();
	}

	void rebuild() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(v -> {
				if (onItemClickListener != null) onItemClickListener.onItemClick(null, v, position, position);
			});
			child.setOnLongClickListener(v -> onItemLongClickListener != null
					&& onItemLongClickListener.onItemLongClick(null, v, position, position));
			addView(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		int[] size = flow(maxWidth, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/** Places the children row by row within maxWidth; returns the width and height used. */
	private int[] flow(int maxWidth, boolean layout) {
		int right = maxWidth - getPaddingRight(), x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + dividerHeight;
				rowHeight = 0;
			}
			if (layout) child.layout(x, y, x + w, y + h);
			width = Math.max(width, x + w);
			x += w + dividerWidth;
			rowHeight = Math.max(rowHeight, h);
		}
		return new int[] { width + getPaddingRight(), y + rowHeight + getPaddingBottom() };
	}
}
