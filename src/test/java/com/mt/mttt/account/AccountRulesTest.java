/*
 * Robolectric tests of the account rules. They cover input checks on the register and edit
 * screens, which must refuse bad input without sending anything, and server error codes shown as
 * dialog text. They also cover the birthday range in the profile picker, and how the city picker
 * and third-party sign-in handle the user's city. The tests that check for silence save
 * StubServers.REQUESTS.size() before acting and compare it afterwards. Each test gets a fresh host
 * application and a reset AccountService. The typing and waiting helpers are shared with
 * AccountFlowTest.
 */
package com.mt.mttt.account;

import static com.mt.mttt.account.AccountFlowTest.type;
import static com.mt.mttt.account.AccountFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.renvozo.widget.StyledDialog;
import com.renvozo.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AccountService;
import stubserver.StubServers;

/** The rules the account jobs rest on: input checks, server error codes, birthday and city choices. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Host application, replaced before each test by setUp.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.setUpHost();
        // Resetting the stub account service means an account registered in one test, such as eve
        // below, is not already known in the next one.
        AccountService.reset();
    }

    /**
     * Collects every text under the latest dialog's decor view, so a test must show a dialog
     * before calling this.
     */
    static List<String> dialogTexts() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void registerRefusesBadAccountOrPasswordBeforeAsking() throws Exception {
        // Request count before any click; the final assertion proves none of the five refused
        // cases reached the server.
        int asked = StubServers.REQUESTS.size();
        Activity register = AppRun.open(new Intent(app, AccountRegisterActivity.class));
        // Each row holds an account, a password and the name of the string resource whose text the
        // toast must show. The name is resolved at run time with getIdentifier.
        String[][] cases = {
                {"anna@mail.example", "secret12", "account_wrongName"}, // top-level domain over 4 letters
                {"1380013800", "secret12", "account_wrongName"}, // a phone number needs 11 digits
                {"anna_w", "secret12", "account_wrongNameOrPwd"}, // neither mail nor digits
                {"anna@example.com", "abc12", "account_pwdOvershord"},
                {"anna@example.com", "secret 12", "account_pwdRuleError"},
        };
        for (String[] c : cases) {
            type(register, R.id.edtxt_acount_register_name, c[0]);
            type(register, R.id.edtxt_acount_register_password, c[1]);
            register.findViewById(R.id.btn_account_register_ok).performClick();
            int id = app.getResources().getIdentifier(c[2], "string", app.getPackageName());
            // The message joins the account and password, so a failing row names its own input.
            assertEquals(c[0] + " " + c[1], app.getString(id), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(asked, StubServers.REQUESTS.size());
    }

    @Test
    public void serverErrorCodesShowTheirMessages() throws Exception {
        // Registering eve through the manager first makes the register screen's own attempt meet
        // the server's already-registered error.
        UserAccountManager.getInstance(app).register(new MTUser("eve@example.com", "secret12"));
        Activity register = AppRun.open(new Intent(app, AccountRegisterActivity.class));
        type(register, R.id.edtxt_acount_register_name, "eve@example.com");
        type(register, R.id.edtxt_acount_register_password, "secret12");
        register.findViewById(R.id.btn_account_register_ok).performClick();
        // The reply comes after the click returns, so the test waits until a StyledDialog is the
        // latest dialog before reading its text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StyledDialog);
        assertTrue(dialogTexts().contains(app.getString(R.string.account_nameHasRegister)));

        Activity login = AppRun.open(new Intent(app, AccountLoginActivity.class));
        type(login, R.id.edtxt_acount_login_account, "zed@example.com");
        type(login, R.id.edtxt_acount_login_password, "secret12");
        login.findViewById(R.id.btn_account_login_login).performClick();
        // zed was never registered, so the login reply carries the unregistered message; the test
        // waits for that text to appear.
        waitFor(() -> dialogTexts().contains(app.getString(R.string.account_unregister)));
        assertTrue(dialogTexts().contains(app.getString(R.string.account_unregister)));
    }

    @Test
    public void editRefusesShortNicknameAndMissingGender() throws Exception {
        AccountFlowTest.loggedIn(app);
        int asked = StubServers.REQUESTS.size();
        Activity edit = AppRun.open(new Intent(app, AccountEditActivity.class));
        ((RadioButton) edit.findViewById(R.id.rbtn_account_male)).setChecked(false);
        ((RadioButton) edit.findViewById(R.id.rbtn_account_female)).setChecked(false);
        type(edit, R.id.edtxt_account_editinfo_nickname, "ab");
        // "ab" fails the nickname length check first, so only that message is expected here.
        edit.findViewById(R.id.btn_account_edit_save).performClick();
        assertTrue(dialogTexts().contains(app.getString(R.string.account_nicknameLengthIllegal)));
        type(edit, R.id.edtxt_account_editinfo_nickname, "名字"); // a CJK character counts twice: 4
        // With a nickname of length 4 the length check passes and the blank gender is reported
        // next.
        edit.findViewById(R.id.btn_account_edit_save).performClick();
        assertTrue(dialogTexts().contains(app.getString(R.string.account_blankGender)));
        // Neither refused save sent a request.
        assertEquals(asked, StubServers.REQUESTS.size());
    }

    /** Chooses a date in the birthday picker of the profile screen and confirms it. */
    static void chooseBirthday(AccountShowInfoActivity info, int year, int month, int day) {
        info.tvBirthday.performClick();
        // The picker is the latest dialog. Its year wheel counts from 1900 and its month and day
        // wheels from zero, so 1910/12/31 sets items 10, 11 and 30.
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.year)).setCurrentItem(year - 1900);
        ((WheelView) date.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) date.findViewById(R.id.day)).setCurrentItem(day - 1);
        ((AlertDialog) date).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button before the caller reads the birthday text.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void birthdayMustLieBetween1911AndToday() throws Exception {
        AccountFlowTest.loggedIn(app);
        AccountShowInfoActivity info = AccountFlowTest.openProfile(app);
        info.findViewById(R.id.btn_account_info_edit).performClick();
        chooseBirthday(info, 1911, 1, 1);
        // The lower bound itself is accepted and shown as yyyy/MM/dd.
        assertEquals("1911/01/01", info.tvBirthday.getText().toString());
        // One day before the lower bound must be refused.
        chooseBirthday(info, 1910, 12, 31);
        assertTrue(dialogTexts().contains(app.getString(R.string.account_chooseTruelyDate)));
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH counts from zero while chooseBirthday takes months from 1, hence the +1;
        // for example, a tomorrow in March gives 2 + 1 = 3.
        chooseBirthday(info, tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH) + 1,
                tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        assertTrue(dialogTexts().contains(app.getString(R.string.account_chooseTruelyDate)));
        // Both refused dates leave the accepted 1911/01/01 in place.
        assertEquals("1911/01/01", info.tvBirthday.getText().toString());
    }

    @Test
    public void cityPickerStartsAtTheUsersCityAndSignInSendsCityCodes() throws Exception {
        AccountFlowTest.loggedIn(app); // from Shanghai Xuhui
        AccountShowInfoActivity info = AccountFlowTest.openProfile(app);
        info.findViewById(R.id.btn_account_info_edit).performClick();
        info.tvCity.performClick();
        AlertDialog city = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without moving any wheel keeps the starting selection, so the shown city
        // proves where the picker started.
        city.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Shanghai Xuhui", info.tvCity.getText().toString());

        MTUser external = new MTUser();
        external.name = "qq_user";
        external.gender = "1";
        external.province = "Shanghai";
        external.city = "Xuhui";
        // The external user carries province and city as names, not codes.
        assertEquals("success", UserAccountManager.getInstance(app).thirdPartyLogin(external, "QQ42", "qq"));
        // The newest recorded request is the one the third-party login just sent.
        StubServers.Request connect = StubServers.REQUESTS.get(StubServers.REQUESTS.size() - 1);
        // The names were turned into codes before sending: Shanghai became 31 and Xuhui 3104.
        assertEquals("31 3104", connect.params().get("province") + " " + connect.params().get("city"));
    }
}
