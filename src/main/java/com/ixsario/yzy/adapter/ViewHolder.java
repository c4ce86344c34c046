/*
 * Package-private holder grouping four TextViews, a RoundImageView and an ImageView, so one row's
 * views can be cached.
 */
package com.ixsario.yzy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.widget.RoundImageView;

final class ViewHolder {
	TextView tv_experience_description;
	TextView tv_ability_description;
	TextView tv_fudaon;
	TextView tv_name;
	RoundImageView iv_head;
	ImageView img_teacher_type;
}
