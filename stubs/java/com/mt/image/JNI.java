// Stand-in for the native library libandroid-image (com.mt.image.JNI), which is not available:
// the Puzzle* calls compose the saved collage in Java with android.graphics; the string calls
// (ToolMtEncode, DesEncodeWithKeyIndex) decode nothing and hand back what they are given.
package com.mt.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

public class JNI {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap canvasBitmap;
	private Canvas canvas;
	private Bitmap frame;

	/** Decodes a file at about the given size (power-of-two sampling), or null. */
	private static Bitmap decode(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Starts a width by height canvas with the background: stretched to it, or, when locked,
	 * scaled to fill it and centred.
	 */
	public boolean PuzzleBackGroundInit(String path, int width, int height, boolean locked) {
		PuzzleClearMemory();
		canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(canvasBitmap);
		canvas.drawColor(Color.WHITE);
		Bitmap background = decode(path, width, height);
		if (background == null) {
			return false;
		}
		float sx = (float) width / background.getWidth();
		float sy = (float) height / background.getHeight();
		Matrix matrix = new Matrix();
		if (locked) {
			float s = Math.max(sx, sy);
			matrix.setScale(s, s);
			matrix.postTranslate((width - background.getWidth() * s) / 2, (height - background.getHeight() * s) / 2);
		} else {
			matrix.setScale(sx, sy);
		}
		canvas.drawBitmap(background, matrix, paint);
		background.recycle();
		return true;
	}

	/** Keeps the frame, stretched to width by height, to draw over everything on saving. */
	public boolean PuzzleFrameInit(String path, int width, int height) {
		Bitmap bitmap = decode(path, width, height);
		if (bitmap == null) {
			return false;
		}
		frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (frame != bitmap) {
			bitmap.recycle();
		}
		return true;
	}

	/**
	 * Draws one node: its ARGB pixels scaled, mirrored as asked, turned by rotation degrees and
	 * centred at centre (fractions of the canvas width and height).
	 */
	public boolean PuzzleInsertNodeImageData(int[] pixels, int width, int height, int rotation, float scale, float[] centre, boolean mirrorX, boolean mirrorY) {
		if (canvas == null || pixels == null || width <= 0 || height <= 0) {
			return false;
		}
		Bitmap node = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		matrix.postTranslate(-width / 2.0F, -height / 2.0F);
		matrix.postScale(mirrorX ? -scale : scale, mirrorY ? -scale : scale);
		matrix.postRotate(rotation);
		matrix.postTranslate(centre[0] * canvasBitmap.getWidth(), centre[1] * canvasBitmap.getHeight());
		canvas.drawBitmap(node, matrix, paint);
		node.recycle();
		return true;
	}

	/** Draws the frame over all and writes the canvas as a JPEG. */
	public boolean PuzzleSaveToSD(String path) {
		if (canvas == null) {
			return false;
		}
		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, paint);
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			return canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			return false;
		}
	}

	public void PuzzleClearMemory() {
		if (canvasBitmap != null) {
			canvasBitmap.recycle();
		}
		if (frame != null) {
			frame.recycle();
		}
		canvasBitmap = null;
		frame = null;
		canvas = null;
	}

	public String ToolMtEncode(String data, boolean flag) {
		return data;
	}

	public String DesEncodeWithKeyIndex(String data, int keyIndex) {
		return data;
	}
}
