/*
 * Receives WeChat SDK callbacks for this app and, after a share succeeds, reports it to the
 * backend. Both onCreate and onNewIntent hand the current intent to the shared YZYApplication.api,
 * which then calls onReq or onResp on this activity. A successful response with a non-null userPin
 * triggers a signed form request through HttpUtilHelper. The activity finishes for every result
 * code. The backend reply arrives in successCallback, which shows a reward toast when the reply
 * reports success.
 */
package com.ixsario.yzy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements
	IWXAPIEventHandler,HttpUtilHelper.HttpUtilHelperCallback {

	private RequestParams params;//网络请求参数
	private HttpUtilHelper utilHelper;//网络请求帮助类（Json）
	private List<String> list=new ArrayList<String>();//存储组合后字符串的list，用于生成签名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		YZYApplication.api.handleIntent(getIntent(), this);
		// Assigned after handleIntent; wishUserTargetShare creates its own helper if this is still
		// null when it runs.
		utilHelper=new HttpUtilHelper(this, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		YZYApplication.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (null != YZYApplication.userPin) {
				wishUserTargetShare(YZYApplication.userPin);
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Utils.showToast(WXEntryActivity.this,"分享失败");
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	private void wishUserTargetShare(String userPin) {
		// The list is reused between calls, so it is cleared first; otherwise pairs from an
		// earlier share would enter this signature.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.user.target.share"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		// Signature input joins each key with its raw value, so userPin u1 becomes userPinu1,
		// while the body fields above go through URLDecoderdecode instead.
		list.add("api"+"wish.user.target.share");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+ "YOUR_SIGN_SALT"));
		if (utilHelper != null) {
			utilHelper.doCommandHttpJson(params, 0);
		} else {
			utilHelper=new HttpUtilHelper(WXEntryActivity.this, this);
			utilHelper.doCommandHttpJson(params, 0);
		}

	}

	@Override
	public void successCallback(int tag, String result) {
		try {
			JSONObject json=new JSONObject(result);
			// Tag 0 is the only tag this activity sends. A reply that fails to parse or has no
			// code field falls into the empty catch and shows nothing.
			if (json.getInt("code")==0||tag==-1) {
				Utils.showToast(WXEntryActivity.this,"分享成功，靶向志愿工具免费次数+1");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void errorCallback(int tag) {

	}
}
