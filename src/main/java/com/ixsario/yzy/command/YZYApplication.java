/*
 * Sets up app-wide services when the process starts: the custom font, the image loader and its
 * default options, the QQ and WeChat API handles and JPush. It also restores the saved phone,
 * password and backFlag from the "yunfeng" preferences. Every other field is a public static
 * shared between screens, so a value set on one screen is read directly on another and lasts only
 * as long as the process. A list of registered activities lets AppExit finish them all at once.
 */
package com.ixsario.yzy.command;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import cn.jpush.android.api.JPushInterface;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.ParameterEntity;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.entity.SelectedProfessional;
import com.ixsario.yzy.entity.TeacherDetalEntity;
import com.ixsario.yzy.entity.UserTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class YZYApplication extends Application {

	/**
	 * Only addActivity adds to this list and only AppExit empties it; activities that finish on
	 * their own stay in it until then.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static String userPin = null;
	public static boolean isLogin = false;
	public static int teacherStatus = 1;// 1学生 2导师
	public static int isTeacher = 1;
	/**
	 * Defaults to -1 and is reloaded in onCreate from preferences with the same default.
	 */
	public static int backFlag = -1;
	public static String phone = "";
	public static String pwd = "";
	public static int msgCount = 0;
	public static int isReadCount = 0;
	public static UserTarget userTarget;
	public static ParameterEntity parameterEntity;
	public static String payType;
	public static boolean isExit = false;
	public static Typeface typeFace;
	public static ImageLoader loader;
	public static DisplayImageOptions options;
	public static Tencent mTencent;
	public static IWXAPI api;
	public static List<SelectedProfessional> lists_learn_best = new ArrayList<SelectedProfessional>();
	public static List<SelectedProfessional> lists_learn_better = new ArrayList<SelectedProfessional>();
	public static List<SelectedProfessional> lists_learn_never = new ArrayList<SelectedProfessional>();
	public static List<Province> lists_province_best = new ArrayList<Province>();
	public static List<Province> lists_province_better = new ArrayList<Province>();
	public static List<Province> lists_province_never = new ArrayList<Province>();
	public static boolean isSelectBest = false;
	public static boolean isSelectBetter = false;
	public static boolean isSelectNever = false;
	public static int selectOne = 0;
	public static int selectTwo = 0;
	public static int selectThree = 0;
	/**
	 * Screen height in pixels, set once in onCreate.
	 */
	public static int hheight;
	public static TeacherDetalEntity teacherDetalEntity;

	@Override
	public void onCreate() {
		super.onCreate();
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/myfont.ttf");
		// The singleton must be initialised before loader and any displayImage call use it, so
		// this step comes first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loader = ImageLoader.getInstance();
		// The default options use content_photo; adapters that need a different placeholder call
		// inintOptions themselves.
		options = inintOptions(R.drawable.content_photo);
		mTencent = Tencent.createInstance(Config.QQ_APPID, this);
		api = WXAPIFactory.createWXAPI(this, Config.WX_APPID);
		// The WeChat handle is registered with the same app id it was created with, before any
		// other call uses it.
		api.registerApp(Config.WX_APPID);
		JPushInterface.init(this);
		// Missing keys give an empty phone and password and a backFlag of -1.
		SharedPreferences sp = getSharedPreferences("yunfeng", MODE_PRIVATE);
		phone = sp.getString("phone", "");
		pwd = sp.getString("pwd", "");
		backFlag = sp.getInt("backFlag", -1);
		hheight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 图片加载配置：加载中、空地址、失败时都显示同一张默认图
	 */
	public static DisplayImageOptions inintOptions(int drawableRes) {
		// Images are cached in memory and on disk, so a URL that has been shown is not fetched
		// again while it stays in the cache.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 退出程序：结束所有Activity
	 */
	public static void AppExit() {
		// Activities that are already finishing are skipped, then the list is cleared so a later
		// exit does not touch them again.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
