/*
 * Drives the account screens end to end under Robolectric: each test starts from AppRun.setUpHost
 * and a cleared AccountService, opens activities with AppRun.open, types into fields and clicks
 * buttons, then checks what reached AccountService.USERS and what was saved on the device. Screens
 * that a click starts are followed with next or the shadow's started-activity queues, and results
 * are handed back by hand with receiveResult. Answers that arrive later are awaited with waitFor,
 * which polls the main looper. The static helpers set up a signed-in user, open the profile
 * screen, or play the part of the outside sign-in pages.
 */
package com.mt.mttt.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.setting.SettingRootActivity;
import com.mt.mttt.share.QzoneLoginActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.widget.CustomDialog;
import com.renvozo.widget.StyledDialog;
import com.renvozo.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.AccountService;

/** The account jobs from the screens the program opens, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Set fresh by setUp before each test; the static helpers take it as a parameter instead.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.setUpHost();
        // Clearing the users matters because several tests read USERS.values().iterator().next()
        // and expect it to be the only user there.
        AccountService.reset();
    }

    /** Idles the main looper until the condition holds (five seconds at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass checks the condition, then idles the main looper and sleeps 50 ms, so 100
        // passes bound the wait to about 100 × 50 ms = 5 s; on timeout it returns quietly and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs whatever was posted in the final pass, so callbacks queued just as
        // the condition turned true are handled before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    static Activity next(Activity current) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
        // same start gets null.
        Intent intent = shadowOf(current).getNextStartedActivity();
        // Null when nothing was started, which lets the caller's instanceof assertion fail with
        // that null in its message.
        return intent == null ? null : AppRun.open(intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A registered user, logged in as LoginTask does it. */
    static MTUser loggedIn(Application app) {
        UserAccountManager manager = UserAccountManager.getInstance(app);
        // Every account call here is asserted to answer "success", so a refused step stops the
        // setup at once.
        assertEquals("success", manager.register(new MTUser("bo@example.com", "secret12")));
        // Login uses a new MTUser with the same credentials; this object is the one returned, and
        // later tests use its id as the key into AccountService.USERS.
        MTUser user = new MTUser("bo@example.com", "secret12");
        assertEquals("success", manager.login(user));
        user.name = "bo_b";
        user.gender = "2";
        user.province = "Shanghai";
        user.city = "Xuhui";
        // These profile values are what later tests expect to find unchanged when nothing was
        // saved.
        assertEquals("success", manager.updateUserInfo(user));
        // Stores the user on the device, the copy that getAllInfo4SP reads back elsewhere in these
        // tests.
        user.saveAllInfo2SP(app);
        return user;
    }

    /** The profile screen once it has shown what show.json answered. */
    static AccountShowInfoActivity openProfile(Application app) throws Exception {
        return profileScreen(app).get();
    }

    static ActivityController<AccountShowInfoActivity> profileScreen(Application app) throws Exception {
        // setup runs create, start and resume, so the screen is live before the wait begins.
        ActivityController<AccountShowInfoActivity> screen = Robolectric.buildActivity(AccountShowInfoActivity.class,
                new Intent(app, AccountShowInfoActivity.class)).setup();
        AccountShowInfoActivity info = screen.get();
        // A non-empty created_at shows that the answer from show.json has reached the screen's
        // cached user.
        waitFor(() -> info.cachedUser != null && !android.text.TextUtils.isEmpty(info.cachedUser.created_at));
        // A short sleep and one more idle let the posted view updates run, so the fields show the
        // served values before the test touches them.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void registerThenEdit() throws Exception {
        Activity register = AppRun.open(new Intent(app, AccountRegisterActivity.class));
        type(register, R.id.edtxt_acount_register_name, "anna@example.com");
        type(register, R.id.edtxt_acount_register_password, "secret12");
        register.findViewById(R.id.btn_account_register_ok).performClick();
        // Registering is expected to finish the screen and to have started the edit screen, which
        // next then opens.
        waitFor(register::isFinishing);
        Activity edit = next(register);
        assertTrue(String.valueOf(edit), edit instanceof AccountEditActivity);
        type(edit, R.id.edtxt_account_editinfo_nickname, "anna_w");
        ((RadioButton) edit.findViewById(R.id.rbtn_account_female)).setChecked(true);
        // Accepting the city dialog without turning a wheel keeps the picker's first province and
        // that province's first city, which the assertion below expects.
        edit.findViewById(R.id.rlayout_city).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btn_account_edit_save).performClick();
        waitFor(edit::isFinishing);
        AccountService.User user = AccountService.USERS.values().iterator().next();
        // The fields are joined with spaces so one assertion shows every mismatch; gender 2 is
        // what the female radio button is expected to send.
        assertEquals("anna@example.com anna_w 2 Beijing Dongcheng",
                user.account + " " + user.name + " " + user.gender + " " + user.province + " " + user.city);
        MTUser saved = new MTUser();
        // Reading back from shared preferences checks that the saved nickname reached the device
        // as well as the server.
        saved.getAllInfo4SP(app);
        assertEquals("anna_w", saved.name);
    }

    @Test
    public void loginFromSettingsRowRefusesWrongPasswordThenLogsIn() throws Exception {
        UserAccountManager.getInstance(app).register(new MTUser("cy@example.com", "secret12"));
        Activity settings = AppRun.open(new Intent(app, SettingRootActivity.class));
        // Before any login the account row shows the not-logged-in text.
        assertEquals(app.getString(R.string.account_unlogin), ((TextView) settings.findViewById(R.id.tv_setting_account_tip)).getText());
        settings.findViewById(R.id.rlayout_account).performClick();
        Activity choose = next(settings);
        assertTrue(String.valueOf(choose), choose instanceof ChooseLoginActivity);
        choose.findViewById(R.id.btn_login_meituaccount).performClick();
        // The login screen is started for a result, so it is taken from the for-result queue and
        // its result is handed back by hand below.
        ShadowActivity.IntentForResult forLogin = shadowOf(choose).getNextStartedActivityForResult();
        Activity login = AppRun.open(forLogin.intent);
        type(login, R.id.edtxt_acount_login_account, "cy@example.com");
        type(login, R.id.edtxt_acount_login_password, "wrong123");
        login.findViewById(R.id.btn_account_login_login).performClick();
        // A wrong password is answered with a StyledDialog; the wait polls until that is the
        // latest dialog, whose texts must contain the wrong-name-or-password message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StyledDialog);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.account_wrongNameOrPwd)));
        // A refused login leaves no user id saved.
        assertNull(UserAccountManager.getSavedUserId(app));

        type(login, R.id.edtxt_acount_login_password, "secret12");
        login.findViewById(R.id.btn_account_login_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(app.getString(R.string.share_loginSuccess), ShadowToast.getTextOfLatestToast());
        // After the right password the saved id is the key of the service's only user.
        assertEquals(AccountService.USERS.keySet().iterator().next(), UserAccountManager.getSavedUserId(app));
        // Hands the login screen's result code to the chooser, which is then expected to start the
        // profile screen.
        shadowOf(choose).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
        assertEquals(AccountShowInfoActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        // A newly opened settings screen shows the account name, and its row now leads to the
        // profile screen instead of the login chooser.
        settings = AppRun.open(new Intent(app, SettingRootActivity.class));
        assertEquals("cy@example.com", ((TextView) settings.findViewById(R.id.tv_setting_account_tip)).getText());
        settings.findViewById(R.id.rlayout_account).performClick();
        assertEquals(AccountShowInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditReachesServer() throws Exception {
        MTUser user = loggedIn(app);
        AccountShowInfoActivity info = openProfile(app);
        info.findViewById(R.id.btn_account_info_edit).performClick();
        type(info, R.id.tv_nick_name, "bobby");
        // Item 0 of the gender list is expected to be sent as 1 and shown as the male label.
        info.tvGender.performClick();
        AlertDialog gender = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(gender).clickOnItem(0);
        info.tvBirthday.performClick();
        // The year wheel is expected to count from 1900, so index 1990 − 1900 = 90 is 1990; month
        // index 4 is May and day index 8 is the 9th, giving 1990/05/09 in the assertion below.
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.year)).setCurrentItem(1990 - 1900);
        ((WheelView) date.findViewById(R.id.month)).setCurrentItem(4);
        ((WheelView) date.findViewById(R.id.day)).setCurrentItem(8);
        ((AlertDialog) date).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        info.tvCity.performClick();
        // Only the province wheel is turned, to index 2; the city is expected to follow as that
        // province's first city.
        AlertDialog city = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView) city.findViewById(R.id.province)).setCurrentItem(2);
        city.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The second press of the same button ends editing; waiting for editable to turn false
        // covers the save's round trip to the service.
        info.findViewById(R.id.btn_account_info_edit).performClick();
        waitFor(() -> !info.editable);
        AccountService.User served = AccountService.USERS.get(user.id);
        assertEquals("bobby 1 1990/05/09 Fujian Fuzhou",
                served.name + " " + served.gender + " " + served.birthday + " " + served.province + " " + served.city);
        // Redrawing the fields shows that the chosen city and the male label come back on the
        // screen as well as on the server.
        info.showUserInfo();
        assertEquals("Fujian Fuzhou " + app.getString(R.string.account_gender_m),
                info.tvCity.getText() + " " + info.tvGender.getText());
    }

    @Test
    public void returnWithUnsavedEditAsksFirst() throws Exception {
        loggedIn(app);
        ActivityController<AccountShowInfoActivity> screen = profileScreen(app);
        AccountShowInfoActivity info = screen.get();
        info.findViewById(R.id.btn_account_info_edit).performClick();
        type(info, R.id.tv_nick_name, "bobby");
        // Returning with an unsaved nickname must keep the screen open and ask with a
        // CustomDialog.
        info.findViewById(R.id.btn_account_info_return).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!info.isFinishing() && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // the screen is rebuilt (a rotation) while it asks; the question still answers for it
        screen.recreate();
        // After recreate, screen.get() returns the rebuilt activity, so the check is that the
        // dialog's positive answer finishes the new instance, not the old one.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(screen.get().isFinishing());
        // Leaving without saving keeps the nickname that loggedIn stored on the server.
        assertEquals("bo_b", AccountService.USERS.values().iterator().next().name);
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        loggedIn(app);
        Activity info = openProfile(app);
        info.findViewById(R.id.btn_account_info_logout).performClick();
        // The logout question is confirmed through its positive button; the screen then finishes
        // and no user id remains saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(info.isFinishing());
        assertNull(UserAccountManager.getSavedUserId(app));
    }
    /** The Weibo sign-in page's part: it redirects to the callback address with the token. */
    static void weiboPageAnswers(Activity activity) {
        // The sign-in page is a WebView, the first child of the latest dialog's content view; its
        // client is handed the redirect directly, with no page loaded.
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The redirect carries the token, its lifetime and the uid in the URL fragment, and
        // shouldOverrideUrlLoading is where the client must read them.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                WeiboShare.redirectUri + "#access_token=2.00sinaTOKEN&expires_in=157679999&uid=1234567");
    }

    /** Runs the Qzone login screen the activity started (its page's part included) and hands back its answer. */
    static void qqLoginAnswers(Activity activity) throws Exception {
        // Taken from the for-result queue so its request can be answered with receiveResult below.
        ShadowActivity.IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also taken off the plain started-activity queue, so the caller's later
        // getNextStartedActivity sees the screen it waits for, not this login screen.
        shadowOf(activity).getNextStartedActivity();
        QzoneLoginActivity login = (QzoneLoginActivity) AppRun.open(qq.intent);
        // The page-start event gets the callback address with the token in its fragment, as the
        // sign-in page's redirect would give it.
        shadowOf(login.webView).getWebViewClient().onPageStarted(login.webView,
                "http://callback.example/weibo/callback.php#access_token=QQTOKEN&expires_in=7776000", null);
        waitFor(login::isFinishing);
        // The login screen's result code and intent go back to the caller, which is how it
        // receives the token.
        shadowOf(activity).receiveResult(qq.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void qqSignInTwiceOpensEditThenProfile() throws Exception {
        // Two rounds with the same QQ sign-in: the first creates an account and leads to the edit
        // screen, the second finds it and leads to the profile screen; a single user in USERS
        // afterwards shows no second account was made.
        for (String next : new String[] {AccountEditActivity.class.getName(), AccountShowInfoActivity.class.getName()}) {
            ChooseLoginActivity choose = (ChooseLoginActivity) AppRun.open(
                    new Intent(app, ChooseLoginActivity.class).putExtra("preActivity", 2));
            choose.findViewById(R.id.btn_qq_sso).performClick();
            qqLoginAnswers(choose);
            // peekNextStartedActivity looks without removing, so the getNextStartedActivity that
            // follows still returns the same intent.
            waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
            assertEquals(next, shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(1, AccountService.USERS.size());
        assertEquals(AccountService.USERS.keySet().iterator().next(), UserAccountManager.getSavedUserId(app));
    }

    @Test
    public void weiboSignInCreatesAccountThenEdit() throws Exception {
        // An earlier sign-in's expired token is stored first, so the test checks that the token
        // from the page replaces it.
        new AccountStore(app).saveAccount(WeiboShare.prefsName, "2.00EXPIRED", "1234567", "bo"); // an earlier sign-in's
        ChooseLoginActivity choose = (ChooseLoginActivity) AppRun.open(new Intent(app, ChooseLoginActivity.class));
        choose.findViewById(R.id.btn_sina_sso).performClick();
        weiboPageAnswers(choose);
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals("2.00sinaTOKEN", new AccountStore(app).getToken(WeiboShare.prefsName));
        assertEquals(AccountEditActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        AccountService.User user = AccountService.USERS.values().iterator().next();
        // The weibo entry's first element holds the uid the redirect carried.
        assertEquals("1234567", user.platforms.get("weibo")[0]);
        assertEquals(user.id, UserAccountManager.getSavedUserId(app));
    }

    @Test
    public void bindWeiboAndQq() throws Exception {
        MTUser user = loggedIn(app);
        AccountShowInfoActivity info = openProfile(app);
        info.findViewById(R.id.btn_account_sso_sina).performClick();
        weiboPageAnswers(info);
        TextView sinaName = info.findViewById(R.id.tvw_account_sso_sina);
        // The Weibo name row turns visible once the binding has been answered; its text must equal
        // the name on the screen's current user.
        waitFor(() -> sinaName.getVisibility() == View.VISIBLE);
        assertEquals("1234567", AccountService.USERS.get(user.id).platforms.get("weibo")[0]);
        assertEquals(info.currentUser.weiboName, sinaName.getText().toString());

        info.findViewById(R.id.btn_account_sso_qq).performClick();
        qqLoginAnswers(info);
        TextView qqName = info.findViewById(R.id.tvw_account_sso_qq);
        waitFor(() -> qqName.getVisibility() == View.VISIBLE);
        assertTrue(AccountService.USERS.get(user.id).platforms.containsKey("qq"));
        // For QQ the row shows the entry's second element rather than the first.
        assertEquals(AccountService.USERS.get(user.id).platforms.get("qq")[1], qqName.getText().toString());
    }
    @Test
    public void avatarUploadReachesServer() throws Exception {
        MTUser user = loggedIn(app);
        // The photo goes into the camera folder that setUpHost registered with the media store
        // provider, so a query by its path finds a row.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/face.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AccountShowInfoActivity info = openProfile(app);
        info.findViewById(R.id.btn_account_info_edit).performClick();
        // Editing must be on for the head picture row to open its dialog, whose album choice
        // starts a picker for a result.
        info.layoutHeadPortrait.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_album).performClick();
        // The album app's part: it answers with the media store's row of the picked photo.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The picker's answer is built by hand: the row id is looked up by the photo's path and
        // appended to the images content URI.
        long id;
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", new String[] {photo.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            id = row.getLong(0);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        ShadowLooper.idleMainLooper();
        // The flag shows the screen took the picked image before the save is pressed.
        assertTrue(info.hasChangeHeadPhoto);
        info.findViewById(R.id.btn_account_info_edit).performClick();
        waitFor(() -> !info.editable);
        AccountService.User served = AccountService.USERS.get(user.id);
        // Equal lengths of the uploaded data and the file check that the photo went up as it is
        // stored.
        assertEquals(photo.length(), served.avatarData.length);
        MTUser saved = new MTUser();
        saved.getAllInfo4SP(app);
        // The local copy is kept as avatar.jpg in the material folder and must match the photo
        // byte for byte.
        assertEquals(new File(com.mt.mttt.app.AppEnvironment.getMaterialDir(), "avatar.jpg").getPath(), saved.avatarLocalPath);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(saved.avatarLocalPath).toPath()));
        // logging out deletes the app's copy; the album's photo stays
        info.findViewById(R.id.btn_account_info_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(photo.exists());
        assertTrue(!new File(saved.avatarLocalPath).exists());
    }

    @Test
    public void retrievePasswordByEmailOffersMailbox() throws Exception {
        UserAccountManager.getInstance(app).register(new MTUser("dee@example.com", "secret12"));
        Activity choose = AppRun.open(new Intent(app, AccountRetrievePwdActivity.class));
        choose.findViewById(R.id.tvw_account_retrievepwd_email).performClick();
        Activity email = next(choose);
        type(email, R.id.edtxt_account_retrievepwd_email, "dee@example.com");
        email.findViewById(R.id.btn_account_retrievepwd_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StyledDialog);
        // Confirming the dialog is expected to open the mailbox address through an ACTION_VIEW
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent mailbox = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://mail.example.com", mailbox.getAction() + " " + mailbox.getData());
    }

    @Test
    public void retrievePasswordBySmsUsesServedNumber() throws Exception {
        Activity choose = AppRun.open(new Intent(app, AccountRetrievePwdActivity.class));
        choose.findViewById(R.id.tvw_account_retrievepwd_tel).performClick();
        AccountRetrievePwdTelActivity tel = (AccountRetrievePwdTelActivity) next(choose);
        // The SMS number comes from the service, so the wait is for the text view to show it.
        waitFor(() -> tel.telNumView.getText().toString().equals("10690000000002"));
        type(tel, R.id.edt_account_retrievepwd_pwd, "newpass1");
        tel.sendSmsButton.performClick();
        Intent sms = shadowOf(tel).getNextStartedActivity();
        // The message goes out through an smsto: intent with the new password as sms_body.
        assertEquals("smsto:10690000000002 newpass1", sms.getData() + " " + sms.getStringExtra("sms_body"));
    }
}
