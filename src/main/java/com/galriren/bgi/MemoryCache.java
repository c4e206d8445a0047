package com.galriren.bgi;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps the image loaders have decoded, by key. The map is shared by every instance, so
 * new MemoryCache().clear() empties what all loaders hold. The least recently used entries go
 * first once the bitmaps pass a quarter of the heap.
 */
public class MemoryCache {

	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	private static long size = 0;
	private static final long limit = Runtime.getRuntime().maxMemory() / 4;

	public Bitmap get(String id) {
		return cache.get(id);
	}

	public void put(String id, Bitmap bitmap) {
		synchronized (cache) {
			Bitmap old = cache.put(id, bitmap);
			size -= sizeInBytes(old);
			size += sizeInBytes(bitmap);
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
			while (size > limit && iter.hasNext()) {
				size -= sizeInBytes(iter.next().getValue());
				iter.remove();
			}
		}
	}

	public void clear() {
		synchronized (cache) {
			cache.clear();
			size = 0;
		}
	}

	private static long sizeInBytes(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
