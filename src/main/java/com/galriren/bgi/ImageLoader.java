/*
 * Records each image view's latest URL in a weak map and answers from this loader's memory cache
 * when it can. Otherwise it shows the placeholder and queues a download on a pool shared by all
 * loaders. The worker reads the cached file or downloads it, decodes it down-sampled and stores it
 * in memory. It then posts the result to the main thread, where the view's URL is checked again
 * before the image is set.
 */
package com.galriren.bgi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads list images: the memory cache first, then the file cache, then the network. The view
 * shows the placeholder at once and the bitmap when it is ready. DisplayImage may be called from
 * any thread; every view change runs on the main thread. A view that has since been given another
 * URL (a recycled row) is left alone.
 */
public class ImageLoader {

	/**
	 * Static, so every loader shares these five threads; daemon threads do not hold up exit on
	 * their own.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImageLoader");
					t.setDaemon(true);
					return t;
				}
			});

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let a view that is no longer referenced drop out; the value is the last URL
	 * requested for that view.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final int stub_id;
	// Bitmaps are down-sampled by powers of two until a side would fall below this; 0 keeps the
	// full size.
	private final int required_size;

	public ImageLoader(Context context) {
		this(context, R.drawable.avatarlite, 140);
	}

	ImageLoader(Context context, int stub_id, int required_size) {
		fileCache = new FileCache(context);
		this.stub_id = stub_id;
		this.required_size = required_size;
	}

	public void DisplayImage(String url, ImageView imageView) {
		display(url, imageView, null);
	}

	/**
	 * pb may be null. It is shown while the image loads and hidden when it is set or has failed.
	 */
	void display(final String url, final ImageView imageView, final ProgressBar pb) {
		imageViews.put(imageView, url);
		// The key carries the size, so one URL at two sizes is cached twice: URL u with size 140
		// gives "u#140".
		final String key = url + "#" + required_size;
		final Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			onMain(new Runnable() {
				@Override
				public void run() {
					imageView.setImageBitmap(cached);
					if (pb != null)
						pb.setVisibility(View.GONE);
				}
			});
			return;
		}
		// Posted through the same handler before the worker can post its result, so the
		// placeholder never replaces a loaded bitmap.
		onMain(new Runnable() {
			@Override
			public void run() {
				imageView.setImageResource(stub_id);
				if (pb != null)
					pb.setVisibility(View.VISIBLE);
			}
		});
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Skips the download when the view was given another URL while this task waited in
				// the queue.
				if (imageViewReused(url, imageView))
					return;
				final Bitmap bitmap = getBitmap(url);
				if (bitmap != null)
					memoryCache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, since the view may have been rebound
						// during the download.
						if (imageViewReused(url, imageView))
							return;
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						else
							imageView.setImageResource(stub_id);
						if (pb != null)
							pb.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			handler.post(r);
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		Bitmap b = decodeFile(f);
		if (b != null)
			return b;
		// The download goes to a .tmp file that is renamed only when complete, so a partial file
		// never sits under the name decodeFile reads.
		File tmp = new File(f.getPath() + ".tmp");
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(Utils_Net.serverUrl(url))
					.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			is = conn.getInputStream();
			os = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1)
				os.write(buffer, 0, n);
			os.close();
			is.close();
			conn.disconnect();
			tmp.renameTo(f);
			return decodeFile(f);
		} catch (Throwable ex) {
			Log.e("ImageLoader", "image download error " + url + ": " + ex);
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null)
				conn.disconnect();
			// Catching Throwable also covers running out of memory, in which case the memory cache
			// is emptied.
			if (ex instanceof OutOfMemoryError)
				memoryCache.clear();
			tmp.delete();
			return null;
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	private Bitmap decodeFile(File f) {
		if (!f.exists())
			return null;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), bounds);
		int scale = 1;
		if (required_size > 0) {
			int width = bounds.outWidth, height = bounds.outHeight;
			// Halves both sides while both halves stay at least required_size. A 1000x600 image
			// with 140 gives 500x300, then 250x150, then stops because 75 < 140, so scale is 4.
			while (width / 2 >= required_size && height / 2 >= required_size) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A scale of 4 decodes about a quarter of each side, or a sixteenth of the pixels.
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), options);
	}
}
