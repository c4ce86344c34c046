/*
 * Shows the details of one photo-based application wish, chosen by the "targetWishId" intent
 * extra, and lets the user order it. After the views are injected, a signed "wish.photo.detail"
 * request is posted, and its JSON reply fills in the score, subject, category, province,
 * description and up to three images. Tapping an image opens ImagePagerActivity with that one URL,
 * and the confirm button posts a signed "wish.photo.order" request carrying the typed remark. Both
 * requests share the params and list fields and return through successCallback, keyed by tag; an
 * order reply opens OrderPayActivity with the returned orderId and closes this screen.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拍传志愿查看详情，抢单
 * 
 */
public class PaiChuanZhenDuanActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback {

    // 获取拍传志愿的详情
    private static final int URL_WISH_PHOTO_DETAIL = 0;
    // 下单拍传志愿
    private static final int URL_WISH_PHOTO_ORDER = 1;

    // 抢单的拍传志愿ID
    private String targetWishId;
    // 标题
    @ViewInject(R.id.tv_title_name)
    private TextView tvName;

    // 分数，科类，类别，省份信息
    @ViewInject(R.id.tv_myscore_detail)
    private TextView tv_myscore;
    @ViewInject(R.id.tv_mysubject_detail)
    private TextView tv_mysubject;
    @ViewInject(R.id.tv_myclassic_detail)
    private TextView tv_myclassic;
    @ViewInject(R.id.tv_myprovince_detail)
    private TextView tv_myprovince;

    // 其它填报信息
    @ViewInject(R.id.et_other_description_detail)
    private TextView et_other_description;

    // 三张图片
    @ViewInject(R.id.img_pic_one_detail)
    private ImageView img_pic_one;
    @ViewInject(R.id.img_pic_two_detail)
    private ImageView img_pic_two;
    @ViewInject(R.id.img_pic_three_detail)
    private ImageView img_pic_three;

    // 描述
    @ViewInject(R.id.edit_input_des)
    private EditText edit_input_des;

    @ViewInject(R.id.tv_the_square_detail)
    private TextView tv_the_square_description;
    @ViewInject(R.id.tv_the_order_detail)
    private TextView tv_the_order_description;

    // 确定保存
    @ViewInject(R.id.tv_daoshi_info_save)
    private TextView tv_daoshi_info_save;


    private DBHelper dbHelper;
    /**
     * Reused on every image tap and cleared each time, so the extra always carries exactly one
     * URL.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();
    private HttpUtilHelper helper;
    private LoadingDialog loadingDialog;
    private PaiChuanVolunterEntity paiChuanVolunterEntity;

    /**
     * Both request methods rebuild params and refill list, so only one request's data is held at a
     * time.
     */
    private RequestParams params;
    private List<String> list = new ArrayList<String>();


    /**
     * Holds the text read from the input box when the confirm button was last tapped.
     */
    private String remark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加入到容器中进行统一的管理
        YZYApplication.addActivity(this);

        // Translucent status bars are only turned on for API 19 and above; the tint manager below
        // runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上的透明状态栏
            Utils.setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.head_bg);

        // The layout must be set before initView, because view injection looks up the views in it.
        setContentView(R.layout.activity_paichuan_zhenduan);

        initView();

    }

    private void initView() {
        // Fills every @ViewInject field from the layout set in onCreate; the fields below are null
        // until this runs.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // The same wish id is sent by both the detail request and the order request.
        targetWishId = intent.getStringExtra("targetWishId");

        tvName.setText("我的拍传志愿");
        tv_daoshi_info_save.setVisibility(View.VISIBLE);
        tv_daoshi_info_save.setText("\t确认并付款\t");

        // The activity is its own callback, so replies arrive in successCallback or errorCallback
        // along with the tag passed to doCommandHttpJson.
        helper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until one of the two callbacks
        // closes it.
        loadingDialog.setCancelable(false);
        dbHelper = new DBHelper(this);

        // The detail is fetched at once; paiChuanVolunterEntity stays null until a successful
        // reply arrives.
        getPhotoDetail(YZYApplication.userPin, targetWishId);

    }

    /**
     * Chooses an action by view id: back closes the screen, an image tap opens the pager and the
     * confirm button places the order.
     */
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;

        // 查看图片1
        case R.id.img_pic_one_detail:
            // Image taps do nothing until the detail has loaded, since the URLs come from the
            // entity.
            if (paiChuanVolunterEntity == null) {
                break;
            }
            if (intent == null) {
                intent = new Intent(this, ImagePagerActivity.class);
            }
            // Only the tapped image's URL goes into the list; tapping the second picture sends a
            // one-element list holding img2.
            imgUrls.clear();
            imgUrls.add(paiChuanVolunterEntity.img1);
            intent.putStringArrayListExtra("image_urls", imgUrls);
            intent.putExtra("image_index", 1);// 图片位置索引（第几张图片）

            startActivity(intent);

            break;
        // 查看图片2
        case R.id.img_pic_two_detail:
            if (paiChuanVolunterEntity == null) {
                break;
            }
            if (intent == null) {
                intent = new Intent(this, ImagePagerActivity.class);
            }
            imgUrls.clear();
            imgUrls.add(paiChuanVolunterEntity.img2);
            intent.putStringArrayListExtra("image_urls", imgUrls);
            intent.putExtra("image_index", 1);// 图片位置索引（第几张图片）

            startActivity(intent);

            break;
        // 查看图片3
        case R.id.img_pic_three_detail:
            if (paiChuanVolunterEntity == null) {
                break;
            }
            if (intent == null) {
                intent = new Intent(this, ImagePagerActivity.class);
            }
            imgUrls.clear();
            imgUrls.add(paiChuanVolunterEntity.img3);
            intent.putStringArrayListExtra("image_urls", imgUrls);
            intent.putExtra("image_index", 1);// 图片位置索引（第几张图片）

            startActivity(intent);

            break;

        // 确认并付款
        case R.id.tv_daoshi_info_save:

            // The remark is read at tap time; an empty one is left out of both the request body
            // and the signature.
            remark = edit_input_des.getText().toString();
            sendPhotoOrder(YZYApplication.userPin, targetWishId, remark);

            break;

        }

    }

    /**
     * 请求拍传志愿的详情
     * @param userPin
     * @param photoWishId
     */
    private void getPhotoDetail(String userPin, String photoWishId) {
        // The list field is shared with sendPhotoOrder, so it is cleared first to keep old entries
        // out of this signature.
        list.clear();
        params = new RequestParams();
        // One timestamp value is used in both the body and the signature, so the two always agree.
        String timestamp = Utils.getData();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.photo.detail"));
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));


        // 签名：参数名+值排序拼接后加 "wish" 做 MD5
        list.add("apiwish.photo.detail");
        // Signature entries join each name to its raw value, for example "userPin" plus the pin,
        // rather than the form passed through URLDecoderdecode for the body.
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("photoWishId" + photoWishId);

        // The joined entries, with "wish" appended, are hashed, and the result is sent as the
        // "sign" parameter.
        String sign = MD5Utils.MD5(Utils.spellComparator(list) + "wish");
        params.addBodyParameter("sign", sign);


        // The dialog is shown before the call and closed in whichever callback fires.
        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_WISH_PHOTO_DETAIL);

    }

    /**
     * 下单拍传志愿
     * @param userPin
     * @param photoWishId
     * @param remark
     */
    private void sendPhotoOrder(String userPin, String photoWishId, String remark) {
        list.clear();
        params = new RequestParams();
        String timestamp = Utils.getData();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.photo.order"));
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));

        // The remark is added to the body under the same condition as the signature entry below,
        // so the signed pairs match the sent pairs.
        if (Utils.isNotEmpty(remark)) {
            params.addBodyParameter("remark", Utils.URLDecoderdecode(remark));
        }


        // 签名：参数名+值排序拼接后加 "wish" 做 MD5
        list.add("apiwish.photo.order");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("photoWishId" + photoWishId);
        if (Utils.isNotEmpty(remark)) {
            list.add("remark" + remark);
        }

        // Same signing scheme as the detail request, with the remark entry included when one is
        // present.
        String sign = MD5Utils.MD5(Utils.spellComparator(list) + "wish");
        params.addBodyParameter("sign", sign);


        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_WISH_PHOTO_ORDER);

    }



    @Override
    public void successCallback(int tag, String result) {
        // Closing the dialog first makes it go away on every path, including a parse failure.
        Utils.closeDialog(loadingDialog);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // A non-zero code only shows the server's message; the tag-specific handling below is
            // skipped.
            if (code != 0) {
                Utils.showToast(this, jsonObject.getString("message"));
            }
            else {
                switch (tag) {
                case URL_WISH_PHOTO_DETAIL:
                    // 获取拍传志愿的详情
                    paiChuanVolunterEntity =
                            UtilJSONHelper.getSingleBean(jsonObject.getString("data"),
                                    PaiChuanVolunterEntity.class);

                    // 三张照片
                    if (Utils.isNotEmpty(paiChuanVolunterEntity.img1)) {
                        YZYApplication.loader.displayImage(paiChuanVolunterEntity.img1, img_pic_one,
                                YZYApplication.inintOptions(R.drawable.content_photo));
                    }
                    else {
                        img_pic_one.setVisibility(View.INVISIBLE);
                    }

                    if (Utils.isNotEmpty(paiChuanVolunterEntity.img2)) {
                        YZYApplication.loader.displayImage(paiChuanVolunterEntity.img2, img_pic_two,
                                YZYApplication.inintOptions(R.drawable.content_photo));
                    }
                    else {
                        img_pic_two.setVisibility(View.INVISIBLE);
                    }

                    if (Utils.isNotEmpty(paiChuanVolunterEntity.img3)) {
                        YZYApplication.loader.displayImage(paiChuanVolunterEntity.img3,
                                img_pic_three, YZYApplication.inintOptions(R.drawable.content_photo));
                    }
                    else {
                        img_pic_three.setVisibility(View.INVISIBLE);
                    }

                    // 用户的填报信息
                    String area_name = dbHelper.getAreaNameById(paiChuanVolunterEntity.provinceId);
                    tv_myprovince.setText(area_name);// 省份

                    tv_myscore.setText(paiChuanVolunterEntity.score);// 分数

                    // Subject 1 shows 理科 and 2 shows 文科; any other value leaves the view's text as
                    // it was.
                    if (paiChuanVolunterEntity.subject == 1) {
                        tv_mysubject.setText("理科");
                    }
                    else if (paiChuanVolunterEntity.subject == 2) {
                        tv_mysubject.setText("文科");
                    }

                    // Only type "1" is mapped, to 普通; other types leave the view's text unchanged.
                    if (paiChuanVolunterEntity.type.equals("1")) {
                        tv_myclassic.setText("普通");
                    }
                    // 其它
                    if (Utils.isNotEmpty(paiChuanVolunterEntity.desc)) {
                        et_other_description.setText(paiChuanVolunterEntity.desc);
                    }

                    break;

                case URL_WISH_PHOTO_ORDER:
                    // 下单后生成的订单
                    YZYApplication.payType = "诊断订单";
                    // The "data" field is read as a string and parsed again to get the orderId.
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                    Intent intent = new Intent(this, OrderPayActivity.class);
                    intent.putExtra("orderId", jsonObject2.getString("orderId"));
                    startActivity(intent);

                    // Finishing here means going back from the payment screen won't return to this
                    // order screen.
                    finish();

                    break;
                }

            }
        } catch (Exception e) {
            // Any JSON error or missing field in either reply ends up here and shows a generic
            // parse-failure toast.
            e.printStackTrace();
            Utils.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void errorCallback(int tag) {
        // A network failure shows the same message for both tags and leaves the loaded entity as
        // it was.
        Utils.closeDialog(loadingDialog);
        Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
    }
}
