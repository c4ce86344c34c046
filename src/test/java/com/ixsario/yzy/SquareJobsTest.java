/*
 * Runs the square tab flows through the app's screens: browsing and filtering wish posts, liking
 * and answering posts, questions and news, asking a question, and posting photo or target wishes
 * to the square. Tests log in, click and type, then check screen text and the server.store lists
 * (articles, consults, news, messages, wishes). The private helpers reach the inner ListView of
 * each PullToRefreshListView and build row views from its adapter to read them. choose() and
 * pull() drive the filter pop-ups and paging, and pickWish() taps an entry in the user's wish
 * list.
 */
package com.ixsario.yzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.MyVolunteer;
import com.ixsario.yzy.ui.GuangChangActivity;
import com.ixsario.yzy.ui.GuangChangDetailActivity;
import com.ixsario.yzy.ui.LoginActivity;
import com.ixsario.yzy.ui.MainActivity;
import com.ixsario.yzy.ui.NewsDetailActivity;
import com.ixsario.yzy.ui.PublishSquareActivity;
import com.ixsario.yzy.ui.PublishSquareCreatActivity;
import com.ixsario.yzy.ui.QingJiaoQuDetailActivity;
import com.ixsario.yzy.widget.PullToRefreshListView;

import java.util.List;

import org.junit.Test;

import server.Rec;
import server.Store;

/** Jobs D1-D7: the square tab, its posts, questions and news, and posting wishes to the square. */
public class SquareJobsTest extends Host {

	@Test
	public void D1_browseFilterPage() {
		GuangChangActivity g = open(GuangChangActivity.class);
		ListView lv = list(g, R.id.zhiyuanhui_content_view);
		assertEquals(10, count(lv));
		// Pulling up at the list's end loads the next page: 10 rows become 12.
		pull(g, R.id.zhiyuanhui_content_view, false);
		assertEquals(12, count(lv));
		// Position 2 of the subject filter is liberal arts. Every row left must carry "/文科/" in
		// its info line.
		choose(g, R.id.rl_gc_subject, 2);
		assertEquals("文科", text(g, R.id.tv_kemu));
		assertEquals(5, count(lv));
		for (int i = 0; i < count(lv); i++)
			assertTrue(rowText(lv, i, R.id.tv_zyh_xx).contains("/文科/"));
		choose(g, R.id.rl_gc_scoretype, 4);
		assertEquals(3, count(lv));
		// The filters combine. With all three set, no rows are left, and resetting the subject to
		// position 0 brings back a science row while the other two choices stay.
		choose(g, R.id.rl_gc_type, 2);
		assertEquals(0, count(lv));
		choose(g, R.id.rl_gc_subject, 0);
		assertEquals("四川/艺体/理科/530", rowText(lv, 0, R.id.tv_zyh_xx));
	}

	@Test
	public void D2_likeCommentReply() {
		// Without a nickname, the comment author is shown as the masked mobile number.
		login("13700000002", "123456"); // a user without a nickname
		GuangChangActivity g = open(GuangChangActivity.class);
		list(g, R.id.zhiyuanhui_content_view).performItemClick(null, 1, 0);
		GuangChangDetailActivity d = next(GuangChangDetailActivity.class);
		Rec post = Store.find(server.store.articles, "title", text(d, R.id.tv_gc_detail_title));
		assertEquals("四川/普通/理科/585(点击查看详情)", text(d, R.id.tv_gc_detail_xx));
		click(d, R.id.iv_gc_detail_zan);
		// A second like is refused with a toast, and the count stays at 1.
		click(d, R.id.iv_gc_detail_zan);
		assertEquals("您已经赞过了", toast());
		assertEquals("1", text(d, R.id.tv_gc_detail_zannum));
		type(d, R.id.et_gc_detail_huifu, "梯度挺合理");
		click(d, R.id.btn_gcd_sendmsg);
		ListView answers = d.findViewById(R.id.nslv_gc_detail_pinglun);
		assertEquals(List.of("梯度挺合理", "137****0002"), List.of(rowText(answers, 1, R.id.tv_item_gcpl_nr), rowText(answers, 1, R.id.tv_item_gcpl_name)));
		// Clicking an answer's own area makes it the reply target, so the next send goes into that
		// answer's reply group instead of adding a new answer.
		click(row(answers, 0).findViewById(R.id.ll_item_gcpl));
		type(d, R.id.et_gc_detail_huifu, "同意老师");
		click(d, R.id.btn_gcd_sendmsg);
		assertEquals("同意老师", lastReply(row(answers, 0)));
		assertEquals("2", text(d, R.id.tv_gc_detail_msgnum));
		// The post author gets one message for the comment and one for the reply, both with source
		// 4.
		assertEquals(2, messagesTo(post.s("userPin"), 4, post.get("articleId")));
	}

	@Test
	public void guangChangDetailChecks() {
		Intent i = new Intent(app, GuangChangDetailActivity.class).putExtra("articleId", server.store.articles.get(0).s("articleId"));
		click(open(GuangChangDetailActivity.class, i), R.id.iv_gc_detail_zan);
		// Liking without a login leads to the login screen.
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		// A blackFlag user may not speak on the square.
		Store.find(server.store.users, "mobile", "13800000006").put("blackFlag", 1);
		login("13800000006", "123456");
		GuangChangDetailActivity d = open(GuangChangDetailActivity.class, i);
		click(d, R.id.iv_gc_detail_zan);
		assertEquals("对不起，您没有在广场发言的权限", toast());
		YZYApplication.isLogin = false; // as a logout leaves it
		login("13800000001", "123456");
		d = open(GuangChangDetailActivity.class, i);
		// A whitespace-only comment counts as empty.
		type(d, R.id.et_gc_detail_huifu, " ");
		click(d, R.id.btn_gcd_sendmsg);
		assertEquals("请输入评论内容", toast());
	}

	@Test
	public void D3_askQuestion() {
		// Emptying the question list lets the size check below count only the new question.
		server.store.consults.clear();
		login("13800000001", "123456");
		GuangChangActivity g = open(GuangChangActivity.class);
		click(g, R.id.tv_qingjiaoqu_title);
		click(g, R.id.rl_my_zhiyuan);
		type(g, R.id.et_gc_title, "专业和学校怎么取舍？");
		type(g, R.id.et_gc_fynr, "分数够学校不够专业。");
		click(g, R.id.tv_gc_fabu);
		assertEquals(1, server.store.consults.size());
		assertEquals("专业和学校怎么取舍？", rowText(list(g, R.id.qingjiaoqu_content_view), 0, R.id.tv_title));
	}

	@Test
	public void guangChangChecks() {
		login("13800000001", "123456");
		GuangChangActivity g = open(GuangChangActivity.class);
		click(g, R.id.tv_qingjiaoqu_title);
		type(g, R.id.et_gc_fynr, "内容");
		click(g, R.id.tv_gc_fabu);
		assertEquals("请输入标题", toast());
		type(g, R.id.et_gc_title, "标题");
		type(g, R.id.et_gc_fynr, "");
		click(g, R.id.tv_gc_fabu);
		assertEquals("请输入内容", toast());
	}

	/**
	 * Order of steps: like, answer, reply to answer 0, then rl_qjq to answer the question itself.
	 * The author gets 3 source-5 messages, one per send. An item click on answer 0, unlike its
	 * inner area, does not pick a reply target, so the last text becomes answer 2.
	 */
	@Test
	public void D4_questionLikeAnswerReply() {
		login("13800000001", "123456");
		GuangChangActivity g = open(GuangChangActivity.class);
		click(g, R.id.tv_qingjiaoqu_title);
		list(g, R.id.qingjiaoqu_content_view).performItemClick(null, 1, 0);
		QingJiaoQuDetailActivity d = next(QingJiaoQuDetailActivity.class);
		Rec q = Store.find(server.store.consults, "title", text(d, R.id.tv_qjq_detail_title));
		click(d, R.id.iv_qjq_detail_zan);
		assertEquals("3", text(d, R.id.tv_gc_detail_zannum));
		type(d, R.id.et_qjq_detail_huifu, "建议看位次");
		click(d, R.id.btn_qjq_sendmsg);
		ListView answers = d.findViewById(R.id.nslv_qjq_detail_pinglun);
		click(row(answers, 0).findViewById(R.id.ll_item_gcpl));
		type(d, R.id.et_qjq_detail_huifu, "位次更稳");
		click(d, R.id.btn_qjq_sendmsg);
		assertEquals("位次更稳", lastReply(row(answers, 0)));
		click(d, R.id.rl_qjq);
		type(d, R.id.et_qjq_detail_huifu, "再补充一句");
		click(d, R.id.btn_qjq_sendmsg);
		assertEquals("再补充一句", rowText(answers, 1, R.id.tv_item_gcpl_nr));
		assertEquals(3, q.i("likeNum"));
		assertEquals(3, messagesTo(q.s("userPin"), 5, q.get("articleId")));
		answers.performItemClick(row(answers, 0), 0, 0);
		type(d, R.id.et_qjq_detail_huifu, "楼主看这里");
		click(d, R.id.btn_qjq_sendmsg);
		assertEquals("楼主看这里", rowText(answers, 2, R.id.tv_item_gcpl_nr));
	}

	@Test
	public void D5_newsLikeCommentReply() {
		login("13800000001", "123456");
		GuangChangActivity g = open(GuangChangActivity.class);
		click(g, R.id.tv_zixun_title);
		ListView lv = list(g, R.id.zixunban_content_view);
		assertEquals(3, count(lv));
		lv.performItemClick(null, 1, 0);
		NewsDetailActivity d = next(NewsDetailActivity.class);
		Rec n = Store.find(server.store.news, "title", text(d, R.id.tv_news_detail_title));
		click(d, R.id.iv_news_detail_zan);
		assertEquals("21", text(d, R.id.tv_gc_detail_zannum));
		type(d, R.id.et_news_detail_huifu, "很有用");
		click(d, R.id.btn_news_sendmsg);
		ListView answers = d.findViewById(R.id.nslv_news_detail_pinglun);
		click(row(answers, 0).findViewById(R.id.ll_item_gcpl));
		type(d, R.id.et_news_detail_huifu, "确实");
		click(d, R.id.btn_news_sendmsg);
		assertEquals("确实", lastReply(row(answers, 0)));
		type(d, R.id.et_news_detail_huifu, "收藏了");
		click(d, R.id.btn_news_sendmsg);
		assertEquals("收藏了", rowText(answers, 1, R.id.tv_item_gcpl_nr));
		// The reply sits inside answer 0, so the news item still has only two top-level answers.
		assertEquals(2, answersOf(n).size());
	}

	@Test
	public void D6_postPhotoWish() {
		login("13800000005", "123456");
		GuangChangActivity g = open(GuangChangActivity.class);
		click(g, R.id.rl_my_zhiyuan);
		// Kind 1 is a photo wish not yet posted, which opens PublishSquareActivity.
		MyVolunteer w = pickWish(g, 1);
		PublishSquareActivity p = next(PublishSquareActivity.class);
		assertEquals("理科", text(p, R.id.tv_mysubject));
		type(p, R.id.et_other_title, "晒一下我的拍传志愿");
		type(p, R.id.et_other_description, "请大家帮忙看看");
		click(p, R.id.tv_confirm);
		assertEquals("晒广场成功", dialogTitle());
		click(dialog().findViewById(R.id.img_close));
		assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
		// Posting sets the wish's isSquar to 2. Picking the same wish again is refused with the
		// already-posted toast.
		assertEquals(2, Store.find(server.store.photoWishes, "photoWishId", w.wishId).i("isSquar"));
		g = open(GuangChangActivity.class);
		assertEquals("晒一下我的拍传志愿", rowText(list(g, R.id.zhiyuanhui_content_view), 0, R.id.tv_zyh_neirong));
		click(g, R.id.rl_my_zhiyuan);
		pickWish(g, w.wishId);
		assertEquals("已经晒过了!", toast());
	}

	@Test
	public void D7_postTargetWish() {
		login("13800000005", "123456");
		GuangChangActivity g = open(GuangChangActivity.class);
		click(g, R.id.rl_my_zhiyuan);
		// Kind 2 is a target wish, which opens PublishSquareCreatActivity.
		MyVolunteer w = pickWish(g, 2);
		PublishSquareCreatActivity p = next(PublishSquareCreatActivity.class);
		assertEquals("批次  本科第二批", text(p, R.id.tv_my_batch_creat));
		type(p, R.id.et_other_description_title, "我的靶向志愿");
		type(p, R.id.et_other_description_creat, "二本梯度求看");
		click(p, R.id.tv_confirm);
		assertEquals("晒广场成功", dialogTitle());
		Rec a = Store.find(server.store.articles, "title", "我的靶向志愿");
		assertEquals("2", a.s("wishType"));
		// The new article is stored with wishType "2", and the target wish records its articleId.
		assertEquals(a.get("articleId"), Store.find(server.store.targetWishes, "targetWishId", w.wishId).get("wishArticleId"));
		assertEquals("我的靶向志愿", rowText(list(open(GuangChangActivity.class), R.id.zhiyuanhui_content_view), 0, R.id.tv_zyh_neirong));
	}

	@Test
	public void publishChecks() {
		login("13800000005", "123456");
		Rec pw = Store.find(server.store.photoWishes, "userPin", YZYApplication.userPin);
		PublishSquareActivity p = open(PublishSquareActivity.class,
				new Intent(app, PublishSquareActivity.class).putExtra("photoWishId", pw.s("photoWishId")));
		click(p, R.id.tv_confirm);
		assertEquals("标题不能为空", toast());
		type(p, R.id.et_other_title, "标题");
		click(p, R.id.tv_confirm);
		assertEquals("广场内容不能为空", toast());
		// A target wish already at isSquar 2 makes publishing fail: the dialog reports failure and
		// no article is added.
		Rec tw = Store.find(server.store.targetWishes, "userPin", YZYApplication.userPin).with("isSquar", 2);
		PublishSquareCreatActivity c = open(PublishSquareCreatActivity.class,
				new Intent(app, PublishSquareCreatActivity.class).putExtra("targetWishId", tw.s("targetWishId")));
		type(c, R.id.et_other_description_title, "再晒一次");
		type(c, R.id.et_other_description_creat, "内容");
		click(c, R.id.tv_confirm);
		assertEquals("晒广场失败", dialogTitle());
		assertEquals(null, Store.find(server.store.articles, "title", "再晒一次"));
	}

	private static String dialogTitle() {
		return ((TextView) dialog().findViewById(R.id.txt_title)).getText().toString();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static int count(AdapterView<?> lv) {
		// An adapter-less list counts as empty.
		return rows(lv) == null ? 0 : rows(lv).getCount();
	}

	private static View row(AdapterView<?> lv, int i) {
		// Builds a fresh view for each call (no recycled view), so calls never share row state.
		return rows(lv).getView(i, null, lv);
	}

	private static String rowText(AdapterView<?> lv, int i, int id) {
		return ((TextView) row(lv, i).findViewById(id)).getText().toString();
	}

	private static String lastReply(View answerRow) {
		// The newest reply is the last child of the answer's reply group.
		ViewGroup er = answerRow.findViewById(R.id.ll_gcpl_er);
		return ((TextView) er.getChildAt(er.getChildCount() - 1).findViewById(R.id.tv_item_hfer_content)).getText().toString();
	}

	/** Picks an item of the filter drop-down opened by the view {@code id}. */
	private void choose(Activity a, int id, int pos) {
		click(a, id);
		// The filter options live in the most recent pop-up window. The id passed equals the
		// position.
		ListView l = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		l.performItemClick(null, pos, pos);
		settle();
	}

	/** Drags the list down (refresh) or, scrolled to its end, up (next page). */
	private static void pull(Activity a, int id, boolean down) {
		PullToRefreshListView v = a.findViewById(id);
		if (!down) {
			// Scrolls by a full height 100 times to reach the end, where an upward drag pages
			// instead of refreshing.
			for (int i = 0; i < 100; i++)
				v.getRefreshableView().scrollListBy(v.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// The drag goes 300 pixels from the centre: down for refresh, up for the next page. DOWN,
		// MOVE and UP are sent 10 ms apart.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, to = y + (down ? 300 : -300);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, to, 0));
		settle();
	}

	/** Taps the row of "my wishes" of the given kind (1 photo / 2 target) not yet posted, or with the given wish id. */
	private static MyVolunteer pickWish(GuangChangActivity g, int kindOrId) {
		ListView lz = g.findViewById(R.id.lv_zhiyuan);
		for (int i = 0; i < lz.getCount(); i++) {
			MyVolunteer w = (MyVolunteer) lz.getItemAtPosition(i);
			// && binds tighter than ||, so an entry matches by wishId alone, or by type with
			// isSquar 1. A wish whose id is 1 or 2 would also match a kind lookup.
			if (w.wishId == kindOrId || w.type == kindOrId && w.isSquar == 1) {
				lz.performItemClick(null, i, i);
				settle();
				return w;
			}
		}
		// Reaching here means no entry in the wish list matched.
		throw new AssertionError("no such wish");
	}

	private int messagesTo(String pin, int source, Object id) {
		int n = 0;
		for (Rec m : server.store.messages)
			n += pin.equals(m.s("userPin")) && m.i("source") == source && String.valueOf(id).equals(m.s("id")) ? 1 : 0;
		return n;
	}

	@SuppressWarnings("unchecked")
	private static List<Rec> answersOf(Rec item) {
		return (List<Rec>) item.get("answer");
	}
}
