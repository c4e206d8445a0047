package com.galriren.bgi.library.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galriren.bgi.Utils_Net;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request with form parameters. The reply text goes to onCompleteListener, a
 * failure to onErrorListener; the caller shows any loading UI itself.
 */
public class ServiceRequest {

	private static RequestQueue sharedQueue;

	private final RequestQueue queue;

	private static synchronized RequestQueue getSharedQueue(Context context) {
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	public interface ServiceListener {
		void onCompleteListener(String response);

		void onErrorListener();
	}

	public ServiceRequest(Context context) {
		queue = getSharedQueue(context);
	}

	public void makeServiceRequest(String url, int method, final HashMap<String, String> params, final ServiceListener listener) {
		StringRequest request = new StringRequest(method, Utils_Net.serverUrl(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onCompleteListener(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ServiceRequest", String.valueOf(error));
				listener.onErrorListener();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// One try with a long timeout, so a slow POST is not sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setShouldCache(false);
		queue.add(request);
	}
}
