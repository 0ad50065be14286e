/*
 * Process-wide front for HTTP calls. The single instance is created with double-checked locking on
 * a volatile field, and it forwards downloads, form uploads and asynchronous requests to the
 * NetApi in httpClientImpl. That delegate comes from NetApiImpl.getInstance, with the context of
 * whichever getInstance call runs first; contexts passed later are ignored.
 */
package com.renvozo.net;

import android.content.Context;

import com.renvozo.net.request.NetApi;
import com.renvozo.net.request.NetCallback;

import java.io.File;
import java.util.HashMap;

public class HttpManager implements NetApi {
    static volatile HttpManager instance = null;
    static NetApi httpClientImpl;

    public static HttpManager getInstance() {
        // Passes null, which reaches NetApiImpl.getInstance only when this is the first call.
        return getInstance(null);
    }

    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null)
                    instance = new HttpManager(context);
            }
        }
        return instance;
    }

    private HttpManager() {
    }

    private HttpManager(Context context) {
        if (httpClientImpl == null)
            httpClientImpl = NetApiImpl.getInstance(context);
    }

    public String download(String url, String target) {
        // A download is a requestText with no range bounds.
        return requestText(url, target, null, null);
    }

    @Override
    public String requestText(String url, String target, Long downloadFrom, Long downloadTo) {
        return httpClientImpl.requestText(url, target, downloadFrom, downloadTo);
    }

    public String uploadForm(String url, HashMap<String, Object> params) {
        return uploadForm(url, params, null);
    }

    @Override
    public String uploadForm(String url, HashMap<String, Object> params, HashMap<String, File> files) {
        return httpClientImpl.uploadForm(url, params, files);
    }

    /** Asynchronous: the answer reaches callback on NetApi.executor. */
    public void request(String url, HashMap<String, Object> params, HashMap<String, File> files, NetCallback callback) {
        ((NetApiImpl) httpClientImpl).request(url, params, files, callback);
    }
}
