/*
 * Robolectric tests of the settings root screen: each row starts its own screen, the switches
 * write AppPreferences and come back in a new instance, and the Sina account icon follows
 * AccountStore. Every test gets its host from SettingRun.setUpHost, which clears AppEnvironment's
 * directory statics and the AppPreferences singleton, so no earlier test's values carry over. The
 * slide helper drives a switch with raw touch events, so the switch's drag handling is what writes
 * the auto-save preference.
 */
package com.mt.mttt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SettingRun.setUpHost();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // LinkedHashMap keeps insertion order, so the rows are tapped in a fixed sequence; each
        // key is a view id on SettingRootActivity and each value is the activity its click must
        // start.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.rlayout_setting_community_account, AccountSettingActivity.class);
        rows.put(R.id.rlayout_setting_qc, PhotoQCSettiingActivity.class);
        rows.put(R.id.rlayout_setting_puzzle, PuzzleSettingActivity.class);
        rows.put(R.id.layout_set_path, ResultPhotoPathSettingActivity.class);
        rows.put(R.id.layout_set_help, SysNewplayhelpActivity.class);
        rows.put(R.id.layout_set_suggestion, FeedbackActivity.class);
        rows.put(R.id.btn_about, AboutActivity.class);
        // The settings screen stays the one being tapped for every row; each started screen is
        // opened, but the loop goes on clicking the original settings instance.
        Activity settings = AppRun.open(new Intent(app, SettingRootActivity.class));
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            settings.findViewById(row.getKey()).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only what
            // its own click started; a row that starts nothing gives null and fails on
            // getComponent.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(row.getValue().getName(), next.getComponent().getClassName());
            // Opening the started screen checks that it can be created from the exact intent the
            // row sent, not only that the class name matches.
            AppRun.open(next);
            Thread.sleep(850); // the screen takes the next tap 800 ms later
        }
    }

    /** Drags the switch's thumb by dx pixels and lets its slide end. */
    static void slide(View switchButton, float dx) {
        // All three events share the down time t, and their event times step to 300 and 400 ms;
        // the touch starts at (24, 12) in the switch's own coordinates and ends dx along x, so dx
        // 30 ends at 54 and dx -30 at -6.
        long t = SystemClock.uptimeMillis();
        switchButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 24, 12, 0));
        switchButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 24 + dx, 12, 0));
        switchButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 24 + dx, 12, 0));
        // Two seconds of main-looper time let whatever the switch posts when the slide ends run
        // before the caller reads the state.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void switchesPersistAndAccountIconsFollowStore() throws Exception {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so the same instance can be paused and resumed later.
        ActivityController<SettingRootActivity> controller = Robolectric.buildActivity(SettingRootActivity.class).setup();
        SettingRootActivity settings = controller.get();
        CompoundButton autoSave = settings.findViewById(R.id.btn_auto_save);
        CompoundButton voice = settings.findViewById(R.id.btn_set_voice);
        // The starting state is read rather than assumed, so the checks hold whichever default
        // AppPreferences gives.
        boolean was = autoSave.isChecked();
        slide(autoSave, was ? -30 : 30); // a slide to the other end takes that state, either way
        assertEquals(!was, AppPreferences.getInstance().isAutoSaveKey());
        // Sliding back must restore the original value, which shows the preference is written in
        // both directions.
        slide(autoSave, was ? 30 : -30);
        assertEquals(was, AppPreferences.getInstance().isAutoSaveKey());
        // The third slide leaves auto-save flipped and voice is flipped with setChecked, so the
        // new instance below has non-default values to reproduce.
        slide(autoSave, was ? -30 : 30);
        voice.setChecked(!voice.isChecked());
        assertEquals(autoSave.isChecked(), AppPreferences.getInstance().isAutoSaveKey());
        // Voice style is stored as an int: checked gives 1, unchecked gives 0.
        assertEquals(voice.isChecked() ? 1 : 0, AppPreferences.getInstance().getVoiceStyle());
        ImageView sina = settings.findViewById(R.id.btn_account_sina);
        // With no account stored, the Sina icon is built from the gray logo; getCreatedFromResId
        // reports which resource the drawable came from.
        assertEquals(R.drawable.logo_gray_sina, shadowOf(sina.getDrawable()).getCreatedFromResId());

        // A stored user name under WeiboShare.prefsName is enough to switch the icon; the screen
        // already exists, so the pause and resume are what make it read the store again.
        new AccountStore(app).saveUserName(WeiboShare.prefsName, "weibo user");
        controller.pause().resume();
        assertEquals(R.drawable.logo_sina, shadowOf(sina.getDrawable()).getCreatedFromResId());
        // A separately built second instance must show the same switch states, so they come from
        // stored preferences and not from the first instance's views.
        SettingRootActivity again = Robolectric.buildActivity(SettingRootActivity.class).setup().get();
        assertEquals(autoSave.isChecked(), ((CompoundButton) again.findViewById(R.id.btn_auto_save)).isChecked());
        assertEquals(voice.isChecked(), ((CompoundButton) again.findViewById(R.id.btn_set_voice)).isChecked());
    }
}
