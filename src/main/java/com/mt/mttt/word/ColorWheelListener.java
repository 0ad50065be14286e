/*
 * Applies the color under the color wheel once scrolling stops. The wheel position indexes the
 * activity's colorSwatches, and that color goes straight to the edit field's text color. The start
 * of scrolling is only logged.
 */
package com.mt.mttt.word;

import com.mt.mttt.util.Logger;
import com.mt.mttt.wheel.WheelScrollListener;
import com.mt.mttt.wheel.WheelView;

class ColorWheelListener implements WheelScrollListener {
    final WordEditActivity activity;

    ColorWheelListener(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        Logger.info(" onScrollingStarted !!");
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        Logger.info(" onScrollingFinished getCurrentItem +" + wheel.getCurrentItem());
        final int colorIdx = wheel.getCurrentItem();
        final int color = activity.colorSwatches[colorIdx].getColor();
        activity.editText.setTextColor(color);
    }

}
