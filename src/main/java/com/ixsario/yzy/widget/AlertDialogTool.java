/*
 * Builds and shows a custom dialog for a targeting tool: a label with the remaining free uses, a
 * price label, a share hint, and get, share and close controls. The constructor stores the count
 * and two callbacks and reads the default display. builder() inflates the layout, fills the labels
 * and sizes the background. show() wires the click listeners and then shows the dialog. builder()
 * must run before setCancelable() or show(), since both use the dialog and views it creates.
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
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.Utils;

public class AlertDialogTool {

    private Context context;
    private Dialog dialog;
    private RelativeLayout RLayout_bg;
    private Display display;

    private TextView tv_get_now, tv_share_now, tv_target_price;
    private TextView tv_tool_for_free_count;
    private TextView tv_max_share_num;
    private ImageView img_close;
    
    /**
     * Free uses left, shown in the label unless the annual branch in builder() replaces it.
     */
    private int count;

    public AlertDialogTool(Context context, int count, GetNowClickCallback getCallback, ShareNowClickCallback shareCallback) {
        this.context = context;
        this.count = count;
        this.getCallback = getCallback;
        this.shareCallback = shareCallback;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder() can size the dialog to a share of the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogTool builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_tool, null);

        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_tool);
        tv_tool_for_free_count = (TextView) view.findViewById(R.id.tv_tool_for_free_count);
        tv_get_now = (TextView) view.findViewById(R.id.tv_get_now);
        tv_share_now = (TextView) view.findViewById(R.id.tv_share_now);
        img_close = (ImageView) view.findViewById(R.id.img_close_tool);
        tv_target_price = (TextView) view.findViewById(R.id.tv_target_price);
        tv_max_share_num = (TextView) view.findViewById(R.id.tv_max_share_num);
        
        // When userTarget.isAnnual is "1" and Utils.isExpired(annualEndTime) returns true, a fixed
        // 999 is shown instead of count.
        if(YZYApplication.userTarget.isAnnual.equals("1") && Utils.isExpired(YZYApplication.userTarget.annualEndTime)){
        	tv_tool_for_free_count.setText("剩余免费使用靶向工具:999次");
        }else{
        	 tv_tool_for_free_count.setText("剩余免费使用靶向工具:" + count + "次");
        }
       
        // With no parameterEntity, the price and share labels keep the text from the layout.
        if(YZYApplication.parameterEntity != null){
        	tv_target_price.setText(YZYApplication.parameterEntity.targetVipPrice + "元获取全年免费使用权");
        	tv_max_share_num.setText("分享到微信朋友圈或QQ空间\n可获得免费使用工具一次\n(每个用户最多获赠" + YZYApplication.parameterEntity.shareMaxNum + "次)");
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Sizing happens after setContentView. At 85% of the width, a 1080-pixel display gives a
        // 918-pixel wide background.
        dialog.setContentView(view);

        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 
     * @param cancel
     *            是否可以按“返回键”消失
     */
    public AlertDialogTool setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The get and share controls only call their callbacks and leave the dialog open, while the
     * close image dismisses it.
     */
    private void setLayout() {
    	
    	tv_get_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                getCallback.getClick();
            }
        });
    	
    	tv_share_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                shareCallback.shareClick();
            }
        });
    	
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	dialog.dismiss();
            }
        });
    }

    public void show() {
        // Listeners are attached here rather than in builder(), so show() needs builder() to have
        // run first or the views are null.
        setLayout();
        dialog.show();
    }
    
    
    
    /**
     * 
     * 点击获取按钮回调接口
     *
     */
    private GetNowClickCallback getCallback;
    
    public interface GetNowClickCallback{
    	
    	void getClick();
    }
    
    
    /**
     * 点击分享按钮回调接口
     *
     */
    private ShareNowClickCallback shareCallback;
    
    public interface ShareNowClickCallback{
    	
    	void shareClick();
    }
}
