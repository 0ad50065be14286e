/*
 * Holds the arguments of one request so it can be handed to a thread or an executor. run passes
 * the URL, the raw param and file maps and the callback unchanged to NetApiImpl.requestText.
 */
package com.renvozo.net;

import java.util.HashMap;

import com.renvozo.net.request.NetCallback;

class RequestRunnable implements Runnable
{
    final NetApiImpl impl;
    final String url;
    final HashMap params;
    final HashMap files;
    final NetCallback callback;
    
    RequestRunnable(NetApiImpl netapiimpl, String s, HashMap hashmap, HashMap hashmap1, NetCallback netcallback)
    {
        impl = netapiimpl;
        url = s;
        params = hashmap;
        files = hashmap1;
        callback = netcallback;
    }

    @SuppressWarnings("unchecked")
	public void run()
    {
        impl.requestText(url, params, files, callback);
    }
}
