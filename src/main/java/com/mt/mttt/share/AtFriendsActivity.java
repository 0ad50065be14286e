/*
 * Shows a list of friend names that can be searched and picked for mentioning. onCreate resolves
 * the user id, opens a QueueFile for it and binds the list to an adapter that holds one empty
 * name. It then starts a CacheLoader thread, and onResume starts another one each time. onPause
 * writes shareCache back through cacheFile. The helper classes (text watcher, click listeners,
 * AtFriendsHandler) receive the activity itself and work through its package-visible fields.
 */
package com.mt.mttt.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.QueueFile;
import com.mt.mttt.share.data.ShareQueue;
import com.mt.mttt.share.data.WeiboShare;

import java.util.Timer;
import java.util.TimerTask;

public class AtFriendsActivity extends MTActivity {

    /**
     * Runs ToggleKeyboardTask once, with no delay, on a new Timer thread rather than on the
     * caller's thread. Every call starts another Timer thread, which ends once the task has run.
     */
    final void toggleKeyboard() {
        final Timer t = new Timer();
        final TimerTask toggleTask = new ToggleKeyboardTask(this);
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    toggleTask.run();
                } finally {
                    // Cancelling in finally ends the Timer thread even when the toggle task
                    // throws.
                    t.cancel();
                }
            }
        }, 0);
    }

    private Button cancelButton;
    ListView friendsList;
    EditText searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_at_friends);

        searchBox = (EditText) findViewById(R.id.edt_share_atfriends_search);
        cancelButton = (Button) findViewById(R.id.btn_share_atfriends_cancel);
        friendsList = (ListView) findViewById(R.id.lvw_share_atfriends_list);
        returnButton = (Button) findViewById(R.id.btn_share_at_return);

        accountStore = new AccountStore(this);
        userId = this.getIntent().getStringExtra("userID");
        // An empty extra is treated like a missing one, so both fall back to the uid stored under
        // WeiboShare.prefsName.
        if (userId == null || userId.equalsIgnoreCase("")) {
            userId = accountStore.getUid(WeiboShare.prefsName);
        }

        // Must come after the uid fallback, because the cache file is keyed on the resolved userId.
        cacheFile = new QueueFile(userId);

        // Placeholder array with one empty entry. ArrayAdapter wraps an array with Arrays.asList,
        // so calling add or remove on this adapter throws UnsupportedOperationException.
        friendNames = new String[1];
        friendNames[0] = "";

        friendsAdapter = new ArrayAdapter<String>(this,
                R.layout.share_at_listview, friendNames);

        friendsList.setAdapter(friendsAdapter);
        friendsList.setOnItemClickListener(new FriendItemClickListener(this));

        searchBox.addTextChangedListener(new AtFriendsTextWatcher(this));

        cancelButton.setOnClickListener(new ClearClickListener(this));
        returnButton.setOnClickListener(new CloseClickListener2(this));

        // Loading runs off the UI thread. Android calls onResume right after onCreate, so the
        // first launch starts two CacheLoader threads.
        new Thread(new CacheLoader(this)).start();
    }

    private final int maxCount = 3;

    Handler handler = new AtFriendsHandler(this);

    String[] displayNames;

    String accessToken;

    String uid;

    AccountStore accountStore;

    private Button returnButton;

    InputMethodManager inputMethodManager;

    WeiboShare weiboShare;

    private String userId;

    ShareQueue shareCache = new ShareQueue();
    QueueFile cacheFile;
    String lastKeyword;
    String[] friendList = new String[] { "" };
    String[] friendNames;
    ArrayAdapter<String> friendsAdapter;
    boolean searching = false;
    String lastSearch;

    @Override
    protected void onPause() {
        // The cache is saved on the UI thread before the superclass pause, so it is written even
        // if the activity is then killed.
        cacheFile.save(shareCache);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        new Thread(new CacheLoader(this)).start();
    }

}
