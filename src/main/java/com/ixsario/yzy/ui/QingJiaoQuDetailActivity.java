/*
 * Shows one topic of the asking circle (求教圈) in detail, and lets the user like it, reply to it or
 * reply to one of its comments. Each server call follows the same path. A request method fills the
 * shared params and list fields and signs them, then hands them to HttpUtilHelper with an integer
 * tag. successCallback and errorCallback come back with that tag and update the views. The detail
 * request fills qingJiaoQuEntity, and the like, reply and comment-reply handlers rely on it. The
 * fields isHuiFu and answerId carry the chosen reply target from a comment click to the send
 * button.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.GuangChangPingLunAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.QingJiaoQuEntity;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.ixsario.yzy.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own HTTP callback, as the comment adapter's reply listener and as the share
 * dialog's listener, so every result and event is handled on this one instance.
 */
public class QingJiaoQuDetailActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback, GuangChangPingLunAdapter.OnClickListenerHuiFu, AlertDialogShare.OnClickAlertDialogListener {

	@ViewInject(R.id.riv_qjq_detail_icon)
	private RoundImageView riv_qjq_detail_icon;
	@ViewInject(R.id.tv_qjq_detail_name)
	private TextView tv_qjq_detail_name;
	@ViewInject(R.id.tv_qjq_detail_time)
	private TextView tv_qjq_detail_time;
	@ViewInject(R.id.tv_qjq_detail_title)
	private TextView tv_qjq_detail_title;
	@ViewInject(R.id.tv_qjq_detail_content)
	private TextView tv_qjq_detail_content;

	@ViewInject(R.id.iv_item_image1)
	private ImageView iv_item_image1;
	@ViewInject(R.id.iv_item_image2)
	private ImageView iv_item_image2;
	@ViewInject(R.id.iv_item_image3)
	private ImageView iv_item_image3;
	@ViewInject(R.id.tv_gc_detail_zannum)
	private TextView tv_gc_detail_zannum;
	@ViewInject(R.id.tv_gc_detail_msgnum)
	private TextView tv_gc_detail_msgnum;
	@ViewInject(R.id.tv_qjq_detail_lv)
	private TextView tv_qjq_detail_lv;
	@ViewInject(R.id.ll_qjq_detail_imgs)
	private LinearLayout ll_qjq_detail_imgs;
	@ViewInject(R.id.nslv_qjq_detail_pinglun)
	private NoScrollListView nslv_qjq_detail_pinglun;
	private GuangChangPingLunAdapter pingLunAdapter;
	@ViewInject(R.id.et_qjq_detail_huifu)
	private EditText etContent;
	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;
	@ViewInject(R.id.tv_item_gcpl_dj)
	private TextView tv_item_gcpl_dj;

	private HttpUtilHelper helper;
	private RequestParams params;
	/**
	 * Scratch buffer for the signature, shared by all request methods. Each one clears it first,
	 * so only the fields of the current request are signed.
	 */
	private List<String> list = new ArrayList<String>();
	private QingJiaoQuEntity qingJiaoQuEntity;
	private LoadingDialog loadingDialog;
	private String articleId;
	/**
	 * Id of the comment being replied to. onClickListerHuiFu sets it, and it is read only when
	 * isHuiFu is true.
	 */
	private String answerId;
	/**
	 * When true, the send button calls consultRespresp with answerId. When false, it replies to
	 * the topic itself.
	 */
	private boolean isHuiFu = false;
	private AlertDialogShare alertDialogShare;

	/**
	 * Tags passed with each request and switched on in successCallback to tell the responses
	 * apart.
	 */
	private static final int URL_WISH_CONSULT_DETAIL = 0;
	private static final int URL_WISH_CONSULT_LIKE = 1;
	private static final int URL_WISH_CONSULT_RESP = 2;
	private static final int URL_WISH_CONSULT_RESPRESP = 3;
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_qingjiaoqu_detail);
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);

		inintView();
	}

	private void inintView() {
		// Injection must run before anything touches the @ViewInject fields, which stay null until
		// then.
		ViewUtils.inject(this);
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		alertDialogShare = new AlertDialogShare(this, this);

		// Without an articleId extra, no detail request is sent and the screen keeps its layout
		// defaults.
		articleId = getIntent().getStringExtra("articleId");

		nslv_qjq_detail_pinglun
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Tapping any comment row, rather than its reply control, switches back to
						// replying to the topic author.
						isHuiFu = false;
						etContent.setHint("回复楼主");
					}
				});

		// The unread count is fetched only for a logged-in user. It is sent without the loading
		// dialog, so the detail request right after it is the one that shows the dialog.
		if (Utils.isNotEmpty(YZYApplication.userPin)) {
			getNotReadMsgCount(YZYApplication.userPin);
		}
		if (Utils.isNotEmpty(articleId)) {
			getConsultDetail(articleId);
		}

	}

	/**
	 * Does nothing for a null entity, which leaves the previous content and adapter in place.
	 */
	private void setView(QingJiaoQuEntity qingJiaoQuEntity) {
		if (qingJiaoQuEntity != null) {
			YZYApplication.loader
					.displayImage(qingJiaoQuEntity.head,
							riv_qjq_detail_icon,
							YZYApplication
									.inintOptions(R.drawable.man_default));
			tv_qjq_detail_title.setText(qingJiaoQuEntity.title);
			tv_qjq_detail_time
					.setText(Utils.getTimeOne(qingJiaoQuEntity.createTime));
			tv_qjq_detail_content.setText(qingJiaoQuEntity.content);

			// 显示发帖人昵称，没有昵称时显示处理后的手机号
			if (Utils.isNotEmpty(qingJiaoQuEntity.nickName)) {
				tv_qjq_detail_name.setText(qingJiaoQuEntity.nickName);
			} else {
				// With no nickname, the name falls back to the userPin text after its last
				// underscore. For "u_12345" that gives "12345" before cutOutPhone. With no
				// underscore, lastIndexOf gives -1 and the whole pin is used.
				tv_qjq_detail_name.setText(Utils
						.cutOutPhone(qingJiaoQuEntity.userPin
								.substring(qingJiaoQuEntity.userPin
										.lastIndexOf("_") + 1)));
			}
			tv_gc_detail_zannum.setText(qingJiaoQuEntity.likeNum + "");
			tv_gc_detail_msgnum.setText(qingJiaoQuEntity.answerNum);

			// The tv_item_gcpl_dj badge is shown only when teacherStatus is exactly "2".
			if (Utils.isNotEmpty(qingJiaoQuEntity.teacherStatus)
					&& qingJiaoQuEntity.teacherStatus.equals("2")) {
				tv_item_gcpl_dj.setVisibility(View.VISIBLE);
			} else {
				tv_item_gcpl_dj.setVisibility(View.GONE);
			}
			// A new adapter is built on each detail load, so a reload after posting replaces the
			// comment list. Passing this routes reply clicks to onClickListerHuiFu.
			pingLunAdapter = new GuangChangPingLunAdapter(this,
					qingJiaoQuEntity.answerEntities, this);
			nslv_qjq_detail_pinglun.setAdapter(pingLunAdapter);
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.rl_qjq:
			isHuiFu = false;
			etContent.setHint("回复楼主");
			break;
		case R.id.iv_qjq_detail_share:// 分享
			alertDialogShare.showDialogShare(this);
			break;
		case R.id.iv_qjq_detail_zan:// 点赞
			if (Utils.isNotEmpty(YZYApplication.userPin)) {
				// A backFlag of 1 blocks both liking and commenting with the same toast, even when
				// the user is logged in.
				if (YZYApplication.backFlag == 1) {
					Utils.showToast(this, "对不起，您没有在广场发言的权限");
					return;
				}
				consultLike(YZYApplication.userPin, articleId);
			} else {
				Intent mIntent = new Intent(this, LoginActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.btn_qjq_sendmsg:// 提交评论
			// Trimmed text, so a comment of only spaces is rejected by the empty check below.
			String strContent = etContent.getText().toString().trim();
			if (!Utils.isNotEmpty(YZYApplication.userPin)) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (YZYApplication.backFlag == 1) {
				Utils.showToast(this, "对不起，您没有在广场发言的权限");
				return;
			}
			if (!Utils.isNotEmpty(strContent)) {
				Utils.showToast(this, "请输入评论内容");
				return;
			}
			// Chooses the endpoint from the current reply target: the comment picked through
			// onClickListerHuiFu, or else the topic.
			if (isHuiFu) {
				consultRespresp(YZYApplication.userPin, answerId, strContent);
			} else {
				consultResp(YZYApplication.userPin, articleId, strContent);
			}
			break;

		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			// The message entry checks isLogin, while like and send check for a non-empty userPin
			// instead.
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this, MessageListActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		}

	}

	/**
	 * 获取求教圈话题详情
	 * 
	 * @param articleId
	 *            话题id
	 */
	private void getConsultDetail(String articleId) {
		// Every request here follows the same signing scheme. Each name is concatenated with its
		// raw value in list, while params carries the values through URLDecoderdecode.
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.consult.detail"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("articleId",
				Utils.URLDecoderdecode(articleId));
		list.add("api" + "wish.consult.detail");
		list.add("timestamp" + timestamp);
		list.add("articleId" + articleId);
		// The sign is the MD5 of spellComparator's result with "wish" appended. For this call the
		// list holds "apiwish.consult.detail", "timestamp"+timestamp and "articleId"+articleId.
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		// The dialog shown here is closed by whichever callback arrives for the request.
		helper.doCommandHttpJson(params, URL_WISH_CONSULT_DETAIL);
	}

	/**
	 * 对话题点赞
	 * 
	 * @param userPin
	 * @param articleId
	 */
	private void consultLike(String userPin, String articleId) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.consult.like"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("articleId",
				Utils.URLDecoderdecode(articleId));
		list.add("api" + "wish.consult.like");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		// The like is counted on screen only in successCallback, and only after the server returns
		// code 0.
		list.add("articleId" + articleId);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_CONSULT_LIKE);
	}

	/**
	 * 对话题回复
	 * 
	 * @param userPin
	 * @param articleId 话题id
	 * @param content
	 */
	private void consultResp(String userPin, String articleId, String content) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.consult.resp"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("articleId",
				Utils.URLDecoderdecode(articleId));
		// The server receives the content after URLDecoderdecode, while the signature uses the raw
		// content.
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		list.add("api" + "wish.consult.resp");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("articleId" + articleId);
		list.add("content" + content);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_CONSULT_RESP);
	}

	/**
	 * 对评论回复
	 * 
	 * @param userPin
	 * @param answerId 评论id
	 * @param content
	 */

	private void consultRespresp(String userPin, String answerId,
			String content) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.consult.respresp"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("answerId",
				Utils.URLDecoderdecode(answerId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		list.add("api" + "wish.consult.respresp");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		// This call signs answerId instead of articleId. That is the only field that differs from
		// consultResp.
		list.add("answerId" + answerId);
		list.add("content" + content);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_CONSULT_RESPRESP);
	}

	/**
	 * 未读消息
	 * 
	 * @param userPin
	 */
	private void getNotReadMsgCount(String userPin) {
		list.clear();
		params = new RequestParams();
		String timestamp = Utils.getData();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.my.message.count"));
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.my.message.count");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign",
				MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		helper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed for every tag, including the unread-count request that never opened
		// it.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject object = new JSONObject(result);
			// Only code 0 counts as success. Any other code shows the server's message. A missing
			// key or bad JSON throws, and the empty catch then skips all view updates.
			if (object.getInt("code") == 0) {
				switch (tag) {
				case URL_WISH_CONSULT_DETAIL:// 话题详情
					qingJiaoQuEntity = UtilJSONHelper
							.getQingJiaoQuEntity(object.getString("data"));
					setView(qingJiaoQuEntity);
					break;
				case URL_WISH_CONSULT_LIKE:// 点赞
					Utils.showToast(this, object.getString("message"));
					if (qingJiaoQuEntity != null) {
						// The count is raised by one on screen instead of reloading the topic. It
						// is skipped if the detail has not loaded yet.
						qingJiaoQuEntity.likeNum++;
						tv_gc_detail_zannum.setText(qingJiaoQuEntity.likeNum + "");
					}
					break;
				case URL_WISH_CONSULT_RESP:// 对话题回复
					Utils.showToast(this, object.getString("message"));
					etContent.setText("");
					etContent.setHint("回复");
					Utils.inHide(this);
					// Reloads the whole topic so the new reply shows up with the server's counts.
					getConsultDetail(articleId);
					break;
				case URL_WISH_CONSULT_RESPRESP:// 对评论回复
					Utils.showToast(this, object.getString("message"));
					// Resetting the flag means the next send goes to the topic unless another
					// comment is picked first.
					isHuiFu = false;
					etContent.setText("");
					etContent.setHint("回复");
					Utils.inHide(this);
					getConsultDetail(articleId);
					break;
				case URL_WISH_NOT_READ_MSG_COUNT:// 未读消息
					YZYApplication.msgCount = object.getInt("data");
					// Visibility depends on the raw msgCount, but the text shows msgCount minus
					// isReadCount.
					if (YZYApplication.msgCount == 0) {
						tv_mesg_num.setVisibility(View.GONE);
					} else {
						tv_mesg_num.setVisibility(View.VISIBLE);
						// The shown number is capped. With 30 and 5 it shows "25", and with 120
						// and 10 the difference is 110, so it shows "99".
						if (YZYApplication.msgCount
								- YZYApplication.isReadCount < 99) {
							tv_mesg_num.setText(YZYApplication.msgCount
									- YZYApplication.isReadCount + "");
						} else {
							tv_mesg_num.setText("99");
						}
					}
					break;
				}

			} else {
				Utils.showToast(this, object.getString("message"));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void errorCallback(int tag) {
		// Any network failure shows the same toast whatever the tag, and the screen keeps its
		// current state.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
	}

	// 回复评论
	@Override
	public void onClickListerHuiFu(int posion) {
		isHuiFu = true;
		String strPhone;
		answerId = qingJiaoQuEntity.answerEntities.get(posion).answerId; // 评论id

		// Same fallback as in setView: the text after the last underscore of the commenter's
		// userPin, or the whole pin if it has no underscore.
		int startNum = qingJiaoQuEntity.answerEntities.get(posion).userPin.lastIndexOf("_")  + 1;
		int endNum = qingJiaoQuEntity.answerEntities.get(posion).userPin.length();
		strPhone = qingJiaoQuEntity.answerEntities.get(posion).userPin.substring(startNum, endNum);
		if (Utils.isNotEmpty(qingJiaoQuEntity.answerEntities.get(posion).nickName)) {
			// Only the hint changes. The typed text is kept and is sent to the chosen comment.
			etContent.setHint("回复" + qingJiaoQuEntity.answerEntities.get(posion).nickName);
		} else {
			etContent.setHint("回复" + Utils.cutOutPhone(strPhone));
		}  
	}

	//分享点击事件
		@Override
		public void onClickShareAlertDialog(int type) {
			Bitmap mbitmap = null;
			switch (type) {
			case 1:
				 // The launcher icon is decoded on every click and passed as the share image.
				 mbitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);// 设置默认图片
				Utils.wechatShare(0, "壹志愿", "分享标题", "http://www.baidu.com/", mbitmap);
				break;

			case 2:
				 mbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);// 设置默认图片
				Utils.wechatShare(1, "壹志愿", "分享标题", "http://www.baidu.com/", mbitmap);
				break;
			case 3:// 分享到QQ好友
				// This local Bundle shadows the params field, so the pending HTTP RequestParams
				// are not touched.
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", "壹志愿");// 分享标题
				params.putString("summary", "要分享的摘要");// 摘要
				params.putString("targetUrl", "http://www.baidu.com/");// URL
				params.putString("imageUrl", Config.SHARE_IMG_URL);// 图标地址
				params.putString("appName", "title");// 应用名称
				YZYApplication.mTencent.shareToQQ(this, params, new BaseUiListener(this));
				break;
			case 4:// 分享到QQ空间
				// shareToQzone takes the image as a string list under "imageUrl", while shareToQQ
				// takes a single string.
				ArrayList<String> arrayList = new ArrayList<String>();
				Bundle params1 = new Bundle(); 
				params1.putInt("req_type", 1); // 分享类型 
				params1.putString("title", "壹志愿"); // 标题
				params1.putString("summary", "选填内容"); // 摘要 
				params1.putString("targetUrl",
						"http://www.baidu.com/"); // 点击图片跳转url 
				arrayList.add(Config.SHARE_IMG_URL); // 图片地址
				params1.putStringArrayList("imageUrl",
						arrayList);
				YZYApplication.mTencent.shareToQzone(this, params1,new BaseUiListener(this));
				break;

			default:
				break;
			}
		}

}
