package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opened from a picture notification (GeneratePictureStyleNotification): shows the page of the
 * "wp_url" extra in a full-screen WebView, titled with the "title" extra.
 */
public class Notify_message extends BaseActivity
{
	WebView webView;
	LoadingDialog loadingDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		setTitle(i.getStringExtra("title"));

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.show();

		webView = new WebView(this);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);

		// Links open inside this WebView; the loading dialog goes once the page has finished.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingDialog.dismiss();
			}
		});

		setContentView(webView);
		webView.loadUrl(i.getStringExtra("wp_url"));
	}
}
