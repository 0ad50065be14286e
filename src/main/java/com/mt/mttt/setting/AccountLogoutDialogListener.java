/*
 * Logout action of the account dialog: logs the platform out through shareManager and resets its
 * row, but unlike AccountChangeDialogListener opens no login screen.
 */
package com.mt.mttt.setting;

import android.content.DialogInterface;

class AccountLogoutDialogListener implements DialogInterface.OnClickListener {
	final AccountClickListener owner;
	final int accountId;

	AccountLogoutDialogListener(AccountClickListener owner, int cur_account) {
		this.owner = owner;
		accountId = cur_account;
	}

	@Override
	public void onClick(DialogInterface dia, int witch) {

		owner.activity.shareManager.logoutPlatform(accountId);
		owner.resetAccountButton(accountId);
	}

}
