/*
 * Drives the teacher screens through Robolectric against the records in server.store. Each test
 * either signs in by mobile number or opens a screen with extras, then taps views by id. It
 * asserts the resulting texts, toasts, started intents and stored values. Some tests edit a stored
 * teacher Rec before opening a page, to flip what the page allows. Teachers are looked up by
 * pin(mobile), which links a mobile number to the key used in the store and in intent extras.
 */
package com.ixsario.yzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.yzy.ui.CenterActivity;
import com.ixsario.yzy.ui.DaoShiActionActivity;
import com.ixsario.yzy.ui.DaoShiActivity;
import com.ixsario.yzy.ui.DaoShiCenterActivity;
import com.ixsario.yzy.ui.DaoShiHomeActivity;
import com.ixsario.yzy.ui.DaoShiJuJueOrderActivity;
import com.ixsario.yzy.ui.DaoShiOrderDetailActivity;
import com.ixsario.yzy.ui.DaoShiPurseActivity;
import com.ixsario.yzy.ui.MyPurseActivity;
import com.ixsario.yzy.ui.WebViewActivity;
import com.ixsario.yzy.ui.XianShangZhenDuanActivity;
import com.ixsario.yzy.ui.ZhenDuanOrderUserDetaillActivity;
import com.ixsario.yzy.widget.PullToRefreshListView;

import org.junit.Test;

import server.Rec;
import server.Store;

public class TeacherJobsTest extends Host {

	/**
	 * Tests call put() on the returned record and then open a page, and the assertions show the
	 * change reaching the screen.
	 */
	private Rec teacher(String mobile) {
		return server.store.teachers.get(pin(mobile));
	}

	/**
	 * The teacher is chosen only by the userPin extra; opened without it, the page shows a failure
	 * toast (see E1_rulesOfTheTeacherScreens).
	 */
	private DaoShiActionActivity page(String teacherPin) {
		return open(DaoShiActionActivity.class, new Intent(app, DaoShiActionActivity.class).putExtra("userPin", teacherPin));
	}

	/**
	 * Builds the row with the adapter's getView rather than taking a child of the list, so the
	 * click works whether or not the list has laid out that row; pos serves as both position and
	 * id.
	 */
	private static void clickRow(AdapterView<?> lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		settle();
	}

	@Test
	public void E1_findTeacherAndOpenPage() {
		DaoShiActivity a = open(DaoShiActivity.class);
		ListView lv = a.findViewById(R.id.nslv_daoshi_comment);
		// Three teachers are listed before searching; searching for number T002 narrows the list
		// to the teacher whose mobile is 13800000003, as the pin check below shows.
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(text(a, R.id.tv_recomend_teacher_info).startsWith("张老师/50岁"));
		type(a, R.id.edit_teacher_num, "T002");
		click(a, R.id.tv_search_teacher);
		assertEquals(1, lv.getAdapter().getCount());
		clickRow(lv, 0);
		DaoShiActionActivity d = next(DaoShiActionActivity.class);
		assertEquals("李老师/45", text(d, R.id.tv_ds_action_name));
		assertEquals("用户评论 2", text(d, R.id.tv_ds_action_pl));
		assertEquals(2, ((ListView) d.findViewById(R.id.nslv_ds_detail_pl)).getAdapter().getCount());
		click(d, R.id.ll_ds_action_xianshagn);
		Intent i = nextIntent();
		assertEquals(XianShangZhenDuanActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(pin("13800000003"), i.getStringExtra("userPin"));
		// Teacher 13800000004 is refused at this same button: a toast shows and no screen starts.
		DaoShiActionActivity z = page(pin("13800000004"));
		click(z, R.id.ll_ds_action_xianshagn);
		assertEquals("导师当前不支持线下预约", toast());
		assertNull(nextIntent());
	}

	@Test
	public void E1_rulesOfTheTeacherScreens() {
		DaoShiActivity a = open(DaoShiActivity.class);
		type(a, R.id.edit_teacher_num, "T999");
		click(a, R.id.tv_search_teacher);
		assertEquals("没有找到导师", toast());
		// Opened with no userPin extra, so the page has no teacher to load.
		open(DaoShiActionActivity.class);
		assertEquals("导师信息获取失败", toast());
		// Editing the stored teacher before opening the page changes which button is refused; the
		// toast is checked and no screen starts.
		teacher("13800000004").put("onlineDiagnose", 1);
		click(page(pin("13800000004")), R.id.ll_ds_action_xianxia);
		assertEquals("导师当前不支持线上诊断", toast());
		teacher("13800000003").put("nowOfflineAccept", 2);
		click(page(pin("13800000003")), R.id.ll_ds_action_xianshagn);
		assertEquals("导师正忙,暂不受理线下预约", toast());
		assertNull(nextIntent());
	}

	@Test
	public void E6_myCentre() {
		login("13800000005", "123456");
		// Consumes the intent started by logging in, so the one read after the row click is the
		// row's own.
		nextIntent();
		CenterActivity c = open(CenterActivity.class);
		assertEquals("小红", text(c, R.id.tv_name));
		ListView wishes = c.findViewById(R.id.lv_zhiyuan);
		assertEquals(3, wishes.getAdapter().getCount());
		assertEquals("靶向志愿: 成都理工大学等3所院校", rowText(wishes.getAdapter(), 0, R.id.tv_volunteer_content));
		assertEquals(3, rows(c, R.id.lv_order_zhenduan).getCount());
		assertEquals("待回复", rowText(rows(c, R.id.lv_order_zhenduan), 0, R.id.tv_order_state));
		assertEquals(3, rows(c, R.id.lv_order_yuyue).getCount());
		// Position 1 of the inner list is the first order row, because position 0 of a
		// PullToRefreshListView's inner adapter is the refresh header (see F9_teacherWallet).
		clickRow(((PullToRefreshListView) c.findViewById(R.id.lv_order_zhenduan)).getRefreshableView(), 1);
		Intent i = nextIntent();
		assertEquals(ZhenDuanOrderUserDetaillActivity.class.getName(), i.getComponent().getClassName());
		// The orderId extra must point to an online order of the signed-in user.
		assertEquals(pin("13800000005"), Store.find(server.store.onlineOrders, "orderId", i.getStringExtra("orderId")).s("userPin"));
	}

	@Test
	public void E11_withdrawNotOpen() {
		login("13800000001", "123456");
		click(open(CenterActivity.class), R.id.tv_look_purse);
		click(next(MyPurseActivity.class), R.id.tv_pick_up_cash);
		assertEquals("暂未开通此功能", toast());
	}

	@Test
	public void F6_refuseOrder() {
		login("13800000002", "123456");
		// Takes the first online order with status 4 assigned to this teacher; get() fails the
		// test if the fixtures hold none.
		Rec o = server.store.onlineOrders.stream().filter(r -> r.i("status") == 4 && pin("13800000002").equals(r.s("teacherUserPin"))).findFirst().get();
		click(open(DaoShiOrderDetailActivity.class, new Intent(app, DaoShiOrderDetailActivity.class).putExtra("orderId", o.s("orderId"))
				.putExtra("type", o.i("orderType"))), R.id.btn_sqjjd);
		DaoShiJuJueOrderActivity a = next(DaoShiJuJueOrderActivity.class);
		click(a, R.id.btn_jd_tijiao);
		assertEquals("拒单消息", ((TextView) dialog().findViewById(R.id.txt_title)).getText().toString());
		click(dialog().findViewById(R.id.img_close));
		// Closing the result dialog finishes the refuse screen, and the stored status is still 4
		// afterwards.
		assertTrue(a.isFinishing());
		assertEquals(4, o.i("status"));
	}

	@Test
	public void F7_pageAndAcceptStatus() {
		login("13800000002", "123456");
		DaoShiHomeActivity h = open(DaoShiHomeActivity.class);
		assertEquals("王老师/40岁", text(h, R.id.tv_daoshi_name_age));
		assertEquals("导师编号:  T001", text(h, R.id.tv_zixun_fanwei));
		assertEquals("我的志愿观", text(h, R.id.tv_daoshi_detail_info_tip));
		assertEquals(View.GONE, h.findViewById(R.id.ll_include_ds_detail_pl).getVisibility());
		click(h, R.id.tv_set_recieve_status);
		// Choosing not to accept online work and confirming sets nowOnlineAccept to 2 while
		// nowOfflineAccept stays 1; the teacher's public page then refuses that button as busy.
		click(dialog().findViewById(R.id.tv_not_accept_online));
		click(dialog().findViewById(R.id.tv_set_recieve_status_ok));
		assertEquals("设置成功", toast());
		assertFalse(dialog().isShowing());
		assertEquals(2, teacher("13800000002").i("nowOnlineAccept"));
		assertEquals(1, teacher("13800000002").i("nowOfflineAccept"));
		click(page(pin("13800000002")), R.id.ll_ds_action_xianxia);
		assertEquals("导师正忙,暂不受理线上诊断", toast());
	}

	@Test
	public void F8_teacherCentre() {
		login("13800000002", "123456");
		nextIntent();
		DaoShiCenterActivity c = open(DaoShiCenterActivity.class);
		assertEquals("王老师", text(c, R.id.tv_name));
		assertTrue(rows(c, R.id.lv_order_zhenduan).getCount() > 0);
		assertTrue(rows(c, R.id.lv_order_yuyue).getCount() > 0);
		ListView wishes = c.findViewById(R.id.lv_zhiyuan);
		assertEquals(1, wishes.getAdapter().getCount());
		int stored = server.store.photoWishes.size();
		// The long-click listener is called directly with a null view, so it must work from the
		// position alone.
		wishes.getOnItemLongClickListener().onItemLongClick(wishes, null, 0, 0);
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertEquals("删除成功", toast());
		assertEquals(0, wishes.getAdapter().getCount());
		// The delete shows both in the list, which drops from 1 row to 0, and in the store, which
		// holds one record fewer.
		assertEquals(stored - 1, server.store.photoWishes.size());
		assertEquals(View.INVISIBLE, c.findViewById(R.id.tv_change_character).getVisibility());
	}

	@Test
	public void F9_teacherWallet() {
		login("13800000003", "123456");
		DaoShiPurseActivity p = open(DaoShiPurseActivity.class);
		// The balance 250.00 matches the two income rows below, 50.00 plus 200.00.
		assertEquals("250.00", text(p, R.id.tv_ds_balance));
		assertEquals("已完成订单金额合计 : 250.00", text(p, R.id.tv_ds_ywcddhe));
		android.widget.Adapter rows = rows(p, R.id.prlv_dspurse_mingxi);
		assertEquals(2, rows.getCount());
		assertEquals("+50.00", rowText(rows, 0, R.id.item_record_money));
		assertEquals("完成线下订单入账", rowText(rows, 1, R.id.item_record_content));
		assertEquals("+200.00", rowText(rows, 1, R.id.item_record_money));
		// A pull-down reloads and its spinner stops.
		PullToRefreshListView list = p.findViewById(R.id.prlv_dspurse_mingxi);
		long t = SystemClock.uptimeMillis();
		// A drag built by hand: down at y 0, move to y 300, up at y 300, all with one time stamp;
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } })
			list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 0, e[1], 0));
		settle();
		ListView lv = list.getRefreshableView();
		// Row 0 of the inner list is the refresh header, and its first child being GONE means the
		// refresh has finished; the row count stays at 2.
		View header = ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
		assertEquals(View.GONE, header.getVisibility());
		assertEquals(2, rows.getCount());
		click(p, R.id.tv_dspurse_tx);
		// The withdraw link opens a web page with a title extra rather than a withdraw form.
		Intent i = nextIntent();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("提现须知", i.getStringExtra("strTitle"));
	}
}
