package com.galriren.bgi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local chat cache. CHAT holds the messages (bs: S sending, U sent, R read, F failed; id is the
 * local id sent as temp_id), ONLINEUSER and EXT_ONLINEUSER one summary row per contact with the
 * last message and the unread Count, FT_CHECK the conversations whose history was fetched, and
 * CONTACT the internal contact list.
 *
 * Methods used between createoropendb() and closedb() work on that connection; the others open
 * and close their own.
 */
public class Database {

	/**
	 * Unread totals of the internal and external chat tabs.
	 */
	public static int in_tabcount, ex_tabcount;

	SQLiteDatabase sql;
	Context cont;

	// The user summary columns, in the order of putuser.
	private static final String[] USER_KEYS = {"icf", "Designation", "Count", "Profile_Img", "Name", "date", "msg", "pk", "com", "r_s"};

	public Database(Context cont) {
		this.cont = cont;
	}

	public void createoropendb() {
		sql = cont.openOrCreateDatabase("mychat.db", Context.MODE_PRIVATE, null);
	}

	public void closedb() {
		if (sql != null && sql.isOpen())
			sql.close();
	}

	private SQLiteDatabase open() {
		return cont.openOrCreateDatabase("mychat.db", Context.MODE_PRIVATE, null);
	}

	// The connection opened by createoropendb, opened here if the caller did not.
	private SQLiteDatabase db() {
		if (sql == null || !sql.isOpen())
			createoropendb();
		return sql;
	}

	// Only the two summary tables may be named by callers.
	private static String usertable(String table) {
		return "EXT_ONLINEUSER".equals(table) ? "EXT_ONLINEUSER" : "ONLINEUSER";
	}

	public void createtable() {
		SQLiteDatabase d = open();
		d.execSQL("CREATE TABLE IF NOT EXISTS CHAT(id INTEGER PRIMARY KEY AUTOINCREMENT, pk VARCHAR(20) UNIQUE, icf VARCHAR(20), rcf VARCHAR(20), msg TEXT, date VARCHAR(30), bs VARCHAR(2), type VARCHAR(10))");
		for (String t : new String[]{"ONLINEUSER", "EXT_ONLINEUSER"})
			d.execSQL("CREATE TABLE IF NOT EXISTS " + t + "(my_id VARCHAR(20), icf VARCHAR(20), Designation VARCHAR(100), Count VARCHAR(10) DEFAULT('0'), Profile_Img TEXT, Name VARCHAR(100), date VARCHAR(30), msg TEXT, pk VARCHAR(20), com VARCHAR(100) DEFAULT(''), r_s VARCHAR(2) DEFAULT(''), msgdate VARCHAR(30), PRIMARY KEY (my_id, icf))");
		d.execSQL("CREATE TABLE IF NOT EXISTS FT_CHECK(my_id VARCHAR(20), op_id VARCHAR(20), type VARCHAR(10), PRIMARY KEY (my_id, op_id, type))");
		d.execSQL("CREATE TABLE IF NOT EXISTS CONTACT(User_ID VARCHAR(20), Profile_Img TEXT, Name VARCHAR(100), Designation VARCHAR(100), PRIMARY KEY (User_ID))");
		d.close();
	}

	public void deletetable() {
		SQLiteDatabase d = open();
		for (String t : new String[]{"CHAT", "ONLINEUSER", "EXT_ONLINEUSER", "FT_CHECK", "CONTACT"})
			d.execSQL("DROP TABLE IF EXISTS " + t);
		d.close();
		in_tabcount = ex_tabcount = 0;
	}

	// ---------------------------------------------------------------- conversation

	/**
	 * 0 when the conversation's history was never fetched, 1 when it was.
	 */
	public int check_firsttime(String myId, String opId, String type) {
		Cursor cursor = db().rawQuery("SELECT 1 FROM FT_CHECK WHERE my_id = ? AND op_id = ? AND type = ?", new String[]{myId, opId, String.valueOf(type)});
		int found = cursor.getCount() > 0 ? 1 : 0;
		cursor.close();
		return found;
	}

	public void update_ft_check(String type, String myId, String opId) {
		db().execSQL("REPLACE INTO FT_CHECK(my_id, op_id, type) VALUES(?,?,?)", new Object[]{myId, opId, String.valueOf(type)});
	}

	/**
	 * Rows given as "('pk','icf','rcf','msg','date','bs'),..." with quotes already doubled. A row
	 * whose pk is stored already is replaced.
	 */
	public void fast_insert(String values) {
		db().execSQL("REPLACE INTO CHAT(pk, icf, rcf, msg, date, bs) VALUES " + values);
	}

	/**
	 * A message written here, kept with status S until Sending_service has sent it.
	 */
	public void insertdata(String myId, String opId, String msg, String time, String status, String type) {
		db().execSQL("INSERT INTO CHAT(icf, rcf, msg, date, bs, type) VALUES(?,?,?,?,?,?)", new Object[]{myId, opId, msg, time, status, type});
	}

	/**
	 * For the row just inserted: [0] its pk for now (the conversation's latest server pk, so that
	 * later loads of newer rows start after it), [1] its local id.
	 */
	public ArrayList<String> get_latest_temp_pk_id() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db().rawQuery("SELECT t.id, (SELECT IFNULL(MAX(CAST(c.pk AS INTEGER)), 0) FROM CHAT c WHERE c.pk IS NOT NULL AND c.bs <> 'F'"
				+ " AND ((c.icf = t.icf AND c.rcf = t.rcf) OR (c.icf = t.rcf AND c.rcf = t.icf))) FROM CHAT t ORDER BY t.id DESC LIMIT 1", null);
		if (cursor.moveToFirst()) {
			list.add(cursor.getString(1));
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Loads the conversation into ChatActivity.stat: what "" the latest ChatActivity.limit
	 * messages, "old" the page before whatPk (put in front), "new" the messages after whatPk
	 * (added at the end; a message already shown is updated instead). True when rows were found.
	 */
	public boolean retreivedata(ChatActivity act, String opId, String myId, String whatPk, String what) {
		SQLiteDatabase d = open();
		String conv = "((icf = ? AND rcf = ?) OR (icf = ? AND rcf = ?))";
		String query;
		String[] args;
		if (what.equals("old") || what.equals("new")) {
			args = new String[]{myId, opId, opId, myId, String.valueOf(whatPk), ChatActivity.limit};
			if (what.equals("old"))
				query = "SELECT * FROM (SELECT * FROM CHAT WHERE " + conv + " AND pk IS NOT NULL AND bs <> 'F' AND CAST(pk AS INTEGER) < CAST(? AS INTEGER)"
						+ " ORDER BY CAST(pk AS INTEGER) DESC LIMIT ?) ORDER BY CAST(pk AS INTEGER)";
			else
				query = "SELECT * FROM CHAT WHERE " + conv + " AND pk IS NOT NULL AND bs <> 'F' AND CAST(pk AS INTEGER) > CAST(? AS INTEGER)"
						+ " ORDER BY CAST(pk AS INTEGER) LIMIT ?";
		} else {
			// Server rows by pk, then the ones only kept here (unsent, failed) in the order written.
			args = new String[]{myId, opId, opId, myId, ChatActivity.limit};
			query = "SELECT * FROM (SELECT *, (pk IS NULL OR bs = 'F') AS is_local FROM CHAT WHERE " + conv
					+ " ORDER BY is_local DESC, CAST(pk AS INTEGER) DESC, id DESC LIMIT ?) ORDER BY is_local, CAST(pk AS INTEGER), id";
		}
		Cursor cursor = d.rawQuery(query, args);
		boolean found = cursor.getCount() > 0;
		ArrayList<Message> rows = new ArrayList<Message>();
		// A message only kept here takes the latest server pk before it as its id.
		String last = what.equals("") ? "0" : String.valueOf(whatPk);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String pk = cursor.getString(cursor.getColumnIndex("pk"));
			String bs = cursor.getString(cursor.getColumnIndex("bs"));
			boolean local = pk == null || "F".equals(bs);
			if (!local)
				last = pk;
			Message shown = null;
			if (what.equals("new"))
				for (Message m : ChatActivity.stat)
					if (id.equals(m.get_temp_id()))
						shown = m;
			if (shown != null) {
				shown.setId(local ? last : pk);
				shown.setstatus(bs);
			} else
				rows.add(new Message(cursor.getString(cursor.getColumnIndex("msg")), cursor.getString(cursor.getColumnIndex("date")), bs,
						cursor.getString(cursor.getColumnIndex("icf")), local ? last : pk, id));
		}
		cursor.close();
		d.close();
		if (what.equals("old"))
			ChatActivity.stat.addAll(0, rows);
		else
			ChatActivity.stat.addAll(rows);
		return found;
	}

	/**
	 * The newest server pk of the conversation, so that a poll returns only newer messages.
	 */
	public String retrieve_my_read_msgpk(String myId, String opId) {
		SQLiteDatabase d = open();
		Cursor cursor = d.rawQuery("SELECT IFNULL(MAX(CAST(pk AS INTEGER)), '') FROM CHAT WHERE ((icf = ? AND rcf = ?) OR (icf = ? AND rcf = ?))"
				+ " AND pk IS NOT NULL AND bs <> 'F'", new String[]{myId, opId, opId, myId});
		String pk = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		d.close();
		return pk;
	}

	/**
	 * Sets the outcome of the message sent at time: status U with the server pk, or F with a local
	 * failure pk.
	 */
	public void updatesendstatus(String time, String status, String pk, String serverTime, String opId, String myId, String type) {
		SQLiteDatabase d = open();
		d.execSQL("UPDATE OR IGNORE CHAT SET bs = ?, pk = ?, date = ? WHERE date = ? AND icf = ? AND rcf = ? AND type = ?",
				new Object[]{status, pk, serverTime, time, myId, opId, String.valueOf(type)});
		d.close();
	}

	/**
	 * Number of failed messages; a new failure gets "0" + (this + 1) as its pk.
	 */
	public int get_failed_pk() {
		SQLiteDatabase d = open();
		Cursor cursor = d.rawQuery("SELECT COUNT(*) FROM CHAT WHERE bs = 'F'", null);
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		d.close();
		return count;
	}

	/**
	 * The first message waiting to be sent: [0] receiver, [1] text, [2] its local id (temp_id).
	 * Empty when none waits.
	 */
	public ArrayList<String> unsend_msgs() {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase d = open();
		Cursor cursor = d.rawQuery("SELECT rcf, msg, id FROM CHAT WHERE bs = 'S' ORDER BY id LIMIT 1", null);
		if (cursor.moveToFirst()) {
			list.add(cursor.getString(0));
			list.add(cursor.getString(1));
			list.add(cursor.getString(2));
		}
		cursor.close();
		d.close();
		return list;
	}

	/**
	 * The server's answer for one sent message: k the temp_id sent, t its time, v its pk, r its
	 * status. A copy of the same message already fetched from the server gives way to it.
	 */
	public void update_unsend_msgs(String k, String t, String v, String r, String myId) {
		db().execSQL("DELETE FROM CHAT WHERE pk = ? AND id <> ?", new Object[]{v, k});
		db().execSQL("UPDATE CHAT SET pk = ?, date = ?, bs = ? WHERE id = ? AND icf = ?", new Object[]{v, t, r, k, myId});
	}

	// ---------------------------------------------------------------- contact summaries

	/**
	 * Unread count of one contact in ONLINEUSER or EXT_ONLINEUSER.
	 */
	public int getusercount(String opId, String table) {
		Cursor cursor = db().rawQuery("SELECT Count FROM " + usertable(table) + " WHERE icf = ?", new String[]{opId});
		int count = 0;
		if (cursor.moveToFirst()) {
			try {
				count = Integer.parseInt(cursor.getString(0));
			} catch (NumberFormatException e) {
			}
		}
		cursor.close();
		return count;
	}

	public void msgcount(String myId, String opId, String count, String table) {
		db().execSQL("UPDATE " + usertable(table) + " SET Count = ? WHERE my_id = ? AND icf = ?", new Object[]{count, myId, opId});
	}

	// The last message written to a contact goes into its summary row, which is made if missing.
	private void update_msg_date(String table, String myId, String opId, String msg, String date, String name, String image,
			String company, String desg, String pk) {
		SQLiteDatabase d = open();
		d.execSQL("INSERT OR IGNORE INTO " + table + "(my_id, icf) VALUES(?,?)", new Object[]{myId, opId});
		d.execSQL("UPDATE " + table + " SET msg = ?, date = ?, Name = ?, Profile_Img = ?, com = ?, Designation = ?, pk = ?, r_s = 'S'"
				+ " WHERE my_id = ? AND icf = ?", new Object[]{msg, date, name, image == null ? "" : image, company == null ? "" : company, desg, pk, myId, opId});
		d.close();
	}

	public void update_onlineuser_msg_date(String myId, String opId, String msg, String date, String name, String image, String desg, String pk) {
		update_msg_date("ONLINEUSER", myId, opId, msg, date, name, image, "", desg, pk);
	}

	public void update_extonlineuser_msg_date(String myId, String opId, String msg, String date, String name, String image, String company,
			String desg, String pk) {
		update_msg_date("EXT_ONLINEUSER", myId, opId, msg, date, name, image, company, desg, pk);
	}

	/**
	 * Highest pk stored in the table ("" when empty), so the server sends only newer rows.
	 */
	public String get_latest_pk(String table) {
		SQLiteDatabase d = open();
		Cursor cursor = d.rawQuery("SELECT IFNULL(MAX(CAST(pk AS INTEGER)), '') FROM " + usertable(table), null);
		String pk = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		d.close();
		return pk;
	}

	// Sum of the unread counts; also kept in in_tabcount / ex_tabcount.
	private int unread(SQLiteDatabase d, String table) {
		Cursor c = d.rawQuery("SELECT IFNULL(SUM(CAST(Count AS INTEGER)), 0) FROM " + table, null);
		int total = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		if (table.equals("EXT_ONLINEUSER"))
			ex_tabcount = total;
		else
			in_tabcount = total;
		return total;
	}

	public String get_total_in_unreadcount(String table) {
		SQLiteDatabase d = open();
		int total = unread(d, usertable(table));
		d.close();
		return Integer.toString(total);
	}

	private void putuser(String table, String myId, HashMap<String, String> row) {
		Object[] values = new Object[USER_KEYS.length + 1];
		values[0] = myId;
		for (int i = 0; i < USER_KEYS.length; i++)
			values[i + 1] = row.get(USER_KEYS[i]) == null ? "" : row.get(USER_KEYS[i]);
		db().execSQL("REPLACE INTO " + table + "(my_id, icf, Designation, Count, Profile_Img, Name, date, msg, pk, com, r_s)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?)", values);
	}

	private void msgdate(String table, String myId, String icf, Timestamp ts, String count) {
		db().execSQL("UPDATE " + table + " SET msgdate = ?, Count = ? WHERE my_id = ? AND icf = ?", new Object[]{String.valueOf(ts), count, myId, icf});
	}

	// The cached contacts, newest conversation first ("Pk") or most unread first ("Count"); null
	// when there are none.
	private ArrayList<HashMap<String, String>> retreiveuser(String table, String myId, String orderBy) {
		SQLiteDatabase d = open();
		String order = orderBy.equals("Count") ? "CAST(Count AS INTEGER) DESC" : "CAST(pk AS INTEGER) DESC";
		Cursor cursor = d.rawQuery("SELECT * FROM " + table + " WHERE my_id = ? ORDER BY " + order, new String[]{myId});
		ArrayList<HashMap<String, String>> list = null;
		if (cursor.getCount() > 0) {
			list = new ArrayList<HashMap<String, String>>();
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : USER_KEYS) {
					String v = cursor.getString(cursor.getColumnIndex(key));
					map.put(key, v == null ? "" : v);
				}
				map.put("User_ID", map.get("icf"));
				list.add(map);
			}
		}
		cursor.close();
		unread(d, table);
		d.close();
		return list;
	}

	/**
	 * Stores one external contact row (keys icf, Designation, Count, Profile_Img, Name, date, msg,
	 * pk, com, r_s).
	 */
	public void extonlineuser(String myId, HashMap<String, String> row) {
		putuser("EXT_ONLINEUSER", myId, row);
	}

	/**
	 * Time of the fetch and the unread count of an external contact.
	 */
	public void ext_msgdate(String myId, String icf, Timestamp ts, String count) {
		msgdate("EXT_ONLINEUSER", myId, icf, ts, count);
	}

	/**
	 * Cached external contacts (keys as extonlineuser, plus User_ID), ordered by "Pk" or "Count";
	 * null when there are none. Also sets ex_tabcount.
	 */
	public ArrayList<HashMap<String, String>> ext_retreiveuser(String myId, String orderBy, Context ctx, String x) {
		return retreiveuser("EXT_ONLINEUSER", myId, orderBy);
	}

	/**
	 * The same three for the internal chat list (ONLINEUSER; com is ""), also setting in_tabcount.
	 */
	public void onlineuser(String myId, HashMap<String, String> row) {
		putuser("ONLINEUSER", myId, row);
	}

	public void in_msgdate(String myId, String icf, Timestamp ts, String count) {
		msgdate("ONLINEUSER", myId, icf, ts, count);
	}

	public ArrayList<HashMap<String, String>> in_retreiveuser(String myId, String orderBy, Context ctx, String x) {
		return retreiveuser("ONLINEUSER", myId, orderBy);
	}

	// ---------------------------------------------------------------- internal contacts

	/**
	 * Rows given as "('id','img','name','desg'),..." with quotes already doubled.
	 */
	public void Check_insert(String values) {
		SQLiteDatabase d = open();
		d.execSQL("REPLACE INTO CONTACT(User_ID, Profile_Img, Name, Designation) VALUES " + values);
		d.close();
	}

	/**
	 * The cached internal contacts other than myId, by name (keys Name, Designation, User_ID,
	 * Profile_Img); null when none are cached.
	 */
	public ArrayList<HashMap<String, String>> getchat_contact(String myId, Context ctx, boolean b) {
		SQLiteDatabase d = open();
		Cursor cursor = d.rawQuery("SELECT User_ID, Profile_Img, Name, Designation FROM CONTACT WHERE User_ID <> ? ORDER BY Name", new String[]{myId});
		ArrayList<HashMap<String, String>> list = null;
		if (cursor.getCount() > 0) {
			list = new ArrayList<HashMap<String, String>>();
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("User_ID", cursor.getString(0));
				map.put("Profile_Img", cursor.getString(1));
				map.put("Name", cursor.getString(2));
				map.put("Designation", cursor.getString(3));
				list.add(map);
			}
		}
		cursor.close();
		d.close();
		return list;
	}
}
