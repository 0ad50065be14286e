/*
 * Implements the image-load callback by putting each bitmap it receives straight onto the
 * ImageView it was loaded for, ignoring the URL.
 */
package com.mt.mttt.materialCenter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mt.mttt.util.ImageLoadListener;

class BitmapViewCallback implements ImageLoadListener {
	
	final MaterialThemeDetailActivity activity;

	BitmapViewCallback(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(final ImageView view, Bitmap bmp, String url) {
		view.setImageBitmap(bmp);
	}
}
