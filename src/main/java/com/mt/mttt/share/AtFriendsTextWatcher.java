/*
 * Filters the friend list as the user types into AtFriendsActivity's search box, and refuses the
 * "@" character. When the text has no "@", a blank keyword shows the full friendList. Any other
 * keyword becomes an "@keyword" first row, and a FriendsLoader thread is started. Text that
 * contains "@" loses its last character and a toast is shown. The watcher writes lastKeyword,
 * friendsAdapter and friendNames[0] directly on the activity.
 */
package com.mt.mttt.share;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

/**
 * 检查@输入
 */
public class AtFriendsTextWatcher implements TextWatcher {
    final AtFriendsActivity activity;
    /**
     * 构造
     */
    public AtFriendsTextWatcher(AtFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String newInput = s.toString();
        if (!newInput.contains("@")) {
            // The keyword is read from the search box itself and kept on the activity, where the
            // other code of the activity can reach it.
            activity.lastKeyword = activity.searchBox.getText().toString();

            if (activity.lastKeyword.trim().length() <= 0) {
                activity.friendsAdapter = new ArrayAdapter<String>(activity, R.layout.share_at_listview,
                        activity.friendList);
                activity.friendsList.setAdapter(activity.friendsAdapter);
            } else {
                // Slot 0 is overwritten on every change, so the first row always shows the newest
                // keyword, e.g. typing "ann" shows "@ann".
                activity.friendNames[0] = "@" + activity.lastKeyword;
                activity.friendsAdapter = new ArrayAdapter<String>(activity, R.layout.share_at_listview,
                        activity.friendNames);
                activity.friendsList.setAdapter(activity.friendsAdapter);
                // A new loader thread starts on every non-blank change, and no earlier loader is
                // stopped here.
                new Thread(new FriendsLoader(activity)).start();
            }
        } else {
            // setText calls this watcher again with the shortened text.
            activity.searchBox.setText(s.subSequence(0, s.length() - 1));
            ToastUtils.show(activity.resources.getString(R.string.share_noat));
            // The cursor goes to the end of the box's current text, e.g. "ab@" leaves "ab" with
            // the cursor at 2.
            activity.searchBox.setSelection(activity.searchBox.getText().length());
        }
    }
}
