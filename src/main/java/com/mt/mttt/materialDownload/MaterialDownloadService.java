/*
 * Static facade over the shared DownloadManager singleton. It lets screens look up, enqueue,
 * observe and cancel downloads keyed by tag. A static id-to-path map links numeric download ids to
 * the path tags that cancellation needs. All state is static, so it is shared by every caller in
 * the process.
 */
package com.mt.mttt.materialDownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvozo.net.DownloadInfo;
import com.renvozo.net.DownloadManager;
import com.renvozo.net.request.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class MaterialDownloadService extends Service {

    static private DownloadManager downloadManager = DownloadManager.getInstance();
    /**
     * registerPath must be called for an id before cancelDownload can act on it. Registering an id
     * again replaces its path.
     */
    static private Map<Integer, String> pathMap = new HashMap<Integer, String>();

    public static DownloadInfo getRequest(Object tag) {
        return downloadManager.getInfo(tag);
    }

    /**
     * An unregistered id is a no-op. The map entry is kept after cancelling.
     */
    public static void cancelDownload(int downLoadId) {
        String path = pathMap.get(downLoadId);
        if (path != null) {
            // A null listener is passed together with the path as the tag for
            // DownloadManager.removeListener.
            downloadManager.removeListener(null, path);
            downloadManager.removeInfo(path);
        }
    }

    public static void registerPath(int downLoadId, String path) {
        pathMap.put(downLoadId, path);
    }

    public static void addCallback(ResultListener cb, Object tag) {
        downloadManager.addListener(cb, tag);
    }

    public static void enqueue(Object tag, Object request) {
        downloadManager.addTag(tag, request);
    }

    public static void removeCallback(ResultListener cb, Object tag) {
        downloadManager.removeListener(cb, tag);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound.
        return null;
    }

}
