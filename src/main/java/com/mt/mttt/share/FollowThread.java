/*
 * Runs weiboShare.verifyToken with the activity's access token on its own thread, reaching the
 * activity through the dialog listener that created it.
 */
package com.mt.mttt.share;

class FollowThread extends Thread {
    final FollowDialogClickListener dialogListener;
    
    FollowThread(FollowDialogClickListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }
    
    @Override
    public void run() {
        dialogListener.activity.weiboShare.verifyToken(dialogListener.activity.accessToken);
    }
}
