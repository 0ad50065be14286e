/*
 * A Robolectric test of the Sina login. The callback redirect's fragment goes to the login
 * screen's web client, which must store the token, the uid and a name built from the uid, keep the
 * token out of plain text in preferences, then finish and start SinaShareActivity.
 */
package com.mt.mttt.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mt.mttt.AppRun;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLoginTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.setUpHost();
        Shares.reset(app);
        // The collage is written because the share screen started after the login reads it.
        Shares.savedPicture();
    }

    @Test
    public void sinaLoginStoresTokenAndGoesOnToSharing() throws Exception {
        SinaLoginActivity login = (SinaLoginActivity) AppRun.open(new Intent(app, SinaLoginActivity.class));
        // The login page's part: it redirects to the callback address with the token in the fragment.
        login.webViewClient.onPageStarted(login.webView,
                WeiboShare.redirectUri + "#access_token=2.00sinaTOKEN&remind_in=157679999&expires_in=157679999&uid=1234567", null);
        assertTrue(Shares.await(login::isFinishing, 5));
        AccountStore store = new AccountStore(app);
        assertEquals("2.00sinaTOKEN", store.getToken(WeiboShare.prefsName));
        assertEquals("1234567", store.getUid(WeiboShare.prefsName));
        // The user name is weibo_ followed by the uid from the fragment.
        assertEquals("weibo_1234567", store.getUserName(WeiboShare.prefsName));
        // The raw PrefsFile value under prefsName + "token" is read directly, bypassing
        // AccountStore.
        String atRest = app.getSharedPreferences("PrefsFile", 0).getString(WeiboShare.prefsName + "token", "");
        assertTrue(atRest.length() > 0 && !atRest.contains("sinaTOKEN")); // kept encrypted
        assertEquals(SinaShareActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
