/*
 * Shows messages through one shared Toast. Each new message replaces the text of that toast
 * instead of stacking new toasts. init() must be called with a context first. Until then, every
 * show method does nothing.
 */
package com.mt.mttt.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {
    private static WeakReference<Context> contextRef = null;
    private static Toast toast = null;

    public static void init(Context context) {
        // Makes a new Toast when there is none, when the earlier context has been collected, or
        // when a different context is passed. Otherwise the existing toast is kept.
        if(contextRef==null || contextRef.get()!=context || toast==null) {
            contextRef = new WeakReference<Context>(context);
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
    }

    public static void show(String str) {
        if(toast==null) {
            return;
        }
        toast.setText(str);
        toast.show();
    }

    /**
     * These values match Toast.LENGTH_LONG (1) and Toast.LENGTH_SHORT (0), the only durations
     * showWithDuration accepts.
     */
    public static int LONG=1;
    public static int SHORT=0;

    public static  void showWithDuration(String str,int duration){
        // Any duration other than 0 or 1 falls back to 0, the short duration. For example, 5 gives
        // a short toast.
        if(duration<0 || duration >1){
            duration=0;
        }
        if(toast==null) {
            return;
        }
        toast.setDuration(duration);
        toast.setText(str);
        toast.show();
    }

    public static void showLong(String str) {
        if(toast==null) {
            return;
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(str);
        toast.show();
    }
}
