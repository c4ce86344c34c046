/*
 * Shows a teacher's paged list of dispatched orders with pull-to-refresh, plus a pending-order
 * count and an unread-message badge. Each visit to the foreground clears the list and sends a
 * signed request for page one. Its success sets off a chain, each reply triggering the next
 * request: online orders, offline orders, unread count, then target-tool info, which closes the
 * loading dialog. Every request is built the same way in the shared params and list fields, and
 * the reply is routed by its integer tag through successCallback or errorCallback. Clicks open
 * messages, the target tool, order detail, or a share dialog.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.DaoshiOrderListAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.ParameterEntity;
import com.ixsario.yzy.entity.TeacherOrder;
import com.ixsario.yzy.entity.UserTarget;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UIHelper;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.AlertDialogTool;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * @description 导师的我的订单列表页面
 */
public class DaoShiOrderListActivity extends Activity implements AdapterView.OnItemClickListener,
		HttpUtilHelper.HttpUtilHelperCallback, AlertDialogShare.OnClickAlertDialogListener {

	/**
	 * Pull-to-refresh list; its mode is switched between BOTH and PULL_FROM_START depending on
	 * whether all orders have been loaded.
	 */
	@ViewInject(R.id.lv_daoshi_order_list)
	private PullToRefreshListView lv_order_list;

	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;
	@ViewInject(R.id.tv_order_count)
	private TextView tv_order_count;
	@ViewInject(R.id.tv_order_count_tip)
	private TextView tv_order_count_tip;

	// 接口签名密钥
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/**
	 * Time of the last back press; starting at 0 makes the first press always show the exit hint.
	 */
	private long exitTime = 0;
	// 分享弹框体
	private AlertDialogShare alertDialogShare;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2;
	private RequestParams params;
	private HttpUtilHelper utilHelper;
	private LoadingDialog loadingDialog;
	private DaoshiOrderListAdapter adapter;
	/**
	 * Scratch list of name-plus-value strings used only to compute the sign; every request builder
	 * clears it first, so requests must be built one at a time.
	 */
	private List<String> list = new ArrayList<String>();
	private BaseUiListener baseUiListener;
	private TeacherOrder teacherOrder;
	/**
	 * One-based page number for the dispatch list; pull-down resets it to 1 and pull-up increments
	 * it, and a failed page request rolls it back.
	 */
	private int index = 1;

	private int pageSize = 10;
	private List<TeacherOrder> lists = new ArrayList<>();
	/**
	 * Request tags passed to doCommandHttpJson and returned in the callbacks to tell the replies
	 * apart.
	 */
	private static final int URL_WISH_TEACHER_ORDER_LIST = 0;
	private static final int URL_WISH_TEACHER_ONLINE_ORDER_LIST = 1;
	private static final int URL_WISH_TEACHER_OFFLINE_ORDER_LIST = 2;
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 3;
	private static final int URL_WISH_GET_TARGET_DETAIL = 4;
	private static final int URL_GET_PARAMETER = 5;
	/**
	 * Sum of the online and offline order totals; reset when the dispatch list reply arrives, then
	 * added to by the next two replies in the chain.
	 */
	private int OrderCount = 0;
	/**
	 * Set by pull-up so a "loaded" toast appears once the request chain reaches the offline-order
	 * reply.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daoshi_orderlist);
		YZYApplication.addActivity(this);
		// On KitKat and above the status bar is made translucent and tinted with the header
		// drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏   
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		//先设置状体栏可用
		tintManager.setStatusBarTintEnabled(true);
		//设置状态栏颜色
		tintManager.setStatusBarTintResource(R.drawable.head_bg);// 通知栏所需颜色  
		initView();
	}

	private void initView() {
		// Must run first so the @ViewInject fields are bound before the list view is used below.
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		utilHelper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		alertDialogShare = new AlertDialogShare(this, this);
		// The refresh callbacks use adapter only when invoked, which is after it is assigned
		// further down.
		onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page one and empties the list before fetching, so new
				// rows are not appended to old ones.
				index = 1;
				lists.clear();
				adapter.notifyDataSetChanged();
				getOrderList(YZYApplication.userPin, index, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the current rows and requests the next page, whose rows are
				// appended in successCallback.
				isRefresh = true;
				index++;
				getOrderList(YZYApplication.userPin, index, pageSize);
			}
		};
		lv_order_list.setOnRefreshListener(onRefreshListener2);
		adapter = new DaoshiOrderListAdapter(this, lists);
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);
	}

	/**
	 * Runs every time the screen returns, so the list and counts are always refetched from page
	 * one; configuration is fetched only if it has never loaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (YZYApplication.parameterEntity == null) {
			getParameter();
		}
		index = 1;
		lists.clear();
		adapter.notifyDataSetChanged();
		getOrderList(YZYApplication.userPin, index, pageSize);
	}

	/**
	 * Dispatches clicks by view id to the message list, the target tool, or the order explanation
	 * screen.
	 */
	@SuppressWarnings("deprecation")
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// The message list needs a login; without one the login screen opens instead.
		case R.id.tv_mesg_num: //消息列表
		case R.id.ib_mesg_logo: //消息列表
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this, MessageListActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.rl_daoshi_tool: //打开编辑志愿单页面
			// The target tool opens only when configuration has loaded and targetOnOff is "1" or
			// "2"; any other value shows an "updating" toast.
			if (YZYApplication.parameterEntity != null) {
				if (YZYApplication.parameterEntity.targetOnOff.equals("1") || YZYApplication.parameterEntity.targetOnOff.equals("2")) {
					if (YZYApplication.parameterEntity.targetOnOff.equals("2")) {
						Utils.showToast(this, "志愿神器轻松解决高考志愿难题，系统免费体验中！2016年正式版本预计6月23日凌晨开启！");
					} else if (YZYApplication.parameterEntity.targetOnOff.equals("1")) {
						String istoast = Utils.getSharedPreferences(this, "ISTOAST");
						// 只提示一次
						if (Utils.isNotEmpty(istoast) || !istoast.equals("true")) {
							Utils.showToast(this, "2016年最新数据已更新完成！高考填志愿就这么简单，试试吧！");
							// Storing "true" under ISTOAST is meant to limit this hint to once.
							Utils.putStringSharedPreferences(this, "ISTOAST", "true");
						}
					}
					// Logged-in users need the target info fetched at the end of the request
					// chain; if it is still null a network error toast is shown.
					if (YZYApplication.isLogin) {
						if (YZYApplication.userTarget != null) {
							if (YZYApplication.userTarget.isAnnual.equals("1") && Utils.isExpired(YZYApplication.userTarget.annualEndTime)
									|| YZYApplication.userTarget.targetNum > 0) {
								intent = new Intent(this, CreatTargetVolunteerActivity.class);
								startActivity(intent);
							} else if (YZYApplication.userTarget.targetNum == 0
									|| (YZYApplication.userTarget.isAnnual.equals("1") && !Utils.isExpired(YZYApplication.userTarget.annualEndTime))) {
								// Otherwise a dialog offers to buy uses (TargetToolPayActivity) or
								// to share through alertDialogShare.
								new AlertDialogTool(this, YZYApplication.userTarget.targetNum, new AlertDialogTool.GetNowClickCallback() {
									@Override
									public void getClick() {
										startActivity(new Intent(DaoShiOrderListActivity.this, TargetToolPayActivity.class));
									}
								}, new AlertDialogTool.ShareNowClickCallback() {
									@Override
									public void shareClick() {
										alertDialogShare.showDialogShare(DaoShiOrderListActivity.this);
									}
								}).builder().show();
							}
						} else {
							Utils.showToast(this, "获取靶向工具信息失败，请检查网络是否连接正常!");
						}
					} else {
						// Users who are not logged in go straight to the volunteer editing screen.
						intent = new Intent(this, CreatTargetVolunteerActivity.class);
						startActivity(intent);
					}
				} else {
					Utils.showToast(this, "最新高考数据更新中！2016年精准靶向志愿即将开启，请稍候！");
				}
			} else {
				Utils.showToast(this, "靶向工具初始化失败,请检查网络重试");
			}
			break;
		case R.id.tv_order_count: //待处理订单跳转到转单说明
			intent = new Intent(this, DaoshiOrderDesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the lists index, so tapping position 1 opens
		// lists.get(0).
		Intent intent = new Intent(this, DaoShiOrderDetailActivity.class);
		intent.putExtra("orderId", lists.get(position - 1).orderId + "");
		intent.putExtra("type", lists.get(position - 1).type);
		startActivity(intent);
	}

	/**
	 * @param type
	 * 1 微信好友
	 * 2 微信朋友圈
	 * 3 QQ好友
	 * 4 QQ空间
	 */
	@Override
	public void onClickShareAlertDialog(int type) {
		// Type 1 and 2 share to WeChat with first argument 0 or 1; types 3 and 4 build a Bundle
		// for the Tencent SDK, and results come back through baseUiListener.
		Bitmap thumb;
		Bundle params;
		switch (type) {
		case 1: //微信好友
			thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			Utils.wechatShare(0, "壹志愿", "分享标题", "http://www.baidu.com/", thumb);
			break;
		case 2: //微信朋友圈
			thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			Utils.wechatShare(1, "壹志愿", "分享标题", "http://www.baidu.com/", thumb);
			break;
		case 3: //QQ好友
			params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", "要分享的摘要");
			params.putString("targetUrl", "http://www.baidu.com/");
			params.putString("imageUrl", Config.SHARE_IMG_URL);
			params.putString("appName", "title");
			YZYApplication.mTencent.shareToQQ(this, params, baseUiListener);
			break;
		case 4: //QQ空间
			// Qzone takes its image URLs as a string list, unlike the single imageUrl string for
			// QQ friends.
			final ArrayList<String> arrayList = new ArrayList<String>();
			params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", "选填内容");
			params.putString("targetUrl", "http://www.baidu.com/");
			arrayList.add(Config.SHARE_IMG_URL);
			params.putStringArrayList("imageUrl", arrayList);
			YZYApplication.mTencent.shareToQzone(this, params, baseUiListener);
			break;
		default:
			break;
		}
	}

	@Override
	public void successCallback(int tag, String object) {
		// Ends the pull spinner for every reply, whichever request it answers.
		lv_order_list.onRefreshComplete();
		try {
			JSONObject json = new JSONObject(object);
			// A non-zero code means the server rejected the request: the dialog closes and the
			// message is shown, so the chain stops here.
			if (json.getInt("code") != 0) {
				Utils.closeDialog(loadingDialog);
				// Rolling back keeps pages in step: if page 3 fails, index returns to 2 and the
				// next pull-up asks for page 3 again.
				if (tag == URL_WISH_TEACHER_ORDER_LIST && index > 1) {
					index = index - 1;
				}
				Utils.showToast(this, json.getString("message"));
			} else {
				switch (tag) {
				case URL_WISH_TEACHER_ORDER_LIST: //查询老师名下转单记录列表
					// Starts the follow-up chain before the rows are parsed; the later replies
					// fill the pending count and badge.
					getOnlineOrderList(YZYApplication.userPin, 2, 1, 10);
					JSONArray jsonArray = json.getJSONArray("data");
					tv_order_num.setText(json.getInt("total") + "");
					// Pull-up is re-enabled on each page, then turned off below once every order
					// has been loaded.
					lv_order_list.setMode(PullToRefreshBase.Mode.BOTH);
					for (int i = 0; i < jsonArray.length(); i++) {
						teacherOrder = new TeacherOrder();
						teacherOrder.orderId = jsonArray.getJSONObject(i).getInt("orderId");
						teacherOrder.type = jsonArray.getJSONObject(i).getInt("type");
						teacherOrder.desc = jsonArray.getJSONObject(i).getString("desc");
						//remainTime
						if (jsonArray.getJSONObject(i).has("remainTime")) {
							teacherOrder.remainTime = jsonArray.getJSONObject(i).getString("remainTime");
						} else {
							// Rows without remainTime get a fixed display text.
							teacherOrder.remainTime = "10小时10分";
						}
						lists.add(teacherOrder);
					}
					adapter.notifyDataSetChanged();
					// Example: total 23 and pageSize 10 gives 10, 10 and 3 rows; after page 3
					// lists.size() is 23, so only pull-down stays enabled.
					if (lists.size() == json.getInt("total")) {
						lv_order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					OrderCount = 0;
					break;
				case URL_WISH_TEACHER_ONLINE_ORDER_LIST: //查询老师名下上线单转单记录列表
					// Online orders are requested with type 2, page 1, size 10, and only their
					// total is used.
					OrderCount += json.getInt("total");
					getOfflineOrderList(YZYApplication.userPin, 2, 1, 10);
					break;
				case URL_WISH_TEACHER_OFFLINE_ORDER_LIST: //查询老师名下下线单转单记录列表
					// Next request in the chain; the pending count is final once the offline total
					// is added.
					getNotReadMsgCount(YZYApplication.userPin);
					OrderCount += json.getInt("total");
					tv_order_count.setText(OrderCount + "");
					tv_order_count_tip.setText("您有" + OrderCount + "个待处理订单");
					// The tip reads "您有" then the count, so the count starts at character 2: one
					// digit (e.g. 7) colours range 2 to 3, two digits (e.g. 15) range 2 to 4.
					if (OrderCount < 10) {
						UIHelper.doubleColorText(this, tv_order_count_tip,
								tv_order_count_tip.getText().toString(), R.color.dialog_text_color_orange, 2, 3);
					} else if (OrderCount >= 10) {
						UIHelper.doubleColorText(this, tv_order_count_tip,
								tv_order_count_tip.getText().toString(), R.color.dialog_text_color_orange, 2, 4);
					}
					if (isRefresh) {
						Utils.showToast(this, "数据加载完成!");
						isRefresh = false;
					}
					break;
				case URL_WISH_NOT_READ_MSG_COUNT: //查询用户未读消息数量
					getTargetDetail(YZYApplication.userPin);
					YZYApplication.msgCount = json.getInt("data");
					// The badge shows unread minus already-read: 0 or less hides it, under 99
					// shows the number, and for example 120 − 10 = 110 shows "99".
					if ((YZYApplication.msgCount - YZYApplication.isReadCount) <= 0) {
						tv_mesg_num.setVisibility(View.GONE);
					} else {
						tv_mesg_num.setVisibility(View.VISIBLE);
						if ((YZYApplication.msgCount - YZYApplication.isReadCount) < 99) {
							tv_mesg_num.setText((YZYApplication.msgCount - YZYApplication.isReadCount) + "");
						} else {
							tv_mesg_num.setText("99");
						}
					}
					break;
				case URL_WISH_GET_TARGET_DETAIL: //查询用户靶向信息
					// Last link of the chain, so the loading dialog opened by the list request
					// closes here.
					Utils.closeDialog(loadingDialog);
					YZYApplication.userTarget = UtilJSONHelper.getSingleBean(
							json.getString("data"), UserTarget.class);
					if (YZYApplication.userTarget.isAnnual.equals("1")) {
						// Annual users get targetNum 999 so later checks treat them as having uses
						// left.
						YZYApplication.userTarget.targetNum = 999;
					}
					break;
				case URL_GET_PARAMETER: //获取配置参数
					// The parameter request runs alone, not in the chain, and supplies the
					// targetOnOff flag read by onClick.
					YZYApplication.parameterEntity = UtilJSONHelper.getSingleBean(
							json.getString("data"), ParameterEntity.class);
					Log.d("ixsario", "parameterEntity:" + YZYApplication.parameterEntity.targetTeacherGiftNum);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Utils.closeDialog(loadingDialog);
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Network failure: the same cleanup and page rollback as a server error, with a connection
		// toast.
		Utils.closeDialog(loadingDialog);
		lv_order_list.onRefreshComplete();
		if (tag == URL_WISH_TEACHER_ORDER_LIST && index > 1) {
			index = index - 1;
		}
		Utils.showToast(this, "服务器连接失败，请检查网络连接是否正常!");
	}

	//查询老师名下转单记录列表
	@SuppressWarnings("deprecation")
	private void getOrderList(String teacherUserPin, int index, int pageSize) {
		// Every request is built the same way: each name and value is added URL-decoded as a body
		// parameter and also as a name-plus-value string in list, and the sign is the MD5 of those
		// strings joined by Utils.spellComparator followed by SIGN_KEY.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.dispatch.list"));
		// The same timestamp string goes into the body and the sign, so it is read once.
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.teacher.dispatch.list");
		list.add("timestamp" + timestamp);
		list.add("teacherUserPin" + teacherUserPin);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + SIGN_KEY));
		// Only the page request and the online request show the dialog; it stays open until the
		// target-detail reply or a failure closes it.
		loadingDialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_ORDER_LIST); //查询老师名下转单记录列表
	}

	//查询老师名下上线单转单记录列表
	@SuppressWarnings("deprecation")
	private void getOnlineOrderList(String teacherUserPin, int type, int index, int pageSize) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.online.order.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("type", Utils.URLDecoderdecode(type + ""));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.teacher.online.order.list");
		list.add("timestamp" + timestamp);
		list.add("teacherUserPin" + teacherUserPin);
		list.add("type" + type);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + SIGN_KEY));
		loadingDialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_ONLINE_ORDER_LIST); //查询老师名下上线单转单记录列表
	}

	//查询老师名下下线单转单记录列表
	@SuppressWarnings("deprecation")
	private void getOfflineOrderList(String teacherUserPin, int type, int index, int pageSize) {
		// Offline orders use the same parameters as the online request under a different api name,
		// and do not show the dialog.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.offline.order.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("type", Utils.URLDecoderdecode(type + ""));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.teacher.offline.order.list");
		list.add("timestamp" + timestamp);
		list.add("teacherUserPin" + teacherUserPin);
		list.add("type" + type);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + SIGN_KEY));
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_OFFLINE_ORDER_LIST); //查询老师名下下线单转单记录列表
	}

	//查询用户未读消息数量
	@SuppressWarnings("deprecation")
	private void getNotReadMsgCount(String userPin) {
		// Unread count is keyed by userPin; its reply sets YZYApplication.msgCount and requests
		// target info.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.count"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.my.message.count");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + SIGN_KEY));
		utilHelper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}

	//查询用户靶向工具信息
	@SuppressWarnings("deprecation")
	private void getTargetDetail(String userPin) {
		// Target-tool request; its reply replaces YZYApplication.userTarget, which onClick relies
		// on.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.user.target"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.user.target");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + SIGN_KEY));
		utilHelper.doCommandHttpJson(params, URL_WISH_GET_TARGET_DETAIL);
	}

	/**
	 * 获取配置参数
	 */
	@SuppressWarnings("deprecation")
	private void getParameter() {
		// Signed with only api and timestamp, since it takes no user input.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.static.parameter"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		list.add("api" + "wish.static.parameter");
		list.add("timestamp" + timestamp);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + SIGN_KEY));
		utilHelper.doCommandHttpJson(params, URL_GET_PARAMETER);
	}

	//监听回退按钮[退出程序]
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Two back presses within 2000 ms exit through YZYApplication.AppExit; a slower press
			// only shows the hint and resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				YZYApplication.AppExit();
			}
			// Returning true consumes the back press, so the activity is never simply finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes QQ share results to the Tencent SDK so baseUiListener receives them.
		Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
	}

}
