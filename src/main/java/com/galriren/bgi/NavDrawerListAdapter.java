/*
 * Feeds the navigation drawer list from a list of NavDrawerItem that is held by reference, not
 * copied, so later changes to it show after the list is notified. Row views are inflated once and
 * then recycled by the list, and each row's position doubles as its id.
 */
package com.galriren.bgi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer rows: icon and title. A row without an icon (-1) hides the icon.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled convertView keeps its layout, so every field
		// below is set again for the new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nav_drawer_row, parent,
					false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.nav_drawer_icon);
		TextView title = (TextView) convertView.findViewById(R.id.nav_drawer_title);
		NavDrawerItem item = navDrawerItems.get(position);
		// Visibility is set in both branches because a recycled row may come from an icon-less
		// item whose icon was hidden; e.g. -1 gives GONE, a drawable id gives VISIBLE plus the
		// image.
		if (item.getIcon() == -1) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(item.getIcon());
		}
		title.setText(item.getTitle());
		return convertView;
	}
}
