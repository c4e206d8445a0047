/*
 * Adapts a list of tender-category objects to rows that show the category name, a selection marker
 * and a tender count. Rows are recycled: a ViewHolder is built once per inflated view and kept in
 * its tag. Each getView call then fully resets the marker, name colour and count visibility from
 * the item, so a recycled row keeps nothing from its earlier item.
 */
package com.galriren.bgi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.pojo.GccTenderCategoryPojo;

import java.util.ArrayList;

public class GccCategoryAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<GccTenderCategoryPojo> data;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so later changes to it show up once the adapter is refreshed.
     */
    public GccCategoryAdapter(Activity c, ArrayList<GccTenderCategoryPojo> d) {
        this.mContext = c;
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
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A layout is inflated only when there is no recycled view; otherwise the holder is
        // recovered from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gcc_tender_category_single_screen, viewGroup, false);

            holder.Tv_name = (TextView) view.findViewById(R.id.gccTender_single_catname_textView);
            holder.Tv_count = (TextView) view.findViewById(R.id.gccTender_single_count_textView);
            holder.selectedView = (View) view.findViewById(R.id.gccTender_single_view);
            holder.Rl_main = (RelativeLayout) view.findViewById(R.id.gccTender_single_main_layout);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.Tv_name.setText(this.data.get(i).getCatName());

        // Selected items show the marker view and one name colour; unselected items hide the
        // marker and use another colour.
        if(this.data.get(i).isCatSelected())
        {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.Tv_name.setTextColor(Color.parseColor("#006db8"));
        }else
        {
            holder.selectedView.setVisibility(View.GONE);
            holder.Tv_name.setTextColor(Color.parseColor("#8f8f8f"));
        }

        // The count is shown only when it is non-blank and not exactly "0". For example, "12" is
        // shown, while "0" and "" are hidden.
        if(this.data.get(i).getCatTotalTenderCount().trim().length() > 0 && !this.data.get(i).getCatTotalTenderCount().equals("0"))
        {
            holder.Tv_count.setVisibility(View.VISIBLE);
            holder.Tv_count.setText(this.data.get(i).getCatTotalTenderCount());
        }else
        {
            holder.Tv_count.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder{
        TextView Tv_name;
        TextView Tv_count;
        RelativeLayout Rl_main;
        View selectedView;
    }
}
