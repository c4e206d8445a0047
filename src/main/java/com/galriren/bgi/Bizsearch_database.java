package com.galriren.bgi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Bizsearch_database {

	SQLiteDatabase sql;
	Context cont;
	private Cursor cursor;
	private String query;

	// Constructor
	public Bizsearch_database(Context cont) {
		this.cont = cont;
	}

	// Database Creation and Opening

	public void createoropendb() {
		sql = cont.openOrCreateDatabase("bizsearch.sqlite", 0, null);

	}

	// Using cursor and fetching values

	// To get all the Class List
	protected HashMap<String, Object> get_class_list(String segmentID,
			String familyID, String FamilyCategory) {
		createoropendb();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<String> arraylist = new ArrayList<String>();
		HashMap<String, Object> hash_map = new HashMap<String, Object>();
		query = "SELECT ClassMst_Pk," + "ClsM_ClassName FROM classmst_tbl "
				+ "WHERE ClsM_SegmentMst_Fk = ? "
				+ "and ClsM_FamilyMst_Fk = ? "
				+ "and ClsM_FamilyCategory = ? " + "order by ClsM_ClassName Asc";
		cursor = sql.rawQuery(query, new String[] { String.valueOf(segmentID),
				String.valueOf(familyID), String.valueOf(FamilyCategory) });
		map.clear();
		map.put("Select Class", "");
		arraylist.add("Select Class");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String getID = cursor.getString(cursor
						.getColumnIndex("ClassMst_Pk"));
				String getData = cursor.getString(cursor
						.getColumnIndex("ClsM_ClassName"));
				map.put(getData, getID);
				arraylist.add(getData);

			} while (cursor.moveToNext());
			hash_map.put("map", map);
			hash_map.put("arraylist", arraylist);
		}

		closedb();
		return hash_map;
	}

	// To get Segment List
	protected HashMap<String, Object> get_segment_list(String segmentCategory) {
		createoropendb();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<String> arraylist = new ArrayList<String>();
		HashMap<String, Object> hash_map = new HashMap<String, Object>();
		query = "SELECT SegmentMst_Pk,SegM_SegName " + "FROM segmentmst_tbl "
				+ "WHERE SegM_SegCategory = ? "
				+ "order by SegM_SegName Asc";
		cursor = sql.rawQuery(query, new String[] { String.valueOf(segmentCategory) });

		map.clear();
		map.put("Select Segment", "");
		arraylist.add("Select Segment");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String getSegID = cursor.getString(cursor
						.getColumnIndex("SegmentMst_Pk"));
				String getSegData = cursor.getString(cursor
						.getColumnIndex("SegM_SegName"));
				map.put(getSegData, getSegID);
				arraylist.add(getSegData);

			} while (cursor.moveToNext());
			hash_map.put("map", map);
			hash_map.put("arraylist", arraylist);
		}

		closedb();
		return hash_map;
	}

	// To get Family List
	protected HashMap<String, Object> get_family_list(String segmentID,
			String catName) {
		createoropendb();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<String> arraylist = new ArrayList<String>();
		HashMap<String, Object> hash_map = new HashMap<String, Object>();
		query = "SELECT FamilyMst_Pk,FamM_FamilyName "
				+ "FROM familymst_tbl " + "WHERE FamM_SegmentMst_Fk = ? "
				+ "and FamM_FamilyCategory = ? " + "order by FamM_FamilyName Asc";
		cursor = sql.rawQuery(query, new String[] { String.valueOf(segmentID),
				String.valueOf(catName) });

		map.clear();
		map.put("Select Family", "");
		arraylist.add("Select Family");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String getID = cursor.getString(cursor
						.getColumnIndex("FamilyMst_Pk"));
				String getData = cursor.getString(cursor
						.getColumnIndex("FamM_FamilyName"));
				map.put(getData, getID);
				arraylist.add(getData);

			} while (cursor.moveToNext());
			hash_map.put("map", map);
			hash_map.put("arraylist", arraylist);
		}

		closedb();
		return hash_map;
	}

	// To get Country List
	protected HashMap<String, Object> get_countrylist() {
		createoropendb();
		HashMap<String, String> map;
		ArrayList<String> arraylist = new ArrayList<String>();
		HashMap<String, Object> hash_map = new HashMap<String, Object>();
		query = "SELECT CountryMst_Pk,CyM_CountryName "
				+ "FROM countrymst_tbl order by CyM_CountryName Asc";
		cursor = sql.rawQuery(query, null);
		map = new HashMap<String, String>();
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();

			map.put("Select Country", "");
			arraylist.add("Select Country");
			do {

				String getID = cursor.getString(cursor
						.getColumnIndex("CountryMst_Pk"));
				String getData = cursor.getString(cursor
						.getColumnIndex("CyM_CountryName"));
				map.put(getData, getID);
				arraylist.add(getData);

			} while (cursor.moveToNext());
			hash_map.put("map", map);
			hash_map.put("arraylist", arraylist);
		}

		closedb();
		return hash_map;
	}

	// To get State List of a country
	protected HashMap<String, Object> get_statelist(String COUNTRY_ID) {

		createoropendb();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<String> arraylist = new ArrayList<String>();
		HashMap<String, Object> hash_map = new HashMap<String, Object>();
		query = "SELECT StateMst_Pk,SM_StateName FROM statemst_tbl WHERE SM_CountryMst_Fk = ?"
				+ " order by SM_StateName Asc";

		cursor = sql.rawQuery(query, new String[] { String.valueOf(COUNTRY_ID) });

		map.clear();
		map.put("Select State", "");
		arraylist.add("Select State");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String getID = cursor.getString(cursor
						.getColumnIndex("StateMst_Pk"));
				String getData = cursor.getString(cursor
						.getColumnIndex("SM_StateName"));
				map.put(getData, getID);
				arraylist.add(getData);

			} while (cursor.moveToNext());
			hash_map.put("map", map);
			hash_map.put("arraylist", arraylist);
		}

		closedb();
		return hash_map;
	}

	// To get City List of a country and state
	protected HashMap<String, Object> get_citylist(String COUNTRY_ID,
			String STATE_ID) {

		createoropendb();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<String> arraylist = new ArrayList<String>();
		HashMap<String, Object> hash_map = new HashMap<String, Object>();
		query = "SELECT CityMst_Pk,CM_CityName "
				+ "FROM `citymst_tbl` " + "WHERE `CM_CountryMst_Fk` = ? "
				+ "AND `CM_StateMst_Fk` = ? " + "order by CM_CityName Asc";
		cursor = sql.rawQuery(query, new String[] { String.valueOf(COUNTRY_ID),
				String.valueOf(STATE_ID) });

		map.put("Select City", "");
		arraylist.add("Select City");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String getID = cursor.getString(cursor
						.getColumnIndex("CityMst_Pk"));
				String getData = cursor.getString(cursor
						.getColumnIndex("CM_CityName"));
				map.put(getData, getID);
				arraylist.add(getData);

			} while (cursor.moveToNext());
			hash_map.put("map", map);
			hash_map.put("arraylist", arraylist);
		}

		closedb();
		return hash_map;
	}

	// To close the database
	public void closedb() {

		if (cursor != null) {
			cursor.close();
		}
		sql.close();
	}
	public void vacuum()
	{
		createoropendb();
		sql.execSQL("VACUUM");
		closedb();
	}
	public void create_table()
	{
		createoropendb();
		String table = "CREATE TABLE IF NOT EXISTS COMPANY"
				+ "(pk INT(10), " + "code INT(20), "
				+ "name VARCHAR(10),"
				+ "PRIMARY KEY (pk))";
		sql.execSQL(table);
		closedb();
		
	}
	protected  void truncate_table()
	{
		createoropendb();
		String table = "Delete From COMPANY";
		sql.execSQL(table);
		closedb();
	}
	protected  void droptable()
	{
		createoropendb();
		String table = "DROP TABLE IF EXISTS COMPANY";
		sql.execSQL(table);
		closedb();
	}
	public void insert_company(String sample)
	{
		String query1 = "REPLACE INTO COMPANY(pk, code, name)" + " VALUES "
				+ sample;
		sql.execSQL(query1);
		
	}
	protected  List<MyObject> get_company_list()
	{
		createoropendb();
		String getID="";
		List<MyObject> mylist = new ArrayList<MyObject>();
		query="SELECT code,name FROM COMPANY order by name Asc"; 
		cursor=sql.rawQuery(query, null);
		if(cursor!=null && cursor.getCount()>0 )
		 {
		  cursor.moveToFirst();
		   do{  
			   String getCode=cursor.getString(cursor.getColumnIndex("code"));
		    String getData=cursor.getString(cursor.getColumnIndex("name")); 
		    Log.e( getCode, getData);
		   
		    MyObject m = new MyObject(
		    		getData.trim(), getCode, getID);
		    mylist.add(m);
		    
		   } while (cursor.moveToNext());
		  
		
		}
		closedb();
		return mylist;
	}
}
