/*
 * Worker job queued by ImageCache. It downloads one image URL into the material directory, decodes
 * the saved file, caches it weakly under the URL and posts the bitmap to the handler. The file
 * name is the URL text after the last '/'; for example, ".../icons/a.png" is saved as "a.png".
 */
package com.mt.mttt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.mt.common.ApiClient;
import com.mt.mttt.app.AppEnvironment;

import java.lang.ref.WeakReference;

class DownloadTask implements Runnable {
    final ImageCache imageCache;
    final Handler handler;
    final String url;

    DownloadTask(ImageCache imagecache, String s, Handler handler1) {
        imageCache = imagecache;
        url = s;
        handler = handler1;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        Message message;
        // If the file was not saved, or does not decode, the task ends without posting a message,
        // so the listener is never called for that URL.
        if (!ApiClient.getInstance().download(url,
                AppEnvironment.getMaterialDir() + "/",
                url.substring(url.lastIndexOf("/") + 1), null,
                Integer.valueOf(imageCache.poolSize), null, null).savedToFile)
            return;
        bitmap = BitmapFactory.decodeFile(AppEnvironment.getMaterialDir() + "/" + url.substring(url.lastIndexOf("/") + 1));
        if (bitmap == null)
            return;
        imageCache.cache.put(url, new WeakReference(bitmap));
        // The message uses what 0 and carries the bitmap as obj; ImageLoadHandler reads only obj.
        message = handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
    }
}
