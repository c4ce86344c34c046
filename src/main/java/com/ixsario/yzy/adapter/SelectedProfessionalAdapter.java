/*
 * Lists SelectedProfessional entries, showing each major name with a text colour and a close icon
 * chosen by its learnType: best, better or never. Rows reuse their views through a tagged holder.
 * The list is kept by reference and must be non-null, because getCount reads its size directly.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.SelectedProfessional;

import java.util.List;

public class SelectedProfessionalAdapter extends BaseAdapter {
	
	private Context context;
	private List<SelectedProfessional> lists;

	public SelectedProfessionalAdapter(Context context,
			List<SelectedProfessional> lists) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_professional, null);
			holder.img_delete_professional = (ImageView) convertView.findViewById(R.id.img_delete_professional);
			holder.tv_selected_professional = (TextView) convertView.findViewById(R.id.tv_selected_professional);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set before the type check, so it updates even when learnType matches none of
		// the three branches.
		holder.tv_selected_professional.setText(lists.get(position).major_name);
		// learnType must be non-null. A value other than the three leaves the icon and colour from
		// inflation, or from whatever row this view last showed.
		if (lists.get(position).learnType.equals("best")) {
			holder.img_delete_professional.setImageResource(R.drawable.img_close_best);
			holder.tv_selected_professional.setTextColor(0xFFFD4A2E);
		}else if (lists.get(position).learnType.equals("better")) {
			holder.img_delete_professional.setImageResource(R.drawable.img_close_better);
			holder.tv_selected_professional.setTextColor(0xFFF5B74B);
		}else if (lists.get(position).learnType.equals("never")) {
			holder.img_delete_professional.setImageResource(R.drawable.img_close_never);
			holder.tv_selected_professional.setTextColor(0xFF9C9C9C);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private ImageView img_delete_professional;
		private TextView tv_selected_professional;
  	}
}
