/*
 * Binds question posts to rows of the item_qingjiaoqu layout. getView inflates a row and caches
 * its views in a holder only when nothing is being recycled, then passes the holder and the entity
 * to setView. setView loads the avatar through the application-wide image loader and picks the
 * display name from the nickname or the user pin. It also toggles a badge from teacherStatus,
 * fills the title, content, counts and formatted time, and hides all three image slots.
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
import com.ixsario.yzy.entity.QingJiaoQuEntity;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.RoundImageView;

import java.util.List;

public class MyQingJiqoQuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference from the constructor, and a null list makes getCount return 0.
	 */
	private List<QingJiaoQuEntity> qingJiaoQuEntities;

	public MyQingJiqoQuAdapter(Context context,
			List<QingJiaoQuEntity> qingJiaoQuEntities) {
		this.context = context;
		this.qingJiaoQuEntities = qingJiaoQuEntities;
	}

	@Override
	public int getCount() {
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
		ViewHolderQingJiaoQu viewHolder;
		// Inflating with a null parent drops the layout params of the item layout's root. Views
		// are looked up only for a new row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qingjiaoqu, null);
			viewHolder = new ViewHolderQingJiaoQu();
			viewHolder.iv_head = (RoundImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_dianZanNum = (TextView) convertView
					.findViewById(R.id.tv_dianZanNum);
			viewHolder.tv_pingLunNum = (TextView) convertView
					.findViewById(R.id.tv_pingLunNum);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_item_gcpl_dj = (TextView) convertView
					.findViewById(R.id.tv_item_gcpl_dj);
			viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			viewHolder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderQingJiaoQu) convertView.getTag();
		}
		// Both new and recycled rows go through setView, so every field must be reset there.
		setView(viewHolder, qingJiaoQuEntities.get(position));
		return convertView;
	}

	private void setView(ViewHolderQingJiaoQu viewHolder,
			QingJiaoQuEntity qingJiaoQuEntity) {
		// The avatar loads asynchronously through the shared loader, with options built from
		// man_default.
		YZYApplication.loader.displayImage(qingJiaoQuEntity.head, viewHolder.iv_head, YZYApplication.inintOptions(R.drawable.man_default));
		// The number is the part of userPin after its last underscore. For abc_12345, lastIndexOf
		// gives 3, so start is 4, end is 9 and strPhone is 12345. With no underscore, start is 0
		// and the whole pin is used. userPin must be non-null.
		int startNum = qingJiaoQuEntity.userPin.lastIndexOf("_")+1;
		int endNum = qingJiaoQuEntity.userPin.length();
		String strPhone = qingJiaoQuEntity.userPin.substring(startNum, endNum);
		// nickName wins. The pin-derived number is shown, through Utils.cutOutPhone, only when
		// nickName is empty.
		if (Utils.isNotEmpty(qingJiaoQuEntity.nickName)) {
			viewHolder.tv_name.setText(qingJiaoQuEntity.nickName);
		} else {
			viewHolder.tv_name.setText(Utils.cutOutPhone(strPhone));
		}
		// The emptiness check runs first, so equals is only called on a non-empty teacherStatus.
		// Only the value "2" shows the badge, and anything else hides it with GONE.
		if (Utils.isNotEmpty(qingJiaoQuEntity.teacherStatus)&&qingJiaoQuEntity.teacherStatus.equals("2")) {
			viewHolder.tv_item_gcpl_dj.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_item_gcpl_dj.setVisibility(View.GONE);
		}

		viewHolder.tv_title.setText(qingJiaoQuEntity.title);
		viewHolder.tv_content.setText(qingJiaoQuEntity.content);
		viewHolder.tv_dianZanNum.setText(qingJiaoQuEntity.likeNum+"");
		viewHolder.tv_pingLunNum.setText(qingJiaoQuEntity.answerNum);
		// An empty createTime clears the time instead of formatting it, so a recycled row does not
		// keep an older post's time.
		if (Utils.isNotEmpty(qingJiaoQuEntity.createTime)) {
			viewHolder.tv_time.setText(Utils
					.getTimeSix(qingJiaoQuEntity.createTime));
		} else {
			viewHolder.tv_time.setText("");
		}
		// All three image slots are hidden with GONE on every bind, whatever the entity holds.
		viewHolder.iv_1.setVisibility(View.GONE);
		viewHolder.iv_2.setVisibility(View.GONE);
		viewHolder.iv_3.setVisibility(View.GONE);
	}

	private final class ViewHolderQingJiaoQu {
		RoundImageView iv_head;
		TextView tv_name;
		TextView tv_title;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
		TextView tv_content;
		TextView tv_dianZanNum;
		TextView tv_pingLunNum;
		TextView tv_time;
		TextView tv_item_gcpl_dj;
	}
}
