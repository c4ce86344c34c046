/*
 * Collects an exam score, an arts/science stream and an enrollment batch on one screen, then opens
 * SelectVolunteerInfoActivity with them. onCreate inflates the layout and sets up the status bar,
 * and initView binds the annotated views. onClick then branches on the clicked view's id: stream
 * and batch taps swap the selected and unselected icons and update the classic and enrollBatch
 * fields, and the next-step tap checks the score and passes all three values as string extras.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UIHelper;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CreatTargetVolunteerActivity extends Activity implements View.OnClickListener{

	@ViewInject(R.id.edit_exam_score)
	private EditText edit_exam_score;
	
	@ViewInject(R.id.tv_science_select)
	private TextView tv_science_select;
	@ViewInject(R.id.tv_arts_select)
	private TextView tv_arts_select;
	
	@ViewInject(R.id.tv_enroll_batch)
	private TextView tv_enroll_batch;
	@ViewInject(R.id.ll_select_batch)
	private LinearLayout ll_select_batch;
	@ViewInject(R.id.tv_batch_one)
	private TextView tv_batch_one;
	@ViewInject(R.id.tv_batch_two)
	private TextView tv_batch_two;
	@ViewInject(R.id.tv_batch_three)
	private TextView tv_batch_three;
	
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	
	/**
	 * Read from the input box only when next step is tapped, so it holds whatever was typed at
	 * that moment.
	 */
	private String score = "";
	/**
	 * Defaults to the same literal the arts-select branch assigns, so the stream is already set if
	 * the user never taps a stream option.
	 */
	private String classic = "文科";
	/**
	 * Defaults to the value the batch-one branch assigns, so a batch is set even if no batch
	 * option is tapped.
	 */
	private String enrollBatch = "本科第一批";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_taget_volunteer);
		// Registers this screen with the application's activity list.
		YZYApplication.addActivity(this);
		// The translucent status bar is only requested on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		initView();
	}
	
	private void initView(){
		// Injection must run after setContentView, because it looks up the annotated ids in the
		// inflated layout; otherwise the fields stay null and the next line fails.
		ViewUtils.inject(this);
		tv_title_name.setText("靶向志愿工具");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_arts_select:
			classic = "文科";
			Drawable drawable_select_liberal_arts = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect_liberal_arts = getResources().getDrawable(R.drawable.img_unselected);
			// setCompoundDrawables draws each drawable at its own bounds, so each one gets its
			// intrinsic minimum size first; unbounded drawables have zero size and would not show.
			drawable_select_liberal_arts.setBounds(0, 0, drawable_select_liberal_arts.getMinimumWidth(), drawable_select_liberal_arts.getMinimumHeight());
			drawable_unselect_liberal_arts.setBounds(0, 0, drawable_unselect_liberal_arts.getMinimumWidth(), drawable_unselect_liberal_arts.getMinimumHeight());
			tv_arts_select.setCompoundDrawables(drawable_select_liberal_arts, null, null, null);
			tv_science_select.setCompoundDrawables(drawable_unselect_liberal_arts, null, null, null);
			break;
		case R.id.tv_science_select:
			classic = "理科";
			Drawable drawable_select_science = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect_science = getResources().getDrawable(R.drawable.img_unselected);
			drawable_select_science.setBounds(0, 0, drawable_select_science.getMinimumWidth(), drawable_select_science.getMinimumHeight());
			drawable_unselect_science.setBounds(0, 0, drawable_unselect_science.getMinimumWidth(), drawable_unselect_science.getMinimumHeight());
			tv_science_select.setCompoundDrawables(drawable_select_science, null, null, null);
			tv_arts_select.setCompoundDrawables(drawable_unselect_science, null, null, null);
			break;
		// The row container and its label share a branch, so tapping either one selects the same
		// batch.
		case R.id.ll_batch_one:
		case R.id.tv_batch_one:
			Drawable drawable_select01 = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect01 = getResources().getDrawable(R.drawable.img_unselected);
			drawable_select01.setBounds(0, 0, drawable_select01.getMinimumWidth(), drawable_select01.getMinimumHeight());
			drawable_unselect01.setBounds(0, 0, drawable_unselect01.getMinimumWidth(), drawable_unselect01.getMinimumHeight());
			tv_batch_one.setCompoundDrawables(drawable_select01, null, null, null);
			tv_batch_two.setCompoundDrawables(drawable_unselect01, null, null, null);
			// The one unselected drawable instance is given to both unchosen batch labels, so its
			// bounds are set once for both.
			tv_batch_three.setCompoundDrawables(drawable_unselect01, null, null, null);
			enrollBatch = "本科第一批";
			break;
		case R.id.ll_batch_two:
		case R.id.tv_batch_two:
			Drawable drawable_select02 = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect02 = getResources().getDrawable(R.drawable.img_unselected);
			drawable_select02.setBounds(0, 0, drawable_select02.getMinimumWidth(), drawable_select02.getMinimumHeight());
			drawable_unselect02.setBounds(0, 0, drawable_unselect02.getMinimumWidth(), drawable_unselect02.getMinimumHeight());
			tv_batch_one.setCompoundDrawables(drawable_unselect02, null, null, null);
			tv_batch_two.setCompoundDrawables(drawable_select02, null, null, null);
			tv_batch_three.setCompoundDrawables(drawable_unselect02, null, null, null);
			enrollBatch = "本科第二批";
			break;
		case R.id.ll_batch_three:
		case R.id.tv_batch_three:
			Drawable drawable_select03 = getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect03 = getResources().getDrawable(R.drawable.img_unselected);
			drawable_select03.setBounds(0, 0, drawable_select03.getMinimumWidth(), drawable_select03.getMinimumHeight());
			drawable_unselect03.setBounds(0, 0, drawable_unselect03.getMinimumWidth(), drawable_unselect03.getMinimumHeight());
			tv_batch_one.setCompoundDrawables(drawable_unselect03, null, null, null);
			tv_batch_two.setCompoundDrawables(drawable_unselect03, null, null, null);
			tv_batch_three.setCompoundDrawables(drawable_select03, null, null, null);
			enrollBatch = "专科第一批";
			break;
		case R.id.next_step:
			score = edit_exam_score.getText().toString();
			// An empty box shows a prompt and stops here, so nothing is parsed and no screen is
			// opened.
			if (score.equals("")) {
				UIHelper.showToast(this, "请输入高考分数", false);
				break;
			}
			// The leading-character checks run first and short-circuit, so the parse is only
			// reached when the score starts with neither "." nor "0". For example, "0", "05" and
			// ".5" are rejected by the first character, "751" is rejected by the 750 limit, and
			// "750" or "600.5" pass.
			if (score.substring(0, 1).equals(".") || score.substring(0, 1).equals("0") || Double.parseDouble(score) > 750) {
				UIHelper.showToast(this, "高考分数请输入0-750的数字", false);
				break;
			}
			Intent intent = new Intent(this, SelectVolunteerInfoActivity.class);
			// The score is passed as the raw text the user typed, not as a parsed number.
			intent.putExtra("score", score);
			intent.putExtra("classic", classic);
			intent.putExtra("enrollBatch", enrollBatch);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
