/*
 * Lets the user rate an order's tutor with a star score, free text and any of six toggleable tags,
 * then submits the rating as a signed form POST through HttpUtilHelper. The tag TextViews edit one
 * shared comma-joined string, appraiseTag, which the submit button reads together with the rating
 * bar and text box. On submit the input is checked, the body parameters and a sign digest are
 * built, and a loading dialog is shown. One of the two callbacks then dismisses the dialog and
 * shows the outcome, closing the screen on success.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论导师界面
 * 
 * @ClassName: PingLunDaoShiActivity
 * 
 */
public class PingLunDaoShiActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback {
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitleName;
	
	@ViewInject(R.id.tv_pl_fwtdh)
	private TextView tv_pl_fwtdh;
	@ViewInject(R.id.tv_pl_fczy)
	private TextView tv_pl_fczy;
	@ViewInject(R.id.tv_pl_zsff)
	private TextView tv_pl_zsff;
	@ViewInject(R.id.tv_pl_sphg)
	private TextView tv_pl_sphg;
	@ViewInject(R.id.tv_pl_hynx)
	private TextView tv_pl_hynx;
	@ViewInject(R.id.tv_pl_dwbzd)
	private TextView tv_pl_dwbzd;
	
	private HttpUtilHelper utilHelper;
	/**
	 * Holds the "name" + value strings used for the sign digest; reused across submissions.
	 */
	private List<String> list = new ArrayList<String>();
	private RequestParams params;
	private String orderId;
	private int orderType;
	/**
	 * Request tag handed to doCommandHttpJson; the callbacks here do not branch on it.
	 */
	private static final int URL_WISH_ORDER_APPRAISE = 0;
	private LoadingDialog dialog;
	@ViewInject(R.id.rb_pinglundaoshi)
	private RatingBar ratingBar;
	/**
	 * Starts at "4", but every submit overwrites it from the rating bar before sending.
	 */
	private String appraiseScore="4";
	private String content;
	@ViewInject(R.id.et_pinglun_daoshi)
	private EditText etContent;
	/**
	 * Comma-joined selected tags, e.g. "非常专业,很有耐心"; empty means none are selected, and submit
	 * refuses to send in that case.
	 */
	private String appraiseTag="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglundaoshi);
		YZYApplication.addActivity(this);// Activity加入集合
		// Must come after setContentView, because injection looks up views in the inflated layout.
		inintView();
	}

	/**
	 * 初始化
	 */
	private void inintView() {
		ViewUtils.inject(this);
		tvTitleName.setText("评论");
		orderId=getIntent().getStringExtra("orderId");
		// Falls back to -1 when the launching intent carries no orderType.
		orderType=getIntent().getIntExtra("orderType", -1);
		utilHelper = new HttpUtilHelper(this, this);
		dialog=new LoadingDialog(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_yuyue_order_detail_caozuo://发表评论
			// The float rating becomes a string such as "3.5", and substring keeps only its first
			// character, "3", so half stars are dropped.
			String str = ratingBar.getRating()+"";
			if (Utils.isNotEmpty(str)) {
				appraiseScore=str.substring(0, 1);
				
			}else{
				appraiseScore="4";
			}
			
			content=etContent.getText().toString();
			// The checks run in order and only the first failing one shows a toast. Content over
			// 500 characters or an empty tag string stops the request.
			if (!Utils.isNotEmpty(content)) {
				Utils.showToast(this, "请输入评论内容");
			}else if (content.length()>500) {
				Utils.showToast(this, "评论内容过长");
			}else if (appraiseTag.length()==0) {
				Utils.showToast(this, "请选择标签");
			}else{
				sendOrderAppraise(YZYApplication.userPin,orderId,orderType,appraiseScore+"",content,appraiseTag);
			}
			
			break;
		case R.id.tv_pl_fwtdh:
			// Removing a tag has three cases. ",X" handles a tag that is not first ("A,X" becomes
			// "A"), "X," handles a first tag followed by others ("X,B" becomes "B"), and a bare
			// "X" handles the only tag. Each case also greys the label back to 0xff9c9c9c.
			if (appraiseTag.contains(",服务态度好")) {
				appraiseTag= appraiseTag.replace(",服务态度好", "");
				tv_pl_fwtdh.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("服务态度好,")) {
				appraiseTag= appraiseTag.replace("服务态度好,", "");
				tv_pl_fwtdh.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("服务态度好")) {
				appraiseTag= appraiseTag.replace("服务态度好", "");
				tv_pl_fwtdh.setTextColor(0xff9c9c9c);
			}else{
				// Adding a tag colours the label 0xfff3b950 and appends it, with a comma only when
				// other tags are already present.
				tv_pl_fwtdh.setTextColor(0xfff3b950);
				if (appraiseTag.length()==0) {
					appraiseTag="服务态度好";
				}else{
					appraiseTag=appraiseTag+",服务态度好";
				}
			}
			break;
		// The remaining five tags use the same add/remove pattern, each on its own label and tag
		// text.
		case R.id.tv_pl_fczy:
			if (appraiseTag.contains(",非常专业")) {
				appraiseTag= appraiseTag.replace(",非常专业", "");
				tv_pl_fczy.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("非常专业,")) {
				appraiseTag= appraiseTag.replace("非常专业,", "");
				tv_pl_fczy.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("非常专业")) {
				appraiseTag= appraiseTag.replace("非常专业", "");
				tv_pl_fczy.setTextColor(0xff9c9c9c);
			}else{
				tv_pl_fczy.setTextColor(0xfff3b950);
				if (appraiseTag.length()==0) {
					appraiseTag="非常专业";
				}else{
					appraiseTag=appraiseTag+",非常专业";
				}
			}
			
			break;
		case R.id.tv_pl_zsff:
			if (appraiseTag.contains(",知识丰富")) {
				appraiseTag= appraiseTag.replace(",知识丰富", "");
				tv_pl_zsff.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("知识丰富,")) {
				appraiseTag= appraiseTag.replace("知识丰富,", "");
				tv_pl_zsff.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("知识丰富")) {
				appraiseTag= appraiseTag.replace("知识丰富", "");
				tv_pl_zsff.setTextColor(0xff9c9c9c);
			}else{
				tv_pl_zsff.setTextColor(0xfff3b950);
				if (appraiseTag.length()==0) {
					appraiseTag="知识丰富";
				}else{
					appraiseTag=appraiseTag+",知识丰富";
				}
			}
			break;
		case R.id.tv_pl_sphg:
			if (appraiseTag.contains(",水平很高")) {
				appraiseTag= appraiseTag.replace(",水平很高", "");
				tv_pl_sphg.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("水平很高,")) {
				appraiseTag= appraiseTag.replace("水平很高,", "");
				tv_pl_sphg.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("水平很高")) {
				appraiseTag= appraiseTag.replace("水平很高", "");
				tv_pl_sphg.setTextColor(0xff9c9c9c);
			}else{
				tv_pl_sphg.setTextColor(0xfff3b950);
				if (appraiseTag.length()==0) {
					appraiseTag="水平很高";
				}else{
					appraiseTag=appraiseTag+",水平很高";
				}
			}
			
			break;
		case R.id.tv_pl_hynx:
			if (appraiseTag.contains(",很有耐心")) {
				appraiseTag= appraiseTag.replace(",很有耐心", "");
				tv_pl_hynx.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("很有耐心,")) {
				appraiseTag= appraiseTag.replace("很有耐心,", "");
				tv_pl_hynx.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("很有耐心")) {
				appraiseTag= appraiseTag.replace("很有耐心", "");
				tv_pl_hynx.setTextColor(0xff9c9c9c);
			}else{
				tv_pl_hynx.setTextColor(0xfff3b950);
				if (appraiseTag.length()==0) {
					appraiseTag="很有耐心";
				}else{
					appraiseTag=appraiseTag+",很有耐心";
				}
			}
			
			break;
		case R.id.tv_pl_dwbzd:
			if (appraiseTag.contains(",对我帮助大")) {
				appraiseTag= appraiseTag.replace(",对我帮助大", "");
				tv_pl_dwbzd.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("对我帮助大,")) {
				appraiseTag= appraiseTag.replace("对我帮助大,", "");
				tv_pl_dwbzd.setTextColor(0xff9c9c9c);
			}else if (appraiseTag.contains("对我帮助大")) {
				appraiseTag= appraiseTag.replace("对我帮助大", "");
				tv_pl_dwbzd.setTextColor(0xff9c9c9c);
			}else{
				tv_pl_dwbzd.setTextColor(0xfff3b950);
				if (appraiseTag.length()==0) {
					appraiseTag="对我帮助大";
				}else{
					appraiseTag=appraiseTag+",对我帮助大";
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 用户对导师、订单进行评论
	 * @param userPin
	 *            用户pin
	 * @param orderId
	 *            订单ID
	 * @param orderType
	 *            订单类型
	 * @param appraiseScore
	 *            评论分数
	 * @param content
	 *            评论内容
	 * @param appraiseTag
	 *            评论标签，多个用逗号隔开
	 */
	private void sendOrderAppraise(String userPin, String orderId, int orderType, String appraiseScore, String content,
			String appraiseTag) {
		// Cleared first because the list is a field; entries left from an earlier attempt would
		// change the digest.
		list.clear();
		params = new RequestParams();
		// Every body value passes through Utils.URLDecoderdecode, while the sign list below uses
		// the raw values.
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.order.appraise"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("orderId", Utils.URLDecoderdecode(orderId));
		params.addBodyParameter("orderType", Utils.URLDecoderdecode(orderType + ""));
		params.addBodyParameter("appraiseScore", Utils.URLDecoderdecode(appraiseScore));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		params.addBodyParameter("appraiseTag", Utils.URLDecoderdecode(appraiseTag));

		// Each entry is the parameter name glued directly to its value, e.g. "orderType2", and the
		// entries match the body parameters one for one.
		list.add("api" + "wish.order.appraise");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("orderId" + orderId);
		list.add("orderType" + orderType);
		list.add("appraiseScore" + appraiseScore);
		list.add("content" + content);
		list.add("appraiseTag" + appraiseTag);

		// The digest is the MD5 of Utils.spellComparator's result over the list with a fixed key
		// string appended, and it travels as one extra body parameter.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "YOUR_SIGN_KEY"));

		// Shown before the request is sent; successCallback or errorCallback dismisses it.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_ORDER_APPRAISE);
	}

	@Override
	public void successCallback(int tag, String result) {
		try {
			dialog.dismiss();
			JSONObject obj = new JSONObject(result);
			// A non-zero code shows the server message and leaves the form open for another try.
			// Code 0 shows the message and closes the screen.
			if (obj.getInt("code") != 0) {
				Utils.showToast(PingLunDaoShiActivity.this, obj.getString("message"));
			} else {
				Utils.showToast(PingLunDaoShiActivity.this, obj.getString("message"));	
				finish();
			}
		} catch (Exception e) {
			// Reached when the reply is not JSON or lacks code or message. The dialog was already
			// dismissed, so only this toast appears.
			Utils.showToast(PingLunDaoShiActivity.this, "评论结果未知，请稍后查看");
		}
	}

	@Override
	public void errorCallback(int tag) {
		// Network failure keeps the screen open with the entered text and tags intact, so the user
		// can submit again.
		dialog.dismiss();
		Utils.showToast(PingLunDaoShiActivity.this, "服务器连接失败，请检查网络是否连接正常");
	}

}
