/*
 * Adapts a list of Tender_List_Item objects to list rows, one row per tender. getView reuses rows
 * through UserHolder, looks up each tender's read status with TenderDatabase.tendercolor to style
 * unread and read rows differently, and formats the three dates through date_conv. The list is
 * kept by reference, so getCount and getItem always reflect its current contents.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class TenderUserCustomAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int layoutResourceId;	
	Context mcontext;
	private SharedPreferences preferences;
	private final ArrayList<Tender_List_Item> tender_list;
	private int listval;
	TenderDatabase db;
	
	
	/**
	 * Rows show dates as day, short month name and two-digit year, after parsing them from
	 * yyyy-MM-dd.
	 */
	DateFormat outputFormat = new SimpleDateFormat("dd MMM yy");
	DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat inputFormat_2 = new SimpleDateFormat("dd/MM/yyyy");
	Date givendate  = null;
	
	View menu;
	
	public TenderUserCustomAdapter(Context context,ArrayList<Tender_List_Item> t_list) {

		mcontext = context;	
		db = new TenderDatabase(mcontext);
		preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		inflater = LayoutInflater.from(mcontext);
		tender_list = t_list;
	}
	
	
	public void getlistvalue(int val){
		listval=val;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserHolder holder = null;
		if(row == null)
		{
			
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
    		row = inflater.inflate(R.layout.tender_list_item, null);
			
            holder = new UserHolder();  
           

            holder.textName = (TextView)row.findViewById(R.id.tender_name);
            holder.pubdate = (TextView)row.findViewById(R.id.pub_date_details);
			holder.opendate = (TextView)row.findViewById(R.id.opening_date_details);					 		
			holder.tv_t_no = (TextView) row.findViewById(R.id.tender_no);
			holder.close_date = (TextView)row.findViewById(R.id.close_date);
			      
			// The holder is kept in the row's tag, so recycled rows skip the findViewById lookups.
			row.setTag(holder);
		}
		else
		{
			holder = (UserHolder)row.getTag();
		}
		
		String tenderid = tender_list.get(position).geteid();
		String userid = preferences.getString("Userid", "");
		// Opens and closes the database once for each bound row. An empty result means no per-user
		// row matched this tender and user.
		String S = db.tendercolor(tenderid, userid);
		// 'U' draws an unread row in bold on white and 'R' a read row in normal weight on grey.
		// Any other value, including empty, applies no styling, so a recycled row keeps the look
		// of the tender it last showed.
		if(S.equals("U")){
			holder.tv_t_no.setTypeface(Typeface.create("Roboto-Light", Typeface.BOLD));
			holder.tv_t_no.setTextColor(Color.parseColor("#006db8"));
			holder.textName.setTypeface(Typeface.create("Roboto-Light", Typeface.BOLD));
			holder.textName.setTextColor(Color.parseColor("#000000"));
			row.setBackgroundColor(Color.rgb(255,255,255));
		}
		else if(S.equals("R")){
			holder.tv_t_no.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			holder.tv_t_no.setTextColor(Color.parseColor("#000000"));
			holder.textName.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			row.setBackgroundColor(Color.rgb(240,240,240));			
		}
		
			holder.textName.setText(tender_list.get(position).getName());			
		
			holder.pubdate.setText(date_conv(tender_list.get(position).getpubdate()));
			holder.opendate.setText("Opening on : "+date_conv(tender_list.get(position).getopendate()));
			holder.close_date.setText("Closing on : "+date_conv(tender_list.get(position).getclosedate()));
			
			// An empty tender number is shown as Nil.
			if(!tender_list.get(position).get_t_no().isEmpty()){
				holder.tv_t_no.setText("Tender No : "+tender_list.get(position).get_t_no());
			}
			else{
				holder.tv_t_no.setText("Tender No : Nil");
			}
		
		return row;
	}
	

	/**
	 * Empty input becomes NIL, text that does not parse is returned as given, and yyyy-MM-dd input
	 * is reformatted with outputFormat.
	 */
	private String date_conv(String date) {
		String s;
		if (!date.isEmpty()) {
			try {
				givendate = inputFormat.parse(date);
				s = outputFormat.format(givendate);
			} catch (ParseException pe) {
				s = date;
			}			
		} else {
			s = "NIL";
		}
		return s;

	}
	
	static class UserHolder
    {    	
        TextView textName;  
        TextView pubdate;
        TextView pdtext;
        TextView opendate;      
        TextView pubdatedummy;
        TextView odtext;
        TextView opendatedummy;
        TextView tv_t_no;
        TextView close_date; 
       
    }
	
	

	@Override
	public int getCount() {
		
		return tender_list.size();
	}

	@Override
	public Tender_List_Item getItem(int position) {
		
		return tender_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position serves as the id, so an item's id changes when the list changes.
		return position;
	}	


   public void setNotifyOnChange(boolean b) {		
	}	
}
