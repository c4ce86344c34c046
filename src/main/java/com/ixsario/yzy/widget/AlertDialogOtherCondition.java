/*
 * Asks the user to confirm the optional conditions in a Dialog with a confirm control and a back
 * control. The constructor stores the confirm callback and the default display. builder() inflates
 * and sizes the layout, and show() attaches the two click handlers before displaying it. builder()
 * must run first, since setCancelable() and show() use the dialog and the views it creates.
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

/**其他选填条件对话框
 */
public  class AlertDialogOtherCondition {
    private Context context;
    private Dialog dialog;
    private RelativeLayout RLayout_bg;//背景布局
    private TextView tv_ok;//确定
    private TextView tv_back;//返回
    private Display display;
    private ConfirmCallback callback;//确定回调接口

    public AlertDialogOtherCondition(Context context, ConfirmCallback callback) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.callback=callback;
    }

    /**
     * The panel width is 75% of the display width, for example (int)(720*0.75) = 540 pixels on a
     * 720-pixel screen, with the height wrapping the content.
     */
    public AlertDialogOtherCondition builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_other_condition, null);


        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_other_condition);
        tv_ok=(TextView)view.findViewById(R.id.tv_ok);
        tv_back=(TextView)view.findViewById(R.id.tv_back);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);



        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));



        return this;
    }

    public AlertDialogOtherCondition setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    private void setLayout() {


        // Confirm dismisses the dialog first and then calls confirm(), so the callback runs after
        // the dialog has been asked to close. Back only dismisses and never calls the callback.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.confirm();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    public void show() {
        setLayout();
        dialog.show();
    }

    public interface ConfirmCallback{//确认回调接口
        void confirm();//确认后回调方法
    }

}
