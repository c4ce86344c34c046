/*
 * Loads a booked offline tutoring order, shows its teacher, duration, total fee and time slot, and
 * pays it through WeChat or Alipay. Opening the screen with an orderId sends a signed detail
 * request, and tapping pay sends a signed pre-pay request. Both go through one HttpUtilHelper and
 * come back in successCallback. There the tag chosen at send time decides between filling the
 * labels and starting payment. payType, orderInfo and wxPayEntity are shared by onClick, the reply
 * handler and pay, so the method picked when the user taps pay decides how the pre-pay reply is
 * read.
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

/**
 *  预约订单支付界面
 */
public class OrderPayYuYueActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback{
	
	@ViewInject(R.id.iv_orderpay_alipay)
	private ImageView iv_orderpay_alipay;
	
	@ViewInject(R.id.iv_orderpay_wx)
	private ImageView iv_orderpay_wx;
	
	//预约时间
	@ViewInject(R.id.tv_orderpay_yy_time)
	private TextView tv_orderpay_yy_time;
	
	//预约时长
	@ViewInject(R.id.tv_orderpay_yy_timelong)
	private TextView tv_orderpay_yy_timelong;
	
	//预约订单内容
	@ViewInject(R.id.tv_orderpay_yy_ds)
	private TextView tv_orderpay_yy_ds;
	
	//总支付金额
	@ViewInject(R.id.tv_orderpay_yy_totalprice)
	private TextView tv_orderpay_yy_totalprice;
	
	//参数
	private String orderId;
	
	/**
	 * Created in inintView before any request is sent, so pay can use it when a pre-pay reply
	 * arrives.
	 */
	private WXPay wxPay;
	private WxPayEntity wxPayEntity;
	private AlipayFirstVolunteer alipay;
	/**
	 * Set from the pre-pay reply and read by pay. For Alipay it is passed as-is; for WeChat it is
	 * first parsed into wxPayEntity.
	 */
	private String orderInfo;
	
	private HttpUtilHelper utilHelper;
	private LoadingDialog loadingDialog;
	
	/**
	 * params and list are reused by both requests, and each builder resets them before filling.
	 */
	private RequestParams params;
	private List<String> list = new ArrayList<String>();
	/**
	 * Both request tags come back in successCallback and errorCallback, and the catch block uses
	 * them to pick its failure message.
	 */
	private static final int URL_WISH_MY_OFFLINE_ORDER_DETAIL = 0;
	private static final int URL_WISH_MY_OFFLINE_BEFORE_PAY = 1;
	
	//默认 微信
	private String payType = "2";
	
	/**
	 * Holds the Utils.getTimeYers result for the start of the booked slot, set when the detail
	 * reply is shown.
	 */
	private String orderTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将当前activity放入管理栈
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_orderpay_yuyue);
		
		if(Build.VERSION.SDK_INT >= 19){
			Utils.setTranslucentStatus(this, true);
		}
		//顶部导航条设置
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.dr_topbg);//通知栏所需颜色
		
		inintView();
	}
	
	//初始化View
	private void inintView(){
		// Must run first: the @ViewInject labels stay null until it does, and the detail reply
		// writes to them.
		ViewUtils.inject(this);
		
		//获取参数
		orderId = getIntent().getStringExtra("orderId");
		utilHelper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		
		alipay = new AlipayFirstVolunteer(this);
		wxPay = new WXPay();
		
		// A null or empty orderId skips the detail request, so the labels keep their layout text.
		if(Utils.isNotEmpty(orderId)){
			//获取订单详情
			getOfflineOrderDes(YZYApplication.userPin, orderId);
		}else{
			Utils.showToast(this, "获取订单信息失败");
		}
	}
	
	//返回、立即支付操作
	public void onClick(View view){ 
		switch (view.getId()) {
		case R.id.ll_orderpay_back:
			finish();
			break;
		case R.id.ll_orderpay_wxpay:
			payType = "2";
			iv_orderpay_wx.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
			iv_orderpay_alipay.setBackgroundResource(R.drawable.btn_gray_normal_4);
			break;
		case R.id.ll_orderpay_alipay :
			payType = "1";
			iv_orderpay_wx.setBackgroundResource(R.drawable.btn_gray_normal_4);
			iv_orderpay_alipay.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
			break;
		case R.id.btn_orderpay_pay :
			//预下单
			myOfflineBeforePay(YZYApplication.userPin, orderId, payType);
			break;
		default:
			break;
		}
	}
	
	//调取支付接口
	private void pay(String payType){
		if(payType.equals("2")){//微信
			if(!wxPay.isWxPay()){
				Utils.showToast(this, "您的微信版本过低，或为安装微信");
			}else{
				wxPay.myWxPay(wxPayEntity);
				// finish follows only a WeChat hand-off; with WeChat missing or outdated, the
				// toast shows and the screen stays open.
				finish();
			}
		}else{//支付宝
			alipay.sendAlipay(orderInfo);
		}
	}
	
//	预约订单详情
	private void getOfflineOrderDes(String userPin , String orderId){
		// Cleared so entries from an earlier request never enter this signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.offline.order.detail"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		
		// The signature covers exactly these four key+value entries. It uses the raw values, not
		// the URLDecoderdecode results placed in the body.
		list.add("api"+"wish.my.offline.order.detail");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("orderId"+orderId);
		// The entries are combined by Utils.spellComparator, a fixed suffix is appended, and the
		// MD5 of the result goes in as sign.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		loadingDialog.show();
		// The reply comes back tagged URL_WISH_MY_OFFLINE_ORDER_DETAIL, which routes it to the
		// label-filling case.
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_OFFLINE_ORDER_DETAIL);
	}
	
	//预约支付订单
	private void myOfflineBeforePay(String userPin , String orderId , String payPlat){
		// Same signing scheme as the detail request, with payPlat added as a fifth entry.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.offline.before.pay"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("payPlat", Utils.URLDecoderdecode(payPlat));

		
		list.add("api"+"wish.my.offline.before.pay");
		list.add("userPin"+userPin);
		list.add("timestamp"+timestamp);
		list.add("orderId"+orderId);
		list.add("payPlat"+payPlat);
		
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		loadingDialog.show();
		// The pay button does not block repeat taps; each tap builds and sends a new signed
		// request.
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_OFFLINE_BEFORE_PAY);
	}

	@Override
	public void successCallback(int tag, String result) {
		try {
			// Closing the dialog first, inside the try, means it also disappears when parsing
			// throws.
			Utils.closeDialog(loadingDialog);
			JSONObject object = new JSONObject(result);
			if(object.getInt("code") != 0){
				// On a non-zero code the server's own message is shown, and nothing below runs for
				// either tag.
				Utils.showToast(this, object.getString("message"));
				return ;
			}
			
			switch (tag) {
			case URL_WISH_MY_OFFLINE_ORDER_DETAIL:
				
				JSONObject objectData = object.getJSONObject("data");
				// getString throws if a field is missing, and the catch then reports that loading
				// the order failed.
				tv_orderpay_yy_ds.setText("您已选择导师【"+objectData.getString("teacherName")+"】为您提供1对1辅导服务;");
				tv_orderpay_yy_timelong.setText("预约时长:"+objectData.getString("duration"));
				tv_orderpay_yy_totalprice.setText("共需支付:"+objectData.getString("totalFee")+"元");
				
				String strOrString = objectData.getString("orderTime");
				// orderTime is expected as start~end, e.g. "A~B" gives ["A","B"]. Without a "~",
				// strOrder[1] throws, and the catch shows the order-info failure.
				String[] strOrder = strOrString.split("~");
				orderTime = Utils.getTimeYers(strOrder[0]);
				// The date comes from the start value only. Each time part is whatever getTimeSix
				// returns from index 11 on, so that string must be at least 11 characters long.
				tv_orderpay_yy_time.setText("预约时间:"+orderTime+Utils.getTimeSix(strOrder[0]).substring(11)+"-"+Utils.getTimeSix(strOrder[1]).substring(11));
				break;

			case URL_WISH_MY_OFFLINE_BEFORE_PAY :
				
				
				orderInfo = object.getJSONObject("data").getString("orderInfo");
				
				// Alipay receives orderInfo unchanged; WeChat needs it parsed as JSON below.
				if(payType.equals("1")){//支付宝
					pay(payType);
				}else{
					JSONObject strOrderInfo = new JSONObject(orderInfo);
					// get returns the raw value, so this matches only when success is the string
					// "true".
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
			// Any exception in either branch ends here, and the tag picks between the order-info
			// and payment failure messages.
			Utils.showToast(this, tag == URL_WISH_MY_OFFLINE_ORDER_DETAIL ? "获取订单信息失败" : "支付失败");
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Dismisses the dialog and shows one network message for both request tags.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this, "服务器连接失败，请检查网络连接是否正常!");
	}
}
