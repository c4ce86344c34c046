/*
 * Shows a static detail screen for a booking order that is either in effect or expired, chosen by
 * the integer extra "item". No data is loaded from the network, and only back is handled as a
 * click.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class YuYueOrderYsxActivity extends Activity {
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitle;
	@ViewInject(R.id.tv_yy_order_type)
	private TextView tvOrderType;
	@ViewInject(R.id.tv_daosi_qr_pay)
	private TextView tvPay;
	@ViewInject(R.id.rl_daoshi_qr_pay)
	private RelativeLayout rlPay;
	/**
	 * 根据此标签来区分已生效，待执行，和已失效对数据进行绑定
	 */
	private int item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_yy_ordeer_ysx);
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
		// A missing extra defaults to 4, which selects the expired layout.
		item = getIntent().getIntExtra("item", 4);
		tvTitle.setText("我的预约订单");
		// A value of 3 sets the in-effect text and a fixed masked user ID. A value of 4 sets the
		// expired text and removes the payment row. Any other value leaves the layout's own text
		// and the row visible.
		if (item == 3) {
			tvOrderType.setText("已生效待执行");
			tvPay.setText("用户ID:130****0000");
		} else if (item == 4) {
			tvOrderType.setText("已失效");
			rlPay.setVisibility(View.GONE);
		}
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
}
