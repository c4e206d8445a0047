/*
 * Feeds an expandable list from a list of header strings and a map from each header to its child
 * list. Group positions index the header list, and child positions index the list stored under
 * that header. Group rows use the productsearchheader layout in bold, and child rows use the
 * productlistitems layout with its image hidden. childText is the hook a subclass can override to
 * turn a child object into its row text.
 */
package com.galriren.bgi;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Groups of names, e.g. "Products (3)" and "Services (2)". Each group's children are the list
 * stored under the header text itself.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	/**
	 * Keyed by the exact header strings; a header with no entry makes getChild and
	 * getChildrenCount throw NullPointerException.
	 */
	private HashMap<String, ? extends List<?>> listDataChild;

	public ExpandableListAdapter(Context con, List<String> listgroup, HashMap<String, ? extends List<?>> listchild)
	{
		this.context = con;
		this.listDataHeader = listgroup;
		this.listDataChild = listchild;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
	}

	/** The text shown for a child row. */
	protected String childText(Object child) {
		// The default assumes every child is a String; any other type fails this cast unless a
		// subclass overrides the method.
		return (String) child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String childText = childText(getChild(groupPosition, childPosition));
		// A recycled row is reused as it is, so every view it shows is set again below.
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.productlistitems, null);
		}
		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgsup);
		// This adapter never shows the layout's image.
		iv.setVisibility(View.GONE);
		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.productsearchheader, null);
		}
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.ListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
