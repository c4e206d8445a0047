package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class Chattabpage extends BaseActivity implements ActionBar.TabListener {

	protected ViewPager viewPager;
	Chattabpageradapter mTabsPagerAdapter;
	private ActionBar actionBar;
	ActionBar ctp;
	protected Search srch;
	RelativeLayout int_rel, ext_rel;
	TextView me, me1;
	static int adapter_count = 2;
	public String usertype = "";
	private SharedPreferences preferences;
	protected Common_methods cm;
	String value, in_value;
	static int posNum = 0;
	static boolean chattabpage = false;
	static boolean refresh = false;
	Commonvariable cv;
	static ImageView iv;
	public int pos;
	String tabid;
	static Boolean pause, exit;

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		if (preferences.getString("Userid", "").equals("")) {
			Intent i = new Intent(this, ViewPager_activity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		} else {

			MyGcmListenerService._chat_idlist.clear();
			MyGcmListenerService.in_msgreceived = false;
			MyGcmListenerService.ex_msgreceived = false;
			ChatActivity.Type = "";

			ctp = getSupportActionBar();
			ctp.setDisplayHomeAsUpEnabled(true);
			ctp.setTitle("CHAT");

			try {// Notification cancel
				if (MyGcmListenerService.notificationManager != null)
					MyGcmListenerService.notificationManager.cancelAll();
			} catch (Exception e) {
			}

			pause = false;
			posNum = 0;

			setContentView(R.layout.tab_page);

			srch = new Search(this);
			srch.parent_search.setVisibility(View.GONE);
			srch.search_edittext.setHint(preferences.getString("edithint1", ""));
			iv = (ImageView) findViewById(R.id.popimage);

			cv = new Commonvariable(this);

			usertype = preferences.getString("Usertype", "");
			Log.e("chattab page usertype", usertype);

			if (usertype.equals("C")) {
				adapter_count = 1;
			} else {
				adapter_count = 2;
			}

			mTabsPagerAdapter = new Chattabpageradapter(
					getSupportFragmentManager());

			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(mTabsPagerAdapter);

			value = preferences.getString("External Chat", "");
			in_value = preferences.getString("Internal Chat", "");

			actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			View v = LayoutInflater.from(this).inflate(
					R.layout.bizhub_notification_chat, null);
			int_rel = (RelativeLayout) v.findViewById(R.id.Circlehub);
			TextView tab0 = (TextView) v.findViewById(R.id.tabname);
			tab0.setText("INTERNAL CHAT");
			int_rel.setGravity(Gravity.CENTER_HORIZONTAL);
			me = (TextView) v.findViewById(R.id.hubcount);
			actionBar.addTab(actionBar.newTab().setCustomView(v)
					.setTabListener(this));

			if (usertype.equals("U")) {
				View v1 = LayoutInflater.from(this).inflate(
						R.layout.bizhub_notification_chat, null);
				ext_rel = (RelativeLayout) v1.findViewById(R.id.Circlehub);
				TextView tab1 = (TextView) v1.findViewById(R.id.tabname);
				tab1.setGravity(Gravity.CENTER_HORIZONTAL);
				tab1.setText("EXTERNAL CHAT");
				me1 = (TextView) v1.findViewById(R.id.hubcount);
				actionBar.addTab(actionBar.newTab().setCustomView(v1)
						.setTabListener(this));

			}

			tabid = getIntent().getStringExtra("tabValue");

			if (tabid != null) {
				pos = Integer.valueOf(tabid);
				posNum = pos;
				actionBar.setSelectedNavigationItem(pos);
				viewPager.setCurrentItem(pos);
				tabid = null;
			}

			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {

							actionBar.setSelectedNavigationItem(position);
							posNum = position;
							invalidateOptionsMenu();

							Chat.click = false;
							External_Chat.click = false;
						}

						@Override
						public void onPageScrollStateChanged(int state) {

							if (srch.parent_search.getVisibility() == View.VISIBLE) {
								ctp.show();
								srch.parent_search.setVisibility(View.GONE);
							}
						}
					});

			search_back_btn();

			search_btn();
		}
	}

	private void search_btn() {
		srch.search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View arg0) {

				Log.e("search_btn", "child");
				switch (posNum) {
				case 0:
					in_search();
					break;

				case 1:
					ex_search();
					break;

				default:
					break;
				}

			}

		});
	}

	private void ex_search() {
		if (srch.search_edittext.getText().toString().replace(" ", "").length() > 0
				&& !srch.search_edittext.getText().toString().equals("")) {
			External_Chat.click = true;

			String charText = srch.search_edittext.getText().toString()
					.toLowerCase(Locale.getDefault());

			try {

				if (mTabsPagerAdapter.e.adapter != null) {

					mTabsPagerAdapter.e.adapter.filter(charText);

					String temp = " Results Found";
					if (mTabsPagerAdapter.e.adapter.data.size() > 0) {

						if (mTabsPagerAdapter.e.adapter.data.size() < 10) {
							temp = " Result Found";
						}
						mTabsPagerAdapter.e.empty.setVisibility(View.GONE);

						srch.search_result_txt.setText(Integer
								.toString(mTabsPagerAdapter.e.adapter.data
										.size()) + temp);

						Module_Access.alert(this, srch.search_result_rel);

					} else {

						mTabsPagerAdapter.e.empty.setText("No Result Found");
						mTabsPagerAdapter.e.empty.setVisibility(View.VISIBLE);
					}

				}
			} catch (Exception e) {
			}

		} else {

			Module_Access.toast(this, "Please type a word");
		}
	}

	private void in_search() {
		if (srch.search_edittext.getText().toString().replace(" ", "").length() > 0
				&& !srch.search_edittext.getText().toString().equals("")) {

			Chat.click = true;

			String charText = srch.search_edittext.getText().toString()
					.toLowerCase(Locale.getDefault());

			if (mTabsPagerAdapter.c.adapter != null) {

				mTabsPagerAdapter.c.adapter.filter(charText);

				String temp = " Results Found";
				if (mTabsPagerAdapter.c.adapter.data.size() > 0) {

					if (mTabsPagerAdapter.c.adapter.data.size() < 10) {
						temp = " Result Found";
					}
					mTabsPagerAdapter.c.empty.setVisibility(View.GONE);

					srch.search_result_txt.setText(Integer
							.toString(mTabsPagerAdapter.c.adapter.data.size())
							+ temp);

					Module_Access.alert(this, srch.search_result_rel);

				} else {

					mTabsPagerAdapter.c.empty.setText("No Result Found");
					mTabsPagerAdapter.c.empty.setVisibility(View.VISIBLE);
				}
			}

		} else {

			Module_Access.toast(this, "Please type a word");
		}
	}

	private void search_back_btn() {
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View arg0) {
				cm.hide_keypad(srch.search_edittext);
				ctp.show();
				srch.parent_search.setVisibility(View.GONE);

				switch (posNum) {
				case 0:
					mTabsPagerAdapter.c.adapter.reset();
					Chat.click = false;

					if (mTabsPagerAdapter.c.empty.getVisibility() == View.VISIBLE) {

						mTabsPagerAdapter.c.empty.setVisibility(View.GONE);
					}
					break;

				case 1:
					mTabsPagerAdapter.e.adapter.reset();
					External_Chat.click = false;

					if (mTabsPagerAdapter.e.empty.getVisibility() == View.VISIBLE) {

						mTabsPagerAdapter.e.empty.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return optionmenu(menu);
	}

	public boolean optionmenu(Menu menu) {
		boolean show = false;

		if (Utils_Net.haveNetworkConnection(this)) {
			if (posNum == 0
					&& (in_value.equals("7") || usertype.equals("C"))) {
				MenuInflater menuInflater = getMenuInflater();
				menuInflater.inflate(R.menu.chat, menu);
				show = true;
				if (mTabsPagerAdapter.c.get == null) {

					MenuItem item = menu.findItem(R.id.Search);
					item.setVisible(false);
				}
			} else if (posNum == 1 && value.equals("8")) {
				MenuInflater menuInflater = getMenuInflater();
				menuInflater.inflate(R.menu.externalchat, menu);
				show = true;
				if (mTabsPagerAdapter.e.getuserlistfinal == null) {
					MenuItem item = menu.findItem(R.id.Search);
					item.setVisible(false);
				}
			}
		} else {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.homeonly, menu);
			show = true;
		}
		return show;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean show = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			show = super.onOptionsItemSelected(item);
			break;

		case R.id.Search:
			if (cm == null) {
				cm = new Common_methods(this);
			}
			ctp.hide();
			srch.search_edittext.setText("");
			srch.parent_search.setVisibility(View.VISIBLE);
			cm.call_keypad(srch.search_edittext);
			break;

		case R.id.Excontact:
			cv.timerstop();
			Intent excontact = new Intent(this,
					External_Chat_Company_List.class);
			excontact.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(excontact);
			break;

		case R.id.Home:
			cv.timerstop();
			finish();
			Intent h = new Intent(this, HomePage.class);
			h.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(h);
			break;

		case R.id.Incontact:
			cv.timerstop();
			Intent intent = new Intent(this, In_chat_contact.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			show = super.onOptionsItemSelected(item);
		}

		return show;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.chat_tab = null;

		chattabpage = false;
		if (pause == false) {
			cv.timerstop();
		}
		pause = true;
		exit = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.chat_tab = this;
		chattabpage = true;
		exit = false;
		if (pause == true) {
			Log.e("chattabpage resume", "chattabpage resume");
			if (MyGcmListenerService.in_msgreceived) { // internal msg

				mTabsPagerAdapter.c.set_get();
				mTabsPagerAdapter.c.set_adapter();
				change_chatcount(0);
				MyGcmListenerService.in_msgreceived = false;
				Log.e("chattabpage resume", "Internal");

				refresh = false;

			}
			if (MyGcmListenerService.ex_msgreceived) { // external msg
				Log.e("chattabpage resume", "External");
				mTabsPagerAdapter.e.set_get();
				mTabsPagerAdapter.e.set_adapter();
				change_chatcount(1);
				MyGcmListenerService.ex_msgreceived = false;

				refresh = false;
			}

			if (refresh) {
				Log.e("chattabpage resume", "refresh" + ChatActivity.Type);
				if (ChatActivity.Type.equals("Internal")) {
					mTabsPagerAdapter.c.adapter.notifyDataSetChanged();
					change_chatcount(0);
				} else {
					mTabsPagerAdapter.e.adapter.notifyDataSetChanged();
					change_chatcount(1);
				}

				refresh = false;
			}

			if (!Common_gcm_methods.update_user.isEmpty()) {

				if (mTabsPagerAdapter.c.adapter != null) {
					mTabsPagerAdapter.c.set_get();
					mTabsPagerAdapter.c.set_adapter();
				}

				if (mTabsPagerAdapter.e.adapter != null) {
					mTabsPagerAdapter.e.set_get();
					mTabsPagerAdapter.e.set_adapter();
				}

			}

		}
	}

	protected void change_chatcount(int posNum) {
		if (posNum == 0) {
			String count = mTabsPagerAdapter.c.db
					.get_total_in_unreadcount("ONLINEUSER");
			me.setText(count);
			if (count.equals("0")) {
				int_rel.setVisibility(View.GONE);
			} else {
				int_rel.setVisibility(View.VISIBLE);
			}
		} else {
			String count = mTabsPagerAdapter.e.db
					.get_total_in_unreadcount("EXT_ONLINEUSER");
			me1.setText(count);
			if (count.equals("0")) {
				ext_rel.setVisibility(View.GONE);
			} else {
				ext_rel.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (iv.getVisibility() == View.VISIBLE) {
			iv.setVisibility(View.GONE);

		} else if (Chat.click) {

			mTabsPagerAdapter.c.reset();
			Chat.click = false;

			ctp.show();
			srch.parent_search.setVisibility(View.GONE);

			if (mTabsPagerAdapter.c.empty.getVisibility() == View.VISIBLE) {

				mTabsPagerAdapter.c.empty.setVisibility(View.GONE);
			}
		} else if (External_Chat.click) {

			mTabsPagerAdapter.e.adapter.reset();
			External_Chat.click = false;

			ctp.show();
			srch.parent_search.setVisibility(View.GONE);

			if (mTabsPagerAdapter.e.empty.getVisibility() == View.VISIBLE) {

				mTabsPagerAdapter.e.empty.setVisibility(View.GONE);
			}
		} else {

			finish();
			cv.timerstop();
			Intent h = new Intent(this, HomePage.class);
			h.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(h);
			
			
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		adapter_count = 0;

		Chat.chat_tb = null;
		External_Chat.chat_tb = null;
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
