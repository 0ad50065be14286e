/*
 * Opens the help pager and the about screen under Robolectric. SettingRun.setUpHost prepares the
 * host and returns the application the intents are built with. The about test follows the privacy
 * button to the page it starts and the guide button to the guide it shows.
 */
package com.mt.mttt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.widget.GuideView;
import com.renvozo.ad.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SettingRun.setUpHost();
    }

    @Test
    public void helpPagesThroughItsImages() throws Exception {
        Activity help = AppRun.open(new Intent(app, SysNewplayhelpActivity.class));
        GuideView pages = help.findViewById(R.id.guide_view);
        ViewGroup dots = help.findViewById(R.id.tip_point_view_group);
        // The help pager holds four pages.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        assertEquals(R.drawable.guide_dot_white, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        // After moving to item 2, the third dot is drawn from guide_dot_white and the first from
        // guide_dot_black.
        assertEquals(R.drawable.guide_dot_black, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aboutShowsVersionOpensPagesAndReplaysGuide() throws Exception {
        AboutActivity about = (AboutActivity) AppRun.open(new Intent(app, AboutActivity.class));
        // The version text starts with "1.0" followed by a space.
        assertTrue(((TextView) about.findViewById(R.id.update_versionId)).getText().toString().startsWith("1.0 "));
        about.findViewById(R.id.btn_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        // The privacy page's intent carries an AdInfo under "mtAd", whose htmlUrl must start with
        // the fixed policy page and a lang query parameter.
        AdInfo info = (AdInfo) page.getSerializableExtra("mtAd");
        assertTrue(info.htmlUrl, info.htmlUrl.startsWith("https://api.collage-app.example/privacy-policy/index.html?lang="));
        // Opening the page checks that it starts with the extra it was given.
        AppRun.open(page);

        about.findViewById(R.id.btn_guide).performClick();
        // The result of await is ignored; the guide stub's visibility and the fragment attached in
        // it are checked directly.
        SettingRun.await(() -> about.guideVisible, 2);
        assertEquals(View.VISIBLE, about.findViewById(R.id.viewstub_start_guide).getVisibility());
        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.viewstub_start_guide) != null);
    }
}
