/*
 * Robolectric tests of the album picker. Each test writes small JPEGs with Photos, opens
 * AlbumActivity, taps this test's camera folder and then grid cells through openFolder and pick.
 * It then checks the selection, the activity started next or the collage canvas. Because the media
 * store keeps folders from earlier tests, cameraFolder finds the right folder by the camera
 * directory path, and Photos.await polls until the asynchronous lists catch up. The cases are
 * picking into a new collage, the nine-photo limit and deselecting, single-pick mode, changing a
 * running collage's photos and folder counts refreshing on resume.
 */
package com.mt.mttt.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.DecopicActivity;
import com.mt.mttt.activity.PuzzleActivity;
import com.mt.mttt.mtalbum.SelectedImages;
import com.mt.mttt.mtalbum.AlbumActivity;
import com.mt.mttt.mtalbum.data.AlbumInfo;
import com.mt.mttt.puzzle.PuzzleFrameLayout;
import com.mt.mttt.puzzle.PuzzleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode decodes and draws the written JPEGs with real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /** Taps the folder (once) and waits for its grid to list at least the given count. */
    static AdapterView<?> openFolder(Activity album, int count) throws Exception {
        ListView list = album.findViewById(R.id.album_list);
        // The folder list fills asynchronously, so this waits until this test's folder is listed.
        assertTrue("folders listed", Photos.await(() -> cameraFolder(list) >= 0, 5));
        int folder = cameraFolder(list); // this test's camera folder (the media store keeps earlier tests' folders)
        // The folder is tapped only while its grid is not shown, so a second call, such as
        // pick(album, 0) after earlier picks, does not tap it again.
        if (album.findViewById(R.id.album_grid) == null || !album.findViewById(R.id.album_grid).isShown())
            list.performItemClick(list.getAdapter().getView(folder, null, list), folder, folder);
        // Waits until the grid exists and its adapter holds at least count images.
        assertTrue("images listed", Photos.await(() -> album.findViewById(R.id.album_grid) != null
                && ((AdapterView<?>) album.findViewById(R.id.album_grid)).getAdapter().getCount() >= count, 5));
        return album.findViewById(R.id.album_grid);
    }

    /** Taps the folder, then the given images of its grid. */
    static void pick(Activity album, int... positions) throws Exception {
        AdapterView<?> grid = openFolder(album, positions.length);
        for (int p : positions) {
            // Lets the previous tap's updates settle before the next cell is looked up.
            ShadowLooper.idleMainLooper();
            // Child indexes count from the first visible row. A cell that is not laid out is null,
            // and a view built by the adapter stands in for the click.
            View cell = grid.getChildAt(p - grid.getFirstVisiblePosition());
            grid.performItemClick(cell != null ? cell : grid.getAdapter().getView(p, null, grid), p, p);
        }
    }

    @Test
    public void albumPicksReachTheCollage() throws Exception {
        Application app = Photos.host();
        File red = Photos.write("red.jpg", 120, 90, Color.RED);
        File blue = Photos.write("blue.jpg", 90, 120, Color.BLUE);
        Activity album = AppRun.open(new Intent(app, AlbumActivity.class));
        // Positions 0 and 1 are the only two photos in this test's folder.
        pick(album, 0, 1);
        album.findViewById(R.id.btn_puzzle).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        Activity puzzle = AppRun.open(next);
        PuzzleFrameLayout canvas = puzzle.findViewById(R.id.puzzle_view);
        // The collage loads its photos asynchronously; two children means both picks arrived.
        assertTrue(Photos.await(() -> canvas.getChildCount() == 2, 5));
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) paths.add(((PuzzleItemView) canvas.getChildAt(i)).getPhotoPath());
        // Only membership is checked, because the canvas order of the two paths is not asserted.
        assertTrue(paths.contains(red.getAbsolutePath()) && paths.contains(blue.getAbsolutePath()));
    }

    @Test
    public void nineAtMostForTheCollageAndOneForTheDecoration() throws Exception {
        Application app = Photos.host();
        // Ten photos, each with a different shade of red.
        for (int i = 0; i < 10; i++) Photos.write("p" + i + ".jpg", 40, 40, Color.rgb(20 * i, 0, 0));
        Activity album = AppRun.open(new Intent(app, AlbumActivity.class));
        pick(album, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // The tenth tap is refused and the selection stays at nine.
        assertEquals(9, SelectedImages.getInstance().size());
        assertEquals(app.getString(R.string.puzzle_pic_large_limit), ShadowToast.getTextOfLatestToast());
        // a second tap on a picked image takes it back out
        pick(album, 0);
        assertEquals(8, SelectedImages.getInstance().size());
        album.finish();

        // single pick (AlbumLauncher.openSingleAlbum): the tap opens the decoration with that photo
        Activity single = AppRun.open(new Intent(app, AlbumActivity.class).putExtra("isMulitSelected", false));
        pick(single, 3);
        Intent next = shadowOf(single).getNextStartedActivity();
        assertEquals(DecopicActivity.class.getName(), next.getComponent().getClassName());
        // Only the p-digit file name is checked, since which photo sits at grid position 3 is not
        // fixed.
        assertTrue(new File(next.getStringExtra("imagePath")).getName().matches("p\\d\\.jpg"));
    }

    @Test
    public void collageTakesMorePhotosFromTheAlbumAndDropsUnpicked() throws Exception {
        Application app = Photos.host();
        File a = Photos.write("a.jpg", 40, 40, Color.RED), b = Photos.write("b.jpg", 40, 40, Color.GREEN);
        // a and b are the collage's starting photos, passed under the extra key the album uses.
        ArrayList<String> start = new ArrayList<>(List.of(a.getAbsolutePath(), b.getAbsolutePath()));
        Activity puzzle = AppRun.open(new Intent(app, PuzzleActivity.class).putStringArrayListExtra("album_pick_image_data", start));
        PuzzleFrameLayout canvas = puzzle.findViewById(R.id.puzzle_view);
        assertTrue(Photos.await(() -> canvas.getChildCount() == 2, 5));
        // c is written after the collage opened, so it can only arrive through the album.
        File c = Photos.write("c.jpg", 40, 40, Color.BLUE);
        Collage.tap(puzzle, R.id.btn_puzzle_picture);
        Collage.forResult(puzzle, AlbumActivity.class, album -> {
            // the strip starts with the photos on the canvas; a is taken out and c added
            assertEquals(2, SelectedImages.getInstance().size());
            AdapterView<?> grid = openFolder(album, 3);
            // Positions are found by path because grid order is not fixed.
            int posA = -1, posC = -1;
            for (int i = 0; i < 3; i++) {
                String p = ((com.mt.mttt.mtalbum.data.ImageItem) grid.getAdapter().getItem(i)).getPath();
                if (p.equals(a.getAbsolutePath())) posA = i;
                if (p.equals(c.getAbsolutePath())) posC = i;
            }
            // Tapping a, which is already selected, removes it and tapping c adds it, leaving b
            // and c.
            pick(album, posA, posC);
            album.findViewById(R.id.btn_puzzle).performClick();
            assertTrue(album.isFinishing());
        });
        // The canvas should end with two items, c last; b keeps its place as the first, checked
        // next.
        assertTrue(Photos.await(() -> canvas.getChildCount() == 2 && ((PuzzleItemView) canvas.getChildAt(1)).getPhotoPath().equals(c.getAbsolutePath()), 3));
        assertEquals(b.getAbsolutePath(), ((PuzzleItemView) canvas.getChildAt(0)).getPhotoPath());
    }

    /** The position of this test's camera folder in the folder list, or -1. */
    static int cameraFolder(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A folder belongs to this test when its cover image lies under the camera directory.
            if (((AlbumInfo) list.getAdapter().getItem(i)).getCoverPath().startsWith(Photos.cameraDir().getAbsolutePath())) return i;
        }
        return -1;
    }

    /** The image count the folder list shows for this test's camera folder. */
    static int cameraCount(ListView list) {
        int i = cameraFolder(list);
        // Returns 0 while the folder is not listed, so a waiting check keeps polling instead of
        // failing.
        return i < 0 ? 0 : ((AlbumInfo) list.getAdapter().getItem(i)).getCount();
    }

    @Test
    public void folderListCatchesUpWithPhotosTakenWhileAway() throws Exception {
        Application app = Photos.host();
        Photos.write("a.jpg", 40, 40, Color.RED);
        // A controller is used so the activity can be paused and resumed.
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)).setup();
        ListView list = controller.get().findViewById(R.id.album_list);
        assertTrue(Photos.await(() -> cameraCount(list) == 1, 5));
        controller.pause();
        Thread.sleep(1100); // a later folder time
        Photos.write("b.jpg", 40, 40, Color.BLUE);
        controller.resume();
        // Resuming reloads the folder list; the count rises from 1 to 2 to include the photo
        // written while paused.
        assertTrue(Photos.await(() -> cameraCount(list) == 2, 5));
    }
}
