/*
 * Shows a bottom-anchored, full-width sheet with three buttons and turns a tap into one callback
 * on the listener passed to the constructor. showDialog must run before any click, since onClick
 * dismisses the dialog it created; the cancel button only dismisses.
 */
package com.ixsario.yzy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixsario.yzy.R;

/**
 * 相片选择框：从相册选择 / 拍照 / 取消
 */
public class UtilDialog implements View.OnClickListener {

	private UtilDialogOnClickListener mListener;
	private Dialog dialog;

	public UtilDialog(UtilDialogOnClickListener listener) {
		this.mListener = listener;
	}

	public void showDialog(Context context) {
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.photo_choose_dialog);
		dialog.findViewById(R.id.btn_img).setOnClickListener(this);
		dialog.findViewById(R.id.btn_photo).setOnClickListener(this);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissing before dispatch means the callback runs with the sheet already closed,
		// whichever button was hit.
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.btn_img:
			mListener.onClickPhone();
			break;
		case R.id.btn_photo:
			mListener.onClicCamera();
			break;
		default:
			break;
		}
	}

	public interface UtilDialogOnClickListener {
		void onClickPhone();

		void onClicCamera();
	}
}
