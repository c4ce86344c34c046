/*
 * Shows one of a fixed set of server pages in a WebView, chosen by the "strTitle" intent extra,
 * and lets the user share the two wish pages. onCreate styles the status bar and calls inintView.
 * inintView injects views, maps the title to a page address and share text, configures the WebView
 * and starts loading. A WebViewClient keeps all navigation inside the view and shows or hides the
 * loading dialog. The confirm button opens AlertDialogShare, whose choice comes back through
 * onClickShareAlertDialog as a WeChat, QQ or Qzone share, and QQ results return through
 * onActivityResult to the shared BaseUiListener.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class WebViewActivity extends Activity implements AlertDialogShare.OnClickAlertDialogListener {
	@ViewInject(R.id.webview)
	private WebView webView;
	/**
	 * Page address to load; assigned in inintView only when the title matches one of its four
	 * branches.
	 */
	private String url = "";
	private AlertDialogShare alertDialogShare;// 分享对话框
	/**
	 * Receives QQ and Qzone share results, both from the share calls and from onActivityResult.
	 */
	private BaseUiListener baseUiListener;
	private String strTitle;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	private LoadingDialog dialog;
	@ViewInject(R.id.tv_title_name)
	private TextView tvTitleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		YZYApplication.addActivity(this);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);// 通知栏所需颜色
		inintView();
	}

	/**
	 * 初始化控件数据
	 */
	private void inintView() {
		// Injection must run first, because tvTitleName and tv_confirm are null until the
		// @ViewInject fields are filled.
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		alertDialogShare = new AlertDialogShare(this, this);
		strTitle = getIntent().getStringExtra("strTitle");
		// For the two wish pages, the wish number goes into the no query parameter of both the
		// page address and the share address.
		targetWishId = getIntent().getStringExtra("targetWishId");
		// Falls back to the app name when no title was passed.
		if (Utils.isNotEmpty(strTitle))
			tvTitleName.setText(strTitle);
		else
			tvTitleName.setText("壹志愿");
		dialog = new LoadingDialog(this);
		// Only four titles choose a page. The two wish pages turn the confirm button into a share
		// button and set shareContent and shareUrl, while the other two pages hide the button.
		if (strTitle.equals("用户协议")) {
			url = "http://server.example/app/userAgreement.do";
			tv_confirm.setVisibility(View.INVISIBLE);
		} else if (strTitle.equals("我的靶向志愿")) {
			url = "http://server.example/app/share_t.do?no=" + targetWishId;
			shareContent = "高考志愿定要确定靶向，好人生需要壹志愿！";
			tv_confirm.setText("分享");
			tv_confirm.setVisibility(View.VISIBLE);
			shareUrl = "http://server.example/app/share_t.do?no=" + targetWishId;
		} else if (strTitle.equals("我的拍传志愿")) {
			url = "http://server.example/app/share_p.do?no=" + targetWishId;
			shareContent = "壹志愿祝您金榜题名！";
			tv_confirm.setText("分享");
			tv_confirm.setVisibility(View.VISIBLE);
			shareUrl = "http://server.example/app/share_p.do?no=" + targetWishId;
		} else if (strTitle.equals("提现须知")) {
			url = "http://server.example/app//cashNotice.do";
			tv_confirm.setVisibility(View.INVISIBLE);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode makes the page fit the screen width when it
		// loads.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(url);
		// Shown right away so the first load is covered; it is dismissed in onPageFinished or
		// onReceivedError.
		dialog.show();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("ixsario", "-------->>url=" + url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dialog.dismiss();
			}

		});

	}

	/**
	 * Default share text, kept for any title other than the two wish pages, which replace it in
	 * inintView; field initializers run at construction, before onCreate.
	 */
	private String shareContent = "壹志愿祝您金榜题名！";

	/**
	 * Stays null unless one of the two wish page titles was matched.
	 */
	private String shareUrl;
	private String targetWishId;

	/**
	 * 控件点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// Opens the share chooser, whose pick arrives in onClickShareAlertDialog.
		case R.id.tv_confirm:
			alertDialogShare.showDialogShare(WebViewActivity.this);
			if (Utils.isNotEmpty(YZYApplication.userPin))
				wishUserTargetShare(YZYApplication.userPin);
			break;
		}
	}

	private void wishUserTargetShare(String userPin) {
	}

	@Override
	public void onClickShareAlertDialog(int tyep) {
		switch (tyep) {
		case 1:
			// Type 1 passes flag 0, the fixed app name, shareContent, shareUrl and the decoded
			// logo bitmap to Utils.wechatShare.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, thumb);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 2:
			// Type 2 calls the same helper with flag 1, passing shareContent first and a fixed
			// string second, the reverse of type 1's order.
			Bitmap thumb2 = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			Utils.wechatShare(1, shareContent, "分享标题", shareUrl, thumb2);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 3:
			// The QQ share Bundle carries title, summary, target link and one remote image
			// address, and goes to the Tencent SDK with baseUiListener for the result.
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿"); // 标题
			params.putString("summary", shareContent); // 摘要
			params.putString("targetUrl", shareUrl); // 内容地址
			params.putString("imageUrl", Config.SHARE_IMG_URL); // 网络图片地址
			params.putString("appName", "title"); // 应用名称
			YZYApplication.mTencent.shareToQQ(this, params, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 4:
			// Qzone takes its image addresses as a string list rather than a single string, so the
			// one shared image is wrapped in an ArrayList.
			ArrayList<String> arrayList = new ArrayList<>();
			final Bundle params2 = new Bundle();
			params2.putInt("req_type", 1);
			params2.putString("title", "壹志愿");// 标题
			params2.putString("summary", shareContent);// 文字
			params2.putString("targetUrl", shareUrl);
			arrayList.add(Config.SHARE_IMG_URL);
			params2.putStringArrayList("imageUrl", arrayList);
			YZYApplication.mTencent.shareToQzone(this, params2, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ share results come back to this activity; handing them to
		// Tencent.onActivityResultData lets the SDK deliver them to baseUiListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
	}

}
