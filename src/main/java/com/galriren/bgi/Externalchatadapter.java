/*
 * Binds a list of chat contacts, each stored as a string map, to list rows. Each row shows name,
 * designation, company, last message, an unread-count badge, a profile thumbnail and a send-status
 * icon. The constructor copies the given list into two lists. data is what getView reads and what
 * filter and reset rebuild. datatemp stays as the full set they rebuild from, and both of them
 * call notifyDataSetChanged afterwards. Tapping a thumbnail opens a dialog with the larger image
 * through createdialog.
 */
package com.galriren.bgi;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Externalchatadapter extends BaseAdapter {
    private LayoutInflater inflater = null;
	/**
	 * Keys looked up in every row map. getView and filter call equals or toLowerCase on the values
	 * of key_count, key_img, key_rs, key_name, key_desg and key_comp. A row missing any of these
	 * throws NullPointerException.
	 */
	String key_img="Profile_Img",key_rs="r_s",key_name="Name",key_desg="Designation",key_msg="msg",key_count="Count",key_comp="com",url="";

   public ImageLoader imageLoader;
   ArrayList<HashMap<String, String>> data;
   public ArrayList<HashMap<String, String>> datatemp;
   private boolean internet;
   private Context context;

public Externalchatadapter(Context con,ArrayList<HashMap<String, String>> d)

{
	context=con;
	inflater = LayoutInflater.from(context);	
	// Both lists get their own ArrayList. Because of this, the clear and add calls in filter and
	// reset never change the caller's list.
	data=new ArrayList<HashMap<String,String>>();
	data.addAll(d);
	// datatemp is the unfiltered snapshot. filter searches it and reset restores from it, so rows
	// removed by a filter can come back.
	datatemp = new ArrayList<HashMap<String, String>>();
    datatemp.addAll(data);
	imageLoader = new ImageLoader(context.getApplicationContext());
    // Connectivity is read once, at construction. Badge visibility keeps this value until a new
    // adapter is built.
    internet = Utils_Net.haveNetworkConnection(con);
}
	
public int getCount() {
	return data.size();
}

public Object getItem(int position) {
	return data.get(position);
}

public long getItemId(int position) {
	return position;
}
@Override
public View getView(final int position, View convertView, ViewGroup parent)
{
	ViewHolder holder;
	// The holder is made only when a row is first inflated. Recycled views reuse the stored
	// holder, so findViewById runs once per row view.
	if (convertView == null) 
	{
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.chatmain, null);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.companyname = (TextView) convertView.findViewById(R.id.txt_externalcompanyname);
		holder.designation = (TextView) convertView.findViewById(R.id.des);
		holder.message= (TextView) convertView.findViewById(R.id.message);
		holder.orangerelative= (RelativeLayout) convertView.findViewById(R.id.Circle_chat);
		holder.chatcount=(TextView) convertView.findViewById(R.id.chat_count_tv);
		holder.thumb_image = (ImageView) convertView.findViewById(R.id.list_image);
		holder.rs_status=(ImageView) convertView.findViewById(R.id.rs_status);
		convertView.setTag(holder);
    }
	else
	{
		holder=(ViewHolder)convertView.getTag();
	}
	HashMap<String, String> dir = new HashMap<String, String>();
	dir = data.get(position);
	holder.name.setText(dir.get(key_name));
	holder.designation.setText(dir.get(key_desg));
	holder.companyname.setVisibility(View.VISIBLE);
	holder.message.setText(dir.get(key_msg));
	holder.companyname.setText(dir.get(key_comp));
	// The badge hides when the count is exactly the string "0" or there was no network at
	// construction. For example, count "3" with a network shows a badge reading 3.
	if((dir.get(key_count).equals("0")) || !internet)
	{
		holder.orangerelative.setVisibility(View.GONE);
	}
	else
	{
		holder.orangerelative.setVisibility(View.VISIBLE);
		holder.chatcount.setText(dir.get(key_count));
	}
	// An empty image key shows the default avatar. Both branches set the image, so a recycled row
	// never keeps the previous contact's picture.
	if(!data.get(position).get(key_img).equals(""))
    {
		imageLoader.DisplayImage(dir.get(key_img), holder.thumb_image);
    }
    else
    {
    	holder.thumb_image.setImageResource(R.drawable.avatarlite);
    }
	// "S" shows bs_load, "U" shows bs_tick and "R" shows seen. Any other value hides the icon, so
	// a recycled row does not keep an old icon.
	if(data.get(position).get(key_rs).equals("S"))
	{
		holder.rs_status.setVisibility(View.VISIBLE);
		holder.rs_status.setImageResource(R.drawable.bs_load);
	}
	else if(data.get(position).get(key_rs).equals("U"))
	{
		holder.rs_status.setVisibility(View.VISIBLE);
		holder.rs_status.setImageResource(R.drawable.bs_tick);
	}
	else if(data.get(position).get(key_rs).equals("R"))
	{
		holder.rs_status.setVisibility(View.VISIBLE);
		holder.rs_status.setImageResource(R.drawable.seen);
	}
	else
	{
		holder.rs_status.setVisibility(View.GONE);
	}
	// The listener is set on every bind, so the captured position always matches the row now
	// shown.
	holder.thumb_image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) 
		{
		      createdialog(position);
		}
	});

return convertView;

}

private static class ViewHolder 
{
	ImageView thumb_image,rs_status;
	RelativeLayout orangerelative;
	TextView name,companyname,designation,message,chatcount;
	
}


/**
 * Loads the row's image, or the default avatar, into the shared static Chattabpage.iv and shows
 * it. It then scales the view from 0 to 1 over 2000 ms about an absolute pivot at (20, pos*100);
 * for example, pos 3 puts the pivot at y = 300 px.
 */
public void temp(int pos)
{ 
	Popup_imageloader pop=new Popup_imageloader(context);
	if(!data.get(pos).get(key_img).equals(""))
    {
		pop.DisplayImage(data.get(pos).get(key_img), Chattabpage.iv, null);
    }
    else
    {
    	Chattabpage.iv.setImageResource(R.drawable.avatarlite);
    }
	Chattabpage.iv.setVisibility(View.VISIBLE);
	ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, 20, pos*100);
	sa.setDuration(2000); 
	Chattabpage.iv.startAnimation(sa);
}

/**
 * Builds an untitled dialog holding the row's image. requestFeature must run before
 * setContentView, because Android rejects window features requested after content is added.
 */
public void createdialog(int pos)
{
	View v =LayoutInflater.from(context).inflate(R.layout.chatpopupimage, null);
	ImageView iv = (ImageView) v.findViewById(R.id.popiv);
	Popup_imageloader pop=new Popup_imageloader(context);
	pop.DisplayImage(data.get(pos).get(key_img), iv, null);
	Dialog dialog=new Dialog(context);
	dialog.getWindow().requestFeature(dialog.getWindow().FEATURE_NO_TITLE);
	dialog.setContentView(v);
	dialog.show();
	iv.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) 
		{
			 
			 
		}
	});
}
/**
 * Reads the default display's metrics and returns only the height in pixels.
 */
private static int getScreenResolution(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    Integer[] integers = new Integer[]{width, height};
    return integers[1];
}

/**
 * Matches the query case-insensitively, using the default locale, as a substring of name,
 * designation or company. For example, "sal" keeps a row whose designation is "Sales". An empty
 * query restores every row.
 */
public void filter(String charText) 
{
    charText = charText.toLowerCase(Locale.getDefault());
    data.clear();
    if (charText.length() == 0) 
    {
        data.addAll(datatemp);
    } 
    else
    {
        for (HashMap<String, String> wp : datatemp) 
        {
           if (wp.get(key_name).toLowerCase(Locale.getDefault()).contains(charText) || wp.get(key_desg).toLowerCase(Locale.getDefault()).contains(charText) || wp.get(key_comp).toLowerCase(Locale.getDefault()).contains(charText)) 
            {
        		data.add(wp);
            } 
        }
    }
    notifyDataSetChanged();
}

/**
 * Drops any filter by copying the whole snapshot back into data.
 */
public void reset() 
{
    data.clear();
    data.addAll(datatemp);
	notifyDataSetChanged();
}


}
