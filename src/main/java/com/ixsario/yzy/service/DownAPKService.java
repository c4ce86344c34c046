/*
 * Downloads an APK named by the "apk_url" extra with xUtils and shows its progress in a single
 * status-bar notification. onCreate picks the target directory: external storage when it is
 * mounted, otherwise the app files dir. onStartCommand starts the download, and the download
 * callbacks create, update and then replace the notification. On success the file is handed to the
 * package installer and the service stops itself. On failure the notification is removed and a
 * toast is shown.
 */
package com.ixsario.yzy.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;

public class DownAPKService extends Service {
	/**
	 * All notify calls use this one ID (1 << 16 = 65536), so each update replaces the same
	 * notification instead of adding a new one.
	 */
	private final int NotificationID = 1 << 16;
	private NotificationManager mNotificationManager = null;
	/**
	 * Created in onStart; onLoading and onSuccess reuse it, so they depend on onStart having run
	 * first.
	 */
	private NotificationCompat.Builder builder;
	// 下载
	private HttpHandler<File> mDownLoadHelper;
	// 下载的APK地址
	private String APK_url = "";
	// 下载存放的dir
	private String APK_dir = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initAPKDir();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		// A null intent comes when the system restarts the service; with no URL to read, no
		// download is started.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		APK_url = intent.getStringExtra("apk_url");
		// Every start writes to the same file name inside APK_dir, and mDownLoadHelper is replaced
		// by the newest download.
		DownFile(APK_url, APK_dir + File.separator + "xxx");
		return super.onStartCommand(intent, flags, startId);
	}

	private void initAPKDir() {
		// If external storage is not mounted, the internal files directory is used. mkdirs then
		// creates the whole path if it does not exist.
		if (!isHasSdcard()) {
			APK_dir = getApplicationContext().getFilesDir().getAbsolutePath() + "/apk/download/";
		} else {
			APK_dir = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/apk/download/";
		}

		File destDir = new File(APK_dir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

	private boolean isHasSdcard() {
		// True only for MEDIA_MOUNTED, so a read-only mount counts as no sdcard.
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	private void DownFile(String file_url, String target_name) {
		HttpUtils util = new HttpUtils();
		mDownLoadHelper = util.download(file_url, target_name, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始下载文件");
						// 通知栏更新
						mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						builder = new NotificationCompat.Builder(
								getApplicationContext());
						builder.setSmallIcon(R.drawable.ic_launcher);
						builder.setTicker("正在下载新版本");
						builder.setContentTitle(getApplicationName());
						builder.setContentText("正在下载,请稍后...");
						builder.setNumber(0);
						builder.setAutoCancel(true);
						mNotificationManager.notify(NotificationID,
								builder.build());
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						System.out.println("文件下载中");
						// The progress bar takes ints, so the byte counts are converted. For
						// example, current 1048576 of total 4194304 shows a bar a quarter full and
						// "25.00%".
						int x = Long.valueOf(current).intValue();
						int totalS = Long.valueOf(total).intValue();
						builder.setProgress(totalS, x, false);
						builder.setContentInfo(getPercent(x, totalS));

						// 修改通知栏
						mNotificationManager.notify(NotificationID,
								builder.build());
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						System.out.println("文件下载完成");
						// 显示下载完成通知栏
						// 自动启动安装等操作
						Intent installIntent = new Intent(
								Intent.ACTION_VIEW);
						System.out.println(responseInfo.result.getPath());
						Uri uri = Uri.fromFile(new File(responseInfo.result
								.getPath()));
						// The file URI with the APK MIME type lets the system pick the package
						// installer for the intent.
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						// NEW_TASK is needed because startActivity is called from a Service, not
						// from an Activity.
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Tapping the finished notification fires this PendingIntent and opens the
						// installer.
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(DownAPKService.this, 0,
										installIntent, 0);
						builder.setContentText("下载完成,请点击安装");
						builder.setContentIntent(mPendingIntent);
						mNotificationManager.notify(NotificationID,
								builder.build());
						Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(1000);
						// The service stops itself, opens the installer directly, and then removes
						// the notification.
						stopSelf();
						startActivity(installIntent);
						mNotificationManager.cancel(NotificationID);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("文件下载失败");
						// Removes the progress notification that onStart created.
						mNotificationManager.cancel(NotificationID);
						// 通知栏删除下载进度
						Toast.makeText(getApplicationContext(),
								"下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						System.out.println("文件下载结束，停止下载器");
						// Cancels the stored download handler when the request is cancelled.
						mDownLoadHelper.cancel();
						// 停止下载器
					}
				});
	}
	
	/**
	 * 计算百分比
	 */
	private String getPercent(int x,int total){
		String result ;
		// x is widened to double so the division is not an integer division. For example, 3 of 8
		// gives 0.375, and the "0.00%" pattern multiplies by 100 to show "37.50%".
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		DecimalFormat df1 = new DecimalFormat("0.00%"); 
		result = df1.format(tempresult);
		return result;
	}
	
    /** 
	 * 得到应用程序的名字
	 */ 
	private String getApplicationName() {
	
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    try {
	        packageManager = getApplicationContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        applicationInfo = null;
	    }
	    // getApplicationLabel returns a CharSequence, which is cast to String for the notification
	    // title.
	    String applicationName =
	        (String) packageManager.getApplicationLabel(applicationInfo);
	    return applicationName;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

}
