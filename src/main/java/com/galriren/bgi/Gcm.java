/*
 * Obtains a push registration id for the device. get_gcm_regid checks the device and manifest and
 * confirms Play services are usable. It then reads any stored id into the static gcm_regid and
 * starts RegistrationIntentService when none is stored.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Gcm
{
	/**
	 * Shared by all instances; an empty string means no id has been stored yet.
	 */
	static String gcm_regid="";
	
protected void get_gcm_regid(Activity activity)
{
	GCMRegistrarCompat.checkDevice(activity);
	GCMRegistrarCompat.checkManifest(activity);
	
	if (checkPlayServices(activity)) 
	{
		gcm_regid = GCMRegistrarCompat.getRegistrationId(activity);
		
		if(gcm_regid.equals(""))
		{
			Intent intent = new Intent(activity, RegistrationIntentService.class);
			activity.startService(intent);
		}
    }
	
}

/**
 * Returns true only when Play services report SUCCESS. A user-resolvable error shows the library's
 * dialog with request code 9000 and finishes the activity if that dialog is cancelled. An
 * unsupported device finishes the activity at once. Either failure makes get_gcm_regid skip
 * registration.
 */
private boolean checkPlayServices(final Activity activity) {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
    if (resultCode != ConnectionResult.SUCCESS) {
        if (apiAvailability.isUserResolvableError(resultCode)) {
        	Log.e("gcm ", "isUserResolvableError");
            apiAvailability.getErrorDialog(activity, resultCode, 9000,new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    activity.finish();
                }
            }).show();
        } else {
        	Log.e("gcm", "This device is not supported.");
            activity.finish();
        }
        return false;
    }
    return true;
}


}
