/*
 * Shows the detail screen of one appointment order and adapts its buttons, status text and rows to
 * an integer "item" taken from the launching Intent. onCreate registers the activity with the
 * application, inflates the layout, tints the status bar, reads item, then calls inintView.
 * inintView injects the views and calls inintVisibility. The two button handlers start another
 * screen only when inintVisibility has stored the matching label string, so injection must come
 * before inintVisibility, and inintVisibility must run before any click.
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
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的预约订单
 */
public class YuYueOrderDetailActivity extends Activity {	
	
	@ViewInject(R.id.tv_title_name) private TextView tvTitle;//标题
	@ViewInject(R.id.rl_yuyue_order_detail_ds) private RelativeLayout rlDs;//单数消息显示
	@ViewInject(R.id.rl_yuyue_time) private RelativeLayout rlTime;//时间
	@ViewInject(R.id.tv_yuyue_order_time) private TextView tvOrderTime;//时间显示
	@ViewInject(R.id.tv_yuyue_order_statu) private TextView tvOrderStatu;//预约状态显示
	@ViewInject(R.id.btn_yuyue_order_detail_caozuo) private Button btnCaoZuo;//左下角操作用按钮
	@ViewInject(R.id.btn_yuyue_order_detail_queren) private Button btnQueRenYuYue;//确认预约按钮
	
	/**
	 * Is -1 when the extra is absent, and -1 falls to the default branch, so the inflated layout
	 * is left unchanged.
	 */
	private int item;//点击时传递过来的值，哪个进入的
	/**
	 * Stays empty unless item is 6, so the left button's handler only navigates in that state.
	 */
	private String strBtnTop = "";
	private String strBtnRight = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_yuyue_order_detail);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);			
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);//通知栏所需颜色
		item = getIntent().getIntExtra("item", -1);
		inintView();
	}
	
	/**
	 * @Title: 初始化界面 
	 */
	private void inintView(){
		// Must run before inintVisibility, because the annotated fields are null until injection.
		ViewUtils.inject(this);//注入控件，免去了对控件的findViewById
		tvTitle.setText("我的预约订单");
		
		inintVisibility(item);
	}
	
	/**
	 * @param v 点击事件回调方法
	 */
	public void onClick(View v){
		// Only the back control reacts here and closes the screen; any other id is ignored.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 左下角按钮监听
	 * @param v
	 */
	public void onOrderDetailTopListener(View v){
		// The toast appears on every tap, but the next screen opens only when item was 6.
		Utils.showToast(YuYueOrderDetailActivity.this, "评论导师");
		if (strBtnTop.equals("评价导师")) {//评价导师
			startActivity(new Intent(YuYueOrderDetailActivity.this, PingLunDaoShiActivity.class));
		}
	}
	
	/**
	 * 确认预约按钮监听
	 * @param v
	 */
	public void onOrderDetailRightListener(View v){
		Utils.showToast(YuYueOrderDetailActivity.this, "确认预约");
		// True only when item was 8; in state 2 the button reads "去付款" but strBtnRight is still
		// empty, so a tap shows only the toast.
		if (strBtnRight.equals("确认预约")) {//确认预约
			startActivity(new Intent(YuYueOrderDetailActivity.this, QueRenYuYueOrderActivity.class));
		}
	}
	
	/**
	 * 再次见面的订单状态具体可点击按钮控制
	 * @param item 
	 */
	//UI的内容显示和控制
	public void inintVisibility(int item){
		// For example, item 6 shows the left button labelled "评价导师", hides the time row and sets
		// strBtnTop, so a tap opens PingLunDaoShiActivity.
		switch (item) {
		case 1:
			btnCaoZuo.setVisibility(View.GONE);
			btnQueRenYuYue.setVisibility(View.GONE);
			rlDs.setVisibility(View.GONE);
			break;
		case 2:
			btnCaoZuo.setVisibility(View.GONE);
			btnQueRenYuYue.setText("去付款");
			tvOrderStatu.setText("专家已确认待付款");
			rlDs.setVisibility(View.GONE);
			break;
			
		case 3:
			btnCaoZuo.setVisibility(View.GONE);
			btnQueRenYuYue.setVisibility(View.GONE);
			tvOrderStatu.setText("已生效待执行");
			rlDs.setVisibility(View.GONE);
			break;
		case 4:
			btnCaoZuo.setVisibility(View.GONE);
			btnQueRenYuYue.setVisibility(View.GONE);
			tvOrderStatu.setText("已失效");
			// State 4 reuses the time text view to show the failure reason and leaves rlDs
			// visible.
			tvOrderTime.setText("失效原因:用户付款超时");
			break;
		case 5:
			btnCaoZuo.setVisibility(View.VISIBLE);
			rlTime.setVisibility(View.GONE);
			btnCaoZuo.setText("服务已完成");
			tvOrderStatu.setText("订单状态:等待用户确认服务完成");
			break;
			
		case 6:
			btnCaoZuo.setVisibility(View.VISIBLE);
			rlTime.setVisibility(View.GONE);
			btnCaoZuo.setText("评价导师");
			tvOrderStatu.setText("订单状态:服务已完成等待用户评论");
			strBtnTop = "评价导师";
			break;
		case 7:
			btnCaoZuo.setVisibility(View.GONE);
			rlTime.setVisibility(View.GONE);
			tvOrderStatu.setText("订单状态:用户已评论");
			break;
		case 8:
			btnCaoZuo.setVisibility(View.GONE);
			tvOrderStatu.setText("订单状态:等待导师确认");
			btnQueRenYuYue.setText("确认预约");
			strBtnRight = "确认预约";
			break;
		default:
			break;
		}
	}
}
