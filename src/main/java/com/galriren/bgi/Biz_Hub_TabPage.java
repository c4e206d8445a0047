/*
 * Runs the BIZ HUB screen, which has three action-bar tabs (Discussion, Reminders, Notes) kept in
 * step with a ViewPager whose pages come from Biz_Hub_TabsAdapter. Each tab header shows a badge
 * count read from default shared preferences. The static posNum records the visible page. The
 * search bar, its back arrow, the options menu and the hardware back key use posNum to pick the
 * adapter's d, r or n fragment to call. Choosing the Search menu item swaps the action bar for the
 * search bar, and a page change or menu rebuild swaps it back.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class Biz_Hub_TabPage extends BaseActivity implements ActionBar.TabListener 
	{
	private Biz_Hub_TabsAdapter mAdapter;
	private ViewPager viewPager;
	ActionBar actionBar;
	/**
	 * Index of the visible page: 0 Discussion, 1 Reminders, 2 Notes. It is set from the tabValue
	 * extra and from onPageSelected, and read by the search, back-arrow and menu code.
	 */
	static int posNum;
	public int pos;
	static int pagepos;
	/**
	 * The hc, hc1 and hc2 views are the badge text views of the Reminders, Notes and Discussion
	 * tabs. They are public static, so other classes can reach them.
	 */
	public static TextView hc;
	public static TextView hc1;
	public static TextView hc2;
	static RelativeLayout relnoresult;	
	static ActionBar gsa;
	private TextView result;
	static EditText search_tender;
	static RelativeLayout LinearLayout1;
	static ImageView  btn_search;
	static ImageView back;
	private SharedPreferences preferences;
	protected int kk;
	/**
	 * Reset to false in onCreate and set to true in onPause.
	 */
	static Boolean pause;
	static Boolean fresh;
	public static RelativeLayout rel_disc;
	public static RelativeLayout rel_rem;
	public static RelativeLayout rel_note;
	String remcount,notecount,discount;
	/**
	 * Created only when the Search menu item is first chosen.
	 */
	private Common_methods cm;
    String tabid,value;
	
	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);	  
	  kk=0;
	  pause=false;
	  fresh=true;	
	  gsa=getSupportActionBar();
	  gsa.setDisplayHomeAsUpEnabled(true);
	  gsa.setTitle("BIZ HUB");

	  setContentView(R.layout.tab_page);
	  pagepos=0;
	  // The pager opens on Discussion unless tabValue names another tab; posNum must not keep the last visit's tab.
	  posNum=0;
	  btn_search=(ImageView)findViewById(R.id.search_btn);
	  back=(ImageView)findViewById(R.id.search_back_btn);
	  LinearLayout1=(RelativeLayout) findViewById(R.id.parent_search);
	  search_tender=(EditText)findViewById(R.id.search_edittext); 
	  relnoresult=(RelativeLayout)findViewById(R.id.search_result_rel);
	  result=(TextView)findViewById(R.id.search_result_txt);

	  preferences=PreferenceManager.getDefaultSharedPreferences(this);
	  // The counts are stored as strings, and only the exact value "0" skips the badge. For
	  // example, "150" shows "99+", "7" shows "7", and a negative number leaves the badge in its
	  // layout state.
	  discount=preferences.getString("DISC","");
	  remcount=preferences.getString("REM","");
	  notecount=preferences.getString("NOTE","");
	  	  
	  viewPager=(ViewPager)findViewById(R.id.pager);
	  actionBar=getSupportActionBar();
	  mAdapter=new Biz_Hub_TabsAdapter(getSupportFragmentManager(),Biz_Hub_TabPage.this);
	  viewPager.setAdapter(mAdapter);
	  actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	  // With three pages and a limit of 1, the middle page keeps both neighbours alive, but page 0
	  // or page 2 lets the far page be destroyed.
	  viewPager.setOffscreenPageLimit(1);

	  // All three tab views are inflated from the same layout, so each keeps its own Circlehub
	  // badge and hubcount text.
	  View mTab1 = LayoutInflater.from(this).inflate(R.layout.bizhub_notification,null);
	  rel_disc=(RelativeLayout)mTab1.findViewById(R.id.Circlehub);
	 
	  TextView tab11= (TextView) mTab1.findViewById(R.id.tabname);
	  tab11.setGravity(Gravity.CENTER_HORIZONTAL);
      tab11.setText("DISCUSSION"); 
     
      hc2=(TextView) mTab1.findViewById(R.id.hubcount);  
      if(!discount.equals("0"))
	  {
      if(Integer.parseInt(discount)>=100)
		{
    	  hc2.setText("99+");
    	  rel_disc.setVisibility(View.VISIBLE);
		}
	  else if(Integer.parseInt(discount)>0)
		{
    	  rel_disc.setVisibility(View.VISIBLE);
    	  hc2.setText(discount);
		} 
	  }
	  
	  View mTab4 = LayoutInflater.from(this).inflate(R.layout.bizhub_notification,null);
	  rel_rem=(RelativeLayout)mTab4.findViewById(R.id.Circlehub);
	  
      TextView tab1= (TextView) mTab4.findViewById(R.id.tabname);
      hc= (TextView) mTab4.findViewById(R.id.hubcount);	   
      tab1.setGravity(Gravity.CENTER_HORIZONTAL);
      tab1.setText("REMINDERS");    
      if(!remcount.equals("0"))
	  {
    	  if(Integer.parseInt(remcount)>=100)
    	  {
      	  hc.setText("99+");
    	  rel_rem.setVisibility(View.VISIBLE);
          }
    	  
    	  else
    	  if(Integer.parseInt(remcount)>0)
    	  {
      	  hc.setText(remcount);
      	  rel_rem.setVisibility(View.VISIBLE);
          }
	  }
     
	  View mTab3 = LayoutInflater.from(this).inflate(R.layout.bizhub_notification,null);
	  rel_note=(RelativeLayout)mTab3.findViewById(R.id.Circlehub);
      TextView tab2= (TextView) mTab3.findViewById(R.id.tabname);
      tab2.setText("NOTES");
      hc1=(TextView) mTab3.findViewById(R.id.hubcount);    
	  if(!notecount.equals("0"))
	  {
		  if(Integer.parseInt(notecount)>=100)
	      	  {
	        	  hc1.setText("99+");
	        	  rel_note.setVisibility(View.VISIBLE);
	              }
	        	  
	        	  else
	        	  if(Integer.parseInt(notecount)>0)
	        	  {
	        		  hc1.setText(notecount);
	        		  rel_note.setVisibility(View.VISIBLE);
	              }
	  }  
	  // Tabs are added in the same index order as the adapter's pages, because tab positions and
	  // page positions are passed to each other unchanged.
	  actionBar.addTab(actionBar.newTab().setCustomView(mTab1).setTabListener(this));
	  actionBar.addTab(actionBar.newTab().setCustomView(mTab4).setTabListener(this));
	  actionBar.addTab(actionBar.newTab().setCustomView(mTab3).setTabListener(this));
	 
	  // The pager listener is attached only after this jump, so onPageSelected does not run for
	  // the first page, and posNum is set here by hand. For example, tabValue "2" opens Notes with
	  // posNum 2.
	  Intent i=getIntent();
      tabid=i.getStringExtra("tabValue");
      if(tabid!=null)
	  {
    	  pos=Integer.valueOf(tabid);
    	  posNum=pos;
          actionBar.setSelectedNavigationItem(pos);  
          viewPager.setCurrentItem(pos);
         tabid=null;
	  } 
	 
	  // Keeps the tab, posNum and menu in step with a swiped or selected page. It also closes the
	  // search bar and, for the first fragment whose click flag is set, resets its adapter, clears
	  // the flag, restores the action bar and hides its empty view.
	  viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
	  {
		  @Override
		public void onPageSelected(int position) 
		{
		  actionBar.setSelectedNavigationItem(position);
		  posNum = position;
		  invalidateOptionsMenu();	
	      LinearLayout1.setVisibility(View.GONE);
	      if(Discussion_BizHub_Main.click)
	      {  
			  mAdapter.d.userAdapter.reset();			  
			  Discussion_BizHub_Main.click = false;
			  gsa.show();
			  if(mAdapter.d.empty.getVisibility()==View.VISIBLE)
					 mAdapter.d.empty.setVisibility(View.GONE);
		  }
			else if(Reminder_main.click)
			{		
				mAdapter.r.userAdapter.reset();
				Reminder_main.click = false;
				gsa.show();
				if(mAdapter.r.empty.getVisibility()==View.VISIBLE)
					 mAdapter.r.empty.setVisibility(View.GONE);
			}
			else if(Note_Main.click)
			{		
				mAdapter.n.userAdapter.reset();
				Note_Main.click = false;
				gsa.show();
				if(mAdapter.n.empty.getVisibility()==View.VISIBLE)
					 mAdapter.n.empty.setVisibility(View.GONE);
			}
		  ///  progressbar//
		   if(posNum==1&&!Reminder_main.finish)
		   {
			  // A progress indicator is shown when arriving on Reminders or Notes while that
			  // fragment's finish flag is still false.
			  Module_Access.progressbar(Biz_Hub_TabPage.this);
		   }
		   else if(posNum==2&&!Note_Main.finish)
		   {
			  Module_Access.progressbar(Biz_Hub_TabPage.this);
		   }
			} 

	  @Override
	  public void onPageScrolled(int arg0, float arg1, int arg2) 
	  {		
	  }

	  @Override
	  public void onPageScrollStateChanged(int arg0) 
	  {		
	  }});
	
	  // The search bar's back arrow hides the keyboard and the bar, restores the action bar and
	  // lets the current page undo its own state.
	  back.setOnClickListener(new View.OnClickListener() 
	  {		
		  @Override
		public void onClick(View arg0) 
		{
		 /**** Hide the Virtual Keypad*********/
		 cm.hide_keypad(search_tender);
	     LinearLayout1.setVisibility(View.GONE); 
	     gsa.show();
		switch (posNum)
		{
		   case 0:
			mAdapter.d.actionbar_backpress();
			break;
			case 1:
		    mAdapter.r.actionbar_backpress();
			break;
			case 2:
		    mAdapter.n.actionbar_backpress();
			break;
		   }	
		}
	});

	 // Searching runs only when the text holds a non-space character, so "   " gets the "Please
	 // type a word" toast. The current fragment returns a message. Any message other than the two
	 // zero-count phrasings is shown in result with the alert on relnoresult. If posNum is outside
	 // 0 to 2, the default "No Results Found" is shown. Exceptions thrown during the search are
	 // caught and dropped.
	 btn_search.setOnClickListener(new View.OnClickListener() 
	 {
		@Override
		public void onClick(View arg0)  
		{
		   String search_val=search_tender.getText().toString();
		   try
		   {
		   String noresult="No Results Found";
	
		   if((search_val.replace(" ", "").length() > 0)&&(!(search_tender.getText().toString().isEmpty())))
		   {
			   switch (posNum)
			    {
				case 0:
					 noresult=mAdapter.d.search(search_val,relnoresult);
				  break;
				  
				case 1:
					 noresult=mAdapter.r.search(search_val,relnoresult);
		    		  break;
		    			
				case 2:
					 noresult=mAdapter.n.search(search_val,relnoresult);
				  break;
			 }//Switch End

		         if(!noresult.equals("0 Results Found")&&!noresult.equals("0 Result Found"))
		         {
		        	result.setText(noresult);
		 	        Module_Access.alert(Biz_Hub_TabPage.this, relnoresult);
		         }
		   }//if End
		     
		     else
		     Module_Access.toast(Biz_Hub_TabPage.this, "Please type a word");
	   }//try End
	     catch(Exception er)
	     {
	     }
		}
	});//btn_search end
	 
  } 

@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		return optionmenu(menu);
	}  

/**
 * Each rebuild first shows the action bar and hides the search bar. Online, the current page's
 * menu is inflated, with Search and Filter hidden while that fragment's searchicon is false.
 * Offline, only the home menu is inflated. False, meaning no menu, is returned only when online
 * with posNum outside 0 to 2.
 */
public boolean optionmenu(Menu menu)
{
 boolean b=true;
 gsa.show();
 LinearLayout1.setVisibility(View.GONE);

     if(posNum==0&&Utils_Net.haveNetworkConnection(this))
	   {
		   getMenuInflater().inflate(R.menu.bizsearch_filter, menu);
		   MenuItem item=menu.findItem(R.id.Search); 
		   MenuItem filterItem= menu.findItem(R.id.Filter);
		   if(Discussion_BizHub_Main.searchicon == false)
		  {
			  item.setVisible(false);
			  filterItem.setVisible(false);
		  }
	   }
     else if(posNum==1&&Utils_Net.haveNetworkConnection(this))
	   {
		   getMenuInflater().inflate(R.menu.alert_filter, menu);
		   MenuItem item=menu.findItem(R.id.Search); 
		   MenuItem filterItem= menu.findItem(R.id.Filter);
		   if(Reminder_main.searchicon == false)
		  {
			  item.setVisible(false);
			  filterItem.setVisible(false);
		  }
	   }
     else if(posNum==2&&Utils_Net.haveNetworkConnection(this))
	   {
		 getMenuInflater().inflate(R.menu.note_filter, menu);
		 MenuItem item=menu.findItem(R.id.Search); 
	   	 MenuItem filterItem= menu.findItem(R.id.Filter);
	  		 if(Note_Main.searchicon == false)
 		    {
 				  item.setVisible(false);
 				  filterItem.setVisible(false);
 			 }
 			}
	  else if(!Utils_Net.haveNetworkConnection(this))
	   {
		   getMenuInflater().inflate(R.menu.homeonly, menu);
	   }
	  else
	   {
		  b=false;
	   }
	  
	 return b;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
	boolean b = true;
    switch (item.getItemId()) 
    {
      // The three filter groups each open a filter activity (Reminder_filter, Discussion_filter or
      // Note_Filter) with "what" set to B, E or T.
      case R.id.BizSearch:
    	  Intent l=new Intent(Biz_Hub_TabPage.this,Reminder_filter.class);
		  l.putExtra("what","B");
		  l.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(l);	
		break;
		
      case R.id.Events:
		  Intent ll=new Intent(Biz_Hub_TabPage.this,Reminder_filter.class);
		  ll.putExtra("what","E");
		  ll.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(ll);	
		break;
      case R.id.Tenders:
		  Intent ly=new Intent(Biz_Hub_TabPage.this,Reminder_filter.class);
		  ly.putExtra("what","T");
		  ly.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(ly);	
		break;	
		
      case R.id.Home:
    	  Intent li=new Intent(Biz_Hub_TabPage.this,HomePage.class);
    	  li.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(li);	
		break;
		
      // The up arrow runs toggle and then passes the item to the superclass, whose result is
      // returned.
      case android.R.id.home:
		  toggle();
		  b = super.onOptionsItemSelected(item);
		  break;
		  
      case R.id.search_BizSearch:
		  Intent yu=new Intent(Biz_Hub_TabPage.this,Discussion_filter.class);
       	  yu.putExtra("what","B");
       	  yu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(yu);	
		break;
		
      case R.id.search_Events:
		  Intent ol=new Intent(Biz_Hub_TabPage.this,Discussion_filter.class);
		  ol.putExtra("what","E");
		  ol.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(ol);	
		break;	
		
      case R.id.search_Tenders:
		  Intent iu=new Intent(Biz_Hub_TabPage.this,Discussion_filter.class);
		  iu.putExtra("what","T");
		  iu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(iu);	
		break; 
		
      case R.id.Note_BizSearch:
    	  Intent intent=new Intent(Biz_Hub_TabPage.this,Note_Filter.class);
    	  intent.putExtra("what","B");
    	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  		  startActivity(intent);		 
    	break;
    	
      case R.id.Note_Events:
    	  Intent i=new Intent(Biz_Hub_TabPage.this,Note_Filter.class);
    	  i.putExtra("what","E");
  		  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  		  startActivity(i);	
    	break;
    	
      case R.id.Note_Tenders:
    	Intent in=new Intent(Biz_Hub_TabPage.this,Note_Filter.class);
  		in.putExtra("what","T");
  		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  		startActivity(in);
    	break;
    	
      case R.id.Search:
    	  // If an alert animation from a previous search is still attached, it is stopped and the
    	  // no-result panel hidden, so the new search starts blank.
    	  if(cm == null) 
    	  {
              cm = new Common_methods(this);
          }
          //This condition handles removing of the animation from the view if it is already running. 
          if(Module_Access.noresult != null)  
           {
          	Module_Access.noresult.clearAnimation();
          	Module_Access.noresult = null;
              relnoresult.setVisibility(View.GONE);
          }
          // The field is cleared and the keypad raised before the action bar is hidden and the
          // search bar shown.
          search_tender.setText("");  
          cm.call_keypad(search_tender);
	      gsa.hide();
	      LinearLayout1.setVisibility(View.VISIBLE); 
    	break;
    	  
      default:
        b = super.onOptionsItemSelected(item);
      	break;
      	}
         return b;
  }

@Override
    public void onSaveInstanceState(Bundle outState)
    {
        // A non-empty entry is added before the superclass saves, so the saved bundle is never
        // empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
       
        super.onSaveInstanceState(outState);
    }

@Override
    public void onBackPressed()
    {
	   LinearLayout1.setVisibility(View.GONE); 
	   if(Discussion_BizHub_Main.click)
		   {		   
		  mAdapter.d.userAdapter.reset();
	      Discussion_BizHub_Main.click = false;
		  gsa.show();
		  if(mAdapter.d.empty.getVisibility()==View.VISIBLE)
				 mAdapter.d.empty.setVisibility(View.GONE);
		   }
	   else if(Reminder_main.click)
	   {		   
		   mAdapter.r.userAdapter.reset();
		   Reminder_main.click = false;
		   gsa.show();	
		   if(mAdapter.r.empty.getVisibility()==View.VISIBLE)
				 mAdapter.r.empty.setVisibility(View.GONE);
	   }
	   else if(Note_Main.click)
	   {		   
		   mAdapter.n.userAdapter.reset();
		   Note_Main.click = false;
		   gsa.show();	
		   if(mAdapter.n.empty.getVisibility()==View.VISIBLE)
				 mAdapter.n.empty.setVisibility(View.GONE);
	   } 
	   else
	   {
    	  Intent a=new Intent(Biz_Hub_TabPage.this,HomePage.class);
    	  a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	     startActivity(a);
       }
    }

@Override
protected void onPause() 
{
  super.onPause();
  pause=true;
}

@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
    {
    }
	
@Override
	public void onTabSelected(ActionBar.Tab tab,FragmentTransaction ft)
	{
	 // Tab taps drive the pager. onPageSelected then selects the same tab again, which reaches the
	 // empty onTabReselected and ends the cycle.
	 viewPager.setCurrentItem(tab.getPosition()); 
    }

@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
     {
     }

}
