/*
 * Turns server-issued payment fields into a WeChat PayReq and sends it through the shared
 * YZYApplication.api, which must already be created. isWxPay checks whether the installed WeChat
 * reports enough API support for payment.
 */
package com.ixsario.yzy.wxpay;

import android.annotation.SuppressLint;

import com.ixsario.yzy.command.YZYApplication;
import com.tencent.mm.sdk.modelpay.PayReq;

@SuppressLint("DefaultLocale")
public class WXPay {

	public WXPay() {
	}

	/**
	 * 发起微信支付
	 */
	public void myWxPay(WxPayEntity wxPayEntity) {
		PayReq req = new PayReq();
		req.appId=wxPayEntity.appid;// 公众账号ID  APPID
		req.partnerId=wxPayEntity.partnerId;// 商户号  MCH_ID
		req.prepayId=wxPayEntity.prepayId;// 预支付交易会话ID
		req.nonceStr=wxPayEntity.noncestr;// 随机字符串   noncestr 
		req.timeStamp=wxPayEntity.timeStamp;// 时间戳
		// Fixed value; the entity's strPackage field is not read here.
		req.packageValue="Sign=WXPay";// 扩展字段  	 
		// 签名
		req.sign=wxPayEntity.sign;
		req.extData="app data"; // 没有值选传
		YZYApplication.api.sendReq(req);
	}

	/**
	 * 判断微信版本是否支持微信支付
	 */
	public  boolean isWxPay() {
		// 支持微信支付的最低微信API版本
		return YZYApplication.api.getWXAppSupportAPI() >= 570425345;
	}

}
