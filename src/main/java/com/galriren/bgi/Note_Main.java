/*
 * Shows the user's notes in a list inside a fragment and loads new ones from the server in the
 * background. Notes are cached in the static userArray, so they outlive the fragment and are shown
 * straight away when the view is recreated. onCreateView builds the request map, picks the network
 * or offline path and starts Noloadasynctask with this fragment as its callback. setResult is that
 * callback; it parses the reply, puts the new notes at the head of userArray and rebuilds the
 * adapter. search and actionbar_backpress filter and restore that adapter and share the click
 * flag.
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

public class Note_Main extends Fragment implements ResultUpdatable1
{
	ListView Notelist;
	String TAG_Mod = "ModName";
	String TAG_comment = "Comment";
	String TAG_name = "Name";
	String TAG_date = "Cr_on";
	String TAG_refno = "Ref_No";
	String TAG_type = "Module";
	String TAG_topic = "Topic";
	String TAG_SS = "search_status";
	/**
	 * Raw note count string read from the NOTE preference.
	 */
	public String notecount;
	TextView topic, name, dates;
	public String pk;
	/**
	 * Static, so it outlives each fragment instance; index 0 holds the note whose id is sent as
	 * pk.
	 */
	public static ArrayList<Note_Items_list> userArray = new ArrayList<Note_Items_list>();
	public NoteCustomAdapter userAdapter;
	private String url;
	private SharedPreferences preferences;
	private JSONObject resobj;
	/**
	 * Static flags are public so other classes can read them; searchicon is cleared when the
	 * server returns no notes and the cache is empty.
	 */
	public static boolean searchicon = true;
	public static int new_notecount;
	TextView api, mid;
	InputMethodManager imm = null;
	public static boolean click = false;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	public TextView empty;
	public static boolean finish = false;
	/**
	 * Request parameters for the background load, filled in onCreateView before the task starts.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	private String timezone;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		searchicon = true;
		View rootView = inflater.inflate(R.layout.bizhub_tabs, container,
				false);
		click = false;
		oslist = new ArrayList<HashMap<String, String>>();
		url = "https://api.example/mobapp11/index.php";
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The NOTE preference must hold an integer string, because the empty-string default would
		// make Integer.parseInt below throw NumberFormatException.
		notecount = preferences.getString("NOTE", "");
		new_notecount = Integer.parseInt(notecount);

		data.put("action", "show_note");
		data.put("uid", preferences.getString("Userid", ""));
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		// The device's time zone ID is sent so the server has the caller's zone.
		timezone = tz.getID();
		data.put("timezone",timezone);
		
		Notelist = (ListView) rootView.findViewById(R.id.list);
		registerForContextMenu(Notelist);
		topic = (TextView) rootView.findViewById(R.id.Topic);
		name = (TextView) rootView.findViewById(R.id.Rcomments);
		dates = (TextView) rootView.findViewById(R.id.ramdate);
		empty = (TextView) rootView.findViewById(R.id.empty);
		preferences.getString("edithint3", "");
		if (Utils_Net.haveNetworkConnection(getActivity()))
		{
			if (userArray.size() == 0)
			{
				data.put("pk", "");
			}
			else
			{
				// Show cached notes and only ask for notes newer than the latest one
				data.put("pk", userArray.get(0).getnoteid());
				userAdapter = new NoteCustomAdapter(getActivity(), userArray);
		      	Notelist.setAdapter(userAdapter);
			}
			// The task reports back through setResult on this fragment, passing "first" as its id.
			Noloadasynctask loadTask = new Noloadasynctask(getActivity(), this,
					data, "first");
			loadTask.execute(url);
		}
		else if (!Utils_Net.haveNetworkConnection(getActivity()))
		{
			// finish is set here because no load is started offline.
			finish = true;
			if (userArray.size() == 0)
			{
				Common_methods n = new Common_methods(getActivity());
				n.no_internet(empty, true);
			}
			else
			{
				userAdapter = new NoteCustomAdapter(getActivity(), userArray);
				Notelist.setAdapter(userAdapter);
				Utils_Net.showNoConnectionDialog(getActivity());
			}

		}
		else
		{
			finish = true;
			empty.setVisibility(View.VISIBLE);
		}
		
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard on any touch of the list; returning false leaves the touch to
		// the list, so scrolling and clicks still work.
		Notelist.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				imm.hideSoftInputFromWindow(Notelist.getWindowToken(), 0);
				return false;
			}
		});

		return rootView;
	}


	/**
	 * Filters the current adapter and builds a label from the static NoteCustomAdapter.Notelist
	 * size: 1 gives "1 Result Found", 3 gives "3 Results Found", 0 gives "0 Results Found" and
	 * shows "No Result Found" in the empty view. userAdapter must already be set, which happens
	 * only once notes are cached or loaded.
	 */
	public String search(String text, RelativeLayout relnoresult)
	{
		click = true;
		userAdapter.filter(text);
		String temp = " Results Found";
		if (NoteCustomAdapter.Notelist.size() == 1)
		{
			temp = " Result Found";
		}
		
		if(NoteCustomAdapter.Notelist.size() == 0)
		{
			empty.setText("No Result Found");
			empty.setVisibility(View.VISIBLE);

		}
		else
		{
			empty.setVisibility(View.GONE);
			
		}
		return Integer.toString(NoteCustomAdapter.Notelist.size()) + temp;
	}
	
	
	/**
	 * Leaves search mode by restoring the full adapter list and hiding any "No Result Found"
	 * message.
	 */
	public void actionbar_backpress()
	{
		userAdapter.reset();
		click = false;
		if(empty.getVisibility()==View.VISIBLE)
		{
			empty.setVisibility(View.GONE);
		}
	}

	@Override
	public void setResult(String result, String id) {
		// Only a reply containing the text "Status" is parsed; any other text goes to
		// Module_Access.execption. The progress bar is stopped in both cases.
		if(result.contains("Status"))
		{
			actionexecute(result);
		}
		else
		{
			Module_Access.execption(getActivity(), result);
		}
		Module_Access.progressbarstop();
		
	}
	
	private void actionexecute(String response) 
	{
		try
		{
			resobj = new JSONObject(response);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			resobj = new JSONObject();
		}
		if (resobj.optBoolean("Status"))
		{
			JSONArray ja = new JSONArray();
			ja = resobj.optJSONArray("Note");

			// Each note is inserted at index 0, which reverses the server order: a reply [A, B, C]
			// over a cache [X] leaves [C, B, A, X], so C's id becomes the next pk.
			for (int i = 0; i < ja.length(); i++)
			{
				// resobj is reused for each array element and no longer holds the whole reply.
				resobj = ja.optJSONObject(i);
				// A note missing any of these keys throws JSONException and is skipped; the rest
				// of the loop continues.
				try
				{
					String ver = "";

						ver = resobj.getString(TAG_topic);
					String com1 = resobj.getString(TAG_comment);

					String id = resobj.getString(TAG_date);

					String modnam = resobj.getString(TAG_Mod);

					String refno = resobj.getString(TAG_refno);

					String type = resobj.getString(TAG_type);

					String search_status = resobj.getString(TAG_SS);

					String companyname = resobj.getString("Company_Name");

					String status = resobj.getString("Read_Status");

					String Noteid = resobj.getString("Note_Id");

					Note_Items_list N = new Note_Items_list(id, ver, com1,
							refno, type, status, "M", companyname, Noteid,
							modnam, search_status);
					userArray.add(0, N);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// The adapter is rebuilt on the whole list after the loop rather than once per added
			// note.
			userAdapter = new NoteCustomAdapter(getActivity(), userArray);
			Notelist.setAdapter(userAdapter);

		}
		else
		{
			// A false status changes the screen only when nothing is cached: the tab layout is
			// hidden, the empty text is shown and the options menu is rebuilt without the search
			// icon.
			if (userArray.size() == 0)
			{
				Biz_Hub_TabPage.LinearLayout1.setVisibility(View.GONE);
				empty.setText("No Record Found");
				empty.setVisibility(View.VISIBLE);
				searchicon = false;
				getActivity().invalidateOptionsMenu();

			}
		}

		finish = true;
	} 
}
