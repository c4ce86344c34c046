/*
 * Shows a titled message dialog with a bottom button and a close image. The constructor stores the
 * BottomClickCallback and reads the display. builder() inflates and sizes the layout, setTitle()
 * and setMsg() fill the text, and show() attaches listeners before showing. builder() must come
 * before the setters and show(), because they use the views it creates.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;

public class AlertDialogZhengDuan {
	private Context context;
	private Dialog dialog;
	private RelativeLayout RLayout_bg;
	private TextView tv_title;
	private TextView tv_message;
	private ImageView img_close;
	private TextView tv_bottom_btn;

	private Display display;

	public AlertDialogZhengDuan(Context context, BottomClickCallback callback) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.bottomClickCallback = callback;
	}

	public AlertDialogZhengDuan builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_zhengduan, null);

		RLayout_bg = (RelativeLayout) view.findViewById(R.id.rlayout_bg);

		// 点击后关闭
		img_close = (ImageView) view.findViewById(R.id.img_close);
		// 提醒名字
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// 提醒内容
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		// 底部按钮
		tv_bottom_btn = (TextView) view.findViewById(R.id.tv_bottom_btn);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The background is 85% of the display width, so 1080 pixels gives 918.
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}
	
	/**
	 * Chainable. Call it after builder(), since tv_title is null until then.
	 */
	public AlertDialogZhengDuan setTitle(String title) {
		
		tv_title.setText(title);
		return this;
	}

	public AlertDialogZhengDuan setMsg(String msg) {
		tv_message.setText(msg);
		return this;
	}

	/**
	 * 
	 * @param cancel
	 *            是否可以按“返回键”消失
	 */
	public AlertDialogZhengDuan setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	private void setLayout() {
		tv_bottom_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first and the callback runs afterwards.
				dialog.dismiss();
				bottomClickCallback.bottomClick();

			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Closing with the image never calls the callback.
				dialog.dismiss();
			}
		});
		
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	private BottomClickCallback bottomClickCallback;
	
	public interface BottomClickCallback{
		
		void bottomClick();
	}
}
