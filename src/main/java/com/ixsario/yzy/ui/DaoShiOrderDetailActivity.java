/*
 * Shows one order's details to a teacher and lets the teacher act on it. On each resume, inintView
 * binds the views and reads orderId and type from the Intent. It shows either the photo section
 * (type 1) or the target section (type 2), then posts a signed request to the matching detail
 * endpoint. Replies reach successCallback tagged with a request code; a good detail reply is
 * parsed into orderDetailEntity, drawn by setView, then followed by a comment request. What
 * btn_sqjd does depends on the order status. The accept result appears in an AlertDialog whose
 * dismissal, steered by isJieDan, either reloads the order or closes the screen.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.OrderDetailEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialog;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: 导师订单详情页面
 */
public class DaoShiOrderDetailActivity extends Activity implements AlertDialog.OnClickAlertDialogListener,
        HttpUtilHelper.HttpUtilHelperCallback {
    @ViewInject(R.id.tv_zhengduan_code)
    private TextView tv_zhengduan_code;
    @ViewInject(R.id.tv_item_zdxqms)
    private TextView tv_item_zdxqms;//问题描述
    @ViewInject(R.id.img_photo_one)
    private ImageView ivOne;
    @ViewInject(R.id.img_photo_two)
    private ImageView ivTwo;
    @ViewInject(R.id.img_photo_the)
    private ImageView ivThe;
    @ViewInject(R.id.tv_gksf_code)
    private TextView tv_gksf_code;//高考省份
    @ViewInject(R.id.tv_item_zd_phone)
    private TextView tv_item_zd_phone;
    @ViewInject(R.id.tv_gkfs)
    private TextView tv_gkfs;//高考分数
    @ViewInject(R.id.tv_kelei)
    private TextView tv_kelei;
    @ViewInject(R.id.tv_leibie)
    private TextView tv_leibie;
    @ViewInject(R.id.tv_item_zd_time)
    private TextView tv_item_zd_time;
    @ViewInject(R.id.tv_zd_order_statu)
    private TextView tv_zd_order_statu;
    @ViewInject(R.id.tv_item_zhengduan_ms)
    private TextView tv_item_zhengduan_ms;
    @ViewInject(R.id.tv_baxiang_zdxqms)
    private TextView tv_baxiang_zdxqms;
    @ViewInject(R.id.tv_item_zhengduan_pc)
    private TextView tv_item_zhengduan_pc;
    @ViewInject(R.id.tv_item_zhengduan_oneyear)
    private TextView tv_item_zhengduan_oneyear;
    @ViewInject(R.id.tv_item_zhengduan_twoyear)
    private TextView tv_item_zhengduan_twoyear;
    @ViewInject(R.id.tv_item_zhengduan_thyear)
    private TextView tv_item_zhengduan_thyear;
    @ViewInject(R.id.tv_item_zhengduan_onecode)
    private TextView tv_item_zhengduan_onecode;
    @ViewInject(R.id.tv_item_zhengduan_twoecode)
    private TextView tv_item_zhengduan_twoecode;
    @ViewInject(R.id.tv_item_zhengduan_thecode)
    private TextView tv_item_zhengduan_thecode;
    @ViewInject(R.id.tv_item_zhengduan_kelei)
    private TextView tv_item_zhengduan_kelei;
    /**
     * Visible only when type is 1, paired with viewPaiChuan; inintView hides it for any other
     * type.
     */
    @ViewInject(R.id.ll_item_paichuan)
    private LinearLayout ll_item_paichuan;
    /**
     * Visible only when type is not 1, paired with viewBaXiang; inintView keeps these two opposite
     * to ll_item_paichuan.
     */
    @ViewInject(R.id.ll_item_baxiang)
    private LinearLayout ll_item_baxiang;
    @ViewInject(R.id.tv_title_name)
    private TextView tvTitele;

    @ViewInject(R.id.tv_zd_order_tname)
    private TextView tv_zd_order_tname;
    @ViewInject(R.id.tv_zd_order_ttime)
    private TextView tv_zd_order_ttime;
    @ViewInject(R.id.tv_zd_order_yj)
    private TextView tv_zd_order_yj;
    @ViewInject(R.id.tv_zd_order_yjhdp)
    private TextView tv_zd_order_yjhdp;
    @ViewInject(R.id.tv_zd_order_hfname)
    private TextView tv_zd_order_hfname;
    @ViewInject(R.id.tv_zd_order_hftime)
    private TextView tv_zd_order_hftime;

    @ViewInject(R.id.tv_order_ztpl)
    private TextView tv_order_ztpl;
    @ViewInject(R.id.tv_order_yxppd)
    private TextView tv_order_yxppd;
    @ViewInject(R.id.tv_order_yxtd)
    private TextView tv_order_yxtd;
    @ViewInject(R.id.tv_order_lqknx)
    private TextView tv_order_lqknx;
    @ViewInject(R.id.tv_zd_order_time)
    private TextView tv_zd_order_time;

    @ViewInject(R.id.tv_zd_order_phone)
    private TextView tv_zd_order_phone;
    @ViewInject(R.id.tv_zd_order_times)
    private TextView tv_zd_order_times;
    @ViewInject(R.id.tv_zd_order_twnr)
    private TextView tv_zd_order_twnr;
    @ViewInject(R.id.tv_zd_order_hftwnr)
    private TextView tv_zd_order_hftwnr;

    @ViewInject(R.id.tv_zd_order_plname)
    private TextView tv_zd_order_plname;
    @ViewInject(R.id.tv_zd_order_pltime)
    private TextView tv_zd_order_pltime;
    @ViewInject(R.id.tv_zd_order_plxj)
    private TextView tv_zd_order_plxj;
    @ViewInject(R.id.tv_zd_order_plnr)
    private TextView tv_zd_order_plnr;

    /**
     * setView gives this button its label and visibility from the order status, and onClick
     * branches on that same status. A label change here needs the matching branch in onClick.
     */
    @ViewInject(R.id.btn_sqjd)
    private Button btn_sqjd;
    /**
     * inintView hides this block on every load, and setView shows it again only for statuses 6, 7,
     * 9, 10 and 20.
     */
    @ViewInject(R.id.rl_item_zhengduan_order_ds)
    private RelativeLayout rl_item_zhengduan_order_ds;
    /**
     * Visible only for statuses 7, 9, 10 and 20; every other handled status hides it.
     */
    @ViewInject(R.id.rl_item_ds_order_zdyj)
    private LinearLayout rl_item_ds_order_zdyj;
    /**
     * setView shows this for statuses 9, 10 and 20, but isVisibility runs afterwards and hides it
     * again whenever questContent1 is empty.
     */
    @ViewInject(R.id.rl_order_detail_)
    private RelativeLayout rl_order_detail_;
    /**
     * Hidden at the start of every successCallback and shown only when the comment reply holds at
     * least one entry.
     */
    @ViewInject(R.id.rl_order_detail_yhpl)
    private RelativeLayout rl_order_detail_yhpl;
    @ViewInject(R.id.rl_order_detail_zjtwhf)
    private RelativeLayout rl_order_detail_zjtwhf;
    @ViewInject(R.id.ll_ds_order_detail)
    private LinearLayout ll_ds_order_detail;
    @ViewInject(R.id.in_itme_baxiang)
    private View viewBaXiang;
    @ViewInject(R.id.in_itme_paichuan)
    private View viewPaiChuan;
    /**
     * 初始化变量
     */
    private RequestParams params;
    /**
     * Built with this activity as its callback, so each reply comes back through successCallback
     * or errorCallback with the request code it was sent with.
     */
    private HttpUtilHelper utilHelper;
    /**
     * Read from the "orderId" extra. It is reused in every request, in the acceptance message and
     * when opening the diagnosis and follow-up screens.
     */
    private String orderId;
    private LoadingDialog loadingDialog;
    /**
     * Falls back to 1 when the extra is absent. Any value other than 1 or 2 makes inintView show a
     * toast and finish.
     */
    private int type;//1-导专业传来   2-导目标传来
    private DBHelper dbHelper;
    /**
     * These request codes are passed to doCommandHttpJson and come back as What, which chooses the
     * branch in successCallback; code 3 is also the only one whose failure shows no toast.
     */
    private static final int URL_WISH_TEACHER_ONLINE_ORDER_ACCEPT = 0;//接单
    private static final int URL_WISH_TEACHER_PHOTO_ORDER_DETAIL = 1;//专业志愿
    private static final int URL_WISH_TEACHER_TARGET_ORDER_DETAIL = 2;//目标志愿
    private static final int URL_WISH_GET_ORDER_COMMENT = 3;//用户评论
    /**
     * Holds the name+value strings for the current request's signature. Each request builder
     * clears it first, so the signatures of two requests never mix.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Set to true only by a successful accept reply and read in onClickAlertDialog. Both callbacks
     * reset it to false first, so any later reply clears it.
     */
    private boolean isJieDan = false;
    /**
     * Stays null until a detail reply succeeds; onClick and the comment branch of successCallback
     * both read its fields.
     */
    private OrderDetailEntity orderDetailEntity;
    /**
     * Reused for each image tap and cleared each time, so the image viewer always gets a list with
     * exactly one URL.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YZYApplication.addActivity(this);
        // The translucent status bar is only requested on API 19 and above. The tint manager then
        // colours the status bar area with head_bg.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Utils.setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.head_bg);
        // Only the layout is set here; views are bound and data is loaded in onResume.
        setContentView(R.layout.activity_ds_order_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the load happens on every resume, coming back from the diagnosis or follow-up
        // screen fetches the order again and redraws it with its new status.
        inintView();
    }

    /**
     * 初始化控件
     */
    private void inintView() {
        // Must run before any field access below, since it fills in all @ViewInject views.
        ViewUtils.inject(this);
        dbHelper = new DBHelper(this);
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 1);//判断界面加载 1-专业传入  2-目标传入
        utilHelper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(this);
        // Reset to hidden on each load so a status change seen after a reload does not leave the
        // block showing from the previous draw.
        rl_item_zhengduan_order_ds.setVisibility(View.GONE);
        tvTitele.setText("我的订单");
        if (type == 1) {
            ll_item_paichuan.setVisibility(View.VISIBLE);
            viewBaXiang.setVisibility(View.GONE);
            viewPaiChuan.setVisibility(View.VISIBLE);
            ll_item_baxiang.setVisibility(View.GONE);
        } else {
            ll_item_paichuan.setVisibility(View.GONE);
            viewBaXiang.setVisibility(View.VISIBLE);
            viewPaiChuan.setVisibility(View.GONE);
            ll_item_baxiang.setVisibility(View.VISIBLE);

        }
        // The request needs both a non-empty order id and the global YZYApplication.userPin. If
        // either is missing, or type is for example 3, the screen shows a toast and closes without
        // making a request.
        if (Utils.isNotEmpty(orderId) && Utils.isNotEmpty(YZYApplication.userPin)) {
            if (type == 1) {
                getTeacherPhotoOrderDetail(YZYApplication.userPin, orderId);
            } else if (type == 2) {
                getTeacherTargetOrderDetail(YZYApplication.userPin, orderId);
            } else {
                Utils.showToast(this, "获取订单详情失败");
                finish();
            }
        } else {
            Utils.showToast(this, "获取订单详情失败");
            finish();
        }
    }

    /**
     * 根据标准设置控件
     */
    private void setView(OrderDetailEntity orderDetailEntity) {
        // A null entity leaves every view as it was. Only buyTime uses Utils.getTimeThree; the
        // other times go through Utils.getTimeFour.
        if (orderDetailEntity != null) {
            tv_item_zd_time.setText(Utils.getTimeThree(orderDetailEntity.buyTime));
            // Uses the nickname when it is non-empty, otherwise the mobile value passed through
            // Utils.cutOutPhone; the comment panel uses the same fallback.
            if (Utils.isNotEmpty(orderDetailEntity.nickName)) {
                tv_item_zd_phone.setText(orderDetailEntity.nickName);
            } else {
                tv_item_zd_phone.setText(Utils.cutOutPhone(orderDetailEntity.mobile));
            }

            // Branches on the screen's type, not on the entity's, so only fields for the visible
            // section are filled.
            if (type == 1) {
                tv_gkfs.setText(orderDetailEntity.score + "");
                // The province name comes from the local DBHelper table, looked up with provinceId
                // turned into a string.
                tv_gksf_code.setText(dbHelper.getAreaNameById(orderDetailEntity.provinceId + ""));
                // Only type 1 gives the ordinary label; any other value, including 0, shows the
                // arts/sports label.
                if (orderDetailEntity.type == 1) {
                    tv_leibie.setText("普通");
                } else {
                    tv_leibie.setText("艺体");
                }
                // Only subject 2 shows the liberal-arts label; every other value shows the science
                // label. The target branch below follows the same rule.
                if (orderDetailEntity.subject == 2) {
                    tv_kelei.setText("文科");
                } else {
                    tv_kelei.setText("理科");
                }
                tv_item_zhengduan_ms.setText(orderDetailEntity.addDesc);
                tv_item_zdxqms.setText(orderDetailEntity.remark);
                // An empty URL makes the image INVISIBLE rather than GONE, so the three image
                // slots keep their places in the layout. img2 and img3 follow the same rule.
                if (Utils.isNotEmpty(orderDetailEntity.img1)) {
                    YZYApplication.loader.displayImage(orderDetailEntity.img1, ivOne, YZYApplication.options);
                    ivOne.setVisibility(View.VISIBLE);
                } else {
                    ivOne.setVisibility(View.INVISIBLE);
                }
                if (Utils.isNotEmpty(orderDetailEntity.img2)) {
                    YZYApplication.loader.displayImage(orderDetailEntity.img2, ivTwo, YZYApplication.options);
                    ivTwo.setVisibility(View.VISIBLE);
                } else {
                    ivTwo.setVisibility(View.INVISIBLE);
                }
                if (Utils.isNotEmpty(orderDetailEntity.img3)) {
                    YZYApplication.loader.displayImage(orderDetailEntity.img3, ivThe, YZYApplication.options);
                    ivThe.setVisibility(View.VISIBLE);
                } else {
                    ivThe.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_baxiang_zdxqms.setText(orderDetailEntity.remark);
                tv_zhengduan_code.setText(orderDetailEntity.score + "");

                // Batches 1 to 3 each have their own label, and any other value falls through to
                // the fourth; for example, batch 0 or 4 shows 专二.
                if (orderDetailEntity.batch == 1) {
                    tv_item_zhengduan_pc.setText("录取批次\t本一");
                } else if (orderDetailEntity.batch == 2) {
                    tv_item_zhengduan_pc.setText("录取批次\t本二");
                } else if (orderDetailEntity.batch == 3) {
                    tv_item_zhengduan_pc.setText("录取批次\t专一");
                } else {
                    tv_item_zhengduan_pc.setText("录取批次\t专二");
                }

                // The years are filled in reverse: lastYear3 and its score go in the first column,
                // lastYear1 and its score in the third.
                tv_item_zhengduan_oneyear.setText(orderDetailEntity.lastYear3);
                tv_item_zhengduan_twoyear.setText(orderDetailEntity.lastYear2);
                tv_item_zhengduan_thyear.setText(orderDetailEntity.lastYear1);
                tv_item_zhengduan_onecode.setText(orderDetailEntity.lastYear3Score + "");
                tv_item_zhengduan_twoecode.setText(orderDetailEntity.lastYear2Score + "");
                tv_item_zhengduan_thecode.setText(orderDetailEntity.lastYear1Score + "");

                if (orderDetailEntity.subject == 2) {
                    tv_item_zhengduan_kelei.setText("报考科类\t文科");
                } else {
                    tv_item_zhengduan_kelei.setText("报考科类\t理科");
                }
            }
            // The teacher name and accept time are set for every status before the switch.
            tv_zd_order_tname.setText(orderDetailEntity.teacherName);
            tv_zd_order_ttime.setText(Utils.getTimeFour(orderDetailEntity.acceptTime));
            // Statuses 1–3 share one view and 4–5 another. A status not listed, such as 11, leaves
            // the status text, time line and button as the layout or the previous draw left them.
            switch (orderDetailEntity.status) {
                case 1:
                case 2:
                case 3:
                    tv_zd_order_statu.setText("订单状态：等待用户付款");
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    tv_zd_order_time.setText("最晚付款时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:

                    tv_zd_order_statu.setText("订单状态：等待导师接单");
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    // The button becomes the accept action; onClick sends the accept request for
                    // status 4 or 5.
                    btn_sqjd.setText("接    单");
                    tv_zd_order_time.setText("最晚接单时间:" + Utils.getTimeFour(orderDetailEntity.lastTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
                // The button now opens the diagnosis-writing screen, which onClick opens for
                // status 6.
                case 6://待诊断
                    tv_zd_order_statu.setText("订单状态：等待导师诊断");
                    tv_zd_order_tname.setText(orderDetailEntity.teacherName);
                    tv_zd_order_ttime.setText(Utils.getTimeFour(orderDetailEntity.acceptTime));
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
                    tv_zd_order_time.setText("最晚诊断回复时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    btn_sqjd.setText("\t填写诊断意见\t");
                    break;
                case 7://诊断完成
                    tv_zd_order_statu.setText("订单状态：已诊断");
                    rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
                    rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
                    // isVisibility fills the evaluation ratings and text, and decides the
                    // follow-up panels from their content.
                    isVisibility(orderDetailEntity);
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_time.setText("订单关闭时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
                case 8://已取消
                    tv_zd_order_statu.setText("订单状态：已取消");
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    // Statuses 8 and 99 show the same cancelled text but use different labels for
                    // the time line.
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_time.setText("退单时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
                // The button becomes reply; onClick opens ZhuiJiaTiWenActivity with questId1 for
                // status 9. isVisibility runs last, so its content checks decide the follow-up
                // panels.
                case 9://待回复
                    tv_zd_order_statu.setText("订单状态：等待导师回复");
                    rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
                    rl_order_detail_.setVisibility(View.VISIBLE);
                    rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
                    btn_sqjd.setVisibility(View.VISIBLE);
                    btn_sqjd.setText("回复");
                    tv_zd_order_time.setText("最晚回复追问时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    // Called after the panels are set to visible here so that empty follow-up
                    // content can hide them again.
                    isVisibility(orderDetailEntity);
                    break;
                case 10://已回复
                    tv_zd_order_statu.setText("订单状态：导师已回复");
                    rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
                    rl_order_detail_.setVisibility(View.VISIBLE);
                    rl_order_detail_zjtwhf.setVisibility(View.VISIBLE);
                    rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_time.setText("订单关闭时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    isVisibility(orderDetailEntity);
                    break;
                case 20://完成
                    tv_zd_order_statu.setText("订单状态：已完成");
                    rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
                    rl_order_detail_.setVisibility(View.VISIBLE);
                    rl_order_detail_zjtwhf.setVisibility(View.VISIBLE);
                    rl_order_detail_yhpl.setVisibility(View.VISIBLE);
                    rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_time.setText("订单完成时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    isVisibility(orderDetailEntity);
                    break;
                // Statuses 30 and 31 differ only in the status text; both hide the button and the
                // evaluation block.
                case 30://待退款
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_statu.setText("订单状态：等待退款");
                    tv_zd_order_time.setText("退单时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
                case 31://退款完成
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_statu.setText("订单状态：退款完成");
                    tv_zd_order_time.setText("退单时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
                case 99://已取消
                    rl_item_ds_order_zdyj.setVisibility(View.GONE);
                    btn_sqjd.setVisibility(View.GONE);
                    tv_zd_order_statu.setText("订单状态：已取消");
                    tv_zd_order_time.setText("订单取消时间:" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
                    tv_zd_order_time.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 相关内容是否显示
     *
     * @param orderDetailEntity
     */
    private void isVisibility(OrderDetailEntity orderDetailEntity) {
        // Each of the four ratings maps 1, 2 and 3 to fixed labels and anything else to a
        // fallback. For example, totalEvaluate 0 shows "其他" and probability 5 shows "说不清".
        if (orderDetailEntity.totalEvaluate == 1) {
            tv_order_ztpl.setText("志愿合理");
        } else if (orderDetailEntity.totalEvaluate == 2) {
            tv_order_ztpl.setText("可稍作调整");
        } else if (orderDetailEntity.totalEvaluate == 3) {
            tv_order_ztpl.setText("问题很大");
        } else {
            tv_order_ztpl.setText("其他");
        }
        if (orderDetailEntity.matchGrads == 1) {
            tv_order_yxppd.setText("完全匹配");
        } else if (orderDetailEntity.matchGrads == 2) {
            tv_order_yxppd.setText("部分匹配");
        } else if (orderDetailEntity.matchGrads == 3) {
            tv_order_yxppd.setText("完全不匹配");
        } else {
            tv_order_yxppd.setText("说不清");
        }

        if (orderDetailEntity.academyGrads == 1) {
            tv_order_yxtd.setText("完全匹配");
        } else if (orderDetailEntity.academyGrads == 2) {
            tv_order_yxtd.setText("部分匹配");
        } else if (orderDetailEntity.academyGrads == 3) {
            tv_order_yxtd.setText("完全不匹配");
        } else {
            tv_order_yxtd.setText("说不清");
        }
        if (orderDetailEntity.probability == 1) {
            tv_order_lqknx.setText("高");
        } else if (orderDetailEntity.probability == 2) {
            tv_order_lqknx.setText("中");
        } else if (orderDetailEntity.probability == 3) {
            tv_order_lqknx.setText("低");
        } else {
            tv_order_lqknx.setText("说不清");
        }

        // The comment and opinion strings are shown as they are received, with no empty check.
        tv_zd_order_yjhdp.setText(orderDetailEntity.comment);
        tv_zd_order_yj.setText(orderDetailEntity.opinion);
        // These two checks override what setView set just before, because isVisibility runs after
        // the panels are made visible for statuses 9, 10 and 20.
        if (Utils.isNotEmpty(orderDetailEntity.questContent1)) {
            rl_order_detail_.setVisibility(View.VISIBLE);
        } else {
            rl_order_detail_.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(orderDetailEntity.answerContent1)) {
            rl_order_detail_zjtwhf.setVisibility(View.VISIBLE);
        } else {
            rl_order_detail_zjtwhf.setVisibility(View.GONE);
        }
        // Only the first question/answer pair (questContent1, answerContent1) is shown, whatever
        // else the entity may hold.
        tv_zd_order_phone.setText(Utils.cutOutPhone(orderDetailEntity.mobile));
        tv_zd_order_times.setText(Utils.getTimeFour(orderDetailEntity.questTime1));
        tv_zd_order_twnr.setText(orderDetailEntity.questContent1);
        tv_zd_order_hfname.setText(orderDetailEntity.teacherName);
        tv_zd_order_hftime.setText(Utils.getTimeFour(orderDetailEntity.answerTime1));
        tv_zd_order_hftwnr.setText(orderDetailEntity.answerContent1);
    }

    /**
     * 监听
     *
     * @param v
     */
    public void onClick(View v) {
        Intent intent;
        // Clicks are dispatched by view id. The image and button branches read orderDetailEntity,
        // which is only filled once a detail reply has succeeded.
        switch (v.getId()) {
            case R.id.ll_back: // 返回
                finish();
                break;
            case R.id.btn_sqjd://接单
                // Status 4 or 5 sends the accept request, 6 opens the diagnosis screen and 9 opens
                // the follow-up reply screen. Other statuses do nothing here, and setView hides
                // the button for 7, 8, 10, 20, 30, 31 and 99.
                if (orderDetailEntity.status == 4 || orderDetailEntity.status == 5) {
                    teacherAcceptOrder(YZYApplication.userPin, orderId);
                } else if (orderDetailEntity.status == 6) {
                    intent = new Intent(this, DaoOrderZDYJActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderDetailEntity.orderType + "");
                    // orderType 1 passes photoWishId as wishId and any other value passes
                    // targetWishId; in both cases the ids are sent as strings with the user's pin.
                    if (orderDetailEntity.orderType == 1) {
                        intent.putExtra("wishId", orderDetailEntity.photoWishId + "");
                        intent.putExtra("userPin", orderDetailEntity.userPin + "");
                        startActivity(intent);
                    } else {
                        intent.putExtra("wishId", orderDetailEntity.targetWishId + "");
                        intent.putExtra("userPin", orderDetailEntity.userPin + "");
                        startActivity(intent);
                    }
                } else if (orderDetailEntity.status == 9) {
                    //追加提问
                    intent = new Intent(this, ZhuiJiaTiWenActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("questId", orderDetailEntity.questId1);
                    startActivity(intent);
                }
                break;
            case R.id.btn_sqjjd://拒绝接单
                // The refusal screen opens without any extras.
                startActivity(new Intent(this, DaoShiJuJueOrderActivity.class));
                break;
            case R.id.img_photo_one:
                // Each image tap sends a one-URL list with image_index 1; the other two image
                // branches do the same with img2 and img3.
                imgUrls.clear();
                imgUrls.add(orderDetailEntity.img1);
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", imgUrls);
                intent.putExtra("image_index", 1);
                startActivity(intent);
                break;
            case R.id.img_photo_two:
                imgUrls.clear();
                imgUrls.add(orderDetailEntity.img2);
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", imgUrls);
                intent.putExtra("image_index", 1);
                startActivity(intent);
                break;
            case R.id.img_photo_the:
                imgUrls.clear();
                imgUrls.add(orderDetailEntity.img3);
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", imgUrls);
                intent.putExtra("image_index", 1);
                startActivity(intent);
                break;
            case R.id.btn_item_zhengduan_ckxq://查看志愿单
                // orderType 1 opens PaiChuanDetailActivity with photoWishId, and any other value
                // opens LookVolunteerDetailActivity with targetWishId; both use the key
                // "targetWishId".
                if (orderDetailEntity.orderType == 1) {//专业志愿单
                    intent = new Intent(this, PaiChuanDetailActivity.class);
                    intent.putExtra("targetWishId", orderDetailEntity.photoWishId);
                    intent.putExtra("userPin", orderDetailEntity.userPin);
                    startActivity(intent);
                } else {//目标志愿单
                    intent = new Intent(this, LookVolunteerDetailActivity.class);
                    intent.putExtra("targetWishId", orderDetailEntity.targetWishId);
                    intent.putExtra("userPin", orderDetailEntity.userPin);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClickAlertDialog() {
        // Runs when the accept-result dialog is dismissed. After a successful accept it reloads
        // the order for the current type so the view shows the new status; after a failure it
        // closes the screen.
        if (isJieDan) {
            if (type == 1) {
                getTeacherPhotoOrderDetail(YZYApplication.userPin, orderId);
            } else if (type == 2) {
                getTeacherTargetOrderDetail(YZYApplication.userPin, orderId);
            } else {
                Utils.showToast(this, "获取订单详情失败");
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void successCallback(int What, String result) {
        // The loading dialog is closed, the comment panel hidden and isJieDan cleared before any
        // parsing, so every reply starts from the same state.
        Utils.closeDialog(loadingDialog);
        rl_order_detail_yhpl.setVisibility(View.GONE);
        isJieDan = false;
        try {
            // Any JSON error, such as a missing "code" or "data", is printed and the rest of that
            // branch is skipped, leaving the views as they were.
            JSONObject jsonObject = new JSONObject(result);
            switch (What) {
                case URL_WISH_TEACHER_ONLINE_ORDER_ACCEPT://导师接单与否
                    // A code of 0 means the server accepted the order.
                    if (jsonObject.getInt("code") == 0) {
                        isJieDan = true;
                        // Passing this as the listener routes the dialog's dismissal to
                        // onClickAlertDialog, which checks the isJieDan value just set.
                        new AlertDialog(DaoShiOrderDetailActivity.this, "OK", this)
                                .builder().setTitle("接单成功")
                                .setMsg("您已成功接收订单" + orderId + "\n请在约定的时间(2小时)内\n完成诊断服务")
                                .show();
                    } else {
                        isJieDan = false;
                        new AlertDialog(DaoShiOrderDetailActivity.this, "CANCEL", this)
                                .builder().setTitle("接单失败")
                                .setMsg("对不起\n" + jsonObject.getString("message"))
                                .show();
                    }
                    break;
                case URL_WISH_TEACHER_PHOTO_ORDER_DETAIL:
                    if (jsonObject.getInt("code") == 0) {
                        // The "data" string is parsed into the entity and drawn. The comment
                        // request is sent only after that, because its reply falls back to
                        // orderDetailEntity.mobile.
                        orderDetailEntity = UtilJSONHelper.getSingleBean(jsonObject.getString("data"), OrderDetailEntity.class);
                        setView(orderDetailEntity);
                        // Asks for comments with orderType "1", page index 1 and page size 10,
                        // though only the first entry is ever shown.
                        getOrderApprise(orderId, "1", 1, 10);
                    } else {
                        Utils.showToast(this, "获取订单详情失败");
                    }
                    break;
                case URL_WISH_TEACHER_TARGET_ORDER_DETAIL://目标订单
                    if (jsonObject.getInt("code") == 0) {
                        orderDetailEntity = UtilJSONHelper.getSingleBean(jsonObject.getString("data"), OrderDetailEntity.class);
                        setView(orderDetailEntity);
                        // Same as the photo branch but with page size 1, which is enough since
                        // only entry 0 is read.
                        getOrderApprise(orderId, "1", 1, 1);
                    } else {
                        Utils.showToast(this, "获取订单详情失败");
                    }
                    break;
                case URL_WISH_GET_ORDER_COMMENT:
                    // Unlike the other branches, this one does not check "code" and reads "data"
                    // as an array directly; an empty array keeps the panel hidden.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        rl_order_detail_yhpl.setVisibility(View.GONE);
                    } else {
                        rl_order_detail_yhpl.setVisibility(View.VISIBLE);
                        // The reviewer name is the nickName when it is present and non-empty,
                        // otherwise the order's mobile passed through Utils.cutOutPhone; a missing
                        // key and an empty value both take the fallback.
                        if (jsonArray.getJSONObject(0).has("nickName")) {
                            if (Utils.isNotEmpty(jsonArray.getJSONObject(0).getString("nickName"))) {
                                tv_zd_order_plname.setText(jsonArray.getJSONObject(0).getString("nickName"));
                            } else {
                                tv_zd_order_plname.setText(Utils.cutOutPhone(orderDetailEntity.mobile));
                            }
                        } else {
                            tv_zd_order_plname.setText(Utils.cutOutPhone(orderDetailEntity.mobile));
                        }

                        tv_zd_order_pltime.setText(Utils.getTimeFour(jsonArray.getJSONObject(0).getString("time")));
                        // The score string is placed inside a fixed star label; for example, a
                        // score of 4 shows "评论星级\t4星".
                        tv_zd_order_plxj.setText("评论星级\t" + jsonArray.getJSONObject(0).getString("score") + "星");
                        // When "tag" is present, it is joined to the content with a comma;
                        // otherwise only the content is shown.
                        if (jsonArray.getJSONObject(0).has("tag")) {
                            tv_zd_order_plnr.setText(jsonArray.getJSONObject(0).getString("tag") + "," + jsonArray.getJSONObject(0).getString("content"));
                        } else {
                            tv_zd_order_plnr.setText(jsonArray.getJSONObject(0).getString("content"));
                        }

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorCallback(int What) {
        // A failed comment request only hides the comment panel quietly, while any other failure
        // shows a network toast; both paths close the loading dialog and clear isJieDan.
        isJieDan = false;
        Utils.closeDialog(loadingDialog);
        if (What == URL_WISH_GET_ORDER_COMMENT) {
            rl_order_detail_yhpl.setVisibility(View.GONE);
        } else {
            Utils.showToast(this, "服务器连接失败，请检查网络连接是否正常!");
        }
    }

    /**
     * 导师接单
     */
    private void teacherAcceptOrder(String teacherUserPin, String orderId) {
        // The request is signed by putting one name+value string per parameter into list, ordering
        // them with Utils.spellComparator, appending a fixed suffix string and sending the MD5 of
        // the result as "sign".
        list.clear();
        params = new RequestParams();
        // A single timestamp is read once and used in both the body and the signature, so the two
        // always match.
        String timestamp = Utils.getData();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.online.order.accept"));
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
        params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
        // The signature list holds the raw values, while the body values go through
        // Utils.URLDecoderdecode; for example, the pair is "orderId" plus orderId as it came from
        // the Intent.
        list.add("apiwish.teacher.online.order.accept");
        list.add("timestamp" + timestamp);
        list.add("teacherUserPin" + teacherUserPin);
        list.add("orderId" + orderId);
        // The loading dialog opened here is closed by whichever callback answers the request.
        loadingDialog.show();
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_KEY"));
        utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_ONLINE_ORDER_ACCEPT);

    }

    /**
     * 导师订单详情(专业志愿接口)
     *
     * @param orderId
     */
    private void getTeacherPhotoOrderDetail(String teacherUserPin, String orderId) {
        // The signing scheme is the same as in teacherAcceptOrder, but with the photo-detail api
        // name; the reply is routed under URL_WISH_TEACHER_PHOTO_ORDER_DETAIL.
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.photo.order.detail"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
        params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
        list.add("apiwish.teacher.photo.order.detail");
        list.add("timestamp" + timestamp);
        list.add("teacherUserPin" + teacherUserPin);
        list.add("orderId" + orderId);
        loadingDialog.show();
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_KEY"));
        utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_PHOTO_ORDER_DETAIL);

    }

    /**
     * 导师订单详情(目标志愿接口)
     *
     * @param orderId
     */
    private void getTeacherTargetOrderDetail(String teacherUserPin, String orderId) {
        // The signing scheme is the same as in teacherAcceptOrder, but with the target-detail api
        // name; the reply is routed under URL_WISH_TEACHER_TARGET_ORDER_DETAIL.
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.target.order.detail"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
        params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
        list.add("apiwish.teacher.target.order.detail");
        list.add("timestamp" + timestamp);
        list.add("teacherUserPin" + teacherUserPin);
        list.add("orderId" + orderId);
        loadingDialog.show();
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_KEY"));
        utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_TARGET_ORDER_DETAIL);

    }

    /**
     * 获取订单用户评论
     *
     * @param orderId
     */
    private void getOrderApprise(String orderId, String orderType, int index, int pageSize) {
        // This request carries no teacher pin; it signs the order id, order type, index and page
        // size, with the two ints turned into strings in both the body and the signature list.
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.order.apprise"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
        params.addBodyParameter("orderType", Utils.URLDecoderdecode(orderType));
        params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
        params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
        list.add("apiwish.order.apprise");
        list.add("timestamp" + timestamp);
        list.add("orderId" + orderId);
        list.add("orderType" + orderType);
        list.add("index" + index);
        list.add("pageSize" + pageSize);
        // No loading dialog is shown for this request; the callbacks still call closeDialog on the
        // detail request's dialog.
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_KEY"));
        utilHelper.doCommandHttpJson(params, URL_WISH_GET_ORDER_COMMENT);

    }

}
