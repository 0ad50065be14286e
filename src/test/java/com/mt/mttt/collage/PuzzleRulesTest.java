/*
 * Checks the editing rules of the multi-photo collage screen under Robolectric. The tests cover
 * stacking order after top, bottom, copy and delete, a draft restored after the activity is
 * recreated, the white border and add-sound settings, backgrounds from the bundled list or from a
 * picture, and the sticker picker's categories. Collages are built from a list of file paths, and
 * each test waits until every photo is on the canvas. Items are chosen by a long press that hits
 * the topmost item under the point, then acted on through the popup it opens or the side widget's
 * buttons.
 */
package com.mt.mttt.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.AddBgPicActivity;
import com.mt.mttt.activity.AddTrinketActivity;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.activity.PuzzleActivity;
import com.mt.mttt.puzzle.PuzzleFrameLayout;
import com.mt.mttt.puzzle.PuzzleItemView;
import com.mt.mttt.puzzle.PuzzleManager;
import com.mt.mttt.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h768dp-mdpi")
public class PuzzleRulesTest {

    /**
     * Builds and sets up PuzzleActivity with the photos' absolute paths in the
     * album_pick_image_data extra. It then waits up to five seconds for one canvas child per
     * photo. It returns the controller rather than the activity, so a test can recreate the
     * activity.
     */
    static ActivityController<PuzzleActivity> collage(Application app, File... photos) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : photos) paths.add(f.getAbsolutePath());
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class,
                new Intent(app, PuzzleActivity.class).putStringArrayListExtra("album_pick_image_data", paths)).setup();
        PuzzleFrameLayout canvas = controller.get().findViewById(R.id.puzzle_view);
        assertTrue(Photos.await(() -> canvas.getChildCount() == photos.length, 5));
        return controller;
    }

    static List<String> order(PuzzleFrameLayout canvas) {
        List<String> names = new ArrayList<>();
        // Lists the children's file names from child index 0, the bottom, upward; a copied item
        // repeats its source's name.
        for (int i = 0; i < canvas.getChildCount(); i++) names.add(new File(((PuzzleItemView) canvas.getChildAt(i)).getPhotoPath()).getName());
        return names;
    }

    /** A press held until the long press fires on the topmost item under the point. */
    static void longPress(PuzzleFrameLayout canvas, float x, float y) {
        ShadowLooper.idleMainLooper(); // laid out, as the screen is before a finger comes
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the looper by one second of its clock lets the long-press timeout run before the
        // up event arrives, timed 1000 ms after the down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void popup(PuzzleActivity puzzle, int button) {
        // The long press should have opened the popup held in the private widgetPopup field; the
        // assertion fails if it is not showing.
        PopupWindow popup = ReflectionHelpers.getField(puzzle, "widgetPopup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void orderAfterTopBottomCopyAndDelete() throws Exception {
        Application app = Photos.host();
        // Three 80 x 80 photos of distinct colours are added in the order a, b, c, so c ends up on
        // top.
        File a = Photos.write("a.jpg", 80, 80, Color.RED), b = Photos.write("b.jpg", 80, 80, Color.GREEN), c = Photos.write("c.jpg", 80, 80, Color.BLUE);
        PuzzleActivity puzzle = collage(app, a, b, c).get();
        PuzzleFrameLayout canvas = puzzle.findViewById(R.id.puzzle_view);
        assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), order(canvas));
        // all lie at the centre: the press takes the topmost, c
        longPress(canvas, 240, 360);
        // Sending c to the bottom moves it to index 0, giving c, a, b.
        popup(puzzle, R.id.widget_tobottom);
        assertEquals(List.of("c.jpg", "a.jpg", "b.jpg"), order(canvas));
        assertTrue("the side widget starts open", puzzle.findViewById(R.id.btn_totop).isShown());
        Collage.tap(puzzle, R.id.btn_totop); // the side widget: one step up
        assertEquals(List.of("a.jpg", "c.jpg", "b.jpg"), order(canvas));
        // Delete removes the item that is still selected, c, leaving a, b.
        Collage.tap(puzzle, R.id.btn_delete);
        assertEquals(List.of("a.jpg", "b.jpg"), order(canvas));
        longPress(canvas, 240, 360);
        // b is now topmost at the centre, and copying it adds a second b on top.
        popup(puzzle, R.id.widget_copy);
        assertEquals(List.of("a.jpg", "b.jpg", "b.jpg"), order(canvas));
        longPress(canvas, 240, 360);
        // The press hits the top b, which is the copy, and deleting it leaves a, b again.
        popup(puzzle, R.id.widget_delete);
        assertEquals(List.of("a.jpg", "b.jpg"), order(canvas));
    }

    @Test
    public void draftComesBackWhenTheScreenIsRecreated() throws Exception {
        Application app = Photos.host();
        ActivityController<PuzzleActivity> controller = collage(app, Photos.write("a.jpg", 80, 80, Color.RED), Photos.write("b.jpg", 80, 60, Color.BLUE));
        PuzzleFrameLayout canvas = controller.get().findViewById(R.id.puzzle_view);
        // The drag from the centre takes the topmost item, b at index 1, and moves it by (-140,
        // -210). Its matrix is kept to compare after the activity is recreated.
        Collage.drag(canvas, 240, 360, 100, 150);
        float[] moved = ((PuzzleItemView) canvas.getChildAt(1)).getMatrixInfo();
        // recreate destroys and rebuilds the activity, so the new canvas has to be filled from the
        // saved draft. The order and b's matrix must match within 0.5.
        controller.recreate();
        PuzzleFrameLayout again = controller.get().findViewById(R.id.puzzle_view);
        assertTrue(Photos.await(() -> again.getChildCount() == 2, 5));
        assertEquals(List.of("a.jpg", "b.jpg"), order(again));
        assertArrayEquals(moved, ((PuzzleItemView) again.getChildAt(1)).getMatrixInfo(), 0.5f);
        // quality 1: the 480 x 720 canvas saves at 540 x 810
        AppPreferences.getInstance().setQualityStyle(1);
        // The image is saved directly through the manager from getInstance, without a button, and
        // the returned path is decoded.
        Bitmap saved = Photos.decode(new File(PuzzleManager.getInstance().savePuzzleImage()));
        assertEquals(List.of(540, 810), List.of(saved.getWidth(), saved.getHeight()));
    }

    @Test
    public void borderAndVoiceSettingsTakeEffect() throws Exception {
        Application app = Photos.host();
        // The white border and voice style are switched on before the collage opens, so the first
        // item is added with both.
        AppPreferences.getInstance().setPuzzleWhite(1);
        AppPreferences.getInstance().setVoiceStyle(1);
        PuzzleActivity puzzle = collage(app, Photos.write("a.jpg", 80, 80, Color.RED)).get();
        PuzzleItemView framed = (PuzzleItemView) ((PuzzleFrameLayout) puzzle.findViewById(R.id.puzzle_view)).getChildAt(0);
        assertTrue(framed.isWhiteFrame());
        // The framed item's bitmap must be wider than the same photo loaded through
        // loadBitmap(path, 2).
        assertTrue("white border widens the item", framed.getBitmapWidth() > PuzzleManager.getInstance().loadBitmap(framed.getPhotoPath(), 2).getWidth());
        // mediaPlayer is read directly as a field of the manager returned by getInstance.
        assertNotNull("add sound played", PuzzleManager.getInstance().mediaPlayer);
        puzzle.finish();

        AppPreferences.getInstance().setPuzzleWhite(0);
        AppPreferences.getInstance().setVoiceStyle(0);
        // The manager is reached through getInstance and so is shared by both collages; release is
        // called between the two runs before the second collage's checks.
        PuzzleManager.getInstance().release();
        PuzzleActivity plain = collage(app, Photos.write("b.jpg", 80, 80, Color.RED)).get();
        PuzzleItemView item = (PuzzleItemView) ((PuzzleFrameLayout) plain.findViewById(R.id.puzzle_view)).getChildAt(0);
        assertTrue(!item.isWhiteFrame());
        assertNull(PuzzleManager.getInstance().mediaPlayer);
    }

    @Test
    public void backgroundFromThePickerOrFromAPicture() throws Exception {
        Application app = Photos.host();
        File own = Photos.write("own.jpg", 60, 90, Color.YELLOW);
        PuzzleActivity puzzle = collage(app, Photos.write("a.jpg", 80, 80, Color.RED)).get();
        PuzzleManager manager = PuzzleManager.getInstance();
        // Before any choice, the background is the bundled b_beijing_14.jpg in the material
        // folder.
        assertTrue(manager.getBackgroundPath().endsWith("/material/b_beijing_14.jpg"));
        Collage.tap(puzzle, R.id.btn_puzzle_material);
        // Clicking the first row's second image picks a bundled background. The picker returns its
        // path in the mCustomBGPath extra, and the manager then reports that same path.
        Activity bundled = Collage.forResult(puzzle, AddBgPicActivity.class, picker -> {
            ListView list = picker.findViewById(R.id.addbglist);
            Photos.await(() -> list.getChildCount() > 0, 5);
            list.getChildAt(0).findViewById(R.id.img2).performClick();
        });
        String picked = shadowOf(bundled).getResultIntent().getStringExtra("mCustomBGPath");
        assertTrue(picked, picked.contains("/material/b_beijing_"));
        assertEquals(picked, manager.getBackgroundPath());

        Collage.tap(puzzle, R.id.btn_puzzle_material);
        Collage.forResult(puzzle, AddBgPicActivity.class, picker -> {
            // The custom button starts an ACTION_GET_CONTENT request for a result. The test
            // answers it with an OK result whose data is own.jpg's file URI.
            picker.findViewById(R.id.btn_custom_bg).performClick();
            Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        });
        assertEquals(own.getAbsolutePath(), manager.getBackgroundPath());
        assertTrue("a picture of one's own fills the canvas unstretched", manager.isBackgroundLocked());
    }

    @Test
    public void stickerPickerShowsEachOfItsFiveCategories() throws Exception {
        Application app = Photos.host();
        Activity picker = com.mt.mttt.AppRun.open(new Intent(app, AddTrinketActivity.class).putExtra("from", "puzzle").putExtra("mCurMapId", 1));
        int[] tabs = {R.id.btn_trink_cute, R.id.btn_trink_word, R.id.btn_trink_face, R.id.btn_trink_shade, R.id.btn_trink_cartoon};
        String[] kinds = {"keai", "wenzi", "gaoxiaobiaoqing", "zhedang", "katongxingxiang"};
        // Each tab fills the private items list with two records of its kind. Their thumbnail
        // paths contain /b_ plus the kind, and they come from the bundled materials imported in
        // Photos.host.
        for (int i = 0; i < tabs.length; i++) {
            Collage.tap(picker, tabs[i]);
            List<MaterialRecord> shown = ReflectionHelpers.getField(picker, "items");
            assertEquals(kinds[i], 2, shown.size());
            for (MaterialRecord m : shown) assertTrue(m.getThumbnailPath(), m.getThumbnailPath().contains("/b_" + kinds[i] + "_"));
        }
    }
}
