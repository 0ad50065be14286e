/*
 * Handles the two results of the login flow that QzoneWebViewClient drives. Message 1 carries
 * fetchScreenName's result from ScreenNameThread3. Message 2 carries fetchUserInfo's result from
 * UserInfoThread, which is started only on the message 1 success path when justLogin is false.
 * Every path finishes the login activity except that one, which saves the account and waits for
 * message 2. Failure strings are appended to the login-failed text in a long toast.
 */
package com.mt.mttt.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.setting.AccountSettingActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class LoginHandler extends Handler {

    final QzoneWebViewClient client;

    LoginHandler(QzoneWebViewClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String screenName = msg.obj.toString();
                Logger.log("Qzone","\t getScreenName result= " + screenName + " mJustLogin="
                        + client.activity.justLogin);
                // Any value other than LoginHelper.SUCCESS counts as failure and is shown after
                // the failure text.
                if (!screenName.equals(LoginHelper.SUCCESS)) {
                    client.dismissLoadingDialog();
                    ToastUtils.showWithDuration(
                            client.activity.resources.getString(R.string.share_loginFailed)
                                    + screenName, ToastUtils.LONG);
                    // A failed fresh login still answers the caller. It returns RESULT_OK with
                    // no user bundle, or opens account settings.
                    if (client.activity.justLogin) {
                        if (client.activity.needSaveUser) {
                            Intent localIntent2 = new Intent();
                            client.activity.setResult(Activity.RESULT_OK, localIntent2);
                        } else {
                            Intent localIntent3 = new Intent(client.activity,
                                    AccountSettingActivity.class);
                            client.activity.startActivity(localIntent3);
                        }
                    }
                    client.activity.finish();
                    break;
                }
                if (client.activity.justLogin) {
                    client.dismissLoadingDialog();
                    // With needSaveUser, the user goes back in a Bundle under "user", placed
                    // inside the "user" extra. Otherwise loginHelper saves the user here and a
                    // success toast is shown.
                    if (client.activity.needSaveUser) {
                        Intent localIntent1 = new Intent();
                        Bundle localBundle1 = new Bundle();
                        localBundle1.putSerializable("user", client.activity.loginUser);
                        localIntent1.putExtra("user", localBundle1);
                        client.activity.setResult(Activity.RESULT_OK, localIntent1);
                    } else {
                        ToastUtils.show(
                                client.activity.resources.getString(R.string.share_loginSuccess));
                        client.activity.loginHelper.saveUser(client.activity.loginUser);
                    }
                    client.activity.finish();
                    break;
                } else {
                    // Stores the login under the "Qzone" key, using loginUser's coverUrl (set to
                    // the access token by QzoneWebViewClient), albumName and albumId.
                    new AccountStore(client.activity.getApplicationContext()).saveAccount("Qzone",
                            client.activity.loginUser.coverUrl, client.activity.loginUser.albumName,
                            client.activity.loginUser.albumId);
                    // userInfoThread is a single Thread, so it can be started only once per client.
                    client.userInfoThread.start();
                }
                break;
            case 2:
                String res2 = msg.obj.toString();
                client.dismissLoadingDialog();
                // On success the share screen opens with the image path this login activity
                // received, copied from its own intent.
                if (res2.equals(LoginHelper.SUCCESS)) {
                    ToastUtils.show(client.activity.resources.getString(R.string.share_loginSuccess));

                    Intent localIntent1 = new Intent(client.activity,
                            QzoneShareActivity.class);
                    localIntent1.putExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA, client.activity.getIntent()
                            .getStringExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA));
                    client.activity.startActivity(localIntent1);

                } else {
                    ToastUtils.showWithDuration(
                            client.activity.resources.getString(R.string.share_loginFailed) + res2,
                            ToastUtils.LONG);
                }
                // The activity finishes whether or not the user info fetch succeeded.
                client.activity.finish();
                break;

            default:
                break;
        }
    }
}
