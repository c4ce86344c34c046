// Stand-in for the Alipay SDK's PayTask: no Alipay here, so a payment answers not paid (6001);
// only test code may set resultStatus to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "用户中途取消")
				+ "};result={}";
	}
}
