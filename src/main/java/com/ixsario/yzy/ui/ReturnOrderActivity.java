/*
 * Shows an order-return notice page titled "订单退回提醒". initView injects the views and, when reason
 * equals "1", fills in the text for an order that has not been accepted in time, relabels the two
 * buttons and shows the bottom warning area. onClick finishes the screen for the back view.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReturnOrderActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	
	@ViewInject(R.id.tv_return_reason)
	private TextView tv_return_reason;
	
	@ViewInject(R.id.tv_reason_detail_str)
	private TextView tv_reason_detail_str;
	
	@ViewInject(R.id.tv_return_reason_detail)
	private TextView tv_return_reason_detail;
	
	@ViewInject(R.id.tv_warming)
	private TextView tv_warming;
	
	@ViewInject(R.id.ll_bottom_warming)
	private LinearLayout ll_bottom_warming;
	
	@ViewInject(R.id.tv_btn_one)
	private TextView tv_btn_one;
	
	@ViewInject(R.id.tv_btn_two)
	private TextView tv_btn_two;
	
	/**
	 * initView compares it with "1" to pick the text variant; any other value leaves the layout's
	 * default text.
	 */
	private String reason="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_order);
		initView();
	}
	/**
	 * 初始化页面
	 */
	private void initView() {
		ViewUtils.inject(this);
		tv_title_name.setText("订单退回提醒");
		if (reason.equals("1")) {
			tv_return_reason.setText("对不起!\n系统专家非常繁忙");
			tv_reason_detail_str.setVisibility(View.GONE);
			tv_return_reason_detail.setText("您的订单0001XXX\n已超过30分钟未受理");
			// INVISIBLE hides the warning but keeps its space in the layout, unlike GONE used for
			// the detail label above.
			tv_warming.setVisibility(View.INVISIBLE);
			
			tv_btn_one.setText("继续等待");
			tv_btn_two.setText("申请退单");
			ll_bottom_warming.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.ll_back://返回键
			finish();
			break;
		default:
			break;
		}
	}
	

}
