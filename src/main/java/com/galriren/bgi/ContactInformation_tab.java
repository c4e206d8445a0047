/*
 * Fragment that fetches a company's contact persons from a web endpoint and fills three sections
 * of its layout, one for each department code. onCreateView binds every view and builds the
 * request map from the stored user id and the company id in the host activity's intent. It then
 * starts a Noloadasynctask, whose reply comes back through setResult to Details. Details loads
 * each entry of the "Contact Information" array into one set of string fields and calls BH, M or
 * BA according to the entry's Dep. Each of those methods hides empty rows, sets the texts, and
 * hides its section header once all eight of its rows are hidden.
 */
package com.galriren.bgi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply reaches this fragment through ResultUpdatable1.setResult after the task started in
 * onCreateView finishes.
 */
public class ContactInformation_tab extends Fragment implements ResultUpdatable1{

	ImageView Complogo,personpic;
	private String url;
	private Map<String, String> data;
	private SharedPreferences preferences;
	TextView BusinessHead,Marketing,BusAdmin;
	TextView BHName,BHDesignation,BHMobile,BHEmail,BHPhone,BHFax,BHSkype,BHWebpres;
	private JSONObject resobj;
	/**
	 * These fields hold the entry currently being shown for whichever department it belongs to,
	 * not only BH; M and BA read them too.
	 */
	private String BHname,BHdesg,BHmobile,BHmail,BHphone,BHfax,BHskype,BHwebpres,Dep;
	TextView MName,MDesignation,MMobile,MEmail,MPhone,Mfax,Mskype,Mwebpres;
	TextView BAName,BADesignation,BAMobile,BAEmail,BAPhone,BAfax,BAskype,BAwebpres;	
	/**
	 * Rows r1–r8 belong to the BH section, r9–r16 to M and r17–r24 to BA. Within each group the
	 * order is name, designation, email, mobile, phone, fax, skype and web presence. They are
	 * static, so every instance of this fragment shares them.
	 */
	static RelativeLayout r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12,r13,r14,r15,r16,r17,r18,r19,r20,r21,r22,r23,r24;
	/**
	 * Static and shared by all instances; set true only when Details finishes without an
	 * exception.
	 */
	static boolean finish=false;
	
	public ContactInformation_tab() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Reset on every view creation so the flag reflects only the request sent below.
		finish=false;
		final View rootView = inflater.inflate(	R.layout.contactinformation_tab, container, false);
		
		BusinessHead=(TextView) rootView.findViewById(R.id.Branches);
		Marketing=(TextView) rootView.findViewById(R.id.Market);
		BusAdmin=(TextView) rootView.findViewById(R.id.B_A);
		
		BHName=(TextView) rootView.findViewById(R.id.BHname);
		BHDesignation=(TextView) rootView.findViewById(R.id.BHdes);
		BHMobile=(TextView) rootView.findViewById(R.id.BHmob);
		BHEmail=(TextView) rootView.findViewById(R.id.BHEmail);
		BHPhone=(TextView) rootView.findViewById(R.id.BHphone);
		BHFax=(TextView) rootView.findViewById(R.id.BHFax);
		BHSkype=(TextView) rootView.findViewById(R.id.BHSkype);
		BHWebpres=(TextView) rootView.findViewById(R.id.BHWebPre);
		
		MName=(TextView) rootView.findViewById(R.id.Mname);
		MDesignation=(TextView) rootView.findViewById(R.id.Mdesign);
		MMobile=(TextView) rootView.findViewById(R.id.Mmobile);
		MEmail= (TextView) rootView.findViewById(R.id.Me_mail);
		MPhone=(TextView) rootView.findViewById(R.id.M_phone);
		Mfax=(TextView) rootView.findViewById(R.id.M_fax);
		Mskype=(TextView) rootView.findViewById(R.id.M_skype);
		Mwebpres=(TextView) rootView.findViewById(R.id.M_webpres);
		
		BAName=(TextView) rootView.findViewById(R.id.BA_name);
		BADesignation=(TextView) rootView.findViewById(R.id.BA_des);
		BAMobile=(TextView) rootView.findViewById(R.id.BA_mob);
		BAEmail= (TextView) rootView.findViewById(R.id.BA_Email);
		BAPhone=(TextView) rootView.findViewById(R.id.BA_phone);
		BAfax=(TextView) rootView.findViewById(R.id.BA_fax);
		BAskype=(TextView) rootView.findViewById(R.id.BA_skype);
		BAwebpres=(TextView) rootView.findViewById(R.id.BA_webpres);
		
		r1=(RelativeLayout) rootView.findViewById(R.id.r1);
		r2=(RelativeLayout) rootView.findViewById(R.id.r2);
		r3=(RelativeLayout) rootView.findViewById(R.id.r3);
		r4=(RelativeLayout) rootView.findViewById(R.id.r4);
		r5=(RelativeLayout) rootView.findViewById(R.id.r5);
		r6=(RelativeLayout) rootView.findViewById(R.id.r6);
		r7=(RelativeLayout) rootView.findViewById(R.id.r7);
		r8=(RelativeLayout) rootView.findViewById(R.id.r8);
		r9=(RelativeLayout) rootView.findViewById(R.id.r9);
		r10=(RelativeLayout) rootView.findViewById(R.id.r10);
		r11=(RelativeLayout) rootView.findViewById(R.id.r11);
		r12=(RelativeLayout) rootView.findViewById(R.id.r12);
		r13=(RelativeLayout) rootView.findViewById(R.id.r13);
		r14=(RelativeLayout) rootView.findViewById(R.id.r14);
		r15=(RelativeLayout) rootView.findViewById(R.id.r15);
		r16=(RelativeLayout) rootView.findViewById(R.id.r16);
		r17=(RelativeLayout) rootView.findViewById(R.id.r17);
		r18=(RelativeLayout) rootView.findViewById(R.id.r18);
		r19=(RelativeLayout) rootView.findViewById(R.id.r19);
		r20=(RelativeLayout) rootView.findViewById(R.id.r20);
		r21=(RelativeLayout) rootView.findViewById(R.id.r21);
		r22=(RelativeLayout) rootView.findViewById(R.id.r22);
		r23=(RelativeLayout) rootView.findViewById(R.id.r23);
		r24=(RelativeLayout) rootView.findViewById(R.id.r24);
		
        // The request carries action pm_contactinfo, the user id saved under "Userid" (empty if
        // absent), the company id and the position code "BH".
        data = new HashMap<String, String>();
        url = "https://api.example/mobapp11/index.php";
 		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        data.put("action", "pm_contactinfo");
        data.put("uid",preferences.getString("Userid", ""));
        String id=getActivity().getIntent().getStringExtra("companyID");
        data.put("cid",id);
        data.put("pos", "BH");
        // The "b_head" tag and the map go to the task; the fragment itself is passed as the
        // ResultUpdatable1 that receives the reply.
        Noloadasynctask task=new Noloadasynctask(getActivity(), ContactInformation_tab.this,data,"b_head");
        task.execute(url);
		   return rootView;
	}
	
	/**
	 * sts is not used; every reply, successful or not, is parsed by Details.
	 */
	@Override
	public void setResult(String result,String sts) {
		Details(result);
	}
	
	/**
	 * A missing or false "Status" (optBoolean defaults to false) fills nothing, yet finish still
	 * becomes true. A JSONException is only logged: the remaining entries are skipped and finish
	 * stays false.
	 */
	private void Details(String s)  {
		try {
			resobj = new JSONObject(s);
			boolean check = resobj.optBoolean("Status");
			if (check) {
				JSONArray ja = new JSONArray();
				// If Status is true but this array is absent, optJSONArray yields null, and the
				// NullPointerException from ja.length() is caught below.
				ja = resobj.optJSONArray("Contact Information");
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					// Dep, Name and Designation use optString and become "" when missing, while
					// getString below throws a JSONException for any missing contact key.
					Dep=resobj.optString("Dep");
					BHname=resobj.optString("Name");
					BHdesg=resobj.optString("Designation");
					BHmobile=resobj.getString("Mobile");
					BHmail=resobj.getString("EMail");
					BHphone=resobj.getString("Phone");
					BHfax=resobj.getString("Fax");
					BHskype=resobj.getString("Skype");
					BHwebpres=resobj.getString("Wp_details");
					
					// Each entry fills the section of its department
					if (Dep.equals("BH")) {
						// An entry whose Dep is not BH, M or BA is read but shown nowhere.
						BH();
					}else if (Dep.equals("M")) {
						M();
						
					}else if (Dep.equals("BA")) {
						BA();
					}

				}
			}
			finish=true;
			// The progress bar is stopped only when the adapter's tabpos is 8.
			if (Companytabsadapter.tabpos==8)
			Companytabsadapter.progressbarstop();
		}

		catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A value of " ", "null" or "" counts as missing: its row is set GONE and the text becomes "No
	 * Data Provided", still written into the hidden view. For example, an entry with only Name and
	 * Mobile leaves r1 and r4 visible and hides the other six. Rows are only ever hidden here,
	 * never shown again, so a row hidden by one BH entry stays hidden even if a later BH entry
	 * fills it.
	 */
	public void BH(){
		if (BHname.equals(" ") || BHname.equals("null") || BHname.equals("")) {
			BHname="No Data Provided";
			r1.setVisibility(View.GONE);
		}
		if (BHdesg.equals(" ") || BHdesg.equals("null") || BHdesg.equals("")) {
			BHdesg="No Data Provided";
			r2.setVisibility(View.GONE);
		}
		if (BHmail.equals(" ") || BHmail.equals("null") || BHmail.equals("")) {
			BHmail="No Data Provided";
			r3.setVisibility(View.GONE);
		}
		if (BHmobile.equals(" ") || BHmobile.equals("null") || BHmobile.equals("")) {
			BHmobile="No Data Provided";
			r4.setVisibility(View.GONE);
		}
		if (BHphone.equals(" ") || BHphone.equals("null") || BHphone.equals("")) {
			BHphone="No Data Provided";
			r5.setVisibility(View.GONE);
		}
		if (BHfax.equals(" ") || BHfax.equals("null") || BHfax.equals("")) {
			BHfax="No Data Provided";
			r6.setVisibility(View.GONE);
		}
		if (BHskype.equals(" ") || BHskype.equals("null") || BHskype.equals("")) {
			BHskype="No Data Provided";
			r7.setVisibility(View.GONE);
		}
		if (BHwebpres.equals(" ") || BHwebpres.equals("null") || BHwebpres.equals("")) {
			BHwebpres="No Data Provided";
			r8.setVisibility(View.GONE);
		}
		BHName.setText(BHname);
		BHDesignation.setText(BHdesg);
		BHMobile.setText(BHmobile);
		BHEmail.setText(BHmail);
		BHPhone.setText(BHphone);
		BHFax.setText(BHfax);
		BHSkype.setText(BHskype);
		BHWebpres.setText(BHwebpres);
		
		// The BusinessHead header disappears only when all eight BH rows are hidden; one visible
		// row keeps it.
		if (r1.getVisibility()==View.GONE && r2.getVisibility()==View.GONE && r3.getVisibility()==View.GONE
			&&r4.getVisibility()==View.GONE && r5.getVisibility()==View.GONE && r6.getVisibility()==View.GONE 
			&& r7.getVisibility()==View.GONE && r8.getVisibility()==View.GONE){
			
			BusinessHead.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Applies the same missing-value rule as BH, but hides rows r9–r16 and writes into the
	 * Marketing views, reading the shared fields Details has just loaded.
	 */
	public void M() {
		if (BHname.equals(" ") || BHname.equals("null") || BHname.equals("")) {
			BHname="No Data Provided";
			r9.setVisibility(View.GONE);

		}
		if (BHdesg.equals(" ") || BHdesg.equals("null") || BHdesg.equals("")) {
			BHdesg="No Data Provided";
			r10.setVisibility(View.GONE);

		}
		if (BHmail.equals(" ") || BHmail.equals("null") || BHmail.equals("")) {
			BHmail="No Data Provided";
			r11.setVisibility(View.GONE);

		}
		if (BHmobile.equals(" ") || BHmobile.equals("null") || BHmobile.equals("")) {
			BHmobile="No Data Provided";
			r12.setVisibility(View.GONE);

		}
		if (BHphone.equals(" ") || BHphone.equals("null") || BHphone.equals("")) {
			BHphone="No Data Provided";
			r13.setVisibility(View.GONE);

		}
		if (BHfax.equals(" ") || BHfax.equals("null") || BHfax.equals("")) {
			BHfax="No Data Provided";
			r14.setVisibility(View.GONE);

		}
		if (BHskype.equals(" ") || BHskype.equals("null") || BHskype.equals("")) {
			BHskype="No Data Provided";
			r15.setVisibility(View.GONE);

		}
		if (BHwebpres.equals(" ") || BHwebpres.equals("null") || BHwebpres.equals("")) {
			BHwebpres="No Data Provided";
			r16.setVisibility(View.GONE);

		}
		MName.setText(BHname);
		MDesignation.setText(BHdesg);
		MMobile.setText(BHmobile);
		MEmail.setText(BHmail);
		MPhone.setText(BHphone);
		Mfax.setText(BHfax);
		Mskype.setText(BHskype);
		Mwebpres.setText(BHwebpres);
		
		// The Marketing header is hidden only when all of r9–r16 are GONE.
		if (r9.getVisibility()==View.GONE && r10.getVisibility()==View.GONE && r11.getVisibility()==View.GONE &&
			r12.getVisibility()==View.GONE && r13.getVisibility()==View.GONE && r14.getVisibility()==View.GONE &&
			r15.getVisibility()==View.GONE && r16.getVisibility()==View.GONE) {
			
			Marketing.setVisibility(View.GONE);

		}
	}
	/**
	 * Applies the same missing-value rule, hiding rows r17–r24 and writing into the BusAdmin
	 * views.
	 */
	public void BA() {
		if (BHname.equals(" ") || BHname.equals("null") || BHname.equals("")) {
			BHname="No Data Provided";
			r17.setVisibility(View.GONE);

		}
		if (BHdesg.equals(" ") || BHdesg.equals("null") || BHdesg.equals("")) {
			BHdesg="No Data Provided";
			r18.setVisibility(View.GONE);

		}
		if (BHmail.equals(" ") || BHmail.equals("null") || BHmail.equals("")) {
			BHmail="No Data Provided";
			r19.setVisibility(View.GONE);

		}
		if (BHmobile.equals(" ") || BHmobile.equals("null") || BHmobile.equals("")) {
			BHmobile="No Data Provided";
			r20.setVisibility(View.GONE);

		}
		if (BHphone.equals(" ") || BHphone.equals("null") || BHphone.equals("")) {
			BHphone="No Data Provided";
			r21.setVisibility(View.GONE);

		}
		if (BHfax.equals(" ") || BHfax.equals("null") || BHfax.equals("")) {
			BHfax="No Data Provided";
			r22.setVisibility(View.GONE);

		}
		if (BHskype.equals(" ") || BHskype.equals("null") || BHskype.equals("")) {
			BHskype="No Data Provided";
			r23.setVisibility(View.GONE);

		}
		if (BHwebpres.equals(" ") || BHwebpres.equals("null") || BHwebpres.equals("")) {
			BHwebpres="No Data Provided";
			r24.setVisibility(View.GONE);

		}
		BAName.setText(BHname);
		BADesignation.setText(BHdesg);
		BAMobile.setText(BHmobile);
		BAEmail.setText(BHmail);
		BAPhone.setText(BHphone);
		BAfax.setText(BHfax);
		BAskype.setText(BHskype);
		BAwebpres.setText(BHwebpres);

		// The BusAdmin header is hidden only when all of r17–r24 are GONE.
		if (r17.getVisibility()==View.GONE && r18.getVisibility()==View.GONE && r19.getVisibility()==View.GONE
				&& r20.getVisibility()==View.GONE && r21.getVisibility()==View.GONE	&& r22.getVisibility()==View.GONE
				&& r23.getVisibility()==View.GONE && r24.getVisibility()==View.GONE) {
			
			BusAdmin.setVisibility(View.GONE);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // A constant string entry is put into the bundle before the superclass saves its own
	    // state.
	    final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
	    final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
	    outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
	    super.onSaveInstanceState(outState); 
	}
}
