package com.mt.mttt.mtalbum.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.mt.mttt.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Thumbnails kept in memory (an LruCache sized as a share of the app's memory class) and in a
 * folder of the app's cache directory. New thumbnails are written to disk when the cache is
 * flushed or closed.
 */
public class ThumbCache {
	public CompressFormat compressFormat = CompressFormat.JPEG;
	private static final int COMPRESS_QUALITY = 85;
	private final File diskDir;
	private LruCache<String, Bitmap> memCache;
	private final LinkedHashMap<String, Bitmap> pendingWrites = new LinkedHashMap<String, Bitmap>();

	public ThumbCache(Context context, String uniqueName) {
		diskDir = new File(context.getCacheDir(), uniqueName);
		setMemCacheSizePercent(context, 0.1f);
	}

	/** Sizes the memory cache to the given share of the app's memory class. */
	public void setMemCacheSizePercent(Context context, float percent) {
		int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		memCache = new LruCache<String, Bitmap>(Math.max(1, Math.round(percent * memoryClassMb * 1024))) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024 + 1;
			}
		};
	}

	public Bitmap getFromMemory(String key) {
		return memCache.get(key);
	}

	/** Reads the thumbnail back from disk (or from the writes not yet flushed). */
	public Bitmap getFromDisk(String key) {
		synchronized (pendingWrites) {
			Bitmap pending = pendingWrites.get(key);
			if (pending != null) {
				return pending;
			}
		}
		File file = new File(diskDir, fileName(key));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void put(String key, Bitmap bitmap) {
		memCache.put(key, bitmap);
		synchronized (pendingWrites) {
			pendingWrites.put(key, bitmap);
		}
	}

	/** Writes the new thumbnails to disk. Does disk work: call it off the main thread. */
	public void flush() {
		ArrayList<Map.Entry<String, Bitmap>> writes;
		synchronized (pendingWrites) {
			writes = new ArrayList<Map.Entry<String, Bitmap>>(pendingWrites.entrySet());
			pendingWrites.clear();
		}
		if (writes.isEmpty() || !(diskDir.isDirectory() || diskDir.mkdirs())) {
			return;
		}
		for (Map.Entry<String, Bitmap> write : writes) {
			if (write.getValue().isRecycled()) {
				continue;
			}
			try {
				FileOutputStream out = new FileOutputStream(new File(diskDir, fileName(write.getKey())));
				write.getValue().compress(compressFormat, COMPRESS_QUALITY, out);
				out.close();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/** Flushes, then lets the memory cache go. */
	public void close() {
		flush();
		memCache.evictAll();
	}

	private static String fileName(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new BigInteger(1, digest).toString(16);
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}
}
