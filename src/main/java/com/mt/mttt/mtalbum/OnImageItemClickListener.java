package com.mt.mttt.mtalbum;

import com.mt.mttt.mtalbum.b.ImageItem;
import com.mt.mttt.mtalbum.c.ThumbCache;

/**
 * Bucket item click listener
 * 
 */
public interface OnImageItemClickListener {
	void onImageItemClick(ImageItem item);
	ThumbCache getThumbCache();
}
