/*
 * End-to-end Robolectric test of the collage screen on a 480 by 720 canvas. It opens the screen
 * with two photos and drags each into a corner. It adds a sticker through the trinket picker and a
 * text through the word editor, each through Collage.forResult, and replaces the text by double
 * tapping it. It then goes on to the share screen, which saves on its own, and decodes the saved
 * JPEG to check its name, its size and the colours at the spots where items were placed.
 */
package com.mt.mttt.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.AddTrinketActivity;
import com.mt.mttt.activity.PuzzleActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.puzzle.PuzzleFrameLayout;
import com.mt.mttt.puzzle.PuzzleItemView;
import com.mt.mttt.share.ShareAndSaveActivity;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.word.WordEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h768dp-mdpi")
public class CollageTest {

    /**
     * Opens the collage with the given photos under the album's extra key and waits until the
     * canvas holds one item per photo.
     */
    static Activity openCollage(Application app, File... photos) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : photos) paths.add(f.getAbsolutePath());
        Intent intent = new Intent(app, PuzzleActivity.class).putStringArrayListExtra("album_pick_image_data", paths);
        Activity puzzle = AppRun.open(intent);
        PuzzleFrameLayout canvas = puzzle.findViewById(R.id.puzzle_view);
        assertTrue(Photos.await(() -> canvas.getChildCount() == photos.length, 5));
        return puzzle;
    }

    /**
     * Each channel must lie within 39 of the expected one to allow for JPEG colour shifts; for
     * example, (230, 20, 10) counts as red, since its differences are 25, 20 and 10.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void twoPhotosAStickerAndATextSaveAsOneJpeg() throws Exception {
        Application app = Photos.host();
        AppPreferences.getInstance().setQualityStyle(0);
        File red = Photos.write("red.jpg", 100, 100, Color.RED);
        File blue = Photos.write("blue.jpg", 100, 100, Color.BLUE);
        Activity puzzle = openCollage(app, red, blue);
        PuzzleFrameLayout canvas = puzzle.findViewById(R.id.puzzle_view);
        // canvas 480 x 720, items start at its centre; each new one goes to its own corner
        Collage.drag(canvas, 240, 360, 120, 180);
        Collage.drag(canvas, 240, 360, 360, 180);
        Collage.tap(puzzle, R.id.btn_puzzle_trinket);
        Collage.forResult(puzzle, AddTrinketActivity.class, Collage::pickFirstSticker);
        assertTrue(Photos.await(() -> canvas.getChildCount() == 3, 2));
        PuzzleItemView sticker = (PuzzleItemView) canvas.getChildAt(2);
        assertEquals(2, sticker.getPhotoType());
        // Each new item starts at the canvas centre, so this drag moves the sticker to the
        // lower-left quarter.
        Collage.drag(canvas, 240, 360, 120, 540);
        Collage.tap(puzzle, R.id.btn_puzzle_word);
        Collage.forResult(puzzle, WordEditActivity.class, w -> Collage.typeWord(w, "Hello"));
        assertTrue(Photos.await(() -> canvas.getChildCount() == 4, 2));
        assertEquals(3, ((PuzzleItemView) canvas.getChildAt(3)).getPhotoType());
        float[] stickerAt = sticker.getMatrixInfo();
        // The sticker's first matrix value is expected within 1 of 120, the x where the drag
        // ended.
        assertEquals(120, stickerAt[0], 1);
        // a double tap on the text opens the editor on it; its new text replaces the item
        String firstText = ((PuzzleItemView) canvas.getChildAt(3)).getPhotoPath();
        // The text was added last and left at the centre, so the double tap lands on it.
        Collage.doubleTap(canvas, 240, 360);
        Collage.forResult(puzzle, WordEditActivity.class, w -> {
            // The editor receives the current text under word_key.
            assertEquals(firstText, w.getIntent().getStringExtra("word_key"));
            Collage.typeWord(w, "Hello!");
        });
        // The test waits until the top item's path differs from the first text.
        assertTrue(Photos.await(() -> !((PuzzleItemView) canvas.getChildAt(canvas.getChildCount() - 1)).getPhotoPath().equals(firstText), 2));
        // The count is still four, so the new text replaced the old item instead of adding
        // another.
        assertEquals(4, canvas.getChildCount());

        // The back button leads on to the share screen, checked in the next lines.
        Collage.tap(puzzle, R.id.btn_puzzle_back);
        Intent share = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(ShareAndSaveActivity.class.getName(), share.getComponent().getClassName());
        Activity shareScreen = AppRun.open(share);
        // The share screen saves by itself; the test waits up to 10 for a non-empty file at the
        // saved path.
        assertTrue("saved", Photos.await(() -> AppEnvironment.getSavedPath() != null && new File(AppEnvironment.getSavedPath()).length() > 0, 10));
        File saved = new File(AppEnvironment.getSavedPath());
        // saved automatically: the screen says that and where, though the save row is hidden
        TextView where = shareScreen.findViewById(R.id.tv_save_path);
        assertTrue(Photos.await(() -> where.isShown() && where.getText().toString().contains(saved.getParent()), 5));
        assertTrue(shareScreen.findViewById(R.id.tvw_saved2album).isShown());
        // The name is MTTT_, a four-digit group, five two-digit groups and .jpg.
        assertTrue(saved.getName(), saved.getName().matches("MTTT_\\d{4}(_\\d\\d){5}\\.jpg"));
        Bitmap jpeg = Photos.decode(saved);
        // The saved image has the canvas size, 480 by 720.
        assertEquals(Arrays.asList(480, 720), Arrays.asList(jpeg.getWidth(), jpeg.getHeight()));
        // the last photo added lies on top at the centre, so it was the first moved
        assertTrue(near(jpeg.getPixel(120, 180), Color.BLUE));
        assertTrue(near(jpeg.getPixel(360, 180), Color.RED));
        // Nothing was placed at (240, 650), so this pixel is taken as the background colour.
        int background = jpeg.getPixel(240, 650);
        assertTrue("sticker", !near(jpeg.getPixel(120, 540), background));
        boolean dark = false;
        // Scans x from 200 to 279 on row 360, the centre where the text lies; any pixel with red
        // and blue both below 100 counts as dark text.
        for (int x = 200; x < 280; x++) dark |= Color.red(jpeg.getPixel(x, 360)) < 100 && Color.blue(jpeg.getPixel(x, 360)) < 100;
        assertTrue("text", dark);
    }
}
