// Stand-in for the app's backend (which cannot be had): minimal reads of a user's wishes that posting to the square needs
// (the wishes area has the full commands under the same names).
package server;

import java.util.ArrayList;
import java.util.List;

public class WishReads {

	static void register(Server s) {
		s.on("wish.my.wish.list", r -> {
			String pin = r.user().s("userPin");
			List<Rec> out = new ArrayList<>();
			for (Rec w : r.st.photoWishes)
				if (pin.equals(w.s("userPin")))
					out.add(w.pick("submitTime", "isSquar", "isTeacher").with("wishId", w.get("photoWishId"), "type", 1, "result", w.s("score") + "分"));
			for (Rec w : r.st.targetWishes)
				if (pin.equals(w.s("userPin")))
					out.add(w.pick("submitTime", "isSquar", "isTeacher", "targetWishId").with("wishId", w.get("targetWishId"), "type", 2, "result", w.s("score") + "分"));
			return out;
		});
		s.on("wish.photo.detail", r -> own(r, r.st.photoWishes, "photoWishId").pick("photoWishId", "isSquar", "isTeacher", "img1", "img2", "img3",
				"orderId", "score", "provinceId", "subject", "type", "wishArticleId", "desc"));
		s.on("wish.target.detail", r -> {
			Rec w = own(r, r.st.targetWishes, "targetWishId"), o = w.pick("score", "batch", "subject", "isSquar", "isTeacher", "wishArticleId",
					"orderId", "wishList").with("targetWishId", w.s("targetWishId"));
			for (int y = 1; y <= 3; y++) {
				int line = 750;
				for (Rec c : r.st.colleges)
					if (c.i("batch") == w.i("batch") && c.i("subject") == w.i("subject"))
						line = Math.min(line, c.i("lastYear" + y + "Score"));
				o.with("lastYear" + y, Seed.YEARS[y - 1], "lastYear" + y + "Score", String.valueOf(line));
			}
			return o;
		});
	}

	/** The wish named by {@code key}, which must belong to the request's userPin. */
	static Rec own(Req r, List<Rec> list, String key) throws Fail {
		Rec w = Store.find(list, key, r.need(key));
		if (w == null || !w.s("userPin").equals(r.user().s("userPin")))
			throw new Fail("志愿不存在");
		return w;
	}
}
