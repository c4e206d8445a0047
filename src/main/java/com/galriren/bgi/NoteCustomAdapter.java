/*
 * Lists notes, filters them by text and, on a tap, marks a note read and opens its details. It
 * keeps two lists: data, this instance's full copy, and the static Notelist that the rows, the
 * count and the taps read, so filter and reset rebuild Notelist from data and then notify the
 * list. A tap changes state outside the adapter too: the NOTE preference, Note_Main.new_notecount
 * and the badge views on Biz_Hub_TabPage.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Note rows, as Reminder_adapter: a tap marks an unread note read (lowering the NOTE badge) and
 * opens it in Note_Details. The NOTES tab has no item click of its own.
 */
@SuppressLint("NewApi")
public class NoteCustomAdapter extends BaseAdapter {

	Context mcontext;
	/**
	 * Static and shared by all instances: the rows now shown, after any filter. Screens read the
	 * tapped note and the result count from it.
	 */
	static ArrayList<Note_Items_list> Notelist = null;
	/**
	 * The full unfiltered copy. filter and reset rebuild Notelist from it.
	 */
	ArrayList<Note_Items_list> data = null;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String TAG_SS = "search_status";

	public NoteCustomAdapter(Context context, List<Note_Items_list> list) {
		this.mcontext = context;
		// Both lists hold the same item objects, so a note marked read through setstatus stays
		// read in data and keeps that status after a filter or reset.
		NoteCustomAdapter.Notelist = new ArrayList<Note_Items_list>();
		NoteCustomAdapter.Notelist.addAll(list);
		data = new ArrayList<Note_Items_list>();
		data.addAll(list);
	}

	static class UserHolder {
		TextView topiccadre;
		TextView topic;
		TextView comment;
		TextView datenew;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		UserHolder holder = null;

		// Holder pattern: the four TextViews are looked up once per inflated row and kept as its
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {

			convertView = ((Activity) mcontext).getLayoutInflater().inflate(
					R.layout.notifications, null);

			holder = new UserHolder();
			holder.topiccadre = (TextView) convertView
					.findViewById(R.id.Topic_cadre);
			holder.topic = (TextView) convertView.findViewById(R.id.Topic);
			holder.comment = (TextView) convertView.findViewById(R.id.Rcomments);
			holder.datenew = (TextView) convertView.findViewById(R.id.ramdate);

			convertView.setTag(holder);

		} else {

			holder = (UserHolder) convertView.getTag();

		}
		// Unread notes ("N") are bold on white, read ones ("Y") normal on grey.
		String S = Notelist.get(position).getstatus();

		// A status other than "Y" or "N" changes neither the typeface nor the background, so such
		// a row keeps the look of whatever note the recycled view showed before.
		if (S.equals("Y")) {
			holder.topic.setTypeface(null, Typeface.NORMAL);
			convertView.setBackgroundColor(Color.rgb(240, 240, 240));
		} else if (S.equals("N")) {
			holder.topic.setTypeface(null, Typeface.BOLD);
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		holder.topiccadre.setText(Notelist.get(position).getmodnam());
		holder.topic.setText(Notelist.get(position).getName());
		holder.comment.setText(Notelist.get(position).getComment());
		holder.datenew.setText(Notelist.get(position).getCreatedon());

		// The listener is set again on each bind so that the position it captures matches this
		// row; that position indexes Notelist when the tap happens, so it refers to the currently
		// filtered rows.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Example: with NOTE at 3, tapping an unread note makes it 2 and the badge text
				// "2"; tapping the last unread one makes it 0, which hides the badge instead. The
				// row then turns "Y" and is redrawn normal on grey before Note_Details opens.
				if (Notelist.get(position).getstatus().equals("N")) {

					preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
					editor = preferences.edit();
					Note_Main.new_notecount--;
					editor.putString("NOTE", Integer.toString(Note_Main.new_notecount));
					editor.commit();

					if (Note_Main.new_notecount < 1)
						Biz_Hub_TabPage.rel_note.setVisibility(View.GONE);
					else
						Biz_Hub_TabPage.hc1.setText(Integer.toString(Note_Main.new_notecount));

					Notelist.get(position).setstatus("Y");
					notifyDataSetChanged();
				}

				Intent intent = new Intent(mcontext, Note_Details.class);
				intent.putExtra(TAG_SS, Notelist.get(position).getsearch_status());
				intent.putExtra("atopic", Notelist.get(position).getName());
				intent.putExtra("modnam", Notelist.get(position).getmodnam());
				intent.putExtra("acomments", Notelist.get(position).getComment());
				intent.putExtra("fstatus", Notelist.get(position).getFilter());
				intent.putExtra("date", Notelist.get(position).getCreatedon());
				intent.putExtra("id", Notelist.get(position).getnoteid());
				intent.putExtra("Refno", Notelist.get(position).getRefno());
				intent.putExtra("type", Notelist.get(position).getModule());
				intent.putExtra("companyname", Notelist.get(position).getcompanyname());
				// This is the index in the filtered Notelist, not in data.
				intent.putExtra("position", position);
				mcontext.startActivity(intent);
			}
		});

		return convertView;
	}

	public int getCount() {
		return Notelist.size();
	}

	public Note_Items_list getItem(int position) {
		return Notelist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// Keeps the notes whose name, comment or date contains the text, ignoring case
	public void filter(String charText) {
		// The query and each field are lower-cased with the default locale, so the match ignores
		// case; e.g. "MEET" matches a note named "Team meeting".
		charText = charText.toLowerCase(Locale.getDefault());

		Notelist.clear();
		// Empty text restores every note, in data's order.
		if (charText.length() == 0) {
			Notelist.addAll(data);
		} else {
			for (Note_Items_list wp : data) {
				if ((wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
						|| (wp.getComment().toLowerCase(Locale.getDefault())
								.contains(charText))
						|| (wp.getCreatedon().toLowerCase(Locale.getDefault())
								.contains(charText))) {
					Notelist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same result as filter("").
	 */
	public void reset() {
		Notelist.clear();
		Notelist.addAll(data);
		notifyDataSetChanged();
	}
}
