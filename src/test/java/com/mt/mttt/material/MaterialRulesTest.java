/*
 * Each test runs the material centre against its own copy of the stub server's folder. setUp
 * copies every served file into a JUnit temporary folder and points ThemeService.folder at it, and
 * tearDown points it back. That keeps packs added here away from other test classes. servePack
 * adds a pack to the copy, and download opens a pack's page, taps download and waits for the
 * button to come back. The network is Wi-Fi, so no question comes between the tap and the
 * download.
 */
package com.mt.mttt.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.AppPreferences;
import com.renvozo.net.DownloadInfo;
import com.renvozo.net.DownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.ThemeService;

/** The rules the centre and its downloads rest on: app version of a pack, the server's update time, failed and cut downloads. */
@RunWith(RobolectricTestRunner.class)
public class MaterialRulesTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Captured when the test object is built, before setUp swaps the folder, so it still names the
     * shared folder for copying and for restoring.
     */
    private final File served = ThemeService.folder;
    private MaterialEntityManager materials;

    @Before
    public void setUp() throws Exception {
        MaterialRun.setUpHost();
        MaterialRun.useNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        materials = new MaterialEntityManager(RuntimeEnvironment.getApplication());
        ThemeService.folder = temp.newFolder("themes");
        for (File f : served.listFiles()) Files.copy(f.toPath(), new File(ThemeService.folder, f.getName()).toPath());
    }

    @After
    public void tearDown() {
        ThemeService.folder = served;
    }

    /** Adds a pack to the served folder. */
    private void servePack(String file, int id, String name, int compatible, byte[] zip) throws IOException {
        Files.writeString(new File(ThemeService.folder, file + ".properties").toPath(),
                "id=" + id + "\nname=" + name + "\ncompatible=" + compatible + "\ntop=0\n");
        // Every added pack reuses Spring's icon.
        Files.copy(new File(served, "spring.png").toPath(), new File(ThemeService.folder, file + ".png").toPath());
        Files.write(new File(ThemeService.folder, file + ".zip").toPath(), zip);
        // Modification times for files whose names begin with the pack name are moved 5000 ms past
        // now, later than anything already served.
        for (File f : ThemeService.folder.listFiles()) if (f.getName().startsWith(file)) f.setLastModified(System.currentTimeMillis() + 5000);
    }

    private static List<String> listed(Activity centre) {
        return AppRun.texts(centre.findViewById(R.id.theme_info_list));
    }

    @Test
    public void packForNewerAppIsNotListed() throws Exception {
        // The failure message prints the whole list, so a missing Spring shows what the centre did
        // list.
        servePack("future", 103, "Future", 99, Files.readAllBytes(new File(served, "cute.zip").toPath()));
        List<String> names = listed(MaterialRun.openCentre());
        assertTrue(names.toString(), names.contains("Spring"));
        assertFalse(names.contains("Future"));
    }

    @Test
    public void newerUpdateTimeRefreshesStoredList() throws Exception {
        MaterialRun.openCentre();
        // The first open stores the server's update time in AppPreferences; the second open must
        // store a later one.
        String first = AppPreferences.getInstance().getUpdateTime();
        assertNotNull(first);
        servePack("autumn", 104, "Autumn", 0, Files.readAllBytes(new File(served, "cute.zip").toPath()));
        assertTrue(listed(MaterialRun.openCentre()).contains("Autumn"));
        // compareTo compares the stored strings character by character.
        assertTrue(AppPreferences.getInstance().getUpdateTime().compareTo(first) > 0);
        // Exactly one row for theme 104: the refresh stores the new pack once.
        assertEquals(1, materials.queryThemesBySelection("(theme_id=104)").size());
    }

    @Test
    public void storedListShowsWhenServerFails() throws Exception {
        MaterialRun.openCentre();
        // An id that is not a number breaks the served list; the centre must fall back on the list
        // stored by the first open.
        Files.writeString(new File(ThemeService.folder, "broken.properties").toPath(), "id=none\n");
        List<String> names = listed(MaterialRun.openCentre());
        assertTrue(names.toString(), names.contains("Spring") && names.contains("Cute"));
    }

    /** Taps download on the pack's page (on Wi-Fi: no question) and waits for the page to settle. */
    private Activity download(String name, Runnable beforeTap) throws Exception {
        Activity detail = MaterialRun.openTheme(MaterialRun.openCentre(), name);
        // beforeTap runs after the page is open and before the tap, so a test can break a pack
        // that the centre already lists.
        beforeTap.run();
        View button = detail.findViewById(R.id.btn_download);
        button.performClick();
        // The result of await is ignored; the assertions after the call check the page's state.
        MaterialRun.await(() -> button.getVisibility() == View.VISIBLE && button.isEnabled(), 10);
        return detail;
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        servePack("lost", 105, "Lost", 0, Files.readAllBytes(new File(served, "cute.zip").toPath()));
        // The zip is removed after the pack is listed, so the download itself fails.
        Activity detail = download("Lost", () -> new File(ThemeService.folder, "lost.zip").delete());
        assertTrue(detail.findViewById(R.id.btn_download).isEnabled());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(detail.getString(R.string.need_reload)));
        assertTrue(materials.queryMaterials("(theme_id=105)", false).isEmpty());
    }

    @Test
    public void cutDownloadImportsNothing() throws Exception {
        byte[] zip = Files.readAllBytes(new File(served, "cute.zip").toPath());
        // Only the first half of a valid zip is served, so the download ends with a cut archive.
        servePack("cut", 106, "Cut", 0, Arrays.copyOf(zip, zip.length / 2));
        Activity detail = download("Cut", () -> { });
        assertTrue(detail.findViewById(R.id.btn_download).isEnabled());
        assertTrue(materials.queryMaterials("(theme_id=106)", false).isEmpty());
        // The theme's row goes back to the not-started state code rather than staying marked as
        // downloading.
        assertEquals(DownloadInfo.toStateCode(DownloadStatus.UNSTART), materials.queryThemesBySelection("(theme_id=106)").get(0).getDownloadState());
    }
}
