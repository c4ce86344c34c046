package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.ExpertAdapter;
import com.ixsario.yzy.command.Config;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.TeacherEntity;
import com.ixsario.yzy.entity.TeacherRecomend;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导师
 */
public class DaoShiActivity extends Activity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback {
	@ViewInject(R.id.edit_teacher_num)
	private EditText edit_teacher_num;
	@ViewInject(R.id.prsv_daoshi)
	private ScrollView prsv_daoshi;
	@ViewInject(R.id.adv_pager)
	private ImageView adv_pager;//推荐导师
	@ViewInject(R.id.img_recomend_teacher_type)
	private ImageView img_recomend_teacher_type;
	@ViewInject(R.id.tv_recomend_teacher_info)
	private TextView tv_recomend_teacher_info;
	@ViewInject(R.id.nslv_daoshi_comment)
	private NoScrollListView nslv_daoshi_comment;
	@ViewInject(R.id.tv_mesg_num)
	private TextView tv_mesg_num;

	private static final int URL_WISH_TEACHER_RECOMEND = 0;//推荐导师
	private static final int URL_WISH_TEACHER_LIST = 1;//导师列表
	private static final int URL_WISH_NOT_READ_MSG_COUNT = 2;//未读消息数量
	private HttpUtilHelper helper;
	private LoadingDialog loadingDialog;
	private RequestParams params;
	private List<String> list = new ArrayList<String>();
	private List<TeacherEntity> teacherEntities = new ArrayList<TeacherEntity>();
	private TeacherRecomend teacherRecomend;
	private ExpertAdapter expertAdapter;
	private String teacherNum = "";//按导师编号搜索
	private int index = 1, pageSize = 10, total = 10;
	private boolean isLoading = false;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daoshi);
		YZYApplication.addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (YZYApplication.isLogin) {
			getNotReadMsgCount(YZYApplication.userPin);
		}
	}

	private void initView() {
		ViewUtils.inject(this);
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		expertAdapter = new ExpertAdapter(this, teacherEntities);
		nslv_daoshi_comment.setAdapter(expertAdapter);
		nslv_daoshi_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startDaoShiAction(teacherEntities.get(position).userPin);
			}
		});
		// 滑到底部加载下一页
		prsv_daoshi.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				View child = prsv_daoshi.getChildAt(0);
				if (!isLoading && child != null && teacherEntities.size() < total
						&& prsv_daoshi.getScrollY() + prsv_daoshi.getHeight() >= child.getHeight()) {
					index++;
					getTeacherList(index, false);
				}
			}
		});
		getTeacherRecomend();
		getTeacherList(index, true);
	}

	private void startDaoShiAction(String userPin) {
		Intent intent = new Intent(this, DaoShiActionActivity.class);
		intent.putExtra("userPin", userPin);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mesg_num:
		case R.id.ib_mesg_logo:
			if (YZYApplication.isLogin) {
				startActivity(new Intent(this, MessageListActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.tv_search_teacher:
			teacherNum = edit_teacher_num.getText().toString().trim();
			index = 1;
			getTeacherList(index, true);
			break;
		case R.id.adv_pager:
			if (teacherRecomend != null) {
				startDaoShiAction(teacherRecomend.userPin);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 推荐导师
	 */
	private void getTeacherRecomend() {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode(Config.URL_WISH_TEACHER_RECOMEND));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		list.add("api" + Config.URL_WISH_TEACHER_RECOMEND);
		list.add("timestamp" + timestamp);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		helper.doCommandHttpJson(params, URL_WISH_TEACHER_RECOMEND);
	}

	/**
	 * 导师列表，teacherNum有值时按导师编号搜索
	 */
	private void getTeacherList(int index, boolean isShow) {
		isLoading = true;
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode(Config.URL_WISH_TEACHER_LIST));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
		params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
		list.add("api" + Config.URL_WISH_TEACHER_LIST);
		list.add("timestamp" + timestamp);
		list.add("index" + index);
		list.add("pageSize" + pageSize);
		if (Utils.isNotEmpty(teacherNum)) {
			params.addBodyParameter("teacherNum", Utils.URLDecoderdecode(teacherNum));
			list.add("teacherNum" + teacherNum);
		}
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		if (isShow) {
			loadingDialog.show();
		}
		helper.doCommandHttpJson(params, URL_WISH_TEACHER_LIST);
	}

	/**
	 * 获取未读消息数量
	 */
	private void getNotReadMsgCount(String userPin) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.count"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		list.add("api" + "wish.my.message.count");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		helper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
	}

	@Override
	public void successCallback(int tag, String result) {
		Utils.closeDialog(loadingDialog);
		if (tag == URL_WISH_TEACHER_LIST) {
			isLoading = false;
		}
		try {
			JSONObject object = new JSONObject(result);
			if (object.getInt("code") != 0) {
				if (tag == URL_WISH_TEACHER_LIST && index > 1) {
					index = index - 1;
				}
				Utils.showToast(this, object.getString("message"));
				return;
			}
			switch (tag) {
			case URL_WISH_TEACHER_RECOMEND:
				JSONArray recomends = object.getJSONArray("data");
				if (recomends.length() > 0) {
					teacherRecomend = UtilJSONHelper.getSingleBean(recomends.getString(0), TeacherRecomend.class);
					YZYApplication.loader.displayImage(teacherRecomend.pic, adv_pager,
							YZYApplication.inintOptions(R.drawable.img_dsgg_default));
					tv_recomend_teacher_info.setText(teacherRecomend.teacherName + "/" + teacherRecomend.age + "岁  "
							+ teacherRecomend.office + "/从业" + teacherRecomend.workAge + "年\n" + teacherRecomend.shortDesc);
					if (teacherRecomend.teacherType == 1) {
						img_recomend_teacher_type.setImageResource(R.drawable.img_zb);
					} else if (teacherRecomend.teacherType == 2) {
						img_recomend_teacher_type.setImageResource(R.drawable.img_gx);
					} else if (teacherRecomend.teacherType == 3) {
						img_recomend_teacher_type.setImageResource(R.drawable.img_zx);
					}
				}
				break;
			case URL_WISH_TEACHER_LIST:
				total = object.getInt("total");
				JSONArray array = object.getJSONArray("data");
				if (index == 1) {
					teacherEntities.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					teacherEntities.add(UtilJSONHelper.getSingleBean(array.getString(i), TeacherEntity.class));
				}
				expertAdapter.notifyDataSetChanged();
				if (teacherEntities.size() == 0) {
					Utils.showToast(this, "没有找到导师");
				}
				break;
			case URL_WISH_NOT_READ_MSG_COUNT:
				YZYApplication.msgCount = object.getInt("data");
				if (YZYApplication.msgCount - YZYApplication.isReadCount <= 0) {
					tv_mesg_num.setVisibility(View.GONE);
				} else {
					tv_mesg_num.setVisibility(View.VISIBLE);
					if (YZYApplication.msgCount - YZYApplication.isReadCount < 99) {
						tv_mesg_num.setText((YZYApplication.msgCount - YZYApplication.isReadCount) + "");
					} else {
						tv_mesg_num.setText("99");
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void errorCallback(int tag) {
		Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
		if (tag == URL_WISH_TEACHER_LIST) {
			isLoading = false;
			if (index > 1) {
				index = index - 1;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				YZYApplication.AppExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
