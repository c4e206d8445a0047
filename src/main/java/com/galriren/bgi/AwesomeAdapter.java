/*
 * Feeds chat messages from the static list ChatActivity.stat into a ListView, reading that list on
 * every call so the rows reflect its current contents. Each row inflates sms_row once and caches
 * its child views in a ViewHolder. A message whose sender equals the id given to the constructor
 * shows in the "my" layout with a delivery-status icon; all others show in the "you" layout.
 */
package com.galriren.bgi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AwesomeAdapter extends BaseAdapter {
	private Context mContext;
	String my_id;


	/**
	 * The id is compared with each message's sender to decide which side of the row the message
	 * appears on.
	 */
	public AwesomeAdapter(Context context,String id) {
		this.mContext = context;
		my_id=id;

	}



	@Override
	public int getCount() {

		return ChatActivity.stat.size();
	}

	@Override
	public Object getItem(int position) {

		return ChatActivity.stat.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final  ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView  = LayoutInflater.from(mContext).inflate(R.layout.sms_row, parent, false);

			holder.my_txt = (TextView) convertView.findViewById(R.id.my_txt);
			holder.you_txt = (TextView) convertView.findViewById(R.id.you_txt);
			holder.status=(ImageView) convertView.findViewById(R.id.txtstatus);
			holder.my_date=(TextView) convertView.findViewById(R.id.my_chat_date);
			holder.you_date=(TextView) convertView.findViewById(R.id.you_chat_date);
			holder.you_rel=(RelativeLayout) convertView.findViewById(R.id.you);
			holder.my_rel=(LinearLayout) convertView.findViewById(R.id.my);
			convertView.setTag(holder); }
		else { holder =(ViewHolder)convertView.getTag(); }


		// Both layouts exist in every row, so one is hidden and the other shown on every call.
		// Otherwise a recycled row would keep the previous message's visibility.
		if(ChatActivity.stat.get(position).getsender().equals(my_id))
		{holder.you_rel.setVisibility(View.GONE);
			holder.my_rel.setVisibility(View.VISIBLE);
			// Each status code maps to an icon; any other code leaves whatever icon the recycled
			// row already had.
			switch (ChatActivity.stat.get(position).getStatus()){
				case "R":
					holder.status.setBackgroundResource(R.drawable.seen);
					break;
				case "U":
					holder.status.setBackgroundResource(R.drawable.bs_tick);
					break;
				case "F":
					holder.status.setBackgroundResource(R.drawable.msgfailed);
					break;
				case "S":
					holder.status.setBackgroundResource(R.drawable.bs_load);
					break;
			}
			holder.my_txt.setText(ChatActivity.stat.get(position).getMessage());
			holder.my_date.setText(ChatActivity.stat.get(position).getdate());}
		else{
			holder.my_rel.setVisibility(View.GONE);
			holder.you_rel.setVisibility(View.VISIBLE);
			holder.you_date.setText(ChatActivity.stat.get(position).getdate());
			holder.you_txt.setText(ChatActivity.stat.get(position).getMessage());}


		return convertView;
	}

	//UI views that hold actual chat items
	static class ViewHolder {

		TextView uname;
		LinearLayout my_rel;
		RelativeLayout you_rel;
		TextView my_txt;
		TextView you_txt;
		TextView my_date,you_date;
		ImageView status;



	}
}
