// Stand-in for the app's backend (which cannot be had): one stored record, keyed as the app reads it.
package server;

import java.util.LinkedHashMap;

public class Rec extends LinkedHashMap<String, Object> {

	public static Rec of(Object... kv) {
		return new Rec().with(kv);
	}

	public Rec with(Object... kv) {
		for (int i = 0; i < kv.length; i += 2)
			put((String) kv[i], kv[i + 1]);
		return this;
	}

	/** A copy of the given keys (absent or null ones are left out). */
	public Rec pick(String... keys) {
		Rec r = new Rec();
		for (String k : keys)
			if (get(k) != null)
				r.put(k, get(k));
		return r;
	}

	public String s(String k) {
		Object v = get(k);
		return v == null ? null : String.valueOf(v);
	}

	public int i(String k) {
		Object v = get(k);
		if (v instanceof Number)
			return ((Number) v).intValue();
		return v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString().trim());
	}
}
