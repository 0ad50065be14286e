package com.mt.mttt.material;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.materialCenter.MaterialCenterActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the material tests share: the centre with its list laid out, taps on texts, bounded waits. */
final class MaterialRun {
    private MaterialRun() {}

    /**
     * The host as AppRun sets it up, as a new process: the app's folders and preferences, kept in
     * statics, start anew with each test's application.
     */
    static void setUpHost() throws Exception {
        AppRun.setUpHost();
        for (String field : new String[] {"materialDir", "extraDir", "appDir", "cacheDir"}) {
            ReflectionHelpers.setStaticField(AppEnvironment.class, field, null);
        }
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /** The device's active network: a connected network of the given type ("WIFI" or "MOBILE", as Android names them). */
    static void useNetwork(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf(info).setExtraInfo(typeName.equals("MOBILE") ? "3gnet" : null);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    static Activity openCentre() throws Exception {
        Activity centre = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MaterialCenterActivity.class));
        View progress = centre.findViewById(R.id.download_progressbar);
        await(() -> progress.getVisibility() != View.VISIBLE, 10);
        ListView list = centre.findViewById(R.id.theme_info_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return centre;
    }

    /** Taps the theme row whose name is shown, and returns the detail page it opens. */
    static Activity openTheme(Activity centre, String name) throws Exception {
        ListView list = centre.findViewById(R.id.theme_info_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(name)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, position);
                return AppRun.open(shadowOf(centre).getNextStartedActivity());
            }
        }
        throw new AssertionError("no theme " + name);
    }

    /** Clicks the view under root whose text is the given one. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && click(dialog.getWindow().getDecorView(), text);
    }

    /** Idles the main looper until the condition holds, at most the given seconds. */
    static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
