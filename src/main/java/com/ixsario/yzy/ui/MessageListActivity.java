/*
 * Shows the user's messages page by page in a pull-to-refresh list, where pulling up loads the
 * next page. getMessageList and readMsgStatu build signed requests and send them through
 * HttpUtilHelper with a tag, and successCallback and errorCallback route each JSON reply by that
 * tag. Read state is kept in two places: type 1 messages are marked read in a local DbUtils table
 * of IsReadMessage ids, and all other types through a server call. Tapping a message updates its
 * read state and opens the screen that matches its type, its source and
 * YZYApplication.teacherStatus.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.MessageListAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.IsReadMessage;
import com.ixsario.yzy.entity.Message;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogMessage;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListActivity extends Activity implements View.OnClickListener,HttpUtilHelper.HttpUtilHelperCallback {
	@ViewInject(R.id.ptrl_message_list)
	private PullToRefreshListView ptrl_message_list;
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	private HttpUtilHelper helper;
	private RequestParams params;
	private List<String> list = new ArrayList<String>();
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2;
	private LoadingDialog loadingDialog;
	/**
	 * One-based number of the last requested page. It is raised before each pull-up request and
	 * lowered again if that request fails, so the next pull-up asks for the same page.
	 */
	private int index = 1;
	private int pageSize = 10;
	/**
	 * Index in msgLists of the message whose read request is in flight; the
	 * URL_WISH_READ_MSG_STATU branch of successCallback marks that entry.
	 */
	private int position = 0;
	private List<Message> msgLists = new ArrayList<Message>();
	private static final int URL_WISH_MESSAGE_LIST = 0x00;
	private static final int URL_WISH_READ_MSG_STATU = 0x01;
	/**
	 * Becomes true on the first pull-up. getMessageList shows the loading dialog only while it is
	 * false, and failures roll back index only when it is true.
	 */
	private boolean isLoad = false;
	private Message msg;
	private MessageListAdapter adapter;
	private DbUtils dbUtils;
	private IsReadMessage iReadMessage;
	private boolean isRead = false;
	/**
	 * Ids of messages already marked read locally. They are loaded once in initView and compared
	 * against every page that arrives.
	 */
	private List<IsReadMessage> iReadMessageLists = new ArrayList<IsReadMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		YZYApplication.addActivity(this);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.dr_topbg);// 通知栏所需颜色

		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		dbUtils = DbUtils.create(this);
		try {
			// If the query throws, the field keeps its empty initial list and isReadCount is left
			// unchanged. findAll may return null, hence the null checks that follow.
			iReadMessageLists = dbUtils.findAll(IsReadMessage.class);
			if (iReadMessageLists != null) {
				YZYApplication.isReadCount = iReadMessageLists.size();
			}
		} catch (Exception e) {
		}
		
		tv_title_name.setText("我的消息");
		// PULL_FROM_END turns on pull-up only, which is why onPullDownToRefresh below is left
		// empty.
		ptrl_message_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置上拉加载更多
		adapter = new MessageListAdapter(this, msgLists);
		ptrl_message_list.setAdapter(adapter);
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);

		onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoad = true;
				index = index + 1;
				getMessageList(YZYApplication.userPin, index, pageSize);
			}
		};
		ptrl_message_list.setOnRefreshListener(onRefreshListener2);

		ptrl_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// The position the list reports is one higher than the index in msgLists, hence
				// arg2 - 1 throughout. Here isRead 2 marks an unread message. Messages not of type
				// 1 are reported to the server and updated when it answers; type 1 messages are
				// stored locally and updated at once.
				if (msgLists.get(arg2 - 1).isRead == 2 && msgLists.get(arg2 - 1).type != 1) {
					position = arg2 - 1;
					//请求网络令消息已读
					readMsgStatu(YZYApplication.userPin, msgLists.get(arg2 - 1).messageId);
				}else if (msgLists.get(arg2 - 1).isRead == 2 && msgLists.get(arg2 - 1).type == 1) {
					if (iReadMessageLists != null) {
						for (int i = 0; i < iReadMessageLists.size(); i++) {
							if (msgLists.get(arg2 - 1).messageId == iReadMessageLists.get(i).messageId) {
								isRead = true;
							}
						}
					}
					// Example: tapping an unread type 1 message with id 42 that is not yet stored
					// saves id 42, raises isReadCount, and shows the message as read (isRead 1) at
					// once.
					if (!isRead) {
						//存在数据库
						iReadMessage = new IsReadMessage();
						iReadMessage.messageId = msgLists.get(arg2 - 1).messageId;
						try {
							dbUtils.save(iReadMessage);
							YZYApplication.isReadCount++;//未读消息减一
						} catch (DbException e) {
							e.printStackTrace();
						}
						msgLists.get(arg2 - 1).isRead = 1;
						adapter.notifyDataSetChanged();
					}
				}

				// Whatever its read state, the tap then opens content. Type 1 shows the text in a
				// dialog. Types 2 and 3 open an order detail chosen by source (2 or 3) and
				// teacherStatus (1 or 2). Type 4 opens an article or news detail for source 4, 5
				// or 6. Any other combination opens nothing.
				if (msgLists.get(arg2 - 1).type == 1) {
					new AlertDialogMessage(MessageListActivity.this, "壹志愿", msgLists.get(arg2 - 1).time,
							msgLists.get(arg2 - 1).message).builder().setCancelable(false).show();
				} else if (msgLists.get(arg2 - 1).type == 2 || msgLists.get(arg2 - 1).type == 3) {
					if (msgLists.get(arg2 - 1).source == 2) {
						if (YZYApplication.teacherStatus == 1) {
							Intent intent = new Intent(MessageListActivity.this, ZhenDuanOrderUserDetaillActivity.class);
							intent.putExtra("orderId", msgLists.get(arg2 - 1).id + "");
							startActivity(intent);
						} else if (YZYApplication.teacherStatus == 2) {
							Intent intent = new Intent(MessageListActivity.this, DaoShiOrderDetailActivity.class);
							intent.putExtra("orderId", msgLists.get(arg2 - 1).id + "");
							intent.putExtra("type", msgLists.get(arg2 - 1).wishType);
							startActivity(intent);
						}
					} else if (msgLists.get(arg2 - 1).source == 3) {
						if (YZYApplication.teacherStatus == 1) {
							Intent intent = new Intent(MessageListActivity.this, YuYueOrderDfkActivity.class);
							intent.putExtra("orderId", msgLists.get(arg2 - 1).id + "");
							startActivity(intent);
						} else if (YZYApplication.teacherStatus == 2) {
							Intent intent = new Intent(MessageListActivity.this, YuYueDaoShiOrderActivity.class);
							intent.putExtra("orderId", msgLists.get(arg2 - 1).id + "");
							startActivity(intent);
						}
					}
				} else if (msgLists.get(arg2 - 1).type == 4) {
					if (msgLists.get(arg2 - 1).source == 4) {
						Intent intent = new Intent(MessageListActivity.this, GuangChangDetailActivity.class);
						intent.putExtra("articleId", msgLists.get(arg2 - 1).id + "");
						startActivity(intent);
					} else if (msgLists.get(arg2 - 1).source == 5) {
						Intent intent = new Intent(MessageListActivity.this, QingJiaoQuDetailActivity.class);
						intent.putExtra("articleId", msgLists.get(arg2 - 1).id + "");
						startActivity(intent);
					} else if (msgLists.get(arg2 - 1).source == 6) {
						Intent intent = new Intent(MessageListActivity.this, NewsDetailActivity.class);
						intent.putExtra("newsId", msgLists.get(arg2 - 1).id + "");
						startActivity(intent);
					}
				}
				
			}
		});

		getMessageList(YZYApplication.userPin, index, pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void successCallback(int tag, String result) {
		// The dialog is closed and the refresh indicator is reset on every reply, whatever its
		// code, so a failed page does not leave the list stuck loading.
		Utils.closeDialog(loadingDialog);

		try {
			JSONObject object = new JSONObject(result);
			// A nonzero code means the server reported a failure. Its message is shown, and for a
			// pull-up page index is rolled back, as in errorCallback.
			if (object.getInt("code") != 0) {
				ptrl_message_list.onRefreshComplete();
				if (tag == URL_WISH_MESSAGE_LIST && isLoad) {
					index = index - 1;
				}
				Utils.showToast(this, object.getString("message"));
			} else {
				ptrl_message_list.onRefreshComplete();
				switch (tag) {
				case URL_WISH_MESSAGE_LIST:
					// Each page is appended to msgLists and never replaces it. id, isRead and
					// wishType are optional and keep their defaults when absent. type, source,
					// time, message and messageId are required: a missing one throws and ends
					// parsing in the catch below, which skips the notify and the mode update.
					JSONArray dataArray = object.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						msg = new Message();
						msg.type = dataArray.getJSONObject(i).getInt("type");
						msg.source = dataArray.getJSONObject(i).getInt("source");
						if (dataArray.getJSONObject(i).has("id")) {
							msg.id = dataArray.getJSONObject(i).getInt("id");
						}
						msg.time = dataArray.getJSONObject(i).getString("time");
						msg.message = dataArray.getJSONObject(i).getString("message");
						msg.messageId = dataArray.getJSONObject(i).getInt("messageId");
						if (dataArray.getJSONObject(i).has("isRead")) {
							msg.isRead = dataArray.getJSONObject(i).getInt("isRead");
						}
						if (dataArray.getJSONObject(i).has("wishType")) {
							msg.wishType = dataArray.getJSONObject(i).getInt("wishType");
						}
						msgLists.add(msg);
					}
					
					// Merges the local read state into every loaded message. A message whose
					// messageId is stored becomes read (1). A type 1 message still at isRead 0
					// that some stored id does not match becomes unread (2). When the store is
					// empty the loops do not run, and such messages keep 0.
					if (iReadMessageLists != null) {
						for (int i = 0; i < iReadMessageLists.size(); i++) {
							for (int j = 0; j < msgLists.size(); j++) {
								if (iReadMessageLists.get(i).messageId == msgLists.get(j).messageId) {
									msgLists.get(j).isRead = 1;
								}else{
									if (msgLists.get(j).type == 1 && msgLists.get(j).isRead == 0) {
										if (iReadMessageLists.get(i).messageId != msgLists.get(j).messageId) {
											msgLists.get(j).isRead = 2;
										}
									}
								}
							}
						}
					}

					adapter.notifyDataSetChanged();

					// Example: with total 23 and pageSize 10 the list holds 10, then 20, then 23
					// items, so pull-up is disabled after the third page and stays enabled until
					// then.
					if (msgLists.size() == object.getInt("total")) {
						ptrl_message_list.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						ptrl_message_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					break;
				case URL_WISH_READ_MSG_STATU:
					// Uses the position that was saved when the message was tapped.
					msgLists.get(position).isRead = 1;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		Utils.closeDialog(loadingDialog);
		ptrl_message_list.onRefreshComplete();
		// Only a failed pull-up page request has index rolled back; a failed read-status request
		// only shows the toast.
		if (tag == URL_WISH_MESSAGE_LIST && isLoad) {
			index = index - 1;
		}
		Utils.showToast(MessageListActivity.this, "服务器连接失败，请检查网络连接是否正常!");
	}

	/**
	 * The sign is the MD5 of the name and value strings, combined by Utils.spellComparator, with
	 * "wish" appended. list holds the raw values, while the body carries them through
	 * Utils.URLDecoderdecode. Any parameter added to the body must also be added to list for the
	 * sign to cover it.
	 */
	private void getMessageList(String userPin, int index, int pageSize) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + "wish.my.message.list");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		if (!isLoad) {
			loadingDialog.show();
		}
		helper.doCommandHttpJson(params, URL_WISH_MESSAGE_LIST);
	}

	/**
	 * Signs and sends the request in the same way as getMessageList but shows no loading dialog.
	 * The reply is handled under URL_WISH_READ_MSG_STATU.
	 */
	private void readMsgStatu(String userPin, int messageId) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.read"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("messageId", Utils.URLDecoderdecode(messageId + ""));

		list.add("api" + "wish.my.message.read");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("messageId" + messageId);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		helper.doCommandHttpJson(params, URL_WISH_READ_MSG_STATU);
	}

}
