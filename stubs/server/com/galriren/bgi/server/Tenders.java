// Stands in for the backend's events, jobs, NBF/Oman and GCC tenders, and the index.php?r=... routes (GCC, site visit).
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Tenders extends Api {
	static final int PAGE = 10;

	static JsonObject handle(Store st, String a, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		switch (a) {
			case "event_screen": {
				List<JsonObject> all = sorted(st.rows("events"), "start");
				int off = (int) Store.num(v(p, "off"));
				for (int i = off; i < all.size() && i < off + PAGE; i++) rows.add(event(all.get(i), ""));
				return list("Event", rows, "loadstatus", off + PAGE < all.size() ? "1" : "0", "offset", PAGE);
			}
			case "eventdetail_screen": {
				JsonObject e = st.find("events", "id", v(p, "eventid"));
				if (e == null) return o("Status", false, "Event Details", new JsonArray());
				if (!v(p, "uid").isEmpty() && !Store.contains(Store.arr(e, "read"), v(p, "uid"))) Store.arr(e, "read").add(v(p, "uid"));
				return list("Event Details", Collections.singletonList(o("Event_Name", s(e, "name"), "Event_Start_Date", s(e, "start"),
						"Event_End_Date", s(e, "end"), "Event_Duration", s(e, "duration"), "Event_Address", s(e, "address"),
						"Event_Organizer_Name", s(e, "organizer"), "Event_Organizer_Address", s(e, "org_address"),
						"Event_Organizer_Contact", s(e, "org_contact"), "Event_Organizer_Contact_Details", s(e, "org_phone"),
						"Event_Organiser_mailID", s(e, "org_mail"), "Event_Organizer_SkypeID", s(e, "org_skype"),
						"Event_Description", s(e, "description"))));
			}
			case "searchtxt": {
				String txt = v(p, "txt");
				if (v(p, "where").equals("E")) {
					for (JsonObject e : sorted(st.rows("events"), "start"))
						if (Store.like(s(e, "name"), txt) || Store.like(s(e, "country"), txt) || Store.like(s(e, "organizer"), txt))
							rows.add(event(e, v(p, "uid")));
				} else {
					for (JsonObject t : sorted(st.rows("tenders"), "id"))
						if (Store.like(s(t, "subject"), txt) || Store.like(s(t, "no"), txt) || Store.like(s(t, "company"), txt))
							rows.add(tender(t, null));
				}
				return list("Results", rows);
			}
			case "homecount":
				for (JsonObject j : sorted(st.rows("jobs"), "posted"))
					if (s(j, "cid").isEmpty() || s(j, "cid").equals(v(p, "cid")))
						rows.add(o("j_rn", s(j, "rn"), "j_t", s(j, "title"), "p_on", s(j, "posted")));
				return list("all_jobs", rows);
			case "tender_subscribed":
			case "tender_subscribed_new": {
				long newer = Store.num(v(p, "new_pk")), older = Store.num(v(p, "old_pk"));
				String reader = a.equals("tender_subscribed_new") ? v(p, "cid") : null;
				for (JsonObject t : sorted(st.rows("tenders"), "id")) {
					long id = Store.num(s(t, "id"));
					if ((newer > 0 && id <= newer) || (older > 0 && id >= older)) continue;
					rows.add(tender(t, reader));
				}
				String more = rows.size() > PAGE ? "1" : "0";
				return list("Tender Subscrided", rows.size() > PAGE ? rows.subList(0, PAGE) : rows, "loadstatus", more);
			}
			default: { // tenderdetail_screen
				JsonObject t = st.find("tenders", "id", v(p, "tenderid"));
				if (t == null) return o("Status", false, "Tender Details", new JsonArray());
				JsonObject u = st.user(v(p, "uid"));
				if (u != null && !Store.contains(Store.arr(t, "read"), s(u, "cid"))) Store.arr(t, "read").add(s(u, "cid"));
				return list("Tender Details", Collections.singletonList(o("Tender_Subject", s(t, "subject"), "Tender_No", s(t, "no"),
						"Tender_Company_Name", s(t, "company"), "Tender_Sub_Industry_Name", s(t, "sub_industry"), "Tender_Doc_Fees", s(t, "fees"),
						"Tender_Opening_Date", s(t, "opening"), "Tender_Published_Date", s(t, "published"), "Tender_Closing_Date", s(t, "closing"),
						"Tender_Status", s(t, "status"), "Tender_Section", s(t, "section"), "Tender_Ministry_Name", s(t, "ministry"),
						"Tender_City_Name", s(t, "city"), "Tender_State_Name", s(t, "state"), "Tender_Country", s(t, "country"),
						"Tender_Address", s(t, "address"))));
			}
		}
	}

	static JsonObject event(JsonObject e, String uid) {
		return o("EN", s(e, "name"), "ID", s(e, "id"), "CN", s(e, "country"), "ED", s(e, "end"), "SD", s(e, "start"),
				"RS", Store.contains(e.getAsJsonArray("read"), uid) ? "Y" : "N");
	}

	/** A tender row; with a reading company, its read status ("U" unread / "R" read). */
	static JsonObject tender(JsonObject t, String cid) {
		JsonObject o = o("SUB", s(t, "subject"), "ID", s(t, "id"), "PD", s(t, "published"), "OD", s(t, "opening"),
				"CD", s(t, "closing"), "T_No", s(t, "no"));
		if (cid != null) o.addProperty("Readstatus", Store.contains(t.getAsJsonArray("read"), cid) ? "R" : "U");
		return o;
	}

	/** Newest first by a key (numeric ids or yyyy-MM-dd dates). */
	static List<JsonObject> sorted(List<JsonObject> l, final String key) {
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				String a = s(x, key), b = s(y, key);
				return a.matches("\\d+") && b.matches("\\d+") ? Long.compare(Long.parseLong(b), Long.parseLong(a)) : b.compareTo(a);
			}
		});
		return l;
	}

	// ---- index.php?r=... ----

	static JsonObject route(Store st, String r, Map<String, String> p, Map<String, byte[]> files) {
		switch (r) {
			case "common/wssectorlist": {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				if (st.company(v(p, "compk")) != null)
					for (JsonObject x : st.rows("gcc_sectors")) rows.add(o("gtssd_gcctendsectmst_fk", s(x, "id"), "gtsm_sectorname", s(x, "name")));
				return o("status", rows.isEmpty() ? "0" : "1", "msg", rows.isEmpty() ? "No sectors found" : "success", "seclist", rows);
			}
			case "common/webserviceGcc":
				return gccList(st, p);
			case "common/webserviceGccView":
				return gccView(st, p);
			case "mobile/dynamicContent": {
				JsonObject sv = new JsonObject();
				for (Map.Entry<String, JsonElement> e : st.db.getAsJsonObject("sitevisit_content").entrySet())
					sv.addProperty(e.getKey(), Store.b64(e.getValue().getAsString()));
				return o("status", "1", "msg", "success", "data", o("sitevisit", sv));
			}
			case "mobile/svreceiveimg":
				return siteVisit(st, p, files);
			default:
				return o("status", "0", "msg", "Unknown route");
		}
	}

	static JsonObject byFk(Store st, String fk) {
		return st.find("companies", "fk", fk);
	}

	static JsonObject gccList(Store st, Map<String, String> p) {
		JsonObject c = st.company(v(p, "compk"));
		String reg = v(p, "regpk"), sector = v(p, "sectorid"), search = v(p, "search");
		if (c == null || byFk(st, reg) == null)
			return o("status", "0", "msg", "Company not registered", "expire", "0", "date", "", "countall", "0", "sector_count", "0", "data", new JsonArray());
		boolean expired = s(c, "gcc_expiry").compareTo(Store.today()) < 0;
		List<JsonObject> match = new ArrayList<JsonObject>();
		int unread = 0;
		for (JsonObject t : sorted(st.rows("gcc_tenders"), "date")) {
			boolean read = Store.contains(t.getAsJsonArray("read"), reg);
			if (!read) unread++;
			boolean inSector = sector.isEmpty() || sector.equals("0") || s(t, "sector").equals(sector);
			if (inSector && (search.isEmpty() || Store.like(s(t, "name"), search) || Store.like(s(t, "refno"), search)
					|| Store.like(s(t, "country"), search)))
				match.add(o("tenderid", s(t, "id"), "countryimage", s(t, "countryimage"), "tendername", s(t, "name"),
						"tenderdate", s(t, "date"), "tenderdatetime", s(t, "datetime"), "noticetype", s(t, "noticetype"),
						"sectorname", s(st.find("gcc_sectors", "id", s(t, "sector")), "name"), "readstatus", read ? "1" : "0"));
		}
		int off = (int) Store.num(v(p, "offset")), lim = (int) Store.num(v(p, "limit"));
		List<JsonObject> part = off >= match.size() ? new ArrayList<JsonObject>()
				: match.subList(off, lim <= 0 ? match.size() : Math.min(match.size(), off + lim));
		return o("status", "1", "msg", match.isEmpty() ? "No Tenders Found" : "success", "expire", expired ? "0" : "1",
				"date", s(c, "gcc_expiry"), "countall", Integer.toString(unread), "sector_count", Integer.toString(match.size()), "data", part);
	}

	static JsonObject gccView(Store st, Map<String, String> p) {
		JsonObject t = st.find("gcc_tenders", "id", v(p, "tendpk"));
		if (t == null || byFk(st, v(p, "regpk")) == null) return o("status", "0", "msg", "Tender not found");
		if (!Store.contains(Store.arr(t, "read"), v(p, "regpk"))) Store.arr(t, "read").add(v(p, "regpk"));
		JsonObject out = o("status", "1", "msg", "success", "datacat", o("gtd_refno", s(t, "refno"), "gtd_tendername", s(t, "name"),
				"countryimgae", s(t, "countryimage"), "CyM_CountryName", s(t, "country"),
				"gtsm_sectorname", s(st.find("gcc_sectors", "id", s(t, "sector")), "name"), "gtcm_cpvdetails", s(t, "cpv"),
				"gtcdd_tacmpname", s(t, "company"), "status", s(t, "status")));
		// values in the order of the labels that notif sends
		for (String k : new String[] {"dataproject", "datacountry", "dataauthority", "datacontact", "datadocument"}) {
			JsonArray vals = new JsonArray();
			for (JsonElement e : Store.arr(t, k)) vals.add(o("key", e.getAsString(), "type", "1"));
			out.add(k, vals);
		}
		return out;
	}

	/**
	 * Site visit: vType 1 = photos taken on site (date, location), 2 = skipped / virtual visit with a reason. The app reads
	 * status "1" as a refusal (ChecklistActivity's error dialog, SkipActivity's toast of msg) and any other as received.
	 * The photos that come as file parts are kept under images/sitevisit/ and named in the record.
	 */
	static JsonObject siteVisit(Store st, Map<String, String> p, Map<String, byte[]> files) {
		JsonObject c = st.company(v(p, "cid"));
		JsonObject u = st.user(v(p, "uid"));
		if (c == null || u == null || !s(u, "cid").equals(s(c, "id")) || !Store.b(c.getAsJsonObject("sitevisit"), "access"))
			return o("status", "1", "msg", "Site visit is not open for this company");
		boolean photos = v(p, "vType").equals("1");
		if (!photos && v(p, "cmd").isEmpty()) return o("status", "1", "msg", "Please give the reason");
		JsonObject sv = c.getAsJsonObject("sitevisit");
		String id = st.nextId("sitevisits", "id");
		JsonArray stored = new JsonArray();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			String path = "images/sitevisit/" + id + "_" + f.getKey();
			st.files.put(path, f.getValue());
			stored.add(path);
		}
		st.insert("sitevisits", o("id", id, "cid", s(c, "id"), "uid", s(u, "id"), "vType", v(p, "vType"), "sDate", v(p, "sDate"),
				"lat", v(p, "lat"), "long", v(p, "long"), "cmd", v(p, "cmd"), "svpk", v(p, "svpk"), "photos", stored, "at", Store.now()));
		sv.addProperty("submitted", true);
		sv.addProperty("status", photos ? "Submitted" : "Virtual visit requested");
		sv.addProperty("comments", "");
		return o("status", "0", "msg", photos ? "Site visit photos submitted successfully" : "Your request for a virtual site visit has been submitted");
	}
}
