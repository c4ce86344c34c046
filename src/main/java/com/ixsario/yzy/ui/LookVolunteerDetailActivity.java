/*
 * Shows one saved target application. It reads targetWishId and userPin from the launching Intent,
 * posts a signed wish.target.detail request through HttpUtilHelper, and fills the screen from the
 * reply in successCallback. The reply supplies three past-year labels with scores, the user's
 * score, numeric batch and subject codes that become text, and a wishList array. That array
 * replaces the contents of the static lists that ParallelVolunteerAdapter displays. Clicks open
 * the condition screen or a web view for the same target, using the id the server returned once a
 * reply has arrived.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.ParallelVolunteerAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.RecommendSchool;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookVolunteerDetailActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback, View.OnClickListener {

	/**
	 * These views are filled by ViewUtils.inject in initView and are null before that call.
	 */
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	@ViewInject(R.id.tv_last_year_one)
	private TextView tv_last_year_one;
	@ViewInject(R.id.tv_last_year_two)
	private TextView tv_last_year_two;
	@ViewInject(R.id.tv_last_year_three)
	private TextView tv_last_year_three;
	@ViewInject(R.id.tv_para_one)
	private TextView tv_para_one;
	@ViewInject(R.id.tv_para_two)
	private TextView tv_para_two;
	@ViewInject(R.id.tv_para_three)
	private TextView tv_para_three;
	@ViewInject(R.id.line_one)
	private ImageView line_one;
	@ViewInject(R.id.tv_volunteer_info_score)
	private TextView tv_score;
	@ViewInject(R.id.nslv_parallel_volunteer)
	private NoScrollListView nslv_parallel_volunteer;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	@ViewInject(R.id.view_show_line)
	private View view_show_line;
	@ViewInject(R.id.ll_volunteer_info)
	private LinearLayout ll_volunteer_info;
	@ViewInject(R.id.tv_volunteer_statu_wtj)
	private TextView tv_volunteer_statu_wtj;
	@ViewInject(R.id.tv_volunteer_statu_ys)
	private TextView tv_volunteer_statu_ys;
	@ViewInject(R.id.tv_volunteer_statu_yz)
	private TextView tv_volunteer_statu_yz;
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;

	@ViewInject(R.id.tv_my_batch)
	private TextView tv_my_batch;
	@ViewInject(R.id.tv_my_classic)
	private TextView tv_my_classic;

	private HttpUtilHelper utilHelper;
	/**
	 * This is the only tag this screen sends, so successCallback handles just this one case.
	 */
	private static final int URL_WISH_TARGET_VOLUNTEER_DES = 0;
	private RequestParams params;
	private LoadingDialog dialog;
	private List<String> list = new ArrayList<String>();
	/**
	 * This starts from the Intent value and is later overwritten by the targetWishId in the reply,
	 * so later clicks pass on the server's value.
	 */
	private String targetWishId = "";
	private String userPin = "";
	/**
	 * The list is public and static, so its contents outlive this screen and are shared with any
	 * other code that uses it. The adapter wraps this same object, which is why successCallback
	 * clears and refills it in place instead of replacing it.
	 */
	public static List<RecommendSchool> lists = new ArrayList<RecommendSchool>();
	private ParallelVolunteerAdapter adapter;
	/**
	 * This is a scratch holder for the row being parsed. A new instance is created for each row,
	 * so every list entry is a separate object.
	 */
	private RecommendSchool recommendSchool;
	private String score;
	/**
	 * batch and subject hold the numeric codes from the reply; enrollBatch and classic hold the
	 * text derived from them.
	 */
	private int batch, subject;
	private String enrollBatch, classic;
	@ViewInject(R.id.tv_volunteer_look_order)
	private TextView tv_volunteer_look_order;

	@ViewInject(R.id.tv_volunteer_look_square)
	private TextView tv_volunteer_look_square;

	@ViewInject(R.id.tv_volunteer_statu_str)
	private TextView tv_volunteer_statu_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_target_volunteer);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(LookVolunteerDetailActivity.this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);

		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		// The status text, bottom bar and divider are hidden, and tv_confirm gets its own label
		// and becomes the link to the full web view.
		tv_volunteer_statu_str.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		line_one.setVisibility(View.GONE);
		tv_confirm.setText("查看完整版");
		tv_confirm.setVisibility(View.VISIBLE);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(LookVolunteerDetailActivity.this);

		// Both ids come from the launching Intent; getStringExtra yields null for a missing extra.
		targetWishId = getIntent().getStringExtra("targetWishId");
		userPin = getIntent().getStringExtra("userPin");
		// Utils.isEmpty returns true when the text is present; fall back to the logged-in user
		if (!Utils.isNotEmpty(userPin)) {
			userPin = YZYApplication.userPin;
		}

		tv_title_name.setText("我的志愿详情");
		ll_volunteer_info.setFocusable(true);
		ll_volunteer_info.setFocusableInTouchMode(true);
		adapter = new ParallelVolunteerAdapter(LookVolunteerDetailActivity.this,
				lists);
		nslv_parallel_volunteer.setAdapter(adapter);

		// The detail request is sent once, from initView, so the screen does not reload when it
		// comes back into view.
		getTargetVolunteerDes(userPin, targetWishId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:
			finish();
			break;

		case R.id.tv_look_condition:
			// The condition screen receives both ids, so it can look up the same target for the
			// same user.
			Intent intent_look_condition = new Intent(LookVolunteerDetailActivity.this, VolunteerConditionActivity.class);
			intent_look_condition.putExtra("targetWishId", targetWishId);
			intent_look_condition.putExtra("userPin", userPin);
			startActivity(intent_look_condition);
			
			break;
		case R.id.tv_confirm:

			// The web view receives only a title and targetWishId; no userPin is passed.
			Intent in = new Intent(LookVolunteerDetailActivity.this,
					WebViewActivity.class);
			in.putExtra("strTitle", "我的靶向志愿");
			in.putExtra("targetWishId", targetWishId);
			startActivity(in);

			break;
		default:
			break;
		}
	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed before the reply is parsed, so it closes for success codes, failure
		// codes and parse errors alike.
		Utils.closeDialog(dialog);
		try {
			JSONObject js = new JSONObject(result);
			// On a nonzero code the server's message is shown as a toast, and the screen keeps
			// whatever it showed before.
			if (js.getInt("code") != 0) {
				Utils.showToast(LookVolunteerDetailActivity.this,
						js.getString("message"));
			} else {
				switch (tag) {

				case URL_WISH_TARGET_VOLUNTEER_DES:
					// The data field is a JSON object written as a string, so it is parsed a
					// second time.
					JSONObject dataObject_des = new JSONObject(
							js.getString("data"));
					String lastYearOne = dataObject_des.getString("lastYear1");
					String lastYearTwo = dataObject_des.getString("lastYear2");
					String lastYearThree = dataObject_des
							.getString("lastYear3");
					String lastYear1Score_des = dataObject_des
							.getString("lastYear1Score");
					String lastYear2Score_des = dataObject_des
							.getString("lastYear2Score");
					String lastYear3Score_des = dataObject_des
							.getString("lastYear3Score");
					targetWishId = dataObject_des.getString("targetWishId");
					score = dataObject_des.getString("score");
					batch = dataObject_des.getInt("batch");
					subject = dataObject_des.getInt("subject");

					// Each year label gets a year suffix, and the score for that year sits beside
					// it.
					tv_last_year_one.setText(lastYearOne + "年");
					tv_para_one.setText(lastYear1Score_des);

					tv_last_year_two.setText(lastYearTwo + "年");
					tv_para_two.setText(lastYear2Score_des);

					tv_last_year_three.setText(lastYearThree + "年");
					tv_para_three.setText(lastYear3Score_des);
					tv_score.setText(score);

					// Only codes 1, 2, 4 and 5 pick a label. For example, batch 4 picks the third
					// label, which is shown after the fixed prefix and two spaces.
					if (batch == 1) {
						enrollBatch = "本科第一批";
					} else if (batch == 2) {
						enrollBatch = "本科第二批";
					} else if (batch == 4) {
						enrollBatch = "专科第一批";
					} else if (batch == 5) {
						enrollBatch = "专科第二批";
					}
					tv_my_batch.setText("批次" + "  " + enrollBatch);
					// Subject 1 and subject 2 each map to one label, shown the same way as the
					// batch.
					if (subject == 1) {
						classic = "理科";
					} else if (subject == 2) {
						classic = "文科";
					}
					tv_my_classic.setText("报考科类" + "  " + classic);

					JSONArray listArray_des = dataObject_des
							.getJSONArray("wishList");
					// The list is cleared before the length check, so an empty wishList empties
					// the shown list; the notify-then-break pair ends the case early.
					lists.clear();
					if (listArray_des.length() == 0) {
						adapter.notifyDataSetChanged();
						break;
					}
					// Every row field is read by key. A missing key throws, which leaves the rows
					// added so far in the list and skips the notify below.
					for (int i = 0; i < listArray_des.length(); i++) {
						recommendSchool = new RecommendSchool();
						recommendSchool.isDeploy = listArray_des
								.getJSONObject(i).getInt("isDeploy");
						recommendSchool.lastYear1 = listArray_des
								.getJSONObject(i).getString("lastYear1");
						recommendSchool.lastYear1Score = listArray_des
								.getJSONObject(i).getString("lastYear1Score");
						recommendSchool.lastYear2 = listArray_des
								.getJSONObject(i).getString("lastYear2");
						recommendSchool.lastYear2Score = listArray_des
								.getJSONObject(i).getString("lastYear2Score");
						recommendSchool.lastYear3 = listArray_des
								.getJSONObject(i).getString("lastYear3");
						recommendSchool.lastYear3Score = listArray_des
								.getJSONObject(i).getString("lastYear3Score");
						recommendSchool.major1 = listArray_des.getJSONObject(i)
								.getString("major1");
						recommendSchool.major2 = listArray_des.getJSONObject(i)
								.getString("major2");
						recommendSchool.major3 = listArray_des.getJSONObject(i)
								.getString("major3");
						recommendSchool.major4 = listArray_des.getJSONObject(i)
								.getString("major4");
						recommendSchool.major5 = listArray_des.getJSONObject(i)
								.getString("major5");
						recommendSchool.major6 = listArray_des.getJSONObject(i)
								.getString("major6");
						recommendSchool.schoolCode = listArray_des
								.getJSONObject(i).getString("schoolCode");
						recommendSchool.schoolName = listArray_des
								.getJSONObject(i).getString("schoolName");
						lists.add(recommendSchool);
					}
					// A single refresh after all rows are added lets the adapter redraw the whole
					// list at once.
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// Parse errors are only logged: no toast appears, and the dialog is already closed.
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		// A connection failure closes the dialog and shows a toast; nothing is retried.
		Utils.closeDialog(dialog);
		Utils.showToast(LookVolunteerDetailActivity.this, "服务器连接失败，请检查网络是否连接正常!");
	}

	/**
	 * The request uses the signature scheme of the other request builders: name-plus-value entries
	 * for api, timestamp, userPin and targetWishId, then "wish" appended and the result MD5-hashed
	 * into sign.
	 */
	private void getTargetVolunteerDes(String userPin, String targetWishId) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.target.detail"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId",
				Utils.URLDecoderdecode(targetWishId));

		list.add("apiwish.target.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "wish"));
		// The dialog is shown just before sending, and either callback closes it.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TARGET_VOLUNTEER_DES);
	}
}
