/*
 * Shows the logged-in user's saved volunteer lists and the entry points to the camera, messages
 * and the targeting tool, then keeps that screen in step with the server. Each resume loads the
 * parameter record if it is missing and, when logged in, starts a chain of signed requests: list,
 * then user target detail, then unread count, each fired from the previous success callback. One
 * loading dialog spans the chain and is closed only at its last step or on an error. Taps on the
 * tool entries are gated on the shared parameter and user-target state, and the template and tool
 * panels slide by tracking two boolean flags.
 */
package com.ixsario.yzy.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.VolunteerAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.IsReadMessage;
import com.ixsario.yzy.entity.MyVolunteer;
import com.ixsario.yzy.entity.ParameterEntity;
import com.ixsario.yzy.entity.UserTarget;
import com.ixsario.yzy.impqq.BaseUiListener;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.HttpUtilHelper.HttpUtilHelperCallback;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilDialog;
import com.ixsario.yzy.utils.UtilDialog.UtilDialogOnClickListener;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.UtilSelectPhoto;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogDelete;
import com.ixsario.yzy.widget.AlertDialogDelete.ConfirmClickListener;
import com.ixsario.yzy.widget.AlertDialogShare;
import com.ixsario.yzy.widget.AlertDialogShare.OnClickAlertDialogListener;
import com.ixsario.yzy.widget.AlertDialogTool;
import com.ixsario.yzy.widget.AlertDialogTool.GetNowClickCallback;
import com.ixsario.yzy.widget.AlertDialogTool.ShareNowClickCallback;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.ixsario.yzy.widget.SeismicWaveView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, HTTP, delete-confirm and share-dialog listener, so every callback below
 * runs on this one instance and shares its fields.
 */
public class PaiChuanActivity extends Activity implements UtilDialogOnClickListener, OnClickListener,
		HttpUtilHelperCallback, ConfirmClickListener, OnClickAlertDialogListener {

	/**
	 * Request tags passed to doCommandHttpJson; the helper hands the same tag back to
	 * successCallback, which uses it to pick how to read the response.
	 */
	private static final int URL_WISH_TARGET_VOLUNTEER_LIST = 0; // 获取用戶志愿列表
	private static final int URL_WISH_GET_TARGET_DETAIL = 2; // 获取志愿详情
	private static final int URL_GET_PARAMETER = 3; // 获取参数
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 1;// 获取未读消息数
	private static final int URL_WISH_USER_TARGET_SHARE = 4; // 分享同步
	private static final int URL_DELETE_TARGET = 5;           // 删除志愿

	private VolunteerAdapter adapter;
	private NoScrollListView lv_zhiyuanliebiao;
	private ImageView iv_cam_1, iv_cam_logo, img_close_mengban;
	private TextView tv_mesg_num, tv_zhiyuanmoban, tv_i_know, tv_tip,
			tv_easy, tv_baxiangzhiyuantool;
	private RelativeLayout rl_zhiyuanliebiao, rl_zhiyuanmoban, rl_tool,
			rl_mengban, main, rl_mengban_msg, rl_mengban_paichuan,
			rl_mengban_baxiang;
	private ImageView iv_new_zhiyuan, iv_add_target_volun;
	/**
	 * isTool true means the tool panel and list are at rest; isMoban true means the template panel
	 * is slid up. onClick reads and flips these to decide which way to animate.
	 */
	private boolean isMoban = false, isTool = true; // 动画状态
	private MyVolunteer myVolunteer;
	private AlertDialogDelete dialogDelete;
	private AlertDialogShare alertDialogShare;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, so the adapter sees
	 * changes after notifyDataSetChanged without being rebuilt.
	 */
	private List<MyVolunteer> lists = new ArrayList<MyVolunteer>();
	private RequestParams params;
	private HttpUtilHelper utilHelper;
	private SeismicWaveView seismicWaveView;// 相机波纹
	private UtilDialog utilDialog;// 相片选择框
	private LoadingDialog dialog;
	private BaseUiListener baseUiListener;
	private long exitTime = 0;
	private DbUtils dbUtils;
	/**
	 * Scratch list of name-plus-value strings used to build the request signature; every request
	 * builder clears it first because they all share it.
	 */
	private List<String> list = new ArrayList<String>();
	private List<IsReadMessage> iReadMessageLists = new ArrayList<IsReadMessage>();
	/**
	 * Holds the chosen photo so it reaches MyPaiChuanActivity through this static field rather
	 * than the Intent.
	 */
	public static Bitmap bitmap;
	/**
	 * Counts taps on the three first-run tip panels; the whole overlay hides when it reaches 3.
	 */
	private int cliclNum = 0;
	private String shareUrl = "http://download.example/app/download.do";
	private String shareContent = "壹志愿祝您金榜题名！";
	/**
	 * Row index saved on long-press and used both to pick the id to delete and to remove the row
	 * after the server confirms.
	 */
	private int delPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paichuan);
		YZYApplication.addActivity(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The parameter record is fetched only while it is null, so once any response has set it,
		// later resumes skip the request.
		if (YZYApplication.parameterEntity == null) {
			getParameter();
		}
		if (YZYApplication.isLogin) {
			try {
				if (iReadMessageLists != null) {
					iReadMessageLists.clear();
				}
				// The number of locally stored read-message rows becomes isReadCount, which is
				// subtracted from the server's message count to get the badge value.
				iReadMessageLists = dbUtils.findAll(IsReadMessage.class);
				if (iReadMessageLists != null) {
					YZYApplication.isReadCount = iReadMessageLists.size();
				}
			} catch (Exception e) {

			}
			// Starts the list, detail and unread-count request chain; it always asks for page 1
			// with up to 50 entries.
			getTargetVolunteerList(YZYApplication.userPin, 1, 50);

		}
	}

	private void initViews() {
		dbUtils = DbUtils.create(this);
		baseUiListener = new BaseUiListener(this);
		dialogDelete = new AlertDialogDelete(this, this);
		alertDialogShare = new AlertDialogShare(this, this);
		tv_mesg_num = (TextView) this.findViewById(R.id.tv_mesg_num);
		main = (RelativeLayout) this.findViewById(R.id.main);

		rl_mengban = (RelativeLayout) this.findViewById(R.id.rl_mengban);

		// The flag is read before it is written, so only the first launch sees an empty value and
		// shows the overlay; every later launch reads "true" and hides it.
		String result = Utils.getSharedPreferences(this, "ISFIRST");
		Utils.putStringSharedPreferences(PaiChuanActivity.this, "ISFIRST",
				"true");
		if (Utils.isNotEmpty(result) && result.equals("true")) {
			rl_mengban.setVisibility(View.GONE);
		} else {
			rl_mengban.setVisibility(View.VISIBLE);
		}
		// 是否是第一次进入该页面
		tv_i_know = (TextView) this.findViewById(R.id.tv_i_know);
		tv_i_know.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_mengban.setVisibility(View.GONE);
			}
		});
		img_close_mengban = (ImageView) this
				.findViewById(R.id.img_close_mengban);
		img_close_mengban.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_mengban.setVisibility(View.GONE);
			}
		});

		rl_mengban_msg = (RelativeLayout) this
				.findViewById(R.id.rl_mengban_msg);
		rl_mengban_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_mengban_msg.setVisibility(View.GONE);
				// A panel set to GONE gets no more clicks, so each of the three panels adds at
				// most one to the count.
				cliclNum++;
				if (cliclNum == 3) {
					rl_mengban.setVisibility(View.GONE);
				}
			}
		});
		rl_mengban_paichuan = (RelativeLayout) this
				.findViewById(R.id.rl_mengban_paichuan);
		rl_mengban_paichuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_mengban_paichuan.setVisibility(View.GONE);
				cliclNum++;
				if (cliclNum == 3) {
					rl_mengban.setVisibility(View.GONE);
				}
			}
		});
		rl_mengban_baxiang = (RelativeLayout) this
				.findViewById(R.id.rl_mengban_baxiang);
		rl_mengban_baxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_mengban_baxiang.setVisibility(View.GONE);
				cliclNum++;
				if (cliclNum == 3) {
					rl_mengban.setVisibility(View.GONE);
				}
			}
		});
		utilDialog = new UtilDialog(this);
		utilHelper = new HttpUtilHelper(this, this);
		dialog = new LoadingDialog(this);
		// This listener stays registered and fires after every layout pass, each time scheduling a
		// lookup that re-centres and restarts the ripple 300 ms later.
		main.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						main.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 此出为相机LOGO控件
								iv_cam_logo = (ImageView) findViewById(R.id.iv_cam_logo);
								// 波纹View 动画
								seismicWaveView = (SeismicWaveView) findViewById(R.id.seismicwaveview);
								// The ripple centre is the logo's on-screen position plus half its
								// size; for example, a logo at x=100 with width 80 gives circle x
								// 140.
								int[] location = new int[2];
								iv_cam_logo.getLocationOnScreen(location);
								seismicWaveView.setCircleX(location[0]
										+ iv_cam_logo.getWidth() / 2);
								seismicWaveView.setCircleY(location[1]
										+ iv_cam_logo.getHeight() / 2);
								seismicWaveView.start();
							}
						}, 300);
					}
				});

		// 相机点击选择照片获取
		iv_cam_1 = (ImageView) this.findViewById(R.id.iv_cam_1);
		iv_cam_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				utilDialog.showDialog(PaiChuanActivity.this);
			}
		});
		iv_new_zhiyuan = (ImageView) this.findViewById(R.id.iv_new_zhiyuan);

		iv_add_target_volun = (ImageView) this
				.findViewById(R.id.iv_add_target_volun);
		iv_new_zhiyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tool needs the parameter record; targetOnOff "1" or "2" lets the tap go on,
				// any other value shows a notice and stops. With "2" a notice shows on every tap,
				// with "1" one shows once and is then marked in preferences under ISTOAST.
				if (YZYApplication.parameterEntity != null) {
					if (!YZYApplication.parameterEntity.targetOnOff
							.equals("1")
							&& !YZYApplication.parameterEntity.targetOnOff
									.equals("2")) {
						Utils.showToast(PaiChuanActivity.this,
								"最新高考数据更新中！2016年精准靶向志愿即将开启，请稍候！");
						return;
					} else {
						if (YZYApplication.parameterEntity.targetOnOff
								.equals("2")) {
							Utils.showToast(PaiChuanActivity.this,
									"志愿神器轻松解决高考志愿难题，系统免费体验中！2016年正式版本预计6月23日凌晨开启！");
						} else if (YZYApplication.parameterEntity.targetOnOff
								.equals("1")) {
							String result = Utils.getSharedPreferences(
									PaiChuanActivity.this, "ISTOAST");
							if (!Utils.isNotEmpty(result) || !result.equals("true")) {
								Utils.showToast(PaiChuanActivity.this,
										"2016年最新数据已更新完成！高考填志愿就这么简单，试试吧！");
								Utils.putStringSharedPreferences(
										PaiChuanActivity.this, "ISTOAST",
										"true");
							}
						}
					}

					// A logged-in user needs the target detail from the server; a user who is not
					// logged in goes straight to the creation screen.
					if (YZYApplication.isLogin) {
						if (YZYApplication.userTarget != null) {
							// Opens the creator when the annual flag is "1" and Utils.isExpired
							// reports true, or when targetNum is positive; annual users have
							// targetNum set to 999 in successCallback, so they usually pass here.
							// Otherwise targetNum 0, or an annual account where isExpired is
							// false, gets the buy-or-share dialog; a negative count on a
							// non-annual account matches neither branch and the tap does nothing.
							if ((YZYApplication.userTarget.isAnnual.equals("1") && Utils
									.isExpired((YZYApplication.userTarget.annualEndTime)))
									|| YZYApplication.userTarget.targetNum > 0) {
								Intent intent = new Intent(
										PaiChuanActivity.this,
										CreatTargetVolunteerActivity.class);
								startActivity(intent);
							} else if (YZYApplication.userTarget.targetNum == 0
									|| (YZYApplication.userTarget.isAnnual
											.equals("1") && !(Utils
											.isExpired((YZYApplication.userTarget.annualEndTime))))) {
								// The dialog is told the remaining count; its buy callback opens
								// the payment screen and its share callback opens the share
								// dialog, whose choice comes back through onClickShareAlertDialog.
								new AlertDialogTool(PaiChuanActivity.this,
										YZYApplication.userTarget.targetNum,
										new GetNowClickCallback() {
											@Override
											public void getClick() {
												// 去购买
												startActivity(new Intent(
														PaiChuanActivity.this,
														TargetToolPayActivity.class));
											}
										}, new ShareNowClickCallback() {

											@Override
											public void shareClick() {
												alertDialogShare
														.showDialogShare(PaiChuanActivity.this);
											}
										}).builder().show();
							}
						} else {
							Utils.showToast(PaiChuanActivity.this,
									"获取靶向工具信息失败，请检查网络是否连接正常!");
						}
					} else {
						Intent intent = new Intent(PaiChuanActivity.this,
								CreatTargetVolunteerActivity.class);
						startActivity(intent);
					}

				} else {
					Utils.showToast(PaiChuanActivity.this, "靶向工具初始化失败,请检查网络重试");
				}
			}
		});

		// Same gating as the new-list button above: parameter record, on/off value, login and
		// remaining uses.
		iv_add_target_volun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (YZYApplication.parameterEntity != null) {
					if (!YZYApplication.parameterEntity.targetOnOff
							.equals("1")
							&& !YZYApplication.parameterEntity.targetOnOff
									.equals("2")) {
						Utils.showToast(PaiChuanActivity.this,
								"最新高考数据更新中！2016年精准靶向志愿即将开启，请稍候！");
						return;
					} else {
						if (YZYApplication.parameterEntity.targetOnOff
								.equals("2")) {
							Utils.showToast(PaiChuanActivity.this,
									"志愿神器轻松解决高考志愿难题，系统免费体验中！2016年正式版本预计6月23日凌晨开启！");
						} else if (YZYApplication.parameterEntity.targetOnOff
								.equals("1")) {
							String result = Utils.getSharedPreferences(
									PaiChuanActivity.this, "ISTOAST");
							if (!Utils.isNotEmpty(result) || !result.equals("true")) {
								Utils.showToast(PaiChuanActivity.this,
										"2016年最新数据已更新完成！高考填志愿就这么简单，试试吧！");
								Utils.putStringSharedPreferences(
										PaiChuanActivity.this, "ISTOAST",
										"true");
							}
						}
					}

					if (YZYApplication.isLogin) {
						if (YZYApplication.userTarget != null) {
							if ((YZYApplication.userTarget.isAnnual.equals("1") && Utils
									.isExpired((YZYApplication.userTarget.annualEndTime)))
									|| YZYApplication.userTarget.targetNum > 0) {
								Intent intent = new Intent(
										PaiChuanActivity.this,
										CreatTargetVolunteerActivity.class);
								startActivity(intent);
							} else if (YZYApplication.userTarget.targetNum == 0
									|| (YZYApplication.userTarget.isAnnual
											.equals("1") && !(Utils
											.isExpired((YZYApplication.userTarget.annualEndTime))))) {
								new AlertDialogTool(PaiChuanActivity.this,
										YZYApplication.userTarget.targetNum,
										new GetNowClickCallback() {
											@Override
											public void getClick() {
												// 去购买
												startActivity(new Intent(
														PaiChuanActivity.this,
														TargetToolPayActivity.class));
											}
										}, new ShareNowClickCallback() {

											@Override
											public void shareClick() {
												alertDialogShare
														.showDialogShare(PaiChuanActivity.this);
											}
										}).builder().show();
							}
						} else {
							Utils.showToast(PaiChuanActivity.this,
									"获取靶向工具信息失败，请检查网络是否连接正常!");
						}
					} else {
						Intent intent = new Intent(PaiChuanActivity.this,
								CreatTargetVolunteerActivity.class);
						startActivity(intent);
					}

				} else {
					Utils.showToast(PaiChuanActivity.this, "靶向工具初始化失败,请检查网络重试");
				}
			}
		});

		lv_zhiyuanliebiao = (NoScrollListView) this
				.findViewById(R.id.lv_zhiyuanliebiao);
		tv_tip = (TextView) this.findViewById(R.id.tv_tip);
		tv_tip.setTypeface(YZYApplication.typeFace);
		rl_tool = (RelativeLayout) this.findViewById(R.id.rl_tool);
		tv_zhiyuanmoban = (TextView) this.findViewById(R.id.tv_zhiyuanmoban);
		tv_zhiyuanmoban.setTypeface(YZYApplication.typeFace);
		tv_baxiangzhiyuantool = (TextView) this
				.findViewById(R.id.tv_baxiangzhiyuantool);
		tv_baxiangzhiyuantool.setTypeface(YZYApplication.typeFace);
		tv_easy = (TextView) this.findViewById(R.id.tv_easy);
		tv_easy.setTypeface(YZYApplication.typeFace);
		rl_zhiyuanmoban = (RelativeLayout) this
				.findViewById(R.id.rl_zhiyuanmoban);
		rl_zhiyuanliebiao = (RelativeLayout) this
				.findViewById(R.id.rl_zhiyuanliebiao);

		adapter = new VolunteerAdapter(this, lists);
		lv_zhiyuanliebiao.setAdapter(adapter);

		lv_zhiyuanliebiao.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 根据志愿表id获取数据
				Intent intent = new Intent(PaiChuanActivity.this,
						MyTargetVolunteerActivity.class);
				// The wish id goes as a string extra; arg2 is the row position, which lines up
				// with lists because the adapter was built on that list.
				intent.putExtra("targetWishId", lists.get(arg2).targetWishId
						+ "");
				startActivity(intent);
			}
		});
		lv_zhiyuanliebiao
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The delete dialog cannot be cancelled from outside, so the user must
						// confirm or cancel, and both paths come back through comfirm or cancel.
						delPosition = arg2;
						dialogDelete.builder().setCancelable(false).show();
						return true;
					}
				});

		tv_zhiyuanmoban.setOnClickListener(this);
		tv_baxiangzhiyuantool.setOnClickListener(this);
	}

	/**
	 * 删除志愿表回调
	 */
	@Override
	public void comfirm() {
		// Sends the delete request for the row saved at long-press; the delete dialog is dismissed
		// only when the server reports success, so it stays open after a failure.
		deleteTarget(YZYApplication.userPin, lists.get(delPosition).targetWishId
				+ "");
	}

	/**
	 * 取消删除直接隐藏
	 */
	@Override
	public void cancel() {
		// Closes the dialog without a request, so lists and delPosition are left unchanged.
		dialogDelete.dismiss();
	}

	/**
	 * 从相册获得照片/拍照回调
	 */
	@Override
	public void onClickPhone() {
		UtilSelectPhoto.pickPhoto(this);
	}

	@Override
	public void onClicCamera() {
		UtilSelectPhoto.takePhoto(this);
	}

	/** 所有具体的点击事件 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main:
			// A tap on the root returns both panels to their resting offsets and lets the camera
			// be clicked again.
			if (!isTool) {
				ObjectAnimator
						.ofFloat(rl_tool, "TranslationY", 0)
						.setDuration(300).start();
				ObjectAnimator.ofFloat(rl_zhiyuanliebiao, "TranslationY", 0)
						.setDuration(300).start();
				isTool = true;
			}
			if (isMoban) {
				ObjectAnimator
						.ofFloat(rl_zhiyuanmoban, "TranslationY", 0)
						.setDuration(300).start();
				isMoban = false;
			}
			iv_cam_1.setClickable(true);
			break;

		/** 用户消息 */
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this, MessageListActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		// 点击志愿模板
		case R.id.rl_zhiyuanmoban:
		case R.id.rl_moban:
		case R.id.tv_zhiyuanmoban:
			// Opening the template panel first closes the tool panel, so both are never open
			// together; the camera stays unclickable while the template panel is up.
			if (!isTool) {
				ObjectAnimator
						.ofFloat(rl_tool, "TranslationY", 0)
						.setDuration(300).start();
				ObjectAnimator.ofFloat(rl_zhiyuanliebiao, "TranslationY", 0)
						.setDuration(300).start();
				isTool = true;
			}
			if (isMoban) {
				ObjectAnimator
						.ofFloat(rl_zhiyuanmoban, "TranslationY", 0)
						.setDuration(300).start();
				isMoban = false;
				iv_cam_1.setClickable(true);
			} else {
				// Moves the panel up by its own height; with a height of 300 px it ends at -300.
				ObjectAnimator
						.ofFloat(rl_zhiyuanmoban, "TranslationY",
								-rl_zhiyuanmoban.getHeight()).setDuration(300)
						.start();
				isMoban = true;
				iv_cam_1.setClickable(false);
			}
			break;

		// 点击靶向工具
		case R.id.img_down:
		case R.id.tv_baxiangzhiyuantool:
			// The tool panel slides only when at least one list exists; with an empty list the tap
			// runs the same gating as the new-list button.
			if (lists.size() > 0) {
				if (isMoban) {
					ObjectAnimator
							.ofFloat(rl_zhiyuanmoban, "TranslationY", 0)
							.setDuration(300).start();
					isMoban = false;
				}
				if (isTool) {
					// The tool panel drops by half its height and the list rises by its full
					// height; with heights 400 and 600 the offsets are 200 and -600.
					ObjectAnimator
							.ofFloat(rl_tool, "TranslationY", rl_tool.getHeight() / 2)
							.setDuration(300).start();
					ObjectAnimator.ofFloat(rl_zhiyuanliebiao, "TranslationY",
							-rl_zhiyuanliebiao.getHeight()).setDuration(300)
							.start();
					isTool = false;
					iv_cam_1.setClickable(false);
				} else {
					ObjectAnimator
							.ofFloat(rl_tool, "TranslationY", 0)
							.setDuration(300).start();
					ObjectAnimator.ofFloat(rl_zhiyuanliebiao, "TranslationY", 0)
							.setDuration(300).start();
					isTool = true;
					iv_cam_1.setClickable(true);
				}
			} else {
				if (YZYApplication.parameterEntity != null) {
					if (!YZYApplication.parameterEntity.targetOnOff
							.equals("1")
							&& !YZYApplication.parameterEntity.targetOnOff
									.equals("2")) {
						Utils.showToast(PaiChuanActivity.this,
								"最新高考数据更新中！2016年精准靶向志愿即将开启，请稍候！");
						return;
					} else {
						if (YZYApplication.parameterEntity.targetOnOff
								.equals("2")) {
							Utils.showToast(PaiChuanActivity.this,
									"志愿神器轻松解决高考志愿难题，系统免费体验中！2016年正式版本预计6月23日凌晨开启！");
						} else if (YZYApplication.parameterEntity.targetOnOff
								.equals("1")) {
							String result = Utils.getSharedPreferences(
									PaiChuanActivity.this, "ISTOAST");
							if (!Utils.isNotEmpty(result) || !result.equals("true")) {
								Utils.showToast(PaiChuanActivity.this,
										"2016年最新数据已更新完成！高考填志愿就这么简单，试试吧！");
								Utils.putStringSharedPreferences(
										PaiChuanActivity.this, "ISTOAST",
										"true");
							}
						}
					}

					if (YZYApplication.isLogin) {
						if (YZYApplication.userTarget != null) {
							if ((YZYApplication.userTarget.isAnnual.equals("1") && Utils
									.isExpired((YZYApplication.userTarget.annualEndTime)))
									|| YZYApplication.userTarget.targetNum > 0) {
								Intent intent = new Intent(
										PaiChuanActivity.this,
										CreatTargetVolunteerActivity.class);
								startActivity(intent);
							} else if (YZYApplication.userTarget.targetNum == 0
									|| (YZYApplication.userTarget.isAnnual
											.equals("1") && !(Utils
											.isExpired((YZYApplication.userTarget.annualEndTime))))) {
								new AlertDialogTool(PaiChuanActivity.this,
										YZYApplication.userTarget.targetNum,
										new GetNowClickCallback() {
											@Override
											public void getClick() {
												// 去购买
												startActivity(new Intent(
														PaiChuanActivity.this,
														TargetToolPayActivity.class));
											}
										}, new ShareNowClickCallback() {

											@Override
											public void shareClick() {
												alertDialogShare
														.showDialogShare(PaiChuanActivity.this);
											}
										}).builder().show();
							}
						} else {
							Utils.showToast(PaiChuanActivity.this,
									"获取靶向工具信息失败，请检查网络是否连接正常!");
						}
					} else {
						Intent intent = new Intent(PaiChuanActivity.this,
								CreatTargetVolunteerActivity.class);
						startActivity(intent);
					}

				} else {
					Utils.showToast(PaiChuanActivity.this, "靶向工具初始化失败,请检查网络重试");
				}
			}
			break;

		// 点击靶向工具
		case R.id.rl_tool:
			// Same toggle-or-gate behaviour as the tool text and arrow cases above.
			if (lists.size() > 0) {
				if (isMoban) {
					ObjectAnimator
							.ofFloat(rl_zhiyuanmoban, "TranslationY", 0)
							.setDuration(300).start();
					isMoban = false;
				}
				if (isTool) {
					ObjectAnimator
							.ofFloat(rl_tool, "TranslationY", rl_tool.getHeight() / 2)
							.setDuration(300).start();
					ObjectAnimator.ofFloat(rl_zhiyuanliebiao, "TranslationY",
							-rl_zhiyuanliebiao.getHeight()).setDuration(300)
							.start();
					isTool = false;
					iv_cam_1.setClickable(false);
				} else {
					ObjectAnimator
							.ofFloat(rl_tool, "TranslationY", 0)
							.setDuration(300).start();
					ObjectAnimator.ofFloat(rl_zhiyuanliebiao, "TranslationY", 0)
							.setDuration(300).start();
					isTool = true;
					iv_cam_1.setClickable(true);
				}
			} else {
				if (YZYApplication.parameterEntity != null) {
					if (!YZYApplication.parameterEntity.targetOnOff
							.equals("1")
							&& !YZYApplication.parameterEntity.targetOnOff
									.equals("2")) {
						Utils.showToast(PaiChuanActivity.this,
								"最新高考数据更新中！2016年精准靶向志愿即将开启，请稍候！");
						return;
					} else {
						if (YZYApplication.parameterEntity.targetOnOff
								.equals("2")) {
							Utils.showToast(PaiChuanActivity.this,
									"志愿神器轻松解决高考志愿难题，系统免费体验中！2016年正式版本预计6月23日凌晨开启！");
						} else if (YZYApplication.parameterEntity.targetOnOff
								.equals("1")) {
							String result = Utils.getSharedPreferences(
									PaiChuanActivity.this, "ISTOAST");
							if (!Utils.isNotEmpty(result) || !result.equals("true")) {
								Utils.showToast(PaiChuanActivity.this,
										"2016年最新数据已更新完成！高考填志愿就这么简单，试试吧！");
								Utils.putStringSharedPreferences(
										PaiChuanActivity.this, "ISTOAST",
										"true");
							}
						}
					}

					if (YZYApplication.isLogin) {
						if (YZYApplication.userTarget != null) {
							if ((YZYApplication.userTarget.isAnnual.equals("1") && Utils
									.isExpired((YZYApplication.userTarget.annualEndTime)))
									|| YZYApplication.userTarget.targetNum > 0) {
								Intent intent = new Intent(
										PaiChuanActivity.this,
										CreatTargetVolunteerActivity.class);
								startActivity(intent);
							} else if (YZYApplication.userTarget.targetNum == 0
									|| (YZYApplication.userTarget.isAnnual
											.equals("1") && !(Utils
											.isExpired((YZYApplication.userTarget.annualEndTime))))) {
								new AlertDialogTool(PaiChuanActivity.this,
										YZYApplication.userTarget.targetNum,
										new GetNowClickCallback() {
											@Override
											public void getClick() {
												// 去购买
												startActivity(new Intent(
														PaiChuanActivity.this,
														TargetToolPayActivity.class));
											}
										}, new ShareNowClickCallback() {

											@Override
											public void shareClick() {
												alertDialogShare
														.showDialogShare(PaiChuanActivity.this);
											}
										}).builder().show();
							}
						} else {
							Utils.showToast(PaiChuanActivity.this,
									"获取靶向工具信息失败，请检查网络是否连接正常!");
						}
					} else {
						Intent intent = new Intent(PaiChuanActivity.this,
								CreatTargetVolunteerActivity.class);
						startActivity(intent);
					}

				} else {
					Utils.showToast(PaiChuanActivity.this, "靶向工具初始化失败,请检查网络重试");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回资源回调设置并获取图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-empty path means the result came from the photo picker or camera; any other result
		// is passed on to the QQ SDK for share callbacks.
		String filePath = UtilSelectPhoto.getPhotoPath(requestCode, data, this);
		if (Utils.isNotEmpty(filePath)) {
			// 此出处理获取图片
			bitmap = UtilSelectPhoto.getPhoto(filePath);
			if (bitmap != null) {
				Intent intent = new Intent(this, MyPaiChuanActivity.class);
				startActivity(intent);
			}
		} else {
			// QQ分享回调
			Tencent.onActivityResultData(requestCode, resultCode, data,
					baseUiListener);
		}
	}

	/**
	 * 请求访问成功回调
	 */
	@Override
	public void successCallback(int tag, String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Every request returns a code field; only 0 is treated as success, and any other code
			// closes the loading dialog and shows the server's message.
			if (object.getInt("code") == 0) {
				switch (tag) {
				case URL_WISH_TARGET_VOLUNTEER_LIST: // 获取用户志愿列表
					// The detail request is sent before the list is parsed, which continues the
					// chain even when the data array is empty.
					getTargetDetail(YZYApplication.userPin);
					JSONArray dataArray = object.getJSONArray("data");
					// The old rows are dropped before parsing, so a missing or malformed field
					// stops the loop partway through with the remaining entries left out.
					lists.clear();
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							myVolunteer = new MyVolunteer();
							myVolunteer.targetWishId = dataArray
									.getJSONObject(i).getInt("targetWishId");
							myVolunteer.submitTime = dataArray.getJSONObject(i)
									.getString("submitTime");
							myVolunteer.result = dataArray.getJSONObject(i)
									.getString("result");
							myVolunteer.isSquar = dataArray.getJSONObject(i)
									.getInt("isSquar");
							myVolunteer.isTeacher = dataArray.getJSONObject(i)
									.getInt("isTeacher");
							lists.add(myVolunteer);
						}
					}
					adapter.notifyDataSetChanged();
					break;
				case URL_WISH_NOT_READ_MSG_COUNT:// 获取未读消息数
					Utils.closeDialog(dialog);
					YZYApplication.msgCount = object.getInt("data");
					// Badge value is server count minus locally read count: 10 and 3 show "7",
					// while 120 and 5 give 115, which is capped at "99", and zero or below hides
					// the badge.
					if (YZYApplication.msgCount - YZYApplication.isReadCount <= 0) {
						tv_mesg_num.setVisibility(View.GONE);
					} else {
						tv_mesg_num.setVisibility(View.VISIBLE);
						if ((YZYApplication.msgCount - YZYApplication.isReadCount) < 99) {
							tv_mesg_num
									.setText((YZYApplication.msgCount - YZYApplication.isReadCount)
											+ "");
						} else {
							tv_mesg_num.setText("99");
						}
					}
					break;
				case URL_WISH_GET_TARGET_DETAIL:// 获取用户靶向工具信息
					// Asks for the unread count as the last step of the chain; its handler is the
					// one that closes the loading dialog.
					getNotReadMsgCount(YZYApplication.userPin);// 获取消息未读数
					YZYApplication.userTarget = UtilJSONHelper.getSingleBean(
							object.getString("data"), UserTarget.class);
					// Annual accounts are given a count of 999 so the tool gating's positive-count
					// test lets them through.
					if (YZYApplication.userTarget.isAnnual.equals("1")) {
						YZYApplication.userTarget.targetNum = 999;
					}
					break;
				case URL_GET_PARAMETER:// 获取参数
					// Filling this shared record unblocks the tool buttons and stops onResume from
					// asking again.
					YZYApplication.parameterEntity = UtilJSONHelper
							.getSingleBean(object.getString("data"),
									ParameterEntity.class);
					Log.d("ixsario", "parameterEntity:"
							+ YZYApplication.parameterEntity.targetTeacherGiftNum);
					break;
				case URL_DELETE_TARGET:
					Utils.closeDialog(dialog);
					Utils.showToast(PaiChuanActivity.this, "删除成功!");
					// Removes the row by the index saved at long-press and then redraws the list.
					lists.remove(delPosition);
					adapter.notifyDataSetChanged();
					dialogDelete.dismiss();
					break;
				default:
					break;
				}

			} else {
				// A JSON parse error skips this path and the catch below only prints it, so the
				// loading dialog is not closed in that case.
				Utils.closeDialog(dialog);
				Utils.showToast(PaiChuanActivity.this, object.getString("message"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求访问失败回调
	 */
	@Override
	public void errorCallback(int tag) {
		// Every failed request, whatever its tag, closes the loading dialog and shows the same
		// network message.
		Utils.closeDialog(dialog);
		Utils.showToast(PaiChuanActivity.this,
				"服务器连接失败，请检查网络是否连接正常!");
	}

	/**
	 * 获取用户志愿列表
	 */
	private void getTargetVolunteerList(String userPin, int index, int pageSize) {
		// Each body value goes through Utils.URLDecoderdecode, while the signature list uses the
		// raw values joined to their names, such as "index1" and "pageSize50".
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.target.list"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("index",
				Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize",
				Utils.URLDecoderdecode(pageSize + ""));
		list.add("apiwish.target.list");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		// The name-value strings are combined by Utils.spellComparator, the key constant is
		// appended, and the MD5 of that text is sent as the sign parameter.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "YOUR_SIGN_KEY"));
		// Shows the loading dialog that the chain's last step or an error will close.
		Utils.showDialog(dialog);
		utilHelper.doCommandHttpJson(params, URL_WISH_TARGET_VOLUNTEER_LIST);
	}

	/**
	 * 获取未读消息数
	 */
	private void getNotReadMsgCount(String userPin) {
		// Same signing scheme with only api, timestamp and userPin; no dialog is shown here
		// because the chain's dialog is already up.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.my.message.count"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("apiwish.my.message.count");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "YOUR_SIGN_KEY"));
		utilHelper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}

	/**
	 * 分享同步
	 */
	private void wishUserTargetShare(String userPin) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is intercepted; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Exits only if a second back press comes within 2000 ms. For example, a press at
			// 10000 ms shows the toast and sets exitTime; a press at 11500 ms is 1500 ms later and
			// exits the app.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(PaiChuanActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				YZYApplication.AppExit();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 分享回调
	 */
	@Override
	public void onClickShareAlertDialog(int type) {
		switch (type) {
		// Types 1 and 2 share the app logo through Utils.wechatShare with a first argument of 0 or
		// 1; types 3 and 4 go through the Tencent SDK, and any other type does nothing.
		case 1:
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(0, "壹志愿", shareContent, shareUrl, bmp);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 2:
			Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			Utils.wechatShare(1, shareContent, "分享标题", shareUrl, bmp2);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 3:
			// QQ share takes a single image URL string, while the Qzone case below takes a list of
			// image URLs under the same key.
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "壹志愿");
			params.putString("summary", shareContent);
			params.putString("targetUrl", shareUrl);
			params.putString("imageUrl", Config.SHARE_IMG_URL);
			params.putString("appName", "title");
			YZYApplication.mTencent.shareToQQ(this, params, baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		case 4:
			final ArrayList<String> arrayList = new ArrayList<String>();
			Bundle qzoneParams = new Bundle();
			qzoneParams.putInt("req_type", 1);
			qzoneParams.putString("title", "壹志愿");
			qzoneParams.putString("summary", shareContent);
			qzoneParams.putString("targetUrl", shareUrl);
			arrayList.add(Config.SHARE_IMG_URL);
			qzoneParams.putStringArrayList("imageUrl", arrayList);
			YZYApplication.mTencent.shareToQzone(this, qzoneParams,
					baseUiListener);
			wishUserTargetShare(YZYApplication.userPin);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用戶详情
	 */
	private void getTargetDetail(String userPin) {
		// Fetches the user's target record; the loading dialog may already be showing from the
		// list request, and showing it again keeps it up.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.user.target"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("apiwish.user.target");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "YOUR_SIGN_KEY"));
		// The dialog stays up until the unread-count step or an error closes it.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_WISH_GET_TARGET_DETAIL);
	}

	/**
	 * 获取参数
	 */
	private void getParameter() {
		// Signed with only api and timestamp, since the parameter record does not depend on a
		// user.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.static.parameter"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		list.add("apiwish.static.parameter");
		list.add("timestamp" + timestamp);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "YOUR_SIGN_KEY"));
		utilHelper.doCommandHttpJson(params, URL_GET_PARAMETER);
	}
	/**
	 * 删除志愿
	 */
	private void deleteTarget(String userPin,String targetWishId) {
		// The wish id is both sent as a body field and included in the signature, so the server
		// can check that it was not changed.
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.target.delete"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("targetWishId",
				Utils.URLDecoderdecode(targetWishId));
		list.add("apiwish.target.delete");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("targetWishId" + targetWishId);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)
				+ "YOUR_SIGN_KEY"));
		// The loading dialog is closed by the delete success handler or by the error callback.
		dialog.show();
		utilHelper.doCommandHttpJson(params, URL_DELETE_TARGET);
	}
}
