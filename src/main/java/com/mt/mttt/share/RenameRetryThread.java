/*
 * Runs the same save-and-move steps as RenameBeautyThread, but ends with message 279 carrying the
 * request code in arg1, on which ShareMessageHandler tries to open the editor.
 */
package com.mt.mttt.share;

import android.os.Message;

import com.mt.mttt.app.AppEnvironment;

import java.io.File;

class RenameRetryThread extends Thread {

  final ShareAndSaveActivity activity;
  final int code;

  RenameRetryThread(ShareAndSaveActivity saveActivity, int requestCode) {
    super();
    activity = saveActivity;
    code = requestCode;
  }

  @Override
  public void run() {

    activity.puzzleManager.savePuzzleImage();

    String saved = AppEnvironment.getSavedPath();
    // For example, a saved path /a/b/pic.gif becomes <material dir>/pic.gif, and that new path is
    // the one passed to clearPreference.
    String newfile = AppEnvironment.getMaterialDir() + "/" + saved.substring(saved.lastIndexOf("/") + 1);
    File newf = new File(newfile);
    File sf = new File(saved);
    sf.renameTo(newf);

    AppEnvironment.clearPreference(newfile);

    Message message = new Message();
    message.what = 279;
    message.arg1 = code;
    activity.messageHandler.sendMessage(message);

  }
}
