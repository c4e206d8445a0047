/*
 * Holds a local list of companies in the COMPANY table of mychat.db, keyed by pk. create_table,
 * droptable and get_external_company_list each open and close the database themselves.
 * insert_external_company uses the open handle, so callers must call createoropendb before it and
 * closedb after it.
 */
package com.galriren.bgi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class External_chat_database {

	String Key_name = "name";
	String Key_id = "comp_pk";

	SQLiteDatabase sql;
	Context cont;
	private String query,insertquery,deletemsg,create;
	private Cursor cursor;
	
	public External_chat_database (Context cont){
		
		this.cont=cont;
		
	}
	
	public void createoropendb(){
		sql= cont.openOrCreateDatabase("mychat.db", Context.MODE_PRIVATE, null);
	}
	
	public void create_table(){
		
        createoropendb();
       
	     create="CREATE TABLE IF NOT EXISTS COMPANY(pk INT(10), name VARCHAR(10), PRIMARY KEY (pk))";
	    		 sql.execSQL(create);
			    
			     closedb();
	     

	}
	
	public void droptable(){
		createoropendb();
		 deletemsg="DROP TABLE IF EXISTS 'COMPANY'";
		 sql.execSQL(deletemsg);
		 closedb();
	}
	
	protected ArrayList<HashMap<String, String>>  get_external_company_list(String cid) {
	
		
		createoropendb();
		
		ArrayList<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();
		
		// Returns every company except the one whose pk equals cid, sorted by name. Each row
		// becomes a map with the keys "name" and "comp_pk".
		query="SELECT pk,name FROM COMPANY where pk <> ? order by name Asc";
		
		cursor=sql.rawQuery(query, new String[]{String.valueOf(cid)});
		
		if(cursor!=null){
			if(cursor.getCount()>0){
				
				cursor.moveToFirst();
				do
				{
					String pk=cursor.getString(cursor.getColumnIndex("pk"));
					String name=cursor.getString(cursor.getColumnIndex("name"));
					
					Log.e(pk, name);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Key_name, name);
					map.put(Key_id, pk);
					list.add(map);
				}
				while(cursor.moveToNext());
				
			
				
			}
			
		}

		if(cursor!=null){
			cursor.close();
		}
		closedb();
		
		return list;
	} 
	
	public void insert_external_company(String values){
		
		// values must already be SQL row tuples, for example "(1,'A'),(2,'B')". REPLACE overwrites
		// any row with the same pk.
		insertquery="REPLACE INTO COMPANY(pk,name) VALUES "+values;
		sql.execSQL(insertquery);
	}
	
	public void closedb() {
		sql.close();
		
	}
}
