package com.galriren.bgi;

import android.app.Application;

import com.galriren.bgi.library.onesignal.OneSignalNotificationOpenedHandler;
import com.onesignal.OneSignal;

/**
 * The application: starts OneSignal with the handler for opened notifications, and holds the
 * screens that are currently shown so that pushes can refresh them.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static BaseActivity base;
	public static ChatActivity chatact;
	public static HomePage hp;
	public static TabPage tabpage;
	public static Chattabpage chat_tab;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		OneSignal.startInit(this)
				.setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler())
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();
	}
}
