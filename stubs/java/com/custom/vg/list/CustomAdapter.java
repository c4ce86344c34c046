// Stand-in for the custom flow list library's adapter: gives CustomListView its item views.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {
	CustomListView listView;

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public void notifyDataSetChanged() {
		if (listView != null) listView.rebuild();
	}
}
