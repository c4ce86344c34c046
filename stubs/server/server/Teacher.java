// Stand-in for the app's backend (which cannot be had): teacher lists and pages, accept status, wallet.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class Teacher {

	/** Online order statuses after the diagnosis is written (诊断完成, 追问, 已完成): the teacher has earned the fee. */
	static final Set<Integer> EARNED = Set.of(7, 9, 10, 20);

	static void register(Server s) {
		s.on("wish.teacher.recommend", r -> {
			// Teachers taking orders now, the most experienced (辅导人数) first.
			List<Rec> ts = all(r.st), out = new ArrayList<>();
			ts.sort(Comparator.comparingInt((Rec t) -> -t.i("coachNum")));
			for (Rec t : ts)
				if (t.i("nowOnlineAccept") == 1 || t.i("nowOfflineAccept") == 1)
					out.add(t.pick("userPin", "teacherNum", "teacherName", "office", "age", "workAge", "teacherType", "shortDesc").with("pic", t.get("head")));
			return out;
		});
		s.on("wish.teacher.list", r -> {
			String num = r.s("teacherNum") == null ? "" : r.s("teacherNum").trim();
			List<Rec> out = new ArrayList<>();
			for (Rec t : all(r.st))
				if (num.isEmpty() || num.equalsIgnoreCase(t.s("teacherNum")))
					out.add(t.pick("userPin", "teacherNum", "teacherName", "teacherType", "office", "shortDesc", "age", "workAge", "coachNum", "head"));
			return r.page(out);
		});
		s.on("wish.teacher.index", r -> {
			Rec t = teacher(r, "userPin");
			return t.pick("userPin", "teacherName", "head", "teacherNum", "teacherType", "office", "shortDesc", "leastTimeNum", "age", "workAge",
					"serviceCountry", "coachType", "range", "onlineDiagnose", "offlineDiagnose", "nowOnlineAccept", "nowOfflineAccept", "onlinePrice",
					"offlinePrice", "source", "likeNum", "adeptDesc", "coachNum", "isShowAppraise", "teacherOnlineAcceptTimelimit",
					"teacherOnlineDiagnoseTimelimit").with("appraise", String.valueOf(comments(r.st, t.s("userPin")).size()));
		});
		s.on("wish.teacher.detail", r -> {
			Rec t = teacher(r, "userPin");
			return t.get("viewTitle") == null ? new Rec() : t.pick("viewTitle", "viewContent", "record", "img1", "img2", "img3");
		});
		s.on("wish.teacher.apprise", r -> r.page(comments(r.st, teacher(r, "userPin").s("userPin"))));
		s.on("wish.teacher.now.order.accept", r -> {
			Rec t = teacher(r, "userPin");
			int on = r.i("nowOnlineAccept", 0), off = r.i("nowOfflineAccept", 0);
			if (on < 1 || on > 2 || off < 1 || off > 2)
				throw new Fail("接单状态不正确");
			// A kind the teacher does not offer (…Diagnose 1) keeps its state.
			if (t.i("onlineDiagnose") == 2)
				t.put("nowOnlineAccept", on);
			if (t.i("offlineDiagnose") == 2)
				t.put("nowOfflineAccept", off);
			r.msg = "设置成功";
			return null;
		});
		s.on("user.wallet.index", r -> {
			BigDecimal earned = BigDecimal.ZERO, cash = BigDecimal.ZERO;
			for (Rec e : ledger(r.st, teacher(r, "teacherUserPin").s("userPin")))
				earned = earned.add(new BigDecimal(e.s("billAmount")));
			return Rec.of("balance", money(earned.subtract(cash)), "orderAmount", money(earned), "walletAmount", money(earned), "cashAmount", money(cash));
		});
		s.on("user.wallet.record", r -> r.page(ledger(r.st, teacher(r, "teacherUserPin").s("userPin"))));
	}

	static List<Rec> all(Store st) {
		List<Rec> out = new ArrayList<>(st.teachers.values());
		out.sort(Comparator.comparing((Rec t) -> t.s("teacherNum")));
		return out;
	}

	static Rec teacher(Req r, String key) throws Fail {
		Rec t = r.st.teachers.get(r.s(key));
		if (t == null)
			throw new Fail("导师不存在");
		return t;
	}

	/** The teacher's ratings (wish.order.appraise), newest first, keyed as CommentEntity. */
	static List<Rec> comments(Store st, String pin) {
		List<Rec> out = new ArrayList<>();
		for (Rec a : st.appraises)
			if (pin.equals(a.s("teacherUserPin"))) {
				Rec u = st.user(a.s("userPin"));
				out.add(a.pick("userPin", "score", "time", "content", "tag").with("head", u == null ? "" : u.s("headPic"),
						"nickName", u == null ? null : u.get("userNick")));
			}
		out.sort(Comparator.comparing((Rec c) -> c.s("time")).reversed());
		return out;
	}

	/** Wallet entries: one credit per paid order the teacher has finished (online: diagnosed; offline: status 20), newest first. */
	static List<Rec> ledger(Store st, String pin) {
		List<Rec> out = new ArrayList<>();
		for (Rec o : st.onlineOrders)
			if (pin.equals(o.s("teacherUserPin")) && EARNED.contains(o.i("status")))
				out.add(entry(st, o, 1, o.get("handleTime") != null ? o.s("handleTime") : o.s("lastHandleTime")));
		for (Rec o : st.offlineOrders)
			if (pin.equals(o.s("teacherUserPin")) && o.i("status") == 20)
				out.add(entry(st, o, 2, o.get("coachEnd") != null ? o.s("coachEnd") : o.s("lastHandleTime")));
		out.sort(Comparator.comparing((Rec e) -> e.s("created")).reversed());
		return out;
	}

	private static Rec entry(Store st, Rec o, int recordType, String created) {
		Rec u = st.user(o.s("userPin"));
		String fee = money(new BigDecimal(o.get("totalFee") == null ? "0" : o.s("totalFee")));
		return Rec.of("created", created, "detailType", 1, "recordType", recordType, "billAmount", fee, "orderAmount", fee, "orderId", o.get("orderId"),
				"userNick", u == null ? null : u.get("userNick"), "moblie", u == null ? "" : u.s("mobile"));
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
