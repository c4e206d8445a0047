package com.galriren.bgi;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads the user's own profile photo for the drawer header; pb is hidden when it is set or the
 * load fails, and a failed load shows the avatar placeholder.
 */
public class Userloader extends ImageLoader {

	public Userloader(Context context) {
		super(context, R.drawable.avatar, 140);
	}

	public void DisplayImage(String url, ImageView imageView, ProgressBar pb) {
		display(url, imageView, pb);
	}
}
