/*
 * Lists a company's achievements in a fragment. On first creation it posts a "pm_achievements"
 * request with the stored user id and the company id from the host activity's Intent, and the JSON
 * reply comes back through setResult. The parsed rows go into the static oslist and the static
 * finish flag is set, so later creations of the view rebuild the adapter from that cached list
 * without a new request. Tapping a row opens Achievements_details with the row's fields as extras.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Achievements_tab extends Fragment implements ResultUpdatable1 {
	/**
	 * This list is shared by all instances. Each map holds one row keyed by the TAG_ strings,
	 * which both the list adapter and the detail screen read.
	 */
	public static ArrayList<HashMap<String, String>> oslist;
	private HashMap<String, String> data;
	private String url;
	private SharedPreferences preferences;
	private JSONObject resobj;
	TextView A_title, A_client;
	ListView ach_list;
	/**
	 * Set to true once a reply is parsed. While it is true, onCreateView skips the network call
	 * and reuses oslist.
	 */
	public static Boolean finish = false;
	String TAG_title = "Title";
	String TAG_client = "Client";
	String TAG_Image = "Img";
	String TAG_Desc = "Desc";
	String TAG_Id = "Id";
	String TAG_name = "Name";
	String companyid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.achievements_tab, container, false);

		A_title = (TextView) rootView.findViewById(R.id.ATitle);
		A_client = (TextView) rootView.findViewById(R.id.Aclient);
		ach_list= (ListView) rootView.findViewById(R.id.ach_list);
		url="https://portal.example/mobapp11/index.php";
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (!finish) {
			// Starting with a new list discards rows left from an earlier load, since
			// actionexecute only appends.
			oslist = new ArrayList<>();
			data = new HashMap<>();
			data.put("action", "pm_achievements");
			data.put("uid", preferences.getString("Userid", ""));
			companyid= getActivity().getIntent().getStringExtra("companyID");
			Log.e("company id",companyid);
			data.put("cid", companyid);
			// The request runs in the background with this fragment as its callback, so the list
			// is filled later in setResult.
			Noloadasynctask asynctask=new Noloadasynctask(getActivity(), this, data,"");
			asynctask.execute(url);
		}

		else {
			final ListAdapter p_adapter = new SimpleAdapter(getActivity(),
					oslist, R.layout.achievements_list_items, new String[] {
					TAG_title, TAG_client }, new int[] { R.id.ATitle,
					R.id.Aclient });
			ach_list.setAdapter(p_adapter);
		}
		ach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Skips the placeholder row added when the server reports no achievements, which
				// has no image or description to show.
				if(!oslist.get(position).get(TAG_title).equals("No Data provided")){
				Intent i = new Intent(getActivity(),Achievements_details.class);
				i.putExtra(TAG_client, oslist.get(position).get(TAG_client));
				i.putExtra(TAG_title, oslist.get(position).get(TAG_title));
				i.putExtra(TAG_Image, oslist.get(position).get(TAG_Image));
				i.putExtra(TAG_Desc, oslist.get(position).get(TAG_Desc));
				startActivity(i);
				}
			}
		});
		return rootView;
	}



	@Override
	public void setResult(String result,String screen) {

		// A reply without the word "Status" is treated as an error and handed to
		// Module_Access.execption.
		if (result.contains("Status")) {
			actionexecute(result);
		} else
			Module_Access.execption(getActivity(), result);
	}

	private void actionexecute(String result) {

		try {

			resobj = new JSONObject(result);


			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				// The empty array is replaced at once by the array under "Achievements". If that
				// key is absent, optJSONArray gives null, and the resulting NullPointerException
				// is caught below.
				ja = resobj.optJSONArray("Achievements");
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					// getString throws JSONException when a key is missing, which ends the loop;
					// rows added before that point stay in oslist.
					String title1 = resobj.getString(TAG_title);
					String Client1 = resobj.getString(TAG_client);
					String Id = resobj.getString(TAG_Id);
					String Image1 = resobj.getString(TAG_Image);
					String Description1 = resobj.getString(TAG_Desc);

					// Empty or "null" text fields get placeholder text, while Id and Img are
					// stored as received.
					if (title1.equals("") || title1.equals("null")) {
						title1 = "No Data Provided";

					}
					if (Client1.equals("") || Client1.equals("null")) {
						Client1 = "No Data Provided";

					}

					if (Description1.equals("") || Description1.equals("null")) {
						Description1 = "No Data Provided";

					}

						HashMap<String, String> map = new HashMap<>();

					map.put(TAG_title, title1);
					map.put(TAG_client, Client1);
					map.put(TAG_Id, Id);
					map.put(TAG_Image, Image1);
					map.put(TAG_Desc, Description1);

					oslist.add(map);
				}


			// SimpleAdapter binds only Title and Client into each row's two TextViews; the other
			// keys are kept for the click handler.
			final	ListAdapter adapter = new SimpleAdapter(
						getActivity(), oslist,
						R.layout.achievements_list_items, new String[] {
						TAG_title, TAG_client }, new int[] { R.id.ATitle,
						R.id.Aclient });


				ach_list.setAdapter(adapter);


			} else {

				// When Status is false, a one-row placeholder list is shown so the list is not
				// blank, and the click handler recognises this row by its title.
				HashMap<String, String> map = new HashMap<>();
				map.put(TAG_title, "No Data provided");
				map.put(TAG_client, "No Data provided");

				oslist.add(map);
				final ListAdapter adapter = new SimpleAdapter(
						getActivity(), oslist,
						R.layout.achievements_list_items, new String[] {
						TAG_title, TAG_client }, new int[] { R.id.ATitle,
						R.id.Aclient });
				ach_list.setAdapter(adapter);

			}
			// Set only after a parse that reaches this point, so a failed reply leaves the next
			// onCreateView to request again.
			finish = true;
			// The shared progress bar is stopped only when Companytabsadapter.tabpos is 3.
			if (Companytabsadapter.tabpos == 3) {
				Companytabsadapter.progressbarstop();
			}

		} catch (JSONException e) {

			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the fragment as visible to the user each time its state is saved.
		setUserVisibleHint(true);
	}
}
