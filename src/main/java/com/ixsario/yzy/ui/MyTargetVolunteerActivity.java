/*
 * Shows one target wish: the batch, subject, score, three past-year scores and the chosen schools,
 * with links to sharing, diagnosis and web views. On each onResume, initView rebuilds the helpers
 * and posts a signed "wish.target.detail" request tagged URL_WISH_TARGET_VOLUNTEER_DES.
 * HttpUtilHelper answers through successCallback or errorCallback with that tag, and
 * successCallback fills the views and the static lists shown by ParallelVolunteerAdapter. The
 * overflow menu opens SpinerPopWindow, whose onItemClick picks sharing, the web view or an email
 * dialog that posts "wish.send.email". Share results from the Tencent SDK come back through
 * onActivityResult to baseUiListener.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.adapter.ParallelVolunteerAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.entity.RecommendSchool;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogSetting;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.ixsario.yzy.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTargetVolunteerActivity extends Activity implements
		View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback,
		AbstractSpinerAdapter.IOnItemSelectListener,
		AlertDialogShare.OnClickAlertDialogListener {
	/**
	 * Request tags passed to doCommandHttpJson and echoed back to the callbacks so each response
	 * is routed to the right branch.
	 */
	private static final int URL_WISH_TARGET_VOLUNTEER_DES = 0;
	private static final int URL_WISH_USER_TARGET_SHARE = 1;
	private static final int URL_WISH_SEND_EMAIL = 2;
	private LoadingDialog dialog;
	private DBHelper helper;
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	/**
	 * Scratch list of name+value strings used only to build the request signature; each request
	 * method clears it first.
	 */
	private List<String> list = new ArrayList<>();
	private RequestParams params;
	private HttpUtilHelper utilHelper;
	private String enrollBatch;
	private String classic;
	@ViewInject(R.id.tv_my_batch)
	private TextView tv_my_batch;
	@ViewInject(R.id.tv_my_classic)
	private TextView tv_my_classic;
	@ViewInject(R.id.tv_last_year_one)
	private TextView tv_last_year_one;
	@ViewInject(R.id.tv_para_one)
	private TextView tv_para_one;
	@ViewInject(R.id.tv_last_year_two)
	private TextView tv_last_year_two;
	@ViewInject(R.id.tv_para_two)
	private TextView tv_para_two;
	@ViewInject(R.id.tv_last_year_three)
	private TextView tv_last_year_three;
	@ViewInject(R.id.tv_para_three)
	private TextView tv_para_three;
	@ViewInject(R.id.tv_volunteer_statu_ys)
	private TextView tv_volunteer_statu_ys;
	@ViewInject(R.id.tv_volunteer_statu_yz)
	private TextView tv_volunteer_statu_yz;
	@ViewInject(R.id.tv_volunteer_statu_wtj)
	private TextView tv_volunteer_statu_wtj;
	@ViewInject(R.id.tv_volunteer_look_square)
	private TextView tv_volunteer_look_square;
	@ViewInject(R.id.tv_volunteer_look_order)
	private TextView tv_volunteer_look_order;
	@ViewInject(R.id.nslv_parallel_volunteer)
	private NoScrollListView nslv_parallel_volunteer;
	private ParallelVolunteerAdapter adapter;
	/**
	 * Static, so the schools are shared by every instance of this screen and reachable from other
	 * classes; successCallback clears and refills it in place so the adapter keeps the same list
	 * object.
	 */
	public static List<RecommendSchool> lists = new ArrayList<>();
	private RecommendSchool recommendSchool;
	@ViewInject(R.id.tv_volunteer_info_score)
	private TextView tv_score;
	@ViewInject(R.id.ll_volunteer_info)
	private LinearLayout ll_volunteer_info;
	private String targetWishId;
	private String score;
	@ViewInject(R.id.view_show_line)
	private View view_show_line;
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> menuList = new ArrayList<>();
	private List<Province> provinceLists = new ArrayList<>();
	private int batch;
	private int subject;
	private BaseUiListener baseUiListener;
	private String shareUrl;
	/**
	 * Text sent as the summary or title in every share target.
	 */
	private String shareContent = "高考志愿定要确定靶向，好人生需要壹志愿！";
	private AlertDialogShare alertDialogShare;
	private String orderId;
	private int isSquar;
	private int isTeacher;
	@ViewInject(R.id.tv_target_zjzd)
	private TextView tv_target_zjzd;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	/**
	 * Stays -1 until a detail response carries wishArticleId; while it is -1 the "look square"
	 * link does nothing.
	 */
	private int wishArticleId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_target_volunteer);
		YZYApplication.addActivity(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initView runs on every resume, not once in onCreate, so the detail request is sent again
		// whenever the screen returns to the foreground.
		initView();
		// A teacherStatus of 2 hides the entry for requesting an expert diagnosis.
		if (YZYApplication.teacherStatus == 2) {   
			tv_target_zjzd.setVisibility(View.GONE);
		}
	}

	private void initView() {
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		ll_volunteer_info.setFocusable(true);
		ll_volunteer_info.setFocusableInTouchMode(true);
		tv_confirm.setText("查看完整版");
		tv_confirm.setVisibility(View.VISIBLE);
		utilHelper = new HttpUtilHelper(this, this);
		// Keeps the existing LoadingDialog across resumes instead of making a new one each time.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		helper = new DBHelper(this);
		alertDialogShare = new AlertDialogShare(this, this);
		// The id comes from the launching Intent; successCallback later replaces it with the id
		// echoed in the response.
		targetWishId = getIntent().getStringExtra("targetWishId");
		tv_title_name.setText("我的靶向志愿");

		// Provinces are loaded from the local database only the first time, since the list is kept
		// between resumes.
		if (provinceLists.size() == 0) {
			provinceLists.addAll(helper.getProviders("1"));
		}
		// Cleared first so repeated resumes do not add the three menu entries again; their order
		// fixes the positions handled in setBatch.
		menuList.clear();
		menuList.add("分享");
		menuList.add("网页查看");
		menuList.add("发送至邮箱");
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(menuList, 0);
		mSpinerPopWindow.setItemListener(this);
		adapter = new ParallelVolunteerAdapter(this, lists);
		nslv_parallel_volunteer.setAdapter(adapter);
		getTargetVolunteerDes(YZYApplication.userPin,targetWishId);
		// Built from the Intent's id, so shares use that id even before the detail response
		// arrives.
		shareUrl = "http://gw.volunteer.example/app/share_t.do?no=" + targetWishId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_volunteer_look_square:
			if (wishArticleId != -1) {
				Intent intent = new Intent(this,
						GuangChangDetailActivity.class);
				intent.putExtra("articleId", wishArticleId+"");
				startActivity(intent);
			}
			break;
		// Passes orderId, which is set only when a detail response contains it.
		case R.id.tv_volunteer_look_order:    //查看诊断
			Intent intent = new Intent(this,
					ZhenDuanOrderUserDetaillActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		case R.id.tv_target_gcqj:
			// isSquar 1 means the wish may still be posted to the square; any other value shows
			// "already shown".
			if (isSquar ==1) {
				Intent intent_square = new Intent(this,
						PublishSquareCreatActivity.class);
				intent_square.putExtra("targetWishId", targetWishId);
				startActivity(intent_square);
			} else {
				Utils.showToast(this, "已经晒过了!");
			}
			break;
		case R.id.tv_target_zjzd:
			Intent intent_diagnosis = new Intent(this,
					AddDiagnosisActivity.class);
			intent_diagnosis.putExtra("targetWishId", targetWishId);
			startActivity(intent_diagnosis);
			break;
		case R.id.tv_look_condition:
			Intent intent_look_condition = new Intent(this,
					VolunteerConditionActivity.class);
			intent_look_condition.putExtra("targetWishId", targetWishId);
			startActivity(intent_look_condition);
			break;
		// The header confirm button, labelled "view full version" in initView, opens the same web
		// view as menu entry 1.
		case R.id.tv_confirm:
			Intent intenta = new Intent(this,
					WebViewActivity.class);
			intenta.putExtra("strTitle", "我的靶向志愿");
			intenta.putExtra("targetWishId", targetWishId);
			startActivity(intenta);
			break;
		case R.id.img_collect:
			showSpinWindow();
			break;
		default:
			break;
		}
	}
	@Override
	public void successCallback(int tag, String result) {
		// The dialog is dismissed first so it closes even when the JSON below fails to parse.
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			// Any non-zero code shows the server message, except for share responses, which always
			// go on to the switch and are ignored there.
			if (object.getInt("code") != 0 && tag != URL_WISH_USER_TARGET_SHARE) {
				Utils.showToast(this, object.getString("message"));
			} else {
				switch (tag) {
				case URL_WISH_TARGET_VOLUNTEER_DES:
					JSONObject dataObject_des = new JSONObject(object.getString("data"));
					String lastYearOne = dataObject_des.getString("lastYear1");
					String lastYearTwo = dataObject_des.getString("lastYear2");
					String lastYearThree = dataObject_des.getString("lastYear3");
					String lastYear1Score_des = dataObject_des
							.getString("lastYear1Score");
					String lastYear2Score_des = dataObject_des
							.getString("lastYear2Score");
					String lastYear3Score_des = dataObject_des
							.getString("lastYear3Score");
					// The echoed targetWishId overwrites the one from the Intent and is used by
					// later clicks and the email request.
					targetWishId = dataObject_des.getString("targetWishId");
					score = dataObject_des.getString("score");
					batch = dataObject_des.getInt("batch");
					subject = dataObject_des.getInt("subject");
					isSquar = dataObject_des.getInt("isSquar");
					isTeacher = dataObject_des.getInt("isTeacher");
					// wishArticleId and orderId are optional in the response; when absent they
					// keep their earlier values.
					if (dataObject_des.has("wishArticleId")) {
						wishArticleId = dataObject_des.getInt("wishArticleId");
					}
					if (dataObject_des.has("orderId")) {
						orderId = dataObject_des.getString("orderId");
					}
					 
					tv_last_year_one.setText(lastYearOne + "年");
					tv_para_one.setText(lastYear1Score_des);
					tv_last_year_two.setText(lastYearTwo + "年");
					tv_para_two.setText(lastYear2Score_des);
					tv_last_year_three.setText(lastYearThree + "年");
					tv_para_three.setText(lastYear3Score_des);
					// Status labels: isSquar 1 with isTeacher 1 shows the "not submitted" label;
					// isSquar 2 swaps it for the "shown in square" label and its link; isTeacher 2
					// swaps it for the "diagnosed" label and its link. When both are 2, both
					// labels and links show.
					if (isSquar == 1 && isTeacher == 1) {
						tv_volunteer_statu_wtj.setVisibility(View.VISIBLE);
					}
					if (isSquar == 2) {
						tv_volunteer_statu_wtj.setVisibility(View.INVISIBLE);
						tv_volunteer_statu_ys.setVisibility(View.VISIBLE);
						tv_volunteer_look_square.setVisibility(View.VISIBLE);
					}
					if (isTeacher == 2) {
						tv_volunteer_statu_wtj.setVisibility(View.INVISIBLE);
						tv_volunteer_statu_yz.setVisibility(View.VISIBLE);
						tv_volunteer_look_order.setVisibility(View.VISIBLE);
					}
					tv_score.setText(score);
					// batch 1 maps to the first undergraduate batch and 2 to the second; any other
					// value, such as 3, falls to the vocational batch.
					if (batch == 1) {
						enrollBatch = "本科第一批";
					} else if (batch == 2) {
						enrollBatch = "本科第二批";
					} else {
						enrollBatch = "专科批";
					}
					tv_my_batch.setText("批次  " + enrollBatch);

					// subject 1 is science and 2 is liberal arts; any other value leaves classic
					// unchanged from its previous value.
					if (subject == 1) {
						classic = "理科";
					} else if (subject == 2) {
						classic = "文科";
					}
					tv_my_classic.setText("报考科类  " + classic);

					JSONArray listArray_des = dataObject_des
							.getJSONArray("wishList");
					lists.clear();
					// An empty wishList still notifies the adapter, so any schools from an earlier
					// load disappear.
					if (listArray_des.length() == 0) {
						adapter.notifyDataSetChanged();
					} else {
						// Each element becomes a RecommendSchool; a missing key throws, the catch
						// below swallows it, and the list is left holding the schools added so
						// far.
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
							recommendSchool.major1 = listArray_des
									.getJSONObject(i).getString("major1");
							recommendSchool.major2 = listArray_des
									.getJSONObject(i).getString("major2");
							recommendSchool.major3 = listArray_des
									.getJSONObject(i).getString("major3");
							recommendSchool.major4 = listArray_des
									.getJSONObject(i).getString("major4");
							recommendSchool.major5 = listArray_des
									.getJSONObject(i).getString("major5");
							recommendSchool.major6 = listArray_des
									.getJSONObject(i).getString("major6");
							recommendSchool.schoolCode = listArray_des
									.getJSONObject(i).getString("schoolCode");
							recommendSchool.schoolName = listArray_des
									.getJSONObject(i).getString("schoolName");
							lists.add(recommendSchool);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				// The email response shows the server message as a toast whether or not it reports
				// success.
				case URL_WISH_SEND_EMAIL:
					Utils.showToast(this, object.getString("message"));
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
		Utils.closeDialog(dialog);
		// Failed share requests are silent; every other failure shows a network error toast.
		if (tag != URL_WISH_USER_TARGET_SHARE) {
			Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常!");
		}
	}

	@Override
	public void onItemClick(int pos) {
		setBatch(pos);
	}
	/**
	 * Positions follow menuList: 0 opens the share dialog, 1 opens the web view and 2 asks for an
	 * email address.
	 */
	private void setBatch(int pos) {
		if (pos >= 0 && pos <= menuList.size()) {
			if (pos == 0) {
				alertDialogShare.showDialogShare(this);

			} else if (pos == 1) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("strTitle", "我的靶向志愿");
				intent.putExtra("targetWishId", targetWishId);
				startActivity(intent);
			} else if (pos == 2) {
				AlertDialogSetting builder = new AlertDialogSetting(this,
						"输入邮箱地址", "nickName", new AlertDialogSetting.ConfirmCallback() {

							@Override
							public void confirmClick(String content) {
								// The address is checked with Utils.isEmail before any request; an
								// invalid one only shows a toast and leaves the dialog result
								// unused.
								if (Utils.isEmail(content)) {
									// wishType "2" is sent with the current targetWishId as the
									// wishId.
									sendEmail(YZYApplication.userPin,"2",targetWishId,content);
								} else {
									Utils.showToast(MyTargetVolunteerActivity.this, "请输入有效的邮箱地址");
								}
							}
						});
				builder.builder().setTitle("输入邮箱地址").setLeft("取消")
						.setRight("发送").setCancelable(true).show();
			}
		}
	}

	private void showSpinWindow() {
		// The popup is sized to the width of view_show_line and dropped below it, so it lines up
		// with the header.
		mSpinerPopWindow.setWidth(view_show_line.getWidth());
		mSpinerPopWindow.showAsDropDown(view_show_line);
	}

	// 获取考生选择的志愿
	private void getTargetVolunteerDes(String userPin, String targetWishId) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.target.detail"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId", Utils.URLDecoderdecode(targetWishId));

		// The signature must use the same timestamp string sent in the body, so it is read once
		// into timestamp and reused.
		list.add("api" + "wish.target.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TARGET_VOLUNTEER_DES);
	}

	private void wishUserTargetShare(String userPin) {
	}

	// 发送至邮箱
	private void sendEmail(String userPin, String wishType, String wishId, String email) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.send.email"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("wishType", Utils.URLDecoderdecode(wishType));
		params.addBodyParameter("wishId", Utils.URLDecoderdecode(wishId));
		params.addBodyParameter("email", Utils.URLDecoderdecode(email));
		
		list.add("api" + "wish.send.email");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("wishType" + wishType);
		list.add("wishId" + wishId);
		list.add("email" + email);
		
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_SEND_EMAIL);
	}

	@Override
	public void onClickShareAlertDialog(int type) {
		switch (type) {
		case 1:
			Bitmap thumb1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, thumb1);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 2:
			Bitmap thumb2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(1, shareContent, "分享标题", shareUrl, thumb2);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 3:
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", shareContent);
			params.putString("targetUrl",
					shareUrl);
			params.putString("imageUrl",
					Config.SHARE_IMG_URL);
			params.putString("appName", "title");
			YZYApplication.mTencent
					.shareToQQ(MyTargetVolunteerActivity.this, params,
							baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 4:
			// Qzone takes imageUrl as a list of strings, while QQ above takes a single string.
			final Bundle params4 = new Bundle();
			params4.putInt("req_type", 1);
			params4.putString("title", "壹志愿");
			params4.putString("summary", shareContent);
			params4.putString("targetUrl",
					shareUrl);
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(Config.SHARE_IMG_URL);
			params4.putStringArrayList("imageUrl",
					arrayList);
			YZYApplication.mTencent.shareToQzone(
					MyTargetVolunteerActivity.this, params4, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the Tencent share result to the SDK, so baseUiListener receives the outcome of QQ
		// and Qzone shares.
		Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
	}

}
