/*
 * Runs a user search for the activity's current keyword and hands the names to the UI thread
 * through the activity's handler. It copies lastKeyword into lastSearch before searching, and
 * loads the token and uid from accountStore when either is missing. The results go into
 * displayNames before message 1 is posted. On every exit it clears searching, and it posts message
 * 2 when lastKeyword no longer refers to the snapshot taken in lastSearch.
 */
package com.mt.mttt.share;

import android.os.Message;

import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;

/**
 * Searches users for lastKeyword and publishes the names. searching keeps two searches from
 * running at once.
 */
class FriendsLoader implements Runnable {
    final AtFriendsActivity activity;

    FriendsLoader(AtFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.searching) {
            return;
        }
        try {
            this.activity.searching = true;
            Logger.log("test", "atThread=======  atTest = " + this.activity.lastSearch + " keyTest = "
                    + this.activity.lastKeyword);
            // Snapshot of the keyword used for this search, compared in the finally block to
            // detect a newer keyword.
            this.activity.lastSearch = this.activity.lastKeyword;
            if ((this.activity.accessToken == null) || (this.activity.uid == null)) {
                this.activity.accessToken = this.activity.accountStore
                        .getToken(WeiboShare.prefsName);
                this.activity.uid = this.activity.accountStore
                        .getUid(WeiboShare.prefsName);
            }

            this.activity.weiboShare = WeiboShare
                    .getInstance(this.activity.getApplicationContext());
            ArrayList<String> paramArrayList = this.activity.weiboShare
                    .searchUsers(this.activity.accessToken, this.activity.lastKeyword);
            this.activity.displayNames = paramArrayList.toArray(new String[paramArrayList.size()]);
            Logger.log("friend", "friends.length-->" + this.activity.displayNames.length);
            Message localMessage = new Message();
            localMessage.what = 1;
            this.activity.handler.sendMessage(localMessage);
        } catch (Exception localException) {
            // A failed search leaves displayNames unchanged and posts no message 1, but the
            // finally block still runs.
            Logger.logException(localException);
            return;

        } finally {
            this.activity.searching = false;
            // Compares references, not text, so message 2 is posted only when lastKeyword was
            // replaced by a different String object after the snapshot.
            if (this.activity.lastSearch != this.activity.lastKeyword) {
                Message localMessage = new Message();
                localMessage.what = 2;
                this.activity.handler.sendMessage(localMessage);
            }
        }
    }
}
