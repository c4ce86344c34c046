/*
 * Shows a Dialog built from the feedback layout and reports through a callback when its close icon
 * is tapped. The constructor keeps the context and callback and reads the default display.
 * builder() inflates the layout, creates the Dialog and sizes the panel, and show() wires the
 * close icon and then displays it. Calls must run in the order constructor, builder(), optional
 * setCancelable(), then show(), because dialog and img_close stay null until builder() runs.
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

import com.ixsario.yzy.R;

/**反馈提交成功
 */
public  class AlertDialogFeedback {
    private Context context;
    private Dialog dialog;
    private AlertDialogFeedBackOnclickListener callback;

    private RelativeLayout RLayout_bg;
    private Display display;
    private ImageView img_close;

    public AlertDialogFeedback(Context context,final AlertDialogFeedBackOnclickListener callback) {
        this.context = context;
        this.callback=callback;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The panel width is 85% of the default display width and its height wraps the content; on a
     * 1080-pixel-wide screen the panel is (int)(1080*0.85) = 918 pixels.
     */
    public AlertDialogFeedback builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.alertdialog_feedback, null);

        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_pro_select);
        img_close=(ImageView)view.findViewById(R.id.img_close_pro_select);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogFeedback setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    private void setLayout() {



        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The callback runs before dismiss(), so the caller reacts while the dialog is
                // still on screen; the close icon is the only control here that reaches the
                // callback.
                callback.onClickListenerFeedBack();
                dialog.dismiss();
            }
        });


    }

    public void show() {
        setLayout();
        dialog.show();
    }

    public interface AlertDialogFeedBackOnclickListener{
        void onClickListenerFeedBack();
    }

}
