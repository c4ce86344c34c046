// Stand-in for the WeChat SDK's IWXAPI implementation: no WeChat app exists here, so each request is answered as
// WeChat would answer it, by starting the app's <package>.wxapi entry activity with the answer as extras.
// A payment answers unpaid; only test code may set payResult to ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class StandInWXAPI implements IWXAPI {
	public static int payResult = BaseResp.ErrCode.ERR_COMM;
	private final Context context;

	StandInWXAPI(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return 0x22000001;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		String entry;
		int errCode;
		if (req instanceof PayReq) {
			entry = ".wxapi.WXPayEntryActivity";
			errCode = payResult;
		} else if (req instanceof SendMessageToWX.Req) {
			entry = ".wxapi.WXEntryActivity";
			errCode = BaseResp.ErrCode.ERR_OK;
		} else {
			return false;
		}
		Intent intent = new Intent().setClassName(context, context.getPackageName() + entry)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("_wxapi_resp_type", req.getType())
				.putExtra("_wxapi_resp_errcode", errCode);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra("_wxapi_resp_type")) return false;
		final int type = intent.getIntExtra("_wxapi_resp_type", 0);
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return type;
			}
		};
		resp.errCode = intent.getIntExtra("_wxapi_resp_errcode", BaseResp.ErrCode.ERR_COMM);
		handler.onResp(resp);
		return true;
	}
}
