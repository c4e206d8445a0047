/*
 * Shows the shortcut picker and, on confirm, asks the launcher to place home-screen shortcuts for
 * every ticked entry. The grid is backed by a Shortcut_adapter, and the button reads that
 * adapter's labels, icons and ticked positions and calls addShortcut for each ticked one.
 * addShortcut picks the target screen from the icon resource, so the icon order in the adapter
 * decides which activity each shortcut opens. Shortcuts are requested by broadcasting the
 * launcher's INSTALL_SHORTCUT action, and removal broadcasts UNINSTALL_SHORTCUT the same way.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.galriren.bgi.activity.GccTenderActivity;
import com.galriren.bgi.activity.TendersTabActivity;

import java.util.List;

public class Shortcut_grid extends AppCompatActivity {
	private Shortcut_adapter adapter;
	private Toast toast;
	private Button btn;
	protected SharedPreferences preferences;
	/**
	 * Set when at least one shortcut has been requested in a button tap; when set, the screen
	 * confirms and finishes.
	 */
	private boolean click = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_grid);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		btn=(Button) findViewById(R.id.sh_btn);
		getSupportActionBar().setTitle("Shortcuts");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);

		GridView gridview = (GridView) findViewById(R.id.gridView);
		adapter= new Shortcut_adapter(this);
		gridview.setAdapter(adapter);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the label array by index and uses the same index for the ticked state and
				// the icon, e.g. with positions 0 and 2 ticked it adds the chat and tender
				// shortcuts.
				for(int i=0;i<adapter.txt.length;i++){
					if(adapter.list.get(i)){
						addShortcut(adapter.txt[i], adapter.mThumbIds[i]);
						click=true;
					}
				}
				// If at least one shortcut was requested, it confirms and closes; otherwise it
				// asks the user to tick one and stays open.
				if(click)
				{
					toastmsg("Shortcut is added in home screen");
					finish();
				}
				else
				{
					toastmsg("Kindly select any one shortcut");
				}
			}
		});

	}

	private void toastmsg(String msg) {
		// Shows a new toast only if none exists yet or the previous one is no longer on screen, so
		// repeated taps do not queue messages.
		if (toast == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
			toast = Toast.makeText(
					getApplicationContext(), msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}


	private void getshortcutlist() {

		// Asks the package manager for activities that answer the CREATE_SHORTCUT action.
		Intent shortcutsIntent = new Intent(
				"android.intent.action.CREATE_SHORTCUT");
		List<ResolveInfo> shortcuts = getPackageManager()
				.queryIntentActivities(shortcutsIntent, 0);

		for (int i = 0; i < shortcuts.size(); i++) {
		}

	}
	/**
	 * Asks the launcher to remove the shortcut named "Chat" that opens Chattabpage; the name and
	 * target intent identify which installed shortcut is meant.
	 */
	private void removeShortcut() {

		Intent shortcutIntent = new Intent(this.getApplicationContext(),
				Chattabpage.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Chat");
		addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		this.getApplicationContext().sendBroadcast(addIntent);
	}

	private void addShortcut(String name, int icon) {

		Intent shortcutIntent = null;
		// Define an intent to fire when the shortcut is triggered.
		if(icon == R.drawable.sh_chat){
			shortcutIntent =  new Intent(this, Chattabpage.class);

		}else if(icon == R.drawable.sh_discussion){
			shortcutIntent =  new Intent(this, TabPage.class);
			shortcutIntent.putExtra("tabValue", "1");

		}else if(icon == R.drawable.sh_tender){
			// Tender shortcuts open GccTenderActivity when the GccAccess preference is "0", and
			// otherwise open the tenders tabs with cameFrom set to "Oman".
			if (preferences.getString("GccAccess", "").equalsIgnoreCase("0")) {
				shortcutIntent =  new Intent(this, GccTenderActivity.class);
			} else {
				shortcutIntent =  new Intent(this, TendersTabActivity.class);
				shortcutIntent.putExtra("cameFrom","Oman");
			}
		}
		// ACTION_MAIN is set on the target intent so the launcher starts it like an entry point.
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

		// Set shortcut icon
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this.getApplication(), icon));

		// no duplicate
		addIntent.putExtra("duplicate", false);

		// Set action for shortcut
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		// Finally, broadcast the new shortcut.
		this.sendBroadcast(addIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homeonly, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.Home) {
			Intent home = new Intent(Shortcut_grid.this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);

		}
		// finish runs for every menu item, including after HomePage is started, so this screen
		// closes on any menu tap.
		finish();
		return super.onOptionsItemSelected(item);

	}

}
