// Stand-in for the app's backend (which cannot be had): its state, in memory; Server runs each command under its lock.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

	/** Accounts: userPin, mobile, password, teacherStatus, blackFlag, profile and target-tool fields. */
	public final List<Rec> users = new ArrayList<>();
	/** Teacher pages by userPin, keyed as TeacherDetalEntity. */
	public final Map<String, Rec> teachers = new HashMap<>();
	public final List<Rec> colleges = new ArrayList<>(), news = new ArrayList<>(), articles = new ArrayList<>(),
			consults = new ArrayList<>(), photoWishes = new ArrayList<>(), targetWishes = new ArrayList<>(),
			onlineOrders = new ArrayList<>(), offlineOrders = new ArrayList<>(), appraises = new ArrayList<>(),
			messages = new ArrayList<>(), suggestions = new ArrayList<>();
	/** Mails sent by wish.send.email (the server's stand-in for a mail server), target-tool membership orders. */
	public final List<Rec> mails = new ArrayList<>(), vipOrders = new ArrayList<>();
	/** wish.static.parameter, all strings. */
	public final Rec param = new Rec();
	/** Static texts by name (userAgreement, cashNotice). */
	public final Map<String, String> texts = new HashMap<>();
	/** Files served under "/" by path, e.g. /upload/head_1.jpg. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> codes = new HashMap<>();
	private int seq = 10000;

	public int nextId() {
		return ++seq;
	}

	/** A new account; userPin "yzy_<id>_<mobile>", target tool with the given free uses. */
	public Rec addUser(String mobile, String password, int teacherStatus, int targetNum) {
		Rec u = Rec.of("userPin", "yzy_" + nextId() + "_" + mobile, "mobile", mobile, "password", password, "teacherStatus", teacherStatus, "blackFlag", 2,
				"sex", 0, "age", 0, "provinceId", 2238, "cityId", 2239, "countyId", 2242, "isAnnual", "0", "annualStartTime", "",
				"annualEndTime", "", "targetNum", targetNum, "shareNum", 0, "created", time(0));
		users.add(u);
		return u;
	}

	public Rec user(String userPin) {
		return find(users, "userPin", userPin);
	}

	public static Rec find(List<Rec> list, String key, Object value) {
		for (Rec r : list)
			if (value != null && String.valueOf(value).equals(r.s(key)))
				return r;
		return null;
	}

	/** Now plus the given minutes, as yyyyMMddHHmmss. */
	public static String time(long minutes) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis() + minutes * 60000));
	}
}
