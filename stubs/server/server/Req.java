// Stand-in for the app's backend (which cannot be had): the form fields of one service.do request.
package server;

import java.util.List;
import java.util.Map;

public class Req {

	/** A page of a list; the envelope carries {@code total} beside {@code data}. */
	public static class Page {
		public final List<?> data;
		public final int total;

		Page(List<?> data, int total) {
			this.data = data;
			this.total = total;
		}
	}

	public final Map<String, String> f;
	public final Store st;
	/** The envelope's message on success; a command may set it (screens toast it). */
	public String msg = "成功";

	Req(Map<String, String> f, Store st) {
		this.f = f;
		this.st = st;
	}

	public String s(String k) {
		return f.get(k);
	}

	public String need(String k) throws Fail {
		String v = f.get(k);
		if (v == null || v.trim().isEmpty())
			throw new Fail("缺少参数" + k);
		return v.trim();
	}

	public int i(String k, int def) {
		String v = f.get(k);
		try {
			return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The user named by the field {@code userPin}. */
	public Rec user() throws Fail {
		return user("userPin");
	}

	public Rec user(String key) throws Fail {
		Rec u = st.user(f.get(key));
		if (u == null)
			throw new Fail("用户不存在，请重新登录");
		return u;
	}

	/** The page {@code index} (1-based) of {@code pageSize} items. */
	public Page page(List<?> all) {
		int size = Math.max(1, i("pageSize", 10)), from = Math.max(0, (i("index", 1) - 1) * size);
		return new Page(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())), all.size());
	}
}
