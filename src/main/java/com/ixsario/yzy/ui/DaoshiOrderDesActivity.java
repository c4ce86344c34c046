/*
 * Shows a tutor's orders in two pull-to-refresh lists, instant orders and appointment orders, with
 * one visible at a time as chosen by the tab taps in onClick. Each time the screen resumes, both
 * lists are emptied and page 1 of each is requested. Pulling up fetches the next page, and pulling
 * down restarts at page 1. Every request is a signed form POST sent through HttpUtilHelper, and
 * replies come back to successCallback, where the integer tag picks which list the parsed orders
 * are appended to. The flag field ties the visible list to onItemClick, which opens the matching
 * detail screen.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.DaoshiRecieveOrderAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.PendingOrder;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导师订单列表
 */
public class DaoshiOrderDesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpUtilHelper.HttpUtilHelperCallback {

	@ViewInject(R.id.tv_zd_order)
	private TextView tv_zd_order;//即时订单

	@ViewInject(R.id.tv_yy_order)
	private TextView tv_yy_order;//预约订单

	@ViewInject(R.id.iv_zd_order)
	private ImageView iv_zd_order;//即时订单红点

	@ViewInject(R.id.iv_yy_order)
	private ImageView iv_yy_order;//预约订单红点

	@ViewInject(R.id.ptrlv_online_order_list)
	private PullToRefreshListView ptrlv_online_order_list;//即时订单列表

	@ViewInject(R.id.ptrlv_offline_order_list)
	private PullToRefreshListView ptrlv_offline_order_list;//预约订单列表


	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;


	private LoadingDialog loadingDialog;
	private HttpUtilHelper utilHelper;
	private RequestParams params;
	/**
	 * Scratch list of key+value strings used only to build a request signature; each request
	 * method clears it before filling, so it holds one request's parameters at a time.
	 */
	private List<String> list = new ArrayList<>() ;

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListenerOnline;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListenerOffline;

	private DaoshiRecieveOrderAdapter onlineAdapter;
	private DaoshiRecieveOrderAdapter  offlineAdapter;

	private PendingOrder pendingOrder;
	/**
	 * 1-based page numbers for the two lists; pull-up pre-increments them, while pull-down and
	 * onResume reset them to 1.
	 */
	private int onlineIndex = 1;
	private int offlineIndex = 1;
	private int pageSize = 20;
	private List<PendingOrder> onlineLists = new ArrayList<>();
	private List<PendingOrder> offlineLists = new ArrayList<>();
	/**
	 * Set only by a pull-up, so the "all loaded" toast appears when the user asked for more and
	 * not on a first or refreshed load; cleared once that toast is shown.
	 */
	private boolean isRefreshOnline = false;
	private boolean isRefreshOffline = false;
	/**
	 * Also decides in onItemClick which backing list and detail screen a tapped row uses, so it
	 * must change together with the visible list.
	 */
	private int flag = 1;//1为即时订单，2为预约订单

	/**
	 * Request tags handed to HttpUtilHelper and passed back to successCallback to tell the two
	 * replies apart.
	 */
	private final static int URL_WISH_TEACHER_ONLINE_ORDER_LIST = 0;// 导师端即时订单接口
	private final static int URL_WISH_TEACHER_OFFLINE_ORDER_LIST = 1;// 导师端预约订单接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daoshi_order);
		YZYApplication.addActivity(this);
		if(Build.VERSION.SDK_INT>=19){
			Utils.setTranslucentStatus(this,true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);//通知栏所需颜色

		initView();
	}

	private void initView() {
		// Injection must run first: every @ViewInject field stays null until here, and the code
		// below uses them.
		ViewUtils.inject(this);
		tv_title_name.setText("导师订单");
		utilHelper = new HttpUtilHelper(DaoshiOrderDesActivity.this, this);
		loadingDialog = new LoadingDialog(this);
		//即时订单列表
		onRefreshListenerOnline = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page resets to 1 and old rows are dropped before the request, so the reply
				// rebuilds the list instead of appending duplicates; the second argument 2 is the
				// fixed order type sent on every request.
				onlineIndex = 1;
				onlineLists.clear();
				getOnlineOrderList(YZYApplication.userPin,2,onlineIndex,pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshOnline = true;
				getOnlineOrderList(YZYApplication.userPin,2,++onlineIndex,pageSize);
			}
		};
		// Starts with pull-up only; successCallback widens it to BOTH once a page arrives and
		// narrows it to pull-down once everything has been loaded.
		ptrlv_online_order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ptrlv_online_order_list.setOnRefreshListener(onRefreshListenerOnline);
		onlineAdapter = new DaoshiRecieveOrderAdapter(DaoshiOrderDesActivity.this,onlineLists);
		ptrlv_online_order_list.setAdapter(onlineAdapter);
		ptrlv_online_order_list.setOnItemClickListener(this);

		//预约订单列表
		onRefreshListenerOffline = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				offlineLists.clear();
				offlineIndex = 1;
				getOfflineOrderList(YZYApplication.userPin,2,offlineIndex,pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshOffline = true;
				getOfflineOrderList(YZYApplication.userPin,2,++offlineIndex,pageSize);
			}
		};
		ptrlv_offline_order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The appointment list starts hidden, matching the initial flag of 1.
		ptrlv_offline_order_list.setVisibility(View.GONE);
		ptrlv_offline_order_list.setOnRefreshListener(onRefreshListenerOffline);
		offlineAdapter = new DaoshiRecieveOrderAdapter(DaoshiOrderDesActivity.this,offlineLists);
		ptrlv_offline_order_list.setAdapter(offlineAdapter);
		ptrlv_offline_order_list.setOnItemClickListener(this);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are cleared and the adapters notified before the reloads so old rows don't
		// show while waiting; returning from a detail screen therefore always shows fresh data
		// from page 1.
		onlineIndex = 1;
		offlineIndex = 1;
		onlineLists.clear();
		offlineLists.clear();
		onlineAdapter.notifyDataSetChanged();
		offlineAdapter.notifyDataSetChanged();
		// These two requests run back to back and can finish in either order; each reply is routed
		// by its tag.
		getOnlineOrderList(YZYApplication.userPin,2,onlineIndex,pageSize);
		getOfflineOrderList(YZYApplication.userPin,2,offlineIndex,pageSize);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_zd_order:
		case R.id.tv_zd_order:
			flag = 1;
			// The selected tab gets the highlight text colour and the other gets the grey one.
			tv_zd_order.setTextColor(0xFFF3B950);
			tv_yy_order.setTextColor(0xFF9C9C9C);
			ptrlv_online_order_list.setVisibility(View.VISIBLE);
			ptrlv_offline_order_list.setVisibility(View.GONE);
			break;
		case R.id.rl_yy_order:
		case R.id.tv_yy_order:
			flag = 2;
			tv_zd_order.setTextColor(0xFF9C9C9C);
			tv_yy_order.setTextColor(0xFFF3B950);
			ptrlv_online_order_list.setVisibility(View.GONE);
			ptrlv_offline_order_list.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(flag == 1){
			//即时订单
			Intent intent = new Intent(DaoshiOrderDesActivity.this,DaoShiOrderDetailActivity.class);
			// The clicked position is one higher than the index in the backing list, so position 1
			// opens onlineLists.get(0); the order id is sent as a string extra, and only instant
			// orders also pass their type.
			intent.putExtra("orderId", onlineLists.get(position - 1).orderId + "");
			intent.putExtra("type", onlineLists.get(position - 1).type);
			startActivity(intent);
		}else if (flag == 2) {
			//预约订单
			Intent intent = new Intent(DaoshiOrderDesActivity.this,YuYueDaoShiOrderActivity.class);
			intent.putExtra("orderId", offlineLists.get(position - 1).orderId + "");
			startActivity(intent);
		}
	}

	@Override
	public void successCallback(int tag, String result) {
		// Whichever request replied, both lists end their refresh animation and the loading dialog
		// is closed.
		ptrlv_online_order_list.onRefreshComplete();
		ptrlv_offline_order_list.onRefreshComplete();
		Utils.closeDialog(loadingDialog);
		try{
			JSONObject object = new JSONObject(result);
			// A non-zero code is a server-side failure whose message is shown as a toast, and
			// nothing is appended to either list.
			if(object.getInt("code") != 0){
				Utils.showToast(DaoshiOrderDesActivity.this, object.getString("message"));
			}else{
				switch (tag) {
				//导师即时订单列表
				case URL_WISH_TEACHER_ONLINE_ORDER_LIST:
					JSONArray onlineArray = object.getJSONArray("data");
					// Parsed orders are appended to what is already there, so pages accumulate in
					// onlineLists in request order.
					ptrlv_online_order_list.setMode(PullToRefreshBase.Mode.BOTH);
					for(int i = 0; i < onlineArray.length(); i++){
						pendingOrder = new PendingOrder();
						pendingOrder.orderType = "online";
						pendingOrder.orderId = onlineArray.getJSONObject(i).getInt("orderId");
						pendingOrder.status = onlineArray.getJSONObject(i).getInt("status");
						pendingOrder.type = onlineArray.getJSONObject(i).getInt("type");
						pendingOrder.desc = onlineArray.getJSONObject(i).getString("desc");
						pendingOrder.remainTime = onlineArray.getJSONObject(i).getString("remainTime");
						pendingOrder.lastHandleTime = onlineArray.getJSONObject(i).getString("lastHandleTime");
						onlineLists.add(pendingOrder);
					}
					onlineAdapter.notifyDataSetChanged();
					// Example with total 45 and pageSize 20: after pages 1, 2 and 3 the list holds
					// 20, 40 and 45 rows, and only at 45 is pull-up turned off by switching to
					// PULL_FROM_START.
					if(onlineLists.size() == object.getInt("total")){
						if(isRefreshOnline){
							Utils.showToast(DaoshiOrderDesActivity.this, "数据加载完成!");
							isRefreshOnline = false;
						}
						ptrlv_online_order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// The red dot on the tab shows whenever the instant list has any rows.
					if(onlineLists.size() > 0){
						iv_zd_order.setVisibility(View.VISIBLE);
					}else{
						iv_zd_order.setVisibility(View.GONE);
					}
					break;
				//导师预约订单列表
				case URL_WISH_TEACHER_OFFLINE_ORDER_LIST:
					JSONArray offlineArray = object.getJSONArray("data");
					// Appointment orders carry only id, status and last handling time; the paging
					// and red dot logic below mirrors the instant branch.
					ptrlv_offline_order_list.setMode(PullToRefreshBase.Mode.BOTH);
					for(int i = 0; i < offlineArray.length(); i++){
						pendingOrder = new PendingOrder();
						pendingOrder.orderType = "offline";
						pendingOrder.orderId = offlineArray.getJSONObject(i).getInt("orderId");
						pendingOrder.status = offlineArray.getJSONObject(i).getInt("status");
						pendingOrder.lastHandleTime = offlineArray.getJSONObject(i).getString("lastHandleTime");
						offlineLists.add(pendingOrder);
					}
					offlineAdapter.notifyDataSetChanged();
					if(offlineLists.size() == object.getInt("total")){
						if(isRefreshOffline){
							Utils.showToast(DaoshiOrderDesActivity.this, "数据加载完成!");
							isRefreshOffline = false;
						}
						ptrlv_offline_order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					if(offlineLists.size() > 0){
						iv_yy_order.setVisibility(View.VISIBLE);
					}else{
						iv_yy_order.setVisibility(View.GONE);
					}
					break;

				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		ptrlv_online_order_list.onRefreshComplete();
		ptrlv_offline_order_list.onRefreshComplete();
		Utils.closeDialog(loadingDialog);
		Utils.showToast(DaoshiOrderDesActivity.this, "服务器连接失败，请检查网络连接是否正常!");
	}

	/**
	 * 
	 *id ： wish.teacher.online.order.list
	 *功能描述：获取导师即时订单列表
	 */
	private void getOnlineOrderList(String teacherUserPin,int type,int index,int pageSize) {
		// Every parameter goes into the POST body and, as key joined to value, into list; the
		// signature is the MD5 of Utils.spellComparator over that list with "wish" appended, so
		// any added or changed parameter must be put in both places to be covered by the
		// signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.online.order.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("type", Utils.URLDecoderdecode(type+""));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));
		list.add("api"+"wish.teacher.online.order.list");
		list.add("timestamp"+timestamp);
		list.add("teacherUserPin"+teacherUserPin);
		list.add("type"+type+"");
		list.add("index"+index+"");
		list.add("pageSize"+pageSize+"");
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list)+"wish"));

		// The loading dialog is shown only here; the appointment request shows none, and the first
		// reply of either kind closes it.
		loadingDialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_ONLINE_ORDER_LIST);
	}

	/**
	 * 
	 *id ： wish.teacher.offline.order.list
	 *功能描述：获取导师预约订单列表
	 */
	private void getOfflineOrderList(String teacherUserPin,int type,int index,int pageSize) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.offline.order.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("type", Utils.URLDecoderdecode(type+""));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));
		list.add("api"+"wish.teacher.offline.order.list");
		list.add("timestamp"+timestamp);
		list.add("teacherUserPin"+teacherUserPin);
		list.add("type"+type+"");
		list.add("index"+index+"");
		list.add("pageSize"+pageSize+"");
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list)+"wish"));

		// Same signing scheme as getOnlineOrderList, with the appointment api name and no loading
		// dialog.
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_OFFLINE_ORDER_LIST);
	}

}
