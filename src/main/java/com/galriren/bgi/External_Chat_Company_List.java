/*
 * Shows the user's external companies as groups of an expandable list, loads each company's users
 * as its children when the group is tapped, and opens a chat when a user is tapped. The company
 * list is read from External_chat_database first. Only when that read is empty is it requested
 * from the server, written to the database by setResult and actionexecute, and read back. Group
 * rows (directoryList, permanentlist) and child lists (permanent_result, search_result) are
 * parallel lists matched by position. The search box swaps in filtered copies of directoryList and
 * search_result until reset restores the full ones.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class External_Chat_Company_List extends BaseActivity implements ResultUpdatable1
{
	SimpleExpandableListAdapter expListAdapter;
	ExpandableListView expListView;
	/**
	 * Group rows currently shown: the full list, or the matches while a search is active.
	 */
	ArrayList<HashMap<String,String>> directoryList;
	/**
	 * Full company list, kept so reset can restore it after a search.
	 */
	ArrayList<HashMap<String,String>> permanentlist=new ArrayList<HashMap<String,String>>();
	/**
	 * One shared empty child list that set_all_childlist places under every group until its users
	 * are fetched.
	 */
	ArrayList<HashMap<String,String>> emptylist=new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> dirtemplist;
	private SharedPreferences preferences;
	private Common_methods cm;
	private String url;
	private JSONObject resobj;
	Timer timer; TimerTask doAsynchronousTask; Handler handler;
	External_chat_database bdb;TextView mid;
	/**
	 * pos and touchposition hold the group whose users are being fetched, and cid holds that
	 * group's company id, which is sent with the request and stamped on each returned child.
	 */
	int pos,touchposition,i; String cid,id;
	private Map<String,String> data1 = new HashMap<String,String>();private Map<String,String> data = new HashMap<String,String>();
	TextView empty;String Key_name="name",Key_id="comp_pk";
	private boolean click;private Search srch;
	/**
	 * Child lists by group position: permanent_result matches permanentlist, and search_result
	 * matches directoryList during a search and is empty otherwise.
	 */
	ArrayList search_result=new ArrayList(),permanent_result=new ArrayList();
	
  	@Override
  	public void onCreate(Bundle savedInstanceState)
  	  	{
    	    super.onCreate(savedInstanceState);
    	 
    	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
	        getSupportActionBar().setTitle("External Contacts");
    	    setContentView(R.layout.lookout_tab);
    	    
    	    click=false;
		   	dirtemplist=new ArrayList<HashMap<String,String>>();
    	    srch=new Search(this);
			url="https://portal.example/mobapp11/index.php";
			expListView=(ExpandableListView)findViewById(R.id.List_Lookout);
			empty=(TextView)findViewById(R.id.ex_empty);
			
			preferences= PreferenceManager.getDefaultSharedPreferences(this);
			bdb=new External_chat_database(External_Chat_Company_List.this);
			bdb.create_table();
			
			// Reads the cached companies for the stored company id. An empty result is the only
			// case that triggers the network request below.
			directoryList=bdb.get_external_company_list(preferences.getString("Companyid", ""));
					
			if(directoryList.size()==0){	
				if (Utils_Net.haveNetworkConnection(this))
				{
					data1.put("action","external_company_list");
					data1.put("uid", preferences.getString("Userid", ""));
					data1.put("cid",preferences.getString("Companyid", ""));
					// The "company" tag makes setResult route the reply to actionexecute.
					RESTAsyncTask1 il=new RESTAsyncTask1(External_Chat_Company_List.this,External_Chat_Company_List.this,data1,"company");il.execute(url);
				}else{
					Utils_Net.showNoConnectionDialog(this);
				}
				}else{
					permanentlist.addAll(directoryList);
					set_first_adapter();
					}
			
			srch.search_back_btn.setOnClickListener(new View.OnClickListener(){ 
				public void onClick(View v)
				{
					cm.hide_keypad(srch.search_edittext);
					onBackPressed();
				}
			});
			
			srch.search_btn.setOnClickListener(new View.OnClickListener() { 
					public void onClick(View v)
					{ 
						// Both the query and each name are upper-cased, so matching ignores case,
						// and a name matches if it contains the query anywhere.
						String text=srch.search_edittext.getText().toString().toUpperCase();
				    
						// Queries made only of spaces are refused with a toast.
						if(text.replace(" ","").length()>0 && !text.equals(""))
						{
				    		ArrayList<HashMap<String,String>> locallist=new ArrayList<HashMap<String,String>>();
				    		
				    		// click marks search mode, so onBackPressed calls reset instead of
				    		// leaving the screen.
				    		click=true; ArrayList localresult=new ArrayList();
				    		
				    		for(int j=0;j<permanentlist.size();j++)
				    			{	
				    				String searchlist=permanentlist.get(j).get(Key_name).toUpperCase();
				    				if(searchlist.contains(text))
				    				{	
				    					locallist.add(permanentlist.get(j));
										// Each match also takes its child list from the same index
										// of permanent_result, so search_result stays parallel to
										// the filtered directoryList.
										ArrayList<HashMap<String,String>> list=(ArrayList<HashMap<String,String>>) permanent_result.get(j);
										if(list!=null){
											localresult.add(list);
										}
									}
				    			}
				    		
				    		if(locallist.size()>0)
				    			{  
				    				directoryList.clear();
				    				directoryList.addAll(locallist);
				    				search_result.clear(); search_result.addAll(localresult);
				    				expListView.setVisibility(View.VISIBLE);
				    				empty.setVisibility(View.GONE);
				    				String temp=" Results Found";
				    				srch.search_result_txt.setText(Integer.toString(directoryList.size())+temp);
				    				Module_Access.alert(External_Chat_Company_List.this,srch.search_result_rel);
				    				
				    				// A new adapter is built over the filtered groups and their
				    				// matching child lists.
				    				expListAdapter =new SimpleExpandableListAdapter(
				        					External_Chat_Company_List.this,directoryList, R.layout.row,
				        					new String[] {"name"},new int[] { R.id.row_name},
				        					search_result,R.layout.child,new String[] {"Name"},
				        					new int[] {R.id.grp_child}
				    				);
				    				expListView.setAdapter(expListAdapter);
				    				
				    			}else if(locallist.size()==0)
				    				{
				    					srch.search_result_txt.setText("No Result Found");
				    					Module_Access.alert(External_Chat_Company_List.this, srch.search_result_rel);
				    				}
						}						
						else{ Module_Access.toast(External_Chat_Company_List.this, "Please type a word"); }
					}
				});
			
			
			expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()  {
			    
				@Override
			   	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,   int childPosition, long id) 
				{
					ArrayList<HashMap<String,String>> childlist;
					
					// A non-empty search_result means a search is active, so the child list comes
					// from the filtered list. Otherwise it comes from the full list.
					if(search_result.size()>0){
						childlist=(ArrayList<HashMap<String,String>>) search_result.get(groupPosition);
					}else{					
						childlist=(ArrayList<HashMap<String,String>>) permanent_result.get(groupPosition);
					}
					
					String pid=childlist.get(childPosition).get("User_ID");
					
					// User_ID "0" marks the "No User Found" placeholder from actionexecute2, so
					// tapping it does nothing.
					if(!pid.equals("0"))
					{
						String name=childlist.get(childPosition).get("Name");
							
						// The name is split on "_" into a display name and a designation, for
						// example "Sam_Clerk" gives "Sam" and "Clerk". Without an underscore the
						// designation is empty.
						String[] designation=name.split("_");
						Intent intent = new Intent(External_Chat_Company_List.this, ChatActivity.class);
						intent.putExtra("from", "contact");
						intent.putExtra("userid",pid);
						intent.putExtra("Name", designation[0]);
						intent.putExtra("Designation", designation.length>1 ? designation[1] : "");
						intent.putExtra("com",directoryList.get(groupPosition).get(Key_name));
						intent.putExtra("Type", "External");
						intent.putExtra("id", pid);
						
						startActivity(intent);
					}
				// Returning true marks the child click as handled.
				return true;
				}
			});
			   
			   
			   expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
		     	 	  	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
		     	 	  	{
		     	 	  		cid=directoryList.get(groupPosition).get(Key_id);
		     	 	  		ArrayList<HashMap<String,String>> childlist;
		     	 	  		
		     	 	  		if(search_result.size()>0){
		     	 	  			childlist=(ArrayList<HashMap<String,String>>) search_result.get(groupPosition);
		     	 	  		}else{		     	 	  			
		     	 	  			childlist=(ArrayList<HashMap<String,String>>) permanent_result.get(groupPosition);
		     	 	  		}
		     	 	  		
		     	 	  		// Fetch the users only when this group's children are not loaded yet
	     	 	  			if((childlist.size()==0 || !cid.equals(childlist.get(0).get("cid"))) && Utils_Net.haveNetworkConnection(External_Chat_Company_List.this))
		     	 	  			{
		     	 	  				// The group is collapsed now and expanded by actionexecute2
		     	 	  				// once its users arrive.
		     	 	  				expListView.collapseGroup(groupPosition);
		     	 	  				touchposition=groupPosition;
		     	 	  				pos=groupPosition;
			    					data.put("action", "external_online_users");
			    					data.put("cid", cid);
			    					// The "employ" tag routes the reply to actionexecute2.
			    					RESTAsyncTask1 il=new RESTAsyncTask1(External_Chat_Company_List.this,External_Chat_Company_List.this,data,"employ");il.execute(url);
		     	 	  			}
	     	 	  			else if(!Utils_Net.haveNetworkConnection(External_Chat_Company_List.this))
	     	 	  			{
	     	 	  	 	  		Utils_Net.showNoConnectionDialog(External_Chat_Company_List.this);
	     	 	  	 		}
	     	 	  		// Returning false leaves expanding and collapsing the group to the list
	     	 	  		// view itself.
	     	 	  		return false;
		     	 	  	}
			   });
	
	}


	/**
	 * Ends a search: restores the full company list, empties search_result, and rebuilds the
	 * adapter over permanent_result.
	 */
	public void reset(){
		directoryList.clear(); 
		search_result.clear();
		directoryList.addAll(permanentlist);
		call_adapter(null);
	}
	
	/**
	 * Rebuilds the adapter. With fetched children, createChildList stores them first. With null,
	 * the full child lists are used as they are.
	 */
	private void call_adapter(ArrayList<HashMap<String, String>> childlist) {
		if(childlist!=null){
		expListAdapter =new SimpleExpandableListAdapter(
				this,directoryList, R.layout.row,
				new String[] {"name"},new int[] { R.id.row_name},
				createChildList(childlist),R.layout.child,new String[] {"Name"},
				new int[] {R.id.grp_child}
		);
		}else
		{
			expListAdapter =new SimpleExpandableListAdapter(
					this,directoryList, R.layout.row,
					new String[] {"name"},new int[] { R.id.row_name},
					permanent_result,R.layout.child,new String[] {"Name"},
					new int[] {R.id.grp_child}
			);
		}
		expListView.setAdapter(expListAdapter);
	}
	
	private void set_first_adapter() {
		expListAdapter =new SimpleExpandableListAdapter(
				this,directoryList, R.layout.row,
				new String[] {"name"},new int[] { R.id.row_name},
				set_all_childlist(),R.layout.child,new String[] {"Name"},
				new int[] {R.id.grp_child}
				);
		expListView.setAdapter(expListAdapter);
	}
	
	
	@Override
	public void setResult(String result, String id) 
	{
		// Replies without "Status" are passed to Module_Access.execption. Other replies go to a
		// handler chosen by the tag given when the request was made.
		if(result.contains("Status"))
		{
			if(id.equals("company"))
			{
				actionexecute(result);
			}
			else if(id.equals("employ")){
				actionexecute2(result);
			}
			}else{
				Module_Access.execption(this, result);
			}
	}

	/**
	 * Turns the users reply into child rows tagged with the current cid, installs them under the
	 * group at pos, and expands touchposition.
	 */
	private void actionexecute2(String jsonStr) 
	{
		ArrayList<HashMap<String,String>> templist=new ArrayList<HashMap<String,String>>();
    	try 
    	{    		
    			resobj=new JSONObject(jsonStr);
				
    	} catch (Exception e) {}

    	// resobj holds the parsed reply here and is then reused for each array element in the loop
    	// below.
    	if(resobj.optBoolean("Status")){
			
    		JSONArray ja=new JSONArray();
    		
    		ja=resobj.optJSONArray("External Company Users");
    		
    	for(i=0;i< ja.length();i++)
    	{
    		resobj=ja.optJSONObject(i);

			String name;
			try 
			{
				name = resobj.getString("Name");
				String id=resobj.getString("User_ID");
				
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("Name",name);
				map.put("User_ID",id);
				map.put("cid",cid);
				templist.add(map);
						} 
			catch (JSONException e) 
					{	
						// A user missing Name or User_ID is left out, and the rest of the users
						// are still added.
						e.printStackTrace();
					}
			}
    	}else{	
    			// A false Status gives a single placeholder row with User_ID "0", which the child
    			// click ignores.
    			HashMap<String,String> map=new HashMap<String,String>();
    			map.put("Name","No User Found");
    			map.put("User_ID","0");
    			templist.add(map);
    		}
    	
    	call_adapter(templist);
    	expListView.expandGroup(touchposition);
    	}
	
	/**
	 * Replaces the child list at pos in the list now shown and returns that list. In search mode,
	 * the same children are also stored in permanent_result at the index whose comp_pk equals cid,
	 * because search positions differ from full-list positions and reset must keep the loaded
	 * users.
	 */
	private ArrayList createChildList(ArrayList<HashMap<String,String>> childlist) 
	{
		if(search_result.size()!=0){
			search_result.remove(pos);
			search_result.add(pos,childlist);
			
			for(int i=0;i<permanentlist.size();i++)
			{
				if(cid.equals(permanentlist.get(i).get(Key_id))){
					permanent_result.remove(i);
					permanent_result.add(i,childlist);
					break;
				}
			}
			
		return search_result;
		}else{
			permanent_result.remove(pos);
			permanent_result.add(pos,childlist);
			return permanent_result;
		}
	}
	
	/**
	 * Puts the shared empty list at every group index, so permanent_result has one entry per row
	 * of directoryList.
	 */
	private List set_all_childlist() {
		for(int i=0;i<directoryList.size();i++)
			{
				permanent_result.add(i, emptylist);
			}
		return permanent_result;
	}

	/**
	 * Parses the company list, inserts it into the database in batches of multi-row SQL value
	 * lists, then reloads directoryList from the database and shows it.
	 */
	private void actionexecute(String jstr) 
	{
		directoryList=new ArrayList<HashMap<String,String>>();
	
    	try 
    	{
    		resobj=new JSONObject(jstr);

    		if(resobj.optBoolean("Status")){
    			
    		JSONArray ja=new JSONArray();
    		
    		ja=resobj.optJSONArray("External Company List");
    		bdb.createoropendb();
    		
    		String a="";int count=1;
    		for(int i=0;i<ja.length();i++)
    		{
    			resobj=ja.optJSONObject(i);
    				
    			String name=resobj.getString("Company_Name");
    			String pk=resobj.getString("Company_Id");
    			
				// Values are inserted as SQL literals, so quotes are escaped
				a+="('"+pk.replace("'", "''")+"'"+","+"'"+name.replace("'", "''")+"'),";
			
    	    	// A batch is flushed when i reaches 200, 400, and so on. With 450 companies, 201
    	    	// rows are written at i=200, 200 rows at i=400, and the remaining 49 after the
    	    	// loop.
    	    	if(i==(count*200))
    	    	{
    				a=a.substring(0,a.length()-1);
        			bdb.insert_external_company(a);
        			a="";
        			++count;
        		}
    		}
    		if(!a.isEmpty())
	    		{
					a = a.substring(0, a.length() - 1);
					bdb.insert_external_company(a);
				}
    		    		
    		bdb.closedb();
    		// Reading back from the database makes directoryList match what onCreate would load
    		// from the cache.
    		directoryList=bdb.get_external_company_list(preferences.getString("Companyid", ""));
    		permanentlist.addAll(directoryList);
    		set_first_adapter();
    		
    		}
    	}catch (NullPointerException e){}catch(JSONException e){}
	}



	@Override
	public  boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.in_chat_contact, menu);
		return  true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		   boolean flag=true;
				switch(item.getItemId())
				{
					
					// After starting the chat tab page, this case continues into default, so the
					// superclass also handles the home item.
					case android.R.id.home:
						Intent tabpage=new Intent(External_Chat_Company_List.this,Chattabpage.class);
						tabpage.putExtra("tabValue", "1");
						startActivity(tabpage);
					default:
				        flag=super.onOptionsItemSelected(item);
				        break;
				    case R.id.Home:
				    	Intent home=new Intent(External_Chat_Company_List.this,HomePage.class);
			   			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			startActivity(home);
			   			break;
				
					// Search mode starts with a cleared box and a hidden action bar. cm is created
					// here, and the search back button uses it to hide the keypad.
					case R.id.Search:
						if(cm==null)
						{						
							cm = new Common_methods(External_Chat_Company_List.this);
						}
						srch.search_edittext.setText("");
						srch.search_edittext.setFocusable(true);
						getSupportActionBar().hide();
						
					break;
					
				}			
			return flag;
		}
	
	@Override
	public void onBackPressed() 
	{
		// During a search, Back only restores the action bar and the full list. Otherwise it opens
		// the chat tab page on tab "1" and clears the activities above it.
		if(click)
		{	
			getSupportActionBar().show();
			reset();
			click=false;
		}
		else
		{
			Intent chatpage=new Intent(this,Chattabpage.class);
			chatpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			chatpage.putExtra("tabValue", "1");
			startActivity(chatpage);
		}
	}

}
