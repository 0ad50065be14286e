/*
 * Robolectric tests of the share-and-save screen's buttons. Without a stored token, each platform
 * button starts its login screen; with stored Renren and Qzone accounts, the buttons start the
 * share screens once the album check has filled the static session lists, and a revoked Qzone
 * token is dropped with a login-again toast. The system share button lists the image send handlers
 * in a chooser and sends the picture's file uri. The Weixin buttons need the package that
 * installWeixin registers, with a new enough version; otherwise they show the not-installed
 * message and start nothing.
 */
package com.mt.mttt.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.share.data.RenrenClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.QzoneService;

@RunWith(RobolectricTestRunner.class)
public class ShareAndSaveTest {
    Application app;
    File picture;
    ShareAndSaveActivity screen;

    @Before
    public void setUp() throws Exception {
        app = AppRun.setUpHost();
        Shares.reset(app);
        picture = Shares.savedPicture();
    }

    /**
     * The extras mark the screen as opened from the puzzle inside the app, not from an external
     * action.
     */
    ShareAndSaveActivity open() throws Exception {
        Intent intent = new Intent(app, ShareAndSaveActivity.class).putExtra("isFromExternalAction", false)
                .putExtra("INTENT_FROM", "INTENT_FROM_PUZZLE");
        return screen = (ShareAndSaveActivity) AppRun.open(intent);
    }

    /** Taps a share button and returns the screen it started (waiting out the album check where there is one). */
    Intent tap(int button) throws Exception {
        // Five seconds covers the album check that the Renren and Qzone buttons run before
        // starting a screen.
        return tap(button, 5);
    }

    Intent tap(int button, int seconds) throws Exception {
        // isBusy is reset before each tap, so a tap still gets through after an earlier one left
        // the screen busy.
        screen.isBusy = false;
        screen.findViewById(button).performClick();
        // peek leaves the intent queued for get below; the wait's result is ignored, so a button
        // that starts nothing returns null after the given seconds.
        Shares.await(() -> shadowOf(app).peekNextStartedActivity() != null, seconds);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Registers com.tencent.mm with the given version name and the given value in its
     * OPEN_SDK_VERSION metadata, so the package manager reports it as installed.
     */
    void installWeixin(String version, int api) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", api);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachPlatformOpensItsLoginWithoutTokenAndItsShareScreenWithOne() throws Exception {
        open();
        assertEquals(SinaLoginActivity.class.getName(), tap(R.id.btn_shareSina).getComponent().getClassName());
        assertEquals(TencentLoginActivity.class.getName(), tap(R.id.btn_shareTencent).getComponent().getClassName());
        assertEquals(RenrenLoginActivity.class.getName(), tap(R.id.btn_shareRenren).getComponent().getClassName());
        assertEquals(QzoneLoginActivity.class.getName(), tap(R.id.btn_shareQzone).getComponent().getClassName());
        AccountStore store = new AccountStore(app);
        // With stored accounts, the same buttons run the album check and start the share screens
        // instead of the logins.
        store.saveAccount(RenrenClient.storeName, "195789|6.rrSTORED", "200001", "人人用户");
        store.saveAccount(LoginHelper.storeName, "QZSTORED", QzoneService.openid("QZSTORED"), "QQ用户");
        assertEquals(RenrenShareActivity.class.getName(), tap(R.id.btn_shareRenren).getComponent().getClassName());
        // The Renren album check fills RenrenClient.session with two items.
        assertEquals(2, RenrenClient.session.items.size());
        assertEquals(QzoneShareActivity.class.getName(), tap(R.id.btn_shareQzone).getComponent().getClassName());
        assertEquals("拼图", LoginHelper.currentUser.items.get(1).id);
    }

    @Test
    public void expiredQzoneTokenAsksForLoginAgain() throws Exception {
        new AccountStore(app).saveAccount(LoginHelper.storeName, "QZOLD", QzoneService.openid("QZOLD"), "QQ用户");
        // A fresh ShareInfo replaces the static current user, so no album list left from another
        // test is reused.
        LoginHelper.currentUser = new com.mt.mttt.share.data.ShareInfo();
        // Marking the token revoked makes QzoneService refuse it.
        QzoneService.REVOKED.add("QZOLD");
        open();
        // No screen may start within two seconds, and the refused token must be cleared from the
        // store.
        assertNull(tap(R.id.btn_shareQzone, 2));
        assertEquals(app.getString(R.string.share_loginAgain), ShadowToast.getTextOfLatestToast());
        assertEquals("", new AccountStore(app).getToken(LoginHelper.storeName));
    }

    @Test
    public void systemShareOffersTheImageHandlers() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        open().findViewById(R.id.btn_share2other).performClick();
        assertTrue(Shares.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void weixinFriendAndTimelineReachWeixin() throws Exception {
        // Version 5.0.3 with metadata 0x21020001 is accepted for both scenes.
        installWeixin("5.0.3", 0x21020001);
        open();
        Intent friend = tap(R.id.btn_shareWeiXin);
        assertEquals("com.tencent.mm", friend.getComponent().getPackageName());
        // The scene extra is 0 for a friend and 1 for the timeline; the image goes as a path to a
        // file the collage's size, plus thumbnail bytes.
        assertEquals(0, friend.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(new File(friend.getStringExtra("_wximageobject_imagePath")).length() == picture.length());
        assertNotNull(friend.getByteArrayExtra("_wxobject_thumbdata"));
        assertEquals(1, tap(R.id.btn_shareWeiXin_timeline).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void weixinMissingOrTooOldIsToldAndNothingIsSent() throws Exception {
        open();
        // Without Weixin installed, nothing starts within a second and the latest dialog holds the
        // not-installed message.
        assertNull(tap(R.id.btn_shareWeiXin, 1));
        assertTrue(Shares.dialogTexts().contains(app.getString(R.string.share_uninstalled_weixin)));
        installWeixin("5.0", 0x21010000);
        // Resetting ShadowDialog makes sure the message checked next comes from a new dialog.
        ShadowDialog.reset();
        assertNull(tap(R.id.btn_shareWeiXin_timeline, 1));
        assertTrue(Shares.dialogTexts().contains(app.getString(R.string.share_uninstalled_weixin)));
        // The same old install still reaches the friend scene, so only the timeline needs the
        // newer version.
        assertEquals(0, tap(R.id.btn_shareWeiXin).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
