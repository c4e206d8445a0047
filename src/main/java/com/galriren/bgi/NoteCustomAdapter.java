package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Note rows. Unlike Reminder_adapter the rows take no clicks of their own: the list's item click
 * in the screen marks a note read and opens it.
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

	public NoteCustomAdapter(Context context, List<Note_Items_list> list) {
		this.mcontext = context;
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
		charText = charText.toLowerCase(Locale.getDefault());

		Notelist.clear();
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
