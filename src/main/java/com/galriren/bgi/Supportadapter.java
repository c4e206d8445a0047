/*
 * Supplies the rows for the support-document ExpandableListView from a header list and two lists
 * of maps. The header name at a group's index is the key looked up in the child map. Groups 0 to 2
 * read the shared collateral list, and group 3 reads the presentation list. getChildView turns
 * each stored value into a label and an optional PDF icon, so the group indexes must match the
 * header order the caller builds.
 */
package com.galriren.bgi;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Supportadapter extends BaseExpandableListAdapter {
	
	private Context context;
	private List<String> listDataHeader;
	private ArrayList<HashMap<String, String>> listDataChild;
	private ArrayList<HashMap<String, String>> p_child;
	String childText;
	TextView txtListChild;
	ImageView iv;
	
	public Supportadapter(Context con,List<String> listgroup,ArrayList<HashMap<String, String>> list,ArrayList<HashMap<String, String>> p_list)
	{
		this.context=con;
		// Copies the element references into new lists, so items the caller adds later do not show
		// until a new adapter is built. The maps themselves stay shared.
		this.listDataHeader=new ArrayList<String>();
		this.listDataHeader.addAll(listgroup);
		this.listDataChild=new ArrayList<HashMap<String, String>>();
		this.listDataChild.addAll(list);
		this.p_child=new ArrayList<HashMap<String, String>>();
		this.p_child.addAll(p_list);
	}

	@Override
	public String getChild(int groupPosition, int childPosititon) {
		String groupname=this.listDataHeader.get(groupPosition);
		String childname;
		 // Group 3 uses the presentation list, whose row count differs from the other groups.
		 if(groupPosition==3)
		 {
			 childname=this.p_child.get(childPosititon).get(groupname).toString();
		 }
		 else
		     childname=this.listDataChild.get(childPosititon).get(groupname).toString();
		 Log.e("childname",childname);
		return childname;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The stored value, not the header, decides what a row shows.
		childText=(String) getChild(groupPosition, childPosition);
		if(convertView==null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     convertView = infalInflater.inflate(R.layout.productlistitems, null);
		}
		txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		iv=(ImageView)convertView.findViewById(R.id.imgsup);
		 if(groupPosition==0)
         {
           // A value containing .pdf counts as a real file. For example, a Profile value ending in
           // .pdf shows the PDF icon and the label Company Profile, while the placeholder No
           // Profile found hides the icon and shows that text.
           if(childText.contains(".pdf"))
           {
           	iv.setVisibility(View.VISIBLE);
           	iv.setBackgroundResource(R.drawable.pdf);
           	txtListChild.setText("Company Profile");
           }
           else
           {
           	// INVISIBLE keeps the icon's space so rows stay aligned. Every branch sets the
           	// visibility, so a recycled row never keeps a stale icon.
           	iv.setVisibility(View.INVISIBLE);
           	txtListChild.setText(("No Profile found"));
           }
         }
		 
         else if(groupPosition==1)
         {
           
           if(childText.contains(".pdf"))
           {
           	iv.setVisibility(View.VISIBLE);
           	iv.setBackgroundResource(R.drawable.pdf);
           	txtListChild.setText("Product/Service Brochure");
           }
           else
           {
        	iv.setVisibility(View.INVISIBLE);
        	txtListChild.setText("No Product/Service Brochure found");
           }
         }
         else if(groupPosition==2)
         {
          
        	  if(childText.contains(".pdf"))
         	 {  
         	iv.setVisibility(View.VISIBLE);
           	iv.setBackgroundResource(R.drawable.pdf);
           	txtListChild.setText("Advertisement");
         	 }
           else 
           {
        	iv.setVisibility(View.INVISIBLE);
           	txtListChild.setText(("No Advertisement found"));
         	
           } 
         }
         else if(groupPosition==3)
         {
           
           // Presentation rows show the title itself with no icon. An empty title falls back to
           // the placeholder text.
           if(!childText.equals(""))
           {
        	   iv.setVisibility(View.INVISIBLE);
           	txtListChild.setText(childText);
           }
           else 
           {
        	iv.setVisibility(View.INVISIBLE);
           	txtListChild.setText("No Presentation found");
         	
           } 
         }
	   
       
          
          
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.e("childsize",Integer.toString(listDataChild.size()));
		// Groups 0 to 2 all report the size of the collateral list. That size is one after a
		// single parse, because all document types are stored in that one map.
		int count=listDataChild.size();
		if(groupPosition==3)
		count=this.p_child.size();
		return count;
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
		String headerTitle=(String) getGroup(groupPosition);
		if(convertView==null)
	
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=infalInflater.inflate(R.layout.productsearchheader, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.ListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		// The ids are plain positions, so they are not stable when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Returning true lets the list pass child clicks to its OnChildClickListener.
		return true;
	}

}
