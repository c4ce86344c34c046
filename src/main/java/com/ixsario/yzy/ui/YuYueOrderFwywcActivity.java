/*
 * Shows a static screen for a booking order whose service is marked done. It sets the title after
 * injecting views and handles two clicks. Back closes the screen, and the action button only shows
 * a toast saying the user has yet to confirm completion; no request is sent.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class YuYueOrderFwywcActivity extends Activity {
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_yy_order_fwywc);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		inintView();
	}

	private void inintView() {
		// Injection must come before the title is set, or tvTitle is still null.
		ViewUtils.inject(this);
		tvTitle.setText("我的预约订单");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.btn_yy_order_fwywc_caozuo:
			Utils.showToast(this, "等待用户确认服务完成");
			break;
		default:
			break;
		}
	}
}
