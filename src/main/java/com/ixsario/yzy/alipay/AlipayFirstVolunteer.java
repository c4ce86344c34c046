/*
 * Starts an Alipay payment for a signed order string on a worker thread, then shows a toast on the
 * UI thread for the outcome read from the resultStatus field of the result.
 */
package com.ixsario.yzy.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixsario.yzy.utils.Utils;

/**
 * 支付宝支付：后台线程调起支付，结果在UI线程提示
 */
public class AlipayFirstVolunteer {
	private Activity activity;

	public AlipayFirstVolunteer(Activity activity) {
		this.activity = activity;
	}

	public void sendAlipay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment ends, so it runs off the UI thread; only
				// the status code is kept from its result string.
				final String status = getResultStatus(new PayTask(activity).pay(orderInfo, true));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 9000 gives the success toast, 8000 the pending toast, and any other
						// code, including an empty string from a missing field, the failure toast.
						if ("9000".equals(status)) {
							Utils.showToast(activity, "支付成功");
						} else if ("8000".equals(status)) {
							Utils.showToast(activity, "支付结果确认中");
						} else {
							Utils.showToast(activity, "支付失败");
						}
					}
				});
			}
		}).start();
	}

	// 结果形如 resultStatus={9000};memo={...};result={...}
	private String getResultStatus(String result) {
		// For "resultStatus={9000};memo={}" the start lands just after the opening brace and the
		// substring stops at the next closing brace, giving "9000".
		int start = result.indexOf("resultStatus={");
		if (start < 0) {
			return "";
		}
		start += "resultStatus={".length();
		return result.substring(start, result.indexOf("}", start));
	}
}
