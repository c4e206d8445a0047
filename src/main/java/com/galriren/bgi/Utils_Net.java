package com.galriren.bgi;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers for a connectivity check and a single shared snackbar.
 */
public class Utils_Net
{

    /**
     * Only one snackbar is kept, and an older one is dismissed before a new one is shown.
     */
    private static Snackbar snackbar;
    protected static boolean onetime=false;

    /**
     * Static, so a change made here lasts for the whole process.
     */
    protected static int _sb_duration = Snackbar.LENGTH_INDEFINITE; //Setting default duration to Indefinite

    //Check for network connection
    public static boolean haveNetworkConnection(final Context context)
    {
        // Only WIFI and MOBILE networks are counted, with type names compared ignoring case. Other
        // network types do not count.
        boolean haveConnectedWifi = false;

        //is there a WiFi connection
        boolean haveConnectedMobile = false;
        //is there a data connection

        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //get the System'S service 
        
        final NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        //get all of the Network information
        
        for (final NetworkInfo inf : netInfo)
        //Iterate through all of these network information over to inf
        {
            if (inf.getTypeName().equalsIgnoreCase("WIFI"))
            //see if we are on a WiFi network
            {
                if (inf.isConnected())
                //check if the connection is established
                {
                    haveConnectedWifi = true;
                    //The Wifi is connected
                }
            }
            if (inf.getTypeName().equalsIgnoreCase("MOBILE"))
            {
                if (inf.isConnected())
                {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile ? true : false;
    }

    //Call Snackbar. Higher level decision between this and non-design toast or other alert dialogs
    protected static void call_snackbar(final Activity act, final String msg) {
        if(snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }

        final ViewGroup parentView = (ViewGroup) act.getWindow().getDecorView();
        snackbar = Snackbar.make(parentView, msg, _sb_duration);
        // An indefinite snackbar never times out, so it gets an Ok action to close it.
        if(_sb_duration == Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    snackbar.dismiss();
                    snackbar = null;
                }
            });
        snackbar.show();
    }


    public static void showNoConnectionDialog(final Context context)
    {
        // The context must be an Activity, or the cast throws ClassCastException.
        call_snackbar((Activity) context, "Please check your internet connection");
        //Later snackbars use the long duration
        _sb_duration = Snackbar.LENGTH_LONG;
	
    }

    /**
     * The server setting: when the system property "bgi.server" (e.g. http://127.0.0.1:8080) is
     * set, the scheme and host (and port) of url are replaced by it and the path and query are
     * kept. Otherwise url is returned unchanged.
     */
    public static String serverUrl(String url)
    {
        String server = System.getProperty("bgi.server");
        if (server == null || server.isEmpty() || url == null)
            return url;
        int host = url.indexOf("://");
        if (host < 0)
            return url;
        int path = host + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0)
            path++;
        if (server.endsWith("/"))
            server = server.substring(0, server.length() - 1);
        return server + url.substring(path).replaceFirst("^//+", "/");
    }

}
