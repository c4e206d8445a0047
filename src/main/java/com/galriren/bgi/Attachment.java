package com.galriren.bgi;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mail's attachment. On a compose screen it picks a file, uploads it to upload.php and reports
 * the server path back through the handler as "Att"; on a detail screen it downloads the mail's
 * file and shows its name as a link that opens it.
 * Server paths are kept from "images" onward, e.g. "images/a.pdf", and the file itself is served
 * under upload/, e.g. https://mail-portal.example/mobapp11/upload/images/a.pdf.
 */
public class Attachment {

	Context context;
	Handler handler;
	/**
	 * Label of the compose screen showing the attached file's name.
	 */
	public TextView txt_attachment;
	TextView link;
	String path = "";
	String upload_url = "https://mail-portal.example/mobapp11/upload.php";
	String file_url = "https://mail-portal.example/mobapp11/upload/";
	String url = "https://mail-portal.example/mobapp11/index.php";
	String[] filetype = { ".jpg", ".png", ".jpeg", ".doc", ".txt", ".pdf" };
	static final int FILE_SELECT_CODE = 0;
	LoadingDialog ld;

	public Attachment(Context con, Handler handler) {
		this.context = con;
		this.handler = handler;
		txt_attachment = (TextView) ((Activity) con).findViewById(R.id.txt_attachment);
	}

	/**
	 * Opens the system file picker; the pick comes back to the activity's onActivityResult, which
	 * passes it to checkupload.
	 */
	public void openfilemanager() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		((Activity) context).startActivityForResult(
				Intent.createChooser(intent, "Select a file to attach"), FILE_SELECT_CODE);
	}

	/**
	 * Uploads the picked file when its type is one of filetype. data is null when the picker was
	 * cancelled, and then nothing happens.
	 */
	public void checkupload(Intent data, Attachment att) {
		if (data == null || data.getData() == null)
			return;
		Uri uri = data.getData();
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0)
				name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
			cursor.close();
		}
		boolean allowed = false;
		for (String type : filetype) {
			if (name.toLowerCase(Locale.getDefault()).endsWith(type))
				allowed = true;
		}
		if (allowed) {
			new Uploadtask(uri, name).execute(Utils_Net.serverUrl(upload_url));
		} else {
			Module_Access.toast(context, "Only jpg, png, jpeg, doc, txt and pdf files can be attached");
		}
	}

	/**
	 * Records the attachment at path and shows its file name. mode 0 is a file already on the
	 * server (the mail being forwarded); mode 1 is a file just uploaded from uri, whose path also
	 * goes to the handler as "Att".
	 */
	public void attachment(int mode, Uri uri, Attachment att, String path) {
		this.path = path;
		txt_attachment.setVisibility(View.VISIBLE);
		txt_attachment.setText(path.substring(path.lastIndexOf("/") + 1));
		if (mode == 1 && handler != null) {
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("Att", path);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The value sent as "att": the path from "images" onward, or "" when there is none.
	 */
	public String check_attach(String att) {
		if (att == null)
			return "";
		if (att.contains("images"))
			return att.substring(att.indexOf("images"));
		return att;
	}

	/**
	 * Removes an uploaded file whose mail was never sent.
	 */
	public void attach_delete(String att) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("action", "attach_delete");
		data.put("att", check_attach(att));
		new Noloadasynctask(context, null, data, "").execute(url);
	}

	/**
	 * Starts the download of the mail's file into the app's download folder and shows its name in
	 * the screen's link (textView7); tapping the link opens the downloaded file.
	 */
	public void download_attach(final Context ctx, String att, Attachment self) {
		String attach_url = att.startsWith("http") ? att : file_url + check_attach(att);
		final String name = att.substring(att.lastIndexOf("/") + 1);
		final DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(Utils_Net.serverUrl(attach_url.replace(" ", "%20"))));
		request.setTitle(name);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, name);
		final long download_id = dm.enqueue(request);

		link = (TextView) ((Activity) ctx).findViewById(R.id.textView7);
		link.setVisibility(View.VISIBLE);
		link.setText(name);
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri file = dm.getUriForDownloadedFile(download_id);
				if (file == null) {
					Module_Access.toast(ctx, "The attachment is still downloading");
					return;
				}
				Intent open = new Intent(Intent.ACTION_VIEW);
				open.setDataAndType(file, dm.getMimeTypeForDownloadedFile(download_id));
				open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					ctx.startActivity(open);
				} catch (ActivityNotFoundException e) {
					Module_Access.toast(ctx, "No application can open " + name);
				}
			}
		});
	}

	/**
	 * Posts the file as multipart form data (field "uploaded_file") and reads back
	 * {"Status":true,"path":"..."}.
	 */
	class Uploadtask extends AsyncTask<String, Void, String> {
		Uri uri;
		String name;

		Uploadtask(Uri uri, String name) {
			this.uri = uri;
			this.name = name;
		}

		@Override
		protected void onPreExecute() {
			ld = new LoadingDialog(context);
			ld.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection con = null;
			try {
				String boundary = "----attachment" + System.currentTimeMillis();
				con = (HttpURLConnection) new URL(params[0]).openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream os = con.getOutputStream();
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\""
						+ name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = context.getContentResolver().openInputStream(uri);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1)
						os.write(buffer, 0, read);
				} finally {
					in.close();
				}
				os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				os.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				StringBuilder body = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
					body.append(line);
				reader.close();
				return body.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return e.toString();
			} finally {
				if (con != null)
					con.disconnect();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			ld.dismiss();
			if (result.contains("Status")) {
				try {
					JSONObject resobj = new JSONObject(result);
					if (resobj.optBoolean("Status")) {
						attachment(1, uri, Attachment.this, resobj.getString("path"));
					} else {
						Module_Access.toast(context, "Attachment not uploaded");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Module_Access.toast(context, "Attachment not uploaded");
				}
			} else {
				Module_Access.execption(context, result);
			}
		}
	}
}
