/*
 * Password-recovery screen. The button checks the typed email for emptiness and format, then, if
 * online, posts action "forget" with the address through RESTAsyncTask. The reply arrives in
 * setResult, is stored in jsonStr, and is parsed by actionexecute. A true Status shows a success
 * dialog whose OK opens MainActivity; otherwise the user sees an invalid-address dialog, or a
 * toast if the field has been cleared. Back returns to MainActivity with a fade.
 */
package com.galriren.bgi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends BaseActivity implements ResultUpdatable
{
	private String url;
    private EditText txuser;
    Button btlogin;
    String IPadd,emailid;
    private JSONObject resobj;
    private String jsonStr = null;
    InputMethodManager imm;
    private Map<String, String> data = new HashMap<String, String>();
    Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
    	getSupportActionBar().hide();
    	setContentView(R.layout.newdesignforget);
    	
    	 String macAddress=IpUtils.getMACAddress("wlan0");
    	String ethMac= IpUtils.getMACAddress("eth0");
              IPadd=IpUtils.getIPAddress(true);
              String ipWiFi=IpUtils.getIPAddress(false);

    	
        	txuser=(EditText) findViewById(R.id.username);
        	txuser.requestFocus();
        	url="https://service.example/mobapp11/index.php";
        	btlogin=(Button) findViewById(R.id.login);
        	btlogin.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v)
				{
					
					 String uid=txuser.getText().toString();
					 
					// The emptiness check runs before the format check, so a blank field gets its
					// own message.
					if(uid.length() == 0)
					 {
						 Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Email ID", Toast.LENGTH_SHORT);
				    	toast.setGravity(Gravity.CENTER, 0, 0);
				    	toast.show();
					 }
					 
					else if(!isValidEmail(uid))
						{
						Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valild Email ID", Toast.LENGTH_SHORT);
				    	toast.setGravity(Gravity.CENTER, 0, 0);
				    	toast.show();
						}
					 else
					 { 
						 if(Utils_Net.haveNetworkConnection(ForgetPassword.this))
						 {
						 // The same map is reused for every tap; both keys are overwritten each
						 // time.
						 data.put("action", "forget");
						 data.put("email", uid);
						 RESTAsyncTask task = new RESTAsyncTask(ForgetPassword.this,ForgetPassword.this, data);
						 task.execute(url);
						 }else{
								Utils_Net.showNoConnectionDialog(ForgetPassword.this);
							}
					 }
				}
			});
        	imm = (InputMethodManager)getSystemService(
    			      Context.INPUT_METHOD_SERVICE);
        	
        	 
    }
   
    
    /**
     * Reads jsonStr, which setResult assigns just before calling this method.
     */
    public void actionexecute()
	{
	try 
	  {
			
			resobj = new JSONObject(jsonStr);
			// optBoolean gives false when Status is missing or not boolean-like, so such replies
			// take the failure branch.
			if(resobj.optBoolean("Status"))
		     {  
		    	 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ForgetPassword.this);  
		    	 dlgAlert.setIcon(R.drawable.ex);
		    	 dlgAlert.setMessage("Password sent to your Email ID");  
		    	 dlgAlert.setTitle("Success !!!");  
		    	 dlgAlert.setPositiveButton("OK",new DialogInterface.OnClickListener() {  
		    		 public void onClick(DialogInterface dialog, int which) 
		     	    {  
		    			 Intent intent = new Intent(ForgetPassword.this, MainActivity.class);
		     	    	 startActivity(intent);
		     	    	 finish();
		     	    	 
		     	    }

					});  
		    	 dlgAlert.setCancelable(true);  
		    	 dlgAlert.create().show(); 
			  }
		    	 else
		    	 {
		    		 // On failure, a field emptied while the request was running gets the
		    		 // enter-email toast instead of the invalid-address dialog.
		    		 if(txuser.getText().toString().equals(""))
		    		 {
		    			 Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Email ID", Toast.LENGTH_SHORT);
					    	toast.setGravity(Gravity.CENTER, 0, 0);
					    	toast.show(); 
		    		 }
		    		 else
		    		 {
		    		 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ForgetPassword.this);  
			    	 dlgAlert.setIcon(R.drawable.ex);
			    	 dlgAlert.setTitle("Invalid Email ID");
			    	 dlgAlert.setPositiveButton("OK",new DialogInterface.OnClickListener() {  
			    		 public void onClick(DialogInterface dialog, int which) 
			     	    {  
			     	    	
			     	    }

						});  
			    	 dlgAlert.setCancelable(true);  
			    	 dlgAlert.create().show(); 
		    		 }
		     	    
		    	 }
		    	 
	  }
	  catch (JSONException e) {
		  Toast toast = Toast.makeText(getApplicationContext(), "Unable to process request. Please try again", Toast.LENGTH_SHORT);
		  toast.setGravity(Gravity.CENTER, 0, 0);
		  toast.show();
		}
	}
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

	@Override
	public void setResult(String result) {
		
		
		try
		{
			
			// The reply is stored in the field before actionexecute runs, because that method
			// takes no argument and parses jsonStr.
			jsonStr=result;
			actionexecute();
			
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();	 
		}
        catch (Exception e)
        {
		e.printStackTrace();
		
	}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relaunches this screen with the same intent and closes the current one. The new instance
        // starts with an empty field.
        startActivity(getIntent());
        finish();
    }
   
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
    	
    	boolean flage;
		switch (item.getItemId()) 
		{
		    case android.R.id.home:
				 // The home button calls the superclass back handling, not this class's override,
				 // so unlike the back key it does not start MainActivity.
				 super.onBackPressed();
				finish();
				return true;
		      default:
					flage=super.onOptionsItemSelected(item);
		    
		}
		return flage;
    }
   

    @Override
   	public void onBackPressed() 
    {
       	  // The superclass is not called; the screen finishes and MainActivity is started.
       	  // overridePendingTransition comes after startActivity so the fade applies to that
       	  // switch.
       	  finish();
       	  Intent intent = new Intent(ForgetPassword.this, MainActivity.class);
       	  startActivity(intent); 
       	  overridePendingTransition(R.anim.fadein, R.anim.fadeout);
   	}
}
