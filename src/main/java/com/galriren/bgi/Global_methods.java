/*
 * Two standalone helpers: one returns the ID of the device's default time zone, the other shows a
 * toast naming the screen density bucket.
 */
package com.galriren.bgi;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

public class Global_methods {

    protected String get_timezone() {
        // Calendar.getInstance() uses the default time zone, so its ID is what gets returned.
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        String timeZone = tz.getID();
        return timeZone;

    }

    protected void get_screen_density(Context con) {

        int density = con.getResources().getDisplayMetrics().densityDpi;

        // Only the 120, 160, 240 and 320 dpi buckets are matched; a device reporting 480 dpi, or
        // any other value, gets no toast at all.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                Toast.makeText(con, "LDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Toast.makeText(con, "MDPI",Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Toast.makeText(con, "HDPI",Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Toast.makeText(con, "XHDPI", Toast.LENGTH_SHORT).show();
                break;

        }
    }

}
