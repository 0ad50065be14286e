/*
 * Checks the text editor's round trip. Text is typed, styled bold and italic, and given a colour
 * and a font on the panel's two wheels. It returns to the caller as an image file whose path is
 * the word_key extra. Opening the editor again with that key restores the text, the style and both
 * wheel positions. The turn helper moves a wheel by whole rows with slow touch events.
 */
package com.mt.mttt.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.wheel.WheelView;
import com.mt.mttt.word.WordEditActivity;
import com.mt.mttt.word.WordEditTextView;
import com.mt.mttt.word.WordOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h768dp-mdpi")
public class WordEditTest {

    /** Turns the wheel by the given rows with a slow drag (no fling). */
    static void turn(WheelView wheel, int rows) {
        // The row height comes from the private itemHeight field, so the drag covers exactly the
        // requested number of rows.
        int row = ReflectionHelpers.getField(wheel, "itemHeight");
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The drag crosses rows in quarter-row steps 500 ms apart, slow enough that it does not
        // fling. For 2 rows that is 8 moves, ending at y minus 2 rows, and the up event lands
        // there 1000 ms later. Moving the finger upward advances the wheel by that many items.
        for (int i = 1; i <= rows * 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, 10, y - row * i / 4f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * rows * 4 + 1000, MotionEvent.ACTION_UP, 10, y - row * rows, 0));
    }

    @Test
    public void styledTextComesBackAsAnImageAndReopensWithItsStyle() throws Exception {
        Application app = Photos.host();
        Activity editor = AppRun.open(new Intent(app, WordEditActivity.class));
        WordEditTextView edit = editor.findViewById(R.id.edt_word);
        // the text is held to 140 characters
        edit.getText().append(new String(new char[150]).replace('\0', 'w'));
        // Photos.await with an always-true condition idles the main looper once and returns, which
        // lets posted work run.
        Photos.await(() -> true, 1);
        assertEquals(140, edit.length());
        edit.setText("Hi there");
        editor.findViewById(R.id.btn_bold).performClick();
        editor.findViewById(R.id.btn_italic).performClick();
        Collage.tap(editor, R.id.btn_panel);
        WheelView colors = editor.findViewById(R.id.list_color);
        WheelView fonts = editor.findViewById(R.id.list_style);
        assertTrue("panel shown", Photos.await(() -> colors.isShown() && colors.getHeight() > 0, 3));
        // The expected items are read before turning: two rows on for colour and one row on for
        // font.
        int colorItem = colors.getCurrentItem() + 2;
        int fontItem = fonts.getCurrentItem() + 1;
        turn(colors, 2);
        turn(fonts, 1);
        Photos.await(() -> true, 1);
        // getColorSwatches, indexed by the wheel item, gives both the colour the text gets and the
        // drawable shown for it.
        int color = WordOptions.getColorSwatches()[colorItem].getColor();
        assertEquals(color, edit.getCurrentTextColor());
        Bitmap swatch = BitmapFactory.decodeResource(editor.getResources(), WordOptions.getColorSwatches()[colorItem].getDrawableId());
        assertEquals("the swatch shows the colour the text gets", color, swatch.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
        // touching the text closes the panel, and one tap on the panel button opens it again
        long now = SystemClock.uptimeMillis();
        // A down event on the text field at (5, 5) hides the panel.
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(colors.isShown());
        Collage.tap(editor, R.id.btn_panel);
        assertTrue("panel shown again", Photos.await(colors::isShown, 3));
        // the screen is drawn (the text field takes its colour into its paint when it draws)
        AppRun.screenshot(editor, File.createTempFile("word", ".png"));
        Collage.tap(editor, R.id.btn_ok);

        // The OK button ends the editor with result code 300 and a word_key extra, which is read
        // as the path of the rendered image.
        assertEquals(300, shadowOf(editor).getResultCode());
        String key = shadowOf(editor).getResultIntent().getStringExtra("word_key");
        Bitmap word = Photos.decode(new File(key));
        boolean inColor = false;
        // Any fully opaque pixel near the chosen colour counts, so softened glyph edges cannot
        // fail the check.
        for (int x = 0; x < word.getWidth(); x++)
            for (int y = 0; y < word.getHeight(); y++) inColor |= Color.alpha(word.getPixel(x, y)) == 255 && CollageTest.near(word.getPixel(x, y), color);
        assertTrue("text drawn in the chosen colour", inColor);

        // a double tap on the text item opens the editor again with the key
        Activity again = AppRun.open(new Intent(app, WordEditActivity.class).putExtra("word_key", key));
        WordEditTextView restored = again.findViewById(R.id.edt_word);
        // The reopened text carries a trailing space, as asserted. Bold comes back as fake-bold
        // text and italic as a negative skew.
        assertEquals("Hi there ", restored.getText().toString());
        assertTrue(restored.getPaint().isFakeBoldText());
        assertTrue(restored.getPaint().getTextSkewX() < 0);
        assertEquals(color, restored.getCurrentTextColor());
        assertEquals(fontItem, ((WheelView) again.findViewById(R.id.list_style)).getCurrentItem());
        assertEquals(colorItem, ((WheelView) again.findViewById(R.id.list_color)).getCurrentItem());
    }
}
