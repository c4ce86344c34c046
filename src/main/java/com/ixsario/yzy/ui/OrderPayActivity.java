/*
 * Shows the terms of an online tutoring order, lets the user pick WeChat or Alipay, and pays it in
 * two steps. A tap on the pay button sends a signed pre-pay request through HttpUtilHelper. The
 * reply comes back in successCallback, which stores the returned orderInfo. For WeChat it also
 * copies the order fields into a WxPayEntity, and then pay hands the data to the chosen client.
 * payType is shared state: onClick sets it and the reply handler reads it, so the choice in force
 * when the user taps pay decides how the reply is parsed.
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

public class OrderPayActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback{

	@ViewInject(R.id.iv_orderpay_wx)
	private ImageView ivWxPay;
	@ViewInject(R.id.iv_orderpay_alipay)
	private ImageView ivAliPay;
	@ViewInject(R.id.tv_orderpay_one)
	private TextView tv_orderpay_one;
	@ViewInject(R.id.tv_orderpay_two)
	private TextView tv_orderpay_two;
	@ViewInject(R.id.tv_orderpay_th)
	private TextView tv_orderpay_th;
	@ViewInject(R.id.tv_orderpay_fw)
	private TextView tvFw;
	
	/**
	 * Read from the launching Intent's extras in inintView; null if the extra is absent.
	 */
	private String orderId;
	private String teacherName;
	
	private WxPayEntity wxPayEntity;
	private String orderInfo;
	private WXPay wxPay;
	private LoadingDialog loadingDialog;
	private AlipayFirstVolunteer alipay;
	private HttpUtilHelper helper;
	
	//接口
	private static final int URL_WISH_MY_ONLINE_BEFORE_PAY = 0;
	/**
	 * Rebuilt on every request; only the latest request's params are kept here.
	 */
	private RequestParams params;
	/**
	 * "2" means WeChat and "1" means Alipay, as pay branches on it. WeChat is preselected, so
	 * tapping pay without choosing uses "2".
	 */
	private String payType = "2";
	/**
	 * Holds key+value strings used only to build the request signature; reused across requests.
	 */
	private List<String> list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将当前activity放入管理栈
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_orderpay);
			
		// The translucent status bar is only turned on from API level 19, where that window flag
		// exists.
		if(Build.VERSION.SDK_INT >= 19){
			Utils.setTranslucentStatus(this, true);
		}
		//顶部导航条设置
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.dr_topbg);//通知栏所需颜色
		
		inintView();
	}

	private void inintView(){
		// Fills the @ViewInject fields; the views stay null until this runs, so it must precede
		// every setText below.
		ViewUtils.inject(this);
		alipay = new AlipayFirstVolunteer(this);
		wxPay = new WXPay();
		orderId = getIntent().getStringExtra("orderId");
		teacherName = getIntent().getStringExtra("teacherName");
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		
		// Price and time limits come from YZYApplication.parameterEntity, so that object must
		// already be loaded when this screen opens.
		tv_orderpay_one.setText("1.本次服务费用"+YZYApplication.parameterEntity.teacherOnlineprice+"元,"
				+ "支付成功后系\n\t统将提交导师接单;");
		tv_orderpay_two.setText("2.工作时段内接单时间不超过"+YZYApplication.parameterEntity.teacherOnlineAcceptTimelimit+"分钟\n\t非工作时段会延时;");
		tv_orderpay_th.setText("3.订单会在"+YZYApplication.parameterEntity.teacherOnlineResponseTimelimit+"小时内完成, 请注意消息\n\t提示及订单状态;");
		// A null or empty teacherName falls back to the system-recommended-teacher wording.
		if(Utils.isNotEmpty(teacherName)){
			tvFw.setText("您已选择导师【"+teacherName+"】为您服务");
		}else{
			tvFw.setText("您已选择系统推荐导师为您服务");
		}
		
	}
	
	public void onClick(View view){ 
		switch (view.getId()) {
		case R.id.ll_orderpay_back:
			finish();
			break;
		case R.id.ll_orderpay_wxpay:
			// Choosing a method only swaps the two icon backgrounds and sets payType; nothing is
			// sent until the pay button.
			ivWxPay.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
			ivAliPay.setBackgroundResource(R.drawable.btn_gray_normal_4);
			payType = "2";
			break;
		case R.id.ll_orderpay_alipay :
			ivWxPay.setBackgroundResource(R.drawable.btn_gray_normal_4);
			ivAliPay.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
			payType = "1";
			break;
		case R.id.btn_orderpay_pay :
			// Sends the payType current at tap time; the reply handler later reads the same field.
			myOfflineBeforePay(YZYApplication.userPin, orderId, payType);
			break;
		default:
			break;
		}
	}
	
	//调取支付接口
	private void pay(String payType){
		// Any value other than "2" takes the Alipay branch.
		if(payType.equals("2")){//微信
			if(!wxPay.isWxPay()){
				Utils.showToast(this, "您的微信版本过低，或为安装微信");
			}else{
				wxPay.myWxPay(wxPayEntity);
				// The screen closes once the WeChat client has the order; the Alipay branch leaves
				// it open.
				finish();
			}
		}else{//支付宝
			alipay.sendAlipay(orderInfo);
		}
	}
	
	//预下单
	private void myOfflineBeforePay(String userPin , String orderId , String payPlat){
		// The list is a shared field, so it is cleared to keep entries from an earlier tap out of
		// this signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.online.before.pay"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("payPlat", Utils.URLDecoderdecode(payPlat));

		
		// Sign entries join each key to its raw value, e.g. "orderId" and 123 give "orderId123".
		// They use the values as given, not the URLDecoderdecode results sent in the body.
		list.add("api"+"wish.my.online.before.pay");
		list.add("userPin"+userPin);
		list.add("timestamp"+timestamp);
		list.add("orderId"+orderId);
		list.add("payPlat"+payPlat);
		
		// The entries are combined by Utils.spellComparator, a fixed suffix is appended, and the
		// MD5 of that string is sent as the sign parameter.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		loadingDialog.show();
		// The tag comes back unchanged in successCallback or errorCallback, which is how the reply
		// is matched to this request.
		helper.doCommandHttpJson(params, URL_WISH_MY_ONLINE_BEFORE_PAY);
	}
	
	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed before parsing, so it goes away even when the body cannot be read.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject object = new JSONObject(result);
			// Any non-zero code shows one generic failure toast and stops before the tag is
			// checked.
			if(object.getInt("code") != 0){
				Utils.showToast(this, "支付失败");
				return ;
			}
			switch (tag) {
			case URL_WISH_MY_ONLINE_BEFORE_PAY:
				// Kept in a field because pay reads orderInfo instead of taking it as an argument.
				orderInfo = object.getJSONObject("data").getString("orderInfo");
				// Alipay gets the orderInfo string unchanged; for WeChat the same string is parsed
				// again as a JSON object.
				if(payType.equals("1")){//支付宝
					pay(payType);
				}else{
					JSONObject strOrderInfo = new JSONObject(orderInfo);
					// get returns the raw value, so this matches only when success holds the
					// string "true".
					if(strOrderInfo.get("success").equals("true")){
						wxPayEntity = new WxPayEntity();
						wxPayEntity.appid = strOrderInfo.getString("appid");
						wxPayEntity.noncestr = strOrderInfo.getString("noncestr");
						wxPayEntity.strPackage = strOrderInfo.getString("package");
						wxPayEntity.partnerId = strOrderInfo.getString("partnerid");
						wxPayEntity.prepayId = strOrderInfo.getString("prepayid");
						wxPayEntity.timeStamp = strOrderInfo.getString("timestamp");
						wxPayEntity.sign = strOrderInfo.getString("sign");
						pay(payType);
					}else{
						Utils.showToast(this, "支付失败");
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Parse errors are only printed; the user sees no message, and the dialog is already
			// closed.
			e.printStackTrace();
		}

	}

	@Override
	public void errorCallback(int tag) {
		// Network failures show a connection toast and dismiss the loading dialog.
		Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}

}
