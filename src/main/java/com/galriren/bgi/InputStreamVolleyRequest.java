/*
 * Sends a Volley request to the address from Utils_Net.serverUrl and hands the listener the body
 * bytes unchanged, keeping the response headers for the caller.
 */
package com.galriren.bgi;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request whose result is the raw body, for file downloads. The response headers are kept
 * in responseHeaders.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {

	private final Response.Listener<byte[]> mListener;
	private final Map<String, String> mParams;
	public Map<String, String> responseHeaders;

	public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener, HashMap<String, String> params) {
		super(method, Utils_Net.serverUrl(url), errorListener);
		// Downloads are not stored in Volley's response cache.
		setShouldCache(false);
		mListener = listener;
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes these as the form body of a POST or PUT; null sends no body.
		return mParams;
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// Set on the network thread before delivery, so the listener can read it.
		responseHeaders = response.headers;
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}
}
