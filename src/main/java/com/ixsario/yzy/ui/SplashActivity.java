/*
 * Shows a splash screen that runs a chain of signed HTTP calls and then routes the user onward.
 * onCreate sends a reachability probe tagged -1. A "true" reply, or a connection error, starts the
 * version check, whose success also requests static parameters and then either opens an update
 * dialog or logs in with saved credentials. Every reply arrives in successCallback or
 * errorCallback and is switched on its request tag. Branches that finish or give up end in
 * skipActivity, which picks the next screen, while the shared list and params fields are rebuilt
 * by each request builder.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.ParameterEntity;
import com.ixsario.yzy.jpush.JpushUtil;
import com.ixsario.yzy.service.UpdateManager;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogUp;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback,AlertDialogUp.ConfirmClickListener{
	private static final int URL_WISH_LOGIN=0;
	private static final int URL_VERSION_CHECK=1;
	private static final int URL_GET_PARAMETER=2;
	private HttpUtilHelper utilHelper;
	private List<String> list=new ArrayList<String>();
	private RequestParams params;
	private String versionName;
	private AlertDialogUp dialogUp;
	/**
	 * Update mode taken from the version-check reply; cancel() treats 1 as closing this screen and
	 * 2 as carrying on, and it is static so it outlives this instance.
	 */
	public static int isImpose=0;
	/**
	 * Set by the first skipActivity call so that later callbacks, such as a failed parameter
	 * request after login has already scheduled navigation, cannot post a second delayed jump.
	 */
	private boolean isSkipped;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		YZYApplication.addActivity(this);
		utilHelper=new HttpUtilHelper(this, this);
		versionName=Utils.getVersionName(this);
		// Only the probe is sent here; every later request is started from its callback.
		isGo();
		
		
	}
	@Override
	protected void onResume() {
		// Reports the activity lifecycle to JPush; onPause mirrors this.
		JPushInterface.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	/**
	 * Waits second seconds on the main thread (1 gives 1000 ms) before routing, and finishes this
	 * activity in every case, including a teacherStatus other than 1 or 2, where no new screen is
	 * started.
	 */
	private void skipActivity(int second) {
		if (isSkipped) {
			return;
		}
		isSkipped = true;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				String isFirst = Utils.getSharedPreferences(
						SplashActivity.this, "ISFIRST");
				// A missing or non-"true" ISFIRST preference counts as a first launch, so the
				// welcome screens come first.
				if (!Utils.isNotEmpty(isFirst) || !isFirst.equals("true")) {
					
					Intent i = new Intent(SplashActivity.this,
							WelcomeActivity.class);
					startActivity(i);
				} else {
					if(YZYApplication.teacherStatus==1){
						YZYApplication.isTeacher=1;
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(intent);
					}else if(YZYApplication.teacherStatus==2){
						YZYApplication.isTeacher=2;
						Intent intent = new Intent(SplashActivity.this,
								DaoShiMainActivity.class);
						startActivity(intent);
					}
					
				}
				// 结束启动动画界面
				SplashActivity.this.finish();
			}
		}, second * 1000);
	}
	@Override
	public void successCallback(int tag, String data) {
		// The probe reply is the plain text "true" rather than JSON; any other body shows a toast
		// and closes the splash screen.
		if (tag == -1) {
			if (!Utils.isNotEmpty(data) || !data.equals("true")) {
				Utils.showToast(this, "服务不可用");
				finish();
				return;
			}else {
				versionCheck();
			}
		}
		try {
			 JSONObject object=new JSONObject(data);
			 // A non-zero code shows the server's message and still moves on after one second.
			 if(object.getInt("code")!=0){
				 Utils.showToast(this, object.getString("message"));
				   			skipActivity(1);
			 }else {
				 switch (tag) {
				 case URL_WISH_LOGIN:
				   YZYApplication.isLogin=true;
				   JSONObject dataObject=new JSONObject(object.getString("data"));
				   YZYApplication.userPin=dataObject.getString("userPin");
				   YZYApplication.teacherStatus=dataObject.getInt("teacherStatus");
				   YZYApplication.backFlag=dataObject.getInt("blackFlag");
				   // Uses the user pin as the push alias so notifications reach this account.
				   new JpushUtil(this).setAlias(YZYApplication.userPin);
				   skipActivity(1);
				break;
				case URL_VERSION_CHECK:
					 // Parameters are requested before the comparison, so they load even when an
					 // update dialog is about to pause the flow.
					 getParameter();
					 JSONObject data_object=new JSONObject(object.getString("data"));
					 String versionAndroid=data_object.getString("versionAndroid");
					 isImpose=data_object.getInt("isImpose");
					 // Example: server "1.3" against installed "1.2.9" compares 3 with 2 in the
					 // second part, returns 1, and shows the dialog.
					 if(compareVersion(versionAndroid, versionName)>0){
						 dialogUp = new AlertDialogUp(this,isImpose,this);
						 dialogUp.builder().setCancelable(false).show();
					}else {
						// Login needs both a saved phone and a saved password; otherwise the flow
						// moves on without logging in.
						if(Utils.isNotEmpty(YZYApplication.phone) && Utils.isNotEmpty(YZYApplication.pwd)){
							wishLogin(YZYApplication.phone, YZYApplication.pwd);
						}else {
							skipActivity(1);
						}
						
					}
					break;
				case URL_GET_PARAMETER:
					YZYApplication.parameterEntity=UtilJSONHelper.getSingleBean(object.getString("data"), ParameterEntity.class);
					Log.d("ixsario", "parameterEntity:"+YZYApplication.parameterEntity.targetTeacherGiftNum);
					break;
				default:
					break;
				}
				 
			 }
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed body or a missing field shows a message for the failed request and still
			// moves on.
			switch (tag) {
		  case URL_WISH_LOGIN:
			  Utils.showToast(this, "获取用户信息失败");
				skipActivity(1);
			 break;
		 case URL_VERSION_CHECK:
			 Utils.showToast(this, "获取服务器版本信息失败");
				skipActivity(1);
			break;
		 case URL_GET_PARAMETER:
			 Utils.showToast(this, "获取初始化信息失败");
				skipActivity(1);
			break;  
			  default:
				break;
			   }
			}
	}

	@Override
	public void errorCallback(int tag) {
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常!");
		// A failed probe is not fatal; the version check still runs.
		if (tag == -1) {
			versionCheck();
		} else {
			skipActivity(1);
		}
	}
	/**
	 * Body fields are paired with key+value strings in the shared list, and sign is the MD5 of
	 * Utils.spellComparator's result plus "wish"; the list is cleared first because every request
	 * builder reuses it.
	 */
	private void wishLogin(String phone,String pwd){
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.login"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(phone));
		params.addBodyParameter("password", Utils.URLDecoderdecode(pwd));
		list.add("apiwish.login");
		list.add("mobile"+phone);
		list.add("timestamp"+timestamp);
		list.add("password"+pwd);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_LOGIN);
	}
	private void versionCheck(){
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.version.up"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		list.add("apiwish.version.up");
		list.add("timestamp"+timestamp);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		utilHelper.doCommandHttpJson(params, URL_VERSION_CHECK);
	}
	private void getParameter(){
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.static.parameter"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		list.add("apiwish.static.parameter");
		list.add("timestamp"+timestamp);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		utilHelper.doCommandHttpJson(params, URL_GET_PARAMETER);
	}
	
	private void isGo() {
		utilHelper.doCommandHttp("", "", -1);
	}
	/**
	 * Compares dot-separated parts left to right, padding the shorter string with "0": "1.2"
	 * against "1.2.0" gives 0, and "1.2.10" against "1.2.9" gives 1. Parts that fail integer
	 * parsing fall back to String.compareTo, whose result can be any sign-bearing int, not just -1
	 * or 1.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				int m = Integer.parseInt(p);
				int n = Integer.parseInt(q);
				c = m < n ? -1 : (m == n ? 0 : 1);
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	@Override
	public void comfirm() {
		// Starts the download from Config.UPLOAD_VERSION_URL; the dialog stays open here and the
		// login chain does not resume.
		UpdateManager updateManager = new UpdateManager(this,Config.UPLOAD_VERSION_URL);
		updateManager.showDownloadDialog();
	}
	@Override
	public void cancel() {
		dialogUp.dismiss();
		// Any isImpose value other than 1 or 2 only closes the dialog and leaves the splash screen
		// open.
		if(isImpose==1){
			finish();
		}else if (isImpose==2) {
			if(Utils.isNotEmpty(YZYApplication.phone) && Utils.isNotEmpty(YZYApplication.pwd)){
				wishLogin(YZYApplication.phone, YZYApplication.pwd);
			}else {
				skipActivity(1);
			}
		}
	    
	}
}
