package com.galriren.bgi;

/**
 * Push state shared with the chat screens.
 */
public class Common_gcm_methods
{
	/**
	 * The chat user whose messages a push marked as read; "" when none. The chat screens reload
	 * when it matches the open conversation and then set it back to "".
	 */
	public static String update_user = "";
}
