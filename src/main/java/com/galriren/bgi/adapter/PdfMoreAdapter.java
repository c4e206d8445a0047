package com.galriren.bgi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.pojo.PdfMorePojo;

import java.util.ArrayList;

/**
 * Grid adapter for the supporting documents of a GCC tender: one PDF icon per link, captioned
 * with the file name from the end of the link. Clicks are handled by the activity.
 */
public class PdfMoreAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PdfMorePojo> data;
    private LayoutInflater inflater;

    public PdfMoreAdapter(Context c, ArrayList<PdfMorePojo> d) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.pdf_more_single_item, viewGroup, false);
            holder.Tv_name = (TextView) view.findViewById(R.id.pdfMore_single_name_textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The caption is the last path segment; a link without one is shown whole.
        String sLink = this.data.get(i).getsLink();
        String sName = Uri.parse(sLink).getLastPathSegment();
        holder.Tv_name.setText(sName != null ? sName : sLink);

        return view;
    }

    class ViewHolder{
        TextView Tv_name;
    }
}
