// Stand-in for xUtils 2's HttpHandler: one running request; hands its answers to the main looper, at most one end.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final RequestCallBack<T> callBack;
	private volatile boolean over;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
		main.post(() -> {
			if (!over) callBack.onStart();
		});
	}

	public boolean isCancelled() {
		return over;
	}

	public void cancel() {
		if (over) return;
		over = true;
		main.post(callBack::onCancelled);
	}

	public void loading(long total, long current) {
		main.post(() -> {
			if (!over) callBack.onLoading(total, current, false);
		});
	}

	public void success(T result) {
		finish(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
	}

	public void failure(Exception e) {
		HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
		finish(() -> callBack.onFailure(error, error.getMessage()));
	}

	private void finish(Runnable end) {
		main.post(() -> {
			if (over) return;
			over = true;
			end.run();
		});
	}
}
