package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galriren.bgi.activity.AddDiscussionPage;

/**
 * Only the guest check runs when Userid is empty; the title, tabs, search bar and menu state are
 * set up only for a signed-in user.
 */
@SuppressLint("NewApi")
public class TabPage extends BaseActivity  implements ActionBar.TabListener
{
	
	
	protected SharedPreferences preferences;
	private ViewPager viewPager;														/*fields for set items and actionbar */
	private ActionBar actionBar;														
	protected TabsPagerAdapter mAdapter;
	protected SharedPreferences.Editor editor;															
	private boolean search=false;	
	Menu menuinstance;
	/**
	 * These fields are static, so they outlive one TabPage instance; onCreate resets them so a new
	 * instance does not start with stale tab or delete state.
	 */
	static int posNum,pagepos;				                                   /*posNum represents the MY ENTERPRISE page tabs*/
	public int pos;
	protected static Search srch;
	static Common_methods cm;
	public static RelativeLayout ext_rel, dis_rel, int_rel;		                                                   /* fields for hub and spoke properties*/
	public static TextView discount,me,me1;						
	static int state;							     						                           /* state value=1 indicates selection of all mails*/
	static boolean ex_fresh, fresh,pause;
	
	InputMethodManager imm;
	static ActionBar tpab;
	String ex_value,in_value,dis_value,dir_value;																		/*values of enable and disable*/
	static boolean isDeleteEnabled = false;
	
	static int p;																	/* mail list in delete mode: 1 inbox, 2 external inbox */
	int s;
	Deleteadapter deleteadapter;
	Deleteadapter userAdapter;
	
	String internal_count,external_count,usertype="";
	String count,tabid,discuss;
	
	static int discuss_count=0;
	
	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);     
       
        
        // With no stored Userid the task is cleared and restarted at ViewPager_activity, and the
        // rest of onCreate is skipped.
        if(preferences.getString("Userid", "").equals(""))
        {

 			Intent i=new Intent(this,ViewPager_activity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
								
        }
        else
        {
        	state=0;
        	
        	Log.e("Tabpage oncreate", "Tabpage oncreate");
        	
        	tpab=	getSupportActionBar();
        	tpab.setDisplayHomeAsUpEnabled(true);
        	tpab.setTitle("MY ENTERPRISE");        
  		
       setContentView(R.layout.tab_page);   
        
    	srch = new Search(this);
       	
       	
	    // Tab 0 (MAIL), normal mode, nothing paused.
	    posNum=p=s=pagepos=0;	
	    pause=false;
	    fresh=ex_fresh=true;   
		  
	    
	    viewPager = (ViewPager) findViewById(R.id.pager);
	    
	    editor = preferences.edit();
	    ex_value = preferences.getString("External Mail", "");
	    in_value = preferences.getString("Internal Mail", "");
	    dis_value = preferences.getString("Discussion", "");
	    dir_value = preferences.getString("Enterprise Directory", "");
	    
	    usertype = preferences.getString("Usertype","");
	    
	    internal_count = preferences.getString("IN_Mail", "");
	    external_count = preferences.getString("EX_Mail", "");
	    
	    actionBar = getSupportActionBar();

	    mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
	    viewPager.setAdapter(mAdapter);
	    
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

	    
	    viewPager.setOffscreenPageLimit(1);	    
			    
     
		    /** Mail tab header with unread count badge */
		    
		    View v = LayoutInflater.from(this).inflate(
	 			   R.layout.bizhub_notification, null);
	 			int_rel = (RelativeLayout) v.findViewById(R.id.Circlehub);
	 			
	 			TextView tab_inmail = (TextView) v.findViewById(R.id.tabname);
	 		    	
	 		    	tab_inmail.setGravity(Gravity.CENTER_HORIZONTAL);
	 		    	tab_inmail.setText("MAIL");        
	 		    	
	 			count = "0";
	 			
	 			Intent mIntent = getIntent();
	 			Bundle extras  = mIntent.getExtras();
	 			
	 			// An incoming count is saved for the tab named by tabValue: "1" goes to EX_Mail,
	 			// any other value to IN_Mail. tabValue should therefore come with count.
	 			if(extras!=null)
	 			{	 				
	 				if(extras.containsKey("tabValue"))
	 				{
	 					tabid = extras.getString("tabValue");
	 				}
	 				
	 				
	 				if(extras.containsKey("count"))
	 				{
	 					Log.e("inside countkey", "inside");
	 					count = extras.getString("count");
	 					
	 					{
	 						if(tabid.equals("1"))
	 						{
	 							editor.putString("EX_Mail",count);
	 							external_count = count;
	 							Log.e("count", count);
	 							Log.e("external_count", external_count);
	 						}
	 						else
	 						{
	 							editor.putString("IN_Mail",count);
	 							internal_count = count;
	 						}
	 						
	 			        	// The count is committed at once so a later launch reads the same
	 			        	// badge value.
	 			        	editor.commit();
	 					}
	 				}
	 				
	 		}
	 			
	 			me = (TextView) v.findViewById(R.id.hubcount);
	 			// A count of "0" leaves the badge hidden. Other values must parse as integers: 42
	 			// shows "42", and 150 shows "99+".
	 			if(!internal_count.equals("0"))
	 			{
	 				if(Integer.parseInt(internal_count)>=100)
	 		        	me.setText("99+");
	 		        else
	 		        	me.setText(internal_count);
	 		        			 			 			        		        	
	 		        int_rel.setVisibility(View.VISIBLE);
	 			}
	 			
	 		    	
	    /** Discussion tab header with count badge */
	    
	    View v1 = LayoutInflater.from(this).inflate(
				   R.layout.bizhub_notification, null);
		
		TextView tab_disc = (TextView) v1.findViewById(R.id.tabname);
		
		dis_rel = (RelativeLayout) v1.findViewById(R.id.Circlehub);
		
	 	discount = (TextView) v1.findViewById(R.id.hubcount);	 	 		    	
	 	tab_disc.setGravity(Gravity.CENTER_HORIZONTAL);	 	
	 	tab_disc.setText("DISCUSSION");
		
		    	
    	/** Directory tab header */
	    
	    View v2 = LayoutInflater.from(this).inflate(
				   R.layout.bizhub_notification, null);
		
		TextView tab_dir = (TextView) v2.findViewById(R.id.tabname);
	 			
	 	tab_dir.setGravity(Gravity.CENTER_HORIZONTAL);        
	 	
	 	tab_dir.setText("DIRECTORY");	 	
		
		    	
    	 
    	// Tabs are added in pager order: MAIL 0, DISCUSSION 1, DIRECTORY 2. posNum and
    	// TabsPagerAdapter.getItem use these same indices.
    	actionBar.addTab(actionBar.newTab().setCustomView(v).setTabListener(this));	    	
        actionBar.addTab(actionBar.newTab().setCustomView(v1).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setCustomView(v2).setTabListener(this));	    
	    
	    
	    // posNum is set before the page listener is attached. tabid is then cleared so later code
	    // does not reapply it.
	    if(tabid!=null)
 		{
	    		// tabValue must be a numeric string from 0 to 2.
	    		pos = Integer.valueOf(tabid);
	    		posNum=pos;
	    		
				actionBar.setSelectedNavigationItem(pos);
				viewPager.setCurrentItem(pos);
				tabid=null;
		}
	    
	    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
	    {				
			@Override
			public void onPageSelected(int position) 
			{
				
				page_changer(position);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int scrollState) 
			{
				
			}
		});
		
	    search_click();
		search_back_click();
    }
      
    }
    /**
     * Keeps the action bar tab in step with a swiped page. Selecting a tab that is already
     * selected goes to the empty onTabReselected, so the two listeners do not loop.
     */
    private void page_changer(int position)
    {
    	
    	Log.e("page change listener", "page change listener");
    	
			actionBar.setSelectedNavigationItem(position);
			posNum=position;	
			
			// The menu depends on posNum, so it is rebuilt for the new tab.
			invalidateOptionsMenu();
			
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);				
			
			// Leaving the inbox while in delete mode puts back the normal list adapter and the
			// normal title.
			if(p==1)// leaving inbox delete mode
			{
				state=0;				
				Log.e("internal  tab", "internal tab");				
				mAdapter._in_mail.userAdapter = new InboxUserCustomAdapter(TabPage.this,"IN",mAdapter._in_mail.maillist); 
				mAdapter._in_mail.listview.setAdapter(mAdapter._in_mail.userAdapter);
				srch.parent_search.setVisibility(View.VISIBLE);
				tpab.setTitle("MY ENTERPRISE");
	        	tpab.getTitle();        	
	        	p=0;	
	        	
			}
			// Tab 0 keeps its search hint unchanged.
			if(posNum!=0)
			{
				if(posNum==1)
				{
					srch.search_edittext.setHint(preferences.getString("edithint3","Search"));
				}
				else if(posNum==2)
				{
					srch.search_edittext.setHint("Search By Name");
				}
			}
    	
    }
    private void search_back_click() 
	{
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View view) 
			{

				cm.hide_keypad(srch.search_edittext);			
				onsearch_back();
			}
		});		
	}
	/**
	 * Closes the search bar, shows the action bar again, and lets the current tab restore its own
	 * list.
	 */
	private void onsearch_back() 
	{
		search=false;
		srch.parent_search.setVisibility(View.GONE);
		tpab.show();
		switch (posNum)
		{
			case 0:					
				mAdapter._in_mail.in_back();
				break;
			case 1:
				mAdapter._discuss.dis_back();
				break;
			case 2:
				mAdapter._direct.dir_back();			
				break;
			default:
				break;
		}
		
	}
	private void search_click() 
	{
		
		srch.search_btn.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View view) 
			{

				String searchtext=srch.search_edittext.getText().toString();
				String searchcount="No Results Found";
				
				// Text made only of spaces counts as empty and shows the toast.
				if(searchtext.replace(" ","").length()>0 && !searchtext.isEmpty())
				{
					switch (posNum)
					{
						case 0:
							mAdapter._in_mail.in_search(searchtext);
							break;
						case 1:
							mAdapter._discuss.dis_search(searchtext);		
							break;
						case 2:
							mAdapter._direct.dir_search(searchtext);			
							break;
						default:
							break;
					}
							
					if(!searchcount.equals("No Results Found")&& !searchcount.equals("No Result Found"))
					{
						srch.search_result_txt.setText(searchcount);
						Module_Access.alert(TabPage.this,srch.search_result_rel);
					}
				}
				else
				{
					Module_Access.toast(TabPage.this, "Please type a word");
				}	
				
			}
		});		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menuinstance=menu;
		return optionmenu(menu);
	}
	
    /**
     * Chooses a menu from posNum, access rights and network state. Offline, every tab gets only
     * the home menu.
     */
    public boolean optionmenu(Menu menu)
    {
    
    	tpab.show();
    	
    	discuss = preferences.getString("Discussion", "");  
    	String combined_mail = preferences.getString("Mail", "");
    	
    	if(Utils_Net.haveNetworkConnection(this))
		{
	    	// A tab's full menu needs its access value to match Module_Access, or Usertype "C". On
	    	// the mail tab the search item is inflated but kept hidden.
	    	if(posNum==0 && (in_value.equals(Module_Access.in_mail) || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C")))
	    	{
	    		srch.parent_search.setVisibility(View.GONE);
	    		getMenuInflater().inflate(R.menu.my_enterprise, menu);
	    		MenuItem item = menu.findItem(R.id.Search);
	    		item.setVisible(false);
	    		
	    		
	    	}	    	
	    	else if(posNum==5)
    		{
    			if(state==1)
                	getMenuInflater().inflate(R.menu.mail_delete_unselect, menu);
                else
                	getMenuInflater().inflate(R.menu.mail_delete, menu);
    		}
	    	else if(posNum==6)
    		{
    			if(state==1)
                	getMenuInflater().inflate(R.menu.mail_delete_unselect, menu);
                else
                	getMenuInflater().inflate(R.menu.mail_delete, menu);
    		}
	    	else if(posNum==1 && (discuss.equals(Module_Access.discuss) || usertype.equals("C")))
	    	{	  
	    		getMenuInflater().inflate(R.menu.tabpagediscussion, menu);
	    		MenuItem item = menu.findItem(R.id.Search);
	    		
	    		// The search item shows only while the fragment allows it.
	    		if(!mAdapter._discuss.searchicon)
	    		item.setVisible(false);
	    		
	    	}	    	
	    	else if(posNum==2 && (dir_value.equals(Module_Access.direct) || usertype.equals("C")))
	    	{
	    		getMenuInflater().inflate(R.menu.directorytabpage, menu);
	    		MenuItem item = menu.findItem(R.id.Search);
	    		if(!mAdapter._direct.searchicon)
	    		item.setVisible(false);
	    		
	    	}
	    	else
	    	{
	    		getMenuInflater().inflate(R.menu.homeonly, menu);
	    	}
		}
		else
		{
			getMenuInflater().inflate(R.menu.homeonly, menu);
		}
    	
	    return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
    
    switch (item.getItemId())
    {
	case R.id.menu_ok:
	
		// No selected mail means no dialog, only a toast.
		if(Deleteadapter.mid.size()!=0)	
	    {
	    	AlertDialog.Builder  alert = new AlertDialog.Builder(this);
	    	alert.setIcon(R.drawable.deleteblue);
	    	alert.setTitle("Delete");
	    	alert.setMessage("Do you want to delete?");
	    	alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	    	{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String mid="";
				for(int i=0;i<Deleteadapter.mid.size();i++)
				{
					 Log.e("select mids", Deleteadapter.mid.get(i));
					 // The IDs are joined with a trailing comma, e.g. "12,15,".
					 mid+=Deleteadapter.mid.get(i)+",";
				}
				Multiplemail_delete med = new Multiplemail_delete(TabPage.this);
				// Usertype "C" sends Companyid as the owner; any other user sends Userid.
				if(preferences.getString("Usertype","").equalsIgnoreCase("C"))
					med.delete(mid,preferences.getString("Companyid", ""),"https://mail-service.example/mobapp11/index.php",posNum);
				else
					med.delete(mid,preferences.getString("Userid", ""),"https://mail-service.example/mobapp11/index.php",posNum);
			}
			});
	    	alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	    	alert.show();
	    }
	    else
	    {
	    	Toast.makeText(TabPage.this, "Please Select a mail", Toast.LENGTH_SHORT).show();
	    }
	
	    break;
		
	// Rebuilds the delete list with every row selected. p chooses the list: 1 is the inbox, 2 is
	// the external inbox. Any other p changes only the menu.
	case R.id.Selectall:
		state=1;
        if(p==1)
		{
			deleteadapter = new Deleteadapter(this,mAdapter._in_mail.maillist,0,state);
			mAdapter._in_mail.listview.setAdapter(deleteadapter);
		}
        else if(p==2)
		{
			deleteadapter = new Deleteadapter(this,mAdapter._ex_mail.exmaillist,0,state);
			mAdapter._ex_mail.ex_listview.setAdapter(deleteadapter);
		}
        invalidateOptionsMenu();
		
       	break;
       	
	// Same as Selectall with no rows selected.
	case R.id.UnSelectall:
		state=0;
       
        if(p==1)
		{
        	deleteadapter = new Deleteadapter(this,mAdapter._in_mail.maillist,0,state);
			mAdapter._in_mail.listview.setAdapter(deleteadapter);
		}
        else if(p==2)
		{
			deleteadapter = new Deleteadapter(this,mAdapter._ex_mail.exmaillist,0,state);
			mAdapter._ex_mail.ex_listview.setAdapter(deleteadapter);
		}
        invalidateOptionsMenu();
		
	
		break;
	case R.id.Search:
		{
			search=true;
			// cm is created on first search.
			if(cm==null)
				cm=new Common_methods(TabPage.this);
		
			tpab.hide();
			
			srch.search_edittext.setText("");
			srch.parent_search.setVisibility(View.VISIBLE);
			cm.call_keypad(srch.search_edittext);
			// Clears the previous search's "no result" animation so it does not show over the new
			// search.
			if(Module_Access.noresult!=null)
			{
				Module_Access.noresult.clearAnimation();
				Module_Access.noresult=null;
				srch.search_result_rel.setVisibility(View.GONE);
			}
		}
		break;
	case R.id.Sent_item:
		{
				Intent i = new Intent(this,SentItems_Tabspage.class);
				i.putExtra("tabValue", "0");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);		
		}
	    break;
	    
	case R.id.newdiscuss:
	{
		
		Intent i = new Intent(this,AddDiscussionPage.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
	}
    break;
    
	case R.id.Ex_Sent_item:
		{
			Intent i = new Intent(this,SentItems_Tabspage.class);
			i.putExtra("tabValue", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	    break;
	    
	case R.id.Home:
		{
			
			Intent i = new Intent(this,HomePage.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
        break;
        
        case android.R.id.home: 
        	
        	toggle();
        	
        	// After toggle(), the home item still goes to the default handling.
        	return super.onOptionsItemSelected(item);
        	
    default:
        
        	
        return super.onOptionsItemSelected(item);
    }
    
   return true;
	
    }  
    
	    @Override
	    protected void onPause() 
	    {	
		    super.onPause();
		    pause=true;
		    // MyApplication.tabpage points to this page only between onResume and onPause.
		    MyApplication.tabpage=null;
		   
	    }
	    @Override
	    protected void onResume() 
	    {
	    	super.onResume();
	    	Log.e("tabpage", "tabpage");
		 	 MyApplication.tabpage=this;
	    }
	    @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) 
	    {
		      // Putting one entry here keeps the saved state bundle from being empty. It has to
		      // come before the super call.
		      savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		      super.onSaveInstanceState(savedInstanceState);
	    }
	    
	    
	    @Override
	    public void onBackPressed() 
	    {	    
	    Log.e("tab back posnum", Integer.toString(posNum));
	    
		        	// Back is checked in this order: delete mode ends first, then an open search
		        	// closes, and otherwise the page is left for HomePage.
		        	state=0;
					if(posNum==5 && isDeleteEnabled==true)
					{
						tpab.setTitle("MY ENTERPRISE");        
			        	tpab.getTitle();        	
			        	p=posNum=0;	
	        			
	        			invalidateOptionsMenu();     
	        			isDeleteEnabled=false;
	        			mAdapter._in_mail.cancelDelete();
			        	
					}
					else if(!search)
					{
						finish();
						Intent i = new Intent(TabPage.this,HomePage.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else
					{
						onsearch_back();
					}
		    	
		    	p=0;
	    }
	    
	    

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
		{
			
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
		{
			// Tab taps drive the pager; the pager's listener then updates posNum and the menu.
			viewPager.setCurrentItem(tab.getPosition());
			
		}

	    @Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
		{
			
		}

  
    
}
