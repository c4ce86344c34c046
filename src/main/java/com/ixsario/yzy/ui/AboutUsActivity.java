/*
 * Shows the about screen with the app version name under a tinted status bar, and closes on the
 * back control.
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

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tv_versionName)
	private TextView tv_versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		// Translucent status must be set before SystemBarTintManager is created, because its
		// constructor adds no tint view unless that window flag is on. Below API 19 neither step
		// does anything.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		setContentView(R.layout.activity_about_us);
		// Injection follows setContentView so the annotated field finds its view in the inflated
		// layout.
		ViewUtils.inject(this);
		tv_versionName.setText("版本号：V" + Utils.getVersionName(this));
	}

	/**
	 * Only the back id is handled; any other click is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about_back:
			finish();
			break;
		default:
			break;
		}
	}
}
