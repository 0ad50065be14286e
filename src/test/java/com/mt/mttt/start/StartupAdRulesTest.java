/*
 * Checks which entry StartupAdManager.chooseStartupInfo returns from a seven-entry list of startup
 * ads, parsed from JSON with Gson. After each choice the test drops the winner and asks again, so
 * each entry shows which filter lets it through and which entries the filters keep out. It ends
 * with null, both when no entry passes and for an empty list.
 */
package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.ad.AdData;
import com.renvozo.ad.StartupAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Which startup ad StartupAdManager picks: channel, app version and time window filter, then the highest weight wins. */
@RunWith(RobolectricTestRunner.class)
public class StartupAdRulesTest {

    private static ArrayList<AdData.StartupInfo> infos(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AdData.StartupInfo>>() {}.getType());
    }

    @Test
    public void filtersByChannelVersionAndTimeThenPicksTheHeaviest() {
        // start_time and end_time are in seconds, hence the division. The 60 s margins put id 3's
        // window clearly in the past and id 4's clearly in the future.
        long now = org.robolectric.shadows.ShadowSystem.currentTimeMillis() / 1000; // the app's clock under the host
        ArrayList<AdData.StartupInfo> list = infos("["
                + "{id:1, weight:40, minversion:'0', maxversion:'100', channeltype:1, channelopen:'huawei', channelforbidden:'default'},"
                + "{id:2, weight:30, minversion:'2', maxversion:'9'},"
                + "{id:3, weight:25, minversion:'0', maxversion:'100', end_time:" + (now - 60) + "},"
                + "{id:4, weight:20, minversion:'0', maxversion:'100', start_time:" + (now + 60) + "},"
                + "{id:5, weight:10, minversion:'0', maxversion:'100', channeltype:1, channelopen:'default'},"
                + "{id:6, weight:5, minversion:'1', maxversion:'1', start_time:" + (now - 60) + ", end_time:" + (now + 60) + "},"
                + "{id:7, weight:3, minversion:'1', maxversion:'5'}]");
        // Ids 1 to 4 are kept out by channel, version range, expired window and future window,
        // though they weigh 40 to 20. So id 5, at weight 10, wins.
        assertEquals(5, StartupAdManager.chooseStartupInfo(list).id);
        // remove(int) drops by index: the current winner always sits at index 4 once the earlier
        // one is gone.
        list.remove(4);
        assertEquals("the app's own version exactly", 6, StartupAdManager.chooseStartupInfo(list).id);
        list.remove(4);
        assertEquals("a range that starts at the app's version", 7, StartupAdManager.chooseStartupInfo(list).id);
        list.remove(4);
        // Only ids 1 to 4 are left, and none passes the filters.
        assertNull(StartupAdManager.chooseStartupInfo(list));
        assertNull(StartupAdManager.chooseStartupInfo(new ArrayList<>()));
    }
}
