package com.galriren.bgi;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads company logos, product pictures and banners. pb stays visible while loading and is hidden
 * when the image is set or the load fails; a failed load shows the iconbig logo.
 */
public class Logoloder extends ImageLoader {

	public Logoloder(Context context) {
		super(context, R.drawable.iconbig, 512);
	}

	public void DisplayImage(String url, ImageView imageView, ProgressBar pb) {
		display(url, imageView, pb);
	}
}
