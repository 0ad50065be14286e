/*
 * Checks that hiding or deleting a theme, or one of its materials, on the manage screens changes
 * what the background picker offers. setUp rebuilds a finished Spring download: it fetches the
 * theme list into MaterialCenterState, stores it, copies the served spring.zip into the material
 * folder, imports it and marks theme 101 downloaded. Each test then acts on a list row and reopens
 * AddBgPicActivity, whose list pickerBackgrounds reduces to file names. Lists are measured and
 * laid out by hand so they have child rows to search.
 */
package com.mt.mttt.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.AddBgPicActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.materialCenter.MaterialCenterState;
import com.mt.mttt.materialCenter.ThemeRepository;
import com.mt.mttt.materialManage.MaterialThemeManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.ThemeService;

@RunWith(RobolectricTestRunner.class)
public class MaterialManageTest {
    private Application app;
    private MaterialEntityManager materials;

    /** The state a finished download of "Spring" leaves: its theme row marked downloaded, its zip imported. */
    @Before
    public void setUp() throws Exception {
        MaterialRun.setUpHost();
        app = RuntimeEnvironment.getApplication();
        materials = new MaterialEntityManager(app);
        materials.importBundledMaterials();
        MaterialCenterState state = MaterialCenterState.getInstance();
        ThemeRepository.getInstance(app).fetchThemes(state);
        // The themes must be stored first, so that theme 101 has a row for
        // updateThemeDownloadState to mark.
        materials.insertThemes(state.getThemes());
        File zip = new File(AppEnvironment.getMaterialDir(), "101spring.zip");
        // Files.copy without REPLACE_EXISTING throws if 101spring.zip already exists, so each test
        // needs a material folder that does not yet hold it.
        Files.copy(new File(ThemeService.folder, "spring.zip").toPath(), zip.toPath());
        assertTrue(materials.importDownloadedZip(zip.getPath()));
        materials.updateThemeDownloadState(101, 1);
    }

    private List<String> pickerBackgrounds() throws Exception {
        Activity picker = AppRun.open(new Intent(app, AddBgPicActivity.class).putExtra("mCurSelectedId", "default_bg"));
        List<MaterialRecord> shown = ReflectionHelpers.getField(picker, "allEntities");
        // Full thumbnail paths are cut to file names so checks can compare names such as
        // b_beijing_s1.jpg.
        return shown.stream().map(MaterialRecord::getThumbnailPath).map(p -> new File(p).getName()).toList();
    }

    private View row(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.theme_info_list);
        // An unspecified measure followed by a 480 by 2000 layout creates the children; rows below
        // that height would not be found and would raise the AssertionError.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void hiddenThemeLeavesPicker() throws Exception {
        // Baseline: before anything is hidden, the Spring background is on offer.
        assertTrue(pickerBackgrounds().contains("b_beijing_s1.jpg"));
        Activity manage = AppRun.open(new Intent(app, MaterialThemeManage.class));
        ((CompoundButton) row(manage, "Spring").findViewById(R.id.togbtn_edit)).setChecked(false);
        assertFalse(pickerBackgrounds().contains("b_beijing_s1.jpg"));
        // opened again, the switch still reads hidden, and one tap shows the theme again
        manage = AppRun.open(new Intent(app, MaterialThemeManage.class));
        CompoundButton toggle = row(manage, "Spring").findViewById(R.id.togbtn_edit);
        assertFalse(toggle.isChecked());
        // A click, unlike setChecked, goes through the switch's own click handling; the two-second
        // idle lets its slide finish before the picker is read.
        toggle.performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // the switch's slide
        assertTrue(pickerBackgrounds().contains("b_beijing_s1.jpg"));
    }

    /** The theme's detail list, opened from the manage screen and laid out. */
    private ListView details(String theme) throws Exception {
        Activity manage = AppRun.open(new Intent(app, MaterialThemeManage.class));
        ListView themes = manage.findViewById(R.id.theme_info_list);
        View row = row(manage, theme);
        // The child index serves as the position, which matches the adapter position because a
        // freshly laid-out list starts at its first row.
        themes.performItemClick(row, themes.indexOfChild(row), 0);
        Activity detail = AppRun.open(org.robolectric.Shadows.shadowOf(manage).getNextStartedActivity());
        ListView list = detail.findViewById(R.id.material_info_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void hiddenMaterialLeavesPicker() throws Exception {
        ListView list = details("Spring");
        CompoundButton background = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton toggle = list.getChildAt(i).findViewById(R.id.togbtn_edit);
            // Each switch's tag holds its MaterialRecord; the row whose path is "beijing" is
            // picked, and if several match, the last one wins.
            if (toggle != null && ((MaterialRecord) toggle.getTag()).getPath().equals("beijing")) background = toggle;
        }
        MaterialRecord material = (MaterialRecord) background.getTag();
        background.setChecked(false);
        List<String> shown = pickerBackgrounds();
        assertFalse(shown.contains(new File(material.getThumbnailPath()).getName()));
        // A different background, b_beijing_11.jpg, still shows, so only the one material was
        // hidden and not the whole set.
        assertTrue(shown.contains("b_beijing_11.jpg"));
    }

    @Test
    public void themeWithoutFramesListsEachMaterialOnce() throws Exception {
        // A second pack, Cute with id 102, is imported the same way setUp imports Spring.
        File zip = new File(AppEnvironment.getMaterialDir(), "102cute.zip");
        Files.copy(new File(ThemeService.folder, "cute.zip").toPath(), zip.toPath());
        assertTrue(materials.importDownloadedZip(zip.getPath()));
        materials.updateThemeDownloadState(102, 1);
        ListView list = details("Cute");
        int switches = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.togbtn_edit) != null) switches++;
        }
        assertEquals(3, switches); // one background and two stickers, each with its switch
        // The first row carries the background section's heading, the select_bg_pic string.
        assertTrue(AppRun.texts(list.getChildAt(0)).contains(app.getString(R.string.select_bg_pic)));
    }

    @Test
    public void deletedThemeLosesRowsAndFiles() throws Exception {
        Activity manage = AppRun.open(new Intent(app, MaterialThemeManage.class));
        ((CompoundButton) manage.findViewById(R.id.togbtn_edit)).setChecked(true);
        row(manage, "Spring").findViewById(R.id.btn_delete).performClick();
        // Deletion waits for the OK button in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Rows and files are removed asynchronously, so each removal is polled for up to five
        // seconds.
        assertTrue(MaterialRun.await(() -> materials.queryMaterials("(theme_id=101)", false).isEmpty(), 5));
        assertTrue(MaterialRun.await(() -> !new File(AppEnvironment.getMaterialDir(), "101sprin").exists(), 5));
        assertFalse(pickerBackgrounds().contains("b_beijing_s1.jpg"));
        // Only Spring's background goes; b_beijing_11.jpg is still offered after the delete.
        assertTrue(pickerBackgrounds().contains("b_beijing_11.jpg"));
    }
}
