/*
 * Shows the details of one wish list and lets the student submit a diagnosis order to a chosen
 * teacher, then opens the payment screen. On creation it reads the wish id, teacher id and teacher
 * name from the Intent and sends a signed detail request. A successful reply fills the views
 * through setView. Pressing confirm checks the remark length and sends a signed order request, and
 * a successful reply hands the order id to OrderPayActivity. Both requests reuse the shared params
 * and list fields, and the tag passed to HttpUtilHelper tells the callbacks which reply arrived.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.PaiChuanVolunterEntity;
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

import org.json.JSONObject;

/**
 * @Project: YZY
 * @Package com.ixsario.yzy.ui
 * @Description: 心愿名单预约老师详细信息界面
 */
public class XianXiaYuYueActivity extends Activity implements AlertDialog.OnClickAlertDialogListener, HttpUtilHelper.HttpUtilHelperCallback {
    /**
     * The annotated views stay null until ViewUtils.inject runs in inintView.
     */
    @ViewInject(R.id.tv_title_name)
    private TextView tvName;
    @ViewInject(R.id.img_pic_one)
    private ImageView img_pic_one;
    @ViewInject(R.id.img_pic_two)
    private ImageView img_pic_two;
    @ViewInject(R.id.img_pic_three)
    private ImageView img_pic_three;
    @ViewInject(R.id.tv_myscore)
    private TextView tv_myscore;
    @ViewInject(R.id.tv_myclassic)
    private TextView tv_myclassic;
    @ViewInject(R.id.tv_myprovince)
    private TextView tv_myprovince;
    @ViewInject(R.id.tv_mysubject)
    private TextView tv_mysubject;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.et_other_description)
    private EditText et_other_description;
    @ViewInject(R.id.tv_other_description)
    private TextView tv_other_description;

    /**
     * The helper reports each reply to successCallback or errorCallback on this activity, passing
     * back the tag given with the request.
     */
    private HttpUtilHelper helper;
    private LoadingDialog loadingDialog;
    /**
     * These tags let successCallback tell an order reply from a detail reply.
     */
    private static final int URL_WISH_PHOTO_ORDER = 0;
    private static final int URL_WISH_PHOTO_DETAIL = 1;
    /**
     * params and list are rebuilt by each request method, and list holds name+value strings that
     * are used only to compute the signature.
     */
    private RequestParams params;
    private List<String> list = new ArrayList<String>();
    private PaiChuanVolunterEntity paiChuanVolunterEntity;
    private DBHelper dbHelper;
    /**
     * These three values come from Intent extras in inintView and are null if the caller did not
     * put them.
     */
    private String photoWishId;// 心愿单id
    private String teacherId;// 老师id
    private String teacherName;// 老师姓名


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当系统为KitKat时,自动沉浸式状态栏
        YZYApplication.addActivity(this);
        // ADJUST_PAN moves the window up instead of resizing it when the keyboard opens over the
        // description field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The status bar is made translucent only on KitKat and later, and the tint manager then
        // colours it with head_bg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.head_bg);
        // The layout must be set before inintView, because view injection needs the inflated
        // views.
        setContentView(R.layout.activity_xiaxia_yuyue);
        inintView();
    }

    private void inintView() {
        // Injection runs first because the setText calls below use the injected fields.
        ViewUtils.inject(this);
        helper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(XianXiaYuYueActivity.this);
        dbHelper = new DBHelper(this);
        tvName.setText("请专家诊断");
        tv_confirm.setText("确定并付款");
        tv_confirm.setVisibility(View.VISIBLE);
        // The extras are read before getPhotoDetail, which needs photoWishId.
        photoWishId = getIntent().getStringExtra("photoWishId");
        teacherId = getIntent().getStringExtra("teacherId");
        teacherName = getIntent().getStringExtra("teacherName");
        // 获取心愿单详情数据
        getPhotoDetail(YZYApplication.userPin, photoWishId);

    }

    /**
     * 设置数据到视图
     * @param paiChuanVolunterEntity
     */
    private void setView(PaiChuanVolunterEntity paiChuanVolunterEntity) {
        // 设置用户信息
        tv_myscore.setText(paiChuanVolunterEntity.score);// 分数
        // The province name is looked up in the local database by area id, and an empty result
        // shows 未知.
        String strProvince = dbHelper.getNameByAreaId(paiChuanVolunterEntity.provinceId);// 省份
        if (Utils.isNotEmpty(strProvince)) {
            tv_myprovince.setText(strProvince);
        } else {
            tv_myprovince.setText("未知");
        }
        // Only "1" maps to 普通, and any other value shows 艺体.
        if (paiChuanVolunterEntity.type.equals("1")) {// 普通
            tv_myclassic.setText("普通");
        } else {// 艺体
            tv_myclassic.setText("艺体");
        }
        // Only 1 maps to 理科, and any other number shows 文科.
        if (paiChuanVolunterEntity.subject == 1) {// 理科
            tv_mysubject.setText("理科");
        } else {// 文科
            tv_mysubject.setText("文科");
        }
        // Each image loads only when its URL is non-empty, and R.drawable.logo is passed to the
        // options builder.
        if (Utils.isNotEmpty(paiChuanVolunterEntity.img1)) {
            YZYApplication.loader.displayImage(paiChuanVolunterEntity.img1, img_pic_one, YZYApplication.inintOptions(R.drawable.logo));
        }
        if (Utils.isNotEmpty(paiChuanVolunterEntity.img2)) {
            YZYApplication.loader.displayImage(paiChuanVolunterEntity.img2, img_pic_two, YZYApplication.inintOptions(R.drawable.logo));
        }
        if (Utils.isNotEmpty(paiChuanVolunterEntity.img3)) {
            YZYApplication.loader.displayImage(paiChuanVolunterEntity.img3, img_pic_three, YZYApplication.inintOptions(R.drawable.logo));
        }
        tv_other_description.setText(paiChuanVolunterEntity.desc);
    }

    /**
     * The back view closes the screen, and the confirm view validates the remark before ordering.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:// 确定并付款
                String remark = et_other_description.getText().toString().trim();// 备注
                // The trimmed length is counted in chars, so 500 passes and 501 shows a toast and
                // sends nothing.
                if (remark.length() > 500) {
                    Utils.showToast(XianXiaYuYueActivity.this, "个人补充描述最多为500个字符");
                } else {
                    sendPhotoOrder(YZYApplication.userPin, photoWishId, remark, teacherId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closing the alert dialog also closes this screen.
     */
    @Override
    public void onClickAlertDialog() {
        finish();
    }

    /**
     * 获取心愿单详情数据
     *
     * @param userPin
     */
    private void getPhotoDetail(String userPin, String photoWishId) {
        // The list is cleared so the signature covers only this request's pairs.
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api",
                Utils.URLDecoderdecode("wish.photo.detail"));
        // The same timestamp string goes into both the body and the signature list, so the two
        // match.
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp",
                Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin",
                Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));
        // Each entry is the name joined to the raw value, for example "photoWishId" + "12" gives
        // "photoWishId12".
        list.add("api" + "wish.photo.detail");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("photoWishId" + photoWishId);
        // The sign value is the MD5 of Utils.spellComparator applied to the list, with "wish"
        // appended.
        params.addBodyParameter("sign", MD5Utils.MD5((Utils
                .spellComparator(list) + "wish")));
        // The loading dialog is closed again in both successCallback and errorCallback.
        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_WISH_PHOTO_DETAIL);
    }

    /**
     * 请专家诊断界面提交数据
     */
    private void sendPhotoOrder(String userPin, String photoWishId, String remark, String teacherUserPin) {
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api",
                Utils.URLDecoderdecode("wish.photo.order"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp",
                Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin",
                Utils.URLDecoderdecode(userPin));// 学生id
        params.addBodyParameter("photoWishId",
                Utils.URLDecoderdecode(photoWishId));// 心愿单id
        // remark and teacherUserPin are sent only when non-empty, and the same checks gate their
        // list entries below, so the signed pairs match the sent ones.
        if (Utils.isNotEmpty(remark)) {
            params.addBodyParameter("remark",
                    Utils.URLDecoderdecode(remark));// 个人补充描述
        }
        if (Utils.isNotEmpty(teacherUserPin)) {
            params.addBodyParameter("teacherUserPin",
                    Utils.URLDecoderdecode(teacherUserPin));// 老师id
        }
        list.add("api" + "wish.photo.order");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("photoWishId" + photoWishId);
        if (Utils.isNotEmpty(remark)) {
            list.add("remark" + remark);
        }
        if (Utils.isNotEmpty(teacherUserPin)) {
            list.add("teacherUserPin" + teacherUserPin);
        }
        params.addBodyParameter("sign", MD5Utils.MD5((Utils
                .spellComparator(list) + "wish")));
        // The order request uses tag URL_WISH_PHOTO_ORDER, so its reply goes down the payment
        // branch.
        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_WISH_PHOTO_ORDER);

    }

    @Override
    public void successCallback(int tag, String result) {
        // The dialog is closed before parsing, so it is dismissed even when parsing throws.
        Utils.closeDialog(loadingDialog);
        try {
            JSONObject object = new JSONObject(result);
            // A non-zero code shows the server message for either tag and skips the switch.
            if (object.getInt("code") != 0) {
                Utils.showToast(XianXiaYuYueActivity.this, object.getString("message"));
            } else {
                switch (tag) {
                    case URL_WISH_PHOTO_DETAIL://获取心愿单详情数据
                        // When no bean is parsed, the views keep their layout defaults.
                        paiChuanVolunterEntity = UtilJSONHelper.getSingleBean(
                                object.getString("data"), PaiChuanVolunterEntity.class);
                        if (paiChuanVolunterEntity != null) {
                            setView(paiChuanVolunterEntity);
                        }
                        break;
                    case URL_WISH_PHOTO_ORDER://请专家诊断界面提交数据
                        // payType is set on the application before the payment screen starts.
                        YZYApplication.payType = "诊断订单";
                        // If data or orderId is missing, a JSONException is thrown and caught
                        // below, so no navigation happens.
                        String orderId = object.getJSONObject("data").getString("orderId");
                        Intent intent = new Intent(XianXiaYuYueActivity.this, OrderPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("teacherName", teacherName);
                        startActivity(intent);
                        // Finishing removes this screen, so pressing back on the payment screen
                        // does not return here.
                        finish();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Parse failures are only printed: the dialog is already closed and no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void errorCallback(int tag) {
        // Both tags get the same network error toast, and the dialog is closed.
        Utils.showToast(XianXiaYuYueActivity.this, "服务器连接异常，请检查网络是否连接正常");
        Utils.closeDialog(loadingDialog);
    }
}
