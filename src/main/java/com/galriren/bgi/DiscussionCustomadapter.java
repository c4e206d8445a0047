/*
 * Binds Discussion_List_Item objects to rows of the discussion layout and opens Discussion_details
 * when a row is tapped. The constructor copies the given items into two lists: data keeps the full
 * set, while Discusslist holds what is shown, and filter and reset rebuild Discusslist from data.
 * Both lists hold the same item objects, so marking an item read through Discusslist changes it in
 * data too. Unread items (status "U") get a bold title, a white row and a different count badge,
 * and tapping one marks it read and redraws the list.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class DiscussionCustomadapter extends BaseAdapter {

    /**
     * Items currently shown; getCount, getItem and getView index into this list, so positions
     * refer to the filtered view.
     */
    public List<Discussion_List_Item> Discusslist;
    int layoutResourceId;
    LayoutInflater inflater;
    /**
     * The full item set given to the constructor, used as the source for filter and reset.
     */
    ArrayList<Discussion_List_Item> data;
    View menu;
    Context mcontext;
    Discussion_database db;

    public DiscussionCustomadapter(Context con, final List<Discussion_List_Item> Discusslist) {

        this.mcontext = con;
        inflater = LayoutInflater.from(mcontext);
        this.Discusslist = new ArrayList<Discussion_List_Item>();
        this.Discusslist.addAll(Discusslist);
        this.data = new ArrayList<Discussion_List_Item>();
        this.data.addAll(Discusslist);

        db = new Discussion_database(mcontext);

    }

    /**
     * Cached as the row's tag so a recycled row skips the findViewById lookups.
     */
    static class UserHolder {
        TextView dis_t;
        TextView Cd_by;
        TextView Cd_on;
        TextView cmnt;
        TextView Com_con;
        RelativeLayout img_cmt_cnt;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        final UserHolder holder;

        if (row == null) {
            // mcontext must be an Activity here; the constructor accepts any Context, but this
            // cast fails for anything else.
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            row = inflater.inflate(R.layout.discussion, null);

            holder = new UserHolder();

            holder.dis_t = (TextView) row
                    .findViewById(R.id.Discussion_title);

            holder.Cd_by = (TextView) row
                    .findViewById(R.id.comment_date1);

            holder.Cd_on = (TextView) row
                    .findViewById(R.id.comment_by);

            holder.Com_con = (TextView) row
                    .findViewById(R.id.comments_count);

            holder.img_cmt_cnt = (RelativeLayout) row.findViewById(R.id.img_cmt_cnt);



            row.setTag(holder);

        } else {
            holder = (UserHolder) row.getTag();
        }


        // Captured by the click listener below, so it holds the status at bind time, not at click
        // time.
        String status=Discusslist.get(position).getstatus();

        if(status.equals("U")){
            holder.img_cmt_cnt.setBackground(mcontext.getResources().getDrawable(R.drawable.orange_dm));
        }else {
            holder.img_cmt_cnt.setBackground(mcontext.getResources().getDrawable(R.drawable.discussion_count_icon));

        }
        holder.dis_t.setText(Discusslist.get(position).getname());
        holder.Cd_by.setText(Discusslist.get(position).getcdby());
        holder.Cd_on.setText(Discusslist.get(position).getcdon());


        // Counts of 100 or more show as "99+" (150 gives "99+", 42 gives "42"); the value must be
        // a decimal integer, or parseInt throws NumberFormatException.
        if(Integer.parseInt(Discusslist.get(position).getcom_C())>=100){
            holder.Com_con.setText("99+");
        }else {
            holder.Com_con.setText(Discusslist.get(position).getcom_C());

        }

        // The background is set on every bind because a recycled row keeps the colour of its
        // previous item.
        if (Discusslist.get(position).getstatus().equals("U")) {

            holder.dis_t.setTypeface(null, Typeface.BOLD);
            row.setBackgroundColor(Color.rgb(255, 255, 255));

        } else {
            holder.dis_t.setTypeface(null, Typeface.NORMAL);
            row.setBackgroundColor(Color.rgb(240, 240, 240));
        }





        // A new listener is attached on each bind and replaces the recycled row's old one, so it
        // acts on the item now at this position.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(mcontext,
                        Discussion_details.class);
                in.putExtra("disid", Discusslist.get(position).getid());
                in.putExtra("TAG_name", Discusslist.get(position).getname());
                in.putExtra("TAG_Cby", Discusslist.get(position).getcdby());
                in.putExtra("TAG_Con", Discusslist.get(position).getcdon());
                in.putExtra("TAG_Com_comnt", Discusslist.get(position).getcomnt());
                in.putExtra("TAG_M_ID", Discusslist.get(position).getM_Id());
                in.putExtra("rs_status",status);

                // f_rs is read at click time while status was read at bind time; either one being
                // "U" triggers the read marking.
                String f_rs=Discusslist.get(position).get_f_rs();
               String ur_cnt= Discusslist.get(position).get_ur_cnt();
                in.putExtra("f_rs",f_rs);

                // Mark the discussion as read once it is opened
                if(f_rs.equals("U")||status.equals("U")){
                    // Setting both flags to "R" and notifying redraws the row with a normal title
                    // and a grey background.
                    Discusslist.get(position).set_f_rs("R");
                    Discusslist.get(position).set_status("R");

                        notifyDataSetChanged();

                }



                Log.e("ur_cnt",ur_cnt);

                // The static tab reference is checked for null; when it is null the notification
                // count isn't refreshed.
                if(Discussion_tab.discussion_tab!=null){
                    Discussion_tab.discussion_tab.updateNotificationCount();

                }

                Discusslist.get(position).set_ur_cnt("0");

                Log.e("2 TabPage.discuss_count",Integer.toString(TabPage.discuss_count));


                in.putExtra("from", 0);
                mcontext.startActivity(in);


            }
        });

        return row;

    }

    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public int getCount() {
        return Discusslist.size();
    }

    @Override
    public Discussion_List_Item getItem(int position) {
        return Discusslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever filter narrows the list.
        return position;
    }

    /**
     * Does a case-insensitive substring match in the default locale against the name, cdby, cdon
     * and comment count; "ann" keeps an item named "Annual Meet". An empty query restores every
     * item, as reset does.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Discusslist.clear();
        Log.e("text.length", Integer.toString(charText.length()));
        if (charText.length() == 0) {
            Discusslist.addAll(data);
        } else {
            for (Discussion_List_Item wp : data) {
                if (wp.getname().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getcdby().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getcdon().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getcom_C().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    Discusslist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds Discusslist from data, undoing any filter.
     */
    public void reset() {

        Discusslist.clear();
        Discusslist.addAll(data);
        notifyDataSetChanged();

    }

}
