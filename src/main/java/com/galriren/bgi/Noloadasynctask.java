package com.galriren.bgi;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the map as form fields to the url given to execute and hands the reply text to
 * callback.setResult(result, id), with no loading UI. A failed request gives the exception text,
 * which has no "Status" in it. The callback may be null when the reply is not wanted.
 */
public class Noloadasynctask extends AsyncTask<String, Void, String> {

	Context ctx;
	ResultUpdatable1 callback;
	Map<String, String> params;
	String id;
	/**
	 * False until the reply has been delivered.
	 */
	public boolean process = false;
	private volatile HttpURLConnection con;

	public Noloadasynctask(Context ctx, ResultUpdatable1 callback, Map<String, String> params, String id) {
		this.ctx = ctx;
		this.callback = callback;
		// Callers reuse and change their maps, so the request keeps the values it was made with.
		this.params = new HashMap<String, String>(params);
		this.id = id;
	}

	@Override
	protected String doInBackground(String... url) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0)
					form.append('&');
				String value = e.getValue() == null ? "" : e.getValue();
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			con = (HttpURLConnection) new URL(Utils_Net.serverUrl(url[0])).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				body.append(line).append('\n');
			reader.close();
			return body.toString().trim();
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
		process = true;
		if (callback != null)
			callback.setResult(result, id);
	}

	/**
	 * Stops the request; a cancelled task delivers no result.
	 */
	public void cancelrequest() {
		cancel(true);
		if (con != null)
			con.disconnect();
	}
}
