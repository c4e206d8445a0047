// Stands in for the backend's start-up, login, home-counter (notif), password and support-mail calls.
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Session extends Api {
	static JsonObject handle(Store st, String a, Map<String, String> p) {
		JsonObject set = st.settings();
		switch (a) {
			case "appini":
				return o("Status", true, "ver", s(set, "ver"), "banner", set.get("banner"));
			case "login":
				return login(st, p);
			case "notif":
				return notif(st, p);
			case "forget": {
				JsonObject u = byLogin(st, v(p, "email"));
				if (u == null) return o("Status", false, "Message", "Email ID not registered");
				u.addProperty("reset_sent", Store.now());
				return ok(true);
			}
			case "logout": {
				JsonObject u = st.user(v(p, "uid"));
				if (u != null) {
					u.addProperty("deviceId", "");
					u.addProperty("last_logout", Store.now());
				}
				return ok(u != null);
			}
			case "in_gcmid": {
				JsonObject u = st.user(v(p, "pk"));
				if (u != null) u.addProperty("push_registered", true);
				return ok(u != null);
			}
			default: { // support_mail: c = from inside the app, f = feedback from the login screen
				if (v(p, "subj").isEmpty() || v(p, "messg").isEmpty() || v(p, "mailid").isEmpty())
					return o("Status", false, "m", "Subject, message and e-mail are required");
				st.insert("support", o("id", st.nextId("support", "id"), "memid", v(p, "memid"), "name", v(p, "uid"),
						"mailid", v(p, "mailid"), "designation", v(p, "designation"), "companyname", v(p, "companyname"),
						"subj", v(p, "subj"), "messg", v(p, "messg"), "support", v(p, "support"), "date", Store.now()));
				return o("Status", true, "m", "Your query has been sent. Our support team will contact you soon.");
			}
		}
	}

	static JsonObject byLogin(Store st, String un) {
		for (JsonObject u : st.rows("users"))
			if (!un.isEmpty() && (s(u, "username").equalsIgnoreCase(un) || s(u, "email").equalsIgnoreCase(un))) return u;
		return null;
	}

	/** Membership and subscription flags of a company, as its records stand. */
	static void licence(Store st, JsonObject c, JsonObject out) {
		JsonObject set = st.settings();
		boolean gccExpired = s(c, "gcc_expiry").compareTo(Store.today()) < 0;
		out.addProperty("nbfAccess", Store.b(c, "nbf_member") ? "1" : "0");
		out.addProperty("nbfgcctender", gccExpired ? "1" : "0");
		out.addProperty("nbggcctender_msg", gccExpired ? s(set, "gcc_expired_msg").replace("{date}", s(c, "gcc_expiry")) : "");
	}

	static JsonObject login(Store st, Map<String, String> p) {
		JsonObject set = st.settings();
		JsonObject u = byLogin(st, v(p, "un"));
		if (u == null || !s(u, "password").equals(p.get("pwd") == null ? "" : p.get("pwd")))
			return o("Status", false, "Message", "Invalid username or password", "version", "", "expiryStatus", "", "ProfileStatus", "");
		if (Store.b(u, "profile_incomplete")) // the app sends such a member to complete the profile first
			return o("Status", false, "Message", "", "version", "", "expiryStatus", "", "ProfileStatus", "Incomplete");
		u.addProperty("ip", v(p, "ip"));
		u.addProperty("tz", v(p, "tz"));
		u.addProperty("deviceId", v(p, "deviceId"));
		u.addProperty("last_login", Store.now());
		JsonObject c = st.company(s(u, "cid"));
		JsonObject out = o("Status", true, "Message", "", "version", "0", "ProfileStatus", "Complete",
				"Userid", s(u, "id"), "Companyid", s(c, "id"), "Company_fk", s(c, "fk"), "Company_name", s(c, "name"),
				"Company_logo", s(c, "logo"), "Usertype", s(u, "type"), "User_emailid", s(u, "email"), "Name", s(u, "name"),
				"Designation", s(u, "designation"), "userName", s(u, "username"), "Department", s(u, "department"),
				"NBF_no", s(c, "code"), "User_pro_img", s(u, "img").isEmpty() ? "" : s(set, "prof_imgurl") + s(u, "img"),
				"admin_per", "C".equals(s(u, "type")) ? s(c, "admin_per") : "", "notif", Store.b(set, "push"),
				"prof_imgurl", s(set, "prof_imgurl"), "imgurl", s(set, "imgurl"),
				"omanAccs", Store.b(c, "oman_tender") ? "1" : "0", "gccmsg", s(set, "gccmsg"));
		for (int i = 1; i <= 7; i++) out.addProperty("st" + i, s(set, "st" + i));
		licence(st, c, out);
		out.addProperty("expiryStatus", s(out, "nbfgcctender").equals("1") ? "Expired" : "Active");
		List<JsonObject> perms = new ArrayList<JsonObject>();
		for (JsonElement e : u.getAsJsonArray("perms"))
			perms.add(o("SubModule_Name", st.permName(e.getAsString()), "SubModule_Id", e.getAsString()));
		out.add("Permission", el(perms));
		return out;
	}

	static JsonObject notif(Store st, Map<String, String> p) {
		JsonObject set = st.settings();
		String uid = v(p, "uid"), cid = v(p, "cid");
		JsonObject u = st.user(uid);
		JsonObject c = st.company(cid);
		if (u == null || c == null || !s(u, "cid").equals(cid))
			return o("Status", false, "message", "", "logout", "", "Data", o());
		if (p.containsKey("deviceId")) u.addProperty("deviceId", v(p, "deviceId"));
		boolean admin = "C".equals(s(u, "type"));
		// mail owner: a company account reads the company's mailbox
		String owner = admin ? cid : uid, otype = admin ? "C" : "U";
		int in = 0, ex = 0;
		for (JsonObject m : st.rows("mails")) {
			JsonObject r = Mail.recipient(m, owner, otype);
			if (r == null || Store.b(r, "del") || !"N".equals(s(r, "rs"))) continue;
			if (Mail.internal(st, m, owner, otype)) in++; else ex++;
		}
		if (!admin && !st.hasPerm(u, "5")) in = 0;
		if (!admin && !st.hasPerm(u, "6")) ex = 0;
		int inChat = 0, exChat = 0;
		for (JsonObject m : st.rows("chats")) {
			if (!s(m, "to").equals(uid) || "R".equals(s(m, "bs"))) continue;
			if (st.companyOf(s(m, "from"), "U").equals(cid)) inChat++; else exChat++;
		}
		int disc = 0, rem = 0, note = 0, tender = 0, event = 0;
		for (JsonObject d : st.rows("bizhub")) if (BizHub.member(d, uid) && BizHub.unread(d, uid) > 0) disc++;
		for (JsonObject r : st.rows("reminders")) if (s(r, "uid").equals(uid) && "N".equals(s(r, "rs"))) rem++;
		for (JsonObject n : st.rows("notes")) if (s(n, "uid").equals(uid) && "N".equals(s(n, "rs"))) note++;
		for (JsonObject t : st.rows("tenders")) if (s(t, "published").equals(Store.today())) tender++;
		for (JsonObject e : st.rows("events"))
			if (s(e, "end").compareTo(Store.today()) >= 0 && !Store.contains(e.getAsJsonArray("read"), uid)) event++;
		JsonObject data = o("Count", admin ? "" : Integer.toString(u.getAsJsonArray("perms").size()),
				"IN_Mail", Integer.toString(in), "EX_Mail", Integer.toString(ex), "Tender", Integer.toString(tender),
				"Event", Integer.toString(event), "DISC", Integer.toString(disc), "REM", Integer.toString(rem),
				"NOTE", Integer.toString(note), "Chat", Integer.toString(inChat + exChat), "In_Chat", inChat, "Ex_Chat", exChat);
		JsonObject sv = c.getAsJsonObject("sitevisit");
		data.addProperty("sitevisitAccess", Store.b(sv, "access"));
		JsonObject info = o("status", s(sv, "status"), "svpk", s(sv, "svpk"), "isSiteVisitSubmitted", Store.b(sv, "submitted"),
				"comments", s(sv, "comments"), "siteVisitDynamicContent", s(sv, "dynamic"));
		if (!s(set, "sv_template").isEmpty()) info.addProperty("siteVisitDeclarationTemplate", s(set, "sv_template"));
		data.add("siteVisitInfo", info);
		JsonObject labels = st.db.getAsJsonObject("gcc_labels");
		for (Map.Entry<String, JsonElement> e : labels.entrySet()) {
			if (e.getValue().isJsonObject()) {
				data.add(e.getKey(), e.getValue());
				continue;
			}
			JsonArray keys = new JsonArray();
			for (JsonElement l : e.getValue().getAsJsonArray()) keys.add(o("key", l.getAsString()));
			data.add(e.getKey(), keys);
		}
		JsonObject out = o("Status", true, "notif", Store.b(set, "push"), "version", "", "block", "", "message", "",
				"logout", "", "Animation", "", "force_logout", "0", "force_msg", "");
		licence(st, c, out);
		out.add("Data", data);
		return out;
	}
}
