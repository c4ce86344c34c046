/*
 * Shows a confirmation screen where a teacher accepts an offline booking order, taking the order
 * id, course duration and "start~end" time range from the launching Intent. Tapping the start-time
 * label reveals the date picker, and its callback dataPickerTime sets the start time and derives
 * the end time from the duration. Submit fills any unpicked time from the labels, requires an
 * address and opens a confirm dialog. Only comfirm sends the signed accept request, and
 * successCallback closes the screen when the server returns code 0.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.DataPickerUtil;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogUp;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述:确认预约页面
 *
 */
public class QueRenYuYueOrderActivity  extends Activity implements DataPickerUtil.DataPickerCallback,HttpUtilHelper.HttpUtilHelperCallback,AlertDialogUp.ConfirmClickListener{

	/**
	 * Tag passed to doCommandHttpJson and matched in successCallback's switch to identify the
	 * accept-order response.
	 */
	private static final int URL_WISH_TEACHER_OFFLINE_ORDER_ACCEPT = 0;
	private HttpUtilHelper utilHelper;
	@ViewInject(R.id.ll_qryy_time)
	private LinearLayout llTime;
	@ViewInject(R.id.tv_qryy_start_time)
	private TextView tvStartTime;	
	@ViewInject(R.id.tv_qryy_end_time)
	private TextView tvEndTime;
	@ViewInject(R.id.et_qryy_address)
	private EditText etAddress;	//辅导地点
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitleName;	//标题
	
	private DataPickerUtil dataPickerUtil;	//时间选取器
	
	private String duration;	//课程时长
	private String orderId;		//订单id
	private String orderTime;  //课程起止时间	
	
	private String startTime;	//开始时间
	private String endTime;	//结束时间
	private String address;	//辅导地点
	
	/**
	 * Set to "开始时间" only by a tap on the start-time label; dataPickerTime ignores picks while it
	 * holds any other value.
	 */
	private String timeType="";	//时间选取的类型
	
	private AlertDialogUp alertDialogUp;
    private LoadingDialog dialog;
    
    private RequestParams params;
    /**
     * Reused for every request, so teacherOfflineOrderAccept clears it first; otherwise old
     * entries would enter the new signature.
     */
    private List<String> list=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queren_yuyue_order);
		YZYApplication.addActivity(this);
		//设置系统栏透明
        if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.head_bg); 
		inintView();
	}
	private void inintView() {
		ViewUtils.inject(this);
		// These extras are read with no null check; orderTime must contain "~" for the two label
		// lines below to succeed.
		orderId=getIntent().getStringExtra("orderId");
		duration=getIntent().getStringExtra("duration");
		orderTime=getIntent().getStringExtra("orderTime");
		//设置标题
	    tvTitleName.setText("我的预约订单");
		dataPickerUtil=new DataPickerUtil(this, this);
		alertDialogUp=new AlertDialogUp(this, 3, this);
		llTime.addView(dataPickerUtil.getDataPick());
		utilHelper=new HttpUtilHelper(this, this);
		dialog=new LoadingDialog(this);
		// Index 0 of the "~" split fills the start label and index 1 the end label; for "A~B",
		// start shows getTimeSix("A") and end shows getTimeSix("B").
		tvStartTime.setText(Utils.getTimeSix(orderTime.split("~")[0]));
		tvEndTime.setText(Utils.getTimeSix(orderTime.split("~")[1]));
	}
	/***
	 * 按钮点击事件
	 *
	 */
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_yuyue_order_detail_tijiao:	//提交确认预约
			// If no time was picked, the times are rebuilt from the label text plus ":00", the
			// same suffix dataPickerTime adds, so both paths hand getTimeSeven the same shape.
			address=etAddress.getText().toString().trim().toString();
			// 未选取时间时使用页面上显示的时间
			if (!Utils.isNotEmpty(startTime)) {
				startTime=tvStartTime.getText().toString()+":00";
			}
			if (!Utils.isNotEmpty(endTime)) {
				endTime=tvEndTime.getText().toString()+":00";
			}
			if (!Utils.isNotEmpty(address)) {
				Utils.showToast(this, "请确认预约地点");
			}else {
				// Opening the dialog sends nothing; the request goes out only from comfirm.
				alertDialogUp.builder().show();
				
			}
			break;
		case R.id.tv_qryy_start_time:	//开始时间
			timeType="开始时间";
			// The picker view was added to llTime in inintView, so showing the container reveals
			// the picker.
			llTime.setVisibility(View.VISIBLE);
			break;
		
			default:
				break;
		}	
	
	}
	@Override
	//时间选取
	public void dataPickerTime(String pickedTime) {
		llTime.setVisibility(View.GONE);
		if (timeType.equals("开始时间")) {
			tvStartTime.setText(pickedTime);
			startTime=pickedTime+":00";
			// duration must be an integer string, since Integer.parseInt throws
			// NumberFormatException otherwise; the label shows addTime's result and only the field
			// gets ":00" appended.
			endTime=Utils.addTime(startTime, Integer.parseInt(duration));;
			
			tvEndTime.setText(endTime);
			endTime=endTime+":00";
		}
	}
	
	/**
	 * 
	 * 函数意义:老师接受线下预约订单接口
	 *
	 */
	private void teacherOfflineOrderAccept(String teacherUserPin, String orderId,String startTime,String endTime,String address) {

   	 	// The body parameters pass through Utils.URLDecoderdecode, while the signature list below
   	 	// takes the raw values.
   	 	list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.offline.order.accept"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",  Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin",Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("startTime", Utils.URLDecoderdecode(startTime));
		params.addBodyParameter("endTime", Utils.URLDecoderdecode(endTime));
		params.addBodyParameter("address", Utils.URLDecoderdecode(address));
		
		// Each signature entry is the parameter name joined to its value with no separator, e.g.
		// "orderId" + orderId.
		list.add("api"+"wish.teacher.offline.order.accept");
		list.add("timestamp"+timestamp);
		list.add("teacherUserPin"+teacherUserPin);
		list.add("orderId"+orderId);
		list.add("startTime"+startTime);
		list.add("endTime"+endTime);
		list.add("address"+address);
		
		// The sign is the MD5 of spellComparator's output over the list with "wish" appended.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_OFFLINE_ORDER_ACCEPT);
   }
	@Override
	public void successCallback(int tag, String result) {
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(result);		
			// Any non-zero code shows the server's message and keeps the screen open so the
			// teacher can retry.
			if (object.getInt("code")==0) {
				switch (tag) {
				case URL_WISH_TEACHER_OFFLINE_ORDER_ACCEPT:
					Utils.showToast(this, object.getString("message"));
					finish(); 
					break;
				}
			}else {
				Utils.showToast(this, object.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A JSON parse failure or a missing "code" or "message" key lands here and shows a
			// generic server-data error.
			Utils.showToast(this, "服务器数据异常，请稍后重试");
		}
		
	}
	@Override
	public void errorCallback(int tag) {
		dialog.dismiss();
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
		
	}
	@Override
	public void comfirm() {
		alertDialogUp.dismiss();
		// startTime and endTime are already set, either by dataPickerTime or by the submit click,
		// before this dialog can be confirmed.
		teacherOfflineOrderAccept(YZYApplication.userPin, orderId,Utils.getTimeSeven(startTime),Utils.getTimeSeven(endTime),address);
	}

	@Override
	public void cancel() {
		alertDialogUp.dismiss();
		
	}
}
