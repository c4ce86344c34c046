/*
 * Lists MyVolunteer submissions. Each row shows a formatted submit time, two status labels that
 * appear only for the value 2, and the result text after one of two labels chosen by type. Views
 * are cached in a tagged holder for recycling, and a null list gives zero rows.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.MyVolunteer;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

public class VolunteerAdapter extends BaseAdapter {
	
	private Context context;
	private List<MyVolunteer> lists;
	
	public VolunteerAdapter(Context context, List<MyVolunteer> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists!=null?lists.size():0;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_volunteer, null);
			holder.tv_volunteer_date = (TextView) convertView.findViewById(R.id.tv_volunteer_date);
			holder.tv_volunteer_statu_teacher = (TextView) convertView.findViewById(R.id.tv_volunteer_statu_teacher);
			holder.tv_volunteer_statu_square = (TextView) convertView.findViewById(R.id.tv_volunteer_statu_square);
			holder.tv_volunteer_content = (TextView) convertView.findViewById(R.id.tv_volunteer_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// submitTime is turned into display text by Utils.getTimeStr, which sets its expected
		// format.
		holder.tv_volunteer_date.setText(Utils.getTimeStr(lists.get(position).submitTime));
		// Only the value 2 shows a label. Any other value hides it with GONE, so it takes no
		// space. Both labels are set on each bind, so a recycled row keeps no stale visibility.
		if (lists.get(position).isSquar == 2) {
			holder.tv_volunteer_statu_square.setVisibility(View.VISIBLE);
		}else{
			holder.tv_volunteer_statu_square.setVisibility(View.GONE);
		}
		if (lists.get(position).isTeacher == 2) {
			holder.tv_volunteer_statu_teacher.setVisibility(View.VISIBLE);
		}else{
			holder.tv_volunteer_statu_teacher.setVisibility(View.GONE);
		}
		// type 1 uses the first prefix, and every other value, not only 2, uses the second.
		if (lists.get(position).type == 1) {
			holder.tv_volunteer_content.setText("拍传志愿: "+lists.get(position).result);
		}else{
			holder.tv_volunteer_content.setText("靶向志愿: "+lists.get(position).result);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView tv_volunteer_date;
		private TextView tv_volunteer_statu_teacher;
		private TextView tv_volunteer_statu_square;
		private TextView tv_volunteer_content;
  	}
}
