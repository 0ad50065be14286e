/*
 * Base for share-platform helpers. It holds the context weakly, along with an AccountStore (whose
 * construction sets the Des key), resources for messages, a needsLogin flag and a default error
 * message; mapError turns ApiClient failure codes into localized text.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.content.res.Resources;

import com.mt.common.ApiClient;
import com.mt.ikq.mttt.R;

import java.lang.ref.WeakReference;

public class ShareBase {
    AccountStore accountStore;
    public boolean needsLogin;
    protected String errorMessage;
    /**
     * Weak, so a helper that outlives its activity does not keep the activity alive.
     */
    protected WeakReference<Context> contextRef;
    public static String SUCCESS = "success";
    protected Resources resources;

    public ShareBase(Context context) {
        this.errorMessage = null;
        this.needsLogin = false;
        this.contextRef = new WeakReference<Context>(context);
        this.accountStore = new AccountStore(context);
        this.resources = context.getResources();
        // Preset to the generic try-again message until something sets a more specific one.
        this.errorMessage = this.resources.getString(R.string.share_failedTryAgain);
    }

    /**
     * The base version returns null.
     */
    public String fetchAlbums() {
        return null;
    }

    /**
     * Four known codes map to their own strings, and any other value gets the unknown-error
     * string.
     */
    protected String mapError(String string) {
        String string2 = this.resources.getString(R.string.share_unkwonError);
        if (ApiClient.REQUEST_FAILED.equals(string)) {
            return this.resources.getString(R.string.share_requestFailed);
        }
        if (ApiClient.CONNECT_FAILED.equals(string)) {
            return this.resources.getString(R.string.share_connectFailed);
        }
        if (ApiClient.PIC_NOT_FOUND.equals(string)) {
            return this.resources.getString(R.string.share_picNotFound);
        }
        if (!ApiClient.SERVER_NO_RESPONSE.equals(string)) return string2;
        return this.resources.getString(R.string.share_serverNoresponse);
    }
}
