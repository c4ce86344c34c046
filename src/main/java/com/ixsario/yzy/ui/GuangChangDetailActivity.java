/*
 * Shows one square post, loaded by the "articleId" intent extra, and lets the user like it, reply
 * to the poster or to a single reply, share it to WeChat or QQ, and see an unread message count.
 * Each request builder fills a signed RequestParams and passes it to HttpUtilHelper with an int
 * tag, and successCallback branches on that tag. The detail response fills ziYuanHuiEntity, which
 * the click handlers, the reply-row callback and the share links then read. isHuiFu and answerId
 * decide which reply API the send button calls, and a successful reply reloads the detail so the
 * list redraws.
 */
package com.ixsario.yzy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.GuangChangPingLunAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.ZiYuanHuiEntity;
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
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the HTTP callback, the adapter's reply-row listener and the share dialog's
 * listener, so all results and choices come back to this one object.
 */
public class GuangChangDetailActivity extends Activity implements
		HttpUtilHelper.HttpUtilHelperCallback,
		GuangChangPingLunAdapter.OnClickListenerHuiFu,
		AlertDialogShare.OnClickAlertDialogListener
{
	/**
	 * Every request builder replaces this with a new instance, so it only ever holds the last
	 * request built.
	 */
	private RequestParams params;
	// 加载圈
	private LoadingDialog loadingDialog;
	// 回复列表
	private GuangChangPingLunAdapter pingLunAdapter;
	@ViewInject(R.id.et_gc_detail_huifu)
	private EditText etContent;
	/**
	 * Created in inintView with this activity as callback, so each request's result comes back
	 * through successCallback or errorCallback with the tag it was sent with.
	 */
	private HttpUtilHelper helper;
	// 评论及回复
	@ViewInject(R.id.nslv_gc_detail_pinglun)
	private NoScrollListView nslvPingLun;

	// 头部布局
	@ViewInject(R.id.riv_gc_detail_icon)
	private RoundImageView riv;
	@ViewInject(R.id.tv_gc_detail_name)
	private TextView tv_gc_detail_name; // 名字
	@ViewInject(R.id.tv_gc_detail_time)
	private TextView tv_gc_detail_time; // 时间
	@ViewInject(R.id.tv_gc_detail_zannum)
	private TextView tv_gc_detail_zannum; // 点赞人数
	@ViewInject(R.id.tv_gc_detail_msgnum)
	private TextView tv_gc_detail_msgnum; // 评论人数
	@ViewInject(R.id.tv_item_gcpl_dj)
	private TextView tv_item_gcpl_dj; // 教授标志
	// 中间布局
	@ViewInject(R.id.tv_gc_detail_title)
	private TextView tv_gc_detail_title; // 标题
	@ViewInject(R.id.tv_gc_detail_neirong)
	private TextView tv_gc_detail_neirong; // 内容
	@ViewInject(R.id.tv_gc_detail_xx)
	private TextView tv_gc_detail_xx; // 信息
	@ViewInject(R.id.iv_item_image1)
	private ImageView imageView1; // 上传图片1
	@ViewInject(R.id.iv_item_image2)
	private ImageView imageView2; // 上传图片2
	@ViewInject(R.id.iv_item_image3)
	private ImageView imageView3; // 上传图片3
	@ViewInject(R.id.iv_baxiang)
	private ImageView iv_baxiang;
	// 接收对象
	private String articleId;
	/**
	 * Scratch list of name+value strings for the signature; each builder clears it first so a
	 * signature covers only that request's fields.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Tags that link a request to its branch in successCallback; they must stay distinct.
	 */
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 4; // 未读消息数量
	private static final int URL_WISH_ARTICLE_DETAIL = 0; // 详情
	private static final int URL_WISH_ARTICLE_LIKE = 1; // 点赞
	private static final int URL_WISH_ARTICLE_RESP = 2; // 回复楼主
	private static final int URL_WISH_ARTICLE_RESPRESP = 3; // 回复
	/**
	 * Set by onClickListerHuiFu and sent only when isHuiFu is true.
	 */
	private String answerId;// 多级回复对象例如：回复张三
	/**
	 * Null until the first detail response succeeds, then replaced on every reload.
	 */
	private ZiYuanHuiEntity ziYuanHuiEntity;
	// 标记是否是楼主回复还是多级回复
	private boolean isHuiFu = false;
	/**
	 * Reused by all three image taps; cleared each time so it holds only the tapped image's URL.
	 */
	private ArrayList<String> imgUrls = new ArrayList<String>();// 查看大图的图片地址
	private BaseUiListener baseUiListener;// QQ分享监听
	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;// 未读消息数量
	// 分享
	private AlertDialogShare alertDialogShare;
	/**
	 * Both share fields are set only in setView, so they stay null until the detail has loaded.
	 */
	private String shareUrl;
	private String shareContent;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_guangchang_detail);
		// Translucent status bars need API 19 or later; the tint manager then paints the status
		// bar with the header background.
		if (Build.VERSION.SDK_INT >= 19)
		{
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		// Runs after setContentView because the view injection inside needs the inflated layout.
		inintView();
	}

	private void inintView()
	{
		// Fills every @ViewInject field, so it must come before any use of those views, such as
		// the list listener below.
		ViewUtils.inject(this);
		baseUiListener = new BaseUiListener(this);
		articleId = getIntent().getStringExtra("articleId");
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);

		alertDialogShare = new AlertDialogShare(this, this);

		// Tapping a row body goes back to replying to the poster; replying to one row comes
		// instead through onClickListerHuiFu from the adapter.
		nslvPingLun
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						isHuiFu = false;

						etContent.setHint("回复楼主");
					}
				});
		// 获取未读消息数量
		if (Utils.isNotEmpty(YZYApplication.userPin))
		{
			// Unread count is only asked for when a userPin is present, i.e. the user is logged
			// in.
			getNotReadMsgCount(YZYApplication.userPin);
		}
		if (Utils.isNotEmpty(articleId))
		{
			// With no articleId no request is made and the page stays empty.
			getConsultDetail(articleId);
		}
	}

	/**
	 * Copies the loaded post into the header, body, image and reply-list views and picks the share
	 * link; a null entity changes nothing.
	 */
	private void setView(ZiYuanHuiEntity ziYuanHuiEntity)
	{
		if (ziYuanHuiEntity != null)
		{
			YZYApplication.loader.displayImage(ziYuanHuiEntity.head, riv,
					YZYApplication.inintOptions(R.drawable.man_default));
			// Takes the part of userPin after the last underscore as the phone number, e.g.
			// "ab_12345" gives start 3 and "12345"; with no underscore lastIndexOf is -1, so start
			// is 0 and the whole pin is used.
			int startNum = ziYuanHuiEntity.userPin.lastIndexOf("_") + 1;
			int endNum = ziYuanHuiEntity.userPin.length();
			String strPhone = ziYuanHuiEntity.userPin.substring(startNum,
					endNum);
			if (Utils.isNotEmpty(ziYuanHuiEntity.nickName))
			{
				tv_gc_detail_name.setText(ziYuanHuiEntity.nickName);
			}
			else
			{
				tv_gc_detail_name.setText(Utils.cutOutPhone(strPhone));
			}
			// Only teacherStatus "2" shows the badge; INVISIBLE keeps the badge's space in the
			// layout.
			if (Utils.isNotEmpty(ziYuanHuiEntity.teacherStatus)
					&& ziYuanHuiEntity.teacherStatus.equals("2"))
			{
				tv_item_gcpl_dj.setVisibility(View.VISIBLE);
			}
			else
			{
				tv_item_gcpl_dj.setVisibility(View.INVISIBLE);
			}
			tv_gc_detail_time.setText(Utils
					.getTimeOne(ziYuanHuiEntity.createTime));
			tv_gc_detail_zannum
					.setText(ziYuanHuiEntity.likeNum + "");
			tv_gc_detail_msgnum.setText(ziYuanHuiEntity.answerNum
					+ "");
			tv_gc_detail_neirong.setText(ziYuanHuiEntity.content);
			tv_gc_detail_title.setText(ziYuanHuiEntity.title);
			// 意向志愿
			String strScorse = ziYuanHuiEntity.source;
			// Builds "source/track/subject/score": type 2 adds 艺体 and any other type 普通, subject 1
			// adds 理科 and any other value 文科; e.g. source "A", type 2, subject 1, score 600 gives
			// "A/艺体/理科/600".
			if (ziYuanHuiEntity.type == 2)
			{
				strScorse = strScorse + "/艺体";
			}
			else
			{
				strScorse = strScorse + "/普通";
			}
			if (ziYuanHuiEntity.subject == 1)
			{// 理科
				strScorse = strScorse + "/理科";
			}
			else
			{// 文科
				strScorse = strScorse + "/文科";
			}
			strScorse = strScorse + "/" + ziYuanHuiEntity.score;
			tv_gc_detail_xx.setText(strScorse);
			// 图片
			if (Utils.isNotEmpty(ziYuanHuiEntity.img1))
			{
				imageView1.setVisibility(View.VISIBLE);
				YZYApplication.loader.displayImage(ziYuanHuiEntity.img1,
						imageView1,
						YZYApplication.inintOptions(R.drawable.logo));
			}
			if (Utils.isNotEmpty(ziYuanHuiEntity.img2))
			{
				imageView2.setVisibility(View.VISIBLE);
				YZYApplication.loader.displayImage(ziYuanHuiEntity.img2,
						imageView2,
						YZYApplication.inintOptions(R.drawable.logo));
			}
			if (Utils.isNotEmpty(ziYuanHuiEntity.img3))
			{
				imageView3.setVisibility(View.VISIBLE);
				YZYApplication.loader.displayImage(ziYuanHuiEntity.img3,
						imageView3,
						YZYApplication.inintOptions(R.drawable.logo));
			}
			// 回帖
			pingLunAdapter = new GuangChangPingLunAdapter(this,
					ziYuanHuiEntity.answerEntities, this);
			// A new adapter per load is how the list picks up new replies after a reload.
			nslvPingLun.setAdapter(pingLunAdapter);
			// 如果是心愿志愿表则显示下划线
			if (ziYuanHuiEntity.wishType.equals("2"))
			{
				// For wish type "2" the info line becomes a link: it is underlined and gets the
				// 8-character suffix "(点击查看详情)", which doubleColorText colours from length-8 to
				// the end; e.g. a 12-character line becomes 20 characters and characters 12 to 20
				// are coloured.
				tv_gc_detail_xx.getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG); // 下划线
				tv_gc_detail_xx
						.setText(strScorse + "" + "(点击查看详情)");
				Utils.doubleColorText(this, tv_gc_detail_xx, tv_gc_detail_xx
						.getText().toString().trim(), R.color.font_color,
						tv_gc_detail_xx.getText().toString().trim().length() - 8,
						tv_gc_detail_xx.getText().toString().trim().length(),
						false);
				iv_baxiang.setVisibility(View.VISIBLE);
				// The shared link depends on wishType and carries wishId; the share dialog's
				// handler reads this and shareContent.
				shareUrl = "http://gw.share-host.example/app/share_t.do?no="
						+ ziYuanHuiEntity.wishId;
				shareContent = "高考志愿定要确定靶向，好人生需要壹志愿！";
			}
			else
			{
				iv_baxiang.setVisibility(View.GONE);
				shareUrl = "http://gw.share-host.example/app/share_p.do?no="
						+ ziYuanHuiEntity.wishId;
				shareContent = "我在壹志愿上传了一份志愿表，请教咨询就这么简单！";
			}
		}

	}

	/**
	 * One click handler for all tappable views, branching on view id.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ll_back:// 返回键
			finish();
			break;
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:// 消息
			if (YZYApplication.isLogin)
			{
				startActivity(new Intent(this, MessageListActivity.class));
			}
			else
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// Liking needs a userPin, and backFlag 1 blocks it with a no-permission toast before any
		// request is sent.
		case R.id.iv_gc_detail_zan:// 赞
			if (Utils.isNotEmpty(YZYApplication.userPin))
			{// 已登录
				if (YZYApplication.backFlag == 1)
				{
					Utils.showToast(this, "对不起，您没有在广场发言的权限");
					return;
				}
				consultLike(YZYApplication.userPin, articleId);
			}
			else
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.iv_gc_detail_share:// 分享
			alertDialogShare.showDialogShare(this);
			break;
		// Send order: no userPin opens login whatever was typed, backFlag 1 stops with a toast,
		// empty trimmed text only toasts, otherwise isHuiFu picks a reply to answerId or a reply
		// to the post.
		case R.id.btn_gcd_sendmsg:// 提交回复
			String strContent = etContent.getText().toString().trim();
			if (!Utils.isNotEmpty(YZYApplication.userPin))
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
			else
			{
				if (YZYApplication.backFlag == 1)
				{
					Utils.showToast(this, "对不起，您没有在广场发言的权限");
					return;
				}
				if (!Utils.isNotEmpty(strContent))
				{
					Utils.showToast(this, "请输入评论内容");
				}
				else
				{
					if (isHuiFu)
					{
						consultRespresp(YZYApplication.userPin, answerId,
								strContent);
					}
					else
					{
						consultResp(YZYApplication.userPin, articleId,
								strContent);
					}
				}
			}
			break;
		// Tapping the author header or the post area returns the input to replying to the poster.
		case R.id.riv_gc_detail_icon:
		case R.id.tv_gc_detail_name:
		case R.id.tv_gc_detail_time:
		case R.id.ll_guangchang_detail_pl:
			isHuiFu = false;
			etContent.setHint("回复楼主");
			break;
		// Only wish type "2" opens the wish detail, passing the wish id and the author's pin;
		// other types ignore the tap.
		case R.id.tv_gc_detail_xx:
			if (ziYuanHuiEntity.wishType.equals("2"))
			{
				Intent intent = new Intent(this,
						LookVolunteerDetailActivity.class);
				intent.putExtra("targetWishId", ziYuanHuiEntity.wishId);
				intent.putExtra("userPin", ziYuanHuiEntity.userPin);
				startActivity(intent);
			}
			break;
		// Each image tap opens the pager with a one-item list holding just that image's URL.
		case R.id.iv_item_image1:
			Intent toImagePagerActivity = null;
			if (toImagePagerActivity == null)
			{
				toImagePagerActivity = new Intent(this,
						ImagePagerActivity.class);

			}
			imgUrls.clear();
			imgUrls.add(ziYuanHuiEntity.img1);
			toImagePagerActivity.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity.putExtra("image_index", 1);
			startActivity(toImagePagerActivity);
			break;
		case R.id.iv_item_image2:
			Intent toImagePagerActivity1 = null;
			if (toImagePagerActivity1 == null)
			{
				toImagePagerActivity1 = new Intent(this,
						ImagePagerActivity.class);

			}
			imgUrls.clear();
			imgUrls.add(ziYuanHuiEntity.img2);
			toImagePagerActivity1.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity1.putExtra("image_index", 1);
			startActivity(toImagePagerActivity1);
			break;
		case R.id.iv_item_image3:
			Intent toImagePagerActivity2 = null;
			if (toImagePagerActivity2 == null)
			{
				toImagePagerActivity2 = new Intent(this,
						ImagePagerActivity.class);

			}
			imgUrls.clear();
			imgUrls.add(ziYuanHuiEntity.img3);
			toImagePagerActivity2.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity2.putExtra("image_index", 1);
			startActivity(toImagePagerActivity2);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the post; the reply, like and count builders follow the same pattern. Each field is
	 * added to the body through Utils.URLDecoderdecode, while the raw name+value strings go into
	 * list; "sign" is the MD5 of Utils.spellComparator(list) followed by a fixed suffix. The
	 * timestamp is read once so the body and the signature use the same value.
	 */
	private void getConsultDetail(String articleId)
	{
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.article.detail"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("articleId", Utils.URLDecoderdecode(articleId));
		list.add("api" + "wish.article.detail");
		list.add("timestamp" + timestamp);
		list.add("articleId" + articleId);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "<SIGN_SECRET>"));
		// Shown before the request; successCallback and errorCallback both close it.
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_ARTICLE_DETAIL);
	}

	// 点赞
	private void consultLike(String userPin, String articleId)
	{
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.article.like"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("articleId", Utils.URLDecoderdecode(articleId));
		list.add("api" + "wish.article.like");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("articleId" + articleId);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "<SIGN_SECRET>"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_ARTICLE_LIKE);
	}

	// 回复楼主
	private void consultResp(String userPin, String articleId, String content)
	{
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.article.resp"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("articleId", Utils.URLDecoderdecode(articleId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		list.add("api" + "wish.article.resp");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("articleId" + articleId);
		list.add("content" + content);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "<SIGN_SECRET>"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_ARTICLE_RESP);
	}

	// 回复楼主对象
	private void consultRespresp(String userPin, String answerId,
			String content)
	{
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.article.respresp"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("answerId", Utils.URLDecoderdecode(answerId));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		list.add("api" + "wish.article.respresp");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("answerId" + answerId);
		list.add("content" + content);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "<SIGN_SECRET>"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_ARTICLE_RESPRESP);
	}

	// 获取未读消息数量
	private void getNotReadMsgCount(String userPin)
	{
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.my.message.count"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.my.message.count");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils
				.spellComparator(list) + "<SIGN_SECRET>"));
		// Runs without the loading dialog, so the count loads in the background.
		helper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}

	/**
	 * Closes the loading dialog and resets reply mode on every response, whatever its tag. A code
	 * other than 0 shows the server's message, and any exception, such as bad JSON or a missing
	 * key, shows a generic parse-failure toast.
	 */
	@Override
	public void successCallback(int tag, String result)
	{
		Utils.closeDialog(loadingDialog);
		isHuiFu = false;
		try
		{
			JSONObject object = new JSONObject(result);
			if (object.getInt("code") == 0)
			{
				switch (tag)
				{
				case URL_WISH_ARTICLE_DETAIL:
					ziYuanHuiEntity = UtilJSONHelper
							.getZiYuanHuiEntity(object.getString("data"));
					setView(ziYuanHuiEntity);
					break;
				case URL_WISH_ARTICLE_LIKE:
					Utils.showToast(this, object.getString("message"));
					// Likes are counted up locally rather than reloaded; the null check covers a
					// like response arriving before the detail has loaded.
					if (ziYuanHuiEntity != null) {
						ziYuanHuiEntity.likeNum++;
						tv_gc_detail_zannum.setText(ziYuanHuiEntity.likeNum + "");
					}
					break;
				case URL_WISH_ARTICLE_RESP:
					Utils.showToast(this, object.getString("message"));
					etContent.setText("");
					etContent.setHint("回复");
					Utils.inHide(this);
					// Reloading the detail builds a new adapter, so the new reply appears in the
					// list.
					getConsultDetail(articleId);
					break;
				case URL_WISH_ARTICLE_RESPRESP:
					Utils.showToast(this, object.getString("message"));
					etContent.setText("");
					etContent.setHint("回复");
					Utils.inHide(this);
					getConsultDetail(articleId);
					break;
				case URL_WISH_NOT_READ_MSG_COUNT:
					// Unread is msgCount minus isReadCount: 0 or less hides the badge, up to 98
					// shows the number, and 99 or more shows "99"; e.g. 110 - 10 = 100 shows "99".
					YZYApplication.msgCount = object.getInt("data");
					if (YZYApplication.msgCount
							- YZYApplication.isReadCount <= 0)
					{
						tv_mesg_num.setVisibility(View.GONE);
					}
					else
					{
						tv_mesg_num.setVisibility(View.VISIBLE);
						if (YZYApplication.msgCount
								- YZYApplication.isReadCount < 99)
						{
							tv_mesg_num
									.setText((YZYApplication.msgCount - YZYApplication.isReadCount)
											+ "");
						}
						else
						{
							tv_mesg_num.setText("99");
						}
					}
					break;
				}

			}
			else
			{
				Utils.showToast(this, object.getString("message"));
			}
		}
		catch (Exception e)
		{
			Utils.showToast(this, "数据解析失败");
		}
	}

	@Override
	public void errorCallback(int tag)
	{
		// Only closes the dialog and reports the failure; reply mode and typed text are kept, so
		// the user can send again.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this, "服务器连接失败，请检查网络是否连接正常");
	}

	// 回复列表点击回调
	@Override
	public void onClickListerHuiFu(int posion)
	{
		// Switches the send button to replying to one reply; posion indexes answerEntities, the
		// same list given to the adapter in setView.
		isHuiFu = true;
		// 当用户没有填写昵称时候，显示手机号
		int startNum = ziYuanHuiEntity.answerEntities.get(posion).userPin
				.lastIndexOf("_") + 1;
		int endNum = ziYuanHuiEntity.answerEntities.get(posion).userPin
				.length();
		String strPhone = ziYuanHuiEntity.answerEntities.get(posion).userPin
				.substring(startNum, endNum);
		if (Utils.isNotEmpty(ziYuanHuiEntity.answerEntities.get(posion).nickName))
		{
			etContent.setHint("回复"
					+ ziYuanHuiEntity.answerEntities.get(posion).nickName);
		}
		else
		{
			etContent.setHint("回复" + Utils.cutOutPhone(strPhone));
		}
		// Kept for the next send, which passes it to consultRespresp.
		answerId = ziYuanHuiEntity.answerEntities.get(posion).answerId;

	}

	/**
	 * Type 1 and 2 share to WeChat with the app icon as thumbnail, with first argument 0 or 1 and
	 * the title and description strings in different orders; 3 shares to QQ and 4 to Qzone; other
	 * types do nothing.
	 */
	@Override
	public void onClickShareAlertDialog(int type)
	{
		Bitmap thumb;
		switch (type)
		{
		case 1:
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, thumb);
			break;
		case 2:
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			Utils.wechatShare(1, shareContent, "分享标题", shareUrl, thumb);
			break;
		case 3:
			// This local Bundle hides the RequestParams field of the same name only inside this
			// case.
			Bundle params = new Bundle();
			params.putInt("req_type", 1);// 描述要分享的内容格式
			params.putString("title", "壹志愿");// 描述标题
			params.putString("summary", shareContent);// 描述分享概述
			params.putString("targetUrl", shareUrl);// 点击调转的url
			params.putString("imageUrl", Config.SHARE_IMG_URL);// 图标链接
			params.putString("appName", "title");
			YZYApplication.mTencent.shareToQQ(this, params, baseUiListener);
			break;
		case 4:
			final ArrayList<String> arrayList = new ArrayList<String>();
			Bundle qzoneParams = new Bundle();
			qzoneParams.putInt("req_type", 1);// 描述要分享的内容格式
			qzoneParams.putString("title", "壹志愿");// 描述标题
			qzoneParams.putString("summary", shareContent);
			qzoneParams.putString("targetUrl", shareUrl);
			// Qzone takes its image as a string list, unlike the single imageUrl string in the QQ
			// case.
			arrayList.add(Config.SHARE_IMG_URL);
			qzoneParams.putStringArrayList("imageUrl", arrayList);
			YZYApplication.mTencent.shareToQzone(this, qzoneParams,
					baseUiListener);
			break;
		default:
			break;
		}

	}

	// qq 分享回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes the result to the Tencent SDK so baseUiListener gets the outcome of a QQ or Qzone
		// share.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				baseUiListener);
	}
}
