/*
 * A ServiceConnection that keeps a reference to the RecommendDialog it was made for; both
 * callbacks are empty, so a binding through it does nothing to the dialog.
 */
package com.mt.mttt.recommend;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RecommendServiceConnection implements ServiceConnection {
    final RecommendDialog dialog;

    RecommendServiceConnection(RecommendDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
    }
}
