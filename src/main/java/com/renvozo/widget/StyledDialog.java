/*
 * A plain Dialog subclass that takes a theme resource and is built by AlertDialogBuilder.
 */
package com.renvozo.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 控件框
 */
public class StyledDialog extends Dialog{

    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }
}
