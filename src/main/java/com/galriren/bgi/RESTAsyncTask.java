package com.galriren.bgi;

import android.content.Context;

import java.util.Map;

/**
 * RESTAsyncTask1 for screens with a single request: the reply goes to ResultUpdatable.setResult
 * without an id.
 */
public class RESTAsyncTask extends RESTAsyncTask1 {

	ResultUpdatable result;

	public RESTAsyncTask(Context ctx, ResultUpdatable result, Map<String, String> params) {
		super(ctx, null, params, "");
		this.result = result;
	}

	@Override
	protected void onPostExecute(String body) {
		super.onPostExecute(body);
		result.setResult(body);
	}
}
