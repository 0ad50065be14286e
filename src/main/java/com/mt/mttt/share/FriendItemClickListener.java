/*
 * When a friend row is tapped, reads its text, strips the first "@", records the name in
 * shareCache and finishes AtFriendsActivity with the name in a "name" extra.
 */
package com.mt.mttt.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mt.mttt.util.Logger;

class FriendItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final AtFriendsActivity activity;

    FriendItemClickListener(AtFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        try {
            int i = this.activity.friendsList.getFirstVisiblePosition();
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by the first visible position; for example, position 12 with first visible 10
            // reads child 2.
            TextView localTextView = (TextView) this.activity.friendsList.getChildAt(paramInt - i);
            String str1 = localTextView.getText().toString();
            // Blank or whitespace-only rows, such as the single empty entry used when no cache
            // exists, are ignored and the activity stays open.
            if (localTextView.getText().toString().trim().length() <= 0)
                return;
            String str2 = str1.replaceFirst("@", "");
            this.activity.shareCache.add(str2);
            Intent localIntent = new Intent();
            localIntent.putExtra("name", str2);
            // The result code matches CloseClickListener2's; only the "name" extra differs.
            this.activity.setResult(Activity.RESULT_CANCELED, localIntent);
            this.activity.finish();
        } catch (Exception localException) {
            // Any failure, such as a null child view, is logged and the activity stays open.
            Logger.logException(localException);
        }
    }
}
