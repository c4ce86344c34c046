/*
 * Shows a dialog with a single text field for editing one setting and returns the trimmed entry
 * through ConfirmCallback. The constructor stores the field name used in the empty-input message,
 * the type that picks the keyboard, and the callback. builder() creates the views and dialog, the
 * setters then fill in labels and cancelability, and show() attaches the button handlers before
 * displaying. Calls must follow that order, because the views exist only after builder().
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.utils.Utils;

public class AlertDialogSetting {
	private Context context;
	private Dialog dialog;
	private Display display;
	private RelativeLayout RLayout_bg;
	private TextView tv_dialog_title;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_ok;
	private EditText edit_dialog_content;
	private ConfirmCallback mCallBack;
	/**
	 * Compared with "age" in builder(); it must not be null there, since equals is called on it.
	 */
	private String type;
	/**
	 * Used only as the prefix of the empty-input toast.
	 */
	private String content;

	public AlertDialogSetting(Context context,String content,String type,ConfirmCallback mCallBack) {
		this.context = context;
		this.content=content;
		this.type=type;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.mCallBack=mCallBack;
	}

	public AlertDialogSetting builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_setting, null);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_set);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_ok = (TextView) view.findViewById(R.id.tv_dialog_ok);
		edit_dialog_content=(EditText)view.findViewById(R.id.edit_dialog_content);
		
		//如果是age选项，则定义软键盘的数字键盘
		if (type.equals("age")) {
			// Only exactly "age" gets a number keyboard. Any other type, including "Age", gets
			// plain text.
			edit_dialog_content.setInputType(InputType.TYPE_CLASS_NUMBER);

		}else {
			edit_dialog_content.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		
		

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The background is then set to 75% of the display width; for example, 1080 px gives 810
		// px.
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialogSetting setTitle(String title) {
		tv_dialog_title.setText(title);
		return this;
	}

	public AlertDialogSetting setLeft(String left) {
		tv_dialog_cancel.setText(left);
		return this;
	}

	public AlertDialogSetting setRight(String right) {
		tv_dialog_ok.setText(right);
		return this;
	}

	
	public AlertDialogSetting setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	private void setLayout() {

		// Cancel closes the dialog without calling back.
		tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Whitespace-only input counts as empty: "  " trims to "", shows the toast and
				// leaves the dialog open. Otherwise the trimmed text is passed on, such as " 25 "
				// as "25", and the dialog closes.
				if(edit_dialog_content.getText().toString().trim().equals("")){
					Utils.showToast(context, content+"不能为空");
				}else {
					mCallBack.confirmClick(edit_dialog_content.getText().toString().trim());
					dialog.dismiss();
				}		
			}
		});
	}

	public AlertDialogSetting show() {
		setLayout();
		dialog.show();
		// Returns this so the caller can keep the instance for dismiss().
		return this;
	}

	public interface  ConfirmCallback{
		public void confirmClick(String result);
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
}
