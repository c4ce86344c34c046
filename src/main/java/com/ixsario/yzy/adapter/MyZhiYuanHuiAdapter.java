/*
 * Binds volunteer-application posts to rows of the item_zhiyuanhui layout. getView inflates and
 * caches views only for new rows, then setView fills them. setView shows the avatar and name as
 * the question list does, and joins source, type, subject and score into one slash-separated line.
 * It writes the like and reply counts and shows up to three images through the shared loader. A
 * placeholder image appears when the post has none, and a badge appears when teacherStatus is "2".
 * Every visibility is set on each bind, because rows are recycled.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.ZiYuanHuiEntity;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.RoundImageView;

import java.util.List;

public class MyZhiYuanHuiAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, held by reference; null counts as empty.
	 */
	private List<ZiYuanHuiEntity> ziYuanHuiEntities;

	public MyZhiYuanHuiAdapter(Context context,
			List<ZiYuanHuiEntity> ziYuanHuiEntities) {
		this.context = context;
		this.ziYuanHuiEntities = ziYuanHuiEntities;
	}

	@Override
	public int getCount() {
		return ziYuanHuiEntities != null ? ziYuanHuiEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position is returned as the item, so getItem gives back an index, not a
		// ZiYuanHuiEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated with a null parent and searched for views. The name holder
		// field is bound to tv_zyh_name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_zhiyuanhui, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_head = (RoundImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_zyh_name);
			viewHolder.tv_zyh_time = (TextView) convertView
					.findViewById(R.id.tv_zyh_time);
			viewHolder.tv_zyh_neirong = (TextView) convertView
					.findViewById(R.id.tv_zyh_neirong);
			viewHolder.tv_zyh_xx = (TextView) convertView
					.findViewById(R.id.tv_zyh_xx);
			viewHolder.tv_zyh_zan = (TextView) convertView
					.findViewById(R.id.tv_zyh_zan);
			viewHolder.tv_zyh_msg = (TextView) convertView
					.findViewById(R.id.tv_zyh_msg);
			viewHolder.tv_item_gcpl_dj = (TextView) convertView
					.findViewById(R.id.tv_item_gcpl_dj);
			viewHolder.ll_zyh_imgs = (LinearLayout) convertView
					.findViewById(R.id.ll_zyh_imgs);
			viewHolder.iv_item_zhiyuanhui_img1 = (ImageView) convertView.findViewById(R.id.iv_item_zhiyuanhui_img1);
			viewHolder.iv_item_zhiyuanhui_img2 = (ImageView) convertView.findViewById(R.id.iv_item_zhiyuanhui_img2);
			viewHolder.iv_item_zhiyuanhui_img3 = (ImageView) convertView.findViewById(R.id.iv_item_zhiyuanhui_img3);
			viewHolder.iv_baxiang= (ImageView) convertView.findViewById(R.id.iv_baxiang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// setView resets every view, so a recycled row shows only this entity's data.
		setView(viewHolder, ziYuanHuiEntities.get(position));
		return convertView;
	}

	private void setView(ViewHolder viewHolder,
			ZiYuanHuiEntity ziYuanHuiEntity) {
		YZYApplication.loader.displayImage(ziYuanHuiEntity.head, viewHolder.iv_head, YZYApplication.inintOptions(R.drawable.man_default));
		// As in the question list, strPhone is the text after the last underscore of userPin, or
		// the whole pin when there is none. For u_888 it is 888.
		int startNum = ziYuanHuiEntity.userPin.lastIndexOf("_")+1;
		int endNum = ziYuanHuiEntity.userPin.length();
		String strPhone = ziYuanHuiEntity.userPin.substring(startNum, endNum);
		if (Utils.isNotEmpty(ziYuanHuiEntity.nickName)) {
			viewHolder.tv_name.setText(ziYuanHuiEntity.nickName);
		} else {
			viewHolder.tv_name.setText(Utils.cutOutPhone(strPhone));
		}
		viewHolder.tv_zyh_time.setText(Utils
				.getTimeSix(ziYuanHuiEntity.createTime));
		viewHolder.tv_zyh_neirong.setText(ziYuanHuiEntity.title);
		
		// Builds source/type/subject/score, where type and subject values other than 1 or 2 give
		// the unknown label. Type 2, subject 1 and score 600 give source followed by /艺体/理科/600. A
		// null source becomes the text null through string concatenation.
		String strResult = ziYuanHuiEntity.source;
		if (ziYuanHuiEntity.type == 1) {
			strResult += "/" + "普通";
		} else if (ziYuanHuiEntity.type == 2) {
			strResult += "/" + "艺体";
		}else {
			strResult += "/" + "不详";
		}
		if (ziYuanHuiEntity.subject == 1) {
			strResult += "/" + "理科";
		} else if (ziYuanHuiEntity.subject == 2) {
			strResult += "/" + "文科";
		} else {
			strResult += "/" + "不详";
		}
		strResult += "/" + ziYuanHuiEntity.score;
		viewHolder.tv_zyh_xx.setText(strResult);
		// Appending an empty string turns each count into text before setText.
		viewHolder.tv_zyh_zan.setText(ziYuanHuiEntity.likeNum+"");
		viewHolder.tv_zyh_msg.setText(ziYuanHuiEntity.answerNum+"");
		// The image row is made visible on every bind, and each slot is then handled on its own.
		viewHolder.ll_zyh_imgs.setVisibility(View.VISIBLE);
		// A present image is shown and loaded with logo as its option image. A missing one turns
		// INVISIBLE, keeping its space so the later slots stay in place, and it also hides
		// iv_baxiang.
		if (Utils.isNotEmpty(ziYuanHuiEntity.img1)) {
			viewHolder.iv_item_zhiyuanhui_img1.setVisibility(View.VISIBLE);
			YZYApplication.loader.displayImage(ziYuanHuiEntity.img1,viewHolder.iv_item_zhiyuanhui_img1, YZYApplication.inintOptions(R.drawable.logo));
		}else {
			viewHolder.iv_item_zhiyuanhui_img1.setVisibility(View.INVISIBLE);
			viewHolder.iv_baxiang.setVisibility(View.GONE);
		}
		if(Utils.isNotEmpty(ziYuanHuiEntity.img2)){
			viewHolder.iv_item_zhiyuanhui_img2.setVisibility(View.VISIBLE);
			YZYApplication.loader.displayImage(ziYuanHuiEntity.img2,viewHolder.iv_item_zhiyuanhui_img2, YZYApplication.inintOptions(R.drawable.logo));
		}else {
			viewHolder.iv_item_zhiyuanhui_img2.setVisibility(View.INVISIBLE);
			viewHolder.iv_baxiang.setVisibility(View.GONE);
		}
		if(Utils.isNotEmpty(ziYuanHuiEntity.img3)){
			viewHolder.iv_item_zhiyuanhui_img3.setVisibility(View.VISIBLE);
			YZYApplication.loader.displayImage(ziYuanHuiEntity.img3,viewHolder.iv_item_zhiyuanhui_img3, YZYApplication.inintOptions(R.drawable.logo));
		}else {
			viewHolder.iv_item_zhiyuanhui_img3.setVisibility(View.INVISIBLE);
			viewHolder.iv_baxiang.setVisibility(View.GONE);
		}
		// This check runs after the three slot checks and overrides them. With no images,
		// iv_baxiang shows, slot 1 is GONE and slots 2 and 3 stay INVISIBLE. With img1 empty and
		// img2 set, slot 1 stays INVISIBLE, slot 2 shows and iv_baxiang is hidden.
		if (!Utils.isNotEmpty(ziYuanHuiEntity.img1)
				&& !Utils.isNotEmpty(ziYuanHuiEntity.img2)
				&& !Utils.isNotEmpty(ziYuanHuiEntity.img3)) {
			viewHolder.iv_baxiang.setVisibility(View.VISIBLE);
			viewHolder.iv_item_zhiyuanhui_img1.setVisibility(View.GONE);
			viewHolder.iv_item_zhiyuanhui_img2.setVisibility(View.INVISIBLE);
			viewHolder.iv_item_zhiyuanhui_img3.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.iv_baxiang.setVisibility(View.GONE);
		}
		// Only a non-empty teacherStatus equal to "2" shows the badge; otherwise it is GONE so a
		// recycled row loses it.
		if (Utils.isNotEmpty(ziYuanHuiEntity.teacherStatus)&&ziYuanHuiEntity.teacherStatus.equals("2")) {
			viewHolder.tv_item_gcpl_dj.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_item_gcpl_dj.setVisibility(View.GONE);
		}
	}

	/**
	 * Views of one row, looked up once when the row is inflated and then reused through the tag.
	 */
	private final class ViewHolder {
		RoundImageView iv_head;
		TextView tv_name;
		TextView tv_zyh_time;
		TextView tv_zyh_neirong;
		TextView tv_zyh_xx;
		TextView tv_zyh_zan;
		TextView tv_zyh_msg;
		TextView tv_item_gcpl_dj;
		LinearLayout ll_zyh_imgs;
		ImageView iv_item_zhiyuanhui_img1;
		ImageView iv_item_zhiyuanhui_img2;
		ImageView iv_item_zhiyuanhui_img3;
		ImageView iv_baxiang;
	}

}
