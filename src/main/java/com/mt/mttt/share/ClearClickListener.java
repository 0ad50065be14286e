/*
 * Resets the friend search: it empties the search box, blanks friendNames[0] and puts a fresh
 * adapter over the full friendList back on the list view.
 */
package com.mt.mttt.share;

import android.view.View;
import android.widget.ArrayAdapter;

import com.mt.ikq.mttt.R;

class ClearClickListener implements View.OnClickListener {

    final AtFriendsActivity activity;

    ClearClickListener(AtFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.searchBox.setText("");
        // Needs friendNames to have at least one element, as CacheLoader's missing-cache path
        // creates.
        this.activity.friendNames[0] = "";
        // The new adapter is built from friendList, not friendNames, so the list shows the cached
        // names again.
        this.activity.friendsAdapter = new ArrayAdapter<String>(this.activity,
                R.layout.share_at_listview, this.activity.friendList);
        this.activity.friendsList.setAdapter(this.activity.friendsAdapter);
    }

}
