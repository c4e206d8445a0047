/*
 * Supplies the shortcut picker grid with three icon-and-label cells and records which ones the
 * user has ticked. Labels come from Common_methods.txt and icons from mThumbIds. The ticked state
 * is kept per position in list, which Shortcut_grid reads when the user confirms. For users whose
 * HomePage.usertype is "U", a cell can be toggled only when the preference stored for its module
 * equals the matching Module_Access value, while other users can toggle any cell.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Toast;

public class Shortcut_adapter extends BaseAdapter {
	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * Ticked state by position; SparseBooleanArray.get returns false for a key never put, so unset
	 * positions count as not ticked.
	 */
	SparseBooleanArray list = new SparseBooleanArray();
	/**
	 * Icon order fixes what each position means, 0 chat, 1 discussion and 2 tender, matching the
	 * checks in the click listener and in Shortcut_grid.addShortcut.
	 */
	protected Integer[] mThumbIds = { R.drawable.sh_chat,R.drawable.sh_discussion,
			R.drawable.sh_tender };
	String[] txt;
	String ex_chat,in_chat,discuss,tenders;
	public Shortcut_adapter(Context c) {
		preferences = PreferenceManager.getDefaultSharedPreferences(c);
		mContext = c;
		// Seeds positions 0 and 1 only; position 2 still reads false through the default.
		for (int i = 0; i < mThumbIds.length-1; i++) {
			list.put(i, false);
		}
		
		// Access values are read once in the constructor, so preference changes made later are not
		// seen by this adapter.
		discuss=preferences.getString("Discussion", "");
		tenders=preferences.getString("NBF Tenders", "");
		ex_chat=preferences.getString("External Chat", "");
		in_chat=preferences.getString("Internal Chat", "");
		Common_methods commons_methods = new Common_methods(mContext);
		txt = commons_methods.txt;

	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			Log.e("cv null", "cv null");
			viewholder = new Viewholder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.shortcut_custom, parent,
					false);
			viewholder.img = (ImageView) convertView.findViewById(R.id.c_sh_imageView);
			viewholder.c_txt = (CheckedTextView) convertView.findViewById(R.id.c_sh_checkedTextView);
			convertView.setTag(viewholder);

		} else {
			Log.e("cv null", "cv not null");
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.img.setImageResource(mThumbIds[position]);

		// Removes an "Nbf" line prefix from the label, e.g. "Nbf\nTenders" shows as "Tenders".
		viewholder.c_txt.setText(txt[position].replace("Nbf\n", ""));

		// Final copy for the listener; the checked state is read from the view itself and mirrored
		// into list.
		final Viewholder viewholder1 = viewholder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Regular users may only pick shortcuts for modules they have access to
				if (HomePage.usertype.equals("U")) {
					// Chat is allowed when either the internal or the external chat preference
					// matches, while discussion and tender each need their own match.
					if ((position == 0
							&& (in_chat.equals(Module_Access.in_chat) || ex_chat.equals(Module_Access.ex_chat)))
							|| (position == 1 && discuss.equals(Module_Access.discuss))
							|| (position == 2 && tenders.equals(Module_Access.tender))) {
						if (viewholder1.c_txt.isChecked()) {
							viewholder1.c_txt.setChecked(false);
							list.put(position, false);
						} else {
							viewholder1.c_txt.setChecked(true);
							list.put(position, true);
						}
					} else
						Toast.makeText(mContext, R.string.shortcut_toast,
								Toast.LENGTH_SHORT).show();

				} else {
					if (viewholder1.c_txt.isChecked()) {
						viewholder1.c_txt.setChecked(false);
						list.put(position, false);
					} else {
						viewholder1.c_txt.setChecked(true);
						list.put(position, true);
					}
				}

			}
		});

		return convertView;
	}

	class Viewholder {
		ImageView img;
		CheckedTextView c_txt;
	}
}
