// Stand-in for the app's backend (which cannot be had): photo wishes, target wishes and plans, e-mail, the target-tool membership.
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers request handlers on a Server that keep photo wishes, target wishes, VIP orders and
 * outgoing mail in the request's Store, and `own()` ties each wish lookup to the caller's userPin.
 * A static block reads major codes and area parents from a SQL dump when the class loads; if the
 * file cannot be read, the error is logged and the maps stay empty, so `match()` then finds no
 * major. Target upload needs a live annual membership or a remaining free use. It builds up to six
 * colleges with `plan()`, which filters `st.colleges` by subject, batch, score window, region and
 * fee, and then ranks them by preference fit. `targetNum` is decremented only for non-annual
 * users. Sending a wish by e-mail stores the message in `st.mails` and logs it rather than
 * delivering it. The VIP flow records an unpaid order whose order string carries an MD5 of its
 * fields. The notify handler then marks the order paid and grants a 365-day membership, but only
 * when the fee matches and the status is TRADE_SUCCESS.
 */
public class Wishes {

	/** Major name -> major_code, read from the app's own area/major data (src/main/db/OneWish.sql). */
	static final Map<String, String> CODES = new HashMap<>();
	/** Area id -> parent_area_id (county -> city -> province), from the same data's area_info. */
	static final Map<Integer, Integer> PARENTS = new HashMap<>();

	static {
		try {
			String sql = new String(Files.readAllBytes(Paths.get("src/main/db/OneWish.sql")), UTF_8);
			Matcher m = Pattern.compile("\\(\\d+,'(\\w+)','([^']+)',").matcher(sql);
			while (m.find())
				CODES.putIfAbsent(m.group(2), m.group(1));
			for (m = Pattern.compile("\\((\\d+),(\\d+),'").matcher(sql); m.find();)
				PARENTS.put(Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2)));
		} catch (Exception e) {
			Server.log("no area/major table: " + e);
		}
	}

	static void register(Server s) {
		s.on("wish.my.wish.list", r -> {
			String pin = r.user().s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec w : r.st.photoWishes)
				if (pin.equals(w.s("userPin")))
					out.add(mine(r.st, w, 1, "photoWishId"));
			for (Rec w : r.st.targetWishes)
				if (pin.equals(w.s("userPin")))
					out.add(mine(r.st, w, 2, "targetWishId").with("targetWishId", w.get("targetWishId")));
			out.sort(Comparator.comparing((Rec w) -> w.s("submitTime")).reversed());
			return out;
		});
		s.on("wish.photo.upload", r -> {
			String pin = r.user().s("userPin");
			int score = score(r), subject = oneOf(r, "subject", 1, 2), type = oneOf(r, "type", 1, 2), id = r.st.nextId();
			Rec w = Rec.of("photoWishId", id, "userPin", pin, "score", String.valueOf(score), "provinceId", r.need("provinceId"), "subject", subject,
					"type", String.valueOf(type), "desc", r.s("desc") == null ? "" : r.s("desc"), "isSquar", 1, "isTeacher", 1, "wishArticleId", 0,
					"submitTime", Store.time(0));
			int n = 0;
			for (int i = 1; i <= 3; i++) {
				if (r.s("photoPic" + i) == null || r.s("photoPic" + i).isEmpty())
					continue;
				byte[] jpg;
				try {
					jpg = Base64.getMimeDecoder().decode(r.s("photoPic" + i));
				} catch (IllegalArgumentException e) {
					throw new Fail("照片格式错误");
				}
				if (jpg.length < 3 || (jpg[0] & 0xff) != 0xFF || (jpg[1] & 0xff) != 0xD8)
					throw new Fail("照片须为JPEG格式");
				String path = "/upload/photo_" + id + "_" + (++n) + ".jpg";
				r.st.files.put(path, jpg);
				w.put("img" + n, Server.HOST + path);
			}
			if (n == 0)
				throw new Fail("请至少上传一张志愿照片");
			r.st.photoWishes.add(w);
			r.msg = "志愿保存成功";
			return Rec.of("photoWishId", String.valueOf(id));
		});
		s.on("wish.photo.detail", r -> own(r, r.st.photoWishes, "photoWishId").pick("photoWishId", "isSquar", "isTeacher", "img1", "img2", "img3",
				"orderId", "score", "provinceId", "subject", "type", "wishArticleId", "desc"));
		s.on("wish.photo.delete", r -> delete(r, r.st.photoWishes, "photoWishId"));
		s.on("wish.target.delete", r -> delete(r, r.st.targetWishes, "targetWishId"));
		s.on("wish.target.list", r -> {
			String pin = r.user().s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec w : r.st.targetWishes)
				if (pin.equals(w.s("userPin")))
					out.add(0, w.pick("targetWishId", "submitTime", "isSquar", "isTeacher").with("result", result(w)));
			return r.page(out);
		});
		s.on("wish.target.detail", r -> {
			Rec w = own(r, r.st.targetWishes, "targetWishId"), d = new Rec();
			d.putAll(w);
			return lines(w, d).with("targetWishId", w.s("targetWishId"), "result", result(w));
		});
		s.on("wish.target.upload", r -> {
			Rec u = r.user();
			boolean annual = annual(u);
			if (!annual && u.i("targetNum") <= 0)
				throw new Fail("1".equals(u.s("isAnnual")) ? "您的年费会员已到期！" : "您没有靶向工具免费使用次数了！");
			int score = score(r), subject = oneOf(r, "subject", 1, 2), batch = oneOf(r, "batch", 1, 2, 4, 5);
			Rec w = Rec.of("userPin", u.s("userPin"), "score", String.valueOf(score), "provinceId", r.need("provinceId"), "type", "1", "subject", subject,
					"batch", batch);
			for (String k : new String[] { "priorProvince", "canProvince", "noProvince", "priorMajor", "canMajor", "noMajor" })
				w.put(k, r.s(k) == null ? "" : r.s(k).trim());
			w.with("expensive", oneOf(r, "expensive", 1, 2), "wishPref", oneOf(r, "wishPref", 1, 2, 3, 4), "riskPref", oneOf(r, "riskPref", 1, 2, 3),
					"rejectProvinceStatus", oneOf(r, "rejectProvinceStatus", 0, 1), "rejectMajorStatus", oneOf(r, "rejectMajorStatus", 0, 1));
			List<Rec> plan = plan(r.st, w);
			if (plan.isEmpty())
				throw new Fail("没有符合条件的院校，请调整填报要求");
			int id = r.st.nextId();
			r.st.targetWishes.add(w.with("targetWishId", id, "wishList", plan, "isSquar", 1, "isTeacher", 1, "wishArticleId", 0, "submitTime", Store.time(0)));
			if (!annual)
				u.put("targetNum", u.i("targetNum") - 1);
			r.msg = "靶向志愿生成成功";
			return Rec.of("targetWishId", String.valueOf(id));
		});
		s.on("wish.send.email", r -> {
			String email = r.need("email"), type = r.need("wishType");
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
				throw new Fail("邮箱地址格式不正确");
			boolean photo = "1".equals(type);
			if (!photo && !"2".equals(type))
				throw new Fail("志愿类型错误");
			Rec w = own(r, photo ? r.st.photoWishes : r.st.targetWishes, photo ? "photoWishId" : "targetWishId", "wishId");
			StringBuilder b = new StringBuilder(w.s("score") + "分，" + (w.i("subject") == 1 ? "理科" : "文科") + "\n");
			if (photo) {
				b.append(w.s("desc")).append('\n');
				for (int i = 1; i <= 3; i++)
					if (w.get("img" + i) != null)
						b.append(w.s("img" + i)).append('\n');
			} else
				for (Object o : (List<?>) w.get("wishList")) {
					Map<?, ?> c = (Map<?, ?>) o;
					b.append(c.get("schoolCode")).append(' ').append(c.get("schoolName")).append('：');
					for (int i = 1; i <= 6; i++)
						b.append(c.get("major" + i)).append(' ');
					b.append('\n');
				}
			String subject = photo ? "我的拍传志愿" : "我的靶向志愿";
			r.st.mails.add(Rec.of("to", email, "subject", subject, "text", b.toString(), "time", Store.time(0)));
			Server.log("mail to " + email + " [" + subject + "]\n" + b);
			r.msg = "志愿已发送至" + email;
			return null;
		});
		s.on("wish.user.target.vip.before.pay", r -> {
			Rec u = r.user();
			int plat = oneOf(r, "payPlat", 1, 2);
			String no = "VIP" + r.st.nextId(), fee = r.st.param.s("targetVipPrice") + ".00";
			r.st.vipOrders.add(Rec.of("outTradeNo", no, "userPin", u.s("userPin"), "fee", fee, "payPlat", plat, "status", "unpaid", "created", Store.time(0)));
			if (plat == 1)
				return Rec.of("orderInfo", "partner=\"2088000000000000\"&out_trade_no=\"" + no + "\"&subject=\"靶向志愿工具年费\"&total_fee=\"" + fee
						+ "\"&notify_url=\"http://gateway.example/app/service.do\"&service=\"mobile.securitypay.pay\"&sign=\"" + md5(no + fee) + "\"");
			String nonce = md5(no).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
			return Rec.of("orderInfo", new com.google.gson.Gson().toJson(Rec.of("success", "true", "appid", "wx0000000000000000", "noncestr", nonce,
					"package", "Sign=WXPay", "partnerid", "1900000000", "prepayid", "wx" + no, "timestamp", ts, "sign", md5(no + nonce + ts))));
		});
		// The payment provider's notify (as it would post it): out_trade_no, trade_status, total_fee.
		s.on("wish.user.target.vip.notify", r -> {
			Rec o = Store.find(r.st.vipOrders, "outTradeNo", r.need("out_trade_no"));
			if (o == null || !o.s("fee").equals(r.s("total_fee")))
				throw new Fail("订单不存在或金额不符");
			if (!"TRADE_SUCCESS".equals(r.s("trade_status")) || "paid".equals(o.s("status")))
				return null;
			o.with("status", "paid", "payTime", Store.time(0));
			r.st.user(o.s("userPin")).with("isAnnual", "1", "annualStartTime", Store.time(0), "annualEndTime", Store.time(365L * 24 * 60));
			Server.log("annual membership for " + o.s("userPin"));
			return null;
		});
	}

	/** The control lines of the target wish's subject and batch over the last three years, put into d. */
	static Rec lines(Rec w, Rec d) {
		String[] line = Seed.LINES.getOrDefault(w.i("subject") * 10 + w.i("batch"), "0,0,0").split(",");
		for (int i = 0; i < 3; i++)
			d.with("lastYear" + (i + 1), Seed.YEARS[i], "lastYear" + (i + 1) + "Score", line[i]);
		return d;
	}

	static boolean annual(Rec u) {
		return "1".equals(u.s("isAnnual")) && u.s("annualEndTime") != null && u.s("annualEndTime").compareTo(Store.time(0)) > 0;
	}

	/**
	 * The plan: colleges of the batch and subject whose three-year cut-off suits the score and risk, outside refused regions
	 * (and, when others are refused, inside the wanted ones), affordable if asked; majors wanted first, refused ones out; the six
	 * that best fit the preference (1 major, 2 college, 3 region, 4 all), ordered from the highest cut-off down.
	 */
	static List<Rec> plan(Store st, Rec w) {
		int score = w.i("score"), reach = new int[] { 0, 20, 10, 0 }[w.i("riskPref")], pref = w.i("wishPref");
		List<String> prior = csv(w.s("priorProvince")), can = csv(w.s("canProvince")), no = csv(w.s("noProvince")),
				priorM = csv(w.s("priorMajor")), canM = csv(w.s("canMajor")), noM = csv(w.s("noMajor"));
		List<Rec> picked = new ArrayList<>();
		for (Rec c : st.colleges) {
			String p = c.s("provinceId");
			int avg = (c.i("lastYear1Score") + c.i("lastYear2Score") + c.i("lastYear3Score")) / 3;
			if (c.i("subject") != w.i("subject") || c.i("batch") != w.i("batch") || no.contains(p) || avg > score + reach || avg < score - 100
					|| w.i("expensive") == 2 && c.i("fee") > 10000
					|| w.i("rejectProvinceStatus") == 1 && !(prior.isEmpty() && can.isEmpty()) && !prior.contains(p) && !can.contains(p))
				continue;
			List<String> majors = new ArrayList<>();
			int fit = 0;
			for (int rank = 0; rank < 3; rank++)
				for (String m : c.s("majors").split(",")) {
					int k = match(m, priorM) ? 0 : match(m, canM) ? 1 : 2;
					if (k == rank && !match(m, noM) && (k < 2 || w.i("rejectMajorStatus") != 1 || priorM.isEmpty() && canM.isEmpty())) {
						majors.add(m);
						fit += 2 - k;
					}
				}
			if (majors.isEmpty())
				continue;
			int region = prior.contains(p) ? 2 : can.contains(p) ? 1 : 0;
			Rec e = c.pick("schoolCode", "schoolName", "lastYear1", "lastYear2", "lastYear3", "lastYear1Score", "lastYear2Score", "lastYear3Score")
					.with("isDeploy", 0, "fit", (pref == 1 ? 3 * fit + region : pref == 3 ? fit + 3 * region : fit + region) * 1000 + (pref == 2 ? avg : 0), "avg", avg);
			for (int i = 0; i < 6; i++)
				e.put("major" + (i + 1), i < majors.size() ? majors.get(i) : "");
			picked.add(e);
		}
		picked.sort(Comparator.comparing((Rec e) -> -e.i("fit")).thenComparing(e -> Math.abs(e.i("avg") - score)));
		List<Rec> plan = new ArrayList<>(picked.subList(0, Math.min(6, picked.size())));
		plan.sort(Comparator.comparing((Rec e) -> -e.i("avg")));
		for (Rec e : plan) {
			e.remove("fit");
			e.remove("avg");
		}
		return plan;
	}

	private static boolean match(String major, List<String> codes) {
		String code = CODES.get(major);
		for (String c : codes)
			if (code != null && code.startsWith(c))
				return true;
		return false;
	}

	private static List<String> csv(String s) {
		return s == null || s.trim().isEmpty() ? List.of() : Arrays.asList(s.trim().split("\\s*,\\s*"));
	}

	static String result(Rec w) {
		List<?> l = (List<?>) w.getOrDefault("wishList", List.of());
		return l.isEmpty() ? "暂无推荐院校" : ((Map<?, ?>) l.get(0)).get("schoolName") + "等" + l.size() + "所院校";
	}

	private static Rec mine(Store st, Rec w, int type, String idKey) {
		Rec o = w.pick("submitTime", "isSquar", "isTeacher").with("wishId", w.get(idKey), "type", type,
				"result", type == 1 ? w.s("score") + "分 " + (w.i("subject") == 1 ? "理科" : "文科") : result(w));
		Rec order = Store.find(st.onlineOrders, "orderId", w.get("orderId"));
		if (order != null && w.i("isTeacher") == 2)
			o.put("teacherId", order.s("teacherUserPin"));
		return o;
	}

	/** The wish named by the field {@code field} (default: its id key) that belongs to the userPin sent. */
	private static Rec own(Req r, List<Rec> list, String idKey, String... field) throws Fail {
		Rec w = Store.find(list, idKey, r.need(field.length > 0 ? field[0] : idKey));
		if (w == null || !r.user().s("userPin").equals(w.s("userPin")))
			throw new Fail("志愿不存在");
		return w;
	}

	private static Object delete(Req r, List<Rec> list, String idKey) throws Fail {
		Rec w = own(r, list, idKey);
		if (w.get("orderId") != null)
			throw new Fail("该志愿已提交专家诊断，不能删除");
		list.remove(w);
		r.msg = "删除成功";
		return null;
	}

	private static int score(Req r) throws Fail {
		double score;
		try {
			score = Double.parseDouble(r.need("score"));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (score < 0 || score > 750)
			throw new Fail("请输入有效的高考分数");
		return (int) score;
	}

	private static int oneOf(Req r, String k, int... allowed) throws Fail {
		int v = r.i(k, -1);
		for (int a : allowed)
			if (a == v)
				return v;
		throw new Fail("参数错误：" + k);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
