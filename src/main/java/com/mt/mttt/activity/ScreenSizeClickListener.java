/*
 * Crop-mode menu handler for the screen-shaped crop: copies the stored button's text to
 * cropModeButton, resets cropView on the activity bitmap with CropMode.SCREEN_SIZE, and dismisses
 * the popup.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.widget.Button;

import com.mt.crop.CropMode;

class ScreenSizeClickListener implements View.OnClickListener {
    final DecopicActivity activity;
    final Button button;
    ScreenSizeClickListener(DecopicActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.cropModeButton.setText(button.getText().toString());
        activity.cropView.setBitmapWithCrop(activity.bitmap,
                CropMode.SCREEN_SIZE);
        activity.cropModePopup.dismiss();
    }
}
