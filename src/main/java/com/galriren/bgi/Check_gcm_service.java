package com.galriren.bgi;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by HomePage while "gcm_activation" is false. It registers the device for push (again
 * after each failure), tells the server with action in_gcmid, and sets "gcm_activation" once the
 * server accepts; then it stops. Logout stops it too.
 */
public class Check_gcm_service extends Service implements ResultUpdatable1
{
	private static final String url = "https://portal.example/mobapp11/index.php";
	/**
	 * Wait in milliseconds before the next try after a failure or while offline.
	 */
	private static final long RETRY_DELAY = 10000;

	private SharedPreferences preferences;
	/**
	 * Set in onDestroy, so an answer that arrives after logout stopped the service is dropped.
	 */
	private boolean stopped = false;
	private final Handler handler = new Handler();
	private final Runnable retry = new Runnable()
	{
		@Override
		public void run()
		{
			check();
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		check();
	}

	private void check()
	{
		if (preferences.getBoolean("gcm_activation", false))
		{
			stopSelf();
		}
		else if (Utils_Net.haveNetworkConnection(this))
		{
			new Register().execute();
		}
		else
		{
			handler.postDelayed(retry, RETRY_DELAY);
		}
	}

	private class Register extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String regid = GCMRegistrarCompat.getRegistrationId(Check_gcm_service.this);
			if (regid.equals(""))
				regid = GCMRegistrarCompat.register(Check_gcm_service.this);
			return regid;
		}

		@Override
		protected void onPostExecute(String regid)
		{
			if (stopped)
				return;
			if (regid.equals(""))
			{
				handler.postDelayed(retry, RETRY_DELAY);
				return;
			}
			// Only the user id goes in this request, as in HomePage's Pushy registration.
			Map<String, String> data = new HashMap<String, String>();
			data.put("action", "in_gcmid");
			data.put("pk", preferences.getString("Userid", ""));
			Noloadasynctask noload = new Noloadasynctask(Check_gcm_service.this, Check_gcm_service.this, data, "in_gcmid");
			noload.execute(url);
		}
	}

	@Override
	public void setResult(String result, String id)
	{
		if (stopped)
			return;
		boolean activated = false;
		if (result != null && result.contains("Status"))
		{
			try
			{
				activated = new JSONObject(result).optBoolean("Status");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if (activated)
		{
			Log.e("gcm", "gcm activated");
			preferences.edit().putBoolean("gcm_activation", true).commit();
			stopSelf();
		}
		else
		{
			handler.postDelayed(retry, RETRY_DELAY);
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		// Started only; binding is not supported.
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		stopped = true;
		handler.removeCallbacks(retry);
	}
}
