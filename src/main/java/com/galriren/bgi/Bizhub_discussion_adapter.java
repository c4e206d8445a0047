package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class Bizhub_discussion_adapter extends BaseAdapter {

	SharedPreferences preferences;
	String TAG_SS="search_status";
	SharedPreferences.Editor editor;

	Context mcontext;
	View menu;
	public static List<Discussion_Items_List> DiscussList = null;

	protected static boolean isScrolling = true;
int layoutResourceId;
	ArrayList<Discussion_Items_List> data = new ArrayList<Discussion_Items_List>();
	public Bizhub_discussion_adapter(Context context,
			List<Discussion_Items_List> discussionList) {
		this.mcontext = context;
		Bizhub_discussion_adapter.DiscussList = new ArrayList<Discussion_Items_List>();
		Bizhub_discussion_adapter.DiscussList.addAll(discussionList);
		inflater = LayoutInflater.from(mcontext);
		data = new ArrayList<Discussion_Items_List>();
		data.addAll(discussionList);
	}
LayoutInflater inflater;
static class UserHolder
	    {
	      TextView topic,  comment, date,topiccadre,biz_count;
	      RelativeLayout img_cmt_cnt;
	      
	    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		UserHolder holder;
		
		if (row == null)
	     {
			 LayoutInflater inflater =((Activity)mcontext).getLayoutInflater();;
	         row = inflater.inflate(R.layout.discussion_tab2, null);
	         holder = new UserHolder();
	         holder.topiccadre = (TextView)row.findViewById(R.id.Discussion_cadre);
	         
				holder.topic =  (TextView)row.findViewById(R.id.Discussion_title);
				holder.comment = (TextView)row.findViewById(R.id.comment_date1);
				 holder.date = (TextView)row.findViewById(R.id.comment_by);	
				 
				 holder.biz_count = (TextView) row.findViewById(R.id.bizdis_count);
			  holder.img_cmt_cnt = (RelativeLayout) row.findViewById(R.id.counticon);
	       
	        
	         row.setTag(holder);
	     }
	     else
	     {
	         holder = (UserHolder)row.getTag();
	     }
		String newstatus=DiscussList.get(position).getstatus();
		if(newstatus.equals("Y"))
		{
			
			holder.topic.setTypeface(null, Typeface.NORMAL); 
			row.setBackgroundColor(Color.rgb(240,240,240));
		}
		else if(newstatus.equals("N"))
		{
			holder.topic.setTypeface(null, Typeface.BOLD);
			row.setBackgroundColor(Color.rgb(255,255,255));
		}
		
if(!DiscussList.get(position).get_un_cnt().equals("0") || newstatus.equals("N"))		
{
holder.img_cmt_cnt.setBackground(mcontext.getResources().getDrawable(R.drawable.orange_dm));
}
else
{
	holder.img_cmt_cnt.setBackground(mcontext.getResources().getDrawable(R.drawable.discussion_count_icon));
}
				holder.topiccadre.setText(DiscussList.get(position)
						.getmodnam());
				holder.topic.setText(DiscussList.get(position)
						.getName());
				holder.comment.setText(DiscussList.get(position).getcdby());
				
				holder.date.setText(DiscussList.get(position).getcreatedon());
				holder.biz_count.setText(DiscussList.get(position).getc_count());
				

		
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newstatus=DiscussList.get(position).getstatus();
				
				// An unread discussion becomes read: lower the unread badge count
				if(newstatus.equals("N"))
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
					editor = preferences.edit();
					Discussion_BizHub_Main.new_discount--;
					int i = Discussion_BizHub_Main.new_discount;
					
				      editor.putString("DISC", Integer.toString(i));
				 	editor.commit();
				 	if (i< 1) {
				 		Biz_Hub_TabPage.rel_disc.setVisibility(View.GONE);
				 		
					}
					else
					{
					Biz_Hub_TabPage.hc2.setText(Integer.toString(i));
					Biz_Hub_TabPage.rel_disc.setVisibility(View.VISIBLE);
					}
				 	Bizhub_discussion_adapter.DiscussList.get(position).setstatus("Y");
				 	notifyDataSetChanged();
				 	
				}
				
				
				Intent i = new Intent(mcontext,
						Discussion_Details_Bizhub.class);

			i.putExtra("atopic",
						Bizhub_discussion_adapter.DiscussList.get(position)
								.getName());
				i.putExtra("modnam", DiscussList.get(position)
						.getmodnam());
				i.putExtra("acomments",DiscussList.get(position).getComment());
				i.putExtra("date", DiscussList.get(position).getcreatedon());
				i.putExtra("id", DiscussList.get(position).getDid());
				i.putExtra("Refno", DiscussList.get(position).getRefno());
				i.putExtra("type",DiscussList.get(position).getmodule());
		        i.putExtra("companyname",DiscussList.get(position).getcompanyname());
		        i.putExtra(TAG_SS,DiscussList.get(position).getsearch_status());
		        i.putExtra("position",position);
		        i.putExtra("cb",DiscussList.get(position).getcdby());
		        i.putExtra("rs_status",newstatus);
						mcontext.startActivity(i);

			}
		});

		return row;
	}
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		Bizhub_discussion_adapter.DiscussList.clear();
		if (charText.length() == 0) {
			Bizhub_discussion_adapter.DiscussList.addAll(data);
		} else {
			for (Discussion_Items_List wp : data) {
				if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText) 

						|| wp.getcdby().toLowerCase(Locale.getDefault())
						.contains(charText)
						   || wp.getcreatedon().toLowerCase(Locale.getDefault())
							.contains(charText)) {
					Bizhub_discussion_adapter.DiscussList.add(wp);
				}

			}
		}

		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return DiscussList.size();
	}

	@Override
	public Discussion_Items_List getItem(int position) {
		return DiscussList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void reset() {
		Bizhub_discussion_adapter.DiscussList.clear();
		Bizhub_discussion_adapter.DiscussList.addAll(data);
		notifyDataSetChanged();
	}

}
