/*
 * Routes taps on the account edit screen to AccountEditActivity by view id: skip ends the edit,
 * save persists it, the head-portrait row shows a loading dialog, and the portrait image opens the
 * picture dialog only while the activity is editable.
 */
package com.mt.mttt.account;

import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.widget.LoadingDialogFragment;

class AccountEditClickListener implements View.OnClickListener {

	final AccountEditActivity activity;

	AccountEditClickListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account_edit_skip:// 跳过
			activity.finishEdit();
			break;
		case R.id.rlayout_account_head_portrait:
			// The loading dialog is created once and kept on the activity, so later taps reuse it;
			// it is shown under the "dialog" tag that DialogDismissRunnable looks up.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new LoadingDialogFragment();
			}
			activity.loadingDialog.show(activity.getSupportFragmentManager(), "dialog");
			break;
		case R.id.imgv_head_portrait:
		    if (activity.editable) {
		    	activity.picDialog.show();
		    }
			break;
		case R.id.btn_account_edit_save:// 保存
			activity.saveInfo();
			break;
		default:
			break;
		}

	}

}
