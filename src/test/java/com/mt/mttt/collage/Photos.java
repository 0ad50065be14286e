package com.mt.mttt.collage;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.mt.mttt.AppRun;
import com.mt.mttt.mtalbum.SelectedImages;
import com.mt.mttt.mtalbum.selection.AlbumSelection;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.material.database.access.MaterialEntityManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test photos in the media store's folder, the bundled materials, and bounded waits. */
final class Photos {
    private Photos() {}

    /** The host (AppRun) with the bundled materials imported, as the first start does. */
    static Application host() throws Exception {
        // the picks are kept for the process (singletons), which outlives one test here
        SelectedImages.getInstance().clear();
        AlbumSelection.getInstance().clear();
        Application app = AppRun.setUpHost();
        // AppPreferences is a singleton too: the settings the collage reads start from their defaults
        AppPreferences.getInstance().setVoiceStyle(0);
        AppPreferences.getInstance().setPuzzleWhite(0);
        AppPreferences.getInstance().setPuzzleShade(0);
        AppPreferences.getInstance().setQualityStyle(1);
        new MaterialEntityManager(app).importBundledMaterials();
        return app;
    }

    static File cameraDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        return dir;
    }

    /** A JPEG (or PNG by name) of one colour in the camera folder. */
    static File write(String name, int width, int height, int color) throws Exception {
        return write(new File(cameraDir(), name), width, height, color);
    }

    static File write(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Idles the main looper until the condition holds, at most the given seconds. */
    static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
