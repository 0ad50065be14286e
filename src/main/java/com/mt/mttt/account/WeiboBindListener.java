/*
 * Receives the Weibo authorization result and carries it through to a login or a bind. onComplete
 * checks the token, posts a show-progress message and starts WeiboAuthThread, which fetches the
 * profile and calls connectUser or bindWeiboUser on that thread. Those methods make blocking
 * account-service calls and post a result code to BindHandler, which does all dialog, toast and
 * navigation work on the looper the listener was created on. Failed steps and both SDK error
 * callbacks become code 258, with the message in obj.
 */
package com.mt.mttt.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.ShareInfo;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StringUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

import java.text.SimpleDateFormat;

class WeiboBindListener implements WeiboAuthListener {
	private String logTag = "account";
	/**
	 * These codes must match the cases in BindHandler; bind success (18) and failure (258) are
	 * used as literals.
	 */
	protected final int MSG_OPEN_EDIT = 256;
	protected final int MSG_LOGIN_SUCCESS = 257;
	protected final int MSG_SHOW_PROGRESS = 259;
	protected final int MSG_HIDE_PROGRESS = 260;
	protected final int MSG_UPDATE_PROGRESS = 261;
	protected final int MSG_UPDATE_PROGRESS_TEXT = 262;
	protected final int REQUEST_CODE = 17;

	public static String actionCompleteBind = "complete_bind_sinaweibo";
	public static String extraSinaName = "extra_sina_name";

	Activity activity;
	/**
	 * The handler is created together with the listener, so the listener must be built on a thread
	 * with a Looper, normally the main thread, for results to reach the UI.
	 */
	Handler handler = new BindHandler(this);

	ProgressDialog progressDialog;
	WeiboShare userManager;
	BindMode mode;

	public WeiboBindListener(Activity activity, BindMode mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle bundle) {
		String token = bundle.getString("access_token");
		String expires_in = bundle.getString("expires_in");
		String uid = bundle.getString("uid");

		Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
		Message msg = new Message();
		// Only a token that reports a valid session goes on; otherwise the auth-failure text is
		// posted as 258 and no thread starts.
		if (accessToken.isSessionValid()) {
			msg.what = MSG_SHOW_PROGRESS;
			// The progress text depends on the mode: synchronizing text for CONNECT, binding text
			// for BIND.
			if (mode.isConnect()) {
				msg.obj = BaseApplication.getInstance().getResources()
						.getString(R.string.account_synchronizing);
			} else if (mode.isBind()) {
				msg.obj = BaseApplication.getInstance().getResources()
						.getString(R.string.binding);
			}
			handler.sendMessage(msg);
			// The expiry time is formatted only for the log line, which masks the token itself.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date = sdf.format(new java.util.Date(accessToken
					.getExpiresTime()));
			Logger.log(logTag, "认证成功: \r\n access_token: ***"
					+ "\r\n" + "expires_in: " + expires_in + "\r\n"
					+ "有效期：" + date);

			// Fetching the profile and calling the account service are network work, so they run
			// on this new thread rather than in the callback.
			WeiboAuthThread authThread = new WeiboAuthThread(this, token, uid);
			authThread.start();
		} else {
			msg.what = 258;
			msg.obj = BaseApplication.getInstance().getResources()
					.getString(R.string.auth_fail);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Binds the fetched Weibo user to the account whose id is saved locally; on success it records
	 * the Weibo id and name through an MTUser and posts 18, and otherwise it posts 258.
	 */
	void bindWeiboUser(ShareInfo user) {
		Logger.log(logTag, "user=" + user);
		Message msg = new Message();
		if (user != null) {
			Logger.log(logTag, "before bind baseUser="
					+ user);
			// A non-empty location on the fetched user is treated as error text and reported as
			// the failure, without calling the server.
			if (!StringUtil.isEmpty(user.location)) {
				msg.what = 258;
				msg.obj = user.location;
			} else {
				BindInfo bindInfo = new BindInfo();
				bindInfo.clientId = UserAccountManager
						.getSavedUserId(activity);
				bindInfo.platform = "weibo";
				// The ShareInfo fields carry the Weibo data: coverUrl holds the token, albumName
				// the external uid and albumId the display name, the same mapping that connectUser
				// stores.
				bindInfo.accessToken = user.coverUrl;
				bindInfo.externalUid = user.albumName;
				bindInfo.externalName = user.albumId;

				Logger.startTimer();
				String bindResult = UserAccountManager.getInstance(activity)
						.bindExternalPlatform(bindInfo);
				Logger.logTimeUsed(logTag, "bindResult=" + bindResult);

				msg = new Message();
				if ("success".equals(bindResult)) {
					MTUser mtUser = new MTUser();
					mtUser.weiboId = bindInfo.externalUid;
					mtUser.weiboName = bindInfo.externalName;
					mtUser.saveWeiboUser(activity);
					msg.what = 18;
				} else {
					msg.what = 258;
					msg.obj = bindResult;
				}
			}
		} else {
			msg.what = 258;
			msg.obj = BaseApplication.getInstance().getResources()
					.getString(R.string.auth_fail);
		}
		handler.sendMessage(msg);
	}

	/**
	 * Logs in with the fetched user: it stores the token, calls thirdPartyLogin, downloads the
	 * avatar, and on success saves the user and posts 256 for a newly created account or 257
	 * otherwise.
	 */
	final void connectUser(ShareInfo user, String prefsName, String platformId) {
		Logger.log(logTag, "user=" + user);
		Message msg = new Message();
		if (user != null) {
			if (!StringUtil.isEmpty(user.location)) {
				msg.what = 258;
				msg.obj = user.location;
			} else {
				AccountStore accountStore = new AccountStore(activity);
				// The new token replaces any stored one, which may have expired.
				accountStore.saveAccount(prefsName, user.coverUrl,
						user.albumName, user.albumId);

				MTUser mtUser = new MTUser();
				mtUser.getInfoFromBaseUser(user);

				Logger.log(logTag, "before connect mtUser="
						+ mtUser);
				Logger.startTimer();
				String connResult = UserAccountManager.getInstance(activity)
						.thirdPartyLogin(mtUser, user.albumName, platformId);
				Logger.logTimeUsed(logTag, "connResult=" + connResult);

				Logger.startTimer();
				// The avatar is downloaded as avatar.png into the material directory even when the
				// login failed; only a non-empty path is kept.
				String path = UserAccountManager.getInstance(activity)
						.downloadAvatarFromUrl(mtUser,
								AppEnvironment.getMaterialDir() + "/",
								"avatar.png");
				if (!StringUtil.isEmpty(path)) {
					mtUser.avatarLocalPath = path;
				}
				Logger.logTimeUsed(logTag, "getAvatar path=" + path);

				msg = new Message();
				if ("success".equals(connResult)) {
					// Saving comes after the avatar path is set, so the saved info includes the
					// local avatar whenever the download succeeded.
					mtUser.saveAllInfo2SP(activity);

					if (mtUser.isNewCreated) {
						msg.what = MSG_OPEN_EDIT;
					} else {
						msg.what = MSG_LOGIN_SUCCESS;
					}
				} else {
					msg.what = 258;
					msg.obj = connResult;
				}
			}
		} else {
			msg.what = 258;
			msg.obj = BaseApplication.getInstance().getResources()
					.getString(R.string.auth_fail);
		}
		handler.sendMessage(msg);
	}

	@Override
	public void a(h error) {
		Message msg = new Message();
		msg.what = 258;
		msg.obj = error.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void a(i error) {
		Message msg = new Message();
		msg.what = 258;
		msg.obj = error.getMessage();
		handler.sendMessage(msg);
	}

}
