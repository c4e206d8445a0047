/*
 * The whole body is built in memory in getBody: the text parts first, then the file parts. Each
 * part is opened by a boundary line, and the body ends with the boundary followed by a double
 * dash. parseNetworkResponse decodes the reply bytes with the charset from their headers, and
 * deliverResponse hands the text to the listener.
 */
package com.galriren.bgi.library.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galriren.bgi.Utils_Net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley POST as multipart/form-data: the text fields plus one JPEG file part per entry of files
 * (part name to bytes). The reply text goes to onCompleteListener, a failure to onErrorListener.
 */
public class MultipartRequest extends Request<String> {

	/**
	 * The same value goes into the content type and into every delimiter, so both must come from
	 * this one field.
	 */
	private final String boundary = "bgi" + System.currentTimeMillis();
	private final ServiceRequest.ServiceListener mListener;
	private final Map<String, String> mParams;
	private final Map<String, byte[]> mFiles;

	public MultipartRequest(String url, Map<String, String> params, Map<String, byte[]> files,
			final ServiceRequest.ServiceListener listener) {
		super(Method.POST, Utils_Net.serverUrl(url), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error, a timeout included, is passed on without its details.
				listener.onErrorListener();
			}
		});
		mListener = listener;
		mParams = params;
		mFiles = files;
		// One try with a long timeout, as ServiceRequest, so the photos are not sent twice.
		setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, byte[]> f : mFiles.entrySet()) {
				// Each file's part name also serves as its file name with .jpg added, e.g. key
				// photo1 is sent as photo1.jpg; every file is labelled image/jpeg, whatever its
				// bytes.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
						+ f.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				out.write(f.getValue());
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary with two trailing dashes; without it the
			// server cannot tell where the last part ends.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			// Uses the charset named in Content-Type, or Volley's default when none is given; a
			// name the platform does not support falls back to the platform default.
			body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			body = new String(response.data);
		}
		return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onCompleteListener(response);
	}
}
