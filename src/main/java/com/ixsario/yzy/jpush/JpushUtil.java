/*
 * Sets the JPush alias for this device and logs each result; when the call times out with code
 * 6002 it sends the same alias once more.
 */
package com.ixsario.yzy.jpush;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 设置极光推送别名，超时(6002)时重试一次
 */
public class JpushUtil {
	private static final String TAG = "JpushUtil";
	private Context context;
	/**
	 * Never reset, so one instance retries at most once in its lifetime, even across several
	 * setAlias calls.
	 */
	private boolean retried = false;

	public JpushUtil(Context context) {
		// The application context is kept so the pending callback does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public void setAlias(String alias) {
		JPushInterface.setAlias(context, alias, callback);
	}

	private final TagAliasCallback callback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			Log.i(TAG, "setAlias " + alias + " code=" + code);
			// Any other code, or a second 6002, is only logged.
			if (code == 6002 && !retried) {
				retried = true;
				JPushInterface.setAlias(context, alias, this);
			}
		}
	};
}
