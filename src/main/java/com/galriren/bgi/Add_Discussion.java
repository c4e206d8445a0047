/*
 * Screen for creating a discussion: it fetches the company's internal users, lets the user pick
 * recipients, and posts the new discussion. onCreate sends an "internaluser_list" request tagged
 * "List"; setResult passes the reply to actionexecute1, which fills the parallel lists oslist and
 * userNames. Typing in adduser filters names into a checkable list; Add copies the checked names
 * into Deletelist and the recipient TextView. Tapping the recipients opens a delete dialog. Create
 * reads that TextView back, matches names to user ids and posts "create_discussion" tagged "Dis";
 * actionexecute stores the result in Discussion_database.
 */
package com.galriren.bgi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Discussion extends BaseActivity implements ResultUpdatable1 {

	Button create, reset, cancel, add;
	TextView  user;
	private TextView to, to2;
	EditText topic,comment,adduser;
	private SharedPreferences preferences;
	private Map<String, String> data;
	public String url, module,timenow,timezone;
	private JSONObject resobj;
	ListView lv;
	ArrayAdapter<String> adapter;
	ArrayList<HashMap<String, String>> oslist;
	int id;
	String usid;
	String mem_id_name="";
	int count=0;
	String view=" ";
	ScrollView scrollview;
	ArrayList<String> userNames =new ArrayList<String>();
	static RelativeLayout rel ;
	static int actionbarheight;
	View dividerOne,dividerTwo;
	/**
	 * Picked recipient names. Index 0 holds the placeholder "Select All" whenever names are
	 * present, so every loop that builds display text starts at index 1.
	 */
	ArrayList<String> Deletelist= new ArrayList<String>();
	/**
	 * Rows shown in the suggestion list, in adapter order. Add maps checked list positions
	 * straight onto these indices.
	 */
	ArrayList<SpannableString> searchlist= new ArrayList<SpannableString>();
	ArrayList<SpannableString> shownNames= new ArrayList<SpannableString>();
	InputMethodManager imm ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("CREATE DISCUSSION");
		setContentView(R.layout.activity_add__discussion);
		data = new HashMap<String, String>();
		oslist = new ArrayList<HashMap<String, String>>();
		topic = (EditText)findViewById(R.id.sender_id1);
		comment = (EditText)findViewById(R.id.sender_id2);
		adduser = (EditText)findViewById(R.id.sender_id3);
		rel = (RelativeLayout)findViewById(R.id.RelativeLayouttop);
		add=(Button)findViewById(R.id.Add);
		add.setVisibility(View.GONE);
		dividerTwo=(View)findViewById(R.id.view3);
		create=(Button)findViewById(R.id.button3);
		user=(TextView)findViewById(R.id.textviewrecipient);
		to=(TextView)findViewById(R.id.To);
		dividerOne= (View)findViewById(R.id.view2);
		dividerOne.setVisibility(View.GONE);
		to2=(TextView)findViewById(R.id.To2);
		cancel=(Button)findViewById(R.id.button2);
		reset=(Button)findViewById(R.id.button1);
		scrollview = (ScrollView)findViewById(R.id.scrollView);
		lv=(ListView)findViewById(R.id.dis_recip_list);
		// actionbarheight is static, so it is measured once per process and reused by later
		// instances.
		if(actionbarheight == 0){
			actionbarheight = getSupportActionBarHeight();}

		Display display = getWindowManager().getDefaultDisplay();
		RelativeLayout.LayoutParams  list = (RelativeLayout.LayoutParams) lv.getLayoutParams();
		// Sizes the suggestion list to the display height minus 100 px and the action bar height.
		// For example, 1920 - 100 - 168 = 1652 px.
		list.height = display.getHeight()-100-actionbarheight;
		lv.setLayoutParams(list);

		url="https://portal.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		//HashMap post parms
		data.put("action", "internaluser_list");
		// Ids come from SharedPreferences and default to empty strings when missing. The "List"
		// tag given to the task is how setResult routes the reply.
		data.put("uid", preferences.getString("Userid", ""));
		data.put("cid",preferences.getString("Companyid", ""));
		data.put("per",Module_Access.discuss);

		RESTAsyncTask1 listTask = new RESTAsyncTask1(this, this, data,"List");
		listTask.execute(url);

		adduser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the input hides any open suggestion list and scrolls so the recipient
				// area is in view.
				if (lv.getVisibility()==View.VISIBLE) {
					lv.setVisibility(View.GONE);
				}

				scrollview.scrollTo(0, rel
						.getBottom());
				scrollview.scrollTo(0, user.getBottom());

			}
		});
		user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete dialog only opens when recipients are present. Its rows mirror
				// Deletelist, so row 0 is the "Select All" placeholder.
				if (!(user.getText().toString().equals(""))) {
					seletedItems.clear();
					final String[] items = new String[Deletelist.size()];
					for (int i = 0; i < Deletelist.size(); i++) {
						items[i] = Deletelist.get(i).toString();
					}

					AlertDialog.Builder builderSingle = new AlertDialog.Builder(
							Add_Discussion.this);
					builderSingle.setIcon(R.drawable.deleteblue);
					builderSingle.setTitle("Select To Delete");
					builderSingle.setMultiChoiceItems(items, null,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int indexSelected, boolean isChecked) {
									AlertDialog alertdialog = ((AlertDialog) dialog);
									ListView v = alertdialog.getListView();
									// Checking row 0 selects every real row (1..n-1). Unchecking
									// it clears all rows. Unchecking any other row also unchecks
									// row 0, so "Select All" never stays checked over a partial
									// selection.
									if (indexSelected == 0) {
										if (isChecked) {
											seletedItems.clear();
											for (int i = 1; i < items.length; i++) {
												seletedItems.add(i);
												v.setItemChecked(i, true);
											}
										} else {
											seletedItems.clear();
											for (int i = 0; i < items.length; i++) {
												v.setItemChecked(i, false);
											}
										}
									} else {
										if (isChecked) {
											seletedItems.add(indexSelected);
										} else if (seletedItems
												.contains(indexSelected)) {
											v.setItemChecked(0, false);
											seletedItems
													.remove(Integer
															.valueOf(indexSelected));
										}
									}
								}
							});
					builderSingle.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builderSingle.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Sorting lets the removal loop run from the highest index
									// down. For ["Select All","Anna","Ben","Cy"] with rows 1 and 3
									// selected, Cy is removed first, then Anna, leaving ["Select
									// All","Ben"]. Removing in ascending order would shift Cy to
									// index 2 before it is reached.
									Collections.sort(seletedItems);

									// If only the placeholder would remain, the list and the
									// recipient display are cleared instead. This returns the
									// screen to its empty "To" state.
									if (Deletelist.size()
											- seletedItems.size() == 1) {
										Deletelist.clear();
										user.setText("");
										user.setVisibility(View.GONE);
										dividerOne.setVisibility(View.GONE);
										to.setVisibility(View.GONE);
										to2.setVisibility(View.VISIBLE);
										adduser.setHint("");
									} else if (seletedItems.size() > 0) {
										for (int i = seletedItems.size() - 1; i >= 0; i--) {
											int j = seletedItems.get(i);
											Deletelist.remove(j);
										}
										// Rebuilds the recipient text from index 1 on, one name
										// per line, each followed by ",\n". Create relies on this
										// comma-separated form.
										String tempname1 = "";
										for (int i = 1; i < Deletelist
												.size(); i++) {
											tempname1 += Deletelist.get(i)
													+ ",\n";
										}

										user.setText(tempname1);
										dividerOne.setVisibility(View.VISIBLE);
									}

								}
							});
					builderSingle.show();
				}else
				{
					dividerOne.setVisibility(View.GONE);
				}
			}
		});
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = user.getText().toString().trim();
				String users="";
				mem_id_name="";
				String topic1=topic.getText().toString();
				String comments1=comment.getText().toString();
				// Topic and comment must both be non-empty, and at least one recipient must be
				// shown; otherwise a centred toast explains what is missing.
				if(!(topic1.equals("") || comments1.equals("")))
				{
					if(!name.equals("")){
						// "All" is the text set by the "Select All users" row. In that case users
						// are taken from oslist by position, paired index for index with
						// userNames.
						if(name.equals("All")){
							for (int i = 0; i < oslist.size(); i++){
								if (!(oslist.get(i).get(userNames.get(i)).equals(0))) {
									String tempemailid = oslist.get(i).get(userNames.get(i));
									users += tempemailid +",";
									mem_id_name += tempemailid+"^^"+userNames.get(i)+",";
								}
							}
						}
						else
						{
							// Drops the trailing comma left after trim. For example,
							// "Anna,\nBen,\n" trims to "Anna,\nBen," and becomes "Anna,\nBen".
							// Split then gives "Anna" and "\nBen", and trim turns the second into
							// "Ben".
							name = name
									.substring(0, name.length() - 1);
							String[] spilt = name.split(",");
							for (int j = 0; j < spilt.length; j++) {
								String spiltname = spilt[j].trim();
								// Each name is matched to the first userNames entry with equal
								// trimmed text. Its id is read from oslist at the same index,
								// where the name key maps to User_id.
								for (int i = 0; i < userNames.size(); i++) {

									String temp = userNames.get(i);
									if (temp.trim().equals(spiltname)) {
										String tempemailid = oslist.get(i).get(userNames.get(i));
										users += tempemailid +",";
										mem_id_name += tempemailid+ "^^" + spiltname + ",";
										break;
									}
								}

							}
						}
						// Both loops append a trailing comma after each entry; these lines drop
						// the last one. mem_id_name pairs look like "id^^Name".
						mem_id_name = mem_id_name.substring(0, mem_id_name.length()-1);
						users = users.substring(0, users.length()-1);
						//for time zone
						DateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
						Date date = new Date();
						formatter.format(date);

						Calendar c = Calendar.getInstance();
						TimeZone tz=c.getTimeZone();
						String timezone =tz.getID();

						url="https://portal.example/mobapp11/index.php";

						String timenow = formatter.format(date);

						// The same map from the list request is reused. "action" and "uid" are
						// overwritten, but "cid" and "per" from that request are still sent with
						// this post.
						data.put("action", "create_discussion");
						data.put("uid", preferences.getString("Userid", ""));
						data.put("compid",preferences.getString("Companyid", ""));
						data.put("cdiscuss",topic1);
						data.put("ccomment", comments1);
						data.put("tn", timenow);
						data.put("usrid", users);
						data.put("ip",IpUtils.getIPAddress(true));
						data.put("tz",timezone);
						data.put("m_n", mem_id_name);
						data.put("name", preferences.getString("Name", ""));
						if(users != null)
						{
							// The "Dis" tag makes setResult hand the reply to actionexecute.
							RESTAsyncTask1 postTask = new RESTAsyncTask1(Add_Discussion.this, Add_Discussion.this, data,"Dis");
							postTask.execute(url);
						}
					}else
					{
						Toast toast=Toast.makeText(Add_Discussion.this, "Please select the user", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}else
				{
					Toast toast=Toast.makeText(Add_Discussion.this, "Please enter all details", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Add_Discussion.this.finish();
			}
		});
		// Reset clears the form and Deletelist and restores the empty "To" layout, then focuses
		// the recipient input.
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topic.setText("");
				topic.requestFocus();
				comment.setText("");
				user.setText("");
				adduser.setText("");
				adduser.setHint("");
				adduser.setVisibility(View.VISIBLE);
				Deletelist.clear();
				add.setVisibility(View.GONE);
				user.setVisibility(View.GONE);
				dividerOne.setVisibility(View.GONE);
				to.setVisibility(View.GONE);
				to2.setVisibility(View.VISIBLE);
				adduser.setFocusable(true);
				adduser.setFocusableInTouchMode(true);
				adduser.requestFocus();
			}
		});

		imm =
				(InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);

		lv.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Touching the list hides the keyboard. Returning false lets the list still handle
				// the touch for scrolling and checking.
				imm
						.hideSoftInputFromWindow(adduser.getWindowToken(), 0);
				return false;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				// Choosing "Select All users" clears any individual picks and shows "All" in bold,
				// which Create treats as every loaded user. The recipient text becomes
				// unclickable, the input is hidden, and the button switches to "Undo".
				if(lv.getItemAtPosition(position).toString().equals("Select All users")){
					Deletelist.clear();
					user.setText("All");
					user.setTextSize(18);
					user.setTypeface(null, Typeface.BOLD);
					user.setVisibility(View.VISIBLE);
					user.setClickable(false);
					dividerOne.setVisibility(View.VISIBLE);
					dividerTwo.setVisibility(View.GONE);
					adduser.setVisibility(View.GONE);
					add.setVisibility(View.VISIBLE);
					add.setText("Undo");
					lv.setVisibility(View.GONE);
					to2.setVisibility(View.GONE);
					to.setVisibility(View.VISIBLE);
				}else{
					// Any other row just reveals the Add button. Checked state is kept by the
					// list's multiple-choice mode and read when Add is pressed.
					if (add.getVisibility()==View.GONE) {
						add.setText("Add");
						add.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		adduser.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the suggestions on each edit: a green "Select All users" row first,
				// then each name that contains the typed text, ignoring case. For example, "an"
				// matches "Anna" and "Dan".
				if(adduser.getText().toString().length()>0){
					dividerOne.setVisibility(View.GONE);
					to.setVisibility(View.GONE);
					user.setVisibility(View.GONE);

					String rest = adduser.getText().toString();
					String send = "Select All users";
					searchlist.clear();
					SpannableString sendall = new SpannableString(send);
					sendall.setSpan(new ForegroundColorSpan(Color.parseColor("#68b800")), 0, send.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					searchlist.add(sendall);
					for (int i = 0; i < userNames.size(); i++) {
						String sam = userNames.get(i);
						SpannableString ss1 = new SpannableString(sam);
						ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#f08828")), 0, sam.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (sam.toLowerCase().contains(rest.toLowerCase())) {
							searchlist.add(ss1);
						}
						if(searchlist.size() > 1){
							scrollview.scrollTo(0, rel
									.getBottom());
						}
						lv.setVisibility(View.VISIBLE);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						lv.setAdapter(new ArrayAdapter<SpannableString>(
								Add_Discussion.this, android.R.layout.simple_list_item_checked, searchlist));
						shownNames.addAll(searchlist);

						scrollview.scrollTo(0, lv
								.getBottom());
					}
				}else
				if(adduser.getText().toString().length()==0){
					searchlist.clear();
					lv.setAdapter(new ArrayAdapter<SpannableString>(
							Add_Discussion.this, android.R.layout.simple_list_item_checked, searchlist));
					lv.setVisibility(View.GONE);
					add.setVisibility(View.GONE);
					if(user.getText().toString().length()>0){
						user.setVisibility(View.VISIBLE);
						to.setVisibility(View.VISIBLE);
					}
				}
				else{
					dividerOne.setVisibility(View.VISIBLE);
					user.setVisibility(View.VISIBLE);
					searchlist.clear();
					lv.setAdapter(new ArrayAdapter<SpannableString>(
							Add_Discussion.this, android.R.layout.simple_list_item_checked, searchlist));
					lv.setVisibility(View.GONE);
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener()
		{
			// tempname and tempname1 are fields of this listener, so their values carry over
			// between clicks.
			String tempname="";
			String tempname1="";
			@Override
			public void onClick(View v) {

				String buttonText = add.getText().toString();
				switch (buttonText){

					case "Add":

						adduser.setHint("Add Recipient here");
						to.setVisibility(View.VISIBLE);
						dividerOne.setVisibility(View.VISIBLE);
						to2.setVisibility(View.GONE);
						// Nothing happens unless at least one row is checked. Pressing Add still
						// shows the "To" label and the hint.
						if(lv.getCheckedItemCount()> 0)
						{
							// When no recipients are shown yet, Deletelist restarts with the
							// placeholder at index 0. Checked names already in the list are not
							// added twice.
							if (user.getText().toString().equals("")) {
								Deletelist.clear();
								Deletelist.add("Select All");
							}
							for (int i = 0; i < lv.getCount(); i++) {
								if (lv.isItemChecked(i)) {
									tempname = searchlist.get(i).toString();
									if(!Deletelist.contains(tempname))
										Deletelist.add(tempname);
								}
							}
							String name="";
							for(int i=1;i<Deletelist.size();i++)
							{
								name += Deletelist.get(i)+",\n";

							}
							// Cuts only the final "\n", so the shown text ends with a comma.
							// Create removes that comma after trimming.
							if(name.length()>0)
								name = name.substring(0, name.length()-1);

							user.setVisibility(View.VISIBLE);
							dividerOne.setVisibility(View.VISIBLE);
							user.setText(name);
							adduser.getText().clear();
							lv.setVisibility(View.GONE);
							add.setVisibility(View.GONE);
						}

						break;
					// Undo leaves "All" mode: it clears the recipient text, restores its normal
					// size, weight and clickability, and shows the input again.
					case "Undo":
						to2.setVisibility(View.VISIBLE);
						adduser.getText().clear();
						adduser.setHint("");
						adduser.setVisibility(View.VISIBLE);
						adduser.setFocusable(true);
						adduser.setFocusableInTouchMode(true);
						adduser.requestFocus();
						dividerTwo.setVisibility(View.VISIBLE);
						user.setText("");
						user.setTextSize(16);
						user.setTypeface(null, Typeface.NORMAL);
						user.setClickable(true);
						lv.setVisibility(View.GONE);
						to.setVisibility(View.GONE);
						user.setVisibility(View.GONE);
						add.setVisibility(View.GONE);
						dividerOne.setVisibility(View.GONE);

						break;
					default:
						break;
				}

			}

		});

	}
	@Override
	public void setResult(String result, String id) {
		try{
			if(id.equals("List")){
				actionexecute1(result);

			}else if (id.equals("Dis")){
				actionexecute(result);

			}
		}catch(NullPointerException e){
			e.printStackTrace();

		}catch(Exception e){
			e.printStackTrace();
		}

	}
	private void actionexecute(String result)
	{
		try {
			resobj = new JSONObject(result);
			// On a true "Status", the new discussion is stored locally from the reply's fields
			// together with mem_id_name built during Create. The OK button then opens TabPage with
			// tabValue "1".
			if(resobj.optBoolean("Status")){

				Discussion_database db = new Discussion_database(this);
				db.createoropendb();
				db.insertdisc(resobj.optString("Id"),resobj.optString("D_N"),resobj.optString("CB"),"0",resobj.optString("C_On"),resobj.optString("cmt"),"R",mem_id_name,"R");
				db.closedb();

				AlertDialog alertDialog = new AlertDialog.Builder(
						Add_Discussion.this).create();
				alertDialog.setMessage("Posted Successfully");
				alertDialog.setCancelable(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent Pre = new Intent(
								Add_Discussion.this,
								TabPage.class);
						Pre.putExtra("tabValue", "1");
						startActivity(Pre);
					}
				});

				alertDialog.show();
			}
			else{
				AlertDialog alertDialog = new AlertDialog.Builder(
						Add_Discussion.this).create();
				alertDialog.setMessage("Failed");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On failure, OK closes the screen. A response that is not valid JSON
						// shows a short "Failed" message instead of a dialog.
						Add_Discussion.this.finish();
					}
				});

				alertDialog.show();
			}
		} catch (JSONException e) {
			Toast.makeText(Add_Discussion.this, "Failed", Toast.LENGTH_SHORT).show();
		}
	}
	private void actionexecute1 (String result)
	{
		try {
			resobj = new JSONObject(result);
			// Each user becomes one map: Name maps to User_id, EmailID maps to null, and User_id
			// maps to usid. userNames gets the name at the same index, and Create depends on that
			// pairing.
			if(resobj.optBoolean("Status")){
				JSONArray jArray = new JSONArray();
				// If the reply has no such array, optJSONArray returns null. The length call then
				// throws a NullPointerException, which setResult catches.
				jArray = resobj.optJSONArray("internaluser_list");
				for(int i=0;i<jArray.length();i++){
					resobj = jArray.optJSONObject(i);
					String id = resobj.getString("EmailID");
					String Name = resobj.getString("Name");
					Name = capitalizeFirstLetter(Name);
					String userid = resobj.getString("User_id");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Name, userid);
					map.put(id, null);
					map.put(userid, usid);
					oslist.add(map);
					userNames.add(Name);
				}
			}
		} catch (JSONException e) {
			// A missing field in an entry stops the loop with this toast. Users added before that
			// entry stay in the lists.
			Toast.makeText(Add_Discussion.this, "Unable to load all users", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add__discussionnew, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Up closes this screen and opens TabPage on tab "1", the same as Back does when
				// no suggestion list is shown.
				super.onBackPressed();
				Intent Pre = new Intent(
						Add_Discussion.this,
						TabPage.class);
				Pre.putExtra("tabValue", "1");
				startActivity(Pre);
				return true;
			case R.id.Home:
				Intent home=new Intent(this,HomePage.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomePage in the task, clearing
				// the activities above it, instead of stacking a new copy.
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
	@Override
	public void onBackPressed() {
		// While the suggestion list is open, Back only closes it and restores the recipient
		// display. It leaves the screen only when the list is hidden.
		if (lv.getVisibility()==View.GONE) {
			super.onBackPressed();
			Intent Pre = new Intent(
					Add_Discussion.this,
					TabPage.class);
			Pre.putExtra("tabValue", "1");
			startActivity(Pre);
		}else
		{
			if (user.getText().toString()
					.length() > 0) {
				user.setVisibility(View.VISIBLE);
				dividerOne.setVisibility(View.VISIBLE);
				add.setVisibility(View.GONE);
			}
		}
		if(lv.getVisibility()==View.VISIBLE){
			lv.setVisibility(View.GONE);}

	}
	private int getSupportActionBarHeight() {
		// During onCreate the bar usually reports 0 because it is not laid out yet. In that case
		// the theme's actionBarSize is converted to pixels for the current display.
		int actionBarHeight = getSupportActionBar().getHeight();
		if (actionBarHeight != 0)
			return actionBarHeight;
		final TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize,
					tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		} else {
			if (this.getTheme().resolveAttribute(
					android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}
	/**
	 * Upper-cases only the first character, so "anna" becomes "Anna". Null and empty input are
	 * returned unchanged.
	 */
	public String capitalizeFirstLetter(String original) {
		if (original == null || original.length() == 0) {
			return original;
		}
		return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
	@Override
	protected void onDestroy() {
		// rel is static, so it is cleared only when it belongs to this instance. This keeps a
		// newer instance's layout reference intact.
		if (rel != null && rel.getContext() == this) {
			rel = null;
		}
		super.onDestroy();
	}
	/**
	 * Row indices checked in the delete dialog. It is static and cleared each time the dialog
	 * opens.
	 */
	static ArrayList <Integer> seletedItems = new ArrayList<Integer>();


}
