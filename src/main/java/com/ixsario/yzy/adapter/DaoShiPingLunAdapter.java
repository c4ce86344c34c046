/*
 * Binds a list of CommentEntity items into rows of the item_ds_pl layout. getView inflates a row
 * only when no recycled view is given, and caches its child views in a ViewHolderQingJiaoQu stored
 * as the view's tag. It then hands the entity and holder to setView, which fills every field. The
 * isShowAppraise string fixed at construction decides how the content text is built for all rows.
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
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.CommentEntity;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

public class DaoShiPingLunAdapter extends BaseAdapter {

	private Context context;
	private List<CommentEntity> commentEntities;
	private String isShowAppraise;// 是否显示评价

	public DaoShiPingLunAdapter(Context context,
			List<CommentEntity> commentEntities, String isShowAppraise) {
		this.context = context;
		this.commentEntities = commentEntities;
		this.isShowAppraise = isShowAppraise;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the widget shows no rows instead of failing.
		return commentEntities != null ? commentEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderQingJiaoQu viewHolder = null;
		// Rows are recycled. A new row is inflated and its holder built only on the first call;
		// later calls reuse the tag, so setView must overwrite every field each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ds_pl, null);
			viewHolder = new ViewHolderQingJiaoQu();
			// 获取布局资源
			viewHolder.riv_icon = (ImageView) convertView
					.findViewById(R.id.riv_icon);
			// 昵称
			viewHolder.tv_item_ds_pl_nickName = (TextView) convertView
					.findViewById(R.id.tv_item_ds_pl_nickName);
			// 时间
			viewHolder.tv_item_ds_pl_time = (TextView) convertView
					.findViewById(R.id.tv_item_ds_pl_time);
			// 内容
			viewHolder.item_neirong = (TextView) convertView
					.findViewById(R.id.item_neirong);
			// 评论code
			viewHolder.tv_item_ds_pl_code = (TextView) convertView
					.findViewById(R.id.tv_item_ds_pl_code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderQingJiaoQu) convertView.getTag();
		}
		setView(commentEntities.get(position), viewHolder, position);
		return convertView;
	}

	/**
	 * 给控件赋值
	 * 
	 * @param commentEntity
	 *            关联实体类
	 * @param viewHolder
	 *            关联控件布局
	 */
	@SuppressWarnings("deprecation")
	private void setView(CommentEntity commentEntity,
			ViewHolderQingJiaoQu viewHolder, int position) {
		if (Utils.isNotEmpty(commentEntity.nickName)) {
			viewHolder.tv_item_ds_pl_nickName.setText(commentEntity.nickName);
		} else {
			// With no nickname, the text after the last underscore of userPin is passed to
			// Utils.cutOutPhone. For "u_12345", lastIndexOf gives 1, so the substring is "12345".
			// With no underscore, lastIndexOf is -1 and the whole userPin is used.
			int startNum = commentEntity.userPin.lastIndexOf("_") + 1;
			int endNum = commentEntity.userPin.length();
			String strPhone = commentEntity.userPin.substring(startNum, endNum);
			viewHolder.tv_item_ds_pl_nickName.setText(Utils
					.cutOutPhone(strPhone));
		}
		
		viewHolder.tv_item_ds_pl_time.setText(Utils
				.getTimeFour(commentEntity.time));
		// 判断是否显示评价1：显示
		if (isShowAppraise.equals("1")) {
			// This branch runs only for "1". isShowAppraise is compared with equals, so it must be
			// non-null, and any other value shows only the tag. Here a non-empty tag is joined to
			// the content with a comma: tag "A" and content "B" give "A,B".
			if (Utils.isNotEmpty(commentEntity.tag)) {
				viewHolder.item_neirong.setText(commentEntity.tag + ","
						+ commentEntity.content);
			} else {
				viewHolder.item_neirong.setText(commentEntity.content);
			}
		} else {
			// 0：不显示
			viewHolder.item_neirong.setText(commentEntity.tag);
		}
		viewHolder.tv_item_ds_pl_code.setText("评论分数:" + commentEntity.score);
		YZYApplication.loader.displayImage(commentEntity.head,
				viewHolder.riv_icon, YZYApplication.inintOptions(R.drawable.man_default));
	}

	/**
	 * 布局
	 */
	private final class ViewHolderQingJiaoQu {
		// 头像
		ImageView riv_icon;
		// 昵称
		TextView tv_item_ds_pl_nickName;
		// 时间
		TextView tv_item_ds_pl_time;
		// 内容
		TextView item_neirong;
		// 评论分数
		TextView tv_item_ds_pl_code;

	}
}
