/*
 * Feeds a list view of group members from a list of string maps, with each row showing the "GName"
 * and "Desc" values beside a thumbnail. getView binds each row through a cached holder. It loads
 * the thumbnail with ImageLoader when the "Img" value contains "http", and otherwise shows
 * Module_Access.dir_image. Tapping a thumbnail calls createdialog, which loads the same address
 * into a title-less popup dialog through Popup_imageloader.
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

public class BizHub_lazyadapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so every instance shares one inflater, and each constructor replaces it with one
	 * taken from its own activity.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Holds the caller's list itself, not a copy. Every row map must carry an "Img" value, since
	 * getView calls contains on it.
	 */
	public ArrayList<HashMap<String, String>> data = null;

	String TAG_Image = "Img";
	String TAG_Desc = "Desc";
	String TAG_name = "Name";
	String TAG_Empname = "GName";

	public ImageLoader imageLoader;

	public BizHub_lazyadapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		inflater = LayoutInflater.from(activity);
		data = d;
		imageLoader = new ImageLoader(activity.getApplicationContext());		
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
			vi = inflater.inflate(R.layout.biz_group_details, null);

			viewHolder = new UserHolder();
			viewHolder.name = (TextView) vi.findViewById(R.id.GBComment_name);
			viewHolder.des = (TextView) vi.findViewById(R.id.GBComment_des);
			viewHolder.thumb_image = (ImageView) vi
					.findViewById(R.id.Gdisc_image);
			vi.setTag(viewHolder);
		} else {
			viewHolder = (UserHolder) vi.getTag();
		}
		final UserHolder holder = viewHolder;
		holder.name.setText(data.get(position).get(TAG_Empname));
		holder.des.setText(data.get(position).get(TAG_Desc));

		// The test is a substring match: any value with "http" inside goes to the loader, while an
		// empty string or a bare name gets the default image.
		if (data.get(position).get(TAG_Image).contains("http")) {
			imageLoader.DisplayImage(data.get(position).get(TAG_Image),
					(ImageView) holder.thumb_image);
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

	/**
	 * Shows row pos's image in the static Biz_Discussion_GroupDetails.iv, or the avatarlite
	 * drawable when "Img" is empty, then grows it from nothing to full size over two seconds.
	 */
	public void temp(int pos) {
		Popup_imageloader pop = new Popup_imageloader(activity);
		if (!data.get(pos).get(TAG_Image).equals("")) {

			pop.DisplayImage(data.get(pos).get(TAG_Image),
					Biz_Discussion_GroupDetails.iv, null);

		} else {
			Biz_Discussion_GroupDetails.iv
					.setImageResource(R.drawable.avatarlite);
		}
		Biz_Discussion_GroupDetails.iv.setVisibility(View.VISIBLE);

		// The pivot is in absolute pixels: x stays at 20 while y moves down 100 per row, so pos 3
		// scales out from (20, 300).
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, 20,
		pos * 100);
		sa.setDuration(2000);
		Biz_Discussion_GroupDetails.iv.startAnimation(sa);
	}


	class UserHolder {
		TextView name;
		TextView des;
		ImageView thumb_image;

	}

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
