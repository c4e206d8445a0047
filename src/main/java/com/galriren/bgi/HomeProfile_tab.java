/*
 * Shows the company profile screen: a company description and logo, a special message with its
 * author and picture, and a notice board. onCreateView builds the request map and, unless data is
 * already held, posts it through RESTAsyncTask1, whose answer arrives in setResult. actionexecute
 * parses the response into string fields, and settext pushes those into the views. The static
 * finish flag and the instance fields com_img and person_pic decide whether a recreated view
 * refetches or only redraws.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeProfile_tab extends Fragment implements ResultUpdatable1 {
	ProgressBar pb_comp, pb_person;
	Logoloder logoloader, person_loader;
	ImageView Complogo, personpic;
	ListView list;
	TextView comp_desc, Person_desc, Person_words, Notice, Noticeset,
			Message_from;
	private String imgurl, url, com_img, person_pic;
	private Map<String, String> data;
	/**
	 * Static, so once any fetch succeeds it stays true for every later instance; a new instance
	 * still refetches because its own com_img and person_pic start as null.
	 */
	static Boolean finish = false;
	private JSONObject resobj;
	private SharedPreferences preferences;
	private String com_desc = "", person_des = "", person_words = "",
			notice = "";

	private String TAG_prodes = "Profile_Desc";
	private String TAG_pro_img = "Profile_Image";
	private String TAG_word_from = "Special_Words_From";
	private String TAG_words_desc = "Special_Words_Desc";
	private String TAG_words_image = "Special_Words_Image";
	private String TAG_Notice = "Notice_Board_Desc";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_profile_tab, container,
				false);
		data = new HashMap<String, String>();
		logoloader = new Logoloder(getActivity());
		person_loader = new Logoloder(getActivity());
		url = "https://portal.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity()); 
		// Relative image names from the response are appended to this base to form full image
		// URLs.
		imgurl = preferences.getString("imgurl", "");
		data.put("action", "pm_homeprofile");
		 data.put("uid",preferences.getString("Userid", ""));
		pb_comp = (ProgressBar) rootView.findViewById(R.id.comp_progress);
		pb_person = (ProgressBar) rootView.findViewById(R.id.person_progress);
		personpic = (ImageView) rootView.findViewById(R.id.Person_pic);
		comp_desc = (TextView) rootView.findViewById(R.id.comp_pro);
		Person_words = (TextView) rootView.findViewById(R.id.Person_words);
		Person_desc = (TextView) rootView.findViewById(R.id.Person_des);
		Notice = (TextView) rootView.findViewById(R.id.Notice_message);
		Noticeset = (TextView) rootView.findViewById(R.id.Notice);
		Complogo = (ImageView) rootView.findViewById(R.id.comp_logo);
		Message_from = (TextView) rootView.findViewById(R.id.Message_from);
		String id = getActivity().getIntent().getStringExtra("companyID");
		// When the activity has no companyID extra, String.valueOf turns the null into the text
		// "null", which is then sent as cid.
		data.put("cid",String.valueOf(id));
		// Fetches unless an earlier response was already parsed into this same instance; intial()
		// first sets every field to empty, so settext never meets a null string.
		if (!finish || com_img == null || person_pic == null) {
			intial();
			RESTAsyncTask1 il = new RESTAsyncTask1(getActivity(), this, data, "");
			il.execute(url);
		} else {
			settext();
		}
          
		return rootView;
	}

	@Override
	public void setResult(String result,String id) {
		Log.e("response", result);
		// A body without the word Status is not parsed as JSON and goes to Module_Access.execption
		// instead.
		if(result.contains("Status")){
			actionexecute(result);
		}else{
			Module_Access.execption(getActivity(), result);
		}
		

	}
	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String result) {
		try {
			resobj = new JSONObject(result);
			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				 ja = resobj.optJSONArray("Home Profile");
				// Each array element overwrites the fields and redraws, so with several entries
				// the last one is what stays on screen.
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					com_img = resobj.optString(TAG_pro_img).toString();
					com_desc = resobj.getString(TAG_prodes);
					person_pic = resobj.getString(TAG_words_image);
					person_des = resobj.getString(TAG_word_from);
					person_words = resobj.getString(TAG_words_desc);
					notice = resobj.getString(TAG_Notice);
					// The server can send the literal text "null", which is handled the same way
					// as an empty value.
					if (com_desc.isEmpty() || (com_desc.equals("null"))) {
						com_desc = "No Data Provided";
					}
					if (person_des.isEmpty() || (person_des.equals("null"))) {
						person_des = "";
					}
					if (person_words.isEmpty() || (person_words.equals("null")))
					{
						person_words = "";
						Message_from.setVisibility(View.GONE);
					}
					if (notice.isEmpty() || (notice.equals("null"))) {
						notice = "";
						Notice.setVisibility(View.GONE);
						Noticeset.setVisibility(View.GONE);
					}
					settext();
				}finish = true;
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}


	public void settext() {
		comp_desc.setText(Html.fromHtml(com_desc));
		Person_words.setText(Html.fromHtml(person_words));
		Person_desc.setText(Html.fromHtml(person_des));
		Notice.setText(Html.fromHtml(notice));
		// With an empty or "null" logo name, the bundled iconbig image is shown and its spinner
		// hidden, instead of loading from imgurl.
		if (!com_img.isEmpty() && !(com_img.equals("null"))) {
			logoloader.DisplayImage(imgurl + com_img, Complogo, pb_comp);
		} else {
			Complogo.setImageDrawable(getResources().getDrawable(
					R.drawable.iconbig));
			pb_comp.setVisibility(View.GONE);
		}
		// A missing picture hides the image view and its spinner rather than showing a
		// placeholder.
		if (!person_pic.isEmpty() && !(person_pic.equals("null"))) {
			person_loader.DisplayImage(imgurl + person_pic, personpic, pb_person);
		} else {
			person_pic = "";
			personpic.setVisibility(View.GONE);
			pb_person.setVisibility(View.GONE);
		}
	}

	public void intial() {
		com_img = "";
		com_desc = "";
		person_des = "";
		person_words = "";
		notice = "";
		person_pic = "";
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

}
