// Stand-in for the app's backend (which cannot be had): diagnosis orders and appointments, both sides, and their payment.
package server;

import com.google.gson.Gson;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Orders {

	/** Online statuses a teacher must act on (accept, diagnose, answer). */
	static final List<Integer> TODO = List.of(4, 6, 9);
	static final List<String> TAGS = List.of("服务态度好", "非常专业", "知识丰富", "水平很高", "很有耐心", "对我帮助大");
	static final String[] ONLINE = { "orderId", "status", "orderType", "wishId", "photoWishId", "targetWishId", "userPin", "buyTime",
			"acceptTime", "handleTime", "lastHandleTime", "lastTime", "remark", "totalEvaluate", "matchGrads", "academyGrads", "probability",
			"comment", "opinion", "questId1", "questContent1", "questTime1", "answerContent1", "answerTime1", "isAssign", "isAppraise", "isAsk" },
			WISH = { "score", "provinceId", "type", "subject", "batch", "img1", "img2", "img3" };
	/** The merchant key the payment providers and this server share (signs orderInfo). */
	static final String KEY = "orders-pay-key";

	static void register(Server s) {
		on(s, "wish.photo.order", r -> order(r, 1, "photoWishId", r.st.photoWishes));
		on(s, "wish.target.order", r -> order(r, 2, "targetWishId", r.st.targetWishes));
		on(s, "wish.offline.order", r -> {
			String pin = r.user().s("userPin"), tp = r.need("teacherUserPin"), name = r.s("name"), mobile = r.s("mobile"), start = r.need("startTime");
			Rec t = r.st.teachers.get(tp);
			if (t == null)
				throw new Fail("导师不存在");
			if (t.i("offlineDiagnose") != 2 || t.i("nowOfflineAccept") == 2)
				throw new Fail("导师正忙,暂不受理线下预约");
			if (name == null || name.trim().isEmpty())
				throw new Fail("请输入姓名");
			if (mobile == null || !mobile.trim().matches("1\\d{10}"))
				throw new Fail("请输入有效的联系电话号码");
			int half = r.i("duration", 0);
			if (half < Double.parseDouble(t.s("leastTimeNum")) * 2 || half > 8)
				throw new Fail("预约时长须在起约时长与4小时之间");
			if (at(start) < 0)
				throw new Fail("预约时间格式错误");
			Rec o = Seed.offline(r.st, pin, tp, 1, r.s("message") == null ? "" : r.s("message").trim(), null).with("consignee", name.trim(),
					"mobile", mobile.trim(), "duration", half, "startTime", start, "createTime", Store.time(0), "lastHandleTime",
					Store.time(60 * r.st.param.i("teacherOfflineConfirmTimelimit")), "totalFee", money(new BigDecimal(t.s("offlinePrice")).multiply(BigDecimal.valueOf(half)).divide(BigDecimal.valueOf(2))));
			move(o, 1);
			Messages.send(r.st, tp, 3, 3, o.get("orderId"), "您有一个新的预约订单待确认。");
			r.msg = "预约已提交，请等待导师确认";
			return null;
		});
		on(s, "wish.my.online.order.list", r -> {
			String pin = r.user().s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec o : r.st.onlineOrders)
				if (pin.equals(o.s("userPin")))
					out.add(0, row(r.st, o));
			return r.page(out);
		});
		on(s, "wish.my.offline.order.list", r -> {
			String pin = r.user().s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec o : r.st.offlineOrders)
				if (pin.equals(o.s("userPin")))
					out.add(0, o.pick("orderId", "status").with("address", o.get("coachAddress"), "time", times(o)));
			return r.page(out);
		});
		on(s, "wish.my.online.order.detail", r -> detail(r.st, mine(r, r.st.onlineOrders)));
		on(s, "wish.my.offline.order.detail", r -> offline(r.st, mine(r, r.st.offlineOrders)));
		on(s, "wish.my.online.order.chargeback", r -> {
			Rec o = mine(r, r.st.onlineOrders);
			if (o.i("status") != 4 && o.i("status") != 5)
				throw new Fail("导师已接单或订单未付款，不能退单");
			move(o, 30).put("lastHandleTime", Store.time(0));
			Messages.send(r.st, o.s("userPin"), 2, 2, o.get("orderId"), "退单申请已受理，款项将原路退回。").put("wishType", o.get("orderType"));
			r.msg = "退单申请已提交，款项将原路退回";
			return null;
		});
		on(s, "wish.my.online.order.quest", r -> {
			Rec o = mine(r, r.st.onlineOrders);
			if (o.i("status") != 7 || o.i("isAsk") != 1)
				throw new Fail("当前订单不能追加提问");
			o.with("questId1", String.valueOf(r.st.nextId()), "questContent1", text(r, "content", "请输入追加提问内容"), "questTime1", Store.time(0),
					"isAsk", 2, "lastHandleTime", Store.time(60 * r.st.param.i("teacherOnlineResponseTimelimit")));
			move(o, 9);
			tell(r.st, o, o.s("teacherUserPin"), "学生追加了提问，请及时回复。");
			r.msg = "追问已提交";
			return null;
		});
		on(s, "wish.order.appraise", r -> {
			if (!"1".equals(r.s("orderType")) && !"2".equals(r.s("orderType")))
				throw new Fail("订单类型错误");
			Rec u = r.user(), o = mine(r, "2".equals(r.s("orderType")) ? r.st.offlineOrders : r.st.onlineOrders);
			if (o.i("isAppraise") != 1)
				throw new Fail("该订单现在不能评论");
			String content = text(r, "content", "请输入评论内容"), tag = r.s("appraiseTag") == null ? "" : r.s("appraiseTag").trim();
			int score = r.i("appraiseScore", 0);
			if (tag.isEmpty() || !TAGS.containsAll(List.of(tag.split(","))))
				throw new Fail("请选择标签");
			if (score < 1 || score > 5)
				throw new Fail("请为导师打分");
			r.st.appraises.add(Rec.of("orderId", o.get("orderId"), "orderType", r.i("orderType", 1), "userPin", u.s("userPin"), "teacherUserPin",
					o.s("teacherUserPin"), "nickName", u.s("userNick") == null ? "" : u.s("userNick"), "head", u.s("headPic") == null ? "" : u.s("headPic"),
					"score", String.valueOf(score), "tag", tag, "content", content, "time", Store.time(0)));
			o.put("isAppraise", 2);
			r.msg = "评论成功";
			return null;
		});
		on(s, "wish.order.apprise", r -> {
			List<Rec> out = new ArrayList<>();
			for (Rec a : r.st.appraises)
				if (a.s("orderId").equals(r.need("orderId")) && a.s("orderType").equals(r.s("orderType"))) {
					Rec u = r.st.user(a.s("userPin"));
					out.add(0, a.pick("userPin", "nickName", "time", "score", "tag", "content"));
					if (a.get("nickName") == null && u != null && u.get("userNick") != null)
						out.get(0).put("nickName", u.get("userNick"));
				}
			return r.page(out);
		});
		on(s, "wish.my.online.before.pay", r -> beforePay(r, mine(r, r.st.onlineOrders), true));
		on(s, "wish.my.offline.before.pay", r -> beforePay(r, mine(r, r.st.offlineOrders), false));
		on(s, "wish.pay.notify", Orders::notify);

		on(s, "wish.teacher.dispatch.list", r -> {
			String pin = r.user("teacherUserPin").s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec o : r.st.onlineOrders)
				if (o.i("status") == 4 && pin.equals(o.s("teacherUserPin")))
					out.add(row(r.st, o).pick("orderId", "type", "desc", "remainTime"));
			return r.page(out);
		});
		on(s, "wish.teacher.online.order.list", r -> {
			String pin = r.user("teacherUserPin").s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec o : r.st.onlineOrders)
				if (pin.equals(o.s("teacherUserPin")) && (r.i("type", 1) != 2 || TODO.contains(o.i("status"))))
					out.add(0, row(r.st, o));
			return r.page(out);
		});
		on(s, "wish.teacher.offline.order.list", r -> {
			String pin = r.user("teacherUserPin").s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec o : r.st.offlineOrders)
				if (pin.equals(o.s("teacherUserPin")) && (r.i("type", 1) != 2 || o.i("status") == 1))
					out.add(0, o.pick("orderId", "status", "lastHandleTime").with("time", times(o), "address",
							o.get("coachAddress") == null ? "" : o.get("coachAddress")));
			return r.page(out);
		});
		on(s, "wish.teacher.photo.order.detail", r -> detail(r.st, kind(theirs(r, r.st.onlineOrders), 1)));
		on(s, "wish.teacher.target.order.detail", r -> detail(r.st, kind(theirs(r, r.st.onlineOrders), 2)));
		on(s, "wish.teacher.online.order.accept", r -> {
			Rec o = theirs(r, r.st.onlineOrders);
			if (o.i("status") != 4)
				throw new Fail("订单不在待接单状态");
			o.with("acceptTime", Store.time(0), "lastHandleTime", Store.time(60 * r.st.param.i("teacherOnlineDiagnoseTimelimit")));
			move(o, 6);
			tell(r.st, o, o.s("userPin"), "导师已接单，正在为您诊断。");
			r.msg = "接单成功";
			return null;
		});
		on(s, "wish.teacher.online.order.diagnose", r -> {
			Rec o = theirs(r, r.st.onlineOrders);
			if (o.i("status") != 6)
				throw new Fail("订单不在待诊断状态");
			String comment = text(r, "comment", "点评意见不能为空"), opinion = text(r, "opinion", "指导意见不能为空");
			if (opinion.length() < 100)
				throw new Fail("指导意见不能少于100字");
			String[] in = { "overall", "purpose", "academy", "possibility" }, out = { "totalEvaluate", "matchGrads", "academyGrads", "probability" };
			for (int i = 0; i < 4; i++) {
				int v = r.i(in[i], 0);
				if (v < 1 || v > 4)
					throw new Fail("请选择诊断结果");
				o.put(out[i], v);
			}
			o.with("comment", comment, "opinion", opinion, "handleTime", Store.time(0), "isAsk", 1, "isAppraise", 1,
					"lastHandleTime", Store.time(60 * r.st.param.i("onlineClosedTimelimit")));
			move(o, 7);
			Rec w = wish(r.st, o);
			if (w != null)
				w.put("isTeacher", 2);
			tell(r.st, o, o.s("userPin"), "导师已完成诊断，请查看诊断意见。");
			r.msg = "诊断意见已提交";
			return null;
		});
		on(s, "wish.teacher.online.order.response", r -> {
			Rec o = theirs(r, r.st.onlineOrders);
			if (o.i("status") != 9 || !String.valueOf(o.get("questId1")).equals(r.s("questId")))
				throw new Fail("没有待回复的追问");
			o.with("answerContent1", text(r, "content", "请输入回复内容"), "answerTime1", Store.time(0),
					"lastHandleTime", Store.time(60 * r.st.param.i("onlineClosedTimelimit")));
			move(o, 10);
			tell(r.st, o, o.s("userPin"), "导师已回复您的追问。");
			r.msg = "回复成功";
			return null;
		});
		on(s, "wish.teacher.offline.order.detail", r -> offline(r.st, theirs(r, r.st.offlineOrders)));
		on(s, "wish.teacher.offline.order.accept", r -> {
			Rec o = theirs(r, r.st.offlineOrders);
			String start = r.need("startTime"), end = r.need("endTime"), address = text(r, "address", "请确认预约地点");
			if (o.i("status") != 1)
				throw new Fail("预约不在待确认状态");
			if (at(start) < 0 || at(end) <= at(start))
				throw new Fail("预约时间不正确");
			o.with("coachStart", start, "coachEnd", end, "coachAddress", address, "confirmTime", Store.time(0),
					"lastHandleTime", Store.time(60 * r.st.param.i("userOfflinePayTimelimit")));
			move(o, 2);
			Messages.send(r.st, o.s("userPin"), 3, 3, o.get("orderId"), "导师已确认您的预约，请及时付款。");
			r.msg = "预约已确认";
			return null;
		});
	}

	/** Registers a command that first applies the time limits. */
	private static void on(Server s, String api, Command c) {
		s.on(api, r -> {
			tick(r.st);
			return c.run(r);
		});
	}

	/** Closes what ran past its time: unpaid orders, unconfirmed or unpaid appointments; ends appointments whose time is over. */
	static void tick(Store st) {
		long now = at(Store.time(0));
		for (Rec o : st.onlineOrders)
			if (o.i("status") <= 3 && at(o.s("lastHandleTime")) < now)
				move(o, 99);
		for (Rec o : st.offlineOrders) {
			int s = o.i("status");
			if ((s == 1 || s == 2) && at(o.s("lastHandleTime")) < now)
				move(o, 99).put("cancelDesc", s == 1 ? "导师未在时限内确认" : "用户未在时限内付款");
			else if (s == 5 && o.get("coachEnd") != null && at(o.s("coachEnd")) < now)
				move(o, 20).with("isAppraise", 1, "lastHandleTime", o.get("coachEnd"));
		}
	}

	/** Sets the status and keeps it in the order's history. */
	@SuppressWarnings("unchecked")
	static Rec move(Rec o, int status) {
		o.put("status", status);
		((List<Rec>) o.computeIfAbsent("history", k -> new ArrayList<Rec>())).add(Rec.of("status", status, "time", Store.time(0)));
		return o;
	}

	private static Object order(Req r, int kind, String key, List<Rec> wishes) throws Fail {
		String pin = r.user().s("userPin"), remark = r.s("remark") == null ? "" : r.s("remark").trim(),
				tp = r.s("teacherUserPin") == null ? "" : r.s("teacherUserPin").trim();
		Rec w = Store.find(wishes, key, r.need(key)), t = r.st.teachers.get(tp);
		if (w == null || !pin.equals(w.s("userPin")))
			throw new Fail("志愿单不存在");
		if (remark.length() > 500)
			throw new Fail("个人补充描述最多为500个字符");
		if (!tp.isEmpty() && (t == null || t.i("onlineDiagnose") != 2 || t.i("nowOnlineAccept") == 2))
			throw new Fail("导师正忙,暂不受理线上诊断");
		Rec o = Store.find(r.st.onlineOrders, "orderId", w.get("orderId"));
		if (o != null && o.i("status") >= 4 && o.i("status") <= 10)
			throw new Fail("该志愿已在诊断中");
		if (o == null || o.i("status") > 3) {
			o = Seed.online(r.st, pin, tp, 1, kind, w.i(key), remark).with("buyTime", Store.time(0));
			move(o, 1);
		}
		o.with("remark", remark, "teacherUserPin", tp, "isAssign", t == null ? 1 : 2, "lastHandleTime",
				Store.time(60 * r.st.param.i("userOnlinePayTimelimit")), "totalFee", money(new BigDecimal(t == null ? r.st.param.s("teacherOnlineprice") : t.s("onlinePrice"))));
		return Rec.of("orderId", o.get("orderId"));
	}

	private static Object beforePay(Req r, Rec o, boolean online) throws Fail {
		int s = o.i("status");
		if (online ? s > 3 : s != 2)
			throw new Fail(s == 99 ? "订单已失效" : "订单当前不需要付款");
		String plat = "1".equals(r.s("payPlat")) ? "1" : "2", no = (online ? "ON" : "OFF") + o.s("orderId") + "T" + r.st.nextId();
		o.with("tradeNo", no, "tradePlat", Integer.parseInt(plat));
		if (plat.equals("1")) {
			String info = "partner=\"2088000000000000\"&out_trade_no=\"" + no + "\"&subject=\"" + (online ? "线上诊断订单" : "线下预约订单")
					+ "\"&total_fee=\"" + o.s("totalFee") + "\"&notify_url=\"" + Server.HOST + "/app/service.do?api=wish.pay.notify\""
					+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
			return Rec.of("orderInfo", info + "&sign=\"" + md5(info + KEY) + "\"&sign_type=\"MD5\"");
		}
		Rec p = Rec.of("appid", "wx0000000000000000", "noncestr", Long.toHexString(new Random().nextLong()), "package", "Sign=WXPay",
				"partnerid", "1900000000", "prepayid", "wx" + no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder b = new StringBuilder();
		p.keySet().stream().sorted().forEach(k -> b.append(k).append('=').append(p.get(k)).append('&'));
		p.with("sign", md5(b + "key=" + KEY).toUpperCase(Locale.ROOT), "success", "true");
		return Rec.of("orderInfo", new Gson().toJson(p));
	}

	/** The provider's word on a trade: Alipay trade_status / total_fee in yuan, WeChat result_code / total_fee in fen. */
	private static Object notify(Req r) throws Fail {
		String no = r.need("out_trade_no");
		Rec o = Store.find(r.st.onlineOrders, "tradeNo", no);
		boolean online = o != null, wx = r.s("result_code") != null;
		if (o == null && (o = Store.find(r.st.offlineOrders, "tradeNo", no)) == null)
			throw new Fail("交易不存在");
		BigDecimal fee = new BigDecimal(r.need("total_fee"));
		if ((wx ? fee.movePointLeft(2) : fee).compareTo(new BigDecimal(o.s("totalFee"))) != 0)
			throw new Fail("金额不符");
		r.msg = "success";
		boolean paid = "TRADE_SUCCESS".equals(r.s("trade_status")) || "SUCCESS".equals(r.s("result_code"));
		if (!paid || (online ? o.i("status") > 3 : o.i("status") != 2))
			return null;
		o.with("payTime", Store.time(0), "payPlat", o.get("tradePlat"));
		if (!online) {
			move(o, 5).put("lastHandleTime", o.get("coachEnd"));
			Messages.send(r.st, o.s("teacherUserPin"), 3, 3, o.get("orderId"), "学生已付款，请按时赴约。");
			return null;
		}
		if (o.s("teacherUserPin").isEmpty())
			for (Rec t : r.st.teachers.values())
				if (o.s("teacherUserPin").isEmpty() && t.i("onlineDiagnose") == 2 && t.i("nowOnlineAccept") != 2)
					o.put("teacherUserPin", t.s("userPin"));
		o.with("lastTime", Store.time(r.st.param.i("teacherOnlineAcceptTimelimit")));
		o.put("lastHandleTime", o.get("lastTime"));
		move(o, o.s("teacherUserPin").isEmpty() ? 5 : 4);
		if (o.i("status") == 4)
			tell(r.st, o, o.s("teacherUserPin"), "您有一个新的诊断订单待接单。");
		return null;
	}

	private static Rec mine(Req r, List<Rec> list) throws Fail {
		Rec o = Store.find(list, "orderId", r.need("orderId"));
		if (o == null || !r.user().s("userPin").equals(o.s("userPin")))
			throw new Fail("订单不存在");
		return o;
	}

	private static Rec theirs(Req r, List<Rec> list) throws Fail {
		Rec o = Store.find(list, "orderId", r.need("orderId"));
		if (o == null || !r.user("teacherUserPin").s("userPin").equals(o.s("teacherUserPin")))
			throw new Fail("订单不存在");
		return o;
	}

	private static Rec kind(Rec o, int orderType) throws Fail {
		if (o.i("orderType") != orderType)
			throw new Fail("订单类型不符");
		return o;
	}

	private static Rec wish(Store st, Rec o) {
		return o.i("orderType") == 1 ? Store.find(st.photoWishes, "photoWishId", o.get("wishId")) : Store.find(st.targetWishes, "targetWishId", o.get("wishId"));
	}

	/** OrderDetailEntity: the order, its wish, the student and the teacher. */
	private static Rec detail(Store st, Rec o) {
		Rec d = o.pick(ONLINE), w = wish(st, o), u = st.user(o.s("userPin")), t = st.teachers.get(o.s("teacherUserPin"));
		if (w != null) {
			for (String k : WISH)
				if (w.get(k) != null && !w.s(k).isEmpty())
					d.put(k, w.get(k));
			d.put("addDesc", w.get("desc"));
			if (o.i("orderType") == 2)
				Wishes.lines(w, d);
		}
		return d.with("nickName", u.get("userNick"), "mobile", u.get("mobile"), "teacherName", t == null ? "" : t.get("teacherName"));
	}

	/** An appointment as both detail screens read it. */
	private static Rec offline(Store st, Rec o) {
		Rec u = st.user(o.s("userPin")), t = st.teachers.get(o.s("teacherUserPin")), d = o.pick("orderId", "status", "consignee", "mobile",
				"userPin", "teacherUserPin", "message", "totalFee", "lastHandleTime", "createTime", "payTime", "payPlat", "confirmTime", "coachAddress");
		d.with("duration", o.i("duration") * 30 + "分钟", "orderTime", o.s("startTime") + "~" + plus(o.s("startTime"), o.i("duration") * 30),
				"teacherName", t.get("teacherName"), "nickName", u.get("userNick") == null ? "" : u.get("userNick"), "isAppraise", o.i("isAppraise") == 1 ? 1 : 2);
		if (o.get("coachStart") != null)
			d.put("coachTime", show(o.s("coachStart")) + "~" + show(o.s("coachEnd")));
		if (o.get("cancelDesc") != null)
			d.put("cancenDesc", o.get("cancelDesc"));
		return d;
	}

	/** A row of the online order lists. */
	private static Rec row(Store st, Rec o) {
		Rec w = wish(st, o);
		long m = (at(o.s("lastHandleTime")) - at(Store.time(0))) / 60000;
		return o.pick("orderId", "status", "lastHandleTime", "isAsk").with("type", o.get("orderType"), "remainTime", m <= 0 ? "已超时" : m / 60 + "小时" + m % 60 + "分",
				"desc", (o.i("orderType") == 1 ? "拍传志愿 " : "靶向志愿 ") + (w == null ? "" : w.s("score") + "分 " + (w.i("subject") == 1 ? "理科" : "文科")));
	}

	/** "start~end" of an appointment: the confirmed time, else the one asked for. */
	private static String times(Rec o) {
		return o.get("coachStart") != null ? o.s("coachStart") + "~" + o.s("coachEnd") : o.s("startTime") + "~" + plus(o.s("startTime"), o.i("duration") * 30);
	}

	private static void tell(Store st, Rec o, String pin, String text) {
		Messages.send(st, pin, 2, 2, o.get("orderId"), text).put("wishType", o.get("orderType"));
	}

	private static String text(Req r, String k, String empty) throws Fail {
		String v = r.s(k) == null ? "" : r.s(k).trim();
		if (v.isEmpty())
			throw new Fail(empty);
		if (v.length() > 500)
			throw new Fail("内容过长（最多500个字）");
		return v;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2).toPlainString();
	}

	private static SimpleDateFormat f(String p) {
		SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
		f.setLenient(false);
		return f;
	}

	/** Millis of a yyyyMMddHHmmss time; -1 if it is none. */
	static long at(String s14) {
		try {
			return s14 == null || !s14.matches("\\d{14}") ? -1 : f("yyyyMMddHHmmss").parse(s14).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static String plus(String s14, int minutes) {
		return f("yyyyMMddHHmmss").format(at(s14) + minutes * 60000L);
	}

	private static String show(String s14) {
		return f("yyyy-MM-dd HH:mm").format(at(s14));
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
