/*
 * Robolectric tests of the Tencent, Renren and Qzone paths. Each login screen is fed a redirect
 * that carries a token; it must store the token in AccountStore and start its share screen, whose
 * send posts a multipart upload logged in StubServers.REQUESTS. setUp rebinds the store and clears
 * the logs with Shares.reset, then writes the collage that the share screens upload. next waits
 * for a login to finish and opens what it started; send types the message, taps send, waits for
 * the result dialog and returns the single logged post once its picture bytes match.
 */
package com.mt.mttt.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.share.data.TencentShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.Multipart;

/** Tencent, Renren and Qzone: login from the redirect, on to the share screen, a post reaching the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformShareTest {
    Application app;
    File picture;

    @Before
    public void setUp() throws Exception {
        app = AppRun.setUpHost();
        Shares.reset(app);
        picture = Shares.savedPicture();
    }

    /** Waits for the login screen to close and opens the screen it started. */
    Activity next(Activity login) throws Exception {
        // A login that never finishes fails here instead of on a null intent below.
        assertTrue(Shares.await(login::isFinishing, 5));
        Intent next = shadowOf(login).getNextStartedActivity();
        return AppRun.open(next);
    }

    /**
     * Exactly one multipart post must reach host + path; the picture part is the value whose
     * length equals the file's, and it is compared byte for byte.
     */
    Map<String, byte[]> send(Activity share, String text, String host, String path) throws Exception {
        ((EditText) share.findViewById(R.id.edt_share_text)).setText(text);
        share.findViewById(R.id.btn_share_send).performClick();
        // resultDialog skips progress dialogs, so this waits for the upload to end, not just to
        // start.
        assertTrue(Shares.await(() -> Shares.resultDialog() != null, 10));
        List<Map<String, byte[]>> posts = Shares.uploads(host, path);
        assertEquals(1, posts.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), posts.get(0).values().stream()
                .filter(v -> v.length == picture.length()).findFirst().orElse(null));
        return posts.get(0);
    }

    @Test
    public void tencentLoginThenPost() throws Exception {
        TencentLoginActivity login = (TencentLoginActivity) AppRun.open(new Intent(app, TencentLoginActivity.class));
        // Tencent's client takes the token in shouldOverrideUrlLoading; the openid in the fragment
        // becomes the stored uid.
        login.webViewClient.shouldOverrideUrlLoading(login.webView,
                "http://share.example/#access_token=qqTOKEN1&expires_in=604800&openid=ABCDEF0123456789&openkey=K&refresh_token=R&name=n&nick=nick");
        Activity share = next(login);
        assertEquals(TencentShareActivity.class, share.getClass());
        AccountStore store = new AccountStore(app);
        assertEquals("qqTOKEN1", store.getToken(TencentShare.platformKey));
        assertEquals("ABCDEF0123456789", store.getUid(TencentShare.platformKey));
        Map<String, byte[]> post = send(share, "腾讯微博分享", "open.t.qq.com", "/api/t/add_pic");
        assertEquals("腾讯微博分享", Multipart.text(post, "content"));
        // The token travels as a form field in the same post as the content.
        assertEquals("qqTOKEN1", Multipart.text(post, "access_token"));
        assertEquals(app.getString(R.string.share_sendSuccess), Shares.resultDialog());
    }

    @Test
    public void renrenLoginThenPostIntoTheChosenAlbum() throws Exception {
        RenrenLoginActivity login = (RenrenLoginActivity) AppRun.open(new Intent(app, RenrenLoginActivity.class));
        // Renren's client reads the token in onPageFinished; %7C in the fragment is decoded to |,
        // giving the stored 195789|6.rrTOKEN.
        login.webClient.onPageFinished(login.webView,
                "http://graph.renren.com/oauth/login_success.html#access_token=195789%7C6.rrTOKEN&expires_in=2592000&scope=photo_upload");
        Activity share = next(login);
        assertEquals(RenrenShareActivity.class, share.getClass());
        assertEquals("195789|6.rrTOKEN", new AccountStore(app).getToken(RenrenClient.storeName));
        Spinner albums = share.findViewById(R.id.sp_share_qzone_album);
        // The share screen has already loaded two albums by the time it is opened.
        assertEquals(2, albums.getAdapter().getCount());
        albums.setSelection(1, false); // the one-argument form under Robolectric tells the listener of no view
        // Idling lets the selection listener run before the send.
        ShadowLooper.idleMainLooper();
        Map<String, byte[]> post = send(share, "人人分享", "api.renren.com", "/restserver.do");
        assertEquals("人人分享", Multipart.text(post, "caption"));
        // The album at position 1 has id 102, so the post goes into the selected album.
        assertEquals("102", Multipart.text(post, "aid"));
    }

    @Test
    public void qzoneLoginThenPostIntoTheChosenAlbum() throws Exception {
        QzoneLoginActivity login = (QzoneLoginActivity) AppRun.open(new Intent(app, QzoneLoginActivity.class));
        // Qzone's client takes the token in onPageStarted.
        login.webClient.onPageStarted(login.webView,
                "http://callback.example/weibo/callback.php#access_token=QZTOKEN9&expires_in=7776000", null);
        Activity share = next(login);
        assertEquals(QzoneShareActivity.class, share.getClass());
        assertEquals("QZTOKEN9", new AccountStore(app).getToken(LoginHelper.storeName));
        Spinner albums = share.findViewById(R.id.sp_share_qzone_album);
        albums.setSelection(1, false); // the one-argument form under Robolectric tells the listener of no view
        ShadowLooper.idleMainLooper();
        Map<String, byte[]> post = send(share, "空间分享", "graph.qq.com", "/photo/upload_pic");
        assertEquals("空间分享", Multipart.text(post, "photodesc"));
        // albumid is the id of the album at position 1.
        assertEquals("V10aLbum2", Multipart.text(post, "albumid"));
    }

    @Test
    public void failedUploadIsReportedAndNothingReachesTencent() throws Exception {
        // A stored account lets the share screen open directly, without a login.
        new AccountStore(app).saveAccount(TencentShare.platformKey, "qqTOKEN2", "0123456789ABCDEF", "nick");
        TencentShareActivity share = (TencentShareActivity) AppRun.open(new Intent(app, TencentShareActivity.class));
        // With the saved collage deleted, the send has no picture to upload.
        assertTrue(picture.delete());
        ((EditText) share.findViewById(R.id.edt_share_text)).setText("图片不见了");
        share.findViewById(R.id.btn_share_send).performClick();
        assertTrue(Shares.await(() -> Shares.resultDialog() != null, 10));
        assertEquals(app.getString(R.string.share_picNotFound), Shares.resultDialog());
        // No post logged shows the missing picture is caught before any request reaches
        // open.t.qq.com.
        assertEquals(0, Shares.uploads("open.t.qq.com", "/api/t/add_pic").size());
    }
}
