/*
 * Drives the Sina Weibo share flow under Robolectric: signing in through SinaLoginActivity,
 * writing and sending a post from SinaShareActivity, then reading what reached api.weibo.com
 * through Shares.uploads. setUp resets shared state with Shares.reset, saves a picture and signs
 * in a default account, so each test starts with a stored token and uid. Tests act through clicks
 * and text changes, then poll Shares.await with a time limit until the result dialog shows,
 * because the outcome of a send arrives asynchronously. The static FOLLOWS and REVOKED collections
 * on SinaService decide how the server answers for a given user or token, so tests fill them
 * before sending.
 */
package com.mt.mttt.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.Multipart;
import stubserver.SinaService;

@RunWith(RobolectricTestRunner.class)
public class SinaShareTest {
    /**
     * Path of the upload endpoint; Shares.uploads filters the recorded requests by host and this
     * path to find the posts.
     */
    static final String UPLOAD = "/2/statuses/upload.json";
    Application app;
    File picture;
    AccountStore store;

    @Before
    public void setUp() throws Exception {
        app = AppRun.setUpHost();
        Shares.reset(app);
        picture = Shares.savedPicture();
        store = new AccountStore(app);
        // Default account for every test; its token is what the upload must carry, and a test may
        // sign in another account over it.
        signIn("2.00sinaPOST", "7654321");
    }

    /** Signs in through the login screen, the login page's part being its redirect with the token. */
    void signIn(String token, String uid) throws Exception {
        SinaLoginActivity login = (SinaLoginActivity) AppRun.open(new Intent(app, SinaLoginActivity.class));
        // Plays the login page's redirect by handing its URL, with the token and uid in the
        // fragment, to onPageStarted; the activity takes the account from it and finishes.
        login.webViewClient.onPageStarted(login.webView, WeiboShare.redirectUri + "#access_token=" + token + "&expires_in=157679999&uid=" + uid, null);
        // isFinishing turning true is the sign that the redirect was accepted and the account
        // saved.
        assertTrue(Shares.await(login::isFinishing, 5));
    }

    /**
     * Returns the opened screen so callers can check its counter or reopen state; the outcome
     * comes later through dialogMessage.
     */
    SinaShareActivity send(String text) throws Exception {
        SinaShareActivity share = (SinaShareActivity) AppRun.open(new Intent(app, SinaShareActivity.class));
        share.editText.setText(text);
        share.findViewById(R.id.btn_share_send).performClick();
        return share;
    }

    /**
     * Null until a result dialog shows, which is why tests wait on dialogMessage() != null when
     * any outcome will do.
     */
    String dialogMessage() {
        return Shares.resultDialog();
    }

    @Test
    public void postReachesSinaWithTextAndPicture() throws Exception {
        SinaShareActivity share = send("我的拼图 [哈哈]");
        // the first post of a user who does not follow the app's account ends with the follow prompt
        assertTrue(Shares.await(() -> app.getString(R.string.share_followPaipai).equals(dialogMessage()), 10));
        // One upload only: the follow prompt that ends this send does not post again.
        List<Map<String, byte[]>> posts = Shares.uploads("api.weibo.com", UPLOAD);
        assertEquals(1, posts.size());
        // The status field is URL-encoded inside the multipart body, so it is decoded before
        // comparing.
        assertEquals("我的拼图 [哈哈]", URLDecoder.decode(Multipart.text(posts.get(0), "status"), "UTF-8"));
        assertEquals("2.00sinaPOST", Multipart.text(posts.get(0), "access_token"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), posts.get(0).get("pic"));
        // A successful send clears the kept draft to an empty string.
        assertEquals("", SinaShareActivity.savedText);
        assertTrue(share.textNumView.getText().toString().endsWith("/140"));
        // The stored user name is "weibo_" plus the uid from the redirect.
        assertEquals("weibo_7654321", store.getUserName(WeiboShare.prefsName));

        // "care" follows the app's account, which the next check sees; once asked, later posts end plainly
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The follow goes to the server, so this polls isFollowing with the same token and uid
        // until it turns true.
        assertTrue(Shares.await(() -> WeiboShare.getInstance(app).isFollowing("2.00sinaPOST", "7654321"), 5));
        send("再来一张");
        assertTrue(Shares.await(() -> app.getString(R.string.share_sendSuccess).equals(dialogMessage()), 10));
    }

    @Test
    public void followerIsNotAskedToFollow() throws Exception {
        // Marks user 5550001 as already following the official uid before signing in, so the check
        // after the post finds the follow and the plain success message shows.
        SinaService.FOLLOWS.put("5550001", java.util.Set.of(WeiboShare.officialUid));
        signIn("2.00sinaFAN", "5550001");
        send("关注者的第一张");
        assertTrue(Shares.await(() -> app.getString(R.string.share_sendSuccess).equals(dialogMessage()), 10));
        // The stored name moved from the setUp account to this one, showing the second sign-in
        // replaced the first.
        assertEquals("weibo_5550001", store.getUserName(WeiboShare.prefsName));
    }

    @Test
    public void textOverTheLimitIsCutBackBeforeSending() throws Exception {
        SinaShareActivity share = (SinaShareActivity) AppRun.open(new Intent(app, SinaShareActivity.class));
        share.editText.setText("短文");
        // 141 characters set at once are refused whole: the text falls back to "短文" and a toast
        // gives the max-length message.
        share.editText.setText("长".repeat(141));
        assertEquals("短文", share.editText.getText().toString());
        assertEquals(app.getString(R.string.share_max_length), ShadowToast.getTextOfLatestToast());
        // With 140 characters and the cursor at the end, the one inserted character is removed
        // again, so the text stays at 140 and the counter reads 140/140.
        share.editText.setText("长".repeat(140));
        share.editText.setSelection(140);
        share.editText.getText().insert(140, "字"); // typed at the end, one over the limit
        assertEquals("长".repeat(140), share.editText.getText().toString());
        assertEquals("140/140", share.textNumView.getText().toString());
        // Text exactly at the limit is still sent: one upload is recorded.
        share.findViewById(R.id.btn_share_send).performClick();
        assertTrue(Shares.await(() -> dialogMessage() != null, 10));
        assertEquals(1, Shares.uploads("api.weibo.com", UPLOAD).size());
    }

    @Test
    public void refusedTokenDropsTheAccountAndKeepsTheText() throws Exception {
        // Makes the server refuse the default token, so the send fails with a login error.
        SinaService.REVOKED.add("2.00sinaPOST");
        SinaShareActivity share = send("留着这段文字");
        assertTrue(Shares.await(() -> dialogMessage() != null, 10));
        assertEquals(app.getString(R.string.share_loginAgain), dialogMessage());
        // The refused token is cleared from the store, leaving an empty string.
        assertEquals("", store.getToken(WeiboShare.prefsName));
        // OK leads to the login screen; the text comes back on the next share screen
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the activity start from the OK click is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(SinaLoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Saves a fresh account straight into the store, skipping the login screen, so the share
        // screen can open again signed in.
        store.saveAccount(WeiboShare.prefsName, "2.00sinaNEW", "7654321", "weibo_7654321");
        SinaShareActivity again = (SinaShareActivity) AppRun.open(new Intent(app, SinaShareActivity.class));
        // The unsent text comes back, unlike the success case where the kept draft is cleared.
        assertEquals("留着这段文字", again.editText.getText().toString());
    }

    @Test
    public void emojiTopicFriendsAndLocationGoIntoThePost() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a last known fix at 39.9, 116.4 stamped with the current time, so
        // the location button has a position to read.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SinaShareActivity share = (SinaShareActivity) AppRun.open(new Intent(app, SinaShareActivity.class));
        // Starts from an empty field so the final text holds only the inserted parts.
        share.editText.setText("");
        share.faceGrid.performItemClick(null, 9, 9);
        // Face item 9 inserted "[哈哈]", four characters, so the two # land at indexes 4 and 5 and
        // the cursor sits at 5.
        share.findViewById(R.id.btn_share_topic).performClick();
        assertEquals("[哈哈]##", share.editText.getText().toString());
        assertEquals(5, share.editText.getSelectionStart()); // between the two #
        // Moves the cursor to the end so the mention is added after the topic instead of between
        // the # signs.
        share.editText.setSelection(share.editText.length());

        share.findViewById(R.id.btn_share_atfriends).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        // The friends picker is started for a result and told the signed-in uid as "userID".
        assertEquals("7654321", pick.getStringExtra("userID"));
        AtFriendsActivity friends = (AtFriendsActivity) AppRun.open(pick);
        friends.searchBox.setText("小@明"); // '@' is refused: the text is cut back before it
        assertEquals("小", friends.searchBox.getText().toString());
        friends.searchBox.setText("小");
        // Searching "小" yields three friends; the looper then runs so the list builds its rows
        // before row 1 is clicked.
        assertTrue(Shares.await(() -> friends.friendsList.getAdapter().getCount() == 3, 5));
        ShadowLooper.idleMainLooper();
        friends.friendsList.performItemClick(friends.friendsList.getChildAt(1), 1, 1);
        assertTrue(friends.isFinishing());
        // The picker's result is handed back to the share screen by hand through the shadow.
        shadowOf(share).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        // The picked friend is inserted as "@小明" followed by a space.
        assertEquals("[哈哈]##@小明 ", share.editText.getText().toString());

        share.findViewById(R.id.btn_share_location).performClick();
        // located turning true shows the fix was taken before sending.
        assertTrue(Shares.await(() -> share.located, 5));
        share.findViewById(R.id.btn_share_send).performClick();
        assertTrue(Shares.await(() -> dialogMessage() != null, 10));
        Map<String, byte[]> post = Shares.uploads("api.weibo.com", UPLOAD).get(0);
        // The posted status lacks the trailing space the mention added.
        assertEquals("[哈哈]##@小明", URLDecoder.decode(Multipart.text(post, "status"), "UTF-8"));
        // lat and long carry the last known fix set above.
        assertEquals("39.9", Multipart.text(post, "lat"));
        assertEquals("116.4", Multipart.text(post, "long"));
    }
}
