/*
 * Runs order flows for both the user and the teacher side through the app's real screens against
 * the in-process server store. Each test first calls as() with one of the phone numbers. It then
 * opens a screen with an Intent built by in(), types and clicks, and asserts on both the screen
 * text and the order records in server.store. online() and offline() pick the last order of a user
 * in a given status, and wish() picks the last wish that has no order yet. Several tests change
 * those records directly (status, isAppraise), so later lookups by status see the changed values.
 */
package com.ixsario.yzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.ixsario.yzy.adapter.ZhenDuanOrderPingLunAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.ParameterEntity;
import com.ixsario.yzy.ui.*;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.ixsario.yzy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.List;

import org.junit.Test;

import server.Rec;

/** Orders, both sides (jobs E2–E5, E7–E10, F1–F5, F10). */
public class OrderJobsTest extends Host {
	/**
	 * Phone numbers passed to as() and pin(). Orders and wishes are matched by comparing
	 * pin(phone) with a record's userPin.
	 */
	static final String S = "13800000001", A = "13800000005", B = "13800000006", T = "13800000002";
	/**
	 * More than 100 characters long, so it passes the minimum-length check that F4_checks sees
	 * rejecting a short text.
	 */
	static final String OPINION = "建议把第一志愿换成往年录取分低十分左右的院校，第二志愿保留，第三志愿选省内同层次院校拉开梯度，专业优先选兴趣方向，并勾选服从调剂以免退档。"
			+ "另外请注意各校招生章程中的单科成绩要求，体检要求与学费标准也要提前了解。";

	@Test
	public void E2_photoOrder() {
		as(B);
		// The key of the user's last photo wish without an order, so the confirm below creates a
		// new order for it rather than reusing one.
		String w = wish(server.store.photoWishes, B);
		XianXiaYuYueActivity a = open(XianXiaYuYueActivity.class, in(XianXiaYuYueActivity.class, "photoWishId", w,
				"teacherId", pin(T), "teacherName", "王老师"));
		type(a, R.id.et_other_description, "想学医");
		click(a, R.id.tv_confirm);
		OrderPayActivity p = next(OrderPayActivity.class);
		assertEquals("您已选择导师【王老师】为您服务", text(p, R.id.tv_orderpay_fw));
		Rec o = online(B, 1);
		// List.equals compares elements with equals, so the types must match as stored: orderType
		// 1 is an Integer, while totalFee "50.00" is a String.
		assertEquals(List.of(1, pin(T), "想学医", "50.00"), List.of(o.get("orderType"), o.get("teacherUserPin"), o.get("remark"), o.get("totalFee")));
		// Confirming again from the wish detail screen must hand over the orderId of the unpaid
		// order just created. The assertion below checks that no second order was made.
		click(open(PaiChuanDetailActivity.class, in(PaiChuanDetailActivity.class, "photoWishId", w)), R.id.tv_confirm);
		assertEquals(o.s("orderId"), next(OrderPayActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void orderRules() {
		as(A);
		// A status-9 order's wish is already under diagnosis, so confirming on it is refused with
		// a toast instead of opening the pay screen.
		XianXiaYuYueActivity a = open(XianXiaYuYueActivity.class, in(XianXiaYuYueActivity.class, "photoWishId", online(A, 9).s("wishId")));
		click(a, R.id.tv_confirm);
		assertEquals("该志愿已在诊断中", toast());
		as(B);
		Rec o = online(B, 1);
		// A wish whose order is still unpaid (status 1) reopens payment for that same order.
		click(open(XianXiaYuYueActivity.class, in(XianXiaYuYueActivity.class, "photoWishId", o.s("wishId"))), R.id.tv_confirm);
		assertEquals(o.s("orderId"), next(OrderPayActivity.class).getIntent().getStringExtra("orderId"));
		// Fixes the online order count at 7, so an extra order created by either confirm above
		// fails the test.
		assertEquals(7, server.store.onlineOrders.size());
	}

	@Test
	public void E3_targetOrder() {
		as(B);
		AddDiagnosisActivity a = open(AddDiagnosisActivity.class, in(AddDiagnosisActivity.class, "targetWishId", wish(server.store.targetWishes, B)));
		click(a, R.id.tv_confirm);
		OrderPayActivity p = next(OrderPayActivity.class);
		assertEquals("您已选择系统推荐导师为您服务", text(p, R.id.tv_orderpay_fw));
		// A target wish ordered through AddDiagnosisActivity is stored as orderType 2 with
		// isAssign 1, matching the recommended-teacher text on the pay screen.
		assertEquals(List.of(2, 1), List.of(online(B, 1).get("orderType"), online(B, 1).get("isAssign")));
	}

	@Test
	public void E4_bookAppointment() {
		as(S);
		XianShangZhenDuanActivity a = open(XianShangZhenDuanActivity.class, in(XianShangZhenDuanActivity.class, "userPin", pin(T)));
		type(a, R.id.et_yy_ds_name, "张家长");
		type(a, R.id.et_yy_ds_phone, "13911112222");
		click(a, R.id.btn_yy_ds_zd);
		// Confirming the first dialog replaces it with a message dialog. The second dialog() call
		// reads that message, which warns about the 24-hour confirmation window.
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertTrue(((android.widget.TextView) dialog().findViewById(R.id.txt_msg)).getText().toString().contains("24小时内未确认"));
		Rec o = offline(S, 1);
		assertEquals(List.of(pin(T), "张家长", 2, "200.00"), List.of(o.get("teacherUserPin"), o.get("consignee"), o.get("duration"), o.get("totalFee")));
	}

	@Test
	public void E4_checks() {
		as(S);
		XianShangZhenDuanActivity a = open(XianShangZhenDuanActivity.class, in(XianShangZhenDuanActivity.class, "userPin", pin(T)));
		// Validation runs in this order: name first, then phone. A 7-digit number fails the phone
		// check.
		click(a, R.id.btn_yy_ds_zd);
		assertEquals("请输入姓名", toast());
		type(a, R.id.et_yy_ds_name, "张家长");
		type(a, R.id.et_yy_ds_phone, "1391111");
		click(a, R.id.btn_yy_ds_zd);
		assertEquals("请输入有效的联系电话号码", toast());
	}

	@Test
	public void E5_payOrder() throws Exception {
		as(B);
		Rec o = online(B, 1);
		ZhenDuanOrderUserDetaillActivity d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId")));
		assertEquals("去付款", text(d, R.id.btn_zd_order_useright));
		click(d, R.id.btn_zd_order_useright);
		// The first payment uses the WeChat path while payResult still holds its failing value, so
		// the result screen toasts a failure.
		click(next(OrderPayActivity.class), R.id.btn_orderpay_pay);
		next(WXPayEntryActivity.class);
		assertEquals("支付失败", toast());
		click(d, R.id.btn_zd_order_useright);
		OrderPayActivity p = next(OrderPayActivity.class);
		click(p, R.id.ll_orderpay_alipay);
		click(p, R.id.btn_orderpay_pay);
		// The Alipay path reports its result asynchronously, so the test waits before settle()
		// runs what was posted.
		Thread.sleep(300);
		settle();
		assertEquals("支付失败", toast());
		// A failed payment leaves the order unpaid (status 1).
		assertEquals(1, o.i("status"));
		// Only this block sees a successful WeChat result. The finally restores ERR_COMM so any
		// code run later still gets the failing default.
		StandInWXAPI.payResult = BaseResp.ErrCode.ERR_OK;
		try {
			click(d, R.id.btn_zd_order_useright);
			click(next(OrderPayActivity.class), R.id.btn_orderpay_pay);
			WXPayEntryActivity w = next(WXPayEntryActivity.class);
			assertEquals("支付成功", toast());
			assertTrue(text(w, R.id.tv_wxpay).startsWith("您提交的线上诊断订单已支付成功"));
		} finally {
			StandInWXAPI.payResult = BaseResp.ErrCode.ERR_COMM;
		}
		// Client-side success alone does not change the order. Only the server notify below moves
		// it on.
		assertEquals(1, o.i("status"));
		// total_fee is given in the smallest unit: 5000 matches the 50.00 fee. The notify moves
		// the order to status 4 and records payPlat 2.
		assertEquals(0, post("wish.pay.notify", "out_trade_no", o.s("tradeNo"), "result_code", "SUCCESS", "total_fee", "5000"));
		assertEquals(List.of(4, 2), List.of(o.i("status"), o.get("payPlat")));
		d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId")));
		assertEquals("订单状态：待接单", text(d, R.id.tv_zd_order_statu));
	}

	@Test
	public void E7_followDiagnosis() {
		as(B);
		Rec o = online(B, 4);
		ZhenDuanOrderUserDetaillActivity d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId")));
		// A paid order waiting for a teacher (status 4) offers a refund request. Clicking it moves
		// the order to status 30 and the screen to waiting for refund.
		assertEquals("申请退单", text(d, R.id.btn_zd_order_useright));
		assertTrue(d.findViewById(R.id.btn_item_zhengduan_ckxq).isShown());
		click(d, R.id.btn_zd_order_useright);
		assertEquals("订单状态：等待退款", text(d, R.id.tv_zd_order_statu));
		assertEquals(30, o.i("status"));
		// A diagnosed order (status 7) shows the opinion, hides the details button and offers
		// rating the teacher, which opens the rating screen with orderType 1.
		Rec done = online(B, 7);
		d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", done.s("orderId")));
		assertEquals(done.s("opinion"), text(d, R.id.tv_zd_order_yj));
		assertFalse(d.findViewById(R.id.btn_item_zhengduan_ckxq).isShown());
		assertEquals("评价导师", text(d, R.id.btn_zd_order_useright));
		click(d, R.id.btn_zd_order_useright);
		assertEquals(1, nextIntent().getIntExtra("orderType", -1));
		Rec finished = online(B, 20);
		// Marking the order as already rated still leads the right-hand button to the rating
		// screen.
		finished.put("isAppraise", 1);
		click(open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", finished.s("orderId"))), R.id.btn_zd_order_useright);
		assertEquals(PingLunDaoShiActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void E8_followAppointment() {
		as(B);
		// The first appointment row's tv_order_time field holds the meeting address.
		assertEquals("成都市高新区天府大道中段1号", rowText(rows(open(CenterActivity.class), R.id.lv_order_yuyue), 0, R.id.tv_order_time));
		YuYueOrderDfkActivity d = open(YuYueOrderDfkActivity.class, in(YuYueOrderDfkActivity.class, "orderId", offline(B, 2).s("orderId")));
		assertEquals("订单状态:待付款", text(d, R.id.tv_my_offline_order_statu));
		click(d, R.id.btn_yuyue_order_dfk);
		OrderPayYuYueActivity p = next(OrderPayYuYueActivity.class);
		assertEquals("您已选择导师【王老师】为您提供1对1辅导服务;", text(p, R.id.tv_orderpay_yy_ds));
		// A completed appointment (status 20) offers a teacher comment. It opens the rating screen
		// with orderType 2, against 1 for online orders.
		d = open(YuYueOrderDfkActivity.class, in(YuYueOrderDfkActivity.class, "orderId", offline(B, 20).s("orderId")));
		assertEquals("订单状态:已完成", text(d, R.id.tv_my_offline_order_statu));
		assertEquals("评论导师", text(d, R.id.btn_yuyue_order_dfk));
		click(d, R.id.btn_yuyue_order_dfk);
		assertEquals(2, next(PingLunDaoShiActivity.class).getIntent().getIntExtra("orderType", -1));
	}

	@Test
	public void E9_followUpQuestion() {
		as(B);
		Rec o = online(B, 7);
		click(open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId"))), R.id.btn_zd_order_userleft);
		ZhuiJiaTiWenActivity z = next(ZhuiJiaTiWenActivity.class);
		type(z, R.id.et_zjtw_neirong, "第三志愿换成哪所更稳？");
		click(z, R.id.btn_zjtw_tijiao);
		// Submitting a follow-up question moves the order from status 7 to 9 and sets isAsk to 2.
		// The teacher's detail screen then shows the question with a reply button.
		assertEquals(List.of(9, 2), List.of(o.i("status"), o.i("isAsk")));
		as(T);
		DaoShiOrderDetailActivity t = open(DaoShiOrderDetailActivity.class, in(DaoShiOrderDetailActivity.class, "orderId", o.s("orderId")));
		assertEquals("第三志愿换成哪所更稳？", text(t, R.id.tv_zd_order_twnr));
		assertEquals("回复", text(t, R.id.btn_sqjd));
	}

	@Test
	public void E9_commentRowButtons() {
		// A one-element array, so the anonymous listener can count calls while the captured
		// variable stays effectively final.
		final int[] asked = { 0 };
		ZhenDuanOrderPingLunAdapter ad = new ZhenDuanOrderPingLunAdapter(app, new ZhenDuanOrderPingLunAdapter.OnZhenDuanOrderListener() {
			public void onZhuiJiaTiWen() {
				asked[0]++;
			}

			public void onZhuiJiaPingLun() {
			}
		});
		// Builds row 0 with no recycled view and no parent. Clicking its question button must
		// reach the listener exactly once.
		ad.getView(0, null, null).findViewById(R.id.btn_item_order_pinglun_tiwen).performClick();
		assertEquals(1, asked[0]);
	}

	@Test
	public void E9_checks() {
		as(B);
		ZhuiJiaTiWenActivity z = open(ZhuiJiaTiWenActivity.class, in(ZhuiJiaTiWenActivity.class, "orderId", online(B, 7).s("orderId")));
		click(z, R.id.btn_zjtw_tijiao);
		assertEquals("请输入追加提问内容", toast());
		// 501 characters, one over the 500 limit named in the toast.
		type(z, R.id.et_zjtw_neirong, "问".repeat(501));
		click(z, R.id.btn_zjtw_tijiao);
		assertEquals("输入内容过长（最多500个字）", toast());
	}

	@Test
	public void E10_rateTeacher() {
		as(B);
		Rec o = online(B, 7);
		PingLunDaoShiActivity a = open(PingLunDaoShiActivity.class, in(PingLunDaoShiActivity.class, "orderId", o.s("orderId")).putExtra("orderType", 1));
		((RatingBar) a.findViewById(R.id.rb_pinglundaoshi)).setRating(4);
		type(a, R.id.et_pinglun_daoshi, "讲得很透彻");
		// The two tags are saved joined by a comma in click order. The detail screen then shows
		// the tags and the text joined the same way.
		click(a, R.id.tv_pl_fczy);
		click(a, R.id.tv_pl_hynx);
		click(a, R.id.btn_yuyue_order_detail_caozuo);
		assertEquals("评论成功", toast());
		Rec c = server.store.appraises.get(server.store.appraises.size() - 1);
		// The score is stored as the String "4", not as the rating's float value.
		assertEquals(List.of(pin(T), "4", "非常专业,很有耐心", "讲得很透彻"), List.of(c.get("teacherUserPin"), c.get("score"), c.get("tag"), c.get("content")));
		ZhenDuanOrderUserDetaillActivity d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId")));
		assertEquals("非常专业,很有耐心,讲得很透彻", text(d, R.id.tv_zd_order_plnr));
		// Once rated, the detail screen hides the right-hand button.
		assertEquals(View.GONE, d.findViewById(R.id.btn_zd_order_useright).getVisibility());
	}

	@Test
	public void E10_checks() {
		as(B);
		PingLunDaoShiActivity a = open(PingLunDaoShiActivity.class, in(PingLunDaoShiActivity.class, "orderId", online(B, 7).s("orderId")).putExtra("orderType", 1));
		// Content is checked before tags: an empty submit reports missing content, and only then
		// does a missing tag show.
		click(a, R.id.btn_yuyue_order_detail_caozuo);
		assertEquals("请输入评论内容", toast());
		type(a, R.id.et_pinglun_daoshi, "好");
		click(a, R.id.btn_yuyue_order_detail_caozuo);
		assertEquals("请选择标签", toast());
	}

	@Test
	public void F1_pendingWork() {
		as(T);
		DaoShiOrderListActivity a = open(DaoShiOrderListActivity.class);
		// The list header shows "1" and "4", and the pending list has one row. Clicking position 1
		// opens the order detail with type 2.
		assertEquals(List.of("1", "4", 1), List.of(text(a, R.id.tv_order_num), text(a, R.id.tv_order_count), rows(a, R.id.lv_daoshi_order_list).getCount()));
		row(a, R.id.lv_daoshi_order_list, 1);
		assertEquals(2, next(DaoShiOrderDetailActivity.class).getIntent().getIntExtra("type", 0));
	}

	@Test
	public void F2_ordersByKind() {
		as(T);
		DaoshiOrderDesActivity a = open(DaoshiOrderDesActivity.class);
		assertEquals(3, rows(a, R.id.ptrlv_online_order_list).getCount());
		// Switches to the appointment tab. Row 1 of the offline list maps to A's status-1 offline
		// order.
		click(a, R.id.rl_yy_order);
		row(a, R.id.ptrlv_offline_order_list, 1);
		assertEquals(offline(A, 1).s("orderId"), next(YuYueDaoShiOrderActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void F3_acceptOrder() {
		as(T);
		Rec o = online(B, 4);
		DaoShiOrderDetailActivity a = open(DaoShiOrderDetailActivity.class, in(DaoShiOrderDetailActivity.class, "orderId", o.s("orderId")).putExtra("type", 2));
		assertEquals("订单状态：等待导师接单", text(a, R.id.tv_zd_order_statu));
		assertEquals(List.of("2022", "515", "2024", "539"), List.of(text(a, R.id.tv_item_zhengduan_oneyear), text(a, R.id.tv_item_zhengduan_onecode),
				text(a, R.id.tv_item_zhengduan_thyear), text(a, R.id.tv_item_zhengduan_thecode)));
		// Accepting and closing the result dialog moves the order from status 4 to 6 (waiting for
		// diagnosis).
		click(a, R.id.btn_sqjd);
		click(dialog().findViewById(R.id.img_close));
		assertEquals("订单状态：等待导师诊断", text(a, R.id.tv_zd_order_statu));
		assertEquals(6, o.i("status"));
	}

	@Test
	public void F4_diagnose() {
		as(T);
		Rec o = online(A, 6);
		click(open(DaoShiOrderDetailActivity.class, in(DaoShiOrderDetailActivity.class, "orderId", o.s("orderId")).putExtra("type", 2)), R.id.btn_sqjd);
		DaoOrderZDYJActivity z = next(DaoOrderZDYJActivity.class);
		type(z, R.id.et_daosi_yjhdp, "梯度偏紧");
		type(z, R.id.et_daosi_zdyjp, OPINION);
		click(z, R.id.btn_daoshi_send);
		// Sending the diagnosis asks for confirmation first. Only after tv_delete_ok does the
		// order move from status 6 to 7 and the user see the opinion.
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertEquals(7, o.i("status"));
		as(A);
		ZhenDuanOrderUserDetaillActivity d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId")));
		assertEquals(List.of("订单状态：已诊断", OPINION), List.of(text(d, R.id.tv_zd_order_statu), text(d, R.id.tv_zd_order_yj)));
	}

	@Test
	public void F4_checks() {
		as(T);
		DaoOrderZDYJActivity z = open(DaoOrderZDYJActivity.class, in(DaoOrderZDYJActivity.class, "orderId", online(A, 6).s("orderId")));
		// Checks run in this order: comment empty, opinion empty, then opinion shorter than 100
		// characters.
		click(z, R.id.btn_daoshi_send);
		assertEquals("点评意见不能为空", toast());
		type(z, R.id.et_daosi_yjhdp, "梯度偏紧");
		click(z, R.id.btn_daoshi_send);
		assertEquals("指导意见不能为空", toast());
		type(z, R.id.et_daosi_zdyjp, "太短");
		click(z, R.id.btn_daoshi_send);
		assertEquals("指导意见不能少于100字", toast());
	}

	@Test
	public void F5_answerFollowUp() {
		as(T);
		Rec o = online(A, 9);
		// The teacher answers a status-9 follow-up through the same question screen. After the
		// confirm dialog the order is at status 10 and the user sees the reply.
		click(open(DaoShiOrderDetailActivity.class, in(DaoShiOrderDetailActivity.class, "orderId", o.s("orderId"))), R.id.btn_sqjd);
		ZhuiJiaTiWenActivity z = next(ZhuiJiaTiWenActivity.class);
		type(z, R.id.et_zjtw_neirong, "软件工程稳，可放心填。");
		click(z, R.id.btn_zjtw_tijiao);
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertEquals(10, o.i("status"));
		as(A);
		ZhenDuanOrderUserDetaillActivity d = open(ZhenDuanOrderUserDetaillActivity.class, in(ZhenDuanOrderUserDetaillActivity.class, "orderId", o.s("orderId")));
		assertEquals(List.of("订单状态：已回复", "软件工程稳，可放心填。"), List.of(text(d, R.id.tv_zd_order_statu), text(d, R.id.tv_zd_order_hftwnr)));
	}

	@Test
	public void F10_confirmAppointment() {
		as(T);
		Rec o = offline(A, 1);
		YuYueDaoShiOrderActivity a = open(YuYueDaoShiOrderActivity.class, in(YuYueDaoShiOrderActivity.class, "orderId", o.s("orderId")));
		assertEquals("订单状态:待确认", text(a, R.id.tv_offline_order_statu));
		click(a, R.id.btn_yuyue_order_qryy);
		QueRenYuYueOrderActivity q = next(QueRenYuYueOrderActivity.class);
		// The address is required. After confirming, the offline order moves from status 1 to 2,
		// and the user sees it as awaiting payment with the confirmed address.
		click(q, R.id.btn_yuyue_order_detail_tijiao);
		assertEquals("请确认预约地点", toast());
		type(q, R.id.et_qryy_address, "成都市锦江区红星路一段8号");
		click(q, R.id.btn_yuyue_order_detail_tijiao);
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertEquals(2, o.i("status"));
		as(A);
		YuYueOrderDfkActivity d = open(YuYueOrderDfkActivity.class, in(YuYueOrderDfkActivity.class, "orderId", o.s("orderId")));
		assertEquals(List.of("订单状态:待付款", "去付款", "成都市锦江区红星路一段8号"),
				List.of(text(d, R.id.tv_my_offline_order_statu), text(d, R.id.btn_yuyue_order_dfk), text(d, R.id.tv_daoshi_qr_yydd)));
	}

	/** Logs in as the app does; the start-up parameters as the splash screen keeps them. */
	@Override
	public void as(String phone) {
		// After logging in, the store's start-up parameters are copied through a JSON round trip.
		// The app gets a separate ParameterEntity, so changes on one side do not reach the other.
		super.as(phone);
		YZYApplication.parameterEntity = new Gson().fromJson(new Gson().toJson(server.store.param), ParameterEntity.class);
	}

	Intent in(Class<?> c, String... kv) {
		// Extras are taken as key/value pairs. For example, in(C, "orderId", id) adds one String
		// extra. An odd count throws on kv[k + 1].
		Intent i = new Intent(app, c);
		for (int k = 0; k < kv.length; k += 2)
			i.putExtra(kv[k], kv[k + 1]);
		return i;
	}

	/** The id of the user's last wish without an order. */
	String wish(List<Rec> wishes, String phone) {
		// Keeps the last match, so with several unordered wishes the newest in list order wins.
		// With none, w stays null and the call below throws.
		Rec w = null;
		for (Rec r : wishes)
			if (pin(phone).equals(r.s("userPin")) && r.get("orderId") == null)
				w = r;
		// Picks the id field by list identity: the photo-wish list uses photoWishId, any other
		// list targetWishId.
		return w.s(wishes == server.store.photoWishes ? "photoWishId" : "targetWishId");
	}

	Rec online(String phone, int status) {
		return last(server.store.onlineOrders, phone, status);
	}

	Rec offline(String phone, int status) {
		return last(server.store.offlineOrders, phone, status);
	}

	Rec last(List<Rec> orders, String phone, int status) {
		// Returns the last order of that user in that status, or null when none matches. Callers
		// dereference the result, so a missing seed record surfaces as a NullPointerException.
		Rec o = null;
		for (Rec r : orders)
			if (pin(phone).equals(r.s("userPin")) && r.i("status") == status)
				o = r;
		return o;
	}

	static void row(Activity a, int id, int position) {
		// Clicks the inner ListView of the pull-to-refresh widget with no row view, then settles
		// so the started activity can be taken with next() or nextIntent().
		ListView l = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		l.performItemClick(null, position, 0);
		settle();
	}

}
