/*
 * Stores tenders in a private SQLite database with two tables: a shared TENDER_DETAILS table keyed
 * by tender ID, and a per-user table named T_ plus the login id read from preferences, which holds
 * each tender's read status, close date and number. Most public methods open the database with
 * createoropendb, run their SQL and close it again with closedb, all through the single sql1
 * field. fast_insert and insertdata do neither, so the caller must open the database before a
 * batch of them and close it after. The tables are only created in createtable, so it must run
 * before the other queries. get_tenderlist joins both tables to list tenders still open, and
 * delete_tender_details prunes rows whose close date has passed.
 */
package com.galriren.bgi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TenderDatabase {

	
	/**
	 * Shared by the reading methods; each one reassigns it and closes it before returning.
	 */
	Cursor cursor;	
	Context cont;
	SharedPreferences sp;		
	SQLiteDatabase sql1;		
	ProgressDialog pd;
	  /**
	   * Read once in the constructor from the Userid preference and pasted into every per-user
	   * table name, so a change of login needs a new TenderDatabase to reach the new user's table.
	   * With no Userid saved it is empty and the table is named just T_.
	   */
	  String loginid;
	
	public TenderDatabase(Context context) {
		super();
		cont = context;
		sp = PreferenceManager.getDefaultSharedPreferences(cont);
		loginid = sp.getString("Userid", "");
	}
		
	public void createoropendb()
	{
		// Each call assigns a fresh handle to sql1, and closedb closes only the handle currently
		// held.
		sql1 = cont.openOrCreateDatabase("mytender.db", cont.MODE_PRIVATE, null);
	}
	
	
	
	public void createtable()
	{
		createoropendb();
		
		 // The per-user table declares no key, so REPLACE on it never finds a conflict and acts as
		 // a plain insert.
		 String create = "CREATE TABLE IF NOT EXISTS T_"+loginid+"(TD_tenderid VARCHAR(20), TD_readstatus VARCHAR(2),"+
				 			"TD_userid VARCHAR(20),Close_date date,Tender_no VARCHAR(50))";
	     sql1.execSQL(create);
	     
	     // ID is the primary key, so REPLACE INTO with an existing ID deletes the old row and
	     // inserts a new one; columns the insert leaves out fall back to their defaults, and
	     // Details_status falls back to 'N'.
	     create = "CREATE TABLE IF NOT EXISTS TENDER_DETAILS(ID INT(20), SUB text,PD VARCHAR(20),OD VARCHAR(20),CD date,No VARCHAR(20),"+
			 			"Country VARCHAR(20),State VARCHAR(50),City VARCHAR(50),Company VARCHAR(20),"+
			 			"Industry VARCHAR(20),Sub_industry VARCHAR(50),Section VARCHAR(50),"+
			 			"Type VARCHAR(20),Status VARCHAR(20),Address text,Ministry VARCHAR(50),"+
			 			"Doc_fees VARCHAR(20),Details_status VARCHAR(2) Default('N'), PRIMARY KEY (ID))";
	 	sql1.execSQL(create);		
	 
		closedb();
	}
	
	
	public void tender_detail_insert(Tender_details_item tempmap)
	{
		createoropendb();
		// The sixteen placeholders take the sixteen values in order. Industry and Type are written
		// as empty strings and Details_status as 'Y', which is what get_tender_detail checks for
		// full details.
		String insertquery = "REPLACE INTO TENDER_DETAILS(ID,SUB, PD, OD, CD,No,Country,State,City,Company,Industry,Sub_industry,Section,Type,Status,Address,Ministry,Doc_fees,Details_status) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,'',?,?,'',?,?,?,?,'Y')";
		// Integer.parseInt throws NumberFormatException when the ID text is not a whole number,
		// before anything is written.
		sql1.execSQL(insertquery, new Object[]{Integer.parseInt(tempmap.get_t_eid()), String.valueOf(tempmap.get_t_name()),
				String.valueOf(tempmap.getpubdate()), String.valueOf(tempmap.getopendate()), String.valueOf(tempmap.getclosedate()),
				String.valueOf(tempmap.get_Tnnum()), String.valueOf(tempmap.get_Tncountry()), String.valueOf(tempmap.get_Tnstate()),
				String.valueOf(tempmap.get_Tncity()), String.valueOf(tempmap.get_Tncnam()), String.valueOf(tempmap.get_sub_indus()),
				String.valueOf(tempmap.get_Tnsection()), String.valueOf(tempmap.get_Tnstatus()), String.valueOf(tempmap.get_Tnaddress()),
				String.valueOf(tempmap.get_Tnministry()), String.valueOf(tempmap.get_Tndocfee())});	
		closedb();
	}
	
	public Tender_details_item get_tender_detail(String t_id)
	{
		// Stays null when no row has this ID or the row's Details_status is not 'Y', which tells
		// the caller to fetch the details elsewhere.
		Tender_details_item td = null;
		createoropendb();		
		String query  = "SELECT * FROM TENDER_DETAILS WHERE ID = ?";
		HashMap<String,String> tempmap = new HashMap<String,String>();
		cursor = sql1.rawQuery(query, new String[]{String.valueOf(t_id)});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String d_s = cursor.getString(cursor.getColumnIndex("Details_status"));
			if(d_s.equals("Y"))
			{
				String Tnname = cursor.getString(cursor.getColumnIndex("SUB"));	
				String Tnnum = cursor.getString(cursor.getColumnIndex("No"));	
				String Tncnam = cursor.getString(cursor.getColumnIndex("Company"));	
				String sub_indus = cursor.getString(cursor.getColumnIndex("Sub_industry"));		
				String Tndocfee = cursor.getString(cursor.getColumnIndex("Doc_fees"));		
				String Tnodate = cursor.getString(cursor.getColumnIndex("OD"));	
				String Tnpdate = cursor.getString(cursor.getColumnIndex("PD"));	
				String Tncdate = cursor.getString(cursor.getColumnIndex("CD"));	
				String Tnstatus = cursor.getString(cursor.getColumnIndex("Status"));	
				String Tnsection = cursor.getString(cursor.getColumnIndex("Section"));		
				String Tnministry = cursor.getString(cursor.getColumnIndex("Ministry"));		
				String Tncity = cursor.getString(cursor.getColumnIndex("City"));		
				String Tnstate = cursor.getString(cursor.getColumnIndex("State"));		
				String Tncountry = cursor.getString(cursor.getColumnIndex("Country"));		
				String Tnaddress = cursor.getString(cursor.getColumnIndex("Address"));				
				
				td = new Tender_details_item(Tnname, t_id, Tnodate, Tnpdate, Tncdate, Tnnum, Tncnam, sub_indus, Tndocfee, Tnstatus, Tnsection, Tnministry, Tncity, Tnstate, Tncountry, Tnaddress);
			}
			
		}
		cursor.close();
		closedb();
		return td;
	}
	
	/**
	 * Requires sql1 to be open already and neither opens nor closes it. Because REPLACE on
	 * TENDER_DETAILS sets only five columns, it wipes any details stored earlier for this ID and
	 * resets Details_status to 'N', so get_tender_detail returns null for that tender afterwards.
	 */
	public void fast_insert(Tender_List_Item tempmap, String userid)
	{	
		String insertquery = "REPLACE INTO TENDER_DETAILS(ID,SUB, PD, OD, CD) "
				+ "VALUES(?,?,?,?,?)";
		sql1.execSQL(insertquery, new Object[]{Integer.parseInt(tempmap.geteid()), String.valueOf(tempmap.getName()),
				String.valueOf(tempmap.getpubdate()), String.valueOf(tempmap.getopendate()), String.valueOf(tempmap.getclosedate())});
		
		// Deleting first keeps a single per-user row per tender, since the REPLACE below cannot
		// replace anything on a table without a key.
		sql1.execSQL("DELETE FROM T_"+loginid+" WHERE TD_tenderid=?", new Object[]{String.valueOf(tempmap.geteid())});
		insertquery = "REPLACE INTO T_"+loginid+"(TD_tenderid, TD_readstatus, TD_userid, Close_date,Tender_no) "
				+ "VALUES(?,?,?,?,?)";
		sql1.execSQL(insertquery, new Object[]{String.valueOf(tempmap.geteid()), String.valueOf(tempmap.get_tender_rs()),
				String.valueOf(userid), String.valueOf(tempmap.getclosedate()), String.valueOf(tempmap.get_t_no())});		
		
	}
	
	public void insertdata(String tenderid,String userid, String cd,String rs)
	{		
		// Also needs sql1 open already. Tender_no is not set here, so it stays null for rows added
		// this way.
		String insertquery = "REPLACE INTO T_"+loginid+"(TD_tenderid, TD_readstatus, TD_userid, Close_date) "
				+ "VALUES(?,?,?,?)";
		sql1.execSQL(insertquery, new Object[]{String.valueOf(tenderid), String.valueOf(rs), String.valueOf(userid), String.valueOf(cd)});		
	}

	
	public ArrayList<Tender_List_Item> get_tenderlist()
	{
		createoropendb();
		ArrayList<Tender_List_Item> t_list = new ArrayList<Tender_List_Item>();
		// CD is compared as text with date('now'), which gives YYYY-MM-DD in UTC, so a tender
		// closing today is still listed. Only tenders that also have a row in the per-user table
		// appear, highest ID first.
		String query  = "SELECT ID,SUB,PD,OD,CD,TD_readstatus as RS,Tender_no FROM TENDER_DETAILS td join T_"+loginid+" t on td.ID = t.TD_tenderid WHERE CD >= date('now') order by ID desc";		
		cursor = sql1.rawQuery(query, null);
		// An empty result skips the loop and returns an empty list.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String id = cursor.getString(cursor.getColumnIndex("ID"));
				String name = cursor.getString(cursor.getColumnIndex("SUB"));		
				String pd = cursor.getString(cursor.getColumnIndex("PD"));		
				String od = cursor.getString(cursor.getColumnIndex("OD"));		
				String cd = cursor.getString(cursor.getColumnIndex("CD"));		
				String rs = cursor.getString(cursor.getColumnIndex("RS"));	
				String t_no = cursor.getString(cursor.getColumnIndex("Tender_no"));	
				
				
				Tender_List_Item T = new Tender_List_Item(name, id, od, pd, rs,cd,t_no);
				t_list.add(T);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		closedb();
		return t_list;
	}
	
	public void closedb() {
		sql1.close();
	}
	
	
	/**
	 * Marks one tender read ('R') in the per-user table and returns the SQL text, not a count.
	 */
	public String tendercount(String tenderid){
		createoropendb();
		String updatequery = "UPDATE T_"+loginid+" SET TD_readstatus='R' "+
							 "WHERE TD_tenderid=?";
		sql1.execSQL(updatequery, new Object[]{String.valueOf(tenderid)});
		closedb();
		return updatequery;
	}
	
	public String tenderretrieve(String userid, String cd)	{
		String status = "";
		// When the tender_readstatus preference is 'U' or absent, it counts the read rows whose
		// Close_date is on or after cd. Any other value returns the saved tender_mark_count
		// instead, or "0" when that is missing.
		if(sp.getString("tender_readstatus", "U").equals("U")){		
			createoropendb();
			String retreivequery = "SELECT count(TD_readstatus) AS cnt FROM T_"+loginid+
						          " WHERE TD_readstatus = 'R' AND Close_date >= ?";
			 cursor = sql1.rawQuery(retreivequery, new String[]{String.valueOf(cd)});
			cursor.moveToFirst();		
			status = cursor.getString(cursor.getColumnIndex("cnt"));
			if(status == null){
				status = "0";
			}
			cursor.close();
			closedb();
		}
		else{
			status = sp.getString("tender_mark_count", "0");
		}
		return status;
	}
	
	

	public String tendercolor(String tenderid, String userid){
		 createoropendb();
		 String tenderid1 = "";
		 // Matches both the tender id and the user id. It returns the empty string when no row
		 // matches, otherwise the stored status.
		 String colorquery = "select TD_readstatus from T_"+loginid+" where TD_tenderid=? AND TD_userid=?";
		 cursor = sql1.rawQuery(colorquery, new String[]{String.valueOf(tenderid), String.valueOf(userid)});
		 if(cursor.getCount() > 0){
			 cursor.moveToFirst();
			 tenderid1 = cursor.getString(cursor.getColumnIndex("TD_readstatus"));
		 }
		 cursor.close();
		 closedb();
		return tenderid1;		
	}
	
	public String update_tender_rs(String rs)
	{
		createoropendb();
		// There is no WHERE clause, so every row in the user's table gets the given status.
		String updatequery = "UPDATE T_"+loginid+" SET TD_readstatus = ? ";
		sql1.execSQL(updatequery, new Object[]{String.valueOf(rs)});
		closedb();
		return updatequery;
	}
	
public void delete_tender_details(){
		
		
		createoropendb();
		// Rows closing today are kept, because the comparison is strictly less than today's date.
		String deletemsg = "Delete from T_"+loginid+" WHERE Close_date < date('now')";
		sql1.execSQL(deletemsg);
		
		deletemsg = "Delete from TENDER_DETAILS where CD < date('now')";
		sql1.execSQL(deletemsg);
	    
		closedb();
	}

public void droptendertable(){
	
		 createoropendb();
		 // Drops both tables, so createtable must run again before any other query here can work.
		 String deletemsg = "DROP TABLE IF EXISTS T_"+loginid+" ";
	      sql1.execSQL(deletemsg);
	      deletemsg = "DROP TABLE IF EXISTS TENDER_DETAILS";
		  sql1.execSQL(deletemsg);
	      closedb();
    
}

}
