/*
 * Lets a user add a follow-up question to an online order, or lets a tutor reply to one, depending
 * on whether the launching intent carries a questId. Submitting trims and checks the text. On the
 * user path the signed quest request is sent at once; on the tutor path an AlertDialogUp opens
 * first and only comfirm sends the response request. Both requests go through HttpUtilHelper, and
 * successCallback treats them alike, showing the server message and closing the screen on code 0.
 * The typed text is kept in a field so the dialog callback can send it later.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogUp;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhuiJiaTiWenActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback, AlertDialogUp.ConfirmClickListener {

	@ViewInject(R.id.tv_title_name)
	private TextView tvTitleName;
	@ViewInject(R.id.tv)
	private TextView tv;
	@ViewInject(R.id.et_zjtw_neirong)
	private EditText etContent;

	/**
	 * Holds the text from the last submit. comfirm reads it, so the submit click must set it
	 * before the dialog opens.
	 */
	private String content;
	private String orderId;
	/**
	 * A non-empty questId switches the screen to tutor-reply mode, both for the prompt text and
	 * for which request is sent.
	 */
	private String questId;

	private AlertDialogUp alertDialogUp;

	private HttpUtilHelper utilHelper;

	private LoadingDialog dialog;

	private RequestParams params;

	/** 追加提问 */
	private final static int URL_WISH_MY_ONLINE_ORDER_QUEST = 0;
	/** 回复追问 */
	private final static int URL_WISH_TEACHER_ONLINE_ORDER_RESPONSE = 1;

	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_zhuijia_tiwen);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		inintView();
	}

	private void inintView() {
		ViewUtils.inject(this);
		tvTitleName.setText("我的订单");
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);

		orderId = getIntent().getStringExtra("orderId");
		questId = getIntent().getStringExtra("questId");
		if (Utils.isNotEmpty(questId)) {// 导师回复追问
			tv.setText("输入回复追加提问内容");
		} else {// 用户追问
			tv.setText("输入追加提问内容");
		}
		alertDialogUp = new AlertDialogUp(this, 3, this);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.btn_zjtw_tijiao:
			// The length check runs on the trimmed text, so leading and trailing spaces do not
			// count toward the 500 limit.
			content = etContent.getText().toString().trim();
			if (!Utils.isNotEmpty(content)) {
				Utils.showToast(this, "请输入追加提问内容");
			} else {
				if (content.length() > 500) {
					Utils.showToast(this, "输入内容过长（最多500个字）");
				} else {
					// With an orderId and no questId, the user follow-up is sent directly. With
					// both, sending waits for dialog confirmation. Without an orderId, an error
					// toast is shown.
					if (Utils.isNotEmpty(orderId) && !Utils.isNotEmpty(questId)) {// 有订单id
																			// 回复编号为空
						sendOnlineOrderQuest(YZYApplication.userPin, orderId,
								content);
					} else if (Utils.isNotEmpty(orderId) && Utils.isNotEmpty(questId)) {
						// 导师回复追加提问
						alertDialogUp.builder().show();
					} else {
						Utils.showToast(this, "没有获取到订单ID");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 追加提问
	private void sendOnlineOrderQuest(String userPin, String orderId,
			String content) {
		// The list is reused across requests, so clearing it keeps entries from an earlier request
		// out of this signature.
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.my.online.order.quest"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));

		list.add("apiwish.my.online.order.quest");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("orderId" + orderId);
		list.add("content" + content);

		String signMd5 = Utils.spellComparator(list);
		String sign = MD5Utils.MD5(signMd5 + "wish");
		params.addBodyParameter("sign", sign);
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_ONLINE_ORDER_QUEST);
	}

	// 回复追加提问
	private void sendTeacherOnlineOrderResponse(String teacherUserPin,
			String orderId, String questId, String content) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.teacher.online.order.response"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin",
				Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("questId", Utils.URLDecoderdecode(questId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));

		// Signature entries mirror the body parameters as name plus raw value, so teacherUserPin
		// and questId appear here as well as in the body.
		list.add("apiwish.teacher.online.order.response");
		list.add("timestamp" + timestamp);
		list.add("teacherUserPin" + teacherUserPin);
		list.add("orderId" + orderId);
		list.add("questId" + questId);
		list.add("content" + content);

		String signMd5 = Utils.spellComparator(list);
		String sign = MD5Utils.MD5(signMd5 + "wish");
		params.addBodyParameter("sign", sign);
		dialog.show();
		utilHelper
				.doCommandHttpJson(params, URL_WISH_TEACHER_ONLINE_ORDER_RESPONSE);
	}

	@Override
	public void successCallback(int tag, String result) {
		JSONObject object;
		try {
			// The dialog is dismissed before parsing so it closes even when parsing throws.
			dialog.dismiss();
			object = new JSONObject(result);
			// Both tags share this handling. Only a success code finishes the activity, so a
			// failure leaves the typed text in place for another try.
			if (object.getInt("code") != 0) {
				Utils.showToast(this, object.getString("message"));
			} else {
				Utils.showToast(this, object.getString("message"));
				this.finish();
			}
		} catch (Exception e) {
			Utils.showToast(this, "数据解析失败，请稍后重试");
		}
	}

	@Override
	public void errorCallback(int tag) {
		dialog.dismiss();
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
	}

	@Override
	public void comfirm() {
		alertDialogUp.dismiss();
		sendTeacherOnlineOrderResponse(YZYApplication.userPin, orderId,
				questId, content);
	}

	@Override
	public void cancel() {
		alertDialogUp.dismiss();
	}

}
