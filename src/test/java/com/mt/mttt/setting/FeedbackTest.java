/*
 * Sends the feedback form under Robolectric and reads what the stub FeedbackService recorded.
 * MESSAGES is shared by all tests, so each test notes its size first. The sent message is read at
 * that index, and a refused send must leave the size unchanged.
 */
package com.mt.mttt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.FeedbackService;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private Activity feedback;

    @Before
    public void setUp() throws Exception {
        SettingRun.setUpHost();
        feedback = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        int before = FeedbackService.MESSAGES.size();
        // The category chosen here is sent as the suggestion string, as the itype check below
        // shows.
        feedback.findViewById(R.id.rbtn_improve).performClick();
        ((EditText) feedback.findViewById(R.id.edt_suggest_word)).setText("More frames please");
        ((EditText) feedback.findViewById(R.id.edt_suggest_contactway)).setText("me@example.org");
        feedback.findViewById(R.id.btn_send).performClick();
        // A successful send finishes the activity; the test waits up to ten seconds for that.
        assertTrue(SettingRun.await(feedback::isFinishing, 10));
        Map<String, String> sent = FeedbackService.MESSAGES.get(before);
        // The stored message begins with the typed text followed by "(", so something is appended
        // in parentheses; the message itself serves as the failure text.
        assertTrue(sent.get("message"), sent.get("message").startsWith("More frames please("));
        assertEquals("me@example.org", sent.get("contact"));
        assertEquals(feedback.getString(R.string.suggestion), sent.get("itype"));
        assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        int before = FeedbackService.MESSAGES.size();
        feedback.findViewById(R.id.btn_send).performClick();
        // The condition never holds, so this only idles the looper for about a second to let any
        // send complete.
        SettingRun.await(() -> false, 1);
        assertEquals(feedback.getString(R.string.enter_suggestion), ShadowToast.getTextOfLatestToast());
        assertEquals(before, FeedbackService.MESSAGES.size());
        assertFalse(feedback.isFinishing());
    }
}
