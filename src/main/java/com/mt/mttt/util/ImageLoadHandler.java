/*
 * One handler per loadImage call, carrying that request's view, URL and listener; handleMessage
 * passes the posted bitmap to the listener on the thread that created the handler.
 */
package com.mt.mttt.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
	final ImageCache cache;
	final ImageLoadListener listener;
	final ImageView view;
	final String path;

	ImageLoadHandler(ImageCache imagecache, ImageLoadListener imageloadlistener, ImageView imageview, String s) {
		super();
		cache = imagecache;
		listener = imageloadlistener;
		view = imageview;
		path = s;
	}

	@Override
	public void handleMessage(Message message) {
		listener.onImageLoaded(view, (Bitmap) message.obj, path);
	}
}
