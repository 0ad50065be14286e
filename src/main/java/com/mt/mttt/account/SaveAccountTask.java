/*
 * Saves the user shown in AccountShowInfoActivity off the main thread. onPreExecute shows a
 * progress dialog that cannot be dismissed by touching outside it, doInBackground sends the
 * changes to the account service, and onPostExecute dismisses the dialog and reports the outcome.
 * The background step returns a Message whose what is 1 for success, or 2 for failure with the
 * error text in obj.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.widget.AlertDialogHelper;

class SaveAccountTask extends AsyncTask<Object, Object, Object> {

	final AccountShowInfoActivity activity;
	private ProgressDialog progressDialog;

	SaveAccountTask(AccountShowInfoActivity activity) {
		this.activity = activity;
	}

	protected Message saveAccount(Object... params) {
		Message msg = new Message();
		msg.what = 1;

		String result = activity.accountService.updateUserInfo(activity.currentUser);
		// With a changed head photo, the outcome comes from the avatar upload alone and the
		// updateUserInfo result is not checked; otherwise it comes from updateUserInfo. Local
		// preferences are written only on success.
		if (activity.hasChangeHeadPhoto) {
			String res = activity.accountService.uploadAvatar(activity.currentUser);
			if ("success".equals(res)) {
				activity.currentUser.saveAllInfo2SP(activity.getApplicationContext());
			} else {
				msg.what = 2;
				msg.obj = res;
			}
		} else if ("success".equals(result)) {
			activity.currentUser.saveAllInfo2SP(activity.getApplicationContext());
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
			activity.onSaveSuccess();
			break;
		case 2:
			// The failure alert is skipped once the activity is stopped.
			if (!activity.isStopped) AlertDialogHelper.showAlert(activity, activity.getString(R.string.account_saveFailed), msg.obj.toString(), null);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A dialog that is already showing is left as it is rather than stacked.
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
