/*
 * Plain holder for the payment fields that WXPay.myWxPay copies into a PayReq.
 */
package com.ixsario.yzy.wxpay;

@SuppressWarnings("all")
public class WxPayEntity {
	/** 微信支付Api */
	public String appid;
	public String partnerId;
	public String prepayId;
	public String noncestr;
	public String timeStamp;
	public String strPackage;
	public String sign;

}
