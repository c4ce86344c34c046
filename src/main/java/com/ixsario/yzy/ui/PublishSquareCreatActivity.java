/*
 * Shows the details of one target wish and publishes a titled post about it to the square.
 * `initView` takes `targetWishId` from the intent and sends a signed detail request through
 * `HttpUtilHelper`. The reply fills the past-year references, score, batch and subject, and
 * records `isSquar`. The confirm click validates both text fields and, unless `isSquar` is 2,
 * sends the signed article request. A success dialog then closes the screen. `list` and `params`
 * are rebuilt for each request, and the tag constants route replies in `successCallback`.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialog;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishSquareCreatActivity extends Activity implements AlertDialog.OnClickAlertDialogListener,HttpUtilHelper.HttpUtilHelperCallback{

	/**
	 * Request tags; `successCallback` switches on them to tell the detail reply from the article
	 * reply.
	 */
	private static final int URL_WISH_TARGET_VOLUNTEER_DES = 0;
	private static final int URL_WISH_TARGET_ARTICLE = 1;
	// title_bar
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	//志愿概况
	@ViewInject(R.id.tv_my_batch_creat)
	private TextView tv_my_batch;
	@ViewInject(R.id.tv_my_classic_creat)
	private TextView tv_my_classic;
	//志愿参考
	@ViewInject(R.id.tv_lastyear_one)
	private TextView tv_lastyear_one;
	@ViewInject(R.id.tv_para_one_creat)
	private TextView tv_para_one;
	@ViewInject(R.id.tv_lastyear_two)
	private TextView tv_lastyear_two;
	@ViewInject(R.id.tv_para_two_creat)
	private TextView tv_para_two;
	@ViewInject(R.id.tv_lastyear_three)
	private TextView tv_lastyear_three;
	@ViewInject(R.id.tv_para_three_creat)
	private TextView tv_para_three;
	@ViewInject(R.id.tv_volunteer_info_score_creat)
	private TextView tv_score;
	
	// 拍传志愿广场
	@ViewInject(R.id.et_other_description_title)
	private EditText et_title;
	@ViewInject(R.id.et_other_description_creat)
	private EditText et_content;
	private RequestParams params;
	private List<String> list = new ArrayList<String>();
	private HttpUtilHelper utilHelper;
	
	private LoadingDialog dialog;
	/**
	 * First read from the intent, then replaced by the id returned in the detail reply; the detail
	 * view and publishing use whichever is current.
	 */
	private String targetWishId = "";
	private String score;
	private String enrollBatch;
	private String classic;
	/**
	 * Set only by the detail reply; a value of 2 blocks publishing with the failure dialog.
	 */
	private int isSquar;
	private int subject;
	private int batch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_square_creat);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(PublishSquareCreatActivity.this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(
				PublishSquareCreatActivity.this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
		Intent intent = getIntent();
		targetWishId = intent.getStringExtra("targetWishId");
		// 设置样式
		tv_title_name.setText("发布广场");
		tv_confirm.setVisibility(View.VISIBLE);
		// Sent without checking the id or user pin, unlike the sibling publish screen.
		getTargetVolunteerDes(YZYApplication.userPin, targetWishId);
	}

	/**
	 * Dispatches by view id; the back view closes the screen, and the condition view opens the
	 * detail screen with the current `targetWishId`.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_look_condition_creat:
			// 志愿参数
			Intent intent = new Intent(PublishSquareCreatActivity.this,LookVolunteerDetailActivity.class);
			intent.putExtra("targetWishId", targetWishId);
			startActivity(intent);
			break;
		case R.id.tv_confirm:
			// 拍传志愿广场
			if(et_title.getText().toString().trim().equals("")){
				Utils.showToast(PublishSquareCreatActivity.this, "请输入广场标题!");
				return;
			}
			if(et_content.getText().toString().trim().equals("")){
				Utils.showToast(PublishSquareCreatActivity.this, "请输入个人描述!");
				return ;
			}
			// Any `isSquar` value other than 2 goes on to send the article.
			if(isSquar ==2){
				new AlertDialog(PublishSquareCreatActivity.this, "CANCEL", this)
				.builder()
				.setTitle(getResources().getString(R.string.str_sgc_falid))
				.setMsg(getResources().getString(R.string.str_dialog_szy_falid))
				.show();
			}else{
				promoteSquare(YZYApplication.userPin, targetWishId,et_title.getText().toString().trim(),et_content.getText().toString().trim());
			}
			
			break;
		}
	}

	
	@Override
	public void onClickAlertDialog() {
		// Both the success and failure dialogs only close this screen.
		finish();
	}

	@Override
	public void successCallback(int tag, String result) {
		// Closed before parsing so a malformed reply still clears the loading dialog.
		Utils.closeDialog(dialog);
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			if (code != 0) {
				Utils.showToast(PublishSquareCreatActivity.this,
						jsonObject.getString("message"));
			} else {
				switch (tag) {
				// 获取拍传志愿详情
				case URL_WISH_TARGET_VOLUNTEER_DES:
					// Every key is required; a missing one throws, skips the rest, and shows the
					// parse-failure toast. Views already set before the failing key keep their new
					// text.
					JSONObject dataObject_des = new JSONObject(
							jsonObject.getString("data"));
					String lastYear1 = dataObject_des.getString("lastYear1");
					String lastYear2 = dataObject_des.getString("lastYear2");
					String lastYear3 = dataObject_des.getString("lastYear3");
					String lastYear1Score_des = dataObject_des
							.getString("lastYear1Score");
					String lastYear2Score_des = dataObject_des
							.getString("lastYear2Score");
					String lastYear3Score_des = dataObject_des
							.getString("lastYear3Score");
					// Overwrites the intent-supplied id with the server's, which later requests
					// then use.
					targetWishId = dataObject_des.getString("targetWishId");
					score = dataObject_des.getString("score");
					batch = dataObject_des.getInt("batch");
					subject = dataObject_des.getInt("subject");
					isSquar = dataObject_des.getInt("isSquar");

					// 填充
					tv_lastyear_one.setText(lastYear1 + "年");
					tv_para_one.setText(lastYear1Score_des);
					tv_lastyear_two.setText(lastYear2 + "年");
					tv_para_two.setText(lastYear2Score_des);
					tv_lastyear_three.setText(lastYear3 + "年");
					tv_para_three.setText(lastYear3Score_des);
					tv_score.setText(score);
					// Batch codes 1, 2, 4 and 5 each map to a label; any other code leaves
					// `enrollBatch` as it was, null on first load.
					if (batch == 1) {
						enrollBatch = "本科第一批";
					} else if (batch == 2) {
						enrollBatch = "本科第二批";
					} else if (batch == 4) {
						enrollBatch = "专科第一批";
					} else if (batch == 5) {
						enrollBatch = "专科第二批";
					}
					tv_my_batch.setText("批次  "+ enrollBatch);
					// Subject codes 1 and 2 map to labels; other codes leave `classic` unchanged.
					if (subject == 1) {
						classic = "理科";
					} else if (subject == 2) {
						classic = "文科";
					}
					tv_my_classic.setText("报考科类  "+ classic);
					break;
				case URL_WISH_TARGET_ARTICLE:
					// 提交广场发文状态
					new AlertDialog(PublishSquareCreatActivity.this, "OK", this)
					.builder()
					.setTitle(getResources().getString(R.string.str_sgc_success))
					.setMsg(getResources().getString(R.string.str_dialog_szy_success))
					.show();
					break;
				}
			}
		} catch (Exception e) {
			// Catches JSON errors and any failure while filling views, and shows a retry toast.
			e.printStackTrace();
			Utils.showToast(PublishSquareCreatActivity.this, "数据解析失败，请稍后重试!");
		}

	}

	

	@Override
	public void errorCallback(int tag) {
		Utils.closeDialog(dialog);
		Utils.showToast(PublishSquareCreatActivity.this, "服务器连接失败，请检查网络是否连接正常!");
	}


	// 拍传志愿 详情
	private void getTargetVolunteerDes(String userPin,
			String targetWishId) {
		// Builds the detail request, adding each field to the body and its raw name+value string
		// to `list`. For example, `targetWishId` "t9" contributes "targetWishIdt9".
		list.clear();
		String timestamp = Utils.getData();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.target.detail"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId", Utils.URLDecoderdecode(targetWishId));

		list.add("api" + "wish.target.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		// MD5 of `spellComparator`'s result over `list` with "wish" appended; a field sent in the
		// body but left out of `list` would not be covered.
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params,
				URL_WISH_TARGET_VOLUNTEER_DES);
	}
	// 拍传志愿广场发布
		private void promoteSquare(String userPin, String targetWishId, String title, String content) {
			list.clear();
			String timestamp = Utils.getData();
			params = new RequestParams();
			params.addBodyParameter("api",
					Utils.URLDecoderdecode("wish.target.article"));
			params.addBodyParameter("timestamp",
					Utils.URLDecoderdecode(timestamp));
			params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
			params.addBodyParameter("targetWishId", Utils.URLDecoderdecode(targetWishId));
			params.addBodyParameter("title", Utils.URLDecoderdecode(title));
			params.addBodyParameter("content", Utils.URLDecoderdecode(content));

			list.add("api" + "wish.target.article");
			list.add("timestamp" + timestamp);
			list.add("userPin" + userPin);
			list.add("targetWishId" + targetWishId);
			list.add("title" + title);
			list.add("content" + content);
			params.addBodyParameter("sign",
					MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
			dialog.show();
			utilHelper.doCommandHttpJson(params,
					URL_WISH_TARGET_ARTICLE);
		}
}
