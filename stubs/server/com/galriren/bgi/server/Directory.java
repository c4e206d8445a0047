// Stands in for the backend's Biz Search, people search, personal profiles and company profile tabs.
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Directory extends Api {
	static JsonObject handle(Store st, String a, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		switch (a) {
			case "product_product":
			case "service_service": {
				boolean prod = a.equals("product_product");
				for (JsonObject x : st.rows(prod ? "products" : "services"))
					if (inClass(x, p)) rows.add(prod ? o("Product_Id", s(x, "id"), "Product_Name", s(x, "name"))
							: o("Service_Id", s(x, "id"), "Service_Name", s(x, "name")));
				return list(prod ? "Product Prod_List(Srch)" : "Service Serv_List(Srch)", rows);
			}
			case "country_bizsearch":
			case "geo_bizsearch": {
				boolean geo = a.equals("geo_bizsearch");
				for (JsonObject c : st.rows("companies")) {
					if (!same(c, "country", v(p, "countid")) || !like(c, "name", v(p, "txt"))) continue;
					if (geo ? !same(c, "state", v(p, "stateid")) || !same(c, "city", v(p, "cityid"))
							: !same(c, "classif", v(p, "classif")) || !inStrength(c, v(p, "mini"), v(p, "maxi"))) continue;
					rows.add(o(K_TAG_ID, s(c, "id"), K_TAG_NAME, s(c, "name"), K_TAG_SUP, s(c, "code")));
				}
				return page("country_geo_bizsearch", rows, p);
			}
			case "product_bizsearch":
			case "service_bizsearch": {
				boolean prod = a.equals("product_bizsearch");
				String item = v(p, prod ? "prodid" : "servid");
				for (JsonObject x : st.rows(prod ? "products" : "services"))
					if (inClass(x, p) && (item.isEmpty() || s(x, "id").equals(item)) && like(x, "name", v(p, "txt"))
							&& offered(st, x, v(p, "bid")))
						rows.add(o(K_PS_NAME, s(x, "name"), K_PS_CODE, s(x, "id")));
				return page(K_PROD_SERVE, rows, p);
			}
			case "bizproductcompany":
			case "bizservicecompany": {
				boolean prod = a.equals("bizproductcompany");
				String name = v(p, prod ? "pname" : "sname");
				for (JsonObject c : st.rows("catalog")) {
					JsonObject item = st.find(prod ? "products" : "services", "id", s(c, "item"));
					if (!s(c, "cat").equals(prod ? "P" : "S") || item == null || !s(item, "name").equalsIgnoreCase(name)) continue;
					String cname = s(st.company(s(c, "cid")), "name");
					rows.add(prod ? o("Company_Id", s(c, "cid"), "Company_Name", cname, "ModName", "Biz Search", "Product_Code", s(c, "id"), "Product_Name", name)
							: o("Company_Id", s(c, "cid"), "Company_Name", cname, "ModName", "Biz Search", "Service_Code", s(c, "id"), "Service_Name", name));
				}
				return list(prod ? "Company Name(Product)" : "Company Name(Service)", rows);
			}
			case "people_search":
				for (JsonObject u : st.rows("users")) {
					JsonObject c = st.company(s(u, "cid"));
					String lvl = v(p, "Deslevel"), dep = v(p, "Dep");
					if (!"U".equals(s(u, "type")) || !like(c, "name", v(p, "Com")) || !like(u, "name", v(p, "Emp"))
							|| !like(u, "designation", v(p, "Des")) || !(lvl.isEmpty() || lvl.equals("All") || same(u, "desl", lvl))
							|| !(dep.equals("All") || like(u, "department", dep))) continue;
					rows.add(o("empname", s(u, "name"), "empid", s(u, "id"), "img", Talk.img(u), "desg", s(u, "designation"),
							"desl", s(u, "desl"), "dep", s(u, "department"), "com", s(c, "name"), "comid", s(c, "id")));
				}
				return list("People Details(Srch)", rows);
			case "bizsearch_screen": {
				String code = s(st.settings(), "company_list_code");
				if (v(p, "code").equals(code)) return o("Status", false, "code", code, "Company Name", new JsonArray());
				// The app matches the typed text upper-cased against this list, so the names go in capitals.
				for (JsonObject c : st.rows("companies"))
					rows.add(o("n", s(c, "name").toUpperCase(java.util.Locale.ENGLISH), "c", s(c, "code"), "pk", s(c, "id")));
				return list("Company Name", rows, "code", code);
			}
			case "people_department": {
				JsonObject c = st.find("companies", "code", v(p, "cid"));
				if (c == null) c = st.company(v(p, "cid"));
				if (c != null)
					for (JsonElement e : Store.arr(c, "departments"))
						rows.add(o("DepId", s(e.getAsJsonObject(), "id"), "DepName", s(e.getAsJsonObject(), "name")));
				return list("People Department List", rows);
			}
			case "profile_screen": {
				JsonObject u = st.user(v(p, "uid"));
				if (u == null) return o("Status", false, "Profile", new JsonArray());
				JsonObject c = st.company(s(u, "cid"));
				return list("Profile", Collections.singletonList(o("User_Profile_Img", Talk.img(u), "Username", s(u, "name"), "pk", s(u, "id"),
						"type", s(u, "type"), "Company", s(c, "name"), "Desgination", s(u, "designation"), "EmployeeId", s(u, "empid"),
						"EmailId", s(u, "email"), "Mobile", s(u, "mobile"), "landline", s(u, "landline"), "Skype", s(u, "skype"),
						"Personaladdrs", address(u.getAsJsonObject("personal")), "Officeaddrs", s(c, "address"))));
			}
			case "profile_search": {
				JsonObject u = st.user(v(p, "uid"));
				if (u == null) return o("Status", false, "profile_search", new JsonArray());
				JsonObject per = filled(u.getAsJsonObject("personal"), "per_des", "dob", "mar", "nat", "land", "street", "city", "area",
						"state", "firstma", "secondma", "firstmo", "secondmo");
				JsonObject cor = filled(u.getAsJsonObject("corporate"), "div_son", "doj", "yoe", "randr", "street", "city", "area", "state",
						"firstma", "secondma", "land", "firstmo", "secondmo");
				per.addProperty("emp_id", s(u, "empid"));
				cor.addProperty("emp_id", s(u, "empid"));
				rows.add(per);
				rows.add(cor);
				return list("profile_search", rows);
			}
			default:
				return company(st, a, p);
		}
	}

	/** A profile section with every key the app reads; an absent date or second contact is "NIL", as the app expects. */
	static JsonObject filled(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			o.addProperty(k, src != null && src.has(k) ? s(src, k) : k.matches("dob|doj|second.*") ? "NIL" : "");
		return o;
	}

	static String address(JsonObject per) {
		StringBuilder sb = new StringBuilder();
		for (String k : new String[] {"street", "area", "city", "state"})
			if (!s(per, k).isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(s(per, k));
		return sb.toString();
	}

	static boolean same(JsonObject x, String key, String want) {
		return want.isEmpty() || s(x, key).equalsIgnoreCase(want);
	}

	static boolean like(JsonObject x, String key, String want) {
		return want.isEmpty() || Store.like(s(x, key), want);
	}

	static boolean inClass(JsonObject x, Map<String, String> p) {
		return same(x, "sid", v(p, "sid")) && same(x, "fid", v(p, "fid")) && same(x, "clid", v(p, "clid"));
	}

	/** Some company offers the item (as the business source chosen, e.g. "Manufacturer", when one is). */
	static boolean offered(Store st, JsonObject item, String bid) {
		for (JsonObject c : st.rows("catalog"))
			if (s(c, "item").equals(s(item, "id")) && (bid.isEmpty() || s(c, "bsource").equalsIgnoreCase(bid))) return true;
		return false;
	}

	/** Employee strength between mini and maxi ("Above" = no upper bound). */
	static boolean inStrength(JsonObject c, String mini, String maxi) {
		long n = Store.num(s(c, "employees"));
		if (!mini.isEmpty() && n < Store.num(mini)) return false;
		return maxi.isEmpty() || maxi.equalsIgnoreCase("Above") || n <= Store.num(maxi);
	}

	/** A page of rows by off/limit (empty = all), with the total count and whether more remain. */
	static JsonObject page(String key, List<JsonObject> rows, Map<String, String> p) {
		int off = (int) Store.num(v(p, "off")), lim = (int) Store.num(v(p, "limit"));
		int end = lim <= 0 ? rows.size() : Math.min(rows.size(), off + lim);
		List<JsonObject> part = off >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(off, end);
		return list(key, part, "count", Integer.toString(rows.size()), "remain", end < rows.size());
	}

	static JsonObject company(Store st, String a, Map<String, String> p) {
		JsonObject c = st.company(v(p, "cid"));
		JsonObject prof = c == null ? new JsonObject() : c.getAsJsonObject("profile");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		switch (a) {
			case "pm_homeprofile":
				if (prof.has("home")) rows.add(prof.getAsJsonObject("home"));
				return list("Home Profile", rows);
			case "pm_companyprofile":
				if (c != null) rows.add(o("Company_Name", s(c, "name"), "Commercial_Registration_Number", s(prof, "cr_no"),
						"Registration_Valid_Till", s(prof, "cr_valid"), "Date_Of_Establishment", s(prof, "established"),
						"Official_Address", s(c, "address"), "Postal_Address", s(prof, "postal"), "EMail_ID", s(c, "email"), "Phone_No", s(c, "phone")));
				return list("Company Profile", rows);
			case "pm_contactinfo":
				return list("Contact Information", section(prof, "contacts"));
			case "pm_management":
				if (prof.has("management")) rows.add(prof.getAsJsonObject("management"));
				return list("Management", rows);
			case "pm_achievements":
				return list("Achievements", section(prof, "achievements"));
			case "pm_marketpresence":
				for (JsonObject m : section(prof, "market")) if (same(m, "Category", v(p, "cat"))) rows.add(m);
				return list("Market Presence", rows);
			case "pm_support": {
				JsonObject o = list("Support Collateral", section(prof, "support"));
				o.add("Presentation", el(section(prof, "presentation")));
				o.addProperty("Status", c != null && (!section(prof, "support").isEmpty() || !section(prof, "presentation").isEmpty()));
				return o;
			}
			case "pm_sm_lookout":
				return list("Look-Out", section(prof, "lookout"));
			case "pm_sm_catalog":
				for (JsonObject x : st.rows("catalog"))
					if (s(x, "cid").equals(v(p, "cid"))) rows.add(o("Id", s(x, "id"), "Display_Name", s(x, "display"), "cat", s(x, "cat")));
				return list("pm_sm_catalog", rows);
			case "pm_productcatalogdetails":
			case "pm_servicecatalogdetails": {
				boolean prod = a.equals("pm_productcatalogdetails");
				JsonObject x = st.find("catalog", "id", v(p, prod ? "prod_id" : "serv_id"));
				JsonObject item = x == null ? null : st.find(prod ? "products" : "services", "id", s(x, "item"));
				if (item != null) {
					JsonObject d = o(prod ? "Product_Code" : "Service_Code", s(x, "id"), "Company_Name", s(st.company(s(x, "cid")), "name"),
							prod ? "Product" : "Service", s(item, "name"), "Display_Name", s(x, "display"), "Segment", s(item, "segment"),
							"Family", s(item, "family"), "Class", s(item, "class"), "Business_Source", s(x, "bsource"),
							"Description", s(x, "description"), prod ? "Product_Img" : "Service_Img", s(x, "imgs"));
					if (prod) d.addProperty("Product_Cover_Img", s(x, "cover"));
					rows.add(d);
				}
				return list(prod ? "Pcd" : "Service Catalog (Details)", rows);
			}
			default:
				return o("Status", false, "Message", "Unknown action");
		}
	}

	static List<JsonObject> section(JsonObject prof, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonArray a = prof.getAsJsonArray(key);
		if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}
}
