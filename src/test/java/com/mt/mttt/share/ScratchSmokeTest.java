package com.mt.mttt.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.share.data.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchSmokeTest {
    @Test
    public void smoke() throws Exception {
        Application app = AppRun.setUpHost();
        Shares.reset(app);
        Shares.savedPicture();
        AccountStore store = new AccountStore(app);
        store.saveAccount(WeiboShare.prefsName, "t1", "1", "n1");
        store.saveAccount(TencentShare.platformKey, "t2", "ABCDEF0123", "n2");
        store.saveAccount(RenrenClient.storeName, "t3", "3", "n3");
        store.saveAccount(LoginHelper.storeName, "t4", stubserver.QzoneService.openid("t4"), "n4");
        RenrenClient.getInstance(app).getType();
        LoginHelper.getInstance(app).getType();
        for (Class<?> c : new Class<?>[]{SinaShareActivity.class, TencentShareActivity.class, RenrenShareActivity.class, QzoneShareActivity.class}) {
            Activity a = AppRun.open(new Intent(app, c));
            System.out.println("SMOKE " + c.getSimpleName() + " texts=" + AppRun.texts(a.getWindow().getDecorView()));
            a.findViewById(R.id.ivw_share_thumbnail).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("SMOKE thumb dialog " + ShadowDialog.getLatestDialog() + " showing=" + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            a.findViewById(R.id.btn_share_return).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("SMOKE return finishing=" + a.isFinishing() + " dialog=" + (ShadowDialog.getLatestDialog() != null ? AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : null));
            AppRun.screenshot(a, new java.io.File("/tmp/share-" + c.getSimpleName() + ".png"));
        }
        ShareAndSaveActivity s = (ShareAndSaveActivity) AppRun.open(new Intent(app, ShareAndSaveActivity.class));
        System.out.println("SMOKE save texts=" + AppRun.texts(s.getWindow().getDecorView()));
        shadowOf(s).clickMenuItem(s.accountMenuId);
        System.out.println("SMOKE menu -> " + shadowOf(s).getNextStartedActivity());
        s.findViewById(R.id.btn_share_home).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("SMOKE home -> " + shadowOf(s).getNextStartedActivity() + " finishing=" + s.isFinishing());
        AppRun.screenshot(s, new java.io.File("/tmp/share-save.png"));
    }
}
