/*
 * Shows a modal dialog where the user picks accept or not-accept for two settings, an online one
 * and an offline one, and reports the choice through updateInfoCallback. The constructor stores
 * the starting choices (1 or 2) and the per-row diagnose flags, and reads the display. builder()
 * inflates the layout, sizes it and paints each row's icons from those values. show() then wires
 * the click handlers and displays the dialog. Rows whose diagnose flag is 2 are editable: taps
 * overwrite nowOnlineAccept or nowOfflineAccept and swap the icons, and the confirm button hands
 * both current values to the callback. builder() must run before setCancelable(), show() or
 * dismiss(), because the dialog and views are created there.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;

public class AlertDialogRecieveStatu {
	private Context context;
	private Dialog dialog;
	private Display display;
	private RelativeLayout RLayout_bg;
	private ImageView img_close;
	private TextView tv_accept_online,tv_not_accept_online,tv_accept_offline,
	tv_not_accept_offline,tv_set_recieve_status_ok,tv_online_str,tv_offline_str;
	private updateInfoCallback infoCallback;
	/**
	 * Current choice for the online row, 1 or 2 as compared in builder(). Taps change it, and the
	 * confirm button reads it.
	 */
	private int nowOnlineAccept;
	private int nowOfflineAccept;
	/**
	 * Row mode flag. 1 greys the row out and gets no tap handlers, and 2 makes the row selectable.
	 * Any other value leaves the icons as the layout defines them and adds no handlers.
	 */
	private int onlineDiagnose;
	private int offlineDiagnose;

	public AlertDialogRecieveStatu(Context context,
			updateInfoCallback infoCallback,int nowOnlineAccept, int nowOfflineAccept, int onlineDiagnose, int offlineDiagnose) {
		this.context = context;
		this.infoCallback = infoCallback;
		this.nowOnlineAccept = nowOnlineAccept;
		this.nowOfflineAccept = nowOfflineAccept;
		this.onlineDiagnose = onlineDiagnose;
		this.offlineDiagnose = offlineDiagnose;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is kept only so builder() can read its width.
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialogRecieveStatu builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_recieve_statu, null);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_alert);
		img_close = (ImageView) view.findViewById(R.id.img_close_alert);
		tv_accept_online = (TextView) view.findViewById(R.id.tv_accept_online);
		tv_not_accept_online = (TextView) view.findViewById(R.id.tv_not_accept_online);
		tv_accept_offline= (TextView) view.findViewById(R.id.tv_accept_offline);
		tv_not_accept_offline= (TextView) view.findViewById(R.id.tv_not_accept_offline);
		tv_set_recieve_status_ok= (TextView) view.findViewById(R.id.tv_set_recieve_status_ok);
		tv_online_str= (TextView) view.findViewById(R.id.tv_online_str);
		tv_offline_str= (TextView) view.findViewById(R.id.tv_offline_str);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Right after the content is set, the background is forced to 80% of the display width
		// with wrapped height. For example, a 1080 px wide display gives (int) 864.0 = 864 px.
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.80), FrameLayout.LayoutParams.WRAP_CONTENT));

		// Both icons are loaded once here and shared between views. The selected icon marks the
		// chosen option, and the unselected icon marks the other option, or both options of a
		// disabled row.
		Drawable drawable_select = context.getResources().getDrawable(
				R.drawable.img_selected);
		Drawable drawable_unselect = context.getResources().getDrawable(
				R.drawable.img_unselected);
		/// 这一步必须要做,否则不会显示.
		drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),
				drawable_select.getMinimumHeight());
		// setCompoundDrawables draws an icon with its existing bounds, so each icon is sized to
		// its minimum width and height before any TextView uses it.
		drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),
				drawable_unselect.getMinimumHeight());
		// 1: 不可选(灰色显示), 2: 可选
		if (onlineDiagnose==1) {
			// Disabled online row: both options get the unselected icon so neither looks chosen,
			// and the two options plus the row label all take the same fixed color value.
			tv_accept_online.setCompoundDrawables(drawable_unselect, null, null, null);
			tv_not_accept_online.setCompoundDrawables(drawable_unselect, null, null, null);
			tv_accept_online.setTextColor(-3816509);
			tv_not_accept_online.setTextColor(-3816509);
			tv_online_str.setTextColor(-3816509);
		}else if (onlineDiagnose==2) {
			// Editable row: the stored choice picks which option gets the selected icon. A value
			// other than 1 or 2 leaves both icons as they are in the layout.
			if(nowOnlineAccept==1){
				tv_accept_online.setCompoundDrawables(drawable_select, null, null, null);
				tv_not_accept_online.setCompoundDrawables(drawable_unselect, null, null, null);
			}else if(nowOnlineAccept==2){
				tv_not_accept_online.setCompoundDrawables(drawable_select, null, null, null);
				tv_accept_online.setCompoundDrawables(drawable_unselect, null, null, null);
			}
		}
		
		// The offline row follows the same rules, using offlineDiagnose and nowOfflineAccept.
		if (offlineDiagnose==1) {
			tv_accept_offline.setCompoundDrawables(drawable_unselect, null, null, null);
			tv_not_accept_offline.setCompoundDrawables(drawable_unselect, null, null, null);
			tv_accept_offline.setTextColor(-3816509);
			tv_not_accept_offline.setTextColor(-3816509);
			tv_offline_str.setTextColor(-3816509);
		}else if (offlineDiagnose==2) {
			if(nowOfflineAccept==1){
				tv_accept_offline.setCompoundDrawables(drawable_select, null, null, null);
				tv_not_accept_offline.setCompoundDrawables(drawable_unselect, null, null, null);
			}else if(nowOfflineAccept==2){
				tv_not_accept_offline.setCompoundDrawables(drawable_select, null, null, null);
				tv_accept_offline.setCompoundDrawables(drawable_unselect, null, null, null);
			}
		}
		
		return this;
	}

	/**
	 * Needs builder() first, otherwise dialog is still null.
	 */
	public AlertDialogRecieveStatu setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * Called from show() each time. Repeated show() calls replace the listeners rather than
	 * stacking them. Option handlers are attached only for rows whose flag is 2, so taps on a
	 * disabled row change nothing.
	 */
	private void setLayout() {

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling the callback; choices tapped so far stay in the fields.
				dialog.dismiss();
			}
		});
		tv_set_recieve_status_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the current values. For example, starting with online 1 and tapping
				// not-accept online gives upDateInfo(2, nowOfflineAccept). This handler does not
				// dismiss the dialog itself; the callback can call dismiss().
				infoCallback.upDateInfo(nowOnlineAccept,nowOfflineAccept);
			}
		});
		
		if (onlineDiagnose==2) {
			tv_accept_online.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the choice first, then reloads and resizes both icons the same way
					// builder() does before swapping them between the two options.
					nowOnlineAccept=1;
					Drawable drawable_select_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_selected);
					Drawable drawable_unselect_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_unselected);
					/// 这一步必须要做,否则不会显示.
					drawable_select_liberal_arts.setBounds(0, 0, drawable_select_liberal_arts.getMinimumWidth(),
							drawable_select_liberal_arts.getMinimumHeight());
					drawable_unselect_liberal_arts.setBounds(0, 0, drawable_unselect_liberal_arts.getMinimumWidth(),
							drawable_unselect_liberal_arts.getMinimumHeight());
					tv_accept_online.setCompoundDrawables(drawable_select_liberal_arts, null, null, null);
					tv_not_accept_online.setCompoundDrawables(drawable_unselect_liberal_arts, null, null, null);
				}
			});
			tv_not_accept_online.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same as the accept handler, with 2 recorded and the icons reversed.
					nowOnlineAccept=2;
					Drawable drawable_select_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_selected);
					Drawable drawable_unselect_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_unselected);
					/// 这一步必须要做,否则不会显示.
					drawable_select_liberal_arts.setBounds(0, 0, drawable_select_liberal_arts.getMinimumWidth(),
							drawable_select_liberal_arts.getMinimumHeight());
					drawable_unselect_liberal_arts.setBounds(0, 0, drawable_unselect_liberal_arts.getMinimumWidth(),
							drawable_unselect_liberal_arts.getMinimumHeight());
					tv_not_accept_online.setCompoundDrawables(drawable_select_liberal_arts, null, null, null);
					tv_accept_online.setCompoundDrawables(drawable_unselect_liberal_arts, null, null, null);
				}
			});
		}
		
		
		if (offlineDiagnose==2) {
			tv_accept_offline.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Offline counterpart of the online handlers, updating nowOfflineAccept.
					nowOfflineAccept=1;
					Drawable drawable_select_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_selected);
					Drawable drawable_unselect_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_unselected);
					/// 这一步必须要做,否则不会显示.
					drawable_select_liberal_arts.setBounds(0, 0, drawable_select_liberal_arts.getMinimumWidth(),
							drawable_select_liberal_arts.getMinimumHeight());
					drawable_unselect_liberal_arts.setBounds(0, 0, drawable_unselect_liberal_arts.getMinimumWidth(),
							drawable_unselect_liberal_arts.getMinimumHeight());
					tv_accept_offline.setCompoundDrawables(drawable_select_liberal_arts, null, null, null);
					tv_not_accept_offline.setCompoundDrawables(drawable_unselect_liberal_arts, null, null, null);
				}
			});
			tv_not_accept_offline.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					nowOfflineAccept=2;
					Drawable drawable_select_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_selected);
					Drawable drawable_unselect_liberal_arts = context.getResources().getDrawable(
							R.drawable.img_unselected);
					/// 这一步必须要做,否则不会显示.
					drawable_select_liberal_arts.setBounds(0, 0, drawable_select_liberal_arts.getMinimumWidth(),
							drawable_select_liberal_arts.getMinimumHeight());
					drawable_unselect_liberal_arts.setBounds(0, 0, drawable_unselect_liberal_arts.getMinimumWidth(),
							drawable_unselect_liberal_arts.getMinimumHeight());
					tv_not_accept_offline.setCompoundDrawables(drawable_select_liberal_arts, null, null, null);
					tv_accept_offline.setCompoundDrawables(drawable_unselect_liberal_arts, null, null, null);
				}
			});
		}
		
	}

	/**
	 * Listeners are attached here rather than in builder(), so show() must follow builder().
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
	public void dismiss() {
		dialog.dismiss();
	}

	
	/**
	 * Receives both choices; each is 1 or 2 when it was set by a tap or came from a matching
	 * starting value.
	 */
	public interface updateInfoCallback{
		void upDateInfo(int nowOnlineAccept,int nowOfflineAccept);
		
	}
}
