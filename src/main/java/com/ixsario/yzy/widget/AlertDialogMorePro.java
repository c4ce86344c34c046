/*
 * Lets the user review the chosen majors in a grid, drop entries by tapping them, and then hand
 * the edited list back. The constructor keeps the caller's List reference rather than a copy, so
 * removals in the grid change the caller's list directly. builder() creates the dialog and the
 * grid, setAdapter() binds the grid to that same list, and show() wires the return control. The
 * order must be builder(), setAdapter(), then show(), because the grid click handler uses adapter.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.SelectedProfessionalAdapter;
import com.ixsario.yzy.entity.SelectedProfessional;
import com.ixsario.yzy.ui.ProfessionalLocateActivity;

import java.util.List;

/**专业位置界面，更多已选专业弹出框
 */
public class AlertDialogMorePro {
    private Context context;
    private Dialog dialog;

    private RelativeLayout RLayout_bg;
    private Display display;
    private TextView tv_select_return;
    private GridView myGridView;
    private SelectedProfessionalAdapter adapter;

    private refreshInfoCallback refreshCallback;//刷新专业信息回调接口
    /**
     * This list is shared by the caller, the adapter and the click handler; every grid tap removes
     * an entry from this exact object.
     */
    private List<SelectedProfessional> lists=null;

    public AlertDialogMorePro(Context context,List<SelectedProfessional> lists,final refreshInfoCallback refreshCallback) {
        this.context = context;
        this.lists=lists;
        this.refreshCallback=refreshCallback;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

    }

    /**
     * Unlike the other dialogs, this panel also has a fixed height, set to 85% of the display
     * width by 75% of its height; a 1080x1920 screen gives 918x1440 pixels.
     */
    public AlertDialogMorePro builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_more_pro_list, null);


        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_more_pro_list);
        tv_select_return = (TextView) view.findViewById(R.id.tv_select_return);

        myGridView = (GridView) view.findViewById(R.id.nsgv_more_pro_list);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing by position and then notifying the adapter keeps the grid rows and the
                // list indices aligned. For example, tapping position 2 of a 5-item list leaves 4
                // items, and the item that was at position 3 becomes position 2.
                lists.remove(position);
                adapter.notifyDataSetChanged();


            }
        });



        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), (int)(display.getHeight() * 0.75)));

        return this;
    }

    public AlertDialogMorePro setAdapter() {
        adapter = new SelectedProfessionalAdapter(context, lists);

        myGridView.setAdapter(adapter);

        return this;
    }


    public AlertDialogMorePro setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    private void setLayout() {
        // The static flag on ProfessionalLocateActivity is set before refreshInfo runs, so the
        // activity already sees the new value when it handles the returned list.
        tv_select_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //专业数据发生变化，置flag为never
                ProfessionalLocateActivity.flag="never";
                //回调刷新数据
                refreshCallback.refreshInfo(lists);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    public interface refreshInfoCallback{
        void refreshInfo(List<SelectedProfessional> lists);
    };

}
