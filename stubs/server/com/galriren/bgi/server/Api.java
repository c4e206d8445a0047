// Stands in for the backend's shared answer helpers: request fields, JSON building, the wire key names.
package com.galriren.bgi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

abstract class Api {
	/** Mail row keys (the values of the app's Module_Access name/date/pk/rs/sub/msg/comp/ct/cb/email). */
	static final String K_NAME = "name", K_DATE = "date", K_PK = "pk", K_RS = "rs", K_SUB = "sub", K_MSG = "msg",
			K_COMP = "comp", K_CT = "ct", K_CB = "cb", K_EMAIL = "email";
	/** Biz search keys (Module_Access TAG_id/TAG_name/TAG_Sup_code, Prod_Serve, P_S_NAME/P_S_CODE). */
	static final String K_TAG_ID = "pk", K_TAG_NAME = "n", K_TAG_SUP = "c", K_PROD_SERVE = "Prod_Serve",
			K_PS_NAME = "P_S_Name", K_PS_CODE = "P_S_Code";

	/** A request field, "" when absent. */
	static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null ? "" : s.trim();
	}

	/** The zone id the app sent (timezone, tz or tn), when it is one. */
	static String zone(Map<String, String> p) {
		for (String k : new String[] {"timezone", "tz", "tn"}) {
			String z = v(p, k);
			if (z.contains("/") || z.equals("UTC") || z.equals("GMT")) return z;
		}
		return "";
	}

	/** A JSON object from key/value pairs; values are strings, booleans, numbers, JSON or collections of JSON. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
		return o;
	}

	static JsonElement el(Object v) {
		if (v == null) return new JsonPrimitive("");
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) a.add(el(x));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	/** The usual list answer: Status true with the rows, or Status false when there are none. */
	static JsonObject list(String key, Collection<JsonObject> rows, Object... extra) {
		JsonObject o = o(extra);
		o.addProperty("Status", !rows.isEmpty());
		o.add(key, el(rows));
		return o;
	}

	static JsonObject ok(boolean ok) {
		return o("Status", ok);
	}

	static String s(JsonObject o, String key) {
		return Store.s(o, key);
	}
}
