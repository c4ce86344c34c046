/*
 * Shows one teacher's profile and entry points for online and offline booking. The teacher id
 * comes from the launching intent, and three signed requests run in a chain: each is sent from
 * successCallback once the previous one succeeds, and the tag constants tell the responses apart.
 * The index response creates teacherDetalEntity, the detail response adds text and image URLs to
 * it, and then setView renders it. The click handlers check its diagnose flags before they start a
 * booking. onResume, when a user is logged in, also loads the unread message count and the user's
 * wish list, and the wish list fills the selection dialog. Every request shares the params field
 * and loadingDialog.
 */
package com.ixsario.yzy.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.DaoShiPingLunAdapter;
import com.ixsario.yzy.adapter.GuangChangImagesAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.CommentEntity;
import com.ixsario.yzy.entity.MyVolunteer;
import com.ixsario.yzy.entity.Tag;
import com.ixsario.yzy.entity.TeacherDetalEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogList;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.ixsario.yzy.widget.RoundImageView;
import com.ixsario.yzy.widget.TagListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导师行动
 */
public class DaoShiActionActivity extends Activity implements View.OnClickListener,AlertDialogList.OnAlertDialogItemClicklistener,HttpUtilHelper.HttpUtilHelperCallback {
	@ViewInject(R.id.iv_ds_action_topimg)
	private RoundImageView rvTeacherIcon;
	@ViewInject(R.id.tv_ds_action_name)
	private TextView tvNameAge;
	@ViewInject(R.id.tv_ds_action_pl)
	private TextView tvPlcount;
	@ViewInject(R.id.tv_ds_action_zan)
	private TextView tvZanCount;
	@ViewInject(R.id.tv_ds_action_fd)
	private TextView tvFdCount;
	@ViewInject(R.id.tv_ds_action_misosu)
	private TextView tvMiaoSu;
	@ViewInject(R.id.tv_ds_action_xsprice)
	private TextView tvXSprice;
	@ViewInject(R.id.tv_ds_action_xxprice)
	private TextView tvXXprice;
	@ViewInject(R.id.tv_daoshi_action_address)
	private TextView tv_daoshi_action_address;
	@ViewInject(R.id.tv_daoshi_action_qdtime)
	private TextView tv_daoshi_action_qdtime;
	@ViewInject(R.id.tv_daoshi_action_xsftime)
	private TextView tv_daoshi_action_xsftime;
	@ViewInject(R.id.tv_daoshi_action_xsjtime)
	private TextView tv_daoshi_action_xsjtime;
	@ViewInject(R.id.in_ds_detail_sd_title)
	private TextView tvSDtitle;
	@ViewInject(R.id.in_ds_detail_sd_nr)
	private TextView tvSDnr;
	@ViewInject(R.id.in_ds_detail_sd_ll)
	private TextView tvLL;
	@ViewInject(R.id.nslv_ds_detail_pl)
	private NoScrollListView nslv_ds_detail_pl;
	@ViewInject(R.id.include)
	private View view;
	@ViewInject(R.id.ll_include_ds_detail_pl)
	private LinearLayout ll_include_ds_detail_pl;
	@ViewInject(R.id.nslv_ds_detail_fcimgs)
	private NoScrollListView nslvImages;
	@ViewInject(R.id.clv_ds_action)
	private TagListView clv_ds_action;
	/**
	 * Image URLs shared with the GuangChangImagesAdapter built in inintView, so appending here and
	 * calling notifyDataSetChanged redraws the image list.
	 */
	private List<String> imgUrls = new ArrayList<String>();
	private GuangChangImagesAdapter adapter;
	@ViewInject(R.id.ll_ds_action_xianxia)
	private Button btn_xianshang;
	@ViewInject(R.id.ll_ds_action_xianshagn)
	private Button btn_xianxia;
	@ViewInject(R.id.ll_bar_back)
	private LinearLayout ll_bar_back;
	@ViewInject(R.id.ll_daoshi_xiangqing)
	private LinearLayout rlXiangQing;
	/**
	 * Tracks whether the detail panel is slid up, so the rl_ds_action click knows which way to
	 * animate it; ll_down always resets it to false.
	 */
	private boolean isDaoShiXiangQingExpanded = false;
	
	/**
	 * Request tags passed to doCommandHttpJson and handed back to successCallback and
	 * errorCallback, where the switch uses them to pick the parser for each response.
	 */
	private static final int URL_WISH_TEACHER_INDEX = 0;
	private static final int URL_WISH_TEACHER_DETAIL = 1;
	private static final int URL_WISH_TEACHER_APPRISE = 2;
	private static final int URL_WISH_MY_WISH_LIST = 3;
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 4;
	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;
	
	private DaoShiPingLunAdapter pingLunAdapter;
	private HttpUtilHelper helper;
	private RequestParams params;
	/**
	 * Accumulates comments across apprise responses; each response appends and never clears it.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	
	/**
	 * Tags built by setUpData from titles, one per comma-separated entry of the teacher's range.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private TeacherDetalEntity teacherDetalEntity;
	private List<String> titles = new ArrayList<String>();
	private AlertDialogList alertDialogList;
	private LoadingDialog loadingDialog;
	private String userPin;	//导师的id
	
	
	/**
	 * Wish list of the logged-in user, kept in the same order as the alert dialog's rows, so a
	 * clicked row position indexes straight into it.
	 */
	private List<MyVolunteer> myVolunteers = new ArrayList<MyVolunteer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		// On API 19 and above the status bar is made translucent, and the tint manager then paints
		// head_bg behind it.
		if(Build.VERSION.SDK_INT>=19){
			// 透明状态栏
			Utils.setTranslucentStatus(this, true);
		}

		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		// The layout must be set before inintView, because ViewUtils.inject looks up every
		// @ViewInject id in it.
		setContentView(R.layout.activity_daoshi_action);
		inintView();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//获取未读消息和志愿列表
		if(Utils.isNotEmpty(YZYApplication.userPin)){
			// Both requests need a logged-in user id. The count request shows no loading dialog,
			// but the wish-list request passes true and shows it.
			getNotReadMsgCount(YZYApplication.userPin);
			getVolunteersList(YZYApplication.userPin,true);
		}
	}
	
	private void inintView() {
		// Binds every @ViewInject field; until this runs those fields are null.
		ViewUtils.inject(this);
		userPin = getIntent().getStringExtra("userPin");
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		ll_bar_back.setVisibility(View.VISIBLE);
		
		adapter = new GuangChangImagesAdapter(this, imgUrls);
		nslvImages.setAdapter(adapter);
		alertDialogList = new AlertDialogList(this, this);
		
		// builder() is called before setCancelable and setAdapter. The adapter starts as null and
		// gets real data only when the wish-list response arrives.
		alertDialogList.builder();
		alertDialogList.setCancelable(true);
		alertDialogList.setAdapter(null);		//设置AlertDialog的适配器，绑定数据
		// Without a teacher id no request is sent, so teacherDetalEntity stays null and the
		// booking clicks do nothing.
		if(Utils.isNotEmpty(userPin)){
			getTeacherIndex(userPin);
		}else{
			Utils.showToast(this, "导师信息获取失败");
		}
	}

	private void setView(TeacherDetalEntity teacherDetalEntity) {
		
		if (teacherDetalEntity != null) {
			YZYApplication.loader.displayImage(teacherDetalEntity.head, rvTeacherIcon,
					YZYApplication.inintOptions(R.drawable.teacher_default));
			// Name and age are joined with a slash, e.g. teacherName "Li" and age 30 give "Li/30".
			tvNameAge.setText(teacherDetalEntity.teacherName+"/"+teacherDetalEntity.age);
			tvPlcount.setText("用户评论 "+teacherDetalEntity.appraise);
			tvZanCount.setText("赞  "+teacherDetalEntity.likeNum);
			tvFdCount.setText("辅导人数"+teacherDetalEntity.coachNum);
			tvMiaoSu.setText(teacherDetalEntity.adeptDesc);
			tvXSprice.setText(teacherDetalEntity.onlinePrice+"/次");
			tvXXprice.setText(teacherDetalEntity.offlinePrice+"/小时");
			//导师服务国家
			tv_daoshi_action_address.setText(teacherDetalEntity.serviceCountry);
			tv_daoshi_action_qdtime.setText( teacherDetalEntity.leastTimeNum + "小时");
			
			//判断是否支持线上诊断
			if(teacherDetalEntity.onlineDiagnose == 1){
					btn_xianshang.setBackground(getResources().getDrawable(R.drawable.selector_xianshang_no));
					btn_xianshang.setTextColor(0xffbfbdbd);
			}else if(teacherDetalEntity.onlineDiagnose == 2 && teacherDetalEntity.nowOnlineAccept == 2){
				btn_xianshang.setBackground(getResources().getDrawable(R.drawable.selector_xianshang_no));
				btn_xianshang.setTextColor(0xffbfbdbd);
			}
			
			//判断是否支持线下诊断预约
			if(teacherDetalEntity.offlineDiagnose == 1){
				btn_xianxia.setBackground(getResources().getDrawable(R.drawable.selector_xianshang_no));
				btn_xianxia.setTextColor(0xffbfbdbd);
				
			}else if(teacherDetalEntity.offlineDiagnose == 2 && teacherDetalEntity.nowOfflineAccept == 2){
				btn_xianxia.setBackground(getResources().getDrawable(R.drawable.selector_xianshang_no));
				btn_xianxia.setTextColor(0xffbfbdbd);
				
			}
			
			// Splits range on commas, e.g. "a,b,c" adds "a", "b", "c" to titles. The string is
			// split again on each loop pass.
			if(Utils.isNotEmpty(teacherDetalEntity.range)){
				for (int i = 0;i<teacherDetalEntity.range.split(",").length;i++){
					
					titles.add(teacherDetalEntity.range.split(",")[i]);
				}
			}
			
			// Only non-empty image URLs are added, so the image list shows between zero and three
			// rows.
			if(Utils.isNotEmpty(teacherDetalEntity.img1)){
				imgUrls.add(teacherDetalEntity.img1);
			}
			if(Utils.isNotEmpty(teacherDetalEntity.img2)){
				imgUrls.add(teacherDetalEntity.img2);
			}
			if(Utils.isNotEmpty(teacherDetalEntity.img3)){
				imgUrls.add(teacherDetalEntity.img3);
			}
			adapter.notifyDataSetChanged();
			
			// setUpData must run before setTags, since it turns titles into the mTags list that
			// setTags displays.
			setUpData();
			clv_ds_action.setTags(mTags,this);
			
			//导师详情的东西
			tvSDtitle.setText(teacherDetalEntity.viewTitle);
			tvSDnr.setText(teacherDetalEntity.viewContent);
			tvLL.setText(teacherDetalEntity.record);
			// Accept time limit is shown in minutes and diagnose time limit in hours, e.g. 30 and
			// 24 give "30分钟内" and "24小时内".
			tv_daoshi_action_xsjtime.setText(teacherDetalEntity.teacherOnlineAcceptTimelimit+"分钟内");
			tv_daoshi_action_xsftime.setText(teacherDetalEntity.teacherOnlineDiagnoseTimelimit+"小时内");

		}
	}
	private void setUpData() {
		// Each title becomes a checked Tag whose id is its index, e.g. three titles give ids 0, 1
		// and 2.
		for (int i = 0; i < titles.size(); i++) {
			final Tag tag = new Tag();

			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(titles.get(i));
			mTags.add(tag);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		// The message badge and the message icon share one branch: a logged-in user opens the
		// message list, anyone else goes to login.
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			if(YZYApplication.isLogin){
				startActivity(new Intent(this , MessageListActivity.class));
			}else{
				startActivity(new Intent(this , LoginActivity.class));
			}
			break;
		case R.id.ll_ds_action_xianxia:
			// Clicks that arrive before the index response has built the entity are ignored.
			if(teacherDetalEntity == null){
				break;
			}
			if(teacherDetalEntity.onlineDiagnose == 1){
				Utils.showToast(DaoShiActionActivity.this, "导师当前不支持线上诊断");
			}
			else if(teacherDetalEntity.onlineDiagnose == 2 && teacherDetalEntity.nowOnlineAccept == 2)	{
				Utils.showToast(DaoShiActionActivity.this, "导师正忙,暂不受理线上诊断");
			}else{  //判断是否登录，以此来判断走那个界面
				// A logged-in user gets the wish-list dialog to pick which wish the online
				// diagnosis is for; otherwise login opens instead.
				if(Utils.isNotEmpty(YZYApplication.userPin)){		//判断是否登录。没登陆则进入登录界面
					alertDialogList.show();
				}else{
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_ds_action_xianshagn:
			if(teacherDetalEntity == null){
				break;
			}
			if(teacherDetalEntity.offlineDiagnose == 1){
				Utils.showToast(DaoShiActionActivity.this, "导师当前不支持线下预约");
			}
			else if(teacherDetalEntity.offlineDiagnose == 2 && teacherDetalEntity.nowOfflineAccept == 2){
				Utils.showToast(DaoShiActionActivity.this, "导师正忙,暂不受理线下预约");
			}else{
					// The offline path needs no login check here and passes the teacher id as
					// "userPin" to XianShangZhenDuanActivity.
					Intent intent = new Intent(this,XianShangZhenDuanActivity.class);
					//存入当前导师的id
					intent.putExtra("userPin", userPin);
					startActivity(intent);
			}
			break;
		case R.id.ll_down:
        	// Collapse animates the panel's translationY back to 0 over 500 ms.
        	ObjectAnimator.ofFloat(rlXiangQing, "TranslationY", 0).setDuration(500).start();
        	isDaoShiXiangQingExpanded = false;
        	break;
		case R.id.rl_ds_action:
			if(isDaoShiXiangQingExpanded){
        		ObjectAnimator.ofFloat(rlXiangQing, "TranslationY", 0).setDuration(500).start();
        		isDaoShiXiangQingExpanded = false;
        	}else{
        		// Here view is the clicked view (the parameter, not the field), so the panel rises
        		// by screen height minus that view's height. For example, with hheight 1920 and a
        		// 200 px header it moves to -1720.
        		ObjectAnimator.ofFloat(rlXiangQing, "TranslationY", -(YZYApplication.hheight - view.getHeight())).setDuration(500).start();
        		isDaoShiXiangQingExpanded = true;
        	}
         	break;
		case R.id.ll_bar_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAlertDialogItemClicklistener(int position) {
		Intent intent = null;
        // Type 1 wishes open XianXiaYuYueActivity with "photoWishId". Every other type opens
        // AddDiagnosisActivity with "targetWishId". Both receive the teacher id and name, so
        // teacherDetalEntity must already be set, which the click path guarantees before it shows
        // the dialog.
        if(myVolunteers.get(position).type==1){
        	intent = new Intent(DaoShiActionActivity.this, XianXiaYuYueActivity.class);
        	intent.putExtra("photoWishId", myVolunteers.get(position).wishId+"");
        	intent.putExtra("teacherId", userPin);	//存入导师id
        	intent.putExtra("teacherName", teacherDetalEntity.teacherName);	//存入导师名字
        }else{
        	intent = new Intent(DaoShiActionActivity.this, AddDiagnosisActivity.class);
        	intent.putExtra("targetWishId", myVolunteers.get(position).wishId+"");
        	intent.putExtra("teacherId", userPin);
        	intent.putExtra("teacherName", teacherDetalEntity.teacherName);	//存入导师名字
        }
        startActivity(intent);
        // The dialog is closed only after the next activity has been started.
        alertDialogList.close();
	}
	
	public void getTeacherIndex(String userPin){
		List<String> list2 = new ArrayList<String>();
		params = new RequestParams();
		String timestamp = Utils.getData();
		// Each request sends api, timestamp and userPin as body parameters and mirrors them as
		// name+value strings, e.g. "apiwish.teacher.index", for the signature.
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.index"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list2.add("api"+"wish.teacher.index");
		list2.add("timestamp"+timestamp);
		list2.add("userPin"+userPin);
		
		// The sign is the MD5 of Utils.spellComparator's result over those strings with "wish"
		// appended, so any added parameter must go into both params and list2.
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list2)+"wish"));
		loadingDialog.show();
		// This starts the chain: a successful response lands in successCallback with tag
		// URL_WISH_TEACHER_INDEX, and that triggers the detail request.
		helper.doCommandHttpJson(params, URL_WISH_TEACHER_INDEX);
	}
	
	public void getTeacherDetail(String userPin,boolean isShowDialog){
		List<String> list2 = new ArrayList<String>();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.detail"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list2.add("api"+"wish.teacher.detail");
		list2.add("timestamp"+timestamp);
		list2.add("userPin"+userPin);
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list2)+"wish"));
		// The chained calls pass false because the dialog from the index request is already
		// showing; successCallback closes it on every response.
		if(isShowDialog){
		loadingDialog.show();
		}
		helper.doCommandHttpJson(params, URL_WISH_TEACHER_DETAIL);
		
	}
	
	public void getTeacherApprise(String userPin,boolean isShowDialog,int index,int pageSize){
		List<String> list2 = new ArrayList<String>();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.apprise"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		// Paging values go out both as body parameters and in the signature list, converted to
		// strings the same way in both places.
		params.addBodyParameter("index",Utils.URLDecoderdecode(index+""));	//页码
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize+""));	//pageSize
		list2.add("api"+"wish.teacher.apprise");
		list2.add("timestamp"+timestamp);
		list2.add("userPin"+userPin);
		list2.add("index"+index);	//页码
		list2.add("pageSize"+pageSize);	//pageSize
		
		
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list2)+"wish"));
		if(isShowDialog){
		loadingDialog.show();
		}
		helper.doCommandHttpJson(params, URL_WISH_TEACHER_APPRISE);
	}
	
	private void getVolunteersList(String userPin,boolean isShow){
		List<String> list2 = new ArrayList<String>();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.wish.list"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list2.add("api"+"wish.my.wish.list");
		list2.add("timestamp"+timestamp);
		list2.add("userPin"+userPin);
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list2)+"wish"));
		if(isShow){
			loadingDialog.show();
		}
		
		helper.doCommandHttpJson(params, URL_WISH_MY_WISH_LIST);
		
	}
	
	/**
	 * 查询我的未读消息
	 */
	private void getNotReadMsgCount(String userPin){
		// list2 is new and empty, so clear() has no effect on it.
		List<String> list2 = new ArrayList<String>();
		list2.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.count"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list2.add("api"+"wish.my.message.count");
		list2.add("timestamp"+timestamp);
		list2.add("userPin"+userPin);
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list2)+"wish"));
		// No loading dialog is shown for the count request.
		helper.doCommandHttpJson(params,URL_WISH_NOT_READ_MSG_COUNT);
	}
	/**
	 * callback = HttpUtilHelperCallback
	 */
	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed before parsing, so even a response that fails to parse leaves no
		// spinner.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Any non-zero code skips the tag handling and toasts the server's "message" field
			// instead.
			if(jsonObject.getInt("code")==0){
				switch (tag) {
				//获取导师的个人信息。
				case URL_WISH_TEACHER_INDEX:
					teacherDetalEntity = UtilJSONHelper.getSingleBean(jsonObject.getString("data"), TeacherDetalEntity.class);
					// The detail request is sent only when the bean parsed; otherwise the chain
					// stops here.
					if(teacherDetalEntity != null) {
						//获取详细信息
						getTeacherDetail(userPin, false);
					}
					break;
				//获取导师详情的数据。	
				case URL_WISH_TEACHER_DETAIL:
					JSONObject data = jsonObject.getJSONObject("data");
					
					// An empty "{}" object is skipped, but the comment request and setView still
					// run with the index data alone.
					if(Utils.isNotEmpty(data.toString()) && !data.toString().equals("{}")){
					
    					// getString throws if viewTitle, viewContent or record is missing; the
    					// outer catch then skips the comment request and setView.
    					teacherDetalEntity.viewTitle = data.getString("viewTitle");
    					teacherDetalEntity.viewContent = data.getString("viewContent");
    					teacherDetalEntity.record = data.getString("record");
    					
    					// Images are optional, so each one is read only when its key is present.
    					if(data.has("img1")){
    						teacherDetalEntity.img1 = data.getString("img1");
    					}
    					if(data.has("img2")){
    						teacherDetalEntity.img2 = data.getString("img2");
    					}
    					if(data.has("img3")){
    						teacherDetalEntity.img3 = data.getString("img3");
    					}
					}
					//获取用户评论
					getTeacherApprise(userPin, false,1,50);
					setView(teacherDetalEntity);
					break;
				//获取用户评论
				case URL_WISH_TEACHER_APPRISE:
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i=0;i<jsonArray.length();i++) { 
						commentEntities.add(UtilJSONHelper.getSingleBean(jsonArray.getString(i) , CommentEntity.class));
					}
					// The adapter is rebuilt on each response and receives the teacher's
					// isShowAppraise flag together with the full list.
					pingLunAdapter = new DaoShiPingLunAdapter(this, commentEntities,teacherDetalEntity.isShowAppraise);
					nslv_ds_detail_pl.setAdapter(pingLunAdapter);
					// The comment section becomes visible only when at least one comment has been
					// collected; it is never hidden again here.
					if(commentEntities.size()>0){
						ll_include_ds_detail_pl.setVisibility(View.VISIBLE);
					}
					
					break;
				case URL_WISH_MY_WISH_LIST:
					JSONArray wishList = jsonObject.getJSONArray("data");
					// Cleared before refilling because onResume reloads the list on every resume;
					// without this the dialog rows would duplicate.
					myVolunteers.clear();
					for(int i = 0;i<wishList.length();i++){
						myVolunteers.add(UtilJSONHelper.getSingleBean(wishList.getString(i), MyVolunteer.class));
					}
					//myVolunteers数据有了之后，给adapter填充数据。
					alertDialogList.setAdapter(myVolunteers);
					break;
				//获取未读消息
				case URL_WISH_NOT_READ_MSG_COUNT:
					YZYApplication.msgCount = jsonObject.getInt("data");
					// Unread equals msgCount minus isReadCount. Zero or less hides the badge, e.g.
					// 5 shows "5", and 120 or any value of 99 or more shows "99".
					if((YZYApplication.msgCount-YZYApplication.isReadCount)<=0){
						tv_mesg_num.setVisibility(View.GONE);
					}else{
						tv_mesg_num.setVisibility(View.VISIBLE);
						if(YZYApplication.msgCount - YZYApplication.isReadCount < 99){
							tv_mesg_num.setText((YZYApplication.msgCount - YZYApplication.isReadCount) + "");
						}else{
							tv_mesg_num.setText("99");
						}
						
					}
					
					break;
				// These ids share the switch with the request tags and run the same login-gated
				// navigation as the matching onClick case.
				case R.id.tv_mesg_num:
				case R.id.ib_mesg_logo:
					if(YZYApplication.isLogin){
						startActivity(new Intent(this , MessageListActivity.class));
					}else{
						startActivity(new Intent(this , LoginActivity.class));
					}
					break;
				}
			}else{
					Utils.showToast(DaoShiActionActivity.this, jsonObject.getString("message"));
			}
		} catch (Exception e) {
			// Any JSON or parse failure is only printed, and the screen keeps whatever it had
			// already shown.
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Every tag is handled alike: a network-error toast, and the loading dialog is closed so
		// it does not stay on screen.
		Utils.showToast(DaoShiActionActivity.this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}
}
