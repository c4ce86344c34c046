/*
 * Shows a bottom-aligned, full-width share sheet with four share targets and a cancel button.
 * showDialogShare() inflates the layout, creates and positions the dialog, attaches the listeners
 * and shows it in one call. Tapping a target passes its code (1 to 4) to
 * OnClickAlertDialogListener, shows a toast with its label and closes the sheet.
 */
package com.ixsario.yzy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.utils.Utils;

/**
 * @ClassName: AlertDialogShare
 * @Description: 自定义分享
 * 
 */
public class AlertDialogShare {
	private Context context;
	private TextView tv_share_wxhy, tv_share_pyq, tv_share_qqhy, tv_share_wxkj;
	private Button btn_cancel;
	private Dialog dialog;

	private AlertDialogShare.OnClickAlertDialogListener onClickAlertDialogListener;

	public AlertDialogShare(Context context,
			OnClickAlertDialogListener onClickAlertDialogListener) {
		this.context = context;
		this.onClickAlertDialogListener = onClickAlertDialogListener;
	}

	/**
	 * Builds a new view and dialog on each call and overwrites the fields, so the listeners act on
	 * the most recently shown dialog.
	 */
	public void showDialogShare(Activity activity) {

		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_share, null);
		// 设置界面中的控件
		tv_share_wxhy = (TextView) view.findViewById(R.id.tv_share_wxhy);
		tv_share_pyq = (TextView) view.findViewById(R.id.tv_share_pyq);
		tv_share_qqhy = (TextView) view.findViewById(R.id.tv_share_qqhy);
		tv_share_wxkj = (TextView) view.findViewById(R.id.tv_share_wxkj);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		// 创建对话框并设置样式主题
		dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		wl.x = 0;
		// Sets the window's y offset to the full display height; with full width and wrap-content
		// height, the sheet is placed at the bottom of the screen.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Pushes the changed attributes to the dialog's window so the position and size take
		// effect.
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围取消
		dialog.setCanceledOnTouchOutside(true);
		// 设置控件属性
		setLayout();

		dialog.show();

	}

	/**
	 * @Title: setLayout
	 * @Description: 设置属性
	 * @return void 返回类型
	 */
	private void setLayout() {

		tv_share_wxhy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener is called before the toast and the dismiss. Codes run 1 to 4 in the
				// order the four targets are wired here.
				onClickAlertDialogListener.onClickShareAlertDialog(1);

				Utils.showToast(context, "微信好友");
				dialog.dismiss();
			}
		});
		tv_share_pyq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAlertDialogListener.onClickShareAlertDialog(2);
				Utils.showToast(context, "朋友圈");
				dialog.dismiss();
			}
		});
		tv_share_qqhy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAlertDialogListener.onClickShareAlertDialog(3);
				Utils.showToast(context, "qq好友");
				dialog.dismiss();
			}
		});
		tv_share_wxkj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAlertDialogListener.onClickShareAlertDialog(4);
				Utils.showToast(context, "QQ空间");
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the sheet without calling the listener.
				dialog.dismiss();
			}
		});
	}

	// 定义点击弹出框中item回调接口
	public interface OnClickAlertDialogListener {
		void onClickShareAlertDialog(int position);
	}
}
