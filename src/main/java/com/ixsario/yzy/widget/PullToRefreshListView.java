/*
 * Supplies PullToRefreshBase with a ListView carrying hidden header and footer text rows, tells it
 * when the list sits at its top or bottom edge, and reveals the matching row while a refresh runs.
 */
package com.ixsario.yzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh. The list always has one header row (the pull header) before
 * the items, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mHeaderText;
	private TextView mFooterText;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new ListView(context);
		mHeaderText = new TextView(context);
		mFooterText = new TextView(context);
		// Both rows are non-selectable with no data object and stay in the list; only their text
		// is shown or hidden.
		lv.addHeaderView(wrap(mHeaderText, "正在刷新..."), null, false);
		lv.addFooterView(wrap(mFooterText, "正在加载..."), null, false);
		return lv;
	}

	private View wrap(TextView tv, String text) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, pad, 0, pad);
		// Hiding the TextView inside a wrapper collapses the row to zero height while the wrapper
		// keeps its place in the list.
		tv.setVisibility(GONE);
		LinearLayout box = new LinearLayout(getContext());
		box.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return box;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// An empty list counts as at the top; otherwise the first visible child, the header row,
		// must have its top not above the top padding.
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int n = lv.getChildCount();
		// getCount includes the header and footer, so the footer must be visible with its bottom
		// inside the bottom padding.
		return n == 0 || (lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	@Override
	protected void showRefreshing(Boolean start) {
		// Boolean.TRUE.equals and FALSE.equals accept null, which hides both rows.
		mHeaderText.setVisibility(Boolean.TRUE.equals(start) ? VISIBLE : GONE);
		mFooterText.setVisibility(Boolean.FALSE.equals(start) ? VISIBLE : GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
