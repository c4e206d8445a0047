/*
 * Wraps Noloadasynctask's request in a loading dialog: shown before the request starts, and
 * dismissed when the reply arrives or the request is cancelled.
 */
package com.galriren.bgi;

import android.content.Context;

import java.util.Map;

/**
 * Noloadasynctask with a LoadingDialog shown on ctx (an Activity) while the request runs.
 */
public class RESTAsyncTask1 extends Noloadasynctask {

	private LoadingDialog ld;

	public RESTAsyncTask1(Context ctx, ResultUpdatable1 callback, Map<String, String> params, String id) {
		super(ctx, callback, params, id);
	}

	@Override
	protected void onPreExecute() {
		// If the dialog cannot be shown, e.g. ctx is not an Activity, the request still runs
		// without it.
		try {
			ld = new LoadingDialog(ctx);
			ld.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before the callback runs, so anything the callback opens is not
		// covered by it.
		stopdialog();
		super.onPostExecute(result);
	}

	@Override
	public void cancelrequest() {
		stopdialog();
		super.cancelrequest();
	}

	private void stopdialog() {
		try {
			if (ld != null)
				ld.dismiss();
		} catch (Exception e) {
		}
		// Clearing ld makes a second stopdialog, e.g. a cancel after delivery, do nothing.
		ld = null;
	}
}
