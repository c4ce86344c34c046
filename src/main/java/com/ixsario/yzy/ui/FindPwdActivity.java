/*
 * Lets a user reset a forgotten password by phone: one button asks the server to send a code to
 * the phone, and a submit button checks the form locally and then sends the phone, code and new
 * password. Both requests build signed body parameters, show a loading dialog and go through
 * HttpUtilHelper with an integer tag, and successCallback uses that tag to tell the replies apart.
 * A code 0 reply to the code request starts a 60-second countdown that keeps the code button
 * disabled, and a code 0 reply to the reset closes the screen.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: FindPwdActivity
 * @Description: 忘记密码
 */
public class FindPwdActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback {
	/**
	 * Request tags handed to doCommandHttpJson and read back in both callbacks, so the two values
	 * must stay distinct.
	 */
	private static final int URL_GET_CODE = 0;// 获取验证码
	private static final int URL_WISH_FIND_PASSWORD = 1;// 找回密码
	@ViewInject(R.id.et_findpwd_etphone)
	private EditText et_findpwd_etphone;
	@ViewInject(R.id.et_findpwd_etcode)
	private EditText et_findpwd_etcode;
	@ViewInject(R.id.btn_findpwd_code)
	private Button btnCode;
	@ViewInject(R.id.et_findpwd_newpwd)
	private EditText et_findpwd_newpwd;
	@ViewInject(R.id.et_findpwd_qrpwd)
	private EditText et_findpwd_qrpwd;
	private HttpUtilHelper helper;
	private RequestParams params;
	private LoadingDialog loadingDialog;
	private String strPhone, strCode, strPwd;
	/**
	 * Holds key-plus-value strings used only to build the sign parameter; it is shared by both
	 * requests, so each request clears it first.
	 */
	private List<String> list = new ArrayList<String>();
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_findpwd);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.dr_topbg);
		inintView();
	}

	private void inintView() {
		ViewUtils.inject(this);
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		// 60000 ms in total with a tick every 1000 ms; the timer is created here but only started
		// after the server confirms that a code was sent.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * Submit checks run in a fixed order (phone, code, password length 6 to 16, confirmation
	 * match), and only the first failing check shows its toast.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_findpwd_back:// 返回
			finish();
			break;
		case R.id.btn_findpwd_code:// 获取验证码
			strPhone = et_findpwd_etphone.getText().toString().trim();
			if (Utils.isNotEmpty(strPhone) && Utils.isValidPhoneNum(strPhone)) {
				getCode(strPhone);
			} else {
				Utils.showToast(this, "请输入有效的手机号码");
			}
			break;
		case R.id.btn_findpwd_submint:// 提交
			strCode = et_findpwd_etcode.getText().toString().trim();
			strPhone = et_findpwd_etphone.getText().toString().trim();
			strPwd = et_findpwd_newpwd.getText().toString().trim();
			if (Utils.isNotEmpty(strPhone) && Utils.isValidPhoneNum(strPhone)) {
				if (!Utils.isNotEmpty(strCode)) {
					Utils.showToast(this, "请输入验证码");
				} else {
					if (Utils.isNotEmpty(strPwd) && strPwd.length() >= 6
							&& strPwd.length() <= 16) {
						String strQr = et_findpwd_qrpwd.getText().toString()
								.trim();
						if (strQr.equals(strPwd)) {
							// The new password is passed twice because the confirmation was
							// already compared just above.
							findPassword(strPhone, strCode, strPwd, strPwd);
						} else {
							Utils.showToast(this, "两次密码输入不一致");
						}
					} else {
						Utils.showToast(this, "请输入6-16位密码");
					}
				}
			} else {
				Utils.showToast(this, "请输入有效的手机号码");
			}
			break;
		}
	}

	/**
	 * @Method: getCode
	 * @Description: 获取验证码
	 * @param strPhone
	 *            手机号码
	 */
	private void getCode(String strPhone) {
		// Clearing matters: leftover entries from an earlier request would change the signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.get.code"));
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(strPhone));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		// The signature entries use the raw values joined to their keys, while the body carries
		// the values after Utils.URLDecoderdecode.
		list.add("api" + "wish.get.code");
		list.add("mobile" + strPhone);
		list.add("timestamp" + timestamp);
		String mKey = Utils.spellComparator(list);
		// The combined string from Utils.spellComparator, with "wish" appended, is hashed by
		// MD5Utils.MD5 to form the sign value.
		params.addBodyParameter("sign", MD5Utils.MD5(mKey + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_GET_CODE);
	}

	/**
	 * @Method: findPassword
	 * @Description: 找回密码
	 * @param mobile
	 *            手机号
	 * @param authCode
	 *            验证码
	 * @param newPassword1
	 *            新密码
	 * @param newPassword2
	 *            重复输入
	 */
	private void findPassword(String mobile, String authCode,
			String newPassword1, String newPassword2) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.user.pass.forget"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		// The only caller passes strPhone as mobile, so reading the field here gives the same
		// value.
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(strPhone));
		params.addBodyParameter("authCode", Utils.URLDecoderdecode(authCode));
		params.addBodyParameter("newPassword1",
				Utils.URLDecoderdecode(newPassword1));
		params.addBodyParameter("newPassword2",
				Utils.URLDecoderdecode(newPassword2));
		list.add("api" + "wish.user.pass.forget");
		list.add("timestamp" + timestamp);
		list.add("mobile" + strPhone);
		list.add("authCode" + authCode);
		list.add("newPassword1" + newPassword1);
		list.add("newPassword2" + newPassword2);
		String mKey = Utils.spellComparator(list);
		params.addBodyParameter("sign", MD5Utils.MD5(mKey + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_FIND_PASSWORD);
	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed before parsing, so it also closes when the JSON is malformed.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject object = new JSONObject(result);
			switch (tag) {
			case URL_GET_CODE:
				if (object.getInt("code") == 0) {
					Utils.showToast(this, "验证码已发送到您手机");
					// The countdown starts only after a code 0 reply, so a failed request leaves
					// the button usable.
					time.start();
				} else {
					Utils.showToast(this, object.getString("message"));
				}
				break;
			case URL_WISH_FIND_PASSWORD:
				// The server message is shown whatever the code; only code 0 ends the screen.
				Utils.showToast(this, object.getString("message"));
				if (object.getInt("code") == 0) {
					finish();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A bad JSON body or a missing key is printed and ignored, and the screen stays as it
			// was.
			e.printStackTrace();
		}

	}

	@Override
	public void errorCallback(int tag) {
		Utils.showToast(this, "服务获取失败，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from touching the button once the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * An inner class, so its ticks can reach the btnCode field of the activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnCode.setText("获取验证码");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button disabled, and onFinish makes it clickable again.
			btnCode.setClickable(false);
			// Integer division gives whole seconds: for example, 45300 ms left shows "45秒".
			btnCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
