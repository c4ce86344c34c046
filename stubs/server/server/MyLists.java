// Stand-in for the app's backend (which cannot be had): the "me" screens' lists (CenterActivity, DaoShiCenterActivity).
// Minimal versions of the order lists (Orders area), so the Teacher area's jobs run on their own.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MyLists {

	static void register(Server s) {
		s.on("wish.my.online.order.list", r -> r.page(online(r.st, "userPin", r.user().s("userPin"), null)));
		s.on("wish.my.offline.order.list", r -> r.page(offline(r.st, "userPin", r.user().s("userPin"), null)));
		// type 2: what waits for the teacher (接单, 诊断, 回复 / 确认); else all the teacher's orders.
		s.on("wish.teacher.online.order.list", r -> r.page(online(r.st, "teacherUserPin", Teacher.teacher(r, "teacherUserPin").s("userPin"),
				"2".equals(r.s("type")) ? Set.of(4, 5, 6, 9) : null)));
		s.on("wish.teacher.offline.order.list", r -> r.page(offline(r.st, "teacherUserPin", Teacher.teacher(r, "teacherUserPin").s("userPin"),
				"2".equals(r.s("type")) ? Set.of(1) : null)));
	}

	private static List<Rec> online(Store st, String key, String pin, Set<Integer> only) {
		List<Rec> out = new ArrayList<>();
		for (Rec o : st.onlineOrders)
			if (pin.equals(o.s(key)) && (only == null || only.contains(o.i("status"))))
				out.add(0, o.pick("orderId", "status", "isAsk", "lastHandleTime").with("type", o.get("orderType"), "remainTime", o.get("lastHandleTime"),
						"desc", (o.i("orderType") == 1 ? "拍传志愿诊断" : "靶向志愿诊断") + (o.s("remark") == null || o.s("remark").isEmpty() ? "" : "：" + o.s("remark"))));
		return out;
	}

	private static List<Rec> offline(Store st, String key, String pin, Set<Integer> only) {
		List<Rec> out = new ArrayList<>();
		for (Rec o : st.offlineOrders)
			if (pin.equals(o.s(key)) && (only == null || only.contains(o.i("status")))) {
				String start = o.get("coachStart") != null ? o.s("coachStart") : o.s("startTime");
				String end = o.get("coachEnd") != null ? o.s("coachEnd") : plus(start, 30 * o.i("duration"));
				Rec t = st.teachers.get(o.s("teacherUserPin"));
				out.add(0, o.pick("status", "lastHandleTime").with("orderId", o.s("orderId"), "time", start + "~" + end, "address", o.get("coachAddress"),
						"teacherName", t == null ? null : t.get("teacherName")));
			}
		return out;
	}

	private static String plus(String s14, int minutes) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		try {
			return f.format(new java.util.Date(f.parse(s14).getTime() + minutes * 60000L));
		} catch (ParseException e) {
			return s14;
		}
	}
}
