/*
 * Shows the wallet screen. On creation it inflates the layout and registers itself with
 * YZYApplication. It makes the status bar translucent on KitKat and later and tints it. It then
 * injects the annotated views and lets the detail list refresh only when pulled from its end.
 * Clicks either close the screen or show a toast saying cash withdrawal is not yet offered.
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
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyPurseActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tv_my_balance)
	private TextView tv_my_balance;
	@ViewInject(R.id.edit_pick_up_cash)
	private EditText edit_pick_up_cash;
	@ViewInject(R.id.prlv_mingxi)
	private PullToRefreshListView prlv_mingxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse);
		YZYApplication.addActivity(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.dr_topbg);
		initView();
	}

	private void initView() {
		// The @ViewInject fields stay null until this call fills them from the inflated layout, so
		// it must run after setContentView and before prlv_mingxi is touched.
		ViewUtils.inject(this);
		prlv_mingxi.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_purse_back:
			finish();
			break;
		// Withdrawal is not wired to any request; the toast tells the user the feature is not yet
		// open.
		case R.id.tv_pick_up_cash:
			Utils.showToast(this, "暂未开通此功能");
			break;
		default:
			break;
		}

	}

}
