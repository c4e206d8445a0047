/*
 * A ListView adapter for a searchable people directory built from maps keyed by Name, Designation,
 * User_ID and Profile_Img. The constructor copies the given entries into two lists. data is what
 * the list shows, and datatemp keeps every entry so that filter and reset can rebuild data from
 * it. getView reuses row views through UserHolder and loads the photo with ImageLoader or a
 * default drawable. A tap on a row opens Profile_screen with that row's details.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LazyAdapter extends BaseAdapter  {
	/**
	 * Every entry needs Name and Designation values, since filter and getView call methods on
	 * them.
	 */
	String Key_id = "User_ID";
	String Key_name = "Name";
	String Key_des = "Designation";
	String Key_img = "Profile_Img";
	private Activity activity;
	public ArrayList<HashMap<String, String>> data = null;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	ArrayList<HashMap<String, String>> datatemp;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		inflater = LayoutInflater.from(activity);
		data = new ArrayList<HashMap<String, String>>();
		data.addAll(d);
		datatemp = new ArrayList<HashMap<String, String>>();
		datatemp.addAll(d);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}
	public void filter(String text)
	{
		// Matching is case-insensitive in the default locale. For example, "eng" keeps an entry
		// whose Designation is "Engineer" and drops one whose Name and Designation are both
		// "Sales".
		text = text.toLowerCase(Locale.getDefault());
		data.clear();
		// An empty query restores the full list, the same as reset.
		if (text.length() == 0) {
			data.addAll(datatemp);
		} else
		{
			for (HashMap<String, String> wp : datatemp)
			{
				if (wp.get(Key_name).toLowerCase(Locale.getDefault()).contains(text)||wp.get(Key_des).toLowerCase(Locale.getDefault()).contains(text))
				{
					data.add(wp);
				}
			}
		}
		// Without this call the ListView keeps drawing the old rows and count.
		notifyDataSetChanged();
	}
	public void reset()
	{
		data.clear();
		data.addAll(datatemp);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the current data, so an entry's id changes after filtering.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		UserHolder holder;
		// A row is inflated only when the ListView has none to recycle. Otherwise the cached
		// holder saves the findViewById lookups.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.directory_layout, null);
			holder = new UserHolder();
			holder.name = (TextView) vi.findViewById(R.id.name);
			holder.des = (TextView) vi.findViewById(R.id.des);
			holder.thumb_image = (ImageView) vi.findViewById(R.id.list_image);
			vi.setTag(holder);
		} else {
			holder = (UserHolder) vi.getTag();
		}

		holder.name.setText(data.get(position).get(Key_name));
		holder.des.setText(data.get(position).get(Key_des));
		Log.e("directory image", data.get(position).get(Key_img));
		// An empty Profile_Img shows Module_Access.dir_image. Exceptions thrown by DisplayImage
		// are only logged.
		if (!data.get(position).get(Key_img).equals("")) {
			try {
				imageLoader.DisplayImage(data.get(position).get(Key_img),
						holder.thumb_image);
			} catch (Exception e1) {
				Log.e("image download error", "image download error");
			}
		} else {
			holder.thumb_image.setImageResource(Module_Access.dir_image);

		}


		// The listener is reset on every bind, so a recycled row opens the entry at its current
		// position in data. After filtering, that position differs from the entry's index in the
		// full list.
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						Profile_screen.class);
				String pid= data.get(position).get(Key_id);
				String uname = data.get(position).get(Key_name);
				String desg = data.get(position).get(Key_des);
				intent.putExtra("Pid", pid);
				intent.putExtra("Uname", uname);
				intent.putExtra("Desg", desg);
				intent.putExtra("image", data.get(position).get(Key_img));
				activity.startActivity(intent);
			}
		});
		return vi;
	}

	class UserHolder {
		TextView name;
		TextView des;
		ImageView thumb_image;
		public Object date;
		public Object subject;

	}
}
