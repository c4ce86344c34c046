/*
 * Shows a dialog for picking a province, city and county from cascading drop-down lists backed by
 * the local database, and reports the chosen names and ids through ConfirmInterface. builder()
 * must run before show(); it inflates the views, creates one popup list per level and starts a
 * thread that loads all three levels. The handler copies the loaded records into parallel name
 * lists on the thread that built this object. Picking a province or city starts another thread
 * that reloads the levels below it. loadSeq lets only the most recent reload replace the lists.
 */
package com.ixsario.yzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AlertDialogSettingAddress
 * @Description: 设置收货地址对话框
 * 
 */
public class AlertDialogSettingAddress implements
		AbstractSpinerAdapter.IOnItemSelectListener {
	private Context context;
	private Dialog dialog;
	private Display display;
	private TextView tv_dialog_title, tv_dialog_cancel, tv_dialog_ok,
			tv_province, tv_city, tv_country;
	private RelativeLayout RLayout_bg;
	private ConfirmInterface callback;

	private DBHelper helper;// 数据库

	// 省，市，县数据列表
	private List<Province> provinceList = new ArrayList<Province>();
	/**
	 * Each name list runs parallel to the record list above it: after a rebuild, name i is the
	 * area_name of record i. The popup lists show the names, and the record lists map a chosen
	 * name back to its id.
	 */
	private List<String> proList = new ArrayList<String>();
	private List<Province> cityList = new ArrayList<Province>();
	private List<String> citList = new ArrayList<String>();
	private List<Province> countryList = new ArrayList<Province>();
	private List<String> couList = new ArrayList<String>();

	// 当前点取的是哪个
	private String flag = "";

	// Number of the latest province or city load; only that load may replace the lists.
	private int loadSeq;

	// 只用来判断当前显示地址
	private int provinceId, cityId, countyId;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param provinceId
	 *            当前省id 没有就传0
	 * @param cityId
	 *            当前城市id 没有就传0
	 * @param countyId
	 *            当前县id 没有就传0
	 * @param callback
	 */
	public AlertDialogSettingAddress(Context context, int provinceId,
			int cityId, int countyId, ConfirmInterface callback) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.callback = callback;

		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
	}

	/**
	 * @Title: builder
	 * @Description: 初始化对话框
	 * @return AlertDialogSettingAddress 返回类型
	 */
	public AlertDialogSettingAddress builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog_setting_address, null);
		// 初始化数据库
		helper = new DBHelper(context);

		spinerProvince = new SpinerPopWindow(context);
		spinerCity = new SpinerPopWindow(context);
		spinerCountry = new SpinerPopWindow(context);
		spinerProvince.setItemListener(this);
		spinerCity.setItemListener(this);
		spinerCountry.setItemListener(this);

		// 获取自定义Dialog布局中的控件
		RLayout_bg = (RelativeLayout) view.findViewById(R.id.RLayout_bg_address);
		tv_dialog_title = (TextView) view
				.findViewById(R.id.tv_dialog_title_address);
		tv_dialog_cancel = (TextView) view
				.findViewById(R.id.tv_dialog_cancel_address);
		tv_dialog_ok = (TextView) view.findViewById(R.id.tv_dialog_ok_address);

		tv_province = (TextView) view
				.findViewById(R.id.tv_select_address_province);
		tv_city = (TextView) view.findViewById(R.id.tv_select_address_city);
		tv_country = (TextView) view
				.findViewById(R.id.tv_select_address_country);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		RLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75),
				FrameLayout.LayoutParams.WRAP_CONTENT));

		/***************** 获取省市的相关数据 ****************/
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Runs on a worker thread so the database queries stay off the UI thread. The
				// result is handed to the handler as what=1 rather than written to views here.
				provinceList = helper.getProviders("1");

				// With no current province, cities are loaded for a fixed default parent id.
				// Counties likewise use a fixed default city id when cityId is 0.
				if (provinceId == 0) {
					cityList = helper.getCityByProvinceId("2", "2238");
				} else {
					cityList = helper
							.getCityByProvinceId("2", provinceId + "");
				}

				if (cityId == 0) {
					countryList = helper.getCityByProvinceId("3", "2239");
				} else {
					countryList = helper.getCityByProvinceId("3", cityId + "");
				}

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();

		return this;
	}

	/**
	 * A Handler created with no looper argument binds to the looper of the thread that constructs
	 * this dialog. Every list-to-view copy below therefore runs on that thread. what=1 is the
	 * first full load, 2 is a province change and 3 is a city change.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Shows the current name at each level by matching the stored id against area_id.
				// An id of 0 matches no row, so that view keeps its layout text.
				for (int i = 0; i < provinceList.size(); i++) {
					proList.add(provinceList.get(i).area_name);

					// 显示当前省份
					if (provinceId == provinceList.get(i).area_id) {
						tv_province.setText(provinceList.get(i).area_name);
					}
				}
				for (int i = 0; i < cityList.size(); i++) {
					citList.add(cityList.get(i).area_name);
					if (cityId == cityList.get(i).area_id) {
						tv_city.setText(cityList.get(i).area_name);
					}
				}

				for (int i = 0; i < countryList.size(); i++) {
					couList.add(countryList.get(i).area_name);
					if (countyId == countryList.get(i).area_id) {
						tv_country.setText(countryList.get(i).area_name);
					}
				}
				// 没有当前地址时显示默认地址
				if (provinceId == 0) {
					tv_province.setText("四川省");
					tv_city.setText("成都市");
					tv_country.setText("锦江区");
				}


				// 刷新 省 市 县
				spinerProvince.refreshData(proList, 0);
				spinerCity.refreshData(citList, 0);
				spinerCountry.refreshData(couList, 0);
				break;
			case 2:
				// arg1 carries the sequence number of the load that sent this message. If the user
				// picked again in the meantime, loadSeq has moved on and this stale result is
				// dropped.
				if (msg.arg1 != loadSeq) break;
				// 更新市县
				citList.clear();
				for (int i = 0; i < cityList.size(); i++) {
					citList.add(cityList.get(i).area_name);
				}
				// An empty result blanks the view instead of indexing an empty list.
				tv_city.setText(citList.isEmpty() ? "" : citList.get(0));

				couList.clear();
				for (int i = 0; i < countryList.size(); i++) {
					couList.add(countryList.get(i).area_name);
				}
				tv_country.setText(couList.isEmpty() ? "" : couList.get(0));

				// 刷新 市 县
				spinerCity.refreshData(citList, 0);
				spinerCountry.refreshData(couList, 0);
				break;

			case 3:
				if (msg.arg1 != loadSeq) break;
				// 更新县
				couList.clear();
				for (int i = 0; i < countryList.size(); i++) {
					couList.add(countryList.get(i).area_name);
				}
				tv_country.setText(couList.isEmpty() ? "" : couList.get(0));
				// 刷新 县
				spinerCountry.refreshData(couList, 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @Title: setTitle
	 * @Description: 设置标题
	 * @param title
	 * @return AlertDialogSettingAddress 返回类型
	 */
	public AlertDialogSettingAddress setTitle(String title) {
		tv_dialog_title.setText(title);
		return this;
	}

	/**
	 * @Title: setCancelable
	 * @Description: 设置点击对话框外是否消失
	 * @param cancel
	 * @return AlertDialogSettingAddress 返回类型
	 */
	public AlertDialogSettingAddress setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * @Title: setLayout
	 * @Description: 设置控件事件
	 * @return void 返回类型
	 */
	private void setLayout() {
		tv_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "province";
				showSpinWindow(spinerProvince, tv_province);
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "city";
				showSpinWindow(spinerCity, tv_city);
			}
		});
		tv_country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "country";
				showSpinWindow(spinerCountry, tv_country);
			}
		});

		tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		tv_dialog_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// These locals shadow the fields. An id stays 0 when no record name equals the
				// shown text; when several match, the last one wins. This listener does not
				// dismiss the dialog.
				int provinceId = 0, cityId = 0, countyId = 0;
				// 根据当前选择的名字，获取对应的id
				for (int i = 0; i < provinceList.size(); i++) {
					if (provinceList.get(i).area_name.equals(tv_province
							.getText())) {
						provinceId = provinceList.get(i).area_id;
					}
				}

				for (int i = 0; i < cityList.size(); i++) {
					if (cityList.get(i).area_name.equals(tv_city.getText())) {
						cityId = cityList.get(i).area_id;
					}
				}
				for (int i = 0; i < countryList.size(); i++) {
					if (countryList.get(i).area_name.equals(tv_country
							.getText())) {
						countyId = countryList.get(i).area_id;
					}
				}

				// 设置
				callback.confirm(tv_province.getText().toString()
						+ tv_city.getText() + tv_country.getText(), provinceId,
						cityId, countyId);

			}
		});
	}

	/**
	 * @Title: show
	 * @Description: 显示该对话框
	 * @return AlertDialogSettingAddress 返回类型
	 */
	public AlertDialogSettingAddress show() {
		setLayout();
		dialog.show();
		return this;
	}

	/**
	 * 
	 * @Title: dismiss
	 * @Description: 隐藏对话框
	 * @return void 返回类型
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * @Title: showSpinWindow
	 * @Description: 显示spinner
	 * @param s
	 * @param standView
	 *            void 返回类型
	 */
	private void showSpinWindow(SpinerPopWindow s, TextView standView) {
		// Makes the popup exactly as wide as the tapped text view and drops it directly below that
		// view.
		int width = standView.getWidth();
		s.setWidth(width);
		s.showAsDropDown(standView);
	}

	/**
	 * @ClassName: ConfirmInterface
	 * @Description: 确认回调接口
	 * 
	 */
	public interface ConfirmInterface {
		public void confirm(String address, int provinceId, int cityId,
				int countyId);
	}

	/**************** spinner逻辑 *********************/
	private SpinerPopWindow spinerProvince, spinerCity, spinerCountry;

	@Override
	public void onItemClick(int pos) {
		// All three popups share this listener, so flag (set by the tap that opened the popup)
		// says which level pos belongs to.
		if (flag.equals("province")) {
			setBatch(pos, proList);
		} else if (flag.equals("city")) {
			setBatch(pos, citList);
		} else if (flag.equals("country")) {
			setBatch(pos, couList);
		}

	}

	/**
	 * @Title: setBatch
	 * @Description: 设置添加TextView
	 * @param pos
	 *            void 返回类型
	 */
	private void setBatch(int pos, final List<String> lists) {
		// A position outside the current name list is ignored, including any pos when the list is
		// empty.
		if (pos >= 0 && pos < lists.size()) {
			final String value = lists.get(pos);
			if (flag.equals("province")) {
				// 点击省 市 县都会获取相应的数据
				tv_province.setText(value);
				// The number is taken and both lower lists are replaced inside one lock, so a
				// worker from an earlier pick can no longer publish into them.
				final int seq;
				synchronized (this) {
					seq = ++loadSeq;
					cityList = new ArrayList<Province>();
					countryList = new ArrayList<Province>();
				}

				new Thread(new Runnable() {
					@Override
					public void run() {
						int pid = 0;
						// Maps the chosen name back to its id. If no name matches, pid stays 0 and
						// the query runs with "0".
						for (int i = 0; i < provinceList.size(); i++) {
							if (provinceList.get(i).area_name.equals(value)) {
								pid = provinceList.get(i).area_id;
							}
						}
						List<Province> cities = helper.getCityByProvinceId("2", pid + "");
						// Counties are loaded for the first city of the new province, which
						// matches the first city name that case 2 shows. No cities means no
						// counties and no second query.
						List<Province> counties = cities.isEmpty() ? new ArrayList<Province>()
								: helper.getCityByProvinceId("3", cities
								.get(0).area_id
								+ "");
						// Publishes only if no newer pick has bumped loadSeq. For example, picking
						// province A (seq 1) and then B (seq 2) makes A's worker return here
						// without touching the lists.
						synchronized (AlertDialogSettingAddress.this) {
							if (seq != loadSeq) return;
							cityList = cities;
							countryList = counties;
						}

						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = seq;
						handler.sendMessage(msg);

					}

				}).start();

			} else if (flag.equals("city")) {
				tv_city.setText(value);
				// The current city list is captured before another pick can replace the field, so
				// the worker looks the name up in the list the user actually chose from.
				final List<Province> cities = cityList;
				final int seq;
				synchronized (this) {
					seq = ++loadSeq;
					// Clears the shared county list under the same lock the workers use to
					// publish.
					countryList.clear();
				}

				new Thread(new Runnable() {
					@Override
					public void run() {
						int pid = 0;
						for (int i = 0; i < cities.size(); i++) {
							if (cities.get(i).area_name.equals(value)) {
								pid = cities.get(i).area_id;
							}
						}
						List<Province> counties = helper.getCityByProvinceId("3", pid + "");
						synchronized (AlertDialogSettingAddress.this) {
							if (seq != loadSeq) return;
							countryList = counties;
						}

						Message msg = new Message();
						msg.what = 3;
						msg.arg1 = seq;
						handler.sendMessage(msg);
					}

				}).start();

			} else if (flag.equals("country")) {
				// The county is the lowest level, so picking one only updates its text and starts
				// no reload.
				tv_country.setText(value);
			}
		}
	}
}
