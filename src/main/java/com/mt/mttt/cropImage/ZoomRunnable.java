package com.mt.mttt.cropImage;

import com.mt.mttt.cropImage.model.DisplayedBitmap;

/**
 * Wraps one setBitmapDisplayed call, with its arguments fixed at construction, so it can run
 * later.
 */
class ZoomRunnable implements Runnable
{
    final boolean animate;
    final DisplayedBitmap zoomType;

    final ImageViewTouchBase target; // ImageView

    ZoomRunnable(ImageViewTouchBase iImageView, DisplayedBitmap type, boolean animate) {
        target = iImageView;
        this.zoomType = type;
        this.animate = animate;
    }

    public void run() {
        target.setBitmapDisplayed(zoomType, animate);
    }
}
