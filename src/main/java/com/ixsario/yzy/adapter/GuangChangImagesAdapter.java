/*
 * Shows one ImageView row per URL string and loads each image through the shared application
 * ImageLoader; the list is kept by reference, not copied.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;

import java.util.List;

/**
 * One image row per URL.
 */
public class GuangChangImagesAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls;

	public GuangChangImagesAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item_image);
		// A new options object is built on each call, and the teacher default drawable shows while
		// loading, for an empty URL and when loading fails. Rows are recycled, so the image is
		// requested again for the current position every time.
		YZYApplication.loader.displayImage(urls.get(position), iv,
				YZYApplication.inintOptions(R.drawable.img_teacher_fc_default));
		return convertView;
	}
}
