/*
 * Renders RecordEntity bill records as rows with a formatted time, a signed amount, a fixed
 * description picked by record type, and a name. Rows reuse their TextViews through a tagged view
 * holder, and a null list gives zero rows.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.RecordEntity;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	
	private Context context;
	private List<RecordEntity> recordEntities;
	
	public RecordAdapter(Context context,List<RecordEntity> recordEntities) {
		this.context = context;
		this.recordEntities = recordEntities;
	}

	@Override
	public int getCount() {
		return recordEntities != null ? recordEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null check, so it is only reached when the list holds rows.
		return recordEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_record, null);
			viewHolder.item_record_time = (TextView) convertView.findViewById(R.id.item_record_time);
			viewHolder.item_record_money = (TextView) convertView.findViewById(R.id.item_record_money);
			viewHolder.item_record_content = (TextView) convertView.findViewById(R.id.item_record_content);
			viewHolder.item_record_name = (TextView) convertView.findViewById(R.id.item_record_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item_record_time.setText(Utils.getTimeOne(recordEntities.get(position).created));
		// detailType 1 gets a plus prefix and every other value a minus. For example, billAmount
		// 20 shows +20 with detailType 1 and -20 with detailType 2. The amount is joined as it is,
		// so its own sign, if any, stays after the prefix.
		if (recordEntities.get(position).detailType == 1) {
			viewHolder.item_record_money.setText("+"+recordEntities.get(position).billAmount);
		}else{
			viewHolder.item_record_money.setText("-"+recordEntities.get(position).billAmount);
		}
		// recordType values 1 through 5 each select a fixed description. Any other value,
		// including 0, falls through to the last branch's fallback text.
		if (recordEntities.get(position).recordType == 1) {
			viewHolder.item_record_content.setText("完成线上订单入账");
		}else if(recordEntities.get(position).recordType == 2){
			viewHolder.item_record_content.setText("完成线下订单入账");
		}else if(recordEntities.get(position).recordType == 3){
			viewHolder.item_record_content.setText("平台奖励");
		}else if(recordEntities.get(position).recordType == 4){
			viewHolder.item_record_content.setText("提现到个人账户");
		}else if(recordEntities.get(position).recordType == 5){
			viewHolder.item_record_content.setText("系统退单");
		}else{
			viewHolder.item_record_content.setText("来源不详");
		}
		// The nickname is shown when Utils.isNotEmpty accepts it. Otherwise the moblie field is
		// shown in its place.
		if (Utils.isNotEmpty(recordEntities.get(position).userNick)) {
			viewHolder.item_record_name.setText(recordEntities.get(position).userNick);
		}else{
			viewHolder.item_record_name.setText(recordEntities.get(position).moblie);
		}
		
		return convertView;
	}
	
	/**
	 * Unlike most holders in these adapters, this is an inner, non-static class, so each instance
	 * holds a reference to its adapter.
	 */
	public class ViewHolder {
		private TextView item_record_time,item_record_money,item_record_content,item_record_name;
	}
}
