/*
 * Shows the detail of one uploaded photo volunteer table and offers actions on it: post it to the
 * square, send it for expert diagnosis, share it to WeChat or QQ, open it as a web page, or email
 * it. onCreate sets up the status bar and layout, then initView binds the views, reads the intent
 * extras, builds the top drop-down menu and starts the detail request. Each request builder fills
 * the shared params and list fields, signs the values and hands them to HttpUtilHelper with an
 * integer tag. successCallback and errorCallback receive that tag back and use it to choose how to
 * handle the reply. The parsed detail is stored in paiChuanVolunterEntity, and most click handlers
 * read that field.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.PaiChuanVolunterEntity;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialog;
import com.ixsario.yzy.widget.AlertDialogSetting;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拍传志愿详情
 */
public class PaiChuanDetailActivity extends Activity implements
        HttpUtilHelper.HttpUtilHelperCallback, AlertDialog.OnClickAlertDialogListener,
        AlertDialogShare.OnClickAlertDialogListener, AbstractSpinerAdapter.IOnItemSelectListener {
    // 拍传上传志愿表详情
    private static final int URL_WISH_PHOTO_DETAIL = 0;
    // 提交至专家
    private static final int URL_WISH_PHOTO_COMMIT_EXPERT = 2;
    // 发送邮件
    private static final int URL_WISH_SEND_EMAIL = 3;
    // 志愿分享
    private static final int URL_WISH_USER_TARGET_SHARE = 4;

    // 标题
    @ViewInject(R.id.tv_title_name)
    private TextView tvName;
    /**
     * Rebuilt from scratch by each request builder, so it only holds the values of the most recent
     * request.
     */
    private RequestParams params;
    /**
     * Created in initView with this activity as its callback, so every reply comes back through
     * successCallback or errorCallback with the tag it was sent with.
     */
    private HttpUtilHelper helper;
    // 顶部分享图片菜单
    @ViewInject(R.id.img_collect)
    private ImageView img_collect;
    /**
     * The labels below show the score, subject, batch type, province and remark from the detail
     * response.
     */
    @ViewInject(R.id.tv_myscore_detail)
    private TextView tv_myscore;
    @ViewInject(R.id.tv_mysubject_detail)
    private TextView tv_mysubject;
    @ViewInject(R.id.tv_myclassic_detail)
    private TextView tv_myclassic;
    @ViewInject(R.id.tv_myprovince_detail)
    private TextView tv_myprovince;
    @ViewInject(R.id.et_other_description_detail)
    private TextView et_other_description;
    // 底部
    @ViewInject(R.id.ll_bottom_detail)
    private LinearLayout ll_bottom_detail;
    //志愿表状态显示区域
    @ViewInject(R.id.rl_volunteer_statu)
    private RelativeLayout rl_volunteer_statu;
    /**
     * Three status labels for not submitted, posted to square and diagnosed; successCallback
     * chooses which of them are visible.
     */
    @ViewInject(R.id.tv_volunteer_wtj)
    private TextView tv_volunteer_statu_wtj;
    @ViewInject(R.id.tv_volunteer_ys)
    private TextView tv_volunteer_statu_ys;
    @ViewInject(R.id.tv_volunteer_yz)
    private TextView tv_volunteer_statu_yz;
    //专家诊断入口
    @ViewInject(R.id.tv_my_pc_zjzd)
    private TextView tv_my_pc_zjzd;
    // 广场详情链接
    @ViewInject(R.id.tv_the_square_detail)
    private TextView tv_the_square_description;
    // 获取订单详情链接
    @ViewInject(R.id.tv_the_order_detail)
    private TextView tv_the_order_description;
    //图片,从左往右显示
    @ViewInject(R.id.img_pic_one_detail)
    private ImageView img_pic_one;
    @ViewInject(R.id.img_pic_two_detail)
    private ImageView img_pic_two;
    @ViewInject(R.id.img_pic_three_detail)
    private ImageView img_pic_three;
    //下拉菜单控件下面的线
    @ViewInject(R.id.view_show_line)
    private View view_show_line;
    /**
     * Share sheet whose chosen channel comes back through onClickShareAlertDialog.
     */
    private AlertDialogShare alertDialogShare;
    private DBHelper dbHelper;
    private BaseUiListener baseUiListener;
    /**
     * Stays null until a detail response is parsed, so click handlers that read it must check for
     * null first.
     */
    private PaiChuanVolunterEntity paiChuanVolunterEntity;// 详细数据
    private LoadingDialog loadingDialog;
    /**
     * Read from the intent; it is used by every request, by the share link and by the screens
     * opened from here.
     */
    private String photoWishId;// 拍传ID
    /**
     * Scratch list of name-plus-value strings that feed the request signature; each request
     * builder clears it before use.
     */
    private List<String> list = new ArrayList<String>();
    private String shareContent = "我在壹志愿上传了一份志愿表，请教咨询就这么简单！";
    /**
     * Built in initView by appending photoWishId to a fixed share address.
     */
    private String shareUrl;
    /**
     * Reused on every image tap, and holds only the URL of the tapped image.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();
    /**
     * Menu positions 0, 1 and 2 match the branches in setBatch.
     */
    private List<String> menuList = new ArrayList<String>();
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Pin of the table's owner; when the intent supplies none, initView uses the signed-in user's
     * pin instead.
     */
    private String userPin;

    //初始化控件与数据
    private void initView() {
        // Fills every @ViewInject field from the inflated layout, so it must run after
        // setContentView and before any of those views is touched.
        ViewUtils.inject(this);
        baseUiListener = new BaseUiListener(this);
        // Both extras may be absent; the userPin case is handled just below.
        photoWishId = getIntent().getStringExtra("photoWishId");
        userPin = getIntent().getStringExtra("userPin");
        tvName.setText("我的拍传志愿");
        img_collect.setVisibility(View.VISIBLE);
        helper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        dbHelper = new DBHelper(this);
        alertDialogShare = new AlertDialogShare(this, this);

        // An empty extra means the signed-in user's own table. A supplied pin hides the bottom
        // area, the status area and the menu icon, leaving a view without the action controls.
        if (!Utils.isNotEmpty(userPin)) {
            userPin = YZYApplication.userPin;
        } else {
            ll_bottom_detail.setVisibility(View.INVISIBLE);
            rl_volunteer_statu.setVisibility(View.GONE);
            img_collect.setVisibility(View.INVISIBLE);
        }
        //创建下拉列表窗口
        menuList.clear();
        menuList.add("分享");
        menuList.add("网页查看");
        menuList.add("发送至邮箱");
        // The popup is filled with menuList once here; its item taps reach onItemClick.
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.refreshData(menuList, 0);
        mSpinerPopWindow.setItemListener(this);
        // 访问网络获取数据
        getPhotoDetail(userPin, photoWishId);
        shareUrl = "http://share.example/app/share_p.do?no=" + photoWishId;
        //教师状态为2时不显示专家诊断入口
        if (YZYApplication.teacherStatus == 2) {
            tv_my_pc_zjzd.setVisibility(View.GONE);
        }
    }

    //监听事件
    public void onClick(View view) {
        // Dispatches on the clicked view's id; cases that depend on the detail do nothing while
        // paiChuanVolunterEntity is still null.
        Intent intent;
        Intent toImagePagerActivity = null;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // 晒到广场
            case R.id.tv_my_pc_gcqj:
                // paiChuanVolunterEntity stays null until the detail response is parsed. Taps that
                // read it do nothing until that request has succeeded. isSquar 1 means the table has
                // not been posted to the square, so only that value opens the publish screen.
                if (paiChuanVolunterEntity == null) break;
                if (paiChuanVolunterEntity.isSquar == 1) {
                    intent = new Intent(this, PublishSquareActivity.class);
                    intent.putExtra("photoWishId", photoWishId);
                    startActivity(intent);
                } else {
                    Utils.showToast(this, "已经晒过了!");
                }
                break;
            // 专家诊断
            case R.id.tv_my_pc_zjzd:
                intent = new Intent(this, PaiChuanZhenDuanActivity.class);
                intent.putExtra("targetWishId", photoWishId);
                startActivity(intent);
                break;
            // 广场详情
            case R.id.tv_the_square_detail:
                if (paiChuanVolunterEntity == null) break;
                // Concatenating with an empty string turns the article id into text, both for the
                // emptiness check and for the extra.
                if (Utils.isNotEmpty(paiChuanVolunterEntity.wishArticleId + "")) {
                    intent = new Intent(this, GuangChangDetailActivity.class);
                    intent.putExtra("articleId", paiChuanVolunterEntity.wishArticleId + "");
                    startActivity(intent);
                }
                break;
            // 获取订单详情
            case R.id.tv_the_order_detail:
                if (paiChuanVolunterEntity == null) break;
                // Passes the order id from the detail to the order detail screen.
                Intent intent_order = new Intent(this, ZhenDuanOrderUserDetaillActivity.class);
                intent_order.putExtra("orderId", paiChuanVolunterEntity.orderId);
                startActivity(intent_order);
                break;
            // Each image tap sends a one-element list holding only that slot's URL, together with
            // an index extra of 1.
            case R.id.img_pic_one_detail:
                if (toImagePagerActivity == null) {
                    toImagePagerActivity = new Intent(this,
                            ImagePagerActivity.class);
                }
                if (paiChuanVolunterEntity == null) break;
                imgUrls.clear();
                imgUrls.add(paiChuanVolunterEntity.img1);
                toImagePagerActivity.putStringArrayListExtra(
                        "image_urls", imgUrls);
                toImagePagerActivity.putExtra("image_index", 1);
                startActivity(toImagePagerActivity);
                break;
            case R.id.img_pic_two_detail:
                if (toImagePagerActivity == null) {
                    toImagePagerActivity = new Intent(this,
                            ImagePagerActivity.class);
                }
                if (paiChuanVolunterEntity == null) break;
                imgUrls.clear();
                imgUrls.add(paiChuanVolunterEntity.img2);
                toImagePagerActivity.putStringArrayListExtra(
                        "image_urls", imgUrls);
                toImagePagerActivity.putExtra("image_index", 1);
                startActivity(toImagePagerActivity);
                break;
            case R.id.img_pic_three_detail:
                if (toImagePagerActivity == null) {
                    toImagePagerActivity = new Intent(this,
                            ImagePagerActivity.class);
                }
                if (paiChuanVolunterEntity == null) break;
                imgUrls.clear();
                imgUrls.add(paiChuanVolunterEntity.img3);
                toImagePagerActivity.putStringArrayListExtra(
                        "image_urls", imgUrls);
                toImagePagerActivity.putExtra("image_index", 1);
                startActivity(toImagePagerActivity);
                break;
            // 提交至专家
            case R.id.tv_confirm:
                // The remark is trimmed before its length is checked, so surrounding spaces do not
                // count toward the 500-character limit.
                String remark = et_other_description.getText().toString().trim();
                if (remark.length() > 500) {
                    Utils.showToast(this,
                            "个人补充描述最多为500个字符");
                } else {
                    // Uses the signed-in pin from YZYApplication, not the userPin field.
                    sendPhotoOrder(YZYApplication.userPin, photoWishId, remark);
                }
                break;
            case R.id.img_collect:
                showSpinWindow();
                break;
            default:
                break;
        }
    }
    //显示下拉菜单，等价于PopupWindow的showAsDropDown(Viewanchor)
    private void showSpinWindow() {
        // Makes the popup as wide as the line view, so the menu lines up with it when it drops
        // down.
        mSpinerPopWindow.setWidth(view_show_line.getWidth());
        mSpinerPopWindow.showAsDropDown(view_show_line);
    }

    /*
    *  网络访问成功回调，参数1:请求标志位，参数2:请求回来的字符串
    */
    @Override
    public void successCallback(int tag, String result) {
        // 加载框隐藏
        Utils.closeDialog(loadingDialog);
        // Any parse failure or missing key in the reply lands in the empty catch, so the screen
        // just stays as it was.
        try {
            JSONObject object = new JSONObject(result);
            // A non-zero code shows the server's message, unless the tag is -1. A reply with tag
            // -1 goes on to the switch and ends at default.
            if (object.getInt("code") != 0 && tag != -1) {
                Utils.showToast(PaiChuanDetailActivity.this,
                        object.getString("message"));

            } else {
                switch (tag) {
                    case URL_WISH_PHOTO_DETAIL:
                        // The data string is turned into the entity, and the click handlers can
                        // now act.
                        paiChuanVolunterEntity = UtilJSONHelper.getSingleBean(object.getString("data"), PaiChuanVolunterEntity.class);
                        // 判断志愿表所属状态,并显示
                        if (paiChuanVolunterEntity.isSquar == 1 && paiChuanVolunterEntity.isTeacher == 1) {
                            tv_volunteer_statu_wtj.setVisibility(View.VISIBLE);
                            tv_volunteer_statu_ys.setVisibility(View.GONE);
                            tv_volunteer_statu_yz.setVisibility(View.GONE);
                            tv_the_square_description.setVisibility(View.GONE);
                            tv_the_order_description.setVisibility(View.GONE);
                        }
                        if (paiChuanVolunterEntity.isSquar == 2) {
                            tv_volunteer_statu_wtj.setVisibility(View.GONE);
                            tv_volunteer_statu_ys.setVisibility(View.VISIBLE);
                            tv_the_square_description.setVisibility(View.VISIBLE);
                        }
                        if (paiChuanVolunterEntity.isTeacher == 2) {
                            tv_volunteer_statu_wtj.setVisibility(View.GONE);
                            tv_volunteer_statu_yz.setVisibility(View.VISIBLE);
                            tv_the_order_description.setVisibility(View.VISIBLE);
                        }
                        //显示图片
                        if (Utils.isNotEmpty(paiChuanVolunterEntity.img1)) {
                            YZYApplication.loader.displayImage(paiChuanVolunterEntity.img1, img_pic_one, YZYApplication.inintOptions(R.drawable.content_photo));
                        } else {
                            img_pic_one.setVisibility(View.INVISIBLE);
                        }
                        if (Utils.isNotEmpty(paiChuanVolunterEntity.img2)) {
                            YZYApplication.loader.displayImage(paiChuanVolunterEntity.img2, img_pic_two, YZYApplication.inintOptions(R.drawable.content_photo));
                        } else {
                            img_pic_two.setVisibility(View.INVISIBLE);
                        }
                        if (Utils.isNotEmpty(paiChuanVolunterEntity.img3)) {
                            YZYApplication.loader.displayImage(paiChuanVolunterEntity.img3, img_pic_three, YZYApplication.inintOptions(R.drawable.content_photo));
                        } else {
                            img_pic_three.setVisibility(View.INVISIBLE);
                        }
                        //分数展示
                        tv_myscore.setText(paiChuanVolunterEntity.score);
                        //科目展示
                        if(paiChuanVolunterEntity.subject== 1){
                            tv_mysubject.setText("理科");
                        }else if(paiChuanVolunterEntity.subject== 2){
                            tv_mysubject.setText("文科");
                        }
                        //批次类型
                        if(paiChuanVolunterEntity.type.equals("1")){
                            tv_myclassic.setText("普通");
                        }
                        // 省份展示
                        String area_name = dbHelper.getAreaNameById(paiChuanVolunterEntity.provinceId);
                        tv_myprovince.setText(area_name);

                        if (Utils.isNotEmpty(paiChuanVolunterEntity.desc)) {
                            et_other_description.setText(paiChuanVolunterEntity.desc);
                        }
                        break;
                    case URL_WISH_PHOTO_COMMIT_EXPERT:
                        // The reply's data object must contain orderId, which is passed on to the
                        // payment screen.
                        JSONObject dataObject = new JSONObject(object.getString("data"));
                        Intent intent = new Intent(this, OrderPayActivity.class);
                        intent.putExtra("orderId", dataObject.getString("orderId"));
                        startActivity(intent);
                        break;
                    case URL_WISH_SEND_EMAIL:
                        // For email, the server's message is shown as the result.
                        Utils.showToast(PaiChuanDetailActivity.this,
                                object.getString("message"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }
    // 网络错误：参数1:用以标记哪个请求
    @Override
    public void errorCallback(int tag) {
        // The loading dialog is closed on failure too, so a failed request never leaves the
        // non-cancelable dialog on screen.
        Utils.closeDialog(loadingDialog);
        // Tag -1 is skipped here in the same way as in successCallback.
        if (tag != -1) {
            Utils.showToast(this,
                    "服务器连接失败，请检查网络是否连接正常");
        }
    }

    @Override
    public void onClickAlertDialog() {
    }

    // 拍传志愿详情
    private void getPhotoDetail(String userPin, String photoWishId) {
        // 参数加密排序
        list.clear();
        // The body values go through Utils.URLDecoderdecode, while the signed list uses the raw
        // values.
        params = new RequestParams();
        params.addBodyParameter("api",
                Utils.URLDecoderdecode("wish.photo.detail"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp",
                Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));
        // Each signed entry is the parameter name followed directly by its value, with no
        // separator; for example, userPin "u1" becomes "userPinu1".
        list.add("apiwish.photo.detail");
        // The signed copy uses the same timestamp as the body value above.
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("photoWishId" + photoWishId);

        // Utils.spellComparator combines the entries, the suffix "wish" is appended, and the MD5
        // of that string is sent as the sign value.
        params.addBodyParameter(
                "sign",
                MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        // 显示加载框
        loadingDialog.show();
        // This tag is what successCallback uses to parse the reply as the detail.
        helper.doCommandHttpJson(params, URL_WISH_PHOTO_DETAIL);
    }

    // 提交至专家(wish.photo.order)
    private void sendPhotoOrder(String userPin, String photoWishId, String remark) {
        // 参数加密排序
        list.clear();
        // Same signing scheme as getPhotoDetail, with the order api name.
        params = new RequestParams();
        params.addBodyParameter("api",
                Utils.URLDecoderdecode("wish.photo.order"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp",
                Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));
        // A remark is added only when it is non-empty, and then in both the body and the signed
        // list, so the two sets of parameters stay matched.
        if (Utils.isNotEmpty(remark)) {
            params.addBodyParameter("remark", Utils.URLDecoderdecode(remark));
        }
        list.add("apiwish.photo.order");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("photoWishId" + photoWishId);
        if (Utils.isNotEmpty(remark)) {
            list.add("remark" + remark);
        }
        params.addBodyParameter(
                "sign",
                MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        // 显示加载框
        loadingDialog.show();
        // On success the reply's orderId opens OrderPayActivity.
        helper.doCommandHttpJson(params, URL_WISH_PHOTO_COMMIT_EXPERT);
    }

    // 志愿分享回调
    private void wishUserTargetShare(String userPin) {
    }

    // 发送邮件
    private void sendEmail(String userPin, String wishType, String wishId, String email) {
        // 参数加密排序
        list.clear();
        // Same signing scheme, with wishType, wishId and email both sent and signed.
        params = new RequestParams();
        params.addBodyParameter("api",
                Utils.URLDecoderdecode("wish.send.email"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp",
                Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("wishType", Utils.URLDecoderdecode(wishType));
        params.addBodyParameter("wishId", Utils.URLDecoderdecode(wishId));
        params.addBodyParameter("email", Utils.URLDecoderdecode(email));

        list.add("apiwish.send.email");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("wishType" + wishType);
        list.add("wishId" + wishId);
        list.add("email" + email);

        params.addBodyParameter(
                "sign",
                MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        // 显示加载框
        loadingDialog.show();
        // The reply's message is shown as a toast by successCallback.
        helper.doCommandHttpJson(params, URL_WISH_SEND_EMAIL);
    }
    //分享方式点击回调
    @Override
    public void onClickShareAlertDialog(int type) {
        // Types 1 to 4 select WeChat moments, WeChat friend, QQ and QQ zone; any other value does
        // nothing.
        switch (type) {
            case 1://微信朋友圈
                // The logo is decoded from resources on each share to serve as the WeChat
                // thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                        R.drawable.logo);
                Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, thumb);
                wishUserTargetShare(YZYApplication.userPin);
                break;
            case 2://微信好友
                Bitmap thumb1 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.logo);
                Utils.wechatShare(1, shareContent, "分享标题", shareUrl,
                        thumb1);
                wishUserTargetShare(YZYApplication.userPin);
                break;
            case 3://QQ
                // This local Bundle shadows the params field, so any request parameters stay
                // untouched.
                final Bundle params = new Bundle();
                // The QQ share uses the same title, summary and link as the WeChat shares, with a
                // fixed image URL from Config.
                params.putInt("req_type", 1);
                params.putString("title", "壹志愿");
                params.putString("summary", shareContent);
                params.putString("targetUrl", shareUrl);
                params.putString("imageUrl",
                        Config.SHARE_IMG_URL);
                params.putString("appName", "title");
                YZYApplication.mTencent.shareToQQ(PaiChuanDetailActivity.this,
                        params, baseUiListener);
                wishUserTargetShare(YZYApplication.userPin);

                break;
            case 4://QQ空间
                // QQ zone takes its image URLs as a list, so the single URL is wrapped in an
                // ArrayList.
                ArrayList<String> arrayList = new ArrayList<String>();
                final Bundle params1 = new Bundle();
                params1.putInt("req_type", 1);
                params1.putString("title", "壹志愿");
                params1.putString("summary", shareContent);
                params1.putString("targetUrl", shareUrl);
                arrayList.add(Config.SHARE_IMG_URL);
                params1.putStringArrayList("imageUrl",
                        arrayList);
                YZYApplication.mTencent.shareToQzone(PaiChuanDetailActivity.this,
                        params1, baseUiListener);
                wishUserTargetShare(YZYApplication.userPin);
                break;
            default:
                break;
        }

    }
    //下拉菜单重写回调，解析从下拉菜单获取的POS值
    @Override
    public void onItemClick(int pos) {
        setBatch(pos);
    }

    //根据POS值设计对应点击事件
    private void setBatch(int pos) {
        // Negative positions are rejected here; the valid positions 0 to 2 each have their own
        // branch below.
        if (pos < 0 || pos > menuList.size())
            return;
        if (pos == 0) {//分享
            alertDialogShare.showDialogShare(this);
        } else if (pos == 1) {//网页查看
            // The web view is given the wish id under the key targetWishId.
            Intent intent = new Intent(PaiChuanDetailActivity.this, WebViewActivity.class);
            intent.putExtra("strTitle", "我的拍传志愿");
            intent.putExtra("targetWishId", photoWishId);
            startActivity(intent);
        } else if (pos == 2) {//邮箱功能
            // Opens an input dialog; sendEmail runs only when the confirm button returns a text
            // that Utils.isEmail accepts.
            new AlertDialogSetting(PaiChuanDetailActivity.this, "输入邮箱地址", "nickName", new AlertDialogSetting.ConfirmCallback() {
                @Override
                public void confirmClick(String content) {
                    if (Utils.isEmail(content)) {
                        // The email is sent with wishType "1" and the current photoWishId.
                        sendEmail(YZYApplication.userPin, "1", photoWishId, content);
                    } else {
                        Utils.showToast(PaiChuanDetailActivity.this,
                                "请输入有效的邮箱地址");
                    }
                }
            })
                    .builder()
                    .setTitle("输入邮箱地址")
                    .setLeft("取消")
                    .setRight("发送")
                    .setCancelable(true).show();
        }
    }
    //QQ分享回调，用于处理返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent mTencent = YZYApplication.mTencent;
        // Forwards the activity result to Tencent so that baseUiListener receives the result of a
        // QQ or QQ zone share.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                baseUiListener);
    }

    //生命周期中onCreate阶段，用于实施初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with YZYApplication's activity list.
        YZYApplication.addActivity(PaiChuanDetailActivity.this);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.head_bg);
        // Must come before initView, because the view injection reads from this layout.
        setContentView(R.layout.activity_paichuan_detail);
        initView();
    }
}
