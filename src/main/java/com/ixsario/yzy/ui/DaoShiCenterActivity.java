/*
 * Builds the teacher's personal center screen. It has three panels (received wishes, own posts,
 * orders) that slide up over the page one at a time, and each panel holds lists filled from signed
 * HTTP requests. On every resume a chain of requests starts with the unread message count. Each
 * successful response in successCallback sends the next request (user info, wish list, consult
 * posts, article posts, online orders, offline orders) before parsing its own data, so one loading
 * dialog covers the whole chain. The four paged lists share one scheme: pull-down resets a page
 * index to 1, pull-up increments it, page 1 replaces the data, and backOnePage undoes the
 * increment on failure. Long-pressing a wish stores what the delete dialog's confirm callback
 * needs to pick the right delete call and remove that row.
 */
package com.ixsario.yzy.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.MyGuangChangAdapter;
import com.ixsario.yzy.adapter.MyOrderYuYueAdapter;
import com.ixsario.yzy.adapter.MyOrderZhenDuanAdapter;
import com.ixsario.yzy.adapter.VolunteerAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.MyVolunteer;
import com.ixsario.yzy.entity.OrderYuYueEntity;
import com.ixsario.yzy.entity.OrderZhenDuanEntity;
import com.ixsario.yzy.entity.QingJiaoQuEntity;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogDelete;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.AlertDialogTool;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.ixsario.yzy.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 导师个人中心
 * 
 *
 */
public class DaoShiCenterActivity extends Activity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback, AlertDialogTool.GetNowClickCallback, AlertDialogTool.ShareNowClickCallback, AlertDialogShare.OnClickAlertDialogListener, AlertDialogDelete.ConfirmClickListener {

	/** 个人信息头像 */
	@ViewInject(R.id.iv_head)
	private RoundImageView iv_head;
	/** 名字 */
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	/** 签名 */
	@ViewInject(R.id.tv_signature)
	private TextView tv_signature;
	/** 未读信息数 */
	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;
	/** 切换 */
	@ViewInject(R.id.tv_change_character)
	private TextView tvQieHuan;

	// 收到的志愿 start

	private RelativeLayout rl_wodezhiyuan_detail;
	private TextView tv_my_zhiyuan;
	private RelativeLayout rl_wodezhiyuan_down;
	private TextView tv_center_myzyh;
	private TextView tv_center_myqjq;
	private RelativeLayout rl_my_zhiyuan;
	/**
	 * Pull-to-refresh list of the user's consult posts, backed by qingJiaoQuEntities; it starts
	 * hidden and is shown or hidden only by the two tab labels in onClick.
	 */
	private PullToRefreshListView lv_msg;
	private ListView lv_zhiyuan;
	/**
	 * Pull-to-refresh list of the user's article posts, backed by ziYunHuiEntities; no branch in
	 * this class changes its visibility.
	 */
	private PullToRefreshListView lv_zyh;
	/** 是否展开我的志愿 */
	private boolean isWodezhiyuanExpanded = false;
	/**
	 * Rows of the wish panel. A type 1 row opens the photo wish detail and deletes through
	 * wish.photo.delete; a type 2 row opens the target detail and deletes through
	 * wish.target.delete.
	 */
	private ArrayList<MyVolunteer> myVolunteers;
	private VolunteerAdapter volunteerAdapter;
	// 收到的志愿 end

	// 我的帖子 start
	private RelativeLayout rl_wodemsg_detail;
	private TextView tv_my_msg;
	/** 我的消息 */
	private RelativeLayout rl_my_msg;
	
	/**
	 * True while the posts panel is slid up; onClick and onKeyDown read it so that at most one
	 * panel is open and any key closes it first.
	 */
	private boolean isWodemsgExpanded = false;
	/**
	 * Server-reported totals for the consult and article lists; once the loaded count equals the
	 * total, the list is switched to PULL_FROM_START so pull-up no longer asks for more pages.
	 */
	private int totalGc = 0;
	private int totalZyh = 0;
	/** 请教区帖子 */
	private ArrayList<QingJiaoQuEntity> qingJiaoQuEntities;
	private MyGuangChangAdapter GuagnChangAdapter;
	/** 志愿会 */
	private ArrayList<QingJiaoQuEntity> ziYunHuiEntities;
	private MyGuangChangAdapter zyhGuagnChangAdapter;
	// 我的帖子 end

	// 我的订单 start
	private RelativeLayout rl_wodeorder_detail;
	private TextView tv_my_order;
	/** 我的订单 */
	private RelativeLayout rl_my_order;
	/** 诊断订单 预约订单*/
	@ViewInject(R.id.tv_order_zhenduan)
	private TextView tv_order_zhenduan;
	@ViewInject(R.id.tv_order_yuyue)
	private TextView tv_order_yuyue;
	@ViewInject(R.id.tv_order_center)
	private TextView tv_order_center;
	@ViewInject(R.id.tv_order_right)
	private TextView tv_order_right;
	private RelativeLayout rl_wodeorder_down;
	private PullToRefreshListView lv_order_yuyue;
	private PullToRefreshListView lv_order_zhenduan;
	
	/**
	 * Created at declaration because the order adapters are built over these same list objects;
	 * successCallback clears and refills them in place, so replacing the objects would leave the
	 * adapters showing the old lists.
	 */
	private ArrayList<OrderZhenDuanEntity> orderZhenDuanEntities = new ArrayList<OrderZhenDuanEntity>();
	private MyOrderZhenDuanAdapter orderZhenDuanAdapter;
	/**
	 * Online order total from the server, compared with orderZhenDuanEntities.size() to decide
	 * whether pull-up stays enabled.
	 */
	private int totalZd = 0;
	
	private ArrayList<OrderYuYueEntity> orderYuYueEntities = new ArrayList<OrderYuYueEntity>();
	private MyOrderYuYueAdapter orderYuYueAdapter;
	/**
	 * Offline order total, used the same way against orderYuYueEntities.
	 */
	private int totalYy = 0;

	/** 是否展开我的订单 */
	private boolean isWodeorderExpanded = false;
	// 我的订单 end

	private RequestParams params;
	/**
	 * Scratch buffer of key+value strings used to build each request signature; every request
	 * method that uses it clears it first, so entries from one request never end up in the next
	 * signature.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Pager listeners for the four paged lists, created and attached in the list init methods.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> gcOnRefreshListener2;
	private PullToRefreshBase.OnRefreshListener2<ListView> yyOnRefreshListener2;
	private PullToRefreshBase.OnRefreshListener2<ListView> zdOnRefreshListener2;

	private PullToRefreshBase.OnRefreshListener2<ListView> zyhOnRefreshListener2;
	/** 时间以毫秒为单位 */
	private int duration = 500;
	/**
	 * Loading dialog shown when the load chain starts and during deletes. It is dismissed by the
	 * offline order response, a delete response, any non-zero code, a parse exception or a network
	 * error.
	 */
	private LoadingDialog dialog;
	/**
	 * Pending deletion captured by the wish long-press. deleteType picks the API (1 photo, 2
	 * target), deleteId is the wish id sent to it, and deletePosition is the row removed from
	 * myVolunteers once the server confirms.
	 */
	private int deleteType;
	private int deleteId;
	/** 删除的位置 */
	private int deletePosition;

	private BaseUiListener baseUiListener;

	private AlertDialogShare alertDialogShare;
	private AlertDialogDelete dialogDelete;
	/**
	 * Time of the last Back press that showed the exit hint; a second Back within 2000 ms of it
	 * exits the app.
	 */
	private long exitTime = 0;
	/**
	 * Sends every request in this screen and reports back through successCallback or
	 * errorCallback, carrying the tag given to doCommandHttpJson.
	 */
	private HttpUtilHelper utilHelper;
	/** 获取请教区的页 */
	private int indexGc = 1;
	/** 获取志愿会的页 */
	private int indextZyh = 1;
	/** 获取第一个订单的页 */
	private int indexOrderZ = 1;
	/** 获取第二个订单的页 */
	private int indexOrderY = 1;
	/** 每页的数量 */
	private int pageSize = 20;
	/**
	 * Request tags passed to doCommandHttpJson and handed back in the callbacks to tell responses
	 * apart; each must stay unique, since successCallback switches on them and backOnePage
	 * compares them.
	 */
	private static final int URL_WISH_GET_USER_INFO = 0;
	private static final int URL_WISH_MY_WISH_LIST = 1;
	private static final int URL_WISH_MY_CONSULT_LIST = 2;
	private static final int URL_WISH_TEACHER_ONLINE_ORDER_LIST = 3;
	private static final int URL_WISH_TEACHER_OFFLINE_ORDER_LIST = 4;
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 5;
	private static final int URL_DELETE_TARGET_VOLUNTEER = 6;
	private static final int URL_DELETE_PHOTO_VOLUNTEER = 7;
	private static final int URL_WISH_MY_ARTICLE_LIST = 8;
	private static final int URL_WISH_USER_TARGET_SHARE = 9;
	/** 用户名 */
	private String userNick;
	/** 用户手机号 */
	private String mobile;
	/** 用户头像 */
	private String headPic;
	/** 分享路径 */
	private String shareUrl = "http://app.example/app/download.do";
	/** 分享内容 */
	private String shareContent = "壹志愿祝您金榜题名！";

	/**
	 * Registers the activity with YZYApplication.addActivity and builds the views; no data is
	 * loaded here, because onResume starts the load chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		YZYApplication.addActivity(DaoShiCenterActivity.this);
		inintViews();
	}

	private void inintViews() {
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		alertDialogShare = new AlertDialogShare(this, this);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
		dialogDelete = new AlertDialogDelete(this, this);
		initWoDeZhiYuan();
		initWoDeGuangChang();
		initWoDeOrder();

		// isTeacher 2 labels the switch as going to the student side and 1 as going to the teacher
		// side; any other value leaves the label text as it is, and the view is made invisible
		// right after either way.
		if (YZYApplication.isTeacher == 2) {
			tvQieHuan.setText("切换为学生");
		} else if (YZYApplication.isTeacher == 1) {
			tvQieHuan.setText("切换为导师");
		}
		tvQieHuan.setVisibility(View.INVISIBLE);
		tv_my_zhiyuan.setOnClickListener(this);
		tv_my_msg.setOnClickListener(this);
		tv_my_order.setOnClickListener(this);
		rl_wodezhiyuan_down.setOnClickListener(this);
		rl_wodeorder_down.setOnClickListener(this);
		rl_my_zhiyuan.setOnClickListener(this);
		rl_my_msg.setOnClickListener(this);
		rl_my_order.setOnClickListener(this);

	}

	/**
	 * Starts the full load chain each time the screen comes to the foreground: the unread count
	 * response requests user info, which leads on to every other list in successCallback. indexGc
	 * is reset so the consult list is reloaded from its first page and replaces its old entries.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getNotReadMsgCount(YZYApplication.userPin);
		indexGc = 1;
	}

	/** 初始化我的订单 */
	private void initWoDeOrder() {
		// Finds the order panel views and sets up both order lists; the online list is visible by
		// default and the offline list starts hidden.
		rl_wodeorder_detail = (RelativeLayout) findViewById(R.id.rl_wodeorder_detail);
		tv_my_order = (TextView) findViewById(R.id.tv_my_order);
		tv_my_order.setTypeface(YZYApplication.typeFace);
		rl_wodeorder_down = (RelativeLayout) findViewById(R.id.rl_wodeorder_down);
		rl_my_order = (RelativeLayout) findViewById(R.id.rl_my_order);
		initOrderZhenDuanListView();
		initOrderYuYueListView();
	}

	/** 初始化我的消息 */
	private void initWoDeGuangChang() {
		// Finds the posts panel and its two tab labels, then builds the consult list and the
		// article list.
		rl_wodemsg_detail = (RelativeLayout) findViewById(R.id.rl_wodemsg_detail);
		tv_my_msg = (TextView) findViewById(R.id.tv_my_msg);
		tv_my_msg.setTypeface(YZYApplication.typeFace);
		rl_my_msg = (RelativeLayout) findViewById(R.id.rl_my_msg);

		tv_center_myzyh = (TextView) findViewById(R.id.tv_center_myzyh);

		tv_center_myqjq = (TextView) findViewById(R.id.tv_center_myqjq);
		initMsgListView();
		initZiYuanHuiView();
	}

	/** 初始化我的志愿 */
	private void initWoDeZhiYuan() {
		// Finds the wish panel views; the detail layout is the view that expandWoDeZhiYuan and
		// disExpandWoDeZhiYuan slide.
		rl_wodezhiyuan_detail = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_detail);
		tv_my_zhiyuan = (TextView) findViewById(R.id.tv_my_zhiyuan);
		tv_my_zhiyuan.setTypeface(YZYApplication.typeFace);
		rl_wodezhiyuan_down = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_down);
		rl_my_zhiyuan = (RelativeLayout) findViewById(R.id.rl_my_zhiyuan);
		initZhiYuanListView();
	}

	/**
	 * The wish list is a plain ListView with no pager, so click positions index myVolunteers
	 * directly. It is filled only by the wish list response in the load chain, which always
	 * replaces the whole list.
	 */
	private void initZhiYuanListView() {
		myVolunteers = new ArrayList<MyVolunteer>();
		lv_zhiyuan = (ListView) findViewById(R.id.lv_zhiyuan);
		volunteerAdapter = new VolunteerAdapter(DaoShiCenterActivity.this, myVolunteers);
		lv_zhiyuan.setAdapter(volunteerAdapter);
		lv_zhiyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				Intent intent;
				// Type 1 opens the photo wish detail with photoWishId, and every other type opens
				// the target wish detail with targetWishId; both pass wishId as a string.
				if (myVolunteers.get(postion).type == 1) {// 我的列车跳转
					intent = new Intent(DaoShiCenterActivity.this, PaiChuanDetailActivity.class);
					intent.putExtra("photoWishId", myVolunteers.get(postion).wishId + "");
				} else {// 我的靶向跳转
					intent = new Intent(DaoShiCenterActivity.this, MyTargetVolunteerActivity.class);
					intent.putExtra("targetWishId", myVolunteers.get(postion).wishId + "");
				}
				startActivity(intent);
			}
		});

		lv_zhiyuan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// Stores the row's type, id and position for comfirm, then shows the delete dialog
				// as non-cancelable so it closes only through confirm or cancel. Returning true
				// consumes the long press, so the item click does not also fire.
				deleteType = myVolunteers.get(postion).type;
				deleteId = myVolunteers.get(postion).wishId;
				deletePosition = postion;
				dialogDelete.builder().setCancelable(false).show();
				return true;
			}
		});
	}

	/**
	 * Online order list; the click handler reads postion - 1, treating list positions as one past
	 * the data index, so position 1 maps to orderZhenDuanEntities[0].
	 */
	private void initOrderZhenDuanListView() {
		lv_order_zhenduan = (PullToRefreshListView) findViewById(R.id.lv_order_zhenduan);
		orderZhenDuanAdapter = new MyOrderZhenDuanAdapter(DaoShiCenterActivity.this, orderZhenDuanEntities);
		lv_order_zhenduan.setAdapter(orderZhenDuanAdapter);
		lv_order_zhenduan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				Intent intent = new Intent(DaoShiCenterActivity.this, DaoShiOrderDetailActivity.class);
				// The order's own type is forwarded along with its id to the detail screen.
				intent.putExtra("orderId", orderZhenDuanEntities.get(postion - 1).orderId + "");
				intent.putExtra("type", orderZhenDuanEntities.get(postion - 1).type);
				startActivity(intent);
			}
		});
		// Pull-down reloads page 1 and pull-up asks for the next page, both with type "1". A
		// successful online response also requests the offline list from page 1, so a refresh here
		// reloads both order lists.
		zdOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderZ = 1;
				getOnlineOrderList(YZYApplication.userPin, indexOrderZ, pageSize, "1", false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderZ++;
				getOnlineOrderList(YZYApplication.userPin, indexOrderZ, pageSize, "1", false);
			}
		};
		lv_order_zhenduan.setOnRefreshListener(zdOnRefreshListener2);
	}

	/**
	 * Offline order list, hidden until the offline tab is picked; like the online list it offsets
	 * click positions by one.
	 */
	private void initOrderYuYueListView() {
		lv_order_yuyue = (PullToRefreshListView) findViewById(R.id.lv_order_yuyue);
		orderYuYueAdapter = new MyOrderYuYueAdapter(DaoShiCenterActivity.this, orderYuYueEntities);
		lv_order_yuyue.setAdapter(orderYuYueAdapter);
		lv_order_yuyue.setVisibility(View.GONE);
		// Pull-down resets indexOrderY to 1 and pull-up increments it; a failed page is stepped
		// back by backOnePage, so the next pull-up retries the same page. The type argument is
		// fixed at 1.
		yyOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderY = 1;
				getOfflineOrderList(YZYApplication.userPin, 1, indexOrderY, pageSize, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderY++;
				getOfflineOrderList(YZYApplication.userPin, 1, indexOrderY, pageSize, false);
			}
		};
		lv_order_yuyue.setOnRefreshListener(yyOnRefreshListener2);
		lv_order_yuyue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				Intent intent = new Intent(DaoShiCenterActivity.this, YuYueDaoShiOrderActivity.class);
				intent.putExtra("orderId", orderYuYueEntities.get(postion - 1).orderId + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化我的消息listview
	 */
	private void initMsgListView() {
		// Consult list, hidden at start and toggled only by the two tab labels.
		qingJiaoQuEntities = new ArrayList<QingJiaoQuEntity>();
		lv_msg = (PullToRefreshListView) findViewById(R.id.lv_msg);
		lv_msg.setVisibility(View.GONE);
		lv_zyh = (PullToRefreshListView) findViewById(R.id.lv_zyh);
		GuagnChangAdapter = new MyGuangChangAdapter(DaoShiCenterActivity.this, qingJiaoQuEntities);
		lv_msg.setAdapter(GuagnChangAdapter);
		lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				Intent intent = new Intent(DaoShiCenterActivity.this, QingJiaoQuDetailActivity.class);
				intent.putExtra("articleId", qingJiaoQuEntities.get(postion - 1).articleId);
				startActivity(intent);
			}
		});
		// Pull-down resets indexGc and pull-up advances it. A successful consult response then
		// reloads the article list and, through it, both order lists from page 1, so a refresh
		// here refreshes every list after it in the chain.
		gcOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexGc = 1;
				getMyConsultList(YZYApplication.userPin, indexGc, pageSize, false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexGc++;
				getMyConsultList(YZYApplication.userPin, indexGc, pageSize, false);
			}
		};
		lv_msg.setOnRefreshListener(gcOnRefreshListener2);
	}

	private void initZiYuanHuiView() {
		// Article rows open GuangChangDetailActivity while consult rows open
		// QingJiaoQuDetailActivity, although both lists use MyGuangChangAdapter and
		// QingJiaoQuEntity.
		ziYunHuiEntities = new ArrayList<QingJiaoQuEntity>();
		lv_zyh = (PullToRefreshListView) findViewById(R.id.lv_zyh);
		zyhGuagnChangAdapter = new MyGuangChangAdapter(DaoShiCenterActivity.this, ziYunHuiEntities);
		lv_zyh.setAdapter(zyhGuagnChangAdapter);
		lv_zyh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				Intent intent = new Intent(DaoShiCenterActivity.this, GuangChangDetailActivity.class);
				intent.putExtra("articleId", ziYunHuiEntities.get(postion - 1).articleId);
				startActivity(intent);
			}
		});
		// Same paging rules as the other lists; a successful article response then reloads the
		// online and offline orders from page 1.
		zyhOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				indextZyh = 1;
				getMyArticleList(YZYApplication.userPin, indextZyh, pageSize);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				indextZyh++;
				getMyArticleList(YZYApplication.userPin, indextZyh, pageSize);
			}
		};
		lv_zyh.setOnRefreshListener(zyhOnRefreshListener2);
	}

	/**
	 * Called by the delete dialog. It picks the delete API from the type saved at long-press: 1
	 * for a photo wish, 2 for a target wish. Any other type sends no request, and the dialog stays
	 * open because only a delete response dismisses it here.
	 */
	@Override
	public void comfirm() {
		if (deleteType == 1) {// 删除我的素材到这里
			deletePhoto(YZYApplication.userPin, deleteId + "");
		} else if (deleteType == 2) {// 删除我的靶向
			deleteTarger(YZYApplication.userPin, deleteId + "");
		}

	}

	/**
	 * One handler for the screen's clickable views, switched on view id. The three panel headers
	 * share one rule: close the other two panels if they are open, then toggle their own, so at
	 * most one panel is up at a time. The tab labels only swap text colours, list visibility and
	 * column captions, and send no request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_setting:
			startActivity(new Intent(DaoShiCenterActivity.this, UserSettingActivity.class));
			break;
		case R.id.tv_look_purse:
			startActivity(new Intent(DaoShiCenterActivity.this, DaoShiPurseActivity.class));
			break;
		case R.id.tv_tool_for_free:
			// Opens the tool dialog with the user's target count; its share and get buttons call
			// back into shareClick and getClick.
			new AlertDialogTool(this, YZYApplication.userTarget.targetNum, this, this).builder().show();
			break;
		case R.id.iv_head:
			startActivity(new Intent(DaoShiCenterActivity.this, UserSettingActivity.class));
			break;
		case R.id.tv_change_character:
			// Opens the other role's main screen and flips isTeacher to match; values other than 1
			// and 2 do nothing.
			if (YZYApplication.isTeacher == 2) {
				startActivity(new Intent(DaoShiCenterActivity.this, MainActivity.class));
				YZYApplication.isTeacher = 1;
			} else if (YZYApplication.isTeacher == 1) {
				startActivity(new Intent(DaoShiCenterActivity.this, DaoShiMainActivity.class));
				YZYApplication.isTeacher = 2;
			}
			break;
		case R.id.rl_wodezhiyuan_down:
			disExpandWoDeZhiYuan();
			break;
		case R.id.rl_my_zhiyuan:
		case R.id.tv_my_zhiyuan:
			if (isWodemsgExpanded) {
				disExpandWoDeMsg();

			}
			if (isWodeorderExpanded) {
				disExpandWoDeOrder();
			}
			if (isWodezhiyuanExpanded) {
				disExpandWoDeZhiYuan();
			} else {
				expandWoDeZhiYuan();
			}
			break;
		case R.id.rl_wodemsg_down:
			disExpandWoDeMsg();
			break;
		case R.id.tv_center_myzyh:
			// Article tab: highlights itself, greys the consult tab and hides lv_msg.
			tv_center_myzyh.setTextColor(0xfff3b950);
			tv_center_myqjq.setTextColor(0xff9d9b98);
			lv_msg.setVisibility(View.GONE);
			break;
		case R.id.tv_center_myqjq:
			tv_center_myzyh.setTextColor(0xff9d9b98);
			tv_center_myqjq.setTextColor(0xfff3b950);
			lv_msg.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_wodegc_down:
			disExpandWoDeMsg();
			break;
		case R.id.rl_my_msg:

		case R.id.tv_my_msg:
			if (isWodezhiyuanExpanded) {
				disExpandWoDeZhiYuan();
			}
			if (isWodeorderExpanded) {
				disExpandWoDeOrder();
			}
			if (isWodemsgExpanded) {
				disExpandWoDeMsg();
			} else {
				expandWoDeMsg();
			}
			break;
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			// The unread badge and its icon open the message list when logged in, otherwise the
			// login screen.
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this, MessageListActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.tv_order_zhenduan:
			// Shows the online order list and captions the columns as description and time; the
			// offline tab below does the reverse with appointment time and place.
			lv_order_zhenduan.setVisibility(View.VISIBLE);
			lv_order_yuyue.setVisibility(View.GONE);
			tv_order_zhenduan.setTextColor(0xff4d557b);
			tv_order_yuyue.setTextColor(0xff9d9b98);
			tv_order_center.setText("描述");
			tv_order_right.setText("时间");
			break;
		case R.id.tv_order_yuyue:
			lv_order_zhenduan.setVisibility(View.GONE);
			lv_order_yuyue.setVisibility(View.VISIBLE);
			tv_order_zhenduan.setTextColor(0xff9d9b98);
			tv_order_yuyue.setTextColor(0xff4d557b);
			tv_order_center.setText("预约时间");
			tv_order_right.setText("预约地点");
			break;
		case R.id.rl_wodeorder_down:
			disExpandWoDeOrder();
			break;
		case R.id.rl_my_order:
		case R.id.tv_my_order:
			if (isWodezhiyuanExpanded) {
				disExpandWoDeZhiYuan();
			}
			if (isWodemsgExpanded) {
				disExpandWoDeMsg();
			}
			if (isWodeorderExpanded) {
				disExpandWoDeOrder();
			} else {
				expandWoDeOrder();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Slides the panel up by its own height over 500 ms. getHeight returns 0 before layout, and in
	 * that case the panel does not move. The flag flips as soon as the animation starts, not when
	 * it ends.
	 */
	@SuppressLint("NewApi")
	private void expandWoDeZhiYuan() {
		ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", -rl_wodezhiyuan_detail.getHeight()).setDuration(duration).start();
		isWodezhiyuanExpanded = true;
	}

	/**
	 * Same slide-up for the posts panel, setting isWodemsgExpanded.
	 */
	@SuppressLint("NewApi")
	private void expandWoDeMsg() {
		ObjectAnimator.ofFloat(rl_wodemsg_detail, "TranslationY", -rl_wodemsg_detail.getHeight()).setDuration(duration).start();
		isWodemsgExpanded = true;
	}

	/**
	 * Same slide-up for the order panel, setting isWodeorderExpanded.
	 */
	@SuppressLint("NewApi")
	private void expandWoDeOrder() {
		ObjectAnimator.ofFloat(rl_wodeorder_detail, "TranslationY", -rl_wodeorder_detail.getHeight()).setDuration(duration).start();
		isWodeorderExpanded = true;
	}

	/**
	 * Slides the panel back to translationY 0, its layout position, and clears the flag; on a
	 * panel that is already closed the animation changes nothing visible.
	 */
	@SuppressLint("NewApi")
	private void disExpandWoDeZhiYuan() {
		ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0f).setDuration(duration).start();
		isWodezhiyuanExpanded = false;
	}

	/**
	 * Same slide-back for the posts panel.
	 */
	@SuppressLint("NewApi")
	private void disExpandWoDeMsg() {
		ObjectAnimator.ofFloat(rl_wodemsg_detail, "TranslationY", 0f).setDuration(duration).start();
		isWodemsgExpanded = false;
	}

	/**
	 * Same slide-back for the order panel.
	 */
	@SuppressLint("NewApi")
	private void disExpandWoDeOrder() {
		ObjectAnimator.ofFloat(rl_wodeorder_detail, "TranslationY", 0f).setDuration(duration).start();
		isWodeorderExpanded = false;
	}

	/**
	 * 我的素材到这里列表
	 * 
	 * @param userPin
	 * @param index
	 * @param pageSize
	 */
	private void getMyArticleList(String userPin, int index, int pageSize) {
		// Every request method follows one pattern. The body carries the raw fields plus a sign
		// field, and sign is the MD5 of Utils.spellComparator applied to key+value strings, with
		// "wish" appended. The signed list must hold the same names and values as the body; for
		// example, page 2 of 20 adds "index2" and "pageSize20".
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.article.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.my.article.list");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		// sign is added last, after every signed field has been put into list.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_ARTICLE_LIST);
	}

	/**
	 * 获取未读的消息总数
	 * 
	 * @param userPin
	 *            :用户标识
	 */
	private void getNotReadMsgCount(String userPin) {
		// Builds its signature in a local list instead of the shared field. Shows the loading
		// dialog, which stays up until the offline order response, a failure code or an error
		// dismisses it.
		List<String> list = new ArrayList<String>();
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.count"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.my.message.count");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userPin
	 *            用户标识
	 */
	private void getUserInfo(String userPin) {
		// Signs only api, timestamp and userPin; its response sets the name and avatar and sends
		// the wish list request.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.user.index"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.user.index");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_GET_USER_INFO);
	}

	/**
	 * 我的许愿会列表
	 * 
	 * @param userPin
	 * @param isShow
	 */
	private void getVolunteersList(String userPin, boolean isShow) {
		// Has no paging fields, so the whole wish list arrives in one response and replaces
		// myVolunteers completely.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.wish.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.my.wish.list");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_WISH_LIST);
	}

	/**
	 * 获取我的请教区列表
	 * 
	 * @param userPin
	 * @param index
	 * @param pageSize
	 * @param isShow
	 */
	private void getMyConsultList(String userPin, int index, int pageSize, boolean isShow) {
		// index and pageSize go into both the body and the signed list, so a changed page also
		// changes the sign.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.consult.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.my.consult.list");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_CONSULT_LIST);
	}

	/**
	 * 获取导师的在线订单列表
	 * 
	 * @param userPin
	 * @param index
	 * @param pageSize
	 * @param isShow
	 */
	private void getOnlineOrderList(String userPin, int index, int pageSize,String type, boolean isShow) {
		// The user id is sent under teacherUserPin, and the signed entry uses that same key; type
		// is passed as a string, and every caller here passes "1".
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.online.order.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("type", Utils.URLDecoderdecode(type));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.teacher.online.order.list");
		list.add("timestamp" + timestamp);
		list.add("teacherUserPin" + userPin);
		list.add("type" + type);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_ONLINE_ORDER_LIST);
	}

	/**
	 * 获取导师的线下订单列表
	 * @param teacherUserPin
	 * @param type
	 * @param index
	 * @param pageSize
	 */
	private void getOfflineOrderList(String teacherUserPin, int type, int index, int pageSize, boolean isShow) {
		// Like the online list, but type is an int turned into a string, and every caller here
		// passes 1. The response ends the load chain and dismisses the loading dialog.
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
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_OFFLINE_ORDER_LIST);
	}

	/**
	 * 删除我的素材
	 * 
	 * @param userPin
	 * @param photoWishId
	 */
	private void deletePhoto(String userPin, String photoWishId) {
		// photoWishId is the wish id saved at long-press; on success the row at deletePosition is
		// dropped locally without reloading the list.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.photo.delete"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));
		list.add("api" + "wish.photo.delete");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("photoWishId" + photoWishId);
		dialog.show();
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_DELETE_PHOTO_VOLUNTEER);
	}

	/**
	 * 删除靶向会
	 * 
	 * @param userPin
	 * @param targetWishId
	 */
	private void deleteTarger(String userPin, String targetWishId) {
		// Target-wish version of deletePhoto, handled by the same success branch.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.target.delete"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId", Utils.URLDecoderdecode(targetWishId));
		list.add("api" + "wish.target.delete");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		dialog.show();
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_DELETE_TARGET_VOLUNTEER);
	}

	/**
	 * 志愿分享接口
	 * @param userPin
	 */
	private void wishUserTargetShare(String userPin){
	}
	
	/**
	 * Ends the refresh animation on all four lists whatever the tag, since a chained response may
	 * follow a refresh started on any of them. A non-zero code shows the server message, steps
	 * back a page and dismisses the dialog, and no further request is chained. On code 0, each
	 * chained branch sends its next request before parsing, so a parse exception stops only this
	 * list's update and the chain goes on.
	 */
	@Override
	public void successCallback(int tag, String result) {
		lv_msg.onRefreshComplete();
		lv_zyh.onRefreshComplete();
		lv_order_yuyue.onRefreshComplete();
		lv_order_zhenduan.onRefreshComplete();
		try {
			JSONObject object = new JSONObject(result);
			if (object.getInt("code") != 0) {
				backOnePage(tag);
				Utils.showToast(DaoShiCenterActivity.this, object.getString("message"));
				dialog.dismiss();
			} else {
				switch (tag) {
				case URL_WISH_TEACHER_ONLINE_ORDER_LIST:
					// Online orders lead to the offline orders from page 1.
					indexOrderY = 1;
					getOfflineOrderList(YZYApplication.userPin, 1, indexOrderY, pageSize, false);
					JSONArray orderZdArray = object.getJSONArray("data");
					totalZd = object.getInt("total");
					// Page 1 replaces the list and later pages append to it.
					if (indexOrderZ == 1) {
						orderZhenDuanEntities.clear();
					}
					for (int i = 0; i < orderZdArray.length(); i++) {
						orderZhenDuanEntities.add(UtilJSONHelper.getSingleBean(orderZdArray.getString(i), OrderZhenDuanEntity.class));
					}
					orderZhenDuanAdapter.notifyDataSetChanged();
					// For example, with total 45 and pageSize 20, pages 1 and 2 give a size of 40,
					// so the mode stays BOTH; page 3 brings it to 45 and leaves only pull-down.
					if (totalZd == orderZhenDuanEntities.size()) {
						lv_order_zhenduan.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						lv_order_zhenduan.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
				case URL_WISH_TEACHER_OFFLINE_ORDER_LIST:
					dialog.dismiss();
					JSONArray orderYdArray = object.getJSONArray("data");
					totalYy = object.getInt("total");
					if (indexOrderY == 1) {
						orderYuYueEntities.clear();
					}
					for (int i = 0; i < orderYdArray.length(); i++) {
						orderYuYueEntities.add(UtilJSONHelper.getSingleBean(orderYdArray.getString(i), OrderYuYueEntity.class));
					}
					orderYuYueAdapter.notifyDataSetChanged();
					if (totalYy == orderYuYueEntities.size()) {
						lv_order_yuyue.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						lv_order_yuyue.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
				case URL_WISH_GET_USER_INFO:
					getVolunteersList(YZYApplication.userPin, false);
					// The nickname is shown when present, otherwise a shortened phone number from
					// Utils.cutOutPhone; the avatar image loader is given
					// R.drawable.teacher_default through inintOptions.
					JSONObject dataObject = new JSONObject(object.getString("data"));
					mobile = dataObject.getString("mobile");
					if (dataObject.has("userNick")) {
						userNick = dataObject.getString("userNick");
						tv_name.setText(userNick);
					} else {
						tv_name.setText(Utils.cutOutPhone(mobile));
					}
					if (dataObject.has("headPic")) {
						headPic = dataObject.getString("headPic");
						YZYApplication.loader.displayImage(headPic, iv_head, YZYApplication.inintOptions(R.drawable.teacher_default));
					} else {
						YZYApplication.loader.displayImage("123", iv_head, YZYApplication.inintOptions(R.drawable.teacher_default));
					}
					break;

				case URL_WISH_MY_WISH_LIST:
					// The wish list response leads to the consult request at the current indexGc.
					getMyConsultList(YZYApplication.userPin, indexGc, pageSize, false);
					JSONArray wishList = object.getJSONArray("data");
					myVolunteers.clear();
					for (int i = 0; i < wishList.length(); i++) {
						myVolunteers.add(UtilJSONHelper.getSingleBean(wishList.getString(i), MyVolunteer.class));
					}
					volunteerAdapter.notifyDataSetChanged();

					break;

				case URL_WISH_MY_CONSULT_LIST:
					indextZyh = 1;
					getMyArticleList(YZYApplication.userPin, indextZyh, pageSize);
					JSONArray gcArray = object.getJSONArray("data");
					totalGc = object.getInt("total");
					if (indexGc == 1) {
						qingJiaoQuEntities.clear();
					}
					for (int i = 0; i < gcArray.length(); i++) {
						qingJiaoQuEntities.add(UtilJSONHelper.getSingleBean(gcArray.getString(i), QingJiaoQuEntity.class));
					}
					GuagnChangAdapter.notifyDataSetChanged();
					if (totalGc == qingJiaoQuEntities.size()) {
						lv_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						lv_msg.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;

				case URL_WISH_NOT_READ_MSG_COUNT:
					getUserInfo(YZYApplication.userPin);
					// Unread count is msgCount minus isReadCount. Zero or less hides the badge, 1
					// to 98 shows the number, and 99 or more shows "99"; for example 130 - 20 =
					// 110 shows "99", and 25 - 20 = 5 shows "5".
					YZYApplication.msgCount = object.getInt("data");
					if (YZYApplication.msgCount - YZYApplication.isReadCount <= 0) {
						tv_mesg_num.setVisibility(View.GONE);
					} else {
						tv_mesg_num.setVisibility(View.VISIBLE);
						if (YZYApplication.msgCount - YZYApplication.isReadCount < 99) {
							tv_mesg_num.setText((YZYApplication.msgCount - YZYApplication.isReadCount) + "");
						} else {
							tv_mesg_num.setText("99");
						}

					}
					break;

				// Both delete kinds land here; the row is removed by the stored position, so the
				// list must not change between the long-press and this response.
				case URL_DELETE_PHOTO_VOLUNTEER:
				case URL_DELETE_TARGET_VOLUNTEER:
					dialog.dismiss();
					dialogDelete.dismiss();
					myVolunteers.remove(deletePosition);
					volunteerAdapter.notifyDataSetChanged();
					Utils.showToast(DaoShiCenterActivity.this, "删除成功");
					break;
				case URL_WISH_MY_ARTICLE_LIST://我的素材到这里
					// The article response leads to the online orders from page 1, which in turn
					// reload the offline orders.
					indexOrderZ = 1;
					getOnlineOrderList(YZYApplication.userPin, indexOrderZ, pageSize, "1", false);
					totalZyh = object.getInt("total");
					JSONArray zyhArray = object.getJSONArray("data");
					if (indextZyh == 1) {
						ziYunHuiEntities.clear();
					}
					for (int i = 0; i < zyhArray.length(); i++) {
						ziYunHuiEntities.add(UtilJSONHelper.getSingleBean(zyhArray.getString(i), QingJiaoQuEntity.class));
					}
					zyhGuagnChangAdapter.notifyDataSetChanged();
					if (totalZyh == ziYunHuiEntities.size()) {
						lv_zyh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						lv_zyh.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
				case URL_WISH_USER_TARGET_SHARE:
					Utils.showToast(DaoShiCenterActivity.this, "分享成功，靶向志愿工具免费次数+1");
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
		}
	}

	/**
	 * On a network failure, dismisses the dialog, ends all refresh animations and steps back a
	 * page for a paged tag. No further request is chained, so lists later in the chain keep their
	 * old data.
	 */
	@Override
	public void errorCallback(int tag) {
		dialog.dismiss();
		lv_msg.onRefreshComplete();
		lv_zyh.onRefreshComplete();
		lv_order_yuyue.onRefreshComplete();
		lv_order_zhenduan.onRefreshComplete();
		backOnePage(tag);
		Utils.showToast(DaoShiCenterActivity.this, "服务器连接失败，请检查网络是否连接正常");
	}

	/** 加载下一页失败时退回页码，下次上拉重新加载这一页 */
	private void backOnePage(int tag) {
		// Steps back only for the four paged tags and never below 1. For example, pull-up moves
		// indexGc from 2 to 3, the request fails, and it returns to 2 so the next pull-up asks for
		// page 3 again; a page-1 failure leaves the index at 1.
		if (tag == URL_WISH_TEACHER_ONLINE_ORDER_LIST && indexOrderZ > 1) {
			indexOrderZ = indexOrderZ - 1;
		}
		if (tag == URL_WISH_TEACHER_OFFLINE_ORDER_LIST && indexOrderY > 1) {
			indexOrderY = indexOrderY - 1;
		}
		if (tag == URL_WISH_MY_CONSULT_LIST && indexGc > 1) {
			indexGc = indexGc - 1;
		}
		if (tag == URL_WISH_MY_ARTICLE_LIST && indextZyh > 1) {
			indextZyh = indextZyh - 1;
		}
	}

	/**
	 * 监听返回--是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only Back, first closes an open panel and is consumed; panels are
		// checked in the order wish, order, posts. With no panel open, Back shows an exit hint,
		// and a second Back within 2000 ms calls YZYApplication.AppExit. For example, presses at 0
		// ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms only show the hint twice.
		if (isWodezhiyuanExpanded) {
			disExpandWoDeZhiYuan();
			return true;
		} else if (isWodeorderExpanded) {
			disExpandWoDeOrder();
			return true;
		} else if (isWodemsgExpanded) {
			disExpandWoDeMsg();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// exitTime starts at 0, so the first Back always takes the hint branch.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				YZYApplication.AppExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The tool dialog's share button opens the share picker, whose choice comes back through
	 * onClickShareAlertDialog.
	 */
	@Override
	public void shareClick() {
		alertDialogShare.showDialogShare(this);
	}

	/**
	 * The tool dialog's get button opens TargetToolPayActivity.
	 */
	@Override
	public void getClick() {
		startActivity(new Intent(this, TargetToolPayActivity.class));
	}

	/**
	 * Types 1 and 2 send to WeChat with scene 0 and 1, and the title and text arguments swap
	 * places between them. Type 3 shares to QQ with a single imageUrl string; type 4 shares to
	 * Qzone, where imageUrl is given as a string list.
	 */
	@Override
	public void onClickShareAlertDialog(int type) {
		switch (type) {
		case 1:
			// The logo bitmap is decoded on each share to serve as the thumbnail.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, bmp);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 2:
			Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			Utils.wechatShare(1, shareContent, "壹志愿", shareUrl, bmp1);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 3:
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", shareContent);
			params.putString("targetUrl", shareUrl);
			params.putString("imageUrl", Config.SHARE_IMG_URL);
			params.putString("appName", "title");
			YZYApplication.mTencent.shareToQQ(DaoShiCenterActivity.this, params, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 4: {
			final ArrayList<String> imgUrl = new ArrayList<String>();
			Bundle params1 = new Bundle();
			params1.putInt("req_type", 1);
			params1.putString("title", "壹志愿");
			params1.putString("summary", shareContent);
			params1.putString("targetUrl", shareUrl);
			imgUrl.add(Config.SHARE_IMG_URL);
			params1.putStringArrayList("imageUrl", imgUrl);
			YZYApplication.mTencent.shareToQzone(this, params1, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
		}
			break;
		}
	}

	@Override
	public void cancel() {
		// Cancel only closes the dialog; the saved delete fields stay until the next long-press
		// overwrites them.
		dialogDelete.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the Tencent SDK so the QQ and Qzone share results reach
		// baseUiListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
	}
}
