/*
 * Shows MyObject entries as name and code rows for an autocomplete list and narrows them by typed
 * text. The adapter keeps the caller's list as Bizlist and a private snapshot as suplist. filter
 * clears Bizlist and refills it from suplist, so the caller's list is changed too. getView and
 * getCount read Bizlist, so each redraw after notifyDataSetChanged shows only the matches.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Customautocompleteadapter extends ArrayAdapter<MyObject> {

	int layoutResourceId;
	Context mcontext;
	LayoutInflater inflater;
	List<MyObject> Bizlist, suplist;
	View menu;
	public Customautocompleteadapter(Context context, int resource,
			List<MyObject> objects) {
		super(context, resource, objects);
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
		this.Bizlist = objects;
		// The snapshot is taken once, so items added to the caller's list later never come back
		// after a filter.
		suplist = new ArrayList<MyObject>();
		suplist.addAll(Bizlist);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHolder holder;
		View row = convertView;
		if (row == null) {
			Log.e("convertview null", "convertview null");

			// The context must be an Activity, or this cast throws ClassCastException.
			row = ((Activity) mcontext).getLayoutInflater().inflate(R.layout.companylist, null);
			holder = new UserHolder();
			holder.sup_name = (TextView) row.findViewById(R.id.txtautocompletecompanysearch);
			holder.sup_code = (TextView) row.findViewById(R.id.txtautocompletecompanysearch1);
			row.setTag(holder);
		} else {
			Log.e("convertview not null", "convertview not null");
			holder = (UserHolder) row.getTag();
		}
		Log.e("position", Integer.toString(position));

		// getname and getcode are read as fields of MyObject, not called.
		holder.sup_name.setText(Bizlist.get(position).getname);
		holder.sup_code.setText(Bizlist.get(position).getcode);
				

		return row;

	}
	
	@Override
	public int getCount() {
		// Counts the filtered list, not the snapshot.
		return Bizlist.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	

	
	public void filter(String text) {
		Bizlist.clear();
		if (text.length() == 0) {
			Bizlist.addAll(suplist);
		} else {
			for (MyObject wp : suplist) {
				// The match is a case-sensitive substring test on either field, e.g. "ab" matches
				// name "xaby" but not "XAB".
				if (wp.getname.contains(text) || wp.getcode.contains(text))
				{
					Bizlist.add(wp);
				}

			}
		}
		Log.e("bizlist size", Integer.toString(Bizlist.size()));
		notifyDataSetChanged();
	}

	static class UserHolder {
		TextView sup_name, sup_code;
	}
}
