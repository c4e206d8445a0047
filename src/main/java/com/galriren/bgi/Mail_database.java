/*
 * Stores mail records in a private SQLite database, mail.db, which holds two tables of identical
 * layout, IN_MAIL and EX_MAIL, and converts rows to and from Mail_List_Item objects. Every method
 * shares one SQLiteDatabase handle and one Cursor kept in fields. Most methods open the database
 * with createoropendb, run their statement and close it with closedb. createtable opens without
 * closing, and mail_insert neither opens nor closes, so it needs a connection a caller has left
 * open. Table names and clauses are spliced into the SQL text, while key values are bound as
 * parameters.
 */
package com.galriren.bgi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Mail_database {
	/**
	 * Pattern that conv_date requires its input to match; one instance serves every call.
	 */
	SimpleDateFormat inputformat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Cursor of the latest query; each reading method replaces it and closes it before returning.
	 */
	private Cursor cursor;
	/**
	 * Connection opened by createoropendb and closed by closedb; it is null until the first open.
	 */
	private SQLiteDatabase sql;
	Context context;
	 public Mail_database(Context context){
		 this.context = context;
	 }
	 /**
	  * Opens mail.db in the app's private storage, creating the file on first use, and replaces
	  * the handle in sql, so calling it after closedb reopens the database.
	  */
	 public void createoropendb(){
		 sql=context.openOrCreateDatabase(
				"mail.db", context.MODE_PRIVATE, null);
	 }
	 /**
	  * IF NOT EXISTS makes repeated calls harmless. Both tables get the same columns keyed by PK,
	  * and the connection stays open afterwards.
	  */
	 public void createtable(){
		 createoropendb();
		 String tabledtl ="CREATE TABLE IF NOT EXISTS IN_MAIL"
				 + "(PK INT(10), NAME VARCHAR(256),SUB VARCHAR(256), BODY TEXT, DATE_TIME VARCHAR(20), RS_STATUS VARCHAR(2),ATT_LINK VARCHAR(256),CREATER_BY VARCHAR(10),CREATER_TYPE VARCHAR(2) ,COMPANY_NAME VARCHAR(256),DATE VARCHAR(20),MAIL_BASE VARCHAR(10),TO_NAME TEXT NULL,CC TEXT NULL, PRIMARY KEY (PK))";
		 sql.execSQL(tabledtl);
		 tabledtl ="CREATE TABLE IF NOT EXISTS EX_MAIL"
				 + "(PK INT(10), NAME VARCHAR(256),SUB VARCHAR(256), BODY TEXT, DATE_TIME VARCHAR(20), RS_STATUS VARCHAR(2),ATT_LINK VARCHAR(256),CREATER_BY VARCHAR(10),CREATER_TYPE VARCHAR(2) ,COMPANY_NAME VARCHAR(256),DATE VARCHAR(20),MAIL_BASE VARCHAR(10),TO_NAME TEXT NULL,CC TEXT NULL, PRIMARY KEY (PK))";
		 sql.execSQL(tabledtl);
	 }
	 /**
	  * Returns rows of tb_name, highest PK first. where is inserted verbatim, so it must be empty
	  * or begin with WHERE. For example, IN_MAIL with an empty where and limit 0,20 gives SELECT *
	  * FROM IN_MAIL  order by PK Desc LIMIT 0,20, which returns the first twenty rows. An empty
	  * result yields an empty list, not null.
	  */
	 public ArrayList<Mail_List_Item> retreive_mail_list(String tb_name,String where,String limit){
		 createoropendb();
		 ArrayList<Mail_List_Item> maillist = new ArrayList<Mail_List_Item>();
		 String retreivequery = "SELECT * FROM "+tb_name + " "+ where+" order by PK Desc LIMIT "+limit;
		 Log.e("mail_query",retreivequery);
		 cursor = sql.rawQuery(retreivequery, null);
		 // moveToFirst runs only when rows exist, so the do-while reads each row once.
		 if (cursor != null&& cursor.getCount() > 0) {
	 		cursor.moveToFirst();
		 	 do {
		 		 String _pk = cursor.getString(cursor.getColumnIndex("PK"));
		 		 String _from = cursor.getString(cursor.getColumnIndex("NAME"));
		 		 String _sub = cursor.getString(cursor.getColumnIndex("SUB"));
		 		 String _body = cursor.getString(cursor.getColumnIndex("BODY"));
		 		 String _dt = cursor.getString(cursor.getColumnIndex("DATE_TIME"));
		 		 String _date = cursor.getString(cursor.getColumnIndex("DATE"));
		 		 String _rs = cursor.getString(cursor.getColumnIndex("RS_STATUS"));
		 		 String _att = cursor.getString(cursor.getColumnIndex("ATT_LINK"));
		 		 String _ct = cursor.getString(cursor.getColumnIndex("CREATER_TYPE"));
		 		 String _cb = cursor.getString(cursor.getColumnIndex("CREATER_BY"));
		 		 String _comp = cursor.getString(cursor.getColumnIndex("COMPANY_NAME"));
		 		 String _mailBase = cursor.getString(cursor.getColumnIndex("MAIL_BASE"));
		 		 // The sixth constructor argument is always I, whatever the table. MAIL_BASE is
		 		 // not a constructor argument, so it is set separately.
		 		 Mail_List_Item item =new Mail_List_Item(_from,_dt,_pk,_rs,_sub,"I",_date,_body,_att,_ct,_cb,_comp);
		 		 item.setsMailBase(_mailBase);
		 		 maillist.add(item);
		 		}while(cursor.moveToNext());
		 }	
		 cursor.close();
		 closedb();
		return maillist;
	 }
	 /**
	  * REPLACE INTO deletes any row with the same PK before inserting, so a repeated mail id
	  * overwrites the earlier row. TO_NAME and CC, which are not in the column list, become NULL.
	  * The method uses sql as it stands, so the database must already be open.
	  */
	 public void mail_insert(Mail_List_Item tempmap,String tb_name){
		 // Quotes are doubled only in this logged text; the statement itself binds its values.
		 Log.e("mail msg",tempmap.getatt().replace("'", "''"));
		String insertquery ="REPLACE INTO "+tb_name+" (PK, NAME, SUB, BODY, DATE_TIME, RS_STATUS,ATT_LINK,CREATER_BY,CREATER_TYPE,COMPANY_NAME, DATE,MAIL_BASE)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
		// getmid must parse as an int, or parseInt throws NumberFormatException. Values wrapped in
		// String.valueOf are stored as the text null when the getter returns null, while sub, msg,
		// att and comp are bound as they are.
		Object[] insertargs = new Object[]{
				Integer.parseInt(tempmap.getmid()),
				String.valueOf(tempmap.getName()),
				tempmap.getsub(),
				tempmap.getmsg(),
				String.valueOf(tempmap.getapi()),
				String.valueOf(tempmap.getstatus()),
				tempmap.getatt(),
				String.valueOf(tempmap.get_cb()),
				String.valueOf(tempmap.get_ct()),
				tempmap.getcomp(),
				String.valueOf(tempmap.getdate2()),
				String.valueOf(tempmap.getsMailBase())};
		sql.execSQL(insertquery, insertargs);
	 }
	 /**
	  * what is a raw SET clause such as SUB='x' and is placed as written, while pk is bound. A pk
	  * that matches no row changes nothing and raises no error.
	  */
	 protected void mail_update(String tb_name, String what, String pk){
		 createoropendb();
		 String updatequery = "UPDATE "+tb_name+" SET "+what+" WHERE PK = ?" ;
		Log.e("updatequery",updatequery);
		sql.execSQL(updatequery, new Object[]{pk});
		closedb();
	 }
	 protected void mail_delete(String tb_name,String pk){
		 createoropendb();
		 // pk is a comma-separated key list inserted verbatim, so 3,7,9 gives WHERE PK IN( 3,7,9)
		 // and removes all three rows in one statement.
		 String deletequery = "DELETE FROM "+tb_name+" WHERE PK IN( "+pk+")";
		Log.e("delete_query",deletequery);
		sql.execSQL(deletequery);
		closedb();
	 }
	 
	 /**
	  * Returns the row with key pk, or null when no row has that key. PK is the primary key, so at
	  * most one row matches. Unlike retreive_mail_list, MAIL_BASE is not copied into the item.
	  */
	 public Mail_List_Item retreive_mail_details(String tb_name,String pk){
		 createoropendb();
		 Mail_List_Item item = null;
		 String retreivequery = "SELECT * FROM "+tb_name + " WHERE PK = ?";
		 Log.e("details_query",retreivequery);
		 cursor = sql.rawQuery(retreivequery, new String[]{pk});
		 if (cursor != null&& cursor.getCount() > 0) {
	 		cursor.moveToFirst();
		 	 do {
		 		 String _pk = cursor.getString(cursor.getColumnIndex("PK"));
		 		 String _from = cursor.getString(cursor.getColumnIndex("NAME"));
		 		 String _sub = cursor.getString(cursor.getColumnIndex("SUB"));
		 		 String _body = cursor.getString(cursor.getColumnIndex("BODY"));
		 		 String _dt = cursor.getString(cursor.getColumnIndex("DATE_TIME"));
		 		 String _date = cursor.getString(cursor.getColumnIndex("DATE"));
		 		 String _rs = cursor.getString(cursor.getColumnIndex("RS_STATUS"));
		 		 String _att = cursor.getString(cursor.getColumnIndex("ATT_LINK"));
		 		 String _ct = cursor.getString(cursor.getColumnIndex("CREATER_TYPE"));
		 		 String _cb = cursor.getString(cursor.getColumnIndex("CREATER_BY"));
		 		 String _comp = cursor.getString(cursor.getColumnIndex("COMPANY_NAME"));
		 		 item =new Mail_List_Item(_from,_dt,_pk,_rs,_sub,"I",_date,_body,_att,_ct,_cb,_comp);
		 		}while(cursor.moveToNext());
		 }	
		 cursor.close();
		 closedb();
		return item;
	 }
	 /**
	  * Reads only the BODY column; the result is an empty string when no row has key pk.
	  */
	 public String retreive_msg_details(String tb_name,String pk){
		 createoropendb();
		 String retreivequery = "SELECT * FROM "+tb_name + " WHERE PK = ?";
		 Log.e("details_query",retreivequery);
		 cursor = sql.rawQuery(retreivequery, new String[]{pk});
		 String _body = "";
		 if (cursor != null&& cursor.getCount() > 0) {
	 		cursor.moveToFirst();
		 	 do {
		 		 _body = cursor.getString(cursor.getColumnIndex("BODY"));
		 		}while(cursor.moveToNext());
		 }	
		 cursor.close();
		 closedb();
		return _body;
	 }
	 /**
	  * Returns a map with keys to and cc, or null when the row is absent or both columns are NULL.
	  * One of the two values may still be null.
	  */
	 public HashMap<String,String> get_to_cc_details(String tb_name,String pk){
		 createoropendb();
		 HashMap<String,String> map = null;
		 String retreivequery = "SELECT TO_NAME,CC FROM "+tb_name + " WHERE PK = ? AND (TO_NAME IS NOT NULL OR CC IS NOT NULL)";
		 Log.e("details_query",retreivequery);
		 cursor = sql.rawQuery(retreivequery, new String[]{pk});
		 if (cursor != null&& cursor.getCount() > 0) {
	 		cursor.moveToFirst();
		 	 do {
		 		 map = new HashMap<String,String>();
		 		 map.put("to", cursor.getString(cursor.getColumnIndex("TO_NAME")));
		 		 map.put("cc", cursor.getString(cursor.getColumnIndex("CC")));
		 		}while(cursor.moveToNext());
		 }	
		 cursor.close();
		 closedb();
		return map;
	 }
	 /**
	  * Closes the shared connection; the next call to createoropendb opens a fresh one.
	  */
	 public void closedb(){
		 sql.close();
	 }
	 /**
	  * Drops both tables, so createtable must run again before any read or write.
	  */
	 public void dropmailtable(){
		 createoropendb();
		 String deletemsg = "DROP TABLE IF EXISTS IN_MAIL ";
		 sql.execSQL(deletemsg);
		 deletemsg = "DROP TABLE IF EXISTS EX_MAIL";
		 sql.execSQL(deletemsg);
		 closedb();
	 }
	 /**
	  * Reformats a yyyy-MM-dd HH:mm:ss timestamp into the SimpleDateFormat pattern outformat. If
	  * the input does not match, the ParseException is caught and its stack trace printed.
	  */
	 protected String conv_date(String datenew,String outformat){
			Date indate = null;
			 try {
				indate = inputformat.parse(datenew);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 SimpleDateFormat outputformat = new SimpleDateFormat(outformat);
			 return outputformat.format(indate);
	 }
}
