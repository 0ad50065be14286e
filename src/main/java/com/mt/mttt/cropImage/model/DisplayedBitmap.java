package com.mt.mttt.cropImage.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with a rotation in degrees; width and height are those of the rotated picture.
 */
public class DisplayedBitmap {
	private Bitmap bitmap;
	private int rotation;

	public DisplayedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation % 360;
	}

	public int getRotation() {
		return rotation;
	}

	private boolean isSideways() {
		return (rotation / 90) % 2 != 0;
	}

	public int getWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public int getHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	/**
	 * Turns the bitmap about its centre and moves it back so its top left corner is at the origin.
	 */
	public Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		if (bitmap != null && rotation != 0) {
			matrix.preTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
			matrix.postRotate(rotation);
			matrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
		}
		return matrix;
	}
}
