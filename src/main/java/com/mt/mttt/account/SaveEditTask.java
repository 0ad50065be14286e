/*
 * Saves the edited profile in the background behind a progress dialog and finishes the edit on
 * success. Unlike SaveAccountTask, the result depends only on updateUserInfo; a failed avatar
 * upload is reported separately through the activity's uploadHandler and does not stop the save.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.widget.AlertDialogHelper;

class SaveEditTask extends AsyncTask<Object, Object, Object> {

	private ProgressDialog progressDialog;
	final AccountEditActivity activity;

	SaveEditTask(AccountEditActivity activity) {
		this.activity = activity;
	}

	protected Message saveAccount(Object... params) {
		// updateUserInfo runs before the avatar upload, so the profile fields are sent even if the
		// upload then fails.
		String result = activity.accountService.updateUserInfo(activity.currentUser);
		if (activity.hasChangeHeadPhoto) {
			String res = activity.accountService.uploadAvatar(activity.currentUser);
			if (!"success".equals(res)) {
				// Posted from the background thread; UploadHeaderHandler shows the toast on its
				// own looper.
				activity.uploadHandler.sendEmptyMessage(2);
			}
		}

		Message msg = new Message();

		// Preferences are written only when the profile update returns "success"; any other string
		// becomes the alert text.
		if ("success".equals(result)) {
			activity.currentUser.saveAllInfo2SP(activity.getApplicationContext());
			msg.what = 1;
		} else {
			msg.what = 2;
			msg.obj = result;
		}
		return msg;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveAccount(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Message msg = (Message) result;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			activity.finishEdit();
			break;
		case 2:
			// No alert appears once the activity is stopped, and on failure the edit screen stays
			// open.
			if (!activity.isStopped) AlertDialogHelper.showAlert(activity, activity.getString(R.string.account_saveFailed), msg.obj.toString(), null);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(activity.getString(R.string.save_waitamoment));
			progressDialog.setMessage(activity.getString(R.string.save_dataprocessing));
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

}
