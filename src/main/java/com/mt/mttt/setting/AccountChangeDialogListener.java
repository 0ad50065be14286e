/*
 * Switch-account action of the dialog that AccountClickListener builds: it logs the platform out
 * through the activity's shareManager, puts that platform's row back to its logged-out look, then
 * opens the platform's login activity with justLogin set to true.
 */
package com.mt.mttt.setting;

import android.content.DialogInterface;
import android.content.Intent;

class AccountChangeDialogListener implements DialogInterface.OnClickListener {
	final AccountClickListener owner;
	final int accountId;
	final Class<?> loginClass;

	AccountChangeDialogListener(AccountClickListener owner, int cur_account,
			Class<?> sclass) {
		this.owner = owner;
		accountId = cur_account;
		loginClass = sclass;
	}

	@Override
	public void onClick(DialogInterface dia, int witch) {

		owner.activity.shareManager.logoutPlatform(accountId);
		owner.resetAccountButton(accountId);
		Intent intent = new Intent(owner.activity, loginClass);
		intent.putExtra("justLogin", true);
		owner.activity.startActivity(intent);
	}
}
