// Stand-in for the app's backend (which cannot be had): a local HTTP server the app reaches through http.proxyHost/Port.
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {

	/** Base of the URLs it hands out (any host reaches it through the proxy setting). */
	public static final String HOST = "http://service.example";
	public final Store store = new Store();
	/** Body of the start-up check /handler.ashx; the app goes on only for "true". */
	public volatile String startupAnswer = "true";
	/** wish.version.up: the app's own versionName shows no update dialog. */
	public volatile String versionAndroid = "1.0";
	public volatile int isImpose = 2;
	private final Map<String, Command> commands = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	public static Server start() {
		Server s = new Server();
		Seed.fill(s.store);
		Account.register(s);
		Messages.register(s);
		Wishes.register(s);
		Square.register(s);
		Orders.register(s);
		Teacher.register(s);
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.createContext("/app/service.do", s::service);
		s.http.createContext("/handler.ashx", x -> send(x, 200, "text/plain; charset=utf-8", s.startupAnswer.getBytes(UTF_8)));
		s.http.createContext("/", s::get);
		s.http.setExecutor(s.pool = Executors.newFixedThreadPool(4));
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.http.getAddress().getPort()));
		log("started on 127.0.0.1:" + s.http.getAddress().getPort());
		return s;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		http.stop(0);
		pool.shutdownNow();
		log("stopped");
	}

	/** Registers the command named by the form field {@code api}. */
	public void on(String api, Command c) {
		commands.put(api, c);
	}

	/** The last SMS code sent to this mobile (the log shows it too). */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.codes.get(mobile);
		}
	}

	public static void log(String m) {
		System.out.println("[server] " + m);
	}

	private void service(HttpExchange x) throws IOException {
		Map<String, String> f = form(x);
		String api = f.get("api"), json;
		Rec env = new Rec();
		synchronized (store) {
			Req r = new Req(f, store);
			try {
				Command c = commands.get(api);
				if (c == null)
					throw new Fail("未知接口：" + api);
				Object data = c.run(r);
				env.with("code", 0, "message", r.msg);
				if (data instanceof Req.Page)
					env.with("data", ((Req.Page) data).data, "total", ((Req.Page) data).total);
				else
					env.put("data", data == null ? new Rec() : data);
			} catch (Fail e) {
				env.with("code", 1, "message", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
				env.with("code", 1, "message", "服务器内部错误");
			}
			json = new Gson().toJson(env);
		}
		StringBuilder b = new StringBuilder(api + " {");
		f.forEach((k, v) -> {
			if (!k.matches("api|timestamp|sign"))
				b.append(' ').append(k).append('=').append(v.length() > 40 ? v.substring(0, 20) + "…(" + v.length() + ")" : v);
		});
		log(b + " } -> " + env.get("code") + " " + env.get("message"));
		send(x, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
	}

	/** The form fields: x-www-form-urlencoded (UTF-8), as the app's HttpUtils posts them. */
	private static Map<String, String> form(HttpExchange x) throws IOException {
		byte[] body = x.getRequestBody().readAllBytes();
		Map<String, String> f = new LinkedHashMap<>();
		for (String kv : new String(body, UTF_8).split("&")) {
			int e = kv.indexOf('=');
			if (e > 0)
				f.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
		}
		return f;
	}

	/** GETs on any host: stored files, and pages made from stored data. */
	private void get(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath().replaceAll("/+", "/"), q = x.getRequestURI().getQuery(), no = "";
		for (String kv : q == null ? new String[0] : q.split("&"))
			if (kv.startsWith("no="))
				no = kv.substring(3);
		byte[] file;
		String html;
		synchronized (store) {
			file = store.files.get(p);
			html = file == null ? page(p, no) : null;
		}
		log("GET " + x.getRequestURI() + " -> " + (file != null ? file.length + " bytes" : html != null ? "page" : "404"));
		if (file != null)
			send(x, 200, p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg"
					: p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", file);
		else
			send(x, html != null ? 200 : 404, "text/html; charset=utf-8", (html != null ? html : html("页面不存在", "")).getBytes(UTF_8));
	}

	private String page(String p, String no) {
		switch (p) {
		case "/app/userAgreement.do":
			return html("用户协议", text(store.texts.get("userAgreement")));
		case "/app/cashNotice.do":
			return html("提现须知", text(store.texts.get("cashNotice")));
		case "/app/download.do":
			return html("下载客户端", "<p>最新版本 " + text(versionAndroid) + "</p><p><a href=\"" + HOST + "/download/app_release.apk\">下载安卓客户端</a></p>");
		case "/app/share_t.do": {
			Rec w = Store.find(store.targetWishes, "targetWishId", no);
			if (w == null)
				return null;
			StringBuilder b = new StringBuilder("<p>" + w.s("score") + "分 · " + (w.i("subject") == 1 ? "理科" : "文科") + " · "
					+ new String[] { "", "本科第一批", "本科第二批", "", "专科第一批", "专科第二批" }[Math.min(5, Math.max(0, w.i("batch")))] + "</p><ol>");
			for (Object o : (List<?>) w.getOrDefault("wishList", List.of())) {
				Map<?, ?> s = (Map<?, ?>) o;
				b.append("<li>").append(text(s.get("schoolName"))).append("：");
				for (int i = 1; i <= 6; i++)
					b.append(text(s.get("major" + i))).append(' ');
				b.append("</li>");
			}
			return html("我的靶向志愿", b + "</ol>");
		}
		case "/app/share_p.do": {
			Rec w = Store.find(store.photoWishes, "photoWishId", no);
			if (w == null)
				return null;
			StringBuilder b = new StringBuilder("<p>" + w.s("score") + "分 · " + (w.i("subject") == 1 ? "理科" : "文科") + "</p><p>" + text(w.s("desc")) + "</p>");
			for (int i = 1; i <= 3; i++)
				if (w.get("img" + i) != null)
					b.append("<img src=\"").append(text(w.s("img" + i))).append("\" width=\"100%\">");
			return html("我的拍传志愿", b.toString());
		}
		default:
			return null;
		}
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getRequestBody().readAllBytes();
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}
}
