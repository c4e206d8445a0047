/*
 * Shows a list of supplier companies, one row each, and opens the products or services a row
 * offers. The adapter keeps two lists: data holds every item given at construction, while the
 * static Productlist holds what is shown, which filter and reset rebuild from data. Tapping a row
 * reads its filter flag and product ids; a single id goes straight to click, while a
 * comma-separated set opens a dialog whose choice sets G_pos before click runs. Each row's menu
 * button opens a popup that starts a reminder, note or discussion screen for that company.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductCustomAdapter extends BaseAdapter {
	protected static boolean isScrolling;
	Context mcontext;
	public String event_t;
	int layoutResourceId;
	/**
	 * G_position is the tapped row in Productlist and G_pos the chosen index in p_listid; the row
	 * handlers set both just before click reads them.
	 */
	int  G_position=0,G_pos=0;
	LayoutInflater inflater;
	/**
	 * Static, so every adapter shares one shown list, and each new adapter replaces it with a
	 * fresh copy of its own input.
	 */
	public static List<Product_List_Item> Productlist = null;
	View menu ;
	/**
	 * Full, unfiltered copy of the input; filter and reset read from it but never change it.
	 */
	ArrayList<Product_List_Item> data= new ArrayList<Product_List_Item>();
	protected String Filter="";
	/**
	 * Parallel lists filled from one row's comma-separated names and ids, so index j in one
	 * matches index j in the other.
	 */
	ArrayList<String> p_listname=new ArrayList<String>();
	ArrayList<String> p_listid=new ArrayList<String>();

	/**
	 * The given list is copied twice so that later filtering of Productlist leaves data intact.
	 */
	public ProductCustomAdapter(Context con, List<Product_List_Item> list) {
		mcontext = con;
		inflater = LayoutInflater.from(mcontext);
		this.Productlist =  new ArrayList<Product_List_Item>();
		this.Productlist.addAll( list);
		data = new ArrayList<Product_List_Item>();
		data.addAll(list);
	}

	static class UserHolder {
		TextView cname;
		ImageView	 btnmenu;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		UserHolder holder;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (row == null) {
			LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
			row = inflater.inflate(R.layout.productcompname, null);
			holder = new UserHolder();
			holder.cname= (TextView) row.findViewById(R.id.companyname);
			holder.btnmenu=(ImageView) row.findViewById(R.id.imageview1);
			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		holder.cname.setText(Productlist.get(position).getPcompname());
	
		// A fresh listener is set on every bind, so a recycled row always acts on its current
		// position.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				G_position = position;
				G_pos=position;
				// Clearing here keeps ids from an earlier tap from reaching click.
				p_listid.clear();
				p_listname.clear();
				Filter= Productlist.get(position).getFilter();
				String what;
				// "P" titles the dialog with the current product name; any other flag is shown as
				// services.
				if(Filter.equals("P"))
				{
					 what="Products under "+ProductCompanies.product_name;
				}else
				{
					 what="Services";
				}
				
			    AlertDialog.Builder builder=new AlertDialog.Builder(mcontext);
			    ListView list=new ListView(mcontext);
			    String Pname = Productlist.get(position).getproduct_name();
				String Pid = Productlist.get(position).getproductid();

				// Several products: let the user pick one from a dialog
				if(Pid.contains(","))
				{
					if(!Pid.equals("") && !Pid.equals("null"))
					{
						// Ids and names are split on commas and paired by index; for ids "12,15"
						// and names "Bolt,Nut" the dialog lists Bolt and Nut, and picking Nut
						// sends proid 15.
						String split_id[]=Pid.split(",");
					    String split_name[]=Pname.split(",");
						for(int j=0;j<split_id.length;j++)
						{
							p_listid.add(split_id[j]);
							p_listname.add(split_name[j]);
							
						}
					}
					
					// The count comes from p_listname, so for a service row the two-item example
					// reads "This Supplier has added 2 Services".
					builder.setTitle("This Supplier has added "+Integer.toString(p_listname.size())+" "+what);
					
					ArrayAdapter<String> adb=new ArrayAdapter<String>(mcontext, android.R.layout.simple_list_item_1,p_listname);
				    list.setAdapter(adb);
				    builder.setView(list);
				    final AlertDialog dialog = builder.show();
				    
				    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int pos, long arg3) {
							
							// pos is the index in the dialog list, which matches p_listid because
							// both lists were filled in the same loop.
							G_pos=pos;
							dialog.dismiss();
							click();
						   
						}
					});
				}
				else
				{
					// With p_listid empty, click sends the row's own product id instead.
					p_listid.clear();
					click();
				}
				
			}
		});
		final PopupMenu popmenu = new PopupMenu(mcontext, holder.btnmenu);
		// Force the popup menu to show its icons
		try {
            // Looks up the private field named mPopup by reflection and calls
            // setForceShowIcon(true) on the object it holds.
            Field[] fields = popmenu.getClass().getDeclaredFields();
            for (Field field : fields) {
               if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popmenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
               }
 
            }
        } catch (Exception e) {
            // If the field or method is not found, the error is only printed and the menu is still
            // inflated, just without forced icons.
            e.printStackTrace();
        } 
        popmenu.getMenuInflater()
		    .inflate(R.menu.eventpopmenu, popmenu.getMenu()); 
        
		holder.btnmenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The item listener is attached on each tap, just before show, and reads the row
				// position captured at bind time.
				popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
                        case R.id.Biz_alert: 
                        	 Intent intent = new Intent(mcontext, Compose_reminder.class);
	           		         intent.putExtra("Edetail", Productlist.get(position).getPcompname());
	           		         intent.putExtra("ID",Productlist.get(position).getcompanyid());
	           		         // All three actions pass the company name and id with module "2" and
	           		         // smod "9"; only the extra keys and the target screen differ.
	           		         intent.putExtra("module", "2");
	           	     	     intent.putExtra("smod","9");
	           		         mcontext.startActivity(intent);
                                break;                  
						   case R.id.Biz_chat: 
                             Intent note = new Intent(mcontext, Compose_note.class);
                             note.putExtra("notedetails",Productlist.get(position).getPcompname());
                             note.putExtra("refno",Productlist.get(position).getcompanyid());
                             note.putExtra("module", "2");                         
                             note.putExtra("smod","9");
                             note.putExtra("type","Biz Search");
                             mcontext.startActivity(note);    
                             break;                   
                        case R.id.Biz_Dis: 
                        	Intent disntent = new Intent(mcontext, Compose_bizhub_discussion.class);
                        	disntent.putExtra("disdetails", Productlist.get(position).getPcompname());
                        	disntent.putExtra("ID", Productlist.get(position).getcompanyid());
                 		    disntent.putExtra("module", "2");       
                 		    disntent.putExtra("smod", "9");     		         
                 		    mcontext.startActivity(disntent);
                               break;
                        
						}
						return true;
				}
					});
				popmenu.show();
				}				
		});
		return row;
	}

	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
	@Override
	public int getCount() {
		// Counts the shown list, so after filtering the list view sees only the matches.
		return Productlist.size();
	}

	// Filters the list by company name
	public void filter(String charText) {
		// Matching ignores case by lowercasing both the query and each company name with the
		// default locale, so "ac" matches "Acme".
		charText = charText.toLowerCase(Locale.getDefault());
		// The shown list is rebuilt from data each time, so a shorter query can bring back rows
		// that a longer one hid.
		Productlist.clear();
		// An empty query restores every item.
		if (charText.length() == 0) {
			Productlist.addAll(data);
		} 
		else
		{
			for (Product_List_Item wp : data) 
			{
				if (wp.getPcompname().toLowerCase(Locale.getDefault()).contains(charText)) 
				{
					Productlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public Product_List_Item getItem(int position) {
		return Productlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the shown list, so it changes when the list is filtered.
		return position;
	}
	
	/**
	 * Starts the details screen for the row at G_position; it needs Filter, G_position and, when a
	 * dialog was used, G_pos to be set by the row handlers first.
	 */
	public void click()
	{
		
		Intent intent = null;
		// "P" opens product details and "S" opens service details.
		if(Filter.equals("P"))
		{
			 intent=new Intent(mcontext,ProductCatalogDetails.class);
		}else if(Filter.equals("S"))
		{
			 intent=new Intent(mcontext,ServiceCatalogDetails.class);
		}
		
		intent.putExtra("from", "tab");
		intent.putExtra("com_name", Productlist.get(G_position).getPcompname());
		intent.putExtra("companyID", Productlist.get(G_position).getcompanyid());
		intent.putExtra("modnam", Productlist.get(G_position).getmodnam());
		
		// A filled p_listid means a product was picked from the dialog, so its single id replaces
		// the row's full comma-separated id string.
		if(p_listid.size()>0)
		{
			intent.putExtra("proid", p_listid.get(G_pos));
		}else
		{
			intent.putExtra("proid", Productlist.get(G_position).getproductid());
			
		}
		mcontext.startActivity(intent);
	}
	
	/**
	 * Shows every item again, as filter does for an empty query.
	 */
	public void reset() {
		Productlist.clear();
		Productlist.addAll(data);
		notifyDataSetChanged();
		
	}

}
