/*
 * Displays a list of TeacherEntity records as rows of the item_expert layout. getView creates or
 * reuses a row, keeping its views in a ViewHolder tag. setView then writes the name and age, the
 * short description, the office and work years, the coaching count, the head image and a type
 * badge. Head images load through YZYApplication.loader with teacher_default as the placeholder
 * option.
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
import com.ixsario.yzy.entity.TeacherEntity;
import com.ixsario.yzy.widget.RoundImageView;

import java.util.List;

/**
 * 专家列表Adapter
 * 
 */
public class ExpertAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherEntity> lists;

	public ExpertAdapter(Context context, List<TeacherEntity> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return lists == null ? 0 : lists.size();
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

		ViewHolder viewHolder;
		// Every field is rewritten on each call because a recycled row still carries the previous
		// teacher's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expert, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_ability_description = (TextView) convertView.findViewById(R.id.tv_ability_description);
			viewHolder.tv_experience_description = (TextView) convertView.findViewById(R.id.tv_experience_description);
			viewHolder.tv_fudaon = (TextView) convertView.findViewById(R.id.tv_fudaon);
			viewHolder.img_teacher_type = (ImageView) convertView.findViewById(R.id.img_teacher_type);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setView(lists.get(position), viewHolder);

		return convertView;
	}

	/**
	 * @param view
	 *            关联控件
	 * @param entity
	 *            关联实体类
	 * 
	 */
	private void setView(TeacherEntity entity, ViewHolder view) {

		// Fields are joined into fixed patterns: teacherName "X" with age 30 gives "X/30岁", and
		// office "Y" with workAge 5 gives "Y/从业5年".
		view.tv_name.setText(entity.teacherName + "/" + entity.age + "岁");
		view.tv_ability_description.setText(entity.shortDesc);
		view.tv_experience_description.setText(entity.office + "/从业" + entity.workAge + "年");
		view.tv_fudaon.setText("辅导人数 " + entity.coachNum);
		YZYApplication.loader.displayImage(entity.head, view.iv_head, YZYApplication.inintOptions(R.drawable.teacher_default));
		
		// teacherType values 1 to 3 each pick a badge. Any other value clears the badge.
		if (entity.teacherType == 1) {
			view.img_teacher_type.setImageResource(R.drawable.img_zb);
		} else if (entity.teacherType == 2) {
			view.img_teacher_type.setImageResource(R.drawable.img_gx);
		} else if (entity.teacherType == 3) {
			view.img_teacher_type.setImageResource(R.drawable.img_zx);
		} else {
			// Clearing matters because a recycled row may still show the badge of an earlier
			// teacher.
			view.img_teacher_type.setImageDrawable(null);
		}
	}

	/**
	 * Holds the views looked up once per inflated row, so later binds skip findViewById.
	 */
	private class ViewHolder {
		private RoundImageView iv_head;
		private TextView tv_name, tv_ability_description, tv_experience_description, tv_fudaon;
		private ImageView img_teacher_type;
	}
}
