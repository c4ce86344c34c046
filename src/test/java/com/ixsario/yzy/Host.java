package com.ixsario.yzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.widget.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Rec;
import server.Server;
import server.Store;

/** The host's part for the tests: the replacement server, and the steps a person takes on the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	protected Server server;
	protected Application app;

	@Before
	public void up() {
		server = Server.start();
		app = RuntimeEnvironment.getApplication();
		// The app keeps its session in statics, which outlive one test in the same class loader.
		YZYApplication.userPin = null;
		YZYApplication.isLogin = false;
		YZYApplication.teacherStatus = 1;
		YZYApplication.isTeacher = 1;
		YZYApplication.userTarget = null;
		YZYApplication.parameterEntity = null;
		YZYApplication.msgCount = 0;
		YZYApplication.isReadCount = 0;
		YZYApplication.payType = null;
		YZYApplication.isExit = false;
		YZYApplication.lists_learn_best = new ArrayList<>();
		YZYApplication.lists_learn_better = new ArrayList<>();
		YZYApplication.lists_learn_never = new ArrayList<>();
		YZYApplication.lists_province_best = new ArrayList<>();
		YZYApplication.lists_province_better = new ArrayList<>();
		YZYApplication.lists_province_never = new ArrayList<>();
	}

	@After
	public void down() {
		server.stop();
	}

	/** Runs the main looper until no request of the app is on its way and nothing is queued. */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				busy |= t.isAlive() && t.getName().startsWith("HttpUtils");
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(busy ? 10 : 20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until the condition holds (work of the app on other threads), for 10 s at most. */
	public static void until(BooleanSupplier c) {
		for (int n = 0; n < 400 && !c.getAsBoolean(); n++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	/** Lets the app's clock run on (delayed steps such as the splash), then settles. */
	public static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	public static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	public <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(app, c));
	}

	/** The screen the app started last, opened as the system would. */
	public <T extends Activity> T next(Class<T> c) {
		Intent i = nextIntent();
		assertNotNull("no screen started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	public Intent nextIntent() {
		return shadowOf(app).getNextStartedActivity();
	}

	public static void click(View v) {
		v.performClick();
		settle();
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the app's own login screen, as a person does; returns that screen. */
	public com.ixsario.yzy.ui.LoginActivity login(String phone, String password) {
		com.ixsario.yzy.ui.LoginActivity a = open(com.ixsario.yzy.ui.LoginActivity.class);
		type(a, R.id.et_login_phone, phone);
		type(a, R.id.et_login_pwd, password);
		click(a, R.id.btn_login_login);
		return a;
	}

	/** Logs in as another account, as after a logout (the app logs in again only when logged out). */
	public void as(String phone) {
		YZYApplication.isLogin = false;
		login(phone, "123456");
	}

	/** The account with this mobile, as the server holds it. */
	public Rec user(String mobile) {
		synchronized (server.store) {
			return Store.find(server.store.users, "mobile", mobile);
		}
	}

	public String pin(String mobile) {
		return user(mobile).s("userPin");
	}

	/** Posts a command to the server as an outside party (the payment provider) does; returns the answer's code. */
	public static int post(String api, String... kv) throws Exception {
		StringBuilder b = new StringBuilder("api=" + api);
		for (int i = 0; i < kv.length; i += 2)
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://gateway.example/app/service.do").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0") ? 0 : 1;
	}

	/** The app's own rows of a list (under a pull-to-refresh list's header). */
	public static Adapter rows(AdapterView<?> lv) {
		Adapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	public static Adapter rows(Activity a, int id) {
		return rows(((PullToRefreshListView) a.findViewById(id)).getRefreshableView());
	}

	/** The text of view {@code id} in row {@code pos} of the app's rows. */
	public static String rowText(Adapter ad, int pos, int id) {
		return ((TextView) ad.getView(pos, null, null).findViewById(id)).getText().toString();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}
