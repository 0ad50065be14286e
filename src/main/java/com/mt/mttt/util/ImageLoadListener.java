/*
 * Callback that receives a downloaded bitmap together with the view and URL of its request.
 */
package com.mt.mttt.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
        public abstract void onImageLoaded(ImageView view, Bitmap bitmap,
                String url);

    }
