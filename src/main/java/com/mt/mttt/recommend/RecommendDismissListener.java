/*
 * Clears RecommendManager's showing flag whenever the recommend dialog is dismissed, whatever the
 * cause.
 */
package com.mt.mttt.recommend;

import android.content.DialogInterface;

final class RecommendDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        RecommendManager.dialogShowing = false;
    }
}
