/*
 * Shows the detail of one offline booking order for the signed-in user. On creation it reads the
 * order id from the launching intent. If both the order id and the stored user pin are non-empty,
 * it sends a signed detail request through HttpUtilHelper; otherwise it shows a toast and closes.
 * The helper reports back through successCallback or errorCallback with the request tag. A code of
 * 0 leads to the data field being parsed into an OrderYuYueEntity, which setView writes into the
 * views. The loading dialog is shown before the request and closed in either callback.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.OrderYuYueEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YuYueOrderDqrActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback {

	@ViewInject(R.id.tv_title_name)
	private TextView tvTitle;
	@ViewInject(R.id.tv_yuyue_order_statu)
	private TextView tv_yuyue_order_statu;
	@ViewInject(R.id.tv_yuyue_order_time)
	private TextView tv_yuyue_order_time;
	@ViewInject(R.id.btn_yy_order_submit)
	private Button btn_yy_order_submit;

	// 绑定数据
	@ViewInject(R.id.tv_yuyue_order_detail_id)
	private TextView userID;
	@ViewInject(R.id.tv_yuyue_order_detail_ttime)
	private TextView orderTime;
	@ViewInject(R.id.tv_yuyue_order_detail_name)
	private TextView yuYueName;
	@ViewInject(R.id.tv_yuyue_order_detail_phone)
	private TextView yuYuePhone;
	@ViewInject(R.id.tv_yuyue_order_detail_time)
	private TextView yuYueTime;
	@ViewInject(R.id.tv_yuyue_order_detail_zhuanjia)
	private TextView yuYueZhuanJia;
	/**
	 * 预约价格及预约时长
	 */
	@ViewInject(R.id.tv_yuyue_order_detail_price)
	private TextView yuYuePriceTime;
	@ViewInject(R.id.tv_yuyue_order_detail_miaoshu)
	private TextView yuYueMiaoShu;

	/**
	 * Order id read from the intent extra "orderId"; the screen cannot load without it.
	 */
	private String orderId;

	private RequestParams params;

	/** 线下我的预约订单 */
	private static final int URL_WISH_MY_OFFLINE_ORDER_DETAIL = 0;

	private LoadingDialog dialog;

	private HttpUtilHelper utilHelper;

	private OrderYuYueEntity orderYuYueEntity;

	/**
	 * Scratch list of name-plus-value entries used to build the request signature. It is cleared
	 * before each request so entries from an earlier call never enter a new signature.
	 */
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_yyorder_detail_ddzjqr);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		inintView();

	}

	private void inintView() {
		// Injection must run before any annotated view field is used, or those fields are still
		// null.
		ViewUtils.inject(this);
		tvTitle.setText("我的预约订单");
		orderId = getIntent().getStringExtra("orderId");
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
		// The request needs both values, so a missing one ends the activity at once rather than
		// leaving empty views.
		if (Utils.isNotEmpty(orderId) && Utils.isNotEmpty(YZYApplication.userPin)) {
			getOffLineOrderDetail(YZYApplication.userPin, orderId);
		} else {
			Utils.showToast(this, "获取订单详情失败");
			this.finish();
		}

	}

	private void setView(OrderYuYueEntity orderYuYueEntity) {
		// Status 1 shows the waiting-for-tutor text and the refund button label; every other
		// status value is shown as awaiting payment.
		if (orderYuYueEntity.status == 1) {
			tv_yuyue_order_statu.setText("订单状态:等待导师接单");
			btn_yy_order_submit.setText("申请退单");
		} else {
			tv_yuyue_order_statu.setText("订单状态:待付款");
			btn_yy_order_submit.setText("去付款");
		}
		tv_yuyue_order_time.setText("处理截止时间:"
				+ Utils.getTimeStr(orderYuYueEntity.lastHandleTime));
		userID.setText("用户ID:" + Utils.userPinToPhone(YZYApplication.userPin));
		orderTime.setText(orderYuYueEntity.lastTime);
		yuYueName.setText(orderYuYueEntity.consignee);
		yuYuePhone.setText(orderYuYueEntity.mobile);
		yuYueZhuanJia.setText(orderYuYueEntity.teacherName);
		yuYuePriceTime.setText(orderYuYueEntity.totalFee + "元  预约时长  "
				+ orderYuYueEntity.duration);
		// orderTime holds a start and an end joined by "~", so strTime[0] is the start and
		// strTime[1] is the end.
		String[] strTime = orderYuYueEntity.orderTime.split("~");
		// The start keeps its formatted string minus the last three characters. The end keeps only
		// the five characters before its last three, so a formatted end ending in 14:30:00 becomes
		// 14:30 and the range reads start~14:30 without seconds.
		String startTime = Utils.getTimeOne(strTime[0]).substring(0,
				Utils.getTimeOne(strTime[0]).length() - 3);
		String endTime = Utils.getTimeOne(strTime[1]).substring(
				Utils.getTimeOne(strTime[1]).length() - 8,
				Utils.getTimeOne(strTime[1]).length() - 3);
		yuYueTime.setText(startTime + "~" + endTime);
		yuYueMiaoShu.setText(orderYuYueEntity.message);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	// 线下预约订单详情
	private void getOffLineOrderDetail(String userPin, String orderId) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.my.offline.order.detail"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));

		// Each signature entry is the parameter name followed by its raw value, not the value as
		// passed through URLDecoderdecode for the body.
		list.add("apiwish.my.offline.order.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("orderId" + orderId);

		// The joined entries get a fixed suffix and are MD5-hashed into the sign parameter, so any
		// new body parameter needs a matching entry in the list.
		String signMd5 = Utils.spellComparator(list);
		String sign = MD5Utils.MD5(signMd5 + "wish");
		params.addBodyParameter("sign", sign);
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_OFFLINE_ORDER_DETAIL);
	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed first so it does not stay up on any of the return paths below.
		Utils.closeDialog(dialog);
		JSONObject object;
		try {
			object = new JSONObject(result);
			// A non-zero code stops here after showing the server's message, and the views keep
			// their layout defaults.
			if (object.getInt("code") != 0) {
				Utils.showToast(this, object.getString("message"));
				return;
			} else {
				switch (tag) {
				case URL_WISH_MY_OFFLINE_ORDER_DETAIL:
					YZYApplication.isLogin = true;
					orderYuYueEntity = UtilJSONHelper.getSingleBean(
							object.getString("data"), OrderYuYueEntity.class);
					// A null bean leaves the views unfilled without any message.
					if (orderYuYueEntity != null) {
						setView(orderYuYueEntity);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// A JSON error, a missing field, or a failure inside setView all end in the same
			// failure toast.
			e.printStackTrace();
			Utils.showToast(this, "获取订单详情失败");
		}
	}

	@Override
	public void errorCallback(int tag) {
		Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(dialog);
	}

}
