/*
 * Runs a four-page swipe introduction in a ViewPager, then opens MainActivity and closes itself
 * once the user taps the last page. inintView injects the pager, addView inflates the pages into
 * views, and only after that is the WelcomeAdapter built over that list.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.WelcomeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 * 
 * @ClassName: WelcomeActivity
 * 
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.vp_welcome)
	private ViewPager vp;
	private List<View> views = new ArrayList<View>();
	private WelcomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		inintView();
	}

	/**
	 * 初始化控件数据
	 */
	private void inintView() {
		ViewUtils.inject(this);
		// The pages must already be in views when the adapter is built over that list.
		addView();
		adapter = new WelcomeAdapter(views);
		vp.setAdapter(adapter);
	}
 
	private void addView() {
		LayoutInflater mInflater = getLayoutInflater();
		View viewOne = mInflater.inflate(R.layout.welcome_one, null);
		View viewTwo = mInflater.inflate(R.layout.welcome_two, null);
		View viewTh = mInflater.inflate(R.layout.welcome_the, null);
		View viewFour = mInflater.inflate(R.layout.welcome_four, null);
		// Only the fourth page listens for taps, so the first three can only be swiped past.
		viewFour.setOnClickListener(this);
		views.add(viewOne);
		views.add(viewTwo);
		views.add(viewTh);
		views.add(viewFour);
		vp.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here keeps Back in MainActivity from returning to the introduction.
		finish();
	}
}
