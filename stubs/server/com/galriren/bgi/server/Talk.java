// Stands in for the backend's chat (internal/external), company discussions and enterprise directory.
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Talk extends Api {
	static final int PAGE = 20;

	static JsonObject handle(Store st, String a, Map<String, String> p) {
		String z = zone(p), uid = v(p, "uid"), cid = v(p, "cid");
		switch (a) {
			case "show_chat":
			case "repeat_chat": {
				JsonObject out = conversation(st, uid, v(p, "replyuid"), v(p, "pk"), v(p, "oldpk"), z);
				for (JsonObject m : st.rows("chats")) // the reader has them now: no longer unread in his list
					if (s(m, "to").equals(uid) && s(m, "from").equals(v(p, "replyuid"))) m.addProperty("bs", "R");
				return out;
			}
			case "chat_screen": {
				String to = v(p, "replyuid"), msg = p.get("msg") == null ? "" : p.get("msg");
				if (st.user(uid) == null || st.user(to) == null || msg.isEmpty())
					return o("Status", false, "Chat", "0", "Time", "", "data", new JsonArray());
				String pk = st.nextId("chats", "pk"), now = Store.now();
				st.insert("chats", o("pk", pk, "from", uid, "to", to, "msg", msg, "date", now, "bs", "U"));
				String t = Store.at(now, z);
				return o("Status", true, "Chat", pk, "Time", t,
						"data", Collections.singletonList(o("k", v(p, "temp_id"), "t", t, "v", pk, "r", "U")));
			}
			case "imm_chat": { // the conversation with replyuid has been read by uid
				for (JsonObject m : st.rows("chats"))
					if (s(m, "to").equals(uid) && s(m, "from").equals(v(p, "replyuid"))) m.addProperty("bs", "R");
				return ok(true);
			}
			case "in_chat_contact": {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject u : st.rows("users"))
					if (s(u, "cid").equals(cid) && !s(u, "id").equals(uid) && st.hasPerm(u, "7"))
						rows.add(o("User_ID", s(u, "id"), "Profile_Img", img(u), "Name", s(u, "name"), "Designation", s(u, "designation")));
				return list("in_chat_contact", rows);
			}
			case "internal_chat":
			case "external_chat":
				return partners(st, uid, a.equals("internal_chat"), Store.num(v(p, "pk")), z);
			case "external_company_list": {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject c : st.rows("companies")) {
					if (s(c, "id").equals(cid)) continue;
					for (JsonObject u : st.rows("users"))
						if (s(u, "cid").equals(s(c, "id")) && st.hasPerm(u, "8")) {
							rows.add(o("Company_Name", s(c, "name"), "Company_Id", s(c, "id")));
							break;
						}
				}
				return list("External Company List", rows);
			}
			case "external_online_users": {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject u : st.rows("users"))
					if (s(u, "cid").equals(cid) && st.hasPerm(u, "8")) // the app splits Name at "_" into name and designation
						rows.add(o("Name", s(u, "name") + "_" + s(u, "designation"), "User_ID", s(u, "id")));
				return list("External Company Users", rows);
			}
			case "dir_screen": {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject u : st.rows("users"))
					if (s(u, "cid").equals(cid) && !s(u, "id").equals(uid) && "U".equals(s(u, "type")))
						rows.add(o("User_ID", s(u, "id"), "Profile_Img", img(u), "Name", s(u, "name"), "Designation", s(u, "designation")));
				return list("Directory", rows);
			}
			default:
				return discussion(st, a, p, uid, z);
		}
	}

	static String img(JsonObject u) {
		return s(u, "img").isEmpty() ? "null" : s(u, "img");
	}

	/** Messages between uid and other: newer than pk, a page older than oldpk, or the latest page. */
	static JsonObject conversation(Store st, String uid, String other, String pk, String oldpk, String z) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject m : st.rows("chats"))
			if ((s(m, "from").equals(uid) && s(m, "to").equals(other)) || (s(m, "from").equals(other) && s(m, "to").equals(uid))) all.add(m);
		List<JsonObject> pick = new ArrayList<JsonObject>();
		String ls = "0";
		if (!pk.isEmpty() && oldpk.isEmpty()) {
			for (JsonObject m : all) if (Store.num(s(m, "pk")) > Store.num(pk)) pick.add(m);
		} else {
			for (JsonObject m : all) if (oldpk.isEmpty() || Store.num(s(m, "pk")) < Store.num(oldpk)) pick.add(m);
			if (pick.size() > PAGE) {
				pick = pick.subList(pick.size() - PAGE, pick.size());
				ls = "1";
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : pick) {
			rows.add(o("pk", s(m, "pk"), "icf", s(m, "from"), "rcf", s(m, "to"), "msg", s(m, "msg"), "date", Store.at(s(m, "date"), z), "bs", s(m, "bs")));
		}
		return list("Show Chat", rows, "ls", ls);
	}

	/** One row per chat partner of uid (same company or not) with the latest message, newer than pk. */
	static JsonObject partners(Store st, String uid, boolean internal, long pk, String z) {
		JsonObject me = st.user(uid);
		Map<String, JsonObject> last = new LinkedHashMap<String, JsonObject>();
		Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
		for (JsonObject m : st.rows("chats")) {
			String other = s(m, "from").equals(uid) ? s(m, "to") : s(m, "to").equals(uid) ? s(m, "from") : null;
			if (other == null || st.user(other) == null || (s(st.user(other), "cid").equals(s(me, "cid")) != internal)) continue;
			last.put(other, m);
			if (!unread.containsKey(other)) unread.put(other, 0);
			if (s(m, "to").equals(uid) && !"R".equals(s(m, "bs"))) unread.put(other, unread.get(other) + 1);
		}
		String url = s(st.settings(), "prof_imgurl");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonObject> e : last.entrySet()) {
			JsonObject m = e.getValue(), u = st.user(e.getKey());
			if (Store.num(s(m, "pk")) <= pk) continue;
			rows.add(o("icf", e.getKey(), "Profile_Img", s(u, "img").isEmpty() ? "null" : url + s(u, "img"),
					"Count", Integer.toString(unread.get(e.getKey())), "Designation", s(u, "designation"), "Name", s(u, "name"),
					"date", Store.at(s(m, "date"), z), "msg", s(m, "msg"), "pk", s(m, "pk"), "com", s(st.company(s(u, "cid")), "name"),
					"r_s", s(m, "from").equals(uid) ? "R" : s(m, "bs")));
		}
		Collections.sort(rows, new java.util.Comparator<JsonObject>() { // latest conversation first
			public int compare(JsonObject x, JsonObject y) {
				return Long.compare(Store.num(s(y, "pk")), Store.num(s(x, "pk")));
			}
		});
		return list(internal ? "Internal Users" : "External Company Users", rows);
	}

	// ---- company discussions ----

	static boolean member(JsonObject d, String uid) {
		return s(d, "cb").equals(uid) || Store.contains(d.getAsJsonArray("members"), uid);
	}

	/** Replies by others that uid has not seen; a discussion never opened by a member counts as one. */
	static int unread(JsonObject d, String uid) {
		JsonObject read = d.getAsJsonObject("read");
		long seen = read.has(uid) ? read.get(uid).getAsLong() : -1;
		int n = 0;
		for (JsonElement e : d.getAsJsonArray("replies")) {
			JsonObject r = e.getAsJsonObject();
			if (!s(r, "uid").equals(uid) && Store.num(s(r, "id")) > seen) n++;
		}
		return n == 0 && seen < 0 && !s(d, "cb").equals(uid) ? 1 : n;
	}

	static void markRead(JsonObject d, String uid) {
		long max = 0;
		for (JsonElement e : d.getAsJsonArray("replies")) max = Math.max(max, Store.num(s(e.getAsJsonObject(), "id")));
		d.getAsJsonObject("read").addProperty(uid, max);
	}

	static long maxReply(Store st) {
		long max = 0;
		for (JsonObject d : st.rows("discussions"))
			for (JsonElement e : d.getAsJsonArray("replies")) max = Math.max(max, Store.num(s(e.getAsJsonObject(), "id")));
		return max;
	}

	static JsonObject discussion(Store st, String a, Map<String, String> p, String uid, String z) {
		JsonObject d = st.find("discussions", "id", v(p, "did"));
		switch (a) {
			case "company_discuss": {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				long maxPk = 0;
				for (JsonObject x : st.rows("discussions")) {
					if (!member(x, uid)) continue;
					maxPk = Math.max(maxPk, Store.num(s(x, "id")));
					JsonArray reps = x.getAsJsonArray("replies");
					StringBuilder m = new StringBuilder();
					for (JsonElement e : x.getAsJsonArray("members")) {
						if (m.length() > 0) m.append(',');
						m.append(e.getAsString()).append("^^").append(st.nameOf(e.getAsString(), "U"));
					}
					rows.add(0, o("D_id", s(x, "id"), "D_N", s(x, "topic"), "CB", st.nameOf(s(x, "cb"), "U"),
							"C_On", Store.at(s(x, "con"), z), "CNT", Integer.toString(reps.size()), "Coment", Store.b64(s(x, "comment")),
							"m", m.toString(), "rs", Integer.toString(unread(x, uid))));
				}
				String reply = Long.toString(maxReply(st));
				// nothing new since the pk / reply_pk the app holds
				if (rows.isEmpty() || (v(p, "pk").equals(Long.toString(maxPk)) && v(p, "reply_pk").equals(reply)))
					return o("Status", false, "pk", rows.isEmpty() ? "0" : Long.toString(maxPk), "reply_pk", reply, "Company Discussion", new JsonArray());
				return list("Company Discussion", rows, "pk", Long.toString(maxPk), "reply_pk", reply);
			}
			case "create_discussion": {
				String topic = v(p, "cdiscuss"), comment = v(p, "ccomment");
				if (st.user(uid) == null || topic.isEmpty()) return ok(false);
				JsonArray members = new JsonArray();
				members.add(uid);
				for (String id : v(p, "usrid").split(","))
					if (st.user(id.trim()) != null && !Store.contains(members, id.trim())) members.add(id.trim());
				String id = st.nextId("discussions", "id"), now = Store.now();
				JsonObject x = o("id", id, "topic", topic, "comment", comment, "cb", uid, "con", now,
						"cid", s(st.user(uid), "cid"), "members", members, "replies", new JsonArray(), "read", o(uid, 0));
				st.insert("discussions", x);
				return o("Status", true, "Id", id, "D_N", topic, "CB", st.nameOf(uid, "U"), "C_On", Store.at(now, z), "cmt", Store.b64(comment));
			}
			case "update_gn_discuss":
				if (d != null && member(d, uid)) markRead(d, uid);
				return ok(d != null);
			default: { // company_discussion_back / company_post_comment: the replies after pk
				if (d == null || !member(d, uid)) return o("Status", false, "from", "", "Discussion Reply", new JsonArray());
				String from = "";
				if (a.equals("company_post_comment")) {
					String text = p.get("repid") == null ? "" : p.get("repid");
					if (text.trim().isEmpty()) return o("Status", false, "from", "", "Discussion Reply", new JsonArray());
					d.getAsJsonArray("replies").add(o("id", Long.toString(maxReply(st) + 1), "uid", uid, "text", text, "date", Store.now()));
					from = "post";
				}
				markRead(d, uid);
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : d.getAsJsonArray("replies")) {
					JsonObject r = e.getAsJsonObject();
					if (Store.num(s(r, "id")) > Store.num(v(p, "pk")))
						rows.add(o("CB", st.nameOf(s(r, "uid"), "U"), "R_DT", Store.at(s(r, "date"), z, "yyyy-M-dd HH:mm:ss"),
								"R_C", from.isEmpty() ? Store.b64(s(r, "text")) : s(r, "text"), "Rep_id", s(r, "id"))); // the app stores a post's answer as sent
				}
				return list("Discussion Reply", rows, "from", from);
			}
		}
	}
}
