/*
 * Shows a tutor's own home page and keeps it refreshed. onResume sends three signed HTTP requests
 * (unread message count, teacher index, comment list) through one shared HttpUtilHelper. Every
 * reply returns to successCallback, which chooses a handler by the integer tag passed with each
 * request. The index handler fills the header, stores the entity in YZYApplication, rebuilds the
 * accept-status dialog and then chains the detail request, so the detail handler can rely on
 * teacherDetalEntity being set. The status dialog reports choices back through upDateInfo, and the
 * photo views open an image pager.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.DaoShiPingLunAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.CommentEntity;
import com.ixsario.yzy.entity.Tag;
import com.ixsario.yzy.entity.TeacherDetalEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogRecieveStatu;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.ixsario.yzy.widget.RoundImageView;
import com.ixsario.yzy.widget.SmoothImageView;
import com.ixsario.yzy.widget.TagListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description： 导师个人主页
 */
@SuppressWarnings({ "static-access", "deprecation" })
public class DaoShiHomeActivity extends Activity implements View.OnClickListener,HttpUtilHelper.HttpUtilHelperCallback,AlertDialogRecieveStatu.updateInfoCallback{
	private HttpUtilHelper helper;
	private LoadingDialog loadingDialog;
	// Shared by every request method: each builder replaces it with a fresh RequestParams before
	// filling it, so it only holds the most recent request's parameters.
	private RequestParams params;
	// Time of the last back press that showed the exit hint; starting at 0 makes the first press
	// show the hint.
	private long exitTime = 0;
	// Request tags: each request method passes one to doCommandHttpJson, and successCallback
	// switches on it to decide how to parse the reply.
	private static final int URL_WISH_TEACHER_INDEX=0;//获取导师主界面
	private static final int URL_WISH_TEACHER_DETAIL=1;//导师详情数据
	private static final int URL_WISH_NOT_READ_MSG_COUNT=2;//未读消息数量
	private static final int URL_TEACHER_ORDER_ACCEPT=3;//设置接单
	private static final int URL_WISH_TEACHER_APPRISE=4;//老师所有评价接口
	// Null until an index reply arrives, or until any reply has a nonzero code (then built with
	// defaults 1, 1, 2, 2), so the set-status click does nothing before either.
	private AlertDialogRecieveStatu dialogRecieveStatu;

	@ViewInject(R.id.nslv_ds_detail_pl)
	private NoScrollListView nslv_ds_detail_pl;
	@ViewInject(R.id.rl_daoshi_detail)
	private RelativeLayout rl_daoshi_detail;//导师资料Layout
	@ViewInject(R.id.tv_fengcai)
	private TextView tv_fengcai;//风采
	@ViewInject(R.id.ll_photo_edit)
	private LinearLayout ll_photo_edit;
	@ViewInject(R.id.tv_daoshi_detail_info_tip)
	private TextView tv_daoshi_detail_info_tip;//导师简介摘要
	@ViewInject(R.id.tv_daoshi_detail_info)
	private TextView tv_daoshi_detail_info;//导师简介
	@ViewInject(R.id.tv_luli_content)
	private TextView tv_luli_content;//导师履历
	@ViewInject(R.id.clv_ds_tag)
	private TagListView clv_ds_tag;

	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;
	@ViewInject(R.id.rimg_daoshi_icon)
	private RoundImageView rimg_daoshi_icon;
	@ViewInject(R.id.tv_daoshi_name_age)
	private TextView tv_daoshi_name_age;
	@ViewInject(R.id.tv_daoshi_simple_des)
	private TextView tv_daoshi_simple_des;
	@ViewInject(R.id.tv_daoshi_comment)
	private TextView tv_daoshi_comment;
	@ViewInject(R.id.tv_daoshi_zan)
	private TextView tv_daoshi_zan;
	@ViewInject(R.id.tv_daoshi_fudao)
	private TextView tv_daoshi_fudao;
	@ViewInject(R.id.tv_zixun_fanwei)
	private TextView tv_zixun_fanwei;
	@ViewInject(R.id.tv_online_price)
	private TextView tv_online_price;
	@ViewInject(R.id.tv_downline_price)
	private TextView tv_downline_price;
	@ViewInject(R.id.tv_zixun_didian)
	private TextView tv_zixun_didian;
	@ViewInject(R.id.tv_zixun_shichang)
	private TextView tv_zixun_shichang;
	//风采
	@ViewInject(R.id.img_photo_one_dsfc)
	private SmoothImageView img_photo_one;
	@ViewInject(R.id.img_photo_two_dsfc)
	private SmoothImageView img_photo_two;
	@ViewInject(R.id.img_photo_three_dsfc)
	private SmoothImageView img_photo_three;
	private DaoShiPingLunAdapter pingLunAdapter;
	// Reused list, cleared and refilled on every comment reply and then handed to a new adapter.
	private List<CommentEntity>commentEntities=new ArrayList<>();
	@ViewInject(R.id.ll_include_ds_detail_pl)
	private LinearLayout ll_include_ds_detail_pl;
	private TeacherDetalEntity teacherDetalEntity;
	// Tag objects built from tags in the detail handler and passed to clv_ds_tag.
	private final List<Tag> mTags = new ArrayList<Tag>();
	private List<String>tags=new ArrayList<>();
	// Photo URLs from the detail reply; an empty string means that slot has no photo, so its view
	// is hidden.
	private String img1="";
	private String img2="";
	private String img3="";
	// Rebuilt on each photo click so it holds only the tapped photo's URL.
	private ArrayList<String>imgUrls=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daoshi_home);
		YZYApplication.addActivity(this);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//获取消息数量
		getNotReadMsgCount(YZYApplication.userPin);
		// Only the index request shows the loading dialog; page 1 of up to 50 comments is fetched
		// without one.
		getTeacherIndex(YZYApplication.userPin);
		//获取导师评论
		getTeacherApprise(YZYApplication.userPin, false, 1, 50);
	}
	private void initView() {
		// Injection must run before any handler touches the @ViewInject fields; helper takes this
		// activity as its callback, so replies land in successCallback and errorCallback.
		ViewUtils.inject(this);
		helper=new HttpUtilHelper(this, this);
		loadingDialog=new LoadingDialog(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			// The unread badge and the message icon open the message list only when logged in,
			// otherwise the login screen.
			if (YZYApplication.isLogin) {
				startActivity(new Intent(DaoShiHomeActivity.this, MessageListActivity.class));
			}else {
				startActivity(new Intent(DaoShiHomeActivity.this, LoginActivity.class));
			}
			break;
		case R.id.tv_set_recieve_status:
			// Does nothing until an index reply or a failed reply has created the dialog.
			if (dialogRecieveStatu!=null) {
				dialogRecieveStatu.builder().setCancelable(false).show();
			}
			break;

		case R.id.img_photo_one_dsfc:
		case R.id.img_photo_two_dsfc:
		case R.id.img_photo_three_dsfc:
			Intent intent = null;
			if (intent == null) {
				intent = new Intent(this, ImagePagerActivity.class);
			}

			// The pager gets a one-element list holding only the tapped photo; for example,
			// tapping the second photo sends [img2].
			imgUrls.clear();
			switch (v.getId()) {
			case R.id.img_photo_one_dsfc:
				imgUrls.add(img1);
				break;
			case R.id.img_photo_two_dsfc:
				imgUrls.add(img2);
				break;
			case R.id.img_photo_three_dsfc:
				imgUrls.add(img3);
				break;
			default:
				break;
			}
			intent.putStringArrayListExtra("image_urls", imgUrls);
			intent.putExtra("image_index", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void upDateInfo(int nowOnlineAccept, int nowOfflineAccept) {
		// The status dialog calls this with the chosen online and offline accept values, which go
		// straight into the server request.
		teacherOrderAccept(YZYApplication.userPin, nowOnlineAccept, nowOfflineAccept);
	}
	@Override
	public void successCallback(int CallbackTag, String result) {
		// Closes the loading dialog on every reply, including replies to requests that never
		// showed it.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject  jsonObject= new JSONObject(result);
			int code=jsonObject.getInt("code");
			// A nonzero code stops processing whatever the tag: the server message is shown, and a
			// default status dialog is made if none exists yet, so the set-status button still
			// responds.
			if (code!=0) {
				Utils.showToast(this, jsonObject.getString("message"));
				if (dialogRecieveStatu==null) {
					dialogRecieveStatu=new AlertDialogRecieveStatu(this, this, 1, 1, 2, 2);
				}
				return;
			}
			switch (CallbackTag) {
			case URL_WISH_TEACHER_INDEX:
				teacherDetalEntity=UtilJSONHelper.getSingleBean(jsonObject.getString("data"), TeacherDetalEntity.class);
				
				YZYApplication.teacherDetalEntity=teacherDetalEntity;
				
				//装填数据
				YZYApplication.loader.displayImage(teacherDetalEntity.head, rimg_daoshi_icon, YZYApplication.inintOptions(R.drawable.teacher_default));
				// Fields are joined into display strings; for example, a name X and an age of 30
				// give "X/30岁".
				tv_daoshi_name_age.setText(teacherDetalEntity.teacherName+"/"+teacherDetalEntity.age+""+"岁");
				tv_daoshi_simple_des.setText(teacherDetalEntity.office+"/"+"从业"+teacherDetalEntity.workAge+"年");
				tv_daoshi_comment.setText("用户评价"+"  "+teacherDetalEntity.appraise);
				tv_daoshi_zan.setText("赞"+"  "+teacherDetalEntity.likeNum);
				tv_daoshi_fudao.setText("辅导人数"+"  "+teacherDetalEntity.coachNum);
				
				tv_zixun_fanwei.setText("导师编号:"+"  "+teacherDetalEntity.teacherNum);
				
				// The online price is shown per session and the offline price per hour.
				tv_online_price.setText(teacherDetalEntity.onlinePrice+"/次");
				tv_downline_price.setText(teacherDetalEntity.offlinePrice+"/小时");
				tv_zixun_didian.setText(teacherDetalEntity.serviceCountry);
				tv_zixun_shichang.setText(teacherDetalEntity.leastTimeNum+"小时");
				// Sent only once the entity exists, because the detail handler writes viewTitle,
				// viewContent and record into it; false keeps the loading dialog closed.
				if (teacherDetalEntity!=null) {
					getTeacherDetail(YZYApplication.userPin, false);//获取导师简历
				}
				
				//接单状态设置对话框
				dialogRecieveStatu=new AlertDialogRecieveStatu(this, this, teacherDetalEntity.nowOnlineAccept, teacherDetalEntity.nowOfflineAccept, teacherDetalEntity.onlineDiagnose, teacherDetalEntity.offlineDiagnose);
				
				break;
			case URL_WISH_TEACHER_DETAIL:
				// An empty data object "{}" means no profile has been filled in, so the whole
				// profile block is hidden.
				jsonObject=jsonObject.getJSONObject("data");
				if (!jsonObject.toString().equals("{}")) {
					rl_daoshi_detail.setVisibility(View.VISIBLE);
					teacherDetalEntity.viewTitle=jsonObject.getString("viewTitle");
					teacherDetalEntity.viewContent=jsonObject.getString("viewContent");
					teacherDetalEntity.record=jsonObject.getString("record");
					// Each entry becomes a checked Tag whose id is its list position; an empty
					// list hides the tag view but keeps its space (INVISIBLE).
					if (tags.size()>0) {
						for (int i = 0; i < tags.size(); i++) {
							Tag tag = new Tag();
							tag.setId(i);
							tag.setChecked(true);
							tag.setTitle(tags.get(i));
							mTags.add(tag);
						}
						clv_ds_tag.setTags(mTags, this);
					}else {
						clv_ds_tag.setVisibility(View.INVISIBLE);
					}
					// Each photo key is optional; a missing key leaves the field's previous value,
					// which starts as an empty string.
					if (jsonObject.has("img1")) {
						img1=jsonObject.getString("img1");
					}
					if (jsonObject.has("img2")) {
						img2=jsonObject.getString("img2");
					}
					if (jsonObject.has("img3")) {
						img3=jsonObject.getString("img3");
					}
					// With no photo URLs at all, the heading and the photo row are removed;
					// otherwise each empty slot is only made INVISIBLE, so the other photos keep
					// their positions.
					if (!Utils.isNotEmpty(img1)&&!Utils.isNotEmpty(img2)&&!Utils.isNotEmpty(img3)) {
						tv_fengcai.setVisibility(View.GONE);
						ll_photo_edit.setVisibility(View.GONE);
					}
					
					if (!Utils.isNotEmpty(img1)) {
						img_photo_one.setVisibility(View.INVISIBLE);
					}else {
						YZYApplication.loader.displayImage(img1, img_photo_one, YZYApplication.inintOptions(R.drawable.img_teacher_fc_default));
					}
					if (!Utils.isNotEmpty(img2)) {
						img_photo_two.setVisibility(View.INVISIBLE);
					}else {
						YZYApplication.loader.displayImage(img2, img_photo_two, YZYApplication.inintOptions(R.drawable.img_teacher_fc_default));
					}
					if (!Utils.isNotEmpty(img3)) {
						img_photo_three.setVisibility(View.INVISIBLE);
					}else {
						YZYApplication.loader.displayImage(img3, img_photo_three, YZYApplication.inintOptions(R.drawable.img_teacher_fc_default));
					}
					tv_daoshi_detail_info_tip.setText(teacherDetalEntity.viewTitle);
					tv_daoshi_detail_info.setText(teacherDetalEntity.viewContent);
					tv_luli_content.setText(teacherDetalEntity.record);
				}else {
					rl_daoshi_detail.setVisibility(View.GONE);
				}
				break;
			case URL_WISH_NOT_READ_MSG_COUNT:
				// The count is also stored in YZYApplication; zero hides the badge, and 3 would
				// show "3".
				YZYApplication.msgCount=jsonObject.getInt("data");
				
				if (YZYApplication.msgCount==0) {
					tv_mesg_num.setVisibility(View.GONE);
				}else {
					tv_mesg_num.setVisibility(View.VISIBLE);
					tv_mesg_num.setText(YZYApplication.msgCount+"");
				}
				break;
			case URL_TEACHER_ORDER_ACCEPT:
				Utils.showToast(this, "设置成功");
				// The dialog is dismissed only after the server confirms; a nonzero code returns
				// earlier and leaves it open.
				dialogRecieveStatu.dismiss();
				break;
			case URL_WISH_TEACHER_APPRISE:
				// The list is replaced, not appended to, so repeated onResume calls do not
				// duplicate comments; each array element is parsed from its JSON string.
				JSONArray jsonArray=jsonObject.getJSONArray("data");
				commentEntities.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					commentEntities.add(UtilJSONHelper.getSingleBean(jsonArray.getString(i), CommentEntity.class));
				}
				// The show flag comes from the teacher entity if the index reply has already
				// arrived, otherwise "2" is used.
				if (teacherDetalEntity!=null) {
					pingLunAdapter=new DaoShiPingLunAdapter(this, commentEntities,teacherDetalEntity.isShowAppraise);
				}else {
					pingLunAdapter=new DaoShiPingLunAdapter(this, commentEntities,"2");
				}
				nslv_ds_detail_pl.setAdapter(pingLunAdapter);
				// The comment block is shown only when at least one comment came back.
				if (commentEntities!=null&&commentEntities.size()>0) {
					ll_include_ds_detail_pl.setVisibility(View.VISIBLE);
				}else {
					ll_include_ds_detail_pl.setVisibility(View.GONE);
				}
				break;
			default:
				break;

			}
		} catch (Exception e) {
			// Any parse failure, such as a missing key or a wrong type, ends here with a generic
			// toast; views updated before the failure keep their new values.
			e.printStackTrace();
			Utils.showToast(this, "数据解析异常");
		}
	} 

	@Override
	public void errorCallback(int erroCallbackTag) {
		// Same message for every request tag.
		Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}
	/**
	 * 获取导师主页接口
	 */
	public void getTeacherIndex(String userPin){
		// Every request builder follows this scheme: body parameters plus a sign made from
		// name+value strings (e.g. "userPin" followed by the pin), combined by
		// Utils.spellComparator, suffixed with "wish" and hashed with MD5. The sign uses the raw
		// values, not the ones passed through Utils.URLDecoderdecode.
		List<String> sign = new ArrayList<String>();
		params = new RequestParams();
		// The same timestamp string goes into both the body and the sign, so it must come from
		// this single call.
		String timestamp=Utils.getData();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.teacher.index"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin",Utils.URLDecoderdecode(userPin));
		sign.add("api" + "wish.teacher.index");
		sign.add("timestamp" + timestamp);
		sign.add("userPin" + userPin);

		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(sign)+"wish"));
		// Only this request opens the loading dialog itself; successCallback or errorCallback
		// closes it.
		loadingDialog.show();
		helper.doCommandHttpJson(params,URL_WISH_TEACHER_INDEX);
	}
	/**
	 * 获取导师简历
	 */
	public void getTeacherDetail(String userPin,boolean isShowDialog){
		List<String> sign = new ArrayList<String>();
		params = new RequestParams();
		String timestamp=Utils.getData();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.teacher.detail"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin",Utils.URLDecoderdecode(userPin));
		sign.add("api" + "wish.teacher.detail");
		sign.add("timestamp" + timestamp);
		sign.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(sign)+"wish"));
		// The onResume chain passes false, so no second dialog opens after the index reply closed
		// the first.
		if(isShowDialog){
			loadingDialog.show();
		}
		helper.doCommandHttpJson(params,URL_WISH_TEACHER_DETAIL);
	}

	/***
	 * 获取未读消息数量
	 */
	private void getNotReadMsgCount(String userPin){
		// Never shows the loading dialog; the badge updates silently.
		List<String> sign = new ArrayList<String>();
		sign.clear();
		params = new RequestParams();
		String timestamp=Utils.getData();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.my.message.count"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin",Utils.URLDecoderdecode(userPin));
		sign.add("api" + "wish.my.message.count");
		sign.add("timestamp" + timestamp);
		sign.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(sign)+"wish"));
		helper.doCommandHttpJson(params,URL_WISH_NOT_READ_MSG_COUNT);
	} 

	/**
	 * 设置线上、线下接单状态
	 */
	private void teacherOrderAccept(String userPin,int nowOnlineAccept,int nowOfflineAccept){
		// Both accept values go into the body and into the sign as name+value, e.g.
		// "nowOnlineAccept1".
		List<String> sign = new ArrayList<String>();
		sign.clear();
		params = new RequestParams();
		String timestamp=Utils.getData();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.teacher.now.order.accept"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin",Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("nowOnlineAccept",Utils.URLDecoderdecode(nowOnlineAccept+""));
		params.addBodyParameter("nowOfflineAccept",Utils.URLDecoderdecode(nowOfflineAccept+""));
		sign.add("api" + "wish.teacher.now.order.accept");
		sign.add("timestamp" + timestamp);
		sign.add("userPin" + userPin);
		sign.add("nowOnlineAccept" + nowOnlineAccept);
		sign.add("nowOfflineAccept" + nowOfflineAccept);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(sign)+"wish"));
		helper.doCommandHttpJson(params,URL_TEACHER_ORDER_ACCEPT);
	}

	/**
	 * 获取导师评价列表
	 */
	public void getTeacherApprise(String userPin,boolean isShowDialog,int index,int pageSize){
		// index and pageSize are signed the same way; onResume produces "index1" and "pageSize50".
		List<String> sign = new ArrayList<String>();
		params = new RequestParams();
		String timestamp=Utils.getData();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.teacher.apprise"));
		params.addBodyParameter("timestamp",Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin",Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index+""));
		params.addBodyParameter("pageSize",Utils.URLDecoderdecode(pageSize+""));
		sign.add("api" + "wish.teacher.apprise");
		sign.add("timestamp" + timestamp);
		sign.add("userPin" + userPin);
		sign.add("index" + index);
		sign.add("pageSize" + pageSize);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(sign)+"wish"));
		if(isShowDialog){
			loadingDialog.show();
		}
		helper.doCommandHttpJson(params,URL_WISH_TEACHER_APPRISE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press within 2000 ms of the hint exits through YZYApplication.AppExit; a first
		// press, or one after that window, only shows the hint and resets the timer. Returning
		// true stops a single press from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(DaoShiHomeActivity.this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				YZYApplication.AppExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
