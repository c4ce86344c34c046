/*
 * Builds a two-button confirmation dialog whose title and message are set in builder(). Each
 * button calls one method of onClickAlertDialog and then closes the dialog. The constructor only
 * stores the context, callback and display, so builder() must run before show().
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;

public class AlertDialogSave {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;
	private onClickAlertDialog onAlertDialog;

	public AlertDialogSave(Context context,onClickAlertDialog onAlertDialog) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.onAlertDialog=onAlertDialog;
	}

	public AlertDialogSave builder(String title,String strMsg) {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_save, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// The title, message, both buttons and the divider image are made visible explicitly,
		// whatever visibility the layout gives them.
		txt_title.setVisibility(View.VISIBLE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.VISIBLE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.VISIBLE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.VISIBLE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.VISIBLE);


		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		// The background was just set to 85% of the display width; for example, a 1000 px display
		// gives 850 px.
		txt_msg.setText(strMsg);
		txt_title.setText(title);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it is called while the dialog is still
				// showing. The negative button uses the same order.
				onAlertDialog.onClickSave();
				dialog.dismiss();
			}
		});
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAlertDialog.onClickCancelSave();
				dialog.dismiss();
			}
		});
		return this;
	}

	
	public void show() {
		// Throws NullPointerException if builder() was not called, since dialog is created there.
		dialog.show();
	}

	public interface onClickAlertDialog{
		void onClickSave();
		void onClickCancelSave();
	}
}
