/*
 * Shows a Dialog holding a ListView of MyVolunteer entries and reports which row the user taps.
 * The constructor stores the context and the item listener and reads the default display.
 * builder() inflates the layout, sizes the panel and wires row clicks, setAdapter() fills the
 * list, and show() wires the close icon and displays the dialog. builder() has to come before
 * setAdapter(), setCancelable(), show() and close(), since it creates dialog and myListView.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.VolunteerAdapter;
import com.ixsario.yzy.entity.MyVolunteer;

import java.util.List;

public class AlertDialogList {
    private Context context;
    private Dialog dialog;

    private RelativeLayout RLayout_bg;
    private Display display;
    private ImageView img_close;
    private ListView myListView;
    private VolunteerAdapter adapter;

    private OnAlertDialogItemClicklistener onAlertDialogItemClicklistener;

    public AlertDialogList(Context context, OnAlertDialogItemClicklistener onAlertDialogItemClicklistener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.onAlertDialogItemClicklistener = onAlertDialogItemClicklistener;


    }

    /**
     * The panel width is 85% of the default display width; a 720-pixel-wide screen gives
     * (int)(720*0.85) = 612 pixels, with the height wrapping the content.
     */
    public AlertDialogList builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_list, null);


        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_list_bg);
        img_close = (ImageView) view.findViewById(R.id.img_close_list);


        myListView = (ListView) view.findViewById(R.id.mylv_volunteer);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only passes its position to the listener and leaves the dialog open,
                // so the caller closes it through close(), or the user uses the close icon.
                onAlertDialogItemClicklistener.onAlertDialogItemClicklistener(position);
            }
        });

        return this;
    }

    /**
     * Each call builds a new VolunteerAdapter over the given list and replaces the ListView's
     * adapter, so the positions that row clicks report index into this list.
     */
    public AlertDialogList setAdapter(List<MyVolunteer> list) {
        adapter = new VolunteerAdapter(context, list);
        myListView.setAdapter(adapter);
        return this;
    }

    public AlertDialogList setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    private void setLayout() {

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

    /**
     * isShowing() is checked first, so calling close() on a dialog that is already hidden does
     * nothing.
     */
    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public interface OnAlertDialogItemClicklistener {
        void onAlertDialogItemClicklistener(int position);
    }

}
