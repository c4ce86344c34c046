/*
 * Shows one of three photos kept by MyPaiChuanActivity in a full-screen view that first shrinks
 * onto the thumbnail's screen rectangle from the intent and then animates out to full size. A tap
 * runs the same transform back to the thumbnail and closes without a window transition. dx and dy
 * are worked out once in toThumbnail, and the closing animation reuses them.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.widget.SmoothImageView;

/**
 * 全屏查看拍传照片，从缩略图位置放大，点击缩回后关闭
 */
public class SpaceImageDetailActivity extends Activity {
	private SmoothImageView imageView;
	private int locationX, locationY, width, height;
	private int dx, dy;//全屏位置到缩略图位置的偏移

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		String flag = getIntent().getStringExtra("flag");
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
		// "two" and "three" pick those bitmaps; any other flag, including a missing one, shows
		// bitmap_one.
		Bitmap bitmap = "two".equals(flag) ? MyPaiChuanActivity.bitmap_two
				: "three".equals(flag) ? MyPaiChuanActivity.bitmap_three : MyPaiChuanActivity.bitmap_one;
		imageView = new SmoothImageView(this, null);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		setContentView(imageView);
		// Posted so the view is laid out, and its size and screen position are real, before the
		// start transform is worked out.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				toThumbnail();
				imageView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are turned off so a second tap cannot start another closing animation,
				// and any opening animation still running is cancelled first.
				imageView.setClickable(false);
				imageView.animate().cancel();
				imageView.animate().scaleX(scale(width, imageView.getWidth())).scaleY(scale(height, imageView.getHeight()))
						.translationX(dx).translationY(dy).setDuration(300)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								// Runs when the shrink ends; passing zero animations keeps a
								// window transition from playing over it.
								finish();
								overridePendingTransition(0, 0);
							}
						}).start();
			}
		});
	}

	// 把全屏图片缩放、移动到缩略图所在的位置
	private void toThumbnail() {
		int[] loc = new int[2];
		imageView.getLocationOnScreen(loc);
		// A top-left pivot keeps the scaled image's corner at the view's origin, so the
		// translation alone moves that corner onto the thumbnail.
		imageView.setPivotX(0);
		imageView.setPivotY(0);
		imageView.setScaleX(scale(width, imageView.getWidth()));
		imageView.setScaleY(scale(height, imageView.getHeight()));
		// For example, a thumbnail at (100, 500) and a view at (0, 75) give dx 100 and dy 425.
		dx = locationX - loc[0];
		dy = locationY - loc[1];
		imageView.setTranslationX(dx);
		imageView.setTranslationY(dy);
	}

	private float scale(int thumb, int full) {
		// A missing or zero size, such as an absent width extra, leaves that axis unscaled;
		// otherwise 270 over 1080 gives 0.25.
		return thumb > 0 && full > 0 ? (float) thumb / full : 1;
	}
}
