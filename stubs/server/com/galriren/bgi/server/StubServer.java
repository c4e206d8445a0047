// Stands in for the app's backend (every *.example host): one loopback HTTP server that dispatches on path + action / r=.
package com.galriren.bgi.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer implements HttpHandler {
	public final Store store;
	private final HttpServer http;
	private final ExecutorService pool;

	private StubServer(Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on a free loopback port with a fresh store from seed.json. */
	public static StubServer start() {
		try {
			return new StubServer(Store.load());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the system property bgi.server. */
	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, p, files);
			else form(new String(body, StandardCharsets.UTF_8), p);
			String lower = path.toLowerCase();
			byte[] stored;
			synchronized (store) {
				stored = path.contains("images/") ? store.files.get(path.substring(path.indexOf("images/"))) : null;
			}
			if (stored != null) {
				send(ex, 200, "application/octet-stream", stored);
			} else if (lower.matches(".*\\.(png|jpe?g|gif|bmp|webp)$") || (lower.contains("/images/") && !lower.matches(".*\\.[a-z0-9]{2,4}$"))) {
				send(ex, 200, "image/png", PNG);
			} else if (lower.endsWith("support_chat.html")) {
				send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>Support</h3><a id=\"SnapABug_Button\" href=\"#\">Chat with us</a>"
						+ "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (lower.matches(".*\\.(pdf|docx?|txt|xlsx?)$")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (lower.endsWith(".pdf")) send(ex, 200, "application/pdf", pdf(name));
				else send(ex, 200, "application/octet-stream", ("Placeholder document " + name + "\n").getBytes(StandardCharsets.UTF_8));
			} else {
				JsonObject out;
				synchronized (store) {
					out = lower.endsWith("upload.php") ? Mail.upload(store, p, files) : dispatch(p, files);
				}
				if (out == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/json; charset=UTF-8",
						new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** One place for every action and route the app calls. */
	JsonObject dispatch(Map<String, String> p, Map<String, byte[]> files) {
		String r = Api.v(p, "r");
		if (!r.isEmpty()) return Tenders.route(store, r, p, files);
		String a = Api.v(p, "action");
		// UpdateReminder posts its four fields without an action.
		if (a.isEmpty() && p.containsKey("rid") && p.containsKey("rtopic")) return BizHub.updateReminder(store, p);
		switch (a) {
			case "appini": case "login": case "notif": case "forget": case "logout": case "in_gcmid": case "support_mail":
				return Session.handle(store, a, p);
			case "common_mail_box": case "external_mail_box": case "mailcontent_screen": case "get_mail_to_update_rs":
			case "mail_delete": case "sentmail_box": case "external_sentmail_box_2": case "sentmaildetails":
			case "external_sent_recipientdetails": case "internaluser_list": case "externaluser_list": case "mailsent_screen": case "attach_delete":
				return Mail.handle(store, a, p);
			case "searchtxt":
				String where = Api.v(p, "where");
				return where.equals("M") ? Mail.handle(store, a, p) : Tenders.handle(store, a, p);
			case "show_chat": case "repeat_chat": case "chat_screen": case "imm_chat": case "in_chat_contact":
			case "internal_chat": case "external_chat": case "external_company_list": case "external_online_users":
			case "company_discuss": case "company_discussion_back": case "company_post_comment": case "update_gn_discuss":
			case "create_discussion": case "dir_screen":
				return Talk.handle(store, a, p);
			case "Discussion_filter": case "show_discussion": case "post_discussion": case "bizhub_discussion_comments":
			case "bizhub_reply": case "disc_group_info": case "show_remainder": case "post_remainder": case "reminder_status":
			case "reminder_filter": case "show_note": case "post_note": case "update_note": case "Note_Filter":
				return BizHub.handle(store, a, p);
			case "product_product": case "service_service": case "country_bizsearch": case "geo_bizsearch":
			case "product_bizsearch": case "service_bizsearch": case "people_search": case "bizsearch_screen":
			case "people_department": case "bizproductcompany": case "bizservicecompany": case "profile_screen":
			case "profile_search":
				return Directory.handle(store, a, p);
			case "event_screen": case "eventdetail_screen": case "homecount": case "tender_subscribed":
			case "tender_subscribed_new": case "tenderdetail_screen":
				return Tenders.handle(store, a, p);
			default:
				if (a.startsWith("pm_")) return Directory.handle(store, a, p);
				return Api.o("Status", false, "Message", "Unknown action");
		}
	}

	// ---- HTTP plumbing ----

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** application/x-www-form-urlencoded (Volley leaves a trailing '&'). */
	static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
				// a malformed pair is skipped
			}
		}
	}

	/** multipart/form-data: text parts go to p, file parts (with a filename) to files. */
	static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				String file = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
				files.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
				p.put(name, file);
			} else {
				p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** A one-page placeholder PDF naming the file (tender documents). */
	static byte[] pdf(String name) {
		String text = "BT /F1 12 Tf 20 50 Td (Placeholder document " + name.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] obj = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 100]/Resources<</Font<</F1 5 0 R>>>>/Contents 4 0 R>>",
				"<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (obj.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < obj.length; i++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
		}
		int start = sb.length();
		sb.append(xref).append("trailer\n<</Size ").append(obj.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A 64x64 light grey PNG, built by hand (no image library needed). */
	static final byte[] PNG = png(64, 64, 0xD0, 0xD4, 0xD8);

	static byte[] png(int w, int h, int r, int g, int b) {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) r;
				raw[i++] = (byte) g;
				raw[i++] = (byte) b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int n = data.length;
		out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
	}
}
