package com.galriren.bgi;

import android.app.NotificationManager;

import java.util.ArrayList;

/**
 * Push state that the chat, mail and discussion screens read and clear. Google Cloud Messaging
 * does not deliver here, so nothing in this class receives a message: the flags are set by the
 * screens themselves (ChatActivity.updatedb) and reset on resume.
 */
public class MyGcmListenerService
{
	/**
	 * The manager of the push notifications shown; null until one is shown. Logout and the chat
	 * tabs cancel them all.
	 */
	public static NotificationManager notificationManager;

	/**
	 * Ids gathered for the grouped chat and discussion notifications, cleared when that screen
	 * opens.
	 */
	public static ArrayList<String> _chat_idlist = new ArrayList<String>();
	public static ArrayList<String> _d_idlist = new ArrayList<String>();

	/**
	 * Type of the last notification; Discussion_tab treats 5 like a new post on resume and sets
	 * it back to 0.
	 */
	public static int _l_n = 0;

	/**
	 * A new internal or external chat message arrived, so the chat lists reload on resume.
	 */
	public static boolean in_msgreceived = false, ex_msgreceived = false;

	/**
	 * A new internal or external mail arrived, so the inbox rebuilds its list on resume.
	 */
	public static boolean in_mailrecevied = false, ex_mailrecevied = false;
}
