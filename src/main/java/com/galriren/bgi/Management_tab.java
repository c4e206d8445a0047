/*
 * Shows a company's vision, mission, banker and auditor details in six text views inside a
 * fragment. onCreateView sends action pm_management through Noloadasynctask, with the stored
 * Userid and the companyID extra. The reply arrives in setResult, which has actionexecute parse it
 * and fill the views through settext. The six strings live in instance fields, so when the view is
 * rebuilt on the same instance after a load, they are shown again without a new request. The
 * static finish flag is shared by all instances.
 */
package com.galriren.bgi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Management_tab extends Fragment implements ResultUpdatable1 {
	private SharedPreferences preferences;
	private JSONObject resobj;
	private Map<String, String> data;
	private String url;
	/**
	 * Static, so it outlives this instance, but a new instance still reloads because its vision
	 * field starts empty.
	 */
	static Boolean finish = false;
	TextView txt1, txt2, txt3, txt4, txt5, txt6;
	private String vision = "", mission = "", b_name = "", b_add = "", a_name = "", a_add = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mangement_tab, container, false);
		url = "https://portal.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		data = new HashMap<String, String>();
		data.put("action", "pm_management");
		data.put("uid", preferences.getString("Userid", ""));
		String id = getActivity().getIntent().getStringExtra("companyID");
		// String.valueOf sends the text null for cid when the extra is missing.
		data.put("cid", String.valueOf(id));

		txt1 = (TextView) rootView.findViewById(R.id.txt1);
		txt2 = (TextView) rootView.findViewById(R.id.txt2);
		txt3 = (TextView) rootView.findViewById(R.id.txt3);
		txt4 = (TextView) rootView.findViewById(R.id.txt4);
		txt5 = (TextView) rootView.findViewById(R.id.txt5);
		txt6 = (TextView) rootView.findViewById(R.id.txt6);
		// A request is sent unless a response has been processed and vision holds text. The six
		// fields are cleared before the request.
		if(!finish || vision.equals("")) {
			intial();
			Noloadasynctask il = new Noloadasynctask(getActivity(), Management_tab.this, data, "");
			il.execute(url);
		} else {
			settext();
		}
		return rootView;

	}

	@Override
	public void setResult(String result, String id) {
		// A reply without the text Status counts as a failure and goes to Module_Access.execption.
		if (result.contains("Status"))
			actionexecute(result);
		else
			Module_Access.execption(getActivity(), result);
	}

	private void actionexecute(String response) {

		try {
			resobj = new JSONObject(response);
			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("Management");
				// Each array element overwrites the six fields and refreshes the views, so the
				// last element is what stays shown.
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					vision = resobj.optString("Vision");
					mission = resobj.optString("Mission");
					b_name = resobj.optString("Banker_Name");
					b_add = resobj.optString("Banker_Address");
					a_name = resobj.optString("Auditor_Name");
					a_add = resobj.optString("Auditor_Address");
					// optString gives an empty string for a missing key and the text null for a
					// JSON null; both become No Data Provided.
					if (vision.equals("") || vision.equals("null")) {
						vision =   "No Data Provided";
					}
					if (mission.equals("") || mission.equals("null")) {
						mission =  "No Data Provided";
					}
					if (b_name.equals("") || b_name.equals("null")) {
						b_name =   "No Data Provided";
					}
					if (b_add.equals("") || b_add.equals("null")) {
						b_add =   "No Data Provided";
					}
					if (a_name.equals("") || a_name.equals("null")) {
						a_name =   "No Data Provided";
					}
					if (a_add.equals("") || a_add.equals("null")) {
						a_add =   "No Data Provided";
					}
					settext();
				}
			}
			// finish is set even when Status is false, but a JSONException skips both this line
			// and the progress-bar call.
			finish = true;
			// The progress bar is stopped only while Companytabsadapter.tabpos is 2.
			if(Companytabsadapter.tabpos == 2)
				Companytabsadapter.progressbarstop();
		} catch (JSONException e) {
		}
	}

	public void settext(){
		txt1.setText(vision);
		txt2.setText(mission);
		txt3.setText(b_name);
		txt4.setText(b_add);
		txt5.setText(a_name);
		txt6.setText(a_add);
	}

	public void intial(){
		vision = "";
		mission = "";
		b_name = "";
		b_add = "";
		a_name = "";
		a_add = "";
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores a fixed key and value, so the saved Bundle holds at least one entry before the
		// superclass adds its state.
		final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
		final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		super.onSaveInstanceState(outState);
	}
}
