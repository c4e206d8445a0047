/*
 * Adapts a list of chat contacts, each a string map holding name, designation, message, unread
 * count and image URL, for display in a list. The constructor copies the caller's rows into two
 * lists: data is what the list shows, and datatemp is the full set that filter and reset rebuild
 * data from. getView binds each row through a cached ViewHolder, and when from is true it also
 * shows an unread-count badge. Tapping a thumbnail opens a dialog with the larger image, and temp
 * shows a contact's picture in Chattabpage's shared image view.
 */
package com.galriren.bgi;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class In_chat_contact_adapter extends BaseAdapter  {
    /**
     * Rows currently on screen; filter and reset replace its contents but keep the same list
     * object.
     */
    public ArrayList<HashMap<String, String>> data = null;
    private Context activity;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    /**
     * Full unfiltered set, filled once in the constructor, so every filter starts again from all
     * contacts.
     */
    ArrayList<HashMap<String, String>> datatemp;
    private LoadingDialog loadingDialog;
    String key_img = "Profile_Img";
    String key_rs = "r_s";
    String key_name="Name";
    String key_desg="Designation";
    String key_msg="msg";
    String key_count="Count";
    /**
     * Fixed for the adapter's lifetime, so every recycled view was inflated under the same setting
     * and holder.orangerelative is set whenever a branch reads it.
     */
    boolean from;
    public In_chat_contact_adapter(Context activity, ArrayList<HashMap<String, String>> data, boolean from) {
        this.activity = activity;
        // A new list holding the same map objects, so clearing or filtering data leaves the
        // caller's list unchanged.
        this.data = new ArrayList<HashMap<String, String>>();
        this.data.addAll(data);
        inflater = LayoutInflater.from(activity);
        datatemp = new ArrayList<HashMap<String,String>>();
        datatemp.addAll(data);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        this.from=from;
        this.loadingDialog = new LoadingDialog(activity);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView inflates the row and stores its views in a ViewHolder tag; a recycled
     * view reuses that holder, so every field set for one row must be reset for the next.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chatmain, null);
            if (from)
            {
                holder.orangerelative = (RelativeLayout) convertView.findViewById(R.id.Circle_chat);
                holder.orangerelative.setVisibility(View.GONE);

                holder.chatcount = (TextView) convertView.findViewById(R.id.chat_count_tv);
            }
            holder.msg = (TextView) convertView.findViewById(R.id.message);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.designation = (TextView) convertView.findViewById(R.id.des);
            holder.thumb_image = (ImageView) convertView.findViewById(R.id.list_image);
            holder.rs_status = (ImageView) convertView.findViewById(R.id.rs_status);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            // Hides the badge on reuse because an earlier row may have made it visible; it is only
            // shown again below for a nonzero count.
            if (from)
                holder.orangerelative.setVisibility(View.GONE);
        }
        holder.name.setText(data.get(position).get(key_name));
        holder.msg.setText(data.get(position).get(key_msg));
        holder.designation.setText(data.get(position).get(key_desg));
        // Any exception here, such as a row with no Count entry making count null, is dropped and
        // the badge stays hidden.
        try {
        if (from)
        {
            String count=data.get(position).get(key_count);
            holder.chatcount.setText(count);

            // A count of "0" keeps the badge hidden, while "3" makes it visible with the text 3.
            if (!count.equals("0")) {
                holder.orangerelative.setVisibility(View.VISIBLE);
                holder.chatcount.setVisibility(View.VISIBLE);
                holder.chatcount.setText(data.get(position).get(key_count));
            }
        }
        }catch(Exception e)
        {

        }

        // An empty image URL falls back to the bundled avatar instead of loading.
        if ( ! data.get(position).get(key_img).isEmpty() ) {
            imageLoader.DisplayImage(data.get(position).get(key_img),holder.thumb_image);
        }
        else
            holder.thumb_image.setImageResource(R.drawable.avatarlite);


        // Re-created on each bind so it captures this row's position, and it reads the URL from
        // data at click time.
        holder.thumb_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img = data.get(position).get(key_img);
                if (!img.isEmpty())
                {
                    createdialog(img);
                }
            }
        });
        return convertView;
    }

    // Shows the contact's picture in the chat tab with a scale-in animation
    public void temp(int pos) {
        Popup_imageloader pop = new Popup_imageloader(activity);
        if (!data.get(pos).get(key_img).equals("")) {

            pop.DisplayImage(data.get(pos).get(key_img), Chattabpage.iv,null);
        }

        else{
            Chattabpage.iv.setImageResource(R.drawable.avatarlite);
        }
        Chattabpage.iv.setVisibility(View.VISIBLE);
        // Scales from nothing to full size around an absolute pixel pivot whose y grows with the
        // position, e.g. pos 2 pivots at (20, 200) over 2000 ms.
        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, 20f,pos*100);
        sa.setDuration(2000);
        Chattabpage.iv.startAnimation(sa);


    }

    private static class ViewHolder {
        public TextView name,msg,designation;
        public ImageView thumb_image,rs_status;
        TextView chatcount;RelativeLayout orangerelative;
    }

    /**
     * Inflates the popup layout, passes the URL to Popup_imageloader for that view, and shows it
     * in a plain dialog.
     */
    public void createdialog(String img){

        View v = LayoutInflater.from(activity).inflate(R.layout.chatpopupimage, null);
        ImageView iv = (ImageView) v.findViewById(R.id.popiv);
        Popup_imageloader pop = new Popup_imageloader(activity);
        pop.DisplayImage(img,iv,null);
        Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.show();

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Clicks on the popup image are consumed without action

            }
        });
    }

    /**
     * Reads the default display's metrics and returns the height in pixels.
     */
    private static int getScreenResolution(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Integer[] screen = {width, height};
        return height;

    }
    /**
     * Restores every contact after a filter and refreshes the list.
     */
    public void reset (){
        
        data.clear();
        data.addAll(datatemp);
        notifyDataSetChanged();
    }
    // Filters the list by name or designation
    public void filter(String charText) {
        // Lowercasing both the query and the fields makes matching case-insensitive, e.g. "ENG"
        // matches a designation of "Engineer".
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        // An empty query shows every contact.
        if (charText.length() == 0) {
            data.addAll(datatemp);
        }
        else
        {
            for ( HashMap<String, String> wp : datatemp)
            {
                if (wp.get(key_name).toLowerCase(Locale.getDefault()).contains(charText) ||  wp.get(key_desg).toLowerCase(Locale.getDefault()).contains(charText))
                {
                    data.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Hands the first parameter, an image URL, to imageLoader.DisplayImage for the given view from
     * a background thread.
     */
    class imagegetter extends AsyncTask<String, Void, Void>
    {
        ImageView imageview;

        public imagegetter(ImageView imageview) {
            this.imageview = imageview;
        }

        @Override
        protected Void doInBackground(String... params) {
            imageLoader.DisplayImage(params[0], imageview);
            return null;
        }
    }


}
