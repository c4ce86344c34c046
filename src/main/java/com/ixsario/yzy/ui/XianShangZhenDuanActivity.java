/*
 * Books an offline session with a teacher whose userPin arrives in the intent. inintView requests
 * the teacher's details, and successCallback parses them so setView can fill the profile and build
 * the duration dropdown. The booking button checks login, name and phone, then shows a confirm
 * dialog. comfirm sends the signed order request, and on success an AlertDialog asks the user to
 * wait, with its OK closing the activity. Both requests go through one HttpUtilHelper and are told
 * apart by the request code passed with them. The shared loadingDialog is shown for each request
 * and closed by either callback.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.TeacherDetalEntity;
import com.ixsario.yzy.utils.DataPickerUtil;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilDialogTime;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialog;
import com.ixsario.yzy.widget.AlertDialogUp;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.RoundImageView;
import com.ixsario.yzy.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: XianShangZhenDuanActivity
 */
public class XianShangZhenDuanActivity extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener,
		AlertDialog.OnClickAlertDialogListener, DataPickerUtil.DataPickerCallback,
		HttpUtilHelper.HttpUtilHelperCallback, AlertDialogUp.ConfirmClickListener {
	@ViewInject(R.id.riv_icon)
	private RoundImageView riv;

	@ViewInject(R.id.tv_yy_ds_nameage)
	private TextView tvNameAge;
	@ViewInject(R.id.tv_yy_ds_pl)
	private TextView tvPl;
	@ViewInject(R.id.tv_yy_ds_tjzs)
	private TextView tvTJZS;
	@ViewInject(R.id.tv_yy_ds_ms)
	private TextView tvMs;

	@ViewInject(R.id.tv_yy_ds_xx_price)
	private TextView tvPrice;
	private AlertDialogUp dialogDelete;

	@ViewInject(R.id.et_yy_ds_time)
	private TextView tvTime;
	private List<String> enrollBatchList = new ArrayList<String>();
	private SpinerPopWindow mSpinerPopWindow;
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitleName;
	@ViewInject(R.id.et_yy_ds_name)
	private EditText etName;
	@ViewInject(R.id.et_yy_ds_phone)
	private EditText etPhone;
	@ViewInject(R.id.tv_yy_ds_start_time)
	private TextView tvStartTiem;
	@ViewInject(R.id.et_yy_ds_xq)
	private EditText etXq;

	private TeacherDetalEntity teacherDetalEntity;
	/**
	 * Duration as a count of half-hour units in decimal text such as "3.0", recomputed from tvTime
	 * each time the booking button is pressed.
	 */
	private String duration;
	private String name;
	private String mobile;
	/**
	 * Starts as Utils.getNownTime() and is replaced by Utils.getTime of the picked value, so an
	 * order sent without picking uses the time the screen opened.
	 */
	private String startTime;
	private String message;
	private DataPickerUtil dataPickerUtil;
	private UtilDialogTime utilDialogTime;
	/**
	 * Rebuilt by each request method, so only the latest request's parameters are kept.
	 */
	private RequestParams params;
	@ViewInject(R.id.tv_yy_ds_time_long)
	private TextView tv_yy_ds_time_long;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);// 通知栏所需颜色
		setContentView(R.layout.acivity_yuyue_daoshi);
		inintView();
	}

	/**
	 * 初始化控件数据
	 */
	private void inintView() {
		ViewUtils.inject(this);
		tvTitleName.setText("导师预约");
		teacherUserPin = getIntent().getStringExtra("userPin");
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		dataPickerUtil = new DataPickerUtil(this, this);
		utilDialogTime = new UtilDialogTime(dataPickerUtil);
		startTime = Utils.getNownTime();
		dialogDelete = new AlertDialogUp(this, 3, this);
		// Without a teacher pin nothing can be loaded, so the screen shows a toast and closes.
		if (Utils.isNotEmpty(teacherUserPin)) {
			getTeacherIndex(teacherUserPin);
		} else {
			Utils.showToast(this, "获取导师信息失败");
			finish();
		}

	}

	private void setView(TeacherDetalEntity teacherDetalEntity) {
		if (teacherDetalEntity != null) {
			YZYApplication.loader.displayImage("123", riv,
					YZYApplication.inintOptions(R.drawable.teacher_default));
			tvNameAge.setText(teacherDetalEntity.teacherName + "/" + teacherDetalEntity.age);
			tvPl.setText("用户评论: " + teacherDetalEntity.appraise);
			tvTJZS.setText("用户指数:" + teacherDetalEntity.appraise);
			tvMs.setText(teacherDetalEntity.shortDesc);
			tvPrice.setText("线下服务价格\t" + teacherDetalEntity.offlinePrice + "元/小时");
			tv_yy_ds_time_long.setText("起约时长\t" + teacherDetalEntity.leastTimeNum + "小时");
			mSpinerPopWindow = new SpinerPopWindow(this);
			// The first dropdown entry is the teacher's minimum hours, or 0.5 when that field is
			// empty; the same value seeds tvTime.
			double iTime = Utils.isNotEmpty(teacherDetalEntity.leastTimeNum) ? Double
					.parseDouble(teacherDetalEntity.leastTimeNum) : 0.5;
			tvTime.setText(iTime + "");
			// Adds entries in 0.5-hour steps and stops once the next value passes 4. A minimum of
			// "1.5" gives "1.5小时" through "4.0小时", six entries; a minimum above 4, such as 5,
			// still gives its single entry "5.0小时".
			for (int i = 0; i < 100; i++) {
				enrollBatchList.add(iTime + "小时");
				iTime = iTime + 0.5;
				if (iTime > 4)
					break;
			}
			mSpinerPopWindow.refreshData(enrollBatchList, 0);
			mSpinerPopWindow.setItemListener(this);
		}
	}

	/**
	 * 控件点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yy_ds_time:
			// The dropdown exists only after the teacher details have loaded, so taps before that
			// are ignored.
			if (mSpinerPopWindow == null)
				break;
			mSpinerPopWindow.setWidth(findViewById(R.id.ll_yy_ds_time).getWidth());
			// The popup matches the row's width and is ten row heights tall.
			mSpinerPopWindow.setHeight(findViewById(R.id.ll_yy_ds_time).getHeight() * 10);
			mSpinerPopWindow.showAsDropDown(findViewById(R.id.ll_yy_ds_time));
			break;
		case R.id.ll_yy_ds_strtime:
			utilDialogTime.showDialog(this);
			break;
		case R.id.btn_yy_ds_zd:
			if (!YZYApplication.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				name = etName.getText().toString().trim();
				mobile = etPhone.getText().toString().trim();
				// tvTime holds hours such as "1.5"; dividing by 0.5 gives 3.0, which is stored as
				// the text "3.0".
				duration = Double.parseDouble(tvTime.getText().toString().trim()) / 0.5 + "";
				message = etXq.getText().toString().trim();
				// The name must be non-empty and the phone must pass Utils.isValidPhoneNum before
				// the confirm dialog appears.
				if (!Utils.isNotEmpty(name)) {
					Utils.showToast(this, "请输入姓名");
				} else if (Utils.isNotEmpty(mobile) && Utils.isValidPhoneNum(mobile)) {
					dialogDelete.builder().show();
				} else {
					Utils.showToast(this, "请输入有效的联系电话号码");
				}
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(int pos) {
		// Entries read like "2.0小时", and only the number goes into tvTime, which the booking
		// button reads again and overwrites duration from.
		duration = enrollBatchList.get(pos).toString();
		tvTime.setText(duration.replace("小时", ""));
	}

	@Override
	public void dataPickerTime(String time) {
		utilDialogTime.closeDialog();
		tvStartTiem.setText(time);
		// The label keeps the picked text, while startTime gets the form returned by
		// Utils.getTime, which is what the order sends.
		startTime = Utils.getTime(time);
	}

	@Override
	public void onClickAlertDialog() {
		// Called from OK on the success dialog, which closes the screen after a booking.
		finish();
	}

	private LoadingDialog loadingDialog;
	private HttpUtilHelper helper;
	private String teacherUserPin;

	/**
	 * Request codes passed to doCommandHttpJson and handed back as index in the callbacks.
	 */
	private static final int URL_WISH_TEACHER_INDEX = 0;
	private static final int URL_WISH_OFFLINE_ORDER = 1;

	/**
	 * Each parameter is also added to a list as its name followed by its value. The list is
	 * combined by Utils.spellComparator, "wish" is appended, and the MD5 of that string is sent as
	 * sign. The timestamp is read once, so the body and the signed string carry the same value.
	 */
	public void getTeacherIndex(String teacherUserPin) {
		List<String> list = new ArrayList<>();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.index"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(teacherUserPin));
		list.add("api" + "wish.teacher.index");
		list.add("timestamp" + timestamp);
		list.add("userPin" + teacherUserPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_TEACHER_INDEX);
	}

	public void offlineOrder(String userPin, String teacherUserPin, String name, String mobile, String duration,
			String startTime, String message) {
		List<String> list = new ArrayList<>();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.offline.order"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("name", Utils.URLDecoderdecode(name));
		params.addBodyParameter("mobile", Utils.URLDecoderdecode(mobile));
		params.addBodyParameter("duration", Utils.URLDecoderdecode(duration));
		params.addBodyParameter("startTime", Utils.URLDecoderdecode(startTime));
		params.addBodyParameter("message", Utils.URLDecoderdecode(message));
		list.add("api" + "wish.offline.order");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("teacherUserPin" + teacherUserPin);
		list.add("name" + name);
		list.add("mobile" + mobile);
		list.add("duration" + duration);
		list.add("startTime" + startTime);
		list.add("message" + message);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_OFFLINE_ORDER);
	}

	@Override
	public void successCallback(int index, String result) {
		// The dialog is closed before parsing, so it goes away on every outcome, including parse
		// failures.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject object = new JSONObject(result);
			// Any nonzero code is shown to the user as the server's message, and no request branch
			// runs.
			if (object.getInt("code") != 0) {
				Utils.showToast(this, object.getString("message"));
			} else {
				switch (index) {
				case URL_WISH_TEACHER_INDEX:
					teacherDetalEntity = UtilJSONHelper.getSingleBean(object.getString("data"),
							TeacherDetalEntity.class);
					setView(teacherDetalEntity);
					break;
				case URL_WISH_OFFLINE_ORDER:
					new AlertDialog(this, "OK", this)
							.builder()
							.setTitle(getResources().getString(R.string.str_yy_order_title_ok))
							.setMsg(
									"请耐心等待导师确认后付款,\n如果导师在"
											+ YZYApplication.parameterEntity.teacherOfflineConfirmTimelimit
											+ "小时内未确认，预约自动失效,等待导师确认期间请不要重复提交预约").show();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(this, "数据解析异常，请稍后重试");
		}
	}

	@Override
	public void errorCallback(int index) {
		Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}

	@Override
	public void comfirm() {
		dialogDelete.dismiss();
		// At this point duration is text such as "3.0", and dropping its last two characters sends
		// "3".
		offlineOrder(YZYApplication.userPin, teacherUserPin, name, mobile, duration.substring(0,
				duration.length() - 2), startTime, message);
	}

	@Override
	public void cancel() {
		dialogDelete.dismiss();
	}

}
