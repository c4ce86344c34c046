/*
 * Lets a teacher fill in a diagnosis for an order: four groups of four tappable options each set
 * one rating from 1 to 4, and two text boxes hold a review comment and a guidance opinion. The
 * send button checks the text and opens a confirm dialog, and only the dialog's comfirm callback
 * builds a signed request through HttpUtilHelper. The reply arrives in successCallback or
 * errorCallback, which close the loading dialog; a reply with code 0 closes the screen. A separate
 * title-bar button opens a detail screen for the order's wish record, chosen by orderType.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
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
 * Acts as the listener for both the HTTP helper and the confirm dialog, so the submit flow runs
 * through this one object.
 */
public class DaoOrderZDYJActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback,AlertDialogUp.ConfirmClickListener{
	/**
	 * Text box read into comment when the send button is tapped.
	 */
	@ViewInject(R.id.et_daosi_yjhdp)
	private EditText et_daosi_yjhdp;
	
	/**
	 * The four views of the overall rating group; the selected one gets btn_gray_yellow_pressed_5
	 * and the other three btn_gray_normal_4.
	 */
	@ViewInject(R.id.iv_dszdyj_zyhl)
	private ImageView iv_dszdyj_zyhl;
	@ViewInject(R.id.iv_dszdyj_ksztz)
	private ImageView iv_dszdyj_ksztz;
	@ViewInject(R.id.iv_dszdyj_wthd)
	private ImageView iv_dszdyj_wthd;
	@ViewInject(R.id.iv_dszdyj_qt)
	private ImageView iv_dszdyj_qt;
	
	/**
	 * The four views of the purpose rating group, styled the same way.
	 */
	@ViewInject(R.id.iv_dszdyj_wqpp)
	private ImageView iv_dszdyj_wqpp;
	@ViewInject(R.id.iv_dszdyj_bfpp)
	private ImageView iv_dszdyj_bfpp;
	@ViewInject(R.id.iv_dszdyj_wqbpp)
	private ImageView iv_dszdyj_wqbpp;
	@ViewInject(R.id.iv_dszdyj_sbq)
	private ImageView iv_dszdyj_sbq;
	
	/**
	 * First two of the four views of the possibility rating group; the other two follow below.
	 */
	@ViewInject(R.id.iv_dszdyj_gao)
	private ImageView iv_dszdyj_gao;
	@ViewInject(R.id.iv_dszdyj_zhong)
	private ImageView iv_dszdyj_zhong;
	
	@ViewInject(R.id.iv_dszdyj_di)
	private ImageView iv_dszdyj_di;
	@ViewInject(R.id.iv_dszdyj_lsbq)
	private ImageView iv_dszdyj_lsbq;
	
	
	/**
	 * The four views of the academy rating group.
	 */
	@ViewInject(R.id.tv_dszdyj_ywqpp)
	private ImageView tv_dszdyj_ywqpp;
	@ViewInject(R.id.tv_dszdyj_ybfpp)
	private ImageView tv_dszdyj_ybfpp;
	@ViewInject(R.id.tv_dszdyj_ywqbpp)
	private ImageView tv_dszdyj_ywqbpp;
	@ViewInject(R.id.tv_dszdyj_ysbq)
	private ImageView tv_dszdyj_ysbq;
	
	/**
	 * Text box read into opinion; it must hold at least 100 characters after trimming.
	 */
	@ViewInject(R.id.et_daosi_zdyjp)
	private EditText et_daosi_zdyjp;//指导意见
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	
	/**
	 * Created in inintView with this activity as its callback, so replies come back to
	 * successCallback and errorCallback.
	 */
	private HttpUtilHelper utilHelper;
	/**
	 * Replaced with a fresh object on each submission.
	 */
	private RequestParams params;
	/**
	 * Holds name+value strings used only to compute the sign parameter; cleared at the start of
	 * each submission.
	 */
	private List<String> list = new ArrayList<String>();
	private AlertDialogUp alertDialogUp;
	private LoadingDialog loadingDialog;
	/**
	 * Sent as the orderId of the diagnosis request.
	 */
	private String orderId;
	//获取从其他界面传来的参数
	private String orderType;
	/**
	 * wishId and userPin are only forwarded to the detail screens; the submission uses
	 * YZYApplication.userPin instead.
	 */
	private String wishId;
	private String userPin;
	//总体评价
	private int overall=1;//默认值
	//目的
	private int purpose = 1;//默认值
	
	//学力评价
	private int academy = 1;//默认值
	//发展可能
	private int possibility = 1;//默认值
	//点评意见
	private String comment;
	//指导意见（限制不少于100字）
	private String opinion;
	/**
	 * Tag passed to doCommandHttpJson and handed back in successCallback to pick the reply
	 * handler.
	 */
	private static final int URL_WISH_TEACHER_ONLINE_ORDER_DIAGNOSE = 0;//教师端填写诊断意见
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with the application object.
		YZYApplication.addActivity(this);
		// 判断是否是KITKAT或以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用资源颜色
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		// The layout must be set before inintView, because ViewUtils.inject looks up the annotated
		// views in it.
		setContentView(R.layout.activity_daoshi_zdyj);
		inintView();
	}
	//初始化数据；
	private void inintView() {
			// Fills every @ViewInject field; any field use before this line would hit null.
			ViewUtils.inject(this);
			tv_title_name.setText("填写诊断意见");
			// The title-bar confirm view is reused as a "view details" button.
			tv_confirm.setVisibility(View.VISIBLE);
			tv_confirm.setText("查看详情");
			orderId = getIntent().getStringExtra("orderId"); // 订单号
			orderType = getIntent().getStringExtra("orderType");//类型；
			//最终报名表编号
			wishId = getIntent().getStringExtra("wishId");
			userPin = getIntent().getStringExtra("userPin");
			
			
			// The HTTP helper, loading dialog and confirm dialog are created here, and the submit
			// path depends on all three.
			utilHelper = new HttpUtilHelper(this, this);
			loadingDialog = new LoadingDialog(this);
			alertDialogUp = new AlertDialogUp(this, 3, this);
	}
	/**
	 * 点击事件；
	 * @param v
	 */
	public void onClick(View v){
		// Dispatches on the tapped view id; the rating cases come in groups of four that each
		// update one rating field.
		switch(v.getId()){
			case R.id.ll_back :  finish();	break;
			//跳转查看详情界面
			case R.id.tv_confirm : 
					//判断类型（意愿表还是配传）
					if(Utils.isNotEmpty(orderType)){
						if(orderType.equals("1")){//配传
							//跳转到配船详情页面-带参数:配传最终报名表
							Intent ft_intent = new Intent(DaoOrderZDYJActivity.this, PaiChuanDetailActivity.class);
							ft_intent.putExtra("photoWishId", wishId+"");
							ft_intent.putExtra("userPin", userPin);
							startActivity(ft_intent);
						}else{
							//跳转到查看志愿者表-带参数:最终报名表
							Intent ft_intent2 = new Intent(DaoOrderZDYJActivity.this, LookVolunteerDetailActivity.class);
							ft_intent2.putExtra("targetWishId", wishId+"");
							ft_intent2.putExtra("userPin", userPin);
							startActivity(ft_intent2);
						}
					}else{
							Intent ft_intent2 = new Intent(DaoOrderZDYJActivity.this, LookVolunteerDetailActivity.class);
							ft_intent2.putExtra("targetWishId", wishId+"");
							ft_intent2.putExtra("userPin", userPin);
							startActivity(ft_intent2);
					}
				break;
				
			//总体评价：
			case R.id.ll_dszdyj_zyhl : 
					iv_dszdyj_zyhl.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_ksztz.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_wthd.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_qt.setBackgroundResource(R.drawable.btn_gray_normal_4);
					overall = 1;
			 break;
			case R.id.ll_dszdyj_ksztz : 
					iv_dszdyj_zyhl.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_ksztz.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_wthd.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_qt.setBackgroundResource(R.drawable.btn_gray_normal_4);
					overall = 2;
			 break;
			case R.id.ll_dszdyj_wthd : 
					iv_dszdyj_zyhl.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_ksztz.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_wthd.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_qt.setBackgroundResource(R.drawable.btn_gray_normal_4);
					overall = 3;
			 break;
			case R.id.ll_dszdyj_qt : 
					iv_dszdyj_zyhl.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_ksztz.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_wthd.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_qt.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					overall = 4;
			 break;
			
			//目的：
			case R.id.ll_dszdyj_wqpp : 
					iv_dszdyj_wqpp.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_bfpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_wqbpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_sbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					purpose = 1;
			 break;
			case R.id.ll_dszdyj_bfpp : 
					iv_dszdyj_wqpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_bfpp.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_wqbpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_sbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					purpose = 2;
			 break;
			case R.id.ll_dszdyj_wqbpp : 
					iv_dszdyj_wqpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_bfpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_wqbpp.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_sbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					purpose = 3;
					break;
			case R.id.ll_dszdyj_sbq : 
					iv_dszdyj_wqpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_bfpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_wqbpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_sbq.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					purpose = 4;
			 break;
			 
			//学力评价：
			case R.id.ll_dszdyj_ywqpp : 
					tv_dszdyj_ywqpp.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					tv_dszdyj_ybfpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ywqbpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ysbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					academy = 1;
			 break;
			case R.id.ll_dszdyj_ybfpp : 
					tv_dszdyj_ywqpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ybfpp.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					tv_dszdyj_ywqbpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ysbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					academy = 2;
			 break;
			case R.id.ll_dszdyj_ywqbpp : 
					tv_dszdyj_ywqpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ybfpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ywqbpp.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					tv_dszdyj_ysbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					academy = 3;
					break;
			case R.id.ll_dszdyj_ysbq : 
					tv_dszdyj_ywqpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ybfpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ywqbpp.setBackgroundResource(R.drawable.btn_gray_normal_4);
					tv_dszdyj_ysbq.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					academy = 4;
			 break;
			 
			//可能性评价 ：
			case R.id.ll_dszdyj_gao : 
					iv_dszdyj_gao.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_zhong.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_di.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_lsbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					possibility = 1;
			 break;
			case R.id.ll_dszdyj_zhong : 
					iv_dszdyj_gao.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_zhong.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_di.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_lsbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					possibility = 2;
			 break;
			case R.id.ll_dszdyj_di : 
					iv_dszdyj_gao.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_zhong.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_di.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					iv_dszdyj_lsbq.setBackgroundResource(R.drawable.btn_gray_normal_4);
					possibility = 3;
			 break;
			case R.id.ll_dszdyj_lsbq : 
					iv_dszdyj_gao.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_zhong.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_di.setBackgroundResource(R.drawable.btn_gray_normal_4);
					iv_dszdyj_lsbq.setBackgroundResource(R.drawable.btn_gray_yellow_pressed_5);
					possibility = 4;
			 break;
			 
			case R.id.btn_daoshi_send : 
					// Both texts are trimmed and stored in fields, because comfirm sends these
					// stored values rather than reading the boxes again.
					comment = et_daosi_yjhdp.getText().toString().trim();//点评意见
					opinion = et_daosi_zdyjp.getText().toString().trim();//指导意见
					
					// Checks run in order: comment empty, opinion empty, then opinion shorter than
					// 100; the first failure shows a toast and stops.
					if(!Utils.isNotEmpty(comment)){
						Utils.showToast(this, "点评意见不能为空");
						return;
					}
					
					if(!Utils.isNotEmpty(opinion)){
						Utils.showToast(this, "指导意见不能为空");
						return;
					}
					//健壮性判断
					if(opinion.length()<100){
						Utils.showToast(this, "指导意见不能少于100字");
						return;
					}
					// Nothing is sent here; sending waits for the user to confirm in the dialog.
					alertDialogUp.builder().show();
			 break;
		}
	}
	//教师端提交诊断意见
	private void teacherOnlineOrderDiagnose(String teacherUserPin, String orderId, int overall, int purpose, int academy, int possibility, String comment, String opinion) {
		// Clearing keeps entries from an earlier submission out of this signature.
		list.clear();
		params = new RequestParams(); 
		// Every body value is passed through Utils.URLDecoderdecode before it is added.
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.teacher.online.order.diagnose"));
		// The same timestamp string goes into both the body and the sign list, so the two stay
		// consistent.
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("overall", Utils.URLDecoderdecode(overall+""));
		params.addBodyParameter("purpose", Utils.URLDecoderdecode(purpose+""));
		params.addBodyParameter("academy", Utils.URLDecoderdecode(academy+""));
		params.addBodyParameter("possibility", Utils.URLDecoderdecode(possibility+""));
		params.addBodyParameter("comment", Utils.URLDecoderdecode(comment));
		params.addBodyParameter("opinion", Utils.URLDecoderdecode(opinion));
		// Each sign entry is the parameter name joined directly to its raw value, for example
		// "overall2" or "purpose4".
		list.add("apiwish.teacher.online.order.diagnose");
		list.add("timestamp"+timestamp);
		list.add("teacherUserPin"+teacherUserPin);
		list.add("orderId"+orderId);
		list.add("overall"+overall);
		list.add("purpose"+purpose);
		list.add("academy"+academy);
		list.add("possibility"+possibility);
		list.add("comment"+comment);
		list.add("opinion"+opinion);
		// Shown before the request starts; both callbacks close it.
		loadingDialog.show();
		// The sign is the MD5 of Utils.spellComparator applied to the list, with "wish" appended.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, URL_WISH_TEACHER_ONLINE_ORDER_DIAGNOSE);
	}

	@Override
	public void successCallback(int tag, String response) {
		// The loading dialog is closed first, so it goes away even if parsing the reply throws.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject j = new JSONObject(response);
			// A non-zero code shows the server message and keeps the screen open so the teacher
			// can retry.
			if (j.getInt("code") != 0) {
				Utils.showToast(this, j.getString("message"));
				return;
			}
			switch (tag) {
			
			case URL_WISH_TEACHER_ONLINE_ORDER_DIAGNOSE:
				// On success the screen finishes and the server message is shown as a toast.
				this.finish();
				Utils.showToast(this, j.getString("message"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void errorCallback(int tag) {
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this, "服务器连接失败，请检查网络连接是否正常!");
	}
	//确认回调
	@Override
	public void comfirm() {//进行提交数据处理
		alertDialogUp.dismiss();
		teacherOnlineOrderDiagnose(YZYApplication.userPin, orderId, overall, purpose, academy, possibility, comment, opinion);
	}
	@Override
	public void cancel() {
		alertDialogUp.dismiss();
	}
}
