/*
 * Background half of SaveClickListener. It saves the puzzle image, moves the saved file into the
 * material directory and posts message 278 with the clicked view id, on which the handler shares
 * to that platform.
 */
package com.mt.mttt.share;

import android.os.Message;

import com.mt.mttt.app.AppEnvironment;

import java.io.File;

class RenameSaveThread extends Thread {

  final SaveClickListener clickListener;
  final int viewId;

  RenameSaveThread(SaveClickListener listener, int id) {
    super();
    clickListener = listener;
    viewId = id;
  }

  @Override
  public void run() {

    // Runs off the UI thread so the save does not block the click; the message carries the work
    // back to the handler's thread.
    clickListener.activity.puzzleManager.savePuzzleImage();

    String saved = AppEnvironment.getSavedPath();
    String newfile = AppEnvironment.getMaterialDir() + "/" + saved.substring(saved.lastIndexOf("/") + 1);

    File newf=new File(newfile);
    File sf=new File(saved);
    sf.renameTo(newf);

    AppEnvironment.clearPreference(newfile);

    Message message = new Message();
    message.what = 278;
    message.arg1 = viewId;
    clickListener.activity.messageHandler.sendMessage(message);

  }
}
