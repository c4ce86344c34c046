/*
 * Builds the teacher's main screen as a TabHost with four tabs, each running its own activity
 * (order list, home, square, personal center), plus a custom bottom bar of icons and labels.
 * onCreate registers the activity with YZYApplication, tints the status bar, then calls initview,
 * which adds the tabs in a fixed order and highlights tab 0. mainOclick maps a clicked bottom-bar
 * view to a tab index and recolours all four icons and labels so only the chosen one is
 * highlighted. The fourth tab opens only when YZYApplication.isLogin is true; otherwise
 * LoginActivity starts and the current tab is left as it was. The TabHost and the bar layouts are
 * kept in static fields, which onDestroy clears only while they still belong to this instance.
 */
package com.ixsario.yzy.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;

/**
 * 老师主界面，TabHost形式
 */
public class DaoShiMainActivity extends TabActivity {

	/**
	 * Static, so it can be reached without a reference to this activity; assigned in initview and
	 * cleared in onDestroy.
	 */
	public static TabHost tabHost;

	public static LinearLayout rb_01, rb_02, rb_03, rb_04;

	private ImageButton ibOne, ibTwo, ibThree, ibFour;

	private TextView tvOne, tvTwo, tvThree, tvFour;

	/**
	 * Read once in initview: orange marks the selected tab's label, white marks every other label.
	 */
	private int oragneColor, whilteColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daoshi_main);
		// 将Activity加入Application统一管理
		YZYApplication.addActivity(this);
		// 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // The translucent status bar is requested only on API 19 and above.
            Utils.setTranslucentStatus(this,true);
        } 
        // Colours the area behind the status bar with head_bg so the header colour extends up
        // behind it.
        SystemBarTintManager tintManager = new SystemBarTintManager(this); 
        tintManager.setStatusBarTintEnabled(true); 
        tintManager.setStatusBarTintResource(R.drawable.head_bg);
 
		initview();
	}

	@Override
	protected void onDestroy() {
		// 仅当静态字段仍指向本实例时清空，避免持有已销毁的界面
		if (tabHost == getTabHost()) {
			// The identity check keeps a newer instance's fields: if another instance has already
			// reassigned tabHost, it will not match and nothing is cleared.
			tabHost = null;
			rb_01 = null;
			rb_02 = null;
			rb_03 = null;
			rb_04 = null;
		}
		super.onDestroy();
	}

	private void initview() {
		rb_01 = (LinearLayout) findViewById(R.id.id_tab_bottom_one);
		rb_02 = (LinearLayout) findViewById(R.id.id_tab_bottom_two);
		rb_03 = (LinearLayout) findViewById(R.id.id_tab_bottom_three);
		rb_04 = (LinearLayout) findViewById(R.id.id_tab_bottom_four);
		ibOne = (ImageButton) findViewById(R.id.btn_tab_bottom_one);
		ibTwo = (ImageButton) findViewById(R.id.btn_tab_bottom_two);
		ibThree = (ImageButton) findViewById(R.id.btn_tab_bottom_three);
		ibFour = (ImageButton) findViewById(R.id.btn_tab_bottom_four);
		tvOne = (TextView) findViewById(R.id.tv_tab_bottom_one);
		tvTwo = (TextView) findViewById(R.id.tv_tab_bottom_two);
		tvThree = (TextView) findViewById(R.id.tv_tab_bottom_three);
		tvFour = (TextView) findViewById(R.id.tv_tab_bottom_four);

		// Must be assigned before the addTab calls below; the tab indices 0–3 used by
		// setCurrentTab follow the order of those calls.
		tabHost = getTabHost();

		// 订单TAB
		Intent intent01 = new Intent(DaoShiMainActivity.this,DaoShiOrderListActivity.class);
		// Tag and indicator text are both "TAB01"; because the content is an Intent, TabActivity
		// starts DaoShiOrderListActivity inside this tab.
		TabHost.TabSpec localSpec = tabHost.newTabSpec("TAB01").setIndicator("TAB01").setContent(intent01);
		tabHost.addTab(localSpec);

		// 首页TAB
		Intent intent02 = new Intent(DaoShiMainActivity.this, DaoShiHomeActivity.class);
		localSpec = tabHost.newTabSpec("TAB02").setIndicator("TAB02").setContent(intent02);
		tabHost.addTab(localSpec);

		// 广场TAB
		Intent intent03 = new Intent(DaoShiMainActivity.this, GuangChangActivity.class);
		localSpec = tabHost.newTabSpec("TAB03").setIndicator("TAB03").setContent(intent03);
		tabHost.addTab(localSpec);

		// 个人中心TAB
		Intent intent04 = new Intent(DaoShiMainActivity.this, DaoShiCenterActivity.class);
		localSpec = tabHost.newTabSpec("TAB04").setIndicator("TAB04").setContent(intent04);
		tabHost.addTab(localSpec);

		// 设置字体
		tvOne.setTypeface(YZYApplication.typeFace);
		tvTwo.setTypeface(YZYApplication.typeFace);
		tvThree.setTypeface(YZYApplication.typeFace);
		tvFour.setTypeface(YZYApplication.typeFace);
		
		// Colours are read only here, so mainOclick depends on initview having run first.
		oragneColor = getResources().getColor(R.color.orange);
		whilteColor = getResources().getColor(R.color.white);
		// 默认选中第一个TAB
		tabHost.setCurrentTab(0);
		// Selected icons use the "1" or "_act" drawables and unselected ones use "2" or "_norml",
		// matching the first case of mainOclick.
		ibOne.setImageResource(R.drawable.img_bt_order1);
		ibTwo.setImageResource(R.drawable.img_bt_home2);
		ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
		ibFour.setImageResource(R.drawable.icon_me_foot_norml);
		tvOne.setTextColor(oragneColor);
		tvTwo.setTextColor(whilteColor);
		tvThree.setTextColor(whilteColor);
		tvFour.setTextColor(whilteColor);

	}

	public void mainOclick(View v) {

		// Each case sets the tab index and then resets all four icons and labels, so no highlight
		// from an earlier selection is left behind.
		switch (v.getId()) {
		case R.id.id_tab_bottom_one:
			tabHost.setCurrentTab(0);
			ibOne.setImageResource(R.drawable.img_bt_order1);
			ibTwo.setImageResource(R.drawable.img_bt_home2);
			ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
			ibFour.setImageResource(R.drawable.icon_me_foot_norml);
			tvOne.setTextColor(oragneColor);
			tvTwo.setTextColor(whilteColor);
			tvThree.setTextColor(whilteColor);
			tvFour.setTextColor(whilteColor);
			break;
		case R.id.id_tab_bottom_two:
			tabHost.setCurrentTab(1);
			ibOne.setImageResource(R.drawable.img_bt_order2);
			ibTwo.setImageResource(R.drawable.img_bt_home1);
			ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
			ibFour.setImageResource(R.drawable.icon_me_foot_norml);
			tvOne.setTextColor(whilteColor);
			tvTwo.setTextColor(oragneColor);
			tvThree.setTextColor(whilteColor);
			tvFour.setTextColor(whilteColor);
			break;
		case R.id.id_tab_bottom_three:
			tabHost.setCurrentTab(2);
			ibOne.setImageResource(R.drawable.img_bt_order2);
			ibTwo.setImageResource(R.drawable.img_bt_home2);
			ibThree.setImageResource(R.drawable.icon_plaz_foot_act);
			ibFour.setImageResource(R.drawable.icon_me_foot_norml);
			tvOne.setTextColor(whilteColor);
			tvTwo.setTextColor(whilteColor);
			tvThree.setTextColor(oragneColor);
			tvFour.setTextColor(whilteColor);
			break;
		case R.id.id_tab_bottom_four:
			// 未登录时跳转到登录界面
			if(YZYApplication.isLogin){
				tabHost.setCurrentTab(3);
				ibOne.setImageResource(R.drawable.img_bt_order2);
				ibTwo.setImageResource(R.drawable.img_bt_home2);
				ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
				ibFour.setImageResource(R.drawable.icon_me_foot_act);
				tvOne.setTextColor(whilteColor);
				tvTwo.setTextColor(whilteColor);
				tvThree.setTextColor(whilteColor);
				tvFour.setTextColor(oragneColor);
			}else{
				// Neither the tab nor the bottom bar changes here, so the previous selection stays
				// highlighted behind the login screen.
				startActivity(new Intent(DaoShiMainActivity.this,LoginActivity.class));
			}
			break;
		}
	}

}
