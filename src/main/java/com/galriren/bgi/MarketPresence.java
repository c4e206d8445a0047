/*
 * Shows a company's market presence as an expandable list with three groups, Branches,
 * Representative Office and Clientele, loading each group from the server when it is first opened.
 * A group click sends action pm_marketpresence, the companyID extra and the category letter
 * through RESTAsyncTask1, tagged with the group position. setResult passes the reply to
 * actionexecute, which sorts entries into static lists by their Category field and rebuilds the
 * adapter. A child click passes the matching detail map to MarketPresence_details.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPresence extends Fragment implements ResultUpdatable1 {
	private static final String TAG_Id = "Id";
	private static final String TAG_Address = "Address";
	private static final String TAG_Image = "Image";
	private static final String TAG_comp = "Company";
	private static final String TAG_Desc = "Description";
	private JSONObject resobj;
	/**
	 * Static and set after any response; once it is true, new instances reuse the static lists
	 * instead of recreating them.
	 */
	static Boolean finish = false;
	private  Map<String, String> data;
	private  String url;
	ImageView Complogo ;
	ImageView personpic ;
	private String CId;
	ExpandableListView Mlist;
	ExpandableListAdapter1 listAdapter;
	static List<String> listDataHeader;
	static HashMap<String, List<String>> listDataChild;
	/**
	 * For each header, holds detail maps in the same order as that group's name list, so one child
	 * position indexes both. A group's entry is null once the server reports no data for it.
	 */
	static HashMap<String,ArrayList<HashMap<String, String>>> listDataChild_id;
	static ArrayList<HashMap<String, String>> B1;
	static ArrayList<HashMap<String, String>> R1;
	static ArrayList<HashMap<String, String>> C1;
	static List<String> Brancheslist;
	static List<String> Representativelist;
	static List<String> Clientelelist;
	int touchpos = 0;
	/**
	 * One flag per group, true while a request for that group is pending, so repeated clicks send
	 * only one request.
	 */
	private boolean[] loading = new boolean[3];

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.marketpresence_tab, container, false);
		Mlist = (ExpandableListView) rootView.findViewById(R.id.Marketlist);
		// The static lists are created and linked to the headers only before the first response;
		// later instances keep what was fetched.
		if(!finish){
			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();
			listDataChild_id = new HashMap<String,ArrayList<HashMap<String, String>>>();

			B1 = new ArrayList<HashMap<String, String>>();
			R1 = new ArrayList<HashMap<String, String>>();
			C1 = new ArrayList<HashMap<String, String>>();
			Brancheslist = new ArrayList<String>();
			Representativelist = new ArrayList<String>();
			Clientelelist = new ArrayList<String>();
			// Adding group headers and child data
			listDataHeader.add("Branches");
			listDataHeader.add("Representative Office");
			listDataHeader.add("Clientele");
			listDataChild.put("Branches",Brancheslist);
			listDataChild.put("Representative Office", Representativelist);
			listDataChild.put("Clientele", Clientelelist);

		}
		url = "https://portal.example/mobapp11/index.php";
		CId = getActivity().getIntent().getStringExtra("companyID");
		listAdapter = new ExpandableListAdapter1(getActivity(), listDataHeader, listDataChild);
		Mlist.setAdapter(listAdapter);
		Mlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// code2 is null for a group that received the no-data placeholder, so clicking
				// that placeholder opens nothing.
				ArrayList<HashMap<String, String>> code2 = listDataChild_id.get(listDataHeader.get(groupPosition));
				if (code2 != null) {
					String code= code2.get(childPosition).get(TAG_Id);
					Intent I = new Intent(getActivity(),MarketPresence_details.class);
					I.putExtra(TAG_Id,code);
					I.putExtra(TAG_comp,code2.get(childPosition).get(TAG_comp));
					I.putExtra(TAG_Address,code2.get(childPosition).get(TAG_Address));
					I.putExtra(TAG_Desc,code2.get(childPosition).get(TAG_Desc));
					I.putExtra(TAG_Image,code2.get(childPosition).get(TAG_Image));
					Log.e("market",code2.get(childPosition).get(TAG_comp)+","+code2.get(childPosition).get(TAG_Address)+","+code2.get(childPosition).get(TAG_Desc)+","+code2.get(childPosition).get(TAG_Image));
					startActivity(I);
				}
				return false;
			}
		});
		Mlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				String Cat="";
				touchpos = groupPosition;
				// Group position 0, 1 or 2 maps to category B, R or C.
				switch (groupPosition) {
					case 0:
						Cat = "B";
						break;
					case 1:
						Cat = "R";
						break;
					case 2:
						Cat = "C";
						break;
					default:
						break;
				}
				data = new HashMap<String, String>();
				data.put("action", "pm_marketpresence");
				data.put("cid", CId);
				data.put("cat", Cat);
				// A request is made only when the group's name list is empty and no request for it
				// is pending. A group that already holds entries or the no-data text is never
				// requested again.
				if(((groupPosition == 0 && Brancheslist.size() == 0)||(groupPosition == 1 && Representativelist.size() == 0)||(groupPosition == 2 && Clientelelist.size() == 0)) && !loading[groupPosition]) {
					loading[groupPosition] = true;
					RESTAsyncTask1 il = new RESTAsyncTask1(getActivity(), MarketPresence.this, data, String.valueOf(groupPosition));
					il.execute(url);
				}
				// Returning false lets the list expand or collapse the group as usual.
				return false;
			}
		});
		return rootView;
	}

	@Override
	public void setResult(String result, String id) {
		// id is the group position sent with the request. It clears that group's pending flag and
		// selects the group that gets the no-data text and is expanded.
		if (id != null && id.length() > 0) {
			touchpos = Integer.parseInt(id);
			loading[touchpos] = false;
		}
		if (result.contains("Status"))
			actionexecute(result);
		else
			Module_Access.execption(getActivity(), result);
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String response) {

		try {
			resobj = new JSONObject(response);
			// Both maps are rebuilt on every response and then refilled below from the static
			// lists, which keep growing.
			listDataChild= new HashMap<String, List<String>>();
			listDataChild_id= new HashMap<String,ArrayList<HashMap<String, String>>>();

			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("Market Presence");

				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					String category = resobj.optString("Category");
					String comp = resobj.optString(TAG_comp);
					String ID = resobj.optString(TAG_Id);
					String Address = resobj.optString(TAG_Address);
					String city = resobj.optString("City") ;
					String State = resobj.optString("State");
					String Country = resobj.optString("Country") ;
					String image = resobj.optString(TAG_Image);
					String desc = resobj.optString(TAG_Desc);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_Id, ID);
					map.put(TAG_comp, comp);
					// Address, City, State and Country are joined with newlines, so A, B, C and D
					// become four lines.
					map.put(TAG_Address, Address+ "\n"+ city + "\n" + State +"\n" + Country);
					map.put(TAG_Desc, desc);
					map.put(TAG_Image,image);
	
					// Entries are sorted by their own Category, not by the clicked group; a
					// category other than B, R or C is dropped.
					if (category.equals("B")) {
						Brancheslist.add(comp);
						B1.add(map);
					} else if(category.equals("R")){
						Representativelist.add(comp);
						R1.add(map);
					} else if(category.equals("C")){
						Clientelelist.add(comp);
						C1.add(map);
					}

				}
			} else {
				// When Status is false, the clicked group gets one placeholder line and its detail
				// list is set to null, so clicks on it do nothing.
				switch (touchpos){
					case 0:
						Brancheslist.add("No Branches Found");
						B1 = null;
						break;
					case 1:
						Representativelist.add("No Representative Office Found");
						R1 = null;
						break;
					case 2:
						Clientelelist.add("No Clientele Found");
						C1 = null;
						break;
				}
			}
			listDataChild.put(listDataHeader.get(0), Brancheslist);
			listDataChild_id.put(listDataHeader.get(0),B1);
			listDataChild.put(listDataHeader.get(1), Representativelist);
			listDataChild_id.put(listDataHeader.get(1),R1);
			listDataChild.put(listDataHeader.get(2), Clientelelist);
			listDataChild_id.put(listDataHeader.get(2),C1);
			// A new adapter is built because listDataChild now points to a new map; the clicked
			// group is then expanded.
			listAdapter= new ExpandableListAdapter1(getActivity(), listDataHeader, listDataChild);
			Mlist.setAdapter(listAdapter);
			Mlist.expandGroup(touchpos);
		} catch (JSONException e) {

			Log.e("JSON Parser", "Error parsing data " + e.toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// finish is set even after an exception, so later instances skip creating the lists.
		finish = true;
		// The progress bar is stopped only while Companytabsadapter.tabpos is 4.
		if(Companytabsadapter.tabpos == 4)
			Companytabsadapter.progressbarstop() ;


	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After the state is saved, the fragment marks itself as visible to the user.
		setUserVisibleHint(true);
	}

}
