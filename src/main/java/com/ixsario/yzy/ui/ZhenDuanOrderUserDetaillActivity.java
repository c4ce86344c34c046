/*
 * Shows the details of one online diagnosis order and lets the user act on it according to its
 * status. Each onResume injects the views, reads "orderId" from the launching intent and, if both
 * it and YZYApplication.userPin are non-empty, posts a signed detail request through
 * HttpUtilHelper. successCallback routes each response by its integer tag: a detail response fills
 * the screen via setView and then asks for the first page of comments, and a chargeback response
 * reloads the detail. The fields list, params and orderDetailEntity are shared by these methods,
 * so requests must be built one at a time and onClick relies on a detail response having arrived.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.OrderDetailEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class ZhenDuanOrderUserDetaillActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback {

	/**
	 * Tags passed to doCommandHttpJson and handed back to successCallback or errorCallback, which
	 * switch on them to tell the three request kinds apart.
	 */
	private static final int URL_WISH_MY_ONLINE_ORDER_DETAIL = 0;
	private static final int URL_WISH_MY_ONLINE_ORDER_CHARGEBACK = 1;
	private static final int URL_WISH_GET_ORDER_COMMENT = 2;

	private LoadingDialog dialog;
	/**
	 * Local database helper, used only to turn the order's provinceId into an area name for
	 * display.
	 */
	private DBHelper dbHelper;
	/**
	 * Rebuilt from scratch by each request method, so the last request built owns it.
	 */
	private RequestParams params;

	// 初始化网络请求帮助类
	private HttpUtilHelper utilHelper;

	// 初始化请求数据
	private List<String> list = new ArrayList<String>();

	// 控件
	@ViewInject(R.id.rl_item_zhengduan_order_ds)
	private RelativeLayout rl_item_zhengduan_order_ds;
	/**
	 * Comment section, shown only when the comment request returns a non-empty array and hidden on
	 * an empty array or a failed request.
	 */
	@ViewInject(R.id.rl_order_detail_yhpl)
	private RelativeLayout rl_order_detail_yhpl;
	/**
	 * Follow-up question block, made visible for statuses 9 and 10, and for 20 only when
	 * questContent1 is non-empty.
	 */
	@ViewInject(R.id.rl_order_detail_)
	private RelativeLayout rl_order_detail_;
	/**
	 * Follow-up answer block, made visible for status 10, and for 20 under the same questContent1
	 * test as the question block.
	 */
	@ViewInject(R.id.rl_order_detail_zjtwhf)
	private RelativeLayout rl_order_detail_zjtwhf;

	/**
	 * This pair of containers, and the two included views below, are switched by orderType: type 1
	 * shows the paichuan set and hides the baxiang set, and any other type does the reverse.
	 */
	@ViewInject(R.id.ll_item_paichuan)
	private LinearLayout ll_item_paichuan;
	@ViewInject(R.id.ll_item_baxiang)
	private LinearLayout ll_item_baxiang;

	@ViewInject(R.id.tv_title_name)
	private TextView tvTitleName;

	@ViewInject(R.id.tv_item_zd_time)
	private TextView tv_item_zd_time;
	@ViewInject(R.id.tv_item_zd_phone)
	private TextView tv_item_zd_phone;

	@ViewInject(R.id.in_itme_baxiang)
	private View viewBaXiang;
	@ViewInject(R.id.in_itme_paichuan)
	private View viewPaiChuan;

	// 照片
	@ViewInject(R.id.img_photo_one)
	private ImageView ivOne;
	@ViewInject(R.id.img_photo_two)
	private ImageView ivTwo;
	@ViewInject(R.id.img_photo_the)
	private ImageView ivThe;

	// 八像
	@ViewInject(R.id.tv_baxiang_zdxqms)
	private TextView tv_baxiang_zdxqms;

	// 排传
	@ViewInject(R.id.tv_gkfs)
	private TextView tv_gkfs;
	@ViewInject(R.id.tv_gksf_code)
	private TextView tv_gksf_code;
	@ViewInject(R.id.tv_leibie)
	private TextView tv_leibie;
	@ViewInject(R.id.tv_kelei)
	private TextView tv_kelei;
	@ViewInject(R.id.tv_item_zhengduan_ms)
	private TextView tv_item_zhengduan_ms;
	@ViewInject(R.id.tv_item_zdxqms)
	private TextView tv_item_zdxqms;

	// 评传
	@ViewInject(R.id.tv_zhengduan_code)
	private TextView tv_zhengduan_code;
	@ViewInject(R.id.tv_item_zhengduan_pc)
	private TextView tv_item_zhengduan_pc;
	@ViewInject(R.id.tv_item_zhengduan_oneyear)
	private TextView tv_item_zhengduan_oneyear;
	@ViewInject(R.id.tv_item_zhengduan_twoyear)
	private TextView tv_item_zhengduan_twoyear;
	@ViewInject(R.id.tv_item_zhengduan_thyear)
	private TextView tv_item_zhengduan_thyear;
	@ViewInject(R.id.tv_item_zhengduan_onecode)
	private TextView tv_item_zhengduan_onecode;
	@ViewInject(R.id.tv_item_zhengduan_twoecode)
	private TextView tv_item_zhengduan_twoecode;
	@ViewInject(R.id.tv_item_zhengduan_thecode)
	private TextView tv_item_zhengduan_thecode;
	@ViewInject(R.id.tv_item_zhengduan_kelei)
	private TextView tv_item_zhengduan_kelei;

	@ViewInject(R.id.tv_zd_order_statu)
	private TextView tv_zd_order_statu; // 状态
	@ViewInject(R.id.tv_zd_order_time)
	private TextView tv_zd_order_time; // 各种时间
	@ViewInject(R.id.tv_zd_order_tname)
	private TextView tv_zd_order_tname; // 导师
	@ViewInject(R.id.tv_zd_order_ttime)
	private TextView tv_zd_order_ttime; // 导师

	// 问题
	@ViewInject(R.id.tv_zd_order_phone)
	private TextView tv_zd_order_phone;
	@ViewInject(R.id.tv_zd_order_times)
	private TextView tv_zd_order_times;
	@ViewInject(R.id.tv_zd_order_twnr)
	private TextView tv_zd_order_twnr;
	@ViewInject(R.id.tv_zd_order_hfname)
	private TextView tv_zd_order_hfname;
	@ViewInject(R.id.tv_zd_order_hftime)
	private TextView tv_zd_order_hftime;
	@ViewInject(R.id.tv_zd_order_hftwnr)
	private TextView tv_zd_order_hftwnr;

	// 评论
	@ViewInject(R.id.tv_zd_order_plname)
	private TextView tv_zd_order_plname;
	@ViewInject(R.id.tv_zd_order_pltime)
	private TextView tv_zd_order_pltime;
	@ViewInject(R.id.tv_zd_order_plxj)
	private TextView tv_zd_order_plxj;
	@ViewInject(R.id.tv_zd_order_plnr)
	private TextView tv_zd_order_plnr;

	// 导师点评
	@ViewInject(R.id.tv_order_ztpl)
	private TextView tv_order_ztpl;
	@ViewInject(R.id.tv_order_yxppd)
	private TextView tv_order_yxppd;
	@ViewInject(R.id.tv_order_yxtd)
	private TextView tv_order_yxtd;
	@ViewInject(R.id.tv_order_lqknx)
	private TextView tv_order_lqknx;
	@ViewInject(R.id.tv_zd_order_yjhdp)
	private TextView tv_zd_order_yjhdp;
	@ViewInject(R.id.tv_zd_order_yj)
	private TextView tv_zd_order_yj;
	/**
	 * Tutor review block, visible for statuses 7, 9, 10 and 20, the same statuses whose branches
	 * call isVisibility to fill it.
	 */
	@ViewInject(R.id.rl_item_ds_order_zdyj)
	private LinearLayout rl_item_ds_order_zdyj;

	// 底部
	@ViewInject(R.id.btn_zd_order_useright)
	private Button btn_zd_order_useright;
	/**
	 * Both bottom buttons change their label, visibility and click action with the order status,
	 * in setView, isVisibility and onClick.
	 */
	@ViewInject(R.id.btn_zd_order_userleft)
	private Button btn_zd_order_userleft;

	// 保存订单信息
	private String orderId;

	/**
	 * Null until the first detail response is parsed; replaced by each later detail response and
	 * read by onClick and the comment handler.
	 */
	private OrderDetailEntity orderDetailEntity;

	// 大图
	private ArrayList<String> imgUrls = new ArrayList<String>();

	/**
	 * Only sets the layout and the status bar; view injection and loading happen in onResume, so
	 * they run again each time the screen returns to the foreground.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加到Activity栈中
		YZYApplication.addActivity(this);

		setContentView(R.layout.activity_zd_order_dddszd);
		// Translucent status is applied only on API 19 and later; the tint manager below is set up
		// on every version.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 需要设置这个才能设置状态栏颜色
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means that returning from the payment, comment or follow-up screens shows
		// the order's current status.
		inintView();
	}

	/**
	 * Injects the annotated views, creates the database, network and dialog helpers, then starts
	 * the detail request; the views must be injected before setView or any callback touches them.
	 */
	private void inintView() {

		// View注解初始化
		ViewUtils.inject(this);

		dbHelper = new DBHelper(this);

		tvTitleName.setText("我的订单");

		// 点评内容，根据情况显示
		rl_item_zhengduan_order_ds.setVisibility(View.GONE);

		// The order id comes only from the launching intent; it is also the id sent with the
		// chargeback and comment requests and passed to the screens opened from onClick.
		orderId = getIntent().getStringExtra("orderId");

		// This activity is both the context and the callback, so responses come back to
		// successCallback and errorCallback here.
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);

		// 请求列表
		if (Utils.isNotEmpty(orderId) && Utils.isNotEmpty(YZYApplication.userPin)) {
			// Sent only when both the order id and the global userPin are non-empty; otherwise a
			// toast is shown and the screen keeps its layout defaults.
			getOfflineOrderList(YZYApplication.userPin, orderId);
		} else {
			Utils.showToast(this, "获取订单信息失败");
		}

	}

	/**
	 * 设置界面内容
	 * 
	 * @param orderDetailEntity
	 */
	public void setView(OrderDetailEntity orderDetailEntity) {
		// A null entity leaves every view untouched, which also covers a detail response whose
		// data could not be parsed.
		if (orderDetailEntity != null) {
			tv_item_zd_time.setText(Utils.getTimeThree(orderDetailEntity.buyTime));
			// The buyer is shown by nickname when one is present, otherwise by the mobile number
			// passed through Utils.cutOutPhone.
			if (Utils.isNotEmpty(orderDetailEntity.nickName)) {
				tv_item_zd_phone.setText(orderDetailEntity.nickName);
			} else {
				tv_item_zd_phone.setText(Utils.cutOutPhone(orderDetailEntity.mobile));
			}

			// 订单类型
			if (orderDetailEntity.orderType == 1) {
				ll_item_paichuan.setVisibility(View.VISIBLE);
				viewBaXiang.setVisibility(View.GONE);
				viewPaiChuan.setVisibility(View.VISIBLE);
				ll_item_baxiang.setVisibility(View.GONE);
				// Each of the three photos is loaded only when its URL is non-empty; an empty one
				// is set INVISIBLE rather than GONE, so the remaining photos keep their positions.
				if (Utils.isNotEmpty(orderDetailEntity.img1)) {
					YZYApplication.loader.displayImage(orderDetailEntity.img1, ivOne,
							YZYApplication.options);
					ivOne.setVisibility(View.VISIBLE);
				}else{
					ivOne.setVisibility(View.INVISIBLE);
				}
				if (Utils.isNotEmpty(orderDetailEntity.img2)) {
					YZYApplication.loader.displayImage(orderDetailEntity.img2, ivTwo,
							YZYApplication.options);
					ivTwo.setVisibility(View.VISIBLE);
				}else{
					ivTwo.setVisibility(View.INVISIBLE);
				}
				if (Utils.isNotEmpty(orderDetailEntity.img3)) {
					YZYApplication.loader.displayImage(orderDetailEntity.img3, ivThe,
							YZYApplication.options);
					ivThe.setVisibility(View.VISIBLE);
				}else{
					ivThe.setVisibility(View.INVISIBLE);
				}
			} else {
				// For any orderType other than 1, only the remark text is filled here; the second
				// orderType test below fills the rest.
				tv_baxiang_zdxqms.setText(orderDetailEntity.remark);
				ll_item_paichuan.setVisibility(View.GONE);
				viewBaXiang.setVisibility(View.VISIBLE);
				viewPaiChuan.setVisibility(View.GONE);
				ll_item_baxiang.setVisibility(View.VISIBLE);
			}

			if (orderDetailEntity.orderType == 1) {
				// 排传
				tv_gkfs.setText(orderDetailEntity.score + "");
				// provinceId is turned into a string before the lookup, so for example provinceId
				// 11 is looked up as "11".
				tv_gksf_code.setText(dbHelper.getAreaNameById(orderDetailEntity.provinceId
						+ ""));
				// type 1 shows 普通 and every other value shows 艺体; likewise subject 2 shows 文科 and
				// every other value, including 0, shows 理科.
				if (orderDetailEntity.type == 1) {
					tv_leibie.setText("普通");
				} else {
					tv_leibie.setText("艺体");
				}
				if (orderDetailEntity.subject == 2) {
					tv_kelei.setText("文科");
				} else {
					tv_kelei.setText("理科");
				}
				tv_item_zhengduan_ms.setText(orderDetailEntity.addDesc);
				tv_item_zdxqms.setText(orderDetailEntity.remark);
			} else {
				// 评传
				tv_zhengduan_code.setText(orderDetailEntity.score + "");
				// Only batch values 1, 2, 4 and 5 have a label; any other value, such as 3, leaves
				// whatever text the view already held.
				if (orderDetailEntity.batch == 1) {
					tv_item_zhengduan_pc.setText("录取批次\t本一");
				} else if (orderDetailEntity.batch == 2) {
					tv_item_zhengduan_pc.setText("录取批次\t本二");
				} else if (orderDetailEntity.batch == 4) {
					tv_item_zhengduan_pc.setText("录取批次\t专一");
				} else if (orderDetailEntity.batch == 5) {
					tv_item_zhengduan_pc.setText("录取批次\t专二");
				}
				// The years are laid out in reverse: lastYear3 and its score fill the first row
				// and lastYear1 and its score fill the third.
				tv_item_zhengduan_oneyear.setText(orderDetailEntity.lastYear3);
				tv_item_zhengduan_twoyear.setText(orderDetailEntity.lastYear2);
				tv_item_zhengduan_thyear.setText(orderDetailEntity.lastYear1);
				tv_item_zhengduan_onecode
						.setText(orderDetailEntity.lastYear3Score + "");
				tv_item_zhengduan_twoecode
						.setText(orderDetailEntity.lastYear2Score + "");
				tv_item_zhengduan_thecode
						.setText(orderDetailEntity.lastYear1Score + "");
				if (orderDetailEntity.subject == 2) {
					tv_item_zhengduan_kelei.setText("报考科类\t文科");
				} else {
					tv_item_zhengduan_kelei.setText("报考科类\t理科");
				}
			}

			// Tutor name and accept time are set for every status before the switch; case 6 sets
			// them again with the same values.
			tv_zd_order_tname.setText(orderDetailEntity.teacherName);
			tv_zd_order_ttime.setText(Utils.getTimeFour(orderDetailEntity.acceptTime));

			// Statuses without a case, such as 0 or 11, fall to default and leave the status text,
			// time text and buttons as they were.
			switch (orderDetailEntity.status) {
			// Statuses 1 to 3 share this branch: the right button is labelled 去付款, but onClick
			// opens the payment screen only when the status is exactly 1.
			case 1:
			case 2:
			case 3:
				// 待付款
				tv_zd_order_statu.setText("订单状态：待付款");
				tv_zd_order_time.setText("最晚付款时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setText("去付款");
				btn_zd_order_userleft.setVisibility(View.GONE);
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				break;
			// For statuses 4 and 5 the right button is relabelled as a chargeback request; onClick
			// sends it to the server through onlineOrderChargeback.
			case 4:
			case 5:
				// 待接单
				tv_zd_order_statu.setText("订单状态：待接单");
				tv_zd_order_time.setText("最晚接单时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setText("申请退单");
				btn_zd_order_useright.setVisibility(View.VISIBLE);
				btn_zd_order_userleft.setVisibility(View.GONE);
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				break;
			// Status 6 shows the tutor area and the handling deadline but hides both buttons and
			// the review block.
			case 6:
				// 待诊断
				rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
				tv_zd_order_statu.setText("订单状态：待诊断");
				tv_zd_order_time.setText("最晚诊断回复时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setVisibility(View.GONE);
				btn_zd_order_userleft.setVisibility(View.GONE);
				tv_zd_order_tname.setText(orderDetailEntity.teacherName);
				tv_zd_order_ttime.setText(Utils.getTimeFour(orderDetailEntity.acceptTime));
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				break;
			// Only the second setText on the time view remains visible. isVisibility then fills
			// the review and sets the buttons from the isAppraise and isAsk flags.
			case 7:
				// 点评
				tv_zd_order_statu.setText("订单状态：已诊断");
				tv_zd_order_time.setText("距最晚诊断回复时间...");
				tv_zd_order_time.setText("订单关闭时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
				rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
				isVisibility(orderDetailEntity);
				break;
			case 8:
				// 已取消
				tv_zd_order_statu.setText("订单状态：已取消");
				tv_zd_order_time.setText("拒单时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setVisibility(View.GONE);
				btn_zd_order_userleft.setVisibility(View.GONE);
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				break;
			// Status 9 adds the follow-up question block to what status 7 shows; status 10 below
			// also shows the answer block and hides the time line.
			case 9:
				// 待回复
				tv_zd_order_statu.setText("订单状态：待回复");
				tv_zd_order_time.setText("最晚回复追问时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
				rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
				rl_order_detail_.setVisibility(View.VISIBLE);
				isVisibility(orderDetailEntity);
				break;
			case 10:
				// 已回复
				tv_zd_order_statu.setText("订单状态：已回复");
				tv_zd_order_time.setVisibility(View.GONE);

				rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
				rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
				rl_order_detail_.setVisibility(View.VISIBLE);
				rl_order_detail_zjtwhf.setVisibility(View.VISIBLE);
				isVisibility(orderDetailEntity);
				break;
			// Status 20 shows the follow-up blocks only when a first follow-up question exists, so
			// an order finished without one hides them.
			case 20:
				// 已完成
				tv_zd_order_statu.setText("订单状态：已完成");
				tv_zd_order_time.setText("订单完成时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				rl_item_ds_order_zdyj.setVisibility(View.VISIBLE);
				rl_item_zhengduan_order_ds.setVisibility(View.VISIBLE);
				if (Utils.isNotEmpty(orderDetailEntity.questContent1)) {
					rl_order_detail_.setVisibility(View.VISIBLE);
					rl_order_detail_zjtwhf.setVisibility(View.VISIBLE);
				} else {
					rl_order_detail_.setVisibility(View.GONE);
					rl_order_detail_zjtwhf.setVisibility(View.GONE);
				}

				isVisibility(orderDetailEntity);
				break;
			// Statuses 30, 31 and 99 only show the status and time text and hide both buttons and
			// the review block.
			case 30:
				// 等待退款
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				tv_zd_order_statu.setText("订单状态：等待退款");
				tv_zd_order_time.setText("退单时间" + Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setVisibility(View.GONE);
				btn_zd_order_userleft.setVisibility(View.GONE);
				break;
			case 31:
				// 退款完成
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				tv_zd_order_statu.setText("订单状态：退款完成");
				tv_zd_order_time.setText("退单时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setVisibility(View.GONE);
				btn_zd_order_userleft.setVisibility(View.GONE);
				break;
			case 99:
				// 订单取消
				rl_item_ds_order_zdyj.setVisibility(View.GONE);
				tv_zd_order_statu.setText("订单状态：已取消");
				tv_zd_order_time.setText("订单取消时间:"
						+ Utils.getTimeFour(orderDetailEntity.lastHandleTime));
				btn_zd_order_useright.setVisibility(View.GONE);
				btn_zd_order_userleft.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Fills the tutor review and the first follow-up exchange and decides the bottom buttons. Each
	 * of the four ratings maps 1, 2 and 3 to fixed labels and any other value to a catch-all
	 * label, so an absent field shown as 0 reads as 其他 or 说不清.
	 */
	private void isVisibility(OrderDetailEntity orderDetailEntity) {
		// 导师点评
		if (orderDetailEntity.totalEvaluate == 1) {
			tv_order_ztpl.setText("志愿合理");
		} else if(orderDetailEntity.totalEvaluate == 2) {
			tv_order_ztpl.setText("可稍作调整");
		} else if(orderDetailEntity.totalEvaluate == 3){
			tv_order_ztpl.setText("问题很大");
		}else{
			tv_order_ztpl.setText("其他");
		}
		
		if (orderDetailEntity.matchGrads == 1) {
			tv_order_yxppd.setText("完全匹配");
		} else if(orderDetailEntity.matchGrads == 2) {
			tv_order_yxppd.setText("部分匹配");
		} else if(orderDetailEntity.matchGrads == 3){
			tv_order_yxppd.setText("完全不匹配");
		}else{
			tv_order_yxppd.setText("说不清");
		}
		
		if (orderDetailEntity.academyGrads == 1) {
			tv_order_yxtd.setText("完全匹配");
		} else if(orderDetailEntity.academyGrads == 2) {
			tv_order_yxtd.setText("部分匹配");
		} else if(orderDetailEntity.academyGrads == 3){
			tv_order_yxtd.setText("完全不匹配");
		}else{
			tv_order_yxtd.setText("说不清");
		}
		
		if (orderDetailEntity.probability == 1) {
			tv_order_lqknx.setText("高");
		} else if(orderDetailEntity.probability == 2) {
			tv_order_lqknx.setText("中");
		} else if(orderDetailEntity.probability == 3){
			tv_order_lqknx.setText("低");
		}else{
			tv_order_lqknx.setText("说不清");
		}
		
		tv_zd_order_yjhdp.setText(orderDetailEntity.comment);
		tv_zd_order_yj.setText(orderDetailEntity.opinion);

		// These flags alone decide the buttons for statuses 7, 9, 10 and 20; the right button then
		// opens the comment screen, since onClick routes exactly those statuses there.
		if (orderDetailEntity.isAppraise == 1) {
			btn_zd_order_useright.setText("评价导师");
			btn_zd_order_useright.setVisibility(View.VISIBLE);
		} else {
			btn_zd_order_useright.setVisibility(View.GONE);
		}
		if (orderDetailEntity.isAsk == 1) {
			btn_zd_order_userleft.setText("追加提问");
			btn_zd_order_userleft.setVisibility(View.VISIBLE);
		} else {
			btn_zd_order_userleft.setVisibility(View.GONE);
		}

		// The follow-up fields are filled even when setView keeps their blocks hidden, so the text
		// is ready whenever the status makes them visible.
		tv_zd_order_phone.setText(Utils.cutOutPhone(orderDetailEntity.mobile));
		tv_zd_order_times.setText(Utils.getTimeFour(orderDetailEntity.questTime1));
		tv_zd_order_twnr.setText(orderDetailEntity.questContent1);
		tv_zd_order_hfname.setText(orderDetailEntity.teacherName);
		tv_zd_order_hftime.setText(Utils.getTimeFour(orderDetailEntity.answerTime1));
		tv_zd_order_hftwnr.setText(orderDetailEntity.answerContent1);

	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */

	public void onClick(View view) {
		// Dispatches by view id; every branch except back reads orderDetailEntity, which is set
		// only once a detail response has arrived.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// 查看志愿单
		case R.id.btn_item_zhengduan_ckxq:
			intent = new Intent(this, LookVolunteerDetailActivity.class);
			// The wish id is passed as a string built from its numeric value, together with the
			// order's own userPin rather than the logged-in one.
			intent.putExtra("targetWishId", orderDetailEntity.wishId + "");
			intent.putExtra("userPin", orderDetailEntity.userPin);
			startActivity(intent);
			break;

		case R.id.btn_zd_order_useright:
			// A status of 1 opens payment; the teacher name is added only when isAssign is 2, and
			// the global payType is set so other screens can tell this payment is for a diagnosis
			// order.
			if (orderDetailEntity.status == 1) {
				intent = new Intent(this, OrderPayActivity.class);
				intent.putExtra("orderId", orderId);
				if (orderDetailEntity.isAssign == 2) {
					intent.putExtra("teacherName", orderDetailEntity.teacherName);
				}
				startActivity(intent);
				YZYApplication.payType = "诊断订单";
			} else if (orderDetailEntity.status == 4 || orderDetailEntity.status == 5) {
				// Statuses 4 and 5 send the chargeback request straight away; its success response
				// shows the server message and reloads this order.
				onlineOrderChargeback(YZYApplication.userPin, orderId);
			} else if (orderDetailEntity.status == 7
					|| orderDetailEntity.status == 9
					|| orderDetailEntity.status == 10
					|| orderDetailEntity.status == 20) {
				// Statuses 7, 9, 10 and 20 open the comment screen with orderType 1; any other
				// status makes the right button do nothing.
				intent = new Intent(this, PingLunDaoShiActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderType", 1);
				startActivity(intent);
			}
			break;

		case R.id.btn_zd_order_userleft:
			// The follow-up screen receives only the order id.
			intent = new Intent(this, ZhuiJiaTiWenActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;

		case R.id.img_photo_one:
			// The viewer receives a one-element list holding only the tapped photo's URL, together
			// with an index of 1; the other two photo cases do the same with img2 and img3.
			imgUrls.clear();
			imgUrls.add(orderDetailEntity.img1);
			if (intent == null) {
				intent = new Intent(this, ImagePagerActivity.class);
			}
			intent.putStringArrayListExtra("image_urls",
					imgUrls);
			intent.putExtra("image_index", 1);
			startActivity(intent);
			break;
		case R.id.img_photo_two:
			imgUrls.clear();
			imgUrls.add(orderDetailEntity.img2);
			if (intent == null) {
				intent = new Intent(this, ImagePagerActivity.class);
			}
			intent.putStringArrayListExtra("image_urls",
					imgUrls);
			intent.putExtra("image_index", 1);
			startActivity(intent);
			break;
		case R.id.img_photo_the:
			imgUrls.clear();
			imgUrls.add(orderDetailEntity.img3);
			if (intent == null) {
				intent = new Intent(this, ImagePagerActivity.class);
			}
			intent.putStringArrayListExtra("image_urls",
					imgUrls);
			intent.putExtra("image_index", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 线上订单详情
	 * 
	 * @param userPin
	 * @param orderId
	 */
	private void getOfflineOrderList(String userPin, String orderId) {
		// The list is a shared field, so it must be cleared first; otherwise entries from an
		// earlier request would be folded into this signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter(
				"api",
				Utils.URLDecoderdecode("wish.my.online.order.detail"));
		// The same timestamp string must go into both the body and the signed list, or the
		// signature would not match the parameters sent.
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));

		// Each signed entry is the parameter name joined directly to its raw value, for example
		// userPin "u1" gives "userPinu1"; the body values instead pass through
		// Utils.URLDecoderdecode.
		list.add("api" + "wish.my.online.order.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("orderId" + orderId);
		// The signature is the MD5 of Utils.spellComparator applied to the entry list, with "wish"
		// appended.
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		// The loading dialog is dismissed by whichever callback answers, success or error.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_ONLINE_ORDER_DETAIL);
	}

	/**
	 * 线上订单退单
	 * 
	 * @param userPin
	 * @param orderId
	 */
	private void onlineOrderChargeback(String userPin, String orderId) {
		// Built the same way as the detail request, with only the api name and the callback tag
		// changed.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter(
				"api",
				Utils.URLDecoderdecode("wish.my.online.order.chargeback"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));

		list.add("api" + "wish.my.online.order.chargeback");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("orderId" + orderId);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		dialog.show();
		// On success the callback reloads the detail, so the screen shows the status after the
		// chargeback.
		utilHelper.doCommandHttpJson(params, URL_WISH_MY_ONLINE_ORDER_CHARGEBACK);
	}

	/**
	 * 订单的评论列表
	 * 
	 * @param orderId
	 * @param orderType
	 * @param index
	 * @param pageSize
	 */
	private void getOrderApprise(String orderId, String orderType, int index,
			int pageSize) {
		// Unlike the other two requests, this one shows no loading dialog; it is sent in the
		// background right after a successful detail response.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.order.apprise"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("orderType", Utils.URLDecoderdecode(orderType));
		// The numbers are sent as strings; with index 1 and pageSize 10 the signed entries are
		// "index1" and "pageSize10".
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));

		list.add("api" + "wish.order.apprise");
		list.add("timestamp" + timestamp);
		list.add("orderId" + orderId);
		list.add("orderType" + orderType);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));

		utilHelper.doCommandHttpJson(params, URL_WISH_GET_ORDER_COMMENT);

	}

	@Override
	public void successCallback(int tag, String result) {
		// Dismissed on every response, including comment responses whose request never showed the
		// dialog.
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			// Comment responses are handled whatever their code; other tags are handled only when
			// code is 0, and otherwise the server message is toasted.
			if (object.getInt("code") == 0 || tag == URL_WISH_GET_ORDER_COMMENT) {
				switch (tag) {
				case URL_WISH_MY_ONLINE_ORDER_DETAIL:
					// Replaces the stored entity, so onClick and the comment fallback below always
					// use the most recent detail.
					orderDetailEntity = UtilJSONHelper.getSingleBean(
							object.getString("data"), OrderDetailEntity.class);
					setView(orderDetailEntity);
					// Requested only after a successful detail response, so orderDetailEntity is
					// set by the time the comment handler needs its mobile number.
					getOrderApprise(orderId, "1", 1, 10);
					break;
				case URL_WISH_MY_ONLINE_ORDER_CHARGEBACK:
					Utils.showToast(this, object.getString("message"));
					if (Utils.isNotEmpty(orderId) && Utils.isNotEmpty(YZYApplication.userPin)) {
						getOfflineOrderList(YZYApplication.userPin, orderId);
					} else {
						Utils.showToast(this, "获取订单信息失败");
					}
					break;
				case URL_WISH_GET_ORDER_COMMENT:
					// Although up to ten comments are requested, only the first array element is
					// displayed.
					JSONArray array = object.getJSONArray("data");
					if (array.length() == 0) {
						rl_order_detail_yhpl.setVisibility(View.GONE);
					} else {
						rl_order_detail_yhpl.setVisibility(View.VISIBLE);
						// If the first comment has no nickName, or an empty one, the order's
						// mobile number passed through Utils.cutOutPhone is shown instead.
						if (array.getJSONObject(0).has("nickName")) {
							if (Utils.isNotEmpty(array.getJSONObject(0)
									.getString("nickName"))) {
								tv_zd_order_plname.setText(array.getJSONObject(0)
										.getString("nickName"));
							} else {
								tv_zd_order_plname
										.setText(Utils
												.cutOutPhone(orderDetailEntity.mobile));
							}
						} else {
							tv_zd_order_plname
									.setText(Utils
											.cutOutPhone(orderDetailEntity.mobile));
						}

						tv_zd_order_pltime.setText(Utils.getTimeFour(array
								.getJSONObject(0).getString("time")));
						// The score is shown with its label and a star suffix, for example a score
						// of "4" gives 评论星级, a tab, then 4星.
						tv_zd_order_plxj
								.setText("评论星级\t"
										+ array.getJSONObject(0).getString("score")
										+ "星");
						// The displayed body is the comment's tag and content joined by a comma.
						tv_zd_order_plnr.setText(array.getJSONObject(0).getString(
								"tag")
								+ "," + array.getJSONObject(0).getString("content"));
					}
					break;
				default:
					break;
				}
			} else {
				Utils.showToast(this, object.getString("message"));
			}
		} catch (Exception e) {
			// Any parsing failure, such as a missing code, data or field key, is only printed,
			// leaving the views as they were before this response.
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		dialog.dismiss();
		// A failed comment request only hides the comment section; failures of the other two
		// requests show a connection toast.
		if (tag == URL_WISH_GET_ORDER_COMMENT) {
			rl_order_detail_yhpl.setVisibility(View.GONE);
		} else {
			Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
		}
	}
}
