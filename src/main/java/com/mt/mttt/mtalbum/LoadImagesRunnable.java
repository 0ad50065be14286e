/*
 * Runs the fragment's loadImages on the thread that handler message 1 starts.
 */
package com.mt.mttt.mtalbum;

class LoadImagesRunnable implements Runnable {
	final AlbumGridFragment fragment;

	LoadImagesRunnable(AlbumGridFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		fragment.loadImages();
	}
}
