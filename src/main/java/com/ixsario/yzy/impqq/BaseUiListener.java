/*
 * Receives the result of a Tencent share. When the share completes and a user is signed in, it
 * reports the share to the server through HttpUtilHelper and shows a toast if the server answers
 * with code 0. A failed share shows a toast, and a cancelled share does nothing. The request is
 * signed with an MD5 over its name/value pairs plus the suffix "wish".
 */
package com.ixsario.yzy.impqq;

import android.content.Context;

import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
	private Context context;
	private HttpUtilHelper utilHelper;
	private RequestParams params;
	private List<String> list = new ArrayList<String>();

	public BaseUiListener(Context context) {
		this.context = context;
		utilHelper = new HttpUtilHelper(context, new HttpUtilHelper.HttpUtilHelperCallback() {

			@Override
			public void successCallback(int tag, String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code 0 shows the toast saying a free use of the tool was added. Other
					// codes, parse errors and network errors pass silently.
					if (jsonObject.getInt("code") == 0) {
						Utils.showToast(context, "分享成功，靶向志愿工具免费次数+1");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void errorCallback(int tag) {
			}
		});
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		// With no signed-in user (userPin null), the share is not reported.
		if (null != YZYApplication.userPin) {
			wishUserTargetShare(YZYApplication.userPin);
		}
	}

	@Override
	public void onError(UiError e) {
		Utils.showToast(context, "分享失败");
	}

	private void wishUserTargetShare(String userPin) {
		// The list is shared by every share report, so it is cleared before each new signature is
		// built.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.user.target.share"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.user.target.share");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		utilHelper.doCommandHttpJson(params, 0);
	}

}
