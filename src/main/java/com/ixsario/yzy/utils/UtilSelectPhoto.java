/*
 * Starts the gallery picker or the camera with fixed request codes, then maps the result back to a
 * file path and loads that file as a downsampled Bitmap. takePhoto stores its target file in a
 * static field that getPhotoPath reads when the camera result arrives, so only the latest capture
 * is tracked.
 */
package com.ixsario.yzy.utils;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 相册选图 / 拍照
 */
public class UtilSelectPhoto {

	private static final int PICK_PHOTO = 3021;
	private static final int TAKE_PHOTO = 3023;
	private static final int MAX_SIDE = 1024;

	private static File captureFile;

	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PICK_PHOTO);
	}

	public static void takePhoto(Activity activity) {
		// App-specific external pictures folder, falling back to the internal cache when external
		// storage gives no directory.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		dir.mkdirs();
		captureFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * 返回选取或拍摄的图片路径，非本类请求返回null
	 */
	public static String getPhotoPath(int requestCode, Intent data, Activity activity) {
		if (requestCode == PICK_PHOTO) {
			if (data == null || data.getData() == null) {
				return null;
			}
			Uri uri = data.getData();
			// A file: Uri already carries the path; other Uris are resolved through the media DATA
			// column, giving null when the query finds no row.
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			String path = null;
			Cursor cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			return path;
		} else if (requestCode == TAKE_PHOTO) {
			return captureFile != null && captureFile.exists() ? captureFile.getPath() : null;
		}
		return null;
	}

	/** 按比例缩小后读取图片，失败返回null */
	public static Bitmap getPhoto(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size until both sides fit MAX_SIDE; for a 4000x3000 image, 2 gives
		// 2000 (still too wide) and 4 gives 1000x750. A file that cannot be read leaves the bounds
		// at -1, so sample stays 1.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
