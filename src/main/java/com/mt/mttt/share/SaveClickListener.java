/*
 * Click handler for the platform buttons, guarded by isBusy. It shows the progress dialog and then
 * either saves the image on a RenameSaveThread or, when nothing changed, posts message 278 with
 * the view id directly.
 */
package com.mt.mttt.share;

import android.os.Message;
import android.view.View;

class SaveClickListener implements View.OnClickListener {

  final ShareAndSaveActivity activity;

  SaveClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(View view) {

    // isBusy is not cleared here; handler messages such as 274 or 276 reset it later.
    if(!activity.isBusy) {

      activity.isBusy = true;

      if(activity.shareProgressDialog != null) {
        activity.shareProgressDialog.show();
      }
      int id = view.getId();
      if(activity.puzzleManager.hasUnsavedChanges()) {

        RenameSaveThread renameSaveThread = new RenameSaveThread(this, id);
        renameSaveThread.start();
      } else {

        Message message = new Message();
        message.what = 278;
        message.arg1 = id;
        activity.messageHandler.sendMessage(message);
      }
    }
  }
}
