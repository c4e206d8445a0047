/*
 * Background service that sends the locally queued unsent chat messages, one message per request.
 * send_chat reads the next message from Database.unsend_msgs and posts it together with the user's
 * stored profile fields, and the reply comes back through setResult. A reply containing "Status"
 * is parsed in Chatasync, which updates stored rows, broadcasts the newest key to "homepage"
 * receivers and calls send_chat again. Any other reply schedules a retry with a growing delay.
 * With no network, a connectivity receiver waits and calls send_chat again; the service stops
 * itself once the queue is empty or a reply carries no data.
 */
package com.galriren.bgi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sending_service extends Service implements ResultUpdatable1
{
	private SharedPreferences preferences;
	private String timezone;
	private String my_id;
	/**
	 * Built during field initialisation with the service as its context; the same instance is used
	 * by send_chat on the main thread and inside Chatasync's background work.
	 */
	private final Database database = new Database(this);
	/**
	 * Non-null only while the service waits for connectivity; send_chat and onDestroy unregister
	 * it and clear it, so at most one registration exists at a time.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Retry delay in milliseconds used by callAsynchronousTask; onCreate starts it at 6000.
	 */
	private long delay_sec;

	private void settimezone()
	{
		Calendar c = Calendar.getInstance();
	    TimeZone tz = c.getTimeZone();      
	    timezone=tz.getID();
	    // Reads from preferences, so it can only run after onCreate has assigned them.
	    my_id=preferences.getString("Userid", "");
	}

	private void reciever_setup()
	{
		receiver = new BroadcastReceiver()
	      {
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	        	Log.e("Network onReceive ", "Network onReceive");
	        	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi_ni = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile_ni = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);	
				// Either Wi-Fi or mobile data counts as online; send_chat unregisters this
				// receiver itself before it tries again.
				if ((wifi_ni != null && wifi_ni.isConnected()) || (mobile_ni != null && mobile_ni.isConnected()))
				{
					Log.e("Network Available ", "Flag No 1");
					send_chat(); 
				}
	        }
	      };   
		
	}

	
	@Override
	public void onCreate()
	{	
		super.onCreate();
		delay_sec=6000;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		settimezone();
		Log.e("service started", "service started");
		send_chat();
		
	}

	private void send_chat()
	{	
		if(receiver!=null)
		{
			unregisterReceiver(receiver);
			receiver=null;
		}
		
		// Positions 0, 1 and 2 are sent as replyuid, msg and temp_id; an empty list means nothing
		// is left to send and the service stops.
		ArrayList<String>list=database.unsend_msgs();	
		
		Log.e("send_chat started", "send_chat started");
		
		if(list.size()>0 && Utils_Net.haveNetworkConnection(this))
		{
			Map<String,String> datasend=new HashMap<String,String>();	
			datasend.put("action", "chat_screen");
			datasend.put("cid",preferences.getString("Companyid", ""));
			datasend.put("uid", my_id);	
			datasend.put("tz" , timezone);
			datasend.put("un", preferences.getString("Name", ""));
			datasend.put("img",preferences.getString("mypro_img", ""));
			datasend.put("des",preferences.getString("Designation", ""));
			datasend.put("com", preferences.getString("Company_name", ""));
			datasend.put("replyuid", list.get(0));	
			datasend.put("msg",list.get(1));	
			datasend.put("temp_id",list.get(2));
		
			// The reply arrives in setResult; the id "send" is passed along, but setResult does
			// not check it.
			Noloadasynctask rest=new Noloadasynctask(this,this,datasend,"send");
			rest.execute("https://backend.example/mobapp11/index.php");
		}
		else if(list.size()==0)
		{
			stopSelf();
		}
		else
		{
			// No network yet: retry once connectivity changes
			Log.e("reciever_setup", "reciever_setup");
			reciever_setup();
			// The receiver is registered on this service, which is why both send_chat and
			// onDestroy unregister it.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(receiver, intentFilter);
		}
	}
	
	@Override
	public void setResult(String result, String id)
	{
		// This is a plain substring test: any reply that mentions "Status", true or false, goes to
		// parsing. Anything else, such as an error text, triggers the delayed retry.
		if(result.contains("Status"))
		{
			Chatasync cs=new Chatasync();
			cs.execute(result);	
		}
		else
		{
			callAsynchronousTask();
		}
	}
			
	public class Chatasync extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			
			JSONObject jobj = null;
			try 
			{
				jobj = new JSONObject(params[0]);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			String last_pk="";
			// A false or missing Status, or text that cannot be parsed, leaves last_pk empty, and
			// onPostExecute then stops the service.
			if(jobj != null && jobj.optBoolean("Status"))
			{
				Log.e("chat inserting", "chat inserting");
				JSONArray ja=new JSONArray();
				ja=jobj.optJSONArray("data");
				if(ja!=null && ja.length()>0)
				{
					database.createoropendb();
					JSONObject object = ja.optJSONObject(0);
					try 
					{
						// The "v" of the first returned row becomes last_pk, the value broadcast
						// to the home page.
						last_pk = object.getString("v");
					} 
					catch (JSONException e1) 
					{						
						e1.printStackTrace();
					}
					
					for(int i=0;i<ja.length();i++)
					{
						jobj=ja.optJSONObject(i);
						try
						{
							// Each row's k, t, v and r values update the matching stored message
							// for this user; a row missing any of these keys is logged and
							// skipped.
							database.update_unsend_msgs(jobj.getString("k"), jobj.getString("t"),jobj.getString("v"), jobj.getString("r"), my_id);
						} 
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
					}
					database.closedb();
				}
			}
			return last_pk;
		}
		
		@Override
		protected void onPostExecute(String last_pk)
		{
			// A non-empty key means the send succeeded, so listeners are told and the next queued
			// message goes out; this chain continues until the queue is empty.
			if(!last_pk.isEmpty())
			{
				Intent intent = new Intent("homepage");			
				intent.putExtra("where", "service");
				intent.putExtra("last_pk", last_pk);			
				LocalBroadcastManager.getInstance(Sending_service.this).sendBroadcast(intent);
				send_chat();
			}
			else
			{
				stopSelf();
			}
		}
	}
	
	public void callAsynchronousTask() 
	{
		// Doubling back-off, reset once it exceeds a minute
		delay_sec+=delay_sec;
		// Starting from 6000, the waits run 12000, 24000 and 48000; the next doubling gives 96000,
		// which is over 60000, so the delay drops back to 6000 and the cycle restarts.
		if(delay_sec > 60000)
		{
			delay_sec=6000;
		}
	    // The Handler is created on the calling thread, so send_chat runs back on that thread
	    // rather than on the Timer's thread; the timer cancels itself after its single run.
	    final Handler handler = new Handler();
	    final Timer timer = new Timer();
	    TimerTask doAsynchronousTask = new TimerTask() 
	    {       
	        @Override
	        public void run()
	        {
	            handler.post(new Runnable() 
	            {
	                public void run() 
	                {      
	                       send_chat();
	                }
	            });
	            timer.cancel();
	        }
	    };
	    timer.schedule(doAsynchronousTask, delay_sec);
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(receiver!=null)
		{
			unregisterReceiver(receiver);
			receiver=null;
		}
	}
	

}
