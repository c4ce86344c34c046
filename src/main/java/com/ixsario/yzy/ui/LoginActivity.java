/*
 * Handles phone-and-password sign-in. A button click checks the fields and posts a signed
 * wish.login request through HttpUtilHelper, which reports back to successCallback or
 * errorCallback with the request's tag. A successful login stores the user's details in
 * SharedPreferences and in static YZYApplication fields, then chains a wish.user.target request
 * whose reply picks the next screen. The loading dialog is shown before each request and closed by
 * the callbacks, so it stays up across the two chained calls. The bar's back button and the
 * hardware back key share one double-press exit check.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.IsReadMessage;
import com.ixsario.yzy.entity.UserTarget;
import com.ixsario.yzy.jpush.JpushUtil;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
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

public class LoginActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback {

	/**
	 * Filled by ViewUtils.inject in inintView, so these stay null until that call has run.
	 */
	@ViewInject(R.id.ll_bar_back)
	private LinearLayout llBack;
	@ViewInject(R.id.et_login_phone)
	private EditText etPhone;
	@ViewInject(R.id.et_login_pwd)
	private EditText etPwd;

	/**
	 * Both are rebuilt for every request, and list is cleared at the start of each build. list
	 * holds the name-plus-value strings that feed the request signature.
	 */
	private RequestParams params;
	private HttpUtilHelper helper;
	private String strPhone, strPwd;
	/**
	 * These tags go to doCommandHttpJson and come back as the tag argument of the callbacks, which
	 * is how successCallback tells the login reply from the target-detail reply.
	 */
	private static final int URL_WISH_LOGIN = 0;
	private static final int URL_WISH_GET_TARGET_DETAIL = 1;

	private LoadingDialog loadingDialog;
	private List<String> list = new ArrayList<String>();
	/**
	 * Holds the time of the last back press that showed the exit prompt. At 0, the first press
	 * always shows the prompt, because the elapsed time is far above 2000 ms.
	 */
	private long exitTime = 0;
	private DbUtils dbUtils;
	private List<IsReadMessage> iReadMessageLists = new ArrayList<IsReadMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_login);

		// The translucent status bar is requested only on KitKat or later, while the tint manager
		// colours the status bar with head_bg on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(LoginActivity.this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);

		inintView();
	}

	private void inintView() {
		// This must run before any injected view is touched, because the prefill below reads
		// etPhone and etPwd.
		ViewUtils.inject(this);

		// Both fields are prefilled only when YZYApplication holds both a phone and a password; if
		// only one is held, both fields stay blank.
		if (Utils.isNotEmpty(YZYApplication.phone) && Utils.isNotEmpty(YZYApplication.pwd)) {
			etPhone.setText(YZYApplication.phone);
			etPwd.setText(YZYApplication.pwd);
		}

		dbUtils = DbUtils.create(this);
		llBack.setVisibility(View.VISIBLE);
		helper = new HttpUtilHelper(this, LoginActivity.this);
		loadingDialog = new LoadingDialog(LoginActivity.this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_mesg_logo:
		case R.id.tv_mesg_num:
			// The message icon and its counter open the message list only for a logged-in user;
			// anyone else gets a toast.
			if (YZYApplication.isLogin) {
				Intent intent = new Intent(LoginActivity.this,
						MessageListActivity.class);
				startActivity(intent);
			} else {
				Utils.showToast(LoginActivity.this, "请先登录后在查看消息");
			}
			break;
		case R.id.ll_bar_back:
			// Example: with exitTime 0, a press at 10000 ms shows the prompt and stores 10000. A
			// second press at 11500 ms is 1500 ms later, so the app exits. A press at 12500 ms
			// instead would be 2500 ms later and would prompt again.
			if (YZYApplication.isExit) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(LoginActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					YZYApplication.AppExit();
					YZYApplication.isExit = false;
				}
			} else {
				finish();
			}
			break;
		}
	}

	public void loginOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_forget:
			Intent in = new Intent(LoginActivity.this, FindPwdActivity.class);
			startActivity(in);
			break;
		case R.id.btn_login_login:
			// A user who is already logged in skips the login call and goes straight to the target
			// lookup, whose reply decides the next screen.
			if (YZYApplication.isLogin) {
				getTargetDetail(YZYApplication.userPin);
			} else {
				strPhone = etPhone.getText().toString().trim();
				strPwd = etPwd.getText().toString().trim();

				// Utils.isEmpty returns true when the text is present
				if (Utils.isNotEmpty(strPhone) && Utils.isValidPhoneNum(strPhone)) {
					if (Utils.isNotEmpty(strPwd)) {
						wishLogin(strPhone, strPwd);
					} else {
						Utils.showToast(LoginActivity.this, "请输入登录密码");
						return;
					}
				} else {
					// This prompt is reached for a blank or malformed phone, whatever the password
					// field holds, because the phone is checked first.
					Utils.showToast(LoginActivity.this, "请输入有效的手机号码");
					return;
				}
			}
			break;
		case R.id.btn_login_register:
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void successCallback(int tag, String result) {
		try {
			JSONObject js = new JSONObject(result);
			// Any nonzero code counts as a failure. The dialog is closed here because no further
			// request follows. A failed target lookup also finishes this screen.
			if (js.getInt("code") != 0) {
				Utils.closeDialog(loadingDialog);
				if (tag == URL_WISH_LOGIN) {
					Utils.showToast(LoginActivity.this, "登录失败\n"
							+ js.getString("message"));
				} else if (tag == URL_WISH_GET_TARGET_DETAIL) {
					Utils.showToast(LoginActivity.this, "获取靶向工具信息失败\n"
							+ js.getString("message"));
					finish();
				}
			} else {
				switch (tag) {
				case URL_WISH_LOGIN:
					// The data field carries a JSON object written as a string, so it has to be
					// parsed a second time.
					JSONObject object = new JSONObject(js.getString("data"));
					YZYApplication.isLogin = true;

					// The phone and password are saved as the raw field text, not the trimmed
					// strPhone and strPwd. The server's blackFlag value is saved under the key
					// backFlag.
					SharedPreferences sh = getSharedPreferences("yunfeng",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sh.edit();
					editor.putString("phone", etPhone.getText().toString());
					editor.putString("pwd", etPwd.getText().toString());
					editor.putInt("backFlag", object.getInt("blackFlag"));
					editor.commit();

					YZYApplication.userPin = object.getString("userPin");
					YZYApplication.teacherStatus = object
							.getInt("teacherStatus");
					YZYApplication.backFlag = object.getInt("blackFlag");

					// This chains the second request without closing the dialog, so the dialog
					// stays visible until the target reply arrives.
					getTargetDetail(YZYApplication.userPin);

					// The number of IsReadMessage rows in the local database becomes isReadCount.
					// A null result or any database error leaves the previous count unchanged.
					try {
						iReadMessageLists = dbUtils.findAll(IsReadMessage.class);
						if(iReadMessageLists != null){
							YZYApplication.isReadCount = iReadMessageLists.size();
						}
					} catch (Exception e) {
					}

					// The push alias is set to the same userPin that was just stored.
					JpushUtil jpushUtil = new JpushUtil(LoginActivity.this);
					jpushUtil.setAlias(YZYApplication.userPin);

					break;

				case URL_WISH_GET_TARGET_DETAIL:
					Utils.closeDialog(loadingDialog);
					YZYApplication.userTarget = UtilJSONHelper
							.getSingleBean(js.getString("data"),
									UserTarget.class);
					// An annual target gets targetNum 999 in place of the count the server sent.
					if (YZYApplication.userTarget.isAnnual.equals("1")) {
						YZYApplication.userTarget.targetNum = 999;
					}
					// With teacherStatus 1: if isTeacher is 2, MainActivity opens; if it is 1,
					// this screen just finishes; any other value opens nothing. isTeacher then
					// becomes 1 in all three cases. Any other teacherStatus opens
					// DaoShiMainActivity and sets isTeacher to 2.
					if (YZYApplication.teacherStatus == 1) {
						if (YZYApplication.isTeacher == 2) {
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
						} else if (YZYApplication.isTeacher == 1) {
							finish();
						}
						YZYApplication.isTeacher = 1;
					} else {
						Intent intent = new Intent(LoginActivity.this,
								DaoShiMainActivity.class);
						startActivity(intent);
						YZYApplication.isTeacher = 2;
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// A parse error in either reply, including a missing key, lands here. The dialog
			// closes, a generic toast appears, and the screen stays open.
			e.printStackTrace();
			Utils.closeDialog(loadingDialog);
			Utils.showToast(LoginActivity.this, "服务器数据异常，请稍后重试");
		}
	}

	@Override
	public void errorCallback(int tag) {
		// A network failure under either tag closes the dialog and leaves the screen open for
		// another try.
		Utils.showToast(LoginActivity.this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}

	private void wishLogin(String mobile, String password) {
		list.clear();
		params = new RequestParams();
		// Body parameters pass through Utils.URLDecoderdecode, but the signature list below uses
		// the raw values.
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.login"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(mobile));
		params.addBodyParameter("password", Utils.URLDecoderdecode(password));

		// Each signature entry is a parameter name joined to its value; for example, userPin abc
		// becomes "userPinabc". The string Utils.spellComparator builds from the list, followed by
		// "wish", is MD5-hashed into sign. Every other body parameter has a matching entry here.
		list.add("apiwish.login");
		list.add("mobile" + mobile);
		list.add("timestamp" + timestamp);
		list.add("password" + password);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "wish"));

		// The dialog is shown just before sending, and whichever callback fires closes it.
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_LOGIN);

	}

	/**
	 * This builds the same signed request shape as wishLogin, but signs only api, timestamp and
	 * userPin.
	 */
	private void getTargetDetail(String userPin) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.user.target"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));

		list.add("apiwish.user.target");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "wish"));

		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_GET_TARGET_DETAIL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key applies the same double-press rule as the bar button, acting only
		// on ACTION_DOWN. Returning true keeps the default back handling from running for this
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (YZYApplication.isExit) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(LoginActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					YZYApplication.AppExit();
					YZYApplication.isExit = false;
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
