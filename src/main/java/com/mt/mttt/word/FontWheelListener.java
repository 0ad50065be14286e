/*
 * Tracks the font wheel in the static WordEditActivity.fontIndex: -1 while it scrolls, the settled
 * position afterwards. On settling it highlights the wheel, stores that font name in wordStyle and
 * then applies the typeface wordStyle derives from it.
 */
package com.mt.mttt.word;

import com.mt.mttt.wheel.WheelScrollListener;
import com.mt.mttt.wheel.WheelView;

class FontWheelListener implements WheelScrollListener {
    final WordEditActivity activity;

    FontWheelListener(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        WordEditActivity.fontIndex = -1;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        WordEditActivity.fontIndex = wheel.getCurrentItem();
        wheel.setHighlight(true);
        activity.wordStyle.setFontName(activity.fontNames[WordEditActivity.fontIndex]);
        activity.editText.setTypeface(activity.wordStyle.getTypeface());
    }

}
