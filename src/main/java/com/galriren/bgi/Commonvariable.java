/*
 * Runs two periodic chat polls, one for internal chat and one for external chat, each on its own
 * Timer. Every tick is posted to a Handler, so the work runs on the thread that built this object.
 * A tick rebuilds the request from preferences, the timezone and the newest key in a local table.
 * It sends that request through Noloadasynctask only when the matching repeat flag is set, then
 * clears the flag, so nothing more is sent until something sets it true again. timerstop tears
 * down both polls together.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class Commonvariable {
	/**
	 * in_ fields belong to the internal poll and ex_ fields to the external poll. result and
	 * context are single shared fields, so the most recent start call decides where both polls
	 * report and which Context they use.
	 */
	Timer in_timer,ex_timer;
	Handler in_handler,ex_handler;
	HashMap<String, String> ex_data,in_data;
	Noloadasynctask in_rest,ex_rest;
	TimerTask in_doAsynchronousTask;
	TimerTask ex_doAsynchronousTask;
	String timezone="";
	Context context;
	Database db;
	private SharedPreferences preferences;
	private String in_action,ex_action;
	ResultUpdatable1 result;
	public Commonvariable(Context con)
	{
		db=new Database(con);

		in_timer = new Timer();
		ex_timer = new Timer();
		// Handlers made without a Looper bind to the constructing thread's Looper, so this object
		// must be built on a thread that has one, such as the main thread.
		in_handler = new Handler();
		ex_handler = new Handler();
		ex_data=new HashMap<String,String>();
		in_data=new HashMap<String,String>();
	
		preferences = PreferenceManager.getDefaultSharedPreferences(con);
		// The device timezone ID is read once here and sent unchanged with every request from both
		// polls.
		Calendar c = Calendar.getInstance();		
		TimeZone tz = c.getTimeZone();
		timezone=tz.getID();

	}
	
	public void In_chatrepeat(final Context con, ResultUpdatable1 res,String id) {
		result=res;
		context=con;
		in_action=id;
		
		// This map is rebuilt on every tick before it is used, so these first values only stand
		// until the first tick.
		in_data.clear();
		in_data.put("action",in_action);
		in_data.put("uid", preferences.getString("Userid", ""));
		in_data.put("cid", preferences.getString("Companyid", ""));
		in_data.put("count", Integer.toString(Database.in_tabcount));
		in_data.put("timezone", timezone);
		in_data.put("pk", db.get_latest_pk("ONLINEUSER"));

		 in_doAsynchronousTask = new TimerTask() {
			@SuppressWarnings({ "deprecation", "unchecked" })
			@Override
			public void run() {
				in_handler.post(new Runnable() {
					public void run() {
						if (Utils_Net.haveNetworkConnection(context)) {
							try {

								// Chattabpage.exit ends polling. The call to timerstop stops the
								// external poll too, not just this one.
								if (!Chattabpage.exit) {
									// Chat.repeat gates sending. It is set false right after a
									// send, so each 15-second tick does nothing until the flag
									// becomes true again.
									if (Chat.repeat) {
										in_data.clear();
										in_data.put("action",in_action);
										in_data.put("uid", preferences.getString("Userid", ""));
										in_data.put("cid", preferences.getString("Companyid", ""));
										in_data.put("count", Integer.toString(Database.in_tabcount));
										in_data.put("timezone", timezone);
										// count and pk are read again on every tick, so each
										// request reflects the tab count and local rows as they
										// are now.
										in_data.put("pk", db.get_latest_pk("ONLINEUSER"));
										in_rest = null;
										in_rest = new Noloadasynctask(context,result,in_data,"chatrepeat");
										in_rest.execute("https://portal.example/mobapp11/index.php");
										Chat.repeat = false;
									}
								} else {
									Log.e("in_chatrpeat stop","in_chatrepeat stop");
									timerstop();
								}
							} catch (Exception e) {
							}

						} else {
							// Without a network connection every tick shows the no-connection
							// dialog, and the timer keeps running.
							try {
								Utils_Net.showNoConnectionDialog(context);
							} catch (Exception e) {}
						}
					}
				});
			}
		};
		// First run after 15 seconds, then every 15 seconds. timerstop cancels and nulls in_timer,
		// so this method cannot restart polling on the same instance after a stop.
		in_timer.schedule(in_doAsynchronousTask, 15000, 15000); 
	}

	public void Ex_chatrepeat(final Context con, ResultUpdatable1 res,String id) {
		result=res;
		context=con;
		ex_action=id;
		ex_data.clear();
		ex_data.put("action",id);
		ex_data.put("uid", preferences.getString("Userid", ""));
		ex_data.put("cid", preferences.getString("Companyid", ""));
		ex_data.put("count", Integer.toString(Database.ex_tabcount));
		ex_data.put("timezone", timezone);
		ex_data.put("pk", db.get_latest_pk("EXT_ONLINEUSER"));
		
		ex_doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				ex_handler.post(new Runnable() {
					@SuppressWarnings({ "deprecation", "unchecked" })
					public void run() {
					
						
						if (Utils_Net.haveNetworkConnection(context)) {
							try {
								Log.e("ex_chatrpeat", "ex_chatrepeat" );
								if (!Chattabpage.exit) {
									
									// Same gating as the internal poll, but driven by
									// External_Chat.repeat and the EXT_ONLINEUSER table.
									if(External_Chat.repeat)
									{								
										ex_data.clear();
										ex_data.put("action",ex_action);
										ex_data.put("uid", preferences.getString("Userid", ""));
										ex_data.put("cid", preferences.getString("Companyid", ""));
										ex_data.put("count", Integer.toString(Database.ex_tabcount));
										ex_data.put("timezone", timezone);
										ex_data.put("pk", db.get_latest_pk("EXT_ONLINEUSER"));
										
										ex_rest = null;
										ex_rest = new Noloadasynctask(context,result,ex_data,"chatrepeat");
										ex_rest.execute("https://portal.example/mobapp11/index.php");
										External_Chat.repeat = false;
									}
									 
								} else {
									Log.e("ex_chatrpeat stopped","ex_chatrepeat stopped");
									timerstop();
								}
							} catch (Exception e) {
							}
							

						}
						else
						{
							try {
								Utils_Net.showNoConnectionDialog(context);
							} catch (Exception e) {}
						}
					} 
				});

			}
		};
		// The external poll runs every 8 seconds, first after 8 seconds, on its own timer,
		// independent of the internal poll's 15-second cycle.
		ex_timer.schedule(ex_doAsynchronousTask, 8000, 8000);
	}
	
	public void timerstop()
	{
		// Nothing is torn down while Module_Access._notif is true. Otherwise each step is guarded
		// on its own, so a failure in one leaves the rest to run, and the timers, tasks and
		// requests are nulled.
		if(!Module_Access._notif){
			try{
			if(in_handler!=null)
				in_handler.removeCallbacks(in_doAsynchronousTask);
			}catch(Exception e){}
			try {
				if (in_timer != null) {
						in_timer.cancel();
						in_timer=null;
						}
			} catch (Exception e) {}

			try {
			if (ex_timer != null) {
					ex_timer.cancel();
					ex_timer=null;
					}
			} catch (Exception e) {}

			try {
			if (in_doAsynchronousTask != null) {
					in_doAsynchronousTask.cancel();
					in_doAsynchronousTask=null;
						}
			} catch (Exception e) {}
			try {
			if (ex_doAsynchronousTask != null) {
					ex_doAsynchronousTask.cancel();
					ex_doAsynchronousTask=null;
						}
			} catch (Exception e) {

			}

			// Any request still held by either poll is cancelled as well.
			try {
			if (in_rest != null) {
				in_rest.cancelrequest();in_rest=null;}
			} catch (Exception e) {}
			try {
			if (ex_rest != null) {
				ex_rest.cancelrequest();
				ex_rest=null;
				}
			} catch (Exception e) {}
			try {
			if (ex_handler != null)
				ex_handler.removeCallbacks(ex_doAsynchronousTask);
			} catch (Exception e) {}
			}
	}

}
