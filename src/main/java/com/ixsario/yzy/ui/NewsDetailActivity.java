/*
 * Shows one news item with its comments and lets a logged-in user like it, comment on it, reply to
 * a comment or share it. onCreate sets up the window and views, reads the "newsId" extra and sends
 * a signed request for the detail. It also requests the unread-message count when a user pin is
 * present. Every request goes through HttpUtilHelper with an integer tag, and successCallback
 * switches on that tag once the JSON "code" is 0. The isHuiFu flag and answerId are set by taps
 * and by the adapter's reply callback, and they decide whether the send button replies to the news
 * item or to a comment. Both kinds of reply reload the detail on success, which rebuilds the
 * comment list.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.GuangChangPingLunAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.NewsEntity;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsDetailActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback, GuangChangPingLunAdapter.OnClickListenerHuiFu, AlertDialogShare.OnClickAlertDialogListener {

	/**
	 * Request tags passed to doCommandHttpJson and handed back to successCallback and
	 * errorCallback to tell responses apart, so each value must stay distinct.
	 */
	private static final int URL_WISH_NEWS_DETAIL = 0;
	private static final int URL_WISH_NEWS_RESP = 1;
	private static final int URL_WISH_NEWS_RESPRESP = 2;
	private static final int URL_WISH_NEWS_LIKE = 3;
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 4;
	
	/**
	 * Scratch list of name+value strings used only to build the signature; every request builder
	 * clears it first so the sign covers just that request's fields.
	 */
	private List<String> list = new ArrayList<String>();
	private HttpUtilHelper helper;
	private LoadingDialog loadingDialog;
	private AlertDialogShare alertDialogShare;
	@ViewInject(R.id.tv_mesg_num) private TextView tv_mesg_num;
	@ViewInject(R.id.tv_news_detail_title) private TextView tvTile;
	@ViewInject(R.id.wv_news_detail) private WebView wv_news_detail;
	@ViewInject(R.id.tv_news_detail_content) private TextView tvContent;
	@ViewInject(R.id.nslv_news_detail_pinglun) private NoScrollListView nslv;
	@ViewInject(R.id.et_news_detail_huifu) private EditText etContent;

	@ViewInject(R.id.iv_item_image1) private ImageView iv_item_image1;
	@ViewInject(R.id.iv_item_image2) private ImageView iv_item_image2;
	@ViewInject(R.id.iv_item_image3) private ImageView iv_item_image3;
	@ViewInject(R.id.tv_qjq_detail_name) private TextView tv_qjq_detail_name;
	@ViewInject(R.id.tv_qjq_detail_time) private TextView tv_qjq_detail_time;
	@ViewInject(R.id.tv_gc_detail_zannum) private TextView tv_gc_detail_zannum;
	@ViewInject(R.id.tv_gc_detail_msgnum) private TextView tv_gc_detail_msgnum;
	
	/**
	 * Comes from the "newsId" intent extra; when it is empty the screen shows a toast and finishes
	 * without requesting the detail.
	 */
	private String newsId;
	/**
	 * Set only by a successful detail response; the image click and onClickListerHuiFu dereference
	 * it, so they rely on the detail having loaded.
	 */
	private NewsEntity newsEntity;
	/**
	 * answerId of the comment picked through onClickListerHuiFu; it is read only when isHuiFu is
	 * false.
	 */
	private String answerId;
	private String content;
	private GuangChangPingLunAdapter pingLunAdapter;
	private boolean isHuiFu=true;//是否是回复楼主，否则是回复别人
	private ArrayList<String> imgUrls=new ArrayList<String>();
	/**
	 * Replaced by each request builder, so it holds only the body of the most recently built
	 * request.
	 */
	private RequestParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window rather than resizing the layout when the keyboard opens,
		// keeping the reply box in view.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_news_detail);
		// Translucent status bar is only requested from KitKat on; the tint manager then paints
		// the bar with head_bg.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		inintView();
	}
	
	private void inintView() {
		// Injection must run before any @ViewInject field is used, and the helper and dialogs must
		// exist before the requests below are sent.
		ViewUtils.inject(this);
		helper=new HttpUtilHelper(this, this);
		loadingDialog=new LoadingDialog(this);
		alertDialogShare=new AlertDialogShare(this,this);
		newsId=getIntent().getStringExtra("newsId");
		// The unread count is fetched only for a known user pin and without the loading dialog.
		if (Utils.isNotEmpty(YZYApplication.userPin)) {
			getNotReadMsgCount(YZYApplication.userPin);
		}
		//请求网络
		if (Utils.isNotEmpty(newsId)) {
			getNewDetail(newsId);
		}else {
			Utils.showToast(this, "获取新闻详情失败");
			finish();
		}
		// Tapping any comment row switches back to replying to the post; replying to a specific
		// comment happens only through the adapter's onClickListerHuiFu callback.
		nslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				etContent.setHint("回复楼主");
				isHuiFu=true;
			}
		});
	}
	
	/**
	 * Fills the header, counters, optional cover image, HTML body and comment list; a null entity
	 * leaves the views untouched. It runs after every detail load, so the adapter is rebuilt from
	 * the fresh answerEntities each time.
	 */
	private void setView(NewsEntity newsEntity){
		if (newsEntity!=null) {
			tvTile.setText(newsEntity.title);
			// The plain-text view is cleared because the body is rendered in the WebView below.
			tvContent.setText("");
			//作者
			if (Utils.isNotEmpty(newsEntity.author)) {
				tv_qjq_detail_name.setText(newsEntity.author);
			}else {
				tv_qjq_detail_name.setText("壹志愿");
			}
			tv_gc_detail_zannum.setText(newsEntity.likeNum+"");
			//回复评论数
			tv_gc_detail_msgnum.setText(newsEntity.answerNum+"");
			tv_qjq_detail_time.setText(Utils.getTimeOne(newsEntity.createTime));
			// The cover image is loaded and made visible only when its URL is non-empty.
			if (Utils.isNotEmpty(newsEntity.img)) {
				YZYApplication.loader.displayImage(newsEntity.img, iv_item_image1, YZYApplication.inintOptions(R.drawable.img_news_default));
				iv_item_image1.setVisibility(View.VISIBLE);
			}
			//富文本
			wv_news_detail.loadDataWithBaseURL(null, newsEntity.content, "text/html", "utf-8", null);
			wv_news_detail.getSettings().setJavaScriptEnabled(true);
			wv_news_detail.setWebChromeClient(new WebChromeClient());
			//回复列表
			pingLunAdapter=new GuangChangPingLunAdapter(this, newsEntity.answerEntities,this);
			nslv.setAdapter(pingLunAdapter);
		}
	}
	
	/**
	 * Handles clicks by view id. Like and send both require login and a backFlag other than 1, and
	 * they return early with a login screen or a toast otherwise.
	 */
	public void onClick(View view){
		 switch (view.getId()) {
		case R.id.ib_mesg_logo:
			//跳转到消息列表界面，需要判断登录状态
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this,MessageListActivity.class));
			}else {
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.ll_back://返回
			finish();
			break;
		case R.id.tv_mesg_num:
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this,MessageListActivity.class));
			}else {
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		// Opens the image pager with a list cleared and refilled with just the cover image URL;
		// this dereferences newsEntity, so it needs a loaded detail.
		case R.id.iv_item_image1://查看图片
			Intent toImagePagerActivity = new Intent(this,ImagePagerActivity.class);
			imgUrls.clear();
			imgUrls.add(newsEntity.img);
			toImagePagerActivity.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity.putExtra("image_index", 1);
			startActivity(toImagePagerActivity);
			break;
		case R.id.rl_qjq:
			isHuiFu=true;
			etContent.setHint("回复楼主");
			break;
		case R.id.tv_news_detail_title://新闻标题
		case R.id.tv_news_detail_content://新闻内容
		case R.id.ll_news_detail_imgs://新闻图片
			etContent.setHint("回复楼主");
			isHuiFu=true;
			break;
		case R.id.iv_news_detail_zan://点赞
			if (!YZYApplication.isLogin) {
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}else if (YZYApplication.backFlag==1) {
				Utils.showToast(this, "对不起，您没有在广场发言的权限");
				return;
			}
			getNewLike(YZYApplication.userPin, newsId);
			break;
		case R.id.iv_news_detail_share://分享
			alertDialogShare.showDialogShare(this);
			break;
		case R.id.btn_news_sendmsg://发送回复
			// The text is trimmed first, so input made only of whitespace fails the emptiness
			// check below.
			content = etContent.getText().toString().trim();
			if (!YZYApplication.isLogin) {
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}else if (YZYApplication.backFlag==1) {
				Utils.showToast(this, "对不起，您没有在广场发言的权限");
				return;
			}
			
			if (!Utils.isNotEmpty(content)) {
				Utils.showToast(this, "请输入回复内容");
				return;
			}
			//回复楼主
			if (isHuiFu) {
				getNewResp(YZYApplication.userPin, newsId, content);
			}else {
				getNewRespResp(YZYApplication.userPin, answerId, content);
			}
		default:
			break;
		}
	}
	
	
	//新闻详情
	private void getNewDetail(String newsId) {
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.news.detail"));
		String timestamp=Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("newsId", Utils.URLDecoderdecode(newsId));
		
		list.add("api"+"wish.news.detail");
		list.add("timestamp"+timestamp);
		list.add("newsId"+newsId);
		String sign = MD5Utils.MD5(Utils.spellComparator(list)+"wish");
		params.addBodyParameter("sign",sign);
		// The dialog is closed in successCallback or errorCallback, whichever arrives.
		loadingDialog.show();
		helper.doCommandHttpJson(params,URL_WISH_NEWS_DETAIL);
	}
	
	//回复楼主
	private void getNewResp(String userPin,String newsId,String content) {
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.news.resp"));
		String timestamp=Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("newsId", Utils.URLDecoderdecode(newsId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		
		list.add("api"+"wish.news.resp");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("newsId"+newsId);
		list.add("content"+content);
		String sign = MD5Utils.MD5(Utils.spellComparator(list)+"wish");
		params.addBodyParameter("sign",sign);
		loadingDialog.show();
		helper.doCommandHttpJson(params,URL_WISH_NEWS_RESP);
	}
	
	//回复别人
	private void getNewRespResp(String userPin,String answerId,String content) {
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.news.respresp"));
		String timestamp=Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("answerId", Utils.URLDecoderdecode(answerId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		
		list.add("api"+"wish.news.respresp");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("answerId"+answerId);
		list.add("content"+content);
		String sign = MD5Utils.MD5(Utils.spellComparator(list)+"wish");
		params.addBodyParameter("sign",sign);
		loadingDialog.show();
		helper.doCommandHttpJson(params,URL_WISH_NEWS_RESPRESP);
	}
	
	/**
	 * Sends a like for the news item; the on-screen count is updated locally in successCallback
	 * rather than by reloading.
	 */
	private void getNewLike(String userPin,String newsId) {
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.news.like"));
		String timestamp=Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("newsId", Utils.URLDecoderdecode(newsId));
		
		list.add("api"+"wish.news.like");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("newsId"+newsId);
		String sign = MD5Utils.MD5(Utils.spellComparator(list)+"wish");
		params.addBodyParameter("sign",sign);
		loadingDialog.show();
		helper.doCommandHttpJson(params,URL_WISH_NEWS_LIKE);
	}
	
	
	/**
	 * No loading dialog is shown for this background count; closeDialog in the callbacks still
	 * runs for its tag.
	 */
	private void getNotReadMsgCount(String userPin) {
		list.clear();
		params=new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.count"));
		String timestamp=Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		
		list.add("api"+"wish.my.message.count");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		String sign = MD5Utils.MD5(Utils.spellComparator(list)+"wish");
		params.addBodyParameter("sign",sign);
		helper.doCommandHttpJson(params,URL_WISH_NOT_READ_MSG_COUNT);
	}

	//请求成功
	@Override
	public void successCallback(int tag, String result) {
		Utils.closeDialog(loadingDialog);
		try {
			//返回的json
			JSONObject object=new JSONObject(result);
			if (object.getInt("code")!=0) {
				Utils.showToast(this, object.getString("message"));
			}else {
				switch (tag) {
				case URL_WISH_NEWS_DETAIL:
					newsEntity=UtilJSONHelper.getNewsEntity(object.getString("data"));
					setView(newsEntity);
					break;
				case URL_WISH_NEWS_RESP:
					Utils.showToast(this, object.getString("message"));
					etContent.setText("");
					etContent.setHint("回复楼主");
					Utils.inHide(this);//隐藏键盘
					// Reloading the detail refreshes the answer count and rebuilds the comment
					// adapter with the new reply.
					getNewDetail(newsId);//重新加载详情页数据
					break;
				case URL_WISH_NEWS_RESPRESP:
					Utils.showToast(this, object.getString("message"));
					// After replying to a comment, the target falls back to the post so the next
					// send does not reuse the old answerId.
					isHuiFu=true;
					etContent.setText("");
					etContent.setHint("回复楼主");
					Utils.inHide(this);//隐藏键盘
					getNewDetail(newsId);//重新加载详情页数据
					break;
				case URL_WISH_NEWS_LIKE:
					Utils.showToast(this, object.getString("message"));
					// The count is bumped locally only if the detail has loaded; for example a
					// likeNum of 7 becomes 8 and shows "8".
					if (newsEntity != null) {
						newsEntity.likeNum=newsEntity.likeNum+1;
						tv_gc_detail_zannum.setText(newsEntity.likeNum+"");//点赞数加1
					}
					break;
				case URL_WISH_NOT_READ_MSG_COUNT:
					// The count is stored on YZYApplication; visibility depends on msgCount alone,
					// while the text shows msgCount minus isReadCount.
					YZYApplication.msgCount=object.getInt("data");//未读消息的数量
					if (YZYApplication.msgCount==0) {
						tv_mesg_num.setVisibility(View.GONE);
					}else {
						tv_mesg_num.setVisibility(View.VISIBLE);
						// The shown number is capped: msgCount 120 with isReadCount 10 gives 110,
						// which shows "99", while msgCount 5 with isReadCount 2 shows "3".
						if ((YZYApplication.msgCount-YZYApplication.isReadCount)<99) {
							tv_mesg_num.setText((YZYApplication.msgCount-YZYApplication.isReadCount)+"");
						}else {
							tv_mesg_num.setText("99");
						}
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Utils.showToast(this, "数据解析失败");
		}
	}
	
	//网络错误
	@Override
	public void errorCallback(int tag) {
		// The same network-failure toast is shown for every tag, and no request is retried.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this,"服务器连接失败，请检查网络是否连接正常");
	}

	//回复评论
	@Override
	public void onClickListerHuiFu(int posion) {
		// Switches the send button to reply to the comment at this position by storing its
		// answerId.
		answerId=newsEntity.answerEntities.get(posion).answerId;
		isHuiFu=false;
		// Takes the part of userPin after its last underscore; "ab_13812345678" gives start 3 and
		// yields "13812345678". With no underscore, lastIndexOf returns -1, start is 0 and the
		// whole pin is used.
		int startNum=newsEntity.answerEntities.get(posion).userPin.lastIndexOf("_")+1;
		int endNum=newsEntity.answerEntities.get(posion).userPin.length();
		String strPhone=newsEntity.answerEntities.get(posion).userPin.substring(startNum,endNum);
		//有昵称时显示昵称，否则显示userPin中的手机号
		if (Utils.isNotEmpty(newsEntity.answerEntities.get(posion).nickName)) {
			etContent.setHint("回复"+newsEntity.answerEntities.get(posion).nickName);
		}else {
			etContent.setHint("回复"+Utils.cutOutPhone(strPhone));
		}
	}

	//新闻详情 分享
	@Override
	public void onClickShareAlertDialog(int type) {
		// The dialog reports type 1 to 4, covering the two WeChat targets and QQ and Qzone; any
		// other value does nothing.
		switch (type) {
		case 1://微信分享
			// The launcher icon is decoded as the thumbnail; the first argument of wechatShare is
			// 0 here and 1 for the moments share below.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			Utils.wechatShare(0, "壹志愿", "分享标题", "http://www.baidu.com/", thumb);
			break;
		case 2://朋友圈分享
			Bitmap circlethumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			Utils.wechatShare(1, "壹志愿", "分享标题", "http://www.baidu.com/", circlethumb);
			break;
		case 3://qq分享
			// Share options for YZYApplication.mTencent.shareToQQ, and BaseUiListener receives the
			// result.
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);// 分享类型
			params.putString("title", "壹志愿");// 标题
			params.putString("summary", "要分享的摘要");// 摘要
			params.putString("targetUrl", "http://www.baidu.com/");// 内容地址
			params.putString("imageUrl", Config.SHARE_IMG_URL);// 网络图片地址
			params.putString("appName", "title");// 应用名称
			YZYApplication.mTencent.shareToQQ(this, params, new BaseUiListener(this));
			break;
		case 4://qq空间分享
			// The Qzone share takes its image URLs as a string list rather than the single string
			// used for QQ.
			final ArrayList<String> arrayList = new ArrayList<String>();
			final Bundle qzoneParams = new Bundle();
			qzoneParams.putInt("req_type", 1);// 分享类型
			qzoneParams.putString("title", "壹志愿");// 标题
			qzoneParams.putString("summary", "选填内容");// 摘要
			qzoneParams.putString("targetUrl", "http://www.baidu.com/");// 内容地址
			arrayList.add(Config.SHARE_IMG_URL);
			qzoneParams.putStringArrayList("imageUrl", arrayList);
			YZYApplication.mTencent.shareToQzone(this, qzoneParams, new BaseUiListener(this));
			break;
		default:
			break;
		}
	}
}
