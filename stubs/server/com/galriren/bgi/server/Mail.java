// Stands in for the backend's internal and external mail: boxes, sending, reading, deleting, recipients, uploads.
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Mail extends Api {
	static final int PAGE = 20;

	static JsonObject handle(Store st, String a, Map<String, String> p) {
		String z = zone(p);
		String[] ow = owner(st, v(p, "uid"), v(p, "usertype"));
		String owner = ow[0], otype = ow[1];
		switch (a) {
			case "common_mail_box":
			case "external_mail_box": {
				boolean in = a.equals("common_mail_box");
				long newer = Store.num(v(p, "pk")), older = Store.num(v(p, "old_pk"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject m : newestFirst(st)) {
					JsonObject r = recipient(m, owner, otype);
					boolean inside = internal(st, m, owner, otype);
					if (r == null || Store.b(r, "del") || (!in && inside)) continue; // the common box holds both kinds
					long id = Store.num(s(m, "id"));
					if ((newer > 0 && id <= newer) || (older > 0 && id >= older)) continue;
					rows.add(row(st, m, r, z, !inside));
				}
				String more = rows.size() > PAGE ? "1" : "0";
				if (rows.size() > PAGE) rows = rows.subList(0, PAGE);
				return list(in ? "common_Mail_Box" : "External Mail Box", rows, "loadstatus", more);
			}
			case "searchtxt": {
				boolean in = !v(p, "what").equals("1");
				String txt = v(p, "txt");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject m : newestFirst(st)) {
					JsonObject r = recipient(m, owner, otype);
					boolean inside = internal(st, m, owner, otype);
					if (r == null || Store.b(r, "del") || (!in && inside)) continue;
					if (txt.isEmpty() || Store.like(s(m, "sub"), txt) || Store.like(s(m, "msg"), txt)
							|| Store.like(st.nameOf(s(m, "from"), s(m, "ftype")), txt))
						rows.add(row(st, m, r, z, !inside));
				}
				return list("Results", rows);
			}
			case "mailcontent_screen": {
				JsonObject m = st.find("mails", "id", v(p, "mid"));
				if (m == null || !(recipient(m, owner, otype) != null || sender(m, owner, otype)))
					return o("Status", false, "Mail Details", new JsonArray());
				String from = s(m, "from"), ftype = s(m, "ftype");
				JsonObject d = o(K_SUB, s(m, "sub"), K_EMAIL, email(st, from, ftype), K_COMP, companyName(st, from, ftype),
						K_MSG, s(m, "msg"), K_CT, ftype, K_CB, from, "msg", s(m, "msg"), "ct", ftype, "cb", from,
						"email", email(st, from, ftype), "Att", s(m, "att"));
				return o("Status", true, "Mail Details", Collections.singletonList(d));
			}
			case "get_mail_to_update_rs": {
				JsonObject m = st.find("mails", "id", v(p, "mid"));
				if (m == null) return ok(false);
				if (!v(p, "what").equals("1")) {
					JsonObject r = recipient(m, owner, otype);
					if (r != null) r.addProperty("rs", "Y");
					return ok(r != null);
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String kind : new String[] {"to", "cc"}) {
					StringBuilder names = new StringBuilder();
					for (JsonElement e : m.getAsJsonArray("rcpt")) {
						JsonObject r = e.getAsJsonObject();
						if (!s(r, "kind").equals(kind)) continue;
						if (names.length() > 0) names.append(", ");
						names.append(st.nameOf(s(r, "id"), s(r, "type")));
					}
					if (names.length() > 0) rows.add(o("st", kind.equals("to") ? "1" : "2", "n", names.toString()));
				}
				return list("get_to_cc", rows);
			}
			case "mail_delete": {
				// one id, or several joined with commas (with a trailing comma)
				boolean any = false;
				for (String mid : v(p, "mid").split(",")) {
					JsonObject m = st.find("mails", "id", mid.trim());
					if (m == null) continue;
					JsonObject r = recipient(m, owner, otype);
					if (r != null) {
						r.addProperty("del", true);
						any = true;
					}
					if (sender(m, owner, otype)) {
						m.addProperty("sdel", true);
						any = true;
					}
					boolean gone = Store.b(m, "sdel");
					for (JsonElement e : m.getAsJsonArray("rcpt")) gone &= Store.b(e.getAsJsonObject(), "del");
					if (gone) st.remove("mails", m);
				}
				return ok(any);
			}
			case "sentmail_box":
			case "external_sentmail_box_2": {
				boolean in = a.equals("sentmail_box");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject m : newestFirst(st)) {
					if (!sender(m, owner, otype) || Store.b(m, "sdel") || !sentTo(st, m, false) && !in) continue; // one SENT MAIL tab: both kinds
					String sub = s(m, "sub"), msg = s(m, "msg");
					JsonObject r = o("MailMst_Pk", s(m, "id"), "UM_EmpName", names(st, m, false), "MM_Subject", in ? Store.b64(sub) : sub,
							"MM_Date", Store.at(s(m, "date"), z), "MM_Message", in ? Store.b64(msg) : msg, "att", s(m, "att"));
					if (in) r.addProperty("UM_EmailID", emails(st, m));
					else r.addProperty("Name", names(st, m, true));
					rows.add(r);
				}
				return list(in ? "Sent_Mail" : "External Sent-Mail Box", rows);
			}
			case "sentmaildetails": {
				JsonObject m = st.find("mails", "id", v(p, "pk"));
				if (m == null) return o("Status", false, "msg", "");
				JsonObject r = m.getAsJsonArray("rcpt").get(0).getAsJsonObject();
				return o("Status", true, "msg", s(m, "msg"), K_COMP, companyName(st, s(r, "id"), s(r, "type")),
						K_CT, s(m, "ftype"), K_DATE, Store.at(s(m, "date"), z));
			}
			case "external_sent_recipientdetails": {
				JsonObject m = st.find("mails", "id", v(p, "pk"));
				return m == null ? o("Status", false, "Details", "") : o("Status", true, "Details", names(st, m, true));
			}
			case "internaluser_list":
				return users(st, p);
			case "externaluser_list":
				return externalUsers(st, p);
			case "attach_delete":
				return ok(st.files.remove(v(p, "att")) != null);
			default:
				return send(st, p, owner, otype);
		}
	}

	/** The mailbox owner: a user, or the company for a company account ("C" / a company id). */
	static String[] owner(Store st, String uid, String usertype) {
		JsonObject u = st.user(uid);
		if (u != null) return "C".equals(s(u, "type")) ? new String[] {s(u, "cid"), "C"} : new String[] {uid, "U"};
		if (st.company(uid) != null) return new String[] {uid, "C"};
		return new String[] {uid, usertype.isEmpty() ? "U" : usertype};
	}

	static JsonObject recipient(JsonObject m, String id, String type) {
		for (JsonElement e : m.getAsJsonArray("rcpt")) {
			JsonObject r = e.getAsJsonObject();
			if (s(r, "id").equals(id) && s(r, "type").equals(type)) return r;
		}
		return null;
	}

	static boolean sender(JsonObject m, String id, String type) {
		return s(m, "from").equals(id) && s(m, "ftype").equals(type);
	}

	/** Internal for a reader when sender and reader are of one company. */
	static boolean internal(Store st, JsonObject m, String id, String type) {
		return st.companyOf(s(m, "from"), s(m, "ftype")).equals(st.companyOf(id, type));
	}

	/** The mail went to someone of the sender's company (internal) / of another company (external). */
	static boolean sentTo(Store st, JsonObject m, boolean in) {
		for (JsonElement e : m.getAsJsonArray("rcpt")) {
			JsonObject r = e.getAsJsonObject();
			if (internal(st, m, s(r, "id"), s(r, "type")) == in) return true;
		}
		return false;
	}

	static List<JsonObject> newestFirst(Store st) {
		List<JsonObject> l = st.rows("mails");
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return Long.compare(Store.num(s(y, "id")), Store.num(s(x, "id")));
			}
		});
		return l;
	}

	static JsonObject row(Store st, JsonObject m, JsonObject r, String z, boolean external) {
		String from = s(m, "from"), ftype = s(m, "ftype");
		JsonObject o = o(K_NAME, st.nameOf(from, ftype), K_DATE, Store.at(s(m, "date"), z), K_PK, s(m, "id"), K_RS, s(r, "rs"),
				K_SUB, Store.b64(s(m, "sub")), K_MSG, Store.b64(s(m, "msg")), "MM_MailBase", s(m, "base"), "att", s(m, "att"),
				"ct", ftype, "cb", from);
		if (external) o.addProperty("comp", companyName(st, from, ftype));
		return o;
	}

	static String email(Store st, String id, String type) {
		JsonObject x = "C".equals(type) ? st.company(id) : st.user(id);
		return s(x, "email");
	}

	static String companyName(Store st, String id, String type) {
		JsonObject c = st.company(st.companyOf(id, type));
		return s(c, "name");
	}

	/** Recipient names, "name, name" or (withCompany) "name@company,name@company". */
	static String names(Store st, JsonObject m, boolean withCompany) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : m.getAsJsonArray("rcpt")) {
			JsonObject r = e.getAsJsonObject();
			if (sb.length() > 0) sb.append(withCompany ? "," : ", ");
			sb.append(st.nameOf(s(r, "id"), s(r, "type")));
			if (withCompany) sb.append('@').append(companyName(st, s(r, "id"), s(r, "type")));
		}
		return sb.toString();
	}

	static String emails(Store st, JsonObject m) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : m.getAsJsonArray("rcpt")) {
			JsonObject r = e.getAsJsonObject();
			if (sb.length() > 0) sb.append(", ");
			sb.append(email(st, s(r, "id"), s(r, "type")));
		}
		return sb.toString();
	}

	/** Address book: the people of cid (and the company account) holding the permission, or, with ser, anyone matching. */
	static JsonObject users(Store st, Map<String, String> p) {
		String uid = v(p, "uid"), cid = v(p, "cid"), per = v(p, "per"), ser = v(p, "ser");
		boolean search = p.containsKey("ser");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : st.rows("users")) {
			boolean admin = "C".equals(s(u, "type"));
			if (s(u, "id").equals(uid) || (!search && !s(u, "cid").equals(cid))) continue;
			if (!admin && !per.isEmpty() && !st.hasPerm(u, per)) continue;
			String id = admin ? s(u, "cid") : s(u, "id");
			String name = admin ? st.nameOf(id, "C") : s(u, "name");
			String mail = admin ? s(st.company(id), "email") : s(u, "email");
			if (search && !(Store.like(name, ser) || Store.like(mail, ser))) continue;
			rows.add(o("Name", name, "EmailID", mail, "User_id", id, "User_Type", admin ? "C" : "U"));
		}
		return list("internaluser_list", rows);
	}

	/** External address book: the people (holding the permission) and company accounts of the other companies. */
	static JsonObject externalUsers(Store st, Map<String, String> p) {
		String cid = v(p, "cid"), per = v(p, "per");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : st.rows("users")) {
			boolean admin = "C".equals(s(u, "type"));
			if (s(u, "cid").equals(cid) || (!admin && !per.isEmpty() && !st.hasPerm(u, per))) continue;
			JsonObject c = st.company(s(u, "cid"));
			rows.add(o("Name", admin ? s(c, "name") : s(u, "name"), "Company_Name", s(c, "name"), "EmailID", admin ? s(c, "email") : s(u, "email"),
					"User_id", admin ? s(c, "id") : s(u, "id"), "User_Type", admin ? "C" : "U"));
		}
		return list("externaluser_list", rows);
	}

	/** mailsent_screen: one mail to every recipient (pk[i] of type adus[i]); internal or external per recipient. */
	static JsonObject send(Store st, Map<String, String> p, String owner, String otype) {
		String type = v(p, "type").isEmpty() ? otype : v(p, "type");
		String[] ids = v(p, "pk").split(","), types = v(p, "adus").split(",");
		JsonArray rcpt = new JsonArray();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim(), t = i < types.length && !types[i].trim().isEmpty() ? types[i].trim() : "U";
			if (id.isEmpty() || ("C".equals(t) ? st.company(id) : st.user(id)) == null) continue;
			rcpt.add(o("id", id, "type", t, "kind", "to", "rs", "N", "del", false));
		}
		for (String mail : v(p, "rmid").split(",")) { // Profile_Mail: recipients by e-mail
			JsonObject u = mail.trim().isEmpty() ? null : Session.byLogin(st, mail.trim());
			if (u != null && recipient(o("rcpt", rcpt), s(u, "id"), "U") == null)
				rcpt.add(o("id", s(u, "id"), "type", "U", "kind", "to", "rs", "N", "del", false));
		}
		if (rcpt.size() == 0 || v(p, "subj").isEmpty() && v(p, "messg").isEmpty())
			return o("Status", false, "Message", "Mail not sent: no valid recipient or empty mail");
		st.insert("mails", o("id", st.nextId("mails", "id"), "from", owner, "ftype", "C".equals(type) ? "C" : otype,
				"rcpt", rcpt, "sub", v(p, "subj"), "msg", p.get("messg") == null ? "" : p.get("messg"), "date", Store.now(),
				"att", v(p, "att"), "base", "", "fw", v(p, "fwstatus"), "re", v(p, "restatus"), "sdel", false));
		return o("Status", true, "Message", "Mail sent successfully");
	}

	/** upload.php: keeps each uploaded file and answers its server path (images/upload/...). */
	static JsonObject upload(Store st, Map<String, String> p, Map<String, byte[]> files) {
		if (v(p, "action").equals("attach_delete")) return ok(st.files.remove(v(p, "att")) != null);
		String path = "";
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			path = "images/upload/" + System.currentTimeMillis() + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
			st.files.put(path, f.getValue());
		}
		return path.isEmpty() ? o("Status", false, "Att", "") : o("Status", true, "Att", path, "path", path);
	}
}
