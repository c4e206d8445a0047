/*
 * Feeds a ListView from the caller's list of MailSearchListPojo. Each row is inflated once from
 * mail_search_list_item, and its three views are cached in a ViewHolder kept as the row's tag.
 * When the ListView hands back a recycled row, only its text and check state are rewritten. Row
 * ids are simply positions.
 */
package com.galriren.bgi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.pojo.MailSearchListPojo;

import java.util.ArrayList;

/**
 * Rows of the recipient search: name, e-mail and a check box showing isChecked(). The caller's
 * list is kept, not copied, so its toggles show after notifyDataSetChanged.
 */
public class MailAddressSearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MailSearchListPojo> data;
    private LayoutInflater inflater;

    public MailAddressSearchAdapter(Context c, ArrayList<MailSearchListPojo> d) {
        this.mContext = c;
        // The reference is stored as given, so adding to or removing from that list changes
        // getCount at once; the ListView must be told with notifyDataSetChanged before it asks for
        // a position that is gone.
        this.data = d;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position stands in for the id, so ids are not stable: removing an earlier entry
        // shifts the id of every row after it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so one is inflated with attachToRoot false
        // (the ListView adds the row itself), and its children are looked up once.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mail_search_list_item, viewGroup, false);

            holder.Tv_name = (TextView) view.findViewById(R.id.mailSearch_single_name_textView);
            holder.Tv_email = (TextView) view.findViewById(R.id.mailSearch_single_email_textView);
            holder.Cb_check = (CheckBox) view.findViewById(R.id.mailSearch_single_checkBox);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every field is set on each call, recycled or not, because a reused row still shows the
        // previous entry's name, e-mail and check state.
        holder.Tv_name.setText(this.data.get(i).getName());
        holder.Tv_email.setText(this.data.get(i).getEmail());
        // The box only shows the state; the activity's item click toggles it.
        holder.Cb_check.setChecked(this.data.get(i).isChecked());

        return view;
    }

    class ViewHolder {
        TextView Tv_name;
        TextView Tv_email;
        CheckBox Cb_check;
    }
}
