/*
 * Shows a two-group expandable list of products and services for the company whose ID arrives as
 * the "companyID" extra of the host activity's Intent. On first creation it posts a pm_sm_lookout
 * request through Noloadasynctask, and the answer comes back through setResult, which parses it
 * into the static lists and installs a Lookoutadapter. The static finish flag is set after any
 * parse attempt, and from then on onCreateView rebuilds the adapter from those static lists
 * instead of fetching again. Tapping a real entry copies its fields into an Intent for
 * Lookout_details.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lookout_tab extends Fragment implements ResultUpdatable1{
	private RelativeLayout search;
	private String url;
	private Map<String, String> data;
	private JSONObject resobj;
	/**
	 * Static so the group titles and rows outlive a recreated fragment; listDataChild is keyed by
	 * the header text, which includes the row count.
	 */
	static List<String> listDataHeader;
	static HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
	ExpandableListView Plist;
	Lookoutadapter listAdapter;
	ArrayAdapter<String> adapter;
	String id;
	static ArrayList<HashMap<String, String>> p_list;
	static ArrayList<HashMap<String, String>> s_list;
	/**
	 * Stays true for the rest of the process once a response has been handled, even one that
	 * failed to parse, so no second request is made.
	 */
	static boolean finish = false;
	/**
	 * Each string is both the JSON key read from the response and the Intent extra name sent to
	 * Lookout_details, so changing one changes both.
	 */
	String Segment = "S_N", Code = "Code", Name = "Name", Display_name = "D_Name", Family = "F", Class = "C",
			Business_source = "B_S", Description = "Des",Seg_cat="S_Cat";
	String cid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.lookout_tab,container, false);
		search = (RelativeLayout) rootView.findViewById(R.id.parent_search);
		search.setVisibility(View.GONE);
		Plist = (ExpandableListView) rootView.findViewById(R.id.List_Lookout);
		// Only the first creation resets the shared lists and fetches; later creations reuse
		// whatever the last response left in them.
		if (finish == false) {
			p_list = new ArrayList<HashMap<String, String>>();
			s_list = new ArrayList<HashMap<String, String>>();
			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
			data = new HashMap<String, String>();
			url = "https://mobile.example/mobapp11/index.php";
			// String.valueOf turns a missing extra into the text "null" rather than throwing.
			cid = getActivity().getIntent().getStringExtra("companyID");
			data.put("action", "pm_sm_lookout");
			data.put("cid", String.valueOf(cid));
			// "Product" is the request id handed back to setResult, which does not look at it.
			Noloadasynctask il = new Noloadasynctask(getActivity(),this, data,"Product");
			il.execute(url);
		} else {
			listAdapter = new Lookoutadapter(getActivity(), listDataHeader, listDataChild);
			Plist.setAdapter(listAdapter);
		}
		Plist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				// Group 0 is products and group 1 is services, both reached through their header
				// text.
				ArrayList<HashMap<String, String>> templist = listDataChild.get(listDataHeader.get(groupPosition));
				String tempname = templist.get(childPosition).get(Name);
				// Placeholder rows carry only a Name, so they are never opened.
				if (!tempname.equals("No Products Found") && !tempname.equals("No Services Found")) {
					String type = templist.get(childPosition).get(Seg_cat);
					Intent intent = new Intent(getActivity(),Lookout_details.class);
					intent.putExtra(Segment, templist.get(childPosition).get(Segment));
					intent.putExtra(Code, templist.get(childPosition).get(Code));
					intent.putExtra(Name, templist.get(childPosition).get(Name));
					intent.putExtra(Class, templist.get(childPosition).get(Class));
					intent.putExtra(Business_source, templist.get(childPosition).get(Business_source));
					intent.putExtra(Description, templist.get(childPosition).get(Description));
					intent.putExtra(Family, templist.get(childPosition).get(Family));
					intent.putExtra(Display_name, templist.get(childPosition).get(Display_name));
					intent.putExtra(Seg_cat, type);
					startActivity(intent);
				}

				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});

		return rootView;
	}
	
	public void setResult(String result, String id) {
		// Any reply lacking the text "Status" is handed to Module_Access.execption as an error.
		if (result.contains("Status")) {
			actionexecute(result);
		} else {
			Module_Access.execption(getActivity(), result);
		}
	}

	private void actionexecute(String response) {
		try {
			resobj = new JSONObject(response);
			// The headers are static too: an answer to an earlier instance's request (one made
			// before a rotation) must not add a second pair.
			listDataHeader.clear();

			// A false or absent Status takes the empty-result branch.
			if (resobj.optBoolean("Status")) {
				p_list.clear();
				s_list.clear();
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("Look-Out");
				// Every field is read with getString, so an entry lacking any key throws
				// JSONException, and the catch below ends parsing with the lists as filled so far
				// and no headers or adapter set.
				for (int i = 0; i < ja.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					resobj = ja.optJSONObject(i);
					String t_segment = resobj.getString(Segment);
					String t_code = resobj.getString(Code);
					String s_cat = resobj.getString(Seg_cat);
					map.put(Segment, t_segment);
					map.put(Code, t_code);
					map.put(Name, resobj.getString(Name));
					map.put(Display_name, resobj.getString(Display_name));
					map.put(Family, resobj.getString(Family));
					map.put(Class, resobj.getString(Class));
					map.put(Business_source, resobj.getString(Business_source));
					map.put(Description, resobj.getString(Description));
					map.put(Seg_cat, resobj.getString(Seg_cat));

					// Only "P" counts as a product; any other category goes to services. For three
					// entries with categories P, S, P the headers become "Products (2)" and
					// "Services (1)".
					if (s_cat.equals("P")) {
						p_list.add(map);
					} else
						s_list.add(map);

				}
				listDataHeader.add("Products (" + p_list.size() + ")");
				listDataHeader.add("Services (" + s_list.size() + ")");
			} else {

				HashMap<String, String> pmap = new HashMap<String, String>();
				HashMap<String, String> smap = new HashMap<String, String>();
				listDataHeader.add("Products (0)");
				listDataHeader.add("Services (0)");
				// Placeholders are added only to lists that are empty, so rows already in a list
				// are kept.
				if (p_list.size() == 0) {
					pmap.put(Name, "No Products Found");
					p_list.add(pmap);
				}
				if (s_list.size() == 0) {
					smap.put(Name, "No Services Found");
					s_list.add(smap);
				}

			}

			for (int j = 0; j < p_list.size(); j++) {
			}

			// These puts need both headers to have been added above; position 0 maps to products
			// and 1 to services.
			listDataChild.put(listDataHeader.get(0), p_list);
			listDataChild.put(listDataHeader.get(1), s_list);

			listAdapter = new Lookoutadapter(getActivity(), listDataHeader,listDataChild);
			Plist.setAdapter(listAdapter);

		} catch (JSONException e) {
		} 
		// Set even after a JSON failure; the progress bar is stopped only when
		// Companytabsadapter.tabpos is 6.
		finish = true;
		if(Companytabsadapter.tabpos == 6)
			Companytabsadapter.progressbarstop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the fragment as visible to the user whenever its state is saved.
		setUserVisibleHint(true);
	}
}
