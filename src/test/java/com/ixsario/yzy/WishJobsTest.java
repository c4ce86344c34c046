/*
 * Tests photo wishes and the target-wish tool by tapping through the real screens with
 * Robolectric. Each test then reads what reached server.store: photo wishes, target wishes, mails,
 * files, users or VIP orders. Camera and gallery picks are answered with generated one-colour
 * JPEGs fed back through the shadow activity's result. Pop-up menus, input dialogs, chips and long
 * clicks are driven by small helpers at the end. tool() is the common gate check: it taps the
 * new-wish button and reports which screen opened, if any. Static fields of YZYApplication,
 * PayTask and StandInWXAPI are shared between tests, so the tests reset or restore them.
 */
package com.ixsario.yzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.ui.*;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.wxapi.WXEntryActivity;
import com.ixsario.yzy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.Rec;
import server.Server;
import server.Store;

/** Photo wishes (B1–B3) and the target tool (C1–C5), through the app's own screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WishJobsTest extends Host {

	/**
	 * The three static choice fields outlive any single activity; zeroing them before each test
	 * keeps a choice left by one test out of the next.
	 */
	@Before
	public void noChoices() {
		YZYApplication.selectOne = YZYApplication.selectTwo = YZYApplication.selectThree = 0;
	}

	@Test
	public void B1_photoWishFromCameraAndGallery() throws Exception {
		as("13800000001");
		PaiChuanActivity p = open(PaiChuanActivity.class);
		click(p, R.id.iv_cam_1);
		click(dialog().findViewById(R.id.btn_photo));
		// The camera intent carries the output Uri where the app expects the photo. The test
		// writes a red JPEG there and returns RESULT_OK with no data, as a camera app does when
		// given EXTRA_OUTPUT.
		Intent cam = shadowOf(p).getNextStartedActivityForResult().intent;
		jpeg(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		shadowOf(p).receiveResult(cam, Activity.RESULT_OK, null);
		MyPaiChuanActivity m = next(MyPaiChuanActivity.class);
		pick(m, R.id.img_photo_two_add, Color.BLUE);
		pick(m, R.id.img_photo_three_add, Color.GREEN);
		// The slots start red, blue and green; deleting slots one and three leaves a single photo,
		// which is stored as img1 while img2 stays null.
		click(m, R.id.img_photo_one_delete);
		click(m, R.id.img_photo_three_delete);
		click(m, R.id.tv_science);
		type(m, R.id.edit_score, "588");
		type(m, R.id.edit_description, "想学软件工程");
		click(m, R.id.tv_confirm);
		Rec w = last(server.store.photoWishes);
		assertEquals("588|1|想学软件工程|null", w.s("score") + "|" + w.s("subject") + "|" + w.s("desc") + "|" + w.s("img2"));
		// Stored image URLs start with Server.HOST, and the rest of the URL is the key of the
		// uploaded bytes in server.store.files.
		byte[] jpg = server.store.files.get(w.s("img1").substring(Server.HOST.length()));
		// Byte 1 of a JPEG is 0xD8, the second byte of its start marker; & 0xff reads the signed
		// byte as 0 to 255.
		assertEquals(0xD8, jpg[1] & 0xff);
		click(dialog().findViewById(R.id.img_close));
		PaiChuanDetailActivity d = next(PaiChuanDetailActivity.class);
		assertEquals("588 理科 四川省", text(d, R.id.tv_myscore_detail) + " " + text(d, R.id.tv_mysubject_detail) + " " + text(d, R.id.tv_myprovince_detail));
		assertEquals(View.VISIBLE, d.findViewById(R.id.img_pic_one_detail).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.img_pic_two_detail).getVisibility());
	}

	@Test
	public void myPaiChuanChecks() {
		// The static bitmap makes MyPaiChuanActivity open with a first photo, which the test
		// deletes below to reach the photo rule.
		PaiChuanActivity.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		int photos = server.store.photoWishes.size();
		MyPaiChuanActivity m = open(MyPaiChuanActivity.class);
		// Confirming while signed out starts LoginActivity instead of saving.
		click(m, R.id.tv_confirm);
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		as("13800000001");
		type(m, R.id.edit_score, "751");
		// Back with unsaved input asks whether to save; the positive button then runs the same
		// checks as confirm, so 751 is rejected as a score.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("亲，是否要保存创建的志愿？", msg());
		click(dialog().findViewById(R.id.btn_pos));
		assertEquals("请输入有效的高考分数\n", msg());
		// An empty score gets the same message as 751.
		type(m, R.id.edit_score, "");
		click(m, R.id.tv_confirm);
		assertEquals("请输入有效的高考分数\n", msg());
		click(m, R.id.img_photo_one_delete);
		type(m, R.id.edit_score, "500");
		click(m, R.id.tv_confirm);
		assertEquals("信息太少,请至少拍摄一张志愿照片\n", msg());
		// None of the failed attempts added a photo wish.
		assertEquals(photos, server.store.photoWishes.size());
	}

	@Test
	public void B2_viewPhotosAndEmail() {
		as("13800000001");
		Rec w = last(server.store.photoWishes);
		// Opens the newest stored photo wish by its photoWishId extra.
		PaiChuanDetailActivity d = open(PaiChuanDetailActivity.class, new Intent(app, PaiChuanDetailActivity.class).putExtra("photoWishId", w.s("photoWishId")));
		click(d, R.id.img_pic_one_detail);
		ImagePagerActivity ip = next(ImagePagerActivity.class);
		// The pager receives exactly one URL, the wish's img1, so its indicator reads 1/1.
		assertEquals(List.of(w.s("img1")), ip.getIntent().getStringArrayListExtra("image_urls"));
		assertEquals("1/1", text(ip, R.id.indicator));
		// Menu entry 2 is e-mail: the address is typed into the input dialog and confirmed.
		menu(d, 2);
		type(dialog(), "lisi@example.com");
		assertEquals("志愿已发送至lisi@example.com", toast());
		Rec mail = last(server.store.mails);
		assertEquals("lisi@example.com 我的拍传志愿", mail.s("to") + " " + mail.s("subject"));
		assertTrue(mail.s("text").contains("575分，理科"));
	}

	@Test
	public void paiChuanDetailChecks() {
		as("13800000001");
		PaiChuanDetailActivity d = open(PaiChuanDetailActivity.class,
				new Intent(app, PaiChuanDetailActivity.class).putExtra("photoWishId", last(server.store.photoWishes).s("photoWishId")));
		menu(d, 2);
		// A blank address and one like lisi@example are refused with separate toasts, and no mail
		// is stored.
		type(dialog(), " ");
		assertEquals("输入邮箱地址不能为空", toast());
		type(dialog(), "lisi@example");
		assertEquals("请输入有效的邮箱地址", toast());
		// Builds 501 copies of one character: a new char array holds only '\0', which replace
		// swaps out; 501 is one past 500.
		type(d, R.id.et_other_description_detail, new String(new char[501]).replace('\0', '志'));
		click(d, R.id.tv_confirm);
		assertEquals("个人补充描述最多为500个字符", toast());
		assertTrue(server.store.mails.isEmpty());
	}

	@Test
	public void B3_deletePhotoAndTargetWish() {
		as("13800000001");
		int photos = server.store.photoWishes.size(), targets = server.store.targetWishes.size();
		CenterActivity c = open(CenterActivity.class);
		ListView lv = (ListView) c.findViewById(R.id.lv_zhiyuan);
		assertEquals(2, lv.getAdapter().getCount());
		// The photo wish row is found by its text prefix, so the row order does not matter.
		longClick(lv, row(lv, "拍传志愿"));
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertEquals(photos - 1, server.store.photoWishes.size());
		assertEquals(1, lv.getAdapter().getCount());
		PaiChuanActivity p = open(PaiChuanActivity.class);
		ListView tl = (ListView) p.findViewById(R.id.lv_zhiyuanliebiao);
		// The target list on this screen holds the user's single target wish before the delete.
		assertEquals(1, tl.getAdapter().getCount());
		longClick(tl, 0);
		click(dialog().findViewById(R.id.tv_delete_ok));
		assertEquals("删除成功!", toast());
		assertEquals(targets - 1, server.store.targetWishes.size());
		assertEquals(0, tl.getAdapter().getCount());
	}

	@Test
	public void C1_gate() {
		RegisterActivity r = open(RegisterActivity.class);
		type(r, R.id.et_register_phone, "13900000009");
		click(r, R.id.tv_register_code);
		// The SMS code is read from the server for that number, as the user would read it from the
		// message.
		type(r, R.id.et_login_code, server.smsCode("13900000009"));
		type(r, R.id.et_register_pwd, "abc123");
		click(r, R.id.btn_register);
		// A new user starts with the configured gift number of free target-tool uses, so the tool
		// opens the creator at once.
		assertEquals(server.store.param.s("targetUserGiftNum"), Store.find(server.store.users, "mobile", "13900000009").s("targetNum"));
		assertEquals(CreatTargetVolunteerActivity.class, tool());
		as("13800000006");
		// User 13800000006 has no free uses: no screen starts, and the tool dialog shows a count
		// of 0 and the yearly price.
		assertNull(tool());
		assertEquals("剩余免费使用靶向工具:0次", text(dialog(), R.id.tv_tool_for_free_count));
		assertEquals("98元获取全年免费使用权", text(dialog(), R.id.tv_target_price));
		click(dialog().findViewById(R.id.tv_get_now));
		next(TargetToolPayActivity.class);
		// An annual membership with a negative time offset still blocks the tool, while one with a
		// positive offset lets it open.
		server.store.user(YZYApplication.userPin).with("isAnnual", "1", "annualEndTime", Store.time(-60));
		assertNull(tool());
		server.store.user(YZYApplication.userPin).with("isAnnual", "1", "annualEndTime", Store.time(60 * 24));
		assertEquals(CreatTargetVolunteerActivity.class, tool());
	}

	@Test
	public void gateRules() {
		as("13800000006");
		SelectVolunteerInfoActivity s = volunteerInfo("500", "理科", "本科第二批");
		int targets = server.store.targetWishes.size();
		click(s, R.id.tv_creat_volunteer_tab);
		click(dialog().findViewById(R.id.tv_bottom_btn_commit));
		// Even when the info screen is reached directly through extras, creating a plan without
		// free uses is refused and nothing is stored.
		assertEquals("您没有靶向工具免费使用次数了！", toast());
		assertEquals(targets, server.store.targetWishes.size());
	}

	@Test
	public void C2_buildPlan() {
		as("13800000001");
		CreatTargetVolunteerActivity c = open(CreatTargetVolunteerActivity.class);
		type(c, R.id.edit_exam_score, "600");
		click(c, R.id.tv_science_select);
		click(c, R.id.ll_batch_one);
		click(c, R.id.next_step);
		// Built with its own controller rather than open(), so that sc.pause().resume() below can
		// run this screen's lifecycle after the child screens return.
		ActivityController<SelectVolunteerInfoActivity> sc = Robolectric.buildActivity(SelectVolunteerInfoActivity.class, nextIntent()).setup();
		SelectVolunteerInfoActivity s = sc.get();
		click(s, R.id.rl_want_to_go);
		SelectProvinceActivity sp = next(SelectProvinceActivity.class);
		// Taps cycle a province through the lists: one tap for Sichuan, two for Chongqing and
		// three for Beijing put them in the best, better and unwanted lists, as the joined text
		// below shows.
		for (int id : new int[] { R.id.tv_sichuan, R.id.tv_chongqing, R.id.tv_chongqing, R.id.tv_beijing, R.id.tv_beijing, R.id.tv_beijing })
			click(sp, id);
		click(sp, R.id.tv_select_already);
		click(s, R.id.rl_want_to_learn);
		ProfessionalLocateActivity pl = majors();
		// Chips tapped before tv_learn_better go to the most wanted majors, the next to the better
		// list, and the one after tv_learn_never to the unwanted list. They are stored as
		// priorMajor 080901,080902, canMajor 080701 and noMajor 1002.
		tap(pl, R.id.clv_pro_classify_tab_2, "计算机科学与技术");
		tap(pl, R.id.clv_pro_classify_tab_2, "软件工程");
		click(pl, R.id.tv_learn_better);
		tap(pl, R.id.clv_pro_classify_tab_2, "电子信息工程");
		click(pl, R.id.tv_learn_never);
		tap(pl, R.id.clv_pro_classify_tab_2, "临床医学类");
		click(pl, R.id.tv_select_ok);
		click(s, R.id.rl_other_request);
		TacticsSelectActivity t = next(TacticsSelectActivity.class);
		for (int id : new int[] { R.id.tv_select_price_one, R.id.tv_select_volunteer_three, R.id.tv_select_program_two, R.id.tv_select_ok })
			click(t, id);
		// The choices made on the child screens are read only after a pause and resume, as happens
		// on returning from them.
		sc.pause().resume();
		settle();
		assertEquals("四川 重庆 北京 计算机科学与技术", text(s, R.id.tv_best_want_to_go_one) + " " + text(s, R.id.tv_better_want_to_go_one) + " "
				+ text(s, R.id.tv_dont_want_to_go_one) + " " + text(s, R.id.tv_best_want_to_learn_one));
		click(s, R.id.tv_creat_volunteer_tab);
		click(dialog().findViewById(R.id.txt_select_city));
		click(dialog().findViewById(R.id.tv_bottom_btn_commit));
		Rec w = last(server.store.targetWishes);
		// The stored fields, joined in the order of the keys below; the province and major codes
		// come from the taps above.
		assertEquals("600 1 1 2238 2200 100 080901,080902 080701 1002 1 1 2 1 0",
				String.join(" ", vals(w, "score", "subject", "batch", "priorProvince", "canProvince", "noProvince", "priorMajor", "canMajor", "noMajor",
						"expensive", "wishPref", "riskPref", "rejectProvinceStatus", "rejectMajorStatus")));
		assertEquals("[重庆大学, 西南财经大学, 西南交通大学, 西南大学]", names(w).toString());
		assertEquals("计算机科学与技术", ((Map<?, ?>) ((List<?>) w.get("wishList")).get(3)).get("major1"));
		assertEquals(2, server.store.user(YZYApplication.userPin).i("targetNum"));
		MyTargetVolunteerActivity my = next(MyTargetVolunteerActivity.class);
		ListView plan = (ListView) my.findViewById(R.id.nslv_parallel_volunteer);
		assertEquals(4, plan.getAdapter().getCount());
		// Each plan row labels its school with a parallel-wish letter and a school code, with A on
		// the first row.
		assertEquals("平行志愿A:10611 重庆大学", text(plan.getAdapter().getView(0, null, plan), R.id.tv_volunteer_item_name));
	}

	@Test
	public void planInputs() {
		as("13800000005");
		SelectVolunteerInfoActivity s = volunteerInfo("455", "文科", "专科第一批");
		click(s, R.id.tv_creat_volunteer_tab);
		click(dialog().findViewById(R.id.tv_bottom_btn_commit));
		Rec w = last(server.store.targetWishes);
		// priorProvince and noMajor come back empty, which leaves three spaces between 4 and 1:
		// the values are 455, 2, 4, empty, empty, 1, 2, 2, 0.
		assertEquals("455 2 4   1 2 2 0", String.join(" ", vals(w, "score", "subject", "batch", "priorProvince", "noMajor", "expensive", "wishPref", "riskPref",
				"rejectMajorStatus")));
		assertEquals("[成都航空职业技术学院, 四川交通职业技术学院, 四川工程职业技术学院]", names(w).toString());
	}

	@Test
	public void creatTargetChecks() {
		CreatTargetVolunteerActivity c = open(CreatTargetVolunteerActivity.class);
		click(c, R.id.next_step);
		assertEquals("请输入高考分数", toast());
		type(c, R.id.edit_exam_score, "751");
		click(c, R.id.next_step);
		// 751 is over the 0-750 range, and 085 is rejected too, so a leading zero fails even
		// though 85 lies in range.
		assertEquals("高考分数请输入0-750的数字", toast());
		type(c, R.id.edit_exam_score, "085");
		click(c, R.id.next_step);
		assertEquals("高考分数请输入0-750的数字", toast());
		assertNull(nextIntent());
	}

	@Test
	public void professionalLocateChecks() {
		ProfessionalLocateActivity pl = open(ProfessionalLocateActivity.class, new Intent(app, ProfessionalLocateActivity.class));
		majors(pl);
		String[] names = { "计算机科学与技术", "软件工程", "网络工程", "电子信息工程", "通信工程", "数学与应用数学", "信息与计算科学" };
		for (String n : names)
			tap(pl, R.id.clv_pro_classify_tab_2, n);
		// The first six majors are accepted and the seventh name is refused.
		assertEquals("最想学的专业选择不能超过六个", toast());
		tap(pl, R.id.clv_pro_classify_tab_2, "软件工程");
		// Tapping an already chosen major again is refused.
		assertEquals("不能重复选择", toast());
		click(pl, R.id.tv_learn_better);
		// After switching to the better list, a search hit for a major already chosen is refused;
		// the item click passes a null view, so only the position counts.
		type(pl, R.id.edit_professional_search, "软件工程");
		((ListView) pl.findViewById(R.id.lv_search_professional)).performItemClick(null, 0, 0);
		assertEquals("已经选择了“软件工程”专业", toast());
	}

	@Test
	public void C3_listAndViewPlan() {
		as("13800000001");
		PaiChuanActivity p = open(PaiChuanActivity.class);
		ListView tl = (ListView) p.findViewById(R.id.lv_zhiyuanliebiao);
		assertEquals("靶向志愿: 西南交通大学等2所院校", text(tl.getAdapter().getView(0, null, tl), R.id.tv_volunteer_content));
		tl.performItemClick(null, 0, 0);
		MyTargetVolunteerActivity my = next(MyTargetVolunteerActivity.class);
		assertEquals("批次  本科第一批 报考科类  理科 2024年 539", text(my, R.id.tv_my_batch) + " " + text(my, R.id.tv_my_classic) + " "
				+ text(my, R.id.tv_last_year_one) + " " + text(my, R.id.tv_para_one));
		assertEquals(2, ((ListView) my.findViewById(R.id.nslv_parallel_volunteer)).getAdapter().getCount());
		click(my, R.id.tv_look_condition);
		VolunteerConditionActivity vc = next(VolunteerConditionActivity.class);
		// The condition texts fill in later, so the test waits until the best-learn text is not
		// empty before reading all three.
		wait(vc, R.id.tv_condition_best_learn);
		assertEquals("最想去四川省求学 最想学的专业有计算机科学与技术 选择较好的专业我最看重", text(vc, R.id.tv_condition_best_go) + " "
				+ text(vc, R.id.tv_condition_best_learn) + " " + text(vc, R.id.tv_condition_addition_two));
		// The newest target wish is opened directly by id to check the score on its detail screen.
		String id = last(server.store.targetWishes).s("targetWishId");
		LookVolunteerDetailActivity look = open(LookVolunteerDetailActivity.class, new Intent(app, LookVolunteerDetailActivity.class).putExtra("targetWishId", id));
		assertEquals("575", text(look, R.id.tv_volunteer_info_score));
		menu(my, 2);
		type(dialog(), "zhang@example.com");
		assertEquals("zhang@example.com 我的靶向志愿", last(server.store.mails).s("to") + " " + last(server.store.mails).s("subject"));
		assertTrue(last(server.store.mails).s("text").contains("10613 西南交通大学"));
	}

	@Test
	public void C4_buyMembership() throws Exception {
		as("13800000006");
		String pin = YZYApplication.userPin;
		// User 13800000006 starts without free uses, so the tool dialog shows and offers the
		// purchase.
		assertNull(tool());
		click(dialog().findViewById(R.id.tv_get_now));
		TargetToolPayActivity pay = next(TargetToolPayActivity.class);
		// The first payment goes through WeChat and reaches WXPayEntryActivity, which reports
		// failure here.
		click(pay, R.id.btn_orderpay_pay);
		next(WXPayEntryActivity.class);
		assertEquals("支付失败", toast());
		pay = open(TargetToolPayActivity.class);
		click(pay, R.id.ll_orderpay_alipay);
		click(pay, R.id.btn_orderpay_pay);
		// The Alipay result comes back after a delay, hence the wait before the toast is read.
		wait(300);
		assertEquals("支付失败", toast());
		assertEquals("0", server.store.user(pin).s("isAnnual"));
		// Both failed attempts stored a VIP order, and the user is still not annual.
		assertEquals(2, server.store.vipOrders.size());
		try {
			// Success is switched on only inside try; finally restores the failing values so that
			// later tests see failed payments again.
			PayTask.resultStatus = "9000";
			click(pay, R.id.btn_orderpay_pay);
			wait(300);
			assertEquals("支付成功", toast());
			StandInWXAPI.payResult = BaseResp.ErrCode.ERR_OK;
			click(pay, R.id.ll_orderpay_wxpay);
			click(pay, R.id.btn_orderpay_pay);
			assertTrue(text(next(WXPayEntryActivity.class), R.id.tv_wxpay).contains("年费支付成功"));
		} finally {
			PayTask.resultStatus = "6001";
			StandInWXAPI.payResult = BaseResp.ErrCode.ERR_COMM;
		}
		Rec o = last(server.store.vipOrders);
		// Success on the client does not grant membership. Posting the trade-success notify with
		// the order's outTradeNo and fee does, and the call returns 0.
		assertEquals(0, post("wish.user.target.vip.notify", "out_trade_no", o.s("outTradeNo"), "trade_status", "TRADE_SUCCESS", "total_fee", o.s("fee")));
		assertEquals("1", server.store.user(pin).s("isAnnual"));
		assertTrue(Utils.isExpired(server.store.user(pin).s("annualEndTime")));
		assertEquals(CreatTargetVolunteerActivity.class, tool());
	}

	@Test
	public void C5_shareForFreeUse() {
		as("13800000006");
		String pin = YZYApplication.userPin;
		assertNull(tool());
		// On DaoShiOrderListActivity, the tool dialog's share button opens the share sheet with a
		// QQ friend entry.
		click(open(DaoShiOrderListActivity.class), R.id.rl_daoshi_tool);
		click(dialog().findViewById(R.id.tv_share_now));
		assertTrue(dialog().findViewById(R.id.tv_share_qqhy).isShown());
		// Called only to show the tool dialog, since this user has no free uses; the dialog is
		// kept because dialog() later returns the share sheet.
		tool();
		Dialog tool = dialog();
		click(tool.findViewById(R.id.tv_share_now));
		click(dialog().findViewById(R.id.tv_share_qqhy));
		// A share to a QQ friend adds one free use.
		assertEquals("分享成功，靶向志愿工具免费次数+1", toast());
		click(tool.findViewById(R.id.tv_share_now));
		click(dialog().findViewById(R.id.tv_share_wxhy));
		next(WXEntryActivity.class);
		// After one QQ share and one WeChat share, the free-use count and the share count both
		// read 2.
		assertEquals("2 2", server.store.user(pin).s("targetNum") + " " + server.store.user(pin).s("shareNum"));
		// With shareNum raised to 3, a further share adds no use: targetNum stays 2, which is
		// still enough for the tool to open.
		server.store.user(pin).put("shareNum", 3);
		click(tool.findViewById(R.id.tv_share_now));
		click(dialog().findViewById(R.id.tv_share_qqhy));
		assertEquals(2, server.store.user(pin).i("targetNum"));
		assertEquals(CreatTargetVolunteerActivity.class, tool());
	}

	/** Opens tab 1 and taps the target tool: the screen it opens, or null (then the tool dialog shows). */
	private Class<?> tool() {
		// Drains every intent already started, so the one read after the click can only come from
		// that click.
		while (nextIntent() != null)
			;
		PaiChuanActivity p = open(PaiChuanActivity.class);
		click(p, R.id.iv_new_zhiyuan);
		Intent i = nextIntent();
		// Any other started screen maps to Object.class, so a caller can tell a wrong screen apart
		// from the dialog case.
		return i == null ? null : i.getComponent().getClassName().equals(CreatTargetVolunteerActivity.class.getName()) ? CreatTargetVolunteerActivity.class : Object.class;
	}

	private SelectVolunteerInfoActivity volunteerInfo(String score, String classic, String batch) {
		// Opens the info screen directly with score, subject and batch extras, skipping the
		// creation form.
		return open(SelectVolunteerInfoActivity.class, new Intent(app, SelectVolunteerInfoActivity.class).putExtra("score", score)
				.putExtra("classic", classic).putExtra("enrollBatch", batch));
	}

	private ProfessionalLocateActivity majors() {
		return majors(next(ProfessionalLocateActivity.class));
	}

	private static ProfessionalLocateActivity majors(ProfessionalLocateActivity pl) {
		// Blocks until the second classify list holds at least one chip, since its majors appear
		// only after the screen has opened.
		until(() -> ((ViewGroup) pl.findViewById(R.id.clv_pro_classify_tab_2)).getChildCount() > 0);
		return pl;
	}

	private static void wait(Activity a, int id) {
		until(() -> !text(a, id).isEmpty());
	}

	/** Taps the chip of the flow list {@code id} that shows {@code name}. */
	private static void tap(Activity a, int id, String name) {
		// Clicks the first child whose subtree shows name; if no child does, the test fails with
		// the name in the message.
		ViewGroup g = (ViewGroup) a.findViewById(id);
		for (int i = 0; i < g.getChildCount(); i++)
			if (shows(g.getChildAt(i), name)) {
				click(g.getChildAt(i));
				return;
			}
		throw new AssertionError("no " + name);
	}

	private static boolean shows(View v, String name) {
		// Depth-first: a TextView matches only on its exact text, a ViewGroup matches when any
		// descendant does, and any other view never matches.
		if (v instanceof TextView)
			return name.equals(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), name))
				return true;
		return false;
	}

	/** Picks a JPEG of one colour from the gallery for the slot whose add button is {@code add}. */
	private void pick(Activity a, int add, int color) throws Exception {
		click(a, add);
		click(dialog().findViewById(R.id.btn_img));
		// The file is named by the colour's int value, so each colour gets its own cached file.
		File f = jpeg(new File(app.getCacheDir(), color + ".jpg"), color);
		// Answers the gallery intent that the click started, with RESULT_OK and the file's Uri as
		// data.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		settle();
	}

	private static File jpeg(File f, int color) throws Exception {
		// A 40 by 30 bitmap of one colour, saved as a JPEG at quality 90; parent folders are
		// created first so a fresh camera path can be written.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		f.getParentFile().mkdirs();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		Files.write(f.toPath(), o.toByteArray());
		return f;
	}

	/** Picks entry {@code pos} of the screen's drop-down menu (0 share, 1 web page, 2 e-mail). */
	private void menu(Activity a, int pos) {
		click(a, R.id.img_collect);
		// The menu is the latest popup window, and its list view with id listview holds the
		// entries.
		ListView l = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		l.performItemClick(null, pos, pos);
		settle();
	}

	/** Types into the latest input dialog and taps its OK. */
	private static void type(Dialog d, String s) {
		((TextView) d.findViewById(R.id.edit_dialog_content)).setText(s);
		// The text is set directly, without key events, before OK is tapped.
		click(d.findViewById(R.id.tv_dialog_ok));
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String msg() {
		return text(dialog(), R.id.txt_msg);
	}

	private static void longClick(ListView lv, int pos) {
		AdapterView.OnItemLongClickListener l = lv.getOnItemLongClickListener();
		// Calls the listener directly with a null view, so it must work from the position alone.
		l.onItemLongClick(lv, null, pos, pos);
		settle();
	}

	private static int row(ListView lv, String prefix) {
		// Returns the first row whose content starts with prefix, or -1 when none does.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (text(lv.getAdapter().getView(i, null, lv), R.id.tv_volunteer_content).startsWith(prefix))
				return i;
		return -1;
	}

	private static String[] vals(Rec w, String... keys) {
		String[] v = new String[keys.length];
		// Values in key order, each read with s().
		for (int i = 0; i < keys.length; i++)
			v[i] = w.s(keys[i]);
		return v;
	}

	private static List<Object> names(Rec w) {
		List<Object> n = new ArrayList<>();
		// Collects the school names in wishList order, so two plans can be compared as lists.
		for (Object o : (List<?>) w.get("wishList"))
			n.add(((Map<?, ?>) o).get("schoolName"));
		return n;
	}

	private static Rec last(List<Rec> l) {
		// The newest record; an empty list throws IndexOutOfBoundsException.
		return l.get(l.size() - 1);
	}

}
