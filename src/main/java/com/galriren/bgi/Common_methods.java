/*
 * Holds UI and session helpers that screens build with their Context. The keyboard helpers show
 * and hide the soft keyboard, and no_internet puts a no-connection message in an empty-list
 * TextView. logout wipes local tables, preferences, static screen state and notifications, and
 * stops running background services, checking each one with isMyServiceRunning first. The keyboard
 * flag is static and shared by every instance, so a show from one instance enables a hide from
 * another.
 */
package com.galriren.bgi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import me.pushy.sdk.services.PushySocketService;

public class Common_methods {

	private Context context;
	 String[] txt={"Nbf\nChat","Nbf\nDiscussion","Nbf\nTenders"};
	public Common_methods(Context context)
	{
		// The static flag is set true on every construction, so hide_keypad on a new instance
		// hides the keyboard whenever the input method is accepting text.
		keypad=true;
		this.context=context;
		imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	static boolean keypad=false;
	protected InputMethodManager imm;

	protected void call_keypad(EditText ed)
	{
		keypad=true;
		ed.requestFocus();
		imm.showSoftInput(ed, 0);	
	}
	protected void hide_keypad(EditText ed)
	{
		// Both conditions are needed. The flag is cleared after a hide, so a second call does
		// nothing until call_keypad or a new instance sets it again.
		if(imm.isAcceptingText()&&keypad)
		{
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
			keypad=false;
		}
	}
	protected void no_internet(TextView empty,boolean center)
	{
		empty.setText("Internet Connection not available");
		// A non-centred message is pinned to the top centre with 100 pixels of top padding instead
		// of keeping the view's own gravity.
		if(!center)
		{ empty.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		 empty.setPadding(0, 100, 0, 0);
		}
		empty.setVisibility(View.VISIBLE);
		
	}
	protected void logout()
	{
		TenderDatabase db=new TenderDatabase(context);
		   db.droptendertable();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			// The user id is copied into the request map before the preferences are cleared below,
			// so the logout request still carries it. With no network the server call is skipped,
			// but all local cleanup still runs.
			if(Utils_Net.haveNetworkConnection(context)){
	            HashMap<String,String> data = new HashMap<String,String>();
	            data.put("action", "logout");
	            data.put("uid", preferences.getString("Userid", ""));
	            Noloadasynctask logout=new Noloadasynctask(context,null,data,"");
	            logout.execute("https://portal.example/mobapp11/index.php");
			}
			editor.clear();
			editor.commit();
			
			
			// A new HomePage object is made here just to call stoprepeat. The static menu fields
			// and the discussion count are reset so the next login starts empty.
			HomePage obj=new HomePage();
			obj.stoprepeat();
	       
			MenuFragment.name="";         //menufragment list
	  		MenuFragment.des="";
	  		MenuFragment.img="";
	  		TabPage.discuss_count=0;
	  		
	  		if(isMyServiceRunning(Sending_service.class))
	        	context.stopService(new Intent(context, Sending_service.class));
	  		
	  		Database dbase=new Database(context);
	  		dbase.deletetable();
	  		Discussion_database dbases=new Discussion_database(context);
	  		dbases.deletetable();
	  		External_chat_database ec=new External_chat_database(context);
	  		ec.droptable();
	  		
	  		Discussion_BizHub_Main.userArray.clear();      //biz hubs
	  		Reminder_main.userArray.clear();
	  		Note_Main.userArray.clear();
	  		Mail_database maildb=new Mail_database(context);
	  		maildb.dropmailtable();
	  		
	  		// Each notification and service step has its own try block, so one failure does not
	  		// stop the steps after it.
	  		try{
	  		if(MyGcmListenerService.notificationManager!=null)
	  		MyGcmListenerService.notificationManager.cancelAll();
	  		} catch (Exception e) {}
	  		try {
	         if(isMyServiceRunning(Check_gcm_service.class))
	        	 context.stopService(new Intent(context, Check_gcm_service.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
	  		try
	  		{
	  			if(isMyServiceRunning(PushySocketService.class))
		        	context.stopService(new Intent(context, PushySocketService.class));
	  		}catch(Exception e)
	  		{
	  			e.printStackTrace();
	  		}
	}
	
	/**
	 * Compares the fully qualified class name with every service the ActivityManager reports.
	 * Returns true on the first match and false if none matches.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
