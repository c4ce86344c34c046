/*
 * Shows the order-rejection screen under a tinted status bar. The submit button opens a rejection
 * message dialog, and when that dialog calls back, onClickAlertDialog finishes the activity.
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
import com.ixsario.yzy.widget.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *Description：导师拒单
 */
public class DaoShiJuJueOrderActivity extends Activity implements AlertDialog.OnClickAlertDialogListener {
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitele;
	/**
	 * Never reassigned here, so the submit button builds the "OK" dialog.
	 */
	private boolean isShaiSquare = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_jujue_order);
		// The translucent status bar is set only on KitKat and newer; the tint manager then
		// applies the header background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// status bar tint
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		inintView();
	}

	private void inintView() {
		ViewUtils.inject(this);
		tvTitele.setText("我的订单");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();

			break;
		case R.id.btn_jd_tijiao:

			if (isShaiSquare) {
				new AlertDialog(this, "OK", this).builder().setTitle("拒单消息")
						.setMsg("您已拒绝就收订单XXXX").show();

			} else {
				new AlertDialog(this, "CANCEL", this).builder()
						.setTitle("拒单消息").setMsg("您已拒绝就收订单XXXX").show();

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickAlertDialog() {
		finish();
	}
}
