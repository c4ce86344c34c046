/*
 * Takes or picks a photo through UtilSelectPhoto and turns it into a small JPEG in the cache
 * directory whose path goes back to the caller. The activity closes after any result, whether or
 * not a picture was produced.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.UtilSelectPhoto;
import com.ixsario.yzy.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照或从相册选择头像，裁剪成CROP_X*CROP_Y的正方形，路径以protraitPath返回
 */
public class CarmerActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cramer);
		YZYApplication.addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			UtilSelectPhoto.takePhoto(this);
			break;
		case R.id.btn_pick_photo:
			UtilSelectPhoto.pickPhoto(this);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = UtilSelectPhoto.getPhotoPath(requestCode, data, this);
		// Both RESULT_OK and a non-empty path are needed; a cancelled pick or an unresolved path
		// just closes the screen.
		if (resultCode == RESULT_OK && Utils.isNotEmpty(path)) {
			Bitmap bitmap = UtilSelectPhoto.getPhoto(path);
			if (bitmap == null) {
				Utils.showToast(this, "无法加载图片");
			} else {
				// 居中裁剪成正方形并缩放
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				// For example, a 400 by 300 photo gives size 300 and a left offset of 50, which
				// keeps the middle 300 by 300.
				Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
						(bitmap.getHeight() - size) / 2, size, size);
				Bitmap crop = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("CROP_X", 200),
						getIntent().getIntExtra("CROP_Y", 200), true);
				// The same file name is used every time, so a new crop overwrites the previous
				// one.
				File file = new File(getCacheDir(), "protrait.jpg");
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					// The result is set only after the file is written; on any error no result is
					// set and the caller gets RESULT_CANCELED.
					setResult(RESULT_OK, new Intent().putExtra("protraitPath", file.getAbsolutePath()));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
		}
		// Every path reaches this line, so the screen never stays open after a camera or gallery
		// result.
		finish();
	}
}
