/*
 * Feeds a list of tender records to a ListView, inflating the row layout only when no recycled row
 * is offered and reusing the holder stored in each row's tag. Each row shows the tender number,
 * posted date, subject, and opening and closing dates. Rows whose read status is "U" get a bold,
 * differently coloured tender number and a bold subject.
 */
package com.galriren.bgi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.pojo.OmanTenderPojo;

import java.util.ArrayList;

public class OmanTenderAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so items the owner appends to this list appear after notifyDataSetChanged
	 * without building a new adapter.
	 */
	private ArrayList<OmanTenderPojo> data;

	public OmanTenderAdapter(Activity context, ArrayList<OmanTenderPojo> array) {

		this.mContext = context;
		data=array;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Caches the five TextViews so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	class ViewHolder {
		TextView Tv_tenderNo, Tv_postedDate, Tv_subject, Tv_opeiningDate, Tv_closingDate;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final ViewHolder holder;
		// A null view means no recycled row is available; otherwise the holder saved with setTag
		// on the first pass is read back.
		if (view == null) {
			holder = new ViewHolder();

			// Passing parent with attachToRoot false resolves the layout's parameters against the
			// list while the ListView itself attaches the row.
			view = inflater.inflate(R.layout.oman_tender_single_screen,parent, false);
			holder.Tv_tenderNo = (TextView) view.findViewById(R.id.omanTender_single_tenderNo_textView);
			holder.Tv_postedDate = (TextView) view.findViewById(R.id.omanTender_single_postedDate_textView);
			holder.Tv_subject = (TextView) view.findViewById(R.id.omanTender_single_subject_textView);
			holder.Tv_opeiningDate = (TextView) view.findViewById(R.id.omanTender_single_opeiningDate_textView);
			holder.Tv_closingDate = (TextView) view.findViewById(R.id.omanTender_single_closingDate_textView);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A blank tender number is shown as "Tender No : Nil"; for example "  " trims to length 0
		// and takes the else branch.
		if(data.get(position).getTenderNo().trim().length()>0){
			holder.Tv_tenderNo.setText("Tender No : "+data.get(position).getTenderNo());
		}
		else{
			holder.Tv_tenderNo.setText("Tender No : "+"Nil");
		}
		
		holder.Tv_postedDate.setText(data.get(position).getPostedDate());
		holder.Tv_subject.setText(data.get(position).getSubject());
		holder.Tv_opeiningDate.setText("Opening on : "+data.get(position).getOpeningDate());
		holder.Tv_closingDate.setText("Closing on : "+data.get(position).getClosigDate());
		
		/*** Check Read/Unread status***/
		
		if(data.get(position).getReadStatus().equalsIgnoreCase("U")){
			holder.Tv_tenderNo.setTextColor(Color.parseColor("#006db8"));
			holder.Tv_tenderNo.setTypeface(Typeface.create("Roboto-Light",Typeface.BOLD));
			
			holder.Tv_subject.setTextColor(Color.parseColor("#4e4e4e"));
			holder.Tv_subject.setTypeface(Typeface.create("Roboto-Light",Typeface.BOLD));
		}
		else{
			holder.Tv_tenderNo.setTextColor(Color.parseColor("#4e4e4e"));
			holder.Tv_tenderNo.setTypeface(Typeface.create("Roboto-Light",Typeface.NORMAL));
			
			holder.Tv_subject.setTextColor(Color.parseColor("#4e4e4e"));
			holder.Tv_subject.setTypeface(Typeface.create("Roboto-Light",Typeface.NORMAL));
		}
		
		return view;
	}
}
