/*
 * Lists mails with a checkbox each so the user can pick mails to delete. The mail list, the
 * selected mail ids (mid) and the checked flag per position (select) are static. Every new adapter
 * replaces them, and other code can read them through the class. Clicking a row or a checkbox
 * updates mid and select together. filter rebuilds the shown list from a snapshot and then
 * rebuilds select from mid. Checked mails therefore stay checked when their positions move.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Deleteadapter extends BaseAdapter {

	int layoutResourceId;
	Context mcontext;
	LayoutInflater inflater;
	/**
	 * Static and the caller's own list object: filter clears and refills it in place, so the
	 * caller sees the filtered contents.
	 */
	static List<Mail_List_Item> Maillist = null;
	View menu;
	TabPage tp;
	ArrayList<Mail_List_Item> data;
	public String event_t;
	int post,count;
	static String deletemid = "";
	int checkpos;
	static ArrayList<String> mid;
	static SparseBooleanArray select;

	public Deleteadapter(Context context, List<Mail_List_Item> Maillist,int post, int count) {
		this.mcontext = context;
		mid = new ArrayList<String>();
		mid.clear();
		select = new SparseBooleanArray();

		Deleteadapter.Maillist = Maillist;
		inflater = LayoutInflater.from(mcontext);
		this.count = count;
		this.post = post;

		Log.e(Integer.toString(count), "sdf");

		// Snapshot of all mails; filter always searches this, not the current filtered list.
		data = new ArrayList<Mail_List_Item>();
		data.addAll(Maillist);

		// count selects the starting mode: 0 leaves every row unchecked, any other value checks
		// every row, e.g. 3 mails give positions 0 to 2 true and 3 ids in mid.
		if (count == 0) {
			for (int i = 0; i < Maillist.size(); i++) {
				select.put(i, false);
			}

		} else {
			for (int i = 0; i < Maillist.size(); i++) {
				select.put(i, true);
				mid.add(Maillist.get(i).getmid());
			}
		}

		Log.e("hashmap size", Integer.toString(select.size()));

	}

	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public int getCount() {
		return Maillist.size();
	}

	@Override
	public Mail_List_Item getItem(int position) {
		return Maillist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UserHolder holder;
		Log.e("position+=", Integer.toString(position));
		if (convertView == null) {

			Log.e("convertview null", "convertview null");
			holder = new UserHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.mail_listitem, parent, false);

			holder.imagmesg = (ImageView) convertView
					.findViewById(R.id.message_image);

			holder.imgnamedummy = (ImageView) convertView
					.findViewById(R.id.img_name_dummy);

			holder.imgname = (ImageView) convertView
					.findViewById(R.id.img_name);

			holder.textName = (TextView) convertView.findViewById(R.id.name_mail);

			holder.date = (TextView) convertView.findViewById(R.id.api);

			holder.subject = (TextView) convertView.findViewById(R.id.vers);

			holder.message = (TextView) convertView.findViewById(R.id.message);

			holder.subjecttext = (TextView) convertView
					.findViewById(R.id.version);

			holder.delete = (CheckBox) convertView
					.findViewById(R.id.check_deletemail);

			
			convertView.setTag(holder);

		} else {

			Log.e("convertview not null", "convertview not null");
			holder = (UserHolder) convertView.getTag();
		}

		// Only "N" (unread style) and "Y" (read style) are handled; any other status keeps
		// whatever style the recycled view last had.
		String S = Maillist.get(position).getstatus();

		if (S.equals("N")) {

			holder.imgnamedummy.setBackgroundResource(R.drawable.picholder1);

			holder.imagmesg.setBackgroundResource(R.drawable.unreadmail);
			holder.subjecttext.setTextColor(Color.parseColor("#f58220"));
			holder.subject.setTextColor(Color.parseColor("#f58220"));
			holder.textName.setTypeface(null, Typeface.BOLD);
			holder.subjecttext.setTypeface(null, Typeface.BOLD);
			holder.subject.setTypeface(null, Typeface.BOLD);
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));

		}

		else if (S.equals("Y")) {

			holder.imgnamedummy.setBackgroundResource(R.drawable.picholder2);
			holder.imagmesg.setBackgroundResource(R.drawable.readmail);
			holder.textName.setTypeface(null, Typeface.NORMAL);
			holder.subject.setTypeface(null, Typeface.NORMAL);
			holder.subjecttext.setTypeface(null, Typeface.NORMAL);
			holder.subject.setTextColor(Color.parseColor("#454545"));
			holder.subjecttext.setTextColor(Color.parseColor("#454545"));
			convertView.setBackgroundColor(Color.rgb(240, 240, 240));
		}

		holder.delete.setVisibility(View.VISIBLE);

		holder.date.setText(Maillist.get(position).getdate2());

		
		
		// subject and message are Base64-encoded
		holder.subject.setText("");
		// Both fields are cleared first so a recycled row never keeps a previous mail's text when
		// this mail's field is blank.
		holder.message.setText("");
		if (Maillist.get(position).getsub().trim().length() > 0) {
			
		
		// A blank subject skips the decode and leaves the subject text cleared.
		byte[] decodeValue = Base64.decode(Maillist.get(position).getsub(),
				Base64.DEFAULT);
		try {
			String sSubject = new String(decodeValue, "UTF-8");
			
			
			
			holder.subject.setText(sSubject);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		}
		
		// Message text is chosen in order: decoded text containing "<html>" shows "Tender Mail", a
		// mail base of "GC" in any case shows "Gcc Tenders...", and anything else shows the
		// decoded text.
		if (Maillist.get(position).getmsg().trim().length() > 0) {
			
			
			byte[] decodeValue = Base64.decode(Maillist.get(position).getmsg(),
					Base64.DEFAULT);
			try {
				String sMessage = new String(decodeValue, "UTF-8");
				
				if(sMessage.contains("<html>"))
				{
					holder.message.setText("Tender Mail");
				}
				else
				
				if (Maillist.get(position).getsMailBase().equalsIgnoreCase("GC")) {
					holder.message.setText("Gcc Tenders...");
					
				}
				else
				{
					holder.message.setText(sMessage);
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			}
		
		Log.e("conv postion", Integer.toString(position));

		for (int i = 0; i < select.size(); i++) {
			Log.e("conv postion", Boolean.toString(select.get(i)));
		}

		// SparseBooleanArray returns false for a position with no entry, so unknown rows show
		// unchecked.
		holder.delete.setChecked(select.get(position));
		
		
		holder.textName.setText(Maillist.get(position).getName());
		
		holder.imgname.setBackgroundResource(R.drawable.deletelist);

		 final UserHolder holder1 = holder;
		 // A row click toggles the state from the checkbox's current state and keeps mid, select
		 // and the checkbox in step; mid.remove drops only the first equal id.
		 convertView.setOnClickListener(new View.OnClickListener() {

		 @Override
		 public void onClick(View v) {

			 checkpos = position;
		 if (holder1.delete.isChecked()) {

		 mid.remove(Maillist.get(position).getmid());
		 select.put(position, false);
		 holder1.delete.setChecked(false);
		
		 } else {
		
		 mid.add(Maillist.get(position).getmid());
		 select.put(position, true);
		 holder1.delete.setChecked(true);
		
		 }
		 Log.e("deletemid", deletemid);
		 }
		 });
		
		
		

		// The checkbox has already changed state when onClick runs, so isChecked gives the new
		// value and only the lists need updating.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("checklisten", "checklisten");
				if (holder1.delete.isChecked()) {
					mid.add(Maillist.get(position).getmid());
					select.put(position, true);

				} else {
					mid.remove(Maillist.get(position).getmid());
					select.put(position, false);
				}
			}
		});

		return convertView;
	}

	public void filter(String text) {
		Maillist.clear();
		if (text.length() == 0) {
			Maillist.addAll(data);
		} else {
			for (Mail_List_Item wp : data) {
				// The test ignores case and looks at name, date and the stored subject. The stored
				// subject is decoded from Base64 before it is compared.
				if (wp.getName().toLowerCase().contains(text.toLowerCase()) || wp.getdate2().toLowerCase().contains(text.toLowerCase())|| decodeMailText(wp.getsub()).toLowerCase().contains(text.toLowerCase())) {
					Maillist.add(wp);
				}

			}
		}
		// Positions change after filtering, so select is rebuilt from the ids in mid, e.g. a
		// checked mail that moves from position 4 to 0 is checked at 0.
		select.clear();
		for (int i = 0; i < Maillist.size(); i++) {
			select.put(i, mid.contains(Maillist.get(i).getmid()));
		}
		notifyDataSetChanged();
	}

	/** A mail subject or message as the server stores it (Base64 of UTF-8), decoded; blank text is kept as it is. */
	static String decodeMailText(String text) {
		// Blank text skips decoding, matching the blank checks in getView.
		if (text.trim().length() == 0) {
			return text;
		}
		try {
			return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is unsupported, the raw Base64 text is returned and used for matching.
			return text;
		}
	}

	/**
	 * Holds one row's views so that a recycled row is rebound without calling findViewById again.
	 */
	public class UserHolder {
		TextView textName, date, subject,message,subjecttext;
		ImageView imagmesg, imgnamedummy,imgname;
		CheckBox delete;
	}
}
