/*
 * Lists major search results by major_name and colours each row by which choice flag is set on its
 * SearchProfessional. The list is kept by reference, so flags changed elsewhere show after the
 * next notifyDataSetChanged.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.SearchProfessional;

import java.util.List;

/**
 * Search results of the major search; a chosen major takes the colour of its choice as in
 * ProClassifyAdapter.
 */
public class SearchProAdapter extends BaseAdapter {

	private Context context;
	private List<SearchProfessional> lists;

	public SearchProAdapter(Context context, List<SearchProfessional> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_professional, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_search_pro_name);
		SearchProfessional pro = lists.get(position);
		// The checks run in order, so a major with several flags takes the first match: best is
		// red, better orange, never grey, and no flag the dark default. The colour is set on every
		// call because a recycled row keeps the previous row's colour.
		if (pro.isSelectBest) {
			tv.setTextColor(0xFFFF0000);
		} else if (pro.isSelectBetter) {
			tv.setTextColor(0xFFF5B74B);
		} else if (pro.isSelectNever) {
			tv.setTextColor(0xFF696969);
		} else {
			tv.setTextColor(0xFF333333);
		}
		tv.setText(pro.major_name);
		return convertView;
	}
}
