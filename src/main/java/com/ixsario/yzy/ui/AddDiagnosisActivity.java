/*
 * Screen for sending a target wish to an expert for diagnosis. When created, it reads the wish ID
 * and the teacher's ID and name from the intent, and it shows the volunteer list stored in
 * MyTargetVolunteerActivity.lists. It then requests the wish detail to fill in the score, batch,
 * subject type and the last three years' lines. The confirm button sends a signed order request,
 * and its orderId opens OrderPayActivity. Both requests share one HttpUtilHelper, and
 * successCallback tells them apart by tag.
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
import com.ixsario.yzy.adapter.ParallelVolunteerAdapter;
import com.ixsario.yzy.command.YZYApplication;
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

import org.json.JSONObject;

public class AddDiagnosisActivity extends Activity implements
		View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback {

	/**
	 * The annotated view fields are filled by ViewUtils.inject in initView and are null before
	 * that call.
	 */
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	// 提交
	@ViewInject(R.id.tv_confirm)
	private TextView tv_commit;
	@ViewInject(R.id.edit_input_des)
	private EditText edit_input_des;
	@ViewInject(R.id.tv_look_des_content)
	private TextView tv_look_des_content;
	@ViewInject(R.id.nslv_volunteer_des)
	private NoScrollListView nslv_volunteer_des;
	/**
	 * The adapter is built on the static MyTargetVolunteerActivity.lists, so its rows are whatever
	 * that list holds when this screen opens.
	 */
	private ParallelVolunteerAdapter adapter;
	@ViewInject(R.id.tv_add_diagnosis_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_add_diagnosis_para_one)
	private TextView tv_para_one;
	@ViewInject(R.id.tv_add_diagnosis_para_two)
	private TextView tv_para_two;
	@ViewInject(R.id.tv_add_diagnosis_para_three)
	private TextView tv_para_three;
	@ViewInject(R.id.tv_add_diagnosis_year_one)
	private TextView tv_lastyear_one;
	@ViewInject(R.id.tv_add_diagnosis_year_two)
	private TextView tv_lastyear_two;
	@ViewInject(R.id.tv_add_diagnosis_year_three)
	private TextView tv_lastyear_three;
	@ViewInject(R.id.tv_my_batch)
	private TextView tv_batch;
	@ViewInject(R.id.tv_my_classic)
	private TextView tv_classic;
	// 返回结果
	private String score;
	private int subject;
	private String classic;
	private int batch;
	/**
	 * Set from the batch code. Codes other than 1, 2, 4 and 5 leave its earlier value, which is
	 * null at first.
	 */
	private String enrollBatch;
	// 是否显示专家志愿内容
	private boolean isLook = false;
	// 传递过来的志愿Id判断
	private String targetWishId = "";
	// 请求
	private RequestParams params;
	private HttpUtilHelper utilHelper;
	/**
	 * Both request builders reuse this list, and each clears it first.
	 */
	private List<String> list = new ArrayList<String>();
	// 专家的userPin
	private String teacherId;
	// 专家名字
	private String teacherName;
	// 加载
	private LoadingDialog dialog;

	/**
	 * The tags are passed to doCommandHttpJson and come back in successCallback to show which
	 * request answered.
	 */
	private static final int URL_WISH_TARGET_VOLUNTEER_DES = 0;
	private static final int URL_WISH_TARGET_COMMIT_EXPERT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_diagnosis);
		YZYApplication.addActivity(this);
		// 沉浸式实现（需要4.4以上）
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		// Must run before any injected view field is used.
		ViewUtils.inject(this);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
		// Each extra is null if the caller did not set it. targetWishId is replaced later by the
		// value in the detail response.
		targetWishId = getIntent().getStringExtra("targetWishId");
		teacherId = getIntent().getStringExtra("teacherId");
		teacherName = getIntent().getStringExtra("teacherName");
		tv_title_name.setText("请专家诊断");
		tv_commit.setVisibility(View.VISIBLE);
		tv_commit.setText(getResources().getString(R.string.str_tv_commit));
		edit_input_des.setSingleLine(false);
		adapter = new ParallelVolunteerAdapter(AddDiagnosisActivity.this,
				MyTargetVolunteerActivity.lists);
		nslv_volunteer_des.setAdapter(adapter);
		// 请求数据
		getTargetVolunteerDes(YZYApplication.userPin, targetWishId);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_look_des_content:// 查看志愿
			// isLook tracks whether the list is open, and each click switches it. An empty list
			// still opens, but it also shows a toast.
			if (!isLook) {
				nslv_volunteer_des.setVisibility(View.VISIBLE);
				isLook = true;
				tv_look_des_content.setText(getResources().getString(
						R.string.str_close_des_content));
				if (MyTargetVolunteerActivity.lists.size() == 0) {
					Utils.showToast(AddDiagnosisActivity.this, "没有详细内容可以查看!!");
				}
			} else {
				nslv_volunteer_des.setVisibility(View.GONE);
				isLook = false;
				tv_look_des_content.setText(getResources().getString(
						R.string.str_look_des_content));
			}
			break;
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.tv_confirm:// 提交志愿
			// The trimmed description is sent as the remark, and a blank one is left out of the
			// request.
			commitTargetVolunteer(YZYApplication.userPin, targetWishId,
					edit_input_des.getText().toString().trim(), teacherId);
			break;
		}
	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed first so every outcome, including a parse failure, dismisses it.
		Utils.closeDialog(dialog);
		try {
			JSONObject object = new JSONObject(result);
			// A nonzero code shows the server's message whatever the tag.
			if (object.getInt("code") != 0) {
				Utils.showToast(AddDiagnosisActivity.this,
						object.getString("message"));
			} else {
				switch (tag) {
				case URL_WISH_TARGET_VOLUNTEER_DES:
					// data is read as a string and parsed again as an object.
					JSONObject dataObject_des = new JSONObject(
							object.getString("data"));
					String lastYear1 = dataObject_des.getString("lastYear1");
					String lastYear2 = dataObject_des.getString("lastYear2");
					String lastYear3 = dataObject_des.getString("lastYear3");
					String lastYear1Score_des = dataObject_des
							.getString("lastYear1Score");
					String lastYear2Score_des = dataObject_des
							.getString("lastYear2Score");
					String lastYear3Score_des = dataObject_des
							.getString("lastYear3Score");
					// The server's targetWishId replaces the intent value, so a later commit uses
					// it.
					targetWishId = dataObject_des.getString("targetWishId");
					score = dataObject_des.getString("score");
					batch = dataObject_des.getInt("batch");
					subject = dataObject_des.getInt("subject");
					tv_lastyear_one.setText(lastYear1 + "年");
					tv_para_one.setText(lastYear1Score_des);
					tv_lastyear_two.setText(lastYear2 + "年");
					tv_para_two.setText(lastYear2Score_des);
					tv_lastyear_three.setText(lastYear3 + "年");
					tv_para_three.setText(lastYear3Score_des);
					tv_score.setText(score);
					// Example: batch 2 shows "批次  本科第二批". There is no label for 3.
					if (batch == 1) {
						enrollBatch = "本科第一批";
					} else if (batch == 2) {
						enrollBatch = "本科第二批";
					} else if (batch == 4) {
						enrollBatch = "专科第一批";
					} else if (batch == 5) {
						enrollBatch = "专科第二批";
					}
					tv_batch.setText("批次  " + enrollBatch);
					// Subject 1 is science (理科) and 2 is liberal arts (文科). Other values keep the
					// earlier classic, which is null at first.
					if (subject == 1) {
						classic = "理科";
					} else if (subject == 2) {
						classic = "文科";
					}
					tv_classic.setText("报考科类  " + classic);
					break;
				case URL_WISH_TARGET_COMMIT_EXPERT:
					// Sets the shared pay type to the diagnosis-order label, then opens payment
					// with the returned orderId and the teacher's name.
					YZYApplication.payType = "诊断订单";
					JSONObject dataObject = new JSONObject(
							object.getString("data"));
					Intent intent = new Intent(AddDiagnosisActivity.this,
							OrderPayActivity.class);
					intent.putExtra("orderId", dataObject.getString("orderId"));
					intent.putExtra("teacherName", teacherName);
					startActivity(intent);
					break;
				}
			}
		} catch (Exception e) {
			// A missing key or a wrong type in the JSON ends here with a retry toast.
			e.printStackTrace();
			Utils.showToast(AddDiagnosisActivity.this, "数据解析失败，请稍后重试!");
		}
	}

	@Override
	public void errorCallback(int tag) {
		// A network failure closes the dialog and shows the same message for either request.
		Utils.closeDialog(dialog);
		Utils.showToast(AddDiagnosisActivity.this,
				"服务器连接失败，请检查网络是否连接正常!");
	}

	/**
	 * 获取志愿详情
	 */
	private void getTargetVolunteerDes(String userPin, String targetWishId) {
		// Each list entry is a parameter name joined to its raw value, for example "api" +
		// "wish.target.detail". The body values go through URLDecoderdecode, but the signature is
		// built from the raw values.
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.target.detail"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId",
				Utils.URLDecoderdecode(targetWishId));
		list.add("api" + "wish.target.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		// The sign field is the MD5 of the joined list plus the suffix "wish".
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		// The loading dialog opens just before sending, and either callback closes it.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TARGET_VOLUNTEER_DES);
	}

	/**
	 * 请专家志愿提交后确认订单
	 */
	private void commitTargetVolunteer(String userPin, String targetWishId,
			String remark, String teacherId) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.target.order"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId",
				Utils.URLDecoderdecode(targetWishId));
		// remark and teacherUserPin are added only when non-empty, both to the body and to the
		// list, so the signature covers exactly the fields that are sent.
		if (Utils.isNotEmpty(remark)) {
			params.addBodyParameter("remark", Utils.URLDecoderdecode(remark));
		}
		if (Utils.isNotEmpty(teacherId)) {
			params.addBodyParameter("teacherUserPin",
					Utils.URLDecoderdecode(teacherId));
		}
		list.add("api" + "wish.target.order");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		if (Utils.isNotEmpty(remark)) {
			list.add("remark" + remark);
		}
		if (Utils.isNotEmpty(teacherId)) {
			list.add("teacherUserPin" + teacherId);
		}
		// Signed the same way as the detail request, with the optional entries included when
		// present.
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params,
				URL_WISH_TARGET_COMMIT_EXPERT);
	}
}
