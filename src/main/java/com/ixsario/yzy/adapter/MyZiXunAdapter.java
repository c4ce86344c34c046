/*
 * Binds news items to rows of the item_zixun layout. getView inflates a row and caches its image
 * and text views in a holder only when no recycled view is given. setView then overwrites every
 * cached view with the item's image, title, summary and counts.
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
import com.ixsario.yzy.entity.NewsEntity;

import java.util.List;

public class MyZiXunAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference from the constructor; a null list is treated as empty.
	 */
	private List<NewsEntity> newsEntities;

	public MyZiXunAdapter(Context context, List<NewsEntity> newsEntities) {
		this.context = context;
		this.newsEntities = newsEntities;
	}

	@Override
	public int getCount() {
		return newsEntities != null ? newsEntities.size() : 0;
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
		ViewHolderZiXun viewHolder;
		// The holder is created and tagged only for a new row, and a recycled row reads it back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_zixun, null);
			viewHolder = new ViewHolderZiXun();
			viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.tv_dianZanNum = (TextView) convertView
					.findViewById(R.id.tv_dianZanNum);
			viewHolder.tv_pingLunNum = (TextView) convertView
					.findViewById(R.id.tv_pingLunNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderZiXun) convertView.getTag();
		}
		setView(viewHolder, newsEntities.get(position));
		return convertView;
	}

	/**
	 * Every view is set on each bind, so a recycled row keeps nothing from its previous item. The
	 * picture loads through the shared loader with img_news_default as its option image, and the
	 * counts become text by appending an empty string.
	 */
	private void setView(ViewHolderZiXun viewHolder, NewsEntity newsEntity) {
		YZYApplication.loader.displayImage(newsEntity.img, viewHolder.iv_bg, YZYApplication.inintOptions(R.drawable.img_news_default));
		viewHolder.tv_title.setText(newsEntity.title);
		viewHolder.content.setText(newsEntity.summary);
		viewHolder.tv_dianZanNum.setText(newsEntity.likeNum+"");
		viewHolder.tv_pingLunNum.setText(newsEntity.answerNum+"");
	}

	/**
	 * Caches the five views of one news row.
	 */
	private final class ViewHolderZiXun {
		ImageView iv_bg;
		TextView tv_title;
		TextView content;
		TextView tv_dianZanNum;
		TextView tv_pingLunNum;
	}

}
