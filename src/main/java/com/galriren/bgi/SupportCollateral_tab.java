/*
 * Shows a company's support documents in an expandable list with four groups: profile, brochure,
 * advertisements and presentations. On first creation onCreateView posts a request carrying the
 * company id from the host activity's intent. The reply comes back through setResult, which passes
 * JSON to actionexecute to fill the static lists, attach a Supportadapter and set the static
 * finish flag. Later views skip the request and rebuild the adapter from those static lists.
 * Tapping a row that holds a real document opens Ads_Details with the stored path and the group
 * name.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SupportCollateral_tab extends Fragment implements ResultUpdatable1{

	String url;
	private JSONObject resobj;
	private Map<String, String> data;
	
	/**
	 * Static, so once any instance has loaded the data, every later view of this tab reuses the
	 * static lists instead of requesting again.
	 */
	static boolean finish=false;
	Supportadapter listAdapter;
	ExpandableListView Mlist;
	
	String CId,ID;
	static List<String> listDataHeader;
	 /**
	  * Groups 0 to 2 read this list. Each parse appends one map keyed by group name, so after one
	  * load each of those groups has a single row.
	  */
	 static ArrayList<HashMap<String, String>> listDataChild_id;
	 /**
	  * Group 3 reads this list instead, with one map per presentation that holds its title under
	  * the Presentation key.
	  */
	 static ArrayList<HashMap<String, String>> p_list;
	 String Ads="Ads",Profile="Profile",Brochure="Brochure",Presentation="Presentation";
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.marketpresence_tab, container, false);
		 Mlist=(ExpandableListView) rootView.findViewById(R.id.Marketlist);
		
		 if(finish==false)
		 {
			 data =new HashMap<String, String>();
			 listDataHeader=new ArrayList<String>();
			 listDataChild_id=new ArrayList<HashMap<String, String>>();
			 p_list=new ArrayList<HashMap<String, String>>();
			 // This order fixes the group indexes that the adapter and the click handler rely on:
			 // Profile 0, Brochure 1, Ads 2, Presentation 3.
			 listDataHeader.add(Profile);
			 listDataHeader.add(Brochure);
			 listDataHeader.add(Ads);
			 listDataHeader.add(Presentation);
			 url ="https://portal.example/mobapp11/index.php";
			 CId=getActivity().getIntent().getStringExtra("companyID");
			 data.put("action","pm_support");
			 data.put("cid",CId);
			 Noloadasynctask il=new Noloadasynctask(getActivity(), this, data,"");
			 il.execute(url);
		 }
		 else
		 {
			 listAdapter=new Supportadapter(getActivity(),listDataHeader,listDataChild_id,p_list);
			 Mlist.setAdapter(listAdapter);
		 }
		 
		   Mlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							int childPosition, long id) {
						
						// The header name doubles as the map key, so a group whose key never came
						// back yields a null ID and the click is ignored.
						String type=listDataHeader.get(groupPosition).toString();
						if(groupPosition==3)
							 ID=p_list.get(childPosition).get(type);
						else
							 ID=listDataChild_id.get(childPosition).get(type);
						if(ID==null)
							return false;
					
						
						// Placeholder texts put in by actionexecute show as rows but must not open
						// the details screen.
						if(!ID.equals("No Advertisement found"))
							if(!ID.equals("No Profile found"))
								if(!ID.equals("No Product/Service Brochure found"))
									if(!ID.equals("No Presentation found"))
									{
										Intent I=new Intent(getActivity(),Ads_Details.class);
										I.putExtra("Path", ID);
										I.putExtra("type", type);
										startActivity(I);
									}
								
					
						return false;
					}
				});
		    
		    return rootView;
	}



	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String json) {
		try {
			
			resobj = new JSONObject(json);
			HashMap<String,String> map;
			JSONArray ja=new JSONArray();
			JSONArray ja1=new JSONArray();
			// optJSONArray gives null for a missing key. The length call then throws
			// NullPointerException, which is caught below, so no adapter is set and finish stays
			// false.
			ja=resobj.optJSONArray("Support Collateral");
			ja1=resobj.optJSONArray("Presentation");
			
			if(ja.length()>0)
			{
				   map=new HashMap<String,String>();
				
				for(int i=0;i<ja.length();i++)
				{
					resobj=ja.optJSONObject(i);
					// Later entries of the same type overwrite earlier ones; for example, two
					// Brochure files leave only the second path.
					map.put(resobj.optString("type").toString(), resobj.optString("file").toString());
					
				}
				
				listDataChild_id.add(map);
			}
			else
			{
				// No Presentation key is put here, because that group reads p_list.
				map=new HashMap<String,String>();
				map.put(Ads, "No Advertisement found");
				map.put(Profile, "No Profile found");
				map.put(Brochure,"No Product/Service Brochure found");
				listDataChild_id.add(map);
				
			}
			if(ja1.length()>0)
			{
				for(int i=0;i<ja1.length();i++)
				{
					resobj=ja1.optJSONObject(i);
					map=new HashMap<String,String>();
			        map.put(Presentation, resobj.optString("P_Title").toString());
					p_list.add(map);
				}
				
			}
			else
			{
				map=new HashMap<String,String>();
				map.put(Presentation, "No Presentation found");
				p_list.add(map);
			}
			listAdapter=new Supportadapter(getActivity(),listDataHeader,listDataChild_id,p_list);
		    Mlist.setAdapter(listAdapter);
		    finish=true;
		    // The shared progress bar is stopped only when tabpos equals 7.
		    if(Companytabsadapter.tabpos==7)
		     Companytabsadapter.progressbarstop();
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	} 

	@Override
	public void setResult(String result,String id) {
		// Any reply containing the text Status is treated as JSON. Anything else goes to
		// Module_Access.execption along with the host activity.
		if(result.contains("Status"))
		{
			actionexecute(result);
		}
		else
		{
			Module_Access.execption(getActivity(), result);
		}
	}
	

}
