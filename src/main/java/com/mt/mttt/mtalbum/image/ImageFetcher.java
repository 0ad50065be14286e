package com.mt.mttt.mtalbum.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of image files into ImageViews on worker threads, through a ThumbCache. Work
 * can be paused (while a list flings) and told to end early (while the screen is away).
 */
public class ImageFetcher {
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	protected final Context context;
	protected int imageWidth;
	protected int imageHeight;
	private Bitmap loadingBitmap;
	private ThumbCache cache;
	private volatile boolean exitTasksEarly = false;
	private boolean pauseWork = false;
	private final Object pauseWorkLock = new Object();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The key last asked for each view; a late result for another key is dropped. */
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		this.context = context.getApplicationContext();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	/** Sets the thumbnail size (square) that new loads scale to. */
	public void setImageSize(int size) {
		imageWidth = size;
		imageHeight = size;
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Uses the given cache, which its owner creates and keeps. */
	public void addImageCache(FragmentManager fragmentManager, ThumbCache thumbCache) {
		cache = thumbCache;
	}

	/** Shows the cached thumbnail of data (a path or url), or the loading image while it loads. */
	public void loadImage(Object data, final ImageView imageView) {
		if (data == null) {
			return;
		}
		final String key = String.valueOf(data);
		requested.put(imageView, key);
		Bitmap bitmap = cache != null ? cache.getFromMemory(key) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(loadingBitmap);
		final Object source = data;
		executor.execute(() -> {
			synchronized (pauseWorkLock) {
				while (pauseWork && !exitTasksEarly) {
					try {
						pauseWorkLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (exitTasksEarly) {
				return;
			}
			final Bitmap loaded = fetch(key, source);
			if (loaded != null) {
				handler.post(() -> {
					if (!exitTasksEarly && key.equals(requested.get(imageView))) {
						imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap fetch(String key, Object data) {
		Bitmap bitmap = cache != null ? cache.getFromDisk(key) : null;
		if (bitmap == null) {
			bitmap = processBitmap(data);
			if (bitmap != null && cache != null) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/** Decodes the image file at data, scaled down to about the thumbnail size. */
	protected Bitmap processBitmap(Object data) {
		return decodeSampledBitmap(String.valueOf(data), null);
	}

	/** Decodes bytes when given, else the file at path, at the largest power-of-two reduction that keeps the thumbnail size. */
	protected Bitmap decodeSampledBitmap(String path, byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, bytes, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= imageWidth
				&& options.outHeight / (sampleSize * 2) >= imageHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return decode(path, bytes, options);
	}

	private static Bitmap decode(String path, byte[] bytes, BitmapFactory.Options options) {
		return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options)
				: BitmapFactory.decodeFile(path, options);
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseWorkLock) {
			pauseWork = pause;
			if (!pause) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public void setExitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
		setPauseWork(false);
	}

	/** Writes the new thumbnails to disk on a worker thread. */
	public void flushCache() {
		if (cache != null) {
			executor.execute(cache::flush);
		}
	}

	/** Flushes and lets the memory cache go, on a worker thread. */
	public void closeCache() {
		if (cache != null) {
			executor.execute(cache::close);
		}
	}
}
