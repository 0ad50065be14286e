/*
 * Handles RenrenShareActivity's send-flow messages on the main thread, reading and changing the
 * activity's fields directly. Codes 4098, 4112 and 4115 leave the screen. Codes 4102 and 4103
 * cancel the sendTask, 4105 reports success and 4113 reports failure. Codes 4114, 4116 and 4117
 * only show notices, and unknown codes are ignored. An exception in any case is caught and logged,
 * so the activity stays as that case left it.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.ActivityUtils;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.common.NetworkUtil;
import com.mt.analytics.EventStatistics;

class ShareResultHandler extends Handler {

	final RenrenShareActivity activity;

	ShareResultHandler(RenrenShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 4098:
				// State is saved before finishing; on sdkVersion 5 and above,
				// ActivityUtils.resetActivity also runs.
				this.activity.saveState();
				activity.finish();
				if (activity.sdkVersion >= 5)
					ActivityUtils.resetActivity(activity);
				break;
			case 4102:
				if (this.activity.sendProgressDialog.isShowing()) {
					this.activity.sendProgressDialog.dismiss();
				}
				this.activity.sendTask.setQuiet(true);
				this.activity.sendTask.cancel(true);
				this.activity.timer.cancel();
				break;
			case 4103:
				this.activity.sendTask.setQuiet(true);
				this.activity.sendTask.cancel(true);
				if (this.activity.sendProgressDialog.isShowing()) {
					this.activity.sendProgressDialog.dismiss();
					this.activity.showSendTimeoutDialog(
							this.activity);
				} else
					return;
				break;
			case 4105:
				if (this.activity.textPrefilled)
					AdStatistics.logEvent(activity.getApplicationContext(),
							AdStatistics.shareSuccessRenrenEvent, AdCache
									.getSavedAd());
				// savedText and selectedAlbum are static, so clearing them here also resets them
				// for the next screen instance; finishOnResume is set for the activity to act on.
				RenrenShareActivity.savedText = "";
				activity.finishOnResume = true;
				RenrenShareActivity.selectedAlbum = -1;
				this.activity.timer.cancel();
				EventStatistics.recordEvent(BaseApplication.getInstance(), "060602");
				// The success dialog is built only while the activity is resumed; otherwise
				// success is reported with a toast.
				if (this.activity.resumed) {
					activity.dialog = new AlertDialog.Builder(activity)
							.setTitle(
									this.activity.resources
											.getString(R.string.share_sharePic))
							.setMessage(
									this.activity.resources
											.getString(R.string.share_sendSuccess))
							.setPositiveButton(
									this.activity.resources
											.getString(R.string.ok),
									new FinishClickListener(this))
							.setCancelable(true).create();
					activity.dialog.setCanceledOnTouchOutside(false);
					activity.dialog.show();
				} else {
					ToastUtils.show(this.activity.resources
							.getString(R.string.share_sendSuccess));
				}
				AppPreferences.getInstance().setShareSnsSuccess(true);
				break;
			case 4112:
				this.activity.finish();
				if (this.activity.sdkVersion >= 5)
					ActivityUtils.resetActivity(this.activity);
				break;
			case 4113:
				this.activity.finishOnResume = false;
				this.activity.timer.cancel();
				// msg.obj must be a String or null; it becomes the failure dialog's message or the
				// toast text.
				String url = (String) msg.obj;
				if (this.activity.resumed)
					this.activity.showSendFailedDialog(activity, url);
				else {
					ToastUtils.showWithDuration(url, ToastUtils.LONG);
				}
				System.gc();
				break;
			case 4114:
				NetworkUtil.showNetworkError(this.activity, msg.arg1);
				break;
			case 4115:
				ToastUtils.show(this.activity.resources
						.getString(R.string.share_loadPicFailed));
				activity.finish();
				if (this.activity.sdkVersion >= 5)
					ActivityUtils.resetActivity(activity);
				break;
			case 4116:
				ToastUtils.showLong(String.format(
						activity.resources
								.getString(R.string.share_text2much), msg.arg1));
				break;
			case 4117:
				String str = this.activity.resources
						.getString(R.string.share_failedTryAgain);
				ToastUtils.showWithDuration(str, ToastUtils.SHORT);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
