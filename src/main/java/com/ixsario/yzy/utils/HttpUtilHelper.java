/*
 * Sends POST requests through one shared xUtils HttpUtils instance to one of two fixed endpoints
 * and reports each outcome to the callback given at construction. Every request carries an int
 * that is handed back unchanged, so a single listener can tell its requests apart. Both a
 * transport failure and an exception thrown while handling a success end in errorCallback.
 */
package com.ixsario.yzy.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtilHelper {

    private Context context;
    /**
     * Receives the result of every request made through this helper and must be non-null, because
     * both callbacks call it without checking.
     */
    private HttpUtilHelperCallback mCallback;
    private HttpUtils httpUtils;

    public HttpUtilHelper(Context context, HttpUtilHelperCallback callback) {
        this.context = context;
        this.mCallback = callback;
        this.httpUtils = new HttpUtils();
    }

    public void doCommandHttpJson(RequestParams paras, final int tag) {
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://gateway.example/app/service.do", paras, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                mCallback.errorCallback(tag);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // If successCallback itself throws, the catch below calls errorCallback with the
                // same tag, so a listener can get both calls for one request.
                try {
                    Log.d("volunter", responseInfo.result);
                    mCallback.successCallback(tag, responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.errorCallback(tag);
                }
            }
        });
    }

    /**
     * Reports through the same callback pair as doCommandHttpJson, passing tab back as the tag
     * value.
     */
    public void doCommandHttp(String commandname, String jsonParas, final int tab) {
        RequestParams paras = new RequestParams();

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://backend.example/handler.ashx", paras, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                mCallback.errorCallback(tab);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    mCallback.successCallback(tab, responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.errorCallback(tab);
                }
            }
        });
    }

    /**
     * The int given to either method is the value passed to the request method that triggered the
     * callback.
     */
    public interface HttpUtilHelperCallback {
        void successCallback(int tag, String strResult);

        void errorCallback(int tab);
    }

}
