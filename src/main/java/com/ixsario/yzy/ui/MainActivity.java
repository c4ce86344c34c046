/*
 * Hosts four child activities as tabs of a TabHost and drives them from a custom bottom bar of
 * four layouts, each with an icon and a label. onCreate tints the status bar and then calls
 * initview, which adds the tabs in a fixed order, stores the host and bar layouts in static
 * fields, and shows tab 0 as selected. mainOclick switches tabs by the clicked view's id and
 * repaints all four icons and labels so exactly one is highlighted. The fourth tab needs
 * YZYApplication.isLogin, and opens LoginActivity while it is false. onDestroy releases the static
 * references.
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

public class MainActivity extends TabActivity {
	
	/**
	 * Set in initview and shared statically, so a newer MainActivity overwrites them; onDestroy
	 * clears them together with tabHost.
	 */
	public static LinearLayout rb_01;
	public static LinearLayout rb_02;
	public static LinearLayout rb_03;
	public static LinearLayout rb_04;
	
	private ImageButton ibOne;
	private ImageButton ibTwo;
	private ImageButton ibThree;
	private ImageButton ibFour;
	
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private TextView tvFour;
	
	/**
	 * Label color of the selected tab; whilteColor is used for the other three. Both are loaded in
	 * initview before any label is colored.
	 */
	private int oragneColor;
	private int whilteColor;
	
	public static TabHost tabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		YZYApplication.addActivity(this);
		
		// The translucent status bar is only requested from API 19 on, while the tint manager
		// below is set up on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
        }
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
    	tintManager.setStatusBarTintEnabled(true);
    	tintManager.setStatusBarTintResource(R.drawable.head_bg);
		initview();
	}

	@Override
	protected void onDestroy() {
		// 仅当静态字段仍指向本实例时清空，避免持有已销毁的界面
		if (tabHost == getTabHost()) {
			tabHost = null;
			rb_01 = null;
			rb_02 = null;
			rb_03 = null;
			rb_04 = null;
		}
		super.onDestroy();
	}
	
	private void initview(){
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
		
		// tabHost must be assigned before the tabs are added and before mainOclick runs, since
		// every tab switch goes through it.
		tabHost=this.getTabHost();
		
		// The tabs are added in this order, so indices 0 to 3 in setCurrentTab map to
		// PaiChuanActivity, DaoShiActivity, GuangChangActivity and CenterActivity; reordering
		// these blocks changes which screen each bottom button opens.
		Intent fist = new Intent(MainActivity.this,PaiChuanActivity.class);
		TabHost.TabSpec firstspec=tabHost.newTabSpec("TAB01").setIndicator("TAB01").setContent(fist);
		tabHost.addTab(firstspec);
		
		Intent second = new Intent(MainActivity.this,DaoShiActivity.class);
		TabHost.TabSpec secondspec=tabHost.newTabSpec("TAB02").setIndicator("TAB02").setContent(second);
		tabHost.addTab(secondspec);
		
		Intent thrid = new Intent(MainActivity.this,GuangChangActivity.class);
		TabHost.TabSpec thridSpec=tabHost.newTabSpec("TAB03").setIndicator("TAB03").setContent(thrid);
		tabHost.addTab(thridSpec);
		
		Intent fourth = new Intent(MainActivity.this,CenterActivity.class);
		TabHost.TabSpec fourthSpec=tabHost.newTabSpec("TAB04").setIndicator("TAB04").setContent(fourth);
		tabHost.addTab(fourthSpec);
		
		tvOne.setTypeface(YZYApplication.typeFace);
		tvTwo.setTypeface(YZYApplication.typeFace);
		tvThree.setTypeface(YZYApplication.typeFace);
		tvFour.setTypeface(YZYApplication.typeFace);
		
		oragneColor = getResources().getColor(R.color.orange);
		whilteColor = getResources().getColor(R.color.white);
		
		// The starting state matches the id_tab_bottom_one branch of mainOclick: tab 0 is shown,
		// its icon uses the active drawable and its label is orange.
		tabHost.setCurrentTab(0);
		
		ibOne.setImageResource(R.drawable.icon_upload_foot_act);
		ibTwo.setImageResource(R.drawable.icon_teacher_foot_norml);
		ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
		ibFour.setImageResource(R.drawable.icon_me_foot_norml);
		
		tvOne.setTextColor(oragneColor);
		tvTwo.setTextColor(whilteColor);
		tvThree.setTextColor(whilteColor);
		tvFour.setTextColor(whilteColor);
	}
	
	/**
	 * Each branch sets the tab index, then resets all four icons and labels so only the chosen one
	 * has the active drawable and orange text; any other view id changes nothing.
	 */
	public void mainOclick(View v) {
		switch (v.getId()) {
		case R.id.id_tab_bottom_one:
			tabHost.setCurrentTab(0);
			ibOne.setImageResource(R.drawable.icon_upload_foot_act);
			ibTwo.setImageResource(R.drawable.icon_teacher_foot_norml);
			ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
			ibFour.setImageResource(R.drawable.icon_me_foot_norml);
			
			tvOne.setTextColor(oragneColor);
			tvTwo.setTextColor(whilteColor);
			tvThree.setTextColor(whilteColor);
			tvFour.setTextColor(whilteColor);
			break;
		case R.id.id_tab_bottom_two:
			tabHost.setCurrentTab(1);
			ibOne.setImageResource(R.drawable.icon_upload_foot_normal);
			ibTwo.setImageResource(R.drawable.icon_teacher_foot_act);
			ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
			ibFour.setImageResource(R.drawable.icon_me_foot_norml);
			
			tvOne.setTextColor(whilteColor);
			tvTwo.setTextColor(oragneColor);
			tvThree.setTextColor(whilteColor);
			tvFour.setTextColor(whilteColor);
			break;
		case R.id.id_tab_bottom_three:
			tabHost.setCurrentTab(2);
			ibOne.setImageResource(R.drawable.icon_upload_foot_normal);
			ibTwo.setImageResource(R.drawable.icon_teacher_foot_norml);
			ibThree.setImageResource(R.drawable.icon_plaz_foot_act);
			ibFour.setImageResource(R.drawable.icon_me_foot_norml);
			
			tvOne.setTextColor(whilteColor);
			tvTwo.setTextColor(whilteColor);
			tvThree.setTextColor(oragneColor);
			tvFour.setTextColor(whilteColor);
			break;
		case R.id.id_tab_bottom_four:
			// Without a login the current tab and the bar stay as they are, and the login screen
			// is started on top.
			if (YZYApplication.isLogin) {
				
				tabHost.setCurrentTab(3);
				ibOne.setImageResource(R.drawable.icon_upload_foot_normal);
				ibTwo.setImageResource(R.drawable.icon_teacher_foot_norml);
				ibThree.setImageResource(R.drawable.icon_plaz_foot_norml);
				ibFour.setImageResource(R.drawable.icon_me_foot_act);
				
				tvOne.setTextColor(whilteColor);
				tvTwo.setTextColor(whilteColor);
				tvThree.setTextColor(whilteColor);
				tvFour.setTextColor(oragneColor);
			}else {
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
}
