/*
 * Binds people-search results to list rows and filters them by text. Bizlist is the caller's own
 * list and is shown and changed in place; data is a copy of its items taken in the constructor.
 * filter and reset clear Bizlist and refill it from data, so the caller sees the filtered contents
 * too. getView fills each row: a tap on the row opens the person's detail page, and the menu
 * button opens a popup with three compose actions for that row.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class PeopleSearchUserCustomAdapter extends BaseAdapter
{

	Context mcontext;
	LayoutInflater inflater;
	List<Peoplesearch_list_item> Bizlist = null;
	int layoutResourceId;
	ArrayList<Peoplesearch_list_item> data = new ArrayList<Peoplesearch_list_item>();
	String type, page;
	View menu;

	public PeopleSearchUserCustomAdapter(Context context,
			List<Peoplesearch_list_item> Bizlist)
	{
		mcontext = context;
		this.Bizlist = Bizlist;
		inflater = LayoutInflater.from(mcontext);
		// data keeps the items present at construction; filter and reset rebuild Bizlist only from
		// this copy.
		data.addAll(Bizlist);
	}


	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View row = convertView;


			UserHolder holder = null;

			if(row == null){
				// mcontext must be an Activity, or this cast throws ClassCastException.
				LayoutInflater inflater=((Activity)mcontext).getLayoutInflater();			
				row=inflater.inflate(R.layout.peoplesearchlist_item, null);

				holder = new UserHolder();						
				holder.empName = (TextView)row.findViewById(R.id.PtextView1);
				holder.companyname= (TextView)row.findViewById(R.id.PtextView2);
				holder.desg = (TextView)row.findViewById(R.id.PtextView3);
				holder.btnmenu = (ImageView)row.findViewById(R.id.imageview1);


				// The holder is stored on the row, so a recycled convertView skips the
				// findViewById lookups.
				row.setTag(holder);
	
			}

			else{
				holder = (UserHolder)row.getTag();

			}

			holder.empName.setText(Bizlist.get(position).getName());
			
			holder.desg.setText("-"+Bizlist.get(position).getdesg());
			
			holder.companyname.setText(Bizlist.get(position).getcompany());

			// The listener reads Bizlist when it is clicked, so after filtering it uses whatever
			// item is at that position by then.
			row.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(mcontext, PeopleTabpage.class);	

					intent.putExtra("empname", Bizlist.get(position).getName());
					intent.putExtra("comname", Bizlist.get(position).getcompany());
					intent.putExtra("desl", Bizlist.get(position).getdesl());
					intent.putExtra("empimg", Bizlist.get(position).getimg());
					intent.putExtra("desg", Bizlist.get(position).getdesg());
					intent.putExtra("dep", Bizlist.get(position).getdep());
					intent.putExtra("empid", Bizlist.get(position).getempid());

					mcontext.startActivity(intent);
				}
			});

			// A new PopupMenu is built on every bind, because it is tied to this row's menu
			// button.
			final PopupMenu popmenu = new PopupMenu(mcontext, holder.btnmenu);
			// Force the popup menu to show item icons via its internal helper
			try 
			{
				Field[] fields = popmenu.getClass().getDeclaredFields();
				for (Field field : fields)
				{
					// Looks through the popup's declared fields for "mPopup" and calls
					// setForceShowIcon(true) on it; any failure is caught and printed, and the
					// menu then shows without icons.
					if ("mPopup".equals(field.getName())) 
					{
						field.setAccessible(true);
						Object menuPopupHelper = field.get(popmenu);
						Class<?> classPopupHelper = Class
								.forName(menuPopupHelper.getClass().getName());
						Method setForceIcons = classPopupHelper.getMethod(
								"setForceShowIcon", boolean.class);
						setForceIcons.invoke(menuPopupHelper, true);
						break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			popmenu.getMenuInflater().inflate(R.menu.bizsearchpopmenu, popmenu.getMenu());
			holder.btnmenu.setOnClickListener(new View.OnClickListener()
			{

				@Override
				@SuppressLint("NewApi")
				public void onClick(View v)
				{
					// The listener is set at click time, so position refers to the row as it is
					// bound now.
					popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
					{

						@Override
						@SuppressLint("NewApi")
						public boolean onMenuItemClick(MenuItem item)
						{
							// Each action passes the person's name and getcomid() together with
							// module "2", smod "9" and status "U". The extra keys differ by
							// target: notedetails/refno for the note, disdetails/ID for the
							// discussion and Edetail/ID for the reminder.
							switch (item.getItemId())
							{

							case R.id.Biz_chat:


									final Intent note = new Intent(
											mcontext,
											Compose_note.class);
									note.putExtra("notedetails",
											Bizlist.get(position).getName());
									note.putExtra("refno",
											Bizlist.get(position).getcomid());
									note.putExtra("module", "2");
									note.putExtra("status", "U");
									note.putExtra("smod", "9");
									note.putExtra("type", "Biz Search");
									mcontext.startActivity(note);
							
								break;

							case R.id.Biz_Dis:
								final Intent disntent = new Intent(mcontext,
										Compose_bizhub_discussion.class);
								disntent.putExtra("disdetails",
										Bizlist.get(position).getName());
								disntent.putExtra("ID", Bizlist.get(position)
										.getcomid());
								disntent.putExtra("module", "2");
								disntent.putExtra("smod", "9");
								disntent.putExtra("status", "U");
								mcontext.startActivity(disntent);
								break;

							case R.id.Biz_alert:
								final Intent intent = new Intent(mcontext,
										Compose_reminder.class);
								intent.putExtra("Edetail",
										Bizlist.get(position).getName());
								intent.putExtra("ID", Bizlist.get(position)
										.getcomid());
								intent.putExtra("module", "2");

								intent.putExtra("smod", "9");

								intent.putExtra("module", "2");
								intent.putExtra("status", "U");
								mcontext.startActivity(intent);
								break;

							default:
								break;
							}
							// true is returned for every item, including unmatched ones, so the
							// click counts as handled.
							return true;
						}
					});

					popmenu.show();
				}
			});

		return row;
	}

	@Override
	public int getCount()
	{
		return Bizlist.size();
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so ids change when the list is filtered.
		return position;
	}

	static class UserHolder
	{
		TextView empName;
		TextView desg;
		ImageView btnmenu;
		TextView companyname;
		ImageView btnarrow;
	}
	
	/**
	 * Matching is a case-insensitive substring test, using the default locale, against name,
	 * designation and company. For example "eng" keeps an item whose designation is "Engineer",
	 * and an empty string restores every item from data.
	 */
	public void filter(String text1)
	{
		try{
		String cha = text1.toLowerCase(Locale.getDefault());
		Bizlist.clear();
		if (cha.length() == 0)
		{
			Bizlist.addAll(data);
		} else
		{
			for (Peoplesearch_list_item wp : data)
			{
				if (wp.getName().toLowerCase(Locale.getDefault())
						.contains(cha)
						|| wp.getdesg().toLowerCase(Locale.getDefault())
								.contains(cha) 
								|| wp.getcompany().toLowerCase(Locale.getDefault())
										.contains(cha))
				{
					Bizlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
			notifyDataSetChanged();
		}

	}


	/**
	 * Puts every item from data back into Bizlist, undoing a filter.
	 */
	public void reset()
	{
		Bizlist.clear();
		Bizlist.addAll(data);
		notifyDataSetChanged();
	}
	@Override
	public Peoplesearch_list_item getItem(int position)
	{
		return Bizlist.get(position);
	}
}
