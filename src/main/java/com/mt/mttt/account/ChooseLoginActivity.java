/*
 * Offers the ways to log in, through two third-party SSO buttons, account login and registration,
 * and handles what each returns. handleAuthResult turns a third-party profile into an MTUser,
 * stores the token, calls the account service, downloads the avatar and reports each stage to
 * LoginHandler as a Message. onActivityResult dispatches by request code, and the static
 * preActivity, set from the launching intent, decides whether a successful login then opens the
 * profile screen.
 */
package com.mt.mttt.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvozo.util.PrefsHelper;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.ShareInfo;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StringUtil;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.a.a_2;

import java.lang.ref.WeakReference;

public class ChooseLoginActivity extends MTActivity {
    /**
     * These are the message codes handleAuthResult posts to the handler, with the progress or
     * error text in obj where there is one.
     */
    protected final int msgLoginNew = 256;
    protected final int msgLoginExisting = 257;
    protected final int msgLoginFailed = 258;
    protected final int msgSynchronizing = 259;
    protected final int msgReserved1 = 260;
    protected final int msgReserved2 = 261;
    protected final int msgReserved3 = 262;
    protected final int requestLogin = 16;
    protected final int requestSso = 17;
    protected final int requestBind = 18;
    private String logTag = "account";
    Handler handler=new LoginHandler(this);

    b_2 weiboAuth;
    /**
     * Static, so it is shared by every instance and stays set after this activity finishes;
     * onCreate overwrites it from the intent extra, which defaults to 1.
     */
    public static int preActivity = 1;
    ProgressDialog progressDialog;

    a_2 ssoHandler;

    /**
     * A null profile fails with the auth_fail text. A profile whose location is non-empty also
     * fails, and that location string becomes the error message. Only a profile with an empty
     * location goes on to log in.
     */
    void handleAuthResult(ShareInfo weiboUser,String tpInfo,String tpType) {
        Logger.info(logTag,"user="+weiboUser);
        Message msg=new Message();
        if (weiboUser != null) {
            if (StringUtil.isEmpty(weiboUser.location)) {
                // Posts a progress message first, so the handler can show the synchronizing text
                // before the slower login and download steps.
                msg.what=msgSynchronizing;
                msg.obj=getResources().getString(R.string.account_synchronizing);
                handler.sendMessage(msg);

                AccountStore store = new AccountStore(getApplicationContext());
                // The new token replaces any stored one, which may have expired.
                store.saveAccount(tpInfo,weiboUser.coverUrl,
                        weiboUser.albumName, weiboUser.albumId);

                MTUser tempUser = new MTUser();
                tempUser.getInfoFromBaseUser(weiboUser);
                Logger.info(logTag,"before connect mtUser="+tempUser);
                Logger.logTimeUsed();

                String connResult = UserAccountManager.getInstance(getApplicationContext())
                        .thirdPartyLogin(tempUser, weiboUser.albumName, tpType);

                Logger.log(logTag,"connResult="+connResult);
                Logger.logTimeUsed();

                String path = UserAccountManager.getInstance(getApplicationContext())
                        .downloadAvatarFromUrl(tempUser, AppEnvironment.getMaterialDir() + "/", "avatar.png");
                // An empty download result keeps whatever avatar path tempUser already has.
                if (!StringUtil.isEmpty(path)) {
                    tempUser.avatarLocalPath=path;
                }

                Logger.log(logTag,"getAvatar path="+path);
                // A fresh Message is needed because the one above has already been handed to the
                // handler and cannot be sent again.
                msg=new Message();
                // Only the exact result "success" saves the user to preferences. isNewCreated then
                // selects between the new-account and existing-account codes; any other result is
                // forwarded as the failure text.
                if ("success".equals(connResult)) {
                    tempUser.saveAllInfo2SP(getApplicationContext());
                    if(tempUser.isNewCreated) {
                        msg.what = msgLoginNew;
                    } else {
                        msg.what = msgLoginExisting;
                    }
                } else {
                    msg.what = msgLoginFailed;
                    msg.obj = connResult;
                }
            }else{
                msg.what = msgLoginFailed;
                msg.obj = weiboUser.location;
            }
        } else {
            msg.what = msgLoginFailed;
            msg.obj = getResources().getString(R.string.auth_fail);
        }
        handler.sendMessage(msg);
    }

    private void setListeners() {
        findViewById(R.id.btn_account_chooselogin_return).setOnClickListener(
                new FinishClickListener(this));

        findViewById(R.id.btn_sina_sso).setOnClickListener(
                new WeiboLoginClickListener(this));

        findViewById(R.id.btn_qq_sso).setOnClickListener(
                new QzoneLoginClickListener(this));

        findViewById(R.id.btn_login_meituaccount).setOnClickListener(
                new AccountLoginClickListener(this));

        findViewById(R.id.btn_account_chooselogin_register).setOnClickListener(
                new RegisterClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The literals 16 and 17 equal requestLogin and requestSso. For 16, the returned data is
        // handled on a separate QzoneLoginThread; for 17, a cancelled result leaves this screen
        // open.
        if (requestCode == 16) {
            if (null != data) {
                QzoneLoginThread loginThread = new QzoneLoginThread(
                        this, data);
                loginThread.start();
            }
        } else if(requestCode == 17){
            if(resultCode== Activity.RESULT_OK){
                if(preActivity==2) {
                    startActivity(new Intent(this,AccountShowInfoActivity.class));
                }
                finish();
            }
        }else {
            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_choose_login);
        setListeners();
        // The value is also stored as a boolean preference that is true only when preActivity is
        // 1.
        preActivity=getIntent().getIntExtra("preActivity", 1);
        if(preActivity==1){
            PrefsHelper.putDefaultBoolean(getApplicationContext(), "preActivity", true);
        }else{
            PrefsHelper.putDefaultBoolean(getApplicationContext(), "preActivity", false);
        }
        // Held through a WeakReference, so the shared list does not keep this activity alive after
        // it is destroyed.
        AppEnvironment.activityRefs.add(new WeakReference<Activity>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
