/*
 * Pager adapter that shows one remote image per page. Each page gets its own inflated p_s_image
 * layout with a progress bar, loaded by a fresh Logoloder.
 */
package com.galriren.bgi;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Imageadapter extends PagerAdapter {

	private Logoloder logo;
	private final LayoutInflater inflater;
	private final Context context;
	ArrayList<String> images;
	@Override
	public int getCount() {
		return images.size();
	}

	public Imageadapter(Context con, ArrayList<String> tempimg) {
		context = con;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		images = new ArrayList<String>();
		// The caller's list is copied, so later changes to tempimg do not change the page count.
		images.addAll(tempimg);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.p_s_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.photo_thumb);
		ProgressBar pb=(ProgressBar)view.findViewById(R.id.p_s_pb);
		// The field is replaced on every call, so it only ever refers to the loader of the most
		// recently created page.
		logo=new Logoloder(context);
		logo.DisplayImage(images.get(position), imageView, pb);
		collection.addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no adapter state is saved or restored.
		return null;
	}

}
