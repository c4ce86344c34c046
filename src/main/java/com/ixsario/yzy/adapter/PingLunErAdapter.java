/*
 * Shows a list of ResponseEntity replies, one row each with the user pin and the reply content.
 * The two TextViews are cached in a tagged holder and reused when a row is recycled.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.ResponseEntity;

import java.util.List;

public class PingLunErAdapter extends BaseAdapter {
	
	private Context context;
	private List<ResponseEntity> responseEntities;
	
	public PingLunErAdapter(Context context,List<ResponseEntity> responseEntities) {
		this.context = context;
		this.responseEntities = responseEntities;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing. The list can be swapped only by
		// building a new adapter, since the field is set once.
		return responseEntities!=null?responseEntities.size():0;
	}

	@Override
	public Object getItem(int position) {
		return responseEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hfer, null);
			viewHolder.tv_item_hfer_name = (TextView) convertView.findViewById(R.id.tv_item_hfer_name);
			viewHolder.tv_item_hfer_content = (TextView) convertView.findViewById(R.id.tv_item_hfer_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both fields are written on every bind, so a recycled row never shows another reply's
		// text.
		viewHolder.tv_item_hfer_name.setText(responseEntities.get(position).userPin);
		viewHolder.tv_item_hfer_content.setText(responseEntities.get(position).content);
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView tv_item_hfer_name,tv_item_hfer_content;
	}
}
