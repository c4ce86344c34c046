/*
 * Shows the detail of one offline booking order and lets the user go on to confirm it. On every
 * resume the views are injected, the order id is read from the launching intent, and a signed
 * detail request is sent. successCallback parses the reply, stores its values in fields, and picks
 * which rows to show from the numeric status. It then fills the booking rows that are common to
 * all statuses. For status 20 it sends a second signed request, and that reply fills the comment
 * block. onClick reads duration and orderTime, so the detail reply must have arrived before the
 * confirm button is used.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONObject;

/********************************************************************
 * 我的订单订单详情
 **********************************************************************/
public class YuYueDaoShiOrderActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback {
	/**
	 * The view fields are filled by ViewUtils.inject in inintView and stay null until it runs.
	 */
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	@ViewInject(R.id.rl_dsqr_info)
	private RelativeLayout rl_dsqr_info;
	@ViewInject(R.id.tv_daosi_qr_pay)
	private TextView tv_daosi_qr_pay;// 支付状态
	@ViewInject(R.id.rl_daoshi_qr_pay)
	private RelativeLayout rl_daoshi_qr_pay;

	@ViewInject(R.id.tv_order_Fail_time)
	private TextView tv_order_Fail_time;// 失效时间
	@ViewInject(R.id.btn_yuyue_order_qryy)
	private Button btn_yuyue_order_qryy;
	@ViewInject(R.id.tv_daosi_qr_paystatu)
	private TextView tv_daosi_qr_paystatu;
	@ViewInject(R.id.rl_dsyy_info)
	private RelativeLayout rl_dsyy_info;// 预约信息

	// 预约信息
	@ViewInject(R.id.tv_yuyue_order_detail_id)
	private TextView tv_yuyue_order_detail_id;
	@ViewInject(R.id.tv_yuyue_order_detail_name)
	private TextView tv_yuyue_order_detail_name;
	@ViewInject(R.id.tv_yuyue_order_detail_phone)
	private TextView tv_yuyue_order_detail_phone;
	@ViewInject(R.id.tv_yuyue_order_detail_zhuanjia)
	private TextView tv_yuyue_order_detail_zhuanjia;
	@ViewInject(R.id.tv_yuyue_order_detail_price)
	private TextView tv_yuyue_order_detail_price;
	@ViewInject(R.id.tv_yuyue_order_detail_time)
	private TextView tv_yuyue_order_detail_time;
	@ViewInject(R.id.tv_yuyue_order_detail_miaoshu)
	private TextView tv_yuyue_order_detail_miaoshu;
	@ViewInject(R.id.tv_yuyue_order_detail_ttime)
	private TextView tv_yuyue_time;
	@ViewInject(R.id.tv_daoshi_qr_yytime)
	private TextView tv_daoshi_qr_yytime;
	@ViewInject(R.id.tv_daoshi_qr_yydd)
	private TextView tv_daoshi_qr_yydd;

	// 评论
	@ViewInject(R.id.rl_daoshi_comment)
	private RelativeLayout rl_daoshi_comment;
	@ViewInject(R.id.tv_comment_user_id)
	private TextView tv_comment_user_id;// 用户ID
	@ViewInject(R.id.tv_daoshi_comment_time)
	private TextView tv_daoshi_comment_time;// 评论时间
	@ViewInject(R.id.tv_daoshi_comment_star)
	private TextView tv_daoshi_comment_star;// 评星
	@ViewInject(R.id.tv_daoshi_comment_content)
	private TextView tv_daoshi_comment_content;// 评论内容

	// 到付已确认
	@ViewInject(R.id.rl_daoshi_qr_paystatu)
	private RelativeLayout rl_daoshi_qr_paystatu;

	// 订单状态
	@ViewInject(R.id.tv_offline_order_statu)
	private TextView tv_offline_order_statu;// 订单状态文字
	@ViewInject(R.id.tv_daoshi_qr_dstime)
	private TextView tv_daoshi_qr_dstime;// 确认时间

	// 支付状态信息
	@ViewInject(R.id.tv_daoshi_qr_paytime)
	private TextView tv_daoshi_qr_paytime;// 支付时间
	@ViewInject(R.id.tv_daoshi_qr_paytype)
	private TextView tv_daoshi_qr_paytype;// 支付方式
	@ViewInject(R.id.tv_daoshi_qr_paymoney)
	private TextView tv_daoshi_qr_paymoney;// 付款金额

	/**
	 * A new RequestParams is built for each request, so the two request methods never share body
	 * parameters.
	 */
	private RequestParams params;// 接口参数
	/**
	 * Holds "name+value" strings used only to build the request signature. Both request methods
	 * share it and clear it first.
	 */
	private List<String> list = new ArrayList<String>();
	private HttpUtilHelper utilHelper;
	private LoadingDialog loadingDialog;

	/**
	 * Request tags passed to doCommandHttpJson and handed back to successCallback to choose the
	 * parsing branch.
	 */
	private static final int URL_WISH_TEACHER_OFFLINE_ORDER_DETAIL = 0;
	private static final int URL_WISH_GET_ORDER_COMMENT = 1;

	private String orderId;
	/**
	 * Handled values are 1, 2, 5, 20 and 99. Any other status skips the status-specific rows but
	 * still fills the common rows.
	 */
	private int status;
	private String message;
	/**
	 * Kept as received, for example "60分钟". onClick strips the unit before passing it on.
	 */
	private String duration;
	private String totalFee;
	private String orderTime;
	private String teacherName;
	private String mobile;
	private String createTime;
	private String userPin;// 用户Pin
	private String teacherUserPin;
	/**
	 * Set only when the reply has nickName and never cleared, so a value from an earlier reply
	 * stays in use.
	 */
	private String nickName;
	private String cancenDesc;// 订单取消原因
	private String lastHandleTime;
	private String consignee;// 联系人

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);// 添加activity
		setContentView(R.layout.activity_dsyy_order_queren);
		// Translucent status is applied only from KitKat up. The tint manager then paints the
		// status bar with head_bg.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(YuYueDaoShiOrderActivity.this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so views are re-injected, the helper and dialog are recreated, and
		// the order is fetched again each time the screen returns to the foreground.
		inintView();
	}

	private void inintView() {
		ViewUtils.inject(YuYueDaoShiOrderActivity.this);
		utilHelper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		tv_title_name.setText("我的预约订单");
		// The reply's orderId later overwrites this value.
		orderId = this.getIntent().getStringExtra("orderId");
		// The application's current userPin is sent as the teacherUserPin parameter.
		getOfflineOrderDes(YZYApplication.userPin, orderId);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_yuyue_order_qryy:
			// 确认预约
			Intent intent = new Intent(YuYueDaoShiOrderActivity.this,
					QueRenYuYueOrderActivity.class);
			intent.putExtra("orderId", orderId);
			// For example, "60分钟" becomes "60" before being put in the intent.
			if (duration.contains("分钟")) {
				duration = duration.replace("分钟", "");
			}
			intent.putExtra("duration", duration);// 预约时长
			intent.putExtra("orderTime", orderTime);
			startActivity(intent);
			// Finishing here means Back from the confirm screen does not return to this stale
			// detail.
			finish();
			break;
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed first for both tags, before any parsing can throw.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A non-zero code only shows the server message, and no view is updated.
			if (jsonObject.getInt("code") != 0) {
				Utils.showToast(YuYueDaoShiOrderActivity.this,
						jsonObject.getString("message"));
			} else {
				switch (tag) {
				case URL_WISH_TEACHER_OFFLINE_ORDER_DETAIL:
					// getString and getInt throw on a missing key. The throw is caught below, but
					// fields and views set before it keep their new values.
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					message = dataJsonObject.getString("message");
					duration = dataJsonObject.getString("duration");
					totalFee = dataJsonObject.getString("totalFee");
					lastHandleTime = dataJsonObject.getString("lastHandleTime");
					status = dataJsonObject.getInt("status");
					consignee = dataJsonObject.getString("consignee");
					orderTime = dataJsonObject.getString("orderTime");
					teacherName = dataJsonObject.getString("teacherName");
					orderId = dataJsonObject.getString("orderId");
					mobile = dataJsonObject.getString("mobile");
					createTime = dataJsonObject.getString("createTime");
					userPin = dataJsonObject.getString("userPin");
					teacherUserPin = dataJsonObject.getString("teacherUserPin");
					if (dataJsonObject.has("nickName")) {
						nickName = dataJsonObject.getString("nickName");
					}
					// Keeps the text after the last underscore, for example "x_13800001111" gives
					// "13800001111". Without an underscore, lastIndexOf returns -1, so the whole
					// pin is kept.
					String user_Pin = userPin.substring(
							userPin.lastIndexOf("_") + 1, userPin.length());
					String teacher_Pin = teacherUserPin.substring(
							teacherUserPin.lastIndexOf("_") + 1,
							teacherUserPin.length());
					if (Utils.isNotEmpty(teacherName)) {
						tv_daosi_qr_paystatu.setText("导师:" + teacherName);
					} else {
						tv_daosi_qr_paystatu.setText("导师:"
								+ Utils.cutOutPhone(teacher_Pin));
					}
					// Awaiting confirmation: the confirm button is shown, rl_dsqr_info is hidden,
					// and the expiry time is displayed.
					if (status == 1) {
						rl_dsqr_info.setVisibility(View.GONE);
						btn_yuyue_order_qryy.setVisibility(View.VISIBLE);
						tv_offline_order_statu.setText("订单状态:待确认");
						String s = Utils.getTimeStr(lastHandleTime);
						tv_order_Fail_time.setText("预约单失效时间:"+s);
					} else if (status == 2) {// 待付款
						btn_yuyue_order_qryy.setVisibility(View.INVISIBLE);
						rl_daoshi_qr_paystatu.setVisibility(View.GONE);
						tv_offline_order_statu.setText("订单状态:待付款");
						String s = Utils.getTimeStr(lastHandleTime);
						tv_order_Fail_time.setText("预约单失效时间:"+s);
					} else if (status == 5) {// 已付款
						btn_yuyue_order_qryy.setVisibility(View.INVISIBLE);
						tv_offline_order_statu.setText("订单状态:已付款");
						if (Utils.isNotEmpty(nickName)) {
							tv_daosi_qr_pay.setText("用户:" + nickName);
						} else {
							tv_daosi_qr_pay.setText("用户:"
									+ Utils.cutOutPhone(user_Pin));
						}
						if (dataJsonObject.has("payTime")) {
							tv_daoshi_qr_paytime
									.setText(Utils.getTimeStr(dataJsonObject
											.getString("payTime")));// 支付时间
						}
						if (dataJsonObject.has("payPlat")) {
							// Only 1 and 2 have labels. Any other payPlat leaves the payment-type
							// text unchanged.
							if (dataJsonObject.getInt("payPlat") == 1) {
								tv_daoshi_qr_paytype.setText("支付方式:支付宝");
							} else if (dataJsonObject.getInt("payPlat") == 2) {
								tv_daoshi_qr_paytype.setText("支付方式:微信");
							}
						}
						tv_daoshi_qr_paymoney.setText("付款金额:" + totalFee + "元");
						String s = Utils.getTimeStr(lastHandleTime);
						tv_order_Fail_time.setText("预约服务结束时间:"+s);
					} else if (status == 20) {// 已完成
						// The comment request starts here. Its reply arrives later through
						// successCallback with tag 1, after this branch has finished.
						getOrderComment(orderId, "2", 1, 10);
						btn_yuyue_order_qryy.setVisibility(View.GONE);
						// The time row is hidden, so the close time set below is not visible.
						tv_order_Fail_time.setVisibility(View.GONE);
						tv_offline_order_statu.setText("订单状态:已完成");
						if (Utils.isNotEmpty(nickName)) {
							tv_daosi_qr_pay.setText("用户:" + nickName);
						} else {
							tv_daosi_qr_pay.setText("用户:"
									+ Utils.cutOutPhone(user_Pin));
						}
						if (dataJsonObject.has("payTime")) {
							tv_daoshi_qr_paytime
									.setText(Utils.getTimeStr(dataJsonObject
											.getString("payTime")));// 支付时间
						}
						tv_daoshi_qr_paymoney.setText("付款金额:" + totalFee + "元");
						String s = Utils.getTimeStr(lastHandleTime);
						tv_order_Fail_time.setText("订单关闭时间:"+s);
					} else if (status == 99) {
						btn_yuyue_order_qryy.setVisibility(View.INVISIBLE);
						tv_offline_order_statu.setText("订单状态:已失效");
						if (dataJsonObject.has("cancenDesc")) {
							cancenDesc = dataJsonObject.getString("cancenDesc");
							tv_order_Fail_time.setText("预约订单因" + cancenDesc
									+ "原因已失效");
							if (cancenDesc.contains("导师")) {
								// 预约详情信息
								rl_daoshi_qr_paystatu.setVisibility(View.GONE);
								tv_daosi_qr_paystatu.setText("未确认");
								rl_dsyy_info.setVisibility(View.GONE);
							} else if (cancenDesc.contains("用户")) {
								// 支付信息
								rl_daoshi_qr_pay.setVisibility(View.GONE);
								rl_daoshi_qr_pay.setVisibility(View.GONE);
								tv_daosi_qr_pay.setText("未付款");
							}
						}
					}
					// Rows from here on are filled for every status, including unhandled ones.
					tv_yuyue_time.setText(Utils.getTimeOne(createTime));// 下单时间
					if (Utils.isNotEmpty(nickName)) {
						tv_yuyue_order_detail_id.setText("用户:" + nickName);
					} else {
						tv_yuyue_order_detail_id.setText("用户:"
								+ Utils.cutOutPhone(user_Pin));
					}
					tv_yuyue_order_detail_name.setText(consignee);// 联系人姓名
					tv_yuyue_order_detail_phone.setText(mobile);// 联系电话
					tv_yuyue_order_detail_zhuanjia.setText(teacherName);// 专家姓名
					tv_yuyue_order_detail_price.setText(totalFee
							+ "元      预约时长   " + duration);
					// 切割时间
					String sTimeOne = Utils.getTimeFour(orderTime.substring(0,
							14));
					String sTimeSecond = Utils.getTimeFour(orderTime.substring(
							15, 29));
					// Keeps the formatted end from its last space onward, leading space included.
					// If that text has a date and a time separated by a space, only the time part
					// is kept.
					String sTimeTrue = sTimeSecond.substring(
							sTimeSecond.lastIndexOf(" "),
							sTimeSecond.length());
					tv_yuyue_order_detail_time.setText(sTimeOne
							+ "~"
							+ sTimeTrue);
					tv_yuyue_order_detail_miaoshu.setText(message);
					if (dataJsonObject.has("confirmTime")) {
						tv_daoshi_qr_dstime.setText(Utils
								.getTimeOne(dataJsonObject
										.getString("confirmTime")));// 确认时间
					}

					if (dataJsonObject.has("coachTime")) {
						String coachTime = dataJsonObject
								.getString("coachTime");
						// For "A B~C D" this shows "A B" + "--" + " D". A value without "~" makes
						// indexOf return -1, and substring(0, -1) throws.
						tv_daoshi_qr_yytime
								.setText(coachTime.substring(0,
										coachTime.indexOf("~"))
										+ "--"
										+ coachTime.substring(
												coachTime.lastIndexOf(" "),
												coachTime.length()));// 预约时间
					}
					if (dataJsonObject.has("coachAddress")) {
						tv_daoshi_qr_yydd.setText(dataJsonObject
								.getString("coachAddress"));// 预约地点
					}
					break;
				case URL_WISH_GET_ORDER_COMMENT:// 查询评论信息
					// Only the first element is displayed. An empty array leaves the comment block
					// as it was.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() > 0) {
						rl_daoshi_comment.setVisibility(View.VISIBLE);
						String user_pin = jsonArray.getJSONObject(0)
								.getString("userPin");
						String u_pin = user_pin.substring(
								user_pin.lastIndexOf("_") + 1,
								user_pin.length());
						// The name shown comes from the detail reply's nickName. The comment's own
						// userPin is used only when that is empty.
						if (Utils.isNotEmpty(nickName)) {
							tv_comment_user_id.setText("用户:" + nickName);
						} else {
							tv_comment_user_id.setText("用户:"
									+ Utils.cutOutPhone(u_pin));
						}
						tv_daoshi_comment_time.setText(Utils
								.getTimeStr(jsonArray.getJSONObject(0)
										.getString("time")));// 评论时间
						tv_daoshi_comment_star.setText(jsonArray
								.getJSONObject(0).getString("score")
								+ "星");
						// When a tag is present, it is shown before the content, separated by a
						// comma.
						if (jsonArray.getJSONObject(0).has("tag")) {
							tv_daoshi_comment_content.setText(jsonArray
									.getJSONObject(0).getString("tag")
									+ ","
									+ jsonArray.getJSONObject(0).getString(
											"content"));
						} else {
							tv_daoshi_comment_content.setText(jsonArray
									.getJSONObject(0).getString("content"));
						}
					}
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(YuYueDaoShiOrderActivity.this, "数据解析失败");
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Both tags are treated the same: the dialog closes and a toast is shown, with no retry.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(YuYueDaoShiOrderActivity.this,
				"服务器连接失败，请检查网络连接是否正常!");
	}

	/************************************************************
	 * 获取订单详情
	 ************************************************************/
	private void getOfflineOrderDes(String teacherUserPin, String orderId) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.teacher.offline.order.detail"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin",
				Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		// The api entry is written as the literal name followed by its value.
		list.add("apiwish.teacher.offline.order.detail");
		list.add("timestamp" + timestamp);
		list.add("teacherUserPin" + teacherUserPin);
		list.add("orderId" + orderId);
		String signAfterMD5 = MD5Utils.MD5(Utils.spellComparator(list)
				+ "wish");
		params.addBodyParameter("sign", signAfterMD5);
		// The dialog is shown before sending and closed in either callback.
		loadingDialog.show();// 对话框
		utilHelper.doCommandHttpJson(params,
				URL_WISH_TEACHER_OFFLINE_ORDER_DETAIL);
	}

	/************************************************************
	 * 评论查询
	 ************************************************************/
	private void getOrderComment(String orderId, String orderType, int index,
			int pageSize) {
		// Only called from the status 20 branch, with orderType "2", index 1 and pageSize 10.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.order.apprise"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("orderType", Utils.URLDecoderdecode(orderType));
		params.addBodyParameter("index",
				Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize",
				Utils.URLDecoderdecode(pageSize + ""));
		list.add("apiwish.order.apprise");
		list.add("timestamp" + timestamp);
		list.add("orderId" + orderId);
		list.add("orderType" + orderType);
		// index and pageSize are turned into text by string concatenation, so the signed text
		// matches the body values passed through URLDecoderdecode.
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		String signAfterMD5 = MD5Utils.MD5(Utils.spellComparator(list)
				+ "wish");
		params.addBodyParameter("sign", signAfterMD5);
		// This runs inside successCallback after the dialog was closed, so the dialog reappears
		// until the comment reply or error closes it.
		loadingDialog.show();// 对话框
		utilHelper.doCommandHttpJson(params, URL_WISH_GET_ORDER_COMMENT);
	}

}
