/*
 * Backs a list of reminders. The constructor copies the items into data, the full set, and into
 * the static Notifylist, the set currently shown, which getCount, getItem and getView read. filter
 * and reset rebuild Notifylist from data and refresh the list. Tapping a row marks an unread
 * reminder as read and lowers the unread count in Reminder_main. It then stores that count in
 * preferences, updates the tab badge and opens Reminder_details with the row's fields.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class Reminder_adapter extends BaseAdapter {

	Context mcontext;
	LayoutInflater inflater;
	/**
	 * Static and replaced by each constructor, so a new adapter changes the list every instance
	 * reads. Both lists hold the same item objects, so a status change is seen in both.
	 */
	static ArrayList<Reminder_List_Items> Notifylist = null;
	ArrayList<Reminder_List_Items> data = null;
	int layoutResourceId;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;
	View menu;
	String TAG_SS="search_status";

	public Reminder_adapter(Context note_Main, List<Reminder_List_Items> list) {
		this.mcontext = note_Main;
		inflater = LayoutInflater.from(mcontext);
		Reminder_adapter.Notifylist = new ArrayList<Reminder_List_Items>();
		Reminder_adapter.Notifylist.addAll(list);
		data = new ArrayList<Reminder_List_Items>();
		data.addAll(list);

	}

	static class UserHolder {
		ImageView img;
		TextView topiccadre;
		TextView topic;
		TextView comment;
		TextView datenew;
		TextView emp;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		UserHolder holder = null;

		if (convertView == null) {

			// Inflation goes through the Activity, so the context passed in must be an Activity or
			// this cast fails.
			convertView = ((Activity) mcontext).getLayoutInflater().inflate(
					R.layout.notifications, null);

			holder = new UserHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.Rcomments_seen);
			holder.topiccadre = (TextView) convertView
					.findViewById(R.id.Topic_cadre);
			holder.topic = (TextView) convertView.findViewById(R.id.Topic);
			holder.comment = (TextView) convertView.findViewById(R.id.Rcomments);
			holder.datenew = (TextView) convertView.findViewById(R.id.ramdate);
			holder.emp = (TextView) convertView.findViewById(R.id.Notfiydata);

			convertView.setTag(holder);

		} else {

			holder = (UserHolder) convertView.getTag();

		}
		String S = Notifylist.get(position).getstatus();

		// Y marks a read row (normal text, grey background) and N an unread one (bold, white). Any
		// other status keeps the recycled view's previous style.
		if (S.equals("Y")) {
			holder.topic.setTypeface(null, Typeface.NORMAL);
			convertView.setBackgroundColor(Color.rgb(240, 240, 240));
		} else if (S.equals("N")) {
			holder.topic.setTypeface(null, Typeface.BOLD);
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		holder.topiccadre.setText(Notifylist.get(position).getmodnam());
		holder.topic.setText(Notifylist.get(position).getName());
		holder.comment.setText(Notifylist.get(position).getComment());
		holder.datenew.setText(Notifylist.get(position).getCreatedon());
		
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Notifylist.get(position).getFilter();

				// Only unread rows change the count, so reopening a read row leaves the badge
				// alone.
				if (Notifylist.get(position).getstatus().equals("N")) {

					preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
					editor = preferences.edit();

					// The count is stored as a string under REM, so 3 unread becomes 2. Below 1
					// the badge layout is hidden; otherwise its text shows the new count.
					Reminder_main.tabcount--;

					
					editor.putString("REM",Integer.toString(Reminder_main.tabcount));
                    editor.commit();
                   
                    if(Reminder_main.tabcount<1)
                    	Biz_Hub_TabPage.rel_rem.setVisibility(View.GONE);
                    else
                    	Biz_Hub_TabPage.hc.setText(Integer.toString(Reminder_main.tabcount));
					
					// The row is marked read before the details screen opens, so it redraws in the
					// read style.
					Notifylist.get(position).setstatus("Y");
					notifyDataSetChanged();
				}
				

				Intent intent = new Intent(mcontext, Reminder_details.class);

				
				intent.putExtra(TAG_SS, Notifylist.get(position).getsearch_status());
				intent.putExtra("atopic", Notifylist.get(position).getName());
				intent.putExtra("modnam", Notifylist.get(position).getmodnam());
				intent.putExtra("acomments", Notifylist.get(position).getComment());
				intent.putExtra("date", Notifylist.get(position).getCreatedon());
				intent.putExtra("id", Notifylist.get(position).getid());
				intent.putExtra("Refno", Notifylist.get(position).getRefno());
				intent.putExtra("type", Notifylist.get(position).getModule());
				intent.putExtra("companyname", Notifylist.get(position).getcompanyname());
				// The position refers to the filtered list, not to data.
				intent.putExtra("position", position);
				mcontext.startActivity(intent);
			}
		});

		return convertView;

	}

	public int getCount() {
		return Notifylist.size();
	}

	public Reminder_List_Items getItem(int position) {
		return Notifylist.get(position);
	}

	/**
	 * Ids are positions in the filtered list, so they change whenever the list is filtered.
	 */
	public long getItemId(int position) {
		return position;
	}

	// Keeps the items whose name, comment or date contains the text
	public void filter(String charText) {
		// Both sides are lower-cased with the default locale, so Pay becomes pay and matches a
		// name such as Payroll. Empty text restores every item.
		charText = charText.toLowerCase(Locale.getDefault());

		Notifylist.clear();
		if (charText.length() == 0) {
			Notifylist.addAll(data);
		} else {
			for (Reminder_List_Items wp : data) {
				// A null name, comment or date throws here.
				if ((wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
						|| (wp.getComment().toLowerCase(Locale.getDefault())
								.contains(charText))
						|| (wp.getCreatedon().toLowerCase(Locale.getDefault())
								.contains(charText))) {
					Notifylist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same result as filtering with empty text: every item from data is shown again.
	 */
	public void reset() {
		Notifylist.clear();
		Notifylist.addAll(data);
		notifyDataSetChanged();
	}
}
