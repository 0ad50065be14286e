/*
 * Handles the add button in the puzzle editor's item popup: it checks a per-type limit, and under
 * the limit rerenders the selected item, clears selection flags and queues message 204 so
 * PuzzleMessageHandler calls selectLast.
 */
package com.mt.mttt.activity;

import android.os.Message;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;

class PuzzleAddClickListener implements View.OnClickListener {
    
    final PuzzleActivity activity;

    PuzzleAddClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Message message;
        int num;
        
        // Type 1 counts fixed photos against a cap of 9; any other type counts overlay photos
        // against a cap of 15.
        if (activity.puzzleManager.getSelectedPhotoType() == 1) {            
            num = activity.puzzleManager.countFixedPhotos();
            // At 8 photos a ninth is added. At 9 only the tip dialog appears.
            if (num >= 9) {
                activity.showTipDialog(R.string.photo_over_limited_tip);                
            } else {
                activity.puzzleManager.rerenderSelected();    
                activity.puzzleManager.clearSelectFlags();
                message = new Message();
                // 204 makes the handler select the new top item.
                message.what = 204;
                activity.handler.sendMessage(message);
            }
        } else {
            num = activity.puzzleManager.countOverlayPhotos();
            // Overlay example: at 14 a new item is allowed, at 15 only the material tip dialog
            // shows.
            if (num >= 15) {
                activity.showTipDialog(R.string.material_over_limited_tip);
            } else {
                activity.puzzleManager.rerenderSelected();
                activity.puzzleManager.clearSelectFlags();
                message = new Message();
                message.what = 204;
                activity.handler.sendMessage(message);
            }
        }
        
        // Recorded and dismissed in every branch, including when a limit blocked the add.
        EventStatistics.recordEvent(activity, "0112");
        activity.widgetPopup.dismiss();        
    }
}
