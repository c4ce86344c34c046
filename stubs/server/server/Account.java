// Stand-in for the app's backend (which cannot be had): start-up, account and profile commands.
package server;

import java.util.Base64;
import java.util.Random;

public class Account {

	static void register(Server s) {
		s.on("wish.version.up", r -> Rec.of("versionAndroid", s.versionAndroid, "isImpose", s.isImpose));
		s.on("wish.static.parameter", r -> r.st.param);
		s.on("wish.get.code", r -> {
			String mobile = mobile(r);
			String code = String.format("%06d", new Random().nextInt(1000000));
			r.st.codes.put(mobile, code);
			Server.log("SMS to " + mobile + ": 您的验证码是" + code);
			r.msg = "验证码已发送";
			return null;
		});
		s.on("wish.submit.register", r -> {
			String mobile = mobile(r), password = r.need("password");
			if (Store.find(r.st.users, "mobile", mobile) != null)
				throw new Fail("该手机号已注册");
			check(r, mobile);
			r.st.addUser(mobile, password, 1, Integer.parseInt(r.st.param.s("targetUserGiftNum")));
			r.msg = "注册成功";
			return null;
		});
		s.on("wish.login", r -> {
			Rec u = Store.find(r.st.users, "mobile", r.need("mobile"));
			if (u == null || !u.s("password").equals(r.need("password")))
				throw new Fail("手机号或密码错误");
			return u.pick("userPin", "teacherStatus", "blackFlag");
		});
		s.on("wish.user.pass.forget", r -> {
			String mobile = mobile(r), password = r.need("newPassword1");
			Rec u = Store.find(r.st.users, "mobile", mobile);
			if (u == null)
				throw new Fail("该手机号未注册");
			if (!password.equals(r.s("newPassword2")))
				throw new Fail("两次输入的密码不一致");
			check(r, mobile);
			u.put("password", password);
			r.msg = "密码修改成功";
			return null;
		});
		s.on("wish.user.target", r -> {
			Rec u = r.user();
			return u.pick("userPin", "annualStartTime", "annualEndTime", "targetNum", "shareNum").with("isAnnual", Wishes.annual(u) ? "1" : "0");
		});
		s.on("wish.user.target.share", r -> {
			Rec u = r.user();
			if (u.i("shareNum") >= Integer.parseInt(r.st.param.s("shareMaxNum")))
				throw new Fail("分享奖励次数已达上限");
			u.with("shareNum", u.i("shareNum") + 1, "targetNum", u.i("targetNum") + 1);
			return u.pick("targetNum", "shareNum");
		});
		s.on("wish.user.index", r -> r.user().pick("mobile", "userNick", "headPic", "sex", "age", "provinceId", "cityId", "countyId"));
		s.on("wish.user.update", r -> {
			Rec u = r.user();
			for (String k : new String[] { "userName", "middleSchool", "year" })
				if (r.s(k) != null)
					u.put(k, r.s(k));
			if (r.s("nickName") != null)
				u.put("userNick", r.s("nickName"));
			if (r.s("age") != null)
				u.put("age", r.i("age", 0));
			if (r.s("sex") != null)
				u.put("sex", r.i("sex", 0));
			if (r.s("countryId") != null) {
				int county = r.i("countryId", 0);
				u.put("countyId", county);
				Integer city = Wishes.PARENTS.get(county);
				if (city != null)
					u.with("cityId", city, "provinceId", Wishes.PARENTS.get(city));
			}
			if (r.s("headPic") != null) {
				String path = "/upload/head_" + r.st.nextId() + ".jpg";
				try {
					r.st.files.put(path, Base64.getMimeDecoder().decode(r.s("headPic")));
				} catch (IllegalArgumentException e) {
					throw new Fail("头像格式错误");
				}
				u.put("headPic", Server.HOST + path);
				Rec t = r.st.teachers.get(u.s("userPin"));
				if (t != null)
					t.put("head", Server.HOST + path);
			}
			r.msg = "修改成功";
			return null;
		});
		s.on("wish.suggestion", r -> {
			r.st.suggestions.add(Rec.of("userPin", r.user().s("userPin"), "content", r.need("suggContect"), "time", Store.time(0)));
			r.msg = "感谢您的反馈";
			return null;
		});
	}

	private static String mobile(Req r) throws Fail {
		String m = r.need("mobile");
		if (!m.matches("1\\d{10}"))
			throw new Fail("手机号格式不正确");
		return m;
	}

	/** The code sent to this mobile must match; it is used up. */
	private static void check(Req r, String mobile) throws Fail {
		if (r.s("authCode") == null || !r.s("authCode").trim().equals(r.st.codes.get(mobile)))
			throw new Fail("验证码错误");
		r.st.codes.remove(mobile);
	}
}
