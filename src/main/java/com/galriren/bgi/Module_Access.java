package com.galriren.bgi;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Module ids and shared keys, and the small UI helpers the screens share.
 */
public class Module_Access {

	/**
	 * Permission ids. Login stores each Permission SubModule_Name as a preference holding its
	 * SubModule_Id; a module is open when that preference equals the id here.
	 */
	public static final String combinedMail = "4";
	public static final String in_mail = "5";
	public static final String ex_mail = "6";
	public static final String in_chat = "7";
	public static final String ex_chat = "8";
	public static final String tender = "9";
	public static final String e_event = "10";
	public static final String emp_event = "11";
	public static final String bizhub = "12";
	public static final String biz_search = "13";
	public static final String direct = "14";
	public static final String support = "15";
	public static final String discuss = "43";

	/**
	 * Login answers: ProfileStatus for a profile that is not complete, expiryStatus for an expired
	 * subscription.
	 */
	public static final String ProfileStatus = "Incomplete";
	public static final String expiryStatus = "Expired";

	/**
	 * Keys of a mail row.
	 */
	public static final String name = "name", date = "date", pk = "pk", rs = "rs", sub = "sub", msg = "msg",
			comp = "comp", ct = "ct", cb = "cb", email = "email";

	/**
	 * Keys of the biz search results.
	 */
	public static final String TAG_id = "pk", TAG_name = "n", TAG_Sup_code = "c";
	public static final String Prod_Serve = "Prod_Serve", P_S_NAME = "P_S_Name", P_S_CODE = "P_S_Code";
	/**
	 * Biz search page size.
	 */
	public static final String limit = "20";

	public static final String ptast = "Please try again after some time.";
	public static final String load_msg = "Loading...";

	/**
	 * Delay and period in ms of the deferred first load of the mail and discussion tabs.
	 */
	public static final long callasync_start = 1000, callasync_repeat = 2000;

	public static final int dir_image = R.drawable.avatarlite;

	/**
	 * Push mode: while true, polling and repeat requests are not sent.
	 */
	public static boolean _notif = false;

	/**
	 * The search-result banner last animated by alert.
	 */
	public static View noresult;
	private static Runnable hide;

	private static LoadingDialog ld;

	/**
	 * For a reply that is not the server's JSON (no connection, server error).
	 */
	public static void execption(Context ctx, String result) {
		Log.e("execption", String.valueOf(result));
		if (ctx != null)
			toast(ctx, "Server not responding. Please try again.");
	}

	public static void toast(Context ctx, String text) {
		Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Slides in the search-result banner (its text set by the caller) and hides it again 2 s
	 * later. The banner is kept in noresult.
	 */
	public static void alert(Context ctx, final RelativeLayout bar) {
		if (noresult != null) {
			noresult.clearAnimation();
			noresult.removeCallbacks(hide);
		}
		noresult = bar;
		hide = new Runnable() {
			@Override
			public void run() {
				// Only the banner of the latest alert is hidden.
				if (hide == this)
					bar.setVisibility(View.GONE);
			}
		};
		final Runnable h = hide;
		bar.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.updown2);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bar.postDelayed(h, 2000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		bar.startAnimation(anim);
	}

	/**
	 * Runs animRes on view. A dialog, when given, is closed 3 s after the animation ends.
	 */
	public static void animation(Context ctx, final RelativeLayout view, int animRes, final Notif_dialog dialog) {
		Animation anim = AnimationUtils.loadAnimation(ctx, animRes);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (dialog != null)
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 3000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(anim);
	}

	/**
	 * Loading dialog held until a tab's first load ends (progressbarstop).
	 */
	public static void progressbar(Context ctx) {
		progressbarstop();
		ld = new LoadingDialog(ctx);
		ld.setCancelable(false);
		ld.show();
	}

	public static void progressbarstop() {
		if (ld != null)
			ld.dismiss();
		ld = null;
	}
}
