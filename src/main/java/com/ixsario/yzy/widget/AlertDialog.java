/*
 * Builds and shows a custom dialog with a title, a message, a status image and a close button. A
 * caller constructs it with a flag and a listener, then must call builder() before setTitle,
 * setMsg, setCancelable or show, because those use the views and Dialog that builder() creates.
 * The flag chooses the status image in builder() and decides whether closing invokes the listener.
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

public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private RelativeLayout RLayout_bg;
    private ImageView img_close,img_pos;
    private TextView txt_title, txt_msg;
    private Display display;

    /**
     * Compared with "OK" and "CANCEL"; the constructor overwrites this default, so a null flag
     * passed in makes builder() throw on equals.
     */
    private String flag="OK";

    private OnClickAlertDialogListener onClickAlertDialogListener;

    public AlertDialog(Context context,String flag,OnClickAlertDialogListener onClickAlertDialogListener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.flag=flag;

        this.onClickAlertDialogListener=onClickAlertDialogListener;
    }




    /**
     * Sizes the background to 85% of the display width, e.g. 918 pixels on a 1080-pixel-wide
     * display, with a height that wraps its content.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_pos = (ImageView) view.findViewById(R.id.img_pos);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);


        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        // Any flag other than these two leaves the image from the layout unchanged.
        if(flag.equals("OK")){
            img_pos.setImageResource(R.drawable.img_ok_dialog);
        }else if(flag.equals("CANCEL")){
            img_pos.setImageResource(R.drawable.img_close_dialog);
        }

       return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
   return this;
    }


    public AlertDialog setMsg(String msg) {

        txt_msg.setText(msg);

        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
   return this;
    }


    private void setLayout() {

        // The listener fires only for the "OK" flag and only after the dialog is dismissed, so a
        // "CANCEL" dialog just closes.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(flag.equals("OK")){
                    onClickAlertDialogListener.onClickAlertDialog();
                }
            }
        });

        }

    /**
     * Attaches the close handler before displaying; calling it again re-sets the same listener.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    public interface OnClickAlertDialogListener {
        void onClickAlertDialog();
    }

}
