/*
 * Shared singleton HTTP client, where open gives every connection the same timeouts and, for
 * HTTPS, the socket factory built once at construction. Downloads go through requestText(url,
 * path, ...), which streams to the file. It publishes START, TRANSFERRING, then SUCCESS or FAILURE
 * to DownloadManager under the path, and returns an ErrorCodes value or "success". Form posts and
 * plain gets both go through send, which returns the status as an Integer and the body as a UTF-8
 * String. uploadForm unwraps that result directly, while request queues the callback variant.
 */
package com.renvozo.net;

import android.content.Context;

import com.renvozo.net.request.NetApi;
import com.renvozo.net.request.NetCallback;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * HttpURLConnection client behind HttpManager: ranged downloads reported through DownloadManager
 * under the target path, multipart form posts, and plain requests answered through a NetCallback.
 */
public class NetApiImpl implements NetApi {
    private static final String TAG = "httpclient";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Created lazily under the class lock; volatile so that a thread seeing it non-null sees it
     * fully built.
     */
    private static volatile NetApiImpl instance;
    /**
     * Null if building it failed; HTTPS connections then keep the platform's default factory.
     */
    private javax.net.ssl.SSLSocketFactory sslSocketFactory;

    public static NetApiImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (NetApiImpl.class) {
                if (instance == null)
                    instance = new NetApiImpl();
            }
        }
        return instance;
    }

    private NetApiImpl() {
        try {
            sslSocketFactory = new SslSocketFactory(this, null).sslContext.getSocketFactory();
        } catch (Exception e) {
            ChunkedLogger.logException(e);
        }
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection && sslSocketFactory != null)
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    /**
     * Downloads url into the file at path, from byte fromByte on (appending) when given. Progress is
     * published to DownloadManager under path; the info's bytesTotal carries the bytes done and
     * bytesDone the whole size, as every reader takes them.
     */
    @Override
    public String requestText(String url, String path, Long fromByte, Long toByte) {
        DownloadManager manager = DownloadManager.getInstance();
        long start = fromByte == null ? 0 : fromByte.longValue();
        long done = start;
        // toByte only seeds the size reported before the response arrives; it is never sent in the
        // Range header.
        long total = toByte == null ? 0 : toByte.longValue();
        File file = new File(path);
        // A resume point counts only if the partial file is exactly that long; e.g. fromByte 500
        // with a 300-byte file restarts from byte 0.
        if (start > 0 && (!file.exists() || file.length() != start)) {
            start = 0;
            done = 0;
        }
        manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.START), path);
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (start > 0)
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            int status = conn.getResponseCode();
            // Only 200 or 206 go on; 404 maps to ERROR_PIC_NOT_FOUND and any other status to
            // ERROR_SERVER.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.FAILURE), path);
                return status == HttpURLConnection.HTTP_NOT_FOUND ? ErrorCodes.ERROR_PIC_NOT_FOUND : ErrorCodes.ERROR_SERVER;
            }
            // A 206 means the server honoured the range, so the file is appended. A 200 overwrites
            // the file and restarts the count.
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            if (!append)
                done = 0;
            long length = conn.getContentLength();
            // The content length covers only the bytes still to come, so the resumed offset is
            // added; e.g. resuming at 1000 with 4000 bytes left gives a total of 5000. An unknown
            // length (-1) leaves the total at 0.
            total = length < 0 ? 0 : done + length;
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out;
            try {
                // A file that cannot be opened for writing is reported as ERROR_UNWRITEABLE rather
                // than as a network error.
                out = new FileOutputStream(file, append);
            } catch (Exception e) {
                in.close();
                manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.FAILURE), path);
                return ErrorCodes.ERROR_UNWRITEABLE;
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                int lastPercent = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is published only when the whole percent changes, not for every 8
                    // KB buffer. With an unknown total, percent stays -1, equal to the starting
                    // lastPercent, so no TRANSFERRING update is sent.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.TRANSFERRING), path);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // When the size was unknown, the bytes received become the total in the success
            // report.
            if (total == 0)
                total = done;
            manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.SUCCESS), path);
            return "success";
        } catch (java.net.SocketTimeoutException e) {
            ChunkedLogger.logException(e);
            manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.FAILURE), path);
            return ErrorCodes.ERROR_TIMEOUT;
        } catch (Exception e) {
            ChunkedLogger.logException(e);
            manager.updateInfo(new DownloadInfo(total, done, DownloadStatus.FAILURE), path);
            return ErrorCodes.ERROR_NET;
        } finally {
            // Runs on every path, including the early returns.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Posts params and files as multipart/form-data; returns the body of a 200 answer, else null.
     */
    @Override
    public String uploadForm(String url, HashMap<String, Object> formData, HashMap<String, File> fromFile) {
        try {
            Object[] result = send(url, formData, fromFile, true);
            // Any status other than 200 gives null, even though send has read that answer's body.
            return ((Integer) result[0]).intValue() == HttpURLConnection.HTTP_OK ? (String) result[1] : null;
        } catch (Exception e) {
            ChunkedLogger.logException(e);
            return null;
        }
    }

    /**
     * Runs on NetApi.executor (RequestRunnable): posts the form when there are params or files, else
     * gets the url, and hands the status and body to callback.onResponse, or the failure to
     * onErrorDetail.
     */
    public void requestText(String url, HashMap<String, Object> params, HashMap<String, File> files, NetCallback callback) {
        try {
            // With no params and no files the request is a GET. Any status, including error
            // statuses, reaches the callback through onResponse; only exceptions go to
            // onErrorDetail.
            Object[] result = send(url, params, files, params != null || files != null);
            if (callback != null)
                callback.onResponse(((Integer) result[0]).intValue(), (String) result[1]);
        } catch (Exception e) {
            ChunkedLogger.logException(e);
            if (callback != null)
                callback.onErrorDetail(-1, e.toString(), url);
        }
    }

    /** Queues requestText(url, params, files, callback) on NetApi.executor. */
    public void request(String url, HashMap<String, Object> params, HashMap<String, File> files, NetCallback callback) {
        // The runnable carries these arguments to the callback form of requestText.
        executor.execute(new RequestRunnable(this, url, params, files, callback));
    }

    private Object[] send(String url, HashMap<String, Object> params, HashMap<String, File> files, boolean post) throws Exception {
        HttpURLConnection conn = open(url);
        try {
            if (post) {
                // Params are added before files. Values are sent as their String.valueOf text, so
                // a null value goes out as "null".
                ProgressRequestBody body = new ProgressRequestBody(new UploadProgressListener(this));
                Charset utf8 = Charset.forName("UTF-8");
                if (params != null)
                    for (Map.Entry<String, Object> entry : params.entrySet())
                        body.addPart(entry.getKey(), new StringBody(String.valueOf(entry.getValue()), utf8));
                if (files != null)
                    for (Map.Entry<String, File> entry : files.entrySet())
                        body.addPart(entry.getKey(), new FileBody(entry.getValue()));
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Taken from the body so that the header names the multipart boundary the parts
                // are written with.
                conn.setRequestProperty("Content-Type", body.getContentType().getValue());
                OutputStream out = conn.getOutputStream();
                body.writeTo(out);
                out.close();
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null and then
            // leaves the body empty.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                    bytes.write(buffer, 0, read);
                in.close();
            }
            String text = bytes.toString("UTF-8");
            // Every answer is logged with its URL, status and body.
            ChunkedLogger.logLong(TAG, url + " -> " + status + " " + text);
            // Callers cast element 0 to Integer and element 1 to String.
            return new Object[] { Integer.valueOf(status), text };
        } finally {
            conn.disconnect();
        }
    }
}
