/*
 * Fragment that lists the user's reminders from a "show_remainder" request. It keeps them in the
 * static userArray, which Reminder_filter also updates and which survives view recreation.
 * onCreateView loads the unread count into the static tabcount and requests data only when online
 * and the list is empty; otherwise it rebuilds the adapter from the cached list, or shows a
 * no-internet state. setResult passes replies to actionexecute, which replaces the list. search
 * and actionbar_backpress filter and reset the adapter, so userAdapter must already be set.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reminder_main extends Fragment implements ResultUpdatable1
{
	public TextView topic,api,name,datenew,empty,mid;
	
	public String pk;
	
	public static boolean click;
	
	private Map<String, String> data; 
	
	private SharedPreferences preferences;

	private JSONObject resobj;

	private String url;
	
	public static int tabcount;
	
	/**
	 * Static so the list outlives this view and Reminder_filter can mark entries read in it.
	 */
	public static ArrayList<Reminder_List_Items> userArray = new ArrayList<Reminder_List_Items>();

	public Reminder_adapter userAdapter;
	
	public String remcount;
	
	int t;
	
	public static boolean searchicon = true;

	String TAG_Id = "Id";
	
	String TAG_SS = "search_status";
	
	String TAG_Mod = "ModName";
	
	String TAG_comment = "Comment";
	
	String TAG_name = "Name";
	String TAG_date = "Cr_on";
  String TAG_RS = "R_S";
	String TAG_refno = "Ref_No";
	String TAG_type = "Module";
	
	
	String TAG_topic = "Topic";
	
	ListView list;


	private String timezone;

	
	static public boolean finish = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		
		searchicon = true;

		View rootView = inflater.inflate(R.layout.bizhub_tabs, container, false);
		
		t = 0;
		
		click = false;
		
		data = new HashMap<String, String>();
		
		url = "https://service.example/mobapp11/index.php";
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	
		remcount =   preferences.getString("REM", "");
		
		// The unread count is stored as text under "REM"; for example "5" becomes 5.
		// Reminder_filter lowers it as entries are read.
		tabcount = Integer.parseInt(remcount);
		
		// Time zone
				Calendar c = Calendar.getInstance();
				TimeZone tz = c.getTimeZone();
				timezone = tz.getID();
	
		
		
		data.put("action", "show_remainder");
        data.put("uid", preferences.getString("Userid", ""));
        data.put("timezone",timezone);
		
		list = (ListView) rootView.findViewById(R.id.list);
		
		registerForContextMenu(list);
		
		topic = (TextView) rootView.findViewById(R.id.Topic);
		
		name = (TextView) rootView.findViewById(R.id.Rcomments);
	
		datenew = (TextView)rootView.findViewById(R.id.ramdate);
		
		empty = (TextView)rootView.findViewById(R.id.empty);
		
		
		
		if (Utils_Net.haveNetworkConnection(getActivity())) {
			
			if (userArray.size() == 0) 
			{
			// Reuses the cached list when it is not empty, so a network request is made only when
			// nothing is loaded; the "first" tag is not checked by setResult.
			Noloadasynctask reminder_noload = new Noloadasynctask(getActivity(),
					 this,data, "first");

			reminder_noload.execute(url);
			}
			else
			{
				userAdapter = new Reminder_adapter(getActivity(), userArray);

				list.setAdapter(userAdapter);
			}
			
		}
		
		else if (!Utils_Net.haveNetworkConnection(getActivity())) {
			
			// finish is also set true after a reply is handled; here no request was started.
			finish = true;
			
			
			if(userArray.size() == 0)
			{
				// With no cached entries the empty label shows the offline message; with cached
				// entries the list is shown and a no-connection dialog appears.
				new Common_methods(getActivity()).no_internet(empty, true);
			}
			else
			{
				userAdapter = new Reminder_adapter(getActivity(), userArray);

				list.setAdapter(userAdapter);
				
				Utils_Net.showNoConnectionDialog(getActivity());
			}
			
		}
			
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
				
				return false;
			}
		});
		
		  return rootView;
		  
	}
	
	
	
	
	
	// Search
		public String search(String text, RelativeLayout relnoresult) {

			// Returns a count text: one match gives "1 Result Found", three give "3 Results
			// Found", and none gives "0 Results Found" along with the empty label.
			click = true;

			userAdapter.filter(text);

			String temp = " Results Found";

			if (Reminder_adapter.Notifylist.size() == 1) {

				temp = " Result Found";
			}

			if (Reminder_adapter.Notifylist.size() == 0) {

				empty.setText("No Result Found");
				empty.setVisibility(View.VISIBLE);

			}

			else
				empty.setVisibility(View.GONE);

			
				return Integer.toString(Reminder_adapter.Notifylist.size()) + temp;
			

		}

		// Backpress
		public void actionbar_backpress() {

			
				
				userAdapter.reset();
				
			click = false;

			if (empty.getVisibility() == View.VISIBLE) {

				empty.setVisibility(View.GONE);
			}

		}

	/**
	 * Assigned in onCreateView and used by the list's touch listener to hide the keyboard.
	 */
	InputMethodManager imm = null;

	// ResultUpdatable

	@Override
	public void setResult(String result, String id) {

		

		if (result.contains("Status")) {

			actionexecute(result);
		} else {

			Module_Access.execption(getActivity(), result);

		}
		// The progress bar stops whichever branch ran.
		Module_Access.progressbarstop();
		
		
	}

	private void actionexecute(String response) {
		
		try {
			resobj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (resobj.optBoolean("Status")) {
			
			JSONArray reminderlist = new JSONArray();
			
			reminderlist = resobj.optJSONArray("Comment");
			
			// A reply with Status true replaces the whole list, not appends to it.
			userArray.clear();
			
			for (int i = 0; i < reminderlist.length(); i++) {
				
				resobj = reminderlist.optJSONObject(i);		
				
				String search_status = "";
				String topic = "";
				String com1 ="";
				String id = "";
				String modnam = "";
				String date = "";
				String rno = "";
				
				String mod = "";
				
				String Company_Name = "";
				String status = "";
				// Every field starts as "", so a missing key leaves that field and the later ones
				// empty, yet the entry is still added.
				try
				{
					 topic = resobj.getString(TAG_topic);
					
					com1 =  resobj.getString(TAG_comment);
					
					id =  resobj.getString(TAG_Id);
					
					modnam =  resobj.getString(TAG_Mod);
					
					search_status = resobj.getString(TAG_SS);
					
					 date =  resobj.getString(TAG_date);
						
					 rno =  resobj.getString(TAG_refno);
					
					 mod =  resobj.getString(TAG_type);
					
					 Company_Name = resobj.getString("Company_Name");
					
					 status =  resobj.getString(TAG_RS);
						
				}
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
				
				
				// Every entry built here is tagged "M".
				String what = "M";
				
				Reminder_List_Items N = new Reminder_List_Items(date,topic,com1,rno,mod,status,Company_Name,what,id,modnam,search_status);
				
				// Inserting at 0 reverses server order, replacing any earlier list:
				// server [a, b, c] gives [c, b, a].
				userArray.add(0,N);
				
				
			}
			
			
			try 
			{
				userAdapter = new Reminder_adapter(getActivity(), userArray);
				list.setAdapter(userAdapter);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		 
		}
			
			else{
				
				
				
				// When Status is false and nothing is cached, the hub layout is hidden, "No Record
				// Found" is shown, and the menu is rebuilt with searchicon false; cached entries
				// are left as they are.
				if (userArray.size() == 0) {
					
					
					Biz_Hub_TabPage.LinearLayout1.setVisibility(View.GONE);

					empty.setText("No Record Found");
					
					empty.setVisibility(View.VISIBLE);
					searchicon = false;

					try 
					{
						getActivity().invalidateOptionsMenu();
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				
				}

			
				
				
				}
			finish = true;

	}

	
	
	@Override
public void onPause() 
{
		
		super.onPause();
	}
	
	
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Rebuilds the adapter from the shared list so entries marked read in Reminder_filter show
		// their new status.
		if(userArray.size() > 0)
		{
			userAdapter = new Reminder_adapter(getActivity(), userArray);
			list.setAdapter(userAdapter);	
			
		}
	}


	
	
}
