/*
 * Drives the app's account screens under Robolectric against the replacement server that Host
 * starts for each test. Each test checks both what the screens show (toasts, text, started
 * screens) and what the server then stores. Tests move between screens with open, next and click,
 * which settle the main looper and wait for the app's HTTP threads. launch, loaded, pick and
 * pullUp add the steps specific to start-up, web pages, pop-up lists and paged lists.
 */
package com.ixsario.yzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.IsReadMessage;
import com.ixsario.yzy.ui.*;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.Messages;
import server.Rec;
import server.Server;

/** Jobs A1-A11: start, account, profile, feedback, messages, update, web pages. */
public class AccountJobsTest extends Host {
	/**
	 * Mobiles of a student account and a teacher account that the tests expect the server to hold,
	 * both with password 123456.
	 */
	static final String STUDENT = "13800000001", TEACHER = "13800000002";

	@Test
	public void A1_launchAutoLogin() {
		// Marks the tour as seen and saves credentials, then reruns the application's start-up, so
		// launch begins as a returning user would.
		Utils.putStringSharedPreferences(app, "ISFIRST", "true");
		app.getSharedPreferences("yunfeng", Context.MODE_PRIVATE).edit().putString("phone", TEACHER).putString("pwd", "123456").commit();
		app.onCreate();
		assertTrue(launch().isFinishing());
		next(DaoShiMainActivity.class);
		assertTrue(YZYApplication.isLogin);
		assertEquals(user(TEACHER).s("userPin"), YZYApplication.userPin);
		assertEquals(2, YZYApplication.isTeacher);
		assertEquals("98", YZYApplication.parameterEntity.targetVipPrice);
	}

	@Test
	public void A1_startupCheckRefused() {
		server.startupAnswer = "false";
		assertTrue(launch().isFinishing());
		assertEquals("服务不可用", toast());
		assertNull(nextIntent());
	}

	@Test
	public void A2_firstRunTour() {
		launch();
		WelcomeActivity w = next(WelcomeActivity.class);
		ViewPager vp = (ViewPager) w.findViewById(R.id.vp_welcome);
		// The tour has four pages. The loop moves to the last one and clicks whichever page view
		// has a click listener, so no button id is needed.
		assertEquals(4, vp.getAdapter().getCount());
		vp.setCurrentItem(3);
		settle();
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).hasOnClickListeners())
				click(vp.getChildAt(i));
		MainActivity m = next(MainActivity.class);
		assertEquals(4, m.getTabHost().getTabWidget().getTabCount());
		assertTrue(m.getCurrentActivity() instanceof PaiChuanActivity);
		click(m, R.id.id_tab_bottom_two);
		assertTrue(m.getCurrentActivity() instanceof DaoShiActivity);
		click(m, R.id.id_tab_bottom_three);
		assertTrue(m.getCurrentActivity() instanceof GuangChangActivity);
		// While logged out, the fourth tab leads to the login screen instead of a page.
		click(m, R.id.id_tab_bottom_four);
		next(LoginActivity.class);
		assertEquals("true", Utils.getSharedPreferences(app, "ISFIRST"));
	}

	@Test
	public void A3_register() {
		LoginActivity l = open(LoginActivity.class);
		click(l, R.id.btn_login_register);
		RegisterActivity r = next(RegisterActivity.class);
		type(r, R.id.et_register_phone, "13900000009");
		click(r, R.id.tv_register_code);
		assertEquals("验证码已发送到您手机", toast());
		String code = server.smsCode("13900000009");
		type(r, R.id.et_register_pwd, "abc123");
		// Types a code sure to differ from the real one: 222222 if the server sent 111111,
		// otherwise 111111.
		type(r, R.id.et_login_code, code.equals("111111") ? "222222" : "111111");
		click(r, R.id.btn_register);
		assertEquals("验证码错误", toast());
		assertNull(user("13900000009"));
		type(r, R.id.et_login_code, code);
		click(r, R.id.btn_register);
		Rec u = user("13900000009");
		assertEquals("abc123", u.s("password"));
		assertEquals(u.s("userPin"), YZYApplication.userPin);
		assertEquals(3, YZYApplication.userTarget.targetNum);
		assertEquals("13900000009", prefs().getString("phone", ""));
		assertTrue(r.isFinishing());
	}

	@Test
	public void A3_registerChecks() {
		RegisterActivity r = open(RegisterActivity.class);
		// The checks run in a fixed order. A seven-digit phone is refused by both buttons, a
		// missing password is reported before the code, and an empty code comes last. No account
		// is created.
		type(r, R.id.et_register_phone, "1390000");
		click(r, R.id.tv_register_code);
		assertEquals("请输入有效的手机号码", toast());
		click(r, R.id.btn_register);
		assertEquals("请输入有效的手机号码", toast());
		type(r, R.id.et_register_phone, "13900000009");
		type(r, R.id.et_login_code, "123456");
		click(r, R.id.btn_register);
		assertEquals("请输入6-16位密码", toast());
		type(r, R.id.et_register_pwd, "abc123");
		type(r, R.id.et_login_code, "");
		click(r, R.id.btn_register);
		assertEquals("请输入验证码", toast());
		assertNull(user("13900000009"));
	}

	@Test
	public void A4_loginStudent() {
		MainActivity m = open(MainActivity.class);
		click(m, R.id.id_tab_bottom_four);
		LoginActivity l = next(LoginActivity.class);
		type(l, R.id.et_login_phone, STUDENT);
		type(l, R.id.et_login_pwd, "123456");
		click(l, R.id.btn_login_login);
		assertTrue(l.isFinishing());
		assertEquals(user(STUDENT).s("userPin"), YZYApplication.userPin);
		assertEquals("123456", prefs().getString("pwd", ""));
		// Once logged in, the same tab host opens CenterActivity on the fourth tab.
		click(m, R.id.id_tab_bottom_four);
		assertTrue(m.getCurrentActivity() instanceof CenterActivity);
	}

	@Test
	public void A4_loginChecksAndTeacher() {
		// Ten digits, an empty phone, an empty password and a wrong password are each refused. The
		// wrong password also leaves the user logged out and starts no screen.
		LoginActivity l = login("1380000000", "123456");
		assertEquals("请输入有效的手机号码", toast());
		login("", "123456");
		assertEquals("请输入有效的手机号码", toast());
		login(TEACHER, "");
		assertEquals("请输入登录密码", toast());
		login(TEACHER, "654321");
		assertEquals("登录失败\n手机号或密码错误", toast());
		assertFalse(YZYApplication.isLogin);
		assertNull(nextIntent());
		login(TEACHER, "123456");
		// A teacher's login goes on to DaoShiMainActivity.
		next(DaoShiMainActivity.class);
		assertEquals(2, YZYApplication.isTeacher);
		assertEquals(user(TEACHER).s("userPin"), YZYApplication.userPin);
	}

	@Test
	public void A5_findPassword() {
		click(open(LoginActivity.class), R.id.tv_login_forget);
		FindPwdActivity f = next(FindPwdActivity.class);
		type(f, R.id.et_findpwd_etphone, STUDENT);
		click(f, R.id.btn_findpwd_code);
		assertEquals("验证码已发送到您手机", toast());
		type(f, R.id.et_findpwd_etcode, server.smsCode(STUDENT));
		type(f, R.id.et_findpwd_newpwd, "newpass1");
		type(f, R.id.et_findpwd_qrpwd, "newpass1");
		click(f, R.id.btn_findpwd_submint);
		assertEquals("密码修改成功", toast());
		assertTrue(f.isFinishing());
		// The old password must now fail and the new one succeed, which shows that the server's
		// record changed.
		login(STUDENT, "123456");
		assertEquals("登录失败\n手机号或密码错误", toast());
		login(STUDENT, "newpass1");
		assertTrue(YZYApplication.isLogin);
	}

	@Test
	public void A5_findPasswordChecks() {
		FindPwdActivity f = open(FindPwdActivity.class);
		type(f, R.id.et_findpwd_etphone, STUDENT);
		type(f, R.id.et_findpwd_newpwd, "newpass1");
		type(f, R.id.et_findpwd_qrpwd, "newpass1");
		click(f, R.id.btn_findpwd_submint);
		assertEquals("请输入验证码", toast());
		// With a code present, the length check refuses 5 and 17 characters (outside 6 to 16).
		// Then the mismatch with the confirmation is reported, and only after that the wrong code,
		// leaving the stored password as it was.
		type(f, R.id.et_findpwd_etcode, "000000");
		type(f, R.id.et_findpwd_newpwd, "12345");
		click(f, R.id.btn_findpwd_submint);
		assertEquals("请输入6-16位密码", toast());
		type(f, R.id.et_findpwd_newpwd, "12345678901234567");
		click(f, R.id.btn_findpwd_submint);
		assertEquals("请输入6-16位密码", toast());
		type(f, R.id.et_findpwd_newpwd, "newpass2");
		click(f, R.id.btn_findpwd_submint);
		assertEquals("两次密码输入不一致", toast());
		type(f, R.id.et_findpwd_newpwd, "newpass1");
		click(f, R.id.btn_findpwd_submint);
		assertEquals("验证码错误", toast());
		assertEquals("123456", user(STUDENT).s("password"));
	}

	@Test
	public void A6_profile() throws Exception {
		login(STUDENT, "123456");
		UserSettingActivity u = open(UserSettingActivity.class);
		assertEquals("小明", text(u, R.id.tv_user_setting_nickname));
		assertEquals("四川省成都市锦江区", text(u, R.id.tv_user_setting_address));
		// Each edit dialog is the latest dialog shown, reached through the shadow.
		click(u, R.id.ll_eidt_nickname);
		((TextView) dialog().findViewById(R.id.edit_dialog_content)).setText("明明");
		click(dialog().findViewById(R.id.tv_dialog_ok));
		assertEquals("修改成功！", toast());
		click(u, R.id.ll_eidt_sex);
		click(dialog().findViewById(R.id.tv_dialog_woman));
		click(dialog().findViewById(R.id.tv_dialog_ok_sex));
		click(u, R.id.ll_eidt_age);
		((TextView) dialog().findViewById(R.id.edit_dialog_content)).setText("20");
		click(dialog().findViewById(R.id.tv_dialog_ok));
		click(u, R.id.ll_eidt_address);
		Dialog d = dialog();
		TextView province = (TextView) d.findViewById(R.id.tv_select_address_province), county = (TextView) d.findViewById(R.id.tv_select_address_country);
		// The province list fills in asynchronously, so the test waits for a name before opening
		// the pop-up.
		until(() -> province.getText().length() > 0);
		click(province);
		pick(shadowOf(app).getLatestPopupWindow(), "北京市");
		// Choosing a province refills the county field; the wait ends once it shows the new
		// province's first county.
		until(() -> "东城区".contentEquals(county.getText()));
		click(county);
		pick(shadowOf(app).getLatestPopupWindow(), "海淀区");
		click(d.findViewById(R.id.tv_dialog_ok_address));
		assertFalse(d.isShowing());

		// The avatar takes two nested results. Settings starts CarmerActivity for a result, and
		// that screen starts a picker for a result. ci keeps the first request so CarmerActivity's
		// answer can be handed back to it.
		click(u, R.id.img_user_setting_icon);
		Intent ci = shadowOf(u).peekNextStartedActivityForResult().intent;
		CarmerActivity c = next(CarmerActivity.class);
		click(c, R.id.btn_pick_photo);
		File f = new File(app.getCacheDir(), "pick.jpg");
		// Writes a blank 400 by 300 JPEG to the cache and returns its file URI as the picker's
		// result.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
		assertTrue(c.isFinishing());
		ShadowActivity sc = shadowOf(c);
		shadowOf(u).receiveResult(ci, sc.getResultCode(), sc.getResultIntent());
		settle();

		Rec me = user(STUDENT);
		// The stored picture is keyed by its URL path without the server host. A width of 200
		// shows that the 400-wide photo was scaled before upload.
		byte[] head = server.store.files.get(me.s("headPic").replace(Server.HOST, ""));
		assertEquals(200, ImageIO.read(new ByteArrayInputStream(head)).getWidth());
		u = open(UserSettingActivity.class);
		assertEquals("明明", text(u, R.id.tv_user_setting_nickname));
		assertEquals("女", text(u, R.id.tv_user_setting_sex));
		assertEquals("20岁", text(u, R.id.tv_user_setting_age));
		// The address joins province, city and county names; 100 and 101 are the ids expected for
		// the chosen province and city.
		assertEquals("北京市北京市海淀区", text(u, R.id.tv_user_setting_address));
		assertEquals(List.of(100, 101), List.of(me.i("provinceId"), me.i("cityId")));
	}

	@Test
	public void A6_profileChecks() {
		login(STUDENT, "123456");
		UserSettingActivity u = open(UserSettingActivity.class);
		click(u, R.id.ll_eidt_nickname);
		// Confirming an empty nickname or an empty age is refused, and the server's nickname stays
		// as it was.
		click(dialog().findViewById(R.id.tv_dialog_ok));
		assertEquals("昵称不能为空", toast());
		click(u, R.id.ll_eidt_age);
		click(dialog().findViewById(R.id.tv_dialog_ok));
		assertEquals("年龄不能为空", toast());
		assertEquals("小明", user(STUDENT).s("userNick"));
	}

	@Test
	public void A7_logout() {
		login(TEACHER, "123456");
		next(DaoShiMainActivity.class);
		UserSettingActivity u = open(UserSettingActivity.class);
		click(u, R.id.tv_user_setting_exit);
		next(LoginActivity.class);
		assertFalse(YZYApplication.isLogin);
		// The "?" defaults make the check fail if a key is removed; it passes only when both keys
		// remain and are empty.
		assertEquals("", prefs().getString("phone", "?") + prefs().getString("pwd", "?"));
		app.onCreate(); // the next start of the app
		// Sets the teacher status back to 1 and marks the tour seen, so the relaunch must land on
		// MainActivity with no session.
		YZYApplication.teacherStatus = 1;
		Utils.putStringSharedPreferences(app, "ISFIRST", "true");
		launch();
		next(MainActivity.class);
		assertFalse(YZYApplication.isLogin);
	}

	@Test
	public void A8_feedback() {
		login(STUDENT, "123456");
		FeedbackActivity f = open(FeedbackActivity.class);
		// An empty feedback is refused before anything is stored.
		click(f, R.id.tv_confirm_commit);
		assertEquals("请输入反馈内容", toast());
		assertTrue(server.store.suggestions.isEmpty());
		type(f, R.id.edit_feedback, "希望增加艺体类院校数据");
		click(f, R.id.tv_confirm_commit);
		// Closing the confirmation dialog is what finishes the feedback screen.
		click(dialog().findViewById(R.id.img_close_pro_select));
		assertTrue(f.isFinishing());
		Rec s = server.store.suggestions.get(0);
		assertEquals("希望增加艺体类院校数据", s.s("content"));
		assertEquals(YZYApplication.userPin, s.s("userPin"));
	}

	@Test
	public void A9_messages() throws Exception {
		login(STUDENT, "123456");
		String pin = YZYApplication.userPin;
		// Adds eight notices and one order message for this user; the badge expects 12, three more
		// than the nine added here.
		for (int i = 0; i < 8; i++)
			Messages.send(server.store, pin, 1, 1, null, "通知" + i);
		Rec order = Messages.send(server.store, pin, 2, 2, 12345, "您的诊断订单已完成诊断。");
		CenterActivity c = open(CenterActivity.class);
		assertEquals("12", text(c, R.id.tv_mesg_num));
		click(c, R.id.ib_mesg_logo);
		MessageListActivity m = next(MessageListActivity.class);
		PullToRefreshListView p = (PullToRefreshListView) m.findViewById(R.id.ptrl_message_list);
		ListView lv = p.getRefreshableView();
		// The two rows the list adds around the app's rows are subtracted. The first page holds 10
		// messages, and pulling up loads the last 2.
		assertEquals(10, lv.getAdapter().getCount() - 2);
		pullUp(p);
		assertEquals(12, lv.getAdapter().getCount() - 2);
		// Position 1 is the first message row and holds the order message. Clicking it marks the
		// message read on the server and opens the order detail screen.
		lv.performItemClick(null, 1, 0);
		settle();
		assertEquals(1, order.i("isRead"));
		assertEquals(ZhenDuanOrderUserDetaillActivity.class.getName(), nextIntent().getComponent().getClassName());
		// A notice row opens a dialog instead, and the local database then records one read
		// message.
		lv.performItemClick(null, 2, 0);
		assertTrue(dialog().isShowing());
		assertEquals(1, DbUtils.create(app).findAll(IsReadMessage.class).size());
		c = open(CenterActivity.class);
		// The badge drops by the two messages just read.
		assertEquals("10", text(c, R.id.tv_mesg_num));
	}

	@Test
	public void A10_forcedUpdate() throws Exception {
		// A newer server version with isImpose set makes the update mandatory.
		server.versionAndroid = "1.1";
		server.isImpose = 1;
		SplashActivity s = launch();
		Dialog up = dialog();
		assertEquals("亲,有最新版本,不升级无法正常使用!", ((TextView) up.findViewById(R.id.tv_title_warming)).getText().toString());
		click(up.findViewById(R.id.tv_delete_ok));
		Dialog dl = dialog();
		// The download dialog cannot be cancelled. It closes after the package is saved and an
		// install intent is started.
		assertFalse(shadowOf(dl).isCancelable());
		until(() -> !dl.isShowing());
		Intent i = nextIntent();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(100, ((ProgressBar) dl.findViewById(R.id.update_progress)).getProgress());
		byte[] apk = Files.readAllBytes(new File(i.getData().getPath()).toPath());
		// The saved file must match the served package in length.
		assertEquals(server.store.files.get("/download/app_release.apk").length, apk.length);
		// Declining a mandatory update closes the splash and starts no screen.
		click(up.findViewById(R.id.tv_delete_cancel));
		assertTrue(s.isFinishing());
		assertNull(nextIntent());
	}

	@Test
	public void A10_optionalUpdateDeclined() {
		server.versionAndroid = "1.1";
		// Credentials are set straight into the statics. Declining the optional update lets
		// start-up continue, reaching MainActivity logged in after the splash delay.
		Utils.putStringSharedPreferences(app, "ISFIRST", "true");
		YZYApplication.phone = STUDENT;
		YZYApplication.pwd = "123456";
		launch();
		assertEquals("亲,有最新版本,是否需要升级？", ((TextView) dialog().findViewById(R.id.tv_title_warming)).getText().toString());
		click(dialog().findViewById(R.id.tv_delete_cancel));
		wait(1500);
		next(MainActivity.class);
		assertTrue(YZYApplication.isLogin);
	}

	@Test
	public void A11_webPages() throws Exception {
		login(STUDENT, "123456");
		UserSettingActivity u = open(UserSettingActivity.class);
		click(u, R.id.tv_user_setting_xiyi);
		assertEquals("http://server.example/app/userAgreement.do", loaded(next(WebViewActivity.class)));
		click(u, R.id.tv_user_setting_about);
		assertEquals("版本号：V1.0", text(next(AboutUsActivity.class), R.id.tv_versionName));
		// The page follows the title passed in the intent. The wish page also takes the id of the
		// server's first photo wish and shows a share button that opens a dialog.
		Intent i = new Intent(app, WebViewActivity.class).putExtra("strTitle", "提现须知");
		assertEquals("http://server.example/app//cashNotice.do", loaded(open(WebViewActivity.class, i)));
		String id = server.store.photoWishes.get(0).s("photoWishId");
		i = new Intent(app, WebViewActivity.class).putExtra("strTitle", "我的拍传志愿").putExtra("targetWishId", id);
		WebViewActivity w = open(WebViewActivity.class, i);
		assertEquals("http://server.example/app/share_p.do?no=" + id, loaded(w));
		assertEquals("分享", text(w, R.id.tv_confirm));
		click(w, R.id.tv_confirm);
		assertTrue(dialog().isShowing());
	}

	/** The URL the page was given, after checking the server answers it with a page. */
	private static String loaded(Activity a) throws Exception {
		// Reads the URL the WebView was last told to load and requests it over real HTTP, so the
		// replacement server must answer it with status 200.
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
		return url;
	}

	/** Launches the app as the launcher does and lets the splash run its course. */
	private SplashActivity launch() {
		// Builds the activity from the launcher's intent and runs it through resume. After
		// settling, 1.5 s of app clock lets the splash's delayed step run.
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
		settle();
		wait(1500);
		return s;
	}

	private SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, the same preferences that A1_launchAutoLogin writes.
		return app.getSharedPreferences("yunfeng", 0);
	}

	private static void pick(PopupWindow w, String name) {
		// Expects a pop-up whose content holds a list with id listview, as SpinerPopWindow
		// inflates. It clicks each row whose item equals the name, or none if nothing matches; the
		// click goes through the list's item listener.
		ListView lv = (ListView) w.getContentView().findViewById(R.id.listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(lv.getAdapter().getItem(i)))
				lv.performItemClick(null, i, i);
	}

	/** Drags the list up from its end, as a finger does. */
	private static void pullUp(PullToRefreshListView p) {
		ListView lv = p.getRefreshableView();
		// A fixed 720 by 1000 size gives the list real rows, and scrolling by 5000 px puts it at
		// its end.
		p.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		p.layout(0, 0, 720, 1000);
		lv.scrollListBy(5000);
		long t = SystemClock.uptimeMillis();
		// Down at y 800, a move to 600 and up at 300 make a 500 px upward drag, all with the same
		// timestamp; settle then waits for the next page.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 800 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 300 } })
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 300, e[1], 0));
		settle();
	}
}
