/*
 * Adapts a list of tender objects to rows that show the name, sector, notice type, posting date
 * and a country image. A ViewHolder cached in each view's tag avoids repeated lookups when rows
 * are recycled. The image is loaded through Picasso from a path passed to Utils_Net.serverUrl. The
 * row styling depends on the item's read status, and every branch sets every styled property, so
 * recycled rows never carry styling from their earlier item.
 */
package com.galriren.bgi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.library.utils.RoundedImageView;
import com.galriren.bgi.pojo.GccTenderPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GccTenderAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<GccTenderPojo> data;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, not copied.
     */
    public GccTenderAdapter(Activity c, ArrayList<GccTenderPojo> d) {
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
        // Item ids are the positions themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new layout and holder are made only when no view is available for reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gcc_tender_single_screen, viewGroup, false);

            holder.Iv_country = (RoundedImageView) view.findViewById(R.id.gccTender_single_imageView);
            holder.Rl_main = (RelativeLayout) view.findViewById(R.id.gccTender_single_main_layout);
            holder.Tv_name = (TextView) view.findViewById(R.id.gccTender_single_name_textView);
            holder.Tv_sector = (TextView) view.findViewById(R.id.gccTender_single_sector_textView);
            holder.Tv_type = (TextView) view.findViewById(R.id.gccTender_single_noticeType_textView);
            holder.Tv_date = (TextView) view.findViewById(R.id.gccTender_single_publishDate_textView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.Tv_name.setText(this.data.get(i).getName());
        holder.Tv_sector.setText(this.data.get(i).getSectorName());
        holder.Tv_type.setText(this.data.get(i).getType());
        holder.Tv_date.setText(this.data.get(i).getPostedDate());

        // Picasso loads only when an image URL is present; otherwise the image view is cleared.
        if(this.data.get(i).getCountryImage().length()>0)
        {
            // The stored image path is turned into a full URL by Utils_Net.serverUrl before
            // Picasso loads it into the row.
            Picasso.with(mContext)
                    .load(Utils_Net.serverUrl(this.data.get(i).getCountryImage()))
                    .into(holder.Iv_country);
        }else
        {
            // Cancelling matters for recycled rows: a load still pending for the row's earlier
            // item could otherwise finish later and put the wrong image here.
            Picasso.with(mContext).cancelRequest(holder.Iv_country);
            holder.Iv_country.setImageDrawable(null);
        }

        // Status "0" gives full-opacity text, one accent colour for the secondary fields and a
        // white background. Any other value dims the name to 0.6 alpha and uses one colour
        // throughout with a different background. Both branches set the same properties so that
        // reused rows are fully restyled.
        if(this.data.get(i).getReadStatus().equalsIgnoreCase("0"))
        {
            holder.Tv_name.setTextColor(Color.parseColor("#000000"));
            holder.Tv_name.setTypeface(Typeface.create("Roboto-Light",Typeface.BOLD));
            holder.Tv_name.setAlpha(1);
            holder.Tv_sector.setTextColor(Color.parseColor("#006db8"));
            holder.Tv_type.setTextColor(Color.parseColor("#006db8"));
            holder.Tv_date.setTextColor(Color.parseColor("#006db8"));
            holder.Rl_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else
        {
            holder.Tv_name.setTextColor(Color.parseColor("#4e4e4e"));
            holder.Tv_name.setTypeface(Typeface.create("Roboto-Light",Typeface.BOLD));
            holder.Tv_name.setAlpha(.6f);
            holder.Tv_sector.setTextColor(Color.parseColor("#4e4e4e"));
            holder.Tv_type.setTextColor(Color.parseColor("#4e4e4e"));
            holder.Tv_date.setTextColor(Color.parseColor("#4e4e4e"));
            holder.Rl_main.setBackgroundColor(Color.parseColor("#F1F1F1"));
        }


        return view;
    }

    class ViewHolder{

        TextView Tv_name;
        TextView Tv_sector;
        TextView Tv_type;
        TextView Tv_date;
        RoundedImageView Iv_country;
        RelativeLayout Rl_main;
    }
}
