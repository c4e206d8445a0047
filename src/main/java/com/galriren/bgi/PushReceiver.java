/*
 * A broadcast receiver whose onReceive has an empty body, so every broadcast it receives is
 * ignored.
 */
package com.galriren.bgi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
	
	 public PushReceiver() {}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
