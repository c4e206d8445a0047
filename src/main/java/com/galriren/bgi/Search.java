/*
 * Wraps the search bar views of an activity: the constructor looks each one up by id in that
 * activity's layout, so it has to run after setContentView. The host then adds its own listeners
 * to the exposed fields. Tapping the text field sets the shared Common_methods.keypad flag, and
 * searchrel_gone hides the bar.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Search
{

	RelativeLayout parent_search;
	EditText search_edittext;
	ImageView search_back_btn;
	ImageView search_btn;
	RelativeLayout search_result_rel;
	TextView search_result_txt;
	

	public Search(Activity act)
	{	
		parent_search=(RelativeLayout)act.findViewById(R.id.parent_search);
		search_edittext=(EditText)act.findViewById(R.id.search_edittext);
		search_back_btn=(ImageView)act.findViewById(R.id.search_back_btn);
		search_btn=(ImageView)act.findViewById(R.id.search_btn);
		
		search_result_rel=(RelativeLayout)act.findViewById(R.id.search_result_rel);
		search_result_txt=(TextView)act.findViewById(R.id.search_result_txt);

		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		
		// Marks in the static Common_methods.keypad flag that the keyboard was brought up for this
		// field.
		search_edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Common_methods.keypad=true;
			}
		});		
		
	}

	protected void searchrel_gone() {
		// The bar is hidden only while it is visible; a bar that is invisible or already gone is
		// left as it is.
		if(parent_search.getVisibility()==View.VISIBLE)
		{
			parent_search.setVisibility(View.GONE);
		}
	}
	

}
