/*
 * Starts file downloads through binding. startDownload packs the URL, a fresh notification id, the
 * external download directory and the auto-open choice into an intent. onBind reads them back,
 * picks a file name that does not clash with an existing file, and starts a DownloadTask thread;
 * it returns no binder. Taps on the notifications come back as start intents to onStart, which
 * opens a finished file, or opens launchActivity after a failure, and then cancels the
 * notification.
 */
package com.renvozo.net;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.File;

public class DownloadService extends Service {
    /**
     * Percentage interval at which DownloadHandler redraws progress; 1 means every whole percent.
     */
    public static int progressStep = 1;
    @SuppressWarnings("rawtypes")
    public static Class launchActivity;
    /**
     * Incremented on each startDownload, so downloads in one process get the ids 0, 1, 2 and so
     * on.
     */
    private static int notificationCounter = 0;
    public static String EXTRA_URL = "url";
    public static String EXTRA_NOTIFICATION_ID = "notificationId";
    public static String EXTRA_DOWNLOADING = "downloading";
    public static String EXTRA_DOWNLOAD_FAILED = "downloadFailed";
    public static String LOG_TAG = "downloadservice";
    /**
     * A single shared connection, so the unbind in startDownload releases the binding the earlier
     * call made with it.
     */
    private static ServiceConnection serviceConnection = new DownloadServiceConnection();

    static Intent bindIntent;
    /**
     * Fallback used when URLUtil.guessFileName returns null; each new DownloadTask copies this
     * field.
     */
    String fileName = "示例应用下载文件.file";
    NotificationManager notificationManager;
    Handler handler = new Handler();

    /**
     * The four codes equal the message.what values that DownloadHandler switches on.
     */
    public DownloadService() {
        codeStarted = 2;
        codeFailed = 3;
        codeSavePathUnusable = 4;
        codeProgress = 5;
    }

    public static void startDownload(Context context, String url, boolean autoOpen) {
        // When an earlier call has left bindIntent set, the shared connection is unbound before it
        // is bound again.
        if(bindIntent != null && context != null)
            context.unbindService(serviceConnection);
        bindIntent = new Intent(context, com.renvozo.net.DownloadService.class);
        bindIntent.putExtra(EXTRA_URL, url);
        bindIntent.putExtra("notificationId", notificationCounter++);
        // Paths are built by joining savePath and fileName as plain strings, so this path must end
        // with a slash.
        bindIntent.putExtra("savePath", Environment.getExternalStorageDirectory() + "/download/");
        bindIntent.putExtra("autoOpenDownloadedFile", autoOpen);
        context.bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    public void openFile(String path) {
        try {
            String extension = FileNameUtils.getExtension(path);
            String mime = "";
            // getExtension gives null or empty for a name without a usable extension, and then the
            // MIME type stays empty.
            if (!TextUtils.isEmpty(extension))
                mime = android.webkit.MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mime);
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        } catch (Exception exception) {
            // A failure here, such as no app handling the type, is only logged.
            DebugLog.logException(exception);
        }
    }

    public IBinder onBind(Intent intent) {
        DebugLog.logDebug(LOG_TAG, "onBind ");
        String url = intent.getStringExtra(EXTRA_URL);
        String savePath = intent.getStringExtra("savePath");
        int notificationId = intent.getIntExtra("notificationId", 0);
        boolean open = intent.getBooleanExtra("autoOpenDownloadedFile", false);
        String name = URLUtil.guessFileName(url, null, null);
        fileName = name != null ? name : fileName;
        // Each task keeps the name chosen here when it is created.
        fileName = FileNameUtils.uniqueFileName(savePath, fileName);
        DebugLog.logDebug(LOG_TAG, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath
                + " fileName=" + fileName);
        if (url != null && savePath != null) {
            DownloadTask task = new DownloadTask(this, notificationId, url, savePath, open);
            task.start();
        }
        return null;
    }

    /**
     * onCreate runs before onBind, so notificationManager is set when DownloadTask's constructor
     * posts its first notification.
     */
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void onDestroy() {
        DebugLog.logDebug(LOG_TAG, "onDestroy ");
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        DebugLog.logDebug(LOG_TAG, "DownloadService onStart intent=" + intent);
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_URL);
            DebugLog.logDebug(LOG_TAG, "url=" + url);
            // Here a URL is the saved file's path, which DownloadHandler put in when the download
            // completed.
            if (url != null && !url.equals("")) {
                openFile(url);
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // -1 stands for a missing id, and then nothing is cancelled.
                int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
                DebugLog.logDebug(LOG_TAG, "notificationId=" + notificationId);
                if (notificationId != -1)
                    nm.cancel(notificationId);
            } else if (intent.getBooleanExtra(EXTRA_DOWNLOAD_FAILED, false)) {
                int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
                DebugLog.logDebug(LOG_TAG, "notificationId=" + notificationId);
                if (launchActivity != null)
                    startActivity(new Intent(this, launchActivity));
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationId != -1)
                    nm.cancel(notificationId);
            }
        }
    }

    protected final int codeStarted;
    protected final int codeFailed;
    protected final int codeSavePathUnusable;
    private final int codeProgress;

}
