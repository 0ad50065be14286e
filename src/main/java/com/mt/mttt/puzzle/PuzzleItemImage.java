/*
 * Plain holder pairing a photo path with its bitmap, matrix and index.
 */
package com.mt.mttt.puzzle;

import android.graphics.Bitmap;

public class PuzzleItemImage {
	public String path;
	public Bitmap bitmap;
	public float[] matrix;
	public int index;
}
