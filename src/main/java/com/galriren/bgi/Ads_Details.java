/*
 * Shows a portal document in a full-screen WebView through the Google Docs viewer in embedded
 * mode. The "type" extra picks the server folder and the "Path" extra names the file. A
 * non-cancelable loading dialog stays up until a page finishes loading.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Ads_Details  extends BaseActivity
{

	WebView webView;
	String url;
	LoadingDialog loadingDialog;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		loadingDialog = new LoadingDialog(this);

		loadingDialog.setCancelable(false);

		loadingDialog.show();

		webView=new WebView(this);

		WebSettings s = webView.getSettings();

		s.setJavaScriptEnabled(true);
		s.setPluginState(WebSettings.PluginState.ON);

		webView.setWebViewClient(new Callback());

		Intent i=getIntent();
		String Baseurl=i.getStringExtra("Path");
		String type=i.getStringExtra("type");
		// Type strings are matched case-sensitively, and each one picks a folder path that the
		// file name is appended to.
		if(type.equals("Ads"))
		{
			url="portal.example/images/Advertisement/";
		}
		else if(type.equals("Profile"))
		{
			url="portal.example/images/ProfileImg/";
		}
		else if(type.equals("Brochure"))
		{
			url="portal.example/images/Brochure/";
		}else if(type.equals("Presentation"))
		{
			url="portal.example/images/gallery/";
		}



		// The folder and file name are encoded and appended after url=.
		url="https://docs.google.com/gview?embedded=true&url="+Uri.encode(url+Baseurl);

		webView.loadUrl(url);

		setContentView(webView);

		// This client replaces the Callback set earlier, so this one, whose onPageFinished
		// dismisses the dialog, is the one in effect.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				loadingDialog.dismiss();
			}
		});

	}

	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){

			// Returning false lets the WebView load each link itself instead of handing it to
			// another app.
			return( false );
		}
	}

}
