package com.mt.core;

import android.graphics.Bitmap;

/**
 * Bitmap settings shared by the image code, and the bundled materials that this version no longer
 * ships.
 */
public class BitmapConfig {
	/** The pixel format pictures are decoded and copied in. */
	public static Bitmap.Config config = Bitmap.Config.ARGB_8888;
	/**
	 * Path fragments of bundled materials to drop from the database when the bundle is imported;
	 * null while none have been withdrawn.
	 */
	public static String[] removedMaterialPaths = null;
}
