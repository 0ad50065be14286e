/*
 * A Runnable that fills AtFriendsActivity's friend adapter from the share cache file, then posts
 * message 3 to the activity's handler. When the file loads and converts to a string array, that
 * array becomes friendList and backs a new adapter. When the file is missing, a single empty entry
 * in friendNames backs the adapter and the keyboard is toggled. Load failures clear shareCache and
 * delete the file, so the next run takes the missing-file path. It writes shareCache, friendList,
 * friendNames and friendsAdapter before posting 3, so the handler sees the new values when the
 * message arrives.
 */
package com.mt.mttt.share;

import android.os.Message;
import android.widget.ArrayAdapter;

import com.mt.ikq.mttt.R;
import com.mt.mttt.share.data.ShareQueue;
import com.mt.mttt.util.Logger;

class CacheLoader implements Runnable {

    final AtFriendsActivity activity;
    
    CacheLoader(AtFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (this.activity.cacheFile.exists()) {
            ShareQueue localShareQueue = this.activity.cacheFile.load();
            // An unreadable cache is cleared and deleted. This path posts no message and does not
            // toggle the keyboard.
            if (localShareQueue == null) {
                Logger.log("queue", "cache exist,read = null");
                this.activity.shareCache.clear();
                this.activity.cacheFile.delete();
            } else {
                Logger.log("queue", "cache exist,read != null");
                // The loaded queue replaces the activity's cache before conversion, so later adds
                // from FriendItemClickListener go into this instance.
                this.activity.shareCache = localShareQueue;
                String[] arrayOfString = this.activity.shareCache.toArray();
                Logger.log("queue", "getStrArray=" + arrayOfString);
                // A null array also clears and deletes the cache. It toggles the keyboard but
                // does not post 3.
                if (arrayOfString != null) {
                    this.activity.friendList = arrayOfString;
                    // The adapter is only assigned to the field here; nothing in this method sets
                    // it on friendsList.
                    this.activity.friendsAdapter = new ArrayAdapter<String>(this.activity,
                            R.layout.share_at_listview, this.activity.friendList);
                    
                    Message localMessage1 = new Message();
                    localMessage1.what = 3;
                    this.activity.handler.sendMessage(localMessage1);
                } else {
                    this.activity.shareCache.clear();
                    this.activity.cacheFile.delete();
                    this.activity.toggleKeyboard();
                }
            }
        } else {
            Logger.log("queue", "cache not exists");
            // A one-element array holding an empty string gives the list one blank row, and
            // ClearClickListener's write to friendNames[0] depends on this array existing.
            this.activity.friendNames = new String[1];
            this.activity.friendNames[0] = "";
            this.activity.friendsAdapter = new ArrayAdapter<String>(this.activity,
                    R.layout.share_at_listview, this.activity.friendNames);
            Message localMessage2 = new Message();
            localMessage2.what = 3;
            this.activity.handler.sendMessage(localMessage2);
            // The keyboard is toggled after message 3 is posted.
            this.activity.toggleKeyboard();
        }
    }
}
