/*
 * Puts the picker view supplied by the DataPickerUtil into a styled dialog and can close it again;
 * the same picker view is reused each time the dialog is shown.
 */
package com.ixsario.yzy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixsario.yzy.R;

/**
 * 弹出时间选择器
 */
public class UtilDialogTime {

	private DataPickerUtil dataPickerUtil;
	private Dialog dialog;

	public UtilDialogTime(DataPickerUtil dataPickerUtil) {
		this.dataPickerUtil = dataPickerUtil;
	}

	public void showDialog(Context context) {
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.util_dialog_time);
		LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll_util_dialog_time);
		View picker = dataPickerUtil.getDataPick();
		// A View can have only one parent, so a picker still attached to an earlier dialog's
		// layout is detached first; addView would otherwise throw.
		if (picker.getParent() != null) {
			((ViewGroup) picker.getParent()).removeView(picker);
		}
		ll.addView(picker);
		dialog.show();
	}

	public void closeDialog() {
		// Does nothing if the dialog was never shown or is already dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
