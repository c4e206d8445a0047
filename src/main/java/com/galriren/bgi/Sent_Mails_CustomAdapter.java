/*
 * Fills sent-mail rows in one of two modes chosen by "where". "IN_SENT" rows hold Base64 subject
 * and message text that is decoded for display, and a tap opens Sent_Details. "EX_SENT" rows are
 * shown as stored, and a tap opens Sent_DetailsExternal with the row position. The adapter
 * displays the caller's own list and keeps a copy taken at construction as the source for filter
 * and reset; both rewrite the caller's list in place. The attachment icon appears only when a
 * row's att value is non-empty.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Adding values to the textview in to display result.*/

public class Sent_Mails_CustomAdapter extends BaseAdapter
{
	/**
	 * The caller's list object itself, not a copy, so changes made here are seen by the caller.
	 */
	List<SentMails_List_Item> list = null;
	LayoutInflater inflater;
	Context mcontext;
	/**
	 * A snapshot of all rows taken once in the constructor; filtering and reset always start from
	 * it.
	 */
	ArrayList<SentMails_List_Item> data;

	String where;
	
	public Sent_Mails_CustomAdapter(Context con, List<SentMails_List_Item> list, String where)
	{
		this.where = where;
		this.mcontext = con;
		this.list = list;
		this.inflater = LayoutInflater.from(this.mcontext);
		
		this.data = new ArrayList<>();
		this.data.addAll(list);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		// A recycled row keeps its ViewHolder in its tag, which avoids repeated view lookups.
		View row=convertView;
		ViewHolder holder;
		
		if(row==null)
		{
			// Casting the context means the adapter must be built with an Activity.
			LayoutInflater vi = ((Activity)mcontext).getLayoutInflater();
			row = vi.inflate(R.layout.list_v, null);
			holder = new ViewHolder();
			
			holder.name=(TextView)row.findViewById(R.id.vers);
			holder.date = (TextView)row.findViewById(R.id.api);
			holder.sub = (TextView)row.findViewById(R.id.name);
			holder.msg = (TextView)row.findViewById(R.id.sentmsg);
			holder.attach=(ImageView)row.findViewById(R.id.attach_image);
			row.setTag(holder);
		}
		else{
			
			holder=(ViewHolder)row.getTag();
		}
		// The mode is fixed at construction; any other value fills only the attachment icon.
		if(where.equals("IN_SENT")){
			
			// Inbox-style rows hold Base64 UTF-8 subject and message; blank values are not decoded
			// and show as empty text.
			holder.sub.setText("");
			holder.msg.setText("");
			if (list.get(position).getsub().trim().length() > 0) {

				byte[] decodeValue = Base64.decode(list
						.get(position).getsub(), Base64.DEFAULT);
				String sSubject;
				try {
					sSubject = new String(decodeValue, "UTF-8");
					holder.sub.setText(sSubject);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			if (list.get(position).getmsg().trim().length() > 0) {

				byte[] decodeValue = Base64.decode(list
						.get(position).getmsg(), Base64.DEFAULT);
				String sMessage;
				try {
					sMessage = new String(decodeValue, "UTF-8");
					// A decoded message containing "<html>" is not shown raw in the row; it is
					// labelled "Tender Mail" instead.
					if (sMessage.contains("<html>")) {
						holder.msg.setText("Tender Mail");
					} else {
						holder.msg.setText(sMessage);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			holder.name.setText(list.get(position).getname());
			holder.date.setText(list.get(position).getdate());
			row.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{		
					Intent intent = new Intent(mcontext, Sent_Details.class);
					intent.putExtra("date", list.get(position).getdate());
					intent.putExtra("name", list.get(position).getname());
					// The subject is passed still Base64-encoded, as it is stored in the item.
					intent.putExtra("subject", list.get(position).getsub());
					intent.putExtra("mailid", list.get(position).getmailid());
					intent.putExtra("mail_pk", list.get(position).getid()); 
					intent.putExtra("att", list.get(position).get_att()); 
					
					mcontext.startActivity(intent);
				}
				
			});	
		
		}else if(where.equals("EX_SENT")){
			holder.name.setText(list.get(position).getname());
			holder.date.setText(list.get(position).getdate());
			holder.sub.setText(list.get(position).getsub());
			holder.msg.setText(list.get(position).getmsg());
			row.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{		
					Intent intent = new Intent(mcontext, Sent_DetailsExternal.class);
					intent.putExtra("date", list.get(position).getdate());
					intent.putExtra("name", list.get(position).getname());
					intent.putExtra("subject", list.get(position).getsub());
					intent.putExtra("mail_pk", list.get(position).getid()); 
					intent.putExtra("att", list.get(position).get_att()); 
					           
					// The position is within the current, possibly filtered, list and becomes the
					// "pos" index the detail screen reads.
					intent.putExtra("pos", position);
					mcontext.startActivity(intent);
				}
				
			});
		
		}
		
		// This check applies in both modes: an empty att hides the clip icon, anything else shows
		// it.
		if(list.get(position).get_att().isEmpty()){
			holder.attach.setVisibility(View.GONE);
		}else{
			holder.attach.setVisibility(View.VISIBLE);
		}
		
		return row;
		
	}
	
	public boolean onMenuItemClick(MenuItem item)
	{
		
		return false;
	}
	class ViewHolder
	{
	
		TextView pk;
		TextView mailid;
		TextView name;
		TextView date;
		TextView sub;
		TextView msg;
		TextView fullmsg;
		ImageView attach;
		
		
	}

	@Override
	public int getCount() 
	{
		return list.size();

	}
	@Override
	public SentMails_List_Item getItem(int position) 
	{

		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{

		// The position doubles as the row id.
		return position;
	} 
	public void filter(String text) 
	{
		// The query is lower-cased with the default locale and matched by substring against
		// lower-cased name, date, message and subject.
		text = text.toLowerCase(Locale.getDefault());
		list.clear();
		if (text.length() == 0) 
		{
			// An empty query restores every row from the snapshot.
			list.addAll(data);

		} 
		else 
		{
			for (SentMails_List_Item wp : data)
			{
				// Message and subject are compared after decoding, so in "IN_SENT" mode "rep"
				// matches a stored Base64 subject that decodes to "Monthly Report".
				if (wp.getname().toLowerCase(Locale.getDefault()).contains(text) || wp.getdate().toLowerCase(Locale.getDefault()).contains(text) ||  decoded(wp.getmsg()).toLowerCase(Locale.getDefault()).contains(text) || decoded(wp.getsub()).toLowerCase(Locale.getDefault()).contains(text)) 
				{
					
				 list.add(wp);

				}
			}
	}
		notifyDataSetChanged();


	}

	private String decoded(String value)
	{
		// Only "IN_SENT" text is decoded; rows in other modes are compared as stored.
		return where.equals("IN_SENT") ? Deleteadapter.decodeMailText(value) : value;
	}

	/**
	 * Restores the full snapshot and redraws, which undoes any filter.
	 */
	public void reset()
	{
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();


	
	}
	

}
