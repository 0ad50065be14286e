/*
 * Checks under Robolectric that two generated resource ids keep fixed numbers and that the
 * about_activity layout inflates with a TextView under update_versionId.
 */
package com.mt.mttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mt.ikq.mttt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutInflatesWithThePinnedIds() {
        // the numbers that com/mt/mttt/R$layout.java and R$id.java give
        assertEquals(2131427352, R.id.update_versionId);
        assertEquals(0x7f030000, R.layout.about_activity);
        // Inflating with a null parent returns the layout's own root without attaching it, so
        // findViewById below searches only this layout's tree.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.about_activity, null);
        View version = root.findViewById(R.id.update_versionId);
        assertTrue(version instanceof TextView);
    }
}
