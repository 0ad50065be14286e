/*
 * Message loop for the save/share screen: background threads and click handlers post numbered
 * codes, and this handler runs the matching UI work on its own thread. It also clears the isBusy
 * flag that SaveClickListener sets. An exception in any case is only logged, so a failing step
 * does not crash the screen.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.io.File;

class ShareMessageHandler extends Handler {

  final ShareAndSaveActivity activity;

  ShareMessageHandler(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void handleMessage(Message message) {

    try {
      switch(message.what) {

        case 278:

          // Sent after the image is saved; arg1 carries the id of the clicked platform view.
          activity.shareToPlatform(message.arg1);
          break;

        case 273:

          activity.shareProgressDialog.show();

          break;

        case 274:

          if(activity.shareProgressDialog != null && activity.shareProgressDialog.isShowing()) {
            activity.shareProgressDialog.dismiss();
          }

          // Ends a save or share run so that another button click is accepted.
          activity.isBusy = false;

          break;

        case 272:

          ToastUtils.showLong(activity.resources.getString(R.string.share_picError));
          break;

        case 262:

          // arg1 is the network type from NetworkUtil. The error is shown, the dialog is closed
          // via 274, and 276 clears isBusy again 800 ms later.
          NetworkUtil.showNetworkError(activity, message.arg1);
          activity.messageHandler.sendEmptyMessage(274);
          activity.messageHandler.sendEmptyMessageDelayed(276, 800);
          break;

        case 276:

          activity.isBusy = false;
          break;

        case 277:

          activity.savePathText.setVisibility(View.VISIBLE);
          activity.savePathText.setText(activity.getResources().getString(R.string.pic_save_path) + AppEnvironment.getSavedPath());
          // The listener cuts the path text to four lines once layout has measured it.
          activity.savePathText.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeLayoutListener(this));

          // Both branches show the saved-to-album text and icon; only the non-pending branch also
          // hides the save text.
          if(activity.isRehomePending) {
            activity.savedToAlbumText.setText(activity.resources.getString(R.string.save_hasSave2Album));
            activity.saveToAlbumIcon.setVisibility(View.VISIBLE);
            activity.savedToAlbumText.invalidate();
          } else {
            activity.saveText.setVisibility(View.GONE);
            activity.savedToAlbumText.setText(activity.resources.getString(R.string.save_hasSave2Album));
            activity.saveToAlbumIcon.setVisibility(View.VISIBLE);
            activity.savedToAlbumText.invalidate();
          }

          activity.showPraiseDialog();

          break;

        case 279:

          try {

            // If the editor cannot be opened, a dialog about the uninstalled app is shown instead;
            // isBusy is cleared in both cases.
            activity.openMeihuaEditor();
          } catch(Exception e) {

            e.printStackTrace();
            activity.showUninstallMeituDialog();
          }
          activity.isBusy = false;
          break;

        case 280:

          activity.showPraiseDialog();
          break;

        case 535:

          try {
            Intent beautyIntent = new Intent();
            beautyIntent.setAction("com.mt.myxj.intent.action.BEAUTY");
            // startActivity throws when no installed app handles this action, which routes to the
            // uninstall dialog.
            beautyIntent.setDataAndType(Uri.fromFile(new File(AppEnvironment.getSavedPath())), "image/*");
            activity.startActivity(beautyIntent);
          } catch(Exception e) {
            e.printStackTrace();
            activity.showUninstallMyxjDialog();
          }
          activity.isBusy = false;
          break;

        default:
          break;
      }
      super.handleMessage(message);
    } catch(Exception e) {
      Logger.logException(e);
    }
  }
}
