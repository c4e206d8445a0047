/*
 * Builds each ViewPager page when asked, as a new ImageView added to the container and removed
 * again in destroyItem. The returned view is itself the page key, which isViewFromObject compares
 * by identity.
 */
package com.galriren.bgi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-size page per bitmap, in list order.
 */
public class SlidingImageAdapter extends PagerAdapter {

	private final Context context;
	private final ArrayList<Bitmap> images;

	public SlidingImageAdapter(Context context, ArrayList<Bitmap> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_CENTER scales the whole bitmap into the page and keeps its aspect ratio, so nothing
		// is cropped.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(images.get(position));
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
