/*
 * Lists the companies that offer a product and lets the user narrow that list by company name.
 * onCreate sends the product name from the intent to the backend. setResult passes a reply
 * containing "Status" to actionexecute, which turns each array entry into a Product_List_Item,
 * sets the ProductCustomAdapter and shows a result count. The Search menu item hides the action
 * bar and shows the search panel, and the search button filters the adapter. onBackPressed unwinds
 * these states one at a time: first the filter, then the panel, then the screen.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCompanies extends BaseActivity implements ResultUpdatable
{
	/**
	 * This field is static, so one name is shared by all instances and overwritten by each
	 * onCreate.
	 */
	static String product_name="";
	private Search srch;
	private JSONObject resobj;
	View rootView;
	private Map<String, String> data = new HashMap<String, String>();
	private String TAG_id = "Company_Id";
	private String TAG_company = "Company_Name";
	private String TAG_Mod = "ModName";
	private String TAG_PRODUCT_ID="Product_Code";
	private String TAG_PRODUCT_NAME="Product_Name";
	private String url;
	ArrayList<Product_List_Item> userArray;
	ProductCustomAdapter userAdapter;
	ListView list;
	TextView compname,rf;
	TextView empty;
	private Common_methods cm;
	String Pcompname,companyid;
	protected boolean click=false;
	static ArrayList<HashMap<String, String>> p_list;
	static HashMap<String, String> map;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
    	
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
    	getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
    	setContentView(R.layout.bizsearch);
    	click=false;
    	p_list = new ArrayList<HashMap<String, String>>();
		map = new HashMap<String, String>();
		srch = new Search(this);
		rf=(TextView)findViewById(R.id.biz_noresult);
		srch.search_edittext.setHint("Search By Company Name");
		list = (ListView) findViewById(R.id.commonlist);
		empty=(TextView)findViewById(R.id.searchempty);
		userArray=new ArrayList<Product_List_Item>();
		url="https://app-backend.example/mobapp11/index.php";
		data.put("action", "bizproductcompany");
		product_name=getIntent().getStringExtra("product");
		getSupportActionBar().setTitle(product_name);
		data.put("pname",product_name);
		compname=(TextView)findViewById(R.id.companyname);
    	RESTAsyncTask il = new RESTAsyncTask(this,this,data);
        il.execute(url);
        
        srch.search_btn.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View arg0)
			{
				// Text that is empty or holds only spaces is rejected. For example, "   " becomes
				// "" once spaces are removed, so its length is 0 and only the toast is shown.
				if (!(srch.search_edittext.getText().toString().replace(" ", "").length() > 0) || (srch.search_edittext.getText().toString().equals("")))
	            {
					Module_Access.toast(ProductCompanies.this, "Please type a word");
	            }
				else
				{
	            click = true;
	            String text = srch.search_edittext.getText().toString().toLowerCase(Locale.getDefault());
	            userAdapter.filter(text);
	            rf.setVisibility(View.VISIBLE);
				// After filtering, the size of the adapter class's static Productlist decides
				// between the "No Result Found" message and the list.
				if(ProductCustomAdapter.Productlist.size()==0)
				{
					empty.setVisibility(View.VISIBLE);
					rf.setVisibility(View.GONE);
					empty.setText("No Result Found");
					list.setVisibility(View.GONE);
				}
				else
				{
					rf.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				}
             	// The count label uses the list's current row count: 1 gives "1 Result Found" and
             	// 4 gives "4 Results Found". A count of 0 only recolours the label, which the
             	// empty branch above has already hidden.
             	if(list.getCount()==1)
        		{
             		rf.setVisibility(View.VISIBLE);	
        			rf.setText(list.getCount()+" Result Found");
        			rf.setTextColor(Color.rgb(255, 153, 0));
        		}
        	else if(list.getCount()==0)
        		{
        			
        			rf.setTextColor(Color.rgb(255, 153, 0));
        		}
        	else
        		{
        		rf.setVisibility(View.VISIBLE);
        			rf.setText(list.getCount()+" Results Found");
        			rf.setTextColor(Color.rgb(255, 153, 0));
        		}
				}
			}
		});
        
        srch.search_back_btn.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) {
   
				onBackPressed();
				cm.hide_keypad(srch.search_edittext);
			}
		});

    			// Any touch on the list hides the soft keyboard. Returning false leaves the touch
    			// to the list, so scrolling and item clicks still work.
    			list.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
							return false;
					}
				});
    			
    			
		
	}
	@Override
	public void setResult(String result)
	{
		if(result.contains("Status"))
		{
			actionexecute(result);
		}
		else
		{
			Module_Access.execption(this, result);
		}
	}
	private void actionexecute(String response)
	{
		try {
			resobj = new JSONObject(response);
			if (resobj.optBoolean("Status"))
			{
				p_list.clear();
				JSONArray ja= new JSONArray();
				// If this key is absent, optJSONArray returns null and ja.length() throws a
				// NullPointerException. The general catch below only prints it, so no adapter is
				// set.
				ja = resobj.optJSONArray("Company Name(Product)");
				
					for(int i=0;i<ja.length();i++)
					{
						
					resobj=ja.optJSONObject(i);
					// companyid and Pcompname are fields, so after the loop they hold the last
					// company's values.
					companyid=resobj.getString(TAG_id);
					Pcompname=resobj.getString(TAG_company);
					String modnam=resobj.getString(TAG_Mod);
					String Pid=resobj.getString(TAG_PRODUCT_ID);
					String Pname=resobj.getString(TAG_PRODUCT_NAME);
					Product_List_Item P=new Product_List_Item(companyid,Pcompname,Pid,modnam,"P",Pname);
					userArray.add(P);
					
					}
					userAdapter=new ProductCustomAdapter(this, userArray);
					list.setAdapter(userAdapter);
					// The menu may already have been built while userArray was empty, with Search
					// hidden. Invalidating it makes onCreateOptionsMenu run again, so Search
					// appears once companies are loaded.
					invalidateOptionsMenu();
					resultcount();
			}

		}
		
		catch(JSONException e)
		{
			e.printStackTrace();
			Module_Access.toast(this, "Unable to load companies");
			
		}
			catch (Exception e) 
		    {
				e.printStackTrace();
		    }
	}
	
	/**
	 * The wording depends on userArray.size(), while the number shown is list.getCount(). With
	 * three companies the label reads "3 Results Found", and an empty list only changes the label
	 * colour.
	 */
	public void resultcount()
	{
		if(userArray.size()==1)
		{
			rf.setVisibility(View.VISIBLE);
			rf.setText(list.getCount()+" Result Found");
			rf.setTextColor(Color.rgb(255, 153, 0));
		}
	else if(userArray.size()==0)
	{
		
		rf.setTextColor(Color.rgb(255, 153, 0));
	}
	else
	{
		rf.setVisibility(View.VISIBLE);
		rf.setText(list.getCount()+" Results Found");
		rf.setTextColor(Color.rgb(255, 153, 0));
		
	}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.bizresult, menu);
		
		if(userArray.size()==0)
		{
			menu.findItem(R.id.Search).setVisible(false);
		}
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean flag = true;
    	switch (item.getItemId()) 
    	{
    		case R.id.Home:
    			Intent home=new Intent(this,HomePage.class);
    	        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        startActivity(home);
    			break;
    			
    		case android.R.id.home:
    			// This calls the superclass back handling directly and bypasses this class's
    			// onBackPressed, so an open search panel or filter is not unwound first.
    			super.onBackPressed();
    			flag = super.onOptionsItemSelected(item);
    			break;
    			
			case R.id.Search:
				if (cm == null) {
		            cm = new Common_methods(ProductCompanies.this);
				}
				srch.search_edittext.setText("");
				cm.call_keypad(srch.search_edittext);
				getSupportActionBar().hide();
		        srch.parent_search.setVisibility(View.VISIBLE);
				break;
		
		
		default:
			flag = super.onOptionsItemSelected(item);
		}
    	return flag;
    }
	
	public void onBackPressed() 
    {
		// An applied filter is undone first: the full list is restored, the count is recomputed,
		// the panel is hidden and click is cleared. The next back press then finishes the screen.
		if (click) 
		{
            getSupportActionBar().show();
            srch.parent_search.setVisibility(View.INVISIBLE);
            userAdapter.reset();
            list.setVisibility(View.VISIBLE);
            resultcount();
            click = false;
            if (empty.getVisibility() == View.VISIBLE) 
            {
                empty.setVisibility(View.GONE);
            }
		}
		else if (srch.parent_search.getVisibility() == View.VISIBLE) 
		{
			getSupportActionBar().show();
			srch.parent_search.setVisibility(View.INVISIBLE);
		} 
		else 
		{
			finish();
		}
    }
	
	  

}
