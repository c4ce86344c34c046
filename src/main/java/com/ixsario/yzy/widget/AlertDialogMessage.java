/*
 * Presents one pushed message, with its sender, send time and body, in a Dialog. The constructor
 * captures the three strings, and they are written into the TextViews only when show() calls
 * setLayout(). The view fields that builder() fills must therefore exist by then, so the order is
 * constructor, builder(), optional setCancelable(), then show(). A text close control and a close
 * icon both only dismiss the dialog.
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
import com.ixsario.yzy.utils.Utils;

/**精准推送专用对话框
 */
public  class AlertDialogMessage {
    private Context context;
    private Dialog dialog;

    private RelativeLayout RLayout_bg;
    private TextView tv_msg_sender;//发送人
    private TextView tv_msg_send_time;//发送时间
    private TextView tv_msg_content;//内容
    private TextView tv_msg_close;//关闭
    private ImageView img_close;

    private Display display;
    /**
     * These empty defaults are always replaced, because the only constructor assigns all three
     * from its arguments.
     */
    private String sender="";//发送人
    private String sendTime="";//发送时间
    private String content="";//内容

    public AlertDialogMessage(Context context,String sender,String sendTime,String content) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.sender=sender;
        this.sendTime=sendTime;
        this.content=content;
    }

    /**
     * The panel width is 75% of the display width, narrower than the list dialogs; a 1080-pixel
     * screen gives (int)(1080*0.75) = 810 pixels.
     */
    public AlertDialogMessage builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_msg, null);


        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_list_msg);
        tv_msg_sender=(TextView)view.findViewById(R.id.tv_msg_sender);
        tv_msg_send_time=(TextView)view.findViewById(R.id.tv_msg_send_time);
        tv_msg_content=(TextView)view.findViewById(R.id.tv_msg_content);
        tv_msg_close=(TextView)view.findViewById(R.id.tv_msg_close);
        img_close=(ImageView)view.findViewById(R.id.img_close_msg);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);


        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));



        return this;
    }

    public AlertDialogMessage setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    /**
     * This runs on every show(), so the text views take the constructor values at display time.
     * The sender and time labels get a fixed prefix, and the raw sendTime goes through
     * Utils.getTimeStr before it is shown.
     */
    private void setLayout() {
        tv_msg_sender.setText("发送人:"+sender);

        tv_msg_send_time.setText("发送时间:"+ Utils.getTimeStr(sendTime));

        tv_msg_content.setText(content);

        tv_msg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

}
