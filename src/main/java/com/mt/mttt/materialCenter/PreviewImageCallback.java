/*
 * Delivers asynchronously loaded preview bitmaps to the image view they were requested for.
 */
package com.mt.mttt.materialCenter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mt.mttt.util.ImageLoadListener;

class PreviewImageCallback implements ImageLoadListener {

	final MaterialCenterFragment fragment;
	
	PreviewImageCallback(MaterialCenterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onImageLoaded(final ImageView imageview, final Bitmap bitmap,
			String keyUrl) {

		try {
			// A null key, or one that differs from the view's current tag, means the view now
			// shows another theme, so the bitmap is dropped.
			if (keyUrl == null || !keyUrl.equals(imageview.getTag())) {
				return;
			}
			imageview.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
