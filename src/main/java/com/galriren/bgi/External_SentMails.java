/*
 * Loads and lists the user's external sent mails. onCreateView checks access first. If access is
 * granted and the device is online, it posts an external_sentmail_box_2 request. The reply reaches
 * setResult, which keeps the raw JSON in jsonStr and calls actionexecute to rebuild exuserArray
 * and the static splitlist and to set a new adapter. ex_search filters through that adapter, and
 * ex_back parses the saved jsonStr again to restore the full list. The static searchicon flag is
 * cleared when access is denied or no mail is found.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class External_SentMails extends Fragment implements ResultUpdatable {

    ArrayList<SentMails_List_Item> exuserArray = new ArrayList<SentMails_List_Item>();
    ListView list;
    InputMethodManager imm;
    
    /**
     * One map per listed mail, in the same order as exuserArray. Each map holds the comma-split
     * "Name" value under the key "Name".
     */
    static ArrayList<HashMap<String,String[]>>splitlist;
    
    private JSONObject resobj;
    TextView empname, mid, api, ver, empty;
    Sent_Mails_CustomAdapter adapter;
    static Boolean searchicon = true;
    private SharedPreferences preferences;
   
    
    public static String TAG_Namecompany = "Name";
    private String jsonStr = null,timezone,url;
    private Map<String, String> data = new HashMap<String, String>();
    private String TAG_id = "MailMst_Pk";
    private String TAG_sub = "MM_Subject";
    private String TAG_date = "MM_Date";
    
    public String 
    
            TAG_pk = "MailMst_Pk", TAG_name = "UM_EmpName";
    		public String TAG_mailMSG = "MM_Message";
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	Log.e("external sent items", "external sent items"); 
    	
    	
    	searchicon = true;

            View rootView = inflater.inflate(R.layout.sentmail, container, false);
               
            url = "https://app-backend.example/mobapp11/index.php";
            preferences = PreferenceManager
    				.getDefaultSharedPreferences(getActivity());
            splitlist = new ArrayList<HashMap<String,String[]>>();


            ver = (TextView) rootView.findViewById(R.id.vers);
            empname = (TextView) rootView.findViewById(R.id.name);
            api = (TextView) rootView.findViewById(R.id.api);
            empty = (TextView) rootView.findViewById(R.id.empty);
            list = (ListView) rootView.findViewById(R.id.list);
            
            
          	 String value = preferences.getString("External Mail",
     				"");
     				String combined_mail = preferences.getString("Mail",
     				""); 
          	
    		// Access is granted by any one of three checks: External Mail set to "6", the combined
    		// mail setting matching Module_Access.combinedMail, or a "C" user type.
    		if ((value.equals("6") || (combined_mail).equals(Module_Access.combinedMail)||HomePage.usertype.equals("C"))) {

            if (Utils_Net.haveNetworkConnection(getActivity())) {
            	
            	Calendar c = Calendar.getInstance();
        	    TimeZone tz = c.getTimeZone();
        	    timezone = tz.getID();
    			data.put("action", "external_sentmail_box_2");

    			// A company user ("C") sends its Companyid as uid. Other users send their Userid,
    			// and both kinds also send the Companyid as cid.
    			if (HomePage.usertype.equals("C")) {
    				data.put("uid", preferences.getString("Companyid", ""));
    			} else {
    				data.put("uid", preferences.getString("Userid", ""));
    			}
    			data.put("cid", preferences.getString("Companyid", ""));
    			data.put("timezone", timezone);
    			
    			RESTAsyncTask il = new RESTAsyncTask(getActivity(),this, data);

                il.execute(url);


            } else if ((exuserArray.size()) == 0) {
                new Common_methods(getActivity()).no_internet(empty, true);
            } else {
                Utils_Net.showNoConnectionDialog(getActivity());

            }
        }
    		else{
    			
    			searchicon = false;
    			empty.setText("Access Denied");
    			empty.setVisibility(View.VISIBLE);
    		}
            imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
                    // Returning false lets the list still handle scrolling and taps after the
                    // keyboard is hidden.
                    return false;
                }
            });

     
        return rootView;
    }

	@Override
	public void setResult(String result) {
		try {
			// The raw reply is kept so that ex_back can parse it again later without a new
			// request.
			jsonStr = result;
			actionexecute();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
		}
	}
    @SuppressLint("SimpleDateFormat")
	private void actionexecute() {

        // Both lists are cleared first, so each parse replaces the old rows instead of adding to
        // them.
        exuserArray.clear();
        splitlist.clear();

        try {
            resobj = new JSONObject(jsonStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Unparseable JSON becomes an empty object, so the Status check fails and "No Mail
            // Found" is shown.
            resobj = new JSONObject();
        }
        if (resobj.optBoolean("Status")) {

            JSONArray ja = new JSONArray();

            ja = resobj.optJSONArray("External Sent-Mail Box");

            // With Status true but no entries, neither the list nor the empty label is changed.
            if ((ja.length()) > 0) {
                
                for (int i = 0; i < ja.length(); i++) {

                    String mid = "", name = "", date = "", sub = "", pk = "",att ="",Mmsg="";
                	String name1 = "",mailid="";

                    resobj = ja.optJSONObject(i);

                    // All fields are read in one try block, so a missing key stops the rest. For
                    // example, with no "att", Mmsg stays "".
                    try {
                        mid = resobj.getString(TAG_id);

                        name = resobj.getString(TAG_name);
                        Log.e("EMP NAME TAB", name);
                        sub = resobj.getString(TAG_sub);
                        Log.e("SUBJECT", sub);
                        date = resobj.getString(TAG_date);
                        
                        

                        pk = resobj.getString(TAG_pk);
                        att=resobj.getString("att");
                        
                        Mmsg = resobj.getString(TAG_mailMSG);
                        
                        Log.e("Sent MSG", Mmsg);
                        
                        



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String[] split_name = null;
                    String[] split_company = null;

                    try {
						// The Name value is split on commas. For example, "Ann@Acme,Bob@Beta"
						// gives ["Ann@Acme", "Bob@Beta"], and that array is what splitmap stores.
						split_name = resobj.getString(TAG_Namecompany).split(",");
					} catch (JSONException e1) {
						e1.printStackTrace();
						Log.e("split error ", "split error");
					}
					
					for (int j = 0; j < split_name.length; j++) {
						split_company = split_name[j].split("@");
						name1 = split_company[0]+ ", "+name1;
					}
					HashMap<String,String[]> splitmap = new HashMap<String,String[]>();
					
					try {
						
						split_name= resobj.getString(TAG_Namecompany).split(",");
						
						
					} catch (JSONException e1) {
						e1.printStackTrace();
						Log.e("split error ","split error");
					}
					
					for(int j=0; j<split_name.length ; j++ ){
						split_company=split_name[j].split("@");
						name1 = split_company[0]+ ", "+name1;
						
					}
					splitmap.put(TAG_Namecompany, split_name);
					splitlist.add(splitmap);
					
					
			        
					// The list item gets mailid as an empty string, because nothing in this loop
					// assigns it.
					SentMails_List_Item SM = new SentMails_List_Item(mid, name,
                            date, sub, Mmsg,mailid,att); 


                    exuserArray.add(SM);

                    empty.setVisibility(View.GONE);

                
                }
                
			// A new adapter is built on every parse, so ex_search always filters the latest rows.
			adapter = new Sent_Mails_CustomAdapter(getActivity(), exuserArray,"EX_SENT");
                list.setAdapter(adapter);

                
            }
        }

       else 
        {
        	list.setFastScrollEnabled(false);
                searchicon = false;
                empty.setText("No Mail Found");
                getActivity().invalidateOptionsMenu();
                empty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // One fixed string entry is written into outState before the superclass saves its
            // state.
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                    "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        }

        public void ex_back() {

            actionexecute();
        }

        public void ex_search(String txt) {
          
            adapter.filter(txt);
            // The empty label depends on the size of exuserArray after filtering. A size of zero
            // shows "No Result Found".
            if ((exuserArray.size()) == 0) {
                empty.setText("No Result Found");
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
        }


}
