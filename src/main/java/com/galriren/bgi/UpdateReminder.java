/*
 * Activity screen that edits an existing reminder: onCreate reads the topic, comments, date-time
 * and id from the launching intent, fills the form, and wires the buttons and picker dialogs. The
 * date image and the time field open a date picker and a time picker, whose listeners write
 * "d/M/yyyy" and "hh:mm AM|PM" text back into the form. The Post button rebuilds a "yyyy-MM-dd
 * HH:mm" value from those two fields and refuses times before now. It then sends the id, topic,
 * date and comment through RESTAsyncTask. The task calls setResult, which parses the JSON reply,
 * shows a success or failure alert, and on OK opens the tab page on tab "1".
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReminder extends BaseActivity implements ResultUpdatable
{
    String IPadd;
    private ImageView ib;
    private int year, day, hour;
    private int month;
    private int minute;
    String settime, tim;
    Button post, cancel;
    private EditText remainder_t, remainder_d;
    private EditText r_Time, et, comments;
    String timezone, timenow, mMin, mHour, AM_PM, RDate, Topic, Comments, Alert_id;
    /**
     * Static, so every instance of this screen shares it; onCreate resets it to 0, a chosen date
     * sets it to 1 and each chosen time adds 1.
     */
    static int pickCount;
    static final int TIME_DIALOG_ID = 999;
    static final int Date_DIALOG_ID = 9999;
    private Calendar cal;
    private TimePicker timePicker1;
    /**
     * Request parameters for the update call; the same map is reused on every Post, and each of
     * its four keys is overwritten each time.
     */
    private Map<String, String> data = new HashMap<String, String>();
    private String url;
    private JSONObject resobj;
    private SharedPreferences preferences;
    /**
     * Replaced in onCreate by the space-separated parts of the reminder date: the date, the clock
     * time and the AM/PM marker.
     */
    String[] split = new String[3];
    String[] splittime = new String[3];
    private SharedPreferences.Editor editor;

    @SuppressLint({ "CutPasteId", "SimpleDateFormat" })
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.mail_back);

        getSupportActionBar().setTitle("Update Reminder");
        getSupportActionBar().getTitle();
        setContentView(R.layout.update_alert);

        IpUtils.getMACAddress("wlan0");
        IpUtils.getMACAddress("eth0");
        IPadd = IpUtils.getIPAddress(true);
        IpUtils.getIPAddress(false);

        ib = (ImageView) findViewById(R.id.date);
        // Get current date by calender

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        // et and remainder_d both look up R.id.r_date, so they refer to the same date field.
        et = (EditText) findViewById(R.id.r_date);
        r_Time = (EditText) findViewById(R.id.r_Time);
        remainder_t = (EditText) findViewById(R.id.r_tittle);
        remainder_d = (EditText) findViewById(R.id.r_date);
        comments = (EditText) findViewById(R.id.r_comments);

        final Intent intent1 = this.getIntent();

        // Extras supplied by the caller; RDate must be non-null and shaped "dd-MM-yyyy hh:mm aa"
        // for the splitting and parsing below.
        Topic = intent1.getStringExtra("Rtopic");
        Comments = intent1.getStringExtra("RComments");
        RDate = intent1.getStringExtra("RDate");
        Log.e("Date1", RDate);
        Alert_id = intent1.getStringExtra("RA_ID");

        cancel = (Button) findViewById(R.id.button1);
        Toast.makeText(UpdateReminder.this, RDate, Toast.LENGTH_LONG).show();

        remainder_t.setText(Topic);

        // split[0] is the date, split[1] the clock and split[2] the marker; reading index 2 needs
        // at least three space-separated tokens.
        split = RDate.split(" ");

        String update = "";

        try
        {
            final DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            final DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");

            // Reformats the date part from dashes to slashes, the format the Post handler parses
            // back; if parsing fails, update stays empty and the date field is cleared.
            final Date date = inputFormat.parse(split[0]);
            update = outputFormat.format(date);

        } catch (final ParseException e) {
        }
        remainder_d.setText(update);

        comments.setText(Comments);
        // The time field keeps the 12-hour "hh:mm AM" text, which is what Post parses with the
        // pattern "hh:mm aa".
        r_Time.setText(split[1] + " " + split[2]);

        // Convert time from one format to another

        final DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Converts the full reminder value to 24-hour form, e.g. a clock part of "03:30 PM"
        // becomes "15:30", and stores it in settime; a parse failure only prints the stack trace
        // and leaves settime unset.
        final DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        Date date;
        try {
            date = inputFormat.parse(RDate);
            settime = outputFormat.format(date);
            Log.e("rdate date", RDate);
            Log.e("settime date", this.settime);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        pickCount = 0;
        url = "https://reminders.example/mobapp11/index.php";
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        post = (Button) findViewById(R.id.Post);

        // Starts the hour and minute fields at the current time, which the time dialog uses as its
        // initial value.
        setCurrentTimeOnView();

        post.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            public void onClick(final View v) {
                final String rtopic = remainder_t.getText().toString();
                final String time = r_Time.getText().toString();

                final String rdate = remainder_d.getText().toString();
                String update = "";

                // The date field holds "dd/MM/yyyy", or "d/M/yyyy" after a pick; the parser
                // accepts single-digit day and month, so both are read and rewritten as
                // "yyyy-MM-dd".
                try {
                    final DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");

                    final Date date = inputFormat.parse(rdate);
                    update = outputFormat.format(date);

                } catch (final ParseException e) {
                }

                // Joins the date and the 12-hour time, e.g. "yyyy-MM-dd 03:30 PM"; the next
                // patterns turn it into "yyyy-MM-dd 15:30" for the request.
                String maindate = update + " " + time;

                final DateFormat outputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                final DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
                Date date1 = null;
                try {
                    date1 = inputFormat1.parse(maindate);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
                maindate = outputFormat1.format(date1);

                final Date date3 = new Date();

                timenow = outputFormat1.format(date3);

                final String cdate = timenow;

                Date givendate = null;

                try {
                    givendate = outputFormat1.parse(maindate);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }

                // givendate has zero seconds, so a time in the current minute counts as past:
                // picking 10:15 when now is 10:15:20 gives true and is rejected.
                final boolean retVal = givendate.before(date3);

                Log.e("what", Boolean.toString(retVal));
                Log.e("CU_DATE", cdate);

                Log.e("REM_DATE", maindate);

                final String rcomments = comments.getText().toString();

                // Checks run in order: connectivity first, then a non-empty topic and comment,
                // then a time not before now; a request is sent only when all pass.
                if (Utils_Net.haveNetworkConnection(UpdateReminder.this)) // checks internet connection
                {
                    if (rtopic.equals("") || rcomments.equals("") || rtopic == null || rcomments == null) {
                        Toast.makeText(UpdateReminder.this, "Please add your comment", Toast.LENGTH_SHORT).show();
                    } else {
                        if (retVal == false) {
                            data.put("rid", Alert_id);
                            data.put("rtopic", rtopic);
                            data.put("rdate", maindate);
                            data.put("rcomment", rcomments);

                            // The activity passes itself as the result callback, so the reply
                            // comes back through setResult.
                            final RESTAsyncTask task = new RESTAsyncTask(UpdateReminder.this, UpdateReminder.this, data);
                            task.execute(url);

                        } else {
                            Toast.makeText(UpdateReminder.this, "You have entered the expired time", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Utils_Net.showNoConnectionDialog(UpdateReminder.this); // asks the user to check the internet connection
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        ib.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(final View v) {
                showDialog(Date_DIALOG_ID);
            }
        });

        r_Time.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(final View v) {
                showDialog(TIME_DIALOG_ID);
            }
        });

    }

    // display current time
    private void setCurrentTimeOnView() {

        // Re-finds the time field, which is the same view as in onCreate, and sets the inline
        // timePicker1 to the current hour and minute, also stored in the hour and minute fields.
        r_Time = (EditText) findViewById(R.id.r_Time);
        timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        // set current time into timepicker
        timePicker1.setCurrentHour(hour);
        timePicker1.setCurrentMinute(minute);
    }

    @SuppressLint("NewApi")
    @Override
    protected Dialog onCreateDialog(final int id) {
        // showDialog calls this once per id and caches the dialog, so the hour, minute, year,
        // month and day fields are read only on the first show.
        switch (id) {
            case TIME_DIALOG_ID:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener, hour, minute,
                        false);

            case Date_DIALOG_ID:

                // set date picker as current date
                final DatePickerDialog dFromDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                // cal was read in onCreate, so the date picker's minimum is that moment and
                // earlier days cannot be picked.
                final Date newDate = cal.getTime();
                dFromDialog.getDatePicker().setMinDate(newDate.getTime());
                return dFromDialog;
        }
        return null;

    }

    /**
     * Writes the date unpadded with a 1-based month: day 7 with month index 2 gives "7/3/"
     * followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(final DatePicker view, final int selectedYear, final int selectedMonth, final int selectedDay) {
            pickCount = 1;
            remainder_d.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
        }
    };

    // timepicker dailog box op click listener
    @SuppressLint("DefaultLocale")
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(final TimePicker view, final int selectedHour,
                              final int selectedMinute) {
            // Rebuilds the 12-hour text: 9:05 gives "09:05 AM", 0:05 gives "12:05 AM", 12:30 gives
            // "12:30 PM" and 14:07 gives "02:07 PM"; settime gets the 24-hour "HH:mm" form first.
            hour = selectedHour;
            minute = selectedMinute;
            pickCount++;
            settime = pad(hour) + ":" + pad(minute);
            if (hour < 12) {
                if (selectedHour < 10) {
                    mHour = "0" + String.valueOf(selectedHour);
                } else {
                    mHour = "" + String.valueOf(selectedHour);
                }
                AM_PM = "AM";
                // Midnight is shown as 12; this also overwrites the hour field, which is then
                // pushed to timePicker1 below.
                if (hour == 0) {
                    hour = 12;
                    mHour = "" + hour;
                }
                if (selectedMinute < 10) {
                    final String mMin = "0" + selectedMinute;
                    r_Time.setText(mHour + ":" + mMin + " " + AM_PM);
                } else {
                    r_Time.setText(mHour + ":" + selectedMinute + " "
                            + AM_PM);
                }
            } else if (hour == 12) {
                AM_PM = "PM";
                if (selectedMinute < 10) {
                    final String mMin = "0" + selectedMinute;
                    r_Time.setText(hour + ":" + mMin + " " + AM_PM);
                } else {
                    r_Time.setText(hour + ":" + selectedMinute + " "
                            + AM_PM);
                }
            } else {
                AM_PM = "PM";
                final int hour0 = hour - 12;
                mHour = pad(hour0);
                if (selectedMinute < 10) {
                    final String mMin = "0" + selectedMinute;
                    r_Time.setText(mHour + ":" + mMin + " " + AM_PM);
                } else {
                    r_Time.setText(mHour + ":" + selectedMinute + " "
                            + AM_PM);
                }

            }
            // Keeps the inline picker in step with the chosen time.
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
        }
    };

    /**
     * Zero-pads to two digits: 7 gives "07", while 10 and above are returned as they are.
     */
    private static String pad(final int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    @Override
    public void setResult(final String result) {
        // Callback from RESTAsyncTask; a reply that does not contain the text "Status" goes to
        // Module_Access.execption instead of being parsed.
        if (result.contains("Status")) {
            actionexecute(result);
        } else {
            Module_Access.execption(this, result);
        }
    }

    private void actionexecute(final String response) {
        try {
            resobj = new JSONObject(response);
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // optBoolean gives false when Status is missing or not a boolean, so such replies show
            // the failure message.
            if (resobj.optBoolean("Status")) {

                alertDialog.setMessage("Updated Successfully");

                // The shared userArray from Reminder_main is emptied, when it exists, only after a
                // successful update.
                if (Reminder_main.userArray != null) {
                    Reminder_main.userArray.clear();
                }

            } else {
                alertDialog.setMessage("Updated failed");
            }

            // OK opens the tab page with tabValue "1"; this screen is not finished here.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    final Intent intent = new Intent(UpdateReminder.this, Biz_Hub_TabPage.class);
                    intent.putExtra("tabValue", "1");
                    startActivity(intent);

                }
            });
            alertDialog.show();

        } catch (final JSONException e) {
            // Parse errors are only logged, and no alert is shown.
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        } catch (final NullPointerException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.homeonly, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                // The Up button goes back first, then lets the superclass handle the item and
                // return its result.
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.Home:
                final Intent home = new Intent(this, HomePage.class);
                // CLEAR_TOP closes the activities above an existing HomePage in the task rather
                // than adding another one on top of them.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
