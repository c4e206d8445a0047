// Stands in for the backend's Biz Hub: discussions, reminders and notes about a tender, event, company or person.
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BizHub extends Api {
	static final String DUE = "dd-MM-yyyy hh:mm aa";

	static JsonObject handle(Store st, String a, Map<String, String> p) {
		String z = zone(p), uid = v(p, "uid");
		String only = filterModule(a, v(p, "what"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		switch (a) {
			case "show_discussion":
			case "Discussion_filter":
				for (JsonObject d : st.rows("bizhub")) {
					if (!member(d, uid) || (only != null && !s(d, "mod").equals(only))) continue;
					String[] c = context(st, d);
					String rs = unread(d, uid) > 0 ? "N" : "Y", count = Integer.toString(d.getAsJsonArray("replies").size());
					String by = st.nameOf(s(d, "uid"), "U"), on = Store.at(s(d, "created"), z);
					rows.add(0, a.equals("show_discussion")
							? o("Id", s(d, "id"), "Discuss_Name", s(d, "topic"), "ModName", c[0], "Name", by, "Cr_on", on,
									"Comment", s(d, "comment"), "Company_Name", c[1], "Ref_No", s(d, "ref"), "Module", s(d, "mod"), "R_S", rs,
									"Com_Count", count, "un_cnt", Integer.toString(unread(d, uid)), "search_status", s(d, "status"))
							: o("D_Id", s(d, "id"), "D_N", s(d, "topic"), "MN", c[0], "N", by, "D_CON", on, "D_C", s(d, "comment"),
									"R_NO", s(d, "ref"), "M", s(d, "mod"), "Company_Name", c[1], "R_S", rs, "Com_Count", count,
									"search_status", s(d, "status")));
				}
				return list(a.equals("show_discussion") ? "View Discussion" : "D_F", rows);
			case "post_discussion": {
				if (st.user(uid) == null || v(p, "dcomment").isEmpty()) return ok(false);
				JsonArray members = new JsonArray();
				members.add(uid);
				for (String id : v(p, "usrid").split(","))
					if (st.user(id.trim()) != null && !Store.contains(members, id.trim())) members.add(id.trim());
				st.insert("bizhub", o("id", st.nextId("bizhub", "id"), "uid", uid, "topic", v(p, "dtopic"), "comment", v(p, "dcomment"),
						"mod", v(p, "mod"), "smod", v(p, "smod"), "ref", v(p, "ref"), "status", v(p, "status"), "members", members,
						"created", Store.now(), "replies", new JsonArray(), "read", o(uid, 0)));
				return ok(true);
			}
			case "bizhub_discussion_comments":
			case "bizhub_reply": {
				JsonObject d = st.find("bizhub", "id", v(p, "did"));
				if (d == null || !member(d, uid)) return o("Status", false, "Biz Discussion Reply", new JsonArray());
				JsonArray reps = d.getAsJsonArray("replies");
				if (a.equals("bizhub_reply")) {
					String text = p.get("repid") == null ? "" : p.get("repid");
					if (text.trim().isEmpty()) return o("Status", false, "Biz Discussion Reply", new JsonArray());
					reps.add(o("pk", Long.toString(maxReply(st) + 1), "uid", uid, "text", text, "date", Store.now(), "R_Status", v(p, "R_Status")));
				}
				long seen = 0;
				for (JsonElement e : reps) seen = Math.max(seen, Store.num(s(e.getAsJsonObject(), "pk")));
				d.getAsJsonObject("read").addProperty(uid, seen);
				for (JsonElement e : reps) {
					JsonObject r = e.getAsJsonObject();
					if (Store.num(s(r, "pk")) <= Store.num(v(p, "pk"))) continue;
					JsonObject u = st.user(s(r, "uid"));
					rows.add(o("N", s(u, "name"), "R_DT", Store.at(s(r, "date"), z, "yyyy-M-dd HH:mm:ss"), "R_C", Store.b64(s(r, "text")),
							"cmt", Store.b64(s(d, "comment")), "DP", Talk.img(u), "pk", s(r, "pk"), "R_Status", s(r, "R_Status")));
				}
				return list("Biz Discussion Reply", rows);
			}
			case "disc_group_info": {
				boolean biz = !v(p, "where").equals("GD");
				JsonObject d = st.find(biz ? "bizhub" : "discussions", "id", v(p, "did"));
				if (d != null)
					for (JsonElement e : d.getAsJsonArray("members")) {
						JsonObject u = st.user(e.getAsString());
						// The members list loads a picture only from a full address.
						if (u != null) rows.add(o("GName", s(u, "name"), "Desc", s(u, "designation"),
								"Img", s(u, "img").isEmpty() ? "" : s(st.settings(), "prof_imgurl") + s(u, "img")));
					}
				return list("disc_group_info", rows);
			}
			case "show_remainder":
			case "reminder_filter":
				for (JsonObject r : st.rows("reminders")) {
					if (!s(r, "uid").equals(uid) || (only != null && !s(r, "mod").equals(only))) continue;
					String[] c = context(st, r);
					String due = Store.at(s(r, "due"), z, DUE);
					// The tab puts each row it reads on top, so its list comes oldest first; the filter shows rows as sent.
					rows.add(a.equals("show_remainder") ? rows.size() : 0, a.equals("show_remainder")
							? o("Topic", s(r, "topic"), "Comment", s(r, "comment"), "Id", s(r, "id"), "ModName", c[0],
									"search_status", s(r, "status"), "Cr_on", due, "Ref_No", s(r, "ref"), "Module", s(r, "mod"),
									"Company_Name", c[1], "R_S", s(r, "rs"))
							: o("R_T", s(r, "topic"), "R_C", s(r, "comment"), "MN", c[0], "R_ID", s(r, "id"), "R_D", due,
									"R_No", s(r, "ref"), "M", s(r, "mod"), "Company_Name", c[1], "R_S", s(r, "rs"), "search_status", s(r, "status")));
				}
				return list(a.equals("show_remainder") ? "Comment" : "R_F", rows);
			case "post_remainder":
				if (st.user(uid) == null || v(p, "rtopic").isEmpty() || v(p, "rcomment").isEmpty() || v(p, "rdate").isEmpty()) return ok(false);
				st.insert("reminders", o("id", st.nextId("reminders", "id"), "uid", uid, "topic", v(p, "rtopic"), "comment", v(p, "rcomment"),
						"due", Store.fromZone(v(p, "rdate"), z, "yyyy-MM-dd HH:mm"), "mod", v(p, "mod"), "smod", v(p, "smod"),
						"ref", v(p, "ref"), "status", v(p, "status"), "tz", z, "created", Store.now(), "rs", "N"));
				return ok(true);
			case "reminder_status":
			case "update_note": {
				JsonObject r = a.equals("update_note") ? st.find("notes", "id", v(p, "nid")) : st.find("reminders", "id", v(p, "rid"));
				if (r != null) r.addProperty("rs", "Y");
				return ok(r != null);
			}
			case "show_note":
			case "Note_Filter":
				for (JsonObject n : st.rows("notes")) {
					if (!s(n, "uid").equals(uid) || (only != null && !s(n, "mod").equals(only))) continue;
					if (a.equals("show_note") && Store.num(s(n, "id")) <= Store.num(v(p, "pk"))) continue;
					String[] c = context(st, n);
					String on = Store.at(s(n, "created"), z);
					rows.add(a.equals("show_note") ? rows.size() : 0, a.equals("show_note")
							? o("Topic", s(n, "topic"), "Comment", s(n, "comment"), "Cr_on", on, "ModName", c[0], "Ref_No", s(n, "ref"),
									"Module", s(n, "mod"), "search_status", s(n, "status"), "Company_Name", c[1], "Read_Status", s(n, "rs"),
									"Note_Id", s(n, "id"))
							: o("N_N", s(n, "topic"), "N_C", s(n, "comment"), "MN", c[0], "N_C_ON", on, "R_No", s(n, "ref"), "M", s(n, "mod"),
									"search_status", s(n, "status"), "R_S", s(n, "rs"), "N_ID", s(n, "id"), "Company_Name", c[1]));
				}
				return list(a.equals("show_note") ? "Note" : "N_F", rows);
			default: // post_note
				if (st.user(uid) == null || v(p, "comment").isEmpty()) return ok(false);
				st.insert("notes", o("id", st.nextId("notes", "id"), "uid", uid, "topic", v(p, "topic"), "comment", v(p, "comment"),
						"mod", v(p, "module"), "smod", v(p, "submodule"), "ref", v(p, "ref"), "status", v(p, "status"),
						"created", Store.now(), "rs", "N"));
				return ok(true);
		}
	}

	/** The module a filter asks for (T tenders, E events, other biz search), or null for an unfiltered list. */
	static String filterModule(String action, String what) {
		if (!action.toLowerCase().contains("filter")) return null;
		return what.equals("T") ? "10" : what.equals("E") ? "3" : "2";
	}

	/** Module name and company name of the item a Biz Hub entry refers to (mod + ref). */
	static String[] context(Store st, JsonObject x) {
		String mod = s(x, "mod"), ref = s(x, "ref");
		if (mod.equals("10")) {
			JsonObject t = st.find("tenders", "id", ref);
			if (t == null) t = st.find("gcc_tenders", "id", ref);
			return new String[] {"Tenders", t == null ? "" : s(t, "company")};
		}
		if (mod.equals("3")) return new String[] {"Events", s(st.find("events", "id", ref), "organizer")};
		// For a person (status U) too, the app sends the person's company id as ref.
		JsonObject c = st.company(ref);
		return new String[] {"Biz Search", s(c, "name")};
	}

	static boolean member(JsonObject d, String uid) {
		return s(d, "uid").equals(uid) || Store.contains(d.getAsJsonArray("members"), uid);
	}

	static int unread(JsonObject d, String uid) {
		JsonObject read = d.getAsJsonObject("read");
		long seen = read.has(uid) ? read.get(uid).getAsLong() : -1;
		int n = 0;
		for (JsonElement e : d.getAsJsonArray("replies")) {
			JsonObject r = e.getAsJsonObject();
			if (!s(r, "uid").equals(uid) && Store.num(s(r, "pk")) > seen) n++;
		}
		return n == 0 && seen < 0 ? 1 : n;
	}

	static long maxReply(Store st) {
		long max = 0;
		for (JsonObject d : st.rows("bizhub"))
			for (JsonElement e : d.getAsJsonArray("replies")) max = Math.max(max, Store.num(s(e.getAsJsonObject(), "pk")));
		return max;
	}

	/** UpdateReminder: rid, rtopic, rdate (yyyy-MM-dd HH:mm in the zone the reminder was posted from), rcomment; no action field. */
	static JsonObject updateReminder(Store st, Map<String, String> p) {
		JsonObject r = st.find("reminders", "id", v(p, "rid"));
		if (r == null || v(p, "rtopic").isEmpty() || v(p, "rcomment").isEmpty()) return ok(false);
		r.addProperty("topic", v(p, "rtopic"));
		r.addProperty("comment", v(p, "rcomment"));
		String z = s(r, "tz").isEmpty() ? s(st.user(s(r, "uid")), "tz") : s(r, "tz");
		if (!v(p, "rdate").isEmpty()) r.addProperty("due", Store.fromZone(v(p, "rdate"), z, "yyyy-MM-dd HH:mm"));
		r.addProperty("rs", "N");
		return ok(true);
	}
}
