/*
 * Sets save, frame and sound preferences through their settings screens and checks them on a
 * collage built as the app builds one. openCollage writes a red 100 by 100 JPEG into the camera
 * folder and opens PuzzleActivity with that path. saveCollage taps back, opens the started save
 * screen and waits until AppEnvironment.getSavedPath names a non-empty file. Native graphics mode
 * lets the saved file be decoded for its size, and the qualifier fixes a 480 by 768 dp mdpi
 * screen.
 */
package com.mt.mttt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.PuzzleActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.puzzle.PuzzleItemView;
import com.mt.mttt.puzzle.PuzzleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The quality and folder settings, as the next saved collage shows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h768dp-mdpi")
public class SaveSettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SettingRun.setUpHost();
        new MaterialEntityManager(app).importBundledMaterials();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Registers 1 << 20 blocks for DCIM, with 1 << 19 of them free and available, so any
        // free-space check on that folder sees room.
        ShadowStatFs.registerStats(dcim, 1 << 20, 1 << 19, 1 << 19);
    }

    /** A collage of one red photo, opened as the album opens it. */
    private Activity openCollage() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/red.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(app, PuzzleActivity.class)
                .putStringArrayListExtra("album_pick_image_data", new ArrayList<>(Arrays.asList(photo.getPath())));
        Activity puzzle = AppRun.open(intent);
        ViewGroup canvas = puzzle.findViewById(R.id.puzzle_view);
        // The canvas gets one child view per photo; waiting for one means the photo has loaded.
        assertTrue(SettingRun.await(() -> canvas.getChildCount() == 1, 5));
        return puzzle;
    }

    /** A one-photo collage saved as the user saves it: the back button leads to the save screen. */
    private File saveCollage() throws Exception {
        Activity puzzle = openCollage();
        puzzle.findViewById(R.id.btn_puzzle_back).performClick();
        AppRun.open(shadowOf(puzzle).getNextStartedActivity());
        // The saved path is null until a save completes, and a non-zero length means the file has
        // been written.
        assertTrue(SettingRun.await(() -> AppEnvironment.getSavedPath() != null && new File(AppEnvironment.getSavedPath()).length() > 0, 10));
        return new File(AppEnvironment.getSavedPath());
    }

    @Test
    public void qualityChoiceSizesSavedPicture() throws Exception {
        Activity quality = AppRun.open(new Intent(app, PhotoQCSettiingActivity.class));
        // The third quality option yields a 720 by 1080 picture from the 100 by 100 photo.
        quality.findViewById(R.id.layout_quality_03).performClick();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saveCollage().getPath(), size);
        assertEquals(Arrays.asList(720, 1080), Arrays.asList(size.outWidth, size.outHeight));
    }

    @Test
    public void frameAndSoundChoicesReachCollage() throws Exception {
        Activity frames = AppRun.open(new Intent(app, PuzzleSettingActivity.class));
        ((CompoundButton) frames.findViewById(R.id.btn_set_white)).setChecked(true);
        ((CompoundButton) frames.findViewById(R.id.btn_set_shade)).setChecked(true);
        Activity voice = AppRun.open(new Intent(app, VoiceSettingActivity.class));
        ((CompoundButton) voice.findViewById(R.id.btn_voice_set)).setChecked(true);
        // Both frame choices and the sound choice are made before the collage opens; the added
        // photo's view then reports both frames.
        PuzzleItemView photo = (PuzzleItemView) ((ViewGroup) openCollage().findViewById(R.id.puzzle_view)).getChildAt(0);
        assertTrue(photo.isWhiteFrame() && photo.isShadeFrame());
        // A non-null mediaPlayer is taken as the sign that the add sound was played.
        assertNotNull("add sound played", ReflectionHelpers.getField(PuzzleManager.getInstance(), "mediaPlayer"));
    }

    private static View row(ListView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        // On failure, the message lists the row texts the list did show and the adapter's item
        // count.
        throw new AssertionError("no folder " + name + " in " + AppRun.texts(list) + " " + list.getAdapter().getCount());
    }

    @Test
    public void chosenFolderReceivesNextSave() throws Exception {
        Activity folders = AppRun.open(new Intent(app, ResultPhotoPathSettingActivity.class));
        folders.findViewById(R.id.btn_choosefolder_newfolder).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Collages");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the folder list refresh with the new folder before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = folders.findViewById(R.id.listfolder);
        View collages = row(list, "Collages");
        list.performItemClick(collages, list.indexOfChild(collages), 0);
        // The row is searched again, with a fresh layout, after the item click, and its choose
        // button is tapped; that choice finishes the screen.
        row(list, "Collages").findViewById(R.id.btn_choosefolder_choose).performClick();
        assertTrue(folders.isFinishing());
        assertEquals("Collages", saveCollage().getParentFile().getName());
    }

    @Test
    public void unwritableFolderIsRefused() throws Exception {
        // Locked is a link inside DCIM to /sys, a folder the app cannot write to.
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Locked").toPath(), new File("/sys").toPath());
        String before = AppEnvironment.getCameraDir();
        Activity folders = AppRun.open(new Intent(app, ResultPhotoPathSettingActivity.class));
        ListView list = folders.findViewById(R.id.listfolder);
        View locked = row(list, "Locked");
        list.performItemClick(locked, list.indexOfChild(locked), 0);
        row(list, "Locked").findViewById(R.id.btn_choosefolder_choose).performClick();
        assertEquals(folders.getString(R.string.save_other_path), ShadowToast.getTextOfLatestToast());
        // A refused folder shows the save_other_path toast, keeps the old camera folder and leaves
        // the screen open.
        assertEquals(before, AppEnvironment.getCameraDir());
        assertTrue(!folders.isFinishing());
    }
}
