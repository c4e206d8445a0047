/*
 * Builds the rows of the business-search results list straight from the static
 * Main_BizSearchPage.userArray, which also backs getCount and getItem, so that list must not
 * change size without the list view being told. Each row shows the entry's eid and, depending on
 * its type, its id or its code; country and geo rows also get a menu button. Every getView call
 * creates a fresh PopupMenu for that row. Tapping the button shows the menu, and choosing an item
 * starts a discussion, note or reminder compose screen carrying the entry's eid and name.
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

@SuppressLint("NewApi")
public class BizSearchUserCustomAdapter extends BaseAdapter {
	int layoutResourceId;
	
	Context mcontext;
	View menu;
	 LayoutInflater inflater;
	/**
	 * Overwritten on every getView call with the current row's type and Ename, so these fields
	 * hold only the last bound row's values.
	 */
	String type,page;
	

	static class UserHolder {
		TextView textName;
		TextView T2;
		ImageView btnmenu;public Object subject;
		public Object date;

	}

	/**
	 * The context must be an Activity, since getView casts it to reach the activity's layout
	 * inflater.
	 */
	public BizSearchUserCustomAdapter(Context context) {
		super();
		
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		UserHolder holder = null;

		if (row == null) {
			// Inflated without a parent view, so layout parameters from the list are not applied
			// to the row root.
			row = ((Activity) mcontext).getLayoutInflater().inflate(
					R.layout.bizsearchlist_item, null);
			holder = new UserHolder();

			holder.textName = (TextView) row.findViewById(R.id.BtextView1);
			holder.T2 = (TextView) row.findViewById(R.id.BtextView2);
			holder.btnmenu = (ImageView) row.findViewById(R.id.imageview1);
			row.setTag(holder);
		}

		else {

			holder = (UserHolder) row.getTag();
			
		}
		type= Main_BizSearchPage.userArray.get(position).gettype();
		page =Main_BizSearchPage.userArray.get(position).getEname();
	
			// A null type throws here. Country and geo rows show the id and the menu button;
			// product and service rows show the code and hide it. An unknown type leaves the
			// recycled text unchanged.
			if (type.equals("country_bizsearch")) {
				
				holder.textName.setText(Main_BizSearchPage.userArray.get(position)
						.getEid().trim());
				holder.T2.setText(Main_BizSearchPage.userArray.get(position)
						.getid());
				holder.btnmenu.setVisibility(View.VISIBLE);

			}
			else if (type.equals("product_bizsearch")) {
				
				holder.textName.setText(Main_BizSearchPage.userArray.get(position)
						.getEid().trim());
				holder.T2.setText(Main_BizSearchPage.userArray.get(position).getcode());
				holder.btnmenu.setVisibility(View.GONE);
			}
			else if (type.equals("service_bizsearch")) {
				
				holder.textName.setText(Main_BizSearchPage.userArray.get(position)
						.getEid().trim());
				holder.T2.setText(Main_BizSearchPage.userArray.get(position).getcode());
				holder.btnmenu.setVisibility(View.GONE);
			}
			else if (type.equals("geo_bizsearch")) {
				
				holder.textName.setText(Main_BizSearchPage.userArray.get(position)
						.getEid().trim());
				holder.T2.setText(Main_BizSearchPage.userArray.get(position)
						.getid());
				holder.btnmenu.setVisibility(View.VISIBLE);

			}
		
		
		// Built anew for each bind and anchored to this row's button. A recycled row therefore
		// drops its old menu, and the captured position matches the row being shown.
		final PopupMenu popmenu = new PopupMenu(mcontext, holder.btnmenu);

		// Force the popup menu to show its icons
		try {
			Field[] fields = popmenu.getClass().getDeclaredFields();
			for (Field field : fields) {
				// Looks for the PopupMenu's private mPopup field and calls setForceShowIcon(true)
				// on the helper it holds. If the field or method is absent, the exception is
				// printed and the menu still works, just without icons.
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(popmenu);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
							.getClass().getName());
					Method setForceIcons = classPopupHelper.getMethod(
							"setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		popmenu.getMenuInflater().inflate(R.menu.bizsearchpopmenu,
				popmenu.getMenu());

		holder.btnmenu.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// The item listener is attached only when the button is tapped, right before the
				// menu is shown.
				popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@SuppressLint("NewApi")
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// All three actions send module "2", smod "9" and status "C", but they
						// name the eid and name extras differently: disdetails/ID for the
						// discussion, notedetails/refno for the note, and Edetail/ID for the
						// reminder.
						switch (item.getItemId()) {

						case R.id.Biz_Dis:

							Intent disntent = new Intent(
									mcontext,
									Compose_bizhub_discussion.class);
							disntent.putExtra(
									"disdetails",
									Main_BizSearchPage.userArray.get(
											position).getEid());
							disntent.putExtra("ID",
									Main_BizSearchPage.userArray.get(
											position).getName());
							disntent.putExtra("module", "2");
							disntent.putExtra("status", "C");
							disntent.putExtra("smod",
									"9");
							mcontext.startActivity(disntent);

							break;

						case R.id.Biz_chat:

							Intent note = new Intent(mcontext,
									Compose_note.class);
							note.putExtra(
									"notedetails",
									Main_BizSearchPage.userArray.get(
											position).getEid());
							note.putExtra("refno",
									Main_BizSearchPage.userArray.get(
											position).getName());
							note.putExtra("module", "2");
							note.putExtra("smod",
									"9");
							note.putExtra("status", "C");
							// Only the note screen also gets a type extra.
							note.putExtra("type", "Biz Search");

							mcontext.startActivity(note);

							break;

						case R.id.Biz_alert:

							Intent intent = new Intent(
									mcontext,
									Compose_reminder.class);
							intent.putExtra(
									"Edetail",
									Main_BizSearchPage.userArray.get(position)
											.getEid());
							intent.putExtra("ID",
									Main_BizSearchPage.userArray.get(position)
											.getName());
							intent.putExtra("module", "2");
							intent.putExtra("smod", "9");
							intent.putExtra("status", "C");
							mcontext.startActivity(intent);

							break;

						default:
							break;
						}
						// Returns true for every item, including unknown ones, so the menu treats
						// each click as handled.
						return true;
					}

				});
				popmenu.show();
			}
		});
		return row;
	}

	@Override
	public int getCount() {

		return Main_BizSearchPage.userArray.size();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public BizSearchList_Item getItem(int position) {
		return Main_BizSearchPage.userArray.get(position);
	}

}
