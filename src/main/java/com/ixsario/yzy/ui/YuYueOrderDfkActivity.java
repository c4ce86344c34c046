/*
 * Shows one appointment order in detail: it fetches the order from the server, fills the screen,
 * and decides what the single action button does. onResume calls inintView, which sends a signed
 * detail request; the result arrives in successCallback under tag
 * URL_WISH_MY_OFFLINE_ORDER_DETAIL, which stores the order fields and shows or hides layout
 * sections by status. When the status is 20 it sends a second signed request for the order's
 * comments, whose answer comes back under URL_WISH_GET_ORDER_COMMENT. Both requests reuse the
 * shared list, params and loadingDialog fields. The button handler reads status and isAppraise, so
 * it acts only after a detail response has set them.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//我的预约订单
public class YuYueOrderDfkActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback{
	
	/**
	 * Request tags passed to doCommandHttpJson and handed back to successCallback, which switches
	 * on them to tell the two responses apart.
	 */
	private static final int URL_WISH_MY_OFFLINE_ORDER_DETAIL = 0;//预约订单详情
	private static final int URL_WISH_GET_ORDER_COMMENT = 1;//订单评论

	private LoadingDialog loadingDialog;
	private HttpUtilHelper utilHelper;
	private RequestParams params;
	/**
	 * Holds "name"+"value" strings for the request signature; each request method clears it first
	 * so pairs from an earlier request are not signed again.
	 */
	private List<String> list = new ArrayList<String>();
	
	private String cancenDesc;
	private String duration;
	private String totalFee;
	private String message;
	private String consignee;
	private String orderTime;
	private String lastHandleTime;
	private String createTime;
	/**
	 * Both stay 0 until a detail response arrives, so a button press before then does nothing:
	 * status is not 2 and isAppraise is not 1.
	 */
	private int isAppraise = 0;
	private int status;
	private String teacherName;
	private String mobile;
	private String userPin;
	private String teacherUserPin;
	
	private String orderId;
	
	@ViewInject(R.id.rl_daoshi_comment)
	private RelativeLayout rl_daoshi_comment;
	@ViewInject(R.id.rl_daoshi_qr_pay)
	private RelativeLayout rl_daoshi_qr_pay;
	@ViewInject(R.id.rl_daoshi_qr_paystatu)
	private RelativeLayout rl_daoshi_qr_paystatu;
	@ViewInject(R.id.rl_dsqr_info)
	private RelativeLayout rl_dsqr_info;
	@ViewInject(R.id.rl_dsyy_info)
	private RelativeLayout rl_dsyy_info;
	@ViewInject(R.id.btn_yuyue_order_dfk)
	private Button btn_yuyue_order_dfk;
	@ViewInject(R.id.tv_title_name) 
	private TextView tvTitle;
	@ViewInject(R.id.tv_yuyue_order_detail_id) 
	private TextView tv_yuyue_order_detail_id;
	@ViewInject(R.id.tv_yuyue_order_detail_name) 
	private TextView tv_yuyue_order_detail_name;
	@ViewInject(R.id.tv_yuyue_order_detail_phone) 
	private TextView tv_yuyue_order_detail_phone;
	@ViewInject(R.id.tv_yuyue_order_detail_zhuanjia) 
	private TextView tv_yuyue_order_detail_zhuanjia;
	@ViewInject(R.id.tv_yuyue_order_detail_price) 
	private TextView tv_yuyue_order_detail_price;
	@ViewInject(R.id.tv_yuyue_order_detail_time) 
	private TextView tv_yuyue_order_detail_time;
	@ViewInject(R.id.tv_yuyue_order_detail_ttime) 
	private TextView tv_yuyue_time;
	@ViewInject(R.id.tv_yuyue_order_detail_miaoshu) 
	private TextView tv_yuyue_order_detail_miaoshu;
	@ViewInject(R.id.tv_my_offline_order_statu) 
	private TextView tv_my_offline_order_statu;
	@ViewInject(R.id.tv_yuyue_order_dfk_time) 
	private TextView tv_yuyue_order_dfk_time;
	@ViewInject(R.id.tv_daosi_qr_paystatu)
	private TextView tv_daosi_qr_paystatu;
	@ViewInject(R.id.tv_daosi_qr_pay)
	private TextView tv_daosi_qr_pay;
	@ViewInject(R.id.tv_comment_user_id)
	private TextView tv_comment_user_id; 
	@ViewInject(R.id.tv_daoshi_comment_content)
	private TextView tv_daoshi_comment_content;
	
	@ViewInject(R.id.tv_daoshi_qr_paytime)
	private TextView tv_daoshi_qr_paytime; //付款时间
	@ViewInject(R.id.tv_daoshi_qr_paytype)
	private TextView tv_daoshi_qr_paytype; //付款方式
	@ViewInject(R.id.tv_daoshi_qr_paymoney)
	private TextView tv_daoshi_qr_paymoney;//付款金额
	@ViewInject(R.id.tv_daoshi_qr_dstime)
	private TextView tv_daoshi_qr_dstime;  //导师确认时间
	@ViewInject(R.id.tv_daoshi_qr_yytime)
	private TextView tv_daoshi_qr_yytime;  //预约时间
	@ViewInject(R.id.tv_daoshi_qr_yydd)
	private TextView tv_daoshi_qr_yydd;    //预约地点
	@ViewInject(R.id.tv_daoshi_comment_star)
	private TextView tv_daoshi_comment_star;
	@ViewInject(R.id.tv_daoshi_comment_time)
	private TextView tv_daoshi_comment_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in the application-wide activity list.
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_yy_order_dfu);
		// The translucent status bar is only switched on from API 19; the tint manager then colors
		// the bar with the header drawable.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, the order is fetched again whenever the screen
		// returns, for example after paying or commenting, so the new status is shown.
		inintView();
	}

	private void inintView() {
		ViewUtils.inject(this);
		this.utilHelper = new HttpUtilHelper(this, this);
		this.loadingDialog = new LoadingDialog(this);
		// Starts from the "orderId" intent extra; the detail response later overwrites it with the
		// server's orderId.
		orderId = getIntent().getStringExtra("orderId");
		tvTitle.setText("我的预约订单");
		getOfflineOrderDes(YZYApplication.userPin, orderId); 
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
	
	/**
	 * Handles the main button, whose meaning follows the last detail response: status 2 opens
	 * payment, and any other status opens the teacher comment page only when isAppraise is 1.
	 */
	public void onOrderDetailDfkRightListener(View v) {
		switch (v.getId()) {
		case R.id.btn_yuyue_order_dfk:
			if(status == 2){
				// 跳转到支付订单页面
				Intent intent = new Intent(this, OrderPayYuYueActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				// Records the payment kind in the app-wide field so the payment screen can read
				// it.
				YZYApplication.payType = "预约订单";
			}else{
				// 跳转到评论导师页面
				if(this.isAppraise == 1){//可评论的情况
					Intent intent = new Intent(this, PingLunDaoShiActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderType", 2);
					startActivity(intent);
				}
			}
			break;
		}
	}
	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed before parsing, so it goes away even when parsing fails.
		Utils.closeDialog(loadingDialog);
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A nonzero code only shows the server message; no field or view is updated.
			if (jsonObject.getInt("code") != 0) {
				Utils.showToast(this, jsonObject.getString("message"));
			}else{
				switch (tag) {
					case URL_WISH_MY_OFFLINE_ORDER_DETAIL:
					
					JSONObject data = jsonObject.getJSONObject("data");
					
					// getString and getInt throw when a key is absent, so a response missing any
					// of these keys jumps to the catch and leaves the screen unfilled.
					message = data.getString("message");
					duration = data.getString("duration");
					totalFee = data.getString("totalFee");
					lastHandleTime = data.getString("lastHandleTime");
					status = data.getInt("status");
					consignee = data.getString("consignee");
					orderTime = data.getString("orderTime");
					teacherName = data.getString("teacherName");
					orderId = data.getString("orderId");
					mobile = data.getString("mobile");
					createTime = data.getString("createTime");
					isAppraise = data.getInt("isAppraise");
					userPin = data.getString("userPin");
					teacherUserPin = data.getString("teacherUserPin");
					String nickName = data.getString("nickName");
					
					// Takes the text after the last underscore as the phone, e.g. "u_12345" gives
					// "12345"; with no underscore lastIndexOf returns -1 and the whole pin is
					// used.
					String userPhone = userPin.substring(userPin.lastIndexOf("_")+1, userPin.length());
					
					String teacherPhone = teacherUserPin.substring(teacherUserPin.lastIndexOf("_")+1, teacherUserPin.length());
					//导师
					if(Utils.isNotEmpty(teacherName)){
						tv_daosi_qr_paystatu.setText("导师:"+teacherName);
					}else{
						tv_daosi_qr_paystatu.setText("导师:"+Utils.cutOutPhone(teacherPhone));
					}
					
					// Each status branch hides the sections that do not apply; a status other than
					// 1, 2, 5, 20 or 99 leaves the layout as inflated.
					if(status == 1){   // 备注:1代表待确认, 2代表待付款, 5代表已付款, 99代表已失效
						rl_dsqr_info.setVisibility(View.GONE);
						
						btn_yuyue_order_dfk.setVisibility(View.GONE);
						tv_my_offline_order_statu.setText("订单状态:待确认");
						tv_yuyue_order_dfk_time.setText("预约单失效时间:"+Utils.getTimeStr(lastHandleTime));
					}else if(status == 2){
						rl_daoshi_qr_paystatu.setVisibility(View.GONE);
						
						tv_my_offline_order_statu.setText("订单状态:待付款");
						tv_yuyue_order_dfk_time.setText("预约单失效时间:"+Utils.getTimeStr(lastHandleTime));
					}else if(status == 5){
						btn_yuyue_order_dfk.setVisibility(View.GONE);
						tv_my_offline_order_statu.setText("订单状态:已付款");
						//用户
						if(Utils.isNotEmpty(nickName)){
							tv_daosi_qr_pay.setText("用户:"+nickName);
						}else{
							tv_daosi_qr_pay.setText("用户:"+Utils.cutOutPhone(userPhone));
						}
						
						if(data.has("payTime")){
							tv_daoshi_qr_paytime.setText(Utils.getTimeStr(data.getString("payTime")));
						}
						if(data.has("payPlat")){
							// A payPlat other than 1 or 2 leaves the payment type text unchanged.
							if(data.getInt("payPlat")==1){    //付款类型，1: 支付宝， 2: 微信
								tv_daoshi_qr_paytype.setText("支付方式:支付宝");
							}else if(data.getInt("payPlat")==2){
								tv_daoshi_qr_paytype.setText("支付方式:微信");
							}
						}
						tv_daoshi_qr_paymoney.setText("付款金额:"+totalFee+"元");
						tv_yuyue_order_dfk_time.setText("预约服务结束时间:"+Utils.getTimeStr(lastHandleTime));
					}else if(status == 20){
						// Only a completed order asks for its comments (order type "2", page 1, 10
						// per page); the answer arrives later under URL_WISH_GET_ORDER_COMMENT.
						getOrderComment(orderId, "2", 1, 10);
						tv_yuyue_order_dfk_time.setVisibility(View.GONE);
						tv_my_offline_order_statu.setText("订单状态:已完成");
						//用户
						if(Utils.isNotEmpty(nickName)){
							tv_daosi_qr_pay.setText("用户:"+nickName);
						}else{
							tv_daosi_qr_pay.setText("用户:"+Utils.cutOutPhone(userPhone));
						}
						
						if(data.has("payTime")){
							tv_daoshi_qr_paytime.setText(Utils.getTimeStr(data.getString("payTime")));
						}
						
						tv_daoshi_qr_paymoney.setText("付款金额:"+totalFee+"元");
						tv_yuyue_order_dfk_time.setText("订单关闭时间:"+Utils.getTimeStr(lastHandleTime));
					}else if(status == 99){
						btn_yuyue_order_dfk.setVisibility(View.GONE);
						tv_my_offline_order_statu.setText("订单状态:已失效");
						
						if(data.has("cancenDesc")){
							cancenDesc = data.getString("cancenDesc");
							 tv_yuyue_order_dfk_time.setText("预约订单因"+cancenDesc+"原因已失效");
							 
							 if(cancenDesc.contains("导师")){
								 rl_daoshi_qr_paystatu.setVisibility(View.GONE);
								 tv_daosi_qr_paystatu.setText("未确认");
								 rl_dsyy_info.setVisibility(View.GONE);
							 }else if(cancenDesc.contains("用户")){
								 rl_daoshi_qr_pay.setVisibility(View.GONE);
								 rl_daoshi_qr_pay.setVisibility(View.GONE);
								 tv_daosi_qr_pay.setText("未付款");
							 }
						}
					}
					//是否能评论   1、可以评论, 2、不可以评论
					if(isAppraise == 1){
						btn_yuyue_order_dfk.setVisibility(View.VISIBLE);
						btn_yuyue_order_dfk.setText("评论导师");
					}else if(isAppraise == 2){
						if(status == 2){
							btn_yuyue_order_dfk.setVisibility(View.VISIBLE);
							btn_yuyue_order_dfk.setText("去付款");
						}else{
							btn_yuyue_order_dfk.setVisibility(View.GONE);
						}
					}
					tv_yuyue_time.setText(Utils.getTimeOne(createTime));
					
					if(Utils.isNotEmpty(nickName)){
						tv_yuyue_order_detail_id.setText("用户:"+nickName);
					}else{
						tv_yuyue_order_detail_id.setText("用户:"+Utils.cutOutPhone(userPhone));
					}
					
					tv_yuyue_order_detail_name.setText(consignee);
					tv_yuyue_order_detail_phone.setText(mobile);
					tv_yuyue_order_detail_zhuanjia.setText(teacherName);
					tv_yuyue_order_detail_price.setText(totalFee+"元      预约时长   "+duration);
					// orderTime must hold a 14-character start at indices 0-13 and a 14-character
					// end at indices 15-28; a shorter string throws, and the views below stay
					// unset.
					String orderTimeOne = orderTime.substring(0, 14);
					String orderTimeTwo = orderTime.substring(15, 29);
					String onetxt = Utils.getTimeFour(orderTimeOne);
					String toutxt = Utils.getTimeFour(orderTimeTwo);
					// The end part keeps only the text from the last space of the formatted end
					// time, including that space.
					tv_yuyue_order_detail_time.setText(onetxt+"~"+toutxt.substring(toutxt.lastIndexOf(" "), toutxt.length()));
					
					tv_yuyue_order_detail_miaoshu.setText(message);
					
					if(data.has("confirmTime")){
						tv_daoshi_qr_dstime.setText(Utils.getTimeOne(data.getString("confirmTime")));
					}
					
					if(data.has("coachTime")){
						String coachTime = data.getString("coachTime");
						// The start is the text before the first "~" and the end is the text from
						// the last space, e.g. "A B~C D" gives "A B" and " D"; with no "~" the
						// substring throws and is caught below.
						String yyon = coachTime.substring(0, coachTime.indexOf("~"));
						String yyto = coachTime.substring(coachTime.lastIndexOf(" "), coachTime.length());
						tv_daoshi_qr_yytime.setText(yyon+"--"+yyto);
					}
					
					if(data.has("coachAddress")){
						tv_daoshi_qr_yydd.setText(data.getString("coachAddress"));
					}
					break;
					
					case URL_WISH_GET_ORDER_COMMENT:
						
						// Only the first comment is shown, although up to ten are requested.
						JSONArray dataArray = jsonObject.getJSONArray("data");
						
						if(dataArray.length()>0){
							rl_daoshi_comment.setVisibility(View.VISIBLE);
							
							// Without a nickName, the masked phone is taken from the comment's
							// userPin in the same way as in the detail response.
							if(dataArray.getJSONObject(0).has("nickName")){
								tv_comment_user_id.setText("用户:" + dataArray.getJSONObject(0).getString("nickName"));
							}else{
								String commentUserPin = dataArray.getJSONObject(0).getString("userPin");
								String commentUserPhone = commentUserPin.substring(commentUserPin.lastIndexOf("_")+1, commentUserPin.length());
								tv_comment_user_id.setText("用户:" + Utils.cutOutPhone(commentUserPhone));
							}
							tv_daoshi_comment_time.setText(Utils.getTimeStr(dataArray.getJSONObject(0).getString("time")));
							tv_daoshi_comment_star.setText(dataArray.getJSONObject(0).getString("score") + "星");
							
							// The tag is put before the content, with a comma, only when it is
							// present and not empty.
							if(dataArray.getJSONObject(0).has("tag") && Utils.isNotEmpty(dataArray.getJSONObject(0).getString("tag"))){
								tv_daoshi_comment_content.setText(dataArray.getJSONObject(0).getString("tag") + "," + dataArray.getJSONObject(0).getString("content"));
							}else{
								tv_daoshi_comment_content.setText(dataArray.getJSONObject(0).getString("content"));
							}
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			// Any JSON or string index exception ends processing here; views set before the
			// failure keep their new values.
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		// On network failure the dialog is closed and a toast shown; earlier field values are kept
		// and nothing retries.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this, "服务器连接失败，请检查网络连接是否正常!");
	}
	
	/**
	 * 预约订单详情
	 */
	private void getOfflineOrderDes(String userPin ,String orderId) {
		// Clears the shared list and replaces params so this request signs only its own four
		// pairs.
		list.clear();
		params = new RequestParams();
		// getData is called once so the same timestamp is sent in the body and used in the
		// signature.
		String timestamp = Utils.getData();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.offline.order.detail"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin",Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId",Utils.URLDecoderdecode(orderId));
		list.add("api"+"wish.my.offline.order.detail");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("orderId"+orderId);
		// The signature is the MD5 of the joined pairs plus a fixed suffix, added as its own body
		// parameter after the other pairs.
		String comString = Utils.spellComparator(list);
		String sign = MD5Utils.MD5(comString+"wish");
		params.addBodyParameter("sign",sign); 
		// The dialog is shown before sending; successCallback and errorCallback both close it.
		loadingDialog.show();
		utilHelper.doCommandHttpJson(params,
				URL_WISH_MY_OFFLINE_ORDER_DETAIL);
	}
	
	/**
	 * 订单评论
	 */
	private void getOrderComment(String orderId,String orderType,int index,int pageSize) {
		// Uses the same signing scheme as the detail request, with six pairs; index and pageSize
		// are turned into strings with +"" for both the body and the signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.order.apprise"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("orderId",Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("orderType",Utils.URLDecoderdecode(orderType));
		params.addBodyParameter("index",Utils.URLDecoderdecode(index+""));
		params.addBodyParameter("pageSize",Utils.URLDecoderdecode(pageSize+""));
		list.add("api"+"wish.order.apprise");
		list.add("timestamp"+timestamp);
		list.add("orderId"+orderId);
		list.add("orderType"+orderType);
		list.add("index"+index);
		list.add("pageSize"+pageSize);
		String comString = Utils.spellComparator(list);
		String sign = MD5Utils.MD5(comString+"wish");
		params.addBodyParameter("sign",sign); 
		loadingDialog.show();
		utilHelper.doCommandHttpJson(params,URL_WISH_GET_ORDER_COMMENT);
	}
}
