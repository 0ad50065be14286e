/*
 * Implemented by the host activity: it receives tapped grid items and provides the shared
 * thumbnail cache.
 */
package com.mt.mttt.mtalbum;

import com.mt.mttt.mtalbum.data.ImageItem;
import com.mt.mttt.mtalbum.image.ThumbCache;

/**
 * Bucket item click listener
 * 
 */
public interface OnImageItemClickListener {
	void onImageItemClick(ImageItem item);
	ThumbCache getThumbCache();
}
