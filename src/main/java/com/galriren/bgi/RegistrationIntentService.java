package com.galriren.bgi;

import android.app.IntentService;
import android.content.Intent;

/**
 * Registers the device for push on its worker thread; Gcm starts it while no registration id is
 * stored and picks the id up from GCMRegistrarCompat on its next check.
 */
public class RegistrationIntentService extends IntentService
{
	public RegistrationIntentService()
	{
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Gcm may queue several starts while one registration is under way; once an id is stored
		// the queued ones have nothing left to do.
		if (GCMRegistrarCompat.getRegistrationId(this).equals(""))
			GCMRegistrarCompat.register(this);
	}
}
