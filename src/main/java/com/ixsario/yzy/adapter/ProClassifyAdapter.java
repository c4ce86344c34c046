/*
 * Feeds a CustomAdapter-based view group with Professional entries, showing each by major_name and
 * colouring it by its selection type. The mark given at construction picks a mode. Mode 0 greys
 * the text and hides the divider of the last row. Mode 1 hides every divider. Any other value
 * leaves dividers as they were inflated.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.Professional;

import java.util.List;

public class ProClassifyAdapter extends CustomAdapter {
	private int mark;
	private List<Professional> list;
	private Context con = null;
	private LayoutInflater inflater;

	public ProClassifyAdapter(Context con,List<Professional> list,int mark) {
		this.con = con;
		this.list = list;
		this.mark = mark;
		inflater = LayoutInflater.from(this.con);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Professional at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pro_classify, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_select_item);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// In mode 0 the grey is applied before the selection check, so a selected item's colour
		// then replaces it.
		if (mark == 0) {
			holder.tv.setTextColor(0xFF9C9C9C);
			if (position == list.size() - 1) {
				holder.view.setVisibility(View.GONE);
			}
		}else if(mark == 1){
			holder.view.setVisibility(View.GONE);
		}
		// Selected items get a distinct ARGB colour for each of best, better and never. Any other
		// type keeps the colour set before. selectedType must be non-null whenever isSelected is
		// true, because equals is called on it.
		if (list.get(position).isSelected) {
			if (list.get(position).selectedType.equals("best")) {
				holder.tv.setTextColor(0xFFFF0000);
			}else if (list.get(position).selectedType.equals("better")) {
				holder.tv.setTextColor(0xFFF5B74B);
			}else if (list.get(position).selectedType.equals("never")) {
				holder.tv.setTextColor(0xFF696969);
			}
		}
		holder.tv.setText(list.get(position).major_name);
		return convertView;
	}

	public class ViewHolder {
		private TextView tv;
		private View view;
	}
}
