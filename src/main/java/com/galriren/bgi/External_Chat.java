package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists users of external companies from a local cache and keeps it in step with the server;
 * server replies come back through setResult, tagged by request id.
 */
public class External_Chat extends Fragment implements ResultUpdatable1 {
	ListView list;
	Externalchatadapter adapter;
	String initialid, name, designation, img, date, msg,pk;
	TextView empty;
	TextView mid;
	RelativeLayout rel_progress;
	private SharedPreferences preferences;
	private String my_id;
	String url = "";
	private String timezone;
	
	private Map<String, String> data1;
	Database db;
	Commonvariable cv;
	Chatasync chatasync;
	ArrayList<HashMap<String, String>> getuserlistfinal;
	String count = "0";
	
	int tabcount;
	int triger;
	protected static boolean click;
	static Boolean repeat;
	static Chattabpage chat_tb;
	
	private JSONObject resobj;
	String com_2 = "";
	
	String key_img = "Profile_Img";
	String key_icf = "icf";
	String key_name = "Name";
	String key_desg = "Designation";
	String key_id = "User_ID";
	String key_date = "date";
	String key_msg = "msg";
	String key_rs = "r_s";
	String key_pk = "pk";
	String key_count = "Count";
	String key_comp = "com";
	
	 
	Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		chat_tb = (Chattabpage) getActivity();
		
		View rootView = inflater.inflate(R.layout.chat_tab, container, false);
		
		cv=new Commonvariable(getActivity());
		db = new Database(getActivity());
		data1 = new HashMap<String, String>();
		tabcount=0;
		triger=0;
		click=false;
		repeat=true;
		url = "https://chat.example/mobapp11/index.php";
		list = (ListView) rootView.findViewById(R.id.list);
		
		empty = (TextView) rootView.findViewById(R.id.empty);
		rel_progress = (RelativeLayout) rootView.findViewById(R.id.In_newcheck);
				

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		my_id = preferences.getString("Userid", "");
		
		
		// The list is built only when this preference equals "8"; any other value shows "Access
		// Denied" and starts no request or polling.
		if(preferences.getString("External Chat", "").equals("8")){
		if (Utils_Net.haveNetworkConnection(getActivity())) {
			
			getuserlistfinal = db.ext_retreiveuser(
					preferences.getString("Userid", ""), "Pk", getActivity(),"");
			data1.put("uid", preferences.getString("Userid", ""));
			data1.put("cid", preferences.getString("Companyid", ""));
			
			Calendar c = Calendar.getInstance();
			TimeZone tz = c.getTimeZone();
			timezone = tz.getID();
			data1.put("timezone", timezone);
			// The stored unread total must be numeric, because parseInt throws otherwise. The tab
			// badge appears only when it is non-zero.
			tabcount=Integer.parseInt(db.get_total_in_unreadcount("EXT_ONLINEUSER"));
				  if(tabcount!=0){
					  chat_tb.ext_rel.setVisibility(View.VISIBLE);
					  chat_tb.me1.setText(Integer.toString(tabcount));
				  }
			data1.put("action", "external_chat");
			
			// Once a first full fetch has been stored ("Ex_chat_ft"), the cached rows are shown at
			// once and only rows newer than the latest stored pk are requested.
			if (getuserlistfinal != null && preferences.getBoolean("Ex_chat_ft", false)) {
				// When Module_Access._notif is set, no request is sent and no polling starts; only
				// the cache is shown.
				if(!Module_Access._notif){
					data1.put("pk", db.get_latest_pk("EXT_ONLINEUSER"));

					Noloadasynctask il = new Noloadasynctask(getActivity(), this,data1, "chatr");
					il.execute(url);
					rel_progress.setVisibility(View.VISIBLE);
				}
				
				adapter = new Externalchatadapter(getActivity(),getuserlistfinal);
				list.setAdapter(adapter);
				getActivity().invalidateOptionsMenu();
			} else {
				// An empty pk asks the server for the full list.
				data1.put("pk", "");
				Noloadasynctask il = new Noloadasynctask(getActivity(), this,data1, "chatr");
				il.execute(url);
			}
			if(!Module_Access._notif){
				// Polling replies arrive tagged "chatrepeat" and are handled off the UI thread by
				// Chatasync.
				cv.Ex_chatrepeat(getActivity(), this, "external_chat");
			}
			} else {
				// Offline, the cache is read with "Count" instead of "Pk". Without cached rows the
				// no-internet view is shown instead of the dialog.
				getuserlistfinal = db.ext_retreiveuser(
						preferences.getString("Userid", ""), "Count", getActivity(),"");
				if (getuserlistfinal == null) {
					Common_methods cmm = new Common_methods(getActivity());
					cmm.no_internet(empty, true);
				}else{
					
					adapter = new Externalchatadapter(getActivity(),getuserlistfinal);
					list.setAdapter(adapter);
					getActivity().invalidateOptionsMenu();
					Utils_Net.showNoConnectionDialog(getActivity());
				}
			}
		}else{
			list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			empty.setText("Access Denied");
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
				    
					// Polling is stopped before leaving for the chat screen. Failures here are
					// ignored so the chat still opens.
					if(!Module_Access._notif){
				       cv.timerstop();
					}
				} catch (Exception e) {
				}
				String pid = adapter.data.get(position).get(key_id);
				String name = adapter.data.get(position).get(key_name);
				String designation = adapter.data.get(position).get(key_desg);
				String Com=adapter.data.get(position).get(key_comp);
				String rs_count=adapter.data.get(position).get(key_count);
				
				// Each row needs a Count value. A non-zero count is cleared locally and the tab
				// page is flagged to refresh its badge.
				if(!rs_count.equals("0")){
					adapter.data.get(position).put(key_count,"0");
					chat_tb.refresh=true;
				}
				
				Intent i = new Intent(getActivity(), ChatActivity.class);
				i.putExtra("userid", pid);
				i.putExtra("Name", name);
				
				i.putExtra("Designation", designation);
				i.putExtra("com", Com);
				
				i.putExtra("Type", "External");
				i.putExtra("count",rs_count);
				startActivity(i);
			}
		});
		list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (chat_tb.cm != null) {
		  			chat_tb.cm.hide_keypad(chat_tb.srch.search_edittext);
		  		}
				// Returning false lets the list still scroll and handle clicks after the keypad is
				// hidden.
				return false;
			}
			});
		
		
		return rootView;
	}
	
	
	@Override
	public void setResult(String result, String id) {
		try {
			// Replies without "Status" stop polling and go to Module_Access.execption. A null
			// result ends in the caught NullPointerException.
			if (!id.equals("chatrepeat") && result.contains("Status")) {
				actionexecute(result);
			} 
			else if(id.equals("chatrepeat") && result.contains("Status")){
				chatasync = new Chatasync();
				chatasync.execute(result);
			}
			else {
				cv.timerstop();
				Module_Access.execption(getActivity(),result);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void actionexecute(String jstr) {
		
		Date utilDateone = new Date();
		Timestamp sqlDateone = new Timestamp(utilDateone.getTime());
		try {
			resobj = new JSONObject(jstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		date="";
		// With Status false, the list is changed only when there is no cache, and then it shows
		// "No Chat Found".
		if (resobj.optBoolean("Status")) {
			JSONArray ja = new JSONArray();
			ja = resobj.optJSONArray("External Company Users");
			img="";initialid="";count="0";
			db.createoropendb();
			for (int i = 0; i < ja.length(); i++) {
				resobj = ja.optJSONObject(i);
				
				try {
					initialid=resobj.getString(key_icf);
					img=resobj.getString(key_img);
					count=resobj.getString(key_count);
					// Spaces in image paths are encoded for use in a URL. A literal "null" is
					// treated as no image.
					img=img.replace(" ", "%20");
					
					if(img.equals("")||img.equals("null"))
						img="";
					HashMap<String, String> insertmap = new HashMap<String, String>();
					insertmap.put(key_icf,initialid);
					insertmap.put(key_desg,resobj.getString(key_desg));
					insertmap.put(key_count,count);
					insertmap.put(key_img,img);
					insertmap.put(key_name,resobj.getString(key_name));
					insertmap.put(key_date,resobj.getString(key_date));
					insertmap.put(key_msg,resobj.getString(key_msg));
					insertmap.put(key_pk,resobj.getString(key_pk));
					insertmap.put(key_comp,resobj.getString(key_comp));
					insertmap.put(key_rs,resobj.getString(key_rs));
					db.extonlineuser(my_id, insertmap);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Date utilDate = new Date();
				Timestamp sqlDate = new Timestamp(utilDate.getTime());
				db.ext_msgdate(my_id,initialid ,sqlDate,count);
				// Each Count must be numeric. Here counts add to the existing tabcount, while
				// Chatasync first resets it.
				tabcount=tabcount+Integer.parseInt(count);
				
			}
			
			db.closedb();
			// Marks the first full fetch as done, so later views load the cache and request only
			// newer rows.
			preferences.edit().putBoolean("Ex_chat_ft",true).commit();
			//insert ends
			if (getuserlistfinal != null)
				getuserlistfinal.clear();
			
			getuserlistfinal = db.ext_retreiveuser(my_id,"Pk", getActivity(),"");
			if (getuserlistfinal != null) {
				adapter = new Externalchatadapter(getActivity(), getuserlistfinal);
				list.setAdapter(adapter);
				getActivity().invalidateOptionsMenu();
				
				// The badge uses Database.ex_tabcount, not the local tabcount.
				if(Database.ex_tabcount!=0){
					chat_tb.ext_rel.setVisibility(View.VISIBLE);
					chat_tb.me1.setText(Integer.toString(Database.ex_tabcount));
				}
			}
		} else if (getuserlistfinal == null) {
			list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			empty.setText("No Chat Found");
		}
		// Reset once a reply is handled, here and in Chatasync.
		repeat=true;
		if(rel_progress.getVisibility()==View.VISIBLE)
		rel_progress.setVisibility(View.GONE);
	}

	/**
	 * Stores polling replies off the UI thread. It returns 1 only when at least one user row came
	 * back.
	 */
	public class Chatasync extends AsyncTask<String,Void,Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			ArrayList<HashMap<String, String>> map= new ArrayList<HashMap<String,String>>();
			triger=0;
			try {
				resobj = new JSONObject(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				// tabcount restarts here, so it becomes this reply's sum. For example, counts "2"
				// and "3" give 5.
				img="";initialid="";count="0";tabcount=0;
				ja = resobj.optJSONArray("External Company Users");
				db.createoropendb();
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					
					try {
						initialid=resobj.getString(key_icf);
						img=resobj.getString(key_img);
						count=resobj.getString(key_count);
						img=img.replace(" ", "%20");
						
						if(img.equals("")||img.equals("null"))
							img="";
						HashMap<String, String> insertmap = new HashMap<String, String>();
						insertmap.put(key_icf,initialid);
						insertmap.put(key_desg,resobj.getString(key_desg));
						insertmap.put(key_count,count);
						insertmap.put(key_img,img);
						insertmap.put(key_name,resobj.getString(key_name));
						insertmap.put(key_date,resobj.getString(key_date));
						insertmap.put(key_msg,resobj.getString(key_msg));
						insertmap.put(key_pk,resobj.getString(key_pk));
						insertmap.put(key_comp,resobj.getString(key_comp));
						insertmap.put(key_rs,resobj.getString(key_rs));
						db.extonlineuser(my_id, insertmap);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					triger=1;
					Date utilDate = new Date();
					Timestamp sqlDate = new Timestamp(utilDate.getTime());
					db.ext_msgdate(my_id,initialid ,sqlDate,count);
					tabcount=tabcount+Integer.parseInt(count);
					
				}
				db.closedb();
			}
			if (getuserlistfinal != null)
				getuserlistfinal.clear();
			
			// The cache is reloaded even when Status is false, but the list is rebound only when
			// triger is 1.
			getuserlistfinal = db.ext_retreiveuser(my_id,"Pk", getActivity(),"");
		
			return triger;
		}
		
		protected void onPostExecute(Integer i){
			if (i == 1){
				triger=0;
				try{
			 // Brings the list back if an earlier empty reply had hidden it.
			 if(list.getVisibility() == View.GONE){
				 empty.setVisibility(View.GONE);
				 list.setVisibility(View.VISIBLE);
			 }
			 }catch(Exception e){}
			 try{
				adapter=new Externalchatadapter(getActivity(),getuserlistfinal);
				list.setAdapter(adapter);
				getActivity().invalidateOptionsMenu();
				
				if(Database.ex_tabcount!=0)
				  { chat_tb.ext_rel.setVisibility(View.VISIBLE);
				   chat_tb.me1.setText(Integer.toString(Database.ex_tabcount));
				  }
				 rel_progress.setVisibility(View.GONE);
			 }catch(Exception e){}
		}
			rel_progress.setVisibility(View.GONE);
			repeat = true;
		}
	}

	/**
	 * Reloads the cached rows without rebinding them; set_adapter must follow to show them.
	 */
	public void set_get(){
		getuserlistfinal = db.ext_retreiveuser(my_id,"Pk", getActivity(),"");
	}
	public void set_adapter(){
		adapter = new Externalchatadapter(getActivity(), getuserlistfinal);
		list.setAdapter(adapter);
	}
}
