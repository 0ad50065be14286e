/*
 * Click handler for one size button in the crop-mode popup. It copies that button's label onto the
 * mode button, resets the crop view on the current bitmap with a crop mode, and closes the popup.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.widget.Button;

import com.mt.crop.CropMode;

class CropSizeItemListener implements View.OnClickListener {

    final DecopicActivity activity;
    final Button sizeButton;

    CropSizeItemListener(DecopicActivity activity, Button sizeButton) {
        this.activity = activity;
        this.sizeButton = sizeButton;
    }

    @Override
    public void onClick(View arg0) {
        activity.cropModeButton.setText(sizeButton.getText().toString());
        activity.cropView.setBitmapWithCrop(activity.bitmap, CropMode.SIZE_3_TO_4);
        activity.cropModePopup.dismiss();
    }
}
