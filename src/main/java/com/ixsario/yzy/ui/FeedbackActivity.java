/*
 * Lets a user send free-text feedback. Tapping confirm checks that the trimmed text is non-empty,
 * then sendWishSuggestion posts it with a signed parameter list through HttpUtilHelper.
 * successCallback either shows the server's error message or opens AlertDialogFeedback, whose
 * click callback closes this screen.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogFeedback;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：意见反馈页面
 */
public class FeedbackActivity extends Activity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback, AlertDialogFeedback.AlertDialogFeedBackOnclickListener {

	@ViewInject(R.id.edit_feedback)
	private EditText  edit_feedback;

	private RequestParams params;
	/**
	 * Holds key+value strings for the signature only; cleared at the start of each send.
	 */
	private List<String> list = new ArrayList<>() ;
	private HttpUtilHelper utilHelper;
	private final static int URL_WISH_SUGGESTION = 0;//意见反馈
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		YZYApplication.addActivity(this);
		if(Build.VERSION.SDK_INT>=19){
			Utils.setTranslucentStatus(this,true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.dr_topbg);//通知栏所需颜色
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		// Lets the feedback box wrap onto several lines.
		edit_feedback.setSingleLine(false);
		utilHelper = new HttpUtilHelper(FeedbackActivity.this, this);
		dialog = new LoadingDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_feedback_back:
			finish();
			break;
		case R.id.tv_confirm_commit:
			// Trimmed so whitespace-only input counts as empty and gets the prompt instead of a
			// request.
			String suggContect = edit_feedback.getText().toString().trim();
			if(!Utils.isNotEmpty(suggContect)){
				Utils.showToast(FeedbackActivity.this, "请输入反馈内容");
				return;
			}
			sendWishSuggestion(YZYApplication.userPin,suggContect);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 *id ： wish.suggestion
	 *功能描述：用户意见反馈
	 */
	private void sendWishSuggestion(String userPin,String suggContect) {
		// Same signing as the order screens: each body parameter is also added as key+value to
		// list, and sign is the MD5 of Utils.spellComparator(list) with "wish" appended.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.suggestion"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin)); 
		params.addBodyParameter("suggContect", Utils.URLDecoderdecode(suggContect)); 
		list.add("api"+"wish.suggestion");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("suggContect"+suggContect);
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_SUGGESTION);
	}

	@Override
	public void successCallback(int tag, String result) {
		try{
			// The loading dialog is dismissed before parsing, so it closes even when the reply is
			// malformed and the empty catch below drops the error.
			dialog.dismiss();
			JSONObject object = new JSONObject(result);
			// Code 0 means the feedback was accepted and the confirmation dialog opens; any other
			// code shows the server message and leaves the typed text in place for another try.
			if(object.getInt("code") != 0){
				Utils.showToast(FeedbackActivity.this, object.getString("message"));
			}else{
				//提交成功
				new AlertDialogFeedback(FeedbackActivity.this,FeedbackActivity.this).builder().show();
			}
		}catch (Exception e) {
		}
	}

	@Override
	public void errorCallback(int tag) {
		dialog.dismiss();
		Utils.showToast(FeedbackActivity.this, "服务器连接失败，请检查网络是否连接正常");
	}

	/**
	 * Invoked by the confirmation dialog, closing the feedback screen after a successful send.
	 */
	@Override
	public void onClickListenerFeedBack() {
		finish();
	}

}
