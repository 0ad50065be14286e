/*
 * Drives the single-photo path end to end under Robolectric. A photo sent or viewed into the crop
 * screen is cut to a chosen ratio and handed by file path to the decoration screen. There it gets
 * a frame and a sticker, and it is saved through the share screen. The crop helper leaves the next
 * started intent queued, so each test can read where the crop went and open it with AppRun. Other
 * tests check that a missing, unreadable or absent picture closes the crop, decoration or collage
 * screen with a toast, and that the base photo's lock and the home button's question behave as
 * expected.
 */
package com.mt.mttt.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.PopupWindow;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.AddFrameActivity;
import com.mt.mttt.activity.AddTrinketActivity;
import com.mt.mttt.activity.DecopicActivity;
import com.mt.mttt.activity.DecopicMainActivity;
import com.mt.mttt.activity.PuzzleActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.puzzle.PuzzleFrameLayout;
import com.mt.mttt.puzzle.PuzzleItemView;
import com.mt.mttt.share.ShareAndSaveActivity;
import com.mt.mttt.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h768dp-mdpi")
public class DecorationTest {

    /** Opens the crop screen with the intent, picks the crop mode in its popup and goes on. */
    static Activity crop(Intent intent, int modeButton) throws Exception {
        Activity crop = AppRun.open(intent);
        // The photo is not loaded yet when open returns, so the test polls the private bitmap
        // field for up to five seconds before touching the crop controls.
        assertTrue("photo loaded", Photos.await(() -> ReflectionHelpers.getField(crop, "bitmap") != null, 5));
        crop.findViewById(R.id.btn_selectCropMode).performClick();
        // The crop-mode buttons are not among the activity's own views; they live in a popup held
        // in the private cropModePopup field, so they are found through its content view.
        PopupWindow popup = ReflectionHelpers.getField(crop, "cropModePopup");
        popup.getContentView().findViewById(modeButton).performClick();
        crop.findViewById(R.id.btn_next).performClick();
        // peekNextStartedActivity leaves the intent queued; callers then take it with
        // getNextStartedActivity to read the cropped file's path.
        assertTrue("cropped", Photos.await(() -> shadowOf(crop).peekNextStartedActivity() != null, 5));
        return crop;
    }

    @Test
    public void sentImageIsCroppedSquareAndReachesTheDecoration() throws Exception {
        Application app = Photos.host();
        // The photo is 300 x 150, wider than tall, so the square mode has to cut it: keeping the
        // 150 pixel height gives 150 x 150.
        File photo = Photos.write("wide.jpg", 300, 150, Color.GREEN);
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, DecopicActivity.class).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        Activity crop = crop(send, R.id.widget_one2one);
        Intent next = shadowOf(crop).getNextStartedActivity();
        // The crop passes on the cropped picture as a file path in the imagePath extra, not as the
        // sent URI.
        assertEquals(DecopicMainActivity.class.getName(), next.getComponent().getClassName());
        Bitmap cropped = Photos.decode(new File(next.getStringExtra("imagePath")));
        assertEquals(cropped.getWidth(), cropped.getHeight());

        Activity deco = AppRun.open(next);
        PuzzleFrameLayout canvas = deco.findViewById(R.id.sticker_view);
        // The decoration screen adds the photo as its only canvas child once it is loaded, and the
        // test waits for that.
        assertTrue(Photos.await(() -> canvas.getChildCount() == 1, 5));
        PuzzleItemView base = (PuzzleItemView) canvas.getChildAt(0);
        // The base item reports photo type 5 here and keeps the square shape that the crop
        // produced.
        assertEquals(5, base.getPhotoType());
        assertEquals(base.getBitmapWidth(), base.getBitmapHeight());
    }

    @Test
    public void decoratedPhotoWithAFrameAndAStickerSaves() throws Exception {
        Application app = Photos.host();
        // Photos.host resets the quality style to 1, so style 2 is set after it; the save below
        // comes out at the larger size.
        AppPreferences.getInstance().setQualityStyle(2);
        File photo = Photos.write("square.jpg", 200, 200, Color.GREEN);
        Activity deco = AppRun.open(new Intent(app, DecopicMainActivity.class).putExtra("imagePath", photo.getAbsolutePath()));
        PuzzleFrameLayout canvas = deco.findViewById(R.id.sticker_view);
        assertTrue(Photos.await(() -> canvas.getChildCount() == 1, 5));
        // Each button opens a picker for a result, and Collage.forResult runs the given callback
        // on that picker screen.
        Collage.tap(deco, R.id.btn_sticker_frame);
        Collage.forResult(deco, AddFrameActivity.class, f -> Collage.pickFrame(f, "b_biankuang_"));
        Collage.tap(deco, R.id.btn_sticker_trinket);
        Collage.forResult(deco, AddTrinketActivity.class, Collage::pickFirstSticker);
        // After both picks the canvas holds three children, and child 1 is asserted to have photo
        // type 4.
        assertTrue(Photos.await(() -> canvas.getChildCount() == 3, 2));
        assertEquals(4, ((PuzzleItemView) canvas.getChildAt(1)).getPhotoType());
        // The drag starts at the canvas centre (240, 360) and ends at (100, 600). At the save
        // scale of 1.5 that end point becomes (150, 900), which is where the sticker pixel is
        // sampled below.
        Collage.drag(canvas, 240, 360, 100, 600);

        Collage.tap(deco, R.id.btn_sticker_return);
        // The return button starts ShareAndSaveActivity, and opening that activity performs the
        // save. The test polls for up to ten seconds until AppEnvironment reports a saved path
        // whose file is non-empty.
        Intent share = shadowOf(deco).getNextStartedActivity();
        assertEquals(ShareAndSaveActivity.class.getName(), share.getComponent().getClassName());
        AppRun.open(share);
        assertTrue("saved", Photos.await(() -> AppEnvironment.getSavedPath() != null && new File(AppEnvironment.getSavedPath()).length() > 0, 10));
        File saved = new File(AppEnvironment.getSavedPath());
        Bitmap jpeg = Photos.decode(saved);
        // quality 2: the 480 x 720 canvas at 720 x 1080
        assertEquals(Arrays.asList(720, 1080), Arrays.asList(jpeg.getWidth(), jpeg.getHeight()));
        // (10, 540) is at the left edge, halfway down the 720 x 1080 image, and (360, 540) is its
        // centre.
        int frame = jpeg.getPixel(10, 540);
        // the photo fills the width; the frame's border covers its edge
        assertTrue("frame", !CollageTest.near(frame, Color.GREEN));
        assertTrue("photo", CollageTest.near(jpeg.getPixel(360, 540), Color.GREEN));
        int sticker = jpeg.getPixel(150, 900);
        // The sticker is checked only loosely, as a strong red with little green, rather than
        // against an exact colour.
        assertTrue("sticker", Color.red(sticker) > 200 && Color.green(sticker) < 180);
    }

    @Test
    public void eachCropModeCutsItsRatio() throws Exception {
        Application app = Photos.host();
        File photo = Photos.write("wide.jpg", 300, 150, Color.GREEN);
        // ACTION_VIEW carries the photo as the intent data, whereas the earlier SEND intent used
        // EXTRA_STREAM; both routes reach the same crop screen.
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(app, DecopicActivity.class).setDataAndType(Uri.fromFile(photo), "image/jpeg");
        // 300 x 150 photo; "screen size" is the 480 x 720 canvas (the screen less the 48 dp bar);
        // "free" only lifts the ratio of the window it finds (the whole photo at first)
        int[][] modes = {{R.id.widget_original, 300, 150}, {R.id.widget_screen, 100, 150}, {R.id.widget_one2one, 150, 150},
                {R.id.widget_three2four, 112, 150}, {R.id.widget_notlimit, 300, 150}};
        // Each row holds the mode button, the expected width and the expected height.
        // Three-to-four at a height of 150 is 112.5 wide, truncated to 112. Screen size uses the
        // 2:3 ratio of 480 x 720, so a height of 150 gives a width of 100.
        for (int[] mode : modes) {
            // Each mode reuses the same intent but opens a fresh crop screen, so one mode's choice
            // never carries into the next.
            Activity crop = crop(view, mode[0]);
            Bitmap cropped = Photos.decode(new File(shadowOf(crop).getNextStartedActivity().getStringExtra("imagePath")));
            // The message names the mode's resource entry, so a failure says which mode cut the
            // wrong size.
            assertEquals(crop.getResources().getResourceEntryName(mode[0]), mode[1] + "x" + mode[2], cropped.getWidth() + "x" + cropped.getHeight());
        }
    }

    @Test
    public void missingOrUnreadablePhotoClosesTheCropScreen() throws Exception {
        Application app = Photos.host();
        // The broken file holds plain text under a .jpg name, so it exists but cannot be decoded;
        // gone.jpg is never written at all.
        File broken = new File(Photos.cameraDir(), "broken.jpg");
        java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
        for (File file : new File[] {new File(Photos.cameraDir(), "gone.jpg"), broken}) {
            Activity crop = AppRun.open(new Intent(Intent.ACTION_SEND).setClass(app, DecopicActivity.class).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
            assertTrue(file.getName(), Photos.await(crop::isFinishing, 5));
            // Neither file leads the crop screen to start another activity.
            assertNull(shadowOf(crop).getNextStartedActivity());
        }
    }

    @Test
    public void intentWithoutAPictureSaysSoAndClosesTheCropScreen() throws Exception {
        Application app = Photos.host();
        // Three intents lack a picture: a SEND with a type but no stream, an EDIT with no data,
        // and the app's own decopic action with no data.
        for (Intent intent : new Intent[] {new Intent(Intent.ACTION_SEND).setType("image/jpeg"), new Intent(Intent.ACTION_EDIT),
                new Intent("com.mt.mttt.intent.action.DECOPIC")}) {
            // Toasts are reset on each pass, so a toast from an earlier intent cannot satisfy this
            // one's check.
            ShadowToast.reset();
            Activity crop = AppRun.open(intent.setClass(app, DecopicActivity.class));
            assertTrue(intent.getAction(), Photos.await(crop::isFinishing, 5));
            assertTrue(ShadowToast.showedToast(app.getString(R.string.file_path_error)));
        }
    }

    @Test
    public void decorationWithoutItsPictureSaysSoAndCloses() throws Exception {
        Application app = Photos.host();
        // The intent has no imagePath extra.
        Activity deco = AppRun.open(new Intent(app, DecopicMainActivity.class));
        assertTrue(Photos.await(deco::isFinishing, 5));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.file_unexists)));
    }

    @Test
    public void collageOfAMissingFileSaysSoAndCloses() throws Exception {
        Application app = Photos.host();
        // The puzzle action carries the file URI of a photo that is never written.
        Activity puzzle = AppRun.open(new Intent("com.mt.mttt.intent.action.PUZZLE", Uri.fromFile(new File(Photos.cameraDir(), "gone.jpg")))
                .setClass(app, PuzzleActivity.class));
        assertTrue(Photos.await(puzzle::isFinishing, 5));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.file_unexists)));
    }

    @Test
    public void lockedPhotoStaysAndHomeAsksBeforeDroppingChanges() throws Exception {
        Application app = Photos.host();
        File photo = Photos.write("p.jpg", 200, 200, Color.GREEN);
        Activity deco = AppRun.open(new Intent(app, DecopicMainActivity.class).putExtra("imagePath", photo.getAbsolutePath()));
        PuzzleFrameLayout canvas = deco.findViewById(R.id.sticker_view);
        assertTrue(Photos.await(() -> canvas.getChildCount() == 1, 5));
        PuzzleItemView base = (PuzzleItemView) canvas.getChildAt(0);
        float[] at = base.getMatrixInfo();
        Collage.drag(canvas, 240, 360, 200, 300);
        // While locked, a drag from the centre leaves the base item's matrix values unchanged
        // within 0.01.
        assertArrayEquals("locked at first", at, base.getMatrixInfo(), 0.01f);
        assertTrue("the side widget starts open", deco.findViewById(R.id.btn_lockwidget).isShown());
        // The lock button toggles. After this tap the drag moves the base, and its first matrix
        // value falls by 40 as the finger moves from x 240 to x 200.
        Collage.tap(deco, R.id.btn_lockwidget);
        Collage.drag(canvas, 240, 360, 200, 300);
        assertEquals(at[0] - 40, base.getMatrixInfo()[0], 0.5f);
        // A second tap locks the base again, so dragging back leaves the value at at[0] - 40
        // instead of returning it to at[0].
        Collage.tap(deco, R.id.btn_lockwidget);
        Collage.drag(canvas, 200, 300, 240, 360);
        assertEquals(at[0] - 40, base.getMatrixInfo()[0], 0.5f);

        Collage.tap(deco, R.id.btn_sticker_home);
        assertTrue("still open until the question is answered", !deco.isFinishing());
        Dialog question = ShadowDialog.getLatestDialog();
        // The dialog is matched by its text: its view tree must hold the give-up message, and OK
        // is clicked by its label, after which the screen finishes.
        assertTrue(AppRun.texts(question.getWindow().getDecorView()).contains(deco.getString(R.string.give_up_opt_current_pic)));
        assertTrue(Collage.clickText(question.getWindow().getDecorView(), deco.getString(R.string.ok)));
        assertTrue(deco.isFinishing());
    }
}
