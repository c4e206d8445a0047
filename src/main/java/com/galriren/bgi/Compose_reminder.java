/*
 * Lets the user compose a reminder with a title, comments, a date and a time, checks it, and posts
 * it to a remote endpoint. Context such as a reference ID, module names and a status arrives
 * through the launching Intent. The date and time pickers write their choices into shared fields
 * (split[0], settime and the visible text boxes), and the Post handler later reads them back, so
 * posting depends on both pickers having been used first. The server reply comes back through
 * setResult, which shows a success or failure dialog that closes the screen.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Compose_reminder extends BaseActivity implements
		ResultUpdatable {

	private int year;
	private int month;
	private ImageView IMGtime;
	private int day;
	private int hour;
	private int minute;
	private ImageView ib;
	private Calendar cal;
	private EditText et;
	private EditText remainder_t;
	private EditText remainder_d;

	private EditText comments;
	private EditText r_Time;
	String dandt;
	String timezone;
	String mod;
	String smod;
	/**
	 * Only index 0 is used; it stays null until a date is picked, and the Post check relies on
	 * that.
	 */
	String[] split = new String[3];
	private SharedPreferences preferences;
	Button post;
	Button cancel;
	private JSONObject resobj;
	/**
	 * Request parameters; the same map is refilled on every post, and put overwrites the earlier
	 * value for each key.
	 */
	private Map<String, String> data;
	String ID;
	private String status;
	private String url;
	String IPadd;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int TIME_DIALOG_ID = 999;
	static final int Date_DIALOG_ID = 9999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Post Reminder");
		setContentView(R.layout.alert);
		IpUtils.getMACAddress("wlan0");
		IpUtils.getMACAddress("eth0");
		IPadd = IpUtils.getIPAddress(true);
		IpUtils.getIPAddress(false);

		data = new HashMap<String, String>();
		Calendar c2 = Calendar.getInstance();

		TimeZone tz = c2.getTimeZone();
		timezone = tz.getID();

		ib = (ImageView) findViewById(R.id.date);

		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		et = (EditText) findViewById(R.id.r_date);
		IMGtime = (ImageView) findViewById(R.id.time);
		r_Time = (EditText) findViewById(R.id.r_Time);

		remainder_t = (EditText) findViewById(R.id.r_tittle);
		remainder_d = (EditText) findViewById(R.id.r_date);
		comments = (EditText) findViewById(R.id.r_comments);

		Intent intent1 = getIntent();
		String Eventsub = intent1.getStringExtra("Edetail");
		smod = intent1.getStringExtra("smod");
		ID = intent1.getStringExtra("ID");
		mod = intent1.getStringExtra("module");
		dandt = intent1.getStringExtra("dandt");
		try {
			status = intent1.getStringExtra("status");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a "status" extra the request is sent with status "C".
		if (status == null)
			status = "C";
		Log.e("Reminder status", status);
		remainder_t.setText(Eventsub);
		url = "https://reminders.example/mobapp11/index.php";

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		post = (Button) findViewById(R.id.Post);
		cancel=(Button) findViewById(R.id.button1);
		// The date box is filled only by the date picker.
		et.setClickable(false);

		setCurrentTimeOnView();

		post.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				String rtopic = remainder_t.getText().toString();
				String time = r_Time.getText().toString();
				String rdate = remainder_d.getText().toString();
				String date="";
				Date givendate = null;
				SimpleDateFormat dateformat = null;
				// The picker writes day/month/year, such as "5/3/" followed by the year; this
				// converts it to "yyyy-MM-dd" form for the server. If parsing fails, date stays
				// empty.
				try {
					 SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
					 SimpleDateFormat	format1 = new SimpleDateFormat("dd/MM/yyyy");
					givendate = format1.parse(rdate);
					date=format.format(givendate);
					
				} catch (ParseException e1) {
				
				}
				// With settime "14:07" this gives the converted date followed by " 14:07"; if no
				// time was picked, the string ends in "null".
				String maindate=date+" "+settime;
				Log.e("maindate",maindate);
				// Re-parsing gives the full moment to compare with now; if this fails, givendate
				// keeps the midnight value from the first parse, or null if that failed too.
				try {
					dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				
				
					givendate = dateformat.parse(maindate);
					
					
				} catch (ParseException e1) {
					
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Current moment, used to reject reminders set in the past.
				Date date1=new Date();
				
				String rcomments = comments.getText().toString();
				if (Utils_Net.haveNetworkConnection(Compose_reminder.this)) {
					// settime and split[0] are non-null only after the time and date dialogs have
					// been confirmed, so this check also requires that both were used.
					if (!(rtopic.equals("")) && !(rtopic == null)
							&& !(time == null)&& !(split[0] == null)&&!(settime==null)&&!(rcomments==null)&&!(rcomments.equals(""))) {
						
						
						
						// A null date means neither parse succeeded.
						if(givendate == null){
							Toast.makeText(Compose_reminder.this,"Please enter a valid date", Toast.LENGTH_SHORT).show();
						}else if(givendate.before(date1)){
							Toast.makeText(Compose_reminder.this,"You have entered the expired time", Toast.LENGTH_SHORT).show();
							
						}else{
						// Parameters for the "post_remainder" action; uid falls back to an empty
						// string when no user id is stored.
						data.put("action","post_remainder");
						data.put("uid", preferences.getString("Userid", ""));
						data.put("rtopic", rtopic);
						data.put("rdate", maindate);
						data.put("rcomment", rcomments);
						data.put("ref", ID);
						data.put("mod", mod);
						data.put("smod", smod);
						data.put("ip", IPadd);
						data.put("tz", timezone);
						data.put("status", status);
						
						// The task sends data to url and hands the reply to setResult on this
						// activity.
						RESTAsyncTask task=new RESTAsyncTask(Compose_reminder.this,Compose_reminder.this,data);
						task.execute(url);
						}
						
					} else {

						Toast.makeText(Compose_reminder.this,
								"Please enter all values", Toast.LENGTH_SHORT).show();
					}
				} else
					Utils_Net.showNoConnectionDialog(Compose_reminder.this);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 onBackPressed();
			}
		});
		ib.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Activity.showDialog builds the dialog once through onCreateDialog and reuses it
				// afterwards.
				showDialog(Date_DIALOG_ID);
				

			}
		});

		IMGtime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				showDialog(TIME_DIALOG_ID);
			
			}
		});

	}

	/**
	 * 24-hour "HH:mm" time from the time picker; it is joined with the date to form rdate.
	 */
	String settime;

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The picker's month is zero-based, so 1 is added; day and month are not zero-padded,
			// which "dd/MM/yyyy" parsing accepts.
			split[0] = selectedDay + "/" + (selectedMonth + 1) + "/"
					+ selectedYear;
			remainder_d.setText(split[0]);

		}
	};

	private TimePicker timePicker1;
	String mHour;
	String mMin;
	String AM_PM;

	// display current time
	private void setCurrentTimeOnView() {

		r_Time = (EditText) findViewById(R.id.r_Time);
		timePicker1 = (TimePicker) findViewById(R.id.timePicker1);

		// Seeds hour and minute, which the time dialog later opens with.
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// set current time into timepicker
		timePicker1.setCurrentHour(hour);
		timePicker1.setCurrentMinute(minute);

	}

	/**
	 * Stores the choice in two forms: settime in 24-hour form for the server, and a 12-hour label
	 * in r_Time for display.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			// Example: 14 and 7 give "14:07".
			settime = pad(hour) + ":" + pad(minute);

			// Morning: 9:05 shows "09:05 AM"; hour 0 is shown as 12, so 0:05 shows "12:05 AM".
			if (hour < 12) {
				if (selectedHour < 10)
					mHour = "0" + selectedHour;
				else
					mHour = "" + selectedHour;

				AM_PM = "AM";
				if (hour == 0) {
					hour = 12;
					mHour = "" + hour;
				}
				String mMin = "";
				if (selectedMinute < 10)
					mMin = "0" + selectedMinute;
				else
					mMin = "" + selectedMinute;

				r_Time.setText(mHour + ":" + mMin + " " + AM_PM);
			} else {
				// Noon stays 12, so 12:05 shows "12:05 PM".
				if (hour == 12) {
					AM_PM = "PM";
					String mMin = "";
					if (selectedMinute < 10)
						mMin = "0" + selectedMinute;
					else
						mMin = "" + selectedMinute;
					r_Time.setText(hour + ":" + mMin + " " + AM_PM);
				} else {
					// Afternoon hours drop 12 and are padded, so 14:07 shows "02:07 PM".
					AM_PM = "PM";
					int h = hour - 12;
					mHour = pad(h);
					String mMin = "";
					if (selectedMinute < 10)
						mMin = "0" + selectedMinute;
					else
						mMin = "" + selectedMinute;

					r_Time.setText(mHour + ":" + mMin + " " + AM_PM);
				}
			}

			// set selected time into timepicker
			timePicker1.setCurrentHour(hour);
			timePicker1.setCurrentMinute(minute);

		}

	};

	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog _date = null;
		switch (id) {
		// Opens in 12-hour mode at the stored hour and minute.
		case TIME_DIALOG_ID:

			// set time picker as current time
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);

		case Date_DIALOG_ID:
			_date=new DatePickerDialog(this, datePickerListener, year, month, day); 

			// cal holds the moment the screen was created, so days before that cannot be chosen.
			Date newDate = cal.getTime();
			_date.getDatePicker().setMinDate(newDate.getTime());
			return _date;

		}
		return null;

	}

	/**
	 * Pads single digits with a leading zero: 7 gives "07", and 12 stays "12".
	 */
	private static String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}
	
	/**
	 * Replies containing "Status" are treated as JSON; any other text goes to
	 * Module_Access.execption.
	 */
	@Override
	public void setResult(String result) {
		if(result.contains("Status")){
			
			actionexecute(result);
			
			
		}else{
			
			Module_Access.execption(Compose_reminder.this,result);
		}
	}

	private void actionexecute(String response) {
	
			try {
				resobj = new JSONObject(response);
				AlertDialog alertDialog = new AlertDialog.Builder(
						Compose_reminder.this).create();
				// optBoolean yields false when the key is missing or cannot be read as a boolean,
				// so such replies show the failure message.
				if (resobj.optBoolean("Status")) {
					alertDialog.setMessage("Posted Successfully");
					alertDialog.setCancelable(false);
					// On success, clears the shared reminder list held by Reminder_main when it
					// exists.
					if(Reminder_main.userArray != null)
						Reminder_main.userArray.clear();
				} else {
					alertDialog.setMessage("Post failed.");
					alertDialog.setCancelable(false);
				}
				// The dialog cannot be cancelled, so OK is the only way out, and it closes this
				// screen.
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alertDialog.show();
			} catch (JSONException e) {
				Log.e("JSON Parser",
						"Error parsing data " + e.toString());
		
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homeonly, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			
			super.onBackPressed();
		default:
			return super.onOptionsItemSelected(item);
		case R.id.Home:
			
			Intent home=new Intent(Compose_reminder.this,HomePage.class);
			// CLEAR_TOP brings an existing HomePage to the front and closes the activities above
			// it.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		}
		
	}
	
}
