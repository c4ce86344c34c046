/*
 * Shows every major inside one major category and lets the user add a single major, or the whole
 * category, to one of three preference groups. Each tap on an item reads the group lists held as
 * static fields on ProfessionalLocateActivity. Those checks cap the best and better groups at six
 * entries each and refuse a name already held in any group, and only then report the pick through
 * itemClick. builder() creates the dialog, sizes it and fills the list, and setTitle() must follow
 * builder() because it writes to a view that builder() creates. show() wires the select-all and
 * close controls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.ProClassifyAdapter;
import com.ixsario.yzy.entity.Professional;
import com.ixsario.yzy.ui.ProfessionalLocateActivity;
import com.ixsario.yzy.utils.UIHelper;

import java.util.List;

/**
 * 专业界面底部各类专业弹出框
 */
public class AlertDialogProClassify {
    private Context context;
    private Dialog dialog;

    private RelativeLayout RLayout_pro_classify_bg;//整个对话框背景
    private TextView tv_pro_title;//某专业大类名称
    private TextView tv_select_all;//选择该专业大类所有专业文字
    private CustomListView cus_listview;//自定义listview，包含该专业大类所有专业名称
    private ProClassifyAdapter adapter;
    private Display display;
    private ImageView img_dialog_close;//关闭弹出框图标

    private List<Professional> list=null;//总数据集合
    private itemClickCallback callback;//专业点击回调接口
    /**
     * This value is compared with equals() on every item tap, so it must not be null.
     */
    private String flag;//学习标记：best---最想学，better---也想学，never---不想学
    private String proClassName;//某专业大类名称
    /**
     * majorId and major_code describe the category; selectAllClick passes them back unchanged.
     */
    private int majorId;
    private String major_code;

    public AlertDialogProClassify(Context context, List<Professional> list,
                                  itemClickCallback callback,String flag,int majorId,String major_code) {
        this.context = context;
        this.list=list;
        this.callback=callback;
        this.flag=flag;
        this.majorId=majorId;
        this.major_code=major_code;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The panel width is 80% of the display width, for example (int)(1080*0.8) = 864 pixels. The
     * list is filled in this method, so the adapter exists before show().
     */
    public AlertDialogProClassify builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_pro_classify, null);


        // 获取自定义Dialog布局中的控件
        RLayout_pro_classify_bg = (RelativeLayout) view.findViewById(R.id.RLayout_pro_classify_bg);
        tv_pro_title=(TextView)view.findViewById(R.id.tv_pro_title);
        tv_select_all=(TextView)view.findViewById(R.id.tv_select_all);
        cus_listview=(CustomListView)view.findViewById(R.id.cus_listview);
        img_dialog_close=(ImageView)view.findViewById(R.id.img_dialog_close);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        RLayout_pro_classify_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        ShowCustomListView();

        return this;
    }

    private void ShowCustomListView(){


        // The adapter wraps the same list object the caller passed, so the selection marks set on
        // its elements here are visible to the caller as well.
        adapter=new ProClassifyAdapter(context, list,1);
        cus_listview.setDividerHeight(15);
        cus_listview.setDividerWidth(30);
        cus_listview.setAdapter(adapter);

        cus_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both counts are read fresh on each tap, so they include whatever the activity
                // has added to its lists since the dialog opened.
                int selectCountBest = ProfessionalLocateActivity.lists_learn_best.size();//最想学的专业数量
                int selectCountBetter = ProfessionalLocateActivity.lists_learn_better.size();//也想学的专业数量

                // The first pass only updates the item's own isSelected and selectedType. A best
                // or better pick is marked while its group holds fewer than six entries, a never
                // pick is marked in every case, and an item that is already marked is left alone.
                if(selectCountBest<6&&flag.equals("best")&&!list.get(position).isSelected){//最想学的专业数量小于6才可选
                    list.get(position).isSelected = true;
                    list.get(position).selectedType = flag;


                }else if(selectCountBetter<6&&flag.equals("better")&&!list.get(position).isSelected){
                    //也想学的专业数量小于6才可选
                    list.get(position).isSelected = true;
                    list.get(position).selectedType = flag;

                }else if(flag.equals("never")&&!list.get(position).isSelected){
                    //不想学一律允许选择
                    list.get(position).isSelected = true;
                    list.get(position).selectedType = flag;

                }


                // The second pass decides the outcome from the activity lists, not from the item's
                // flag. For example, with flag best, five best entries and a name that is new, the
                // item is marked, found in no list, the adapter refreshes and itemClick is called.
                // With six best entries the marking is skipped and the six-item limit toast
                // appears instead.
                if(isSelected(list.get(position).major_name.toString())){//已经选过，弹出提示框
                    UIHelper.showToast(context, "已经选择了“"
                            + list.get(position).major_name.toString()+"”专业",false);
                }else if(flag.equals("best")&&selectCountBest>=6){//当前数量已经为6，也弹出提示框
                    UIHelper.showToast(context, "最想学的专业选择不能超过六个",false);
                }else if(flag.equals("better")&&selectCountBetter>=6){//当前数量已经为6，也弹出提示框
                    UIHelper.showToast(context, "也想学的专业选择不能超过六个",false);
                }else{//选择了新专业，即新增了最想、也想、不想
                    adapter.notifyDataSetChanged();
                    callback.itemClick(list.get(position).major_name.toString(),flag,
                            list.get(position).major_id,list.get(position).major_code);
                }


            }
        });


    }

    /**判断某个专业是否已经被选过，只要有任何一个数据集合包含这个专业都算选过
     * @param proName：专业名称
     * @return
     */
    private boolean isSelected(String proName){
        // Each list is scanned in order by exact name match, and the method returns at the first
        // hit; when all three lists are empty it returns false.
        for(int i=0;i<ProfessionalLocateActivity.lists_learn_best.size();i++){
            if(proName.equals(ProfessionalLocateActivity.lists_learn_best.get(i).major_name)){
                return true;
            }
        }

        for(int i=0;i<ProfessionalLocateActivity.lists_learn_better.size();i++){
            if(proName.equals(ProfessionalLocateActivity.lists_learn_better.get(i).major_name)){
                return true;
            }
        }

        for(int i=0;i<ProfessionalLocateActivity.lists_learn_never.size();i++){
            if(proName.equals(ProfessionalLocateActivity.lists_learn_never.get(i).major_name)){
                return true;
            }
        }
        return false;
    }

    /**
     * The title is also kept in proClassName, which selectAllClick later sends as jumpTitle.
     */
    public AlertDialogProClassify setTitle(String title) {
        this.proClassName=title;
        tv_pro_title.setText(title);
        return this;
    }


    public AlertDialogProClassify setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }


    private void setLayout() {

        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all reports the whole category rather than single majors, and it calls
                // back before the dialog is dismissed.
                callback.selectAllClick(proClassName,majorId,major_code);
                dialog.dismiss();
            }
        });


        img_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    public interface itemClickCallback{//专业点击回调接口
        void itemClick(String majorName,String flag,int majorId,String major_code);//某专业点击回调方法
        void selectAllClick(String jumpTitle,int majorId,String major_code);//选择所有按钮点击回调方法
    }
}
