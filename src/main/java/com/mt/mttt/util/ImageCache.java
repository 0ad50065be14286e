/*
 * Looks up bitmaps by URL or path in a map of weak references, falling back to files on disk and,
 * for loadImage, to a background download. loadImage returns a bitmap at once when it finds one.
 * Otherwise it queues a DownloadTask and returns null, and the bitmap later reaches the listener
 * through an ImageLoadHandler. Because the entries are weak, a cached bitmap can be collected at
 * any time; both methods then remove the entry and decode again.
 */
package com.mt.mttt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.mt.mttt.app.AppEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCache {
	/**
	 * Passed by DownloadTask to the download call as an Integer.
	 */
	int poolSize = 8;
	HashMap<String, WeakReference<Bitmap>> cache = new HashMap<String, WeakReference<Bitmap>>();
	private BlockingQueue taskQueue = new LinkedBlockingQueue();
	/**
	 * With an unbounded queue the executor never grows beyond its 5 core threads; further tasks
	 * wait in the queue.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 50, 180, TimeUnit.SECONDS, taskQueue);

	public ImageCache() {
	}

	public Bitmap loadImage(ImageView view, String url, ImageLoadListener listener) {
		if (cache.containsKey(url)) {
			Logger.info("==============search in cache!!================");
			Bitmap bitmap = cache.get(url).get();
			if (bitmap != null) {
				// cached
				return bitmap;
			} else {
				// After the stale entry is removed, the key itself is decoded as a file path; if
				// that fails, the method falls through to a download.
				cache.remove(url);
				bitmap = BitmapFactory.decodeFile(url);
				if (bitmap != null) {
					cache.put(url, new WeakReference<Bitmap>(bitmap));
					return bitmap;
				}
			}
		} else {
			Logger.info("==============search in SD file================");
			// Only the last path segment is matched against the material directory; for example, a
			// URL ending in "/a.png" matches a file named "a.png".
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			int i = 0;
			File[] files = new File(AppEnvironment.getMaterialDir())
					.listFiles();
			if (files != null) {
				for (i = 0; i < files.length; i++) {
					if (fileName.equals(files[i].getName()))
						break;
				}
				if (i < files.length) {
					Bitmap bitmap = BitmapFactory.decodeFile(AppEnvironment.getMaterialDir() + "/" + fileName);
					if (bitmap != null) {
						cache.put(url, new WeakReference<Bitmap>(bitmap));
						return bitmap;
					}
				}
			}
		}
		// not cached: download in the background

		Logger.info("==============no cache thread download!!================");
		// The handler binds to the calling thread's Looper, so this method must run on a thread
		// that has one.
		ImageLoadHandler handler = new ImageLoadHandler(this, listener, view, url);
		executor.execute(new DownloadTask(this, url, handler));

		return null;
	}

	/**
	 * Same lookup as loadImage, but the key is a local path and there is no download; it returns
	 * null when the file cannot be decoded.
	 */
	public Bitmap loadBitmap(String path) {
		if (cache.containsKey(path)) {
			Bitmap bitmap = cache.get(path).get();
			if (bitmap != null) {
				// cached
				return bitmap;
			} else {
				cache.remove(path);
				bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					cache.put(path, new WeakReference<Bitmap>(bitmap));
					return bitmap;
				}
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				cache.put(path, new WeakReference<Bitmap>(bitmap));
				return bitmap;
			}

		}
		return null;
	}
}
