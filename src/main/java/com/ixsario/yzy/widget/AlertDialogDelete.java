/*
 * Shows a two-button confirmation dialog and forwards each button to ConfirmClickListener. Call
 * builder() first to create the views and the Dialog, then show(), which attaches the handlers.
 * Neither button closes the dialog, so it stays open until dismiss() is called.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;

/**
 * to delete the alertdialog
 */
public class AlertDialogDelete {

	private Context context;
	private Dialog dialog;
	private RelativeLayout RLayout_bg;
	private TextView tv_delete_cancel, tv_delete_ok;
	private Display display;

	private ConfirmClickListener confirmClickListener;

	public AlertDialogDelete(Context context,
			ConfirmClickListener confirmClickListener) {
		this.context = context;
		this.confirmClickListener=confirmClickListener;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Sizes the background to 75% of the display width, e.g. 810 pixels on a 1080-pixel-wide
	 * display, with a height that wraps its content.
	 */
	public AlertDialogDelete builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_delete, null);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg);
		tv_delete_cancel = (TextView) view.findViewById(R.id.tv_delete_cancel);
		tv_delete_ok = (TextView) view.findViewById(R.id.tv_delete_ok);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialogDelete setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * Both handlers only forward the click; the listener decides whether to close the dialog
	 * through dismiss().
	 */
	private void setLayout() {

		tv_delete_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmClickListener.cancel();
			}
		});
		tv_delete_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmClickListener.comfirm();

			}
		});
	}

	/**
	 * builder() must have run, since this uses the views and the Dialog it creates.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}

	/**
	 * Both methods run while the dialog is still showing.
	 */
	public interface ConfirmClickListener {
		void comfirm();
		
		void cancel();
	}

}
