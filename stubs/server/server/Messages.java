// Stand-in for the app's backend (which cannot be had): the message box (broadcasts and each user's messages).
package server;

import java.util.ArrayList;
import java.util.List;

public class Messages {

	static void register(Server s) {
		s.on("wish.my.message.count", r -> {
			int n = 0;
			for (Rec m : mine(r))
				if (m.i("type") == 1 || m.i("isRead") == 2)
					n++;
			return n;
		});
		s.on("wish.my.message.list", r -> {
			List<Rec> out = new ArrayList<>();
			for (Rec m : mine(r))
				out.add(0, m.pick("messageId", "type", "source", "id", "wishType", "time", "message", "isRead"));
			return r.page(out);
		});
		s.on("wish.my.message.read", r -> {
			Rec m = Store.find(r.st.messages, "messageId", r.need("messageId"));
			if (m == null || !r.user().s("userPin").equals(m.s("userPin")))
				throw new Fail("消息不存在");
			m.put("isRead", 1);
			return null;
		});
	}

	/** The user's own messages and the broadcasts, oldest first. */
	private static List<Rec> mine(Req r) throws Fail {
		String pin = r.user().s("userPin");
		List<Rec> out = new ArrayList<>();
		for (Rec m : r.st.messages)
			if (m.get("userPin") == null || pin.equals(m.s("userPin")))
				out.add(m);
		return out;
	}

	/**
	 * Puts a new unread message in the box of {@code userPin} (null: a broadcast to all). type 1 system, 2 diagnosis order,
	 * 3 appointment, 4 reply; source 1 system, 2 diagnosis order, 3 appointment, 4 square post, 5 question, 6 news; id the
	 * order/article/news it is about. The caller may add wishType (1 photo / 2 target) to the returned record.
	 */
	public static Rec send(Store st, String userPin, int type, int source, Object id, String text) {
		Rec m = Rec.of("messageId", st.nextId(), "userPin", userPin, "type", type, "source", source, "id", id, "time", Store.time(0),
				"message", text, "isRead", 2);
		st.messages.add(m);
		Server.log("message to " + (userPin == null ? "all" : userPin) + ": " + text);
		return m;
	}
}
