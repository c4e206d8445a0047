/*
 * Shows one tender's details, chosen by the t_id intent extra. onCreate first marks the tender
 * read in TenderDatabase, then tries the local cache, and only when no full-detail row exists does
 * it send a tenderdetail_screen request through RESTAsyncTask. A response string handed to
 * setResult is parsed in actionexecute, which saves each tender with tender_detail_insert and
 * fills the views through settext. The where extra picks which options menu is shown, and the menu
 * items pass the tender id and subject on to the compose screens.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenderDetails extends BaseActivity implements ResultUpdatable{

	TextView Tname,Tsdate,Tedate,Tpdate,
	Tcompname,Tsub_indus,Tstatus,Tcity,Tcountry,
	Tministry,Tsection,Tdocfee,Tstate,Ttno,Taddress;
	
	TextView content;
	
	private String url,where;
	private SharedPreferences preferences;
	private ProgressDialog pd;
	private JSONObject resobj;
	private Menu menuinstance;
	private String t_id;
	/**
	 * Subject of the tender, set only by settext or actionexecute, so it is null until details
	 * load and the menu items pass null before then.
	 */
	String Tnname;
	TenderDatabase db;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		db = new TenderDatabase(this);
		
		setContentView(R.layout.tenderdetails);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Tender Details");
		
		url="https://tenders.example/mobapp11/index.php";
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);		
		
				
		Tname = (TextView) findViewById(R.id.Dtender);
		Tsdate = (TextView) findViewById(R.id.DOdate);
		Tedate = (TextView) findViewById(R.id.DTCdate);	
		Tcompname = (TextView) findViewById(R.id.DTcname);
		Tsub_indus = (TextView) findViewById(R.id.DTsub_indus);
		Tstatus = (TextView) findViewById(R.id.DTstatus);
		Tcity = (TextView) findViewById(R.id.DCity);
		Tcountry = (TextView) findViewById(R.id.DCountry);
		Tministry = (TextView) findViewById(R.id.DTministry);
		Tsection = (TextView) findViewById(R.id.DTsection);
		Tdocfee = (TextView) findViewById(R.id.DTocfee);
		Tstate = (TextView) findViewById(R.id.Dstate);
		Ttno = (TextView) findViewById(R.id.DTno);
		Tpdate = (TextView) findViewById(R.id.DPdate);
		
		content = (TextView) findViewById(R.id.Daddress);
		
		Intent intent = getIntent();
		t_id = intent.getStringExtra("t_id");
		where = intent.getStringExtra("where");
		
		// The tender is marked read before the lookup, whether or not its details are cached.
		db.tendercount(t_id);
		
		Tender_details_item td = db.get_tender_detail(t_id);
		
		// Null means there is no row, or a row saved without full details, such as one written by
		// fast_insert.
		if(td == null){
			// Without a connection only the dialog appears and the fields stay empty.
			if (Utils_Net.haveNetworkConnection(this)) {  
			      Map<String,String> data= new HashMap<String,String>();  
			      data.put("action","tenderdetail_screen" );
			      data.put("uid",preferences.getString("Userid",""));
			      data.put("tenderid",t_id );
			      
			      	RESTAsyncTask il = new RESTAsyncTask(this,this,data);                  
			        il.execute(url);    
			}
			else{
				
				Utils_Net.showNoConnectionDialog(this);
			}		
		}
		else{
			 settext(td);
		}
	}
	
	
	@Override
    public void setResult(String result) 
	{
		actionexecute(result);
	} 
	 
	@SuppressLint("SimpleDateFormat") private void actionexecute(String response) {
		try{			
			resobj = new JSONObject(response);
			// optBoolean yields false when Status is missing or not a boolean, and then nothing is
			// saved or shown.
			Boolean Status = resobj.optBoolean("Status");
			Tender_details_item td ;
			if(Status)
			{
				JSONArray ja = new JSONArray();
				// optJSONArray returns null when the key is absent; ja.length() then throws
				// NullPointerException, which the second catch handles, leaving the screen empty.
				ja = resobj.optJSONArray("Tender Details");	
			// Each element is cached and rendered, and all are built with this screen's t_id; with
			// several elements, the last one stays on screen.
			for(int i = 0; i < ja.length(); i++)  
			      {
				      // resobj is reused for the element and replaces the parsed response object.
				      resobj = ja.optJSONObject(i);
				      Tnname = resobj.optString("Tender_Subject");
				      String Tnnum = resobj.optString("Tender_No");
				      String Tncnam = resobj.optString("Tender_Company_Name");
				      String sub_indus = resobj.optString("Tender_Sub_Industry_Name");	
				      String Tndocfee = resobj.optString("Tender_Doc_Fees");	
				      String Tnodate = resobj.optString("Tender_Opening_Date");
				      String Tnpdate = resobj.optString("Tender_Published_Date");
					  String Tncdate = resobj.optString("Tender_Closing_Date");
					  String Tnstatus = resobj.optString("Tender_Status");
					  String Tnsection = resobj.optString("Tender_Section");	
					  String Tnministry = resobj.optString("Tender_Ministry_Name");	
					  String Tncity = resobj.optString("Tender_City_Name");	
					  String Tnstate = resobj.optString("Tender_State_Name");	
					  String Tncountry = resobj.optString("Tender_Country");	
					  String Tnaddress = resobj.optString("Tender_Address");						  
					    
				      td = new Tender_details_item(Tnname, t_id, Tnodate, Tnpdate, Tncdate, Tnnum, Tncnam, sub_indus, Tndocfee, Tnstatus, Tnsection, Tnministry, Tncity, Tnstate, Tncountry, Tnaddress);
				      
				      db.tender_detail_insert(td);
				      settext(td);
				}	
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills every view from td. Dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy, except the
	 * literal NIL, which is shown unchanged.
	 */
	private void settext(Tender_details_item td )
	{
		Tnname = td.get_t_name();
		Tname.setText(Tnname);
		Tcompname.setText(td.get_Tncnam());
		Tsub_indus.setText(td.get_sub_indus());
		Tcity.setText(td.get_Tncity());
		Tcountry.setText(td.get_Tncountry());
		Tministry.setText(td.get_Tnministry());
		Tsection.setText(td.get_Tnsection());
		// The fee is prefixed with a fixed currency label.
		Tdocfee.setText("OMR "+td.get_Tndocfee());
		Tstate.setText(td.get_Tnstate());
		Ttno.setText(td.get_Tnnum());		
		// The address may hold HTML markup, which fromHtml turns into styled text.
		content.setText(Html.fromHtml(td.get_Tnaddress()));
		String pubdate="",opendate="",closedate="";
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
		if(td.getopendate().equals("NIL")){
			Tsdate.setText(td.getopendate()); 
		}
		else{
			Date date;
			try {
				date = inputFormat.parse(td.getopendate());
				opendate = outputFormat.format(date); 
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			// If parsing failed, opendate still holds its initial empty string and the field shows
			// blank; the close and published dates below behave the same way.
			Tsdate.setText(opendate); 
		}
		
		if(td.getclosedate().equals("NIL")){
			Tedate.setText(td.getclosedate()); 
		}
		else{
			Date d;
			try {
				d = inputFormat.parse(td.getclosedate());
				closedate = outputFormat.format(d); 
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			
			Tedate.setText(closedate);
		}
		if(td.getpubdate().equals("NIL")){
			Tpdate.setText(td.getpubdate());
		}else{
			Date d;
			try {
				d = inputFormat.parse(td.getpubdate());
				pubdate = outputFormat.format(d); 
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			Tpdate.setText(pubdate);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{	
		
		// A non-empty where extra selects the bizhub menu with the compose actions, while an empty
		// one gives only the home item.
		if(!where.isEmpty())
			getMenuInflater().inflate(R.menu.bizhub, menu);
		else 
			getMenuInflater().inflate(R.menu.homeonly, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	boolean flag;
		switch (item.getItemId()) 
	    {
			
		case android.R.id.home:
			finish();
			// the up button also goes on to the default handling
			flag = super.onOptionsItemSelected(item);
		    return flag;
	        case R.id.Home:
	        	Intent home = new Intent(this,HomePage.class);
				// CLEAR_TOP returns to a HomePage already in the back stack and closes the
				// activities above it, instead of stacking a new one.
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);	
				flag = true;
				return true;
	        	
	        case R.id.Bizalert:
				// Each compose screen gets the subject, a type label, fixed module codes and the
				// tender id; the note screen takes the id as refno rather than ID.
				Intent alert = new Intent(this,Compose_reminder.class);
				alert.putExtra("Edetail", Tnname);
				alert.putExtra("type", "Tender");
				alert.putExtra("module","10");
				alert.putExtra("smod","40");
				alert.putExtra("ID", t_id);
				startActivity(alert);	
				flag = true;
				return true;
	         
	        case R.id.Bizdiscussion:
				
				Intent discuss = new Intent(this,Compose_bizhub_discussion.class);
				discuss.putExtra("disdetails", Tnname);
				discuss.putExtra("type", "Tender");
				discuss.putExtra("module","10");
				discuss.putExtra("smod","1");
				discuss.putExtra("ID", t_id);
				startActivity(discuss);	
				flag = true;
				return true;
	         
	        case R.id.Biznote:
				
				Intent note = new Intent(this,Compose_note.class);
				note.putExtra("notedetails", Tnname);
				note.putExtra("module","10");
				note.putExtra("smod","40");
				note.putExtra("type", "Tender");
				note.putExtra("refno", t_id);
				startActivity(note);	
				flag = true;
				return true;
	         
	        default:
	            flag = super.onOptionsItemSelected(item);
	    }
		return flag;
	}
	
	
	
	 @Override
	 public void onBackPressed() {
         // Back simply finishes this screen.
         finish();
	 }

}
