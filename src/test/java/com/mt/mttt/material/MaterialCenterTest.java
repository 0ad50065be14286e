/*
 * Checks the material centre against the themes served through MaterialRun: the list shows the
 * Spring and Cute themes. Clicking the top row's left image starts MaterialThemeDetailActivity
 * with the Spring theme in its Entity extra.
 */
package com.mt.mttt.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.materialCenter.MaterialThemeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialCenterTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test opens the centre on a freshly set-up host.
        MaterialRun.setUpHost();
    }

    @Test
    public void centreListsServedThemesAndTopRowOpensOne() throws Exception {
        Activity centre = MaterialRun.openCentre();
        ListView list = centre.findViewById(R.id.theme_info_list);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("Spring") && texts.contains("Cute"));
        // the top row shows the server's top packs (Spring) as pictures
        list.getChildAt(0).findViewById(R.id.imgv_top_show_left).performClick();
        // The click is checked through the intent it starts; the detail screen itself is never
        // opened.
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(MaterialThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Spring", ((MaterialThemeEntity) detail.getParcelableExtra("Entity")).getName());
    }
}
