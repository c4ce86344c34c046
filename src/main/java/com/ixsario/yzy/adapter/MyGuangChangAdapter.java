/*
 * Lists QingJiaoQuEntity posts in rows of the item_msg layout, showing the title, a creation time
 * prefixed with "发帖时间", the like count and the answer count. getView inflates a row only when none
 * is recycled and keeps its views in a ViewHolder tag. It then overwrites all four texts.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.QingJiaoQuEntity;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

public class MyGuangChangAdapter extends BaseAdapter {

	private Context context;
	private List<QingJiaoQuEntity> qingJiaoQuEntities;

	public MyGuangChangAdapter(Context context,
			List<QingJiaoQuEntity> qingJiaoQuEntities) {
		this.context = context;
		this.qingJiaoQuEntities = qingJiaoQuEntities;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return qingJiaoQuEntities != null ? qingJiaoQuEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_msg, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			viewHolder.tv_item_msg_zannum = (TextView) convertView
					.findViewById(R.id.tv_item_msg_zannum);
			viewHolder.tv_item_msg_msgnum = (TextView) convertView
					.findViewById(R.id.tv_item_msg_msgnum);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_detail.setText(qingJiaoQuEntities.get(position).title);
		// The time from Utils.getTimeThree is appended directly after the prefix, with no
		// separator.
		viewHolder.tv_time.setText("发帖时间"
				+ Utils.getTimeThree(qingJiaoQuEntities.get(position).createTime));
		// Appending an empty string turns likeNum into its String form before setText.
		viewHolder.tv_item_msg_zannum.setText(qingJiaoQuEntities.get(position).likeNum + "");
		viewHolder.tv_item_msg_msgnum
				.setText(qingJiaoQuEntities.get(position).answerNum);
		return convertView;
	}

	private final class ViewHolder {
		// 时间
		TextView tv_time;
		// 详情
		TextView tv_detail;
		// 赞数量
		TextView tv_item_msg_zannum;
		// 评论数量
		TextView tv_item_msg_msgnum;
	}
}
