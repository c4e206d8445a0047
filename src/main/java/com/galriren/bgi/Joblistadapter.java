/*
 * A RecyclerView adapter that shows one row per Job_list_item with its title, reference number and
 * posting date. It stores the list reference it is given rather than a copy, so the item count and
 * every bind read that list directly. ViewHolder looks up the three TextViews once per inflated
 * row, so onBindViewHolder only sets text.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Joblistadapter extends RecyclerView.Adapter<Joblistadapter.ViewHolder> {

    Context mContext;
    LayoutInflater inflater;
    View menu;
    public List<Job_list_item> joblist=null;
    int count = 0;
    Boolean click = true;
    ArrayList<Job_list_item> data = new ArrayList<Job_list_item>();
    ArrayList<Job_list_item> data1 = new ArrayList<Job_list_item>();
    private SharedPreferences preferences;

    public Joblistadapter(Context context, List<Job_list_item> joblist) {

        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.joblist=joblist;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    }

    @Override
    public Joblistadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.job_list_view, parent, false);
        Joblistadapter.ViewHolder holder = new Joblistadapter.ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(Joblistadapter.ViewHolder holder, int position) {
        holder.jobtitle.setText(joblist.get(position).get_job_title());
        holder.job_ref_no.setText(joblist.get(position).get_job_refno());
        // The label and two spaces are put before whatever posted-on text the item holds.
        holder.postedon.setText("Posted on  " + joblist.get(position).get_post_on());
    }

    @Override
    public int getItemCount() {
        // This reads the shared list, so items added to it count once the adapter is notified.
        return joblist.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        TextView postedon;
        TextView jobtitle;
        TextView job_ref_no;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();

                }
            });
            jobtitle = (TextView) itemView.findViewById(R.id.job_title);
            postedon = (TextView) itemView.findViewById(R.id.posted_on);
            job_ref_no = (TextView) itemView.findViewById(R.id.job_ref_no);
        }
    }



}
