/*
 * Sets the chat layout, keeps its WebView and stores a base address for advertisement images in
 * url.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ChatDetails extends Activity {
	WebView messageoutput;
	 String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		messageoutput = (WebView) findViewById(R.id.webView1);
	    url="http://portal.example/images/Advertisement/";
		
	}
}
