/*
 * Screen where the user reviews and edits the inputs for a targeted volunteer plan (score, subject
 * category, admission batch, preferred and rejected provinces and majors, and three extra
 * preferences) and then submits them to the server. The choices themselves are made on other
 * screens and kept in static fields of YZYApplication. onResume reads those fields into the text
 * views and into comma-joined id strings. The create button shows AlertDialogCreatTarget, and its
 * commit callback sends the signed request through HttpUtilHelper. The result comes back in
 * successCallback or errorCallback, and onDestroy clears the shared static selections so the next
 * visit starts empty.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UIHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogBasicInfo;
import com.ixsario.yzy.widget.AlertDialogCreatTarget;
import com.ixsario.yzy.widget.GifView;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectVolunteerInfoActivity extends Activity implements View.OnClickListener, AlertDialogBasicInfo.updateInfoCallback, HttpUtilHelper.HttpUtilHelperCallback, AlertDialogCreatTarget.CreatTargetCallback {

	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
    /**
     * Used only in onResume, to load the province table the first time the screen resumes.
     */
    private DBHelper helper;
// 分数		
	@ViewInject(R.id.tv_basic_info_score) private TextView tv_score;
// 科类	
	@ViewInject(R.id.tv_basic_info_classic) private TextView tv_classic;
// 录取批次
	@ViewInject(R.id.tv_basic_info_batch) private TextView tv_batch;
//很愿意去的地方	
	@ViewInject(R.id.tv_best_want_to_go_one) private TextView tv_best_want_to_go_one;
	@ViewInject(R.id.tv_best_want_to_go_two) private TextView tv_best_want_to_go_two;
	@ViewInject(R.id.tv_best_want_to_go_three) private TextView tv_best_want_to_go_three;
//可以接受的地方		
	@ViewInject(R.id.tv_better_want_to_go_one) private TextView tv_better_want_to_go_one;
	@ViewInject(R.id.tv_better_want_to_go_two) private TextView tv_better_want_to_go_two;
	@ViewInject(R.id.tv_better_want_to_go_three) private TextView tv_better_want_to_go_three;
//不想去的地方		
	@ViewInject(R.id.tv_dont_want_to_go_one) private TextView tv_dont_want_to_go_one;
	@ViewInject(R.id.tv_dont_want_to_go_two) private TextView tv_dont_want_to_go_two;
	@ViewInject(R.id.tv_dont_want_to_go_three) private TextView tv_dont_want_to_go_three;
// 更多地方
	@ViewInject(R.id.tv_dont_want_to_go_more) private TextView tv_dont_want_to_go_more;
//感兴趣专业		
	@ViewInject(R.id.tv_best_want_to_learn_one) private TextView tv_best_want_to_learn_one;
	@ViewInject(R.id.tv_best_want_to_learn_two) private TextView tv_best_want_to_learn_two;
	@ViewInject(R.id.tv_best_want_to_learn_three) private TextView tv_best_want_to_learn_three;
//可以接受专业	
	@ViewInject(R.id.tv_better_want_to_learn_one) private TextView tv_better_want_to_learn_one;
	@ViewInject(R.id.tv_better_want_to_learn_two) private TextView tv_better_want_to_learn_two;
	@ViewInject(R.id.tv_better_want_to_learn_three) private TextView tv_better_want_to_learn_three;
//不想学的专业
	@ViewInject(R.id.tv_dont_want_to_learn_one) private TextView tv_dont_want_to_learn_one;
	@ViewInject(R.id.tv_dont_want_to_learn_two) private TextView tv_dont_want_to_learn_two;
	@ViewInject(R.id.tv_dont_want_to_learn_three) private TextView tv_dont_want_to_learn_three;
//更多专业			
	@ViewInject(R.id.tv_best_want_to_learn_more) private TextView tv_best_want_to_learn_more;
	@ViewInject(R.id.tv_better_want_to_learn_more) private TextView tv_better_want_to_learn_more;
	@ViewInject(R.id.tv_dont_want_to_learn_more) private TextView tv_dont_want_to_learn_more;
//其他填报要求	
	@ViewInject(R.id.tv_more_request_top) private TextView tv_more_request_top;
	@ViewInject(R.id.tv_more_request_middle) private TextView tv_more_request_middle;
	@ViewInject(R.id.tv_more_request_bottom) private TextView tv_more_request_bottom;
	@ViewInject(R.id.gifview) private GifView gifview;
	@ViewInject(R.id.ll_loading_target) private LinearLayout ll_loading_target;
	
	
	/**
	 * Lookup table of provinces from the database, used to turn each chosen province name into its
	 * area_id; filled only while it is empty, so it loads once per instance.
	 */
	private List<Province> provinceLists = new ArrayList<Province>();
	/**
	 * Key-plus-value strings that mirror the request body, used only to compute the request
	 * signature; MyTargetVolunteer clears it before each request.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Score, subject category and batch start from the launching Intent's extras and are replaced
	 * by upDateInfo when the basic-info dialog is confirmed.
	 */
	private String score;
	private String classic;
	private String enrollBatch;
	
	/**
	 * Sent unchanged as the provinceId request parameter; nothing in this class modifies it.
	 */
	private int provinceId = 2238;
	/**
	 * subject and batch are set only when the create button is tapped and are read later by
	 * commit, so that tap has to come before submission.
	 */
	private int subject;
	/**
	 * exam_subject, enroll_batch and major_type are computed from the same category and batch
	 * strings, but they are passed only to the major picker screen.
	 */
	private int exam_subject;
	private int batch;
	private int enroll_batch;
	private int major_type;
	/**
	 * Comma-joined lists rebuilt on every onResume: province area_ids for the three province
	 * categories and major_code values for the three major categories, with an empty string when a
	 * category is empty.
	 */
	private String priorProvince = "";
	private String canProvince = "";
	private String noProvince = "";
	private String priorMajor = "";
	private String canMajor = "";
	private String noMajor = "";
	
	/**
	 * Request tag passed to HttpUtilHelper and matched again in successCallback.
	 */
	private static final int URL_WISH_PROMOTE_TARGET_VOLUNTEER = 0;
	/**
	 * Rebuilt from scratch for every request in MyTargetVolunteer.
	 */
	private RequestParams params;
	
	private HttpUtilHelper utilHelper;
	private LoadingDialog dialog;
	private AlertDialogCreatTarget dialogCreatTarget;
	
	/**
	 * Static flag set by onResume: false when all three extra preferences are still 0, true when
	 * any of them is non-zero.
	 */
	public static boolean isSelectOther = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_volunteer_info);

        // Registers this screen in YZYApplication's activity list.
        YZYApplication.addActivity(this);
        
        // Translucent status bar is turned on only from API level 19; the tint manager then
        // colours the bar with the head_bg drawable.
        if (Build.VERSION.SDK_INT >= 19) {
        	Utils.setTranslucentStatus(this, true);
        }
    	SystemBarTintManager tintManager = new SystemBarTintManager(this);
    	tintManager.setStatusBarTintEnabled(true);
    	tintManager.setStatusBarTintResource(R.drawable.head_bg);
     	
    	initView();
    }
    
	private void initView() {
		// Must run first: it fills every @ViewInject field, and all later lines in this method and
		// in onResume use those views.
		ViewUtils.inject(this);
		
		// The dialog is given this activity as its CreatTargetCallback, which is how commit below
		// gets called.
		dialogCreatTarget = new AlertDialogCreatTarget(this,this);
		
		gifview.setMovieResource(R.raw.waiting);
		
		helper = new DBHelper(this);
		
		utilHelper = new HttpUtilHelper(this,this);
		dialog = new LoadingDialog(this);
		
		tv_title_name.setText("靶向志愿工具");
		score = getIntent().getStringExtra("score");
		classic = getIntent().getStringExtra("classic");
		enrollBatch = getIntent().getStringExtra("enrollBatch");
		tv_score.setText(score);
		tv_classic.setText("报考科类  "+classic);
		// The batch string "专科第一批" is shown in the label as just "专科"; any other value, including
		// null, is appended as is.
		if(Utils.isNotEmpty(enrollBatch) && enrollBatch.equals("专科第一批")){
			tv_batch.setText("录取批次  专科");
		}else{
			tv_batch.setText("录取批次  "+enrollBatch);
		}
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Loads the province table only on the first resume; later resumes reuse it.
    	if(provinceLists.size() == 0){
    		provinceLists.addAll(helper.getProviders("1"));
    	}
    	
		// Each of the three province categories follows the same steps: reset the id string,
		// optionally blank the three slots, fill up to three slots with names, then map names to
		// ids.
		if(YZYApplication.lists_province_best.size() > 0){
			priorProvince = "";
			// When the shared flag is set, the three slots are blanked first so a shorter new
			// selection does not leave old names in the unused slots; the flag is then cleared so
			// this happens once per change.
			if(YZYApplication.isSelectBest){
				tv_best_want_to_go_one.setText("");
				tv_best_want_to_go_two.setText("");
				tv_best_want_to_go_three.setText("");
				YZYApplication.isSelectBest = false;
			}
			
			// Only three slots exist, so only the first three names are shown; with five
			// selections, slots one to three show items 0 to 2.
			if(YZYApplication.lists_province_best.size() == 1){
				tv_best_want_to_go_one.setText(YZYApplication.lists_province_best.get(0).area_name);
			}else if(YZYApplication.lists_province_best.size() == 2){
				tv_best_want_to_go_one.setText(YZYApplication.lists_province_best.get(0).area_name);
				tv_best_want_to_go_two.setText(YZYApplication.lists_province_best.get(1).area_name);
			}else if(YZYApplication.lists_province_best.size() > 2){
				tv_best_want_to_go_one.setText(YZYApplication.lists_province_best.get(0).area_name);
				tv_best_want_to_go_two.setText(YZYApplication.lists_province_best.get(1).area_name);
				tv_best_want_to_go_three.setText(YZYApplication.lists_province_best.get(2).area_name);
			}

			// Each chosen name is matched against every table entry whose area_name contains it,
			// so one chosen name can add several ids. Example: chosen names matching entries with
			// ids 11 and 12 build "11,12," and the substring below trims it to "11,12".
			for(int i=0;i<YZYApplication.lists_province_best.size();i++){
				for(int j=0;j<provinceLists.size();j++){
					if(provinceLists.get(j).area_name.contains(YZYApplication.lists_province_best.get(i).area_name)){
						priorProvince += provinceLists.get(j).area_id+",";
					}
				}
			}
			// Removes the trailing comma that the loop adds after the last id.
			priorProvince = priorProvince.substring(0,priorProvince.length()-1);
		}else{
			priorProvince = "";
			tv_best_want_to_go_one.setText("");
			tv_best_want_to_go_two.setText("");
			tv_best_want_to_go_three.setText("");
		}
		
		
		// Same steps as the block above, for the acceptable-province list, its isSelectBetter flag
		// and canProvince.
		if(YZYApplication.lists_province_better.size() > 0){
			canProvince = "";
			if(YZYApplication.isSelectBetter){
				tv_better_want_to_go_one.setText("");
				tv_better_want_to_go_two.setText("");
				tv_better_want_to_go_three.setText("");
				YZYApplication.isSelectBetter = false;
			}
			if(YZYApplication.lists_province_better.size() == 1){
				tv_better_want_to_go_one.setText(YZYApplication.lists_province_better.get(0).area_name);
			}else if(YZYApplication.lists_province_better.size() == 2){
				tv_better_want_to_go_one.setText(YZYApplication.lists_province_better.get(0).area_name);
				tv_better_want_to_go_two.setText(YZYApplication.lists_province_better.get(1).area_name);
			}else if(YZYApplication.lists_province_better.size() > 2){
				tv_better_want_to_go_one.setText(YZYApplication.lists_province_better.get(0).area_name);
				tv_better_want_to_go_two.setText(YZYApplication.lists_province_better.get(1).area_name);
				tv_better_want_to_go_three.setText(YZYApplication.lists_province_better.get(2).area_name);
			}

			for(int i=0;i<YZYApplication.lists_province_better.size();i++){
				for(int j=0;j<provinceLists.size();j++){
					if(provinceLists.get(j).area_name.contains(YZYApplication.lists_province_better.get(i).area_name)){
						canProvince += provinceLists.get(j).area_id+",";
					}
				}
			}
			canProvince = canProvince.substring(0,canProvince.length()-1);
		}else{
			canProvince = "";
			tv_better_want_to_go_one.setText("");
			tv_better_want_to_go_two.setText("");
			tv_better_want_to_go_three.setText("");
		}
		
		
		// Same steps again, for the rejected-province list, its isSelectNever flag and noProvince.
		if(YZYApplication.lists_province_never.size() > 0){
			noProvince = "";
			if(YZYApplication.isSelectNever){
				tv_dont_want_to_go_one.setText("");
				tv_dont_want_to_go_two.setText("");
				tv_dont_want_to_go_three.setText("");
				YZYApplication.isSelectNever = false;
			}
			if(YZYApplication.lists_province_never.size() == 1){
				tv_dont_want_to_go_one.setText(YZYApplication.lists_province_never.get(0).area_name);
			}else if(YZYApplication.lists_province_never.size() == 2){
				tv_dont_want_to_go_one.setText(YZYApplication.lists_province_never.get(0).area_name);
				tv_dont_want_to_go_two.setText(YZYApplication.lists_province_never.get(1).area_name);
			}else if(YZYApplication.lists_province_never.size() > 2){
				tv_dont_want_to_go_one.setText(YZYApplication.lists_province_never.get(0).area_name);
				tv_dont_want_to_go_two.setText(YZYApplication.lists_province_never.get(1).area_name);
				tv_dont_want_to_go_three.setText(YZYApplication.lists_province_never.get(2).area_name);
			}
			
			for(int i=0;i<YZYApplication.lists_province_never.size();i++){
				for(int j=0;j<provinceLists.size();j++){
					if(provinceLists.get(j).area_name.contains(YZYApplication.lists_province_never.get(i).area_name)){
						noProvince += provinceLists.get(j).area_id+",";
					}
				}
			}
			noProvince = noProvince.substring(0,noProvince.length()-1);	
		}else{
			noProvince = "";
			tv_dont_want_to_go_one.setText("");
			tv_dont_want_to_go_two.setText("");
			tv_dont_want_to_go_three.setText("");
		}
		
		// The "more" marker shows only when there are more rejected provinces than the three slots
		// can hold; INVISIBLE keeps its layout space.
		if(YZYApplication.lists_province_never.size() > 3){
			tv_dont_want_to_go_more.setVisibility(View.VISIBLE);
		}else{
			tv_dont_want_to_go_more.setVisibility(View.INVISIBLE);
		}
		
		// Major categories fill up to three slots the same way, but the ids are taken straight
		// from each item's major_code, with no table lookup. Example: codes A1 and B2 become
		// "A1,B2".
		if(YZYApplication.lists_learn_best.size() > 0){
			if(YZYApplication.lists_learn_best.size() == 1){
				tv_best_want_to_learn_one.setText(YZYApplication.lists_learn_best.get(0).major_name);
			}else if(YZYApplication.lists_learn_best.size() == 2){
				tv_best_want_to_learn_one.setText(YZYApplication.lists_learn_best.get(0).major_name);
				tv_best_want_to_learn_two.setText(YZYApplication.lists_learn_best.get(1).major_name);
			}else if(YZYApplication.lists_learn_best.size() > 2){
				tv_best_want_to_learn_one.setText(YZYApplication.lists_learn_best.get(0).major_name);
				tv_best_want_to_learn_two.setText(YZYApplication.lists_learn_best.get(1).major_name);
				tv_best_want_to_learn_three.setText(YZYApplication.lists_learn_best.get(2).major_name);
			}
			priorMajor = "";
			for(int i=0;i<YZYApplication.lists_learn_best.size();i++){
				priorMajor += YZYApplication.lists_learn_best.get(i).major_code+",";
			}
			priorMajor = priorMajor.substring(0,priorMajor.length()-1);
		}else{
			priorMajor = "";
			tv_best_want_to_learn_one.setText("");
			tv_best_want_to_learn_two.setText("");
			tv_best_want_to_learn_three.setText("");
		}
		
		if(YZYApplication.lists_learn_better.size() > 0){
			if(YZYApplication.lists_learn_better.size() == 1){
				tv_better_want_to_learn_one.setText(YZYApplication.lists_learn_better.get(0).major_name);
			}else if(YZYApplication.lists_learn_better.size() == 2){
				tv_better_want_to_learn_one.setText(YZYApplication.lists_learn_better.get(0).major_name);
				tv_better_want_to_learn_two.setText(YZYApplication.lists_learn_better.get(1).major_name);
			}else if(YZYApplication.lists_learn_better.size() > 2){
				tv_better_want_to_learn_one.setText(YZYApplication.lists_learn_better.get(0).major_name);
				tv_better_want_to_learn_two.setText(YZYApplication.lists_learn_better.get(1).major_name);
				tv_better_want_to_learn_three.setText(YZYApplication.lists_learn_better.get(2).major_name);
			}
			canMajor = "";
			for(int i=0;i<YZYApplication.lists_learn_better.size();i++){
				canMajor += YZYApplication.lists_learn_better.get(i).major_code+",";
			}
			canMajor = canMajor.substring(0,canMajor.length()-1);
		}else{
			canMajor = "";
			tv_better_want_to_learn_one.setText("");
			tv_better_want_to_learn_two.setText("");
			tv_better_want_to_learn_three.setText("");
		}
		
		if(YZYApplication.lists_learn_never.size() > 0){
			if(YZYApplication.lists_learn_never.size() == 1){
				tv_dont_want_to_learn_one.setText(YZYApplication.lists_learn_never.get(0).major_name);
			}else if(YZYApplication.lists_learn_never.size() == 2){
				tv_dont_want_to_learn_one.setText(YZYApplication.lists_learn_never.get(0).major_name);
				tv_dont_want_to_learn_two.setText(YZYApplication.lists_learn_never.get(1).major_name);
			}else if(YZYApplication.lists_learn_never.size() > 2){
				tv_dont_want_to_learn_one.setText(YZYApplication.lists_learn_never.get(0).major_name);
				tv_dont_want_to_learn_two.setText(YZYApplication.lists_learn_never.get(1).major_name);
				tv_dont_want_to_learn_three.setText(YZYApplication.lists_learn_never.get(2).major_name);
			}
			noMajor = "";
			for(int i=0;i<YZYApplication.lists_learn_never.size();i++){
				noMajor += YZYApplication.lists_learn_never.get(i).major_code+",";
			}
			noMajor = noMajor.substring(0,noMajor.length()-1);
		}else{
			noMajor = "";
			tv_dont_want_to_learn_one.setText("");
			tv_dont_want_to_learn_two.setText("");
			tv_dont_want_to_learn_three.setText("");
		}
		
		// Each major category gets its own "more" marker, shown only above three selections.
		if(YZYApplication.lists_learn_best.size() > 3){
			tv_best_want_to_learn_more.setVisibility(View.VISIBLE);
		}else{
			tv_best_want_to_learn_more.setVisibility(View.INVISIBLE);
		}
		
		if(YZYApplication.lists_learn_better.size() > 3){
			tv_better_want_to_learn_more.setVisibility(View.VISIBLE);
		}else{
			tv_better_want_to_learn_more.setVisibility(View.INVISIBLE);
		}
		
		if(YZYApplication.lists_learn_never.size() > 3){
			tv_dont_want_to_learn_more.setVisibility(View.VISIBLE);
		}else{
			tv_dont_want_to_learn_more.setVisibility(View.INVISIBLE);
		}
		
		// All three preferences being 0 means none were chosen; the request lines are then left as
		// they are and isSelectOther stays false.
		if(YZYApplication.selectOne == 0 && YZYApplication.selectTwo == 0 && YZYApplication.selectThree == 0){
			isSelectOther = false;
		}else{
			isSelectOther = true;
			// selectOne 1 or 2 picks the tuition sentence. Indices 6 and 8 bracket the two
			// characters set off by double spaces, which doubleColorText colours blue.
			if(YZYApplication.selectOne == 1){
				tv_more_request_top.setText("可以接受  较高  的学费开支");
				UIHelper.doubleColorText(this, tv_more_request_top, tv_more_request_top.getText().toString(), R.color.text_color_blue, 6, 8);
			}else if(YZYApplication.selectOne == 2){
				tv_more_request_top.setText("不能接受  较高  的学费开支");
				UIHelper.doubleColorText(this, tv_more_request_top, tv_more_request_top.getText().toString(), R.color.text_color_blue, 6, 8);
			}
			
			// selectTwo values 3, 2, 1 and 4 each pick a sentence; its highlighted words sit at 7
			// to 9, or at 10 to 14 for the four-character phrase in value 4.
			if(YZYApplication.selectTwo == 3){
				tv_more_request_middle.setText("选择学校的  地域  我最看重");
				UIHelper.doubleColorText(this, tv_more_request_middle, tv_more_request_middle.getText().toString(), R.color.text_color_blue, 7, 9);
			}else if(YZYApplication.selectTwo == 2){
				tv_more_request_middle.setText("选择较好的  院校  我最看重");
				UIHelper.doubleColorText(this, tv_more_request_middle, tv_more_request_middle.getText().toString(), R.color.text_color_blue, 7, 9);
			}else if(YZYApplication.selectTwo == 1){
				tv_more_request_middle.setText("选择较好的  专业  我最看重");
				UIHelper.doubleColorText(this, tv_more_request_middle, tv_more_request_middle.getText().toString(), R.color.text_color_blue, 7, 9);
			}else if(YZYApplication.selectTwo == 4){
				tv_more_request_middle.setText("地域 院校 专业  说不清楚  哪项我最看重");
				UIHelper.doubleColorText(this, tv_more_request_middle, tv_more_request_middle.getText().toString(), R.color.text_color_blue, 10, 14);
			}
			
			// selectThree 1, 2 or 3 picks the plan-style sentence, highlighted at 6 to 8 like the
			// first line.
			if(YZYApplication.selectThree == 1){
				tv_more_request_bottom.setText("我倾向于  积极  一点的志愿方案");
				UIHelper.doubleColorText(this, tv_more_request_bottom, tv_more_request_bottom.getText().toString(), R.color.text_color_blue, 6, 8);
			}else if(YZYApplication.selectThree == 2){
				tv_more_request_bottom.setText("我倾向于  稳健  一点的志愿方案");
				UIHelper.doubleColorText(this, tv_more_request_bottom, tv_more_request_bottom.getText().toString(), R.color.text_color_blue, 6, 8);
			}else if(YZYApplication.selectThree == 3){
				tv_more_request_bottom.setText("我倾向于  保守  一点的志愿方案");
				UIHelper.doubleColorText(this, tv_more_request_bottom, tv_more_request_bottom.getText().toString(), R.color.text_color_blue, 6, 8);
			}
			
		}
		
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_basic_info_edit:
			// The dialog is seeded with the current values; confirming it comes back through
			// upDateInfo.
			new AlertDialogBasicInfo(this,this).builder().setScore(score).setClassic(classic).setBatch(enrollBatch).setCancelable(false).show();
			break;
		case R.id.rl_want_to_go:
			Intent intent_area = new Intent(this,SelectProvinceActivity.class);
			startActivity(intent_area);
			break;
		case R.id.rl_want_to_learn:
			// Category "文科" maps to 2 and "理科" to 1; any other value leaves the previous
			// exam_subject, which starts at 0.
			if(classic.equals("文科")){
				exam_subject = 2;
			}else if(classic.equals("理科")){
				exam_subject = 1;
			}
			
			// Undergraduate batches map to 1 and 2 with major_type 1; the two "专科" batches map to
			// 4 and 5 with major_type 2. These three values go to the major picker so it can
			// filter what it offers.
			if(enrollBatch.equals("本科第一批")){
				enroll_batch = 1;
				major_type = 1;
			}else if(enrollBatch.equals("本科第二批")){
				enroll_batch = 2;
				major_type = 1;
			}else if(enrollBatch.equals("专科第一批")){
				enroll_batch = 4;
				major_type = 2;
			}else if(enrollBatch.equals("专科第二批")){
				enroll_batch = 5;
				major_type = 2;
			}
			Intent intent_learn = new Intent(this,ProfessionalLocateActivity.class);
			intent_learn.putExtra("exam_subject", exam_subject);
			intent_learn.putExtra("enroll_batch", enroll_batch);
			intent_learn.putExtra("major_type", major_type);
			startActivity(intent_learn);
			break;
		case R.id.rl_other_request:
			Intent intent_request = new Intent(this,TacticsSelectActivity.class);
			startActivity(intent_request);
			break;
		case R.id.tv_creat_volunteer_tab:
			if(YZYApplication.isLogin){
				// Same category and batch mapping as the major branch, but stored into subject and
				// batch, which commit sends with the request.
				if(classic.equals("文科")){
					subject = 2;
				}else if(classic.equals("理科")){
					subject = 1;
				}
				
				if(enrollBatch.equals("本科第一批")){
					batch = 1;
				}else if(enrollBatch.equals("本科第二批")){
					batch = 2;
				}else if(enrollBatch.equals("专科第一批")){
					batch = 4;
				}else if(enrollBatch.equals("专科第二批")){
					batch = 5;
				}
				
				// default preferences when none were chosen
				if(YZYApplication.selectOne == 0 && YZYApplication.selectTwo == 0 && YZYApplication.selectThree == 0){
					// Without these defaults the request would carry 0 for all three preferences;
					// here they become 1, 2 and 2, which the request sends as expensive, wishPref
					// and riskPref.
					YZYApplication.selectOne = 1;
					YZYApplication.selectTwo = 2;
					YZYApplication.selectThree = 2;
				}
				// Submission continues in commit once the user confirms this dialog.
				dialogCreatTarget.builder().show();
			}else{
				// Users who are not logged in are sent to the login screen; nothing is kept for a
				// retry.
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void upDateInfo(String score, String classic, String batch) {
   		// The old field values are compared before they are overwritten below. A change of
   		// category or batch clears every chosen major, since majors are picked for a specific
   		// category and batch.
   		if(!this.classic.equals(classic)||!enrollBatch.equals(batch)){
   			priorMajor = "";
   			canMajor = "";
   			noMajor = "";
    		YZYApplication.lists_learn_best.clear();
        	YZYApplication.lists_learn_better.clear();
        	YZYApplication.lists_learn_never.clear();
			
    		// The lists were cleared just above, so this block and the next two always take their
    		// empty branch, blanking all nine major slots.
    		if(YZYApplication.lists_learn_best.size() > 0){
    			if(YZYApplication.lists_learn_best.size() == 1){
    				tv_best_want_to_learn_one.setText(YZYApplication.lists_learn_best.get(0).major_name);
    			}else if(YZYApplication.lists_learn_best.size() == 2){
    				tv_best_want_to_learn_one.setText(YZYApplication.lists_learn_best.get(0).major_name);
    				tv_best_want_to_learn_two.setText(YZYApplication.lists_learn_best.get(1).major_name);
    			}else if(YZYApplication.lists_learn_best.size() > 2){
    				tv_best_want_to_learn_one.setText(YZYApplication.lists_learn_best.get(0).major_name);
    				tv_best_want_to_learn_two.setText(YZYApplication.lists_learn_best.get(1).major_name);
    				tv_best_want_to_learn_three.setText(YZYApplication.lists_learn_best.get(2).major_name);
    			}
    		}else{
    			tv_best_want_to_learn_one.setText("");
    			tv_best_want_to_learn_two.setText("");
    			tv_best_want_to_learn_three.setText("");
    		}
    		
    		if(YZYApplication.lists_learn_better.size() > 0){
    			if(YZYApplication.lists_learn_better.size() == 1){
    				tv_better_want_to_learn_one.setText(YZYApplication.lists_learn_better.get(0).major_name);
    			}else if(YZYApplication.lists_learn_better.size() == 2){
    				tv_better_want_to_learn_one.setText(YZYApplication.lists_learn_better.get(0).major_name);
    				tv_better_want_to_learn_two.setText(YZYApplication.lists_learn_better.get(1).major_name);
    			}else if(YZYApplication.lists_learn_better.size() > 2){
    				tv_better_want_to_learn_one.setText(YZYApplication.lists_learn_better.get(0).major_name);
    				tv_better_want_to_learn_two.setText(YZYApplication.lists_learn_better.get(1).major_name);
    				tv_better_want_to_learn_three.setText(YZYApplication.lists_learn_better.get(2).major_name);
    			}
    		}else{
    			tv_better_want_to_learn_one.setText("");
    			tv_better_want_to_learn_two.setText("");
    			tv_better_want_to_learn_three.setText("");
    		}
    		
    		if(YZYApplication.lists_learn_never.size() > 0){
    			if(YZYApplication.lists_learn_never.size() == 1){
    				tv_dont_want_to_learn_one.setText(YZYApplication.lists_learn_never.get(0).major_name);
    			}else if(YZYApplication.lists_learn_never.size() == 2){
    				tv_dont_want_to_learn_one.setText(YZYApplication.lists_learn_never.get(0).major_name);
    				tv_dont_want_to_learn_two.setText(YZYApplication.lists_learn_never.get(1).major_name);
    			}else if(YZYApplication.lists_learn_never.size() > 2){
    				tv_dont_want_to_learn_one.setText(YZYApplication.lists_learn_never.get(0).major_name);
    				tv_dont_want_to_learn_two.setText(YZYApplication.lists_learn_never.get(1).major_name);
    				tv_dont_want_to_learn_three.setText(YZYApplication.lists_learn_never.get(2).major_name);
    			}
    		}else{
    			tv_dont_want_to_learn_one.setText("");
    			tv_dont_want_to_learn_two.setText("");
    			tv_dont_want_to_learn_three.setText("");
    		}
    		
    		// With the lists empty, all three "more" markers become invisible.
    		if(YZYApplication.lists_learn_best.size() > 3){
    			tv_best_want_to_learn_more.setVisibility(View.VISIBLE);
    		}else{
    			tv_best_want_to_learn_more.setVisibility(View.INVISIBLE);
    		}
    		
    		if(YZYApplication.lists_learn_better.size() > 3){
    			tv_better_want_to_learn_more.setVisibility(View.VISIBLE);
    		}else{
    			tv_better_want_to_learn_more.setVisibility(View.INVISIBLE);
    		}
    		
    		if(YZYApplication.lists_learn_never.size() > 3){
    			tv_dont_want_to_learn_more.setVisibility(View.VISIBLE);
    		}else{
    			tv_dont_want_to_learn_more.setVisibility(View.INVISIBLE);
    		}
    	}
		
   		// New values are stored only after the comparison above, so later taps and the next
   		// submission use them.
   		this.score = score;
		this.classic = classic;
		this.enrollBatch = batch;
		tv_score.setText(score);
		tv_classic.setText("报考科类  "+classic);
		// Same label rule as in initView: "专科第一批" is shown as "专科".
		if(Utils.isNotEmpty(batch) && batch.equals("专科第一批")){
			tv_batch.setText("录取批次  专科");
		}else{
			tv_batch.setText("录取批次  "+batch);
		}
	}

	private void MyTargetVolunteer(String userPin,String priorProvince,String canProvince,String noProvince,String priorMajor,String canMajor,String noMajor,int expensive,int wishPref,int riskPref,int subject,int batch,String score,int rejectProvinceStatus,int rejectMajorStatus){
		// Cleared first so entries from an earlier attempt do not end up in this request's
		// signature.
		list.clear();
		params = new RequestParams();
		// Each value goes through Utils.URLDecoderdecode before it is added to the body; the type
		// parameter is always "1" and provinceId comes from the field, not from an argument.
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.target.upload"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("score", Utils.URLDecoderdecode(score));
		params.addBodyParameter("provinceId", Utils.URLDecoderdecode(provinceId+""));
		params.addBodyParameter("type", Utils.URLDecoderdecode("1"));
		params.addBodyParameter("subject", Utils.URLDecoderdecode(subject+""));
		params.addBodyParameter("batch", Utils.URLDecoderdecode(batch+""));
		params.addBodyParameter("priorProvince", Utils.URLDecoderdecode(priorProvince));
		params.addBodyParameter("canProvince", Utils.URLDecoderdecode(canProvince));
		params.addBodyParameter("noProvince", Utils.URLDecoderdecode(noProvince));
		params.addBodyParameter("priorMajor", Utils.URLDecoderdecode(priorMajor));
		params.addBodyParameter("canMajor", Utils.URLDecoderdecode(canMajor));
		params.addBodyParameter("noMajor", Utils.URLDecoderdecode(noMajor));
		params.addBodyParameter("expensive", Utils.URLDecoderdecode(expensive+""));
		params.addBodyParameter("wishPref", Utils.URLDecoderdecode(wishPref+""));
		params.addBodyParameter("riskPref", Utils.URLDecoderdecode(riskPref+""));
		params.addBodyParameter("rejectProvinceStatus", Utils.URLDecoderdecode(rejectProvinceStatus+""));
		params.addBodyParameter("rejectMajorStatus", Utils.URLDecoderdecode(rejectMajorStatus+""));
		
		// Each entry is the key followed by the raw, not-decoded value, for example "batch" and 2
		// give "batch2". The entries must stay in step with the body parameters above, because the
		// server is sent a signature built from them.
		list.add("apiwish.target.upload");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("score"+score);
		list.add("provinceId"+provinceId);
		list.add("type"+1);
		list.add("subject"+subject);
		list.add("batch"+batch);
		list.add("priorProvince"+priorProvince);
		list.add("canProvince"+canProvince);
		list.add("noProvince"+noProvince);
		list.add("priorMajor"+priorMajor);
		list.add("canMajor"+canMajor);
		list.add("noMajor"+noMajor);
		list.add("expensive"+expensive);
		list.add("wishPref"+wishPref);
		list.add("riskPref"+riskPref);
		list.add("rejectProvinceStatus"+rejectProvinceStatus);
		list.add("rejectMajorStatus"+rejectMajorStatus);
		
		// The signature is MD5Utils.MD5 applied to the string Utils.spellComparator builds from
		// the list, with "wish" appended.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		
		// The loading overlay stays up until successCallback or errorCallback hides it or the
		// screen finishes.
		ll_loading_target.setVisibility(View.VISIBLE);
		utilHelper.doCommandHttpJson(params, URL_WISH_PROMOTE_TARGET_VOLUNTEER);
	}

	@Override
	public void successCallback(int tag, String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Any non-zero code shows the server's message and hides the overlay; only code 0 goes
			// on to handle the tag.
			if (object.getInt("code") != 0) {
				Utils.showToast(this, object.getString("message"));
				ll_loading_target.setVisibility(View.GONE);
			} else {
				switch (tag) {
				case URL_WISH_PROMOTE_TARGET_VOLUNTEER:
					// The data field is read as a string and parsed again as JSON to get
					// targetWishId, which is passed to the result screen.
					JSONObject json = new JSONObject(object.getString("data"));
					String targetWishId = json.getString("targetWishId");
					Intent intent_creat = new Intent(this,MyTargetVolunteerActivity.class);
					intent_creat.putExtra("targetWishId", targetWishId);
					startActivity(intent_creat);
					// Finishing leads to onDestroy, which clears all shared selections once the
					// plan is created.
					finish();
					// The local count of remaining uses goes down only after a successful
					// creation.
					YZYApplication.userTarget.targetNum--;
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Closes the loading dialog, hides the overlay and shows a network error toast.
		Utils.closeDialog(dialog);
		ll_loading_target.setVisibility(View.INVISIBLE);
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常!");
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The selections are static on YZYApplication, so they would outlive this screen; clearing
    	// them here and resetting the preferences to 0 makes the next visit start blank.
    	YZYApplication.lists_learn_best.clear();
    	YZYApplication.lists_learn_better.clear();
    	YZYApplication.lists_learn_never.clear();
    	YZYApplication.lists_province_best.clear();
    	YZYApplication.lists_province_better.clear();
    	YZYApplication.lists_province_never.clear();
    	
    	YZYApplication.selectOne = 0;
    	YZYApplication.selectTwo = 0;
    	YZYApplication.selectThree = 0;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down finishes the screen and consumes the event, so the default handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void commit(int rejectProvinceStatus, int rejectMajorStatus) {
		// The request goes out when isAnnual is "1" and Utils.isExpired returns true for
		// annualEndTime, or when targetNum is positive. Otherwise a count of 0 gets one toast, an
		// annual user for whom isExpired is false gets the other, and any remaining case shows
		// nothing.
		if((YZYApplication.userTarget.isAnnual.equals("1") && Utils.isExpired(YZYApplication.userTarget.annualEndTime)) || YZYApplication.userTarget.targetNum>0){
			// Sends the stored id strings, the three preferences as expensive, wishPref and
			// riskPref, the subject and batch set by the create button, and the two reject
			// statuses passed in from the dialog.
			MyTargetVolunteer(YZYApplication.userPin,priorProvince, canProvince, noProvince,priorMajor, canMajor, noMajor,YZYApplication.selectOne,YZYApplication.selectTwo,YZYApplication.selectThree,subject,batch,score,rejectProvinceStatus,rejectMajorStatus);
			dialogCreatTarget.dismiss();
		}else if(YZYApplication.userTarget.targetNum == 0){
			Utils.showToast(this, "您没有靶向工具免费使用次数了！");
		}else if(YZYApplication.userTarget.isAnnual.equals("1") && !Utils.isExpired(YZYApplication.userTarget.annualEndTime)){
			Utils.showToast(this, "您的年费会员已到期！");
		}
	}
}
