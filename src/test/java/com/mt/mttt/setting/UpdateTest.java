/*
 * Robolectric tests of the update check started from the settings screen's update row, with
 * UpdateService answering from a per-test folder. setUp points UpdateService.folder at a temporary
 * copy that holds mttt-2.apk, and tearDown puts the shared folder back for later tests; offer
 * writes the update.json that the check reads. check taps the row, waits for the progress dialog
 * to close and returns the dialog shown after it, or null. One test follows a newer version
 * through DownloadService; the other checks that an equal version or an unparseable reply gives
 * only a toast.
 */
package com.mt.mttt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.renvozo.net.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.UpdateService;

/** The update check from the settings screen against the update stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Captured when the instance is built, before setUp replaces it, so the apk can be copied out
     * of it and the folder restored in tearDown.
     */
    private final File served = UpdateService.folder;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        SettingRun.setUpHost();
        UpdateService.folder = temp.newFolder("update");
        // Only mttt-2.apk is copied; the download test writes its second apk into the temporary
        // folder itself.
        Files.copy(new File(served, "mttt-2.apk").toPath(), new File(UpdateService.folder, "mttt-2.apk").toPath());
        settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SettingRootActivity.class));
    }

    @After
    public void tearDown() {
        UpdateService.folder = served;
    }

    /**
     * Only the version varies: the title becomes "Version N", and the update type, download file
     * and content text stay fixed. The tests treat offer(2) as newer than the app and offer(1) as
     * the same version.
     */
    private void offer(int version) throws Exception {
        Files.writeString(new File(UpdateService.folder, "update.json").toPath(), "{\"updatedata\":{\"version\":" + version
                + ",\"updatetype\":0,\"title\":\"Version " + version + "\",\"url\":\"http://updates.example/files/mttt-2.apk\",\"content\":\"Faster\"}}");
    }

    /** Taps the update row and waits until the check is over (its progress dialog closed). */
    private Dialog check() throws Exception {
        // The dialog from before the tap is remembered so an older dialog that ShadowDialog still
        // reports is not taken for a result.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.layout_set_sys_update).performClick();
        // The dialog that appears right after the click is taken to be the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The check gets up to 10 s; the await result is ignored, so a slow check surfaces as a
        // wrong return value.
        SettingRun.await(() -> !progress.isShowing(), 10);
        // One more second for a result dialog to follow; if none appears, the latest dialog is
        // still the progress one.
        SettingRun.await(() -> ShadowDialog.getLatestDialog() != progress, 1);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null means nothing new appeared after the progress dialog, which is how the toast-only
        // outcomes are recognised.
        return latest == progress || latest == before ? null : latest;
    }

    @Test
    public void newerVersionShowsDialogAndDownloads() throws Exception {
        offer(2);
        Dialog dialog = check();
        // The collected texts double as the failure message, so a mismatch shows what the dialog
        // actually displayed.
        List<String> texts = AppRun.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Version 2") && texts.contains("Faster"));
        View download = null;
        // The download button is found by its label among the touchable views, not by id; if
        // several match, the last one wins.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (AppRun.texts(v).contains(settings.getString(R.string.download))) download = v;
        }
        download.performClick();
        // the service is bound, as the system would, with the intent the app sent
        Intent bind = ReflectionHelpers.getStaticField(DownloadService.class, "bindIntent");
        assertEquals("http://updates.example/files/mttt-2.apk", bind.getStringExtra(DownloadService.EXTRA_URL));
        // create() runs the service's onCreate, and onBind is then called directly with the intent
        // the app sent.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        service.onBind(bind);
        // a second download bound to the same service right after: each keeps its own file
        Files.write(new File(UpdateService.folder, "mttt-3.apk").toPath(), new byte[100]);
        // The second intent copies the first and changes only EXTRA_URL, so the two downloads
        // differ in nothing else.
        service.onBind(new Intent(bind).putExtra(DownloadService.EXTRA_URL, "http://updates.example/files/mttt-3.apk"));
        // The saved file sits under download/ on external storage and carries the url's file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/mttt-2.apk");
        // Completion is judged by length: within 10 s each, the first file must reach the served
        // mttt-2.apk's size and the second must reach 100 bytes.
        assertTrue(SettingRun.await(() -> saved.length() == new File(served, "mttt-2.apk").length(), 10));
        assertTrue(SettingRun.await(() -> new File(saved.getParent(), "mttt-3.apk").length() == 100, 10));
    }

    @Test
    public void sameVersionOrFailedCheckShowsOnlyAToast() throws Exception {
        offer(1);
        assertEquals(null, check());
        assertEquals(settings.getString(R.string.unupdate), ShadowToast.getTextOfLatestToast());
        // Waits out the 800 ms the screen needs before it takes the next tap.
        Thread.sleep(850);

        // A reply that is not JSON must count as a failed check: the network_unstable toast, no
        // result dialog, and the settings screen still open.
        Files.writeString(new File(UpdateService.folder, "update.json").toPath(), "not json");
        assertEquals(null, check());
        assertEquals(settings.getString(R.string.network_unstable), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }
}
