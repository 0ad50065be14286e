/*
 * Defers a setBitmapDisplayed call on the target, passing the stored bitmap and resetSupp flag
 * unchanged, so it can run later wherever the runnable is executed.
 */
package com.mt.mttt.cropImage;

import com.mt.mttt.cropImage.model.DisplayedBitmap;

class ZoomRunnable implements Runnable
{
    final boolean resetSupp;
    final DisplayedBitmap bitmap;

    final ImageViewTouchBase target; // ImageView

    ZoomRunnable(ImageViewTouchBase target, DisplayedBitmap bitmap, boolean resetSupp) {
        this.target = target;
        this.bitmap = bitmap;
        this.resetSupp = resetSupp;
    }

    public void run() {
        target.setBitmapDisplayed(bitmap, resetSupp);
    }
}
