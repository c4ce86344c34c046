/*
 * Lets the user pick WeChat Pay or Alipay for a target VIP purchase, asks the server for a signed
 * pre-payment order, and passes the returned order to the chosen payment SDK. onClick records the
 * choice in payType, and the pay button sends the request through HttpUtilHelper. The reply
 * arrives in successCallback or errorCallback. successCallback must store orderInfo, and for
 * WeChat build wxPayEntity, before it calls pay. The loading dialog shown before the request is
 * closed in both callbacks.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.alipay.AlipayFirstVolunteer;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.wxpay.WXPay;
import com.ixsario.yzy.wxpay.WxPayEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TargetToolPayActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback {

    @ViewInject(R.id.iv_orderpay_wx)
    private ImageView ivWxPay;
    @ViewInject(R.id.iv_orderpay_alipay)
    private ImageView ivAliPay;
    @ViewInject(R.id.tv_target_price)
    private TextView tv_target_price;


    private String orderInfo;

    /**
     * Name-plus-value strings used only to build the request signature; cleared at the start of
     * each request so earlier entries never leak into a new sign.
     */
    private List<String> list = new ArrayList<>();
    private RequestParams params;

    /**
     * Tag handed to the helper with the request and matched in successCallback to route the reply.
     */
    private static final int URL_WISH_USER_TARGET_VIP_BEFORE_PAY = 0;

    private LoadingDialog loadingDialog;

    private HttpUtilHelper helper;
    private WxPayEntity wxPayEntity;
    private WXPay wxPay;
    private AlipayFirstVolunteer alipay;
    /**
     * "2" means WeChat and "1" means Alipay; pressing pay without choosing sends "2".
     */
    private String payType = "2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YZYApplication.addActivity(this);
        YZYApplication.payType = "年费支付";
        setContentView(R.layout.activity_target_tool_pay);
        if (Build.VERSION.SDK_INT >= 19) {//设置状态栏透明
            Utils.setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.dr_topbg);// 设置该界面顶部背景
        inintView();
    }

    private void inintView() {
        // Must run before any @ViewInject field is touched, such as tv_target_price on the next
        // lines.
        ViewUtils.inject(this);
        helper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(this);
        tv_target_price.setText("价格:" + YZYApplication.parameterEntity.targetVipPrice + "元");


        //支付宝 微信 pay 初始化
        alipay = new AlipayFirstVolunteer(this);
        wxPay = new WXPay();
    }


    /**
     * Each payment option swaps both icon backgrounds so only one looks selected, and stores its
     * code. The pay button only sends the order request; payment itself starts after the server
     * answers.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_orderpay_back://返回
                finish();
                break;
            case R.id.ll_orderpay_wxpay://微信支付
                ivWxPay.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
                ivAliPay.setBackgroundResource(R.drawable.btn_gray_normal_4);
                payType = "2";
                break;
            case R.id.ll_orderpay_alipay://支付宝支付
                ivWxPay.setBackgroundResource(R.drawable.btn_gray_normal_4);
                ivAliPay.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
                payType = "1";
                break;
            case R.id.btn_orderpay_pay:
                getUserTargetVipBeforePay(YZYApplication.userPin, payType);
                break;
        }
    }


    /**
     * The WeChat path relies on wxPayEntity having been filled from the server reply. If WeChat is
     * unavailable, a toast is shown and the screen stays open. The Alipay path passes the raw
     * orderInfo string.
     */
    private void pay(String payType) {
        if (payType.equals("2")) {
            if (!wxPay.isWxPay()) {
                Utils.showToast(this, "您的微信版本过低，或为安装微信");
            } else {
                wxPay.myWxPay(wxPayEntity);
                finish();
            }
        } else {
            alipay.sendAlipay(orderInfo);
        }
    }

    private void getUserTargetVipBeforePay(String userPin, String payPlat) {
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.user.target.vip.before.pay"));
        // Read once so the timestamp sent in the body and the one folded into the signature are
        // identical; two separate reads could differ.
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("payPlat", Utils.URLDecoderdecode(payPlat));
        list.add("apiwish.user.target.vip.before.pay");
        list.add("userPin" + userPin);
        list.add("timestamp" + timestamp);
        list.add("payPlat" + payPlat);
        // Each list entry joins a parameter name to its value, for example "payPlat" + "1" gives
        // "payPlat1". Utils.spellComparator combines the entries, and the fixed key is appended
        // before hashing with MD5 into the sign parameter.
        String SpellComparator = Utils.spellComparator(list);
        String key = "wish";
        params.addBodyParameter("sign", MD5Utils.MD5(SpellComparator + key));
        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_WISH_USER_TARGET_VIP_BEFORE_PAY);
    }


    @Override
    public void successCallback(int tag, String result) {
        //关闭对话框
        Utils.closeDialog(loadingDialog);
        try {
            JSONObject jo = new JSONObject(result);
            int code = jo.getInt("code");
            // Any nonzero code shows the server's message and stops, so no payment starts.
            if (code != 0) {
                String message = jo.getString("message");
                Utils.showToast(this, message);
            } else {
                switch (tag) {
                    case URL_WISH_USER_TARGET_VIP_BEFORE_PAY:
                        // For Alipay this string goes to the SDK unchanged; for WeChat it is
                        // itself JSON and is parsed below.
                        orderInfo = jo.getJSONObject("data").getString("orderInfo");
                        if (payType.equals("1")) {
                            pay(payType);
                        } else {
                            JSONObject strOrderInfo = new JSONObject(orderInfo);
                            // Only a success value equal to "true" fills the WeChat fields;
                            // anything else shows a payment-failed toast.
                            if (strOrderInfo.get("success").equals("true")) {
                                wxPayEntity = new WxPayEntity();
                                wxPayEntity.appid = strOrderInfo.getString("appid");
                                wxPayEntity.noncestr = strOrderInfo.getString("noncestr");
                                wxPayEntity.strPackage = strOrderInfo.getString("package");
                                wxPayEntity.partnerId = strOrderInfo.getString("partnerid");
                                wxPayEntity.prepayId = strOrderInfo.getString("prepayid");
                                wxPayEntity.timeStamp = strOrderInfo.getString("timestamp");
                                wxPayEntity.sign = strOrderInfo.getString("sign");
                                pay(payType);
                            } else {
                                Utils.showToast(this, "支付失败");
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // A malformed or incomplete reply is only logged; the dialog is already closed and no
            // payment starts.
            e.printStackTrace();
        }
    }

    @Override
    public void errorCallback(int tag) {
        // Network failure: the user is told to check the connection, and the request is not
        // retried.
        Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
        //关闭对话框
        Utils.closeDialog(loadingDialog);
    }


}
