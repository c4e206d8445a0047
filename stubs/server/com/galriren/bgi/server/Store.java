// Stands in for the backend's database: one in-memory store, seeded from seed.json, shared by every host name.
package com.galriren.bgi.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
	static final String TS = "yyyy-MM-dd HH:mm:ss";
	public final JsonObject db;
	/** Uploaded files by path (mail attachments). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Store(String seedText) {
		db = JsonParser.parseString(relativeDates(seedText)).getAsJsonObject();
	}

	static Store load() {
		InputStream in = Store.class.getResourceAsStream("/seed.json");
		try {
			if (in == null) in = new java.io.FileInputStream("stubs/server/seed.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
			return new Store(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new IllegalStateException("seed.json not readable", e);
		}
	}

	/** Seed dates are written relative to today: "{d-3}" is the date three days ago (yyyy-MM-dd). */
	static String relativeDates(String text) {
		Matcher m = Pattern.compile("\\{d([+-]\\d+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		while (m.find()) {
			long t = System.currentTimeMillis() + Long.parseLong(m.group(1).replace("+", "")) * 86400000L;
			m.appendReplacement(sb, f.format(new Date(t)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// ---- tables ----

	JsonObject settings() {
		return db.getAsJsonObject("settings");
	}

	List<JsonObject> rows(String table) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonArray a = db.getAsJsonArray(table);
		if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}

	JsonObject find(String table, String key, String value) {
		for (JsonObject r : rows(table)) if (s(r, key).equals(value)) return r;
		return null;
	}

	void insert(String table, JsonObject row) {
		db.getAsJsonArray(table).add(row);
	}

	boolean remove(String table, JsonObject row) {
		return db.getAsJsonArray(table).remove(row);
	}

	/** Next numeric id of a table (max of key + 1). */
	String nextId(String table, String key) {
		long max = 0;
		for (JsonObject r : rows(table)) max = Math.max(max, num(s(r, key)));
		return Long.toString(max + 1);
	}

	JsonObject user(String id) {
		return find("users", "id", id);
	}

	JsonObject company(String id) {
		return find("companies", "id", id);
	}

	/** The company of a mail/chat party: a user's company, or the company itself for type "C". */
	String companyOf(String id, String type) {
		if ("C".equals(type)) return id;
		JsonObject u = user(id);
		return u == null ? "" : s(u, "cid");
	}

	String nameOf(String id, String type) {
		if ("C".equals(type)) {
			JsonObject c = company(id);
			return c == null ? "" : s(c, "name");
		}
		JsonObject u = user(id);
		return u == null ? "" : s(u, "name");
	}

	boolean hasPerm(JsonObject u, String perm) {
		if (u == null) return false;
		for (JsonElement e : u.getAsJsonArray("perms")) if (e.getAsString().equals(perm)) return true;
		return false;
	}

	String permName(String id) {
		JsonObject p = find("permissions", "id", id);
		return p == null ? "" : s(p, "name");
	}

	/** Permission id for a module name ("Discussion", "Internal Mail", ...). */
	String permId(String name) {
		JsonObject p = find("permissions", "name", name);
		return p == null ? "" : s(p, "id");
	}

	// ---- values ----

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static boolean b(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsBoolean();
	}

	static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonArray a = o.getAsJsonArray(key);
		if (a == null) {
			a = new JsonArray();
			o.add(key, a);
		}
		return a;
	}

	static boolean contains(JsonArray a, String v) {
		return a != null && a.contains(new JsonPrimitive(v));
	}

	static boolean like(String hay, String needle) {
		return hay.toLowerCase(Locale.ENGLISH).contains(needle.toLowerCase(Locale.ENGLISH).trim());
	}

	static String b64(String plain) {
		return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
	}

	static JsonObject copy(JsonObject o) {
		return new Gson().fromJson(o, JsonObject.class);
	}

	// ---- times: stored in UTC as yyyy-MM-dd HH:mm:ss, shown in the caller's zone ----

	static String now() {
		SimpleDateFormat f = new SimpleDateFormat(TS, Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	/** A stored UTC time in another pattern and zone (the zone id the app sends; UTC when absent or unknown). */
	static String at(String stored, String zone, String pattern) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(stored.length() > 10 ? TS : "yyyy-MM-dd", Locale.ENGLISH);
			in.setTimeZone(TimeZone.getTimeZone("UTC"));
			SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.ENGLISH);
			TimeZone tz = zone == null || zone.isEmpty() ? null : TimeZone.getTimeZone(zone);
			out.setTimeZone(tz == null || (tz.getID().equals("GMT") && !zone.equals("GMT")) ? TimeZone.getTimeZone("UTC") : tz);
			return out.format(in.parse(stored));
		} catch (java.text.ParseException e) {
			return stored;
		}
	}

	static String at(String stored, String zone) {
		return at(stored, zone, TS);
	}

	/** A time sent by the app in its own zone (e.g. a reminder's "yyyy-MM-dd HH:mm"), stored in UTC. */
	static String fromZone(String local, String zone, String pattern) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
			in.setTimeZone(zone == null || zone.isEmpty() ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(zone));
			SimpleDateFormat out = new SimpleDateFormat(TS, Locale.ENGLISH);
			out.setTimeZone(TimeZone.getTimeZone("UTC"));
			return out.format(in.parse(local));
		} catch (java.text.ParseException e) {
			return now();
		}
	}
}
