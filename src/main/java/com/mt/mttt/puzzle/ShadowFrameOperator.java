/*
 * Draws borders around a bitmap by tiling eight edge and corner images, loaded from assets into
 * slots 0 to 7 in the order top-left, top, top-right, left, right, bottom-left, bottom,
 * bottom-right. One shared instance from getInstance owns the paint and the most recent set: a
 * load method fills the set, then addFrame or addShadeFrame draws it. addFrame grows the canvas by
 * the corner image's size on every side and recycles the eight borders afterwards. addShadeFrame
 * uses a fixed 5 pixel margin and leaves the borders alive.
 */
package com.mt.mttt.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.Logger;

public class ShadowFrameOperator {
	private Context context = null;
	private Paint paint = null;
	/**
	 * Each load call replaces this with a new array; earlier arrays are not kept here.
	 */
	private Bitmap[] shadowBitmaps;
	
	static volatile ShadowFrameOperator instance = null;
	
	/**
	 * Double-checked locking on a volatile field creates a single instance; only the context from
	 * the first call is stored, and later arguments are ignored.
	 */
	public static ShadowFrameOperator getInstance(Context context) {
		if (instance == null) {
			synchronized (ShadowFrameOperator.class) {
				if (instance == null) {
					instance = new ShadowFrameOperator(context);
				}
			}
		}
		
		return instance;
	}
	
	public ShadowFrameOperator(Context context) {
		this.context = context;
		paint = new Paint();

		// Set once here and reused for every draw call in both framing methods.
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
	
	public Bitmap[] loadShadowFrames() {
		// Slot order follows the asset name suffixes lt, t, rt, l, r, lb, b, rb, which both
		// framing methods rely on.
		shadowBitmaps = new Bitmap[8];
		
		shadowBitmaps[0] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_lt.png", context.getAssets());
		shadowBitmaps[1] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_t.png", context.getAssets());
		shadowBitmaps[2] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_rt.png", context.getAssets());

		shadowBitmaps[3] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_l.png", context.getAssets());
		shadowBitmaps[4] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_r.png", context.getAssets());

		shadowBitmaps[5] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_lb.png", context.getAssets());
		shadowBitmaps[6] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_b.png", context.getAssets());
		shadowBitmaps[7] = BitmapOperator.loadAssetBitmap("Shadow/Shadow_rb.png", context.getAssets());
		
		return shadowBitmaps;
	}
	
	public Bitmap[] loadWhiteFrames() {
		shadowBitmaps = new Bitmap[8];
		
		shadowBitmaps[0] = BitmapOperator.loadAssetBitmap("white/Shadow_lt.png", context.getAssets());
		shadowBitmaps[1] = BitmapOperator.loadAssetBitmap("white/Shadow_t.png", context.getAssets());
		shadowBitmaps[2] = BitmapOperator.loadAssetBitmap("white/Shadow_rt.png", context.getAssets());

		shadowBitmaps[3] = BitmapOperator.loadAssetBitmap("white/Shadow_l.png", context.getAssets());
		shadowBitmaps[4] = BitmapOperator.loadAssetBitmap("white/Shadow_r.png", context.getAssets());

		shadowBitmaps[5] = BitmapOperator.loadAssetBitmap("white/Shadow_lb.png", context.getAssets());
		shadowBitmaps[6] = BitmapOperator.loadAssetBitmap("white/Shadow_b.png", context.getAssets());
		shadowBitmaps[7] = BitmapOperator.loadAssetBitmap("white/Shadow_rb.png", context.getAssets());
		
		return shadowBitmaps;
	}
	
	public Bitmap[] loadWhitePureFrames() {
		shadowBitmaps = new Bitmap[8];
		
		// Every corner slot (0, 2, 5, 7) loads the same lb image, both side slots (3, 4) load the
		// l image, and both top and bottom slots (1, 6) load the b image.
		shadowBitmaps[0] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_lb.png", context.getAssets());
		shadowBitmaps[1] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_b.png", context.getAssets());
		shadowBitmaps[2] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_lb.png", context.getAssets());

		shadowBitmaps[3] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_l.png", context.getAssets());
		shadowBitmaps[4] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_l.png", context.getAssets());

		shadowBitmaps[5] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_lb.png", context.getAssets());
		shadowBitmaps[6] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_b.png", context.getAssets());
		shadowBitmaps[7] = BitmapOperator.loadAssetBitmap("white_pure/Shadow_lb.png", context.getAssets());
		
		return shadowBitmaps;
	}
	
	public Bitmap addFrame(Bitmap src, Bitmap[] bitmaps, boolean isSelfRecycle) {
		Bitmap dst = null;
		
		try {
			for (int i = 0; i < 8; i++) {
				if (bitmaps[i] == null) {
					Logger.log("TEMP1", "_____bmpShadow null i =" + i);
				}
			}
		
			if (bitmaps != null && bitmaps.length == 8) {
				
				Bitmap[] shadowBitmaps = new Bitmap[8];
				
				for (int i = 0; i < 8; i++) {
					shadowBitmaps[i] = bitmaps[i];
				}
				
				// Corner image 0 sets the border thickness on all four sides: a 600x400 source
				// with a 20x20 corner yields a 640x440 result with the photo at (20, 20).
				int shadow_lt_w = shadowBitmaps[0].getWidth();
				int shadow_lt_h = shadowBitmaps[0].getHeight();
				
				int bmp_w = src.getWidth();
				int bmp_h = src.getHeight();
				
				dst = Bitmap.createBitmap(shadow_lt_w * 2 + bmp_w, shadow_lt_h * 2 + bmp_h, Bitmap.Config.ARGB_8888); //创建四周留出边框位置的位图
				if(dst == null) {
					Logger.log("PhotoSpriteFrameOperator", "add frame error !!");
					return null;
				}
				
				Canvas canvas = new Canvas(dst); //创建Canvas对象
				canvas.drawBitmap(src, shadow_lt_w, shadow_lt_h, paint); //把原图画到新图位置上
				
				// src has already been drawn, so recycling here only frees the caller's bitmap;
				// when isSelfRecycle is true, the caller must not use src afterwards.
				if (isSelfRecycle) {
					src.recycle();
				}
				
				int x, y;
				
				x = shadowBitmaps[0].getWidth();
				int shadow_width = shadowBitmaps[1].getWidth();
			
				// Edge tiles repeat from the corner's far edge until they pass the photo's span.
				// The last tile may run into the corner area, which the corners drawn afterwards
				// cover.
				while (x < shadow_lt_w + bmp_w) {
					canvas.drawBitmap(shadowBitmaps[1], x, 0, paint); //把图贴在顶部
					canvas.drawBitmap(shadowBitmaps[6], x, shadow_lt_h + bmp_h, paint); //底部
					
					x += shadow_width;
				}
				
				y = shadowBitmaps[0].getHeight();
				int shadow_height = shadowBitmaps[3].getHeight();
				
				while (y < shadow_lt_h + bmp_h) {
					canvas.drawBitmap(shadowBitmaps[3], 0, y, paint); //左边
					canvas.drawBitmap(shadowBitmaps[4], shadow_lt_w + bmp_w, y, paint); //右边
					
					y += shadow_height;
				}
				
				canvas.drawBitmap(shadowBitmaps[0], 0, 0, paint); //四个边角
				canvas.drawBitmap(shadowBitmaps[2], shadow_lt_w + bmp_w, 0, paint);
				canvas.drawBitmap(shadowBitmaps[5], 0, shadow_lt_h + bmp_h, paint);
				canvas.drawBitmap(shadowBitmaps[7], shadow_lt_w + bmp_w, shadow_lt_h + bmp_h, paint);
				
				// Recycles the eight border bitmaps received from the caller, so after a
				// successful draw the array passed in holds only recycled bitmaps.
				for (int i = 0; i < 8; i++) {
					shadowBitmaps[i].recycle();
					shadowBitmaps[i] = null;
				}
				
				System.gc();
			}
			
			if(dst == null) {
				Logger.log("PhotoSpriteFrameOperator", " addFrame error !!");
				return null;
			}
		} catch (OutOfMemoryError e) {
			Logger.log("PhotoSpriteFrameOperator", " addFrame OutOfMemoryError !!");
		} catch (Exception e) {
			Logger.info(" addShadeFrame error = " + e.getMessage());
			dst = null;
		}
		
		return dst;
	}
	
public Bitmap addShadeFrame(Bitmap src, Bitmap[] bitmaps, boolean isSelfRecycle) {
		
		Bitmap dst = null;
		
		try {
			for (int i = 0; i < 8; i++) {
				if (bitmaps[i] == null) {
					Logger.log("PhotoSpriteFrameOperator", "_____bmpShadow null i =" + i);
				}
			}
			
			if (bitmaps != null && bitmaps.length == 8) {
				int bmp_w = src.getWidth();
				int bmp_h = src.getHeight();
				// Uses a fixed 5 pixel margin regardless of border image size: a 600x400 source
				// gives 610x410, with the right and bottom pieces placed at x or y 605.
				dst = Bitmap.createBitmap(bmp_w + 10, bmp_h + 10, Bitmap.Config.ARGB_8888); //创建比原图宽高各大10的位图
				if(dst == null) {
					Logger.log("TEMP1", "_______addFrame dst is null");
				}
				
				Canvas canvas = new Canvas(dst); //创建Canvas对象
				
				int x, y;
				
				x = bitmaps[0].getWidth();
				int shadow_width = bitmaps[1].getWidth();
			
				while (x < bmp_w + 5) {
					canvas.drawBitmap(bitmaps[1], x, 0, paint); //把图贴在顶部
					canvas.drawBitmap(bitmaps[6], x, bmp_h + 5, paint); //底部
					
					x += shadow_width;
				}
				
				y = bitmaps[0].getHeight();
				int shadow_height = bitmaps[3].getHeight();
				
				while (y < bmp_h + 5) {
					canvas.drawBitmap(bitmaps[3], 0, y, paint); //左边
					canvas.drawBitmap(bitmaps[4], bmp_w + 5, y, paint); //右边
					
					y += shadow_height;
				}
				
				canvas.drawBitmap(bitmaps[0], 0, 0, paint); //四个边角
				canvas.drawBitmap(bitmaps[2], bmp_w + 5, 0, paint);
				canvas.drawBitmap(bitmaps[5], 0, bmp_h + 5, paint);
				canvas.drawBitmap(bitmaps[7],  bmp_w + 5,  bmp_h + 5, paint);
				
				// The photo is drawn last, over the inner parts of the border tiles, so the border
				// shows only in the 5 pixel margin around it.
				canvas.drawBitmap(src, 5, 5, paint);
				
				// Unlike addFrame, this method does not recycle the border bitmaps;
				// PuzzleBitmapUtil recycles them after this returns.
				if (isSelfRecycle) {
					src.recycle();
				}
				
				System.gc();
			}
			
			if(dst == null) {
				Logger.log("PhotoSpriteFrameOperator", "_______addFrame dst2 is null");
			}
		} catch (OutOfMemoryError e) {
			Logger.info(" addShadeFrame OutOfMemoryError !!");
		} catch (Exception e) {
			Logger.info(" addShadeFrame error = " + e.getMessage());
		}
		
		if(dst == null) {
			Logger.log("PhotoSpriteFrameOperator", "_______addFrame dst3 is null");
		}
		
		return dst;
	}
}
