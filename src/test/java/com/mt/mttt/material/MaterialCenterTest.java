package com.mt.mttt.material;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialCenterTest {
    @Before
    public void setUp() throws Exception {
        MaterialRun.setUpHost();
    }

    @Test
    public void centreListsServedThemes() throws Exception {
        ListView list = MaterialRun.openCentre().findViewById(R.id.theme_info_list);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("Spring") && texts.contains("Cute"));
    }
}
