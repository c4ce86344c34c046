/*
 * Shows a dialog where the user taps one of two choices, marks the tapped choice with a
 * highlighted drawable, and passes the chosen value to ConfirmSexCallback on OK. builder() must
 * run before setTitle, setCancelable or show, since those use the dialog and views it creates.
 * show() attaches the click listeners and then displays the dialog.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;

/**
 * @ClassName: AlertDialogSettingSex
 * @Description: 设置性别对话框
 * 
 */
public class AlertDialogSettingSex {
	private Context context;
	private Dialog dialog;
	private Display display;
	/**
	 * Value reported on OK when the user taps neither choice.
	 */
	private String sex = "男";
	private TextView tv_dialog_title, tv_dialog_cancel, tv_dialog_ok,
			tv_dialog_man, tv_dialog_woman;
	private RelativeLayout RLayout_bg;
	private ConfirmSexCallback callback;

	private Resources res;
	private Drawable img_select, img_unselect;

	public AlertDialogSettingSex(Context context, ConfirmSexCallback callback) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.callback = callback;

		res = context.getResources();
		// Loaded once per dialog and shared by both text views; each tap swaps which view holds
		// which drawable.
		img_select = res.getDrawable(R.drawable.btn_gray_yellow_pressed_5);
		img_unselect = res.getDrawable(R.drawable.btn_gray_normal_4);
	}

	public AlertDialogSettingSex builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_sex, null);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_sex);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_sextitle);
		tv_dialog_man = (TextView) view.findViewById(R.id.tv_dialog_man);
		tv_dialog_woman = (TextView) view.findViewById(R.id.tv_dialog_woman);

		tv_dialog_cancel = (TextView) view
				.findViewById(R.id.tv_dialog_cancel_sex);
		tv_dialog_ok = (TextView) view.findViewById(R.id.tv_dialog_ok_sex);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The background layout is then sized to three quarters of the screen width; for example,
		// 1080 px gives 810 px.
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75),
				FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialogSettingSex setTitle(String title) {
		tv_dialog_title.setText(title);
		return this;
	}

	public AlertDialogSettingSex setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	private void setLayout() {

		tv_dialog_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sex = "男";
				// setCompoundDrawables draws a drawable within its own bounds, so the bounds are
				// set to the drawable's minimum size first; without them the drawable would not
				// show.
				img_select.setBounds(0, 0, img_select.getMinimumWidth(),
						img_select.getMinimumHeight());
				img_unselect.setBounds(0, 0, img_unselect.getMinimumWidth(),
						img_unselect.getMinimumHeight());

				tv_dialog_man.setCompoundDrawables(img_select, null, null,
						null);
				tv_dialog_woman.setCompoundDrawables(img_unselect, null, null,
						null);
			}
		});

		tv_dialog_woman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sex = "女";
				img_select.setBounds(0, 0, img_select.getMinimumWidth(),
						img_select.getMinimumHeight());
				img_unselect.setBounds(0, 0, img_unselect.getMinimumWidth(),
						img_unselect.getMinimumHeight());

				tv_dialog_man.setCompoundDrawables(img_unselect, null, null,
						null);
				tv_dialog_woman.setCompoundDrawables(img_select, null, null,
						null);
			}
		});

		tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		tv_dialog_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The callback gets the value before the dialog closes.
				callback.confirmClick(sex);
				dialog.dismiss();
			}
		});

	}

	public AlertDialogSettingSex show() {
		// Listeners are attached here rather than in builder(), so show() must come after
		// builder().
		setLayout();
		dialog.show();
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface ConfirmSexCallback {
		public void confirmClick(String sex);
	}
}
