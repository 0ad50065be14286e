/*
 * Static helpers that decode, transform and save Android bitmaps. The file loaders first read only
 * the image bounds, pick a sample size, decode, then read the EXIF orientation and pass the result
 * through rotate or mirror. Each transform builds a new bitmap and, when its recycle flag is true,
 * recycles the input once the output exists. Chained calls pass true, so intermediate bitmaps are
 * freed and only the last one reaches the caller. A bitmap handed over with recycle set must not
 * be used again, and most failures are logged through Logger and come back as null instead of an
 * exception.
 */
package com.mt.mttt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.content.res.AssetManager;
import android.media.ExifInterface;

import com.mt.core.BitmapConfig;
import com.mt.mttt.app.AppEnvironment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapOperator {
    /**
     * Draws source stretched into a new newWidth×newHeight bitmap, so the aspect ratio changes
     * unless the caller's sizes keep it; scaleToFit computes such sizes. With recycle true the
     * source is recycled only after it has been drawn.
     */
    public static Bitmap createScaledRecycle(Bitmap source, int newWidth, int newHeight, Bitmap.Config config, boolean recycle) {
        Paint paint = new Paint();
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Bitmap.createBitmap rejects a zero or negative size, so non-positive sizes are clamped
        // to a single pixel.
        newWidth = newWidth <= 0 ?1:newWidth;
        newHeight = newHeight <= 0 ?1:newHeight;

        Bitmap out = null;
        try {
            // getConfig() returns null for bitmaps whose format has no public Config, so a null
            // config falls back to ARGB_8888.
            Bitmap.Config bitmapConfig = config != null ? config: Bitmap.Config.ARGB_8888;
            out = Bitmap.createBitmap( newWidth, newHeight,bitmapConfig);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(source, new Rect(0,0,source.getWidth(), source.getHeight()),
                              new Rect(0,0,newWidth,newHeight), paint);
            if(recycle) {
                recycleBitmap(source);
            }
        } catch(Exception e) {
            Logger.logException(e);
        }catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator createScaledBitmap OutOfMemoryError");
            out = Bitmap.createBitmap( newWidth, newHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(source, new Rect(0,0,source.getWidth(), source.getHeight()),
                              new Rect(0,0,newWidth,newHeight), paint);
            if(recycle) {
                recycleBitmap(source);
            }
        }
        return out;
    }
    /**
     * Performs the same stretch-to-size drawing as createScaledRecycle, with the same one-pixel
     * clamp and ARGB_4444 retry, but it never recycles the source.
     */
    public static Bitmap createScaled(Bitmap source, int newWidth,
            int newHeight, Bitmap.Config config) {
        Paint paint = new Paint();
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        newWidth = newWidth <= 0 ?1:newWidth;
        newHeight = newHeight <= 0 ?1:newHeight;

        Bitmap out = null;
        try {
            Bitmap.Config bitmapConfig = config != null ? config: Bitmap.Config.ARGB_8888;
            out = Bitmap.createBitmap( newWidth, newHeight,bitmapConfig);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(source, new Rect(0,0,source.getWidth(), source.getHeight()),
                              new Rect(0,0,newWidth,newHeight), paint);
        } catch(Exception e) {
            Logger.logException(e);
        }catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator createScaledBitmap OutOfMemoryError");
            out = Bitmap.createBitmap( newWidth, newHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(source, new Rect(0,0,source.getWidth(), source.getHeight()),
                              new Rect(0,0,newWidth,newHeight), paint);
        }
        return out;
    }

    /**
     * Returns a new bitmap of exactly width×height. When the size already matches it is a mutable
     * copy in BitmapConfig.config; otherwise it is a stretched redraw in the source's own config.
     * Recycling comes after the copy or scale, so an exception thrown by either of them skips it.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height, boolean recycle) {
        Bitmap origWithEffect = null;
        try {
            if(width == bitmap.getWidth()
               && height == bitmap.getHeight())
        {
        	origWithEffect = bitmap.copy(BitmapConfig.config, true);
        } else {
          origWithEffect = createScaled(bitmap,width,height,bitmap.getConfig());
        }
        if(recycle) {
            bitmap.recycle();
        }
        } catch(Exception e) {
            Logger.logException(e);
        } catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator resize OutOfMemoryError");
        }
        return origWithEffect;
    }
    /**
     * Scales src to fit inside newWidth×newHeight while keeping its aspect ratio. One side ends up
     * equal to its bound and the other at most its bound.
     */
    public static Bitmap scaleToFit(Bitmap src, float newWidth,
            float newHeight, boolean recycle) {
        Bitmap dst = null;
        try {
            // Keep aspect ratio
            float w = src.getWidth();
            float h = src.getHeight();
            float scale;
            // Comparing cross-products avoids a division: when w/h is greater than
            // newWidth/newHeight, the width is the limit. For example, 2000×1000 into 720×1280
            // gives 2,560,000 > 720,000, so w becomes 720 and h = 1000×720/2000 = 360.
            if (w * newHeight > h * newWidth) {
                h = h * newWidth / w;
                scale = newWidth / w;
                w = newWidth;
            } else {
                w = w * newHeight / h;
                scale = newHeight / h;
                h = newHeight;
            }
            scale = ((int)(1000 * scale)) / 1000f;
            if (w != src.getWidth() || h != src.getHeight()) {
                int nw = (int) w;
                // Widen a fractional width close to the screen width by 4 pixels
                if ((w - nw) > 0.00001) {
                    // (int)w must lie within 4 pixels of AppEnvironment.screenWidth on either
                    // side. With screenWidth 720, w = 719.6 gives -1, so w becomes 723.6 and the
                    // bitmap is 723 wide. A whole-number w is never widened.
                    if(((int)w - AppEnvironment.screenWidth) < 5 && ((int)w - AppEnvironment.screenWidth)>-5) {
                        w = w + 4;
                    }
                }
                dst = createScaledRecycle(src, (int) w, (int) h,src.getConfig(), recycle);
            } else {
                Bitmap.Config config = src.getConfig();
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                // Even when the size is unchanged, a fresh bitmap is drawn, so dst is a separate
                // object from src. createScaledRecycle substitutes ARGB_8888 when the config is
                // null.
                dst = createScaledRecycle(src, (int) w, ( int ) h, src.getConfig(),
                                          recycle);
            }
            // recycleBitmap ignores a bitmap that is already recycled, so after
            // createScaledRecycle has recycled src this call changes nothing.
            if(recycle){
                recycleBitmap(src);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return dst;
    }

    /**
     * Returns a new filtered bitmap turned by angle degrees. The output bounds follow the rotated
     * rectangle, so a 90 or 270 turn swaps width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, float angle, boolean recycle) {
        Bitmap origWithEffect = null;
        try {
        // Only exactly 0 and 360 take the copy path, and there a null config falls back to
        // RGB_565. Other values such as -360 or 720 go through the matrix.
        if(angle == 0 || angle == 360){
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            bitmapConfig = bitmapConfig != null ? bitmapConfig : Bitmap.Config.RGB_565;
            origWithEffect = bitmap.copy(bitmapConfig, true);
        } else {
            Matrix m = new Matrix();
            m.preRotate(angle);
            origWithEffect = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        // A null bitmap throws NullPointerException at getConfig or getWidth, which is logged and
        // yields null. A failed decode passed in by the loaders therefore comes back as null.
        if(recycle) {
            recycleBitmap(bitmap);
        }
        } catch(Exception e) {
            Logger.logException(e);
        } catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator rotate OutOfMemoryError");
        }
        return origWithEffect;
    }

    /**
     * Mode 1 flips left-right, mode 2 flips top-bottom, and mode 3 does both, which gives the same
     * pixels as a half turn. Any other mode returns null at once, without creating or recycling
     * anything.
     */
    public static Bitmap mirror(Bitmap src, int mode, boolean recycle) {
        Bitmap origWithEffect = null;
        try {
        Matrix m = new Matrix();

        switch (mode) {
        case 2:
            m.preScale(1, -1);
            break;
        case 3:
            m.preScale(-1, 1);
            m.postScale(1, -1);
            break;
        case 1:
            m.preScale(-1, 1);
            break;
        default:
            return null;
        }
        origWithEffect = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if(recycle) {
            recycleBitmap(src);
        }
        } catch(Exception e) {
            Logger.logException(e);
        } catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator mirror OutOfMemoryError");
        }
        return origWithEffect;
    }
    /**
     * Copies the pixels in the region [left,right)×[top,bot) of bitmap into a new bitmap with the
     * source's config.
     */
    public static Bitmap crop(Bitmap bitmap, int left, int top, int right, int bot, boolean recycle) {
        Bitmap origWithEffect = null;
        // Handle edge case, width or height right < left or bot < top,
        if(right <= left) {
            right = left + 1;
        }
        if(bot < top) {
            bot = top + 1;
        }
        int origWidth = right - left;
        int origHeight = bot - top;

        try {
            origWithEffect = Bitmap.createBitmap(origWidth, origHeight, bitmap.getConfig());
            Canvas canvas = new Canvas(origWithEffect);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // The source and destination rectangles have the same size, so pixels are copied one
            // to one, shifted so that (left, top) lands at (0, 0).
            canvas.drawBitmap(bitmap, new Rect(left, top, right, bot), new Rect(0, 0, right - left, bot - top), paint);
            if(recycle) {
                recycleBitmap(bitmap);
            }
        } catch(Exception e) {
            Logger.logException(e);
        } catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator cut OutOfMemoryError");
        }
        return origWithEffect;
    }

    /**
     * Center-crops to a square whose side is the shorter dimension. For example, 1200×800 gives x
     * = 200 and an 800×800 result. A square input is returned as the same object and is not
     * recycled, even with recycle true; an exception yields null.
     */
    public static Bitmap cropToSquare(Bitmap srcBitmap, boolean recycle) {
        Bitmap origWithEffect = srcBitmap;
        try {

        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int x = 0;
        int y = 0;
        if (w != h) {
            int dstSize;
            if (w > h) {
                x = (w - h) / 2;
                dstSize = h;
            } else {
                y = (h - w) / 2;
                dstSize = w;
            }
            Bitmap cropped = Bitmap.createBitmap(srcBitmap, x, y, dstSize, dstSize);
            // createBitmap may return its own source when the requested region covers the whole
            // immutable bitmap. The identity check keeps the returned bitmap from being recycled
            // in that case.
            if(cropped != srcBitmap && recycle) {
                recycleBitmap(srcBitmap);
            }
            origWithEffect = cropped;
        }
        } catch(Exception e) {
            Logger.logException(e);
            origWithEffect = null;
        }
        return origWithEffect;
    }

    /**
     * Scales src to cover newWidth×newHeight while keeping its aspect ratio, the opposite choice
     * to scaleToFit: one side equals its bound and the other is at least its bound. For example,
     * 2000×1000 into 500×500 keeps h = 500 and sets w = 2000×500/1000 = 1000.
     */
    public static Bitmap scaleToFill(Bitmap src, float newWidth,
            float newHeight, boolean recycle) {
        Bitmap dst = null;
        try {
            // Keep aspect ratio
            float w = src.getWidth();
            float h = src.getHeight();
            float scale;
            if (w * newHeight > h * newWidth) {
                w = w * newHeight / h;
                scale = newHeight / h;
                h = newHeight;
            } else {
                h = h * newWidth / w;
                scale = newWidth / w;
                w = newWidth;
            }
            scale = ((int)(1000 * scale)) / 1000f;
            if (w != src.getWidth() || h != src.getHeight()) {
                // The scaled result is always ARGB_8888 whatever the source config. When the size
                // already matches, a mutable copy is made instead, so the caller still gets a
                // separate bitmap to own.
                dst = createScaled(src,(int) w, (int) h, Bitmap.Config.ARGB_8888);
            } else {
                Bitmap.Config config = src.getConfig();
                config = config != null ? config : Bitmap.Config.ARGB_8888;
                dst = src.copy(config, true);
            }
            // createScaled never recycles, so this is the only place the source is released.
            if(recycle){
                recycleBitmap(src);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return dst;
    }
    /**
     * Builds a square thumbnail in three steps: scale to cover viewWidth×viewHeight, center-crop
     * to a square, then round the corners when radius > 0. Intermediate bitmaps are recycled by
     * passing true, while recycle only governs the caller's bitmap. A null result at any step ends
     * the chain with null.
     */
    public static Bitmap scaleSquareRounded(Bitmap bitmap, int viewWidth,
            int viewHeight, int radius, boolean recycle) {
        Bitmap origWithEffect = scaleToFill(bitmap, viewWidth, viewHeight, recycle);
        if (origWithEffect != null) {
            origWithEffect = cropToSquare(origWithEffect, true);
            if(origWithEffect != null) {
              if (radius > 0) {
                  origWithEffect = roundCorners(origWithEffect, radius, true);
              }
            }
        }
        return origWithEffect;
    }

    /**
     * Returns an ARGB_8888 copy of src whose corners, of radius r, are transparent. That config is
     * required because the corners need an alpha channel.
     */
    public static Bitmap roundCorners(Bitmap src, int r, boolean recycle) {
        Bitmap origWithEffect = null;
        try {
        origWithEffect = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(origWithEffect);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = r;

        paint.setAntiAlias(true);
        // The canvas is first cleared to fully transparent, then an opaque rounded rectangle is
        // drawn as a mask. Only the paint color's alpha matters for the mask.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps each source pixel only where the mask already has alpha, so the pixels
        // outside the rounded rectangle are dropped. Using the same rect for source and
        // destination means no scaling.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        if(recycle) {
            recycleBitmap(src);
        }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return origWithEffect;
    }

    /** The EXIF orientation tag of the picture at path, or null. */
    public static String getExifOrientation(String path){
        return ExifUtils.getExifOrientation(path);
    }

    public static boolean isValid(Bitmap bmp){
        return bmp != null && !bmp.isRecycled();
    }

    /**
     * Returns true only when this call did the recycling; null and already recycled bitmaps are
     * ignored and give false.
     */
    public static boolean recycleBitmap(Bitmap bmp) {
        if(bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            return true;
        }
        return false;
    }
    /**
     * Decodes the whole file at full size in BitmapConfig.config. It returns null when decoding
     * fails or on an IOException; a missing file throws FileNotFoundException, which is an
     * IOException.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bmp = null;
        try {
            File file = new File(path);
            FileInputStream fIn = new FileInputStream(file);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = false;
            opt.inPreferredConfig =  BitmapConfig.config;
            opt.inPurgeable = true;
            bmp = BitmapFactory.decodeStream(fIn,null,opt);
            fIn.close();
        } catch(IOException ex) {
            Logger.logException(ex);
        }
        return bmp;
    }

    /**
     * Decodes path downsampled by a power of two, so that both sides are below maxSize, always as
     * ARGB_8888. The first pass with inJustDecodeBounds only fills outWidth and outHeight and
     * returns no pixels.
     */
    public static Bitmap loadSampledBitmap(String path, int maxSize) {
        Bitmap bmp = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        try {
            FileInputStream fIn = new FileInputStream(path);
            BitmapFactory.decodeStream(fIn, null, opt);
            fIn.close();
            float w = opt.outWidth;
            float h = opt.outHeight;
            float sample = 1f;
            // Halve until both sides are below maxSize
            while (!(w < maxSize) || !(h < maxSize)) {
                w /= 2f;
                h /= 2f;
                sample *= 2f;
            }
            opt.inSampleSize = (int) sample;
            opt.inJustDecodeBounds = false;
            opt.inDither = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            fIn = new FileInputStream(path);
            bmp = BitmapFactory.decodeStream(fIn, null, opt);
            fIn.close();
            return bmp;
        } catch(Exception ex) {
            // failures yield null
        }
        return bmp;
    }

    /**
     * Decodes path so that the pixel count is roughly previewSize² or less, then applies the EXIF
     * orientation. Passing -1 as minSideLength makes only the pixel count limit the sample.
     */
    public static Bitmap loadPreviewBitmap(String path, Bitmap.Config bitmapConfig, int previewSize) {
    	File file = new File(path);
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream fIn = new FileInputStream(file);
            // bmp is null after this bounds-only pass; one of the branches below reassigns it.
            Bitmap bmp = BitmapFactory.decodeStream(fIn,null,opt);
            fIn.close();
            // For example, a 4000×3000 image with previewSize 1000 gives sqrt(12,000,000 /
            // 1,000,000) ≈ 3.46. That is ceiled to 4, which is already a power of two, so the
            // image decodes at about 1000×750.
            int sample = computeSampleSize(opt, -1, previewSize*previewSize);
            if(sample > 1) {
                opt = new BitmapFactory.Options();
                opt.inSampleSize = sample;
                opt.inJustDecodeBounds = false;
                opt.inDither = false;
                opt.inPreferredConfig = bitmapConfig;
                opt.inPurgeable = true;

                fIn = new FileInputStream(file);
                bmp = BitmapFactory.decodeStream(fIn,null,opt);
                fIn.close();
            } else {
                opt = new BitmapFactory.Options();
                opt.inDither = false;
                opt.inPreferredConfig = bitmapConfig;
                opt.inPurgeable = true;
                bmp = BitmapFactory.decodeFile(path,opt);
            }
            // parseIntSafe turns a null or non-numeric tag into 0, which matches no case, so the
            // bitmap is returned as decoded.
            int ori = parseIntSafe(CompatHelper.getExifOrientation(path));
            Logger.info("PreviewBigPicTemplate ori = "+ori);
            switch(ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bmp, 90, true);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bmp, 270, true);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bmp, 180, true);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return mirror(bmp, 1, true);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return mirror(bmp, 2, true);
            // TRANSPOSE and TRANSVERSE combine a quarter turn with a horizontal flip. Each inner
            // call recycles its input, so only the final bitmap survives. A null bmp makes rotate
            // or mirror log and return null, and that null flows through to the caller.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return mirror(rotate(bmp, 90, true), 1, true);
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return rotate(mirror(bmp, 1, true), 90, true);
            default:
                return bmp;
            }
        } catch(FileNotFoundException ex) {
            Logger.logException(ex);
        }catch(IOException ex) {
            Logger.logException(ex);
        }catch(OutOfMemoryError ex) {
            Logger.info("BitmapOperator scale OutOfMemoryError");
        }
        return null;
    }

    /**
     * Decodes like loadRotatedBitmap, but a sampled image more than three times as tall as it is
     * wide is cut to a centered band whose height is three times its width.
     */
    public static Bitmap loadCroppedBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
    	Bitmap bmp = null;
        File file = new File(path);
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream fIn = new FileInputStream(file);
            BitmapFactory.decodeStream(fIn,null,opt);
            try {
                fIn.close();
            } catch(IOException e) {
                Logger.logException(e);
            }
            // height holds the decoded width and width the decoded height, so the loop halves
            // until the image width is below reqWidth and its height below reqHeight. For example,
            // 4000×3000 with a request of 1080×1920 goes to 2000×1500 at sample 2, then 1000×750
            // at sample 4, and stops there.
            int height = opt.outWidth;
            int width = opt.outHeight;
            int inSampleSize = 1;
            while(height >= reqWidth || width >= reqHeight) {
                height = height/2;
                width = width/2;
                inSampleSize = inSampleSize * 2;
            }
            if (inSampleSize > 1) {
                opt = new BitmapFactory.Options();
                opt.inSampleSize = inSampleSize;
                opt.inJustDecodeBounds = false;
                opt.inDither = false;
                opt.inPreferredConfig = config;
                opt.inPurgeable = true;
                fIn = new FileInputStream(file);
                bmp = BitmapFactory.decodeStream(fIn, null, opt);
                try {
                    fIn.close();
                } catch(IOException e) {
                    Logger.logException(e);
                }
                // For example, a 400×2000 sampled bitmap gets cropHeight 1200, top (2000−1200)/2 =
                // 400 and bottom 1600. This tall crop is not applied on the full-size branch.
                if (bmp != null && bmp.getHeight() > bmp.getWidth() * 3) {
                    final int bmpWidth = bmp.getWidth();
                    final int bmpHeight = bmp.getHeight();
                    final int cropWidth = bmpWidth;
                    final int cropHeight = cropWidth * 3;
                    bmp = BitmapOperator.crop(bmp, 0, (bmpHeight - cropHeight) / 2, bmpWidth,
                            (bmpHeight - cropHeight) / 2 + cropHeight, true);
                }
            } else {
                opt = new BitmapFactory.Options();
                opt.inDither = false;
                opt.inPreferredConfig = config;
                opt.inPurgeable = true;
                bmp = BitmapFactory.decodeFile(path,opt);
            }
            int ori = parseIntSafe(CompatHelper.getExifOrientation(path));
            switch(ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bmp, 90, true);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bmp, 270, true);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bmp, 180, true);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return mirror(bmp, 1, true);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return mirror(bmp, 2, true);
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return mirror(rotate(bmp, 90, true), 1, true);
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return rotate(mirror(bmp, 1, true), 90, true);
            default:
                return bmp;
            }
        } catch(FileNotFoundException ex) {
            Logger.logException(ex);
            bmp = null;
        }
        return bmp;
    }

    /**
     * Integer.valueOf throws on null or non-numeric text; the exception is logged and 0 is
     * returned. 0 equals ExifInterface.ORIENTATION_UNDEFINED, so the callers' orientation switches
     * fall to their default.
     */
    public static int parseIntSafe(String intStr) {
        int intDefault = 0;
        try {
            intDefault = Integer.valueOf(intStr);
        } catch(Exception ex) {
            Logger.logException(ex);
        }
        return intDefault;
    }

    /**
     * Rounds calcSampleRatio's result up: a value of at most 8 becomes a power of two (3 → 4, 5 →
     * 8), and a larger one becomes a multiple of 8 (10 → 16, 17 → 24).
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = calcSampleRatio(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest ratio that keeps w×h / ratio² within maxNumOfPixels, and -1 for
     * either argument switches that limit off. With minSideLength -1 the ratio is fixed at 128, so
     * only the pixel bound can win; with both arguments -1 the result is 1.
     */
    private static int calcSampleRatio(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int ratio;

        double w = options.outWidth, h = options.outHeight;

        int lowerBound = maxNumOfPixels == -1 ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        if (minSideLength == -1) {
            ratio = 128;
        } else {
            int min = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
            ratio = min;
        }

        // When ratio ≥ lowerBound and minSideLength is given, the side-based ratio replaces the
        // pixel bound; otherwise the pixel bound stands. For example, 4000×3000 with minSideLength
        // 500 and no pixel limit gives ratio = min(8, 6) = 6, which computeSampleSize rounds up to
        // 8.
        if (ratio >= lowerBound) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                lowerBound = 1;
            } else if (minSideLength != -1) {
                lowerBound = ratio;
            }
        }
        return lowerBound;
    }

    /**
     * Decodes like loadRotatedBitmap and also reports the chosen sample size in resultSize[0] when
     * the array is non-null and non-empty.
     */
    public static Bitmap loadRotatedBitmapWithSize(String path,
            int reqWidth, int reqHeight, Bitmap.Config config, int []resultSize) {
        File file = new File(path);
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream fIn = new FileInputStream(file);
            BitmapFactory.decodeStream(fIn,null,opt);
            try {
                fIn.close();
            } catch(IOException e) {
                Logger.logException(e);
            }
            int height = opt.outWidth;
            int width = opt.outHeight;
            int inSampleSize = 1;
            while(height >= reqWidth || width >= reqHeight) {
                height = height/2;
                width = width/2;
                inSampleSize = inSampleSize * 2;
            }
            // resultSize is written before decoding, so it holds the sample even if decoding later
            // returns null.
            if(resultSize != null && resultSize.length > 0){
                resultSize[0] = inSampleSize;
            }
            Bitmap bmp = null;
            if(inSampleSize > 1) {
                opt = new BitmapFactory.Options();
                opt.inSampleSize = inSampleSize;
                opt.inJustDecodeBounds = false;
                opt.inDither = false;
                opt.inPreferredConfig = config;
                opt.inPurgeable = true;

                fIn = new FileInputStream(file);
                bmp = BitmapFactory.decodeStream(fIn,null,opt);
                try {
                    fIn.close();
                } catch(IOException e) {
                    Logger.logException(e);
                }
                // Orientation is applied here on the sampled path.
                int ori = parseIntSafe(CompatHelper.getExifOrientation(path));
                switch(ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotate(bmp, 90, true);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotate(bmp, 270, true);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotate(bmp, 180, true);
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    return mirror(bmp, 1, true);
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return mirror(bmp, 2, true);
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return mirror(rotate(bmp, 90, true), 1, true);
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return rotate(mirror(bmp, 1, true), 90, true);
                default:
                    return bmp;
                }
            } else {
                // Full-size decodes go through loadRotatedBitmap, which applies orientation, and
                // resultSize[0] stays 1.
                return loadRotatedBitmap(path, reqWidth, reqHeight, config);
            }
        }catch(FileNotFoundException ex) {
            Logger.logException(ex);
            return null;
        }
    }

    /**
     * Decodes path by halving in powers of two until the width is below reqWidth and the height
     * below reqHeight, then applies the EXIF orientation. It returns null when the file is
     * missing.
     */
    public static Bitmap loadRotatedBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
    	File file = new File(path);
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream fIn = new FileInputStream(file);
            BitmapFactory.decodeStream(fIn,null,opt);
            try {
                fIn.close();
            } catch(IOException e) {
                Logger.logException(e);
            }
        	int height = opt.outWidth;
        	int width = opt.outHeight;
        	int inSampleSize = 1;
	       // A side equal to its bound still halves. For example, a 1080×1920 image with a request
	       // of 1080×1920 decodes at sample 2 as 540×960.
	       while(height >= reqWidth || width >= reqHeight) {
	           height = height/2;
	           width = width/2;
	           inSampleSize = inSampleSize * 2;
	       }
        	Bitmap bmp = null;
            if(inSampleSize > 1) {
                opt = new BitmapFactory.Options();
                opt.inSampleSize = inSampleSize;
                opt.inJustDecodeBounds = false;
                opt.inDither = false;
                opt.inPreferredConfig = config;
                opt.inPurgeable = true;

        		fIn = new FileInputStream(file);
        		bmp = BitmapFactory.decodeStream(fIn,null,opt);
        		try {
                    fIn.close();
                } catch(IOException e) {
                    Logger.logException(e);
                }
     	    } else {
     	        opt = new BitmapFactory.Options();
     	       opt.inDither = false;
    	       opt.inPreferredConfig = config;
    	       opt.inPurgeable = true;
     		// With a sample of 1, the file is decoded at full size in the requested config.
     		bmp = BitmapFactory.decodeFile(path,opt);
     	    }
            int ori = parseIntSafe(CompatHelper.getExifOrientation(path));
            switch(ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bmp, 90, true);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bmp, 270, true);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bmp, 180, true);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return mirror(bmp, 1, true);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return mirror(bmp, 2, true);
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return mirror(rotate(bmp, 90, true), 1, true);
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return rotate(mirror(bmp, 1, true), 90, true);
            default:
                return bmp;
            }

        }catch(FileNotFoundException ex) {
            Logger.logException(ex);
        }
        return null;
    }
    /**
     * Shorthand for loadRotatedBitmapWithSize without a result array, so the same sampling and
     * orientation rules apply.
     */
    public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
        return loadRotatedBitmapWithSize(path,reqWidth,reqHeight,config,null);
    }
    /**
     * Writes the fit-inside size of srcWidth×srcHeight within newWidth×newHeight into factors[0]
     * (width) and factors[1] (height), and the scale into factors[2]. factors needs at least three
     * elements. The method returns true in every case, including when an exception has been
     * logged.
     */
    public static boolean computeScaleFactors(int srcWidth, int srcHeight,
            int newWidth, int newHeight, float[]factors) {
        try {
        // Keep aspect ratio
        if (srcWidth * newHeight > srcHeight * newWidth) {
            factors[0] = newWidth;
            // Integer division truncates the derived side before it is stored. For example,
            // 4000×3000 into 1000×1000 gives 1000, 750 and 0.25, while 1001×3 into 10×10 gives 10,
            // 30/1001 = 0 and about 0.00999.
            factors[1] = srcHeight * newWidth / srcWidth;
            factors[2] = (float) newWidth / srcWidth;
        } else {
            factors[1] = newHeight;
            factors[0] = srcWidth * newHeight / srcHeight;
            factors[2] = (float) newHeight / srcHeight;
        }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return true;
    }

    /**
     * Decodes like loadBitmap, but reads the stream from an app asset path instead of a file.
     */
    public static Bitmap loadAssetBitmap(String path, AssetManager asMgr) {
        Bitmap bmp = null;
        try {
            InputStream fIn = asMgr.open(path);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = false;
            opt.inPreferredConfig = BitmapConfig.config;
            opt.inPurgeable = true;
            bmp = BitmapFactory.decodeStream(fIn,null,opt);
            fIn.close();
        } catch(IOException ex) {
            Logger.logException(ex);
        }
        return bmp;
    }

    /**
     * quality selects the encoding: 1 is JPEG 85, 2 is PNG, 3 is JPEG 75 and 4 is JPEG 100. Any
     * other value compresses nothing, leaving an empty file, and the method still returns true.
     */
    public static boolean saveBitmap(String path, Bitmap bmp, int quality) {
        if(bmp == null || bmp.isRecycled()) {
            return false;
        }
        File file = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            Logger.markTimer(1);
            if(quality == 1) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            } else if(quality == 2) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else if(quality == 3) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            } else if(quality == 4) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
            try {
                bos.flush();
                bos.close();
            } catch(IOException e) {
                Logger.logException(e);
                return false;
            }
        } catch(FileNotFoundException fe) {
            Logger.logException(fe);
            return false;
        }
        // Reached once the file has been opened, flushed and closed.
        return true;
    }

    /**
     * bmp must be non-null and not yet recycled on entry. Compression has to happen before the
     * recycle, because a recycled bitmap has no pixels. PNG is lossless, so the quality argument
     * 100 has no effect.
     */
    public static byte[] toPngBytes(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if(recycle) {
            bmp.recycle();
        }
        byte[] data = bos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
            // bytes.
            bos.close();
        } catch(Exception e) {
            Logger.logException(e);
        }
        return data;
    }

    /**
     * Returns the image's width and height, swapped when its EXIF orientation
     * turns the image by a quarter (codes 5 to 8).
     */
    public static int[] getImageSize(String path){
        // size stays {0, 0} if the file cannot be opened or any exception is thrown.
        File file = new File(path);
        int[] size = new int[2];
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream fIn = new FileInputStream(file);
            BitmapFactory.decodeStream(fIn,null,opt);
            try {
                fIn.close();
            } catch(IOException e) {
                Logger.logException(e);
            }
            size[0] = opt.outWidth;
            size[1] = opt.outHeight;
            int ori = parseIntSafe(CompatHelper.getExifOrientation(path));
            Logger.info(" ori = "+ori);
            // Codes 5 to 8 are TRANSPOSE, ROTATE_90, TRANSVERSE and ROTATE_270, each of which
            // includes a quarter turn. Swapping the sizes here gives the same width and height
            // that the orientation-aware loaders produce.
            if(ori >= ExifInterface.ORIENTATION_TRANSPOSE
                && ori <= ExifInterface.ORIENTATION_ROTATE_270){
                size[0] = opt.outHeight;
                size[1] = opt.outWidth;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return size;
    }


}
