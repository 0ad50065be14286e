package com.mt.mttt.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.word.WordEditTextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Steps of the collage and decoration screens as a user takes them. */
final class Collage {
    private Collage() {}

    /** One finger from (x0, y0) to (x1, y1) on the canvas. */
    static void drag(ViewGroup canvas, float x0, float y0, float x1, float y1) {
        ShadowLooper.idleMainLooper(); // laid out, as the screen is before a finger comes
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Two quick taps at one point of the canvas. */
    static void doubleTap(ViewGroup canvas, float x, float y) {
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        for (long at : new long[] {t, t + 120}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(at, at + 40, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Taps the shown view under root whose text is the given one. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** A tap on a screen button; these screens take the next tap only 800 ms later (a Timer). */
    static void tap(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        Thread.sleep(850);
    }

    /** Opens the activity the screen started for a result, lets the step act on it, and hands its result back. */
    static Activity forResult(Activity screen, Class<?> expected, Step step) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("started for result", started);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        Activity child = AppRun.open(started.intent);
        step.act(child);
        ShadowActivity shadow = shadowOf(child);
        shadowOf(screen).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        return child;
    }

    interface Step {
        void act(Activity child) throws Exception;
    }

    /** Taps the first sticker of the trinket picker's current category. */
    static void pickFirstSticker(Activity picker) throws Exception {
        ListView list = picker.findViewById(R.id.seeklist);
        Photos.await(() -> list.getChildCount() > 0, 5);
        list.getChildAt(0).findViewById(R.id.img1).performClick();
    }

    /** Taps the first frame tile whose file name holds the given name. */
    static void pickFrame(Activity picker, String name) throws Exception {
        ListView list = picker.findViewById(R.id.seeklist);
        Photos.await(() -> list.getChildCount() > 0, 5);
        List<MaterialRecord> items = ReflectionHelpers.getField(picker, "items");
        int i = 1; // the first tile stands for "no frame"
        while (!items.get(i).getThumbnailPath().contains(name)) i++;
        list.getChildAt(i / 3).findViewById(new int[] {R.id.img1, R.id.img2, R.id.img3}[i % 3]).performClick();
    }

    /** Types the text in the word editor and taps OK. */
    static void typeWord(Activity editor, String text) {
        WordEditTextView edit = editor.findViewById(R.id.edt_word);
        edit.setText(text);
        View ok = editor.findViewById(R.id.btn_ok);
        ok.performClick();
    }
}
