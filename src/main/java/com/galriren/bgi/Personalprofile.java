/*
 * Fragment for the Personal page of PeopleTabpage. When connected, it sends a "profile_search"
 * request for the employee id held in PeopleTabpage's static fields, using RESTAsyncTask. The
 * response text comes back through setResult and is parsed by actionexecute into the text views.
 * Name, company and designation come from PeopleTabpage's statics, and every other field comes
 * from the first profile_search entry in the response. The photo is loaded the same way as in
 * People_screen.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class Personalprofile extends Fragment implements ResultUpdatable {
	private SharedPreferences preferences;
	String imgurl,name,company;
	private String url;
	TextView tname,tcompname,tempid,tdesg,tdob,tms,tnat,tper_des,taddress,temailid,tmob,tland;
	public ImageLoader imageLoader;
	ImageView timg;
	private JSONObject resobj;
	private String jsonStr=null;
	/**
	 * The map is a field, so creating the view again puts the same keys and overwrites their
	 * values instead of adding duplicates.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	PeopleTabpage ppv=new PeopleTabpage();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.personalprofile, container, false);
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		
		
		imgurl=preferences.getString("prof_imgurl","");
				
		url="https://api.example/mobapp11/index.php";
		
		// request parameters
		data.put("action", "profile_search");
		// PeopleTabpage's onCreate must already have stored empid, because that value is sent as
		// uid.
		data.put("uid", PeopleTabpage.empid);
		timg=(ImageView)rootView.findViewById(R.id.imageView6);
		tcompname=(TextView)rootView.findViewById(R.id.P_Companyname);
		tempid=(TextView)rootView.findViewById(R.id.P_Employee_ID);
		tname=(TextView)rootView.findViewById(R.id.P_Name);
		tdesg=(TextView)rootView.findViewById(R.id.P_Desg);
		tdob=(TextView)rootView.findViewById(R.id.P_Dob);
		tms=(TextView)rootView.findViewById(R.id.P_Martialstatus);
		tnat=(TextView)rootView.findViewById(R.id.P_Nationality);
		tper_des=(TextView)rootView.findViewById(R.id.P_PersonalDescription);
		taddress=(TextView)rootView.findViewById(R.id.P_Address);
		temailid=(TextView)rootView.findViewById(R.id.P_Emailid);
		tmob=(TextView)rootView.findViewById(R.id.P_Mob);
		tland=(TextView)rootView.findViewById(R.id.P_land);
		imageLoader=new ImageLoader(getActivity());
		/**********************************
		 ************ check the network connect
		 **********************************/
		if(Utils_Net.haveNetworkConnection(getActivity())){
			// Load data from network
			RESTAsyncTask t = new RESTAsyncTask(getActivity(),this,data);
			t.execute(url);	
		}
		else{
			Utils_Net.showNoConnectionDialog(getActivity());
			
		}
		// store the image url
		String img=PeopleTabpage.empimg.replace(" ","%20");

		if(!img.equals("") && !img.equals("null")){
		imageLoader.DisplayImage(imgurl+img, timg);
		}
		return rootView;
	}
	@Override
	public void setResult(String result) {
		// A NullPointerException thrown while parsing or filling the views is caught and printed,
		// and the views keep their previous text.
		try	{
			jsonStr=result;
			actionexecute();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	@SuppressLint("SimpleDateFormat") private void actionexecute() {

		try{
		resobj=new JSONObject(jsonStr);
		String MartialStatus,per_des,Nationality,dob,land,street;
		String emailid,mob;
		// if the company JSON result the success finally
					
		if(resobj.optBoolean("Status") ){
				JSONArray actarray=new JSONArray();
				JSONArray array=new JSONArray();
			
				// optJSONArray returns null when the key is missing. The length() call then throws
				// a NullPointerException, which is caught in setResult.
				actarray = resobj.optJSONArray("profile_search");
																						
				if(actarray.length()>0){
					// store the data
				resobj=actarray.optJSONObject(0);
				// getString throws JSONException for a missing key, which stops the whole update
				// before any view is set.
				per_des = resobj.getString("per_des");
				dob=resobj.getString("dob");
				MartialStatus=resobj.getString("mar");
				Nationality=resobj.getString("nat");
				land=resobj.getString("land");
				// append a line break to each non-empty address part
				street=resobj.getString("street");
				// Each non-empty part gains a line break and indent. For example, street "A" and
				// city "B" with empty area and state give ": A\n  B\n  ".
				if(!street.equals("")){ street=street+"\n  ";}
				
				String city=resobj.getString("city");
				if(!city.equals("")){ city=city+"\n  ";}
				
				String area=resobj.getString("area");
				if(!area.equals("")){ area=area+"\n  ";}
				
				String state=resobj.getString("state");
				if(!state.equals("")){ state=state+"\n  ";}
				
				String firstma=resobj.getString("firstma");
								
				String secondma=resobj.getString("secondma");
				// "NIL" marks a missing second value; otherwise the two values are joined with a
				// comma and a line break.
				if((secondma.equals("NIL"))){
					emailid=firstma;
				}else{ emailid=firstma+","+"\n  "+secondma;}
				
				String firstmo=resobj.getString("firstmo");
				
				String secondmo=resobj.getString("secondmo");
				if((secondmo.equals("NIL"))){
					mob=firstmo;
				}else{ mob=firstmo+","+"\n  "+secondmo;	}
				
				String emp_id=resobj.getString("emp_id");
				//Marital status set according to marital status value
				switch (MartialStatus) {
				case "M":
					tms.setText(": "+"Married");
					break;
				case "D":
					tms.setText(": "+"Divorced");
					break;
				case "S":
					tms.setText(": "+"Single");
					break;
				case "NIL":
					tms.setText(": "+"NIL");
					break;
				default:
					break;
				}
				//Date format change according to dob value
				if (!dob.equals("NIL")) {
					DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
					DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
					try {
						Date date = inputFormat.parse(dob);
						dob = outputFormat.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
				// set the text operation
				tname.setText(PeopleTabpage.name);
				tcompname.setText(": "+PeopleTabpage.comname);
				tdesg.setText(PeopleTabpage.desg);
				tdob.setText(": "+dob);
				tnat.setText(": "+Nationality);
				tper_des.setText(": "+per_des);
				 taddress.setText(": "+street+area+city+state);
				temailid.setText(": "+emailid);
				tmob.setText(": "+mob);
				tland.setText(": "+land);
				tempid.setText(emp_id);

}											
}
	
	}catch (JSONException e) {
		e.printStackTrace();
	}
		}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY","WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

}
