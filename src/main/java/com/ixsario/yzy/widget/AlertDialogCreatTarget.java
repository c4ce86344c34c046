/*
 * Shows a dialog with two checkable texts whose 0/1 states are reported to CreatTargetCallback
 * when the commit button is pressed. builder() inflates and sizes the layout and shows or hides an
 * extra text depending on a static flag in SelectVolunteerInfoActivity. show() attaches the
 * handlers and displays the dialog. Commit does not close the dialog, so it stays open until
 * dismiss() is called; the other bottom button closes it without calling back.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.ui.SelectVolunteerInfoActivity;

/**
 * dialog, to set on the check target
 */
public class AlertDialogCreatTarget {

	private Context context;
	private Dialog dialog;
	private RelativeLayout RLayout_bg;
	private TextView txt_select_city, txt_select_profession;
	private TextView txt_other_info;
	private TextView tv_bottom_btn_commit,tv_bottom_btn_select;
	private Display display;
	
	// 0 = not rejected, 1 = rejected
	private int rejectProvinceStatus = 0, rejectMajorStatus = 0;

	/**
	 * Invoked only from the commit button handler.
	 */
	private CreatTargetCallback callback;

	public AlertDialogCreatTarget(Context context, CreatTargetCallback callback) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.callback = callback;
	}

	public AlertDialogCreatTarget builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_creat_target, null);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view
				.findViewById(R.id.RLayout_bg_creat_target);
		txt_select_city = (TextView) view.findViewById(R.id.txt_select_city);
		txt_select_profession = (TextView) view
				.findViewById(R.id.txt_select_profession);
		txt_other_info = (TextView) view.findViewById(R.id.txt_other_info);
		tv_bottom_btn_commit = (TextView) view.findViewById(R.id.tv_bottom_btn_commit);
		tv_bottom_btn_select = (TextView) view.findViewById(R.id.tv_bottom_btn_select);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		// Read once at build time, so a later change of the flag does not affect a dialog that is
		// already built.
		if (SelectVolunteerInfoActivity.isSelectOther) {
			txt_other_info.setVisibility(View.GONE);
		} else {
			txt_other_info.setVisibility(View.VISIBLE);
		}

		return this;
	}

	public AlertDialogCreatTarget setCancelable(boolean cancel) {
		dialog.setCancelable(false);
		return this;
	}

	private void setLayout() {

		// Both drawables are made once per show() and shared by the two toggle handlers, with
		// bounds set because setCompoundDrawables uses them as given.
		final Drawable drawable_select = context.getResources().getDrawable(R.drawable.img_has_check);
		final Drawable drawable_unselect = context.getResources().getDrawable(R.drawable.img_no_check);
		drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
		drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
		
		
		txt_select_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips between 0 and 1 and swaps the mark to match; these fields are only ever
				// assigned 0 or 1, so one branch always applies.
				if (rejectProvinceStatus == 0) {
					txt_select_city.setCompoundDrawables(drawable_select, null, null, null );
					rejectProvinceStatus = 1;
				} else if (rejectProvinceStatus == 1){
					txt_select_city.setCompoundDrawables(drawable_unselect, null, null, null );
					rejectProvinceStatus = 0;
				}
				
			}
		});
		txt_select_profession.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (rejectMajorStatus == 0) {
					txt_select_profession.setCompoundDrawables(drawable_select, null, null, null );
					rejectMajorStatus = 1;
				} else if (rejectMajorStatus == 1){
					txt_select_profession.setCompoundDrawables(drawable_unselect, null, null, null );
					rejectMajorStatus = 0;
				}
				
			}
		});
		
		tv_bottom_btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current 0/1 states, e.g. (1, 0) when only the city text is checked,
				// and leaves the dialog open.
				callback.commit(rejectProvinceStatus,rejectMajorStatus);
			}
		});
		
		tv_bottom_btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without invoking the callback.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	/**
	 * Lets the caller close the dialog after commit, which does not close it itself.
	 */
	public void dismiss(){
		dialog.dismiss();
	}
	
	public interface CreatTargetCallback {
		void commit(int rejectITY,int rejectMajor);
	}

}
