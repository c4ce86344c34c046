/*
 * Registers a user by phone, password and SMS code, then logs the user in and loads their target
 * data in a chain of signed requests. Every request shares the params and list fields and reports
 * through successCallback, whose tag picks the step. A successful register calls wishLogin. A
 * successful login stores the session in YZYApplication and preferences, requests the target
 * detail, counts unread messages in the local database and sets the push alias. The target
 * response then picks the next screen. TimeCount locks the code button for sixty seconds after a
 * code is sent.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.IsReadMessage;
import com.ixsario.yzy.entity.UserTarget;
import com.ixsario.yzy.jpush.JpushUtil;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 描述：注册界面
 * 
 */
public class RegisterActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback {

	/**
	 * Each request method passes one of these tags, and successCallback switches on it to pick the
	 * handling branch.
	 */
	private static final int URL_GET_CODE = 0;
	private static final int URL_SUBMIT_REGISTER = 2;
	private static final int URL_WISH_LOGIN = 3;
	private static final int URL_WISH_GET_TARGET_DETAIL = 4;

	@ViewInject(R.id.ll_bar_back)
	private LinearLayout llBack;
	@ViewInject(R.id.tv_register_code)
	private TextView tvCode;
	@ViewInject(R.id.et_register_phone)
	private EditText etPhone;
	@ViewInject(R.id.et_register_pwd)
	private EditText etPwd;
	@ViewInject(R.id.et_login_code)
	private EditText etCode;
	/**
	 * Started only after the server confirms a code was sent, and cancelled in onDestroy.
	 */
	private TimeCount time;
	private HttpUtilHelper helper;
	private DbUtils dbUtils;

	/**
	 * Kept in fields so the register success branch can log in with the same phone and password.
	 */
	private String strPhone, strPwd, strCode;
	private LoadingDialog loadingDialog;

	/** 声明请求参数对象 */
	private RequestParams params;
	/**
	 * Shared by every request method, so each clears it before adding its signature entries.
	 */
	private List<String> list = new ArrayList<String>();
	private List<IsReadMessage> iReadMessageLists = new ArrayList<IsReadMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_register);
		inintView();
	}

	/***
	 * 功能描述：初始化控件
	 */
	private void inintView() {
		ViewUtils.inject(this);
		llBack.setVisibility(View.VISIBLE);
		// Counts down 60000 ms in 1000 ms steps, giving a sixty-second resend lock.
		time = new TimeCount(60000, 1000);
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		// Used after login to read IsReadMessage rows for the unread count.
		dbUtils = DbUtils.create(this);
	}

	/***
	 * 功能描述：返回
	 */
	public void onClick(View view) {
		finish();
	}

	/***
	 * 功能描述：获取验证码与注册的点击事件
	 */
	public void registerOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_register_code: // 获取验证码
			strPhone = etPhone.getText().toString().trim();
			// A code is requested only when the phone is non-empty and passes
			// Utils.isValidPhoneNum.
			if (Utils.isNotEmpty(strPhone) && Utils.isValidPhoneNum(strPhone)) {
				getCode(strPhone);
			} else {
				Utils.showToast(this, "请输入有效的手机号码");
			}
			break;
		case R.id.btn_register: // 注册
			strPhone = etPhone.getText().toString().trim();
			strPwd = etPwd.getText().toString().trim();
			strCode = etCode.getText().toString().trim();
			// Checks run in order and stop at the first failure; a valid phone with a 5-character
			// password shows only the "6-16位密码" toast.
			if (!Utils.isNotEmpty(strPhone) || !Utils.isValidPhoneNum(strPhone)) {
				Utils.showToast(this, "请输入有效的手机号码");
			} else if (!Utils.isNotEmpty(strPwd) || strPwd.length() < 6
					|| strPwd.length() > 16) {
				Utils.showToast(this, "请输入6-16位密码");
			} else if (!Utils.isNotEmpty(strCode)) {
				Utils.showToast(this, "请输入验证码");
			} else {
				submitRegister(strPhone, strPwd, strCode);
			}
			break;

		default:
			break;
		}
	}

	/***
	 * 功能描述：获得验证码
	 * 
	 * @param:strPhone
	 *            手机号码
	 */
	private void getCode(String strPhone) {
		// Without this clear, entries from an earlier request would be mixed into this signature.
		list.clear();
		/** 创建请求参数实例 */
		params = new RequestParams();
		// 作为请求参数,API类型：必填（String类型）,接口具体参数
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.get.code"));
		// 作为请求参数，手机号码，必填（String 类型）
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(strPhone));
		// 作为请求参数的一部分，发起请求时的时间戳
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));

		// Signature entries are name+value strings with no separator, built from the raw values,
		// not the URLDecoderdecode forms sent in the body.
		list.add("api" + "wish.get.code");
		list.add("mobile" + strPhone);
		list.add("timestamp" + timestamp);
		// 作为请求参数,签名：参数列表拼接后加上“wish”再做MD5
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		// The dialog is closed in whichever callback answers this request.
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_GET_CODE);
	}

	/***
	 * 功能描述：提交注册信息
	 * 
	 * @param:mobile
	 *            手机号码 必填，String password 密码 必填，String authCode
	 *            验证码 必填，String
	 */
	private void submitRegister(String mobile, String password, String authCode) {
		list.clear();
		/** 创建请求参数实例 */
		params = new RequestParams();
		// 作为请求参数,API类型：必填（String类型）,接口具体参数
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.submit.register"));
		// 作为请求参数的一部分，发起请求时的时间戳
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		// 作为请求参数，手机号码，必填（String 类型）
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(mobile));
		// 作为请求参数，用户密码，必填（String 类型）
		params.addBodyParameter("password", Utils.URLDecoderdecode(password));
		// 作为请求参数，验证码，必填（String 类型）
		params.addBodyParameter("authCode", Utils.URLDecoderdecode(authCode));
		list.add("api" + "wish.submit.register");
		list.add("mobile" + mobile);
		list.add("timestamp" + timestamp);
		list.add("password" + password);
		list.add("authCode" + authCode);
		// 作为请求参数,签名：参数列表拼接后加上“wish”再做MD5
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_SUBMIT_REGISTER);
	}

	/**
	 * 描述：用户登录
	 */
	private void wishLogin(String mobile, String password) {
		// Called only from the register success branch; unlike the other request methods it does
		// not show the loading dialog.
		list.clear();
		/** 创建请求参数实例 */
		params = new RequestParams();
		// 作为请求参数,API类型：必填（String类型）,接口具体参数
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.login"));
		// 作为请求参数的一部分，发起请求时的时间戳
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		// 作为请求参数，手机号码，必填（String 类型）
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(mobile));
		// 作为请求参数，用户密码，必填（String 类型）
		params.addBodyParameter("password", Utils.URLDecoderdecode(password));

		list.add("api" + "wish.login");
		list.add("mobile" + mobile);
		list.add("timestamp" + timestamp);
		list.add("password" + password);
		// 作为请求参数,签名：参数列表拼接后加上“wish”再做MD5
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		helper.doCommandHttpJson(params, URL_WISH_LOGIN);

	}

	/**
	 * 描述：目标详情
	 * 
	 * @param userPin
	 *            用户id
	 */
	private void getTargetDetail(String userPin) {
		// Called only after a successful login, with the userPin just stored in YZYApplication.
		list.clear();
		/** 创建请求参数实例 */
		params = new RequestParams();
		// 作为请求参数,API类型：必填（String类型）,接口具体参数
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.user.target"));
		// 作为请求参数的一部分，发起请求时的时间戳
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		// 作为请求参数，用户id，必填（String 类型）
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		
		list.add("api" + "wish.user.target");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		// 作为请求参数,签名：参数列表拼接后加上“wish”再做MD5
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_GET_TARGET_DETAIL);
	}

	/*** 回调 见HttpUtilHelper ***/
	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed before parsing, so it also goes away when the response fails to
		// parse.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject object = new JSONObject(result);
			// The generic message toast is limited to the login and target tags because the code
			// and register branches show their own failure message; without this limit those
			// failures would toast twice.
			if (object.getInt("code") != 0 && tag != URL_GET_CODE
					&& tag != URL_SUBMIT_REGISTER) {
				Utils.showToast(this, object.getString("message"));
			}
			switch (tag) {
			case URL_GET_CODE:
				// code = 0 成功
				if (object.getInt("code") == 0) {
					Utils.showToast(this, "验证码已发送到您手机");
					// The timer starts only on code 0, so a failed send leaves the button
					// clickable.
					time.start();
				} else {
					// code = 非0 失败
					Utils.showToast(this, object.getString("message"));
				}
				break;
			case URL_SUBMIT_REGISTER:
				// 学生端注册功能
				if (object.getInt("code") == 0) {
					// Registration success chains straight into login with the values checked in
					// registerOnClick.
					wishLogin(strPhone, strPwd);
				} else {
					Utils.showToast(this, object.getString("message"));
				}
				break;
			case URL_WISH_LOGIN:
				// 用户登录接口
				JSONObject obj = new JSONObject(object.getString("data"));
				YZYApplication.isLogin = true;
				// 获取偏好设置
				SharedPreferences preferences = getSharedPreferences(
						"yunfeng", Activity.MODE_PRIVATE);
				// 获取编辑器
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("phone", etPhone.getText().toString());
				editor.putString("pwd", etPwd.getText().toString());
				// 获得黑名单标示
				editor.putInt("backFlag", obj.getInt("blackFlag"));
				editor.commit();
				// 获取账户id
				YZYApplication.userPin = obj.getString("userPin");
				// 老师状态
				YZYApplication.teacherStatus = obj.getInt("teacherStatus");
				// 黑名单标记
				YZYApplication.backFlag = obj.getInt("blackFlag");
				getTargetDetail(YZYApplication.userPin);

				// 本地获取未读消息条数
				try {
					// Any exception here is swallowed, and a null result leaves isReadCount
					// unchanged.
					iReadMessageLists = dbUtils.findAll(IsReadMessage.class);
					if (iReadMessageLists!=null) {
						YZYApplication.isReadCount=iReadMessageLists.size();
					}
				} catch (Exception e) {

				}
				// 设置极光推送别名
				JpushUtil jpushUtil=new JpushUtil(this);
				// Registers the new userPin as the push alias for this device.
				jpushUtil.setAlias(YZYApplication.userPin);
				break;
			case URL_WISH_GET_TARGET_DETAIL:
				// 获取总目标值
				YZYApplication.userTarget = UtilJSONHelper.getSingleBean(
						object.getString("data"), UserTarget.class);
				// An isAnnual value of "1" overrides targetNum with 999, whatever the server sent.
				if (YZYApplication.userTarget.isAnnual.equals("1")) {
					YZYApplication.userTarget.targetNum = 999;
					
				}
				// With teacherStatus 1, isTeacher 2 opens MainActivity and isTeacher 1 just
				// finishes; either way isTeacher ends at 1. Any other teacherStatus opens
				// DaoShiMainActivity.
				if (YZYApplication.teacherStatus == 1) {
					// 进入主页面
					if (YZYApplication.isTeacher == 2) {
						startActivity(new Intent(this, MainActivity.class));
					} else if (YZYApplication.isTeacher == 1) {
						finish();
					}

					YZYApplication.isTeacher = 1;

				} else {
					// 老师身份进入主页面
					startActivity(new Intent(this, DaoShiMainActivity.class));
				}
				break;
			}
		} catch (Exception e) {
			// Parse failures are only printed, so the user sees no message and the chain stops at
			// this step.
			e.printStackTrace();
		}
	}

	/*** 回调 见HttpUtilHelper ***/
	@Override
	public void errorCallback(int tag) {
		// Network failure for any tag shows one message; the timer is untouched, so a failed code
		// request leaves the button usable.
		Utils.showToast(this, "服务获取失败，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so no tick or finish callback updates tvCode after the
		// activity is gone.
		time.cancel();
		super.onDestroy();
	}

	/** 内部类：计时器 **/
	class TimeCount extends CountDownTimer {
		/**
		 * Total duration and tick interval in milliseconds, here 60000 and 1000 from inintView.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the original label and lets the user request a new code.
			tvCode.setText("获取验证码");
			tvCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvCode.setClickable(false);
			// Integer division drops the remainder, so 45999 ms remaining shows "45秒".
			tvCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
