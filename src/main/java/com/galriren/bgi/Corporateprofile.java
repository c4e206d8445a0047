/*
 * Shows one employee's corporate profile in a fragment. onCreateView binds the views, posts an
 * action and uid map to the server through RESTAsyncTask, and loads the photo from a saved base
 * URL plus PeopleTabpage.empimg. RESTAsyncTask hands the raw reply back through setResult, which
 * sends it to actionexecute or to Module_Access.execption. actionexecute fills the header rows
 * from PeopleTabpage's static fields. It fills the detail rows from the reply, or with NIL
 * placeholders. PeopleTabpage's static fields must be set before this fragment is created.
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

public class Corporateprofile extends Fragment implements ResultUpdatable {

	private Map<String, String> data = new HashMap<String, String>();
	private JSONObject resobj;
	private String url;
	public ImageLoader imageLoader;
	ImageView timg;
	private SharedPreferences preferences;
	TextView tname,tcompname,tdesg,tempid,tdiv,tdep,taddress,tcontact,temailid,tmob,tdoj,tyoe,trandr,tland,tdesl;

	PeopleTabpage ppv=new PeopleTabpage();
	String imgurl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;



			rootView = inflater.inflate(R.layout.corporateprofile, container,
					false);
			preferences =PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The stored value is a prefix that the photo file name is appended to; if no value is
		// saved, the prefix is empty and only the file name reaches the image loader.
		imgurl=preferences.getString("prof_imgurl", "");
		
		url = "https://portal.example/mobapp11/index.php";
			data.put("action", "profile_search");
			data.put("uid", PeopleTabpage.empid);

		timg=(ImageView)rootView.findViewById(R.id.imageView6);
		tcompname=(TextView)rootView.findViewById(R.id.C_Companyname);
		tname=(TextView)rootView.findViewById(R.id.C_Name);
		tdesg=(TextView)rootView.findViewById(R.id.C_Desg);
		tempid=(TextView)rootView.findViewById(R.id.C_empid);
		tdiv=(TextView)rootView.findViewById(R.id.C_Division);
		tdep=(TextView)rootView.findViewById(R.id.C_Department);
		tdesl=(TextView)rootView.findViewById(R.id.C_Designationlevel);
		tdoj=(TextView)rootView.findViewById(R.id.C_Doj);
		tyoe=(TextView)rootView.findViewById(R.id.C_yoe);
		trandr=(TextView)rootView.findViewById(R.id.C_RandR);
		taddress=(TextView)rootView.findViewById(R.id.C_Address);
		temailid=(TextView)rootView.findViewById(R.id.C_Emailid);
		tmob=(TextView)rootView.findViewById(R.id.C_Mob);
		tland=(TextView)rootView.findViewById(R.id.C_land);

			imageLoader=new ImageLoader(getActivity());

		// Without a connection no request is sent, so setResult never runs and every text field
		// keeps its layout default.
		if (Utils_Net.haveNetworkConnection(getActivity())) {
			RESTAsyncTask il = new RESTAsyncTask(getActivity(), this, data);
			il.execute(url);
		} else {
			Utils_Net.showNoConnectionDialog(getActivity());
		}

		// PeopleTabpage.empimg must be non-null here; spaces are escaped for the URL, so "a b.jpg"
		// becomes "a%20b.jpg".
		String img=PeopleTabpage.empimg;
		img=img.replace(" ", "%20");

		// Both an empty name and the literal text "null" skip loading, leaving the ImageView as
		// inflated.
		if(!img.equals("") && !img.equals("null"))
		{
			imageLoader.DisplayImage(imgurl+img, timg);
		}

		return rootView;

	}

	@Override
	public void setResult(String result) {
		// A plain substring test on the raw reply: any text containing "Status" is parsed, and
		// everything else, including error pages, goes to the error handler.
		if (result.contains("Status")) {
			actionexecute(result);
		} else {
			com.galriren.bgi.Module_Access.execption(getActivity(), result);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String response) {

		try {
			resobj = new JSONObject(response);

				// These header rows come from PeopleTabpage, not the reply, and are set before
				// Status is checked, so they appear even when Status is false.
				tname.setText(PeopleTabpage.name);
				
				tcompname.setText(": "+PeopleTabpage.comname);
				
				tdesg.setText(PeopleTabpage.desg);
				
				
				
				tdep.setText(": "+PeopleTabpage.dep);
				
				tdesl.setText(": "+PeopleTabpage.desl);
				

			// optBoolean gives false for a missing or non-boolean Status, in which case no detail
			// row is touched.
			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("profile_search");

				// The details are read from index 1, so the array needs at least two entries;
				// entry 0 is never read.
				if (ja.length() > 1) {

					resobj = ja.optJSONObject(1);

					// getString throws JSONException for any missing key, which jumps to the catch
					// below and leaves every detail row unset.
					String div = resobj.getString("div_son");

					String doj = resobj.getString("doj");

					String yoe = resobj.getString("yoe");

					String role = resobj.getString("randr");

					String street = resobj.getString("street");

					String city = resobj.getString("city");

					String area = resobj.getString("area");

					String state = resobj.getString("state");

					String emp_id = resobj.getString("emp_id");

					String mailid = resobj.getString("firstma");

					String secmailid = resobj.getString("secondma");

					String land = resobj.getString("land");

					// "NIL" marks an absent second address; otherwise both are joined, e.g. "a"
					// and "b" give "a,\n  b".
					if (!secmailid.equals("NIL"))
						mailid = mailid + "," + "\n  " + secmailid;

					String mob = resobj.getString("firstmo");

					String secmob = resobj.getString("secondmo");

					if (!secmob.equals("NIL")) {
						mob = mob + "," + "\n  " + secmob;
					}

					if (!street.equals(""))
						street  = street + "\n  "  ;
					
					if (!city.equals(""))
						city  = city + "\n  "  ;
					
					if (!area.equals(""))
						area  = area + "\n  "  ;
					
					if (!state.equals(""))
						state  = state + "\n  " ;
					
					// A date in year-month-day form is rewritten as day/month/year; "NIL" is shown
					// as it is.
					if (!doj.equals("NIL")) {

						DateFormat inputFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						DateFormat outputFormat = new SimpleDateFormat(
								"dd/MM/yyyy");

						Date date;
						try {
							date = inputFormat.parse(doj);
							doj = outputFormat.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

					

					tempid.setText(emp_id);

					tdiv.setText(": "+div);

					tdoj.setText(": "+doj);

					tyoe.setText(": "+yoe);

					trandr.setText(": "+role);

					taddress.setText(": "+street  + area  + city + state);

					temailid.setText(": "+mailid);

					tmob.setText(": "+mob);

					tland.setText(": "+land);

				} else {

					
					// Fewer than two entries: each detail row shows ": NIL", while the employee id
					// row is left unchanged.
					tdiv.setText(": NIL");

					
					tdoj.setText(": NIL");

					
					tyoe.setText(": NIL");

					
					trandr.setText(": NIL");

					
					taddress.setText(": NIL");

					
					temailid.setText(": NIL");

					
					tmob.setText(": NIL");

					
					tland.setText(": NIL");

				}

			}
		} catch (JSONException e) {
			// A malformed reply is reported through the same handler as a reply without "Status".
			e.printStackTrace();
			Module_Access.execption(getActivity(), response);
		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Puts a fixed string pair into the saved state before the superclass saves its own;
		// nothing in this class reads it back.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

}
