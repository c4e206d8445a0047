package com.galriren.bgi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the mails picked in TabPage's delete mode: one mail_delete request with the mail ids
 * comma-joined, then the same rows leave the local mail tables and the mail tab is opened afresh.
 */
public class Multiplemail_delete implements ResultUpdatable1 {

	Context context;
	Mail_database db;
	String mids = "";
	int tabpos;

	public Multiplemail_delete(Context con) {
		context = con;
		db = new Mail_database(con);
	}

	/**
	 * mid comes as "12,15," with a trailing comma, which is cut here. pos is TabPage's posNum in
	 * delete mode: 5 for the inbox, which lists internal and external mails together, 6 for the
	 * external inbox.
	 */
	public void delete(String mid, String uid, String url, int pos) {
		tabpos = pos;
		mids = mid.substring(0, mid.length() - 1);
		Map<String, String> data = new HashMap<String, String>();
		data.put("action", "mail_delete");
		data.put("uid", uid);
		data.put("mid", mids);
		RESTAsyncTask1 il = new RESTAsyncTask1(context, this, data, "delete");
		il.execute(url);
	}

	@Override
	public void setResult(String result, String id) {
		if (result.contains("Status")) {
			try {
				JSONObject resobj = new JSONObject(result);
				if (resobj.optBoolean("Status")) {
					if (tabpos == 5)
						db.mail_delete("IN_MAIL", mids);
					db.mail_delete("EX_MAIL", mids);
					Deleteadapter.mid.clear();
					TabPage.isDeleteEnabled = false;

					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Mail Deleted Successfully");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// CLEAR_TOP recreates TabPage, so the lists are read again from the
							// tables without the deleted rows.
							Intent Pre = new Intent(context, TabPage.class);
							Pre.putExtra("tabValue", "0");
							Pre.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(Pre);
						}
					});
					alertDialog.show();
				} else {
					Module_Access.toast(context, "Mail Not Deleted");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Module_Access.execption(context, result);
		}
	}
}
