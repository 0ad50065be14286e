/*
 * Callback that receives the view whose long click should trigger an action.
 */
package com.mt.mttt.puzzle;

import android.view.View;

public interface ItemLongClickCallback {

    void doLongClickAction(View view);

}
