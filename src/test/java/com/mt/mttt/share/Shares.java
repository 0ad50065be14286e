package com.mt.mttt.share;

import android.graphics.Bitmap;
import android.os.Environment;

import com.mt.mttt.app.AppEnvironment;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Multipart;
import stubserver.StubServers;

/** The saved collage, bounded waits, and the requests that reached a stand-in. */
final class Shares {
    private Shares() {}

    /** Writes a JPEG as the saved collage (the path ShareAndSaveActivity and the share screens read). */
    static File savedPicture() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/MTTT_share.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppEnvironment.clearPreference(file.getAbsolutePath());
        return file;
    }

    /**
     * A fresh start for a test: no requests logged, no token refused, and the account store (whose
     * preferences are static, and so are the share clients that hold it) on this test's application.
     */
    static void reset(android.content.Context app) {
        new com.mt.mttt.share.data.AccountStore(app);
        StubServers.REQUESTS.clear();
        stubserver.SinaService.REVOKED.clear();
        stubserver.SinaService.TOKENS.clear();
        stubserver.SinaService.FOLLOWS.clear();
        stubserver.TencentService.REVOKED.clear();
        stubserver.RenrenService.REVOKED.clear();
        stubserver.QzoneService.REVOKED.clear();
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

    /** The message of the latest dialog that is not a progress dialog, or null. */
    static String resultDialog() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || dialog instanceof android.app.ProgressDialog) return null;
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    /** The texts of the latest dialog of any kind (the app's StyledDialog included), empty without one. */
    static List<String> dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<>() : com.mt.mttt.AppRun.texts(dialog.getWindow().getDecorView());
    }

    /** The multipart bodies posted to host + path, in order. */
    static List<Map<String, byte[]>> uploads(String host, String path) {
        List<Map<String, byte[]>> found = new ArrayList<>();
        synchronized (StubServers.REQUESTS) {
            for (StubServers.Request r : StubServers.REQUESTS) {
                if (r.host.equals(host) && r.path.equals(path) && r.contentType != null && r.contentType.startsWith("multipart/")) found.add(Multipart.parse(r));
            }
        }
        return found;
    }
}
