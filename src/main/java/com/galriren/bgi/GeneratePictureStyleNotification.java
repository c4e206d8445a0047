/*
 * Downloads a picture off the UI thread, then posts a high-priority notification that shows it in
 * big-picture style. The constructor only stores the title, message, image path and wp_url.
 * doInBackground fetches the image from the address built by Utils_Net.serverUrl and decodes it,
 * returning null after a URL or I/O failure. onPostExecute then builds the notification on the UI
 * thread with whatever bitmap came back, and tapping it opens Notify_message with wp_url and
 * title. The NotificationManager sits in a static field shared by every instance.
 */
package com.galriren.bgi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GeneratePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;
    private String title, message, imageUrl,wp_url;
    protected static NotificationManager notificationManager;

    public GeneratePictureStyleNotification(Context context, String title, String message, String imageUrl,String wp_url) {
        super();
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.wp_url=wp_url;
        Log.e("notification start","notification start");
    }


    @Override
    protected Bitmap doInBackground(String... params) {

        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            // The varargs params given to execute are not read; the address comes from the stored
            // imageUrl.
            URL url = new URL(Utils_Net.serverUrl(this.imageUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            in = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so a null result
            // can also come back without any exception.
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            Log.e("image done", "image done");
            return myBitmap;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("image error", "image error");

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("image error", "image error");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after a caught MalformedURLException or IOException.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        Intent intent = new Intent(mContext, Notify_message.class);
        intent.putExtra("wp_url",wp_url);
        intent.putExtra("title", title);
        // Request code 1 with FLAG_UPDATE_CURRENT means a later notification reuses the same
        // PendingIntent and swaps in the new wp_url and title extras; FLAG_IMMUTABLE stops
        // receivers from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notif = new Notification.Builder(mContext);
        notif.setContentIntent(pendingIntent)
                .setContentTitle(title).setContentText(message)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.icon_144))
                .setStyle(new Notification.BigPictureStyle().bigPicture(result))
                .setAutoCancel(true)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);

        Notification not = notif.build();
        not.flags |= Notification.FLAG_AUTO_CANCEL;
        not.defaults |= Notification.DEFAULT_SOUND;
        not.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "your_sound_file_name.mp3");
        not.defaults |= Notification.DEFAULT_VIBRATE;
        // The id is fixed at 1, so each new notification replaces the one already showing instead
        // of stacking beside it.
        notificationManager.notify(1,not);
        Log.e("notification done", "notification done");
    }
}
