/*
 * Click handler that enforces a count limit tied to the selected photo type: type 1 allows up to 9
 * fixed photos, any other type up to 15 overlay items. Under the limit it re-renders the current
 * selection, clears select flags and queues message 203 so MainHandler selects the newest item. At
 * the limit it shows the matching over-limit dialog instead.
 */
package com.mt.mttt.activity;

import android.os.Message;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.analytics.EventStatistics;

class AddPhotoClickListener implements View.OnClickListener {
    final DecopicMainActivity activity;
    AddPhotoClickListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.puzzleManager.getSelectedPhotoType() == 1) {
            // With 8 fixed photos the click goes through; at 9 or more the tip dialog shows.
            if (activity.puzzleManager.countFixedPhotos() >= 9) {
                activity.showMessageDialog(R.string.photo_over_limited_tip);
            } else {
                activity.puzzleManager.rerenderSelected();
                // Select flags are cleared before 203 is queued. The handler runs
                // selectLast only after this click returns.
                activity.puzzleManager.clearSelectFlags();
                Message message = new Message();
                message.what = 203;
                activity.messageHandler.sendMessage(message);
            }
        } else {
            if (activity.puzzleManager.countOverlayPhotos() >= 15) {
                activity
                        .showMessageDialog(R.string.material_over_limited_tip);
            } else {
                activity.puzzleManager.rerenderSelected();
                activity.puzzleManager.clearSelectFlags();
                Message message = new Message();
                message.what = 203;
                activity.messageHandler.sendMessage(message);
            }
        }
        // Event 0212 is recorded and the popup closes on both paths, including when a limit was
        // hit.
        EventStatistics.recordEvent(activity,
                "0212");
        activity.widgetPopup.dismiss();
    }
}
