/*
 * Wraps a ListView of strings in a focusable PopupWindow. The constructor builds the list and its
 * adapter once. refreshData swaps in new rows and a selected index. A row click dismisses the
 * window, then hands the clicked position to the listener set through setItemListener.
 */
package com.ixsario.yzy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * Drop-down list of strings under an anchor. A pick closes it and reports the index; a touch
 * outside or Back closes it too.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private NormalSpinerAdapter mAdapter;
	private ListView mListView;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
		// Scrolls the list to the selected row, so a long list opens at the current choice rather
		// than at its top.
		mListView.setSelection(selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismisses before notifying, so a listener that reopens or refills the window finds it
		// closed. With no listener set, a click only closes the window.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
