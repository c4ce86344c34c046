/*
 * Shows a fixed two rows of the item_order_pinglun layout with no data list behind them. Taps on
 * each row's two buttons are passed to a listener given at construction. getView looks up and
 * caches the row's views, but it wires only the two buttons.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;

public class ZhenDuanOrderPingLunAdapter extends BaseAdapter {
	
	private Context context;
	private OnZhenDuanOrderListener onZhenDuanOrderListener;
	
	/**
	 * Neither callback receives a row position, so the listener cannot tell which of the two rows
	 * was tapped.
	 */
	public interface OnZhenDuanOrderListener {
		public void onZhuiJiaTiWen();
		public void onZhuiJiaPingLun();
	}
	
	/**
	 * The listener is called without a null check, so it must be non-null before any button is
	 * tapped.
	 */
	public ZhenDuanOrderPingLunAdapter(Context context,OnZhenDuanOrderListener onZhenDuanOrderListener) {
		this.context = context;
		this.onZhenDuanOrderListener = onZhenDuanOrderListener;
	}

	@Override
	public int getCount() {
		// The row count is constant and does not depend on any data.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// No item objects back the rows, so this returns null and every row's id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pinglun, null);
			viewHolder = new ViewHolder();
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_item_order_pinglun_phone);
			viewHolder.tvZTime = (TextView) convertView.findViewById(R.id.tv_item_order_pinglun_time);
			viewHolder.tvZhuiJiaTiWen = (TextView) convertView.findViewById(R.id.tv_item_order_pinglun_neirong);
			viewHolder.tvLaoShiName = (TextView) convertView.findViewById(R.id.tv_item_order_pinglun_dsname);
			viewHolder.tvHTime = (TextView) convertView.findViewById(R.id.tv_item_order_pinglun_dstime);
			viewHolder.tvHuiFu = (TextView) convertView.findViewById(R.id.tv_item_order_pinglun_hf);
			viewHolder.rl_itme = (RelativeLayout) convertView.findViewById(R.id.rl_itme);
			viewHolder.btnTiWen = (Button) convertView.findViewById(R.id.btn_item_order_pinglun_tiwen);
			viewHolder.btnPingLun = (Button) convertView.findViewById(R.id.btn_item_order_pinglun_pinglun);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// New click listeners are set on every bind and replace those on a recycled row. Both call
		// only the shared listener, so it makes no difference which row they sit on.
		viewHolder.btnTiWen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onZhenDuanOrderListener.onZhuiJiaTiWen();
			}
		});
		viewHolder.btnPingLun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onZhenDuanOrderListener.onZhuiJiaPingLun();
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the views found once per inflated row and is read back from the tag on reuse.
	 */
	private final class ViewHolder {
		TextView tvPhone;
		TextView tvZTime;
		TextView tvZhuiJiaTiWen;
		TextView tvLaoShiName;
		TextView tvHTime;
		TextView tvHuiFu;
		RelativeLayout rl_itme;
		LinearLayout ll_item;
		Button btnTiWen,btnPingLun;
	}
}
