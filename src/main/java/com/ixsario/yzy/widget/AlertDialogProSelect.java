/*
 * Shows a prompt with OK, give-up and close controls and reports only an OK choice back, through
 * setResult(). The constructor keeps the result callback and the default display. builder()
 * inflates the layout and sizes it, and show() attaches the click handlers just before displaying
 * the dialog. builder() must come before setCancelable() and show(), which use the dialog and the
 * views it creates.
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

/**三种专业选择数量超出限制提示框
 *
 */
public class AlertDialogProSelect {
    private Context context;
    private Dialog dialog;
    /**
     * Only the OK handler invokes this callback; nothing in this class calls it when the dialog is
     * cancelled, given up or closed.
     */
    private setResultCallback callback;//结果回调接口

    private RelativeLayout RLayout_bg;
    private Display display;
    private ImageView img_close;
    private TextView tv_select_ok;//确定
    private TextView tv_select_no;//放弃

    public AlertDialogProSelect(Context context,final setResultCallback callback) {
        this.context = context;
        this.callback=callback;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The panel width is 85% of the display width, for example 918 pixels on a 1080-pixel screen,
     * with the height wrapping the content.
     */
    public AlertDialogProSelect builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_pro_select, null);


        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_pro_select);
        img_close=(ImageView)view.findViewById(R.id.img_close_pro_select);
        tv_select_ok=(TextView)view.findViewById(R.id.tv_select_ok);
        tv_select_no=(TextView)view.findViewById(R.id.tv_select_no);



        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogProSelect setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    private void setLayout() {
       tv_select_ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // OK dismisses the dialog and then calls setResult().
               dialog.dismiss();
               callback.setResult();
           }
       });

        // Give-up and the close icon behave the same way: they dismiss the dialog without calling
        // back, so the caller receives no result for either of them.
        tv_select_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });


    }

    public void show() {
        setLayout();
        dialog.show();
    }

    /**结果回调接口
     *
     */
    public interface setResultCallback{
        void setResult();//回调方法
    }

}
