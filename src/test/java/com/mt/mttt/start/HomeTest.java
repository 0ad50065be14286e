/*
 * Tests the home screen, RootActivity, and MoreFunctionActivity under Robolectric, each test
 * starting from StartHost.fresh. The tap helper waits out the screen's click lock, clicks an
 * entry, asserts that a screen starts and opens it, so one home activity can be tapped repeatedly
 * in a row. Other tests install a package to steer MoreFunctionActivity's buttons, and set
 * preference flags before opening RootActivity to check the material and version badges and the
 * options menu's update check and exit.
 */
package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.MoreFunctionActivity;
import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.materialCenter.MaterialCenterActivity;
import com.mt.mttt.mtalbum.AlbumActivity;
import com.mt.mttt.setting.SettingRootActivity;
import com.mt.mttt.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (RootActivity): its entries and MoreFunctionActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        StartHost.fresh();
    }

    /**
     * Returns the started intent after opening it, so callers check the target class and extras
     * while the next screen has run its startup.
     */
    private static Intent tap(Activity activity, int id) throws Exception {
        Thread.sleep(900); // the screen's click lock lasts 800 ms
        // One settle step after the wait lets the home screen finish pending work before the
        // click.
        StartHost.settle(activity, 1);
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen opens for " + activity.getResources().getResourceEntryName(id), next);
        AppRun.open(next);
        return next;
    }

    @Test
    public void eachHomeEntryOpensItsScreen() throws Exception {
        Activity root = AppRun.open(new Intent(BaseApplication.getInstance(), RootActivity.class));
        assertEquals(AlbumActivity.class.getName(), tap(root, R.id.btn_puzzle).getComponent().getClassName());
        Intent single = tap(root, R.id.btn_decopic);
        assertEquals(AlbumActivity.class.getName(), single.getComponent().getClassName());
        // The single-picture entry passes isMulitSelected false; the default of true makes false
        // mean it was set.
        assertFalse(single.getBooleanExtra("isMulitSelected", true));
        assertEquals(MaterialCenterActivity.class.getName(), tap(root, R.id.btn_material_center).getComponent().getClassName());
        // Read after the material-center visit, the new-material badge is hidden.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.new_material_count_tip).getVisibility());
        assertEquals(SettingRootActivity.class.getName(), tap(root, R.id.rl_setting).getComponent().getClassName());
    }

    @Test
    public void moreFunctionButtonsFollowWhetherEachAppIsInstalled() throws Exception {
        // Installs a package named com.mt.mtgif so the gif button shows the app_gif label and
        // launches that package.
        PackageInfo gif = new PackageInfo();
        gif.packageName = "com.mt.mtgif";
        shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(gif);
        Activity more = AppRun.open(new Intent(BaseApplication.getInstance(), MoreFunctionActivity.class));

        assertEquals(more.getString(R.string.app_gif), ((android.widget.Button) more.findViewById(R.id.btn_home_gif)).getText().toString());
        more.findViewById(R.id.btn_home_gif).performClick();
        assertEquals("com.mt.mtgif", shadowOf(more).getNextStartedActivity().getComponent().getPackageName());
        // Waits out the click lock again before the second button.
        Thread.sleep(900);
        StartHost.settle(more, 1);
        more.findViewById(R.id.btn_home_xiuxiu).performClick();
        // The photo editor's package is not installed here, so its button opens a web page
        // instead.
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://photo-editor.example/android/mobile/", page.getDataString());
    }

    @Test
    public void badgesFollowTheChecksAndTheMenuChecksForUpdatesThenExits() throws Exception {
        AppPreferences.getInstance().setHasNewMaterial(true); // the start's theme check found new packs
        AppPreferences.getInstance().setShowNew(true); // and its push check a new version
        // Two settle steps let the screen apply both flags to its badges.
        RootActivity root = (RootActivity) StartHost.settle(AppRun.open(new Intent(BaseApplication.getInstance(), RootActivity.class)), 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.new_material_count_tip).getVisibility());
        assertTrue(root.findViewById(R.id.imgv_new_soft_tip).isShown());

        shadowOf(root).clickMenuItem(Menu.FIRST + 1); // check for updates: the update stand-in offers version 2
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse("a manual check clears the badge", root.findViewById(R.id.imgv_new_soft_tip).isShown());
        Dialog offer = null;
        // Polls up to 40 settle steps for a showing dialog that has a title view, skipping other
        // dialogs that may be latest.
        for (int i = 0; i < 40 && offer == null; i++) {
            StartHost.settle(root, 1);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.title) != null) offer = latest;
        }
        assertTrue(StartHost.requested("updates.example", "/push/update.json"));
        // The title gives the version offered by the update server.
        assertEquals("New version 2.0", ((TextView) offer.findViewById(R.id.title)).getText().toString());

        shadowOf(root).clickMenuItem(Menu.FIRST); // exit
        // The exit item finishes the home screen.
        assertTrue(root.isFinishing());
    }
}
