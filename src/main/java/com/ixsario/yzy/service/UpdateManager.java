/*
 * Downloads an APK from a given URL on a worker thread while a dialog shows progress, then hands
 * the file to the system package installer. showDownloadDialog must be called on the UI thread. It
 * builds the dialog views that the worker updates through a main-looper Handler, so those views
 * must exist before the thread starts. On any failure the streams are closed, the dialog is
 * dismissed and a toast asks the user to check the network.
 */
package com.ixsario.yzy.service;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.ui.SplashActivity;

/**
 * 版本更新：弹出进度框下载APK，完成后启动安装
 */
public class UpdateManager {

	private Context mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView tvSize;
	private TextView tvPercent;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void showDownloadDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		tvSize = (TextView) view.findViewById(R.id.update_progress_size);
		tvPercent = (TextView) view.findViewById(R.id.update_progress_text);
		downloadDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		downloadDialog.setContentView(view);
		downloadDialog.setCancelable(SplashActivity.isImpose != 1);// 强制更新时不可取消
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setRequestMethod("GET");
			// This is -1 when the server sends no length, and then the percent stays 0.
			final long total = conn.getContentLength();
			// The external app files directory may be unavailable, so the internal cache directory
			// is the fallback; each download overwrites update.apk.
			File dir = mContext.getExternalFilesDir(null);
			if (dir == null) {
				dir = mContext.getCacheDir();
			}
			final File apkFile = new File(dir, "update.apk");
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			long count = 0;
			int lastPercent = -1;
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
				count += len;
				// For example, 20,000 of 2,000,000 bytes gives 1. The product is a long, so large
				// files do not overflow.
				int percent = total > 0 ? (int) (count * 100 / total) : 0;
				// Posting only when the whole percent changes limits the UI queue to about a
				// hundred updates instead of one per 8 KB buffer.
				if (percent != lastPercent) {
					lastPercent = percent;
					final int p = percent;
					final long current = count;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.setProgress(p);
							tvPercent.setText(p + "%");
							tvSize.setText(formatSize(current) + "/" + formatSize(total));
						}
					});
				}
			}
			// The file is closed before the install step so it is complete when the installer
			// reads it.
			out.close();
			in.close();
			conn.disconnect();
			// Dismissal and install are posted to the UI thread through the handler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					installApk(apkFile);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the start succeed when mContext is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private static String formatSize(long size) {
		// Converts bytes to mebibytes with two decimals; for example, 5,242,880 gives "5.00M".
		return String.format(Locale.CHINA, "%.2fM", size / 1024f / 1024f);
	}

	private static void closeQuietly(Closeable c) {
		// Close errors are ignored because this runs only on the failure path, after the error has
		// already been printed.
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
