/*
 * Binds mail list items to rows showing sender, date and subject. The background is white for
 * status "N" and light grey for "Y". A final "Load Earlier mails" entry is drawn as a centred
 * subject-only row. Count, item lookup and binding all read the Maillist reference passed in, so
 * changes the caller makes to that list appear after the next notifyDataSetChanged.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Externalmailadapter extends BaseAdapter 
{
	int layoutResourceId;
	List<Mail_List_Item> Maillist=null;
	Context mcontext;
	protected static boolean isScrolling = true;
	LayoutInflater inflater;
	String where;
	ArrayList<Mail_List_Item> data;
	public String event_t;
	View menu;
	/**
	 * count is static and shared by every instance. The constructor resets it and each newly
	 * inflated row adds one, so it counts row views inflated since the latest adapter was created.
	 */
	static int count;
	
	public Externalmailadapter(Context context,List<Mail_List_Item> Maillist,String where) 
	{
		count=0;
		this.where = where;
		mcontext=context;
		this.Maillist = Maillist;
		inflater = LayoutInflater.from(mcontext);	
		data=new ArrayList<Mail_List_Item>();
		data.addAll(Maillist);
	}

	@Override
	public int getCount() 
	{
		return Maillist.size();
	}

	@Override
	public Mail_List_Item getItem(int position) 
	{
		return Maillist.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		Viewholder holder;
		String status;
		
		if (convertView == null) 
		{
			holder = new Viewholder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.mail_listitem, parent, false);
			holder.textName = (TextView) convertView.findViewById(R.id.name_mail);
			holder.date = (TextView) convertView.findViewById(R.id.api);
			holder.subject = (TextView) convertView.findViewById(R.id.vers);
			// The subject's layout gravity is saved on inflate, so a recycled view that was
			// centred for the load-more row can be put back at the normal branch.
			holder.subjectGravity = holder.subject.getGravity();
			holder.delete=(CheckBox) convertView.findViewById(R.id.check_deletemail);
			convertView.setTag(holder);
			
			count++;
			
		}
		else
		{
			holder=(Viewholder)convertView.getTag();
		}
		// getstatus must not return null, since equals is called on it.
		status=Maillist.get(position).getstatus();
		
		// Any status other than "N" or "Y" leaves the background as the recycled view had it.
		if(status.equals("N"))
		{
			convertView.setBackgroundColor(Color.rgb(255,255,255));
		}
		else if(status.equals("Y"))
		{
			convertView.setBackgroundColor(Color.rgb(230,230,230));
		}
		
			// Only the last position whose subject is exactly "Load Earlier mails" gets the
			// special layout. For example, in a 21-item list, item 20 with that subject is
			// centred. INVISIBLE hides the name and date but keeps their space, so row height does
			// not change.
			if(position==Maillist.size()-1 && Maillist.get(position).getsub().equals("Load Earlier mails"))
			{
				holder.subject.setText(Maillist.get(position).getsub());
				holder.subject.setGravity(Gravity.CENTER_HORIZONTAL);
				holder.date.setVisibility(View.INVISIBLE);
				holder.textName.setVisibility(View.INVISIBLE);
			}
			else {
			holder.subject.setText(Maillist.get(position).getsub());
			holder.subject.setGravity(holder.subjectGravity);
			holder.date.setVisibility(View.VISIBLE);
			holder.textName.setVisibility(View.VISIBLE);
			holder.date.setText(Maillist.get(position).getdate2());
			holder.textName.setText(Maillist.get(position).getName());		}
		
		return convertView;
	}
	class Viewholder
	{
		TextView textName,date,subject;
		CheckBox delete;
		int subjectGravity;
		
	}
	
	
	public void filter(String charText) {
	}
	public boolean onMenuItemClick(MenuItem item) {
		
		return false;
	}


}
