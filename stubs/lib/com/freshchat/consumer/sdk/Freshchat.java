// Stands in for the Freshchat Android SDK's Freshchat class (a hosted support-chat service that
// cannot be reached or had here): it keeps the config and user properties it is given, and
// showConversations opens no screen.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private final Map<String, String> userProperties = new HashMap<>();

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public void setUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
    }

    /** The support-chat service is not available here, so no conversation screen opens. */
    public static void showConversations(Context context) {
        Log.i("Freshchat", "support chat is not available");
    }

    public static void resetUser(Context context) {
        getInstance(context).userProperties.clear();
    }
}
