package com.galriren.bgi;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads the large picture for the image popup and the chat detail view: the same caches as
 * ImageLoader, down-sampled only when both sides reach 2048 pixels.
 */
public class Popup_imageloader extends ImageLoader {

	public Popup_imageloader(Context context) {
		super(context, R.drawable.avatarlite, 1024);
	}

	public void DisplayImage(String url, ImageView imageView, ProgressBar pb) {
		display(url, imageView, pb);
	}
}
