/*
 * Shows the WeChat payment result screen. onCreate rebuilds YZYApplication.api with the configured
 * app id and lets it dispatch the launching intent to onResp. It then picks a confirmation text
 * from YZYApplication.payType. On a successful payment the screen stays open with that text until
 * onClick finishes it; cancelled or failed payments show a toast and close.
 */
package com.ixsario.yzy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	@ViewInject(R.id.tv_wxpay)
	private TextView tv_wxpay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wxpayentry);

		// Replaces the shared api object, so later uses of YZYApplication.api elsewhere get this
		// instance.
		YZYApplication.api = WXAPIFactory.createWXAPI(this, Config.WX_APPID);
		YZYApplication.api.handleIntent(getIntent(), this);
		ViewUtils.inject(this);
		//根据支付类型来处理需要显示的文字
		if (Utils.isNotEmpty(YZYApplication.payType)&&YZYApplication.payType.equals("诊断订单")) {
			tv_wxpay.setText("您提交的线上诊断订单已支付成功，您可以进入‘我-我的订单’或‘消息中心’查看处理详情信息");
		}else if (Utils.isNotEmpty(YZYApplication.payType)&&YZYApplication.payType.equals("预约订单")) {
			tv_wxpay.setText("您的线下预约订单支付成功，预约已生效，请参照‘壹志愿线下预约服务须知’与导师会面接收服务。");
		}else if (Utils.isNotEmpty(YZYApplication.payType)&&YZYApplication.payType.equals("年费支付")) {
			tv_wxpay.setText("您购买壹志愿靶向工具年费支付成功，本年度不限次数使用即刻生效！");
		}else {
			// An empty or unrecognised payType closes the screen at once, before any message is
			// seen.
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		YZYApplication.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付的回调类型
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Utils.showToast(WXPayEntryActivity.this, "支付成功");
				// Success does not finish, which leaves the confirmation text visible.
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Utils.showToast(WXPayEntryActivity.this, "取消支付");
				finish();
				break;
			default:
				Utils.showToast(WXPayEntryActivity.this, "支付失败");
				finish();
				break;
		}
		}
	}
	/**
	 * Public and taking a View, the shape of a layout click handler; it only closes the screen.
	 */
	public void onClick(View view){
		finish();
	}
}
