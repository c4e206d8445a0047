package com.galriren.bgi;

import android.graphics.Bitmap;

/**
 * Callback for a click on an item, receiving its bitmap, its position and a flag.
 */
public interface Bitmapitemclick {

	public void onclicks(Bitmap bit, int pos, boolean b);

}
