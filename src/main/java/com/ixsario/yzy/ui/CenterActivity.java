/*
 * Drives the user's centre screen: three detail panels (volunteer wishes, two article lists, two
 * order lists) that slide up over the screen and are filled from signed HTTP calls, plus share and
 * delete dialogs. onResume starts a fixed chain of requests. The unread-count reply requests user
 * info, whose reply requests the wish list, then the consult list, the article list and the online
 * orders, and last the offline orders, whose reply closes the loading dialog. Each request shares
 * the params and list fields and comes back through successCallback or errorCallback with a URL_
 * tag, which picks the parsing branch. Pull-to-refresh listeners move per-list page counters, and
 * backOnePage rolls a counter back when its page fails.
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

/**我的界面
 */
public class CenterActivity extends Activity implements View.OnClickListener,HttpUtilHelper.HttpUtilHelperCallback,AlertDialogTool.GetNowClickCallback,AlertDialogTool.ShareNowClickCallback,AlertDialogShare.OnClickAlertDialogListener, AlertDialogDelete.ConfirmClickListener{
	
	/**
	 * Positions reported by these pull-to-refresh lists are read as position minus one; lv_zyh is
	 * never hidden here, and switching the article tabs only toggles lv_msg.
	 */
	private PullToRefreshListView lv_msg,lv_zyh,lv_order_yuyue,lv_order_zhenduan;
	/**
	 * Detail panels that slide up by their own height when expanded and return to zero translation
	 * when collapsed; header clicks close any other open panel, so at most one stays open.
	 */
	private RelativeLayout rl_wodezhiyuan_detail;
	private RelativeLayout rl_wodemsg_detail;
	private RelativeLayout rl_wodeorder_detail;
	private TextView tv_my_zhiyuan,tv_my_msg,tv_my_order;
	private TextView tv_center_myzyh;
	private TextView tv_center_myqjq;
	/**
	 * Bound by ViewUtils.inject in inintViews and null until that call.
	 */
	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_signature)
	private TextView tv_signature;
	@ViewInject(R.id.iv_head)
	private RoundImageView iv_head;
	/**
	 * Role-switch label; its text follows YZYApplication.isTeacher, and onResume hides it whenever
	 * teacherStatus is 1 or 2.
	 */
	@ViewInject(R.id.tv_change_character)
	private TextView tvQieHuan;
	
	/**
	 * Order tab headers; choosing a tab recolours both and renames the two column titles
	 * tv_order_center and tv_order_right.
	 */
	@ViewInject(R.id.tv_order_zhenduan)
	private TextView tv_order_zhenduan;
	@ViewInject(R.id.tv_order_yuyue)
	private TextView tv_order_yuyue;
	@ViewInject(R.id.tv_order_center)
	private TextView tv_order_center;
	@ViewInject(R.id.tv_order_right)
	private TextView tv_order_right;
	
	/**
	 * Expansion flags for the three panels, set only by the expand and disExpand methods and read
	 * by onClick and onKeyDown to decide whether to open a panel, close it or consume a key.
	 */
	private boolean isWodezhiyuanExpanded=false;
	private boolean isWodemsgExpanded=false;
	private boolean isWodeorderExpanded=false;
	private RelativeLayout rl_wodezhiyuan_down;
	private RelativeLayout rl_wodeorder_down;
	
	private RelativeLayout rl_my_zhiyuan;
	private RelativeLayout rl_my_msg;
	private RelativeLayout rl_my_order;
	
	/**
	 * Two adapters of the same type over separate lists: GuagnChangAdapter backs lv_msg with
	 * qingJiaoQuEntities from the consult reply, and zyhGuagnChangAdapter backs lv_zyh with
	 * ziYunHuiEntities from the article reply.
	 */
	private MyGuangChangAdapter GuagnChangAdapter;
	private MyGuangChangAdapter zyhGuagnChangAdapter;
	private VolunteerAdapter volunteerAdapter;
	private ArrayList<QingJiaoQuEntity> qingJiaoQuEntities;
	private ArrayList<QingJiaoQuEntity> ziYunHuiEntities;
	/**卡片总数量*/
	private int totalGc=0;
	/**专业会总数量*/
	private int totalZyh=0;
	/**
	 * Backs lv_zhiyuan; it is rebuilt on each wish-list reply and loses one entry when a delete
	 * succeeds.
	 */
	private ArrayList<MyVolunteer> myVolunteers;
	private MyOrderZhenDuanAdapter orderZhenDuanAdapter;
	/**
	 * Created at field initialisation because initWoDeOrder builds the adapters from them; replies
	 * only clear or append to these same instances and never reassign them, so the adapters keep
	 * seeing the data.
	 */
	private ArrayList<OrderZhenDuanEntity> orderZhenDuanEntities=new ArrayList<OrderZhenDuanEntity>();
	/**诊断总数量*/
	private int totalZd=0;
	private MyOrderYuYueAdapter orderYuYueAdapter;
	private ArrayList<OrderYuYueEntity> orderYuYueEntities=new ArrayList<OrderYuYueEntity>();
	/**预约总数量*/
	private int totalYy=0;

	/**
	 * Shared request state: each request method clears list and replaces params, so one request
	 * must be fully built and sent before the next is started, which the chained calls in
	 * successCallback keep in order.
	 */
	private RequestParams params;
	/**
	 * Holds key-plus-value strings, such as "userPin" followed by the pin, that
	 * Utils.spellComparator joins before the suffix "wish" is appended and hashed into the sign
	 * parameter.
	 */
	private List<String> list=new ArrayList<String>();
	
	private BaseUiListener baseUiListener;
	private AlertDialogShare alertDialogShare;
	private HttpUtilHelper utilHelper;
	/**
	 * Loading dialog shown at the start of the refresh chain and for deletes; the offline-order
	 * reply, a delete reply or a failure path dismisses it.
	 */
	private LoadingDialog dialog;
	private AlertDialogDelete dialogDelete;
	private ListView lv_zhiyuan;
	/**
	 * Pull listeners kept in fields; each one resets its page counter to 1 on pull-down or raises
	 * it by one on pull-up, then requests that page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> gcOnRefreshListener2;
	private PullToRefreshBase.OnRefreshListener2<ListView> zdOnRefreshListener2;
	private PullToRefreshBase.OnRefreshListener2<ListView> yyOnRefreshListener2;
	private PullToRefreshBase.OnRefreshListener2<ListView> zyhOnRefreshListener2;
	
	/**
	 * Tags passed to doCommandHttpJson and received back in successCallback and errorCallback,
	 * where they choose the parsing branch and which page counter backOnePage rolls back.
	 */
	private static final int URL_WISH_GET_USER_INFO=0;//个人信息
	private static final int URL_WISH_MY_WISH_LIST=1;//志愿列表
	private static final int URL_WISH_MY_CONSULT_LIST=2;//我的诊断列表
	private static final int URL_WISH_MY_ONLINE_ORDER_LIST=3;//我的预约找导师列表
	private static final int URL_WISH_MY_OFFLINE_ORDER_LIST=4;//我的预约请导师列表
	private static final int URL_WISH_NOT_READ_MSG_COUNT=5;//未读消息数量
	private static final  int URL_DELETE_TARGET_VOLUNTEER=6;//删除目标志愿
	private static final int URL_DELETE_PHOTO_VOLUNTEER=7;//删除拍图志愿
	private static final int URL_WISH_MY_ARTICLE_LIST=8;//我的专业会
	private static final int URL_WISH_USER_TARGET_SHARE=9;//目标志愿分享
	
	/**
	 * Length of every panel slide animation, in milliseconds.
	 */
	private int duration=500;
	/**
	 * Time of the last back press that showed the exit toast; a second back press within 2000 ms
	 * of it exits the app.
	 */
	private long exitTime = 0;
	/**
	 * Current 1-based page per paged list; pull-up raises it before the request, and backOnePage
	 * lowers it again if that page fails.
	 */
	private int indexGc=1;
	private int indextZyh=1;
	private int	indexOrderZ=1;
	private int indexOrderY=1;
	/**
	 * Page size sent and signed with every paged request; loaded counts grow by up to this step
	 * until they reach the server total.
	 */
	private int pageSize=20;
	private String shareContent="壹志愿祝您金榜题名！";
	private String shareUrl="http://gw.wishapp.example/app/download.do";
	/**
	 * Filled from the user-info reply; headPic becomes an empty string when the reply has none.
	 */
	private String headPic,userNick,mobile;
	/**
	 * Snapshot of the long-pressed wish, taken before the confirm dialog opens; comfirm uses it to
	 * pick the delete call, and the success branch removes the row at deletePosition.
	 */
	private int deleteType;
	private int deleteId;
	private int deletePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the activity with YZYApplication before building views; data loading starts in
		// onResume, not here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		YZYApplication.addActivity(this);
		inintViews();
	}
	private void inintViews() {
		// Must run first so the @ViewInject fields, including tvQieHuan, are bound before the rest
		// of this method uses them.
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		alertDialogShare = new AlertDialogShare(CenterActivity.this,this);
		// utilHelper reports to this activity through successCallback and errorCallback, so every
		// request's reply lands in those two methods.
		utilHelper = new HttpUtilHelper(CenterActivity.this, this);
		dialog = new LoadingDialog(CenterActivity.this);
		dialogDelete = new AlertDialogDelete(CenterActivity.this, this);
		initWoDeZhiYuan();
		initWoDeGuangChang();
		initWoDeOrder();
		// isTeacher 2 and 1 choose between the two switch labels; any other value leaves the
		// layout's text.
		if(YZYApplication.isTeacher==2){
			tvQieHuan.setText("切换为学生");
		}else if(YZYApplication.isTeacher==1){
			tvQieHuan.setText("切换为导师");
		}
		// The header text and its surrounding row open or close the same panel, so both are routed
		// to onClick.
		tv_my_zhiyuan.setOnClickListener(this);
		tv_my_msg.setOnClickListener(this);
		tv_my_order.setOnClickListener(this);
		rl_wodezhiyuan_down.setOnClickListener(this);
		rl_wodeorder_down.setOnClickListener(this);
		rl_my_zhiyuan.setOnClickListener(this);
		rl_my_msg.setOnClickListener(this);
		rl_my_order.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both teacherStatus values hide the switch label, and nothing in this class makes it
		// visible again.
		if(YZYApplication.teacherStatus==2){
			tvQieHuan.setVisibility(View.INVISIBLE);
		}else if(YZYApplication.teacherStatus==1){
			tvQieHuan.setVisibility(View.INVISIBLE);
		}
		// Only indexGc is reset here; as the chain proceeds, the consult reply resets indextZyh,
		// the article reply indexOrderZ and the online-order reply indexOrderY, so every list
		// restarts at page 1.
		indexGc=1;
		// Starts the request chain; each reply in successCallback sends the next request.
		getNotReadMsgCount(YZYApplication.userPin);
	}
	/**
	 * 我的预约
	 */
	private void initWoDeOrder() {
		rl_wodeorder_detail = (RelativeLayout) findViewById(R.id.rl_wodeorder_detail);
		tv_my_order = (TextView) findViewById(R.id.tv_my_order);
		tv_my_order.setTypeface(YZYApplication.typeFace);
		rl_wodeorder_down = (RelativeLayout) findViewById(R.id.rl_wodeorder_down);
		rl_my_order = (RelativeLayout) findViewById(R.id.rl_my_order);
		
		// The appointment list is hidden during its init, so the diagnosis list shows until
		// tv_order_yuyue is tapped.
		initOrderZhenDuanListView();
		initOrderYuYueListView();
	}

	/**
	 * 我的消息
	 */
	private void initWoDeGuangChang() {
		rl_wodemsg_detail = (RelativeLayout) findViewById(R.id.rl_wodemsg_detail);
		tv_my_msg = (TextView) findViewById(R.id.tv_my_msg);
		tv_my_msg.setTypeface(YZYApplication.typeFace);
		rl_my_msg = (RelativeLayout) findViewById(R.id.rl_my_msg);
		// Article tab headers; onClick recolours them and shows or hides lv_msg.
		tv_center_myzyh = (TextView) findViewById(R.id.tv_center_myzyh);
		tv_center_myqjq = (TextView) findViewById(R.id.tv_center_myqjq);
		initMsgListView();
		initZiYuanHuiView();
	}

	/**
	 * 我的志愿
	 */
	private void initWoDeZhiYuan() {
		rl_wodezhiyuan_detail = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_detail);
		tv_my_zhiyuan = (TextView) findViewById(R.id.tv_my_zhiyuan);
		tv_my_zhiyuan.setTypeface(YZYApplication.typeFace);
		rl_wodezhiyuan_down = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_down);
		rl_my_zhiyuan = (RelativeLayout) findViewById(R.id.rl_my_zhiyuan);
		initZhiYuanListView();
	}
	
	private void initZhiYuanListView() {
		// A plain ListView, so clicked positions index myVolunteers directly, without the
		// minus-one shift used by the pull-to-refresh lists.
		myVolunteers=new ArrayList<MyVolunteer>();
		lv_zhiyuan = (ListView) findViewById(R.id.lv_zhiyuan);
		volunteerAdapter=new VolunteerAdapter(CenterActivity.this, myVolunteers);
		lv_zhiyuan.setAdapter(volunteerAdapter);
		lv_zhiyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=null;
				// Type 1 opens the photo wish detail, and every other type is treated as a target
				// wish; the id is passed as a string extra.
				if(myVolunteers.get(arg2).type==1){
					//拍图志愿
					intent =new Intent(CenterActivity.this, PaiChuanDetailActivity.class);
					intent.putExtra("photoWishId", myVolunteers.get(arg2).wishId+"");
				}else{
					//目标志愿
					intent =new Intent(CenterActivity.this, MyTargetVolunteerActivity.class);
					intent.putExtra("targetWishId", myVolunteers.get(arg2).wishId+"");
				}
				startActivity(intent);
			}
		});
		lv_zhiyuan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row is stored before the dialog opens because comfirm runs later without a
				// position; returning true consumes the long press, so the item click does not
				// also fire.
				deleteType=myVolunteers.get(arg2).type;
				deleteId=myVolunteers.get(arg2).wishId;
				deletePosition=arg2;
				// Not cancelable, so the dialog is closed only by cancel or by the delete reply.
				dialogDelete.builder().setCancelable(false).show();;
				return true;
			}
		});
	}
	
	private void initOrderZhenDuanListView() {
		lv_order_zhenduan = (PullToRefreshListView) findViewById(R.id.lv_order_zhenduan);
		orderZhenDuanAdapter = new MyOrderZhenDuanAdapter(CenterActivity.this, orderZhenDuanEntities);
		lv_order_zhenduan.setAdapter(orderZhenDuanAdapter);
		
		lv_order_zhenduan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				Intent intent = new Intent(CenterActivity.this,ZhenDuanOrderUserDetaillActivity.class);
				// Positions from the pull-to-refresh list are one higher than the entity index, so
				// postion - 1 maps the first data row to element 0.
				intent.putExtra("orderId", orderZhenDuanEntities.get(postion - 1).orderId+"");
				startActivity(intent);
			}
		});
		// Pull-down reloads page 1 and pull-up asks for the next page; the reply also resets
		// indexOrderY and reloads the appointment list from page 1.
		zdOnRefreshListener2 =  new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderZ=1;
				getOnlineOrderList(YZYApplication.userPin, indexOrderZ, pageSize, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderZ+=1;
				getOnlineOrderList(YZYApplication.userPin, indexOrderZ, pageSize, false);
			}
			};
		lv_order_zhenduan.setOnRefreshListener(zdOnRefreshListener2);
		
	}
	/**
	 *	我的预约诊断 
	 */
	private void initOrderYuYueListView() {
		lv_order_yuyue = (PullToRefreshListView) findViewById(R.id.lv_order_yuyue);
		orderYuYueAdapter = new MyOrderYuYueAdapter(CenterActivity.this, orderYuYueEntities);
		lv_order_yuyue.setAdapter(orderYuYueAdapter);
		// Hidden until the appointment tab is chosen.
		lv_order_yuyue.setVisibility(View.GONE);
		yyOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderY=1;
				getOfflineOrderList(YZYApplication.userPin, indexOrderY, pageSize, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				indexOrderY+=1;
				getOfflineOrderList(YZYApplication.userPin, indexOrderY, pageSize, false);
			}
		};
		lv_order_yuyue.setOnRefreshListener(yyOnRefreshListener2);
		
		lv_order_yuyue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				Intent intent = new Intent(CenterActivity.this,YuYueOrderDfkActivity.class);
				intent.putExtra("orderId", orderYuYueEntities.get(postion - 1).orderId);
				startActivity(intent);
			}
		});
	}
	
	private void initMsgListView() {
		qingJiaoQuEntities=new ArrayList<QingJiaoQuEntity>();
		lv_msg = (PullToRefreshListView) findViewById(R.id.lv_msg);
		// Starts hidden; tv_center_myqjq shows it and tv_center_myzyh hides it again.
		lv_msg.setVisibility(View.GONE);
		lv_zyh = (PullToRefreshListView) findViewById(R.id.lv_zyh);
		GuagnChangAdapter=new MyGuangChangAdapter(CenterActivity.this, qingJiaoQuEntities);
		lv_msg.setAdapter(GuagnChangAdapter);
		lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				Intent intent=new Intent(CenterActivity.this, QingJiaoQuDetailActivity.class);
				intent.putExtra("articleId", qingJiaoQuEntities.get(position-1).articleId);
				startActivity(intent);
			}
			
		});
		// A pull here reloads the consult list; through the chain, its reply then resets and
		// reloads the article list and both order lists.
		gcOnRefreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				indexGc=1;
				getMyConsultList(YZYApplication.userPin, indexGc, pageSize, false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				indexGc+=1;
				getMyConsultList(YZYApplication.userPin, indexGc, pageSize, false);
			}
		};
		lv_msg.setOnRefreshListener(gcOnRefreshListener2);
		
	}
	private void initZiYuanHuiView() {
		ziYunHuiEntities=new ArrayList<QingJiaoQuEntity>();
		lv_zyh = (PullToRefreshListView) findViewById(R.id.lv_zyh);
		zyhGuagnChangAdapter=new MyGuangChangAdapter(CenterActivity.this, ziYunHuiEntities);
		lv_zyh.setAdapter(zyhGuagnChangAdapter);
		lv_zyh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				Intent intent=new Intent(CenterActivity.this, GuangChangDetailActivity.class);
				intent.putExtra("articleId", ziYunHuiEntities.get(position-1).articleId);
				startActivity(intent);
			}
			
		});
		// Article-list pulls; the reply in turn reloads the online and offline order lists from
		// page 1.
		zyhOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				indextZyh=1;
				getMyArticleList(YZYApplication.userPin, indextZyh,pageSize);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				indextZyh+=1;
				getMyArticleList(YZYApplication.userPin, indextZyh,pageSize);
			}
		};
		lv_zyh.setOnRefreshListener(zyhOnRefreshListener2);
	}
	
	@Override
	public void comfirm() {
		if(deleteType==1){
			deletePhoto(YZYApplication.userPin,deleteId+"");
		}else if(deleteType==2){
			deleteTarger(YZYApplication.userPin,deleteId+"");
		}
		
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches by view id; several ids share a case, so a header's text and its row act
		// alike.
		switch (view.getId()) {
		case R.id.tv_user_setting:
			startActivity(new Intent(CenterActivity.this,UserSettingActivity.class));
			break;
		case R.id.tv_look_purse:
			startActivity(new Intent(CenterActivity.this,MyPurseActivity.class));
			break;
		case R.id.tv_tool_for_free:
			// Passes this activity as both callback arguments, so the tool dialog's buttons come
			// back here as getClick and shareClick.
			new AlertDialogTool(CenterActivity.this,YZYApplication.userTarget.targetNum,this,this).builder().show();
			break;
		case R.id.iv_head:
			startActivity(new Intent(CenterActivity.this,UserSettingActivity.class));
			break;
		case R.id.rl_wodezhiyuan_down:
			disExpandWoDeZhiYuan();
			break;
		case R.id.rl_my_zhiyuan:
		case R.id.tv_my_zhiyuan:
			//我的志愿
			if(isWodemsgExpanded){
				disExpandWoDeMsg();
			}
			if(isWodeorderExpanded){
				disExpandWoDeOrder();
			}
			if(isWodezhiyuanExpanded){
				disExpandWoDeZhiYuan();
			}else{
				expandWoDeZhiYuan();
			}
			break;
		case R.id.tv_center_myzyh:
			// The selected tab text gets the highlight colour and the other tab the muted one; the
			// order tabs below use the same pair of values.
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
			if(isWodezhiyuanExpanded){
				disExpandWoDeZhiYuan();
			}
			if(isWodeorderExpanded){
				disExpandWoDeOrder();
			}
			if(isWodemsgExpanded){
				disExpandWoDeMsg();
			}else{
				expandWoDeMsg();
			}
			break;
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			// Users who are not logged in are sent to the login screen instead of the message
			// list.
			if(YZYApplication.isLogin){
				startActivity(new Intent(CenterActivity.this,MessageListActivity.class));
			}else{
				startActivity(new Intent(CenterActivity.this,LoginActivity.class));
			}
			break;
				
		case R.id.tv_order_zhenduan:
			lv_order_zhenduan.setVisibility(View.VISIBLE);
			lv_order_yuyue.setVisibility(View.GONE);
			tv_order_zhenduan.setTextColor(0xfff3b950);
			tv_order_yuyue.setTextColor(0xff9d9b98);
			// Column titles follow the list shown: description and time for diagnosis orders,
			// appointment time and place for appointments.
			tv_order_center.setText("描述");
			tv_order_right.setText("时间");
			break;
		case R.id.tv_order_yuyue:
			lv_order_zhenduan.setVisibility(View.GONE);
			lv_order_yuyue.setVisibility(View.VISIBLE);
			tv_order_zhenduan.setTextColor(0xff9d9b98);
			tv_order_yuyue.setTextColor(0xfff3b950);
			tv_order_center.setText("预约时间");
			tv_order_right.setText("预约地点");
			break;
		case R.id.rl_wodeorder_down:
			disExpandWoDeOrder();
			break;
		case R.id.rl_my_order:
		case R.id.tv_my_order:
			//我的预约
			if(isWodezhiyuanExpanded){
				disExpandWoDeZhiYuan();
			}
			if(isWodemsgExpanded){
				disExpandWoDeMsg();
			}
			if(isWodeorderExpanded){
				disExpandWoDeOrder();
			}else{
				expandWoDeOrder();
			}
			break;
		default:
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	private void expandWoDeZhiYuan() {
		// Moves the panel up by its current measured height; if the view has not been laid out
		// yet, getHeight() is 0 and nothing visibly moves.
		ObjectAnimator obToolTop = ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", -rl_wodezhiyuan_detail.getHeight());
		obToolTop.setDuration(duration);
		obToolTop.start();
		isWodezhiyuanExpanded=true;
	}
	
	@SuppressLint("NewApi")
	private void expandWoDeMsg() {
		ObjectAnimator obToolTop = ObjectAnimator.ofFloat(rl_wodemsg_detail, "TranslationY", -rl_wodemsg_detail.getHeight());
		obToolTop.setDuration(duration);
		obToolTop.start();
		isWodemsgExpanded=true;
	}
	
	@SuppressLint("NewApi")
	private void expandWoDeOrder() {
		ObjectAnimator obToolTop = ObjectAnimator.ofFloat(rl_wodeorder_detail, "TranslationY", -rl_wodeorder_detail.getHeight());
		obToolTop.setDuration(duration);
		obToolTop.start();
		isWodeorderExpanded=true;
	}
	
	@SuppressLint("NewApi")
	private void disExpandWoDeZhiYuan() {
		// Animates back to translation 0, the layout position, from whatever the current offset
		// is.
		ObjectAnimator obToolTop = ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0);
		obToolTop.setDuration(duration);
		obToolTop.start();
		isWodezhiyuanExpanded=false;
	}
	
	@SuppressLint("NewApi")
	private void disExpandWoDeMsg() {
		ObjectAnimator obToolTop = ObjectAnimator.ofFloat(rl_wodemsg_detail, "TranslationY", 0);
		obToolTop.setDuration(duration);
		obToolTop.start();
		isWodemsgExpanded=false;
	}
	
	@SuppressLint("NewApi")
	private void disExpandWoDeOrder() {
		ObjectAnimator obToolTop = ObjectAnimator.ofFloat(rl_wodeorder_detail, "TranslationY", 0);
		obToolTop.setDuration(duration);
		obToolTop.start();
		isWodeorderExpanded=false;
	}
	
	/**
	 * 未读消息数量
	 * @param userPin
	 */
	private void getNotReadMsgCount(String userPin) {
		// Builds a signed request: each body parameter is also added to list as its key followed
		// by its value, Utils.spellComparator joins the entries, "wish" is appended, and the MD5
		// of that string becomes sign.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.message.count"));
	    String timestamp = Utils.getData();
	    // One timestamp reading goes into both the body and the signed list, so the two carry the
	    // same value.
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    list.add("api"+"wish.my.message.count");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    // Only this first request of the chain shows the loading dialog; the offline-order reply
	    // at the end of the chain dismisses it.
	    dialog.show();
	    utilHelper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}
	
	/**
	 * 个人信息
	 * @param userPin
	 */
	private void getUserInfo(String userPin) {
		// Same signing scheme, with api wish.user.index; sent from the unread-count reply.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.user.index"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    list.add("api"+"wish.user.index");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_WISH_GET_USER_INFO);
	}
	
	/**
	 * 志愿列表
	 * @param userPin
	 */
	private void getVolunteersList(String userPin,boolean isShow) {
		// Sent from the user-info reply; its own reply starts the consult-list request.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.wish.list"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    list.add("api"+"wish.my.wish.list");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_WISH_MY_WISH_LIST);
	}
	/**
	 * 我的诊断列表
	 * @param userPin
	 */
	private void getMyConsultList(String userPin,int index,int pageSize,boolean isShow) {
		// Paged request: index and pageSize are sent and also signed, so each is added to list in
		// the same form, for example index 2 gives the entry "index2".
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.consult.list"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
	    params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));
	    list.add("api"+"wish.my.consult.list");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    list.add("index"+index+"");
	    list.add("pageSize"+pageSize+"");
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_WISH_MY_CONSULT_LIST);
	}
	
	/**
	 * 我的专业会
	 * @param userPin
	 */
	private void getMyArticleList(String userPin,int index,int pageSize) {
		// Reached from the consult reply or a pull on lv_zyh; signed like the other paged
		// requests.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.article.list"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
	    params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));
	    list.add("api"+"wish.my.article.list");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    list.add("index"+index+"");
	    list.add("pageSize"+pageSize+"");
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_WISH_MY_ARTICLE_LIST);
	}
	
	
	/***
	 * 预约订单（找导师）
	 * @param userPin
	 * @param index
	 * @param pageSize
	 */
	private void getOnlineOrderList(String userPin,int index,int pageSize,boolean isShow) {
		// Diagnosis orders; reached from the article reply or a pull on lv_order_zhenduan.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.online.order.list"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
	    params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));
	    list.add("api"+"wish.my.online.order.list");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    list.add("index"+index+"");
	    list.add("pageSize"+pageSize+"");
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_WISH_MY_ONLINE_ORDER_LIST);
	}
	/***
	 * 预约订单（请导师）
	 * @param userPin
	 * @param index
	 * @param pageSize
	 */
	private void getOfflineOrderList(String userPin,int index,int pageSize,boolean isShow) {
		// Appointment orders; the last link of the chain, whose reply dismisses the loading
		// dialog.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.offline.order.list"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
	    params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));
	    list.add("api"+"wish.my.offline.order.list");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    list.add("index"+index+"");
	    list.add("pageSize"+pageSize+"");
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_WISH_MY_OFFLINE_ORDER_LIST);
	}
	/**
	 * 目标志愿分享
	 * @param userPin
	 */
	private void wishUserTargetShare(String userPin) {
	}
	
	/**
	 * 删除拍图志愿
	 * @param userPin
	 */
	private void deletePhoto(String userPin,String photoWishId) {
		// Sends photoWishId along with the signed fields and shows the loading dialog; the reply
		// removes deletePosition from myVolunteers.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.photo.delete"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));
	    list.add("api"+"wish.photo.delete");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    list.add("photoWishId"+photoWishId);
	    dialog.show();
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_DELETE_PHOTO_VOLUNTEER);
	}
	
	/**
	 * 删除目标志愿
	 * @param userPin
	 */
	private void deleteTarger(String userPin,String targetWishId) {
		// Same as deletePhoto but keyed by targetWishId; both deletes share one success branch.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.target.delete"));
	    String timestamp = Utils.getData();
	    params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	    params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
	    params.addBodyParameter("targetWishId", Utils.URLDecoderdecode(targetWishId));
	    list.add("api"+"wish.target.delete");
	    list.add("timestamp"+timestamp);
	    list.add("userPin"+userPin);
	    list.add("targetWishId"+targetWishId);
	    dialog.show();
	    params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
	    utilHelper.doCommandHttpJson(params, URL_DELETE_TARGET_VOLUNTEER);
	}
	
	@Override
	public void successCallback(int tag, String result) {
		// The callback does not know which list was pulled, so every list ends its refresh
		// indicator.
		lv_msg.onRefreshComplete();
		lv_zyh.onRefreshComplete();
		lv_order_yuyue.onRefreshComplete();
		lv_order_zhenduan.onRefreshComplete();
		try {
			JSONObject object=new JSONObject(result);
			// A code of 0 means success; tag -1 also enters the switch, where it matches no case.
			if(object.getInt("code")==0||tag==-1){
				switch (tag) {
				case URL_WISH_GET_USER_INFO:
					//我的志愿
					getVolunteersList(YZYApplication.userPin,false);
					JSONObject dataObject= new JSONObject(object.getString("data"));
					// mobile is required; userNick is optional, and without it the name shows
					// Utils.cutOutPhone(mobile).
					mobile=dataObject.getString("mobile");
					if(dataObject.has("userNick")){
						userNick=dataObject.getString("userNick");
						tv_name.setText(userNick);
					}else{
						tv_name.setText(Utils.cutOutPhone(mobile));
					}
					if(dataObject.has("headPic")){
						headPic=dataObject.getString("headPic");
					}else{
						headPic="";
					}
					// sex 1 picks the male placeholder image and any other value picks the female
					// one.
					if(dataObject.getInt("sex")==1){
						YZYApplication.loader.displayImage(headPic, iv_head, YZYApplication.inintOptions(R.drawable.man_default));
					}else{
						YZYApplication.loader.displayImage(headPic, iv_head, YZYApplication.inintOptions(R.drawable.women_default));
					}
					break;
				case URL_WISH_MY_WISH_LIST:
					getMyConsultList(YZYApplication.userPin, indexGc, pageSize, false);
					JSONArray wishList=object.getJSONArray("data");
					// The wish list is not paged, so it is rebuilt from scratch on each reply.
					myVolunteers.clear();
					for (int i = 0; i < wishList.length(); i++) {
						myVolunteers.add(UtilJSONHelper.getSingleBean(wishList.getString(i), MyVolunteer.class));
					}
					volunteerAdapter.notifyDataSetChanged();
					break;
				case URL_WISH_MY_CONSULT_LIST:
					//我的卡片列表
					indextZyh=1;
					getMyArticleList(YZYApplication.userPin, indextZyh, pageSize);
					JSONArray gcArray=object.getJSONArray("data");
					totalGc=object.getInt("total");
					// Page 1 replaces the list and later pages append to it.
					if(indexGc==1){
						qingJiaoQuEntities.clear();
					}
					for (int i = 0; i < gcArray.length(); i++) {
						qingJiaoQuEntities.add(UtilJSONHelper.getSingleBean(gcArray.getString(i),QingJiaoQuEntity.class));
					}
					if(qingJiaoQuEntities!=null&&qingJiaoQuEntities.size()>0){
						GuagnChangAdapter.notifyDataSetChanged();
					}
					// Pull-up stops once the loaded count equals total: with total 45 and pageSize
					// 20, pages 1 and 2 give 20 and 40 (BOTH), and page 3 gives 45
					// (PULL_FROM_START).
					if(totalGc==qingJiaoQuEntities.size()){
						lv_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						lv_msg.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
				case URL_WISH_MY_ARTICLE_LIST:
					//获取专业会列表
					indexOrderZ=1;
					getOnlineOrderList(YZYApplication.userPin, indexOrderZ, pageSize, false);
					totalZyh=object.getInt("total");
					JSONArray zyhArray=object.getJSONArray("data");
					if(indextZyh==1){
						ziYunHuiEntities.clear();
					}
					for (int i = 0; i < zyhArray.length(); i++) {
						ziYunHuiEntities.add(UtilJSONHelper.getSingleBean(zyhArray.getString(i), QingJiaoQuEntity.class));
					}
					if(ziYunHuiEntities!=null&&ziYunHuiEntities.size()>0){
						zyhGuagnChangAdapter.notifyDataSetChanged();
					}
					if(totalZyh==ziYunHuiEntities.size()){
						lv_zyh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						lv_zyh.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
				case URL_WISH_MY_ONLINE_ORDER_LIST:
					//预约订单(诊断）列表
					indexOrderY=1;
					getOfflineOrderList(YZYApplication.userPin, indexOrderY, pageSize, false);
					JSONArray orderZdArray=object.getJSONArray("data");
					totalZd=object.getInt("total");
					// Same rules as the consult list: page 1 replaces the list, and pull-up stays
					// on until the loaded count reaches total.
					if(indexOrderZ==1){
						orderZhenDuanEntities.clear();
					}
					for (int i = 0; i < orderZdArray.length(); i++) {
						orderZhenDuanEntities.add(UtilJSONHelper.getSingleBean(orderZdArray.getString(i), OrderZhenDuanEntity.class));
					}
					orderZhenDuanAdapter.notifyDataSetChanged();
					if(totalZd==orderZhenDuanEntities.size()){
						lv_order_zhenduan.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						lv_order_zhenduan.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
				case URL_WISH_MY_OFFLINE_ORDER_LIST:
					//预约订单（预约）列表
					dialog.dismiss();
					JSONArray orderYdArray=object.getJSONArray("data");
					totalYy=object.getInt("total");
					if(indexOrderY==1){
						orderYuYueEntities.clear();
					}
					for (int i = 0; i < orderYdArray.length(); i++) {
						orderYuYueEntities.add(UtilJSONHelper.getSingleBean(orderYdArray.getString(i), OrderYuYueEntity.class));
					}
					orderYuYueAdapter.notifyDataSetChanged();
					if(totalYy==orderYuYueEntities.size()){
						lv_order_yuyue.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						lv_order_yuyue.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;
					
				case URL_WISH_NOT_READ_MSG_COUNT:
					// The user-info request goes out first, continuing the chain whatever the
					// count is.
					getUserInfo(YZYApplication.userPin);
					YZYApplication.msgCount=object.getInt("data");
					// The badge shows msgCount minus isReadCount: zero or less hides it, 1 to 98
					// shows the number, and 99 or more shows "99"; for example, 120 - 10 = 110
					// shows "99".
					if(YZYApplication.msgCount-YZYApplication.isReadCount<=0){
						tv_mesg_num.setVisibility(View.GONE);
					}else{
						tv_mesg_num.setVisibility(View.VISIBLE);
						if(YZYApplication.msgCount-YZYApplication.isReadCount<99){
							tv_mesg_num.setText((YZYApplication.msgCount-YZYApplication.isReadCount)+"");
						}else{
							tv_mesg_num.setText("99");
						}
					}
					break;
					
				case URL_DELETE_PHOTO_VOLUNTEER:
				case URL_DELETE_TARGET_VOLUNTEER:
					dialog.dismiss();
					dialogDelete.dismiss();
					//删除志愿
					myVolunteers.remove(deletePosition);
					volunteerAdapter.notifyDataSetChanged();
					Utils.showToast(CenterActivity.this, "删除成功");
					break;
				
				default:
					break;
				}
			}else{
				// On a non-zero code, the page counter of a paged request is rolled back and the
				// server message is shown; no next request is sent, so the chain stops here.
				backOnePage(tag);
				Utils.showToast(CenterActivity.this, object.getString("message"));
				dialog.dismiss();
			}
		} catch (Exception e) {
			// A JSON or parsing error is only printed; page counters stay where they are.
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Network failure: clears the loading and refresh indicators, rolls back the page counter
		// for paged tags, and shows a toast unless tag is -1; the chain stops at the failed step.
		dialog.dismiss();
		lv_msg.onRefreshComplete();
		lv_zyh.onRefreshComplete();
		lv_order_yuyue.onRefreshComplete();
		lv_order_zhenduan.onRefreshComplete();
		backOnePage(tag);
		if(tag!=-1){
			Utils.showToast(CenterActivity.this, "服务器连接失败，请检查网络是否连接正常");
		}
	}

	/** 加载下一页失败时退回页码，下次上拉重新加载这一页 */
	private void backOnePage(int tag) {
		// Page 1 is never rolled back, and tags for unpaged requests change nothing; for example,
		// a failed pull-up from indexGc 2 to 3 returns it to 2, so the next pull-up asks for page
		// 3 again.
		if (tag == URL_WISH_MY_ONLINE_ORDER_LIST && indexOrderZ > 1) {
			indexOrderZ = indexOrderZ - 1;
		}
		if (tag == URL_WISH_MY_OFFLINE_ORDER_LIST && indexOrderY > 1) {
			indexOrderY = indexOrderY - 1;
		}
		if (tag == URL_WISH_MY_CONSULT_LIST && indexGc > 1) {
			indexGc = indexGc - 1;
		}
		if (tag == URL_WISH_MY_ARTICLE_LIST && indextZyh > 1) {
			indextZyh = indextZyh - 1;
		}
	}
	
	@Override
	public void shareClick() {
		// Called from the tool dialog; opens the share picker, whose choice comes back through
		// onClickShareAlertDialog.
		alertDialogShare.showDialogShare(CenterActivity.this);
	}

	@Override
	public void getClick() {
		// Sets the global payType before opening TargetToolPayActivity.
		YZYApplication.payType="年费支付";
		startActivity(new Intent(CenterActivity.this,TargetToolPayActivity.class));
	}
	
	@Override
	public void onClickShareAlertDialog(int type) {
		// Types 1 and 2 call Utils.wechatShare with first argument 0 and 1, type 3 shares to QQ
		// and type 4 to Qzone through mTencent; other types are ignored.
		switch (type) {
		case 1:
			Bitmap thumb1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(0, "壹志愿",shareContent, shareUrl, thumb1);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 2:
			Bitmap thumb2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(1, shareContent, "分享标题",shareUrl, thumb2);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 3:
			Bundle params = new Bundle();
			// QQ takes a single imageUrl string, while Qzone below takes a list under the same
			// key.
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", shareContent);
			params.putString("targetUrl", shareUrl);
			params.putString("imageUrl",Config.SHARE_IMG_URL);
			params.putString("appName", "title");
			YZYApplication.mTencent.shareToQQ(this, params, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 4:
			ArrayList<String> arrayList = new ArrayList<String>();
			Bundle params_qzone = new Bundle();
			params_qzone.putInt("req_type", 1);
			params_qzone.putString("title", "壹志愿");
			params_qzone.putString("summary", shareContent);
			params_qzone.putString("targetUrl",shareUrl);
			arrayList.add(Config.SHARE_IMG_URL);
			params_qzone.putStringArrayList("imageUrl",arrayList);
			YZYApplication.mTencent.shareToQzone(this, params_qzone, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a panel is open, any key only collapses the first open one (wish, then order, then
		// article) and is consumed.
		if(isWodezhiyuanExpanded){
			disExpandWoDeZhiYuan();
		}else if(isWodeorderExpanded){
			disExpandWoDeOrder();
		}else if(isWodemsgExpanded){
			disExpandWoDeMsg();
		}else{
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Two back presses within 2000 ms exit: the first records exitTime and shows a
				// toast, the second calls AppExit.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(CenterActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					YZYApplication.AppExit();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the Tencent SDK so the QQ or Qzone share outcome reaches
		// baseUiListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
	}

	@Override
	public void cancel() {
		// Closes the delete dialog; the stored delete fields stay until the next long press
		// overwrites them.
		dialogDelete.dismiss();
	}
}
