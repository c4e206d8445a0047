/*
 * Decides which screen opens when a push notification is tapped. It reads the payload's
 * additional-data JSON and the stored user id from default shared preferences. When both are
 * present and navigationTag equals GCC, it opens GccTenderDetailPage with the payload id as the
 * TenderId extra. Every other case opens ViewPager_activity. Each launch goes through the
 * application context and replaces the current task.
 */
package com.galriren.bgi.library.onesignal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galriren.bgi.MyApplication;
import com.galriren.bgi.ViewPager_activity;
import com.galriren.bgi.activity.GccTenderDetailPage;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        String launchURL = result.notification.payload.launchURL;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        // A missing key yields the empty default, so a user who never stored an id is handled as
        // logged out.
        String sUserId =  pref.getString("Userid", "");



        // Prints the whole additional-data object to standard output, including when it is null.
        System.out.println("------------------OneSignal Received Data----------------------"+data);

        if (data != null) {
            // Only logged-in users are taken to the tender named in the payload.
            if(!sUserId.isEmpty()) {
                // A null fallback is passed, so a payload without navigationTag gives null instead
                // of an empty string.
                String activityToBeOpened = data.optString("navigationTag", null);

                if (activityToBeOpened != null && activityToBeOpened.equals("GCC")) {
                    // optString without a fallback returns an empty string when id is absent, so
                    // TenderId can be empty.
                    String sTenderId = data.optString("id");
                    Intent intent = new Intent(MyApplication.getInstance(), GccTenderDetailPage.class);
                    intent.putExtra("TenderId", sTenderId);
                    // NEW_TASK is required to start an activity from a non-activity context.
                    // CLEAR_TASK removes the existing task so the opened screen becomes its only
                    // entry.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }else{
                    // Reached by a logged-in user whose payload has any navigationTag other than
                    // GCC, or none.
                    Intent intent = new Intent(MyApplication.getInstance(), ViewPager_activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            }else{
                Intent intent = new Intent(MyApplication.getInstance(), ViewPager_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }else{
            Intent intent = new Intent(MyApplication.getInstance(), ViewPager_activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getInstance().startActivity(intent);
        }

        // Notification action buttons are not handled.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            if (result.action.actionID.equals("ActionOne")) {
            } else if (result.action.actionID.equals("ActionTwo")) {
            }
        }
    }

}
