/*
 * Lists the people-search results held in the static Main_BizSearchPage.peopleArray. The adapter
 * filters that list in place. onCreate sets up the action bar and the Search bar, and then shows
 * either an empty message or the adapter with a result count. The Search button filters the list.
 * The Search menu item hides the action bar and sets click, so the next back press resets the
 * filter rather than closing the screen.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

public class PeopleSearch_Result extends BaseActivity
{
	ListView lv;
	TextView T1;
	String url;
	/**
	 * true while in search mode; onBackPressed checks it to choose between resetting the filter
	 * and finishing.
	 */
	protected boolean click;
	TextView rf;
	PeopleSearchUserCustomAdapter userAdapter;
	private Search srch;
	private SharedPreferences preferences;
	private Common_methods cm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Biz Search");
		setContentView(R.layout.bizsearch);
		srch = new Search(this);
		srch.parent_search.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.commonlist);
		T1 = (TextView) findViewById(R.id.searchempty);
		rf = (TextView) findViewById(R.id.biz_noresult);
		url = "https://api.example/mobapp11/index.php";
		click = false;
		rf.setVisibility(View.VISIBLE);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(PeopleSearch_Result.this);

		String Searchhint = preferences.getString(
				"edithint6", "");
		srch.search_edittext.setHint(Searchhint);

		if (Main_BizSearchPage.peopleArray.isEmpty())
		{
			rf.setVisibility(View.GONE);
			noresult();
			T1.setText("No Results Found");
			T1.setTextSize(18);
			// Rebuilds the options menu so onCreateOptionsMenu can hide the Search item for an
			// empty result set.
			invalidateOptionsMenu();
		}
		else
		{
			userAdapter = new PeopleSearchUserCustomAdapter(this,
					Main_BizSearchPage.peopleArray);
			lv.setAdapter(userAdapter);
			count();
		}

		srch.search_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The input must contain at least one non-space character; for example "  "
				// becomes "" after removing spaces and only the toast is shown.
				if (srch.search_edittext.getText().toString().replace(" ", "")
						.length() > 0
						&& !srch.search_edittext.getText().toString()
								.equals(""))
				{

					String text = srch.search_edittext.getText().toString()
							.toLowerCase(Locale.getDefault());
					// userAdapter stays null when there were no results, so a search then does
					// nothing.
					if (userAdapter == null)
						return;
					userAdapter.filter(text);
					// Bizlist is the adapter's list after filtering, so its size is the number of
					// matches.
					if (userAdapter.Bizlist.size() != 0)
					{
						T1.setVisibility(View.GONE);
						rf.setVisibility(View.VISIBLE);
						count();
					}
					else
					{
						rf.setVisibility(View.GONE);
						T1.setVisibility(View.VISIBLE);
						T1.setText("No Result Found");
					}
				}
				else
				{
					Module_Access.toast(PeopleSearch_Result.this,
							"Please type a word");
				}
			}

		});

		srch.search_back_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (cm == null)
					cm = new Common_methods(PeopleSearch_Result.this);
				cm.hide_keypad(srch.search_edittext);
				onBackPressed();
			}
		});
	}

	/**
	 * The label uses the ListView's adapter count: 1 gives "1 Result Found", 0 gives "No Result
	 * Found" and 7 gives "7 Results Found", all in the same orange.
	 */
	public void count()
	{
		if (lv.getCount() == 1)
		{

			rf.setText(lv.getCount() + " Result Found");
			rf.setTextColor(Color.rgb(255, 153, 0));
		}
		else if (lv.getCount() == 0)
		{
			rf.setText("No Result Found");
			rf.setTextColor(Color.rgb(255, 153, 0));
		}
		else
		{
			rf.setText(lv.getCount() + " Results Found");
			rf.setTextColor(Color.rgb(255, 153, 0));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.bizresult, menu);
		// The Search item is hidden when there are no results to filter.
		if (Main_BizSearchPage.peopleArray.size() == 0)
		{
			menu.findItem(R.id.Search).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		case R.id.Search:

			click = true;
			// Only the action bar is hidden; the search bar made visible in onCreate stays on
			// screen for typing.
			getSupportActionBar().hide();
			if (cm == null)
				cm = new Common_methods(PeopleSearch_Result.this);

			srch.search_edittext.setText("");
			cm.call_keypad(srch.search_edittext);

			break;

		case R.id.Home:
			Intent home = new Intent(PeopleSearch_Result.this, HomePage.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomePage in the
			// task.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void noresult()
	{
		T1.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed()
	{
		// Search mode can only be entered through the Search item, which is hidden when there are
		// no results, so userAdapter exists here.
		if (click)
		{
			userAdapter.reset();
			click = false;
			if (T1.getVisibility() == View.VISIBLE)
			{
				T1.setVisibility(View.GONE);
			}
			getSupportActionBar().show();
			count();
		}
		else
		{
			finish();
		}
	}
}
