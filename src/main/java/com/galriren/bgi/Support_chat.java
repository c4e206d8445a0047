/*
 * Hosts a support chat page in a WebView with JavaScript enabled. onCreate sets the view to fit
 * the page width in one column and loads the chat page, whose address is derived from the portal
 * endpoint. callAsynchronousTask schedules one script call, a second later, that clicks the chat
 * button, and posts that call to the main thread. onDestroy cancels the timer so the call cannot
 * fire after the activity is gone. sethtml builds an inline page that loads a chat widget script
 * asynchronously.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class Support_chat extends AppCompatActivity {
	private WebView web;
	String html;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_chat);
		web=(WebView)findViewById(R.id.support_webview);
		getSupportActionBar().setTitle("Support Chat");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_black);
		final WebSettings webSettings=web.getSettings();
		// These two setters exist only from API 16, hence the version check. They let scripts in
		// file-scheme pages reach other files and other origins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			web.getSettings().setAllowUniversalAccessFromFileURLs(true);
			web.getSettings().setAllowFileAccessFromFileURLs(true);
		}
		// Overview mode with a wide viewport zooms the page out to the screen width, and the
		// single-column layout narrows the content to that width.
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.setHorizontalScrollBarEnabled(false);
		web.setVerticalScrollBarEnabled(false);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.setScrollContainer(false);
		// The chat page sits beside the endpoint script, so its address is made by swapping
		// index.php for support_chat.html before Utils_Net.serverUrl is applied.
		web.loadUrl(Utils_Net.serverUrl("https://portal.example/mobapp11/index.php".replace("index.php","support_chat.html")));
		Log.e("support url", "https://portal.example/mobapp11/index.php".replace("index.php","support_chat.html"));

	}

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper.
	 */
	Handler handler = new Handler();
	Timer timer=new Timer();
	private void callAsynchronousTask() {
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the timer's own thread, and a WebView may only be touched
				// from the main thread, so the script call is posted through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Log.e("page done","page done");
						web.loadUrl("javascript:getElementById('#SnapABug_Button').click()");
					}
				});
			}
		};
		// Runs once, one second after scheduling; nothing here schedules it again.
		timer.schedule(doAsynchronousTask, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling first drops any pending task, so it cannot reach the WebView after
		// destruction.
		timer.cancel();
		super.onDestroy();
	}


	private void sethtml() {
		html="\n" +
				"<!DOCTYPE html>\n" +
				"<html>\n" +
				"\n" +
				"<head>\n" +
				"\n" +
				"  <h1>Online Chat</h1>\n" +
				"    <!--<script src=\"https://code.jquery.com/jquery-1.11.3.min.js\"></script>-->\n" +
				"    <script src=\"jquery.mobile-1.4.5.min.js\"></script>\n" +
				"  <script type=\"text/javascript\">\n" +
				"    (function() {\n" +
				"\n" +
				"        var se = document.createElement('script'); se.type = 'text/javascript'; se.async = true;\n" +
				"        se.src = '//storage.googleapis.com/code.snapengage.com/js/YOUR_SNAPENGAGE_WIDGET_ID.js';\n" +
				"        var done = false;\n" +
				"        se.onload = se.onreadystatechange = function() {\n" +
				"        if (!done&&(!this.readyState||this.readyState==='loaded'||this.readyState==='complete')) {\n" +
				"        done = true;\n" +
				"        /* Place your SnapEngage JS API code below */\n" +
				"        /* SnapEngage.allowChatSound(true); Example JS API: Enable sounds for Visitors. */\n" +
				"        }\n" +
				"        };\n" +
				"        var s = document.getElementsByTagName('script')[0]; s.parentNode.insertBefore(se, s);\n" +
				"        alert(\"Hello! I am an alert box!!\");\n" +
				"    })();\n" +
				"</script>\n" +
				"</head>\n" +
				"\n" +
				"<body>\n" +
				"\n" +
				"<script type=\"text/javascript\">\n" +
				"function triggerclick(){\n" +
				"//document.write('loose');\n" +
				"$('#snapengage-button').tap();\n" +
				"var trigger=document.getElementById('snapengage-button')\n" +
				"trigger.click();\n" +
				"}\n" +
				"</script>\n" +
				"\n" +
				"</body>\n" +
				"\n" +
				"</html>\n";
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.Home:
				Intent home=new Intent(Support_chat.this, HomePage.class);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
		}
		// finish runs for every item, so Up and Home both close this screen. For Home, HomePage is
		// started first.
		finish();
		return super.onOptionsItemSelected(item);
	}
}
