/*
 * Crop-mode menu handler for a square crop: shows the stored button's label on cropModeButton,
 * reapplies the activity bitmap with CropMode.SIZE_1_TO_1, then closes the popup.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.widget.Button;

import com.mt.crop.CropMode;

class OneToOneClickListener implements View.OnClickListener {
    final DecopicActivity activity;
    final Button button;

    OneToOneClickListener(DecopicActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.cropModeButton.setText(button.getText().toString());
        activity.cropView.setBitmapWithCrop(activity.bitmap,
                CropMode.SIZE_1_TO_1);
        activity.cropModePopup.dismiss();
    }
}
