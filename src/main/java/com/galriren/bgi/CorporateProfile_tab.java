/*
 * Fragment that fetches a company profile and shows eight of its fields. onCreateView builds the
 * request; the static finish flag then chooses between clearing the fields and sending the
 * request, or only calling settext. setResult sends replies containing "Status" to actionexecute
 * and every other reply to Module_Access.execption. actionexecute parses the "Company Profile"
 * array, reformats its two dates, replaces empty values, sets the texts, marks finish and stops
 * the progress bar when tabpos is 1.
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

public class CorporateProfile_tab extends Fragment implements ResultUpdatable1 {

	TextView company_name,Regno,Validno,dateEst,officeadd,postaladd,comp_email,phone_comp;
	private String url;
	private Map<String, String> data;
	private SharedPreferences preferences;
	private JSONObject resobj;
	private String comp_name,regno,valid_till,Estdate,Officeadd,Postaladd,Email_id,Phone_no,outputopendateStr,oppubdatestr;
	/**
	 * Static, so it is shared by all instances; it turns true only after a reply with a true
	 * Status is parsed without error.
	 */
	static boolean finish=false;

	public CorporateProfile_tab() {

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View rootView = inflater.inflate(	R.layout.corporateprofile_tab, container, false);
		
		data = new HashMap<String, String>();
        url = "https://api.example/mobapp11/index.php";
 		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Request fields: action pm_companyprofile and the user id stored under "Userid", or "" if
        // none is stored.
        data.put("action", "pm_companyprofile");
        data.put("uid",preferences.getString("Userid", ""));

		company_name=(TextView) rootView.findViewById(R.id.DTno);
		Regno=(TextView) rootView.findViewById(R.id.DTcname);
		Validno=(TextView) rootView.findViewById(R.id.DTsname);
		dateEst=(TextView) rootView.findViewById(R.id.DOdate);
		officeadd=(TextView) rootView.findViewById(R.id.DTCdate); 
		postaladd=(TextView) rootView.findViewById(R.id.DTstatus);
		comp_email=(TextView) rootView.findViewById(R.id.DTsection);
		phone_comp=(TextView) rootView.findViewById(R.id.DTministry);
		
		String id=getActivity().getIntent().getStringExtra("companyID");
        // String.valueOf turns a missing companyID extra into the text "null".
        data.put("cid",String.valueOf(id));
        

        // Load once; afterwards redisplay the values already fetched
        if (!finish) {
        	intial();
        	Noloadasynctask task=new Noloadasynctask(getActivity(), CorporateProfile_tab.this,data,"");
            task.execute(url);   
		}else {
			settext();
		}
		
		return rootView;
	}
	@Override
	public void setResult(String result,String sts) {
		// This is a plain substring check; a reply without "Status" anywhere is reported through
		// Module_Access.execption and not parsed.
		if (result.contains("Status")) {
			actionexecute(result);
		}else {
			Module_Access.execption(getActivity(), result);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String s)  {
		// A JSON error or a NullPointerException stops the progress bar and reports the reply.
		// Either way finish stays false, so the next onCreateView sends the request again.
		try {
			resobj = new JSONObject(s);
			boolean check = resobj.optBoolean("Status");
			// When Status is false or missing, nothing is shown, finish stays false and the
			// progress bar is left running.
			if (check){

				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("Company Profile");
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					comp_name=resobj.optString("Company_Name");
					regno=resobj.getString("Commercial_Registration_Number");
					valid_till=resobj.getString("Registration_Valid_Till");
					Estdate=resobj.getString("Date_Of_Establishment");
					Officeadd=resobj.getString("Official_Address");
					Postaladd=resobj.getString("Postal_Address");
					Email_id=resobj.getString("EMail_ID");
					Phone_no=resobj.getString("Phone_No");

					try {
						// Dates are converted from yyyy-MM-dd to dd/MM/yyyy, for example
						// "2010-03-15" becomes "15/03/2010".
						DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd"); 
						DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy"); // for output format  
						Date date = inputFormat.parse(Estdate);  
						outputopendateStr = outputFormat.format(date);

						// Both dates share one try block, so if Estdate fails to parse, valid_till
						// is not converted either.
						Date d = inputFormat.parse(valid_till);  
						oppubdatestr = outputFormat.format(d);
					} catch (ParseException e) {
						// unparseable dates keep their previous text
					}  
					// Only "" and "null" count as missing here; the two date fields get no "No
					// Data Provided" substitute.
					if (comp_name.equals("") || comp_name.equals("null")) {
						comp_name="No Data Provided";
					}
					if (regno.equals("") || regno.equals("null")) {
						regno="No Data Provided";
					}
					if (Officeadd.equals("") || Officeadd.equals("null")) {
						Officeadd="No Data Provided";
					}
					if (Postaladd.equals("") || Postaladd.equals("null")) {
						Postaladd="No Data Provided";
					}
					if (Email_id.equals("") || Email_id.equals("null")) {
						Email_id="No Data Provided";
					}
					if (Phone_no.equals("") || Phone_no.equals("null")) {
						Phone_no="No Data Provided";
					}
					// settext runs once for each entry, so with several entries the last one is
					// what remains displayed.
					settext();
				}
				finish=true;
				if (Companytabsadapter.tabpos==1) {
					Companytabsadapter.progressbarstop();	
				}

			}
		}

		catch (JSONException e) {
			loadfailed(s);
		}
		catch (NullPointerException e) {
			e.printStackTrace();
			loadfailed(s);
		}
	}

	/**
	 * Stops the progress bar only when tabpos is 1, then passes the raw reply to
	 * Module_Access.execption.
	 */
	private void loadfailed(String s) {
		if (Companytabsadapter.tabpos==1) {
			Companytabsadapter.progressbarstop();
		}
		Module_Access.execption(getActivity(), s);
	}

	/**
	 * Clears all ten strings before a request so that fields the reply leaves unset display as
	 * empty text.
	 */
	public void intial() {
		comp_name="";
		regno="";
		valid_till="";
		Estdate="";
		Officeadd="";
		Postaladd="";
		Email_id="";
		Phone_no="";
		outputopendateStr="";
		oppubdatestr="";
	}

	/**
	 * Validno and dateEst show the reformatted dates, not the raw strings from the reply.
	 */
	public void settext() {
		company_name.setText(comp_name);
		Regno.setText(regno);
		Validno.setText(oppubdatestr);
		dateEst.setText(outputopendateStr);
		officeadd.setText(Officeadd);
		postaladd.setText(Postaladd);
		comp_email.setText(Email_id);
		phone_comp.setText(Phone_no);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After the state is saved, the fragment marks itself visible to the user.
		setUserVisibleHint(true);
	}
}
