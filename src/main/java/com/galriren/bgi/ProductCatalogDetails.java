/*
 * Shows the details of one product of one company. onCreate posts the company and product ids from
 * the intent to the backend with RESTAsyncTask, which hands the reply to setResult. A reply
 * containing "Status" is parsed by actionexecute, and any other reply goes to
 * Module_Access.execption. actionexecute writes the product fields into the text views and gathers
 * image URLs into ImageArray. That list feeds a swipeable ViewPager, with one dot per image when
 * there are several. The Link button opens the company's own screen, using the company name taken
 * from the reply.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCatalogDetails extends BaseActivity implements ResultUpdatable
{
	ListView list;
	TextView product,dis_names,segment,family,classs,business_source,Description;
	ImageView ivproduct;
	String proimg="";
	private JSONObject resobj;
	private ViewPager viewPager;
    private Imageadapter imageadapter;
	private String url;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	private Map<String, String> data = new HashMap<String, String>();
	private String TAG_id = "Product_Id";
	private String TAG_img = "Product_Img";
	private String TAG_companyname="Company_Name";
	private String TAG_product = "Product";
	private String TAG_displayname = "Display_Name";
	private String TAG_segment="Segment";
	private String TAG_family="Family";
	private String TAG_class="Class";
	private String TAG_bsource="Business_Source";
	private String TAG_Description="Description";
	private String TAG_pcimg= "Product_Cover_Img";
	HttpURLConnection httpConnection = null;
	ImageView product_img;
	ArrayList<String> ImageArray;
	Button Link;
	String id;
	String pid;
	private String companyname;
	private Circle_dots dot;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
    	setContentView(R.layout.productcatalog);
    	Intent intent = getIntent();
		getSupportActionBar().setTitle(intent.getStringExtra("com_name"));
		ImageArray=new ArrayList<String>();	
		ivproduct=(ImageView) findViewById(R.id.imageViewproduct);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Converts 40dp to pixels for this screen and applies it as a negative page margin, so
		// neighbouring pages overlap by that width. At a density of 2.0 this gives 80 px and a
		// margin of -80.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		viewPager.setPageMargin(-margin);
		url="https://app-backend.example/mobapp11/index.php";
		data.put("action", "pm_productcatalogdetails");
    	product_img=(ImageView) findViewById(R.id.Product_Image);
    	Link=(Button)findViewById(R.id.Clink);
    	product=(TextView) findViewById(R.id.Products);
    	dis_names=(TextView)findViewById(R.id.dis_names);
    	segment=(TextView) findViewById(R.id.PSegements);
    	family=(TextView) findViewById(R.id.PFamilys);
    	classs=(TextView)findViewById(R.id.classes);
    	business_source=(TextView)findViewById(R.id.PBusiness_Sources);
    	Description=(TextView)findViewById(R.id.PDescriptions);
    	id=getIntent().getStringExtra("companyID");
    	pid=getIntent().getStringExtra("proid");
    	data.put("cid",id);
    	data.put("prod_id",pid);
    	// The request body is the data map built above: the action name plus cid and prod_id. The
    	// reply arrives later through setResult.
    	RESTAsyncTask il = new RESTAsyncTask(this,this,data);
        il.execute(url);
        
        Link.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				// companyname is set only by actionexecute, so a tap before the reply has been
				// parsed sends a null name.
				Intent intent=new Intent(ProductCatalogDetails.this,Companytabsadapter.class);
	    		intent.putExtra("tabvalue", "0");
	    		intent.putExtra("companyID",id);
	    		intent.putExtra("companyname",companyname);
	    		startActivity(intent);
				
			}
		});
        
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.homeonly, menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		case R.id.Home:
    		Intent home1=new Intent(ProductCatalogDetails.this,HomePage.class);
            home1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home1);
            return true;
            
		// This case has no break, so after going back, control continues into the default case.
		case android.R.id.home:
			super.onBackPressed();
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    @Override
	public void setResult(String result) 
	{
		// Any reply that lacks the text "Status" anywhere is treated as an error and passed on
		// unparsed.
		if(result.contains("Status"))
		{	
		actionexecute(result);
		}
		else
		{
			Module_Access.execption(this, result);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String response) 
	{
		try {
			resobj = new JSONObject(response);
			if (resobj.optBoolean("Status")) 
			{
				
				JSONArray ja= new JSONArray();
					// If "Pcd" is absent, an empty array is used, so no entries are read
					// and the placeholder image is shown.
					ja = resobj.optJSONArray("Pcd");
					if (ja == null) ja = new JSONArray();
					for(int i=0;i<ja.length();i++)
					{		
									
					// resobj is replaced by each array entry. After the loop, it and companyname
					// hold the last entry's values, and the text views show that entry too.
					resobj=ja.optJSONObject(i);
					String pcode=resobj.optString("Product_Code");
					// getString throws JSONException when a key is missing. That leaves the loop
					// and skips all the image handling below.
					companyname=resobj.getString(TAG_companyname);
			    	String product1=resobj.getString(TAG_product);
			    	String displayname=resobj.getString(TAG_displayname);
			    	String segment1=resobj.getString(TAG_segment);
			    	String fmaily=resobj.getString(TAG_family);
			    	String clases=resobj.getString(TAG_class);
			    	String bsource=resobj.getString(TAG_bsource);
			    	String description=resobj.getString(TAG_Description);
			    	proimg=resobj.getString(TAG_img);
			    	getSupportActionBar().setTitle(companyname);
			    	product.setText(product1);
			    	dis_names.setText(displayname);
			    	segment.setText(segment1);
			    	family.setText(fmaily);
			    	classs.setText(clases);
			    	business_source.setText(bsource);
			    	Description.setText(Html.fromHtml(description));
			    	
			    	String coverimg=resobj.getString(TAG_pcimg);
			    	// When present, the cover image is added before the product images, so it
			    	// becomes the first page of the pager.
			    	if(!coverimg.equals("")&&!coverimg.equals("null"))
			    	{
			    		ImageArray.add(resobj.getString(TAG_pcimg));
			    	}
			    	
			    	// product images come as a comma-separated list
			    	if(!proimg.equals("")&&!proimg.equals("null"))
					{
			    		// Each entry is trimmed and then its spaces are encoded, so "a b.jpg, c.jpg"
			    		// becomes "a%20b.jpg" and "c.jpg".
			    		String[] products=proimg.split(",");
					     for(int j=0;j<products.length;j++)
					     {
					    	ImageArray.add(products[j].trim().replace(" ", "%20"));
					     }
					
					}

					}
				// This check runs after the loop, so images from every entry count. With no
				// images, the ivproduct view is revealed and the pager gets no adapter.
				if(ImageArray.size()==0)
		    	{
		    		ivproduct.setVisibility(View.VISIBLE);
		    	}
		    	else
		    	{
		    	imageadapter=new Imageadapter(ProductCatalogDetails.this,ImageArray);
		    	viewPager.setAdapter(imageadapter);
		    	// Dots are created only for two or more images, and with one image no page
		    	// listener is set. Each page change moves the highlight, so swiping to the third
		    	// page calls selectDot(2).
		    	if(ImageArray.size()>1)
		        {
		    		
		    		dot=new Circle_dots(ProductCatalogDetails.this,ImageArray.size());
		    		dot.selectDot(0);
		    		  viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		              {
		            	  @Override
		            		public void onPageScrolled(int arg0, float arg1, int arg2) 
		            		{
		            		}

		            		@Override
		            		public void onPageSelected(int pos1) 
		            		{
		            			dot.selectDot(pos1);
		            		}
		            		@Override
		            		public void onPageScrollStateChanged(int arg0) {
		            			
		            		}
		                 });
		             }	
		    	}
			}   
		}
        catch (JSONException e) 
		{

		} 
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}



}
