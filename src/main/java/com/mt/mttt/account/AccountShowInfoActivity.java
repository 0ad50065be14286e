/*
 * Shows the signed-in user's profile and lets the user edit and save it. onCreate takes the user
 * from saved instance state or from shared preferences and keeps a clone in clonedUser as the
 * baseline. It then builds the views, fills them and loads the avatar. Edit mode enables the
 * nickname, gender, birthday, city and avatar controls. readInputToUser copies the widgets back
 * into currentUser, hasUserInfoChanged compares that against clonedUser, and saveUserInfo
 * validates and then either finishes at once or starts SaveAccountTask. Third-party binding
 * results arrive through onActivityResult and a broadcast receiver that is registered on demand.
 */
package com.mt.mttt.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTFragmentActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StringUtil;
import com.mt.mttt.util.ToastUtils;
import com.mt.mttt.widget.AlertDialogHelper;
import com.mt.mttt.widget.LoadingDialogFragment;
import com.mt.mttt.widget.MessageCallback;
import com.mt.mttt.widget.MessageDialogFragment;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.a.a_2;

import java.io.File;

public class AccountShowInfoActivity extends MTFragmentActivity implements
        MessageCallback {
    String logTag = "account";
    protected LoadingDialogFragment loadingDialog;
    UserAccountManager accountService;
    /**
     * currentUser holds the values being edited, and clonedUser is the baseline from the last load
     * or successful save; change detection and the return prompt both compare the two.
     */
    MTUser currentUser, cachedUser, clonedUser = new MTUser();
    RelativeLayout layoutHeadPortrait;
    ImageView imgHeadPortrait, imgPreview;
    Dialog picDialog;
    Button btnSsoSina, btnSsoQq, btnLogout, btnReturn, btnEdit;
    EditText etNickName;
    TextView tvGender, tvBirthday, tvCity;
    /**
     * Set in onStop and cleared in onResume, so saveUserInfo can skip showing the nickname error
     * dialog while the screen is not visible.
     */
    boolean isStopped = false;
    /**
     * hasChangeHeadPhoto is set only when a newly picked image decodes, and onSaveSuccess clears
     * it; hasLocalAvatar is set whenever a real image rather than the default drawable is shown.
     */
    boolean hasChangeHeadPhoto, hasLocalAvatar;
    protected boolean editable = false;
    /**
     * Set only after refreshHeadPortrait succeeds, and copied into currentUser by readInputToUser
     * while hasChangeHeadPhoto is true.
     */
    private String newAvatarPath = null;
    private TextView tvSinaName, tvQqName;
    a_2 ssoHandler;

    b_2 weiboAuth;
    private View.OnClickListener clickListener = new AccountInfoClickListener(
            this);

    DialogInterface.OnClickListener dialogClickListener = new LogoutConfirmListener(
            this);

    View.OnClickListener genderClickListener = new GenderClickListener(this);

    View.OnClickListener cityClickListener = new CityClickListener(this);
    View.OnClickListener birthdayClickListener = new BirthdayClickListener(this);
    Handler handler = new AccountInfoHandler(this);
    private BroadcastReceiver receiver = new BindResultReceiver(this);
    /**
     * Guards both registration and unregistration so the receiver is added at most once and
     * onDestroy only unregisters what was registered.
     */
    private boolean receiverRegistered;

    /**
     * With unsaved changes, shows a confirm dialog tagged "load_dialog"; onCreate looks up that
     * same tag after recreation to re-attach the callback, so both places must use the same tag.
     * Without changes, the activity closes directly.
     */
    void handleReturn(boolean infoHasChanged) {
        Logger.info("doReturnAction infoHasChanged = " + infoHasChanged);
        if (infoHasChanged) {
            try {
                String msg = getResources().getString(R.string.modify_content_issave);                
                MessageDialogFragment
                    .newInstance(
                            getResources().getString(R.string.warm_prompt),
                            null,   
                            msg,
                            getResources().getString(R.string.set_return),
                            getResources().getString(R.string.cancel),
                            false,
                            new LogoutDialogCallback(this))
                    .show(getSupportFragmentManager(), "load_dialog");
            } catch (Exception e) {
                // Showing the fragment can throw, for example after state has been saved; the
                // exception is logged and the prompt is skipped.
                Logger.logException(e);
            }
        } else {
            finish();
            CompatHelper.resetActivity(this);
        }
    }

    /**
     * Returns true only when the picked file decodes. It then updates both the enlarged preview
     * and the rounded portrait and marks the head photo as changed. On a failed decode, nothing
     * changes and the caller does not record the path.
     */
    private boolean refreshHeadPortrait(String imagePath) {
        boolean ret = false;
        Logger.info("refreshHeadPortraitEx path = " + imagePath);
        // Refreshes screenWidth, screenHeight and screenDensity before they are used for the sizes
        // below.
        AppEnvironment.loadScreenMetrics(this);
        Bitmap b = null;
        b = BitmapOperator.loadPreviewBitmap(imagePath,
                Bitmap.Config.ARGB_8888, 400);
        if (b != null) {
            // The division is integer division applied first, so a 1080 px wide screen gives
            // 1080/3*2 = 720, while 1000 gives 333*2 = 666.
            Bitmap temp = BitmapOperator.scaleToFit(b,
                    AppEnvironment.screenWidth / 3 * 2,
                    AppEnvironment.screenHeight / 3 * 2, false);
            imgPreview.setImageBitmap(temp);
            hasLocalAvatar = true;
            // The side length is 102 dp and the corner radius 5 dp, converted to pixels; at
            // density 3.0 that is a 306 px square with a 15 px radius.
            Bitmap portraitBitmap = BitmapOperator
                    .scaleSquareRounded(b,
                            (int) (102 * AppEnvironment.screenDensity),
                            (int) (102 * AppEnvironment.screenDensity),
                            (int) (5 * AppEnvironment.screenDensity), false);

            if (portraitBitmap != null) {
                imgHeadPortrait.setImageBitmap(portraitBitmap);
            }
            hasChangeHeadPhoto = true;
            ret = true;
        }
        return ret;
    }

    private void initViews() {
        layoutHeadPortrait = (RelativeLayout) findViewById(R.id.rlayout_account_head_portrait);
        imgHeadPortrait = (ImageView) findViewById(R.id.imgv_account_head_portrait);
        imgHeadPortrait.setFocusable(true);
        tvGender = (TextView) findViewById(R.id.tvw_acount_info_gender);
        tvBirthday = (TextView) findViewById(R.id.tvw_acount_info_birthday);
        tvCity = (TextView) findViewById(R.id.tvw_acount_info_city);
        btnLogout = (Button) findViewById(R.id.btn_account_info_logout);
        btnReturn = (Button) findViewById(R.id.btn_account_info_return);
        btnEdit = (Button) findViewById(R.id.btn_account_info_edit);
        etNickName = (EditText) findViewById(R.id.tv_nick_name);
        // Runs before accountEmail and accountTel are read below, which decide which login-state
        // stub is inflated.
        currentUser.splitAccount();
        Logger.logLong(logTag, "AccountShowInfoActivity setViews mUser=" + currentUser);
        // An account with a phone number or an email inflates the stub that shows it, preferring
        // the phone number when both are set; otherwise the other stub is inflated.
        if (!StringUtil.isEmpty(currentUser.accountEmail) || !StringUtil.isEmpty(currentUser.accountTel)) {
            ViewStub vs_user = (ViewStub) findViewById(R.id.vsb_account_login_state_withmeitu);
            vs_user.inflate();
            TextView tvw = (TextView) findViewById(R.id.tvw_acount_info_account);
            if (!StringUtil.isEmpty(currentUser.accountTel)) {
                tvw.setText(currentUser.accountTel);
            } else if (!StringUtil.isEmpty(currentUser.accountEmail)) {
                tvw.setText(currentUser.accountEmail);
            }
        } else {
            ViewStub vsb = (ViewStub) findViewById(R.id.vsb_account_login_state_withoutmeitu);
            vsb.inflate();
        }

        // These are looked up only after a stub is inflated, so refreshSsoState can reach them.
        btnSsoSina = (Button) findViewById(R.id.btn_account_sso_sina);
        btnSsoQq = (Button) findViewById(R.id.btn_account_sso_qq);
        tvSinaName = (TextView) findViewById(R.id.tvw_account_sso_sina);
        tvQqName = (TextView) findViewById(R.id.tvw_account_sso_qq);
    }

    /**
     * Must run before loadHeadPortrait, because createPicDialog creates imgPreview, which both
     * avatar loaders write into.
     */
    final void showUserInfo() {
        createPicDialog();
        if (currentUser.name != null && !currentUser.name.equals("")) {
            etNickName.setText(currentUser.name);
        } else {
            etNickName.setText("");
        }
        String gender = "";
        // Gender code "1" and code "2" map to the two localized labels; any other value, including
        // null, shows an empty label.
        if ("1".equals(currentUser.gender)) {
            gender = getString(R.string.account_gender_m);
        } else if ("2".equals(currentUser.gender)) {
            gender = getString(R.string.account_gender_f);
        }
        tvGender.setText(gender);
        if (currentUser.birthday != null && !currentUser.birthday.equals("")) {
            tvBirthday.setText(currentUser.birthday);
        } else {
            tvBirthday.setText("");
        }
        String p = currentUser.province == null
                || currentUser.province.equals("") ? "" : currentUser.province;
        String c = currentUser.city == null || currentUser.city.equals("") ? ""
                : currentUser.city;
        // Joins province and city with a space; when both are empty, the result is exactly " " and
        // is blanked, while a single empty part leaves a trailing or leading space, as in "X ".
        String city = p + " " + c;
        if (city.equals(" ")) {
            city = "";
        }
        tvCity.setText(city);
        refreshSsoState();
    }

    private void createPicDialog() {
        picDialog = new Dialog(AccountShowInfoActivity.this,
                R.style.menuDialog);// 創建Dialog
        picDialog.setContentView(R.layout.share_showpic_dialog);
        picDialog.setCanceledOnTouchOutside(true);
        imgPreview = (ImageView) picDialog.findViewById(R.id.img);
        imgPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        imgPreview.setOnClickListener(new DismissInfoPopupListener(this));
    }

    /**
     * Falls back to the default drawable when no local path is stored. When the stored file no
     * longer exists, it also clears the path and writes that back to preferences, so the missing
     * file is not retried on the next launch.
     */
    final void loadHeadPortrait() {
        Logger.info(logTag, "mUser.avatarLocalPath="
                + currentUser.avatarLocalPath);
        Bitmap bitmap = null;
        if (currentUser == null || currentUser.avatarLocalPath == null
                || "".equals(currentUser.avatarLocalPath)) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.accout_head_portrait_default);
        } else {
            File file = new File(currentUser.avatarLocalPath);
            if (!file.exists()) {
                currentUser.avatarLocalPath = null;
                currentUser.saveAvatarLocalPath2SP(getApplicationContext());
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.accout_head_portrait_default);
            } else {
                // Decodes at a maximum of 600x600, then derives the preview and the rounded 102 dp
                // portrait from the same bitmap, as refreshHeadPortrait does.
                bitmap = BitmapOperator.loadScaledBitmap(
                        currentUser.avatarLocalPath, 600, 600,
                        Bitmap.Config.ARGB_8888);
                hasLocalAvatar = true;
            }
        }
        if (bitmap != null) {
            Bitmap temp = BitmapOperator.scaleToFit(bitmap,
                    AppEnvironment.screenWidth / 3 * 2,
                    AppEnvironment.screenHeight / 3 * 2, false);
            imgPreview.setImageBitmap(temp);
            Bitmap portraitBitmap = BitmapOperator.scaleSquareRounded(bitmap,
                    (int) (102 * AppEnvironment.screenDensity),
                    (int) (102 * AppEnvironment.screenDensity),
                    (int) (5 * AppEnvironment.screenDensity), true);
            imgHeadPortrait.setImageBitmap(portraitBitmap);
        }
    }

    private void setClickListeners() {
        btnReturn.setOnClickListener(clickListener);
        btnEdit.setOnClickListener(clickListener);
        btnLogout.setOnClickListener(clickListener);
        imgHeadPortrait.setOnClickListener(clickListener);
    }

    /**
     * Also called from onSaveInstanceState, so edits survive recreation as part of currentUser.
     */
    final void readInputToUser() {
        currentUser.name = etNickName.getText().toString();
        Logger.info("mUser.name = " + currentUser.name + " clonedUser.name = "
                + clonedUser.name);
        currentUser.birthday = tvBirthday.getText().toString();
        Logger.info("mUser.birthday = " + currentUser.birthday
                + " clonedUser.birthday = " + clonedUser.birthday);
        // Maps the label text back to a code by comparing it with these literals, so only labels
        // equal to them give "1" or "2"; anything else, including an empty label, becomes "0".
        if (tvGender.getText().equals("男")) {
            currentUser.gender = "1";
        } else if (tvGender.getText().equals("女")) {
            currentUser.gender = "2";
        } else {
            currentUser.gender = "0";
        }
        Logger.info("mUser.gender = " + currentUser.gender
                + " clonedUser.gender = " + clonedUser.gender);
        // The path replaces the stored avatar only while a new photo is pending, so a failed pick
        // leaves the old path in place.
        if (hasChangeHeadPhoto) {
            currentUser.avatarLocalPath = newAvatarPath;
        }
        Logger.info("mUser.avatarLocalPath = " + currentUser.avatarLocalPath
                + " clonedUser.avatarLocalPath = " + clonedUser.avatarLocalPath);
        Logger.info("hasChangeHeadPhoto = " + hasChangeHeadPhoto);
    }

    /**
     * Each string field counts as changed when exactly one side is null or the values differ. A
     * gender of "0" is never a change: with currentUser.gender "0" and clonedUser.gender "1", no
     * change is reported. The avatar is judged only by hasChangeHeadPhoto, not by comparing paths.
     */
    final boolean hasUserInfoChanged() {
        boolean user_changed = false;
        boolean head_photo_changed = false;

        if (currentUser.name != null) {
            if (!currentUser.name.equals(clonedUser.name)) {
                user_changed = true;
            }
        } else if (clonedUser.name != null) {
            user_changed = true;
        }

        if (currentUser.province != null) {
            if (!currentUser.province.equals(clonedUser.province)) {
                user_changed = true;
            }
        } else if (clonedUser.province != null) {
            user_changed = true;
        }

        if (currentUser.city != null) {
            if (!currentUser.city.equals(clonedUser.city)) {
                user_changed = true;
            }
        } else if (clonedUser.city != null) {
            user_changed = true;
        }

        if (currentUser.birthday != null) {
            if (!currentUser.birthday.equals(clonedUser.birthday)) {
                user_changed = true;
            }
        } else if (clonedUser.birthday != null) {
            user_changed = true;
        }

        if (currentUser.gender != null) {
            if (!currentUser.gender.equals("0")) {
                if (!currentUser.gender.equals(clonedUser.gender)) {
                    user_changed = true;
                }
            }
        } else if (clonedUser.gender != null) {
            user_changed = true;
        }

        if (!hasChangeHeadPhoto) {
            head_photo_changed = false;
        } else {
            head_photo_changed = true;
        }
        return user_changed || head_photo_changed;
    }

    private void showIme() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            Logger.info("showIME !!!!!");
            inputMethodManager.showSoftInput(etNickName,
                    InputMethodManager.SHOW_FORCED);
        }
    }

    final void hideIme() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            Logger.info("hideIME !!!!!");
            inputMethodManager.hideSoftInputFromWindow(etNickName
                            .getWindowToken(),
                    0);
        }
    }

    /**
     * currentUser is always updated, but the label changes only when both parts are non-empty, so
     * an empty selection leaves the previous text on screen.
     */
    public void onLocationSelected(String province, String city) {
        currentUser.province = province;
        currentUser.city = city;
        if (!TextUtils.isEmpty(currentUser.province)
                && !TextUtils.isEmpty(currentUser.city)) {
            String pla = province + " " + city;
            tvCity.setText(pla);
        }
    }

    @Override
    public void onMessage(String path) {
        Logger.info(logTag, "path=" + path);
        // The path is stored only when the image loads, so readInputToUser picks it up once
        // hasChangeHeadPhoto is set.
        handler.post(new DialogShowRunnable(this));

        if (refreshHeadPortrait(path)) {
            newAvatarPath = path;
        }
    }

    /**
     * In edit mode, taps on the avatar are taken by the surrounding layout, and the image view
     * itself is made non-clickable. Leaving edit mode only turns clickability off; the listeners
     * set here stay attached.
     */
    protected void setEditMode(boolean isEditable) {
        if (isEditable) {
            // Places the cursor after the existing nickname before focusing, so typing appends.
            etNickName.setSelection(etNickName.getText().length());
            etNickName.setEnabled(true);
            etNickName.setFocusable(true);
            etNickName.setFocusableInTouchMode(true);
            etNickName.requestFocus();
            showIme();
            btnEdit.setText(R.string.done);
            tvBirthday.setClickable(true);
            tvCity.setClickable(true);
            tvGender.setClickable(true);
            tvBirthday.setOnClickListener(birthdayClickListener);
            tvCity.setOnClickListener(cityClickListener);
            tvGender.setOnClickListener(genderClickListener);
            imgHeadPortrait.setFocusable(false);
            imgHeadPortrait.setClickable(false);
            layoutHeadPortrait.setFocusable(true);
            layoutHeadPortrait.setClickable(true);
            layoutHeadPortrait.setOnClickListener(clickListener);
        } else {
            etNickName.setEnabled(false);
            etNickName.setFocusable(false);
            etNickName.setFocusableInTouchMode(false);
            imgHeadPortrait.setFocusable(true);
            imgHeadPortrait.setClickable(true);
            layoutHeadPortrait.setClickable(false);
            tvBirthday.setClickable(false);
            tvCity.setClickable(false);
            tvGender.setClickable(false);

        }
    }

    /**
     * A bound account shows its name and hides the bind button; an unbound one shows the button
     * with the shared click listener. INVISIBLE keeps both views' space, so the layout does not
     * shift.
     */
    public void refreshSsoState() {
        if (!TextUtils.isEmpty(currentUser.qqId)) {
            btnSsoQq.setVisibility(View.INVISIBLE);
            tvQqName.setVisibility(View.VISIBLE);
            tvQqName.setText(currentUser.qqName);
        } else {
            tvQqName.setVisibility(View.INVISIBLE);
            btnSsoQq.setVisibility(View.VISIBLE);
            btnSsoQq.setOnClickListener(clickListener);
        }
        if (!TextUtils.isEmpty(currentUser.weiboId)) {
            tvSinaName.setVisibility(View.VISIBLE);
            btnSsoSina.setVisibility(View.INVISIBLE);
            tvSinaName.setText(currentUser.weiboName);
        } else {
            tvSinaName.setVisibility(View.INVISIBLE);
            btnSsoSina.setVisibility(View.VISIBLE);
            btnSsoSina.setOnClickListener(clickListener);
        }
    }

    /**
     * Requires network type 1 and otherwise shows the network error and returns. It then copies
     * input, checks the nickname with the account service and requires gender "1" or "2". If
     * nothing differs from the baseline and no photo is pending, it goes straight to onSaveSuccess
     * without any network call.
     */
    protected void saveUserInfo() {
        try {
            int nettype = NetworkUtil.getNetworkType(this);
            if (nettype != 1) {
                NetworkUtil.showNetworkError(this, nettype);
                return;
            }
            readInputToUser();

            int ret;
            ret = accountService.checkNickname(currentUser.name);
            if (ret != accountService.statusOk) {
                if (!isStopped) {
                    String str = UserAccountManager.getErrorMessage(ret);
                    AlertDialogHelper.show(this,
                            getString(R.string.account_modifiedFailed), str,
                            null);
                }
                return;
            } else {
                if (!"1".equals(currentUser.gender)
                        && !"2".equals(currentUser.gender)) {
                    AlertDialogHelper.show(this,
                            getString(R.string.prompt),
                            getString(R.string.account_blankGender), null);
                    return;
                }
            }
            // Depends on MTUser.equals; the head photo is checked separately because the avatar
            // path is not compared here.
            if (currentUser.equals(clonedUser) && !hasChangeHeadPhoto) {
                onSaveSuccess();
            } else {
                new SaveAccountTask(this).execute(null, null, null);
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void onSaveSuccess() {
        // Resets the baseline so that later change checks and the return prompt compare against
        // the values just saved.
        clonedUser = currentUser.clone();
        hasChangeHeadPhoto = false;
        hideIme();
        editable = false;
        btnEdit.setText(getResources().getString(R.string.edit));
        setEditMode(false);
        ToastUtils.show(getString(R.string.account_modifiedInfoSuccess));
    }

    /**
     * Registers the bind result receiver once; onDestroy unregisters it.
     */
    public void registerAvatarReceiver() {
        if (receiverRegistered) {
            return;
        }
        // The flag is set before registering, so a repeated call returns early even while the
        // first call is still in progress.
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WeiboBindListener.actionCompleteBind);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 carries data for QqBindTask; every other result goes to the SSO handler
        // when one exists.
        if (requestCode == 16) {
            if (null != data) {
                QqBindTask loginThread = new QqBindTask(this, this, true,
                        getResources().getString(R.string.binding), data);
                loginThread.execute();
            }
        } else {
            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_showinfo);
        accountService = UserAccountManager.getInstance(this.getApplicationContext());
        // After recreation, both users and the edit flag come back from the bundle written by
        // onSaveInstanceState. On a fresh start, the user is read from preferences and cloned as
        // the baseline before SaveUserTask runs.
        if (savedInstanceState != null) {
            editable = savedInstanceState.getBoolean("editable");
            clonedUser = (MTUser) savedInstanceState
                    .getSerializable("clonedUser");
            currentUser = (MTUser) savedInstanceState.getSerializable("mUser");
            MessageDialogFragment returnQuestion = (MessageDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("load_dialog");
            if (returnQuestion != null) {
                returnQuestion.setListener(new LogoutDialogCallback(this));
            }
        } else {
            currentUser = new MTUser();
            currentUser.getAllInfo4SP(getApplicationContext());
            clonedUser = currentUser.clone();
            SaveUserTask task = new SaveUserTask(this);
            task.execute();
        }

        // The order matters: initViews needs currentUser, showUserInfo creates the preview dialog,
        // and loadHeadPortrait then fills it.
        initViews();
        setClickListeners();
        showUserInfo();
        loadHeadPortrait();
        if (editable) {
            setEditMode(true);
        }
        // Runs after any restored edit mode, which calls showIme, so the keyboard is hidden when
        // the screen opens.
        hideIme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
        hideIme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Captures the current widget values first, so unsaved edits are restored into currentUser
        // after recreation.
        readInputToUser();
        outState.putBoolean("editable", editable);
        outState.putSerializable("clonedUser", clonedUser);
        outState.putSerializable("mUser", currentUser);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // Closes dialogs shown through AlertDialogHelper so that none outlive the stopped screen.
        AlertDialogHelper.dismissAll();
    }
}
