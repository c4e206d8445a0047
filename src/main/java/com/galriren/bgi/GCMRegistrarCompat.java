package com.galriren.bgi;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

/**
 * The device's push registration, in the place of the old GCMRegistrar: the id comes from Pushy
 * (the push service the app already uses, since Google Cloud Messaging is gone) and is kept in
 * the "gcm_registration" preferences until the device registers again.
 */
public class GCMRegistrarCompat
{
	private static final String PREFS = "gcm_registration";
	private static final String KEY_REG_ID = "regId";

	/**
	 * Permissions the push service checks before it registers.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED };

	/**
	 * Throws UnsupportedOperationException on a device too old for push (below API level 8).
	 */
	public static void checkDevice(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/**
	 * Throws IllegalStateException when the app's manifest lacks a permission push needs or the
	 * RegistrationIntentService entry, as GCMRegistrar did for its own entries.
	 */
	public static void checkManifest(Context context)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			List<String> requested = info.requestedPermissions == null ? Arrays.<String>asList() : Arrays.asList(info.requestedPermissions);
			for (String permission : PERMISSIONS)
			{
				if (!requested.contains(permission))
					throw new IllegalStateException("Application does not define permission " + permission);
			}
			pm.getServiceInfo(new ComponentName(context, RegistrationIntentService.class), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException("No service " + RegistrationIntentService.class.getName() + " in the manifest", e);
		}
	}

	/**
	 * The stored registration id, or "" when the device is not registered yet.
	 */
	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
	}

	/**
	 * Registers the device with the push service and stores the id. It blocks on the network, so
	 * it runs off the main thread. Returns "" when registration fails (no network, service down).
	 */
	static String register(Context context)
	{
		try
		{
			String regid = Pushy.register(context);
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
			editor.putString(KEY_REG_ID, regid);
			editor.commit();
			return regid;
		}
		catch (PushyException e)
		{
			Log.e("gcm", "registration failed: " + e.getMessage());
			return "";
		}
	}
}
