/*
 * Adapts a list of label/value objects to detail rows for a tender. Each row has a label and two
 * value views: the same HTML-rendered value is written into both, and the item's type decides
 * which one is visible. Missing values are shown as "N/A". Rows are recycled through a ViewHolder
 * stored in the view's tag. Any exception while binding a row is printed, and the partly filled
 * view is still returned.
 */
package com.galriren.bgi.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.pojo.GccTenderDetailValuePojo;

import java.util.ArrayList;

public class GccTenderDetailAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<GccTenderDetailValuePojo> data;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference; the adapter never copies or edits it.
     */
    public GccTenderDetailAdapter(Activity c, ArrayList<GccTenderDetailValuePojo> list) {
        this.mContext = c;
        this.data = list;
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
        // A fresh layout and holder are built only when there is no recycled view to reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gcc_tender_detail_single_screen, viewGroup, false);

            holder.Tv_label = (TextView) view.findViewById(R.id.gccDetailPage_single_label_textView);
            holder.Tv_value = (TextView) view.findViewById(R.id.gccDetailPage_single_value_textView);
            holder.Tv_valueBottom = (TextView) view.findViewById(R.id.gccDetailPage_single_valueBottom_textView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // A non-null key that is blank or the literal text "null" clears the label. Any other
            // key, including null, is passed straight to setText.
            if (data.get(i).getsKey() != null && (data.get(i).getsKey().trim().length() == 0 || data.get(i).getsKey().equalsIgnoreCase("null"))) {
                holder.Tv_label.setText("");
            } else {
                holder.Tv_label.setText(data.get(i).getsKey());
            }

            // A value that is null, blank or the literal text "null" shows "N/A" in both value
            // views, so whichever view the type selects has text.
            if (data.get(i).getsValue() == null || (data.get(i).getsValue().trim().length() == 0 || data.get(i).getsValue().equalsIgnoreCase("null"))) {
                holder.Tv_value.setText("N/A");
                holder.Tv_valueBottom.setText("N/A");
            } else {
                // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API
                // 24; older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    holder.Tv_value.setText(Html.fromHtml(data.get(i).getsValue(), Html.FROM_HTML_MODE_COMPACT));
                    holder.Tv_valueBottom.setText(Html.fromHtml(data.get(i).getsValue(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.Tv_value.setText(Html.fromHtml(data.get(i).getsValue()));
                    holder.Tv_valueBottom.setText(Html.fromHtml(data.get(i).getsValue()));
                }
            }

            // Both value views hold the same text, and sType picks which one is visible. "1" shows
            // the inline view, and anything else shows the bottom view. A null sType shows the
            // bottom view.
            if("1".equalsIgnoreCase(data.get(i).getsType()))
            {
                holder.Tv_value.setVisibility(View.VISIBLE);
                holder.Tv_valueBottom.setVisibility(View.GONE);
            }else{
                holder.Tv_value.setVisibility(View.GONE);
                holder.Tv_valueBottom.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    class ViewHolder {
        TextView Tv_label;
        TextView Tv_value;
        TextView Tv_valueBottom;
    }
}
