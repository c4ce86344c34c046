/*
 * Shows a list of TeacherOrder records, one row per order with a type label, its description and
 * its remaining time, and reuses row views through a ViewHolder kept in each row's tag. The list
 * is held by reference, so the caller changes it and then calls notifyDataSetChanged to refresh.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.TeacherOrder;

import java.util.List;

/**
 * Orders waiting for a tutor: type, description and the time left.
 */
public class DaoshiOrderListAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherOrder> lists;

	public DaoshiOrderListAdapter(Context context, List<TeacherOrder> lists) {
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
		ViewHolder holder;
		// A new row looks up its three TextViews once and stores them in its tag. A recycled row
		// takes them back from the tag, so the cast in the else branch relies on every row having
		// been made here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_daoshi_order, null);
			holder.tv_volunteer_type = (TextView) convertView.findViewById(R.id.tv_volunteer_type);
			holder.tv_volunteer_info = (TextView) convertView.findViewById(R.id.tv_volunteer_info);
			holder.tv_volunteer_time = (TextView) convertView.findViewById(R.id.tv_volunteer_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherOrder order = lists.get(position);
		// Only type 1 gets the first label; any other value, including 0 or 2, shows the second.
		holder.tv_volunteer_type.setText(order.type == 1 ? "拍传志愿" : "靶向志愿");
		holder.tv_volunteer_info.setText(order.desc);
		holder.tv_volunteer_time.setText(order.remainTime);
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_volunteer_type, tv_volunteer_info, tv_volunteer_time;
	}
}
