/*
 * Copies the region of the given size whose top-left corner is (x, y) out of a bitmap.
 */
package com.mt.mttt.img.edit;

import android.graphics.Bitmap;

public class BitmapCropper{
	public static Bitmap cropBitmap(Bitmap src,int x,int y,int width,int height){
		return Bitmap.createBitmap(src, x, y, width, height);
	}
}
