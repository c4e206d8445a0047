/*
 * Builds each row of the event list from the shared static list Event_Main.userArray, which the
 * activity fills, appends to and replaces. The adapter keeps no copy of that list, so its count,
 * items and rows always follow the list's current contents once the view is notified or the
 * adapter is recreated. Rows are recycled through a holder stored in the view tag. Each binding
 * labels the event's status by comparing its start and end dates with today's date as text.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class EventUserCustomAdapter extends BaseAdapter {
 
		Context mcontext;
		LayoutInflater inflater;
		int layoutResourceId;
		View menu;
		public String event_t;
	
		
	   public EventUserCustomAdapter(Context context) {		
			this.mcontext = context;
			inflater =  LayoutInflater.from(mcontext);	
	   }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHolder holder = null;
		if (convertView == null) {
			// The cast requires the adapter to be built with an Activity context; any other
			// context throws ClassCastException here.
			convertView = ((Activity) mcontext).getLayoutInflater().inflate(R.layout.event_list_item, null);		
			holder = new UserHolder();
			
			holder.evestatus = (TextView) convertView.findViewById(R.id.imagestatus);
			holder.textName = (TextView) convertView.findViewById(R.id.EtextView1);
			holder.ev_country = (TextView) convertView.findViewById(R.id.eventcountry);
			holder.load = (TextView)convertView.findViewById(R.id.load);
			
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (UserHolder) convertView.getTag();

		}
		Calendar c = Calendar.getInstance();
	    // Zero-padded year-month-day text compares character by character in calendar order, so
	    // the string comparisons below order whole days and ignore the time of day.
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    String currentdate = df.format(c.getTime());
	    
	    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd"); 
	    // Both dates are re-formatted with the same pattern so they line up with currentdate for
	    // the string comparisons.
	    String newenddate = date.format(Event_Main.userArray.get(position).getenddate());
	    String newstartdate = date.format(Event_Main.userArray.get(position).getstartdate());
	    
	    // An end date before today shows "Completed". Otherwise a start date on or before today
	    // shows "On Going". A future start shows "On Going" only when the end date is exactly
	    // today; otherwise it shows "Scheduled".
	    if(newenddate.compareTo(currentdate)<0){
	    	holder.evestatus.setText("Completed");
	    	holder.evestatus.setBackgroundResource(R.drawable.inprogress);
	    } else if(newstartdate.compareTo(currentdate)<=0){
		    holder.evestatus.setText("On Going");
			holder.evestatus.setBackgroundResource(R.drawable.ongoing);
		} else {	
			if(newenddate.equals(currentdate)) {	
				holder.evestatus.setText("On Going");
				holder.evestatus.setBackgroundResource(R.drawable.ongoing);
			} else {
				holder.evestatus.setText("Scheduled");
				holder.evestatus.setBackgroundResource(R.drawable.inprogress);
			}
		}
		
		holder.textName.setText(Event_Main.userArray.get(position).getName());
		holder.ev_country.setText(Event_Main.userArray.get(position).getcountry());
	    return convertView;
	}
	public boolean onMenuItemClick(MenuItem item) {
		boolean result = false;
		
		return result;
	}
	

	static protected boolean isScrolling = false;
	
	@Override
	public int getCount() {
		// The row count is read from the shared list on every call, so it changes as soon as
		// Event_Main changes that list.
		return  Event_Main.userArray.size(); 
	}

	@Override
	public Event_List_Item getItem(int position) {
		return Event_Main.userArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not follow an event when the list is replaced or
		// reordered.
		return position;
	}	
	static class UserHolder {
		TextView evestatus;	TextView ev_country;
		TextView textName, load;
	}
}
