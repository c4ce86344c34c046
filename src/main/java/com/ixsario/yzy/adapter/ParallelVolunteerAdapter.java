/*
 * Binds a list of RecommendSchool entries into list rows, one per school, using the view-holder
 * pattern so a recycled row reuses its found TextViews instead of calling findViewById again. Each
 * row shows a lettered label with the school code and name, three years with their scores, six
 * majors, and a bottom divider. The constructor keeps the caller's list by reference, so later
 * changes to that list show up only after the adapter is told the data changed. The list must be
 * non-null, because getCount reads its size directly.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.RecommendSchool;

import java.util.List;

public class ParallelVolunteerAdapter extends BaseAdapter {
	
	private Context context;
	private List<RecommendSchool> lists;

	public ParallelVolunteerAdapter(Context context,
			List<RecommendSchool> lists) {
		super();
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
		// The position doubles as the id, so ids follow row order, not the school a row holds.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a row is inflated and its views
		// are found once and cached in a holder stored as the tag. Otherwise the cached holder is
		// read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout's root params are not resolved against
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parallel_voluntary, null);
			holder.tv_volunteer_item_name = (TextView) convertView.findViewById(R.id.tv_volunteer_item_name);
			holder.tv_year_one = (TextView) convertView.findViewById(R.id.tv_year_one);
			holder.tv_year_two = (TextView) convertView.findViewById(R.id.tv_year_two);
			holder.tv_year_three = (TextView) convertView.findViewById(R.id.tv_year_three);
			holder.tv_para_one = (TextView) convertView.findViewById(R.id.tv_para_one);
			holder.tv_para_two = (TextView) convertView.findViewById(R.id.tv_para_two);
			holder.tv_para_three = (TextView) convertView.findViewById(R.id.tv_para_three);
			holder.tv_item_professional_one = (TextView) convertView.findViewById(R.id.tv_item_professional_one);
			holder.tv_item_professional_two = (TextView) convertView.findViewById(R.id.tv_item_professional_two);
			holder.tv_item_professional_three = (TextView) convertView.findViewById(R.id.tv_item_professional_three);
			holder.tv_item_professional_four = (TextView) convertView.findViewById(R.id.tv_item_professional_four);
			holder.tv_item_professional_five = (TextView) convertView.findViewById(R.id.tv_item_professional_five);
			holder.tv_item_professional_six = (TextView) convertView.findViewById(R.id.tv_item_professional_six);
			holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
			convertView.setTag(holder);
		}else{
            holder = (ViewHolder) convertView.getTag();
        }
		// Only the last row hides its divider. The else branch is needed because a recycled view
		// may still carry INVISIBLE from an earlier last row. INVISIBLE keeps the line's space, so
		// all rows keep the same height.
		if (position == lists.size()-1) {
			holder.view_bottom_line.setVisibility(View.INVISIBLE);
		} else {
			holder.view_bottom_line.setVisibility(View.VISIBLE);
		}
		// Positions 0 to 8 map to the letters A to I, e.g. position 2 reads 平行志愿C followed by the
		// school code, a space and the school name. Rows from position 9 on get an empty name.
		if (position == 0) {
			holder.tv_volunteer_item_name.setText("平行志愿A:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 1){
			holder.tv_volunteer_item_name.setText("平行志愿B:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 2){
			holder.tv_volunteer_item_name.setText("平行志愿C:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 3){
			holder.tv_volunteer_item_name.setText("平行志愿D:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 4){
			holder.tv_volunteer_item_name.setText("平行志愿E:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 5){
			holder.tv_volunteer_item_name.setText("平行志愿F:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 6){
			holder.tv_volunteer_item_name.setText("平行志愿G:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 7){
			holder.tv_volunteer_item_name.setText("平行志愿H:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else if(position == 8){
			holder.tv_volunteer_item_name.setText("平行志愿I:"+lists.get(position).schoolCode+" "+lists.get(position).schoolName);
		}else{
			holder.tv_volunteer_item_name.setText("");
		}
		// A score equal to the string "0" is shown as a dash placeholder. Any other text,
		// including an empty string, is shown as it is. equals is called on each score, so all
		// three score fields must be non-null.
		if (lists.get(position).lastYear1Score.equals("0")) {
			holder.tv_para_one.setText("——");
		} else {
			holder.tv_para_one.setText(lists.get(position).lastYear1Score);
		}
		if(lists.get(position).lastYear2Score.equals("0")){
			holder.tv_para_two.setText("——");
		}else{
			holder.tv_para_two.setText(lists.get(position).lastYear2Score);
		}
		if(lists.get(position).lastYear3Score.equals("0")){
			holder.tv_para_three.setText("——");
		}else{
			holder.tv_para_three.setText(lists.get(position).lastYear3Score);
		}
		
		
		// The 年 suffix is joined to each year by string concatenation, so a null year would print
		// as null年.
		holder.tv_year_one.setText(lists.get(position).lastYear1+"年");
		holder.tv_year_two.setText(lists.get(position).lastYear2+"年");
		holder.tv_year_three.setText(lists.get(position).lastYear3+"年");
		// All six majors are set on every bind, so no text from a recycled row can linger.
		holder.tv_item_professional_one.setText(lists.get(position).major1);
		holder.tv_item_professional_two.setText(lists.get(position).major2);
		holder.tv_item_professional_three.setText(lists.get(position).major3);
		holder.tv_item_professional_four.setText(lists.get(position).major4);
		holder.tv_item_professional_five.setText(lists.get(position).major5);
		holder.tv_item_professional_six.setText(lists.get(position).major6);
		return convertView;
	}
	
	/**
	 * Being static, a holder keeps no reference to the adapter. One instance is stored per
	 * inflated row.
	 */
	private static class ViewHolder {
		private TextView tv_volunteer_item_name;
		private TextView tv_year_one;
		private TextView tv_year_two;
		private TextView tv_year_three;
		private TextView tv_para_one;
		private TextView tv_para_two;
		private TextView tv_para_three;
		private TextView tv_item_professional_one;
		private TextView tv_item_professional_two;
		private TextView tv_item_professional_three;
		private TextView tv_item_professional_four;
		private TextView tv_item_professional_five;
		private TextView tv_item_professional_six;
		private View view_bottom_line;
  	}
}
