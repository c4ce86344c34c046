/*
 * Collects an exam score, a subject category and an enrollment batch in a custom dialog, and hands
 * them to updateInfoCallback when the close button is pressed with a valid score. builder()
 * inflates the layout and creates the Dialog. setScore, setClassic, setBatch and setCancelable
 * prefill it and must come after builder(); show() wires the click handlers and displays it. The
 * setters and the click handlers both update the category and batch fields, and the close handler
 * reads those fields together with the edit text. The dialog stays open until the score passes
 * validation.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.utils.UIHelper;

public class AlertDialogBasicInfo {
    private Context context;
    private Dialog dialog;
    private RelativeLayout RLayout_bg;
    private ImageView img_close;
    private Display display;
    private EditText edit_score;
    private TextView tv_arts,tv_science;
    private TextView tv_batch_one,tv_batch_two,tv_batch_three;
    /**
     * Receives the score, category and batch once validation in the close handler succeeds.
     */
    private updateInfoCallback infoCallback;

    /**
     * Refreshed from the edit text on each close click; setScore does not write it.
     */
    private String score="";
    /**
     * Static, so the category chosen in one instance carries over to every later instance, and the
     * callback receives it if neither category is picked in a new dialog.
     */
    private static String classic="";
    /**
     * Batch sent to the callback when neither setBatch nor a batch click changes it.
     */
    private String enrollBatch="本科第一批";

    public AlertDialogBasicInfo(Context context,updateInfoCallback infoCallback) {
        this.context = context;
        this.infoCallback=infoCallback;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run first, because every other method touches the views or the Dialog assigned here.
     */
    public AlertDialogBasicInfo builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_basicinfo, null);

        // 获取自定义Dialog布局中的控件
        RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_alert);
        img_close = (ImageView) view.findViewById(R.id.img_close_alert);
        edit_score = (EditText) view.findViewById(R.id.edit_exam_score_alert);
        tv_arts = (TextView) view.findViewById(R.id.tv_arts_select_alert);
        tv_science = (TextView) view.findViewById(R.id.tv_science_select_alert);
        tv_batch_one = (TextView) view.findViewById(R.id.tv_batch_one);
        tv_batch_two = (TextView) view.findViewById(R.id.tv_batch_two);
        tv_batch_three = (TextView) view.findViewById(R.id.tv_batch_three);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);


        // 调整dialog背景大小
        RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));


        return this;
    }


    public AlertDialogBasicInfo setScore(String score) {
        edit_score.setText(score);
        // Puts the cursor at the end of the prefilled text, e.g. after the third digit for "512";
        // a null score throws on length().
        edit_score.setSelection(score.length());
        return this;
    }


    /**
     * Only the two exact literals change anything; any other value keeps both the stored category
     * and the marks as they were.
     */
    public AlertDialogBasicInfo setClassic(String classic) {
        if(classic.equals("文科")){
            AlertDialogBasicInfo.classic="文科";
            Drawable drawable_select = context.getResources().getDrawable(
                    R.drawable.img_selected);
            Drawable drawable_unselect = context.getResources().getDrawable(
                    R.drawable.img_unselected);
            // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws each drawable at the bounds it already has; here they are the
            // drawable's minimum size.
            drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
            drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
            tv_arts.setCompoundDrawables(drawable_select, null, null, null );
            tv_science.setCompoundDrawables(drawable_unselect, null, null, null );
        }else if(classic.equals("理科")){
            AlertDialogBasicInfo.classic="理科";
            Drawable drawable_select = context.getResources().getDrawable(
                    R.drawable.img_selected);
            Drawable drawable_unselect = context.getResources().getDrawable(
                    R.drawable.img_unselected);
            drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
            drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
            tv_science.setCompoundDrawables(drawable_select, null, null, null );
            tv_arts.setCompoundDrawables(drawable_unselect, null, null, null );
        }

        return this;
    }

    /**
     * Stores batch even when it matches none of the branches, so an unknown value still reaches
     * the callback while the marks stay unchanged.
     */
    public AlertDialogBasicInfo setBatch(String batch) {
        this.enrollBatch=batch;
        Drawable drawable_select = context.getResources().getDrawable(
                R.drawable.img_selected);
        Drawable drawable_unselect = context.getResources().getDrawable(
                R.drawable.img_unselected);
        drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
        drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());

        if(batch.equals("本科第一批")){
            tv_batch_one.setCompoundDrawables(drawable_select, null, null, null );
            tv_batch_two.setCompoundDrawables(drawable_unselect, null, null, null );
            tv_batch_three.setCompoundDrawables(drawable_unselect, null, null, null );
        }else if(batch.equals("本科第二批")){
            tv_batch_one.setCompoundDrawables(drawable_unselect, null, null, null );
            tv_batch_two.setCompoundDrawables(drawable_select, null, null, null );
            tv_batch_three.setCompoundDrawables(drawable_unselect, null, null, null );
        }else if(batch.equals("专科第一批")){
            tv_batch_one.setCompoundDrawables(drawable_unselect, null, null, null );
            tv_batch_two.setCompoundDrawables(drawable_unselect, null, null, null );
            tv_batch_three.setCompoundDrawables(drawable_select, null, null, null );
        }else if(batch.equals("专科第二批")){
            tv_batch_one.setCompoundDrawables(drawable_unselect, null, null, null );
            tv_batch_two.setCompoundDrawables(drawable_unselect, null, null, null );
            tv_batch_three.setCompoundDrawables(drawable_unselect, null, null, null );
        }
       return this;
    }

    public AlertDialogBasicInfo setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    /**
     * Called from show(). Each handler updates a shared field and its marks together, so what the
     * user sees matches what the close handler sends.
     */
    private void setLayout() {

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Read at click time, so both typed edits and a setScore prefill are picked up.
                 score=edit_score.getText().toString();
                 if(score.equals("")){
                     UIHelper.showToast(context, "请输入高考分数", false);
                 }else if(score.substring(0,1).equals(".")||score.substring(0,1).equals("0")){
                     UIHelper.showToast(context, "高考分数输入错误", false);
                 }else{
                     // The callback runs before dismiss with the current category, which is an
                     // empty string if no category was ever chosen in any instance.
                     infoCallback.upDateInfo(score,classic,enrollBatch);
                     dialog.dismiss();
                 }


            }
        });

        // Mirrors setClassic("文科") but always applies, because a click carries no unknown input.
        tv_arts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the static category, so the selection outlives this dialog.
                classic="文科";
                Drawable drawable_select = context.getResources().getDrawable(
                        R.drawable.img_selected);
                Drawable drawable_unselect = context.getResources().getDrawable(
                        R.drawable.img_unselected);
                drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
                drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
                tv_arts.setCompoundDrawables(drawable_select, null, null, null );
                tv_science.setCompoundDrawables(drawable_unselect, null, null, null );
            }
        });

        tv_science.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classic="理科";
                Drawable drawable_select = context.getResources().getDrawable(
                        R.drawable.img_selected);
                Drawable drawable_unselect = context.getResources().getDrawable(
                        R.drawable.img_unselected);
                drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
                drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
                tv_science.setCompoundDrawables(drawable_select, null, null, null );
                tv_arts.setCompoundDrawables(drawable_unselect, null, null, null );
            }
        });

        // Each batch handler marks its own view and clears the other two; none of them selects the
        // "专科第二批" value.
        tv_batch_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enrollBatch="本科第一批";
                Drawable drawable_select = context.getResources().getDrawable(
                        R.drawable.img_selected);
                Drawable drawable_unselect = context.getResources().getDrawable(
                        R.drawable.img_unselected);
                drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
                drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
                tv_batch_one.setCompoundDrawables(drawable_select, null, null, null );
                tv_batch_two.setCompoundDrawables(drawable_unselect, null, null, null );
                tv_batch_three.setCompoundDrawables(drawable_unselect, null, null, null );
            }
        });
        tv_batch_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enrollBatch="本科第二批";
                Drawable drawable_select = context.getResources().getDrawable(
                        R.drawable.img_selected);
                Drawable drawable_unselect = context.getResources().getDrawable(
                        R.drawable.img_unselected);
                drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
                drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
                tv_batch_one.setCompoundDrawables(drawable_unselect, null, null, null );
                tv_batch_two.setCompoundDrawables(drawable_select, null, null, null );
                tv_batch_three.setCompoundDrawables(drawable_unselect, null, null, null );
            }
        });
        tv_batch_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enrollBatch="专科第一批";
                Drawable drawable_select = context.getResources().getDrawable(
                        R.drawable.img_selected);
                Drawable drawable_unselect = context.getResources().getDrawable(
                        R.drawable.img_unselected);
                drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
                drawable_unselect.setBounds(0, 0, drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
                tv_batch_one.setCompoundDrawables(drawable_unselect, null, null, null );
                tv_batch_two.setCompoundDrawables(drawable_unselect, null, null, null );
                tv_batch_three.setCompoundDrawables(drawable_select, null, null, null );
            }
        });
    }

    /**
     * Wires the handlers, then displays the dialog; the Dialog must already exist from builder().
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * 更改学生详细信息的回调
     */
    public interface updateInfoCallback {
        /**
         * The third parameter carries the batch string.
         */
        void upDateInfo(String score,String classic,String bath);
    }

}
