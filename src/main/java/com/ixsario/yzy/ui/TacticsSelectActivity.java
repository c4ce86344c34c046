/*
 * Lets the user pick one option in each of three groups (two price views, four volunteer views,
 * three program views) and keeps the picks in the static fields selectOne, selectTwo and
 * selectThree of YZYApplication, so they outlive this screen. onCreate sets the layout and
 * status-bar tint, then initView injects the annotated fields and draws a selected or unselected
 * icon beside each option from the stored values. onClick routes taps by view id. An option tap
 * writes its code to the shared field and redraws its group. The confirm tap fills any group still
 * at zero with that group's first option before closing, and back closes without touching the
 * values.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Holds no selection state of its own: every pick is read from and written to YZYApplication's
 * static fields, so the same values reappear when this screen is opened again.
 */
public class TacticsSelectActivity extends Activity implements View.OnClickListener {

	/**
	 * Every annotated field stays null until ViewUtils.inject runs in initView, so none of them
	 * may be touched before that call.
	 */
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	/**
	 * The two price views stand for selectOne codes 1 and 2, in that order.
	 */
	@ViewInject(R.id.tv_select_price_one)
	private TextView tv_select_price_one;
	@ViewInject(R.id.tv_select_price_two)
	private TextView tv_select_price_two;
	/**
	 * The four volunteer views stand for selectTwo codes 3, 2, 1 and 4, in that order, so view
	 * order does not follow code order; keep this mapping identical in initView and onClick.
	 */
	@ViewInject(R.id.tv_select_volunteer_one)
	private TextView tv_select_volunteer_one;
	@ViewInject(R.id.tv_select_volunteer_two)
	private TextView tv_select_volunteer_two;
	@ViewInject(R.id.tv_select_volunteer_three)
	private TextView tv_select_volunteer_three;
	@ViewInject(R.id.tv_select_volunteer_four)
	private TextView tv_select_volunteer_four;
	/**
	 * The three program views stand for selectThree codes 1, 2 and 3, in view order.
	 */
	@ViewInject(R.id.tv_select_program_one)
	private TextView tv_select_program_one;
	@ViewInject(R.id.tv_select_program_two)
	private TextView tv_select_program_two;
	@ViewInject(R.id.tv_select_program_three)
	private TextView tv_select_program_three;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tactics_select);
		// Registers this instance with YZYApplication before any view work is done.
		YZYApplication.addActivity(this);
		// The translucent status bar is only requested on API 19 and above; older versions keep
		// the default bar.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		// The tint manager paints the head_bg drawable behind the status bar so it matches the
		// screen header.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		// Called last so the injected views exist and the status bar is already set up when the
		// icons are drawn.
		initView();
	}

	/**
	 * Turns each stored code into icons: for each group it checks the code, gives the matching
	 * view img_selected and every other view in the group img_unselected. A code of 0, or any
	 * value with no branch, matches nothing, and that group keeps whatever the layout gives it.
	 * For example selectTwo == 1 checks the third volunteer view and clears the other three.
	 */
	private void initView() {
		// Must run before the first field access below, or tv_title_name and the option views are
		// still null.
		ViewUtils.inject(this);
		tv_title_name.setText("策略选择");
		// Price group: code 1 checks the first view, code 2 the second.
		if(YZYApplication.selectOne == 1){
			Drawable drawable_price_one_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_price_one_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_price_one_select.setBounds(0, 0, drawable_price_one_select.getMinimumWidth(), drawable_price_one_select.getMinimumHeight());
			// Bounds at the origin with the drawable's minimum size; setCompoundDrawables draws
			// with the bounds exactly as given, so skipping this leaves the icon with empty
			// bounds.
			drawable_price_one_unselect.setBounds(0, 0, drawable_price_one_unselect.getMinimumWidth(), drawable_price_one_unselect.getMinimumHeight());
			// Only the left slot gets an icon; passing null for top, right and bottom clears
			// anything set there.
			tv_select_price_one.setCompoundDrawables(drawable_price_one_select, null, null, null);
			tv_select_price_two.setCompoundDrawables(drawable_price_one_unselect, null, null, null);
		}else if(YZYApplication.selectOne == 2){
			Drawable drawable_price_two_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_price_two_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_price_two_select.setBounds(0, 0, drawable_price_two_select.getMinimumWidth(), drawable_price_two_select.getMinimumHeight());
			drawable_price_two_unselect.setBounds(0, 0, drawable_price_two_unselect.getMinimumWidth(), drawable_price_two_unselect.getMinimumHeight());
			tv_select_price_two.setCompoundDrawables(drawable_price_two_select, null, null, null);
			tv_select_price_one.setCompoundDrawables(drawable_price_two_unselect, null, null, null);
		}
		// Volunteer group, code 3: the first volunteer view is the checked one.
		if(YZYApplication.selectTwo == 3){
			Drawable drawable_volunteer_one_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_one_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_one_select.setBounds(0, 0, drawable_volunteer_one_select.getMinimumWidth(), drawable_volunteer_one_select.getMinimumHeight());
			drawable_volunteer_one_unselect.setBounds(0, 0, drawable_volunteer_one_unselect.getMinimumWidth(), drawable_volunteer_one_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_one_select, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_one_unselect, null, null, null);
			// One unselected Drawable instance is attached to three views here, so the bounds set
			// once above are used by each of them.
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_one_unselect, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_one_unselect, null, null, null);
		}else if(YZYApplication.selectTwo == 2){
			Drawable drawable_volunteer_two_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_two_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_two_select.setBounds(0, 0, drawable_volunteer_two_select.getMinimumWidth(), drawable_volunteer_two_select.getMinimumHeight());
			drawable_volunteer_two_unselect.setBounds(0, 0, drawable_volunteer_two_unselect.getMinimumWidth(), drawable_volunteer_two_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_two_unselect, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_two_select, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_two_unselect, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_two_unselect, null, null, null);
		}else if(YZYApplication.selectTwo == 1){
			Drawable drawable_volunteer_three_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_three_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_three_select.setBounds(0, 0, drawable_volunteer_three_select.getMinimumWidth(), drawable_volunteer_three_select.getMinimumHeight());
			drawable_volunteer_three_unselect.setBounds(0, 0, drawable_volunteer_three_unselect.getMinimumWidth(), drawable_volunteer_three_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_three_unselect, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_three_unselect, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_three_select, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_three_unselect, null, null, null);
		}else if(YZYApplication.selectTwo == 4){
			Drawable drawable_volunteer_four_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_four_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_four_select.setBounds(0, 0, drawable_volunteer_four_select.getMinimumWidth(), drawable_volunteer_four_select.getMinimumHeight());
			drawable_volunteer_four_unselect.setBounds(0, 0, drawable_volunteer_four_unselect.getMinimumWidth(), drawable_volunteer_four_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_four_unselect, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_four_unselect, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_four_unselect, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_four_select, null, null, null);
		}
		// Program group: codes 1, 2 and 3 check the first, second and third program view
		// respectively.
		if(YZYApplication.selectThree == 1){
			Drawable drawable_program_one_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_program_one_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_program_one_select.setBounds(0, 0, drawable_program_one_select.getMinimumWidth(), drawable_program_one_select.getMinimumHeight());
			drawable_program_one_unselect.setBounds(0, 0, drawable_program_one_unselect.getMinimumWidth(), drawable_program_one_unselect.getMinimumHeight());
			tv_select_program_one.setCompoundDrawables(drawable_program_one_select, null, null, null);
			tv_select_program_two.setCompoundDrawables(drawable_program_one_unselect, null, null, null);
			tv_select_program_three.setCompoundDrawables(drawable_program_one_unselect, null, null, null);
		}else if(YZYApplication.selectThree == 2){
			Drawable drawable_program_two_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_program_two_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_program_two_select.setBounds(0, 0, drawable_program_two_select.getMinimumWidth(), drawable_program_two_select.getMinimumHeight());
			drawable_program_two_unselect.setBounds(0, 0, drawable_program_two_unselect.getMinimumWidth(), drawable_program_two_unselect.getMinimumHeight());
			tv_select_program_one.setCompoundDrawables(drawable_program_two_unselect, null, null, null);
			tv_select_program_two.setCompoundDrawables(drawable_program_two_select, null, null, null);
			tv_select_program_three.setCompoundDrawables(drawable_program_two_unselect, null, null, null);
		}else if(YZYApplication.selectThree == 3){
			Drawable drawable_program_three_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_program_three_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_program_three_select.setBounds(0, 0, drawable_program_three_select.getMinimumWidth(), drawable_program_three_select.getMinimumHeight());
			drawable_program_three_unselect.setBounds(0, 0, drawable_program_three_unselect.getMinimumWidth(), drawable_program_three_unselect.getMinimumHeight());
			tv_select_program_one.setCompoundDrawables(drawable_program_three_unselect, null, null, null);
			tv_select_program_two.setCompoundDrawables(drawable_program_three_unselect, null, null, null);
			tv_select_program_three.setCompoundDrawables(drawable_program_three_select, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes without filling defaults, so a group never tapped stays 0 and initView
		// leaves its icons unset the next time.
		case R.id.ll_back:
			finish();
			break;
		// Confirm replaces each group still at 0 with its first option's code (1, 3 and 1).
		// Example: if only the second program view was tapped, the result is selectOne 1,
		// selectTwo 3, selectThree 2. Codes already set are kept.
		case R.id.tv_select_ok:
			if(YZYApplication.selectOne == 0){
				YZYApplication.selectOne = 1;
			}
			if(YZYApplication.selectTwo == 0){
				YZYApplication.selectTwo = 3;
			}
			if(YZYApplication.selectThree == 0){
				YZYApplication.selectThree = 1;
			}
			// Closing happens after the defaults are written, so code that reads the fields after
			// this screen sees non-zero values for all three groups.
			finish();
			break;
		// First price option: code 1, its view checked and the second price view cleared.
		case R.id.tv_select_price_one:
			YZYApplication.selectOne = 1;
			Drawable drawable_price_one_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_price_one_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_price_one_select.setBounds(0, 0, drawable_price_one_select.getMinimumWidth(), drawable_price_one_select.getMinimumHeight());
			drawable_price_one_unselect.setBounds(0, 0, drawable_price_one_unselect.getMinimumWidth(), drawable_price_one_unselect.getMinimumHeight());
			tv_select_price_one.setCompoundDrawables(drawable_price_one_select, null, null, null);
			tv_select_price_two.setCompoundDrawables(drawable_price_one_unselect, null, null, null);
			break;
		// Second price option: code 2, with the icons swapped from the case above.
		case R.id.tv_select_price_two:
			YZYApplication.selectOne = 2;
			Drawable drawable_price_two_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_price_two_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_price_two_select.setBounds(0, 0, drawable_price_two_select.getMinimumWidth(), drawable_price_two_select.getMinimumHeight());
			drawable_price_two_unselect.setBounds(0, 0, drawable_price_two_unselect.getMinimumWidth(), drawable_price_two_unselect.getMinimumHeight());
			tv_select_price_two.setCompoundDrawables(drawable_price_two_select, null, null, null);
			tv_select_price_one.setCompoundDrawables(drawable_price_two_unselect, null, null, null);
			break;
		// The first volunteer view writes code 3, matching the mapping used in initView.
		case R.id.tv_select_volunteer_one:
			YZYApplication.selectTwo = 3;
			Drawable drawable_volunteer_one_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_one_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_one_select.setBounds(0, 0, drawable_volunteer_one_select.getMinimumWidth(), drawable_volunteer_one_select.getMinimumHeight());
			drawable_volunteer_one_unselect.setBounds(0, 0, drawable_volunteer_one_unselect.getMinimumWidth(), drawable_volunteer_one_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_one_select, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_one_unselect, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_one_unselect, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_one_unselect, null, null, null);
			break;
		// The second volunteer view writes code 2.
		case R.id.tv_select_volunteer_two:
			YZYApplication.selectTwo = 2;
			Drawable drawable_volunteer_two_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_two_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_two_select.setBounds(0, 0, drawable_volunteer_two_select.getMinimumWidth(), drawable_volunteer_two_select.getMinimumHeight());
			drawable_volunteer_two_unselect.setBounds(0, 0, drawable_volunteer_two_unselect.getMinimumWidth(), drawable_volunteer_two_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_two_unselect, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_two_select, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_two_unselect, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_two_unselect, null, null, null);
			break;
		// The third volunteer view writes code 1, so selectTwo == 1 means the third view, not the
		// first.
		case R.id.tv_select_volunteer_three:
			YZYApplication.selectTwo = 1;
			Drawable drawable_volunteer_three_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_three_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_three_select.setBounds(0, 0, drawable_volunteer_three_select.getMinimumWidth(), drawable_volunteer_three_select.getMinimumHeight());
			drawable_volunteer_three_unselect.setBounds(0, 0, drawable_volunteer_three_unselect.getMinimumWidth(), drawable_volunteer_three_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_three_unselect, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_three_unselect, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_three_select, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_three_unselect, null, null, null);
			break;
		// The fourth volunteer view writes code 4, the only volunteer view whose code equals its
		// position.
		case R.id.tv_select_volunteer_four:
			YZYApplication.selectTwo = 4;
			Drawable drawable_volunteer_four_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_volunteer_four_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_volunteer_four_select.setBounds(0, 0, drawable_volunteer_four_select.getMinimumWidth(), drawable_volunteer_four_select.getMinimumHeight());
			drawable_volunteer_four_unselect.setBounds(0, 0, drawable_volunteer_four_unselect.getMinimumWidth(), drawable_volunteer_four_unselect.getMinimumHeight());
			tv_select_volunteer_one.setCompoundDrawables(drawable_volunteer_four_unselect, null, null, null);
			tv_select_volunteer_two.setCompoundDrawables(drawable_volunteer_four_unselect, null, null, null);
			tv_select_volunteer_three.setCompoundDrawables(drawable_volunteer_four_unselect, null, null, null);
			tv_select_volunteer_four.setCompoundDrawables(drawable_volunteer_four_select, null, null, null);
			break;
		// The program views write codes equal to their position, starting at 1.
		case R.id.tv_select_program_one:
			YZYApplication.selectThree = 1;
			Drawable drawable_program_one_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_program_one_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_program_one_select.setBounds(0, 0, drawable_program_one_select.getMinimumWidth(), drawable_program_one_select.getMinimumHeight());
			drawable_program_one_unselect.setBounds(0, 0, drawable_program_one_unselect.getMinimumWidth(), drawable_program_one_unselect.getMinimumHeight());
			tv_select_program_one.setCompoundDrawables(drawable_program_one_select, null, null, null);
			tv_select_program_two.setCompoundDrawables(drawable_program_one_unselect, null, null, null);
			tv_select_program_three.setCompoundDrawables(drawable_program_one_unselect, null, null, null);
			break;
		// Second program option: code 2, middle view checked, the other two cleared.
		case R.id.tv_select_program_two:
			YZYApplication.selectThree = 2;
			Drawable drawable_program_two_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_program_two_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_program_two_select.setBounds(0, 0, drawable_program_two_select.getMinimumWidth(), drawable_program_two_select.getMinimumHeight());
			drawable_program_two_unselect.setBounds(0, 0, drawable_program_two_unselect.getMinimumWidth(), drawable_program_two_unselect.getMinimumHeight());
			tv_select_program_one.setCompoundDrawables(drawable_program_two_unselect, null, null, null);
			tv_select_program_two.setCompoundDrawables(drawable_program_two_select, null, null, null);
			tv_select_program_three.setCompoundDrawables(drawable_program_two_unselect, null, null, null);
			break;
		// Third program option: code 3, last view checked, the first two cleared.
		case R.id.tv_select_program_three:
			YZYApplication.selectThree = 3;
			Drawable drawable_program_three_select = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_program_three_unselect = getResources().getDrawable(R.drawable.img_unselected);
			/// 这一步必须要做,否则不会显示.
			drawable_program_three_select.setBounds(0, 0, drawable_program_three_select.getMinimumWidth(), drawable_program_three_select.getMinimumHeight());
			drawable_program_three_unselect.setBounds(0, 0, drawable_program_three_unselect.getMinimumWidth(), drawable_program_three_unselect.getMinimumHeight());
			tv_select_program_one.setCompoundDrawables(drawable_program_three_unselect, null, null, null);
			tv_select_program_two.setCompoundDrawables(drawable_program_three_unselect, null, null, null);
			tv_select_program_three.setCompoundDrawables(drawable_program_three_select, null, null, null);
			break;
		// Taps on any other view id change nothing.
		default:
			break;
		}
	}

}
