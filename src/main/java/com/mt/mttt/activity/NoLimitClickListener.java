/*
 * Crop-mode menu handler: copies the stored button's label onto cropModeButton, applies the
 * activity bitmap to cropView with no aspect constraint, then closes the crop-mode popup.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.widget.Button;

import com.mt.crop.CropMode;

class NoLimitClickListener implements View.OnClickListener {
    final DecopicActivity activity;
    final Button button;

    NoLimitClickListener(DecopicActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.cropModeButton.setText(button.getText().toString());
        activity.cropView.setBitmapWithCrop(activity.bitmap,
                CropMode.NO_LIMIT);
        activity.cropModePopup.dismiss();
    }
}
