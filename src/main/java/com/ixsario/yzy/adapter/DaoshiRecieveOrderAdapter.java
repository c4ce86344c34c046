/*
 * Turns a list of PendingOrder items into rows of the item_daoshi_order_list layout, each showing
 * an order kind, a status label and a formatted lastHandleTime. getView reuses a recycled row
 * through the ViewHolder stored in its tag, then picks the labels from orderType and the numeric
 * status. "online" and "offline" orders use separate status tables, so one code can read
 * differently: 5 means awaiting acceptance online but payment complete offline.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.PendingOrder;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

public class DaoshiRecieveOrderAdapter extends BaseAdapter {

	private Context context;
	private List<PendingOrder> lists;

	public DaoshiRecieveOrderAdapter(Context context, List<PendingOrder> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so it must be non-null; its size is the row
		// count.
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
		// A row is inflated and its three TextViews looked up only when no recycled view is
		// supplied; otherwise the holder is taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_daoshi_order_list, null);
			holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.tv_order_statu = (TextView) convertView.findViewById(R.id.tv_order_statu);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			convertView.setTag(holder);
		} else {
			holder = (DaoshiRecieveOrderAdapter.ViewHolder) convertView.getTag();
		}
		// orderType is compared with equals, so it must be non-null. Both known kinds format
		// lastHandleTime with Utils.getTimeFive.
		if (lists.get(position).orderType.equals("online")) {
			holder.tv_order_type.setText("诊断订单");
			holder.tv_order_time.setText(Utils.getTimeFive(lists.get(position).lastHandleTime));
			// Online codes: 1 to 3 mean pending payment, 4 and 5 mean awaiting acceptance, and
			// both 8 and 99 mean cancelled. An unlisted code gets an empty status text.
			if(lists.get(position).status==1||lists.get(position).status==2||lists.get(position).status==3){
				holder.tv_order_statu.setText("待付款");
			}else if(lists.get(position).status==4||lists.get(position).status==5){
				holder.tv_order_statu.setText("待接单");
			}else if(lists.get(position).status==6){
				holder.tv_order_statu.setText("待诊断");
			}else if(lists.get(position).status==7){
				holder.tv_order_statu.setText("已诊断");
			}else if(lists.get(position).status==8){
				holder.tv_order_statu.setText("已取消");
			}else if(lists.get(position).status==9){
				holder.tv_order_statu.setText("待回复");
			}else if(lists.get(position).status==10){
				holder.tv_order_statu.setText("已回复");
			}else if(lists.get(position).status==20){
				holder.tv_order_statu.setText("已完成");
			}else if(lists.get(position).status==30){
				holder.tv_order_statu.setText("等待退款");
			}else if(lists.get(position).status==31){
				holder.tv_order_statu.setText("退款完成");
			}else if(lists.get(position).status==99){
				holder.tv_order_statu.setText("已取消");
			}else{
				holder.tv_order_statu.setText("");
			}
		} else if (lists.get(position).orderType.equals("offline")) {
			holder.tv_order_type.setText("预约订单");
			holder.tv_order_time.setText(Utils.getTimeFive(lists.get(position).lastHandleTime));
			// Offline orders use a shorter table: only 1, 2, 5, 20 and 99 have labels, and any
			// other code, such as 3, gets an empty status.
			if(lists.get(position).status==1){
				holder.tv_order_statu.setText("等待导师确认");
			}else if(lists.get(position).status==2){
				holder.tv_order_statu.setText("等待付款");
			}else if(lists.get(position).status==5){
				holder.tv_order_statu.setText("付款完成");
			}else if(lists.get(position).status==20){
				holder.tv_order_statu.setText("已完成");
			}else if(lists.get(position).status==99){
				holder.tv_order_statu.setText("已取消");
			}else{
				holder.tv_order_statu.setText("");
			}
			
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_order_type, tv_order_statu, tv_order_time;
	}

}
