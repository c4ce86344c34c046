/*
 * Shows a two-button confirmation dialog whose title and button text depend on a mode passed to
 * the constructor: a forced update prompt, an optional update prompt, or a confirm-entries prompt.
 * builder() inflates the layout, sizes it and picks the text. show() attaches listeners that
 * forward the two buttons to a ConfirmClickListener, then shows the dialog. Neither button
 * dismisses the dialog, so the listener or another caller must use dismiss().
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

public class AlertDialogUp {
	private Context context;
	private Dialog dialog;
	private RelativeLayout RLayout_bg;
	private TextView tv_delete_cancel;
	private TextView tv_delete_ok;
	private TextView tv_title_warming;

	private Display display;

	/**
	 * These are the mode codes that builder() compares with isImpose: 1, 2 and 3. Any other value
	 * leaves the layout's own text in place.
	 */
	private int isImpose, DOWNLOAD = 1, DOWNLOAD_CANCEUP = 2,OK_icon = 3;

	private ConfirmClickListener confirmClickListener;

	public interface ConfirmClickListener {
		public void cancel();

		public void comfirm();

	}

	public AlertDialogUp(Context context, int isImpose,ConfirmClickListener confirmClickListener) {
		this.context = context;
		this.isImpose = isImpose;
		this.confirmClickListener = confirmClickListener;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialogUp builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_delete, null);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg);
		tv_delete_cancel = (TextView) view.findViewById(R.id.tv_delete_cancel);
		tv_delete_ok = (TextView) view.findViewById(R.id.tv_delete_ok);
		tv_title_warming = (TextView) view
				.findViewById(R.id.tv_title_warming);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The background is 75% of the display width, so a 1080-pixel display gives an 810-pixel
		// wide background.
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));
		// 判断title以及按钮显示的文字
		if (isImpose == DOWNLOAD) {
			// Modes 1 and 2 use the same button labels and differ only in the title text.
			tv_title_warming.setText("亲,有最新版本,不升级无法正常使用!");
			tv_delete_ok.setText("立即更新");
			tv_delete_cancel.setText("下次再说");
		} else if (isImpose == DOWNLOAD_CANCEUP) {
			tv_title_warming.setText("亲,有最新版本,是否需要升级？");
			tv_delete_ok.setText("立即更新");
			tv_delete_cancel.setText("下次再说");
		}else if (isImpose == OK_icon) {
			tv_title_warming.setText("您是否确认填写的内容完整并准确？");
			tv_delete_ok.setText("确定");
			tv_delete_cancel.setText("取消");
		}
		return this;
	}

	/**
	 * 
	 * @param cancel
	 *            是否可以按“返回键”消失
	 */
	public AlertDialogUp setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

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

	public void show() {
		setLayout();
		dialog.show();
	}

	public void dismiss() {
		// Does nothing before builder() has created the dialog or when the dialog is not showing.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
