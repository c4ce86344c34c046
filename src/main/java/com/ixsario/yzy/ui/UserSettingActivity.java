/*
 * Shows and edits the signed-in user's profile, and offers logout, sharing and links to other
 * screens. Each time the screen resumes it fetches the profile with a signed request. Each edit
 * dialog, and the photo picked through CarmerActivity, sends a signed update holding just the
 * changed field. Both requests come back through successCallback, which uses the request tag to
 * choose the handling. For updates, the shared flag field records which field was edited, so the
 * handler knows which dialog to close and which view to refresh. Share choices go to the WeChat
 * helper or to the Tencent SDK, whose results return through onActivityResult.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilDialog;
import com.ixsario.yzy.utils.UtilSelectPhoto;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogSetting;
import com.ixsario.yzy.widget.AlertDialogSettingAddress;
import com.ixsario.yzy.widget.AlertDialogSettingSex;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, HTTP results, the photo-source dialog and the share
 * dialog, so each callback runs on this instance and shares its fields.
 */
public class UserSettingActivity extends Activity implements View.OnClickListener,
		HttpUtilHelper.HttpUtilHelperCallback, UtilDialog.UtilDialogOnClickListener,
		AlertDialogShare.OnClickAlertDialogListener {
	@ViewInject(R.id.img_user_setting_icon)
	private RoundImageView img_icon;
	@ViewInject(R.id.tv_user_setting_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_user_setting_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_user_setting_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_user_setting_nickname)
	private TextView tv_nickName;
	@ViewInject(R.id.tv_user_setting_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_user_setting_mark)
	private TextView tv_mark;
	/**
	 * Resolves the province, city and county ids from the profile into display names.
	 */
	private DBHelper helper;
	private AlertDialogSetting dialogSetting;
	private LoadingDialog dialog;
	private HttpUtilHelper utilHelper;
	/**
	 * Rebuilt by each request method; the reference is kept only until the next request.
	 */
	private RequestParams params;
	/**
	 * Request tags passed to doCommandHttpJson and handed back in successCallback and
	 * errorCallback to say which request finished.
	 */
	private static final int URL_WISH_GET_USER_INFO = 0;
	private static final int URL_WISH_UPDATE_USER_INFO = 1;
	/**
	 * Request code for the CarmerActivity image result; onActivityResult sends every other code to
	 * the Tencent SDK.
	 */
	private static final int ZAIXIAN_XUEXI_IMGS = 10;
	/**
	 * Holds the name+value strings that are signed; it is cleared at the start of each request, so
	 * only one request's pieces are ever signed together.
	 */
	private List<String> list = new ArrayList<String>();
	private String mobile;
	private String userNick;
	private int age;
	private int sex;
	private String address;
	/**
	 * Starting selection for the address dialog until a profile response replaces these ids.
	 */
	private int provinceId = 2238;
	private int cityId = 2239;
	private int countryId = 2242;
	private String headPic;
	private AlertDialogSettingAddress dialogSettingAddress;
	private AlertDialogSettingSex dialogSettingSex;
	/**
	 * Set by onClick before any edit begins and read when an update succeeds; "" matches no
	 * branch, so an update with no edit started refreshes nothing.
	 */
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		YZYApplication.addActivity(this);
		// Translucent status is applied only from API 19; the tint below then colours the bar
		// behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.dr_topbg);
		initView();
	}

	private void initView() {
		// Fills every @ViewInject field; it must run after setContentView, or the ids cannot be
		// found and the fields stay null.
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		alertDialogShare = new AlertDialogShare(this, this);
		helper = new DBHelper(this);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is reloaded on every resume, including the return from CarmerActivity or the
		// login screen. With no userPin it opens login and shows an expired-login toast.
		if (Utils.isNotEmpty(YZYApplication.userPin)) {
			getUserInfo(YZYApplication.userPin);
		} else {
			startActivity(new Intent(UserSettingActivity.this,
					LoginActivity.class));
			Utils.showToast(this, "登录已过期，请重新登录");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setting_back:
			finish();
			break;
		case R.id.img_user_setting_icon:
			// The flag is set before the screen opens, so the later update is handled as an avatar
			// change.
			flag = "icon";
			Intent intentCarmerActivity = new Intent(
					UserSettingActivity.this, CarmerActivity.class);
			intentCarmerActivity.putExtra("CROP_X", 200);
			intentCarmerActivity.putExtra("CROP_Y", 200);
			startActivityForResult(intentCarmerActivity, ZAIXIAN_XUEXI_IMGS);
			break;
		case R.id.ll_eidt_nickname:
			flag = "nickName";
			dialogSetting = new AlertDialogSetting(UserSettingActivity.this,
					"昵称", "nickName", new AlertDialogSetting.ConfirmCallback() {

						@Override
						public void confirmClick(String content) {
							// userNick is stored before the request so the success handler can
							// show it; if the request fails the field keeps the unsaved value.
							userNick = content;
							upDateUserInfo(YZYApplication.userPin, "", "", "",
									"", "", content, "", "");
						}
					}).builder().setTitle("设置用户昵称").setCancelable(true).show();
			break;
		case R.id.ll_eidt_sex:
			flag = "sex";
			dialogSettingSex = new AlertDialogSettingSex(
					UserSettingActivity.this, new AlertDialogSettingSex.ConfirmSexCallback() {

						@Override
						public void confirmClick(String content) {
							// Any text other than the two choices leaves sex unchanged, and that
							// previous value is sent.
							if (content.equals("男")) {
								sex = 1;
							} else if (content.equals("女")) {
								sex = 2;
							}
							upDateUserInfo(YZYApplication.userPin, "", "", "",
									"", "", "", "", sex + "");
						}
					}).builder().setTitle("请选择用户性别").setCancelable(true).show();
			break;
		case R.id.ll_eidt_age:
			flag = "age";
			dialogSetting = new AlertDialogSetting(UserSettingActivity.this,
					"年龄", "age", new AlertDialogSetting.ConfirmCallback() {

						@Override
						public void confirmClick(String content) {
							// Integer.parseInt needs decimal digits; for other text it throws
							// NumberFormatException before any request is made.
							age = Integer.parseInt(content);
							upDateUserInfo(YZYApplication.userPin, "", age
									+ "", "", "", "", "", "", "");
						}
					}).builder().setTitle("设置用户年龄").setCancelable(true).show();
			break;
		case R.id.ll_eidt_address:
			flag = "address";
			// The current ids are passed in so the dialog opens on the saved location.
			dialogSettingAddress = new AlertDialogSettingAddress(
					UserSettingActivity.this, provinceId, cityId, countryId,
					new AlertDialogSettingAddress.ConfirmInterface() {

						@Override
						public void confirm(String content, int provinceId,
								int cityId, int countryId) {
							// Only the county id is sent to the server; the name and the three ids
							// are kept so the label can be updated and the dialog reopens on this
							// choice.
							address = content;
							UserSettingActivity.this.provinceId = provinceId;
							UserSettingActivity.this.cityId = cityId;
							UserSettingActivity.this.countryId = countryId;
							upDateUserInfo(YZYApplication.userPin, "", "",
									countryId + "", "", "", "", "", "");
						}
					}).builder().setCancelable(false).setTitle("设置用户所在地")
					.show();
			break;
		case R.id.tv_user_setting_xiyi:
			Intent intent = new Intent(UserSettingActivity.this,
					WebViewActivity.class);
			intent.putExtra("strTitle", "用户协议");
			startActivity(intent);
			break;
		case R.id.tv_user_setting_fankui:
			startActivity(new Intent(UserSettingActivity.this,
					FeedbackActivity.class));
			break;
		case R.id.tv_user_setting_share:
			alertDialogShare.showDialogShare(this);
			break;
		case R.id.tv_user_setting_about:
			startActivity(new Intent(UserSettingActivity.this,
					AboutUsActivity.class));
			break;
		case R.id.tv_user_setting_help:
			Utils.showToast(this, "帮助");
			break;
		case R.id.tv_user_setting_exit:
			// Clears the session in memory and in the "yunfeng" preferences. commit() writes
			// synchronously, so the stored phone and password are empty before the login screen
			// starts.
			YZYApplication.isLogin = false;
			YZYApplication.userPin = "";
			YZYApplication.phone = "";
			YZYApplication.pwd = "";
			YZYApplication.isExit = true;
			SharedPreferences sharedPreferences = getSharedPreferences(
					"yunfeng", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("phone", "");
			editor.putString("pwd", "");
			editor.putInt("backFlag", -1);
			editor.commit();
			startActivity(new Intent(UserSettingActivity.this,
					LoginActivity.class));
			break;
		}
	}

	@Override
	public void successCallback(int tag, String result) {
		// The loading dialog is dismissed before parsing, so it closes even when the JSON is
		// malformed and the catch below takes over.
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			// A response counts as success when code is 0. Any other code shows the server's
			// message instead.
			if (object.getInt("code") == 0 || tag == -1) {
				switch (tag) {
				case URL_WISH_GET_USER_INFO:
					JSONObject dataObject = new JSONObject(
							object.getString("data"));
					mobile = dataObject.getString("mobile");
					// With no userNick the header shows Utils.cutOutPhone(mobile), and the
					// nickname view keeps its previous text.
					if (dataObject.has("userNick")) {
						userNick = dataObject.getString("userNick");
						tv_nickName.setText(userNick);
						tv_name.setText(userNick);
					} else {
						tv_name.setText(Utils.cutOutPhone(mobile));
					}
					// headPic keeps its earlier value when the key is absent; on the first load it
					// is still null.
					if (dataObject.has("headPic")) {
						headPic = dataObject.getString("headPic");
					}
					age = dataObject.getInt("age");
					sex = dataObject.getInt("sex");
					provinceId = dataObject.getInt("provinceId");
					cityId = dataObject.getInt("cityId");
					countryId = dataObject.getInt("countyId");
					// The address label is built by joining the three area names with no
					// separator.
					String province = helper.getAreaNameById(provinceId + "");
					String city = helper.getAreaNameById(cityId + "");
					String country = helper.getAreaNameById(countryId + "");
					tv_address.setText(province + city + country);
					// Values other than 1 or 2 leave the sex label as it was; an age of 0 leaves
					// the age label as it was.
					if (sex == 1) {
						tv_sex.setText("男");
					} else if (sex == 2) {
						tv_sex.setText("女");
					}
					if (age != 0) {
						tv_age.setText(age + "岁");
					}
					// Only the placeholder image differs. With isTeacher equal to 1 it depends on
					// sex: sex 1 uses man_default and anything else uses women_default. Otherwise
					// teacher_default is used.
					if (YZYApplication.isTeacher == 1) {
						if (sex == 1) {
							YZYApplication.loader.displayImage(headPic,
									img_icon, YZYApplication
											.inintOptions(R.drawable.man_default));
						} else {
							YZYApplication
									.loader.displayImage(
											headPic,
											img_icon,
											YZYApplication
													.inintOptions(R.drawable.women_default));
						}
					} else {
						YZYApplication.loader.displayImage(headPic, img_icon,
								YZYApplication
										.inintOptions(R.drawable.teacher_default));
					}
					break;
				case URL_WISH_UPDATE_USER_INFO:
					Utils.showToast(this, "修改成功！");
					// The edited field was stored before the request, so the view is refreshed
					// from that field and not from the response.
					if (flag.equals("nickName")) {
						dialogSetting.dismiss();
						tv_nickName.setText(userNick);
						tv_name.setText(userNick);
					} else if (flag.equals("age")) {
						dialogSetting.dismiss();
						tv_age.setText(age + "岁");
					} else if (flag.equals("sex")) {
						dialogSettingSex.dismiss();
						if (sex == 1) {
							tv_sex.setText("男");
						} else if (sex == 2) {
							tv_sex.setText("女");
						}
					} else if (flag.equals("address")) {
						dialogSettingAddress.dismiss();
						tv_address.setText(address);
					} else if (flag.equals("icon")) {
						// bitmap was set in onActivityResult before the upload began.
						img_icon.setImageBitmap(bitmap);
					}
					break;
				default:
					break;
				}
			} else {
				Utils.showToast(this, object.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void errorCallback(int tag) {
		dialog.dismiss();
		// Tag -1 is a silent case here: the loading dialog closes but no network toast appears.
		if (tag != -1) {
			Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
		}
	}

	@Override
	public void onClickPhone() {
		UtilSelectPhoto.pickPhoto(UserSettingActivity.this);
	}

	@Override
	public void onClicCamera() {
		UtilSelectPhoto.takePhoto(UserSettingActivity.this);
	}

	/**
	 * The signature is MD5 of Utils.spellComparator over the unencoded name+value pieces, plus a
	 * fixed suffix. For example, timestamp T and pin P give the pieces "apiwish.user.index",
	 * "timestampT" and "userPinP".
	 */
	private void getUserInfo(String userPin) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.user.index"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.user.index");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_SECRET"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_GET_USER_INFO);
	}

	/**
	 * An empty string means leave that field out of both the body and the signed list. Each caller
	 * fills exactly one field and passes "" for the rest.
	 */
	private void upDateUserInfo(String userPin, String userName, String age,
			String countryId, String middleSchool, String year,
			String nickName, String headPic, String sex) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.user.update"));
		list.add("api" + "wish.user.update");
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		list.add("timestamp" + timestamp);
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("userPin" + userPin);
		if (Utils.isNotEmpty(userName)) {
			params.addBodyParameter("userName",
					Utils.URLDecoderdecode(userName));
			list.add("userName" + userName);
		}
		if (Utils.isNotEmpty(age)) {
			params.addBodyParameter("age", Utils.URLDecoderdecode(age));
			list.add("age" + age);
		}
		if (Utils.isNotEmpty(countryId)) {
			params.addBodyParameter("countryId",
					Utils.URLDecoderdecode(countryId));
			list.add("countryId" + countryId);
		}
		if (Utils.isNotEmpty(middleSchool)) {
			params.addBodyParameter("middleSchool",
					Utils.URLDecoderdecode(middleSchool));
			list.add("middleSchool" + middleSchool);
		}
		if (Utils.isNotEmpty(year)) {
			params.addBodyParameter("year", Utils.URLDecoderdecode(year));
			list.add("year" + year);
		}
		if (Utils.isNotEmpty(nickName)) {
			params.addBodyParameter("nickName", Utils.URLDecoderdecode(nickName));
			list.add("nickName" + nickName);
		}
		if (Utils.isNotEmpty(headPic)) {
			params.addBodyParameter("headPic", Utils.URLDecoderdecode(headPic));
		}
		if (Utils.isNotEmpty(sex)) {
			params.addBodyParameter("sex", Utils.URLDecoderdecode(sex));
			list.add("sex" + sex);
		}
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_SECRET"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_UPDATE_USER_INFO);
	}

	/**
	 * Nothing is uploaded unless the result has both an Intent and extras; resultCode is not
	 * checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ZAIXIAN_XUEXI_IMGS) {
			Bundle bundle;
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String path = bundle.getString("protraitPath");
					// The bitmap is stored in the field before the upload so the success handler
					// can show it without decoding the file again.
					bitmap = BitmapFactory.decodeFile(path);
					String base64str = Utils.bitmapToBase64(bitmap);
					upDateUserInfo(YZYApplication.userPin, "", "", "", "", "",
							"", base64str, "");
				}
			}
		} else {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					baseUiListener);
		}
	}

	// Hook called after each share; currently does nothing.
	private void wishUserTargetShare(String userPin) {
	}

	// 微信，QQ分享
	private AlertDialogShare alertDialogShare;
	private String shareContent = "壹志愿祝您金榜题名！";
	private String shareUrl = "http://download.example/app/download.do";
	private BaseUiListener baseUiListener;
	private Bitmap bitmap;

	/**
	 * Types 1 to 4 pick the share target; any other type does nothing.
	 */
	@Override
	public void onClickShareAlertDialog(int type) {
		switch (type) {
		case 1:
			/** 微信分享给好友 */
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, thumb);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 2:
			/** 微信分享到朋友圈 */
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			// This call gives shareContent as the second argument and a fixed title as the third,
			// the reverse of case 1.
			Utils.wechatShare(1, shareContent, "分享标题", shareUrl, thumb);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 3:
			/** QQ好友分享 */
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", shareContent);
			params.putString("targetUrl", shareUrl);
			params.putString("imageUrl", Config.SHARE_IMG_URL);
			params.putString("appName", "title");
			YZYApplication.mTencent.shareToQQ(UserSettingActivity.this, params,
					baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 4:
			/** QQ空间分享 */
			ArrayList<String> arrayList = new ArrayList<String>();
			// params here is the Bundle declared in case 3, since a switch block is a single
			// scope; it must be assigned a new Bundle because case 3's initializer does not run
			// when control jumps straight to case 4.
			params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", shareContent);
			params.putString("targetUrl", shareUrl);
			arrayList.add(Config.SHARE_IMG_URL);
			// This share passes imageUrl as a string list, while the QQ friend share passes a
			// single string.
			params.putStringArrayList("imageUrl", arrayList);
			YZYApplication.mTencent.shareToQzone(UserSettingActivity.this,
					params, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		default:
			break;
		}

	}

}
