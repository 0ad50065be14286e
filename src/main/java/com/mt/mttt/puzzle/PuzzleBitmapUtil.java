/*
 * Builds the bitmaps a puzzle screen draws (item photos, frame overlays and backgrounds), each
 * loaded from a file path through BitmapOperator. The two item loaders work the same way: load a
 * size-capped preview, then do one of three things. Effect 5 scales it, effects 2 and 3 return it
 * unchanged, and any other effect wraps it in a ShadowFrameOperator border chosen by the
 * white-frame and shadow flags. Frame and background loaders fit their output to the screen minus
 * a 48 dp band, computed as ceil(screenHeight - screenDensity * 48). A null or empty path makes
 * every loader log and return null.
 */
package com.mt.mttt.puzzle;

import android.graphics.Bitmap;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.Logger;

public class PuzzleBitmapUtil {
	/**
	 * Holds the border set loaded most recently by either item loader; it is static, so every call
	 * shares and overwrites it.
	 */
	public static Bitmap frameBitmaps[];
	
	public static Bitmap loadItemBitmapSized(String photoPath, int effect, boolean isWhiteFrame, boolean isWithShadow, int width, int height, float density) {
		Bitmap bitmap = null;
		
		if (photoPath == null || photoPath.length() == 0) {
			Logger.log("PuzzleBitmapUtil", " puzzle item photo path error !!");
			return null;
		}
		
		bitmap = BitmapOperator.loadPreviewBitmap(photoPath, Bitmap.Config.ARGB_8888, 650);

		if (effect == 5) {
			float[] result = new float[3];
			int bmmWidth=bitmap.getWidth();
			int bmmHeight=bitmap.getHeight();
			BitmapOperator.computeScaleFactors(bmmWidth, bmmHeight, width, height, result);
			// Reads the source file's own dimensions rather than the preview's, so the shape test
			// below uses the file's proportions.
			int[] dimension = BitmapOperator.getImageSize(photoPath);
			// The ratio is integer division. Dimensions 1000 and 2999 give 2 and scale to fill the
			// target, while 1000 and 3000 give 3 and scale to fit. When dimension[0] is not the
			// smaller value, the image is always fit.
			if(dimension[0]<dimension[1]){
				//宽小于高
				if(dimension[1]/dimension[0]<3){
					//并且高宽比小于3
					//scale to fill
					bitmap = BitmapOperator.scaleToFill(bitmap, width, height, true);
		    	}else if(dimension[1]/dimension[0]>=3){
		    		//scale to fit
					bitmap = BitmapOperator.scaleToFit(bitmap, result[0], result[1], true);
		    	}
			}else{
		    	//宽不小于高
				bitmap = BitmapOperator.scaleToFit(bitmap, result[0], result[1], true);
			}
		} else if (effect != 2 && effect != 3) {
			// The singleton keeps the application context. With shadow only, the photo goes
			// through addShadeFrame and its 5 px margin; with white only or with both flags, it
			// goes through addFrame with the pure or full white set. With neither flag the photo
			// is returned unframed.
			ShadowFrameOperator shadowFrameOperator = ShadowFrameOperator.getInstance(BaseApplication.getInstance());
			if(isWithShadow&&!isWhiteFrame){
				frameBitmaps = shadowFrameOperator.loadShadowFrames();
				bitmap = shadowFrameOperator.addShadeFrame(bitmap, frameBitmaps, true);	
			}else if(isWhiteFrame&&!isWithShadow){
				frameBitmaps = shadowFrameOperator.loadWhitePureFrames();
				bitmap = shadowFrameOperator.addFrame(bitmap, frameBitmaps, true);	
			}else if(isWhiteFrame&&isWithShadow){
				frameBitmaps = shadowFrameOperator.loadWhiteFrames();
				bitmap = shadowFrameOperator.addFrame(bitmap, frameBitmaps, true);	
			}
			
			// Passes every entry of the loaded border set to recycleBitmap once framing is done,
			// since the framed result has already been drawn.
			if (frameBitmaps != null) {
				for (int i = 0; i < frameBitmaps.length; i++) {
					BitmapOperator.recycleBitmap(frameBitmaps[i]);
				}
			}
		}
		
		return bitmap;
	}

	public static Bitmap loadItemBitmap(String photoPath, int effect, boolean isWhiteFrame, boolean isWithShadow) {
		Bitmap bitmap = null;
		
		if (photoPath == null || photoPath.length() == 0) {
			Logger.log("PuzzleBitmapUtil", " puzzle item photo path error !!");
			return null;
		}
		
		// Both dimensions must be under 500, so a 480x800 screen still takes the 650 path.
		if(AppEnvironment.screenWidth<500 && AppEnvironment.screenHeight<500){
			//小屏幕
			bitmap = BitmapOperator.loadPreviewBitmap(photoPath, Bitmap.Config.ARGB_8888, 400);
		}else{
			//大屏幕，内存不足时退回较小尺寸
			try {
				bitmap = BitmapOperator.loadPreviewBitmap(photoPath, Bitmap.Config.ARGB_8888, 650);
			} catch (OutOfMemoryError e) {
				bitmap = BitmapOperator.loadPreviewBitmap(photoPath, Bitmap.Config.ARGB_8888, 400);
			}
		}
		
		if (effect == 5) {
			float[] result = new float[3];
			
			// Target area example: a 1080x1920 screen at density 3 gives 1080 by ceil(1920 - 144)
			// = 1776.
			BitmapOperator.computeScaleFactors(bitmap.getWidth(), bitmap.getHeight(),
					AppEnvironment.screenWidth,
					(int)Math.ceil(AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48),
					result);
			
			int[] dimension = BitmapOperator.getImageSize(photoPath);

			if(dimension[0]<dimension[1]){
				if(dimension[1]/dimension[0]<3){
					//windowwidth [windowheight-48]
					bitmap = BitmapOperator.scaleToFill(bitmap, AppEnvironment.screenWidth,
							(int)Math.ceil(AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48),
							true);
		    	}else{
		    		//scale to fit
					bitmap = BitmapOperator.scaleToFit(bitmap, result[0], result[1], true);	
		    	}
			}else{
				bitmap = BitmapOperator.scaleToFit(bitmap, result[0], result[1], true);
			}
		} else if (effect != 2 && effect != 3) {
			ShadowFrameOperator shadowFrameOperator = ShadowFrameOperator.getInstance(BaseApplication.getInstance());
			if(isWithShadow&&!isWhiteFrame){
				frameBitmaps = shadowFrameOperator.loadShadowFrames();
				bitmap = shadowFrameOperator.addShadeFrame(bitmap, frameBitmaps, true);	
			}else if(isWhiteFrame&&!isWithShadow){
				frameBitmaps = shadowFrameOperator.loadWhitePureFrames();
				bitmap = shadowFrameOperator.addFrame(bitmap, frameBitmaps, true);	
			}else if(isWhiteFrame&&isWithShadow){
				frameBitmaps = shadowFrameOperator.loadWhiteFrames();
				bitmap = shadowFrameOperator.addFrame(bitmap, frameBitmaps, true);	
			}
			
			if (frameBitmaps != null) {
				for (int i = 0; i < frameBitmaps.length; i++) {
					BitmapOperator.recycleBitmap(frameBitmaps[i]);
				}
			}
		}
		
		return bitmap;
	}
	
	public static Bitmap loadFrameBitmap(String filePath) {
		Bitmap bitmap = null;
		if (filePath == null || filePath.length() == 0) {
			Logger.log("PuzzleBitmapUtil", " puzzle frame photo path error !!");
			return null;
		}
		
	    bitmap = BitmapOperator.loadBitmap(filePath);
        
        bitmap = BitmapOperator.resize(bitmap, AppEnvironment.screenWidth, (int)Math.ceil((AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48)), true);
		return bitmap;
	}
	
	public static Bitmap loadBackgroundBitmap(String filePath,boolean isTempImg) {
		Bitmap bitmap;
		if (filePath == null || filePath.length() == 0) {
			Logger.log("PuzzleBitmapUtil", " background photo path error !!");
			return null;
		}
		
		// Non-temporary images are returned as decoded, rotated and capped at 800 by 800, with no
		// screen fitting.
		if(!isTempImg){
			bitmap = BitmapOperator.loadRotatedBitmap(filePath, 800, 800, Bitmap.Config.ARGB_8888);
		}else{
			// Temporary images use RGB_565, half the bytes per pixel of ARGB_8888, and are then
			// filled to the screen area and centre-cropped.
			bitmap = BitmapOperator.loadRotatedBitmap(filePath, 650, 650, Bitmap.Config.RGB_565);
			
			float[] result = new float[3];
			
			BitmapOperator.computeScaleFactors(bitmap.getWidth(), bitmap.getHeight(),
					AppEnvironment.screenWidth, (int)Math.ceil(AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48),
					result);
			
			bitmap = BitmapOperator.scaleToFill(bitmap, AppEnvironment.screenWidth, (int)Math.ceil(AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48),
					true);
			
			//居中裁剪出屏幕大小的区域
			int offsetX = -(AppEnvironment.screenWidth - bitmap.getWidth()) / 2;
			// Offsets are half the overflow: a 1200-wide scaled bitmap on a 1080 area gives
			// offsetX 60. A smaller bitmap gives a negative value, which is clamped to 0 below.
			int offsetY = -(int)((Math.ceil(AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48) - bitmap.getHeight()) / 2);
			if (offsetX < 0) {
				offsetX = 0;
			}
			
			if (offsetY < 0) {
				offsetY = 0;
			}
			
			// createBitmap needs offset plus area to lie inside the scaled bitmap, which holds
			// when scaleToFill covers the whole area. The scaled copy is then recycled and only
			// the crop is returned.
			Bitmap result_bitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, AppEnvironment.screenWidth, (int)Math.ceil(AppEnvironment.screenHeight - AppEnvironment.screenDensity * 48));
			BitmapOperator.recycleBitmap(bitmap);
			return result_bitmap;
		}
		
		return bitmap;
	}
}
