/*
 * Shows the details of one target wish for a user. It posts a signed "wish.target.detail" request,
 * and the response arrives in successCallback under tag URL_WISH_TARGET_VOLUNTEER_DES. That
 * callback fills the score, batch, subject and preference rows directly. It then starts a worker
 * thread that turns the comma-separated province and major IDs into names through DBHelper. The
 * worker stores the names in the zuixiang/yexiang/buyuan fields and sends message 1, so the
 * handler updates the region and major rows on the main thread.
 */
package com.ixsario.yzy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The Handler is an anonymous inner subclass that holds a reference to this activity; the
 * annotation only silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class VolunteerConditionActivity extends Activity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback {
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	@ViewInject(R.id.line_two)
	private ImageView line_two;
	@ViewInject(R.id.line_three)
	private ImageView line_three;

	@ViewInject(R.id.tv_condition_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_condition_batch)
	private TextView tv_batch;
	@ViewInject(R.id.tv_condition_classic)
	private TextView tv_classic;
	@ViewInject(R.id.tv_condition_addition_one)
	private TextView tv_addition_one;
	@ViewInject(R.id.tv_condition_addition_two)
	private TextView tv_addition_two;
	@ViewInject(R.id.tv_condition_addition_three)
	private TextView tv_addition_three;

	@ViewInject(R.id.tv_condition_best_go)
	private TextView tv_best_go;
	@ViewInject(R.id.tv_condition_better_go)
	private TextView tv_better_go;
	@ViewInject(R.id.tv_condition_never_go)
	private TextView tv_never_go;

	@ViewInject(R.id.tv_condition_best_learn)
	private TextView tv_best_learn;
	@ViewInject(R.id.tv_condition_better_learn)
	private TextView tv_better_learn;
	@ViewInject(R.id.tv_condition_never_learn)
	private TextView tv_never_learn;

	// 目标志愿
	private static final int URL_WISH_TARGET_VOLUNTEER_DES = 0;


	private HttpUtilHelper utilHelper;
	private RequestParams params;
	/**
	 * Holds the name+value pairs that are hashed into the request signature; cleared before each
	 * request.
	 */
	private List<String> list = new ArrayList<String>();
	private LoadingDialog dialog;

	/**
	 * Starts as the intent extra and is replaced by the value the server returns.
	 */
	private String targetWishId;// 目标志愿主键ID


	private String userPin;
	private String score;
	private String enrollBatch;// 招生批次
	private String classic;// 报考科类

	/**
	 * When this is 1, the "never go" row shows a fixed sentence instead of listing the rejected
	 * provinces.
	 */
	private int rejectProvinceStatus;// 否决该省的标识(1：该省不考虑)
	private int rejectMajorStatus;// 否决该专业的标识(1: 该专业不考虑)

	private String priorProvince = "";// 最想去
	private String canProvince = "";//也想去
	private String noProvince = "";//不愿去

	private String priorMajor = "";// 最想学
	private String canMajor = "";//也想学
	private String noMajor = "";//不愿学


	/**
	 * These defaults of 1 apply only until a successful response overwrites them.
	 */
	private int expensive = 1;// 能否接受较高学费
	private int wishPref = 1;// 意愿
	private int riskPref = 1;//冒险精神




	private DBHelper helper;
	/**
	 * Display names built by the worker thread from the ID lists, joined with "、"; an empty string
	 * means the matching row is hidden.
	 */
	private String zuixiangqu = "";
	private String yexiangqu = "";
	private String buyuanqu = "";

	private String zuixiangxue = "";
	private String yexiangxue = "";
	private String buyuanxue = "";

	/**
	 * 显示地区与专业的志愿条件
	 */

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1, sent by the worker thread once all six name strings are built, does
			// anything here.
			switch (msg.what) {
				case 1:
					//最想去
					if(Utils.isNotEmpty(zuixiangqu)){
						tv_best_go.setText("最想去"+zuixiangqu+"求学");
					}else{
						tv_best_go.setVisibility(View.GONE);
					}
					//也想去
					if(Utils.isNotEmpty(yexiangqu)){
						tv_better_go.setText("也想去"+yexiangqu+"深造");
					}else{
						tv_better_go.setVisibility(View.GONE);
					}
					//不考虑
					if(rejectProvinceStatus==1){
						tv_never_go.setText("除想去的省市,余下都不考虑");
					}else if(Utils.isNotEmpty(buyuanqu)){
						tv_never_go.setText("不考虑"+buyuanqu+"上学");
					}else{
						tv_never_go.setVisibility(View.GONE);
					}
					//判断中间横线的显示
					if(!Utils.isNotEmpty(zuixiangqu) && !Utils.isNotEmpty(yexiangqu) && !Utils.isNotEmpty(buyuanqu)){
						line_two.setVisibility(View.GONE);
					}
					//最想学的
					if(Utils.isNotEmpty(zuixiangxue)){
						tv_best_learn.setText("最想学的专业有"+zuixiangxue);
					}else{
						tv_best_learn.setVisibility(View.GONE);
					}
					//也想学
					if(Utils.isNotEmpty(yexiangxue)){
						tv_better_learn.setText("也想学"+yexiangxue);
					}else{
						tv_better_learn.setVisibility(View.GONE);
					}
					//不愿学的专业
					if(rejectMajorStatus==1){
						tv_never_learn.setText("除想学的专业,余下都不考虑");
					}else if(Utils.isNotEmpty(buyuanxue)){
						tv_never_learn.setText("不考虑"+buyuanxue+"等相关专业");
					}else{
						tv_never_learn.setVisibility(View.GONE);
					}
					//判断下最下边的横线
					if(!Utils.isNotEmpty(zuixiangxue) && !Utils.isNotEmpty(yexiangxue) && !Utils.isNotEmpty(buyuanxue)){
						line_three.setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_condition);
		YZYApplication.addActivity(this);
		// Translucent status bars need API 19 (KitKat) or later; the tint manager then colours the
		// bar with head_bg.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		initView();
	}

	private void initView() {
		// Injection must come first because the next lines use injected views such as
		// tv_title_name.
		ViewUtils.inject(this);
		helper = new DBHelper(this);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
		tv_title_name.setText("靶向志愿");

		targetWishId = getIntent().getStringExtra("targetWishId");
		userPin = getIntent().getStringExtra("userPin");
		// If the intent carries no userPin, the application-wide userPin is used instead.
		if (!Utils.isNotEmpty(userPin)) {
			userPin = YZYApplication.userPin;
		}
		getTargetVolunteerDes(userPin, targetWishId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
		}

	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is dismissed before parsing, so it closes even if the JSON turns out
		// malformed.
		dialog.dismiss();
		JSONObject object;
		try {
			object = new JSONObject(result);
			// Any non-zero code is treated as a failure and only the server's message is shown.
			if (object.getInt("code") != 0) {
				Utils.showToast(this, object.getString("message"));
			} else {
				switch (tag) {
					// 查看目标志愿描述信息
					case URL_WISH_TARGET_VOLUNTEER_DES:
						// The "data" value is read as a string and parsed again into its own
						// JSONObject.
						JSONObject dataObject_des = new JSONObject(object.getString("data"));
						targetWishId = dataObject_des.getString("targetWishId");// 目标志愿主键ID
						// A missing key here or below throws JSONException, which skips all
						// remaining steps, including the worker thread.
						int batch = dataObject_des.getInt("batch");// 批次(1:本科一批次;2:本科二批次;其他:专科批)

						score = dataObject_des.getString("score");
						int subject = dataObject_des.getInt("subject");// 所选科目类别：1
																		// 理科，2
																		// 文科；
						priorProvince = dataObject_des.getString("priorProvince");// 最想去
						canProvince = dataObject_des.getString("canProvince");//也想去
						noProvince = dataObject_des.getString("noProvince");//不愿去
						priorMajor = dataObject_des.getString("priorMajor");// 最想学
						canMajor = dataObject_des.getString("canMajor");//也想学
						noMajor = dataObject_des.getString("noMajor");//不愿学
						expensive = dataObject_des.getInt("expensive");// 能否接受较高学费
						wishPref = dataObject_des.getInt("wishPref");// 意愿
						riskPref = dataObject_des.getInt("riskPref");//冒险精神

						rejectProvinceStatus = dataObject_des.getInt("rejectProvinceStatus");// 否决该省标记(1：该省不考虑)
						rejectMajorStatus = dataObject_des.getInt("rejectMajorStatus");// 否决该专业的标识(1:该专业不考虑)
						tv_score.setText(score);
						// Any batch other than 1 or 2 maps to 专科批; for example, batch 3 gives "批次
						// 专科批".
						if (batch == 1) {
							enrollBatch = "本科第一批";
						} else if (batch == 2) {
							enrollBatch = "本科第二批";
						} else {
							enrollBatch = "专科批";
						}
						tv_batch.setText("批次  " + enrollBatch);
						// A subject other than 1 or 2 leaves classic unchanged from its previous
						// value.
						if (subject == 1) {
							classic = "理科";
						} else if (subject == 2) {
							classic = "文科";
						}
						tv_classic.setText("报考科类  " + classic);
						if (expensive == 1) {
							tv_addition_one.setText("可以接受较高的学费开支");
						} else if (expensive == 2) {
							tv_addition_one.setText("不能接受较高的学费开支");
						}
						if (wishPref == 1) {
							tv_addition_two.setText("选择较好的专业我最看重");
						} else if (wishPref == 2) {
							tv_addition_two.setText("选择较好的院校我最看重");
						} else if (wishPref == 3) {
							tv_addition_two.setText("选择学校的地域我最看重");
						} else if (wishPref == 4) {
							tv_addition_two.setText("地域、院校、专业我都比较看重");
						}
						if (riskPref == 1) {
							tv_addition_three.setText("我倾向于积极一点的志愿方案");
						} else if (riskPref == 2) {
							tv_addition_three.setText("我倾向于稳健一点的志愿方案");
						} else if (riskPref == 3) {
							tv_addition_three.setText("我倾向于保守一点的志愿方案");
						}
						//新开线程处理最想去、也想去、不考虑、最想学等
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 最想去
								if(Utils.isNotEmpty(priorProvince)){
									// Each ID gets "、" appended, and the final substring drops the
									// trailing one; for example, IDs "11,12" give "A、B、", which
									// becomes "A、B" (A and B being the looked-up names).
									String[] priorName = priorProvince.split(",");
									for(int i=0;i<priorName.length;i++){
										// The database lookups run on this thread rather than the
										// main thread, so the views are only updated later,
										// through the handler.
										zuixiangqu+= helper.getAreaNameById(priorName[i])+"、";
									}
									zuixiangqu = zuixiangqu.substring(0, zuixiangqu.length()-1);
								}
								// 也想去
								if(Utils.isNotEmpty(canProvince)){
									String[] canName = canProvince.split(",");
									for(int i=0;i<canName.length;i++){
										yexiangqu+= helper.getAreaNameById(canName[i])+"、";
									}
									yexiangqu = yexiangqu.substring(0, yexiangqu.length()-1);
								}
								// 不考虑
								if(Utils.isNotEmpty(noProvince)){
									String[] noName = noProvince.split(",");
									for(int i=0;i<noName.length;i++){
										buyuanqu+= helper.getAreaNameById(noName[i])+"、";
									}
									buyuanqu = buyuanqu.substring(0, buyuanqu.length()-1);
								}

								//最想学的专业
								if(Utils.isNotEmpty(priorMajor)){
									String[] priorName = priorMajor.split(",");
									for(int i=0;i<priorName.length;i++){
										// Majors use the same join-and-trim pattern as provinces,
										// but look names up with getProfessionalNameById.
										zuixiangxue+= helper.getProfessionalNameById(priorName[i])+"、";
									}
									zuixiangxue = zuixiangxue.substring(0, zuixiangxue.length()-1);
								}
								//也想学
								if(Utils.isNotEmpty(canMajor)){
									String[] canName = canMajor.split(",");
									for(int i=0;i<canName.length;i++){
										yexiangxue+= helper.getProfessionalNameById(canName[i])+"、";
									}
									yexiangxue = yexiangxue.substring(0, yexiangxue.length()-1);
								}
								//不愿学
								if(Utils.isNotEmpty(noMajor)){
									String[] noName = noMajor.split(",");
									for(int i=0;i<noName.length;i++){
										buyuanxue+= helper.getProfessionalNameById(noName[i])+"、";
									}
									buyuanxue = buyuanxue.substring(0, buyuanxue.length()-1);
								}
								// A Message is needed because views may only be changed on the
								// main thread; the handler handles this one there.
								Message msg = new Message();
								msg.what=1;
								handler.sendMessage(msg);
							}
						}).start();
						break;

					default:
						break;
				}
			}
		} catch (Exception e) {
			// Parsing failures are only printed; the screen keeps whatever was set before the
			// exception.
			e.printStackTrace();
		}

	}

	@Override
	public void errorCallback(int tag) {
		// Closes the loading dialog opened in getTargetVolunteerDes before the connection-failure
		// toast.
		Utils.closeDialog(dialog);
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常!");
	}

	/**
	 * 目标志愿 描述信息
	 */
	private void getTargetVolunteerDes(String userPin, String targetWishId) {
		// Clearing the list keeps earlier requests' pairs out of this signature.
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		// The body values go through URLDecoderdecode, while the signature list below uses the raw
		// values.
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.target.detail"));
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId", Utils.URLDecoderdecode(targetWishId));

		// Each signed entry is the parameter name directly followed by its value, for example
		// "timestamp" plus the timestamp string.
		list.add("apiwish.target.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		// The combined list plus the suffix "wish" is MD5-hashed and sent as the "sign" parameter.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		// The dialog shown here is closed by whichever of successCallback or errorCallback runs.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_TARGET_VOLUNTEER_DES);
	}
}
