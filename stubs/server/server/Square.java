// Stand-in for the app's backend (which cannot be had): square posts, questions and news, and wishes posted to the square.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Square {

	static void register(Server s) {
		s.on("wish.article.list", r -> {
			int type = r.i("type", 0), subject = r.i("subject", 0), band = r.i("scoreType", 0);
			List<Rec> out = new ArrayList<>();
			for (Rec a : newest(r.st.articles, "articleId")) {
				int score = a.i("score");
				if ((type == 0 || a.i("type") == type) && (subject == 0 || a.i("subject") == subject)
						&& (band == 0 || score >= (band == 1 ? 0 : band * 100 + 101) && (band == 5 || score <= band * 100 + 200)))
					out.add(show(r.st, a, false, "articleId", "createTime", "title", "source", "type", "subject", "score", "img1", "img2", "img3"));
			}
			return r.page(out);
		});
		s.on("wish.article.detail", r -> show(r.st, item(r.st.articles, "articleId", r), true, "articleId", "createTime", "title", "content",
				"source", "type", "subject", "score", "img1", "img2", "img3", "wishId", "wishType"));
		s.on("wish.article.like", r -> like(r, r.st.articles, "articleId"));
		s.on("wish.article.resp", r -> resp(r, r.st.articles, "articleId", 4));
		s.on("wish.article.respresp", r -> respresp(r, r.st.articles, "articleId", 4));

		s.on("wish.consult.list", r -> {
			List<Rec> out = new ArrayList<>();
			for (Rec c : newest(r.st.consults, "articleId"))
				out.add(consult(show(r.st, c, false, "articleId", "createTime", "title", "content")));
			return r.page(out);
		});
		s.on("wish.consult.detail", r -> consult(show(r.st, item(r.st.consults, "articleId", r), true, "articleId", "createTime", "title", "content")));
		s.on("wish.consult.like", r -> like(r, r.st.consults, "articleId"));
		s.on("wish.consult.resp", r -> resp(r, r.st.consults, "articleId", 5));
		s.on("wish.consult.respresp", r -> respresp(r, r.st.consults, "articleId", 5));
		s.on("wish.consult.submit", r -> {
			r.st.consults.add(Rec.of("articleId", r.st.nextId(), "userPin", poster(r).s("userPin"), "title", r.need("title"),
					"content", r.need("content"), "createTime", Store.time(0), "likeNum", 0));
			r.msg = "发布成功";
			return null;
		});

		s.on("wish.news.list", r -> {
			List<Rec> out = new ArrayList<>();
			for (Rec n : newest(r.st.news, "newsId"))
				out.add(show(r.st, n, false, "newsId", "title", "summary", "img"));
			return r.page(out);
		});
		s.on("wish.news.detail", r -> show(r.st, item(r.st.news, "newsId", r), true, "newsId", "title", "content", "author", "img", "createTime"));
		s.on("wish.news.like", r -> like(r, r.st.news, "newsId"));
		s.on("wish.news.resp", r -> resp(r, r.st.news, "newsId", 6));
		s.on("wish.news.respresp", r -> respresp(r, r.st.news, "newsId", 6));

		s.on("wish.my.consult.list", r -> mine(r, r.st.consults));
		s.on("wish.my.article.list", r -> mine(r, r.st.articles));
		s.on("wish.photo.article", r -> toSquare(r, r.st.photoWishes, "photoWishId", 1));
		s.on("wish.target.article", r -> toSquare(r, r.st.targetWishes, "targetWishId", 2));
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> list(Rec r, String key) {
		return (List<T>) r.computeIfAbsent(key, k -> new ArrayList<T>());
	}

	/** Newest first (by createTime, then id). */
	static List<Rec> newest(List<Rec> all, String id) {
		List<Rec> l = new ArrayList<>(all);
		l.sort(Comparator.comparing((Rec x) -> x.s("createTime")).thenComparing(x -> x.i(id)).reversed());
		return l;
	}

	static Rec item(List<Rec> list, String key, Req r) throws Fail {
		Rec p = Store.find(list, key, r.need(key));
		if (p == null)
			throw new Fail("内容不存在或已删除");
		return p;
	}

	/** The user of the request, who must be allowed to post (blackFlag 1 may not). */
	static Rec poster(Req r) throws Fail {
		Rec u = r.user();
		if (u.i("blackFlag") == 1)
			throw new Fail("对不起，您没有在广场发言的权限");
		return u;
	}

	/** Name, head and teacherStatus of a user, as posts and answers carry them. */
	static Rec who(Store st, String pin) {
		Rec u = st.user(pin), o = Rec.of("userPin", pin, "head", "", "teacherStatus", "1");
		if (u != null)
			o.with("head", u.get("headPic") == null ? "" : u.get("headPic"), "teacherStatus", u.s("teacherStatus")).putAll(u.pick("userNick"));
		if (o.get("userNick") != null)
			o.put("nickName", o.remove("userNick"));
		return o;
	}

	/** A post, question or news item as the screens read it; with its answers and their replies when asked. */
	static Rec show(Store st, Rec p, boolean answers, String... keys) {
		List<Rec> as = list(p, "answer");
		Rec o = p.pick(keys).with("likeNum", p.i("likeNum"), "answerNum", as.size());
		if (p.get("userPin") != null)
			o.putAll(who(st, p.s("userPin")));
		if (answers) {
			List<Rec> out = new ArrayList<>();
			for (Rec a : as) {
				List<Rec> rs = new ArrayList<>();
				for (Rec x : Square.<Rec>list(a, "response"))
					rs.add(who(st, x.s("userPin")).with("content", x.get("content")));
				out.add(who(st, a.s("userPin")).with("answerId", a.s("answerId"), "content", a.get("content"), "time", a.get("time"), "response", rs));
			}
			o.put("answer", out);
		}
		return o;
	}

	/** A question reads articleId and answerNum as text. */
	static Rec consult(Rec o) {
		return o.with("articleId", o.s("articleId"), "answerNum", o.s("answerNum"));
	}

	static Object like(Req r, List<Rec> list, String key) throws Fail {
		String pin = poster(r).s("userPin");
		Rec p = item(list, key, r);
		List<String> likes = list(p, "likes");
		if (likes.contains(pin))
			throw new Fail("您已经赞过了");
		likes.add(pin);
		p.put("likeNum", p.i("likeNum") + 1);
		r.msg = "点赞成功";
		return null;
	}

	static Object resp(Req r, List<Rec> list, String key, int source) throws Fail {
		Rec u = poster(r), p = item(list, key, r);
		String text = r.need("content");
		answer(r.st, p, u.s("userPin"), text);
		tell(r.st, u, p.s("userPin"), source, p.get(key), text);
		r.msg = "评论成功";
		return null;
	}

	static Object respresp(Req r, List<Rec> list, String key, int source) throws Fail {
		Rec u = poster(r);
		String id = r.need("answerId"), text = r.need("content");
		for (Rec p : list)
			for (Rec a : Square.<Rec>list(p, "answer"))
				if (id.equals(a.s("answerId"))) {
					list(a, "response").add(Rec.of("userPin", u.s("userPin"), "content", text));
					tell(r.st, u, a.s("userPin"), source, p.get(key), text);
					if (!a.s("userPin").equals(p.s("userPin")))
						tell(r.st, u, p.s("userPin"), source, p.get(key), text);
					r.msg = "回复成功";
					return null;
				}
		throw new Fail("评论不存在或已删除");
	}

	static Rec answer(Store st, Rec p, String pin, String text) {
		Rec a = Rec.of("answerId", st.nextId(), "userPin", pin, "content", text, "time", Store.time(0));
		list(p, "answer").add(a);
		return a;
	}

	/** A reply message to {@code to} (not to oneself; news have no author). */
	static void tell(Store st, Rec from, String to, int source, Object id, String text) {
		if (to != null && !to.equals(from.s("userPin")))
			Messages.send(st, to, 4, source, id, (from.get("userNick") != null ? from.s("userNick") : "有人") + "回复了您：" + text);
	}

	static Object mine(Req r, List<Rec> list) throws Fail {
		String pin = r.user().s("userPin");
		List<Rec> out = new ArrayList<>();
		for (Rec p : newest(list, "articleId"))
			if (pin.equals(p.s("userPin")))
				out.add(consult(show(r.st, p, false, "articleId", "title", "createTime")));
		return r.page(out);
	}

	static Object toSquare(Req r, List<Rec> wishes, String key, int wishType) throws Fail {
		Rec u = poster(r), w = Store.find(wishes, key, r.need(key));
		if (w == null || !u.s("userPin").equals(w.s("userPin")))
			throw new Fail("志愿不存在");
		if (w.i("isSquar") == 2)
			throw new Fail("该志愿已经晒过了，不能重复晒到广场");
		post(r.st, w, wishType, r.need("title"), r.need("content"));
		r.msg = "晒广场成功";
		return null;
	}

	/** A square post of a wish (1 photo / 2 target); the wish is marked posted. */
	static Rec post(Store st, Rec w, int wishType, String title, String content) {
		String source = "四川";
		for (String[] p : Seed.PROVINCES)
			if (p[1].equals(w.s("provinceId")))
				source = p[0];
		Rec a = w.pick("userPin", "subject", "img1", "img2", "img3").with("articleId", st.nextId(), "wishId", w.s(wishType == 1 ? "photoWishId" : "targetWishId"),
				"wishType", String.valueOf(wishType), "type", w.i("type"), "score", (int) Double.parseDouble(w.s("score")), "source", source,
				"title", title, "content", content, "createTime", Store.time(0), "likeNum", 0);
		st.articles.add(a);
		w.with("isSquar", 2, "wishArticleId", a.get("articleId"));
		return a;
	}
}
