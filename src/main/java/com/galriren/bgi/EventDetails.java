/*
 * Shows the details of one event. onCreate reads the "Eid" and "EventRam" extras and sends a
 * request with action eventdetail_screen, the user id and the event id through RESTAsyncTask.
 * setResult passes JSON replies to actionexecute, which fills the text views with the name,
 * formatted dates, duration, venue, organizer and a plain-text description. The menu is either a
 * full set or home-only, depending on "EventRam". Its items open reminder, discussion and note
 * compose screens with the event name and id.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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

public class EventDetails extends BaseActivity implements ResultUpdatable {
    private String url;
    private String EventID;
    private SharedPreferences preferences;
    private JSONObject resobj;
    private Map<String, String> data;
    TextView Ename, Esdate, Eedate, Eduration, Eaddress, EOname, EOperson, Eoaddress, Eocontact, Eocontactdetails, Eomail, Eoskype, content;
    /**
     * id stays "", so the home-only menu appears only when the "EventRam" extra is exactly "".
     * When the extra is absent, eve is null and the full menu is used.
     */
    String eve = "";
    private String id = "";
    /**
     * Filled from the last parsed event; TEname is null in the menu intents until a response has
     * arrived.
     */
    String TEname, TEsdate, TEedate, TEduration, TEaddress, TEOname, TEoaddress, TEOperson, TEocontact, TEocontactdeatils, TEomail, TEoskype, TEcontent;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventdetails);
        data = new HashMap<String, String>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
        getSupportActionBar().setTitle("Event Details");
        url = "https://service.example/mobapp11/index.php";

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        data.put("action", "eventdetail_screen");
        data.put("uid", preferences.getString("Userid", ""));

        Ename = (TextView) findViewById(R.id.Event_NAME);
        Esdate = (TextView) findViewById(R.id.Dsdate);
        Eedate = (TextView) findViewById(R.id.DEdate);
        Eduration = (TextView) findViewById(R.id.DDuration);
        Eaddress = (TextView) findViewById(R.id.Dvenue);
        EOname = (TextView) findViewById(R.id.Oname1);
        EOperson = (TextView) findViewById(R.id.Operson1);
        Eoaddress = (TextView) findViewById(R.id.Odet1);
        content = (TextView) findViewById(R.id.EventsD);

        Intent intent = getIntent();
        EventID = intent.getStringExtra("Eid");
        eve = intent.getStringExtra("EventRam");

        Log.e("EVEID", EventID);
        data.put("eventid", EventID);
        RESTAsyncTask il = new RESTAsyncTask(this, this, data);
        il.execute(url);

    }

    @Override
    public void setResult(String result) {

        // Text containing "Status" is treated as JSON; anything else goes to
        // Module_Access.execption.
        if (result.contains("Status")) {
            actionexecute(result);
        } else {

            Module_Access.execption(this, result);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void actionexecute(String response) {
        String[] splitone;

        try {

            resobj = new JSONObject(response);

            // A false Status leaves the screen as laid out. Each array entry writes to the same
            // views, so the last entry is what shows.
            if (resobj.optBoolean("Status")) {

                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Event Details");

                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    TEname = resobj.optString("Event_Name");
                    TEsdate = resobj.optString("Event_Start_Date");
                    TEedate = resobj.optString("Event_End_Date");
                    TEduration = resobj.optString("Event_Duration");
                    TEaddress = resobj.optString("Event_Address");
                    TEOname = resobj.optString("Event_Organizer_Name");
                    TEoaddress = resobj.optString("Event_Organizer_Address");
                    TEOperson = resobj.optString("Event_Organizer_Contact");
                    TEocontact = resobj.optString("Event_Organizer_Contact_Details");
                    TEomail = resobj.optString("Event_Organiser_mailID");
                    TEoskype = resobj.optString("Event_Organizer_SkypeID");
                    TEcontent = resobj.optString("Event_Description");

                    // Dates default to "NIL" and are converted from year-month-day to
                    // day/month/year. If the start date fails to parse, the end date is not tried
                    // and stays "NIL".
                    String outputopendateStr = "NIL", oppubdatestr = "NIL";
                    try {
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        if (!TEsdate.equals(null)) {
                            Date date = inputFormat.parse(TEsdate);
                            outputopendateStr = outputFormat.format(date);
                        }
                        if (!TEedate.equals(null)) {
                            Date d = inputFormat.parse(TEedate);
                            oppubdatestr = outputFormat.format(d);
                        }
                    } catch (ParseException pe) {

                    }

                    Ename.setText(TEname);
                    Esdate.setText(outputopendateStr);
                    Eedate.setText(oppubdatestr);
                    Eduration.setText(TEduration);
                    Eaddress.setText(TEaddress);
                    EOname.setText(TEOname);
                    EOperson.setText(TEOperson);
                    Eoaddress.setText(TEoaddress);

                    // The description is cut before the first "<html>" when present, otherwise
                    // before the first "~rzr~" marker, then tags are stripped. For example,
                    // "Intro<html>..." shows "Intro".
                    splitone = TEcontent.split("~rzr~");

                    if (TEcontent.contains("<html>")) {
                        String[] split = TEcontent.split("<html>");
                        content.setText(tagreplace(split[0]));
                    } else {
                        content.setText(tagreplace(splitone[0]));
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!id.equals(eve)) {
            getMenuInflater().inflate(R.menu.bizhub, menu);

        } else {
            getMenuInflater().inflate(R.menu.homeonly, menu);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The reminder and note screens get smod "14", the discussion screen "1", and all use
        // module "3" and type "Event". The note passes the id under "refno" instead of "ID". Home
        // clears the activities above HomePage.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.Bizalert:
                Intent alert = new Intent(this, Compose_reminder.class);
                alert.putExtra("Edetail", TEname);
                alert.putExtra("module", "3");
                alert.putExtra("type", "Event");
                alert.putExtra("smod", "14");
                alert.putExtra("ID", EventID);
                startActivity(alert);
                break;
            case R.id.Bizdiscussion:

                Intent discuss = new Intent(this, Compose_bizhub_discussion.class);
                discuss.putExtra("disdetails", TEname);
                discuss.putExtra("type", "Event");
                discuss.putExtra("module", "3");
                discuss.putExtra("ID", EventID);
                discuss.putExtra("smod", "1");
                startActivity(discuss);
                break;
            case R.id.Biznote:
                Intent note = new Intent(this, Compose_note.class);
                note.putExtra("notedetails", TEname);
                note.putExtra("module", "3");
                note.putExtra("type", "Event");
                note.putExtra("smod", "14");
                note.putExtra("refno", EventID);
                startActivity(note);
                break;
            case R.id.Home:
                Intent home = new Intent(this, HomePage.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Removes everything from "<" to the next ">", then turns "&nbsp;" into a space; other
     * entities stay. For example, "<b>Hi</b>&nbsp;all" becomes "Hi all".
     */
    public String tagreplace(String content) {

        String html = content.replaceAll("\\<[^>]*>", "");
        html = html.replaceAll("&nbsp;", " ");
        return html;
    }
}
