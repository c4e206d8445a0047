/*
 * Feeds a list view of discussion replies from a list of string maps, showing the "N", "R_C" and
 * "R_DT" values with a "DP" thumbnail. The constructor copies the given list twice: into data for
 * display, and into datatemp as a snapshot. Later changes to the caller's list therefore do not
 * reach the adapter, though the maps themselves are shared. reset puts the snapshot back into data
 * and refreshes the list. Tapping a thumbnail opens the image in a popup dialog, while temp shows
 * it in Discussion_Details_Bizhub's static image view.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Biz_Disc_adapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	public ArrayList<HashMap<String, String>> data = null;
	/**
	 * Snapshot taken at construction. reset restores data from it, so edits made to data from
	 * outside are undone.
	 */
	ArrayList<HashMap<String, String>> datatemp;
	String TAG_replydate = "R_DT";
	String TAG_comments = "cmt";
	String TAG_Image = "DP";
	String TAG_Status = "R_Status";
	String TAG_Empname = "GName";
	String TAG_name = "N";
	String TAG_Reply_comment = "R_C";

	public ImageLoader imageLoader;

	public Biz_Disc_adapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		inflater = LayoutInflater.from(activity);
		data = new ArrayList<HashMap<String, String>>();
		data.addAll(d);
		datatemp = new ArrayList<HashMap<String, String>>();
		datatemp.addAll(d);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * Clears first, then refills and notifies, so the list redraws with the constructor's rows in
	 * their original order.
	 */
	public void reset() {
		data.clear();
		data.addAll(datatemp);
		notifyDataSetChanged();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		UserHolder viewHolder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.biz_comment_details, null);

			viewHolder = new UserHolder();
			viewHolder.name = (TextView) vi.findViewById(R.id.BComment_name);
			viewHolder.comment = (TextView) vi
					.findViewById(R.id.BComment_reply);
			viewHolder.date = (TextView) vi
					.findViewById(R.id.BCommentreply_date);
			viewHolder.thumb_image = (ImageView) vi
					.findViewById(R.id.disc_image);
			vi.setTag(viewHolder);
		} else {
			viewHolder = (UserHolder) vi.getTag();
		}
		final UserHolder holder = viewHolder;
		holder.name.setText(data.get(position).get(TAG_name));
		holder.comment.setText(data.get(position).get(TAG_Reply_comment));
		holder.date.setText(data.get(position).get(TAG_replydate));

		// Every row map needs a "DP" value, because a null here would throw outside the try. Any
		// non-empty value goes to ImageLoader, and only an empty string gets the default image.
		if (!data.get(position).get(TAG_Image).equals("")) {
			// An exception raised by the load call is logged, and the row is still returned.
			try {

				imageLoader.DisplayImage(data.get(position).get(TAG_Image),
						(ImageView) holder.thumb_image);
			} catch (Exception exp) {
				Log.e("image download error", "image download error");
			}
		} else {
			holder.thumb_image.setImageResource(Module_Access.dir_image);
		}

		

		holder.thumb_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("postion", Integer.toString(position));

				createdialog(position);
			}
		});

		return vi;
	}

	public void temp(int pos) {
		Popup_imageloader pop = new Popup_imageloader(activity);
		if (!data.get(pos).get(TAG_Image).equals("")) {

			pop.DisplayImage(data.get(pos).get(TAG_Image),
					Discussion_Details_Bizhub.iv, null);

		} else {
			Discussion_Details_Bizhub.iv
					.setImageResource(R.drawable.avatarlite);
		}
		Discussion_Details_Bizhub.iv.setVisibility(View.VISIBLE);

		// Scales from a point 20 pixels in and pos times 100 pixels down, so row 2 grows from (20,
		// 200) over two seconds.
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, 20,
				pos * 100);
		sa.setDuration(2000);
		Discussion_Details_Bizhub.iv.startAnimation(sa);
	}

	class UserHolder {
		TextView name;
		TextView comment;
		TextView date;
		ImageView thumb_image;
	}

	/**
	 * Loads the row's "DP" address into a new title-less dialog. requestFeature has to run before
	 * setContentView, which Android requires for window features.
	 */
	public void createdialog(final int pos) {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.chatpopupimage, null);
		ImageView iv = (ImageView) v.findViewById(R.id.popiv);
		Popup_imageloader pop = new Popup_imageloader(activity);

		pop.DisplayImage(data.get(pos).get(TAG_Image), iv, null);
		Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		dialog.show();
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}

	/**
	 * Returns the default display's height in pixels, read from a fresh DisplayMetrics.
	 */
	private static int getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		Integer[] res = { width, width };
		return height;
	}
}
