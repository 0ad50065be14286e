/*
 * Opens AtFriendsActivity for a result. The user id is read from AccountStore under
 * WeiboShare.prefsName, logged, and passed in the "userID" extra.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.view.View;

import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.QueueFile;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;

class AtFriendsClickListener implements View.OnClickListener {
    final SinaShareActivity activity;
    
    AtFriendsClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AtFriendsActivity.class);
        AccountStore store =
            new AccountStore(activity);
        String userId = store.getUid(WeiboShare.prefsName);
        Logger.log(QueueFile.queueName, "SharePicToSinaActivity->OnClickListenerAtFriends->userID="
            + userId);
        intent.putExtra("userID", userId);
        
        // The result comes back to the activity's onActivityResult with request code 0.
        activity.startActivityForResult(intent, 0);
    }
}
