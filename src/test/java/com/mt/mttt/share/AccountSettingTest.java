/*
 * A Robolectric walk through the account settings screen's Sina and Tencent rows. A Tencent
 * account is stored before the screen opens, so that row starts logged in while Sina's shows the
 * login label. The Sina login opens SinaLoginActivity with justLogin set; it stores the token and
 * closes without starting a share screen, and a reopened settings screen shows the stored name. In
 * the Tencent row's dialog the positive button drops the account and opens its login; in the Sina
 * row's dialog the negative button logs out and clears the token and name.
 */
package com.mt.mttt.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.setting.AccountSettingActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.TencentShare;
import com.mt.mttt.share.data.WeiboShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share accounts in the settings: login, change account, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Test
    public void loginChangeAndLogoutPerPlatform() throws Exception {
        Application app = AppRun.setUpHost();
        // Rebinds AccountStore to this application and clears the logged requests and revoked
        // tokens.
        Shares.reset(app);
        AccountStore store = new AccountStore(app);
        // The arguments are token, uid and display name; the display name is what the Tencent name
        // field must show.
        store.saveAccount(TencentShare.platformKey, "qqOLD", "0123456789ABCDEF", "老账号");
        AccountSettingActivity settings = (AccountSettingActivity) AppRun.open(new Intent(app, AccountSettingActivity.class));
        Button sina = settings.findViewById(R.id.btn_config_account_sina);
        Button tencent = settings.findViewById(R.id.btn_config_account_tencent);
        assertEquals(app.getString(R.string.login), sina.getText().toString());
        assertEquals("老账号", ((TextView) settings.findViewById(R.id.tvw_config_tencent_name)).getText().toString());

        // login: the Sina login screen, only to log in
        sina.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("justLogin", false));
        SinaLoginActivity login = (SinaLoginActivity) AppRun.open(intent);
        // Passing the callback address with the token in its fragment plays the login page's part;
        // uid 42 becomes the name weibo_42 checked below.
        login.webViewClient.onPageStarted(login.webView, WeiboShare.redirectUri + "#access_token=2.00NEW&expires_in=1&uid=42", null);
        assertTrue(Shares.await(login::isFinishing, 5));
        // With justLogin set, nothing is started after the login finishes.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A new settings instance is opened so its rows are read from the store again.
        settings = (AccountSettingActivity) AppRun.open(new Intent(app, AccountSettingActivity.class));
        assertEquals("weibo_42", ((TextView) settings.findViewById(R.id.tvw_config_sina_name)).getText().toString());

        // change account: Tencent's account is dropped and its login opens
        settings.findViewById(R.id.btn_config_account_tencent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // A dropped token reads back as an empty string, not null.
        assertEquals("", store.getToken(TencentShare.platformKey));
        assertEquals(TencentLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // logout: Sina's account is dropped, its row shows login again
        settings.findViewById(R.id.btn_config_account_sina).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertEquals("", store.getToken(WeiboShare.prefsName));
        assertEquals("", store.getUserName(WeiboShare.prefsName));
        assertEquals(app.getString(R.string.login), ((Button) settings.findViewById(R.id.btn_config_account_sina)).getText().toString());
    }
}
