/*
 * Runs a theme download end to end under Robolectric and then checks that the pack shows up in
 * both pickers. setUp resets the host statics, imports the bundled materials and reports a mobile
 * connection. The test opens the material centre through MaterialRun and taps download on the
 * Spring page. It confirms the mobile-data question, then waits on the database, the stub server's
 * download count and the closing notice. Finally it opens the background and frame pickers and
 * reads their private lists by reflection.
 */
package com.mt.mttt.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.AddBgPicActivity;
import com.mt.mttt.activity.AddFrameActivity;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.access.MaterialEntityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ThemeService;

@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadTest {
    private MaterialEntityManager materials;

    @Before
    public void setUp() throws Exception {
        MaterialRun.setUpHost();
        materials = new MaterialEntityManager(RuntimeEnvironment.getApplication());
        materials.importBundledMaterials();
        // A mobile network rather than Wi-Fi is what makes the detail page ask before downloading;
        // the OK click below answers that question.
        MaterialRun.useNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
    }

    @Test
    public void downloadedPackReachesDatabaseAndPicker() throws Exception {
        Activity centre = MaterialRun.openCentre();
        // a page left with the back key and destroyed takes none of the pack's results
        Activity left = MaterialRun.openTheme(centre, "Spring");
        left.onBackPressed();
        new Instrumentation().callActivityOnDestroy(left);
        // Without this pause, a second tap on the Spring row straight after the first would fall
        // inside the list's lock and open nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's click lock
        Activity detail = MaterialRun.openTheme(centre, "Spring");
        // The count defaults to 0 when the server has never served id 101, so the check below
        // expects exactly one more; for example, 3 before means 4 after.
        Integer before = ThemeService.DOWNLOADS.getOrDefault("101", 0);
        detail.findViewById(R.id.btn_download).performClick();
        // not on Wi-Fi: the page asks first
        assertTrue(MaterialRun.clickInDialog(detail.getString(R.string.ok)));
        // MaterialRun.await idles the main looper in 50 ms steps, so callbacks posted from the
        // download get to run while this polls for up to 10 seconds.
        assertTrue(MaterialRun.await(() -> !materials.queryMaterials("(theme_id=101)", false).isEmpty(), 10));
        assertTrue(MaterialRun.await(() -> ThemeService.DOWNLOADS.getOrDefault("101", 0) == before + 1, 5));
        // Exactly two rows: the background and the frame whose thumbnails the pickers are checked
        // for below.
        assertEquals(2, materials.queryMaterials("(theme_id=101)", false).size());
        // the notice names the pack, a space apart from its message
        String tip = "Spring" + detail.getString(R.string.materail_addto_theme);
        // This holds only if the materail_addto_theme string begins with a space.
        assertTrue(tip.startsWith("Spring "));
        assertTrue(MaterialRun.await(() -> AppRun.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(tip), 5));

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddBgPicActivity.class).putExtra("mCurSelectedId", "default_bg");
        Activity picker = AppRun.open(pick);
        // allEntities is private, so it is read by reflection; the s1 thumbnail comes from the
        // Spring pack, not from the bundled set.
        List<MaterialRecord> shown = ReflectionHelpers.getField(picker, "allEntities");
        assertTrue(shown.stream().anyMatch(m -> m.getThumbnailPath().endsWith("b_beijing_s1.jpg")));
        Activity frames = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AddFrameActivity.class).putExtra("mSelectedId", ""));
        List<MaterialRecord> frameItems = ReflectionHelpers.getField(frames, "items");
        assertTrue(frameItems.stream().anyMatch(m -> m.getThumbnailPath().endsWith("b_biankuang_s1.png")));
    }
}
